/*
 * Drives the login, registration and password reset pages through AppHarness. Each action is
 * checked on both sides: the backend's users table and the app's local tbl_user. Each test starts
 * from a fresh app, usually by registering, and uses logOut to return to the login page with the
 * e-mail kept.
 */
package com.velverel.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.text.method.PasswordTransformationMethod;
import android.widget.TextView;

import java.nio.file.Files;
import java.util.List;

import org.junit.Test;

/** The login page's jobs: create an account, log in, forgot and reset password, cancel. */
public class AccountTest extends AppHarness {
	static final String EMAIL = "ada@example.com";

	/**
	 * The login page is recognised by a shown btnLogin and by the absence of the home page's
	 * Welcome greeting.
	 */
	private void assertOnLoginPage() {
		assertTrue(!all("btnLogin").isEmpty());
		assertFalse(texts().toString().contains("Welcome"));
	}

	/** Logs the stored user out as the profile page does and goes back to the login page. */
	private void logOut() throws Exception {
		// Only the local row changes; the backend account stays active, so a later login with the
		// right password can succeed.
		main._sqlconnection.ExecNonQuery("UPDATE tbl_user SET status = 0");
		b4xpages._showpageandremovepreviouspages(null, "MainPage");
		idle();
	}

	private void logIn(String password) {
		type("txtPassword", password);
		tap("btnLogin");
	}

	/**
	 * Four values fill the registration form and any other count fills the reset form's three
	 * fields, so callers pass exactly four or three.
	 */
	private void fill(String... values) {
		String[] fields = values.length == 4 ? new String[] {"txtName", "txtEmail", "txtPassword", "txtConfirmPassword"}
				: new String[] {"txtOTP", "txtPassword", "txtConfirmPassword"};
		for (int i = 0; i < fields.length; i++)
			type(fields[i], values[i]);
	}

	@Test
	public void createsAccount() {
		register("Ada", EMAIL, "secret1");
		// The backend status is 1, and exactly one local user row is marked logged in.
		assertEquals(1, backend.query("SELECT status FROM users WHERE email = ?", EMAIL).get(0).get("status"));
		assertEquals("1", main._sqlconnection.ExecQuerySingleResult("SELECT count(*) FROM tbl_user WHERE status = 1"));
	}

	@Test
	public void registrationChecksAndCancel() {
		// This account exists only on the backend, so registering its e-mail must end on the login
		// page with that e-mail locked, not on home.
		backend.update("INSERT INTO users (name, email, password) VALUES ('Bo', 'bo@example.com', 'x')");
		startApp();
		// With no stored user this label opens Registration; after logOut the same label reads
		// Forgot Password.
		tap("lblResetPassword");
		assertEquals("Registration", text("lblPageTitle"));
		assertTrue(this.<TextView>view("txtConfirmPassword").getTransformationMethod() instanceof PasswordTransformationMethod);
		tap("lblCancel");
		assertOnLoginPage();
		tap("lblResetPassword");
		// Each row holds the name, e-mail, password, confirmation and expected message, and the
		// form is refilled for every row.
		String[][] cases = {{"Ada", "", "secret1", "secret1", "All Fields are required."}, {"Ada", EMAIL, "abc", "abc", "Password Length is too short."},
				{"Ada", EMAIL, "secret1", "secret2", "Password verification failed"}, {"Ada", "ada@", "secret1", "secret1", "Invalid Email Address."}};
		for (String[] c : cases) {
			fill(c[0], c[1], c[2], c[3]);
			tap("btnRegister");
			waitForText(c[4]);
		}
		fill("Bo", "bo@example.com", "secret1", "secret1");
		tap("btnRegister");
		waitUntil("login page", () -> !all("btnLogin").isEmpty());
		assertEquals("bo@example.com", text("txtEmail"));
		assertFalse(view("txtEmail").isEnabled());
		assertEquals("bo@example.com", main._sqlconnection.ExecQuerySingleResult("SELECT email FROM tbl_user"));
	}

	@Test
	public void logsIn() throws Exception {
		register("Ada", EMAIL, "secret1");
		logOut();
		assertEquals(EMAIL, text("txtEmail"));
		assertFalse(view("txtEmail").isEnabled());
		logIn("secret1");
		waitForText("Welcome, Ada");
	}

	@Test
	public void loginRefusalsStayLoggedOut() throws Exception {
		register("Ada", EMAIL, "secret1");
		logOut();
		logIn("");
		waitForText("Email / Password is required.");
		logIn("wrong1");
		waitForText("Please provide the correct login credentials");
		// Rebuilds the start pages and then checks that the failed login left the login form in
		// place.
		mainPage()._show_init_pages();
		assertOnLoginPage();
		// Deactivating the account on the backend alone makes the app refuse a correct password.
		backend.update("UPDATE users SET status = 0 WHERE email = ?", EMAIL);
		logIn("secret1");
		waitForText("User is not Active");
		mainPage()._show_init_pages();
		assertOnLoginPage();
	}

	private String sentCode() throws Exception {
		List<String> lines = Files.readAllLines(backend.outbox().toPath());
		// The newest outbox line is the last code sent, and its second tab-separated field is the
		// code.
		return lines.get(lines.size() - 1).split("\t")[1];
	}

	@Test
	public void resetsPassword() throws Exception {
		register("Ada", EMAIL, "secret1");
		logOut();
		assertEquals("Forgot Password", text("lblResetPassword"));
		tap("lblResetPassword");
		waitForText("OTP Sent Successfully.");
		assertEquals("Reset Password", text("lblPageTitle"));
		fill(sentCode(), "secret2", "secret2");
		tap("btnReset");
		waitForText("Welcome, Ada");
		// The reset result is read from the main page's toast label rather than from the screen
		// texts.
		assertEquals("Password Reset Successful.", mainPage()._toast._lbl.getText().toString());
		logOut();
		logIn("secret1");
		waitForText("Please provide the correct login credentials");
		logIn("secret2");
		waitForText("Welcome, Ada");
	}

	@Test
	public void resetRefusalsAndCancel() throws Exception {
		register("Ada", EMAIL, "secret1");
		logOut();
		tap("lblResetPassword");
		waitForText("OTP Sent Successfully.");
		// Each row holds the OTP, password, confirmation and expected message; only the last row
		// gets as far as the OTP check, and it fails there.
		String[][] cases = {{"", "secret2", "secret2", "All Fields are required."}, {"1", "abc", "abc", "Password Length is too short."},
				{"1", "secret2", "secret3", "Password verification failed"}, {"x", "secret2", "secret2", "OTP verification failed"}};
		for (String[] c : cases) {
			fill(c[0], c[1], c[2]);
			tap("btnReset");
			waitForText(c[3]);
		}
		tap("lblCancel");
		assertOnLoginPage();
		// A second code request straight after the first is refused, and the app stays on the
		// login page.
		tap("lblResetPassword");
		waitForText("Cannot reset password at the moment. try again later");
		assertOnLoginPage();
	}
}
