package com.ralvanix.rapidSpell;

import javax.swing.SwingUtilities;
import javax.swing.UIManager;

/**
 * Starts the Dict Manager: shows MainWindow centred on the screen, in the system look and feel.
 */
public class DictManager {

  public static void main(String[] args) {
    SwingUtilities.invokeLater(new Runnable() {
      public void run() {
        try {
          // Set before the frame is built so its components use this look. A failure only leaves
          // the default look in place.
          UIManager.setLookAndFeel(UIManager.getSystemLookAndFeelClassName());
        }
        catch(Exception e) {
          e.printStackTrace();
        }
        MainWindow frame = new MainWindow();
        frame.setLocationRelativeTo(null);
        frame.setVisible(true);
      }
    });
  }
}
