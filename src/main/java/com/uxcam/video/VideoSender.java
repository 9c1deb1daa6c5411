/*
 * Posts recorded screen or camera videos to the uploadvideo endpoint. A file is renamed, marked as
 * uploading, and sent with its type, duration and device id; VideoPostResponseHandler later clears
 * the mark and deletes it on confirmation.
 */
package com.uxcam.video;

import android.content.Context;

import com.uxcam.datamodel.AppSession;
import com.uxcam.datamodel.Constants;
import com.uxcam.file.StoragePaths;
import com.uxcam.http.HttpClient;
import com.uxcam.http.RequestParams;
import com.uxcam.service.HttpPostService;
import com.uxcam.util.Logger;
import com.uxcam.util.SdkUtils;

import java.io.File;
import java.io.FileNotFoundException;

public class VideoSender {

	protected Context context;
	protected File videoFile;

	static String TAG = VideoSenderTask.class.getSimpleName();

	public VideoSender(Context context){
		this.context = context;
	}

	/**
	 * The uploading mark is added before the type check, so a type other than "screen" or "camera"
	 * returns with the mark still set.
	 */
	public void postVideo(File file, String appDeviceId, String videoType){
		long timestamp = System.currentTimeMillis();
		// Renamed to the current time in milliseconds plus ".mp4" before upload; when that name is
		// taken the video keeps its own.
		videoFile = SdkUtils.renameFile(file, timestamp + ".mp4");
		HttpPostService.addUploadingFile(videoFile);
		try {
			String durationKey = null;
			// The type picks the duration key: "screen" gives sv_duration, and "camera" gives
			// cv_duration along with orientation "3".
			if (videoType.equals("screen"))
				durationKey = "sv_duration";
			else if (!videoType.equals("camera"))
				return;
			else
				durationKey = "cv_duration";
			long duration = SdkUtils.getVideoDuration(context, videoFile);
			HttpClient client = SdkUtils.getHttpClient();
			RequestParams params = new RequestParams();
			params.put("app_device_id", appDeviceId);
			params.put("video_type", videoType);
			params.put(durationKey, Long.valueOf(duration));
			if (videoType.equals("camera"))
				params.put("orientation","3");
			// file to upload
			try {
				params.put("file", videoFile);
			} catch (FileNotFoundException e) {
				e.printStackTrace();
			}
			client.setTimeout(300000);
			Logger.log(TAG," Post video called Type : "+videoType+" appDeviceId : "+appDeviceId+" duration : "+duration);
			// The request is sent asynchronously. Exceptions raised while building it are only
			// printed, leaving the file marked as uploading.
			client.post(Constants.apiBaseUrl + "uploadvideo", params, new VideoPostResponseHandler(this,videoType));
		} catch(Exception e){
			e.printStackTrace();
		}
	}

	/**
	 * Sends at most one pending video per call, the first file the filter accepts. File.listFiles
	 * gives no guaranteed order, and it returns null when the directory is missing, which is
	 * handled.
	 */
	public final void uploadPendingVideos(String videoType) {
		try {
			File[] files = new File[0];
			if (videoType.equals("screen")) {
				File videoDir = new File(StoragePaths.getDirectoryPath());
				files = videoDir.listFiles(new ScreenVideoFilter(this));
			} else if (videoType.equals("camera")) {
				File videoDir = new File(StoragePaths.getDirectoryPath());
				files = videoDir.listFiles(new CameraVideoFilter(this));
			}
			File video = null;

			if (files != null && files.length > 0) {
				video = files[0];
			}

			if (video != null) {
				postVideo(video, new AppSession(context).getAppDeviceId(), videoType);
			}
		} catch(Exception e){
			e.printStackTrace();
		}
	}
}
