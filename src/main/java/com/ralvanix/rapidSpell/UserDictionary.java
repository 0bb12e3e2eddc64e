package com.ralvanix.rapidSpell;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.util.ArrayList;

/**
 * A user dictionary: a UTF-8 text file, one word a line. The file is made if it does not exist.
 */
public class UserDictionary {
  File file;

  /**
   * file stays null, so isValid() is false and every method does nothing.
   */
  public UserDictionary() {
  }

  public UserDictionary(File file) {
    this.file = file;
    try {
      // This does nothing when the file already exists, so earlier words are kept.
      file.createNewFile();
    } catch (IOException e) {
      // isValid() then reports the file as unusable
    }
  }

  /**
   * @return whether the file exists and can be read and written
   */
  public boolean isValid() {
    return file != null && file.isFile() && file.canRead() && file.canWrite();
  }

  /**
   * Appends word and a line break to the file.
   */
  public boolean addWord(String word) {
    if (!isValid()) return false;
    // Opened in append mode, so earlier words stay; a word already in the file is written again.
    try (Writer out = new OutputStreamWriter(new FileOutputStream(file, true), "UTF8")) {
      out.write(word + System.getProperty("line.separator"));
      return true;
    } catch (IOException e) {
      return false;
    }
  }

  /**
   * Adds every word of the file to list, skipping empty lines and a byte order mark.
   * @return the number of words added
   */
  public int readAll(ArrayList list) {
    if (!isValid()) return 0;
    int count = 0;
    try (BufferedReader r = new BufferedReader(new InputStreamReader(new FileInputStream(file), "UTF8"))) {
      String line;
      while ((line = r.readLine()) != null) {
        // trim also drops surrounding spaces, so " cat " is read as "cat".
        line = line.replace("\uFEFF", "").trim();
        if (line.length() > 0) {
          list.add(line);
          count++;
        }
      }
    } catch (IOException e) {
      // the words read so far are kept
    }
    return count;
  }
}
