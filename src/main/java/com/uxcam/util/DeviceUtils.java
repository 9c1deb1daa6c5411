/*
 * Reads device facts as strings: SDK code names matching the running API level, an ANDROID_ID or
 * random fallback identifier, one screen dimension in pixels, and a phone-or-tablet class. The
 * static methods are independent; only getDeviceId writes the shared static field.
 */
package com.uxcam.util;

import android.content.Context;
import android.content.res.Configuration;
import android.os.Build;
import android.provider.Settings;
import android.util.DisplayMetrics;

import java.lang.reflect.Field;
import java.math.BigInteger;
import java.security.SecureRandom;

public final class DeviceUtils {

    /**
     * Overwritten on every getDeviceId call and never read back first, so it holds the last value
     * returned.
     */
    private static String cachedDeviceId;

    public static String getSdkVersionNames(){
        StringBuilder builder = new StringBuilder();
        // Scans every public constant of VERSION_CODES and keeps those equal to SDK_INT; several
        // names can match, each appended after a space.
        for (Field f : android.os.Build.VERSION_CODES.class.getFields()) {
            String codeName = f.getName();
            // Stays -1 when a field cannot be read, so that field is never appended.
            int versionCode = -1;
            try {
                // The object argument is ignored when reading static fields such as these
                // constants.
                versionCode = f.getInt(new Object());
            } catch (IllegalArgumentException e) {
                e.printStackTrace();
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            } catch (NullPointerException e) {
                e.printStackTrace();
            }
            if (versionCode == android.os.Build.VERSION.SDK_INT) {
                builder.append(" ").append(codeName);
            }
        }
        return builder.toString();
    }

    public static String getDeviceId(Context context) {
        cachedDeviceId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        // With no ANDROID_ID, a 64-bit secure random number is written in hex, up to 16 digits
        // since leading zeros drop; 255 would give ff.
        if (cachedDeviceId == null || cachedDeviceId.equals("") || cachedDeviceId.isEmpty()) {
            SecureRandom random = new SecureRandom();
            cachedDeviceId = new BigInteger(64, random).toString(16);
        }
        return cachedDeviceId;
    }

    /**
     * dimension selects 1 for width, 2 for height, in pixels; any other value returns "0".
     */
    public static String getScreenSize(Context context, int dimension) {
        // Get screen dimensions
        DisplayMetrics displayMetrics = context.getResources().getDisplayMetrics();
        int screen_width_in_pixels = displayMetrics.widthPixels;
        int screen_height_in_pixels = displayMetrics.heightPixels;
        switch (dimension) {
            case 1:
                return String.valueOf(screen_width_in_pixels);
            case 2:
                return String.valueOf(screen_height_in_pixels);
            default:
                return "0";
        }
    }

    public static String getDeviceType(Context context) {
        // Every size class other than XLARGE and LARGE counts as "Phone".
        boolean xlarge = ((context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_XLARGE);
        // Masking screenLayout keeps only the size bits, so each comparison tests exactly one size
        // class.
        boolean large = ((context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK) == Configuration.SCREENLAYOUT_SIZE_LARGE);
        boolean tablet = (xlarge || large);
        if (tablet) {
            return "Tablet";
        } else {
            return "Phone";
        }
    }
}
