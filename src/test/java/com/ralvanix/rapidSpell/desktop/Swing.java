package com.ralvanix.rapidSpell.desktop;

import static org.junit.jupiter.api.Assertions.fail;

import com.ralvanix.rapidSpell.CultureText;
import com.ralvanix.rapidSpell.ICheckerEngine;

import java.awt.Color;
import java.awt.Component;
import java.awt.Rectangle;
import java.awt.Window;
import java.awt.event.InputEvent;
import java.awt.event.MouseEvent;
import java.util.concurrent.Callable;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.Consumer;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JList;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JTextArea;
import javax.swing.SwingUtilities;
import javax.swing.text.JTextComponent;

/** Test helpers: run on the event thread, wait for a state, answer option panes, drive a check window. */
class Swing {

	/**
	 * Runs c on the event thread and waits for it. An exception from c reaches the caller wrapped
	 * in RuntimeException, so it fails the test instead of staying on the event thread.
	 */
	static <T> T edt(Callable<T> c) {
		AtomicReference<T> r = new AtomicReference<>();
		try {
			SwingUtilities.invokeAndWait(() -> {
				try { r.set(c.call()); } catch (Exception e) { throw new RuntimeException(e); }
			});
		} catch (Exception e) { throw new RuntimeException(e); }
		// invokeAndWait has returned, so c has finished and r holds its result. This is null when
		// c returned null.
		return r.get();
	}

	static void run(Runnable r) { edt(() -> { r.run(); return null; }); }

	/** Queued, so a modal pane it opens does not block the test thread. */
	static void later(Runnable r) { SwingUtilities.invokeLater(r); }

	/**
	 * Polls c on the event thread every 50 ms. The test fails once 20 seconds pass without c
	 * returning true.
	 */
	static void waitFor(String what, Callable<Boolean> c) {
		long end = System.currentTimeMillis() + 20000;
		while (System.currentTimeMillis() < end) {
			if (edt(c)) return;
			try { Thread.sleep(50); } catch (InterruptedException e) { return; }
		}
		fail("timed out waiting for " + what);
	}

	/** Waits for a showing option pane whose message contains part and closes it with value. */
	static void answer(String part, Object value) {
		AtomicReference<JOptionPane> found = new AtomicReference<>();
		waitFor("an option pane saying " + part, () -> {
			for (Window w : Window.getWindows())
				if (w instanceof JDialog && w.isShowing())
					for (Component c : ((JDialog) w).getContentPane().getComponents())
						if (c instanceof JOptionPane && String.valueOf(((JOptionPane) c).getMessage()).contains(part))
							found.set((JOptionPane) c);
			return found.get() != null;
		});
		// The pane is a Swing component, so its value is set on the event thread. When several
		// panes match, the last one found is answered.
		run(() -> found.get().setValue(value));
	}

	/** A right mouse press (the popup trigger) on the character at offset. */
	static void rightClick(JTextComponent t, int offset) {
		run(() -> {
			try {
				// modelToView2D throws for an offset outside the document. The point is 1 pixel
				// into the character, at half its height.
				Rectangle r = t.modelToView2D(offset).getBounds();
				// The popup-trigger flag is true, so listeners that test isPopupTrigger react to
				// this press.
				t.dispatchEvent(new MouseEvent(t, MouseEvent.MOUSE_PRESSED, System.currentTimeMillis(),
						InputEvent.BUTTON3_DOWN_MASK, r.x + 1, r.y + r.height / 2, 1, true, MouseEvent.BUTTON3));
			} catch (Exception e) { throw new RuntimeException(e); }
		});
	}

	static boolean underlined(TextBoxUtilityAdapter tb, int start, int end) {
		// Start and End must both match exactly. A mark that only overlaps the range does not
		// count.
		return tb.underlines.stream().anyMatch(u -> ((Underline) u).Start == start && ((Underline) u).End == end);
	}

	static JMenuItem item(JMenuItem[] items, String text) {
		// Text must match exactly. fail throws, so the null below is never returned.
		for (JMenuItem i : items) if (i.getText().equals(text)) return i;
		fail("no menu item " + text);
		return null;
	}

	static String text(JTextComponent t) {
		return edt(() -> t.getDocument().getText(0, t.getDocument().getLength()));
	}

	/** The controls of a RapidSpellGUIDialog or a RapidSpellGUI, which have the same fields. */
	static class Checker {
		final Window window;
		final JTextArea query;
		final JList list;
		final JLabel status;
		final JButton ignore, add, change, changeAll, cancel;
		final int language;
		final Consumer<JTextComponent> check;
		final Consumer<Color> color;
		final ICheckerEngine engine;

		/**
		 * Both constructors read the same fields. language is read once here, and waitWord
		 * compares labels in that language.
		 */
		Checker(RapidSpellGUIDialog d) {
			window = d; query = d.queryWordPane; list = d.suggestionsList; status = d.suggestionsLabel;
			ignore = d.ignoreButton; add = d.addButton; change = d.changeButton;
			changeAll = d.changeAllButton; cancel = d.cancelButton; language = d.getGUILanguage();
			check = d::check; color = d::setHighlightColor; engine = d.getCheckerEngine();
		}

		Checker(RapidSpellGUI g) {
			window = g; query = g.queryWordPane; list = g.suggestionsList; status = g.suggestionsLabel;
			ignore = g.ignoreButton; add = g.addButton; change = g.changeButton;
			changeAll = g.changeAllButton; cancel = g.cancelButton; language = g.getGUILanguage();
			check = g::check; color = g::setHighlightColor; engine = g.getCheckerEngine();
		}

		/** Waits until word is shown as the bad word and its suggestions have been looked up. */
		void waitWord(String word) {
			// An enabled Ignore button plus one of the two localized labels marks the end of the
			// suggestion lookup, not just the word being shown.
			waitFor("the bad word " + word, () -> query.getText().equals(word) && ignore.isEnabled()
					&& (status.getText().equals(CultureText.get("Suggestions:", language))
						|| status.getText().equals(CultureText.get("No Suggestions.", language))));
		}

		void click(JButton b) {
			// The label is blanked first so that a following waitWord cannot match the label left
			// from the previous word.
			run(() -> status.setText(""));
			later(b::doClick);
		}

		/** Replaces the bad word with what is typed in the query pane. */
		void type(JButton b, String word) {
			// The selection is cleared so only the typed word is offered to the button.
			run(() -> { list.clearSelection(); query.setText(word); });
			click(b);
		}

		/** Replaces the bad word with the offered suggestion word. */
		void pick(JButton b, String word) {
			// Selection is retried until the list holds word, because setSelectedValue has no
			// effect while the word is absent.
			waitFor("the suggestion " + word, () -> { list.setSelectedValue(word, true); return word.equals(list.getSelectedValue()); });
			click(b);
		}
	}
}
