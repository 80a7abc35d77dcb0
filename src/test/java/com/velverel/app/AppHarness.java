/*
 * Each test gets a fresh backend before it runs and stops it afterwards. startApp builds main
 * through Robolectric and repoints the app's URLs at that backend. Views are found by walking the
 * shown view tree and matching designer names, and every action idles the main looper so posted
 * work runs. waitUntil polls for conditions that depend on HTTP replies handled on other threads.
 */
package com.velverel.app;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import anywheresoftware.b4a.keywords.LayoutBuilder;

import com.velverel.backend.Backend;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

/** Starts the backend stand-in in-process and the app from main, and drives its screen by designer names. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppHarness {
	protected Backend backend;
	protected main activity;

	@Before
	public void startBackend() throws Exception {
		// The tests only read the resulting address back through url().
		backend = Backend.start(0);
	}

	@After
	public void stopBackend() {
		backend.stop();
	}

	/** Starts the app as Android would and points it at the backend. */
	protected void startApp() {
		// setup() runs create, start and resume, so main.onCreate has already shown the first page
		// when the URLs are replaced here.
		ActivityController<main> c = Robolectric.buildActivity(main.class).setup();
		activity = c.get();
		main._rdclink = backend.url() + "/rdc";
		main._apiurl = backend.url();
		idle();
	}

	static b4xmainpage mainPage() {
		return (b4xmainpage) b4xpages._getpage(null, "MainPage");
	}

	protected void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Idles the main looper until the condition holds (HTTP runs on real threads). */
	protected void waitUntil(String what, BooleanSupplier condition) {
		// The deadline is ten seconds from the call. The condition is checked after each idle and
		// before the time check, so a condition that already holds never times out.
		long end = System.currentTimeMillis() + 10000;
		while (true) {
			idle();
			if (condition.getAsBoolean())
				return;
			assertTrue("timed out waiting for " + what + "; screen: " + texts(), System.currentTimeMillis() < end);
			try {
				Thread.sleep(10);
			} catch (InterruptedException e) {
				throw new RuntimeException(e);
			}
		}
	}

	protected void waitForText(String text) {
		waitUntil("text " + text, () -> texts().contains(text));
	}

	static void collect(View v, List<View> out) {
		// A hidden view is skipped with its whole subtree, so lookups see only what is on screen.
		if (!v.isShown())
			return;
		out.add(v);
		if (v instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++)
				collect(((ViewGroup) v).getChildAt(i), out);
	}

	protected List<View> shownViews() {
		List<View> out = new ArrayList<>();
		collect(activity.getWindow().getDecorView(), out);
		return out;
	}

	/** The texts of every shown text view, in screen order. */
	protected List<String> texts() {
		List<String> out = new ArrayList<>();
		for (View v : shownViews())
			if (v instanceof TextView && ((TextView) v).getText().length() > 0)
				out.add(((TextView) v).getText().toString());
		return out;
	}

	protected List<View> all(String name) {
		List<View> out = new ArrayList<>();
		for (View v : shownViews())
			if (name.equalsIgnoreCase(LayoutBuilder.nameOf(v)))
				out.add(v);
		return out;
	}

	@SuppressWarnings("unchecked")
	protected <T extends View> T view(String name) {
		List<View> found = all(name);
		assertTrue("no view " + name + " on screen: " + texts(), !found.isEmpty());
		return (T) found.get(0);
	}

	protected String text(String name) {
		return ((TextView) view(name)).getText().toString();
	}

	protected void tap(String name) {
		// Idles after the click so the work it posts has run before the next step.
		view(name).performClick();
		idle();
	}

	/**
	 * Sets the text without idling; the tap that follows runs any pending work.
	 */
	protected void type(String name, String text) {
		((TextView) view(name)).setText(text);
	}

	/** The newest dialog still showing. */
	protected AlertDialog dialog() {
		Dialog d = ShadowDialog.getLatestDialog();
		// Fails unless the newest dialog is an AlertDialog that is still showing.
		assertTrue("no dialog", d instanceof AlertDialog && d.isShowing());
		return (AlertDialog) d;
	}

	protected void answer(int which) {
		dialog().getButton(which).performClick();
		idle();
	}

	/** Registers a new account through the Create Account page; the app ends on the home page. */
	protected void register(String name, String email, String password) {
		startApp();
		// On a fresh app this label leads to the registration form.
		tap("lblResetPassword");
		type("txtName", name);
		type("txtEmail", email);
		type("txtPassword", password);
		type("txtConfirmPassword", password);
		tap("btnRegister");
		waitForText("Welcome, " + name);
	}
}
