/*
 * Opens real Swing windows and drives the spell-check dialog, the spell-check frame and the
 * check-as-you-type helper. Each test builds its text component in a packed, visible frame through
 * show and wraps the dialog or frame in a Checker. From the test thread it then runs steps on the
 * event thread and polls with waitWord, waitFor and answer until the expected state appears. The
 * frame field set by show becomes the dialog's owner, so show must come before checker("dialog").
 * After each test every window is disposed, so a stray dialog or option pane does not reach the
 * next test.
 */
package com.ralvanix.rapidSpell.desktop;

import static com.ralvanix.rapidSpell.desktop.Swing.*;
import static org.junit.jupiter.api.Assertions.*;

import java.awt.Color;
import java.awt.Window;
import java.awt.event.FocusEvent;
import java.util.Arrays;
import java.util.EventListener;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.swing.JFrame;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JTextArea;
import javax.swing.JTextPane;
import javax.swing.SwingUtilities;
import javax.swing.text.DefaultHighlighter;
import javax.swing.text.Highlighter;
import javax.swing.text.JTextComponent;
import javax.swing.text.SimpleAttributeSet;
import javax.swing.text.StyleConstants;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.params.ParameterizedTest;
import org.junit.jupiter.params.provider.ValueSource;

/** The rules the dialog, the frame and check-as-you-type rest on. */
class DesktopRulesTest {
	/**
	 * Owner of the latest shown component; null until show runs, and each call to show replaces
	 * it.
	 */
	JFrame frame;

	@AfterEach
	void closeWindows() {
		// Disposes every window on the event thread, including check windows and option panes that
		// a failing test leaves open.
		run(() -> { for (Window w : Window.getWindows()) w.dispose(); });
	}

	<T extends JTextComponent> T show(T t) {
		// The frame is built, filled and shown on the event thread; pack gives the component a
		// real size, so modelToView2D and highlight painting work on it.
		frame = edt(() -> { JFrame f = new JFrame(); f.add(t); f.pack(); f.setVisible(true); return f; });
		return t;
	}

	Checker checker(String kind) {
		// Any kind other than "dialog" gives the frame variant. The dialog is owned by the frame
		// of the latest show, which must already have run.
		return kind.equals("dialog") ? new Checker(edt(() -> new RapidSpellGUIDialog(frame)))
				: new Checker(edt(RapidSpellGUI::new));
	}

	static Color highlightColour(JTextComponent t) {
		// Returns the colour of the first highlight whose painter is a DefaultHighlightPainter
		// with an explicit colour, or null when none has one. Painters with a null colour are
		// skipped, so the check does not pick them up in place of the bad-word highlight.
		for (Highlighter.Highlight h : t.getHighlighter().getHighlights())
			if (h.getPainter() instanceof DefaultHighlighter.DefaultHighlightPainter
					&& ((DefaultHighlighter.DefaultHighlightPainter) h.getPainter()).getColor() != null)
				return ((DefaultHighlighter.DefaultHighlightPainter) h.getPainter()).getColor();
		return null;
	}

	/** Yes to "check the rest?" checks the rest's own text; setHighlightColor colours the bad word. */
	@ParameterizedTest
	@ValueSource(strings = {"dialog", "frame"})
	void theRestAfterASelectionIsCheckedInTheSetHighlightColour(String kind) {
		// "eek" and "baa" are the bad words; "here" and "and" between them are not flagged.
		JTextArea t = show(edt(() -> new JTextArea("eek here and baa")));
		Checker c = checker(kind);
		// The colour is set before check, so the very first highlight must already use it.
		// Selecting 0..3 limits the first pass to "eek", so a question about the rest of the text
		// follows.
		run(() -> { c.color.accept(Color.GREEN); t.select(0, 3); c.check.accept(t); });
		c.waitWord("eek");
		assertEquals(Color.GREEN, edt(() -> highlightColour(t)));
		// Ignoring the only bad word in the selection ends that pass and brings up the pane about
		// the rest of the text.
		c.click(c.ignore);
		answer("rest of the text", JOptionPane.YES_OPTION);
		c.waitWord("baa");
		// The rest is checked in the text area itself, so the bad word found there is selected in
		// it.
		assertEquals("baa", edt(t::getSelectedText));
		c.click(c.cancel);
	}

