/*
 * Scales every view by a fixed rate, then centres panel1 horizontally only; its top stays where
 * scaling put it.
 */
package com.velverel.app.designerscripts;

import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.keywords.LayoutBuilder;

import java.util.Map;

public class LS_cardpage {
public static void LS_general(BA ba, android.view.View v, 
		anywheresoftware.b4a.keywords.LayoutValues LV, 
		java.util.Map<String, Object> props,
		Map<String, anywheresoftware.b4a.keywords.LayoutBuilder.ViewWrapperAndAnchor> views, 
		int width, int height, float scale) throws Exception{
LayoutBuilder.setScaleRate(0.300);
LayoutBuilder.scaleAll(views);
// Depends on panel1's scaled width, so it must follow scaleAll.
views.get("panel1").vw.setLeft((int)((width*0.5-views.get("panel1").vw.getWidth()/2)));

}
}
