package com.ralvanix.rapidSpell;

import java.io.BufferedReader;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.Vector;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * The spell-check engine: check(text) takes a copy of the text, and nextBadWord walks its flagged
 * words, which changeBadWord may replace. Words are looked up in the main dictionary (the built-in
 * english.dict, or the .dict file set with setDictFilePath) and the user dictionary.
 */
public class RapidSpellChecker implements ICheckerEngine {
  public static final int PHONETIC_SUGGESTIONS = 1;
  public static final int HASHING_SUGGESTIONS = 2;

  /**
   * Matched exactly and case-sensitively, against both a word as written and its lookup form.
   */
  public Collection ignoreList = new HashSet();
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
  /**
   * How many of the best quick-measure candidates findSuggestions compares in full.
   */
  int considerationRange = 80;
  int languageParser = 10001;
  int maximumAnagramLength = 8;
  String dictFilePath;
  boolean sharedDictionary;

  /** Loaded dictionaries by path ("" for the built-in one), for engines that share them. */
  private static final HashMap sharedDictionaries = new HashMap();
  private static final Pattern URL = Pattern.compile(
      "(?i)([a-z][a-z0-9+.-]*://|www\\.)[^\\s<>\"]+|[\\w.+-]+@[\\w-]+(\\.[\\w-]+)+");
  /**
   * A hyphen, optional blanks, one line break (\r\n, \n or \r), then optional blanks.
   */
  private static final Pattern LINE_HYPHEN = Pattern.compile("-[ \\t]*(\\r\\n|\\n|\\r)[ \\t]*");

  /** The main dictionary: {HashSet words, HashSet lower-case words, String[] words, String[] phonetic keys}. */
  private Object[] dictionary;
  /** User words: read through the user dictionary, plus the words added since. */
  private HashSet userWords;

  private final AdvancedTextBoundary boundary = new AdvancedTextBoundary();
  private String text = "";
  private int position;
  /** The word tokens of text: start, end, the word as looked up, and whether it is skipped. */
  private int[] tokStart = new int[0], tokEnd = new int[0];
  private String[] tokWord = new String[0];
  private boolean[] tokSkip = new boolean[0];
  private BadWord current;
  private int currentStart, currentEnd;
  private String currentLookup;
  /** getNextWord's place among the tokens. */
  private int wordIndex;

  public RapidSpellChecker() {
  }

  public RapidSpellChecker(String licenseKey) {
  }

  /**
   * A null text is checked as empty. The dictionaries load here, so an unreadable .dict throws
   * from check.
   */
  public synchronized void check(String text) {
    this.text = text == null ? "" : text;
    position = 0;
    wordIndex = 0;
    current = null;
    dictionary();
    userWords();
    tokenize();
  }

  public synchronized BadWord nextBadWord() {
    // Tokens are in ascending start order, so this finds the first token at or after position;
    // e.g. starts {0, 4, 9} and position 7 give -3, so index 2.
    int first = Arrays.binarySearch(tokStart, position);
    for (int i = first < 0 ? -first - 1 : first; i < tokStart.length; i++) {
      if (tokSkip[i]) continue;
      String word = text.substring(tokStart[i], tokEnd[i]);
      int reason;
      // Tested before spelling, so a repeated misspelt word is reported as a duplicate.
      if (isDuplicate(i)) reason = BadWord.REASON_DUPLICATE;
      else if (!ignored(word, tokWord[i]) && misspelt(tokWord[i])) reason = BadWord.REASON_SPELLING;
      else continue;
      // The next call resumes after this token.
      position = tokEnd[i];
      currentStart = tokStart[i];
      currentEnd = tokEnd[i];
      currentLookup = tokWord[i];
      current = new BadWord(word, currentStart, currentEnd, reason);
      return current;
    }
    position = text.length();
    current = null;
    return null;
  }

  public Vector findSuggestions() throws NoCurrentBadWordException {
    String word;
    // The lock covers only reading the current word; the search runs without it.
    synchronized (this) {
      if (current == null) throw new NoCurrentBadWordException("No current bad word.");
      if (current.getReason() == BadWord.REASON_DUPLICATE) return new Vector();
      word = currentLookup;
    }
    return findSuggestions(word);
  }