	/** A repeated word that is the last bad word ends the check without an exception. */
	@ParameterizedTest
	@ValueSource(strings = {"dialog", "frame"})
	void aDuplicateLastWordEndsTheCheckCleanly(String kind) {
		// Only the second "the" can be flagged, and only when duplicates are warned; it is also
		// the last word.
		JTextArea t = show(edt(() -> new JTextArea("hello the the")));
		Checker c = checker(kind);
		List<Throwable> thrown = new CopyOnWriteArrayList<>();
		Thread.UncaughtExceptionHandler old = Thread.getDefaultUncaughtExceptionHandler();
		// Exceptions thrown on the event thread go to the default handler, so swapping in a
		// collecting handler catches failures that would otherwise only be printed.
		Thread.setDefaultUncaughtExceptionHandler((th, e) -> thrown.add(e));
		try {
			// The caret at 0 makes the check start at the beginning of the text.
			run(() -> { c.engine.setWarnDuplicates(true); t.setCaretPosition(0); c.check.accept(t); });
			answer("complete", JOptionPane.OK_OPTION);
			// An empty step on the event thread returns only after the events queued before it,
			// including the closing of the pane, have run, so any exception is collected before
			// the assertion.
			run(() -> {});
			assertEquals(List.of(), thrown);
		} finally {
			// Restored in finally so that a failing assertion does not leave the collecting
			// handler in place for later tests.
			Thread.setDefaultUncaughtExceptionHandler(old);
		}
	}

	@Test
	void aModalDialogCanBeUsedAndClosed() {
		JTextArea t = show(edt(() -> new JTextArea("an eek here")));
		RapidSpellGUIDialog d = edt(() -> new RapidSpellGUIDialog(frame, true));
		Checker c = new Checker(d);
		// Queued with later, because check on a modal dialog shows it and would block the calling
		// thread until it closes.
		later(() -> d.check(t));
		c.waitWord("eek");
		c.click(c.cancel);
		// Cancel on a modal dialog must hide it; polling waits for that.
		waitFor("the dialog to close", () -> !d.isShowing());
	}

	@Test
	void theFramesChangeLeavesTheNextCharactersStyleAlone() {
		JTextPane p = show(edt(() -> {
			JTextPane tp = new JTextPane();
			tp.setText("wrld is");
			SimpleAttributeSet bold = new SimpleAttributeSet();
			StyleConstants.setBold(bold, true);
			// Only "wrld" (offsets 0..4) is bold; " is" stays plain.
			tp.getStyledDocument().setCharacterAttributes(0, 4, bold, true);
			return tp;
		}));
		Checker c = checker("frame");
		run(() -> { p.setCaretPosition(0); c.check.accept(p); });
		c.waitWord("wrld");
		// "worlds" is six characters, so the new word spans 0..6. Offset 5 is its last letter and
		// offset 6 is the space after it, which the assertions below read.
		c.type(c.change, "worlds");
		// After the only bad word is changed, the completion pane appears; the text is read only
		// after it is answered.
		answer("complete", JOptionPane.OK_OPTION);
		assertEquals("worlds is", text(p));
		// The inserted word takes the bold of the word it replaced, while the following space
		// keeps its plain style.
		assertTrue(edt(() -> StyleConstants.isBold(p.getStyledDocument().getCharacterElement(5).getAttributes())));
		assertFalse(edt(() -> StyleConstants.isBold(p.getStyledDocument().getCharacterElement(6).getAttributes())));
	}

	/** The menu shows the set texts; a right-click on a word's first letter replaces just that word. */
	@Test
	void asYouTypeMenuUsesTheSetTextsAndAFirstLetterClickReplacesTheWord() {
		// "wrld" spans offsets 6 to 10.
		JTextArea t = show(edt(() -> new JTextArea("hello wrld")));
		RapidSpellAsYouType ayt = new RapidSpellAsYouType();
		// The menu texts are set before the component is attached.
		run(() -> { ayt.setAddMenuText("Save word"); ayt.setIgnoreAllMenuText("Skip all"); ayt.setTextComponent(t); });
		// Underlines appear after a background check, so the test polls for one over exactly
		// 6..10.
		waitFor("wrld underlined", () -> underlined(ayt.tbUtilityAdapters[0], 6, 10));
		// Offset 6 is "w", the word's first letter, which is the boundary case being tested.
		rightClick(t, 6);
		waitFor("the menu", () -> ayt.contextMenu != null && ayt.contextMenu.isVisible());
		JMenuItem[] items = ayt.menuItems;
		// The set texts must be the last two menu items, ignore-all before add.
		assertEquals("Skip all", items[items.length - 2].getText());
		assertEquals("Save word", items[items.length - 1].getText());
		// Picking the suggestion "world" must replace only 6..10 and leave "hello " untouched.
		run(() -> item(items, "world").doClick());
		assertEquals("hello world", text(t));
	}

