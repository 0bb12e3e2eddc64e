/*
 * Checks each engine option against short texts through badWords, which lists each flagged word as
 * "word@start", with "!dup" added for duplicates. The tests also cover suggestion limits, user
 * dictionaries seen through readAll, when a shared .dict file is loaded, the word positions that
 * AdvancedTextBoundary reports, and the lookups in CultureText and LanguageType. Settings
 * accumulate within a test, so every assertion depends on the settings made before it.
 */
package com.ralvanix.rapidSpell;

import static com.ralvanix.rapidSpell.RapidSpellCheckerTest.badWords;
import static org.junit.jupiter.api.Assertions.*;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * The rules the engine's jobs rest on: its options, duplicates, case, word boundaries,
 * suggestion limits, dictionaries and texts.
 */
class EngineRulesTest {
  @TempDir
  Path dir;

  @Test
  void optionsChangeWhatIsFlagged() {
    RapidSpellChecker e = new RapidSpellChecker();
    String text = "Zork r2d2 <xq>&igrave; see www.exmaple.com/qq or bob@exmple.org";
    // With default settings, r2d2, the web address and the mail address pass, but a capitalised
    // unknown word, the tag name inside <xq> and the entity name are flagged.
    assertEquals(List.of("Zork@0", "xq@11", "igrave@15"), badWords(e, text));
    e.setIgnoreCapitalizedWords(true);
    e.setIgnoreXML(true);
    assertEquals(List.of(), badWords(e, text));
    e.setIgnoreWordsWithDigits(false);
    e.setIgnoreURLsAndEmailAddresses(false);
    // With these two ignores turned off, the address pieces are checked one by one, split at dots,
    // slashes and '@'. "see" and "or" still pass.
    assertEquals(List.of("r2d2@5", "www@27", "exmaple@31", "com@39", "qq@43", "bob@49", "exmple@53", "org@60"), badWords(e, text));
  }

  @Test
  void caseRulesAcceptCapitalsOfDictionaryWords() {
    RapidSpellChecker e = new RapidSpellChecker();
    // Capitalised and all-capital forms of dictionary words pass. So do those of "John", but its
    // lower-case form is flagged, as is the mixed "tHe".
    assertEquals(List.of("john@22", "tHe@28"), badWords(e, "The, THE, John, JOHN, john, tHe"));
    e.setAllowMixedCase(true);
    assertEquals(List.of("john@22"), badWords(e, "The, THE, John, JOHN, john, tHe"));
    e.setAllowAnyCase(true);
    // With any case allowed, even "john" passes.
    assertEquals(List.of(), badWords(e, "The, THE, John, JOHN, john, tHe"));
  }

  @Test
  void hyphensCompoundsAndLineBreaks() {
    RapidSpellChecker e = new RapidSpellChecker();
    // By default, a hyphenated word is not flagged when one half is misspelt.
    assertEquals(List.of(), badWords(e, "decision-making good-speling"));
    e.setCheckCompoundWords(true);
    assertEquals(List.of("good-speling@16"), badWords(e, "decision-making good-speling"));
    assertEquals("good-spelling", e.findSuggestions("good-speling").get(0));
    e.setSeparateHyphenWords(true);
    // With hyphen words separated, only the bad half is flagged: 16 + 5 = 21.
    assertEquals(List.of("speling@21"), badWords(e, "decision-making good-speling"));
    e.setSeparateHyphenWords(false);
    assertEquals(List.of(), badWords(e, "some spel-\n  ling"));
    e.setLookIntoHyphenatedText(false);
    // Without the join across a line-end hyphen, the two halves are checked on their own, and
    // "ling" sits at 13 after the newline and two spaces.
    assertEquals(List.of("spel@5", "ling@13"), badWords(e, "some spel-\n  ling"));
    e.setLookIntoHyphenatedText(true);
    e.setV2Parser(false);
    // The older parser does not make the join either, even with the option on.
    assertEquals(List.of("spel@5", "ling@13"), badWords(e, "some spel-\n  ling"));
  }

