// Stand-in for the B4A runtime: B4XView, a wrapper over any view, and XUI (panels, colours,
// message boxes, the default folder).
package anywheresoftware.b4a.objects;

import android.app.AlertDialog;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsoluteLayout;
import android.widget.ImageView;
import android.widget.TextView;

import anywheresoftware.b4a.AbsObjectWrapper;
import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.keywords.LayoutBuilder;
import anywheresoftware.b4a.objects.drawable.CanvasWrapper;

@SuppressWarnings("deprecation")
public class B4XViewWrapper extends AbsObjectWrapper<Object> {
	View v() {
		return (View) getObject();
	}

	public String getText() {
		return String.valueOf(((TextView) v()).getText());
	}

	public void setText(CharSequence text) {
		((TextView) v()).setText(text);
	}

	public boolean getVisible() {
		return v().getVisibility() == View.VISIBLE;
	}

	public void setVisible(boolean visible) {
		v().setVisibility(visible ? View.VISIBLE : View.GONE);
	}

	/**
	 * The duration is ignored and the view shows or hides at once, while
	 * B4XView.SetVisibleAnimated fades it over that many milliseconds.
	 */
	public void SetVisibleAnimated(int duration, boolean visible) {
		setVisible(visible);
	}

	public void setEnabled(boolean enabled) {
		v().setEnabled(enabled);
	}

	public void setColor(int color) {
		v().setBackground(new ColorDrawable(color));
	}

	public void SetColorAndBorder(int color, int borderWidth, int borderColor, int cornerRadius) {
		GradientDrawable d = new GradientDrawable();
		d.setColor(color);
		d.setStroke(borderWidth, borderColor);
		d.setCornerRadius(cornerRadius);
		v().setBackground(d);
	}

	public int getWidth() {
		return ViewWrapper.width(v());
	}

	public int getHeight() {
		return ViewWrapper.height(v());
	}

	/**
	 * The duration is ignored and the view jumps to its new bounds, while
	 * B4XView.SetLayoutAnimated moves it there over that many milliseconds.
	 */
	public void SetLayoutAnimated(int duration, int left, int top, int width, int height) {
		ViewWrapper.layout(v(), left, top, width, height);
	}

	public boolean RequestFocus() {
		return v().requestFocus();
	}

	public void LoadLayout(String layout, BA ba) throws Exception {
		LayoutBuilder.loadLayout((ViewGroup) v(), layout, ba);
	}

	public void RemoveViewFromParent() {
		if (v().getParent() instanceof ViewGroup)
			((ViewGroup) v().getParent()).removeView(v());
	}

	public void AddView(View view, int left, int top, int width, int height) {
		((ViewGroup) v()).addView(view, new AbsoluteLayout.LayoutParams(width, height, left, top));
	}

	public void SetBitmap(Bitmap bitmap) {
		if (v() instanceof ImageView)
			((ImageView) v()).setImageBitmap(bitmap);
		else
			v().setBackground(new BitmapDrawable(v().getResources(), bitmap));
	}

	public static class XUI {
		public static final int DialogResponse_Positive = -1, DialogResponse_Cancel = -3;
		public static final int Color_Red = 0xFFFF0000, Color_White = 0xFFFFFFFF;

		public static String getDefaultFolder() {
			return BA.applicationContext.getFilesDir().getAbsolutePath();
		}

		public static int Color_ARGB(int a, int r, int g, int b) {
			return (a << 24) | (r << 16) | (g << 8) | b;
		}

		/**
		 * The event name is not used, so this panel raises no events, unlike the panel that
		 * XUI.CreatePanel makes.
		 */
		public static B4XViewWrapper CreatePanel(BA ba, String eventName) {
			return ConvertToWrapper(new B4XViewWrapper(), new AbsoluteLayout(BA.applicationContext));
		}

		/** Shows the dialog; its answer is raised later as Msgbox_Result with the returned object as sender. */
		public Object Msgbox2Async(BA ba, CharSequence message, CharSequence title, String positive, String cancel, String negative,
				CanvasWrapper.BitmapWrapper icon) {
			Object sender = new Object();
			// The icon argument is not used here, while XUI shows it in the dialog.
			AlertDialog.Builder b = new AlertDialog.Builder(ba.activity()).setMessage(message).setTitle(title);
			android.content.DialogInterface.OnClickListener l = (d, which) -> answer(ba, sender, which);
			if (positive.length() > 0)
				b.setPositiveButton(positive, l);
			if (cancel.length() > 0)
				b.setNeutralButton(cancel, l);
			if (negative.length() > 0)
				b.setNegativeButton(negative, l);
			b.setOnCancelListener(d -> answer(ba, sender, DialogResponse_Cancel));
			b.show();
			return sender;
		}

		private static void answer(BA ba, Object sender, int which) {
			int result = which == android.content.DialogInterface.BUTTON_NEUTRAL ? DialogResponse_Cancel : which;
			BA.runLater(() -> ba.raiseEvent(sender, "msgbox_result", result));
		}

	}
}