	/** The suggestion list and its label are updated on the event thread only. */
	@Test
	void theSuggestionsAreShownOnTheEventThread() {
		JTextArea t = show(edt(() -> new JTextArea("an eek here")));
		Checker c = checker("dialog");
		List<String> offThread = new CopyOnWriteArrayList<>();
		run(() -> {
			// Both listeners record a change made off the event thread; an empty list afterwards
			// means every model and label update ran on it.
			c.list.addPropertyChangeListener("model", e -> { if (!SwingUtilities.isEventDispatchThread()) offThread.add("list"); });
			c.status.addPropertyChangeListener("text", e -> { if (!SwingUtilities.isEventDispatchThread()) offThread.add("label"); });
			t.setCaretPosition(0);
			c.check.accept(t);
		});
		c.waitWord("eek");
		assertEquals(List.of(), offThread);
		c.click(c.cancel);
	}

	/** Each underline keeps the colour and style it was added with. */
	@Test
	void underlinesKeepTheirOwnColours() {
		JTextArea t = show(edt(() -> new JTextArea("one two")));
		List<Color> colours = edt(() -> {
			TextBoxUtilityAdapter tb = new TextBoxUtilityAdapter(t);
			// Two underlines with different styles and colours; "one" is 0..3 and "two" is 4..7.
			tb.Underline(0, 3, 1, Color.BLUE);
			tb.Underline(4, 7, 3, Color.GREEN);
			// Reading the painters back in order shows that each highlight kept its own colour and
			// did not take the one set last.
			return Arrays.stream(t.getHighlighter().getHighlights()).map(h -> ((WavyUnderlinePainter) h.getPainter()).getColor()).toList();
		});
		assertEquals(List.of(Color.BLUE, Color.GREEN), colours);
	}

	/**
	 * Counts the focus, mouse and key listener lists that hold the helper, so a fully hooked
	 * component gives 3, an unhooked one 0, and a duplicate registration more than 3.
	 */
	static long hooks(JTextComponent t, RapidSpellAsYouType ayt) {
		return Arrays.stream(new EventListener[][] {t.getFocusListeners(), t.getMouseListeners(), t.getKeyListeners()})
				.flatMap(Arrays::stream).filter(l -> l == ayt).count();
	}

	/** Components set again, after the second of two had the focus, are hooked once each and the old ones let go. */
	@Test
	void asYouTypeHooksOnlyTheComponentsLastSet() {
		// The components are never shown; hooking them needs only their listener lists.
		JTextArea a = edt(() -> new JTextArea("one")), b = edt(() -> new JTextArea("two")), c = edt(() -> new JTextArea("hello wrld"));
		RapidSpellAsYouType ayt = new RapidSpellAsYouType();
		run(() -> {
			// Setting the same pair twice tests for doubled hooks. Focusing b and then switching
			// to c tests that the old components, the focused one included, are released.
			ayt.setTextComponents(new JTextComponent[] {a, b});
			ayt.setTextComponents(new JTextComponent[] {a, b});
			ayt.focusGained(new FocusEvent(b, FocusEvent.FOCUS_GAINED));
			ayt.setTextComponent(c);
		});
		// a and b must have no hooks left, and c exactly one focus, one mouse and one key hook.
		assertEquals(List.of(0L, 0L, 3L), edt(() -> List.of(hooks(a, ayt), hooks(b, ayt), hooks(c, ayt))));
		assertTrue(edt(() -> underlined(ayt.tbUtilityAdapters[0], 6, 10)));
	}

	/** A null entry among the components does not stop a new underline style or switching checking off. */
	@Test
	void asYouTypeWithANullComponentRestylesAndSwitchesOff() {
		JTextArea a = edt(() -> new JTextArea("hello wrld"));
		RapidSpellAsYouType ayt = new RapidSpellAsYouType();
		// The null second entry must be skipped when the new underline style is applied.
		run(() -> { ayt.setTextComponents(new JTextComponent[] {a, null}); ayt.setUnderlineStyle(1); });
		assertTrue(edt(() -> underlined(ayt.tbUtilityAdapters[0], 6, 10)));
		run(() -> ayt.setCheckAsYouType(false));
		// Switching off must clear the underlines of the first component.
		assertTrue(edt(() -> ayt.tbUtilityAdapters[0].underlines.isEmpty()));
	}
}
