/*
 * Drives each Dict Manager job through MainWindow's menu items, buttons and handlers, and checks
 * the on-screen messages, the enabled states and the .dict bytes on disk. Swing work is done on
 * the event thread through edt, which blocks until it completes. Jobs that finish later are polled
 * with await. find walks a dialog's component tree to reach its buttons. The exit job runs main in
 * a child JVM, because exiting would otherwise end the test run, and the child reports the outcome
 * through its exit status.
 */
package com.ralvanix.rapidSpell;

import static org.junit.jupiter.api.Assertions.*;

import java.awt.Component;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Toolkit;
import java.awt.Window;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.concurrent.TimeUnit;
import java.util.function.Predicate;
import java.util.function.Supplier;
import javax.swing.AbstractButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.SwingUtilities;
import javax.swing.Timer;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/** The Dict Manager's jobs, each driven through MainWindow's menu items, buttons and handlers. */
class DictManagerJobsTest {
  /**
   * A fresh directory for each test, so every dict and word list created here starts out absent.
   */
  @TempDir Path dir;

  interface Step { void run() throws Exception; }

  /**
   * invokeAndWait only accepts a Runnable, so checked exceptions are wrapped in a
   * RuntimeException. They reach the test as an InvocationTargetException.
   */
  static void edt(Step s) throws Exception {
    SwingUtilities.invokeAndWait(() -> { try { s.run(); } catch (Exception e) { throw new RuntimeException(e); } });
  }

  static <T> T await(Supplier<T> s, Predicate<T> p) throws InterruptedException {
    // Polls at most 100 times, 100 ms apart, which is about 10 seconds. The last value is returned
    // even if p never held, and the caller's assertion then fails on it.
    for (int i = 0; i < 100 && !p.test(s.get()); i++) Thread.sleep(100);
    return s.get();
  }

  /**
   * Depth-first search that returns the first match, checking a child before that child's own
   * descendants. Returns null when nothing matches.
   */
  static Component find(Container c, Predicate<Component> p) {
    for (Component k : c.getComponents()) {
      if (p.test(k)) return k;
      Component f = k instanceof Container ? find((Container) k, p) : null;
      if (f != null) return f;
    }
    return null;
  }

  /** A window with a new, empty dict at dir/name (File > New Dict after its chooser). */
  MainWindow withNewDict(String name) throws Exception {
    MainWindow[] w = new MainWindow[1];
    edt(() -> {
      w[0] = new MainWindow();
      // dictFile is set beforehand because newDictFile takes its path from that field, the way it
      // would after the chooser closes.
      w[0].dictFile = dir.resolve(name).toString();
      w[0].newDictFile();
    });
    return w[0];
  }

  void type(MainWindow w, String word, AbstractButton b) throws Exception {
    // Runs in one event-thread task, so the click sees the word just typed.
    edt(() -> { w.editWord.setText(word); b.doClick(); });
  }

  static String say(String... lines) {
    // MainWindow ends every message line with "\r\n", including the last one, so say("a") gives
    // "a\r\n".
    return String.join("\r\n", lines) + "\r\n";
  }

  @Test
  void newDictCreatesTheEmptyDictAndEnablesEditing() throws Exception {
    MainWindow w = withNewDict("new.dict");
    assertEquals("Ralvanix RapidSpell Dict File v1.2:0:0:", Files.readString(dir.resolve("new.dict")));
    assertEquals(say("New dict file created.", "0 words in dict."), w.dictInfoTextBox.getText());
    assertTrue(w.jMenuFileSave.isEnabled() && w.addButton.isEnabled() && w.jMenuToolsAddWordsUD.isEnabled());
  }

  @Test
  void wordButtonsLookUpAddAndRemoveIgnoringTheEmptyField() throws Exception {
    MainWindow w = withNewDict("w.dict");
    // Clears the creation messages so the expected log starts with the first word action.
    edt(() -> w.dictInfoTextBox.setText(""));
    type(w, "", w.addButton);
    // Neither empty-field click adds a message, which is why the log below starts with the apple
    // line.
    type(w, "", w.removeButton);
    type(w, "apple", w.addButton);
    // A successful add clears the field.
    assertEquals("", w.editWord.getText());
    type(w, "apple", w.lookUpButton);
    type(w, "apple", w.removeButton);
    type(w, "apple", w.lookUpButton);
    // Removing a word that is not in the dict reports failure and leaves the count unchanged.
    type(w, "pear", w.removeButton);
    assertEquals(say("'apple' added to dict.", "1 words in dict.", "'apple' found in dict.",
        "'apple' removed from dict.", "0 words in dict.", "'apple' NOT found in dict.",
        "'pear' couldn't be removed from dict."), w.dictInfoTextBox.getText());
  }

