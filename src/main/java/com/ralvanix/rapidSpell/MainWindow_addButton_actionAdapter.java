/*
 * Passes each Add Word button click on to MainWindow.addButton_actionPerformed, the handler
 * registered in MainWindow.initComponents.
 */
package com.ralvanix.rapidSpell;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class MainWindow_addButton_actionAdapter implements ActionListener {
  MainWindow adaptee;

  MainWindow_addButton_actionAdapter(MainWindow adaptee) {
    this.adaptee = adaptee;
  }
  public void actionPerformed(ActionEvent e) {
    adaptee.addButton_actionPerformed(e);
  }
}