  /**
   * Suggestions for any word, best first, by the suggestions method: hashing finds dictionary
   * words a few edits away (and anagrams of words up to maximumAnagramLength letters), phonetic
   * finds words that sound alike. suggestSplitWords adds the word split into two words.
   */
  public Vector findSuggestions(String word) {
    Object[] dict = dictionary();
    // A curly apostrophe is looked up as a straight one.
    String w = word.replace('\u2019', '\'');
    int hyphen = w.indexOf('-');
    // Only a hyphen inside the word counts, and only the first. E.g. "wel-known" gives each
    // suggestion for "wel" followed by "-known"; if the first part is known, the rest is searched
    // and may split again.
    if (hyphen > 0 && hyphen < w.length() - 1) {
      // A compound word: the suggestions for its first misspelt part, put back in place.
      String part = misspelt(w.substring(0, hyphen)) ? w.substring(0, hyphen) : null;
      String rest = w.substring(hyphen + 1);
      Vector result = new Vector();
      for (Object s : findSuggestions(part != null ? part : rest))
        result.add(part != null ? s + w.substring(hyphen) : w.substring(0, hyphen + 1) + s);
      return result;
    }
    String lower = w.toLowerCase();
    // keys[i] is the sound key of pool[i]; user words are appended to both so the indexes stay
    // aligned.
    ArrayList pool = new ArrayList(Arrays.asList((String[]) dict[2]));
    ArrayList keys = new ArrayList(Arrays.asList(phoneticKeys(dict)));
    if (includeUserDictionaryInSuggestions) {
      for (Object u : userWords()) {
        pool.add(u);
        keys.add(phonetic((String) u));
      }
    }
    boolean phonetic = suggestionsMethod == PHONETIC_SUGGESTIONS;
    String key = phonetic(lower);
    int[] counts = letterCounts(lower);
    char[] sorted = lower.toCharArray();
    Arrays.sort(sorted);
    // First a quick measure picks the candidates worth the full comparison.
    ArrayList near = new ArrayList();
    for (int i = 0; i < pool.size(); i++) {
      String c = ((String) pool.get(i)).toLowerCase();
      int pre;
      if (phonetic) {
        pre = distance(key, (String) keys.get(i));
        // Sound keys under 3 letters must match exactly; longer ones may differ by one edit.
        if (pre > (key.length() < 3 ? 0 : 1)) continue;
      } else {
        // Under hashing, a length difference over 2 or a bag distance over 3 rules the word out.
        if (Math.abs(c.length() - lower.length()) > 2) continue;
        pre = bagDistance(counts, c);
        if (pre > 3) continue;
      }
      // The pre-score is the quick measure times 10, plus the length difference; e.g. bag distance
      // 1 and one letter longer give 11.
      near.add(new Object[] {Integer.valueOf(pre * 10 + Math.abs(c.length() - lower.length())), pool.get(i), c});
    }
    // List.sort is stable, so equal pre-scores keep dictionary order.
    near.sort((a, b) -> ((Integer) ((Object[]) a)[0]).compareTo((Integer) ((Object[]) b)[0]));
    // In the order found, so that equal scores keep the order of the quick measure.
    LinkedHashMap scores = new LinkedHashMap();
    // Edits allowed: 1 for words of up to 4 letters, 2 for up to 8, and 3 beyond that.
    int limit = lower.length() <= 4 ? 1 : lower.length() <= 8 ? 2 : 3;
    for (int i = 0; i < near.size() && i < considerationRange; i++) {
      Object[] n = (Object[]) near.get(i);
      String c = (String) n[2];
      int d = distance(lower, c);
      if (!phonetic && d > limit && !(lower.length() <= maximumAnagramLength && isAnagram(sorted, c))) continue;
      // Lower is better. Each edit costs 100; phonetic adds ten times the pre-score; a different
      // first letter adds 30; each letter of length difference adds 5. E.g. "teh" to "the" is one
      // swap with the same first letter and length, so 100.
      int score = d * 100 + (phonetic ? ((Integer) n[0]).intValue() * 10 : 0)
          + (c.isEmpty() || lower.isEmpty() || c.charAt(0) != lower.charAt(0) ? 30 : 0)
          + Math.abs(c.length() - lower.length()) * 5;
      // Anagrams past the limit score 150. That puts them after one-edit words with the same first
      // letter and before any two-edit word (200 or more).
      if (!phonetic && d > limit) score = 150;
      addSuggestion(scores, (String) n[1], score);
    }
    if (suggestSplitWords) {
      for (int i = 1; i < w.length(); i++) {
        String a = w.substring(0, i), b = w.substring(i);
        // A one-letter left part must be "a", "A" or "I". The right part needs two letters or
        // more, and both parts must be known words.
        if ((a.length() > 1 || a.equalsIgnoreCase("a") || a.equals("I")) && b.length() > 1 && known(a) && known(b))
          addSuggestion(scores, a + " " + b, 120);
      }
    }
    ArrayList list = new ArrayList(scores.keySet());
    // The sort is stable, so equal scores keep the order they were first added in.
    list.sort((a, b) -> ((Integer) scores.get(a)).compareTo((Integer) scores.get(b)));
    Vector result = new Vector();
    // Needs at least one cased letter, so "42" does not count as all upper case.
    boolean allUpper = w.length() > 1 && w.equals(w.toUpperCase()) && !w.equals(lower);
    // At most 15 suggestions, recased to match the word. The word itself and repeats made by
    // recasing are dropped.
    for (int i = 0; i < list.size() && result.size() < 15; i++) {
      String s = (String) list.get(i);
      if (allUpper) s = s.toUpperCase();
      else if (!w.isEmpty() && Character.isUpperCase(w.charAt(0))) s = Character.toUpperCase(s.charAt(0)) + s.substring(1);
      if (!s.equals(w) && !result.contains(s)) result.add(s);
    }
    return result;
  }