  @Test
  void saveWritesTheSortedDedupedListsInTheBackground() throws Exception {
    MainWindow w = withNewDict("s.dict");
    // "apple " is trimmed when saved and collapses onto "apple", leaving two words.
    for (String word : new String[] {"cherry", "apple ", "apple"}) type(w, word, w.addButton);
    edt(() -> w.jMenuFileSave.doClick());
    // Saving runs in the background, so the test polls until the saved line and the blank line
    // after it appear.
    assertTrue(await(w.dictInfoTextBox::getText, t -> t.endsWith("Dict file saved.\r\n\r\n")).endsWith("saved.\r\n\r\n"));
    byte[] b = Files.readAllBytes(dir.resolve("s.dict"));
    // The header counts the forward list's words (2) and its UTF-8 bytes including its final
    // newline: "apple\ncherry\n" is 13.
    String head = "Ralvanix RapidSpell Dict File v1.2:2:13:";
    assertEquals(head, new String(b, 0, head.length(), StandardCharsets.UTF_8));
    // Each byte after the header is stored 50 higher, so subtracting 50 brings back the two
    // newline-joined lists.
    for (int i = head.length(); i < b.length; i++) b[i] -= 50;
    // The forward list is followed by the second list. For these two words both orders agree.
    assertEquals("apple\ncherry\napple\ncherry", new String(b, head.length(), b.length - head.length(), StandardCharsets.UTF_8));
    // A successful save clears the model's dirty flag.
    assertFalse(w.model.dirty);
  }

  @Test
  void closeDropsTheDictAndDisablesEditing() throws Exception {
    MainWindow w = withNewDict("c.dict");
    type(w, "apple", w.addButton);
    edt(() -> w.jMenuFileClose.doClick());
    // Closing forgets the path as well as the words, and leaves only Open enabled.
    assertNull(w.dictFile);
    assertEquals(0, w.model.getWordCount());
    assertEquals("No Dict File is loaded", w.dictInfoTextBox.getText());
    assertFalse(w.jMenuFileSave.isEnabled() || w.jMenuFileClose.isEnabled() || w.lookUpButton.isEnabled());
    assertTrue(w.jMenuFileOpen.isEnabled());
  }

  @Test
  void openLoadsTheForwardList() throws Exception {
    String path = dir.resolve("o.dict").toString();
    DictManagerModel m = new DictManagerModel();
    m.createDict(path);
    for (String word : new String[] {"pear", "apple", "fig"}) m.addWord(word);
    m.saveDict();
    MainWindow w = new MainWindow();
    w.dictFile = path;
    // The loader's run method is called directly on the test thread, so its messages and enabled
    // states are in place as soon as it returns.
    w.new DictFileLoader(path).run();
    assertEquals(say("Dict file loaded.", "3 words in dict."), w.dictInfoTextBox.getText());
    type(w, "fig", w.lookUpButton);
    assertTrue(w.dictInfoTextBox.getText().endsWith("'fig' found in dict.\r\n"));
    assertTrue(w.removeButton.isEnabled() && w.jMenuFileSave.isEnabled());
  }

  @Test
  void addWordsFromFileMergesADictsForwardListOrAUtf16Text() throws Exception {
    String other = dir.resolve("other.dict").toString();
    DictManagerModel m = new DictManagerModel();
    m.createDict(other);
    m.addWord("kiwi");
    m.addWord("lime");
    m.saveDict();
    Path text = dir.resolve("list.txt"), marked = dir.resolve("marked.txt");
    // Written without a byte-order mark. The later merge with no encoding flag still reads it as
    // UTF-16BE.
    Files.write(text, "plum\nsloe\n".getBytes("UTF-16BE"));
    // This file starts with a mark and is little-endian.
    Files.write(marked, "\uFEFFyew\n".getBytes("UTF-16LE"));
    MainWindow w = withNewDict("d.dict");
    edt(() -> {
      w.mergeWordListFrom(other);
      w.mergeWordListFrom(text.toString());
      w.mergeWordListFrom(marked.toString());
    });
    // The counts climb 2, 4, 5, so each merge adds its words to those already there.
    assertTrue(w.dictInfoTextBox.getText().endsWith(say("Merged words from " + other + ".", "2 words in dict.",
        "Merged words from " + text + ".", "4 words in dict.", "Merged words from " + marked + ".", "5 words in dict.")));
    for (String word : new String[] {"kiwi", "lime", "plum", "sloe", "yew"}) assertTrue(w.model.lookUp(word), word);
  }

