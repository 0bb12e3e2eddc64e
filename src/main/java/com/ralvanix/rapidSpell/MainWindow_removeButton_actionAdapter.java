/*
 * Routes clicks on the Remove Word button to MainWindow's handler. adaptee must be set before any
 * event arrives, because actionPerformed calls it directly.
 */
package com.ralvanix.rapidSpell;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

/**
 * Forwards Remove Word button clicks to MainWindow.removeButton_actionPerformed.
 */
class MainWindow_removeButton_actionAdapter implements ActionListener {
  MainWindow adaptee;

  MainWindow_removeButton_actionAdapter(MainWindow adaptee) {
    this.adaptee = adaptee;
  }
  public void actionPerformed(ActionEvent e) {
    adaptee.removeButton_actionPerformed(e);
  }
}
