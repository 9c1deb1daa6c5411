/*
 * Pins small SDK rules: the capture delay for a level or quality name, six-character random
 * strings, device facts under a fixed 320x480 mdpi configuration, and a device id taken from
 * ANDROID_ID or made up when that is empty.
 */
package com.uxcam.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.provider.Settings;

import com.uxcam.setting.UXCamStarter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
public class SdkRulesTest {

    @Test
    public void captureDelayFollowsLevelAndQualityName() {
        // Level 2 and the name "LOW" give 2000; level 3, "high", an unknown "fast" and null all
        // give 1000.
        assertEquals(2000, UXCamStarter.getDelayForLevel(2));
        assertEquals(1000, UXCamStarter.getDelayForLevel(3));
        assertEquals(2000, UXCamStarter.parseDelay("LOW"));
        assertEquals(1000, UXCamStarter.parseDelay("high"));
        assertEquals(1000, UXCamStarter.parseDelay("fast"));
        assertEquals(1000, UXCamStarter.parseDelay(null));
    }

    @Test
    public void randomStringIsSixLettersOrDigits() {
        // Fifty draws make a wrong character or length likely to show up, where a single draw
        // could pass by luck.
        for (int i = 0; i < 50; i++) {
            assertTrue(RandomStrings.randomString().matches("[A-Za-z0-9]{6}"));
        }
    }

    @Test
    @Config(qualifiers = "w320dp-h480dp-mdpi")
    public void deviceFacts() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        assertEquals(" VANILLA_ICE_CREAM", DeviceUtils.getSdkVersionNames());
        // At mdpi one dp is one pixel, so w320dp-h480dp gives "320" for argument 1 and "480" for
        // 2, while 3 gives "0".
        assertEquals("320", DeviceUtils.getScreenSize(activity, 1));
        assertEquals("480", DeviceUtils.getScreenSize(activity, 2));
        assertEquals("0", DeviceUtils.getScreenSize(activity, 3));
        assertEquals("Phone", DeviceUtils.getDeviceType(activity));
        // Only the size qualifier changes, and the same activity is then reported as "Tablet".
        RuntimeEnvironment.setQualifiers("xlarge");
        assertEquals("Tablet", DeviceUtils.getDeviceType(activity));
    }

    @Test
    public void deviceIdIsAndroidIdOrRandomHex() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        Settings.Secure.putString(activity.getContentResolver(), Settings.Secure.ANDROID_ID, "abc123");
        assertEquals("abc123", DeviceUtils.getDeviceId(activity));
        // An empty ANDROID_ID gives 1 to 16 lowercase hex digits, made anew on each call, so two
        // calls differ.
        Settings.Secure.putString(activity.getContentResolver(), Settings.Secure.ANDROID_ID, "");
        String id = DeviceUtils.getDeviceId(activity);
        assertTrue(id.matches("[0-9a-f]{1,16}"));
        assertNotEquals(id, DeviceUtils.getDeviceId(activity));
    }
}
