package com.ralvanix.rapidSpell.event;

/**
 * Implementers receive one event when a spell check starts and one when it finishes.
 */
public abstract interface SpellCheckListener {
	public abstract void spellCheckStarted( SpellCheckEvent event );
	public abstract void spellCheckFinished( SpellCheckEvent event );
}
