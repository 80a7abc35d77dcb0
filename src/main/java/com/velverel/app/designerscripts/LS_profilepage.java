/*
 * Scales all views of this layout by a fixed rate and leaves their placement to that scaling
 * alone.
 */
package com.velverel.app.designerscripts;

import anywheresoftware.b4a.BA;
import anywheresoftware.b4a.keywords.LayoutBuilder;

import java.util.Map;

public class LS_profilepage {
public static void LS_general(BA ba, android.view.View v, 
		anywheresoftware.b4a.keywords.LayoutValues LV, 
		java.util.Map<String, Object> props,
		Map<String, anywheresoftware.b4a.keywords.LayoutBuilder.ViewWrapperAndAnchor> views, 
		int width, int height, float scale) throws Exception{
// scaleAll gets no rate argument, so the rate stored by this static call must already be set.
LayoutBuilder.setScaleRate(0.300);
LayoutBuilder.scaleAll(views);

}
}