  public synchronized void changeBadWord(String newWord) throws NoCurrentBadWordException {
    if (current == null) throw new NoCurrentBadWordException("No current bad word.");
    // The text is spliced and the tokens rebuilt, since later offsets shift by the change in
    // length.
    text = text.substring(0, currentStart) + newWord + text.substring(currentEnd);
    // Checking resumes after the replacement, which is not checked again.
    position = currentStart + newWord.length();
    current = null;
    tokenize();
  }

  public synchronized void ignoreAll(String word) {
    ignoreList.add(word);
  }

  /**
   * Adds word to the user dictionary, if there is one, and stops flagging it.
   */
  public synchronized void addWord(String word) {
    // A new set is swapped in rather than the old one changed. This leaves any iteration over the
    // old set undisturbed, such as findSuggestions, which reads it without the lock.
    HashSet words = new HashSet(userWords());
    words.add(word);
    userWords = words;
    if (userDictionary != null) userDictionary.addWord(word);
  }

  public synchronized void setPosition(int position) {
    this.position = position;
    // Clears the current word so that changeBadWord cannot splice at stale offsets.
    current = null;
  }

  public void setMaximumAnagramLength(int length) {
    maximumAnagramLength = length;
  }

  public UserDictionary getUserDictionary() {
    return userDictionary;
  }

  /**
   * Uses the UTF-8 word-per-line file as the user dictionary (null for none).
   */
  public void setUserDictionary(File file) {
    setUserDictionary(file == null ? null : new UserDictionary(file));
  }

  public synchronized void setUserDictionary(UserDictionary dictionary) {
    userDictionary = dictionary;
    // The words are reloaded from the new dictionary when next needed. Words added before are
    // dropped unless it holds them.
    userWords = null;
  }

  public String getDictFilePath() {
    return dictFilePath;
  }

  /**
   * Loads the .dict file at path as the main dictionary (null or "" for the built-in one).
   * @throws RuntimeException if the file cannot be read; the built-in dictionary is then used
   */
  public synchronized void setDictFilePath(String path) {
    dictFilePath = path == null || path.equals("") ? null : path;
    dictionary = null;
    try {
      dictionary();
    } catch (RuntimeException e) {
      // dictionary stays null as well, so the built-in one loads on next use.
      dictFilePath = null;
      throw e;
    }
  }

  /**
   * If true, the dictionary is shared (cached) by the spell check engines.
   */
  public synchronized void setSharedDictionary(boolean shared) {
    sharedDictionary = shared;
    // Only a loaded dictionary is offered, and an entry already cached for the same path is kept.
    if (shared && dictionary != null) {
      synchronized (sharedDictionaries) {
        String key = dictFilePath == null ? "" : dictFilePath;
        if (!sharedDictionaries.containsKey(key)) sharedDictionaries.put(key, dictionary);
      }
    }
  }

  /**
   * Lets go of the dictionaries and the text; they are loaded again when next needed.
   */
  public synchronized void dispose() {
    dictionary = null;
    userWords = null;
    text = "";
    // Empties the token arrays to match the empty text.
    tokenize();
    current = null;
  }

  /**
   * @return the next word of the checked text, flagged or not, or null at the end
   */
  public synchronized String getNextWord() {
    if (wordIndex >= tokStart.length) return null;
    // Walks every token, skipped ones included, apart from nextBadWord's position.
    int i = wordIndex++;
    return text.substring(tokStart[i], tokEnd[i]);
  }

