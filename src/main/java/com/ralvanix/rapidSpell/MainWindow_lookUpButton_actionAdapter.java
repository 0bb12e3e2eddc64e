/*
 * Passes each Look Up button click on to MainWindow.lookUpButton_actionPerformed, which reports
 * whether the typed word is in the loaded dict.
 */
package com.ralvanix.rapidSpell;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class MainWindow_lookUpButton_actionAdapter implements ActionListener {
  MainWindow adaptee;

  MainWindow_lookUpButton_actionAdapter(MainWindow adaptee) {
    this.adaptee = adaptee;
  }
  public void actionPerformed(ActionEvent e) {
    adaptee.lookUpButton_actionPerformed(e);
  }
}