  @Test
  void addWordsFromUserDictionaryReadsUtf8AfterTheMark() throws Exception {
    Path ud = dir.resolve("user.txt");
    Files.write(ud, "\uFEFFzulu\ncafé\n".getBytes(StandardCharsets.UTF_8));
    MainWindow w = withNewDict("u.dict");
    // Boolean.TRUE makes the merge read the file as UTF-8, the same flag the model test uses for
    // UTF-8 files.
    edt(() -> w.mergeWordListFrom(ud.toString(), Boolean.TRUE));
    type(w, "zulu", w.lookUpButton);
    type(w, "café", w.lookUpButton);
    assertTrue(w.dictInfoTextBox.getText().endsWith(say("2 words in dict.", "'zulu' found in dict.", "'café' found in dict.")));
  }

  /**
   * Runs in its own JVM: File > Exit on a changed dict, answering Yes to the save prompt; if the
   * save fails and the window stays, exits with 2 when it says so and still holds the changes.
   */
  public static void main(String[] args) throws Exception {
    SwingUtilities.invokeLater(() -> {
      MainWindow w = new MainWindow();
      w.model.createDict(args[0]);
      w.model.addWord("kiwi");
      // Every 200 ms, a "Yes" button is clicked on any showing dialog, which answers the save
      // prompt that Exit raises. Any showing dialog without such a button would make the cast
      // fail.
      new Timer(200, e -> {
        for (Window d : Window.getWindows())
          if (d instanceof JDialog && d.isShowing())
            ((AbstractButton) find(d, c -> c instanceof AbstractButton && "Yes".equals(((AbstractButton) c).getText()))).doClick();
      }).start();
      w.jMenuFileExit.doClick();
      // This line ends the child only if the Exit action returned. It gives 2 when the changes are
      // still unsaved and the error line is the only message, and 1 otherwise. The 0 expected
      // after a good save can only come from inside the Exit action.
      System.exit(w.model.dirty && w.dictInfoTextBox.getText().equals("Error couldn't save dict file!\r\n") ? 2 : 1);
    });
  }

  int exitSaving(Path f) throws Exception {
    Process p = new ProcessBuilder(System.getProperty("java.home") + "/bin/java", "-cp",
        System.getProperty("java.class.path"), getClass().getName(), f.toString()).inheritIO().start();
    assertTrue(p.waitFor(30, TimeUnit.SECONDS));
    return p.exitValue();
  }

  @Test
  void exitOffersToSaveAChangedDictAndStaysIfTheSaveFails() throws Exception {
    Path f = dir.resolve("x.dict");
    assertEquals(0, exitSaving(f));
    // ISO-8859-1 maps each byte to one char, so the header reads back whatever the stored bytes
    // after it are. The header "1:5:" stands for "kiwi" plus its newline.
    assertTrue(Files.readString(f, StandardCharsets.ISO_8859_1).startsWith("Ralvanix RapidSpell Dict File v1.2:1:5:"));
    // The temp directory itself is given as the dict path, so the save cannot write a file there.
    assertEquals(2, exitSaving(dir));
  }

  @Test
  void launcherShowsTheCentredWindowAndAboutClosesWithOk() throws Exception {
    DictManager.main(new String[0]);
    MainWindow w = (MainWindow) await(() -> {
      for (Frame f : Frame.getFrames()) if (f instanceof MainWindow && f.isShowing()) return f;
      return null;
    }, f -> f != null);
    Dimension screen = Toolkit.getDefaultToolkit().getScreenSize();
    // The window's centre is within one pixel of the screen's horizontal centre.
    assertEquals(screen.width / 2, w.getX() + w.getWidth() / 2, 1);
    // Posted with invokeLater rather than edt, so the test thread goes on to poll for the box
    // instead of waiting for the click to return.
    SwingUtilities.invokeLater(() -> w.jMenuHelpAbout.doClick());
    Window about = await(() -> {
      for (Window d : w.getOwnedWindows()) if (d instanceof MainWindow_AboutBox && d.isShowing()) return d;
      return null;
    }, d -> d != null);
    assertNotNull(find(about, c -> c instanceof JLabel && "Dict Manager".equals(((JLabel) c).getText())));
    edt(() -> ((AbstractButton) find(about, c -> c instanceof AbstractButton && "OK".equals(((AbstractButton) c).getText()))).doClick());
    // Polls until OK has hidden the box.
    assertFalse(await(about::isShowing, s -> !s));
    edt(w::dispose);
  }
}
