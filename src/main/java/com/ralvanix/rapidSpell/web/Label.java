package com.ralvanix.rapidSpell.web;

import java.io.IOException;
import java.io.Writer;

/**
 * Represents a span tag
 */
public class Label extends HtmlElement {
	
	/**
	 * Starts empty so an unset label renders an empty span rather than "null".
	 */
	public String text = "";
	public Label(){}

	/**
	 * Renders the control as a html fragment into the given
	 * Writer
	 * @param out the Writer to render the output to.
	 * @throws IOException
	 */
	public void renderControl(Writer out) throws IOException {
		// Text and the two strings are written as they are, so text must already be valid html.
		out.write("<span " + this.getStyleString() + " " + this.getAttributesString() + " >"+this.text+"</span>\n");
	}
	
}
