/*
 * Runs each desktop job through the Example program, or through a RapidSpellGUI joined to the
 * caller's own text area, and drives the windows with the static helpers from Swing. Example keeps
 * its user dictionary in mydict.txt in the working directory. That file is saved before the tests,
 * deleted before each one and put back at the end, so every test starts with no added words. All
 * windows are disposed after each test.
 */
package com.ralvanix.rapidSpell.desktop;

import static com.ralvanix.rapidSpell.desktop.Swing.*;
import static org.junit.jupiter.api.Assertions.*;

import com.ralvanix.rapidSpell.CultureText;

import java.awt.Window;
import java.beans.BeanInfo;
import java.io.File;
import java.nio.file.Files;

import javax.swing.JFrame;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JTextArea;

import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;

/** The desktop jobs, through the Example program as it joins the components. */
class DesktopJobsTest {
	/** Example's user dictionary, relative to the working directory; a file found there is put back afterwards. */
	static final File DICT = new File("mydict.txt");
	/**
	 * Holds null when no file existed beforehand, so restoring then means deleting.
	 */
	static byte[] saved;

	@BeforeAll
	static void moveUserDictionaryAside() throws Exception {
		saved = DICT.exists() ? Files.readAllBytes(DICT.toPath()) : null;
	}

	@AfterAll
	static void restoreUserDictionary() throws Exception {
		if (saved == null) Files.deleteIfExists(DICT.toPath());
		else Files.write(DICT.toPath(), saved);
	}

	@AfterEach
	void closeWindows() {
		// Disposing every window keeps one test's dialogs and menus from reaching the next test.
		run(() -> { for (Window w : Window.getWindows()) w.dispose(); });
	}

	static Example example() throws Exception {
		// Deletes the user dictionary before each Example is built on the event thread.
		Files.deleteIfExists(DICT.toPath());
		return edt(Example::new);
	}

	@Test
	void checkSpellingIgnoresChangesChangesAllAndAdds() throws Exception {
		Example ex = example();
		run(() -> { ex.box.setText("<html><body>eek baa wrld qqz eek eek</body></html>"); ex.box.setCaretPosition(0); });
		// Posted with later, so the test thread is free to drive the spelling dialog while it is
		// open.
		later(ex.checkSpellingMenuItem::doClick);
		Checker c = new Checker(ex.rapidGUI);
		c.waitWord("eek");
		assertTrue(edt(() -> c.list.getModel().getSize()) > 0, "suggestions for eek");
		// Change All replaces all three occurrences of eek, which is why the later ones are never
		// offered again.
		c.type(c.changeAll, "peek");
		c.waitWord("baa");
		c.click(c.add);
		c.waitWord("wrld");
		c.pick(c.change, "world");
		c.waitWord("qqz");
		c.click(c.ignore);
		answer("complete", JOptionPane.OK_OPTION);
		assertEquals("peek baa world qqz peek peek", text(ex.box).trim());
		// Add wrote baa to mydict.txt.
		assertTrue(Files.readAllLines(DICT.toPath()).contains("baa"));
	}

	@Test
	void checkAsYouTypeUnderlinesATypedMisspellingAndItsMenuReplacesIt() throws Exception {
		Example ex = example();
		int at = text(ex.box).indexOf("baa") + 3;
		run(() -> ex.box.setCaretPosition(at));
		for (char ch : " wrld and".toCharArray())
			run(() -> ex.box.replaceSelection(String.valueOf(ch)));
		// wrld starts one character after the space that follows baa.
		int w = at + 1;
		TextBoxUtilityAdapter tb = ex.rapidAYT.tbUtilityAdapters[0];
		waitFor("wrld underlined", () -> underlined(tb, w, w + 4));
		// the menu item switches checking off (underlines cleared) and on again
		run(ex.aytSpellingMenuItem::doClick);
		assertTrue(edt(() -> tb.underlines.isEmpty()));
		run(ex.aytSpellingMenuItem::doClick);
		waitFor("wrld underlined again", () -> underlined(tb, w, w + 4));

		// Right-clicks inside wrld to open its suggestion menu.
		rightClick(ex.box, w + 2);
		waitFor("the menu", () -> ex.rapidAYT.contextMenu.isVisible());
		JMenuItem[] items = ex.rapidAYT.menuItems;
		assertEquals("Ignore All", items[items.length - 2].getText());
		assertEquals("Add", items[items.length - 1].getText());
		// Add is enabled because Example gives the checker a user dictionary.
		assertTrue(items[items.length - 1].isEnabled(), "Add with mydict.txt");
		run(() -> item(items, "world").doClick());
		assertTrue(text(ex.box).contains("baa world and"), text(ex.box));
		// The chosen suggestion replaces wrld, and the replaced span is no longer underlined.
		assertFalse(edt(() -> underlined(tb, w, w + 5)));
	}

	@Test
	void frenchRelabelsTheDialog() throws Exception {
		Example ex = example();
		later(ex.frenchMenuItem::doClick);
		// The language change shows a message first, which is answered OK.
		answer("changes the language", JOptionPane.OK_OPTION);
		String change = CultureText.get("Change", 10002);
		assertNotEquals("Change", change);
		// The dialog's labels change to the 10002 texts, which the preceding assertion shows
		// differ from the English ones.
		waitFor("French buttons", () -> ex.rapidGUI.changeButton.getText().equals(change));
		assertEquals(CultureText.get("Ignore", 10002), edt(() -> ex.rapidGUI.ignoreButton.getText()));
	}

	@Test
	void theFrameChecksACallersTextComponentAndTheBeanInfoHasItsIcons() {
		JTextArea t = edt(() -> new JTextArea("one wrld two"));
		run(() -> { JFrame f = new JFrame(); f.add(t); f.pack(); f.setVisible(true); });
		RapidSpellGUI gui = edt(RapidSpellGUI::new);
		Checker c = new Checker(gui);
		// Checking starts with the caret at the beginning of the caller's text area.
		run(() -> { t.setCaretPosition(0); gui.check(t); });
		c.waitWord("wrld");
		c.pick(c.change, "world");
		answer("complete", JOptionPane.OK_OPTION);
		assertEquals("one world two", text(t));

		RapidSpellGUIBeanInfo info = new RapidSpellGUIBeanInfo();
		for (int type : new int[] {BeanInfo.ICON_COLOR_16x16, BeanInfo.ICON_COLOR_32x32,
				BeanInfo.ICON_MONO_16x16, BeanInfo.ICON_MONO_32x32, 0})
			assertTrue(info.getIcon(type).getWidth(null) > 0);
	}
}
