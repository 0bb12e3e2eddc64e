package com.ralvanix.rapidSpell;

/**
 * Word boundaries of a text. SKELETON: bodies to be written.
 */
public class AdvancedTextBoundary {
  public int languageParsing = 10001;
  public boolean separateHyphenWords;
  public boolean ignoreXML;

  public AdvancedTextBoundary() {
  }

  public void setText(String text) {
  }

  public boolean isBoundary(int offset) {
    return false;
  }

  public boolean isBoundaryLeft(int offset) {
    return false;
  }

  public boolean isBoundaryRight(int offset) {
    return false;
  }

  public int following(int offset) {
    return -1;
  }

  public int preceding(int offset) {
    return -1;
  }
}
