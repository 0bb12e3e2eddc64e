package com.ralvanix.rapidSpell;

import java.io.File;
import javax.swing.filechooser.FileFilter;

/**
 * A file chooser filter that shows folders and the files with one of the given extensions.
 */
class SimpleFileFilter extends FileFilter {
  String[] extensions;
  String description;

  SimpleFileFilter(String[] extensions, String description) {
    this.extensions = extensions;
    this.description = description;
  }

  public boolean accept(File f) {
    if (f.isDirectory()) return true;
    // Both sides are lower-cased, so "txt" accepts "NOTES.TXT". Extensions are given without the
    // dot, because "." is added here.
    String name = f.getName().toLowerCase();
    for (int i = 0; i < extensions.length; i++)
      if (name.endsWith("." + extensions[i].toLowerCase())) return true;
    return false;
  }

  public String getDescription() {
    return description;
  }
}
