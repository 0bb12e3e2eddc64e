package com.ralvanix.rapidSpell;

/**
 * Language codes, used for the user interface texts (CultureText) and for the word parser:
 * 10001 English, 10002 French, 10003 German, 10004 Italian.
 */
public class LanguageType {
  private static final String[] NAMES = {"English", "French", "German", "Italian"};

  /**
   * @param s a language name ("French", any case) or code ("10002")
   * @return its code, or 10001 (English) for anything else
   */
  public static int getLanguageTypeFromString(String s) {
    // Name and code are both trimmed first, so "  german " gives 10003. Null matches neither and
    // gives 10001.
    for (int i = 0; i < NAMES.length; i++)
      if (NAMES[i].equalsIgnoreCase(s == null ? null : s.trim()) || String.valueOf(10001 + i).equals(s == null ? null : s.trim()))
        return 10001 + i;
    return 10001;
  }
}
