/*
 * Scales all views by one fixed rate, then centres the pnlhome panel in the given width and
 * height.
 */
package com.velverel.app.designerscripts;

import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.keywords.LayoutBuilder;

import java.util.Map;

public class LS_activationpage {
public static void LS_general(BA ba, android.view.View v, 
		anywheresoftware.b4a.keywords.LayoutValues LV, 
		java.util.Map<String, Object> props,
		Map<String, anywheresoftware.b4a.keywords.LayoutBuilder.ViewWrapperAndAnchor> views, 
		int width, int height, float scale) throws Exception{
LayoutBuilder.setScaleRate(0.300);
LayoutBuilder.scaleAll(views);
// Reads the scaled size, so it must follow scaleAll; width 1080 and panel 800 give left 540 - 400
// = 140.
views.get("pnlhome").vw.setLeft((int)((width*0.5-views.get("pnlhome").vw.getWidth()/2)));
views.get("pnlhome").vw.setTop((int)((height*0.5-views.get("pnlhome").vw.getHeight()/2)));

}
}
