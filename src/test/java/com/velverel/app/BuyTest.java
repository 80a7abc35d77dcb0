/*
 * Tests the buy ticket page: pay-as-you-go unit packages, bundle plans with a route, and the
 * refusals before payment. A successful pay creates an unpaid order on the backend and starts
 * paymentpage. paymentPage() builds that activity from its intent and fetches the page its WebView
 * loaded, so the checks cover both the order row and what the checkout shows.
 */
package com.velverel.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Spinner;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.InputStream;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Map;

public class BuyTest extends AppHarness {
	/** Registers and opens the Tickets page, whose Buy Ticket tile (pnlTicket) opens the buy page. */
	private void openTickets() {
		// Location is granted before registering so the Tickets tile opens without a permission
		// prompt.
		shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
		register("Ada Obi", "ada@example.com", "secret12");
		tap("pnlTicket");
		waitForText("Buy Ticket");
	}

	private void openBuyPage() {
		openTickets();
		tap("pnlTicket");
		// The packages arrive over HTTP, so the test waits until the spinner has items.
		waitUntil("unit packages", () -> combo("cboPackage").getCount() > 0);
	}

	private Spinner combo(String name) {
		// Each designer combo is a container whose first child is the Spinner.
		return (Spinner) ((ViewGroup) view(name)).getChildAt(0);
	}

	private String items(String name) {
		Spinner s = combo(name);
		StringBuilder b = new StringBuilder();
		for (int i = 0; i < s.getCount(); i++)
			b.append(i > 0 ? ", " : "").append(s.getItemAtPosition(i));
		return b.toString();
	}

	private void choose(String name, int index) {
		combo(name).setSelection(index);
		// Idles so the selection listener runs and the price label updates.
		idle();
	}

