/*
 * Fixed 260 dp, non-cancelable dialog for an update notice with a title, a message, a progress bar
 * and one confirm button. Every setter returns the dialog, so calls can be chained before show.
 * The button only calls the registered NormalClickListener and never dismisses the dialog, so the
 * caller decides when it closes. While it stays open, the caller can change the button's label and
 * colour and the progress display.
 */
package com.pelvinix.cashloan.view;

import android.app.Dialog;
import android.content.Context;
import android.support.annotation.ColorRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.StyleRes;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.coorchice.library.SuperTextView;
import com.pelvinix.cashloan.R;
import com.pelvinix.cashloan.utils.PXUtils;

public class UpdateVersionDialog extends Dialog implements View.OnClickListener {

    private View rootView;
    private TextView tv_tile;
    private TextView tv_content;
    private SuperTextView confirm_button;
    private ProgressBar progressBar;

    /**
     * Set through setNormalClickListener. While it is null, tapping the button does nothing.
     */
    private NormalClickListener mNormalClickListener;

    public UpdateVersionDialog(@NonNull Context context) {
        super(context);
        init(context);
    }

    public UpdateVersionDialog(@NonNull Context context, @StyleRes int themeResId) {
        super(context, themeResId);
        init(context);
    }

    protected UpdateVersionDialog(@NonNull Context context, boolean cancelable, @Nullable OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
        init(context);
    }

    private void init(Context context) {
        rootView = LayoutInflater.from(context).inflate(R.layout.layout_update_version_dialog, null);
        tv_tile = rootView.findViewById(R.id.tv_tile);
        tv_content = rootView.findViewById(R.id.tv_content);
        confirm_button = rootView.findViewById(R.id.confirm_button);
        progressBar = rootView.findViewById(R.id.progressBar);
        setContentView(rootView);
        Window window = getWindow();
        window.setGravity(Gravity.CENTER);
        window.getDecorView().setPadding(0, 0, 0, 0);
        window.setLayout(PXUtils.dp2px(getContext(), 260), ViewGroup.LayoutParams.WRAP_CONTENT);
        confirm_button.setOnClickListener(this);
        setCancelable(false);
        setCanceledOnTouchOutside(false);
    }


    /**
     * Takes a String, so it overloads Dialog's setTitle(CharSequence) rather than overriding it.
     * It writes the layout's title view, not the window title.
     */
    public UpdateVersionDialog setTitle(String title) {
        if (tv_tile != null)
            tv_tile.setText(title);
        return this;
    }

    public UpdateVersionDialog setContent(String content) {
        if (tv_content != null)
            tv_content.setText(content);
        return this;
    }

    /**
     * Writes the bar's value directly, and the usable range depends on the bar's max as defined in
     * the layout.
     */
    public UpdateVersionDialog updateProgress(int num) {
        if (progressBar != null) {
            progressBar.setProgress(num);
        }
        return this;
    }

    /**
     * Visibility is written only when the bar is not already visible, so calling this on every
     * update costs little.
     */
    public UpdateVersionDialog showProgress() {
        if (progressBar != null) {
            if (progressBar.getVisibility() != View.VISIBLE) {
                progressBar.setVisibility(View.VISIBLE);
            }

        }
        return this;
    }

    public UpdateVersionDialog hideProgress() {
        if (progressBar != null) {
            progressBar.setVisibility(View.GONE);
        }
        return this;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.confirm_button:
                if (mNormalClickListener != null) {
                    mNormalClickListener.onConfirmClick();
                }
                break;
        }
    }


    public UpdateVersionDialog setNormalClickListener(NormalClickListener normalClickListener) {
        mNormalClickListener = normalClickListener;
        return this;
    }

    public UpdateVersionDialog setBtnText(String text) {
        confirm_button.setText(text);
        return this;
    }

    /**
     * Exposes the button itself for styling that these setters do not cover.
     */
    public SuperTextView getBtn() {
        return confirm_button;
    }

    /**
     * Passes the resource to setDrawable and then applies a 23 dp corner radius.
     */
    public UpdateVersionDialog setBtnBg(@ColorRes int res) {
        confirm_button.setDrawable(res);
        confirm_button.setCorner(PXUtils.dp2px(getContext(), 23));
        return this;
    }

    public interface NormalClickListener {
        void onConfirmClick();
    }
}
