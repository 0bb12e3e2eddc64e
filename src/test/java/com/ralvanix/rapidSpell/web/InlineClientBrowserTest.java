/*
 * Serves the webapp under src/main/webapp from an embedded Jetty with JSP support on a free port.
 * It opens the root page in headless Chromium through ChromeDriver and uses the inline checker as
 * a user would. The server, driver and wait are static state built once in start and torn down in
 * stop; the class is skipped when the driver executable is missing. The server's checks are
 * refused as not licensed, so the textarea test sees that alert first. It then computes the
 * helper's reply in-process and passes it to the page's callback to exercise the overlay and its
 * menu. The other test types into the rich-text iframe and checks that its hidden field follows.
 */
package com.ralvanix.rapidSpell.web;

import static org.junit.jupiter.api.Assertions.*;
import static org.junit.jupiter.api.Assumptions.assumeTrue;

import com.ralvanix.rapidSpell.RapidSpellChecker;
import java.io.File;
import java.time.Duration;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Vector;
import java.util.stream.Collectors;
import org.eclipse.jetty.ee10.apache.jsp.JettyJasperInitializer;
import org.eclipse.jetty.ee10.webapp.WebAppContext;
import org.eclipse.jetty.server.Server;
import org.eclipse.jetty.server.ServerConnector;
import org.junit.jupiter.api.AfterAll;
import org.junit.jupiter.api.BeforeAll;
import org.junit.jupiter.api.Test;
import org.openqa.selenium.By;
import org.openqa.selenium.JavascriptExecutor;
import org.openqa.selenium.UnexpectedAlertBehaviour;
import org.openqa.selenium.WebElement;
import org.openqa.selenium.chrome.ChromeDriver;
import org.openqa.selenium.chrome.ChromeDriverService;
import org.openqa.selenium.chrome.ChromeOptions;
import org.openqa.selenium.logging.LogType;
import org.openqa.selenium.support.ui.ExpectedConditions;
import org.openqa.selenium.support.ui.WebDriverWait;

/** The example page (index.jsp) served by an embedded Jetty, used in headless Chromium as a user would. */
class InlineClientBrowserTest {
	static Server server;
	static ChromeDriver driver;
	static WebDriverWait wait;

	@BeforeAll
	static void start() throws Exception {
		// .ci/run installs Debian's chromium and chromium-driver when they are missing
		assumeTrue(new File("/usr/bin/chromedriver").exists(), "no chromium-driver");
		// Port 0 picks a free port, read back from the connector when the page is opened.
		server = new Server(0);
		WebAppContext app = new WebAppContext("src/main/webapp", "/");
		// The Jasper initializer lets index.jsp compile.
		app.addServletContainerInitializer(new JettyJasperInitializer());
		server.setHandler(app);
		server.start();
		ChromeOptions o = new ChromeOptions().setBinary("/usr/bin/chromium");
		o.addArguments("--headless", "--no-sandbox", "--disable-gpu", "--disable-dev-shm-usage", "--disable-background-networking",
				"--disable-component-update", "--no-first-run", "--disable-sync",
				// a user agent RapidSpellWInlineTextBoxBean takes as able to edit an iframe (it finds no "rv:1.3" or later in Chromium's)
				"--user-agent=Mozilla/5.0 (X11; Linux x86_64; rv:1.9) Gecko/20100101");
		// Alerts are left open so the tests can read and accept them.
		o.setUnhandledPromptBehaviour(UnexpectedAlertBehaviour.IGNORE);
		// Console output is kept so the first test can require it to be empty.
		o.setCapability("goog:loggingPrefs", Map.of("browser", "ALL"));
		driver = new ChromeDriver(new ChromeDriverService.Builder().usingDriverExecutable(new File("/usr/bin/chromedriver")).build(), o);
		wait = new WebDriverWait(driver, Duration.ofSeconds(20));
		driver.get("http://localhost:" + ((ServerConnector) server.getConnectors()[0]).getLocalPort() + "/");
		// the page-load work is done and the as-you-type checks on page load have had their not-licensed replies
		wait.until(d -> js("return typeof rs_AYT == 'object' && rswi1_SpellChecker.state == 'EDITING' && rswi2_SpellChecker.state == 'EDITING'"));
	}

	@AfterAll
	static void stop() throws Exception {
		// Null checks cover a start that was skipped or failed part way.
		if (driver != null) driver.quit();
		if (server != null) server.stop();
	}

