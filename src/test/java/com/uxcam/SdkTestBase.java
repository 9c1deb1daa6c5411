/*
 * Sets up a host for SDK tests. Before each test, a Robolectric activity becomes the core's
 * context, verification listeners are cleared and session id "7" is stored. An UploadServer is
 * then built with port 0 and the cache dir's "stored" folder, and the static Constants for the api
 * and s3 form are pointed at it. After each test the server stops. Subclasses use waitFor to pump
 * the main looper until a condition holds, and file to write test files.
 */
package com.uxcam;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.uxcam.datamodel.AppSession;
import com.uxcam.datamodel.Constants;
import com.uxcam.standin.UploadServer;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Before;
import org.robolectric.Robolectric;

/** Plays the host app: an activity handed to the core, and the upload stand-in as the API. */
public abstract class SdkTestBase {
    protected Activity activity;
    protected UploadServer server;
    protected File stored;

    @Before
    public void setUpHost() throws IOException {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        UXCamCore.getInstance().context = activity;
        // The registry is a singleton, so without clearing, listeners from earlier tests would
        // also hear this test's verification.
        ListenerRegistry.getInstance().verificationListeners.clear();
        new AppSession(activity).setSessionId("7");
        stored = new File(activity.getCacheDir(), "stored");
        server = new UploadServer(0, stored);
        server.start();
        // These Constants are static, so each test overwrites the previous test's server address
        // here.
        Constants.apiBaseUrl = server.url();
        Constants.s3Url = server.url() + "s3";
        Constants.s3SuccessActionStatus = "201";
        Constants.s3Policy = "p";
        Constants.s3Signature = "s";
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /** Runs the main looper, where the http answers arrive, until the condition holds. */
    protected static void waitFor(BooleanSupplier condition) throws InterruptedException {
        // At most 500 rounds of about 20 ms each gives roughly 10 seconds before the assertion
        // fails with "timed out".
        for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertTrue("timed out", condition.getAsBoolean());
    }

    protected static File file(File dir, String name, String content) throws IOException {
        // mkdirs also creates missing parents and does nothing to an existing folder; an existing
        // file of the same name is overwritten.
        dir.mkdirs();
        File f = new File(dir, name);
        try (FileOutputStream out = new FileOutputStream(f)) {
            out.write(content.getBytes("UTF-8"));
        }
        return f;
    }
}
