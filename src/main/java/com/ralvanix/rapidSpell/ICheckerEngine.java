/*
 * Declares the operations of a spell-check engine. check loads a text, nextBadWord steps through
 * the flagged words, and findSuggestions and changeBadWord act on the word returned last, throwing
 * NoCurrentBadWordException when there is none. The other methods set the lookup and parsing
 * options and choose the main and user dictionaries.
 */
package com.ralvanix.rapidSpell;

import java.io.File;
import java.util.Vector;

/**
 * A spell-check engine: a cursor over an editable copy of the text given to check.
 */
public interface ICheckerEngine {
  /**
   * Call this first; in RapidSpellChecker it copies the text and resets the position, so later
   * changeBadWord calls edit that copy and not the caller's string.
   */
  void check(String text);
  BadWord nextBadWord();
  /**
   * The raw Vector holds String suggestions in RapidSpellChecker, which returns an empty one for a
   * duplicate-word flag.
   */
  Vector findSuggestions() throws NoCurrentBadWordException;
  void changeBadWord(String newWord) throws NoCurrentBadWordException;
  void ignoreAll(String word);
  void addWord(String word);
  void setPosition(int position);
  void setMaximumAnagramLength(int length);
  UserDictionary getUserDictionary();
  void setUserDictionary(File file);
  void setUserDictionary(UserDictionary dictionary);
  String getDictFilePath();
  void setDictFilePath(String path);
  boolean getCheckCompoundWords();
  void setCheckCompoundWords(boolean b);
  boolean getIgnoreCapitalizedWords();
  void setIgnoreCapitalizedWords(boolean b);
  boolean getIgnoreWordsWithDigits();
  void setIgnoreWordsWithDigits(boolean b);
  boolean getIgnoreXML();
  void setIgnoreXML(boolean b);
  boolean getIncludeUserDictionaryInSuggestions();
  void setIncludeUserDictionaryInSuggestions(boolean b);
  boolean getLookIntoHyphenatedText();
  void setLookIntoHyphenatedText(boolean b);
  boolean getSuggestSplitWords();
  void setSuggestSplitWords(boolean b);
  int getSuggestionsMethod();
  void setSuggestionsMethod(int method);
  void setSeparateHyphenWords(boolean b);
  void setLanguageParser(int languageCode);
  void setConsiderationRange(int range);
  void setWarnDuplicates(boolean b);
  void setAllowMixedCase(boolean b);
  void setAllowAnyCase(boolean b);
  void setV2Parser(boolean b);
  void setIgnoreURLsAndEmailAddresses(boolean b);
}
