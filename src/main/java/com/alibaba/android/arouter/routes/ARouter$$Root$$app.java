/*
 * Adds one entry to the map the caller supplies, keying the class ARouter$$Group$$app by the group
 * name "app"; only the class object is stored, so no group instance is created here.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.alibaba.android.arouter.facade.template.IRouteRoot;

import java.util.Map;

/**
 * The root index of the "app" group: ARouter finds this class when it scans the package for
 * route roots, and loads ARouter$$Group$$app on the first navigation into the group.
 */
public class ARouter$$Root$$app implements IRouteRoot {
  @Override
  public void loadInto(Map<String, Class<? extends IRouteGroup>> routes) {
    routes.put("app", ARouter$$Group$$app.class);
  }
}
