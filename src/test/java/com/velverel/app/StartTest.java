/*
 * Checks a fresh start: the login form sits two levels inside pnlPage, version 1.0 and Create
 * Account are shown, and the local tbl_user table exists in the app's SQLite database.
 */
package com.velverel.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.ViewGroup;

import org.junit.Test;

public class StartTest extends AppHarness {
	@Test
	public void startsToTheLoginPage() {
		startApp();
		ViewGroup page = view("pnlPage");
		assertTrue(all("txtEmail").get(0).getParent().getParent() == page);
		assertEquals("1.0", text("lblVersion"));
		assertTrue(texts().contains("Create Account"));
		assertEquals("1", main._sqlconnection.ExecQuerySingleResult("SELECT count(*) FROM sqlite_master WHERE name = 'tbl_user'"));
	}
}
