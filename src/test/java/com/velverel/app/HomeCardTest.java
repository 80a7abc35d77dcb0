/*
 * Covers the home page and the card page. Each test registers a user, then changes that user's
 * backend row and opens a page, so the app shows the values fetched at opening. The card checks
 * read text, text colours and glyphs, and decode the QR bitmap, which needs the native graphics
 * mode set on the class. Dialogs are answered through the harness.
 */
package com.velverel.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.GlobalHistogramBinarizer;
import com.google.zxing.qrcode.QRCodeReader;

import org.junit.Test;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class HomeCardTest extends AppHarness {
	/**
	 * The status label must show OK for a usable card and NOT_OK for an unusable one, and both
	 * must be glyphs its font can draw.
	 */
	static final String EMAIL = "ada@example.com", OK = "\uF00C", NOT_OK = "\uF00D";
	/**
	 * Text colours as ARGB ints; the expiry label otherwise stays opaque white.
	 */
	static final int GREEN = 0xFF00FF00, RED = 0xFFFF0000;

	void grantLocation() {
		shadowOf(activity.getApplication()).grantPermissions("android.permission.ACCESS_FINE_LOCATION");
	}

	void openPage(String tile, String title) {
		tap(tile);
		waitUntil(title, () -> text("lblPageTitle").equals(title));
	}

	void back() {
		tap("lblBack");
		waitForText("Welcome, Ada Obi");
	}

	Map<String, Object> row() {
		return backend.query("SELECT * FROM users WHERE email = ?", EMAIL).get(0);
	}

	long days(int n) {
		// Unix time in seconds, n days from now, so days(-2) is two days ago; 86400L keeps the
		// product a long.
		return System.currentTimeMillis() / 1000 + n * 86400L;
	}

	/** Sets the user's card in the backend and opens the card page from home. */
	void card(int units, long expiry, int paused) {
		// Writes straight to the backend, so the card page opened next fetches these values.
		backend.update("UPDATE users SET unit_balance = ?, card_expiry_date = ?, paused = ? WHERE email = ?", units, expiry, paused, EMAIL);
		openPage("lblCard", "Ticket");
	}

	void assertCard(String expiry, int expiryColor, String status, int statusColor) {
		assertTrue(text("lblExpiry"), text("lblExpiry").startsWith(expiry));
		assertEquals(expiryColor, ((TextView) view("lblExpiry")).getCurrentTextColor());
		assertEquals(status, text("lblStatus"));
		assertEquals(statusColor, ((TextView) view("lblStatus")).getCurrentTextColor());
	}

	void answerDialog(String title, int which) {
		// Dialogs appear after a tap handler or an HTTP reply, so the test waits for one to show
		// before checking its title.
		waitUntil(title, () -> ShadowDialog.getLatestDialog() instanceof AlertDialog && ShadowDialog.getLatestDialog().isShowing());
		assertEquals(title, shadowOf(dialog()).getTitle());
		answer(which);
	}

	@Test
	public void homeShowsTheUserAndEachTileOpensItsPage() {
		register("Ada Obi", EMAIL, "Secret123!");
		assertEquals("Home", text("lblPageTitle"));
		assertEquals("English", text("lblLanguage"));
		assertEquals("1.0", text("lblVersion"));
		openPage("lblProfile", "Profile");
		back();
		// Returning home must not load the home layout again; a second load would give two
		// pnlRoute views.
		assertEquals("the home layout is loaded once", 1, all("pnlRoute").size());
		openPage("lblCard", "Ticket");
		back();
		// Location is granted only before the location tiles; the profile and card pages open
		// without it.
		grantLocation();
		openPage("pnlRoute", "Routes Information");
		back();
		openPage("pnlStation", "Charge Stations");
		back();
		openPage("pnlTicket", "Ticket");
	}

	@Test
	public void refusedLocationShowsNoGpsPermissionAndStaysHome() {
		register("Ada Obi", EMAIL, "Secret123!");
		for (String tile : new String[] {"pnlRoute", "pnlStation", "pnlTicket"}) {
			// Five seconds of simulated time let the previous toast close, so the next No GPS
			// Permission text is a new one.
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(5)); // the last toast goes
			assertFalse(texts().contains("No GPS Permission"));
			tap(tile);
			// Answers the permission request the tile just made with a denial, through main's
			// handler.
			String[] perms = shadowOf(activity).getLastRequestedPermission().requestedPermissions;
			activity.onRequestPermissionsResult(1, perms, new int[] {PackageManager.PERMISSION_DENIED});
			waitForText("No GPS Permission");
			assertEquals("Home", text("lblPageTitle"));
		}
	}

	/** What the newest web view shows (each opening loads the layout again over the last). */
	String web() {
		List<View> webs = all("webConfirm");
		// The newest web view is the last one in screen order.
		return shadowOf((WebView) webs.get(webs.size() - 1)).getLastLoadedUrl();
	}

	@Test
	public void contactUsAndTermsOpenFromHome() {
		register("Ada Obi", EMAIL, "Secret123!");
		openPage("lblContactUs", "Contact Us");
		assertEquals("http://127.0.0.1/contact-us", web());
		back();
		openPage("lblPolicy", "Terms & Conditions");
		assertEquals("http://127.0.0.1/terms-policy", web());
	}

	@Test
	public void cardShowsTheQrCodeOfANewCardCode() throws Exception {
		register("Ada Obi", EMAIL, "Secret123!");
		// With an empty card code, opening the card page leaves a new 32-character code on the
		// backend.
		backend.update("UPDATE users SET card_code = '', unit_balance = 12 WHERE email = ?", EMAIL);
		openPage("lblCard", "Ticket");
		String code = (String) row().get("card_code");
		assertEquals(32, code.length());
		Bitmap b = ((BitmapDrawable) ((ImageView) view("imgTicket")).getDrawable()).getBitmap();
		int[] px = new int[b.getWidth() * b.getHeight()];
		b.getPixels(px, 0, b.getWidth(), 0, 0, b.getWidth(), b.getHeight());
		// ZXing decodes the displayed bitmap's pixels, and the QR must hold the backend's
		// greencard address with the new code.
		String qr = new QRCodeReader().decode(new BinaryBitmap(new GlobalHistogramBinarizer(new RGBLuminanceSource(b.getWidth(), b.getHeight(), px)))).getText();
		assertEquals(backend.url() + "/greencard?code=" + code, qr);
		assertEquals(row().get("card_no"), text("lblTicketNumber"));
		assertEquals("12", text("lblBalance"));
		back();
	}

	@Test
	public void cardValidityRules() {
		register("Ada Obi", EMAIL, "Secret123!");
		card(5, 0, 0);
		// Five units and no expiry: the expiry reads Not Active, but the status is OK.
		assertCard("Not Active", 0xFFFFFFFF, OK, GREEN);
		assertTrue(((TextView) view("lblStatus")).getPaint().hasGlyph(text("lblStatus")));
		back();
		// An expiry set nine days ahead is shown as 10 days.
		card(0, days(9), 0);
		assertCard("Expires in 10 days", 0xFFFFFFFF, OK, GREEN);
		back();
		card(0, days(-2), 0);
		// No units and a past expiry give NOT_OK in red.
		assertCard("Not Active", 0xFFFFFFFF, NOT_OK, RED);
		assertTrue(((TextView) view("lblStatus")).getPaint().hasGlyph(text("lblStatus")));
		back();
		// A paused card reads Suspended in red, and the status then follows the units alone: 3
		// units give OK, and 0 units give NOT_OK.
		card(3, days(9), 1);
		assertCard("Suspended", RED, OK, GREEN);
		back();
		card(0, days(9), 1);
		assertCard("Suspended", RED, NOT_OK, RED);
	}

	@Test
	public void suspendAndActivateTheBundle() {
		register("Ada Obi", EMAIL, "Secret123!");
		card(0, days(4), 0);
		tap("lblExpiry");
		// Answering No changes nothing: an expiry four days ahead still shows 5 days.
		answerDialog("Suspend Bundle Plan", DialogInterface.BUTTON_NEGATIVE);
		assertCard("Expires in 5 days", 0xFFFFFFFF, OK, GREEN);
		tap("lblExpiry");
		answerDialog("Suspend Bundle Plan", DialogInterface.BUTTON_POSITIVE);
		waitUntil("suspended", () -> text("lblExpiry").equals("Suspended"));
		assertCard("Suspended", RED, NOT_OK, RED);
		Map<String, Object> r = row(); // "No" sent nothing: paused once
		// Suspending stored paused 1, the 5 days shown as days_left, and a pause count of 1.
		assertEquals(Arrays.asList(1, 5, 1), Arrays.asList(r.get("paused"), r.get("days_left"), r.get("no_times_paused")));
		tap("lblExpiry");
		answerDialog("Activate Bundle Plan", DialogInterface.BUTTON_POSITIVE);
		// the days left counted today, so the new expiry is one day later than the old
		waitUntil("active", () -> text("lblExpiry").startsWith("Expires in 6 days"));
		assertCard("Expires in 6 days", 0xFFFFFFFF, OK, GREEN);
		assertEquals(0, row().get("paused"));
		// Reactivation sets the expiry five days from now, to within a minute.
		assertEquals(days(5), (int) row().get("card_expiry_date"), 60);
	}
}
