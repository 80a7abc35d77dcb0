// Stand-in for the B4A runtime: the bitmap wrapper the code passes to dialogs and image views.
package anywheresoftware.b4a.objects.drawable;

import android.graphics.Bitmap;

import anywheresoftware.b4a.AbsObjectWrapper;

public class CanvasWrapper {
	public static class BitmapWrapper extends AbsObjectWrapper<Bitmap> {
		/** A copy scaled to the size; keepRatio fits it inside without stretching. */
		public BitmapWrapper Resize(float width, float height, boolean keepRatio) {
			Bitmap b = getObject();
			if (keepRatio) {
				float s = Math.min(width / b.getWidth(), height / b.getHeight());
				width = b.getWidth() * s;
				height = b.getHeight() * s;
			}
			BitmapWrapper r = new BitmapWrapper();
			r.setObject(Bitmap.createScaledBitmap(b, Math.max(1, (int) width), Math.max(1, (int) height), true));
			return r;
		}
	}
}
