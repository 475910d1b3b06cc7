/*
 * Registers a single activity route under the group name caoshloan, so a path lookup for the
 * repayment-method screen resolves to PayMethodActivity.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.pelvinix.cashloan.pay.PayMethodActivity;

import java.util.Map;

public class ARouter$$Group$$caoshloan implements IRouteGroup {
  /**
   * Load route meta data into the group.
   *
   * @param atlas metas
   */
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    // The map key repeats the path argument, and the group argument matches both the first path
    // segment and the name the root class uses.
    atlas.put("/caoshloan/repayment/method", RouteMeta.build(RouteType.ACTIVITY, PayMethodActivity.class, "/caoshloan/repayment/method", "caoshloan", null, -1, -2147483648));
  }
}
