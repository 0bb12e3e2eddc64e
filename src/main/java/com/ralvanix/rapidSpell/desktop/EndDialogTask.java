/*
 * Wraps the dialog's end() in a Runnable, so ending a spell-check session can be queued or handed
 * off like any other task.
 */
package com.ralvanix.rapidSpell.desktop;

/**
 * Ends dialog.
 */
final class EndDialogTask implements Runnable
{
	private final RapidSpellGUIDialog dialog;
	
	EndDialogTask(final RapidSpellGUIDialog dialog)
	{
		this.dialog = dialog;
	}
	
	public void run()
	{
		// end() removes the dialog's listeners, moves the caret, disposes the dialog if
		// disposeAtEnd is set, and notifies listeners that checking finished.
		dialog.end();
	}
}
