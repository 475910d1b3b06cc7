package com.pelvinix.cashloan.view;

import android.content.Context;
import android.view.Gravity;
import android.widget.Toast;

/**
 * A short toast shown in the middle of the screen.
 */
public class CustomToast {

    public static void showToast(Context context, String msg) {
        Toast toast = Toast.makeText(context, msg, Toast.LENGTH_SHORT);
        toast.setGravity(Gravity.CENTER, 0, 0);
        toast.show();
    }
}
