package com.uxcam;

/**
 * Public types of the library that the host app implements.
 */
public class UXCam {

    /**
     * Told of the outcome of each verification.
     */
    public interface OnVerificationListener {
        void onVerificationSuccess(String message, String details);

        void onVerificationFailed(String log);
    }
}
