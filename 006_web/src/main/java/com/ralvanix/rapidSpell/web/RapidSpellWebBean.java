package com.ralvanix.rapidSpell.web;

import com.ralvanix.rapidSpell.ICheckerEngine;
import com.ralvanix.rapidSpell.UserDictionary;

import java.io.File;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.io.Writer;

import jakarta.servlet.ServletContext;
import jakarta.servlet.ServletRequest;
import jakarta.servlet.http.HttpServletRequest;

/**
 * The spell check dialog bean (ControlServlet t=d), and the user dictionary and request helpers
 * the inline beans and the JSON services share.
 */
public class RapidSpellWebBean extends Control {

	/** context init parameter: the directories user dictionary files may be in, separated by ";" or "," */
	static final String LOCK_DOWN_DIRS_PARAM = "RapidSpellUserDictionaryLockDownDirs";

	/**
	 * Turns a web application path (e.g. "/WEB-INF/user.txt") into a file system path. A path
	 * whose file or directory already exists on the file system is returned unchanged.
	 */
	static String makeRealPath(ServletContext context, String path) {
		File f = new File(path);
		if (f.exists() || (f.isAbsolute() && f.getParentFile() != null && f.getParentFile().isDirectory())) {
			return path;
		}
		String real = context.getRealPath(path);
		return real != null ? real : path;
	}

	/** the lock-down directories set in the context init parameter, as file system paths; none when unset */
	static String[] readUserDictionaryLockDownDirs(ServletContext context) {
		String v = context.getInitParameter(LOCK_DOWN_DIRS_PARAM);
		if (v == null || v.trim().length() == 0) return new String[0];
		String[] dirs = v.trim().split("\\s*[;,]\\s*");
		for (int i = 0; i < dirs.length; i++) {
			dirs[i] = makeRealPath(context, dirs[i]);
		}
		return dirs;
	}

	/** true only if the file lies inside one of the lock-down directories */
	static boolean isUserDictionaryFileAllowed(File file, String[] lockDownDirs, ServletContext context) {
		try {
			String path = file.getCanonicalPath();
			for (int i = 0; i < lockDownDirs.length; i++) {
				if (path.startsWith(new File(lockDownDirs[i]).getCanonicalPath() + File.separator)) return true;
			}
		} catch (IOException e) {
			// a path that cannot be resolved is not allowed
		}
		return false;
	}

	/** the request parameter re-read as UTF-8 from the bytes of the assumed encoding, or null */
	static String getRequestParameter(String name, ServletRequest request, String encoding) throws UnsupportedEncodingException {
		String v = request.getParameter(name);
		if (v == null) return null;
		return new String(v.getBytes(encoding), "UTF8");
	}

	/**
	 * Adds a word to the user dictionary file (a web application or file system path).
	 * @param lockDown the file must lie in one of the lock-down directories
	 * @param keepEngineDictionary add to the engine's user dictionary when it has one, not to the file
	 */
	static void addWord(ServletContext context, String word, boolean lockDown, String userDictionaryFile, boolean keepEngineDictionary, ICheckerEngine engine) throws Exception {
		if (!keepEngineDictionary || engine.getUserDictionary() == null) {
			if (userDictionaryFile == null || userDictionaryFile.length() == 0) {
				throw new Exception("A user dictionary file was not specified in the UserDictionaryFile property.");
			}
			File uFile = new File(makeRealPath(context, userDictionaryFile));
			if (lockDown && !isUserDictionaryFileAllowed(uFile, readUserDictionaryLockDownDirs(context), context)) {
				throw new Exception("The user dictionary file is not in a directory set in " + LOCK_DOWN_DIRS_PARAM + ".");
			}
			engine.setUserDictionary(new UserDictionary(uFile));
		}
		engine.addWord(word);
	}

	// PLACEHOLDERS for the dialog (t=d): the dialog issue writes these.
	public void setLicenseKey(String value) {
	}

	public void addLicenseKey(String value) {
	}

	public void setSSLFriendly(boolean value) {
	}

	public void writeHtml(Writer output, ServletContext context, HttpServletRequest request) throws Exception {
		throw new UnsupportedOperationException("The dialog is not written yet.");
	}
}
