package com.ralvanix.rapidSpell;

/**
 * User interface texts in English, French, German and Italian. SKELETON: bodies to be written.
 */
public class CultureText {
  public static String get(String text, int languageCode) {
    return text;
  }
}
