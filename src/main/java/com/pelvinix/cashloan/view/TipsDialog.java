/*
 * Non-cancelable dialog that shows one fixed layout with no settable content. It works as an
 * ILoading, so a loading indicator can be toggled through showLoading and dismissLoading, which
 * map straight to show and dismiss.
 */
package com.pelvinix.cashloan.view;

import android.app.Dialog;
import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.StyleRes;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.pelvinix.cashloan.R;
import com.pelvinix.cashloan.base.activity.ILoading;

public class TipsDialog extends Dialog implements ILoading {
    public TipsDialog(@NonNull Context context) {
        super(context);
        initViews(context);
    }

    public TipsDialog(@NonNull Context context, @StyleRes int themeResId) {
        super(context, themeResId);
        initViews(context);
    }

    protected TipsDialog(@NonNull Context context, boolean cancelable, @Nullable OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
        initViews(context);
    }

    /**
     * The inflated root serves only as the content view, and nothing in it is looked up or changed
     * afterwards.
     */
    private void initViews(Context context) {
        ViewGroup rootView = (ViewGroup) LayoutInflater.from(context).inflate(R.layout.layout_of_tips_dialog, null);
        setCancelable(false);
        setCanceledOnTouchOutside(false);
        setContentView(rootView);
    }

    @Override
    public void showLoading() {
        show();
    }

    @Override
    public void dismissLoading() {
        dismiss();
    }
}
