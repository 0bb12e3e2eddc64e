/*
 * Passes each Open Dict menu click on to MainWindow.jMenuFileOpen_actionPerformed, which lets the
 * user choose a dict file and load it.
 */
package com.ralvanix.rapidSpell;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class MainWindow_jMenuFileOpen_actionAdapter implements ActionListener {
  MainWindow adaptee;

  MainWindow_jMenuFileOpen_actionAdapter(MainWindow adaptee) {
    this.adaptee = adaptee;
  }
  public void actionPerformed(ActionEvent e) {
    adaptee.jMenuFileOpen_actionPerformed(e);
  }
}