  /**
   * @return whether word (the last one from getNextWord, or any other) is misspelt
   */
  public synchronized boolean flagged(String word) {
    // If word is the text of the last token, that token's lookup form and skip flag decide;
    // otherwise word is checked as given.
    int i = wordIndex - 1;
    if (i >= 0 && i < tokStart.length && word.equals(text.substring(tokStart[i], tokEnd[i])))
      return !tokSkip[i] && !ignored(word, tokWord[i]) && misspelt(tokWord[i]);
    return !ignored(word, word) && misspelt(word);
  }

  public synchronized int getWordStart() {
    return wordIndex > 0 && wordIndex <= tokStart.length ? tokStart[wordIndex - 1] : 0;
  }

  public synchronized int getWordEnd() {
    return wordIndex > 0 && wordIndex <= tokEnd.length ? tokEnd[wordIndex - 1] : 0;
  }

  /**
   * Finds the words of text: hyphenated across a line break they are joined (lookIntoHyphenatedText),
   * and words in URLs and e-mail addresses are marked skipped (ignoreURLsAndEmailAddresses).
   */
  private void tokenize() {
    boundary.languageParsing = languageParser;
    // The older parser always splits words at hyphens.
    boundary.separateHyphenWords = separateHyphenWords || !v2Parser;
    boundary.ignoreXML = ignoreXML;
    boundary.setText(text);
    ArrayList found = new ArrayList();
    int n = text.length(), urlEnd = -1;
    Matcher hyphen = LINE_HYPHEN.matcher(text), url = URL.matcher(text);
    for (int p = 0; p < n; p++) {
      // A word starts where isBoundaryLeft holds and runs to following(p).
      if (!boundary.isBoundaryLeft(p)) continue;
      int s = p, e = boundary.following(p);
      String word = text.substring(s, e);
      // "exam-\nple" becomes one token spanning all 9 characters, looked up as "example". The
      // hyphen must directly follow the word, and a word must begin after the break.
      if (lookIntoHyphenatedText && v2Parser && hyphen.region(e, n).lookingAt() && boundary.isBoundaryLeft(hyphen.end())) {
        int e2 = boundary.following(hyphen.end());
        word += text.substring(hyphen.end(), e2);
        e = e2;
      }
      // Tokens starting inside an earlier URL or address match are skipped; a new match is tried
      // only at a token start.
      boolean skip = s < urlEnd;
      if (!skip && ignoreURLsAndEmailAddresses && url.region(s, n).lookingAt()) {
        urlEnd = url.end();
        skip = true;
      }
      found.add(new Object[] {Integer.valueOf(s), Integer.valueOf(e), word, Boolean.valueOf(skip)});
      // The loop's p++ then carries on at e.
      p = e - 1;
    }
    tokStart = new int[found.size()];
    tokEnd = new int[found.size()];
    tokWord = new String[found.size()];
    tokSkip = new boolean[found.size()];
    for (int i = 0; i < found.size(); i++) {
      Object[] t = (Object[]) found.get(i);
      tokStart[i] = ((Integer) t[0]).intValue();
      tokEnd[i] = ((Integer) t[1]).intValue();
      tokWord[i] = (String) t[2];
      tokSkip[i] = ((Boolean) t[3]).booleanValue();
    }
  }

  /** The token repeats the word before it, with only white space between them. */
  private boolean isDuplicate(int i) {
    // E.g. "the The" is flagged but "the, the" is not; a skipped token never starts a pair.
    return warnDuplicates && i > 0 && !tokSkip[i - 1] && hasLetter(tokWord[i])
        && tokWord[i].equalsIgnoreCase(tokWord[i - 1]) && tokStart[i] > tokEnd[i - 1]
        && text.substring(tokEnd[i - 1], tokStart[i]).trim().isEmpty();
  }

  private boolean ignored(String word, String lookup) {
    return ignoreList.contains(word) || ignoreList.contains(lookup);
  }

