/*
 * Routes the File menu's Exit action to MainWindow's handler. adaptee must be set before any event
 * arrives, because actionPerformed calls it directly.
 */
package com.ralvanix.rapidSpell;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Forwards File | Exit clicks to MainWindow.jMenuFileExit_actionPerformed.
 */
class MainWindow_jMenuFileExit_ActionAdapter implements ActionListener {
  MainWindow adaptee;

  MainWindow_jMenuFileExit_ActionAdapter(MainWindow adaptee) {
    this.adaptee = adaptee;
  }
  public void actionPerformed(ActionEvent e) {
    adaptee.jMenuFileExit_actionPerformed(e);
  }
}
