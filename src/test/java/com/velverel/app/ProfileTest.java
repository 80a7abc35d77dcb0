/*
 * Tests the profile page of a registered rider: its shown values and choices, saving to both the
 * backend's users table and the local tbl_user row, a failed save, deleting the account and
 * logging out. openProfile registers Ada only while no activity exists and waits until her email
 * and the language choices are filled. The helpers always read the newest copy of a named view,
 * and a combo's items come from the Spinner held as child 0 of that view group.
 */
package com.velverel.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Spinner;
import android.widget.TextView;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

public class ProfileTest extends AppHarness {
	static final String EMAIL = "ada@example.com";

	/** The newest copy of a view: each appearance loads the page's layout again over the last. */
	View last(String name) {
		List<View> found = all(name);
		assertFalse("no view " + name, found.isEmpty());
		return found.get(found.size() - 1);
	}

	String lastText(String name) {
		return ((TextView) last(name)).getText().toString();
	}

	Spinner combo(String name) {
		return (Spinner) ((ViewGroup) last(name)).getChildAt(0);
	}

	List<String> items(String name) {
		Spinner s = combo(name);
		List<String> out = new ArrayList<>();
		for (int i = 0; i < s.getCount(); i++)
			out.add(String.valueOf(s.getItemAtPosition(i)));
		return out;
	}

	String selected(String name) {
		return String.valueOf(combo(name).getSelectedItem());
	}

	/** Registers Ada and opens her profile from home, once the combos are filled. */
	void openProfile() {
		if (activity == null)
			register("Ada Obi", EMAIL, "Secret123!");
		tap("lblProfile");
		waitUntil("the profile", () -> lastText("lblEmail").equals(EMAIL) && combo("cboLanguage").getCount() > 0);
	}

	void pick(String combo, String item) {
		// indexOf gives -1 for an item that is not in the list, and that -1 is passed to
		// setSelection unchanged.
		combo(combo).setSelection(items(combo).indexOf(item));
		idle();
	}

	Map<String, Object> row() {
		return backend.query("SELECT * FROM users WHERE email = ?", EMAIL).get(0);
	}

	void answerDialog(String title, int which) {
		waitUntil(title, () -> ShadowDialog.getLatestDialog() instanceof AlertDialog && ShadowDialog.getLatestDialog().isShowing());
		assertEquals(title, shadowOf(dialog()).getTitle());
		answer(which);
	}

	String local(String column) {
		// Reads the device's own user table through main's SQL connection; the column text is
		// spliced into the query, so callers can pass expressions such as count(*).
		return main._sqlconnection.ExecQuerySingleResult("SELECT " + column + " FROM tbl_user");
	}

	@Test
	public void profileShowsTheRiderAndTheChoices() {
		openProfile();
		assertEquals("Profile", text("lblPageTitle"));
		assertEquals("Ada Obi", text("lblName"));
		assertEquals(Arrays.asList("Male", "Female"), items("cboGender"));
		assertEquals(Arrays.asList("Adult", "Student", "Senior Citizen"), items("cboCategory"));
		assertEquals(Arrays.asList("Lagos", "Abuja"), items("cboCity"));
		assertEquals(Arrays.asList("English", "Hausa", "Igbo", "Yoruba", "French"), items("cboLanguage"));
		assertEquals("Lagos", selected("cboCity"));
		assertEquals("English", selected("cboLanguage"));
	}

	@Test
	public void updateSavesTheNewDetails() {
		openProfile();
		type("lblName", "  Ada Bello ");
		pick("cboGender", "Female");
		pick("cboCategory", "Senior Citizen");
		pick("cboCity", "Abuja");
		pick("cboLanguage", "Yoruba");
		tap("btnUpdate");
		waitForText("Profile Updated Successful.");
		Map<String, Object> r = row();
		// The backend keeps the choices as numbers. Female, Senior Citizen, Abuja and Yoruba come
		// back as 2, 3, 2 and 4, their one-based positions in the lists checked by the first test.
		// The name typed with spaces is stored trimmed.
		assertEquals(Arrays.asList("Ada Bello", 2, 3, 2, 4), Arrays.asList(r.get("name"), r.get("gender"), r.get("category"), r.get("city_id"), r.get("language_id")));
		assertEquals("Ada Bello|2|3|2|4", local("name || '|' || gender || '|' || category || '|' || city || '|' || language"));
		tap("lblBack");
		waitForText("Welcome, Ada Bello");
		openProfile();
		assertEquals("Ada Bello", lastText("lblName"));
		assertEquals(Arrays.asList("Female", "Senior Citizen", "Abuja", "Yoruba"),
				Arrays.asList(selected("cboGender"), selected("cboCategory"), selected("cboCity"), selected("cboLanguage")));
	}

	@Test
	public void failedUpdateShowsNoToast() {
		openProfile();
		// Port 1 on the loopback address leaves the update nothing to connect to, so the save must
		// fail. The test then waits for the app's ERROR: log line rather than a message on screen.
		main._rdclink = "http://127.0.0.1:1/rdc";
		type("lblName", "Ada Bello");
		ShadowLog.clear();
		tap("btnUpdate");
		waitUntil("the failed update", () -> ShadowLog.getLogsForTag("B4A").stream().anyMatch(l -> l.msg.startsWith("ERROR: ")));
		assertFalse(texts().contains("Profile Updated Successful."));
		assertEquals("Ada Obi", row().get("name"));
	}

	@Test
	public void deleteAccountAsksFirst() {
		openProfile();
		tap("lblDelete");
		// answerDialog waits for a showing AlertDialog and checks its title first. The negative
		// button must leave both the backend row and the local row in place and keep the profile
		// page open.
		answerDialog("Delete Account", DialogInterface.BUTTON_NEGATIVE);
		assertEquals(1, backend.query("SELECT id FROM users WHERE email = ?", EMAIL).size());
		assertEquals("1", local("count(*)"));
		assertEquals("Profile", text("lblPageTitle"));
		tap("lblDelete");
		answerDialog("Delete Account", DialogInterface.BUTTON_POSITIVE);
		waitForText("Create Account");
		assertEquals(0, backend.query("SELECT id FROM users WHERE email = ?", EMAIL).size());
		assertEquals("0", local("count(*)"));
		assertTrue(view("txtEmail").isEnabled());
	}

	@Test
	public void logOutLocksTheEmailAndLoggingInAgainWorks() {
		openProfile();
		tap("lblLogOut");
		answerDialog("Logout", DialogInterface.BUTTON_POSITIVE);
		waitUntil("the login page", () -> !all("btnLogin").isEmpty());
		// Logging out sets the local status to 0 and keeps the email filled in but disabled.
		// Logging in again with only the password sets it back to 1.
		assertEquals("0", local("status"));
		assertEquals(EMAIL, text("txtEmail"));
		assertFalse(view("txtEmail").isEnabled());
		type("txtPassword", "Secret123!");
		tap("btnLogin");
		waitForText("Welcome, Ada Obi");
		assertEquals("1", local("status"));
	}
}
