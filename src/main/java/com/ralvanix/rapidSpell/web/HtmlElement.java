package com.ralvanix.rapidSpell.web;

import java.util.Enumeration;
import java.util.Hashtable;

/**
 * Base class for Html GUI components
 */
abstract class HtmlElement {
	
	/** the html attributes */
	public Hashtable attributes = new Hashtable();
	/** the css styles */
	public Hashtable style = new Hashtable();
	
	public String name;
	public String id;
	public boolean visible = true;
	

	
	/**
	 * Returns the html attributes as a string suitable for
	 * insertion into an html tag.
	 * @return String 
	 */
	protected String getAttributesString(){
		// Keys come out in Hashtable order, which is not insertion order, so attribute order in
		// the tag is not fixed.
		String attString = "";
		Enumeration keys = this.attributes.keys();
		while(keys.hasMoreElements()){
			String key = (String)keys.nextElement();
			String keyvalue = (String)this.attributes.get(key);
			// Values are inserted as they are, with no escaping, and each pair gets a space on
			// both sides.
			attString = attString + " " + key + "=\"" + keyvalue + "\" ";
		}
		return attString;
	}
	
	/**
	 * Returns the style attributes as a string suitable for
	 * insertion into an html tag.
	 * @return String 
	 */
	protected String getStyleString(){
		String attString = "";
		Enumeration keys = this.style.keys();
		while(keys.hasMoreElements()){
			String key = (String)keys.nextElement();
			String keyvalue = (String)this.style.get(key);
			attString = attString + " " + key + ":" + keyvalue + ";";
		}
		// An empty style table yields an empty string, not an empty style attribute.
		if(attString.length() > 0){
			attString = "style=\"" + attString + "\"";
		}
		return attString;
	}
}
