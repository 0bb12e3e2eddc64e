/*
 * Turns parser callbacks into a flat map from element name to its text; a repeated name keeps only
 * its last text.
 */
package com.ralvanix.rapidSpell.web.xml;

import java.util.HashMap;
import java.util.Hashtable;
import java.util.Map;

public class SimpleMapHandler implements DocHandler
	{
		String currentElem=null;
		HashMap content;

		public void startDocument() { }
		public void endDocument() { }
  
		public void startElement (String elem, Hashtable h)
		{
			currentElem = elem;
		}
		
		public void endElement (String elem) { }

		public void text (String text)
		{
			// Stores the text under the most recently opened element
			content.put(currentElem,text);
		}

		public Map read(java.io.Reader reader) throws Exception {
			// A new map each call, so maps returned earlier are not changed.
			content = new HashMap();
			try {
				Parser.parse(this,reader);
			} finally {
				// Closes the reader even when parsing throws.
				reader.close();
			}
			return content;
		}
	}
