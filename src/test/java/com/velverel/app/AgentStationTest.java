/*
 * Covers the ticket agents and charge stations pages: their lists, the search box, and the map
 * views, whose markers and camera are read from each page's _gmap. Helpers register a user, grant
 * fine location and open a home tile. They then wait for the three listed entries before any
 * assertion, since the lists arrive over HTTP.
 */
package com.velverel.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;

import anywheresoftware.b4a.objects.MapFragmentWrapper.GoogleMapWrapper;

import org.junit.Test;

import java.util.List;
import java.util.stream.Collectors;

public class AgentStationTest extends AppHarness {
	/**
	 * Texts of every shown view with this designer name, in screen order.
	 */
	private List<String> texts(String name) {
		return all(name).stream().map(v -> ((TextView) v).getText().toString()).collect(Collectors.toList());
	}

	private void open(String tile) {
		register("Ada", "ada@example.com", "secret12");
		// Location is granted before the tap because, without it, the tile asks for permission and
		// stays on home, as HomeCardTest shows.
		org.robolectric.Shadows.shadowOf(activity.getApplication()).grantPermissions("android.permission.ACCESS_FINE_LOCATION");
		tap(tile);
		idle();
	}

	private void openAgents() {
		open("pnlTicket");
		tap("pnlAgents");
		waitUntil("agents", () -> texts("lblName").size() == 3);
	}

	private void openStations() {
		open("pnlStation");
		waitUntil("stations", () -> texts("lblName").size() == 3);
	}

	private void tapItem(String name) {
		// Clicks the parent of each matching name label, which is the list item that handles the
		// tap.
		for (View v : all("lblName"))
			if (((TextView) v).getText().toString().equals(name))
				((View) v.getParent()).performClick();
		idle();
	}

	private void search(String text, List<String> expected) {
		// The search box appears only after a first tap on lblSearch; the tap after typing runs
		// the search.
		if (all("txtSearch").isEmpty())
			tap("lblSearch");
		type("txtSearch", text);
		tap("lblSearch");
		waitUntil("search " + text, () -> texts("lblName").equals(expected));
	}

	private GoogleMapWrapper map(String page) {
		Object p = b4xpages._getpage(null, page);
		// Both page classes keep their map in _gmap, and any other page type fails the cast.
		return p instanceof agentpage ? ((agentpage) p)._gmap : ((stationpage) p)._gmap;
	}

	private void waitForMarkers(String page, int n) {
		waitUntil(n + " markers", () -> map(page).IsInitialized() && map(page).getMarkers().size() == n);
	}

	@Test
	public void ticketsPageLeadsToAgentsAndBuying() {
		open("pnlTicket");
		assertTrue(texts().containsAll(List.of("Ticket", "Ticket Agents", "Buy Ticket")));
		View home = view("pnlHome");
		// The home tile must sit centred in its parent to within two pixels.
		assertEquals(((View) home.getParent()).getWidth() / 2, home.getLeft() + home.getWidth() / 2, 2);
		tap("pnlAgents");
		waitUntil("agent list", () -> texts("lblName").size() == 3);
		tap("lblBack");
		tap("pnlTicket");
		waitForText("Pay-As-You-Go");
		tap("lblBack");
		assertTrue(texts().contains("Ticket Agents"));
		tap("lblBack");
		waitForText("Welcome, Ada");
	}

	@Test
	public void listsAndSearchesAgents() {
		openAgents();
		// The lists come in name order, and the detail checks use the second entry.
		assertEquals(List.of("Ikeja Ticket Point", "Lekki Kiosk", "Yaba Card Centre"), texts("lblName"));
		assertEquals("Admiralty Way, Lekki Phase 1", texts("lblAddress").get(1));
		assertEquals("lekki@agents.example", texts("lblEmail").get(1));
		assertEquals("+2348010000003", texts("lblPhone").get(1));
		search("admiralty", List.of("Lekki Kiosk"));
		search("ikeja", List.of("Ikeja Ticket Point"));
		// An empty search brings back the full list.
		search("", List.of("Ikeja Ticket Point", "Lekki Kiosk", "Yaba Card Centre"));
	}

	@Test
	public void showsAgentsOnMaps() {
		openAgents();
		tapItem("Lekki Kiosk");
		// Opening one agent shows a single marker and centres the camera on that agent.
		waitForMarkers("agentPage", 1);
		assertEquals("Lekki Kiosk", text("lblTitle"));
		assertEquals(6.4470, map("agentPage").getCameraPosition().latitude, 1e-4);
		assertEquals(3.4720, map("agentPage").getCameraPosition().longitude, 1e-4);
		tap("lblBack");
		waitUntil("agent list", () -> texts("lblName").size() == 3);
		tap("lblMap");
		// The map button shows every agent, with marker titles in list order.
		waitForMarkers("agentPage", 3);
		assertEquals(List.of("Ikeja Ticket Point", "Lekki Kiosk", "Yaba Card Centre"), map("agentPage").getMarkers().stream().map(m -> m.title).collect(Collectors.toList()));
		assertEquals(6.6000, map("agentPage").getCameraPosition().latitude, 1e-4);
		tap("lblBack");
		waitUntil("agent list", () -> texts("lblName").size() == 3);
		tap("lblBack");
		assertTrue(texts().contains("Buy Ticket"));
	}

	@Test
	public void listsAndSearchesStations() {
		openStations();
		assertEquals(List.of("CMS Terminal", "Ikeja Charging Hub", "Oshodi Interchange"), texts("lblName"));
		assertEquals(List.of("Pure EV", "Pure EV", "Hybrid"), texts("lblEnergy"));
		assertEquals("Oshodi Transport Interchange", texts("lblAddress").get(2));
		assertEquals("oshodi@stations.example", texts("lblEmail").get(2));
		assertEquals("+2348020000002", texts("lblPhone").get(2));
		search("marina", List.of("CMS Terminal"));
		search("", List.of("CMS Terminal", "Ikeja Charging Hub", "Oshodi Interchange"));
	}

	@Test
	public void showsStationsOnMaps() {
		openStations();
		tapItem("Oshodi Interchange");
		waitForMarkers("stationPage", 1);
		assertEquals("Oshodi Interchange", text("lblTitle"));
		assertEquals(6.5560, map("stationPage").getCameraPosition().latitude, 1e-4);
		float single = map("stationPage").getCameraPosition().zoom;
		tap("lblList");
		waitUntil("station list", () -> texts("lblName").size() == 3);
		tap("lblMap");
		waitForMarkers("stationPage", 3);
		// Marker hues follow the energy types in the list: the two Pure EV stations share one hue,
		// and the Hybrid one differs.
		assertEquals(List.of(120f, 120f, 240f), map("stationPage").getMarkers().stream().map(m -> m.hue).collect(Collectors.toList()));
		assertEquals(6.4530, map("stationPage").getCameraPosition().latitude, 1e-4);
		// Zoom must drop from the single-station view so that all stations fit.
		assertTrue("the overview shows more than one station's view", map("stationPage").getCameraPosition().zoom < single);
		// From the map, lblBackToList returns to the list, and lblBack then leaves for home.
		tap("lblBackToList");
		waitUntil("station list", () -> texts("lblName").size() == 3);
		tap("lblBack");
		waitForText("Welcome, Ada");
	}
}
