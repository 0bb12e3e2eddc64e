package com.ralvanix.rapidSpell.web;

/**
 * One name and value of a ParameterCollection.
 */
public class Parameter {
	/**
	 * Gson fills these by field name, which is why InlineService renames the capitalised keys to
	 * match.
	 */
	String parameterName;
	String parameterValue;

	public String getParameterName() {
		return parameterName;
	}

	public String getParameterValue() {
		return parameterValue;
	}
}
