/*
 * An EventObject subclass that adds no data, so listeners get only the event's source.
 */
package com.ralvanix.rapidSpell.event;

import java.util.EventObject;

public class SpellCheckEvent extends EventObject {

	public SpellCheckEvent(Object source) {
		super(source);
	}

}
