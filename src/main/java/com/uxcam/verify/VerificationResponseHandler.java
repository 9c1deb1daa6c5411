/*
 * Connects the verification HTTP call to VerificationHandler. A JSON success goes to
 * applySettings, which also clears the verifying flag, while a failure clears that flag here and
 * logs the raw response.
 */
package com.uxcam.verify;

import android.util.Log;

import com.uxcam.AppState;
import com.uxcam.http.JsonResponseHandler;
import com.uxcam.util.Logger;

import org.apache.http.Header;
import org.json.JSONObject;

public final class VerificationResponseHandler extends JsonResponseHandler {
	final VerificationHandler verificationHandler;

	public VerificationResponseHandler(VerificationHandler verificationHandler) {
		this.verificationHandler = verificationHandler;
	}

	@Override
	public final void onFailure(int statusCode, Header[] headers, String response,
			Throwable throwable) {
		super.onFailure(statusCode, headers, response, throwable);
		AppState.getInstance().verifying = false;
		Log.i(VerificationHandler.TAG, "UXCam verification failed with response : " + response);
		Logger.log(VerificationHandler.TAG, "testing onfailure: " + response);
	}

	@Override
	public final void onSuccess(int statusCode, Header[] headers, JSONObject response) {
		super.onSuccess(statusCode, headers, response);
		verificationHandler.applySettings(response);
	}
}
