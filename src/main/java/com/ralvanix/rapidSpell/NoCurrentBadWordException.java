package com.ralvanix.rapidSpell;

/**
 * Thrown when there is no current misspelled word.
 */
public class NoCurrentBadWordException extends Exception {
  /**
   * A checked exception, so callers must catch or declare it.
   */
  public NoCurrentBadWordException() {
  }

  public NoCurrentBadWordException(String message) {
    super(message);
  }
}
