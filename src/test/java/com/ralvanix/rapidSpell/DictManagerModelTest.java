/*
 * Checks the model underneath the Dict Manager without any window: the bytes a save writes and
 * what loadDict reads back, how text files are decoded by their mark or by the caller's flag, and
 * how each kind of failure reports itself. The last test then shows how MainWindow presents a
 * failed load and a failed merge.
 */
package com.ralvanix.rapidSpell;

import static org.junit.jupiter.api.Assertions.*;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Arrays;
import java.util.List;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** The rules the Dict Manager's jobs rest on: saving, reading the .dict back, text encodings, failures. */
class DictManagerModelTest {
  @TempDir Path dir;

  @Test
  void saveTrimsDedupesCapitalsAndWritesBothListsWithByteLengths() throws Exception {
    String path = dir.resolve("r.dict").toString();
    DictManagerModel m = new DictManagerModel();
    m.createDict(path);
    // "Aachen", "Apple" and the trimmed "Banana" are dropped because their lower-case forms are
    // present. "Cherry" stays because "cherry" is absent. The repeated "apple" counts once.
    for (String w : new String[] {"pear", "Aachen", "aachen", " Banana ", "banana", "Apple", "apple", "apple", "Cherry", "café"}) m.addWord(w);
    assertTrue(m.saveDict());
    // Words are sorted by character code, so the capital C of "Cherry" comes before every
    // lower-case word.
    List<String> forward = Arrays.asList("Cherry", "aachen", "apple", "banana", "café", "pear");
    byte[] b = Files.readAllBytes(Path.of(path));
    // Worked out: 6+6+5+6+5+4 letter bytes (é takes two) plus six newlines gives 38.
    String head = "Ralvanix RapidSpell Dict File v1.2:6:38:";
    assertEquals(head, new String(b, 0, head.length(), StandardCharsets.UTF_8));
    for (int i = head.length(); i < b.length; i++) b[i] -= 50;
    // The second list follows the reversed spellings, so banana (ananab) comes before apple
    // (elppa), and café comes last because é sorts after every ASCII letter.
    assertEquals(String.join("\n", forward) + "\nbanana\napple\naachen\npear\nCherry\ncafé",
        new String(b, head.length(), b.length - head.length(), StandardCharsets.UTF_8));
    DictManagerModel back = new DictManagerModel();
    assertTrue(back.loadDict(path));
    // Only the forward list comes back into words.
    assertEquals(forward, back.words);
  }

  @Test
  void textMergeTakesTheEncodingFromTheMarkOverTheCallersChoice() throws Exception {
    // Each case gives the charset to write with, whether a mark is written, and the flag passed to
    // mergeTextFile. Without a mark, true reads UTF-8 and false reads UTF-16BE. With a mark, the
    // mark decides even when the flag points the other way, as for UTF-16LE with true.
    Object[][] cases = {
        {"UTF-8", true, false}, {"UTF-16LE", true, true}, {"UTF-16BE", true, true},
        {"UTF-32LE", true, false}, {"UTF-32BE", true, true}, {"UTF-8", false, true}, {"UTF-16BE", false, false}};
    for (Object[] c : cases) {
      Path f = dir.resolve(c[0] + "-" + c[1] + ".txt");
      Files.write(f, (((Boolean) c[1] ? "\uFEFF" : "") + "zulu\ncafé\n").getBytes((String) c[0]));
      DictManagerModel m = new DictManagerModel();
      assertTrue(m.mergeTextFile(f.toString(), (Boolean) c[2]));
      assertEquals(Arrays.asList("zulu", "café"), m.words, Arrays.toString(c));
      assertTrue(m.dirty);
    }
  }

  @Test
  void unreadableFilesFailAndTheWindowSaysSo() throws Exception {
    Path text = dir.resolve("t.dict");
    Files.writeString(text, "apple\n");
    Path badCount = dir.resolve("b.dict");
    // The header is intact but its word count is not a number.
    Files.writeString(badCount, "Ralvanix RapidSpell Dict File v1.2:x:0:");
    DictManagerModel m = new DictManagerModel();
    assertFalse(m.loadDict(badCount.toString()));
    assertFalse(m.loadDict(dir.resolve("missing.dict").toString()));
    assertFalse(m.mergeTextFile(dir.resolve("missing.txt").toString(), Boolean.TRUE));
    m.addWord("apple");
    m.dictFilePath = dir.toString();
    // The path is a directory, so the save fails and the words stay marked as unsaved.
    assertFalse(m.saveDict());
    assertTrue(m.dirty);
    MainWindow w = new MainWindow();
    // A file without the header fails to load. The window then shows only the error line and keeps
    // editing disabled.
    w.new DictFileLoader(text.toString()).run();
    assertEquals("Error couldn't load dict file!\r\n", w.dictInfoTextBox.getText());
    assertFalse(w.addButton.isEnabled() || w.jMenuFileSave.isEnabled());
    w.mergeWordListFrom(text.toString());
    // The same header-less file also fails to merge, and the message names its path.
    assertTrue(w.dictInfoTextBox.getText().endsWith("Couldn't merge words from " + text + "!\r\n"));
  }
}
