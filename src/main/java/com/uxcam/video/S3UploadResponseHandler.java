/*
 * Completes one S3 upload started by VideoUploader. Every outcome removes the file's uploading
 * mark and reports the upload finished, but the local file is deleted only on the expected status.
 */
package com.uxcam.video;

import com.uxcam.AppState;
import com.uxcam.datamodel.Constants;
import com.uxcam.http.BinaryResponseHandler;
import com.uxcam.service.HttpPostService;
import com.uxcam.util.Logger;

import java.io.File;

import org.apache.http.Header;

final class S3UploadResponseHandler extends BinaryResponseHandler {
	final VideoUploader uploader;
	final File file;
	final String fileName;

	S3UploadResponseHandler(VideoUploader uploader, File file, String fileName) {
		this.uploader = uploader;
		this.file = file;
		this.fileName = fileName;
	}

	@Override
	public final void onProgress(int currentFileSize, int totalFileSize) {
		super.onProgress(currentFileSize,totalFileSize);
	}

	@Override
	public final void onSuccess(int statusCode, Header[] headers, byte[] response) {
		// Success needs the exact status named by the stored success_action_status: with "201", a
		// 201 deletes the file, and any other 2xx keeps it. A non-numeric setting throws
		// NumberFormatException.
		if (Integer.parseInt(Constants.s3SuccessActionStatus) == statusCode) {
			Logger.log("AmazonUploader", " UPLOAD TO S3 success: " + file.getAbsolutePath() + " size : " + file.length());
			HttpPostService.removeUploadingFile(this.file);
			this.file.delete();
			File folder = this.file.getParentFile();
			// The parent folder is removed only once the deletion has left it empty.
			File[] files = folder.listFiles();
			if (files != null && files.length == 0)
				folder.delete();
			AppState.onUploadFinished();
		} else {
			String responseData = new String(response);
			Logger.log("AmazonUploader", " UPLOAD TO S3 Failed: " + file.getAbsolutePath() + " size : " + file.length() + " Response : " + responseData);
			HttpPostService.removeUploadingFile(file);
			AppState.onUploadFinished();
		}
	}

	@Override
	public final void onFailure(int statusCode, Header[] headers, byte[] errorResponse,
			Throwable e) {
		String responseData = "Response is NULL";
		if (errorResponse != null)
			responseData = new String(errorResponse);
		Logger.log("AmazonUploader", " UPLOAD TO S3 Failed: "+file.getAbsolutePath() + " size : "+file.length() + " Response : " + responseData);
		HttpPostService.removeUploadingFile(this.file);
		AppState.onUploadFinished();
	}
}
