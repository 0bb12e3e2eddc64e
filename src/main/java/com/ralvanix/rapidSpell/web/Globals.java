package com.ralvanix.rapidSpell.web;

import jakarta.servlet.jsp.PageContext;

/**
 * Settings shared by all controls.
 */
public class Globals {

	/**
	 * The URL prefix of the client files; a file's name is appended to it. By default
	 * ControlServlet (mapped to *.rapidspellweb) serves them with t=r. A prefix starting
	 * with "/" is taken as relative to the web application's root.
	 */
	public static String clientFilesLocation = "r.rapidspellweb?t=r&n=";

	public static String resourceURL(String name, ClientFilesLocation location) {
		// The location argument is not used; the URL is the prefix plus the name, e.g.
		// "r.rapidspellweb?t=r&n=inline.js". The name is not encoded.
		return clientFilesLocation + name;
	}

	public static String resourceURL(PageContext page, String name, ClientFilesLocation location) {
		// Only a prefix starting with "/" gets the context path in front; any other prefix stays
		// relative to the page.
		if (clientFilesLocation.startsWith("/")) {
			return ((jakarta.servlet.http.HttpServletRequest) page.getRequest()).getContextPath() + resourceURL(name, location);
		}
		return resourceURL(name, location);
	}
}
