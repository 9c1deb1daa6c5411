package com.uxcam.util;

/**
 * The two answers of a BaseDialog.
 */
public interface DialogCallback {
    void onOkClicked();

    void onCancelClicked();
}
