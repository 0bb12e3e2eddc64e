package com.ralvanix.rapidSpell;

/**
 * Language codes. SKELETON: bodies to be written.
 */
public class LanguageType {
  public static int getLanguageTypeFromString(String s) {
    return 10001;
  }
}
