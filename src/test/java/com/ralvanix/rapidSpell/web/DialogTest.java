/*
 * Tests the web spell-check dialog requested with t=d. Going through ControlServlet yields the
 * not-licensed page. The other tests reach the dialog directly through
 * RapidSpellWebBean.renderDialog, or through an AJAXRequestHandler whose bean's writeHtml is
 * overridden to call it. press imitates a browser post: it scrapes the rendered hidden fields,
 * unescapes them and renders again with an action and a change-to word. A chain of press calls
 * therefore walks a whole check, with the state carried only in those fields. current pulls out
 * the highlighted word so each step can be checked.
 */
package com.ralvanix.rapidSpell.web;

import static org.junit.jupiter.api.Assertions.*;

import jakarta.servlet.http.Cookie;
import java.io.StringWriter;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import org.junit.jupiter.api.Test;
import org.springframework.mock.web.*;

/** The dialog (t=d): the not-licensed page, then, behind the licence check, RapidSpellWebBean's rendering. */
class DialogTest {
	/**
	 * The mock context is shared by the requests within one test.
	 */
	MockServletContext ctx = new MockServletContext();

	@Test
	void dialogAnswersNotLicensed() throws Exception {
		ControlServlet servlet = new ControlServlet();
		// init must run before service so the servlet has its config.
		servlet.init(new MockServletConfig(ctx));
		MockHttpServletRequest req = new MockHttpServletRequest(ctx, "GET", "/a.rapidspellweb");
		// The server name is echoed in the not-licensed message checked below.
		req.setServerName("testhost");
		req.addParameter("t", "d");
		req.addParameter("textToCheck", "helo");
		MockHttpServletResponse resp = new MockHttpServletResponse();
		servlet.service(req, resp);
		String page = resp.getContentAsString();
		// The page keeps the dialog's shell, with its options backing and its link to the parent
		// frame, but has no document text panel.
		assertTrue(page.contains("#rsw_optionsDialog_Backing") && page.contains("opener = parent;"), page);
		// The message lines end in CR LF, while the markup around them uses LF.
		assertTrue(page.contains("<body><div>\n<div id='errorContent'>\r\nSorry, RapidSpell Web is either not licensed to run on this server"
				+ " or it is not licensed to run on this web site.\r\nThis server name:testhost</div>"), page);
		assertFalse(page.contains("rsw_documentTextPanel\""), page);
	}

	@Test
	void errorPageKeepsTheMessageInItsMarkupAndScript() throws Exception {
		AJAXRequestHandler handler = new AJAXRequestHandler("d");
		// This subclass renders the dialog itself, so the handler's request is served without the
		// licence step.
		handler.rswb = new RapidSpellWebBean() {
			@Override
			public void writeHtml(java.io.Writer output, jakarta.servlet.ServletContext context, jakarta.servlet.http.HttpServletRequest request) throws Exception {
				renderDialog(output, context, request); // the dialog behind the licence check
			}
		};
		MockHttpServletRequest req = new MockHttpServletRequest(ctx, "GET", "/a.rapidspellweb");
		req.addParameter("t", "d");
		req.addParameter("textToCheck", "helo");
		// A dictionary path that does not exist makes rendering fail, producing the error page
		// parsed below.
		req.addParameter("DictFile", "/WEB-INF/none.dict");
		MockHttpServletResponse resp = new MockHttpServletResponse();
		handler.handle(req, resp, ctx);
		String page = resp.getContentAsString();
		// the message in the div is text, in the script one string literal on one line
		Matcher m = Pattern.compile("<div id='errorContent'>([^<]*)</div>\n<script>alert\\(\"([^\r\n]*)\"\\);parent\\._rsCallBack\\(\"\", 0\\);</script>").matcher(page);
		// Escaped backslashes are removed first and then escaped quotes. Any quote left means the
		// literal would end early. For example, a\"b reduces to ab and passes, but a"b keeps its
		// quote and fails.
		assertTrue(m.find() && !m.group(2).replace("\\\\", "").replace("\\\"", "").contains("\""), page);
		assertTrue(m.group(1).contains("Could not load the dictionary /WEB-INF/none.dict") && m.group(2).contains("Could not load the dictionary /WEB-INF/none.dict"), page);
	}

