/*
 * Passes each menu click for adding words from a user dictionary file on to
 * MainWindow.jMenuToolsAddWordsUD_actionPerformed, which merges that text file's words into the
 * dict.
 */
package com.ralvanix.rapidSpell;

import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

class MainWindow_jMenuToolsAddWordsUD_actionAdapter implements ActionListener {
  MainWindow adaptee;

  MainWindow_jMenuToolsAddWordsUD_actionAdapter(MainWindow adaptee) {
    this.adaptee = adaptee;
  }
  public void actionPerformed(ActionEvent e) {
    adaptee.jMenuToolsAddWordsUD_actionPerformed(e);
  }
}
