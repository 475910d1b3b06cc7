/*
 * Maps each route group name to the class that fills that group's routes, so a group is found by
 * name before its routes are loaded.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.alibaba.android.arouter.facade.template.IRouteRoot;

import java.util.Map;

public class ARouter$$Root$$app implements IRouteRoot {
  /**
   * Load routes to input
   *
   * @param routes input
   */
  @Override
  public void loadInto(Map<String, Class<? extends IRouteGroup>> routes) {
    // Classes, not instances, are stored, so neither group's loadInto runs at this point.
    routes.put("caoshloan", ARouter$$Group$$caoshloan.class);
    routes.put("cashloan", ARouter$$Group$$cashloan.class);
  }
}
