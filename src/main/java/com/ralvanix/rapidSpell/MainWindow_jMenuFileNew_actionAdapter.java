/*
 * Passes each New Dict menu click on to MainWindow.jMenuFileNew_actionPerformed, which closes the
 * current dict and asks for a new path.
 */
package com.ralvanix.rapidSpell;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class MainWindow_jMenuFileNew_actionAdapter implements ActionListener {
  MainWindow adaptee;

  MainWindow_jMenuFileNew_actionAdapter(MainWindow adaptee) {
    this.adaptee = adaptee;
  }
  public void actionPerformed(ActionEvent e) {
    adaptee.jMenuFileNew_actionPerformed(e);
  }
}
