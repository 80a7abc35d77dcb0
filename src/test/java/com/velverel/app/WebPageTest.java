package com.velverel.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.webkit.WebView;

import anywheresoftware.b4a.keywords.Common;

import org.junit.Test;

/** Contact Us and Terms & Conditions from the login page, and the database connector's answers. */
public class WebPageTest extends AppHarness {
	private void opensWebPage(String label, String title, String url) {
		startApp();
		tap(label);
		waitUntil(title, () -> !all("webConfirm").isEmpty());
		assertEquals(title, text("lblPageTitle"));
		assertEquals(url, shadowOf((WebView) view("webConfirm")).getLastLoadedUrl());
		tap("lblBack");
		assertTrue(!all("btnLogin").isEmpty());
	}

	@Test
	public void contactUs() {
		opensWebPage("lblContactUs", "Contact Us", "http://127.0.0.1/contact-us");
	}

	@Test
	public void termsAndConditions() {
		opensWebPage("lblPolicy", "Terms & Conditions", "http://127.0.0.1/terms-policy");
	}

	@Test
	public void unreachableBackendShowsAToast() {
		startApp();
		main._rdclink = "http://127.0.0.1:1/rdc";
		tap("lblContactUs");
		waitForText("Cannot load Contact Us");
		tap("lblPolicy");
		waitForText("Cannot load Terms & Conditions");
		assertTrue(!all("btnLogin").isEmpty());
	}

	private httpjob query(String command, Object... params) throws Exception {
		b4xmainpage page = RuntimeTest.mainPage();
		RuntimeTest.Waiter w = new RuntimeTest.Waiter();
		Common.WaitFor("jobdone", page.getBA(), w, page._createrequest()._executequery(page._createcommand(command, params), 0, null));
		waitUntil(command, () -> w.got != null);
		return (httpjob) w.got[0];
	}

	@Test
	public void connectorErrorsReachThePage() throws Exception {
		startApp();
		httpjob j = query("no_such_command");
		assertTrue(!j._success && j._errormessage.contains("Unknown command: no_such_command"));
		backend.update("DROP TABLE settings");
		j = query("get_settings");
		assertTrue(!j._success && j._errormessage.toLowerCase().contains("settings"));
	}

	@Test
	public void batchChangesRows() throws Exception {
		startApp();
		backend.update("INSERT INTO users (name, email, password) VALUES ('Ada', 'ada@example.com', 'old')");
		RuntimeTest.Waiter w = new RuntimeTest.Waiter();
		Common.WaitFor("complete", RuntimeTest.mainPage().getBA(), w, RuntimeTest.mainPage()._reset_user_password("ada@example.com", "new"));
		waitUntil("reset", () -> w.got != null);
		assertEquals(true, w.got[0]);
		assertEquals("new", backend.query("SELECT password FROM users WHERE email = ?", "ada@example.com").get(0).get("password"));
	}
}
