package com.uxcam.http;

import com.loopj.android.http.JsonHttpResponseHandler;

/**
 * Receives a JSON answer.
 */
public class JsonResponseHandler extends JsonHttpResponseHandler {
}
