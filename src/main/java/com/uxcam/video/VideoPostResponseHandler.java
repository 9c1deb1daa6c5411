package com.uxcam.video;

import android.util.Log;

import com.uxcam.AppState;
import com.uxcam.http.BinaryResponseHandler;
import com.uxcam.service.HttpPostService;
import com.uxcam.util.Logger;

import org.apache.http.Header;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Completes a video post. The file is deleted only when the server confirms the upload.
 */
final class VideoPostResponseHandler extends BinaryResponseHandler {
	final VideoSender sender;
	final String videoType;

	VideoPostResponseHandler(VideoSender sender, String videoType) {
		this.sender = sender;
		this.videoType = videoType;
	}

	@Override
	public final void onSuccess(int statusCode, Header[] headers, byte[] response) {
		try {
			String responseString = new String(response);
			// The file is deleted only when video_upload_status is true. The uploading mark is
			// removed and the upload reported finished either way, also for a non-JSON body or a
			// missing key.
			boolean status = new JSONObject(responseString).getBoolean("video_upload_status");
			Logger.log(VideoSender.TAG,"SUCCESS sending "+this.videoType+" VIDEO file "+this.sender.videoFile.getAbsolutePath());
			if (status)
				this.sender.videoFile.delete();
		} catch (JSONException e) {
			e.printStackTrace();
		}
		HttpPostService.removeUploadingFile(this.sender.videoFile);
		AppState.onUploadFinished();
	}

	@Override
	public final void onFailure(int statusCode, Header[] headers, byte[] errorResponse,
			Throwable e) {
		// The mark is removed and the upload reported finished, but the file is kept.
		HttpPostService.removeUploadingFile(this.sender.videoFile);
		AppState.onUploadFinished();
		if(errorResponse != null) {
			Log.i(VideoSender.TAG, "sending screen video failure: " + new String(errorResponse));
			Logger.log(VideoSender.TAG,"FAILURE sending "+this.videoType+" VIDEO file "+this.sender.videoFile.getAbsolutePath() + " respose : "+ new String(errorResponse));
		}
	}
}
