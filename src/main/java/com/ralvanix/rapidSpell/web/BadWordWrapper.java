package com.ralvanix.rapidSpell.web;

/**
 * A bad word as the JSON services send it: {"text":…,"start":…,"end":…,"suggestions":[…]}.
 */
public class BadWordWrapper {
	/**
	 * The fields are package-private with setters only. Each field mirrors one key of the JSON
	 * shape above.
	 */
	String text;
	int start;
	int end;
	String[] suggestions;

	public void setText(String text) {
		this.text = text;
	}

	public void setStart(int start) {
		this.start = start;
	}

	public void setEnd(int end) {
		this.end = end;
	}

	public void setSuggestions(String[] suggestions) {
		this.suggestions = suggestions;
	}
}
