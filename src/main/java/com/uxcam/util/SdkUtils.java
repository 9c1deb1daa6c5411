package com.uxcam.util;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.media.MediaMetadataRetriever;

import com.uxcam.UXCamCore;
import com.uxcam.file.StoragePaths;
import com.uxcam.http.HttpClient;

import java.io.File;
import java.util.Calendar;

/**
 * Helpers shared by the library. The context is the host activity held by UXCamCore.
 */
public final class SdkUtils {
    public static final String CAMERA_PERMISSION = Manifest.permission.CAMERA;
    public static final String cameraSettingKey = "camera_setting";
    private static HttpClient httpClient;

    public static Context getContext() {
        return UXCamCore.getInstance().context;
    }

    /** The foreground activity, as the host app handed it to UXCamCore. */
    public static Context getActivity() {
        return UXCamCore.getInstance().context;
    }

    /** Makes the running session's folder. */
    public static void initialize() {
        new File(StoragePaths.getDirectoryPath()).mkdirs();
    }

    public static boolean getBooleanPreference(String key, boolean defaultValue) {
        return new PrefsStore(getContext()).preferences.getBoolean(key, defaultValue);
    }

    /** Milliseconds from start to now. */
    public static int getElapsedTime(Calendar start, Calendar now) {
        return (int) (now.getTimeInMillis() - start.getTimeInMillis());
    }

    public static int getDeviceOrientation(Context context) {
        return context.getResources().getConfiguration().orientation;
    }

    /** Whether the app holds the permission; defaultValue when no context is known. */
    public static boolean hasPermission(String permission, boolean defaultValue) {
        Context context = getContext();
        if (context == null) {
            return defaultValue;
        }
        return context.checkCallingOrSelfPermission(permission) == PackageManager.PERMISSION_GRANTED;
    }

    public static String getAppName(Context context) {
        return context.getApplicationInfo().loadLabel(context.getPackageManager()).toString();
    }

    /**
     * Renames the file within its folder; the old file when the new name is taken or the rename
     * fails.
     */
    public static File renameFile(File file, String newName) {
        File renamed = new File(file.getParentFile(), newName);
        return !renamed.exists() && file.renameTo(renamed) ? renamed : file;
    }

    /** Duration of a video in milliseconds, 0 when it cannot be read. */
    public static long getVideoDuration(Context context, File file) {
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(file.getAbsolutePath());
            String duration = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
            return duration == null ? 0 : Long.parseLong(duration);
        } catch (RuntimeException e) {
            return 0;
        } finally {
            try {
                retriever.release();
            } catch (Exception ignored) {
            }
        }
    }

    public static synchronized HttpClient getHttpClient() {
        if (httpClient == null) {
            httpClient = new HttpClient();
        }
        return httpClient;
    }
}
