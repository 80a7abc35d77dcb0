// Stand-in for the Google Maps library (MapFragment, GoogleMap, markers, polylines): a plain view
// that keeps the camera, markers and polylines and draws them as dots, titles and lines on a light
// background; raises <prefix>_Ready once attached and <prefix>_LongClick(LatLngWrapper).
package anywheresoftware.b4a.objects;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import anywheresoftware.b4a.AbsObjectWrapper;
import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.keywords.LayoutBuilder;
import anywheresoftware.b4a.ObjectWrapper;
import anywheresoftware.b4a.objects.collections.List;
import anywheresoftware.b4a.objects.collections.Map;

import java.util.ArrayList;

@SuppressWarnings("deprecation")
public class MapFragmentWrapper extends LayoutBuilder.CustomView {
	private MapView map;

	/** Puts the map view in the designer's placeholder; Ready follows on the main looper once it is attached. */
	@Override
	public void _designercreateview(Object base, LabelWrapper lbl, Map props) {
		ViewGroup b = (ViewGroup) base;
		map = new MapView(b.getContext());
		fill(b, map);
		map.setOnLongClickListener(v -> {
			LatLngWrapper p = new LatLngWrapper();
			p.setObject(map.unproject(map.touchX, map.touchY));
			ba.raiseEvent(this, eventName + "_longclick", p);
			return true;
		});
		if (map.isAttachedToWindow())
			BA.runLater(() -> ba.raiseEvent(this, eventName + "_ready"));
		else
			map.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
				@Override
				public void onViewAttachedToWindow(View v) {
					v.removeOnAttachStateChangeListener(this);
					BA.runLater(() -> ba.raiseEvent(MapFragmentWrapper.this, eventName + "_ready"));
				}

				@Override
				public void onViewDetachedFromWindow(View v) {
				}
			});
	}

	public GoogleMapWrapper GetMap() {
		GoogleMapWrapper g = new GoogleMapWrapper();
		g.setObject(map);
		return g;
	}

	public static class LatLng {
		public final double latitude, longitude;

		public LatLng(double latitude, double longitude) {
			this.latitude = latitude;
			this.longitude = longitude;
		}

		@Override
		public String toString() {
			return "(" + latitude + ", " + longitude + ")";
		}
	}

	public static class CameraPosition {
		public final double latitude, longitude;
		public final float zoom;

		CameraPosition(double latitude, double longitude, float zoom) {
			this.latitude = latitude;
			this.longitude = longitude;
			this.zoom = zoom;
		}
	}

	public static class LatLngWrapper extends AbsObjectWrapper<LatLng> {
		public void Initialize(double latitude, double longitude) {
			setObject(new LatLng(latitude, longitude));
		}
	}

	public static class CameraPositionWrapper extends AbsObjectWrapper<CameraPosition> {
		public void Initialize(double latitude, double longitude, float zoom) {
			setObject(new CameraPosition(latitude, longitude, zoom));
		}
	}

	public static class MarkerWrapper {
		public final String title;
		public final double latitude, longitude;
		public final float hue;

		MarkerWrapper(String title, double latitude, double longitude, float hue) {
			this.title = title;
			this.latitude = latitude;
			this.longitude = longitude;
			this.hue = hue;
		}
	}

	public static class PolylineWrapper {
		private final View owner;
		private java.util.List<LatLng> points = new ArrayList<>();
		private int color = Color.BLACK;

		PolylineWrapper(View owner) {
			this.owner = owner;
		}

		/** Takes a List of LatLng (or LatLngWrapper) items. */
		public void setPoints(List list) {
			points = new ArrayList<>();
			for (Object o : list.getObject())
				points.add((LatLng) (o instanceof ObjectWrapper ? ((ObjectWrapper<?>) o).getObject() : o));
			owner.invalidate();
		}

		public List getPoints() {
			List l = new List();
			l.Initialize();
			for (LatLng p : points)
				l.Add(p);
			return l;
		}

		public void setColor(int color) {
			this.color = color;
			owner.invalidate();
		}

		public int getColor() {
			return color;
		}
	}

	public static class GoogleMapWrapper extends AbsObjectWrapper<MapView> {
		public void MoveCamera(CameraPosition camera) {
			getObject().camera = camera;
			getObject().invalidate();
		}

		/** A marker with the default (red) hue. */
		public MarkerWrapper AddMarker(double latitude, double longitude, String title) {
			return AddMarker2(latitude, longitude, title, 0);
		}

		public MarkerWrapper AddMarker2(double latitude, double longitude, String title, float hue) {
			MarkerWrapper m = new MarkerWrapper(title, latitude, longitude, hue);
			getObject().markers.add(m);
			getObject().invalidate();
			return m;
		}

		public PolylineWrapper AddPolyline() {
			PolylineWrapper p = new PolylineWrapper(getObject());
			getObject().polylines.add(p);
			return p;
		}

		public void setMyLocationEnabled(boolean enabled) {
			// Only the flag is kept and no location dot is drawn, unlike Google Maps, which shows
			// the device's location layer when this is enabled.
			getObject().myLocation = enabled;
		}

		public boolean getMyLocationEnabled() {
			return getObject().myLocation;
		}

		/** The camera last moved to, or null. */
		public CameraPosition getCameraPosition() {
			// Google Maps always gives the current camera, while this gives null until MoveCamera
			// has been called.
			return getObject().camera;
		}

		public java.util.List<MarkerWrapper> getMarkers() {
			return getObject().markers;
		}

		public java.util.List<PolylineWrapper> getPolylines() {
			return getObject().polylines;
		}
	}

	/** The drawing: Web Mercator around the camera (256 dip for the world at zoom 0). */
	public static class MapView extends View {
		CameraPosition camera;
		final java.util.List<MarkerWrapper> markers = new ArrayList<>();
		final java.util.List<PolylineWrapper> polylines = new ArrayList<>();
		boolean myLocation;
		float touchX, touchY;
		private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

		MapView(Context context) {
			super(context);
			setBackgroundColor(0xFFEEF0E6);
		}

		private double scale() {
			return 256 * Math.pow(2, camera == null ? 1 : camera.zoom) / 360 * getResources().getDisplayMetrics().density;
		}

		private static double mercator(double lat) {
			return Math.toDegrees(Math.log(Math.tan(Math.PI / 4 + Math.toRadians(lat) / 2)));
		}

		private float x(double lng) {
			return (float) (getWidth() / 2.0 + (lng - (camera == null ? 0 : camera.longitude)) * scale());
		}

		private float y(double lat) {
			return (float) (getHeight() / 2.0 - (mercator(lat) - mercator(camera == null ? 0 : camera.latitude)) * scale());
		}

		LatLng unproject(float px, float py) {
			double lng = (camera == null ? 0 : camera.longitude) + (px - getWidth() / 2.0) / scale();
			double m = mercator(camera == null ? 0 : camera.latitude) - (py - getHeight() / 2.0) / scale();
			return new LatLng(Math.toDegrees(2 * Math.atan(Math.exp(Math.toRadians(m))) - Math.PI / 2), lng);
		}

		@Override
		public boolean onTouchEvent(MotionEvent e) {
			touchX = e.getX();
			touchY = e.getY();
			return super.onTouchEvent(e);
		}

		@Override
		protected void onDraw(Canvas c) {
			float d = getResources().getDisplayMetrics().density;
			paint.setStyle(Paint.Style.STROKE);
			paint.setStrokeCap(Paint.Cap.ROUND);
			paint.setStrokeWidth(4 * d);
			for (PolylineWrapper p : polylines) {
				paint.setColor(p.color);
				for (int i = 1; i < p.points.size(); i++)
					c.drawLine(x(p.points.get(i - 1).longitude), y(p.points.get(i - 1).latitude), x(p.points.get(i).longitude), y(p.points.get(i).latitude), paint);
			}
			paint.setTextSize(12 * d);
			for (MarkerWrapper m : markers) {
				float mx = x(m.longitude), my = y(m.latitude);
				paint.setStyle(Paint.Style.FILL);
				paint.setColor(Color.HSVToColor(new float[] {m.hue, 1, 0.9f}));
				c.drawCircle(mx, my, 6 * d, paint);
				paint.setColor(0xFF202020);
				// A title is drawn beside every marker at all times, while Google Maps shows a
				// marker's title only in its info window once the marker is tapped.
				c.drawText(String.valueOf(m.title), mx + 9 * d, my + 4 * d, paint);
				paint.setStyle(Paint.Style.STROKE);
				paint.setStrokeWidth(1.5f * d);
				c.drawCircle(mx, my, 6 * d, paint);
			}
		}
	}
}