	/** renders the dialog for a request with the given parameters (name, value, …) */
	String render(Cookie[] cookies, String... params) throws Exception {
		MockHttpServletRequest req = new MockHttpServletRequest(ctx, "POST", "/app/a.rapidspellweb");
		// Parameters are name, value pairs; an odd count leaves the last name without a value and
		// throws.
		for (int i = 0; i < params.length; i += 2) req.addParameter(params[i], params[i + 1]);
		if (cookies != null) req.setCookies(cookies);
		StringWriter out = new StringWriter();
		new RapidSpellWebBean().renderDialog(out, ctx, req);
		return out.toString();
	}

	/** the request the button posts: the page's hidden fields (line breaks as CR LF, as a browser posts them), rsw_action and the change-to box */
	String press(String page, String action, String changeTo) throws Exception {
		// A field is carried only if it is rendered as type, name and value in that order with
		// double quotes.
		Matcher m = Pattern.compile("<input type=\"hidden\" name=\"([^\"]*)\" value=\"([^\"]*)\"/>").matcher(page);
		java.util.List<String> params = new java.util.ArrayList<>();
		while (m.find()) {
			// The page's own rsw_action is dropped so that only the pressed action is posted.
			if (m.group(1).equals("rsw_action")) continue;
			params.add(m.group(1));
			// &amp; is decoded last so that "&amp;lt;" becomes "&lt;" and not "<". Line feeds
			// become CR LF, as a browser sends them.
			params.add(m.group(2).replace("&quot;", "\"").replace("&lt;", "<").replace("&gt;", ">").replace("&amp;", "&").replace("\n", "\r\n"));
		}
		// The pressed action and the change-to box are appended after the hidden fields.
		params.addAll(java.util.List.of("rsw_action", action, "rsw_word", changeTo));
		return render(null, params.toArray(new String[0]));
	}

	static String current(String page) {
		Matcher m = Pattern.compile("<span id=\"rsw_currentWord\"[^>]*>([^<]*)</span>").matcher(page);
		// Null when no word is highlighted, as on the completion page.
		return m.find() ? m.group(1) : null;
	}

	@Test
	void dialogStepsThroughIgnoreChangeAndChangeAll() throws Exception {
		// The text has "Helo", "wrld" and "teh" twice; the & tests escaping in the panel and its
		// raw form in the final script.
		String page = render(null, "t", "d", "textToCheck", "Helo wrld,\nteh cat & teh dog.", "textComponentName", "body1", "GuiLanguage", "10001");
		assertTrue(page.contains("<form id=\"rsw_form\" method=\"post\" action=\"/app/a.rapidspellweb\">"), page);
		assertTrue(page.contains("<div id=\"rsw_documentTextPanel\" style=\"height:8em;overflow:auto;white-space:pre-wrap;padding:4px;\">"
				+ "<span id=\"rsw_currentWord\" style=\"color:red;font-weight:bold;\">Helo</span> wrld,\nteh cat &amp; teh dog.</div>"), page);
		assertTrue(page.contains("<input type=\"text\" id=\"rsw_word\" name=\"rsw_word\" value=\"Helo\"/>"), page);
		assertTrue(page.contains("<option value=\"Hello\">Hello</option>"), page);
		assertTrue(page.contains(">Change To:</span>") && page.contains(">Suggestions:</span>"), page);
		for (String b : new String[] {"ignore", "ignoreAll", "change", "changeAll", "finish"})
			assertTrue(page.contains("id=\"rsw_" + b + "\" name=\"rsw_" + b + "\""), b);
		// Without a user dictionary, no Add button is rendered.
		assertFalse(page.contains("id=\"rsw_add\""), "Add needs a valid user dictionary");
		assertTrue(page.contains("<input type=\"hidden\" name=\"textComponentName\" value=\"body1\"/>"), page);
		// The check starts at position 0 and carries the position in this field.
		assertTrue(page.contains("<input type=\"hidden\" name=\"rsw_pos\" value=\"0\"/>"), page);

		// Ignoring "Helo" moves to "wrld", which is offered "world".
		page = press(page, "ignore", "Helo");
		assertEquals("wrld", current(page));
		assertTrue(page.contains("<option value=\"world\">world</option>"), page);
		page = press(page, "change", "world");
		assertEquals("teh", current(page));
		// The panel shows the change already applied before the next bad word.
		assertTrue(page.contains(">Helo world,\n<span id=\"rsw_currentWord\""), page);
		// Change All replaces both "teh", which ends the check.
		page = press(page, "changeAll", "the");
		assertTrue(page.startsWith("<p>The spelling check is complete.</p>"), page);
		// The result is written into the opener's field named body1. The posted CR LF comes back
		// as the \n escape, and the & is unescaped inside the script string.
		assertTrue(page.contains("opener.document.getElementsByName(\"body1\")[0];if (rsw_f) rsw_f.value = \"Helo world,\\nthe cat & the dog.\";"), page);
	}