  /** Whether word is flagged under the options, the ignore list left aside. */
  private boolean misspelt(String word) {
    String w = word.replace('\u2019', '\'');
    // A word with no letters, such as a number or punctuation, is never flagged.
    if (!hasLetter(w)) return false;
    if (ignoreWordsWithDigits && w.chars().anyMatch(Character::isDigit)) return false;
    // w holds a letter here, so it is not empty.
    if (ignoreCapitalizedWords && Character.isUpperCase(w.charAt(0))) return false;
    // A hyphen at index 0 does not make a compound. A compound known as a whole falls through to
    // the plain check, and empty parts such as the middle of "a--b" are passed over.
    if (w.indexOf('-') > 0 && !known(w)) {
      // Compound words are only checked, part by part, when checkCompoundWords is set.
      if (!checkCompoundWords) return false;
      for (String part : w.split("-"))
        if (part.length() > 0 && misspelt(part)) return true;
      return false;
    }
    return !known(w);
  }

  /** Whether the word is in a dictionary, in a case the options accept. */
  private boolean known(String w) {
    if (has(w)) return true;
    // English possessives: "dog's" is known when "dog" is.
    if (languageParser == 10001 && w.length() > 2 && w.endsWith("'s") && known(w.substring(0, w.length() - 2)))
      return true;
    String lower = w.toLowerCase();
    if (allowAnyCase) {
      if (((HashSet) dictionary()[1]).contains(lower)) return true;
      for (Object u : userWords())
        if (((String) u).equalsIgnoreCase(w)) return true;
      return false;
    }
    // Without allowAnyCase, "paris" is unknown when only "Paris" is listed. "The" is known through
    // "the", and "PARIS" through "paris" or "Paris". "tHe" is known only with allowMixedCase.
    int upper = 0, letters = 0;
    for (int i = 0; i < w.length(); i++) {
      if (Character.isUpperCase(w.charAt(i))) upper++;
      if (Character.isLetter(w.charAt(i))) letters++;
    }
    if (upper == 0) return false;
    String capital = Character.toUpperCase(lower.charAt(0)) + lower.substring(1);
    if (upper == 1 && Character.isUpperCase(w.charAt(0))) return has(lower);
    if (upper == letters) return has(lower) || has(capital);
    return allowMixedCase && (has(lower) || has(capital));
  }

  private boolean has(String w) {
    return ((HashSet) dictionary()[0]).contains(w) || userWords().contains(w);
  }

  private static boolean hasLetter(String w) {
    return w.chars().anyMatch(Character::isLetter);
  }

  /** The main dictionary, loaded when first needed (from the shared cache if sharing). */
  private synchronized Object[] dictionary() {
    if (dictionary != null) return dictionary;
    String key = dictFilePath == null ? "" : dictFilePath;
    if (sharedDictionary) {
      // Loading under the cache lock gives one load per path, however many engines share it. The
      // locks are taken engine first, then cache, as in setSharedDictionary.
      synchronized (sharedDictionaries) {
        dictionary = (Object[]) sharedDictionaries.get(key);
        if (dictionary == null) sharedDictionaries.put(key, dictionary = loadDictionary(dictFilePath));
      }
    } else {
      dictionary = loadDictionary(dictFilePath);
    }
    return dictionary;
  }

  private static Object[] loadDictionary(String path) {
    ArrayList list = new ArrayList();
    try {
      if (path != null) {
        new DictReader().readWordListStream(list, DictFile.WordList, new DictFile(path), "UTF8");
      } else {
        InputStream in = RapidSpellChecker.class.getResourceAsStream("english.dict");
        // The header is plain text; the word lists after it are shifted.
        int count = new DictFile(in, "english.dict").wordCount;
        BufferedReader r = new BufferedReader(new InputStreamReader(new DecodedStream(in), "UTF8"));
        String line;
        while (list.size() < count && (line = r.readLine()) != null) list.add(line);
        r.close();
      }
    } catch (IOException | RuntimeException e) {
      throw new RuntimeException("Could not load the dictionary " + (path == null ? "english.dict" : path) + ": " + e, e);
    }
    HashSet lower = new HashSet();
    for (Object w : list) lower.add(((String) w).toLowerCase());
    // Slot 2 keeps file order and is the suggestion pool. Slot 3, the sound keys, is filled by the
    // first findSuggestions.
    return new Object[] {new HashSet(list), lower, list.toArray(new String[0]), null};
  }

  private synchronized HashSet userWords() {
    if (userWords == null) {
      ArrayList list = new ArrayList();
      // An invalid user dictionary gives an empty set, which is not reread until userWords is
      // reset.
      if (userDictionary != null && userDictionary.isValid()) userDictionary.readAll(list);
      userWords = new HashSet(list);
    }
    return userWords;
  }