  @Test
  void languageParserSplitsFrenchElisions() {
    RapidSpellChecker e = new RapidSpellChecker();
    assertEquals(List.of("l'air@0"), badWords(e, "l'air"));
    // With 10002 the elided "l'" is split off. "dog's" passes even with the default parser.
    e.setLanguageParser(10002);
    assertEquals(List.of(), badWords(e, "l'air"));
    assertEquals(List.of(), badWords(new RapidSpellChecker(), "the dog's"));
  }

  @Test
  void duplicatesNeedOnlySpaceBetween() {
    RapidSpellChecker e = new RapidSpellChecker();
    // The match ignores case and flags the second word. A comma between the words or a pair of
    // numbers is not reported.
    assertEquals(List.of("The@4!dup"), badWords(e, "the The"));
    assertEquals(List.of(), badWords(e, "that, that 10 10"));
    e.check("the  the");
    BadWord dup = e.nextBadWord();
    dup.setStartPosition(dup.getStartPosition() - 1);
    assertEquals("the", dup.getWord());
    // Moving the start left leaves both the reported word and the end unchanged. End 8 is the
    // length of "the  the".
    assertEquals(8, dup.getEndPosition());
    e.setWarnDuplicates(false);
    assertEquals(List.of(), badWords(e, "the the"));
  }

  @Test
  void suggestionLimitsAndSources() throws Exception {
    RapidSpellChecker e = new RapidSpellChecker();
    // Split suggestions follow the capitals of the input.
    assertTrue(e.findSuggestions("thecat").contains("the cat"));
    assertTrue(e.findSuggestions("THECAT").contains("THE CAT"));
    e.setSuggestSplitWords(false);
    assertFalse(e.findSuggestions("thecat").contains("the cat"));
    assertTrue(e.findSuggestions("mtsieaks").contains("mistakes"));
    e.setMaximumAnagramLength(7);
    // "mtsieaks" has 8 letters, so a limit of 7 drops the anagram search that found "mistakes".
    assertFalse(e.findSuggestions("mtsieaks").contains("mistakes"));
    e.setConsiderationRange(1);
    assertTrue(e.findSuggestions("speling").size() <= 1);
    File file = dir.resolve("ud.txt").toFile();
    Files.write(file.toPath(), List.of("zorkmid"), StandardCharsets.UTF_8);
    e.setUserDictionary(file);
    e.setConsiderationRange(80);
    // User-dictionary words are accepted in checks but are left out of suggestions until the next
    // option is set.
    assertFalse(e.findSuggestions("zorkmud").contains("zorkmid"));
    e.setIncludeUserDictionaryInSuggestions(true);
    assertEquals("zorkmid", e.findSuggestions("zorkmud").get(0));
    e.check("the the");
    e.nextBadWord();
    // A duplicate has no suggestions, so an empty Vector comes back.
    assertEquals(new Vector(), e.findSuggestions());
  }

  @Test
  void userDictionaryReadsThroughReadAllOnly() throws Exception {
    File file = dir.resolve("bom.txt").toFile();
    Files.write(file.toPath(), "\uFEFFeek\n\n  baa \n".getBytes(StandardCharsets.UTF_8));
    ArrayList words = new ArrayList();
    // The mark and the blank line are skipped and "  baa " is trimmed, so 2 words are read.
    assertEquals(2, new UserDictionary(file).readAll(words));
    assertEquals(List.of("eek", "baa"), words);
    assertFalse(new UserDictionary().isValid());
    RapidSpellChecker e = new RapidSpellChecker();
    e.setUserDictionary(new UserDictionary() {
      public boolean isValid() { return true; }
      public int readAll(ArrayList list) { list.add("zorkmid"); return 1; }
      public boolean addWord(String word) { return true; }
    });
    // The subclass overrides only isValid, readAll and addWord, yet its word is accepted, so the
    // engine takes user words through readAll.
    assertEquals(List.of(), badWords(e, "zorkmid"));
  }

