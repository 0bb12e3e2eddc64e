package com.ralvanix.rapidSpell.web;

import jakarta.servlet.jsp.PageContext;

/**
 * The script and stylesheet includes the controls write into the page, each with its tags.
 */
class JSProv {

	/** inline.js does the page-load work, so no further script is needed */
	static String rsw_includes = "";
	/**
	 * Empty like rsw_includes, so writing it adds nothing to the page.
	 */
	static String rsw_TB_includes = "";

	/**
	 * Without a page context no context path is added, so a prefix starting with "/" resolves from
	 * the host root.
	 */
	static String rsw_INLINE_includes(ClientFilesLocation location) {
		return "<script type='text/javascript' src='" + Globals.resourceURL("inline.js", location) + "'></script>";
	}

	/**
	 * Same tag, but the URL gets the context path when the prefix starts with "/".
	 */
	static String rsw_INLINE_includes(PageContext page, ClientFilesLocation location) {
		return "<script type='text/javascript' src='" + Globals.resourceURL(page, "inline.js", location) + "'></script>";
	}

	static String rsw_CSS_includes(ClientFilesLocation location) {
		return "<link rel='stylesheet' type='text/css' href='" + Globals.resourceURL("inline.css", location) + "'/>";
	}

	static String rsw_CSS_includes(PageContext page, ClientFilesLocation location) {
		return "<link rel='stylesheet' type='text/css' href='" + Globals.resourceURL(page, "inline.css", location) + "'/>";
	}
}
