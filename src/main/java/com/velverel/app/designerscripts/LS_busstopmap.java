/*
 * Scales every view of this layout by one fixed rate and leaves their positions to that scaling.
 */
package com.velverel.app.designerscripts;

import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.keywords.LayoutBuilder;

import java.util.Map;

public class LS_busstopmap {
public static void LS_general(BA ba, android.view.View v, 
		anywheresoftware.b4a.keywords.LayoutValues LV, 
		java.util.Map<String, Object> props,
		Map<String, anywheresoftware.b4a.keywords.LayoutBuilder.ViewWrapperAndAnchor> views, 
		int width, int height, float scale) throws Exception{
// scaleAll reads the rate kept by LayoutBuilder, so it is stored before the scaling call.
LayoutBuilder.setScaleRate(0.300);
LayoutBuilder.scaleAll(views);

}
}
