/*
 * Tests the route screens for a newly registered user: the route list and its search, a route's
 * stops and their search, and the map of one stop or of a whole route. openRoutes also grants fine
 * location before the routes open. tapItem clicks the parent view of every lblName label with the
 * given text, and map reads the GoogleMapWrapper kept by the routePage page so that markers,
 * polylines and the camera can be checked directly.
 */
package com.velverel.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.TextView;

import anywheresoftware.b4a.keywords.constants.Colors;
import anywheresoftware.b4a.objects.MapFragmentWrapper.GoogleMapWrapper;

import org.junit.Test;

import java.util.List;
import java.util.stream.Collectors;

public class RouteTest extends AppHarness {
	private List<String> names() {
		return all("lblName").stream().map(v -> ((TextView) v).getText().toString()).collect(Collectors.toList());
	}

	private void openRoutes() {
		register("Ada", "ada@example.com", "secret12");
		org.robolectric.Shadows.shadowOf(activity.getApplication()).grantPermissions("android.permission.ACCESS_FINE_LOCATION");
		tap("pnlRoute");
		waitForText("Ikeja - CMS");
	}

	private void tapItem(String name) {
		for (View v : all("lblName"))
			if (((TextView) v).getText().toString().equals(name))
				((View) v.getParent()).performClick();
		idle();
	}

	private GoogleMapWrapper map() {
		return ((routepage) b4xpages._getpage(null, "routePage"))._gmap;
	}

	private void openRoute(String route, String firstStop) {
		tapItem(route);
		waitUntil("stops", () -> names().contains(firstStop));
	}

	@Test
	public void listsTheRoutesOfTheUsersCity() {
		openRoutes();
		assertEquals(List.of("Ikeja - CMS", "Oshodi - Ikoyi", "Yaba - Ajah"), names());
		// Lists are compared by position: index 1 is Oshodi - Ikoyi, expected as R2 with a blue
		// lblColour background, and index 2 is Yaba - Ajah, which shows 3 in lblBusStop.
		assertEquals("R2", ((TextView) all("lblNumber").get(1)).getText().toString());
		assertEquals("3", ((TextView) all("lblBusStop").get(2)).getText().toString());
		assertEquals(Colors.Blue, ((ColorDrawable) all("lblColour").get(1).getBackground()).getColor());
	}

	@Test
	public void searchesRoutes() {
		openRoutes();
		// The search box does not exist until lblSearch is first tapped. That first tap only shows
		// it and keeps all three routes; later taps apply the typed text.
		assertTrue(all("txtSearch").isEmpty());
		tap("lblSearch");
		assertEquals(3, names().size());
		assertEquals(1, all("txtSearch").size());
		type("txtSearch", "yaba");
		tap("lblSearch");
		// Matching ignores case, since "yaba" finds Yaba - Ajah. An empty search brings all three
		// back.
		waitUntil("filtered routes", () -> names().equals(List.of("Yaba - Ajah")));
		type("txtSearch", "");
		tap("lblSearch");
		waitUntil("all routes", () -> names().size() == 3);
	}

	@Test
	public void listsAndSearchesARoutesStops() {
		openRoutes();
		openRoute("Oshodi - Ikoyi", "Oshodi");
		assertEquals(List.of("Oshodi", "Ilupeju", "Obalende", "Ikoyi"), names());
		assertEquals("S202", ((TextView) all("lblNumber").get(1)).getText().toString());
		assertTrue(all("lblRoute").stream().allMatch(v -> ((TextView) v).getText().toString().equals("Oshodi - Ikoyi")));
		tap("lblSearch");
		type("txtSearch", "ko");
		tap("lblSearch");
		// "ko" occurs only inside Ikoyi among the four stops, so stop search matches within a
		// name, not just at its start.
		waitUntil("filtered stops", () -> names().equals(List.of("Ikoyi")));
	}

	@Test
	public void showsAStopOnItsMapAndGoesBack() {
		openRoutes();
		openRoute("Oshodi - Ikoyi", "Oshodi");
		tapItem("Ilupeju");
		waitUntil("stop map", () -> map().IsInitialized() && map().getMarkers().size() == 1);
		assertEquals("Ilupeju", text("lblTitle"));
		assertEquals("Ilupeju", map().getMarkers().get(0).title);
		assertEquals(6.5530, map().getCameraPosition().latitude, 1e-4);
		assertEquals(3.3567, map().getCameraPosition().longitude, 1e-4);
		assertTrue(map().getMyLocationEnabled());
		tap("lblBack");
		// Each Back goes up one level: from the stop map to the four stops, then to the three
		// routes, then home.
		waitUntil("stop list", () -> names().size() == 4);
		tap("lblBack");
		waitUntil("route list", () -> names().size() == 3);
		tap("lblBack");
		waitForText("Welcome, Ada");
	}

	@Test
	public void showsTheRouteMapOnlyWithStops() {
		openRoutes();
		openRoute("Oshodi - Ikoyi", "Oshodi");
		tap("lblMap");
		waitUntil("route map", () -> map().IsInitialized() && map().getPolylines().size() == 1);
		assertEquals("Oshodi - Ikoyi", text("lblTitle"));
		assertEquals(List.of("Oshodi", "Ilupeju", "Obalende", "Ikoyi"), map().getMarkers().stream().map(m -> m.title).collect(Collectors.toList()));
		// The single polyline has one point per stop, four in all, in the same blue as the route's
		// list entry.
		assertEquals(4, map().getPolylines().get(0).getPoints().getSize());
		assertEquals(Colors.Blue, map().getPolylines().get(0).getColor());
		assertEquals(6.5568, map().getCameraPosition().latitude, 1e-4);
		tap("lblBack");
		waitUntil("stop list", () -> names().size() == 4);
		tap("lblSearch");
		type("txtSearch", "nowhere");
		tap("lblSearch");
		waitUntil("no stops", () -> names().isEmpty());
		// With no stops listed, lblMap must not open a map: no MapFragment1 appears and the one
		// stop list stays.
		tap("lblMap");
		assertTrue(all("MapFragment1").isEmpty());
		assertEquals(1, all("clvListBusStop").size());
	}
}
