// Stand-in for the B4A runtime: the base of the view wrappers. Position and size are the view's
// layout parameters in its absolute-position parent (AbsoluteLayout).
package anywheresoftware.b4a.objects;

import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsoluteLayout;

import anywheresoftware.b4a.AbsObjectWrapper;

@SuppressWarnings("deprecation")
public class ViewWrapper<T extends View> extends AbsObjectWrapper<T> {
	public static AbsoluteLayout.LayoutParams params(View v) {
		ViewGroup.LayoutParams lp = v.getLayoutParams();
		if (lp instanceof AbsoluteLayout.LayoutParams)
			return (AbsoluteLayout.LayoutParams) lp;
		AbsoluteLayout.LayoutParams a = new AbsoluteLayout.LayoutParams(lp == null ? ViewGroup.LayoutParams.MATCH_PARENT : lp.width,
				lp == null ? ViewGroup.LayoutParams.MATCH_PARENT : lp.height, v.getLeft(), v.getTop());
		v.setLayoutParams(a);
		return a;
	}

	/** The width in pixels: the layout value, or for match_parent the parent's width less the left. */
	public static int width(View v) {
		ViewGroup.LayoutParams lp = v.getLayoutParams();
		if (v.getWidth() > 0 && (lp == null || lp.width < 0))
			return v.getWidth();
		if (lp != null && lp.width >= 0)
			return lp.width;
		if (v.getParent() instanceof View)
			return width((View) v.getParent()) - (lp instanceof AbsoluteLayout.LayoutParams ? ((AbsoluteLayout.LayoutParams) lp).x : 0);
		return v.getResources().getDisplayMetrics().widthPixels;
	}

	public static int height(View v) {
		ViewGroup.LayoutParams lp = v.getLayoutParams();
		if (v.getHeight() > 0 && (lp == null || lp.height < 0))
			return v.getHeight();
		if (lp != null && lp.height >= 0)
			return lp.height;
		if (v.getParent() instanceof View)
			return height((View) v.getParent()) - (lp instanceof AbsoluteLayout.LayoutParams ? ((AbsoluteLayout.LayoutParams) lp).y : 0);
		return v.getResources().getDisplayMetrics().heightPixels;
	}

	public static void layout(View v, int left, int top, int width, int height) {
		AbsoluteLayout.LayoutParams lp = params(v);
		lp.x = left;
		lp.y = top;
		lp.width = width;
		lp.height = height;
		v.setLayoutParams(lp);
	}

	public void setLeft(int left) {
		AbsoluteLayout.LayoutParams lp = params(getObject());
		lp.x = left;
		getObject().setLayoutParams(lp);
	}

	public void setTop(int top) {
		AbsoluteLayout.LayoutParams lp = params(getObject());
		lp.y = top;
		getObject().setLayoutParams(lp);
	}

	public int getWidth() {
		return width(getObject());
	}

	public int getHeight() {
		return height(getObject());
	}

	public void setVisible(boolean visible) {
		getObject().setVisibility(visible ? View.VISIBLE : View.GONE);
	}

	public void setColor(int color) {
		getObject().setBackground(new ColorDrawable(color));
	}

}