	@Test
	void ignoreAllAddAndFinish() throws Exception {
		// A fresh temporary file backs the user dictionary, so its content after rendering shows
		// exactly what was added.
		java.nio.file.Path ud = java.nio.file.Files.createTempFile("ud", ".txt");
		RapidSpellWebBean bean = new RapidSpellWebBean();
		bean.setUserDictionary(new com.ralvanix.rapidSpell.UserDictionary(ud.toFile()));
		MockHttpServletRequest req = new MockHttpServletRequest(ctx);
		req.addParameter("textToCheck", "zork qwx zork");
		// Add with no position posted acts on the first bad word, "zork". The word is written with
		// the platform line separator, and the check moves on to "qwx".
		req.addParameter("rsw_action", "add");
		StringWriter out = new StringWriter();
		bean.renderDialog(out, ctx, req);
		assertEquals("zork" + System.lineSeparator(), java.nio.file.Files.readString(ud));
		assertEquals("qwx", current(out.toString()));
		assertTrue(out.toString().contains("id=\"rsw_add\""), out.toString());

		// Ignore All on the first "zork" stores it in the IAW hidden field, so the check moves to
		// "qwx".
		String page = press(render(null, "textToCheck", "zork qwx zork"), "ignoreAll", "");
		assertTrue(page.contains("<input type=\"hidden\" name=\"IAW\" value=\"zork\"/>"), page);
		assertEquals("qwx", current(page));
		// Ignoring "qwx" ends the check, since the remaining "zork" is listed in IAW.
		page = press(page, "ignore", "");
		assertTrue(page.startsWith("<p>The spelling check is complete."), page);
		// Finish ends at once with a script that writes back the unchanged text.
		page = press(render(null, "textToCheck", "zork qwx"), "finish", "");
		assertTrue(page.startsWith("<script") && page.contains("rsw_f.value = \"zork qwx\";"), page);
	}

	@Test
	void optionsCookiesUnlessOptionsDisabled() throws Exception {
		String text = "Helo wrld";
		String page = render(null, "textToCheck", text);
		// By default ignoring capitalised words is off and ignoring URLs and e-mail addresses is
		// on.
		assertTrue(page.contains("<label><input type=\"checkbox\" id=\"rsw_IgnoreCapitalizedWords\"/>"), page);
		assertTrue(page.contains("<label><input type=\"checkbox\" id=\"rsw_IgnoreURLsAndEmailAddresses\" checked=\"checked\"/>"), page);
		// Each option is stored as a cookie on path / for 31536000 seconds, which is 365 × 86400,
		// one year.
		assertTrue(page.contains("document.cookie=o[i]+'='+document.getElementById('rsw_'+o[i]).checked+';path=/;max-age=31536000';"), page);
		assertTrue(page.contains("id=\"rsw_options\"") && page.contains("<div id=\"rsw_optionsDialog_Backing\"></div>"), page);

		// The cookie switches on ignoring capitalised words, so "Helo" is skipped and "wrld"
		// becomes the first bad word.
		Cookie[] caps = {new Cookie("IgnoreCapitalizedWords", "true")};
		page = render(caps, "textToCheck", text);
		assertEquals("wrld", current(page));
		assertTrue(page.contains("<label><input type=\"checkbox\" id=\"rsw_IgnoreCapitalizedWords\" checked=\"checked\"/>"), page);

		// EnableOptions false makes the dialog ignore the cookie, so "Helo" is flagged again and
		// no options controls are rendered.
		page = render(caps, "textToCheck", text, "EnableOptions", "false");
		assertEquals("Helo", current(page));
		assertFalse(page.contains("id=\"rsw_optionsDialog\"") || page.contains("id=\"rsw_options\""), page);
	}
}
