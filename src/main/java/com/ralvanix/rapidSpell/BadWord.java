/*
 * Holds one flagged word, its start and end offsets in the checked text, and the reason it was
 * flagged.
 */
package com.ralvanix.rapidSpell;

/**
 * A flagged word and its place in the checked text (start inclusive, end exclusive).
 */
public class BadWord {
  public static final int REASON_SPELLING = 0;
  public static final int REASON_DUPLICATE = 1;

  String word;
  int start, end, reason;

  /**
   * The public constructor always records REASON_SPELLING, so only code in this package can create
   * duplicate-word entries.
   */
  public BadWord(String word, int start, int end) {
    this(word, start, end, REASON_SPELLING);
  }

  BadWord(String word, int start, int end, int reason) {
    this.word = word;
    this.start = start;
    this.end = end;
    this.reason = reason;
  }

  public String getWord() {
    return word;
  }

  public int getStartPosition() {
    return start;
  }

  public int getEndPosition() {
    return end;
  }

  /**
   * Only start moves; end keeps its old value, so a caller shifting a word must update both to
   * keep them consistent.
   */
  public void setStartPosition(int start) {
    this.start = start;
  }

  public int getReason() {
    return reason;
  }
}
