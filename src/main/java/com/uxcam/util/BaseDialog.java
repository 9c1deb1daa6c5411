/*
 * Keeps the context, callback and dialog that click listeners and dismissal share; listeners flag
 * answered before calling back.
 */
package com.uxcam.util;

import android.app.Dialog;
import android.content.Context;

public class BaseDialog {
    protected static final String TAG = "BaseDialog";
    public DialogCallback callback;
    public Context context;
    public Dialog dialog;
    int dialogStyle = -1;
    boolean answered = false;

    public BaseDialog(Context context, DialogCallback callback) {
        this.context = context;
        this.callback = callback;
    }

    public final void dismiss() {
        if (dialog != null) {
            try {
                // Any exception thrown while dismissing is swallowed, so callers never see it.
                dialog.dismiss();
            } catch (Exception ignored) {
            }
        }
    }
}
