/*
 * Callbacks that receive a SpellCheckEvent when a spell check starts and when it finishes.
 */
package com.ralvanix.rapidSpell.event;

public interface SpellCheckListener {
	void spellCheckStarted( SpellCheckEvent event );
	void spellCheckFinished( SpellCheckEvent event );
}
