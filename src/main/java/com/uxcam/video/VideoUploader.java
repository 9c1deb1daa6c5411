/*
 * Sends one local file to S3 as a form POST signed with the credentials stored from verification,
 * and leaves the outcome to S3UploadResponseHandler. A file that does not exist is silently
 * ignored.
 */
package com.uxcam.video;

import com.uxcam.datamodel.Constants;
import com.uxcam.http.HttpClient;
import com.uxcam.http.RequestParams;
import com.uxcam.service.HttpPostService;
import com.uxcam.util.SdkUtils;

import java.io.File;
import java.io.FileNotFoundException;

public final class VideoUploader {

	public final void uploadToS3(File file) {
		if (file.exists()) {
			// Each "$" in the name becomes a path separator in the S3 key, so "abc$icon.png"
			// becomes "abc/icon.png".
			String flname = file.getName().replace("$", "/");
			HttpClient client = SdkUtils.getHttpClient();
			RequestParams params = new RequestParams();
			// Policy params
			params.put("acl", Constants.s3Acl);
			params.put("success_action_status", Constants.s3SuccessActionStatus);
			params.put("policy", Constants.s3Policy);
			params.put("X-amz-algorithm", Constants.s3Algorithm);
			params.put("X-amz-credential", Constants.s3Credential);
			params.put("X-amz-date", Constants.s3Date);
			params.put("X-amz-expires", Constants.s3Expires);
			params.put("X-amz-signature", Constants.s3Signature);
			// Key name of the file
			params.put("key",flname);
			// Content type
			String contentType = null;
			// Only .mp4, .txt and .png get a content type; any other name sends null.
			if (flname.endsWith(".mp4"))
				contentType="video/mp4";
			else if (flname.endsWith(".txt"))
				contentType = "text/plain";
			else if (flname.endsWith(".png"))
				contentType = "image/png";
			params.put("content-type",contentType);
			// file to upload
			try {
				params.put("file",file);
			} catch (FileNotFoundException e) {
				e.printStackTrace();
			}
			client.setTimeout(80000);
			// The mark is added just before posting, and the response handler removes it on every
			// outcome.
			HttpPostService.addUploadingFile(file);
			client.post(
					Constants.s3Url,
					params,
					new S3UploadResponseHandler(this, file, flname));
		}
	}
}
