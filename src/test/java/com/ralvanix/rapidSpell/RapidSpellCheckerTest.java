/*
 * Covers the engine's main jobs, one short test each: listing bad words with check and
 * nextBadWord, suggestions by hashing and by sound, changing and ignoring words during a walk,
 * adding to a user dictionary file, using a .dict written by the Dict Manager, and the
 * word-by-word walk used while typing. badWords is shared with EngineRulesTest through a static
 * import.
 */
package com.ralvanix.rapidSpell;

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
 * The engine's jobs, one short test each.
 */
class RapidSpellCheckerTest {
  @TempDir
  Path dir;

  /** "word@start" (with "!dup" for duplicates) of every bad word of text. */
  static List<String> badWords(ICheckerEngine engine, String text) {
    // check sets up a new walk, and each nextBadWord call advances it until null.
    engine.check(text);
    List<String> found = new ArrayList<>();
    BadWord bw;
    while ((bw = engine.nextBadWord()) != null) {
      // Each reported span must cut exactly the reported word out of the text.
      assertEquals(text.substring(bw.getStartPosition(), bw.getEndPosition()), bw.getWord());
      found.add(bw.getWord() + "@" + bw.getStartPosition()
          + (bw.getReason() == BadWord.REASON_DUPLICATE ? "!dup" : ""));
    }
    return found;
  }

  @Test
  void checkWalksTheBadWordsOfAText() {
    RapidSpellChecker engine = new RapidSpellChecker();
    // Runs of two spaces don't upset the offsets: baa starts at 19.
    assertEquals(List.of("eek@8", "baa@19", "speling@28", "misteaks@36"),
        badWords(engine, "This is eek  text  baa with speling misteaks"));
    assertEquals(List.of("the@4!dup"), badWords(engine, "the the"));
  }

  @Test
  void hashingAndPhoneticSuggestionsPutTheRightWordFirst() throws Exception {
    RapidSpellChecker engine = new RapidSpellChecker();
    engine.check("Some speling");
    engine.nextBadWord();
    // With no argument, findSuggestions uses the current bad word, here "speling".
    assertEquals("spelling", engine.findSuggestions().get(0));
    assertEquals("mistakes", engine.findSuggestions("misteaks").get(0));
    // The suggestion keeps the capital of "Teh".
    assertEquals("The", engine.findSuggestions("Teh").get(0));
    engine.setSuggestionsMethod(RapidSpellChecker.PHONETIC_SUGGESTIONS);
    assertTrue(engine.findSuggestions("fone").contains("phone"));
    assertTrue(engine.findSuggestions("nite").contains("night"));
    // Switching the method keeps the current bad word.
    assertEquals("spelling", engine.findSuggestions().get(0));
  }

  @Test
  void changeMovesLaterWordsAndIgnoreAllSkipsTheRest() throws Exception {
    RapidSpellChecker engine = new RapidSpellChecker();
    engine.check("so speling is baa and speling or baa");
    // No bad word is current before the first nextBadWord call.
    assertThrows(NoCurrentBadWordException.class, () -> engine.changeBadWord("x"));
    assertEquals("speling", engine.nextBadWord().getWord());
    engine.changeBadWord("good spelling");
    BadWord baa = engine.nextBadWord();
    // "speling" became "good spelling", 6 characters longer, so baa moved from 14 to 20.
    assertEquals(20, baa.getStartPosition());
    engine.ignoreAll("speling");
    engine.ignoreAll("baa");
    assertNull(engine.nextBadWord());
    engine.setPosition(0);
    // Ignore All also covers occurrences before the current place, so a walk from the start finds
    // nothing.
    assertNull(engine.nextBadWord());
    // After the walk returned null, no bad word is current.
    assertThrows(NoCurrentBadWordException.class, engine::findSuggestions);
  }

  @Test
  void addedWordGoesToTheUserDictionaryFile() throws Exception {
    File file = dir.resolve("mydict.txt").toFile();
    RapidSpellChecker engine = new RapidSpellChecker();
    engine.setUserDictionary(file);
    assertTrue(engine.getUserDictionary().isValid());
    engine.check("eek baa");
    // The added word is also accepted in the current walk, so the walk goes on to baa.
    engine.addWord("eek");
    assertEquals("baa", engine.nextBadWord().getWord());
    assertEquals(List.of("eek"), Files.readAllLines(file.toPath(), StandardCharsets.UTF_8));
    RapidSpellChecker other = new RapidSpellChecker();
    other.setUserDictionary(new UserDictionary(file));
    // A second engine reading the same file accepts eek.
    assertEquals(List.of("baa@4"), badWords(other, "eek baa"));
  }

  @Test
  void externalDictWrittenByTheDictManagerIsUsed() {
    String path = dir.resolve("small.dict").toString();
    DictManagerModel model = new DictManagerModel();
    assertTrue(model.createDict(path));
    model.addWord("zebra");
    model.addWord("eek");
    assertTrue(model.saveDict());
    RapidSpellChecker engine = new RapidSpellChecker();
    engine.setDictFilePath(path);
    assertEquals(path, engine.getDictFilePath());
    // The file's words replace the default list, so even "this" is flagged.
    assertEquals(List.of("this@0"), badWords(engine, "this zebra eek"));
    assertEquals("zebra", engine.findSuggestions("zebr").get(0));
  }

  @Test
  void asYouTypeWalksEveryWordAndFlagsTheBadOnes() {
    RapidSpellChecker engine = new RapidSpellChecker();
    engine.check("good speling here");
    List<String> words = new ArrayList<>();
    String w;
    while ((w = engine.getNextWord()) != null)
      words.add(w + engine.getWordStart() + "-" + engine.getWordEnd() + engine.flagged(w));
    assertEquals(List.of("good0-4false", "speling5-12true", "here13-17false"), words);
    Vector s = engine.findSuggestions("speling");
    assertEquals("spelling", s.get(0));
  }
}
