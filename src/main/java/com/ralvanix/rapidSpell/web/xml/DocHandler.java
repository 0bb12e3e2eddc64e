package com.ralvanix.rapidSpell.web.xml;

import java.util.Hashtable;

/**
 * Receives the parts of an XML document from Parser.
 */
public interface DocHandler {
	void startDocument() throws Exception;

	void endDocument() throws Exception;

	/**
	 * Parser passes attribute names mapped to decoded values, and an empty table when there are
	 * none.
	 */
	void startElement(String elem, Hashtable attrs) throws Exception;

	void endElement(String elem) throws Exception;

	void text(String text) throws Exception;
}
