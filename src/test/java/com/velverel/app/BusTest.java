package com.velverel.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.webkit.WebView;

import org.junit.Test;

import java.util.ArrayList;
import java.util.List;

public class BusTest extends AppHarness {
	/** The home tile opens Bus Tracking; Map shows the filled map template, Close the list, back closes the page. */
	@Test
	public void busTrackingShowsMapAndReturns() {
		register("Ada Obi", "ada@example.com", "secret12");
		tap("pnlBus");
		assertEquals("Bus Tracking", text("lblPageTitle"));
		List<View> list = new ArrayList<>();
		collect(view("clvListRoute"), list);
		assertEquals(3, list.size()); // the list's base, scroll view and item panel: no items, nothing loads them
		tap("btnMap");
		String html = shadowOf((WebView) view("webConfirm")).getLastLoadDataWithBaseURL().data;
		assertTrue(html, html.contains("Bus Map: Abuja") && html.contains("BUS 2391 on route Abuja")
				&& html.contains("Pickup: Maitama Junction, seat 24A") && html.contains("some data 12:30am") && !html.contains("$"));
		tap("btnClose");
		assertTrue(all("webConfirm").isEmpty());
		view("clvListRoute");
		activity.onBackPressed();
		idle();
		assertTrue(texts().contains("Welcome, Ada Obi"));
		assertTrue(all("clvListRoute").isEmpty());
	}
}
