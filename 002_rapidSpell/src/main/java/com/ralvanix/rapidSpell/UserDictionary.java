package com.ralvanix.rapidSpell;

import java.io.File;
import java.util.ArrayList;

/**
 * A user dictionary: a UTF-8 text file, one word a line. SKELETON: bodies to be written.
 */
public class UserDictionary {
  public UserDictionary() {
  }

  public UserDictionary(File file) {
  }

  public boolean isValid() {
    return false;
  }

  public boolean addWord(String word) {
    return false;
  }

  public int readAll(ArrayList list) {
    return 0;
  }
}
