// Stand-in for RxPermissions' Permission (com.tbruyelle.rxpermissions2, not served by any registry
// here): the answer for one permission, or for several combined, as RxPermissions emits it.
package com.tbruyelle.rxpermissions2;

public class Permission {
    public final String name;
    public final boolean granted;
    /**
     * True when the permission was denied but may be asked again (not "never ask again").
     */
    public final boolean shouldShowRequestPermissionRationale;

    public Permission(String name, boolean granted, boolean shouldShowRequestPermissionRationale) {
        this.name = name;
        this.granted = granted;
        this.shouldShowRequestPermissionRationale = shouldShowRequestPermissionRationale;
    }
}
