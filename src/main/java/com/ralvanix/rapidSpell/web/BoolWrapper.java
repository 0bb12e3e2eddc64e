package com.ralvanix.rapidSpell.web;

/**
 * A JSON reply holding one boolean: {"value":true}.
 */
public class BoolWrapper {
	/**
	 * value is false until setValue is called.
	 */
	boolean value;

	public void setValue(boolean value) {
		this.value = value;
	}
}
