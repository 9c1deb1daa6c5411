/*
 * Uploads data left by earlier sessions: processOfflineData scans each folder under the storage
 * root's .UXCam_Temp directory, skipping the current session's folder and deleting empty ones.
 * When the network is available, other folders go to sendOfflineFiles, which routes each postable
 * file by its name to a video or text uploader.
 */
package com.uxcam.util;

import android.content.Context;

import com.uxcam.datamodel.AppSession;
import com.uxcam.file.StoragePaths;
import com.uxcam.service.HttpPostService;
import com.uxcam.video.VideoSender;
import com.uxcam.video.VideoUploader;

import java.io.File;

public class OfflineDataSender {
	private static final String TAG = "OfflineDataSender";
	private Context context;

	public OfflineDataSender(Context context) {
		this.context = context;

	}

	/**
	 * Send offline data
	 * 
	 * @param f
	 *            sessionId folder
	 */
	private void sendOfflineFiles(File f) {

		// The folder name minus its first character is the session id; a folder named x123 gives
		// 123.
		String sessionId = f.getName().substring(1);

		File[] files = f.listFiles(new OfflineFileFilter(this));
		if (files.length > 0) {
			for (File file : files) {
				if (HttpPostService.canPostFile(file)) {
					Logger.log(TAG,
							"Sending offline data : " + file.getAbsolutePath());
					// Checks run in this order, so a name containing both camera and screen is
					// sent as camera; names matching none are skipped.
					if (file.getName().contains("camera")) {
						new VideoSender(context).postVideo(file, sessionId, "camera");
					} else if (file.getName().contains("screen")) {
						new VideoSender(context).postVideo(file, sessionId, "screen");
					} else if (file.getName().contains(".txt")) {
						new VideoUploader().uploadToS3(file);
					}
				}
			}
		}
	}

	/**
	 * Process offline data
	 */
	public final void processOfflineData() {
		try {
			File dir = new File(StoragePaths.getStorageRoot()
					+ "/.UXCam_Temp/");

			File[] sessionDirs = dir.listFiles();
			if (sessionDirs != null) {
				for (File f : sessionDirs) {
					String sessionId = f.getName().substring(1);
					if (f != null) {
						if (!sessionId.equals(new AppSession(context).getSessionId())) {
							File[] dirList = f.listFiles();
							if (dirList != null) {
								if (dirList.length == 0) {
									f.delete();
									continue;
								} else if (NetworkUtils.isNetworkAvailable(context)) {
									sendOfflineFiles(f);
								}
							}
						}

					}
				}
			}
			
		} catch (Exception e) {
			e.printStackTrace();
		}

	}
}
