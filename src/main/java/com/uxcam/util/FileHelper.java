/*
 * Draws the app's launcher icon into a PNG in the running session's folder and keeps that file's
 * absolute path in iconPath. The folder is created first so the write has somewhere to go.
 */
package com.uxcam.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;

import com.uxcam.datamodel.Constants;
import com.uxcam.file.StoragePaths;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Files the library uploads. iconPath is the app's icon, written as a PNG named
 * "&lt;app id&gt;$icon.png" in the session folder (uploaded under the key "&lt;app id&gt;/icon.png").
 */
public final class FileHelper {
    public String iconPath;

    public FileHelper(Context context) {
        File dir = new File(StoragePaths.getDirectoryPath());
        dir.mkdirs();
        File icon = new File(dir, Constants.appId + "$icon.png");
        Drawable drawable = context.getApplicationInfo().loadIcon(context.getPackageManager());
        // Drawables with no intrinsic size report -1, for example a plain colour; clamping to 1
        // keeps createBitmap from throwing on a size that is not positive.
        int w = Math.max(drawable.getIntrinsicWidth(), 1);
        int h = Math.max(drawable.getIntrinsicHeight(), 1);
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        drawable.setBounds(0, 0, w, h);
        drawable.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream(icon)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        } catch (IOException e) {
            Logger.error("FileHelper", e);
        }
        iconPath = icon.getAbsolutePath();
    }

    public static File getFile(String path) {
        return new File(path);
    }
}
