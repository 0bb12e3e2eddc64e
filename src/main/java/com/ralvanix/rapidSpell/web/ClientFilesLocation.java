package com.ralvanix.rapidSpell.web;

/**
 * Where the browser loads the client files (scripts, styles, blank page) from.
 */
public enum ClientFilesLocation {
	/** from Globals.clientFilesLocation (by default served by ControlServlet, t=r) */
	External
}
