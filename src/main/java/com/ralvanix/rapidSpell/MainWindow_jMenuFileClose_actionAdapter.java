/*
 * Passes each Close Dict menu click on to MainWindow.jMenuFileClose_actionPerformed, which closes
 * the dict and clears the file-name label.
 */
package com.ralvanix.rapidSpell;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class MainWindow_jMenuFileClose_actionAdapter implements ActionListener {
  MainWindow adaptee;

  MainWindow_jMenuFileClose_actionAdapter(MainWindow adaptee) {
    this.adaptee = adaptee;
  }
  public void actionPerformed(ActionEvent e) {
    adaptee.jMenuFileClose_actionPerformed(e);
  }
}
