package com.pelvinix.cashloan.permission;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.support.v4.app.FragmentActivity;

import com.tbruyelle.rxpermissions2.RxPermissions;

import io.reactivex.functions.Consumer;

/**
 * Asks for runtime permissions and reports a grant to the IPermisson callback with the request
 * code it was asked with. A refusal is not reported.
 */
public class Permission {
    private RxPermissions rxPermissions;
    private IPermisson callBack;

    public Permission(Activity activity, IPermisson callBack) {
        // The screens are support FragmentActivities, which RxPermissions needs
        this.rxPermissions = new RxPermissions((FragmentActivity) activity);
        this.callBack = callBack;
    }

    /**
     * Asks for READ_CONTACTS; calls onSuccess(requestCode) once it is granted.
     */
    @SuppressLint("CheckResult")
    public void readContact(final int requestCode) {
        rxPermissions.requestEach(Manifest.permission.READ_CONTACTS)
                .subscribe(new Consumer<com.tbruyelle.rxpermissions2.Permission>() {
                    @Override
                    public void accept(com.tbruyelle.rxpermissions2.Permission permission) throws Exception {
                        if (permission.granted) {
                            callBack.onSuccess(requestCode);
                        }
                    }
                });
    }
}
