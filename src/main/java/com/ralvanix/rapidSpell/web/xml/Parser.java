/*
 * Turns a whole character stream into a flat series of DocHandler calls: startDocument, then
 * startElement, endElement and text in document order, then endDocument. Text is gathered across
 * runs, CDATA sections and skipped markup, and handed on only when the next tag or the end of
 * input is reached. Attribute values are decoded the same way as text.
 */
package com.ralvanix.rapidSpell.web.xml;

import java.io.Reader;
import java.util.Hashtable;

/**
 * A small XML parser for the flat bodies the client posts (&lt;r&gt;&lt;k&gt;v&lt;/k&gt;…&lt;/r&gt;). Text is
 * passed on with its entities decoded; text of white space only is not passed on. Comments,
 * processing instructions and declarations are skipped; CDATA sections are text.
 */
public class Parser {

	public static void parse(DocHandler doc, Reader r) throws Exception {
		StringBuilder sb = new StringBuilder();
		char[] buf = new char[4096];
		int n;
		while ((n = r.read(buf)) > 0) sb.append(buf, 0, n);
		String s = sb.toString();
		doc.startDocument();
		StringBuilder text = new StringBuilder();
		int i = 0;
		while (i < s.length()) {
			char c = s.charAt(i);
			if (c != '<') {
				int end = s.indexOf('<', i);
				if (end < 0) end = s.length();
				// Runs are appended rather than sent at once, so "a&amp;b" followed by a CDATA
				// section still arrives as a single text call.
				text.append(decode(s.substring(i, end)));
				i = end;
			} else if (s.startsWith("<![CDATA[", i)) {
				int end = s.indexOf("]]>", i);
				if (end < 0) throw new Exception("Unclosed CDATA section");
				// The offset 9 is the length of "<![CDATA[". Section content is appended without
				// entity decoding.
				text.append(s, i + 9, end);
				i = end + 3;
			} else if (s.startsWith("<!--", i) || s.startsWith("<?", i) || s.startsWith("<!", i)) {
				// A comment ends at "-->", a processing instruction at "?>", and any other "<!"
				// form at the first '>'. Text on both sides of skipped markup joins up, so
				// "a<!--x-->b" gives "ab".
				String close = s.startsWith("<!--", i) ? "-->" : s.startsWith("<?", i) ? "?>" : ">";
				int end = s.indexOf(close, i);
				if (end < 0) throw new Exception("Unclosed markup at " + i);
				i = end + close.length();
			} else {
				int end = s.indexOf('>', i);
				if (end < 0) throw new Exception("Unclosed tag at " + i);
				// Pending text is flushed before every start or end tag, so the handler sees it
				// between the right element calls.
				flush(doc, text);
				String tag = s.substring(i + 1, end).trim();
				i = end + 1;
				if (tag.startsWith("/")) {
					doc.endElement(tag.substring(1).trim());
					continue;
				}
				boolean empty = tag.endsWith("/");
				if (empty) tag = tag.substring(0, tag.length() - 1).trim();
				int sp = 0;
				while (sp < tag.length() && !Character.isWhitespace(tag.charAt(sp))) sp++;
				String name = tag.substring(0, sp);
				doc.startElement(name, attributes(tag.substring(sp)));
				if (empty) doc.endElement(name);
			}
		}
		flush(doc, text);
		doc.endDocument();
	}

	static void flush(DocHandler doc, StringBuilder text) throws Exception {
		// The whole buffer is passed untrimmed, but only when it holds something other than white
		// space. The buffer is always emptied.
		if (text.toString().trim().length() > 0) doc.text(text.toString());
		text.setLength(0);
	}

	static Hashtable attributes(String s) throws Exception {
		Hashtable h = new Hashtable();
		int i = 0;
		while (true) {
			int eq = s.indexOf('=', i);
			if (eq < 0) return h;
			// A key is everything between the end of the previous value and the next '=', trimmed,
			// so for " a='1' b=\"2\"" the keys are "a" and "b".
			String key = s.substring(i, eq).trim();
			int q = eq + 1;
			while (q < s.length() && Character.isWhitespace(s.charAt(q))) q++;
			if (q >= s.length() || (s.charAt(q) != '"' && s.charAt(q) != '\'')) throw new Exception("Unquoted attribute " + key);
			// The value ends at the next quote of the same kind it opened with, so a double-quoted
			// value may contain single quotes.
			int end = s.indexOf(s.charAt(q), q + 1);
			if (end < 0) throw new Exception("Unclosed attribute " + key);
			h.put(key, decode(s.substring(q + 1, end)));
			i = end + 1;
		}
	}

	/** decodes &lt; &gt; &amp; &quot; &apos; and numeric references; an unknown or unclosed entity stays as it is */
	static String decode(String s) {
		StringBuilder sb = new StringBuilder();
		int i = 0;
		while (i < s.length()) {
			int amp = s.indexOf('&', i);
			int semi = amp < 0 ? -1 : s.indexOf(';', amp);
			if (amp < 0 || semi < 0) {
				sb.append(s, i, s.length());
				break;
			}
			sb.append(s, i, amp);
			String e = s.substring(amp + 1, semi);
			String v = e.equals("lt") ? "<" : e.equals("gt") ? ">" : e.equals("amp") ? "&" : e.equals("quot") ? "\"" : e.equals("apos") ? "'" : null;
			try {
				// Numeric references are parsed in base 16 after "#x" and in base 10 after "#", so
				// "&#65;" gives "A". A bad number or an out-of-range code point throws
				// IllegalArgumentException, and the entity is then kept as written.
				if (e.startsWith("#x") || e.startsWith("#X")) v = new String(Character.toChars(Integer.parseInt(e.substring(2), 16)));
				else if (e.startsWith("#")) v = new String(Character.toChars(Integer.parseInt(e.substring(1))));
			} catch (IllegalArgumentException ex) {
				v = null;
			}
			if (v == null) {
				sb.append('&');
				// Only the '&' is consumed here, so for "&foo; b" the next pass copies "foo; b"
				// unchanged.
				i = amp + 1;
			} else {
				sb.append(v);
				i = semi + 1;
			}
		}
		return sb.toString();
	}
}
