/*
 * Carries an AddWord request's word and user dictionary file path, which are exposed only through
 * getters.
 */
package com.ralvanix.rapidSpell.web;

/**
 * The AddWord request: {"word":…,"userDictionaryFile":…}.
 */
public class AddWordWrapper {
	String word;
	String userDictionaryFile;

	public String getWord() {
		return word;
	}

	public String getUserDictionaryFile() {
		return userDictionaryFile;
	}
}
