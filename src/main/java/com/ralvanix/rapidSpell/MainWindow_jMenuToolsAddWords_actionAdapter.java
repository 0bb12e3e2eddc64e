/*
 * Passes each menu click for adding words from a file on to
 * MainWindow.jMenuToolsAddWords_actionPerformed, which merges words from a chosen dict or text
 * file.
 */
package com.ralvanix.rapidSpell;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class MainWindow_jMenuToolsAddWords_actionAdapter implements ActionListener {
  MainWindow adaptee;

  MainWindow_jMenuToolsAddWords_actionAdapter(MainWindow adaptee) {
    this.adaptee = adaptee;
  }
  public void actionPerformed(ActionEvent e) {
    adaptee.jMenuToolsAddWords_actionPerformed(e);
  }
}