	/**
	 * Extra arguments reach the script as arguments[0], arguments[1] and so on.
	 */
	static Object js(String script, Object... args) {
		return ((JavascriptExecutor) driver).executeScript(script, args);
	}

	@Test
	void checkSpellingInTheTextarea() {
		List<String> errors = driver.manage().logs().get(LogType.BROWSER).getAll().stream()
				.map(e -> e.getMessage()).filter(m -> !m.contains("favicon")).collect(Collectors.toList());
		assertEquals(List.of(), errors);

		WebElement button = driver.findElement(By.id("rswi1_button")), textarea = driver.findElement(By.id("text1"));
		button.click();
		// The embedded server refuses the check, so the first reply is the not-licensed alert.
		assertTrue(wait.until(ExpectedConditions.alertIsPresent()).getText().contains("not licensed"));
		driver.switchTo().alert().accept();
		// After the refusal the button must return to its idle label.
		wait.until(d -> button.getAttribute("value").equals("Check Spelling"));

		// behind the licence check: the helper's reply for the textarea's text
		Map<String, Object> request = new HashMap<>(Map.of("textToCheck", textarea.getAttribute("value"), "IgnoreXML", "false", "MaximumNumberOfSuggestions", "8"));
		RapidSpellChecker engine = new RapidSpellChecker("RSWEBJAVADEVMODE");
		RapidSpellWInlineHelperBean.ReadConfigValues(null, request, engine, null, null, null, false, 10001, false, 10001);
		StringBuffer marked = new StringBuffer();
		// DoSpellCheck writes the marked text into the buffer and returns a count; both go to the
		// page callback, which plays the part of the server's reply.
		int n = RapidSpellWInlineHelperBean.DoSpellCheck(request, marked, engine, false, new Vector<>(List.of("#Remove duplicate word")), null, true);
		js("_rsCallBack(arguments[0], arguments[1])", marked.toString(), n);

		WebElement overlay = driver.findElement(By.id("text1_D"));
		assertTrue(overlay.isDisplayed());
		assertEquals("Resume Editing", button.getAttribute("value"));
		// Three words are marked: "sentense", "speling" and the repeated "and".
		assertEquals(3, overlay.findElements(By.className("rs_err_hl")).size());
		// The menu offers the suggestion along with Ignore All, Add and Edit...; picking
		// "sentence" replaces the word.
		List<String> menu = pick(overlay, "sentense", "sentence");
		assertTrue(menu.containsAll(List.of("sentence", "Ignore All", "Add", "Edit...")), menu.toString());
		// Ignore All removes the mark on "speling", leaving only the repeated word.
		pick(overlay, "speling", "Ignore All");
		assertEquals(List.of("and"), overlay.findElements(By.className("rs_err_hl")).stream().map(s -> s.getText().trim()).collect(Collectors.toList()));

		// A second click resumes editing: the overlay hides and the textarea holds the correction,
		// with the ignored words unchanged.
		button.click();
		assertFalse(overlay.isDisplayed());
		assertEquals("This sentence has a speling mistake, and and a repeated word.", textarea.getAttribute("value"));
	}

	/** Clicks the misspelt word, then the menu item; returns the menu's items. */
	static List<String> pick(WebElement overlay, String word, String item) {
		// get throws when the word is not marked, which fails the test.
		overlay.findElements(By.className("rs_err_hl")).stream().filter(s -> s.getText().equals(word)).findFirst().get().click();
		List<WebElement> items = driver.findElement(By.id("RS_CM_DIV")).findElements(By.className("rs_mi"));
		List<String> texts = items.stream().map(WebElement::getText).collect(Collectors.toList());
		// indexOf gives -1 for a missing item, so get throws.
		items.get(texts.indexOf(item)).click();
		return texts;
	}

	@Test
	void richTextBoxKeepsItsHiddenFieldInStep() {
		// The rich text box is edited inside the iframe text2_IF, so the driver must switch into
		// it.
		driver.switchTo().frame("text2_IF");
		WebElement body = driver.findElement(By.tagName("body"));
		assertEquals("Type hear and pause: misspelt words are marked as you type.", body.getText());
		body.sendKeys(" Done");
		driver.switchTo().defaultContent();
		// Typed text must reach the hidden field text2 on the main page.
		assertTrue(((String) js("return document.getElementById('text2').value")).contains("Done"));
	}
}
