/*
 * Bottom sheet offering two image sources, taking a photo or picking a picture, plus a cancel row.
 * init inflates the layout, pins a full-width window to the bottom with a slide animation style,
 * and sends all three rows to this class's onClick. A caller registers a
 * SelectImgDialogClickListener through setSelectListener. onClick dismisses through DialogManager
 * first and only then notifies the listener, so the sheet is already closing when the listener
 * runs.
 */
package com.pelvinix.cashloan.view;

import android.app.Dialog;
import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.StyleRes;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.pelvinix.cashloan.R;
import com.pelvinix.cashloan.common.DialogManager;

public class SelectImgDialog extends Dialog implements View.OnClickListener {

    private View rootView;
    private TextView tv_take_photo;
    private TextView tv_take_picture;
    private TextView tv_cancel;

    /**
     * Optional: while it is null, the sheet still closes but nothing else happens.
     */
    private SelectImgDialogClickListener mClickListener;

    public SelectImgDialog(@NonNull Context context) {
        super(context);
        init();
    }

    public SelectImgDialog(@NonNull Context context, @StyleRes int themeResId) {
        super(context, themeResId);
        init();
    }

    protected SelectImgDialog(@NonNull Context context, boolean cancelable, @Nullable OnCancelListener cancelListener) {
        super(context, cancelable, cancelListener);
        init();
    }

    private void init() {
        rootView = LayoutInflater.from(getContext()).inflate(R.layout.layout_of_select_img_dialog, null);
        tv_take_photo = rootView.findViewById(R.id.tv_take_photo);
        tv_take_picture = rootView.findViewById(R.id.tv_take_picture);
        tv_cancel = rootView.findViewById(R.id.tv_cancel);
        setCanceledOnTouchOutside(false);
        getWindow().setGravity(Gravity.BOTTOM);
        getWindow().setWindowAnimations(R.style.select_dialog_animation);
        getWindow().getDecorView().setPadding(0, 0, 0, 0);
        // With the decor padding cleared just above, MATCH_PARENT lets the sheet span the full
        // screen width.
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        setContentView(rootView);
        // Back press and outside touch are both disabled, so the sheet closes only when one of its
        // three rows is tapped.
        setCancelable(false);
        setCanceledOnTouchOutside(false);
        initListener();
    }

    public void setSelectListener(SelectImgDialogClickListener listener) {
        this.mClickListener = listener;
    }

    private void initListener() {
        tv_cancel.setOnClickListener(this);
        tv_take_photo.setOnClickListener(this);
        tv_take_picture.setOnClickListener(this);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_cancel:
                DialogManager.getManager().dismissDialog(this);
                break;
            case R.id.tv_take_photo:
                DialogManager.getManager().dismissDialog(this);
                if (mClickListener != null) {
                    mClickListener.onTakePhotoClick();
                }
                break;
            case R.id.tv_take_picture:
                DialogManager.getManager().dismissDialog(this);
                if (mClickListener != null) {
                    mClickListener.onSelectPictureClick();
                }
                break;
        }
    }

    /**
     * onTakePhotoClick answers the tv_take_photo row and onSelectPictureClick answers the
     * tv_take_picture row.
     */
    public interface SelectImgDialogClickListener {

        void onTakePhotoClick();

        void onSelectPictureClick();

    }
}
