/*
 * Fills a path-to-route map for the group named cashloan, one entry per activity screen, covering
 * identity and contact checks, bank cards, login and registration, loans, repayment and a web
 * view. Every entry is built the same way, and only the path and the target class change between
 * them. The root class maps the name cashloan to this class, which is how this group is found.
 */
package com.alibaba.android.arouter.routes;

import com.alibaba.android.arouter.facade.enums.RouteType;
import com.alibaba.android.arouter.facade.model.RouteMeta;
import com.alibaba.android.arouter.facade.template.IRouteGroup;
import com.pelvinix.cashloan.main.MainActivity;
import com.pelvinix.cashloan.pay.PayGuideActivity;
import com.pelvinix.cashloan.personal.ChangeBankCard;
import com.pelvinix.cashloan.personal.FindPswAcrivity;
import com.pelvinix.cashloan.personal.LoginActivity;
import com.pelvinix.cashloan.personal.LoginMethodActivity;
import com.pelvinix.cashloan.personal.MineBankCard;
import com.pelvinix.cashloan.personal.MineLendingActivity;
import com.pelvinix.cashloan.personal.PersonalInfoActivity;
import com.pelvinix.cashloan.personal.RegisterActivity;
import com.pelvinix.cashloan.personal.RepaymentDetailActivity;
import com.pelvinix.cashloan.personal.RolloveActivity;
import com.pelvinix.cashloan.personal.StatusDisplayActivity;
import com.pelvinix.cashloan.validation.AddBankCardActivity;
import com.pelvinix.cashloan.validation.AuthCenterActivity;
import com.pelvinix.cashloan.validation.ContactAuthActivity;
import com.pelvinix.cashloan.validation.CustomerValidateActivity;
import com.pelvinix.cashloan.validation.RealNameValidateActivity;
import com.pelvinix.cashloan.validation.RepaymentActivity;
import com.pelvinix.cashloan.webview.WebViewActivity;

import java.util.Map;

public class ARouter$$Group$$cashloan implements IRouteGroup {
  /**
   * Load route meta data into the group.
   *
   * @param atlas metas
   */
  @Override
  public void loadInto(Map<String, RouteMeta> atlas) {
    // Each key equals the path passed to RouteMeta.build, and each path starts with the /cashloan/
    // segment that matches the group argument; keeping key, path and group in agreement lets a
    // lookup by path land on this entry.
    atlas.put("/cashloan/auth/addbankcard", RouteMeta.build(RouteType.ACTIVITY, AddBankCardActivity.class, "/cashloan/auth/addbankcard", "cashloan", null, -1, -2147483648));
    atlas.put("/cashloan/auth/center", RouteMeta.build(RouteType.ACTIVITY, AuthCenterActivity.class, "/cashloan/auth/center", "cashloan", null, -1, -2147483648));
    atlas.put("/cashloan/auth/contact", RouteMeta.build(RouteType.ACTIVITY, ContactAuthActivity.class, "/cashloan/auth/contact", "cashloan", null, -1, -2147483648));
    atlas.put("/cashloan/auth/customer", RouteMeta.build(RouteType.ACTIVITY, CustomerValidateActivity.class, "/cashloan/auth/customer", "cashloan", null, -1, -2147483648));
    atlas.put("/cashloan/auth/realname", RouteMeta.build(RouteType.ACTIVITY, RealNameValidateActivity.class, "/cashloan/auth/realname", "cashloan", null, -1, -2147483648));
    // Paths are matched as exact strings, so this route and /cashloan/mine/bankcar below are
    // separate keys and must be requested exactly as written.
    atlas.put("/cashloan/change/bankcard", RouteMeta.build(RouteType.ACTIVITY, ChangeBankCard.class, "/cashloan/change/bankcard", "cashloan", null, -1, -2147483648));
    atlas.put("/cashloan/findpassword", RouteMeta.build(RouteType.ACTIVITY, FindPswAcrivity.class, "/cashloan/findpassword", "cashloan", null, -1, -2147483648));
    // Login, registration, the login-method picker and password recovery each have their own flat
    // or nested path, with no shared prefix beyond /cashloan/.
    atlas.put("/cashloan/login", RouteMeta.build(RouteType.ACTIVITY, LoginActivity.class, "/cashloan/login", "cashloan", null, -1, -2147483648));
    // The main screen is registered like any other route, with the same arguments as every other
    // entry apart from path and class.
    atlas.put("/cashloan/main", RouteMeta.build(RouteType.ACTIVITY, MainActivity.class, "/cashloan/main", "cashloan", null, -1, -2147483648));
    atlas.put("/cashloan/mine/bankcar", RouteMeta.build(RouteType.ACTIVITY, MineBankCard.class, "/cashloan/mine/bankcar", "cashloan", null, -1, -2147483648));
    atlas.put("/cashloan/mine/lending", RouteMeta.build(RouteType.ACTIVITY, MineLendingActivity.class, "/cashloan/mine/lending", "cashloan", null, -1, -2147483648));
    // This path and /cashloan/repayment point to different activities, and the repayment-method
    // screen sits in the separate caoshloan group, so repayment screens are spread over two
    // groups.
    atlas.put("/cashloan/order/repayment", RouteMeta.build(RouteType.ACTIVITY, RepaymentDetailActivity.class, "/cashloan/order/repayment", "cashloan", null, -1, -2147483648));
    atlas.put("/cashloan/pay/guide", RouteMeta.build(RouteType.ACTIVITY, PayGuideActivity.class, "/cashloan/pay/guide", "cashloan", null, -1, -2147483648));
    atlas.put("/cashloan/personal/info", RouteMeta.build(RouteType.ACTIVITY, PersonalInfoActivity.class, "/cashloan/personal/info", "cashloan", null, -1, -2147483648));
    atlas.put("/cashloan/register", RouteMeta.build(RouteType.ACTIVITY, RegisterActivity.class, "/cashloan/register", "cashloan", null, -1, -2147483648));
    atlas.put("/cashloan/repayment", RouteMeta.build(RouteType.ACTIVITY, RepaymentActivity.class, "/cashloan/repayment", "cashloan", null, -1, -2147483648));
    // The path reads rollover while the target class is RolloveActivity; only the path string
    // matters for lookups.
    atlas.put("/cashloan/rollover", RouteMeta.build(RouteType.ACTIVITY, RolloveActivity.class, "/cashloan/rollover", "cashloan", null, -1, -2147483648));
    atlas.put("/cashloan/select/login_method", RouteMeta.build(RouteType.ACTIVITY, LoginMethodActivity.class, "/cashloan/select/login_method", "cashloan", null, -1, -2147483648));
    atlas.put("/cashloan/status_display", RouteMeta.build(RouteType.ACTIVITY, StatusDisplayActivity.class, "/cashloan/status_display", "cashloan", null, -1, -2147483648));
    // The last two arguments to RouteMeta.build are the same for every entry. Map.put replaces on
    // a repeated key, so adding a path already listed here would overwrite the earlier route
    // without any error.
    atlas.put("/cashloan/webview", RouteMeta.build(RouteType.ACTIVITY, WebViewActivity.class, "/cashloan/webview", "cashloan", null, -1, -2147483648));
  }
}
