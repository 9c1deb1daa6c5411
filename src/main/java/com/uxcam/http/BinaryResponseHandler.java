package com.uxcam.http;

import com.loopj.android.http.BinaryHttpResponseHandler;

/**
 * Receives the raw body of an answer of any content type (the upload API answers JSON, S3 XML).
 */
public abstract class BinaryResponseHandler extends BinaryHttpResponseHandler {
    public BinaryResponseHandler() {
        super(new String[]{".*"});
    }
}
