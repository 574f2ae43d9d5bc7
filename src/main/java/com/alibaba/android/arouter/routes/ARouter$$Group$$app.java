/*
 * Registers the "app" route group: loadInto adds three path keys to the caller's map, each bound
 * to an activity class, so that looking up a path yields the screen to open.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.caldania.zhushou.ui.activity.DayMoodActivity;
import com.caldania.zhushou.ui.activity.MainActivity;
import com.caldania.zhushou.ui.activity.WebViewActivity;

import java.util.Map;

public class ARouter$$Group$$app implements IRouteGroup {
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    // Path "/app/habit" maps to DayMoodActivity. The map key must match the path argument, and put
    // replaces any earlier entry under that key.
    atlas.put("/app/habit", RouteMeta.build(RouteType.ACTIVITY, DayMoodActivity.class, "/app/habit", "app", null, -1, Integer.MIN_VALUE));
    atlas.put("/app/main", RouteMeta.build(RouteType.ACTIVITY, MainActivity.class, "/app/main", "app", null, -1, Integer.MIN_VALUE));
    atlas.put("/app/web", RouteMeta.build(RouteType.ACTIVITY, WebViewActivity.class, "/app/web", "app", null, -1, Integer.MIN_VALUE));
  }
}
