package com.ralvanix.rapidSpell.web;

import com.ralvanix.rapidSpell.BadWord;
import com.ralvanix.rapidSpell.CultureText;
import com.ralvanix.rapidSpell.ICheckerEngine;
import com.ralvanix.rapidSpell.LanguageType;
import com.ralvanix.rapidSpell.RapidSpellChecker;
import com.ralvanix.rapidSpell.UserDictionary;

import java.io.File;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.io.Writer;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Vector;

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
		// An absolute path counts as a file system path when its parent directory exists, even if
		// the file itself is not there yet, so a new user dictionary file can be named directly.
		if (f.exists() || (f.isAbsolute() && f.getParentFile() != null && f.getParentFile().isDirectory())) {
			return path;
		}
		// getRealPath returns null when the container cannot map the path to the file system.
		String real = context.getRealPath(path);
		// a file not made yet: through its directory's real path
		if (real == null && f.getParent() != null) real = new File(makeRealPath(context, f.getParent()), f.getName()).getPath();
		return real != null ? real : path;
	}

	/** the lock-down directories set in the context init parameter, as file system paths; none when unset */
	static String[] readUserDictionaryLockDownDirs(ServletContext context) {
		String v = context.getInitParameter(LOCK_DOWN_DIRS_PARAM);
		if (v == null || v.trim().length() == 0) return new String[0];
		// Spaces around separators are dropped, so " a ; b,c " gives "a", "b" and "c".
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
				// The separator is appended so that "/x/dict" does not match
				// "/x/dictionary/u.txt". Both sides are canonical, so ".." and links are resolved
				// first. Only files below a directory pass, never the directory itself.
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
		// The container decoded the bytes with the assumed encoding. Taking the bytes back and
		// reading them as UTF-8 recovers UTF-8 input: "é" posted as two UTF-8 bytes and read as
		// ISO-8859-1 arrives as two characters, and comes out here as "é" again.
		return new String(v.getBytes(encoding), "UTF8");
	}

	/**
	 * Adds a word to the user dictionary file (a web application or file system path).
	 * @param lockDown the file must lie in one of the lock-down directories
	 * @param keepEngineDictionary add to the engine's user dictionary when it has one, not to the file
	 */
	static void addWord(ServletContext context, String word, boolean lockDown, String userDictionaryFile, boolean keepEngineDictionary, ICheckerEngine engine) throws Exception {
		// When the engine's own user dictionary is kept, the file is neither required nor checked
		// against the lock-down directories.
		if (!keepEngineDictionary || engine.getUserDictionary() == null) {
			if (userDictionaryFile == null || userDictionaryFile.length() == 0) {
				throw new Exception("A user dictionary file was not specified in the UserDictionaryFile property.");
			}
			File uFile = new File(makeRealPath(context, userDictionaryFile));
			if (lockDown && !isUserDictionaryFileAllowed(uFile, readUserDictionaryLockDownDirs(context), context)) {
				throw new Exception("The user dictionary file is not in a directory set in " + LOCK_DOWN_DIRS_PARAM + ".");
			}
			// The engine's user dictionary is replaced by one on the file before the word is
			// added.
			engine.setUserDictionary(new UserDictionary(uFile));
		}
		engine.addWord(word);
	}

	K licenseCheck = new K();
	String _licenseKey = "";
	Vector altLicKeys = new Vector();
	boolean developerMode = false;
	boolean sslFriendly = false;
	UserDictionary userDictionary = null;

	/** Use this to set your license key. Once a valid license key has been set the dialog is enabled. */
	public void setLicenseKey(String value) {
		_licenseKey = value;
		addLicenseKey(value);
	}

	/** Allows you to set multiple license keys (live, staging, development). */
	public void addLicenseKey(String value) {
		altLicKeys.add(value);
	}

	public void setSSLFriendly(boolean value) {
		sslFriendly = value;
	}

	/** A user dictionary for the dialog's engine, e.g. a {@link CookieUserDictionary}; used when valid. */
	public void setUserDictionary(UserDictionary value) {
		userDictionary = value;
	}

	/**
	 * Writes the dialog (the body of the t=d page) for the request, or the not-licensed message
	 * when no license key passes.
	 */
	public void writeHtml(Writer output, ServletContext context, HttpServletRequest request) throws Exception {
		boolean licenseValid = false;
		int triedKey = -1;
		// With no key set, the empty key is tried and stays in the list. If it passes, the bean
		// runs in developer mode.
		if (altLicKeys.isEmpty()) {
			altLicKeys.add("");
		}
		//try each key until one is valid
		while (!licenseValid && altLicKeys.size() > ++triedKey) {
			String keyToTry = altLicKeys.get(triedKey).toString();
			if (licenseCheck.cLic(request, keyToTry)) {
				if (keyToTry.equals("")) {
					developerMode = true;
				}
				licenseValid = true;
			}
		}
		if (licenseValid) {
			renderDialog(output, context, request);
		} else {
			// The message holds a literal backslash-r-backslash-n so that it is an escape inside
			// the JavaScript alert string. The div copy gets real line breaks from the replace.
			String mesg = "\\r\\nSorry, RapidSpell Web is either not licensed to run on this server or it is not licensed to run on this web site.\\r\\n"
					+ "This server name:" + request.getServerName();
			output.write("<div id='errorContent'>" + RapidSpellWInlineHelperBean.replace(mesg, "\\r\\n", "\r\n") + "</div>");
			output.write("<script>alert('" + mesg + "');</script>");
		}
	}

	/** the names of the fields the dialog posts itself; every other request parameter is posted back as it came */
	static final List DIALOG_FIELDS = Arrays.asList(new String[] {"t", "textToCheck", "rsw_pos", "IAW", "rsw_action", "rsw_word", "suggestions"});
	/** the options: cookie, label, the request key the cookie overrides */
	static final String[] OPTIONS = {"IgnoreCapitalizedWords", "Ignore Capitalized Words", "IgnoreCapitalizedWords",
			"IgnoreWordsWithDigits", "Ignore Words With Digits", "IgnoreWordsWithDigits",
			"IgnoreURLsAndEmailAddresses", "Ignore URLs And Email Addresses", "IgnoreURLsAndEmailAddresses", "IgnoreCase", "Ignore Case", "AllowAnyCase"};

	/**
	 * The dialog behind the license check: applies the button pressed (rsw_action) to the misspelling
	 * at rsw_pos in textToCheck, then shows the next misspelling, or, at the end, hands the text to
	 * the opener's field named by textComponentName.
	 */
	void renderDialog(Writer output, ServletContext context, HttpServletRequest request) throws Exception {
		// Only the first value of each request parameter is kept.
		Map data = new HashMap();
		for (Iterator it = request.getParameterMap().entrySet().iterator(); it.hasNext();) {
			Map.Entry e = (Map.Entry) it.next();
			data.put(e.getKey(), ((String[]) e.getValue())[0]);
		}
		// In developer mode the engine gets a fixed key in place of the license key.
		ICheckerEngine engine = new RapidSpellChecker(developerMode ? "RSWEBJAVADEVMODE" : _licenseKey);
		RapidSpellWInlineHelperBean.ReadConfigValues(context, data, engine, null, userDictionary, request.getCookies(), false, 10001, false, 10001);
		int lang = LanguageType.getLanguageTypeFromString((String) data.get("GuiLanguage"));
		//a form posts its line breaks as CR LF: back to LF, as the positions were counted
		String text = data.get("textToCheck") == null ? "" : ((String) data.get("textToCheck")).replace("\r\n", "\n");
		String iaw = data.get("IAW") == null ? "" : (String) data.get("IAW");
		// An empty IAW splits into one empty string, which the loop skips.
		String[] ignored = iaw.split("\\|");
		for (int i = 0; i < ignored.length; i++) {
			if (ignored[i].length() > 0) engine.ignoreAll(ignored[i]);
		}
		// A non-numeric rsw_pos throws NumberFormatException.
		int pos = data.get("rsw_pos") == null ? 0 : Integer.parseInt((String) data.get("rsw_pos"));
		String action = data.get("rsw_action") == null ? "" : (String) data.get("rsw_action");
		engine.check(text);
		engine.setPosition(pos);
		// With no action, as on the first load or after saving options, no word is acted on;
		// checking just starts at pos.
		BadWord bw = action.length() > 0 ? engine.nextBadWord() : null;
		if (bw != null) {
			String word = bw.getWord();
			String to = data.get("rsw_word") == null ? "" : (String) data.get("rsw_word");
			// For ignore, ignoreAll and add, checking resumes after the word. "ignore" needs no
			// branch of its own.
			pos = bw.getEndPosition();
			if (action.equals("ignoreAll")) {
				iaw = iaw.length() > 0 ? iaw + "|" + word : word;
				engine.ignoreAll(word);
			} else if (action.equals("add")) {
				engine.addWord(word);
			} else if (action.equals("change") || action.equals("changeAll")) {
				//the duplicate word goes with the space before it
				int start = bw.getStartPosition();
				// For a duplicate word the Change To field is rendered empty, so Change deletes
				// the word together with the space before it. In "the the cat", the second "the"
				// at 4..7 becomes start 3, and the text becomes "the cat".
				if (to.length() == 0 && start > 0 && Character.isWhitespace(text.charAt(start - 1))) start--;
				Vector later = new Vector();
				BadWord b;
				// The later matches are all collected before any text changes, so their positions
				// refer to the unchanged text.
				while (action.equals("changeAll") && (b = engine.nextBadWord()) != null) {
					if (b.getWord().equals(word)) later.add(b);
				}
				// Replacing from the last match back keeps the positions of the earlier matches
				// valid.
				for (int i = later.size() - 1; i >= 0; i--) {
					b = (BadWord) later.get(i);
					text = text.substring(0, b.getStartPosition()) + to + text.substring(b.getEndPosition());
				}
				// The current word lies before every collected match, so it is replaced last.
				text = text.substring(0, start) + to + text.substring(bw.getEndPosition());
				pos = start + to.length();
			}
			// The text changed, so it is checked again before the position is used.
			engine.check(text);
			engine.setPosition(pos);
		}
		// Finish skips any remaining misspellings and writes the text back as it stands.
		bw = action.equals("finish") ? null : engine.nextBadWord();

		if (bw == null) {
			if (!action.equals("finish")) {
				output.write("<p>" + CultureText.get("The spelling check is complete.", lang) + "</p>\n");
			}
			String name = data.get("textComponentName") == null ? "" : (String) data.get("textComponentName");
			// js() also escapes "</", so the text cannot end the script element early.
			output.write("<script type=\"text/javascript\">var rsw_f = opener.document.getElementsByName(\"" + js(name) + "\")[0];"
					+ "if (rsw_f) rsw_f.value = \"" + js(text) + "\";</script>\n");
			return;
		}

		boolean enableOptions = data.get("EnableOptions") == null || !data.get("EnableOptions").toString().toLowerCase().equals("false");
		output.write("<form id=\"rsw_form\" method=\"post\" action=\"" + esc(request.getRequestURI()) + "\">\n"
				+ "<input type=\"hidden\" name=\"t\" value=\"d\"/><input type=\"hidden\" name=\"rsw_action\" value=\"\"/>\n");
		// Every other posted parameter goes back as a hidden field, so the settings survive each
		// post of the dialog.
		for (Iterator it = data.entrySet().iterator(); it.hasNext();) {
			Map.Entry e = (Map.Entry) it.next();
			if (!DIALOG_FIELDS.contains(e.getKey())) hidden(output, (String) e.getKey(), (String) e.getValue());
		}
		hidden(output, "textToCheck", text);
		// rsw_pos is the start of the shown word, so on the next post nextBadWord finds this same
		// word again.
		hidden(output, "rsw_pos", String.valueOf(bw.getStartPosition()));
		hidden(output, "IAW", iaw);
		output.write("<div id=\"rsw_documentTextPanel\" style=\"height:8em;overflow:auto;white-space:pre-wrap;padding:4px;\">"
				+ esc(text.substring(0, bw.getStartPosition())) + "<span id=\"rsw_currentWord\" style=\"color:red;font-weight:bold;\">"
				+ esc(bw.getWord()) + "</span>" + esc(text.substring(bw.getEndPosition())) + "</div>\n");

		// A duplicate offers no Ignore All, Add or Change All, and an empty Change To.
		boolean duplicate = bw.getReason() == BadWord.REASON_DUPLICATE;
		Vector suggs = engine.findSuggestions();
		Label label = new Label();
		label.text = CultureText.get("Change To:", lang);
		label.renderControl(output);
		output.write("<br/><input type=\"text\" id=\"rsw_word\" name=\"rsw_word\" value=\"" + (duplicate ? "" : esc(bw.getWord())) + "\"/><br/>\n");
		label.text = CultureText.get("Suggestions:", lang);
		label.renderControl(output);
		output.write("<br/><select id=\"suggestions\" name=\"suggestions\" size=\"6\" style=\"width:14em;height:auto;\""
				+ " onchange=\"document.getElementById('rsw_word').value=this.value;\" ondblclick=\"rsw_post('change');\">\n");
		for (int i = 0; i < suggs.size(); i++) {
			output.write("<option value=\"" + esc(suggs.get(i).toString()) + "\">" + esc(suggs.get(i).toString()) + "</option>\n");
		}
		if (suggs.isEmpty()) output.write("<option value=\"\">" + CultureText.get("No Suggestions.", lang) + "</option>\n");
		output.write("</select><br/>\n");

		UserDictionary ud = engine.getUserDictionary();
		button(output, "ignore", "Ignore", lang);
		if (!duplicate) button(output, "ignoreAll", "Ignore All", lang);
		if (!duplicate && ud != null && ud.isValid()) button(output, "add", "Add", lang);
		button(output, "change", "Change", lang);
		if (!duplicate) button(output, "changeAll", "Change All", lang);
		button(output, "finish", "Finish", lang);
		output.write("</form>\n");

		if (enableOptions) {
			RSButton options = new RSButton("button");
			options.id = "rsw_options";
			options.value = CultureText.get("Options", lang);
			options.attributes.put("onclick", "rsw_showOptions('block');");
			options.renderControl(output);
			output.write("<div id=\"rsw_optionsDialog_Backing\"></div>\n<div id=\"rsw_optionsDialog\">\n<div id=\"rsw_optionsHeader\" style=\"height:auto;\">"
					+ CultureText.get("Options", lang) + "</div>\n");
			// OPTIONS is read in triples: cookie name, label, request key.
			for (int i = 0; i < OPTIONS.length; i += 3) {
				String cv = RapidSpellWInlineHelperBean.cookieValue(request.getCookies(), OPTIONS[i]);
				String p = (String) data.get(OPTIONS[i + 2]);
				// A cookie wins over the request parameter. With neither set, only
				// IgnoreURLsAndEmailAddresses is on.
				boolean on = cv != null ? cv.equals("true") : p != null ? p.toLowerCase().equals("true") : OPTIONS[i].equals("IgnoreURLsAndEmailAddresses");
				output.write("<label><input type=\"checkbox\" id=\"rsw_" + OPTIONS[i] + "\"" + (on ? " checked=\"checked\"" : "") + "/>"
						+ CultureText.get(OPTIONS[i + 1], lang) + "</label>\n");
			}
			output.write("<input type=\"button\" value=\"OK\" onclick=\"rsw_saveOptions();\"/>"
					+ "<input type=\"button\" value=\"" + CultureText.get("Cancel", lang) + "\" onclick=\"rsw_showOptions('none');\"/>\n</div>\n");
		}
		output.write("<script type=\"text/javascript\">\n"
				+ "function rsw_post(a){var f=document.getElementById('rsw_form');f.rsw_action.value=a;f.submit();}\n"
				+ "function rsw_showOptions(d){document.getElementById('rsw_optionsDialog').style.display=d;"
				+ "document.getElementById('rsw_optionsDialog_Backing').style.display=d;}\n"
				+ "function rsw_saveOptions(){var o=['IgnoreCapitalizedWords','IgnoreWordsWithDigits','IgnoreURLsAndEmailAddresses','IgnoreCase'];"
				+ "for(var i=0;i<o.length;i++){document.cookie=o[i]+'='+document.getElementById('rsw_'+o[i]).checked+';path=/;max-age=31536000';}"
				+ "rsw_showOptions('none');rsw_post('');}\n"
				+ "</script>\n");
	}

	void button(Writer output, String action, String caption, int lang) throws IOException {
		RSButton b = new RSButton("button");
		b.id = "rsw_" + action;
		b.value = CultureText.get(caption, lang);
		b.attributes.put("onclick", "rsw_post('" + action + "');");
		b.renderControl(output);
	}

	static void hidden(Writer output, String name, String value) throws IOException {
		output.write("<input type=\"hidden\" name=\"" + esc(name) + "\" value=\"" + esc(value) + "\"/>\n");
	}

	static String esc(String s) {
		// Single quotes are not escaped, so the result belongs only in text or in double-quoted
		// attribute values.
		return s == null ? "" : s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
	}

	/** the text as the inside of a JavaScript string literal */
	static String js(String s) {
		// The backslash is escaped first, so the backslashes added by the later replaces are not
		// doubled.
		return s.replace("\\", "\\\\").replace("\"", "\\\"").replace("\r", "\\r").replace("\n", "\\n").replace("</", "<\\/");
	}
}
