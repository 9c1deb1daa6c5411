/*
 * Handles the two buttons of a consent dialog. Either button starts the recording service through
 * the starter's static method, using the context given at construction.
 */
package com.uxcam.setting;

import android.content.Context;

import com.uxcam.datamodel.AppSettings;
import com.uxcam.util.DialogCallback;
import com.uxcam.util.Logger;
import com.uxcam.util.SessionState;

public final class ConsentDialogListener implements DialogCallback {
    final UXCamStarter owner;
    final Context context;

    public ConsentDialogListener(UXCamStarter starter, Context context) {
        this.owner = starter;
        this.context = context;
    }

    @Override
    public final void onCancelClicked() {
        Logger.debug(UXCamStarter.TAG, "Dialog CANCEL clicked");
        SessionState.dialogCancelled = true;
        // Turning the camera setting off here makes the start method skip its camera request. The
        // cancelled flag set above is cleared again by that method.
        AppSettings.cameraEnabled = false;
        UXCamStarter.startUXCamService(this.context);
    }

    @Override
    public final void onOkClicked() {
        Logger.debug(UXCamStarter.TAG, "Dialog OK clicked");
        UXCamStarter.startUXCamService(this.context);
    }
}
