/*
 * Tests the web layer of the spell checker against Spring's servlet mocks, with a per-test
 * temporary directory standing in for the web application root. The control servlet picks its job
 * from the "t" parameter: "a" checks text, "r" serves client files, and "CheckMulti" and "AddWord"
 * answer in JSON. The rendering tags and the helper bean are also driven directly. Without a
 * licence key, servlet and tag checks answer the not-licensed message, while bean methods called
 * directly still do the work. The cookie test chains three fresh engines, each carrying forward
 * the cookie the one before set.
 */
package com.ralvanix.rapidSpell.web;

import static org.junit.jupiter.api.Assertions.*;

import com.google.gson.Gson;
import com.ralvanix.rapidSpell.RapidSpellChecker;
import jakarta.servlet.http.Cookie;
import java.io.File;
import java.io.StringWriter;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.*;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import org.springframework.core.io.FileSystemResourceLoader;
import org.springframework.mock.web.*;

/** The web jobs, through the tags, ControlServlet and, behind the licence check, the beans. */
class WebTest {
	/**
	 * The root of the mock servlet context, so files created under it (such as WEB-INF/userdicts)
	 * resolve through getRealPath.
	 */
	@TempDir
	Path dir;

	MockServletContext context() {
		MockServletContext ctx = new MockServletContext("file:" + dir, new FileSystemResourceLoader()) {
			@Override
			public String getRealPath(String path) { // as Jetty's: null for a file that does not exist
				String real = super.getRealPath(path);
				return real != null && new File(real).exists() ? real : null;
			}
		};
		// AddWord only accepts user dictionary files under this directory; addWordJson shows a
		// file in /WEB-INF itself being refused.
		ctx.addInitParameter("RapidSpellUserDictionaryLockDownDirs", "/WEB-INF/userdicts");
		return ctx;
	}

	/**
	 * Params are name/value pairs, so an odd count throws at params[i + 1]. Each call builds a new
	 * context and servlet, so only files on disk carry state between calls. The server name
	 * "testhost" comes back in the not-licensed reply.
	 */
	MockHttpServletResponse get(String... params) throws Exception {
		MockServletContext ctx = context();
		ControlServlet servlet = new ControlServlet();
		servlet.init(new MockServletConfig(ctx));
		MockHttpServletRequest req = new MockHttpServletRequest(ctx, "POST", "/a.rapidspellweb");
		req.setServerName("testhost");
		for (int i = 0; i < params.length; i += 2) req.addParameter(params[i], params[i + 1]);
		MockHttpServletResponse resp = new MockHttpServletResponse();
		servlet.service(req, resp);
		return resp;
	}

	/**
	 * Sets the bean's context and request fields directly instead of going through the servlet, so
	 * its methods run without the licence check.
	 */
	RapidSpellWInlineHelperBean helper() {
		RapidSpellWInlineHelperBean bean = new RapidSpellWInlineHelperBean();
		bean.context = context();
		bean.request = new MockHttpServletRequest(bean.context);
		return bean;
	}

	/**
	 * Both replies add "\r\nThis server name:" and the request's host after this exact text.
	 */
	static final String NOT_LICENSED = "Sorry, RapidSpell Web is either not licensed to run on this server or it is not licensed to run on this web site.";

	@Test
	void inlineTagRendersButtonAndInitScript() throws Exception {
		MockHttpServletResponse resp = new MockHttpServletResponse();
		MockPageContext page = new MockPageContext(context(), new MockHttpServletRequest(), resp);
		RapidSpellWInline tag = new RapidSpellWInline();
		tag.setPageContext(page);
		tag.setId("rs1");
		tag.setTextComponentID("text1");
		tag.doStartTag();
		// Pushes the tag's buffered output through to the response so getContentAsString can see
		// it.
		page.getOut().flush();
		String html = resp.getContentAsString();
		assertTrue(html.contains("<script type='text/javascript' src='r.rapidspellweb?t=r&n=inline.js'></script>"), html);
		assertTrue(html.contains("<link rel='stylesheet' type='text/css' href='r.rapidspellweb?t=r&n=inline.css'/>"));
		assertTrue(html.contains("id=\"rswinline\" name=\"rswinline\" src=\"r.rapidspellweb?t=r&n=blank.html\""));
		assertTrue(html.contains("var rs1_SpellChecker = new SpellChecker('text1');"));
		// The client posts back to "a.rapidspellweb?t=a", the same path and job that get() uses
		// for checks.
		assertTrue(html.contains("rs1_SpellChecker.rapidSpellWebPage = \"a.rapidspellweb?t=a\";rs1_SpellChecker.buttonID = \"rs1_button\";"));
		assertTrue(html.contains("<input type=\"button\" id=\"rs1_button\" name=\"rs1_button\" value=\"Check Spelling\""));
		assertTrue(html.contains("onclick=\"rs1_SpellChecker.OnSpellButtonClicked()\""));
		assertTrue(html.contains("<div id=\"RS_CM_DIV\"") && html.contains("<div id='text1_D' class='oldBrowserBox'"), html);
	}