	/** The payment page activity started for the returned link, built from its intent; the page its WebView loads. */
	private String paymentPage() throws Exception {
		// Robolectric only records the start request, so the test builds paymentpage itself from
		// the recorded intent.
		waitUntil("payment page started", () -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
		Intent i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(paymentpage.class.getName(), i.getComponent().getClassName());
		paymentpage p = Robolectric.buildActivity(paymentpage.class, i).setup().get();
		idle();
		String url = shadowOf((WebView) p.findViewById(R.id.webPayment)).getLastLoadedUrl();
		// Fetches the loaded URL from the backend; the result is the URL, a newline, then the page
		// body.
		try (InputStream in = new URL(url).openStream()) {
			return url + "\n" + new String(in.readAllBytes(), StandardCharsets.UTF_8);
		}
	}

	private List<Object> order(Map<String, Object> o) {
		// Puts the order fields in a fixed order so one assertEquals compares the whole row.
		return List.of(o.get("email"), o.get("amount"), o.get("package_id"), o.get("code"), o.get("units"), o.get("route_id"),
				o.get("is_bundle"), o.get("status"));
	}

	@Test
	public void buysUnits() throws Exception {
		openBuyPage();
		assertEquals("Pay-As-You-Go", text("lblPageTitle"));
		assertEquals("10 Units, 25 Units, 50 Units", items("cboPackage"));
		assertEquals("1,000", text("lblPrice"));
		assertTrue(all("cboRoute").isEmpty());
		choose("cboPackage", 1);
		// Choosing the second package, 25 Units, changes the price from 1,000 to 2,400.
		assertEquals("2,400", text("lblPrice"));
		tap("btnPay");
		String page = paymentPage();
		assertTrue(texts().contains("Welcome, Ada Obi"));
		Map<String, Object> o = backend.query("SELECT * FROM orders").get(0);
		assertTrue(page, page.contains("/checkout?reference=" + o.get("reference")) && page.contains("25 Units") && page.contains(">Unpaid<"));
		// The amount comes back as a double and is_bundle as a boolean, and route_id is 0 for a
		// unit package.
		assertEquals(List.of("ada@example.com", 2400.0, 2, "25 Units", 25, 0, false, "unpaid"), order(o));
		assertEquals(backend.query("SELECT id FROM users").get(0).get("id"), o.get("user_id"));
	}

	@Test
	public void buysBundleUnlessOneIsActive() throws Exception {
		openBuyPage();
		((ViewGroup) view("rbBundle")).getChildAt(0).performClick();
		waitUntil("routes", () -> combo("cboRoute").getCount() > 0);
		assertEquals("Bundle Plans", text("lblPageTitle"));
		assertEquals("Weekly Bundle, Monthly Bundle", items("cboPackage"));
		assertEquals("5,000", text("lblPrice"));
		assertEquals("Ikeja - CMS, Oshodi - Ikoyi, Yaba - Ajah", items("cboRoute"));
		view("lblRouteHeadline");
		// Index 1 is the second route, which the order records as route_id 2.
		choose("cboRoute", 1);
		// An expiry ten days ahead counts as an active bundle, so pay is refused and no order is
		// written; moving it ten days into the past lets the same tap succeed.
		backend.update("UPDATE users SET card_expiry_date = UNIX_TIMESTAMP() + 86400 * 10");
		tap("btnPay");
		waitForText("You currently have an active Bundle Package");
		assertTrue(backend.query("SELECT * FROM orders").isEmpty());
		backend.update("UPDATE users SET card_expiry_date = UNIX_TIMESTAMP() - 86400 * 10");
		tap("btnPay");
		String page = paymentPage();
		assertEquals(List.of("ada@example.com", 5000.0, 1, "WEEKLY", 1, 2, true, "unpaid"), order(backend.query("SELECT * FROM orders").get(0)));
		assertTrue(page, page.contains("Oshodi - Ikoyi") && page.contains(">Unpaid<"));
	}

	@Test
	public void refusesWithoutPriceLinkOrConnection() {
		// Adds a package priced 0, which is the one selected after loading, as the later price
		// check of 0 shows.
		backend.update("INSERT INTO unit_packages VALUES (9, 1, 'Free Ride', 1, 0, 0)");
		openTickets();
		// Clicked without idling, so pay runs before the package reply arrives.
		view("pnlTicket").performClick();
		view("btnPay").performClick(); // before the packages have come
		assertTrue(texts().contains("Amount is Required."));
		waitUntil("unit packages", () -> combo("cboPackage").getCount() > 0);
		assertEquals("0", text("lblPrice"));
		tap("btnPay");
		assertTrue(texts().contains("Amount must be greater than zero."));
		choose("cboPackage", 1);
		((dataaccess._user) dataaccess._data.Get("user")).email = ""; // the backend gives no link for an order without e-mail
		tap("btnPay");
		waitForText("sorry, couldnot procees payment at the moment.");
		// Port 1 gives a connection error, the second failure; neither failure writes an order or
		// starts an activity.
		main._apiurl = "http://127.0.0.1:1";
		tap("btnPay");
		waitForText("Please check your connectivity.");
		assertTrue(backend.query("SELECT * FROM orders").isEmpty());
		assertTrue(shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() == null);
		tap("lblBack");
		backend.update("DELETE FROM unit_packages");
		tap("pnlTicket");
		// With the table empty, the loading dialog closes and the spinner has no items.
		waitUntil("no packages loaded", () -> !ShadowDialog.getLatestDialog().isShowing());
		assertEquals(0, combo("cboPackage").getCount());
		tap("btnPay");
		assertTrue(texts().contains("Amount is Required."));
	}

	@Test
	public void listsTicketsAndGoesBack() {
		openBuyPage();
		tap("lblList");
		assertEquals("Tickets", text("lblPageTitle"));
		view("clvListBuy");
		tap("lblBack");
		assertTrue(texts().contains("Buy Ticket"));
		assertTrue(all("clvListBuy").isEmpty());
	}
}
