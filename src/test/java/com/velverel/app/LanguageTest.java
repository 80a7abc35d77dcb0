/*
 * Drives the app through its language menu and checks that labels, hints and the home greeting
 * follow the chosen language, and that the choice survives a restart. Both tests switch through
 * pick, which opens the menu and clicks the last shown TextView with the wanted label, then
 * compare texts with fixed French, Yoruba and English strings. The first test also registers a
 * user while in French, then clears main's static processStartedFor before a second startApp.
 */
package com.velverel.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;

import org.junit.Test;

import java.util.List;

public class LanguageTest extends AppHarness {
	/** Opens the language menu (pnlLanguage) and taps the item. */
	private void pick(String language) {
		tap("pnlLanguage");
		View item = null;
		for (View v : shownViews())
			if (v instanceof TextView && ((TextView) v).getText().toString().equals(language))
				item = v; // the menu lies over the page, so its item comes last
		// If no shown TextView carries the label, item stays null and this call throws a
		// NullPointerException.
		item.performClick();
		idle();
	}

	/** The shown texts, then the hints. */
	private String screen() {
		// texts() is a List, so the result begins in its bracketed toString form, e.g. "[Back,
		// 1.0, English, ...]", followed by each hint after a space.
		StringBuilder b = new StringBuilder(texts().toString());
		for (View v : shownViews())
			if (v instanceof TextView && ((TextView) v).getHint() != null)
				b.append(" ").append(((TextView) v).getHint());
		return b.toString();
	}

	@Test
	public void languageMenuSwitchesTextsAndLasts() throws Exception {
		startApp();
		tap("pnlLanguage");
		List<String> t = texts();
		// The nine menu entries are located from the Languages heading, so they must follow it
		// directly in this order, whatever texts precede it.
		assertEquals(List.of("Languages", "Arabic", "Chinese", "English", "French", "Hausa", "Igbo", "Portuguese", "Yoruba"),
				t.subList(t.indexOf("Languages"), t.indexOf("Languages") + 9));
		pick("French");
		assertFalse(texts().contains("Languages"));
		assertEquals("French", text("lblLanguage"));
		assertEquals("Connexion", text("btnLogin"));
		tap("btnLogin");
		waitForText("L'e-mail / le mot de passe est requis.");
		tap("lblResetPassword");
		type("txtName", "Ada Obi");
		type("txtEmail", "ada@example.com");
		type("txtPassword", "secret12");
		type("txtConfirmPassword", "secret12");
		tap("btnRegister");
		waitForText("Bienvenue, Ada Obi");
		assertEquals("Accueil", text("lblPageTitle"));
		pick("Yoruba");
		assertEquals("Yoruba", text("lblLanguage"));
		assertEquals("Ilé", text("lblPageTitle"));
		assertTrue(texts().containsAll(List.of("Ẹ kú àbọ̀, Ada Obi", "Àwọn ọ̀nà", "Títọpa bọ́ọ̀sì")));
		java.lang.reflect.Field started = main.class.getDeclaredField("processStartedFor");
		started.setAccessible(true);
		started.set(null, null); // the process ends; the app's files stay
		startApp();
		waitForText("Ẹ kú àbọ̀, Ada Obi");
		assertEquals("Yoruba", text("lblLanguage"));
		pick("English");
		assertEquals("English", text("lblLanguage"));
		assertEquals("Home", text("lblPageTitle"));
		assertTrue(texts().containsAll(List.of("Welcome, Ada Obi", "Routes", "Bus Tracking")));
	}

	@Test
	public void relocalizesTheLayoutIntoEachLanguage() {
		startApp();
		pick("French");
		assertEquals("[Retour, 1.0, French, Connexion, Créer un compte, Conditions générales, Nous contacter, Velverel] E-mail Mot de passe", screen());
		pick("Yoruba");
		assertEquals("[Padà, 1.0, Yoruba, Wọlé, Ṣẹ̀dá àkáǹtì, Àwọn òfin àti ipò, Kàn sí wa, Velverel] Ímeèlì Ọ̀rọ̀ aṣínà", screen());
		pick("English");
		assertEquals("[Back, 1.0, English, Login, Create Account, Terms & Conditions, Contact Us, Velverel] Email Password", screen());
	}
}
