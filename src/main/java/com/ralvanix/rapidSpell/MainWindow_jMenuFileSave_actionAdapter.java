/*
 * Passes each Save Dict menu click on to MainWindow.jMenuFileSave_actionPerformed, which saves the
 * dict on a background thread and reports progress.
 */
package com.ralvanix.rapidSpell;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class MainWindow_jMenuFileSave_actionAdapter implements ActionListener {
  MainWindow adaptee;

  MainWindow_jMenuFileSave_actionAdapter(MainWindow adaptee) {
    this.adaptee = adaptee;
  }
  public void actionPerformed(ActionEvent e) {
    adaptee.jMenuFileSave_actionPerformed(e);
  }
}
