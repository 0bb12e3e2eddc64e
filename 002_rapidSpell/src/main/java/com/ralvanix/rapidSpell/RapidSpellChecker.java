package com.ralvanix.rapidSpell;

import java.io.File;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Vector;

/**
 * The spell-check engine. SKELETON: bodies to be written.
 */
public class RapidSpellChecker implements ICheckerEngine {
  public static final int PHONETIC_SUGGESTIONS = 1;
  public static final int HASHING_SUGGESTIONS = 2;

  public Collection ignoreList = new ArrayList();
  public UserDictionary userDictionary;

  boolean checkCompoundWords = false;
  boolean ignoreCapitalizedWords = false;
  boolean ignoreWordsWithDigits = true;
  boolean ignoreXML = false;
  boolean includeUserDictionaryInSuggestions = false;
  boolean lookIntoHyphenatedText = true;
  boolean suggestSplitWords = true;
  boolean separateHyphenWords = false;
  boolean warnDuplicates = true;
  boolean allowMixedCase = false;
  boolean allowAnyCase = false;
  boolean v2Parser = true;
  boolean ignoreURLsAndEmailAddresses = true;
  int suggestionsMethod = HASHING_SUGGESTIONS;
  int considerationRange = 80;
  int languageParser = 10001;
  int maximumAnagramLength;
  String dictFilePath;

  public RapidSpellChecker() {
  }

  public RapidSpellChecker(String licenseKey) {
  }

  public void check(String text) {
  }

  public BadWord nextBadWord() {
    return null;
  }

  public Vector findSuggestions() throws NoCurrentBadWordException {
    throw new NoCurrentBadWordException();
  }

  public Vector findSuggestions(String word) {
    return new Vector();
  }

  public void changeBadWord(String newWord) throws NoCurrentBadWordException {
    throw new NoCurrentBadWordException();
  }

  public void ignoreAll(String word) {
    ignoreList.add(word);
  }

  public void addWord(String word) {
  }

  public void setPosition(int position) {
  }

  public void setMaximumAnagramLength(int length) {
    maximumAnagramLength = length;
  }

  public UserDictionary getUserDictionary() {
    return userDictionary;
  }

  public void setUserDictionary(File file) {
    setUserDictionary(new UserDictionary(file));
  }

  public void setUserDictionary(UserDictionary dictionary) {
    userDictionary = dictionary;
  }

  public String getDictFilePath() {
    return dictFilePath;
  }

  public void setDictFilePath(String path) {
    dictFilePath = path;
  }

  public void setSharedDictionary(boolean shared) {
  }

  public void dispose() {
  }

  public String getNextWord() {
    return null;
  }

  public boolean flagged(String word) {
    return false;
  }

  public int getWordStart() {
    return 0;
  }

  public int getWordEnd() {
    return 0;
  }

  public boolean getCheckCompoundWords() {
    return checkCompoundWords;
  }

  public boolean getIgnoreCapitalizedWords() {
    return ignoreCapitalizedWords;
  }

  public boolean getIgnoreWordsWithDigits() {
    return ignoreWordsWithDigits;
  }

  public boolean getIgnoreXML() {
    return ignoreXML;
  }

  public boolean getIncludeUserDictionaryInSuggestions() {
    return includeUserDictionaryInSuggestions;
  }

  public boolean getLookIntoHyphenatedText() {
    return lookIntoHyphenatedText;
  }

  public boolean getSuggestSplitWords() {
    return suggestSplitWords;
  }

  public void setCheckCompoundWords(boolean b) {
    checkCompoundWords = b;
  }

  public void setIgnoreCapitalizedWords(boolean b) {
    ignoreCapitalizedWords = b;
  }

  public void setIgnoreWordsWithDigits(boolean b) {
    ignoreWordsWithDigits = b;
  }

  public void setIgnoreXML(boolean b) {
    ignoreXML = b;
  }

  public void setIncludeUserDictionaryInSuggestions(boolean b) {
    includeUserDictionaryInSuggestions = b;
  }

  public void setLookIntoHyphenatedText(boolean b) {
    lookIntoHyphenatedText = b;
  }

  public void setSuggestSplitWords(boolean b) {
    suggestSplitWords = b;
  }

  public void setSeparateHyphenWords(boolean b) {
    separateHyphenWords = b;
  }

  public void setWarnDuplicates(boolean b) {
    warnDuplicates = b;
  }

  public void setAllowMixedCase(boolean b) {
    allowMixedCase = b;
  }

  public void setAllowAnyCase(boolean b) {
    allowAnyCase = b;
  }

  public void setV2Parser(boolean b) {
    v2Parser = b;
  }

  public void setIgnoreURLsAndEmailAddresses(boolean b) {
    ignoreURLsAndEmailAddresses = b;
  }

  public boolean getSeparateHyphenWords() {
    return separateHyphenWords;
  }

  public int getSuggestionsMethod() {
    return suggestionsMethod;
  }

  public void setSuggestionsMethod(int method) {
    suggestionsMethod = method;
  }

  public int getLanguageParser() {
    return languageParser;
  }

  public void setLanguageParser(int languageCode) {
    languageParser = languageCode;
  }

  public void setConsiderationRange(int range) {
    considerationRange = range;
  }
}
