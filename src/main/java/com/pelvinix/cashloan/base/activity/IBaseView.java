/*
 * Lets a presenter reach the activity hosting its view.
 */
package com.pelvinix.cashloan.base.activity;

import android.app.Activity;

public interface IBaseView {
    Activity getActivity();
}
