/*
 * Routes the Help menu's About action to MainWindow's handler. adaptee must be set before any
 * event arrives, because actionPerformed calls it directly.
 */
package com.ralvanix.rapidSpell;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Forwards Help | About clicks to MainWindow.jMenuHelpAbout_actionPerformed.
 */
class MainWindow_jMenuHelpAbout_ActionAdapter implements ActionListener {
  MainWindow adaptee;

  MainWindow_jMenuHelpAbout_ActionAdapter(MainWindow adaptee) {
    this.adaptee = adaptee;
  }
  public void actionPerformed(ActionEvent e) {
    adaptee.jMenuHelpAbout_actionPerformed(e);
  }
}