  private static String[] phoneticKeys(Object[] dict) {
    // Locks the array itself because engines sharing it may ask at once; the keys are built only
    // once.
    synchronized (dict) {
      if (dict[3] == null) {
        String[] words = (String[]) dict[2];
        String[] keys = new String[words.length];
        for (int i = 0; i < words.length; i++) keys[i] = phonetic(words[i]);
        dict[3] = keys;
      }
      return (String[]) dict[3];
    }
  }

  /**
   * A sound key: consonant sounds written alike get one letter, vowels after the first letter
   * and repeated letters go ("phone" and "fone" both give "fn").
   */
  private static String phonetic(String word) {
    // Characters outside a-z are dropped, so a word with none gives "". The order below matters:
    // "sch" and "tch" go before "ch", "c" before i, e or y goes before other "c", and "dg" goes
    // before "g". E.g. "knight" gives "nt".
    String s = word.toLowerCase().replaceAll("[^a-z]", "");
    s = s.replaceFirst("^[kgp]n", "n").replaceFirst("^wr", "r").replaceFirst("^ps", "s")
        .replaceFirst("^x", "s").replaceFirst("^wh", "w");
    s = s.replace("ph", "f").replace("ck", "k").replace("sch", "sk").replace("tch", "ch")
        .replace("gh", "").replaceAll("c(?=[iey])", "s").replace("ch", "X").replace("sh", "X")
        .replace("th", "0").replaceAll("dg(?=[iey])", "j").replaceAll("g(?=[iey])", "j")
        .replace('q', 'k').replace('c', 'k').replace("x", "ks").replace('z', 's').replace('v', 'f');
    if (s.isEmpty()) return s;
    // Any leading vowel becomes 'A', so words starting with different vowels can share a key.
    StringBuilder key = new StringBuilder().append("aeiouy".indexOf(s.charAt(0)) >= 0 ? 'A' : s.charAt(0));
    for (int i = 1; i < s.length(); i++) {
      char c = s.charAt(i);
      // Vowels, h and w after the first letter are dropped, as is a repeat of the last kept
      // letter.
      if ("aeiouyhw".indexOf(c) < 0 && c != key.charAt(key.length() - 1)) key.append(c);
    }
    return key.toString();
  }

  /** Edits (insert, delete, substitute, swap two neighbours) from a to b. */
  private static int distance(String a, String b) {
    // A swap of neighbours counts as one edit; e.g. "teh" to "the" is 1.
    int[][] d = new int[a.length() + 1][b.length() + 1];
    for (int i = 0; i <= a.length(); i++) d[i][0] = i;
    for (int j = 0; j <= b.length(); j++) d[0][j] = j;
    for (int i = 1; i <= a.length(); i++) {
      for (int j = 1; j <= b.length(); j++) {
        int cost = a.charAt(i - 1) == b.charAt(j - 1) ? 0 : 1;
        d[i][j] = Math.min(Math.min(d[i - 1][j] + 1, d[i][j - 1] + 1), d[i - 1][j - 1] + cost);
        if (i > 1 && j > 1 && a.charAt(i - 1) == b.charAt(j - 2) && a.charAt(i - 2) == b.charAt(j - 1))
          d[i][j] = Math.min(d[i][j], d[i - 2][j - 2] + 1);
      }
    }
    return d[a.length()][b.length()];
  }

  private static int[] letterCounts(String w) {
    int[] counts = new int[128];
    // The & 127 folds other characters into 0-127; e.g. 'é' (233) shares slot 105 with 'i'.
    for (int i = 0; i < w.length(); i++) counts[w.charAt(i) & 127]++;
    return counts;
  }

  /** The larger of the letters a has that b lacks, and those b has that a lacks. */
  private static int bagDistance(int[] a, String b) {
    int[] counts = a.clone();
    int missing = 0;
    // Going below zero means b has a letter a lacks, and what is left over is what a has that b
    // lacks. E.g. "cat" against "cart" gives 1. Letter order is ignored, so this is never more
    // than distance().
    for (int i = 0; i < b.length(); i++) if (--counts[b.charAt(i) & 127] < 0) missing++;
    int extra = 0;
    for (int c : counts) if (c > 0) extra += c;
    return Math.max(missing, extra);
  }

  private static boolean isAnagram(char[] sorted, String c) {
    char[] other = c.toCharArray();
    Arrays.sort(other);
    return Arrays.equals(sorted, other);
  }

  private static void addSuggestion(HashMap scores, String s, int score) {
    Integer old = (Integer) scores.get(s);
    // Keeps the lowest score a string is given.
    if (old == null || old.intValue() > score) scores.put(s, Integer.valueOf(score));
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
