/*
 * A shared helper starts the app, taps a label, waits for webConfirm, and checks the page title
 * and the WebView's last loaded address before Back brings the login button back. With the backend
 * address set to an unused port, both labels must instead show a Cannot load message and stay on
 * the login page.
 */
package com.velverel.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.webkit.WebView;

import org.junit.Test;

/** Contact Us and Terms & Conditions from the login page. */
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
}
