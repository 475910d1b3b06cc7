/*
 * Success callback for a permission request, given either a request code or a permission object.
 */
package com.pelvinix.cashloan.permission;

public interface IPermisson {
    void onSuccess(int requestCode);
    void onSuccess(Object permission);
}
