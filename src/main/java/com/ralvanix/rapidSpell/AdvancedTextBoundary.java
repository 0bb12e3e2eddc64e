package com.ralvanix.rapidSpell;

import java.util.Arrays;

/**
 * Word boundaries of a text, like java.text.BreakIterator: the starts and ends of its words.
 * A word is a run of letters and digits, with apostrophes between letters ("don't") and, unless
 * separateHyphenWords, hyphens between letters or digits ("decision-making"). For French and
 * Italian an elided article ("l'", "dell'") is not part of the word after it. With ignoreXML,
 * tags (&lt;...&gt;) and entities (&amp;igrave; &amp;#32;) hold no words.
 */
public class AdvancedTextBoundary {
  public int languageParsing = 10001;
  public boolean separateHyphenWords;
  public boolean ignoreXML;

  private String text = "";
  // The text and settings the boundaries below were found for.
  private String parsedText;
  private int parsedLanguage;
  private boolean parsedHyphens, parsedXML;
  private boolean[] left, right;
  private int[] bounds;

  public AdvancedTextBoundary() {
  }

  public void setText(String text) {
    this.text = text == null ? "" : text;
  }

  public boolean isBoundary(int offset) {
    parse();
    // Offsets 0 and the text length count as boundaries even in an empty or wordless text.
    return offset == 0 || offset == text.length()
        || (offset > 0 && offset < text.length() && (left[offset] || right[offset]));
  }

  public boolean isBoundaryLeft(int offset) {
    parse();
    return offset >= 0 && offset < text.length() && left[offset];
  }

  public boolean isBoundaryRight(int offset) {
    parse();
    return offset > 0 && offset <= text.length() && right[offset];
  }

  /**
   * @return the first boundary after offset (the end of the word holding it), or -1
   */
  public int following(int offset) {
    parse();
    // Searching for offset + 1 finds the first boundary strictly after offset. With bounds {0, 3,
    // 4, 7}, following(3) is 4.
    int i = Arrays.binarySearch(bounds, offset + 1);
    if (i < 0) i = -i - 1;
    return i < bounds.length ? bounds[i] : -1;
  }

  /**
   * @return the start of the word holding offset: offset itself at a word start, else the last
   * boundary before it, or 0
   */
  public int preceding(int offset) {
    parse();
    if (isBoundaryLeft(offset)) return offset;
    int i = Arrays.binarySearch(bounds, offset);
    if (i < 0) i = -i - 1;
    return i > 0 ? bounds[i - 1] : 0;
  }

  private void parse() {
    // The text is compared by reference. parsedText starts null, so the first call always parses,
    // and an equal but distinct string parses again.
    if (text == parsedText && parsedLanguage == languageParsing
        && parsedHyphens == separateHyphenWords && parsedXML == ignoreXML)
      return;
    parsedText = text;
    parsedLanguage = languageParsing;
    parsedHyphens = separateHyphenWords;
    parsedXML = ignoreXML;
    int n = text.length();
    // One slot longer than the text, so right[n] can mark a word that ends at the last character.
    left = new boolean[n + 1];
    right = new boolean[n + 1];
    boolean elision = languageParsing == 10002 || languageParsing == 10004;
    int i = 0;
    while (i < n) {
      char c = text.charAt(i);
      // A '<' with no later '>' is not a tag and is handled as ordinary text.
      if (ignoreXML && c == '<' && text.indexOf('>', i) > 0) {
        i = text.indexOf('>', i) + 1;
        continue;
      }
      if (ignoreXML && c == '&') {
        int j = i + 1;
        while (j < n && (Character.isLetterOrDigit(text.charAt(j)) || text.charAt(j) == '#')) j++;
        // An entity needs at least one letter, digit or '#' and a closing ';'. Otherwise the '&'
        // is skipped below as a non-letter.
        if (j < n && j > i + 1 && text.charAt(j) == ';') {
          i = j + 1;
          continue;
        }
      }
      if (!Character.isLetterOrDigit(c)) {
        i++;
        continue;
      }
      int start = i++;
      while (i < n) {
        c = text.charAt(i);
        if (Character.isLetterOrDigit(c)) {
          i++;
        } else if ((c == '\'' || c == '\u2019') && i + 1 < n && Character.isLetter(text.charAt(i + 1))
            && Character.isLetter(text.charAt(i - 1))) {
          // With elision the word restarts after the apostrophe, so in "l'eau" the word runs from
          // 2 to 5.
          if (elision) start = i + 1;
          i++;
        } else if (c == '-' && !separateHyphenWords && i + 1 < n
            && Character.isLetterOrDigit(text.charAt(i + 1))) {
          i++;
        } else {
          break;
        }
      }
      left[start] = true;
      right[i] = true;
    }
    int count = 0;
    // Counting first sizes bounds exactly. A position that ends one word and starts another is
    // stored once, and the ascending order is what binarySearch needs.
    for (int p = 0; p <= n; p++) if (left[p] || right[p]) count++;
    bounds = new int[count];
    count = 0;
    for (int p = 0; p <= n; p++) if (left[p] || right[p]) bounds[count++] = p;
  }
}