  @Test
  void dictionariesLoadOnceAndSurviveDispose() throws Exception {
    String path = dir.resolve("one.dict").toString();
    DictManagerModel model = new DictManagerModel();
    model.createDict(path);
    model.addWord("zebra");
    model.saveDict();
    RapidSpellChecker a = new RapidSpellChecker();
    a.setSharedDictionary(true);
    a.setDictFilePath(path);
    model.removeWord("zebra");
    model.addWord("eek");
    model.saveDict();
    RapidSpellChecker b = new RapidSpellChecker();
    b.setSharedDictionary(true);
    b.setDictFilePath(path);
    // b shares the copy a loaded before the file was rewritten, so zebra still passes and eek is
    // flagged.
    assertEquals(List.of("eek@6"), badWords(b, "zebra eek"));
    RapidSpellChecker c = new RapidSpellChecker();
    c.setDictFilePath(path);
    // Without sharing, c reads the rewritten file.
    assertEquals(List.of("zebra@0"), badWords(c, "zebra eek"));
    c.dispose();
    assertEquals(List.of("zebra@0"), badWords(c, "zebra eek"));
    RuntimeException ex = assertThrows(RuntimeException.class, () -> c.setDictFilePath("/no/such.dict"));
    assertTrue(ex.getMessage().contains("/no/such.dict"));
    assertNull(c.getDictFilePath());
    // After the failed set, the path reads null and neither word passes, so the rewritten dict is
    // no longer in use.
    assertEquals(List.of("zebra@0", "eek@6"), badWords(c, "zebra eek"));
  }

  @Test
  void boundariesAreWordStartsAndEnds() {
    AdvancedTextBoundary b = new AdvancedTextBoundary();
    // Offsets: "<b>" spans 4 to 6, "x-ray" 7 to 11, "</b>" 12 to 15 and "yes" 17 to 19, so the
    // text's length is 20.
    b.setText("say <b>x-ray</b> yes");
    assertEquals(12, b.following(8));
    assertEquals(7, b.preceding(9));
    // A position that is already a word start is its own preceding boundary.
    assertEquals(7, b.preceding(7));
    assertTrue(b.isBoundaryRight(20));
    assertFalse(b.isBoundaryLeft(20));
    // The b inside "<b>" counts as a word start until XML is ignored.
    assertTrue(b.isBoundaryLeft(5));
    b.ignoreXML = true;
    assertFalse(b.isBoundaryLeft(5));
    b.separateHyphenWords = true;
    assertEquals(8, b.following(7));
    assertTrue(b.isBoundary(9));
    // With hyphens separating words, 9 starts "ray" but 10 is inside it.
    assertFalse(b.isBoundary(10));
  }

  @Test
  void textsAndLanguageCodes() {
    // 10002, 10003 and 10004 each give a translated text.
    assertEquals("Ignorer tout", CultureText.get("Ignore All", 10002));
    assertEquals("Vorschläge:", CultureText.get("Suggestions:", 10003));
    assertEquals("Annulla", CultureText.get("Cancel", 10004));
    assertEquals("Cancel", CultureText.get("Cancel", 10001));
    assertEquals("Cancel", CultureText.get("Cancel", 12345));
    // 10001, unknown codes and unknown texts all return the key text.
    assertEquals("My button", CultureText.get("My button", 10002));
    assertEquals(10003, LanguageType.getLanguageTypeFromString("german"));
    assertEquals(10004, LanguageType.getLanguageTypeFromString("10004"));
    // Names match without case, digits are read as a code, and anything else gives 10001.
    assertEquals(10001, LanguageType.getLanguageTypeFromString("Klingon"));
  }
}
