/*
 * Tests web-side rules without a running server. They cover TLD attributes against tag setters,
 * user dictionary lock-down directories, web-path resolution, the SimpleMapHandler XML reader, the
 * text component interface names and codes, and that K.cLic returns false for each listed key.
 * File-system tests use a JUnit temporary directory as the mock context's root, so resolved paths
 * can be compared with paths under it.
 */
package com.ralvanix.rapidSpell.web;

import static org.junit.jupiter.api.Assertions.*;

import com.ralvanix.rapidSpell.web.xml.SimpleMapHandler;
import java.beans.Introspector;
import java.beans.PropertyDescriptor;
import java.io.File;
import java.io.StringReader;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.*;
import java.util.regex.*;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import org.springframework.core.io.FileSystemResourceLoader;
import org.springframework.mock.web.MockServletContext;

/** The rules the web jobs rest on. */
class WebRulesTest {
	@TempDir
	Path dir;

	@Test
	void tagLibraryAttributesAreTagProperties() throws Exception {
		String tld = Files.readString(Path.of("src/main/webapp/WEB-INF/rapidspellweb.tld"));
		// Each match pairs a tag class with the rest of its tag; DOTALL lets the lazy groups span
		// lines, and each group stops at its own </tag>.
		Matcher tag = Pattern.compile("<tag-class>(.*?)</tag-class>(.*?)</tag>", Pattern.DOTALL).matcher(tld);
		int attributes = 0;
		while (tag.find()) {
			Set<String> setters = new HashSet<>();
			// Only properties with a write method count, named by bean rules, so setFoo gives foo.
			for (PropertyDescriptor p : Introspector.getBeanInfo(Class.forName(tag.group(1))).getPropertyDescriptors())
				if (p.getWriteMethod() != null) setters.add(p.getName());
			// Group 2 starts after tag-class, so a tag's own name placed before it is not matched;
			// every name after it must be a writable property.
			Matcher name = Pattern.compile("<name>(.*?)</name>").matcher(tag.group(2));
			while (name.find()) {
				assertTrue(setters.contains(name.group(1)), name.group(1));
				attributes++;
			}
		}
		// The total guards against tags or attributes silently dropping out of the match.
		assertEquals(60, attributes);
	}

	@Test
	void userDictionaryFilesOnlyInLockDownDirectories() throws Exception {
		MockServletContext ctx = new MockServletContext("file:" + dir, new FileSystemResourceLoader());
		// With no init parameter there are no lock-down directories, and no file is allowed.
		assertEquals(0, RapidSpellWebBean.readUserDictionaryLockDownDirs(ctx).length);
		assertFalse(RapidSpellWebBean.isUserDictionaryFileAllowed(dir.resolve("ud/u.txt").toFile(), new String[0], ctx));

		// Entries are separated by ";" with spaces trimmed; a web path is resolved under the
		// context root, and an absolute path is kept.
		ctx.addInitParameter("RapidSpellUserDictionaryLockDownDirs", "/WEB-INF/ud ; " + dir.resolve("other"));
		String[] dirs = RapidSpellWebBean.readUserDictionaryLockDownDirs(ctx);
		assertArrayEquals(new String[] {dir.resolve("WEB-INF/ud").toString(), dir.resolve("other").toString()}, dirs);
		assertTrue(RapidSpellWebBean.isUserDictionaryFileAllowed(dir.resolve("WEB-INF/ud/u.txt").toFile(), dirs, ctx));
		assertTrue(RapidSpellWebBean.isUserDictionaryFileAllowed(dir.resolve("other/a/u.txt").toFile(), dirs, ctx));
		// ".." climbs out of the directory, so the file is refused.
		assertFalse(RapidSpellWebBean.isUserDictionaryFileAllowed(dir.resolve("WEB-INF/ud/../web.xml").toFile(), dirs, ctx));
		// "other2" begins with "other" but lies outside it, so the containment test is by path and
		// not by string prefix.
		assertFalse(RapidSpellWebBean.isUserDictionaryFileAllowed(dir.resolve("other2/u.txt").toFile(), dirs, ctx));
		// The directory itself is refused; only files below it are allowed.
		assertFalse(RapidSpellWebBean.isUserDictionaryFileAllowed(dir.resolve("WEB-INF/ud").toFile(), dirs, ctx));
	}

	@Test
	void makeRealPathResolvesWebPathsAndKeepsFileSystemPaths() throws Exception {
		MockServletContext ctx = new MockServletContext("file:" + dir, new FileSystemResourceLoader());
		assertEquals(dir.resolve("WEB-INF/x.dict").toString(), RapidSpellWebBean.makeRealPath(ctx, "/WEB-INF/x.dict"));
		// The leading slash is optional for web paths.
		assertEquals(dir.resolve("WEB-INF/x.dict").toString(), RapidSpellWebBean.makeRealPath(ctx, "WEB-INF/x.dict"));
		String existing = Files.createFile(dir.resolve("a.dict")).toString();
		assertEquals(existing, RapidSpellWebBean.makeRealPath(ctx, existing));
		String inExistingDir = dir.resolve("new.txt").toString();
		// An absolute path to a file not yet created is kept, because its directory exists.
		assertEquals(inExistingDir, RapidSpellWebBean.makeRealPath(ctx, inExistingDir));
	}

	@Test
	void xmlParserDecodesEntitiesAndSkipsSpaceBetweenTags() throws Exception {
		Map m = new SimpleMapHandler().read(new StringReader(
				"<?xml version='1.0'?><r>\n<a x=\"1 &amp; 2\">&lt;&#65;&#x42;&quot;&apos;&amp;amp; &foo; R&amp;D &</a>\n<b/>  <c><![CDATA[<i>]]></c>\n</r>"));
		// &lt;, &#65;, &#x42;, &quot; and &apos; decode to <, A, B, " and '. "&amp;amp;" decodes
		// once to "&amp;", while &foo; and a bare & stay as they are. CDATA is kept raw, the empty
		// b and the attribute are absent from the map, and spaces between tags are skipped.
		assertEquals(Map.of("a", "<AB\"'&amp; &foo; R&D &", "c", "<i>"), m);
	}

	@Test
	void textComponentInterfaceNamesAndCodes() {
		// Names match regardless of case.
		assertEquals(10002, TextComponentInterfaceType.getIntFor("richTEXTbox"));
		assertEquals(10004, TextComponentInterfaceType.getIntFor("Unknown"));
		assertEquals("Custom", TextComponentInterfaceType.getNameFor(10003));
		// A name maps to a code and back to the same name.
		assertEquals("Standard", TextComponentInterfaceType.getNameFor(TextComponentInterfaceType.getIntFor("Standard")));
	}

	@Test
	void licenceCheckRefusesEveryKey() {
		K k = new K();
		for (String key : new String[] {"", "RSWEBJAVADEVMODE", "qq98________", "ABC-123"})
			assertFalse(k.cLic(new org.springframework.mock.web.MockHttpServletRequest(), key), key);
	}
}
