/*
 * Keeps one shared stack of dialogs in which only the top one is shown. showDialogStack either
 * shows a new dialog on top or parks it at the bottom. dismissDialog removes a dialog and re-shows
 * whatever is then on top. getDialogWeight sets the order: UpdateVersionDialog weighs 1 and every
 * other dialog 0.
 */
package com.pelvinix.cashloan.common;

import android.app.Dialog;

import com.pelvinix.cashloan.view.UpdateVersionDialog;

import java.util.ArrayList;
import java.util.Stack;

public class DialogManager {
    private static DialogManager instance;
    private int updateVersionWeight = 1, normalWeight = 0;
    private Stack<Dialog> dialogStack = new Stack<>();


    public static DialogManager getManager() {
        return instance == null ? (instance = new DialogManager()) : instance;
    }

    public void showDialogStack(Dialog dialog) {
        if (dialogStack == null) {
            dialogStack = new Stack<>();
        }
        if (dialogStack.empty()) {
            dialog.show();
            dialogStack.add(dialog);
        } else if (getDialogWeight(dialog) > getDialogWeight(currentDialog())) {
            //如果压栈比较大,就直接显示
            currentDialog().dismiss();
            dialog.show();
            dialogStack.add(dialog);
        } else {
            // A weight not above the visible one goes to index 0, the bottom. For example, with
            // normal dialog A shown, adding normal B keeps A up, and B appears once A is
            // dismissed.
            dialogStack.add(0, dialog);
        }
    }

    public Dialog currentDialog() {
        return dialogStack.empty() ? null : dialogStack.lastElement();
    }

    public void dismissDialog(Dialog dialog) {
        if (dialog != null) {
            dialogStack.remove(dialog);
            dialog.dismiss();
            if (!dialogStack.empty()) {
                currentDialog().show();
            }
        }
    }

    public void dismissDialog() {
        // lastElement throws on an empty stack, so callers must be sure a dialog is queued.
        dismissDialog(dialogStack.lastElement());
    }

    public void dismissAllDialog() {
        // 遍历副本, dismissDialog 会修改栈
        for (Dialog dialog : new ArrayList<>(dialogStack)) {
            if (dialog != null) {
                dismissDialog(dialog);
            }
        }
    }

    public int getDialogWeight(Dialog dialog) {
        if (dialog instanceof UpdateVersionDialog)
            return updateVersionWeight;
        else
            return normalWeight;
    }
}
