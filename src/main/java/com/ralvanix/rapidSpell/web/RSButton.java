package com.ralvanix.rapidSpell.web;

import java.io.IOException;
import java.io.Writer;

/**
 * Represents an input tag of type button (or submit, reset)
 */
public class RSButton extends HtmlElement {

	/** the caption */
	public String value = "";
	/** written as the tabindex attribute when above 0 */
	public short tabIndex = 0;
	String type;

	/**
	 * @param type the html input type, e.g. "button"
	 */
	public RSButton(String type) {
		// The type is written as given; nothing checks that it is button, submit or reset.
		this.type = type;
	}

	/**
	 * Renders the control as a html fragment into the given
	 * Writer
	 * @param out the Writer to render the output to.
	 * @throws IOException
	 */
	public void renderControl(Writer out) throws IOException {
		// The name falls back to the id when null, e.g. id "b1" gives name="b1". A tabIndex of 0
		// or below writes no tabindex attribute.
		out.write("<input type=\"" + type + "\" id=\"" + id + "\" name=\"" + (name != null ? name : id) + "\" value=\"" + value + "\""
				+ (tabIndex > 0 ? " tabindex=\"" + tabIndex + "\"" : "") + " " + this.getStyleString() + " " + this.getAttributesString() + "/>\n");
	}
}
