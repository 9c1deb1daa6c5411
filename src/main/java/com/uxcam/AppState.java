package com.uxcam;

import com.mixpanel.android.mpmetrics.MixpanelAPI;
import com.uxcam.util.BaseDialog;
import com.uxcam.util.Logger;

import java.util.List;

/**
 * Process-wide verification state.
 */
public final class AppState {
    private static final String TAG = "AppState";
    private static final AppState instance = new AppState();

    /** Set by the host app when it uses Mixpanel; tagged with the session link. */
    public static MixpanelAPI mixpanel;

    public boolean verifying;
    public BaseDialog consentDialog;
    /** 1 marks a failed verification. */
    public int verificationStatus;
    /** The same list that ListenerRegistry holds, so success and failure reach the same listeners. */
    public final List<UXCam.OnVerificationListener> verificationListeners =
            ListenerRegistry.getInstance().verificationListeners;

    private AppState() {
    }

    public static AppState getInstance() {
        return instance;
    }

    public static void onUploadFinished() {
        Logger.log(TAG, "upload finished");
    }
}