	@Test
	void checkAndHelperTagAnswerNotLicensed() throws Exception {
		String reply = get("t", "a", "textToCheck", "helo").getContentAsString();
		assertTrue(reply.startsWith("<div id='errorContent'>\r\n" + NOT_LICENSED + "\r\nThis server name:testhost</div>"), reply);

		MockHttpServletRequest req = new MockHttpServletRequest();
		req.addParameter("textToCheck", "helo");
		MockHttpServletResponse resp = new MockHttpServletResponse();
		MockPageContext page = new MockPageContext(context(), req, resp);
		RapidSpellWInlineHelper tag = new RapidSpellWInlineHelper();
		tag.setPageContext(page);
		// Any key gets the same refusal; "localhost" is the default server name of
		// MockHttpServletRequest.
		tag.setLicenseKey("ANY-KEY");
		tag.doStartTag();
		page.getOut().flush();
		assertTrue(resp.getContentAsString().contains(NOT_LICENSED + "\r\nThis server name:localhost</div>"));
	}

	@Test
	void markedTextAsIframeAndXmlReplies() throws Exception {
		// The map is copied into a HashMap because data.put below would fail on the immutable
		// Map.of.
		Map<String, String> data = new HashMap<>(Map.of("textToCheck", "we <> helo", "IgnoreXML", "false"));
		StringWriter out = new StringWriter();
		helper().WriteCheckResults(out, data);
		// Iframe form: because IgnoreXML is false, "<>" becomes "&lt;&gt;", and the markup is
		// escaped for a JavaScript string (\" and <\/span>). The trailing 1 is the error count.
		assertTrue(out.toString().startsWith("<script type=\"text/javascript\">parent._rsCallBack(\"we &lt;&gt; <span class='rs_err_hl' onmouseup=\\\"rsw_showMenu(['"), out.toString());
		assertTrue(out.toString().contains("'hello'"));
		assertTrue(out.toString().endsWith("return false;\\\">helo<\\/span>\", 1);</script>"));

		// With resp=xml, the same result comes inside r, resultContent and numberOfErrors
		// elements, without the JavaScript escaping.
		data.put("resp", "xml");
		out = new StringWriter();
		helper().WriteCheckResults(out, data);
		assertTrue(out.toString().startsWith("<r><div id='resultContent'>we &lt;&gt; <span class='rs_err_hl' onmouseup=\"rsw_showMenu(['"), out.toString());
		assertTrue(out.toString().endsWith(">helo</span></div><div id='numberOfErrors'>1</div></r>"));

		out = new StringWriter();
		helper().WriteCheckResults(out, Map.of("textToCheck", "<> helo")); // no IgnoreXML: XML not ignored, the config reader's default
		assertTrue(out.toString().startsWith("<script type=\"text/javascript\">parent._rsCallBack(\"&lt;&gt; <span class='rs_err_hl'"), out.toString());
	}

	@Test
	void xmlBodyIsRead() throws Exception {
		RapidSpellWInlineHelperBean bean = helper();
		MockHttpServletRequest req = new MockHttpServletRequest();
		// Each child element becomes one map entry. Entities are decoded, and the whitespace
		// between elements is not kept.
		req.setContent("<r>\n <resp>xml</resp>\n <textToCheck>x &lt; y &amp; z</textToCheck>\n <IAW>a|b</IAW>\n</r>".getBytes(StandardCharsets.UTF_8));
		Map m = bean.ReadRequestInfo(req);
		assertEquals(Map.of("resp", "xml", "textToCheck", "x < y & z", "IAW", "a|b"), m);
	}

	@Test
	void addWordWritesTheUserDictionaryFile() throws Exception {
		// Only the directory is created; AddWord creates user.txt itself, since readString
		// succeeds afterwards.
		Path ud = Files.createDirectories(dir.resolve("WEB-INF/userdicts")).resolve("user.txt");
		StringWriter out = new StringWriter();
		helper().AddWord("qwzx", out, Map.of("UserDictionaryFile", "/WEB-INF/userdicts/user.txt"));
		// No output is the success answer on this direct path.
		assertEquals("", out.toString());
		assertTrue(Files.readString(ud).contains("qwzx"));
	}

