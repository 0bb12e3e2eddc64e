/*
 * Shows a fixed-size dialog titled About, with the program name and a one-line description above
 * an OK button. The dialog is its own button listener, and pressing OK disposes it.
 */
package com.ralvanix.rapidSpell;

import java.awt.BorderLayout;
import java.awt.Frame;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;

/**
 * Help | About: the program's name, closed with OK.
 */
class MainWindow_AboutBox extends JDialog implements ActionListener {
  JButton okButton = new JButton("OK");

  MainWindow_AboutBox(Frame parent) {
    super(parent, "About");
    JPanel panel = new JPanel(new BorderLayout(10, 10));
    panel.setBorder(BorderFactory.createEmptyBorder(15, 20, 10, 20));
    panel.add(new JLabel("Dict Manager"), BorderLayout.NORTH);
    panel.add(new JLabel("Creates and edits RapidSpell .dict files."), BorderLayout.CENTER);
    JPanel buttons = new JPanel();
    buttons.add(okButton);
    panel.add(buttons, BorderLayout.SOUTH);
    okButton.addActionListener(this);
    getContentPane().add(panel);
    setResizable(false);
    // pack runs after every component is added, so the size it fixes fits the labels and the
    // button.
    pack();
  }

  public void actionPerformed(ActionEvent e) {
    dispose();
  }
}
