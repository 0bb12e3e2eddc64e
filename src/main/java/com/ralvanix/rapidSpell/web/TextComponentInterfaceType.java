package com.ralvanix.rapidSpell.web;

/**
 * The kinds of text component the inline checker works with, by code.
 */
public class TextComponentInterfaceType {

	static final String[] NAMES = {"Standard", "RichTextBox", "Custom", "Automatic"};

	/** 10001 to 10004; any other code is named "Automatic" */
	public static String getNameFor(int code) {
		if (code < 10001 || code > 10004) return "Automatic";
		// 10001 is Standard and 10004 is Automatic. The bounds check keeps the index within 0..3.
		return NAMES[code - 10001];
	}

	/** case ignored; an unknown name gives 10004 (Automatic) */
	public static int getIntFor(String name) {
		for (int i = 0; i < NAMES.length; i++) {
			// A null name matches nothing, so it gives 10004.
			if (NAMES[i].equalsIgnoreCase(name)) return 10001 + i;
		}
		return 10004;
	}
}