	@Test
	void checkMultiNotLicensedAndBadWordsAsJson() throws Exception {
		String reply = get("t", "CheckMulti", "data", "[[{\"ParameterName\":\"textToCheck\",\"ParameterValue\":\"helo\"}]]").getContentAsString();
		// The exception's toString is the JSON error, with its \r\n escaped as \\r\\n.
		assertEquals("{\"error\":\"java.lang.RuntimeException: \\r\\n" + NOT_LICENSED + "\\r\\nThis server name:testhost\"}", reply);

		Properties data = new Properties();
		data.setProperty("textToCheck", "we helo the the");
		data.setProperty("MaximumNumberOfSuggestions", "1");
		List<BadWordWrapper> words = new ArrayList<>();
		StringBuffer marked = new StringBuffer();
		// Two errors in "we helo the the": "helo" at 3..7 (end exclusive) and the repeated "the"
		// at 12..15, whose only suggestion is the given duplicate text. The marked menu holds one
		// word because MaximumNumberOfSuggestions is 1, while the JSON list for helo may hold
		// more, including "hello".
		int n = RapidSpellWInlineHelperBean.DoSpellCheck(data, marked, new RapidSpellChecker("RSWEBJAVADEVMODE"), false,
				new Vector<>(List.of("#Remove duplicate word")), words, false);
		assertEquals(2, n);
		assertTrue(marked.toString().matches("we <span class='rs_err_hl' onmouseup=\"rsw_showMenu\\(\\['\\w+'],this,event\\)\" .*"), marked.toString());
		String json = new Gson().toJson(words);
		assertTrue(json.matches("\\[\\{\"text\":\"helo\",\"start\":3,\"end\":7,\"suggestions\":\\[(\"\\w+\",)*\"hello\"(,\"\\w+\")*]},"
				+ "\\{\"text\":\"the\",\"start\":12,\"end\":15,\"suggestions\":\\[\"#Remove duplicate word\"]}]"), json);
	}

	@Test
	void addWordJson() throws Exception {
		Path ud = Files.createDirectories(dir.resolve("WEB-INF/userdicts")).resolve("user.txt");
		// A file inside the lockdown directory is accepted, and the reply is {"value":true}.
		assertEquals("{\"value\":true}", get("t", "AddWord", "data", "{\"word\":\"qwzx\",\"userDictionaryFile\":\"/WEB-INF/userdicts/user.txt\"}").getContentAsString());
		assertTrue(Files.readString(ud).contains("qwzx"));
		// /WEB-INF/user.txt lies outside /WEB-INF/userdicts, so the request fails.
		assertEquals("{\"error\":\"java.lang.Exception: The user dictionary file is not in a directory set in RapidSpellUserDictionaryLockDownDirs.\"}",
				get("t", "AddWord", "data", "{\"word\":\"qwzx\",\"userDictionaryFile\":\"/WEB-INF/user.txt\"}").getContentAsString());
	}

	@Test
	void clientFilesAndBlankPage() throws Exception {
		assertEquals("<html><head><script type='text/javascript'>document.domain='example.com';var loaded = false;</script></head><body onload='loaded=true;'></body></html>",
				get("t", "r", "n", "blank.html", "docdomain", "example.com").getContentAsString());
		// A docdomain value containing a quote is dropped entirely; no document.domain line is
		// written.
		assertTrue(get("t", "r", "n", "blank.html", "docdomain", "x';alert(1)").getContentAsString().startsWith("<html><head><script type='text/javascript'>var loaded"));
		MockHttpServletResponse css = get("t", "r", "n", "inline.css");
		// The served body must match the classpath resource beside this test's package byte for
		// byte, sent as UTF-8 CSS.
		assertEquals(new String(getClass().getResourceAsStream("clientFiles/inline.css").readAllBytes(), "UTF-8"), css.getContentAsString());
		assertEquals("text/css;charset=UTF-8", css.getContentType());
		// A name climbing out with ".." gets an empty body.
		assertEquals("", get("t", "r", "n", "../K.class").getContentAsString());
	}

	@Test
	void cookieUserDictionaryInAnEngine() throws Exception {
		Cookie[] cookies = null;
		for (String word : List.of("qwzx", "blorf", "glärp")) { // three requests, each sending the cookie the one before set
			MockHttpServletResponse resp = new MockHttpServletResponse();
			// A new engine each round, so earlier words survive only through the cookie passed in.
			RapidSpellChecker engine = new RapidSpellChecker();
			engine.setUserDictionary(new CookieUserDictionary(cookies, resp, 3600));
			engine.addWord(word);
			// RFC 6265: a cookie-octet is no control, space, quote, comma, semicolon or backslash
			Matcher set = Pattern.compile("ralvanix_rapidspell_ud=([\\x21\\x23-\\x2B\\x2D-\\x3A\\x3C-\\x5B\\x5D-\\x7E]*); .*Max-Age=3600.*")
					.matcher(resp.getHeader("Set-Cookie"));
			// The value must stay within cookie-octets even for the non-ASCII "glärp", and Max-Age
			// echoes the 3600 given to the constructor.
			assertTrue(set.matches(), resp.getHeader("Set-Cookie"));
			cookies = new Cookie[] {new Cookie("ralvanix_rapidspell_ud", set.group(1))};
		}
		RapidSpellChecker engine = new RapidSpellChecker();
		engine.setUserDictionary(new CookieUserDictionary(cookies, new MockHttpServletResponse(), 3600));
		// All three cookie words are known, so only "zzkx" is reported, and the next call gives
		// null.
		engine.check("qwzx blorf glärp zzkx");
		assertEquals("zzkx", engine.nextBadWord().getWord());
		assertNull(engine.nextBadWord());
	}
}
