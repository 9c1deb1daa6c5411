/*
 * Exercises the Protractor activity under Robolectric by giving it a surface holder backed by a
 * bitmap canvas, so its render loop runs, and by recording every string drawn along a path in
 * drawn. That lets tests wait for the readings on screen. Touches go straight to onTouch at points
 * worked out from the activity's public layout fields, and accelerometer readings are pushed
 * through a shadow sensor. With these, tests drag markers, press buttons, switch camera and plumb
 * modes and step through calibration, then check fields, shared preferences, the clipboard, toasts
 * and dialogs. start must run before any helper that reads a; tearDown pauses, stops and destroys
 * the activity and releases the surface.
 */
package john.com.mykit.protractor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.SurfaceTexture;
import android.hardware.Camera;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class ProtractorTest
{
    /**
     * The tests seed and read this preferences file to check what the activity loads and stores.
     */
    private final Context ctx = RuntimeEnvironment.getApplication();
    private final SharedPreferences prefs = ctx.getSharedPreferences("prefs", Context.MODE_PRIVATE);
    // Every text the render thread draws (all of it goes through drawTextOnPath).
    private final Set<String> drawn = ConcurrentHashMap.newKeySet();
    /**
     * Null when a test never started the activity or already paused it itself, so tearDown skips
     * it.
     */
    private ActivityController<Protractor> ctl;
    private Protractor a;
    private SensorManager sm;
    private Sensor acc;
    private Surface surface;

    @After
    public void tearDown()
    {
        // Pausing here also runs the activity's saving on pause.
        if (ctl != null) ctl.pause().stop().destroy();
        if (surface != null) surface.release();
    }

    /** Creates and resumes the screen with a drawable test surface, so the render loop runs. */
    private void start(boolean accelerometer) throws InterruptedException
    {
        // Only created, so the surface holder can be swapped in before start and resume start
        // drawing.
        ctl = Robolectric.buildActivity(Protractor.class).create();
        a = ctl.get();
        // The test holder is sized to the activity's display size, cast to whole pixels.
        a.ourSurfaceView.ourHolder = holder((int) a.DISPLAY_Width, (int) a.DISPLAY_Height);
        // The sensor is added before resume, so the activity can find it then; without it the "no
        // accelerometer" path runs.
        if (accelerometer)
        {
            sm = (SensorManager) a.getSystemService(Context.SENSOR_SERVICE);
            acc = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER);
            shadowOf(sm).addSensor(acc);
        }
        ctl.start().resume();
        // Waits for the activity's load thread to end, so tests touch the screen only after
        // loading is done.
        a.loadThread.join();
    }

    private SurfaceHolder holder(int w, int h)
    {
        // Only drawTextOnPath is overridden, to record the text; every other draw goes to the
        // bitmap.
        final Canvas canvas = new Canvas(Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888))
        {
            @Override
            public void drawTextOnPath(String text, Path path, float hOffset, float vOffset, Paint paint)
            {
                drawn.add(text);
            }
        };
        // A surface on texture 0 is returned by getSurface and released in tearDown.
        surface = new Surface(new SurfaceTexture(0));
        return new SurfaceHolder()
        {
            // Callbacks are ignored, so surfaceCreated and the like never fire from this holder.
            public void addCallback(Callback callback) { }
            public void removeCallback(Callback callback) { }
            public boolean isCreating() { return false; }
            public void setType(int type) { }
            public void setFixedSize(int width, int height) { }
            public void setSizeFromLayout() { }
            public void setFormat(int format) { }
            public void setKeepScreenOn(boolean screenOn) { }
            // The same canvas is returned for every frame, so drawn collects text from all frames
            // and a text stays in the set after it leaves the screen.
            public Canvas lockCanvas() { return canvas; }
            public Canvas lockCanvas(Rect dirty) { return canvas; }
            public void unlockCanvasAndPost(Canvas c) { }
            public Rect getSurfaceFrame() { return new Rect(0, 0, w, h); }
            public Surface getSurface() { return surface; }
        };
    }

    private void touch(int action, float[] p)
    {
        long t = SystemClock.uptimeMillis();
        // Down time and event time are equal, and meta state is 0.
        a.onTouch(a.ourSurfaceView, MotionEvent.obtain(t, t, action, p[0], p[1], 0));
    }

    private void tap(float x, float y)
    {
        touch(MotionEvent.ACTION_DOWN, new float[] {x, y});
        touch(MotionEvent.ACTION_UP, new float[] {x, y});
    }

    /** Taps the middle of the square button whose top-left corner is given. */
    private void press(float left, float top)
    {
        // Half the button size is added on both axes to hit the centre.
        tap(left + a.Button_Size / 2, top + a.Button_Size / 2);
    }

    /** The screen point of scale angle deg, at 0.3 of the height from the protractor centre. */
    private float[] at(float deg)
    {
        // For a display 800 high, r = 240; at(30) gives x = centre + 240·x_mf·0.5 = centre +
        // 120·x_mf and y = centre − 207.8, so angle 0 points straight up and 90 points right.
        double r = a.DISPLAY_Height * 0.3, t = Math.toRadians(deg);
        return new float[] {(float) (a.PROTRACTOR_Center_X + r * a.x_mf * Math.sin(t)), (float) (a.PROTRACTOR_Center_Y - r * Math.cos(t))};
    }

    private void gravity(float x, float y, float z)
    {
        // Each event carries the current elapsed-realtime timestamp.
        shadowOf(sm).sendSensorEventToListeners(SensorEventBuilder.newBuilder().setSensor(acc)
                .setValues(new float[] {x, y, z}).setTimestamp(SystemClock.elapsedRealtimeNanos()).build());
    }

    private static void waitFor(BooleanSupplier condition) throws InterruptedException
    {
        // Unlike a quiet timeout, this fails the test once 10 s pass without the condition.
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean())
        {
            assertTrue("timed out", System.currentTimeMillis() < end);
            Thread.sleep(10);
        }
    }

    private void openCalibration() throws InterruptedException
    {
        press(a.CAL_Button_Left, a.CAL_Button_Top);
        // The calibration flag is waited for rather than asserted straight after the press.
        waitFor(() -> a.CalibrateScreen);
    }

    @Test
    public void draggingAMarkerMeasuresTheAngleInDegreesAndRadians() throws InterruptedException
    {
        start(false);
        // The starting reading is 30°, which is 30·π/180 ≈ 0.5236, shown as "0.524 radians".
        waitFor(() -> drawn.contains("30.0\u00b0") && drawn.contains("0.524 radians"));

        // Pressing at 30° grabs the marker that sits there, which is marker 2, and the drag ends
        // at 90° while marker 1 stays at 0.
        touch(MotionEvent.ACTION_DOWN, at(30));
        touch(MotionEvent.ACTION_MOVE, at(60));
        touch(MotionEvent.ACTION_UP, at(90));

        assertEquals(0f, a.Marker1_Angle, 0f);
        assertEquals(90f, a.Marker2_Angle, 0.01f);
        // 90° is π/2 ≈ 1.5708, shown as "1.571 radians".
        waitFor(() -> drawn.contains("90.0\u00b0") && drawn.contains("1.571 radians"));

        // The reading is kept for the next start.
        ctl.pause();
        assertEquals(90f, prefs.getFloat("Marker2_Angle", 0), 0.01f);
    }

    @Test
    public void dragIsClampedToTheScaleAndFarTouchesGrabNothing() throws InterruptedException
    {
        start(false);
        touch(MotionEvent.ACTION_DOWN, at(30));
        // Releasing at 200° leaves the marker clamped to 180°, and the text follows the clamped
        // value.
        touch(MotionEvent.ACTION_UP, at(200));
        assertEquals(180f, a.Marker2_Angle, 0f);
        assertEquals("180.0\u00b0", a.Deg_Text);

        // Beyond the marker radius (0.51 of the height) neither marker is taken.
        touch(MotionEvent.ACTION_DOWN, new float[] {a.PROTRACTOR_Center_X + a.DISPLAY_Height * 0.52f * a.x_mf, a.PROTRACTOR_Center_Y});
        assertFalse(a.Marker1_Pressed || a.Marker2_Pressed);
    }

    @Test
    public void calcAngGivesTheDirectionInEveryQuadrant()
    {
        Protractor p = new Protractor();
        // calcAng(x, y) gives the direction in degrees from 0 to 360, counter-clockwise from +x;
        // (0, 0) yields 90.
        assertEquals(45f, p.calcAng(1, 1), 1e-4f);
        assertEquals(135f, p.calcAng(-1, 1), 1e-4f);
        assertEquals(225f, p.calcAng(-1, -1), 1e-4f);
        assertEquals(315f, p.calcAng(1, -1), 1e-4f);
        assertEquals(90f, p.calcAng(0, 0), 0f);
        assertEquals(270f, p.calcAng(0, -1), 0f);
        assertEquals(180f, p.calcAng(-1, 0), 0f);
    }

    @Test
    public void copyPutsTheReadingOnTheClipboard() throws InterruptedException
    {
        start(false);
        press(a.Copy_Button_Left, a.Copy_Button_Top);

        ClipData clip = ((ClipboardManager) ctx.getSystemService(Context.CLIPBOARD_SERVICE)).getPrimaryClip();
        // The clip holds the degree and radian readings joined by ", ".
        assertEquals("30.0\u00b0, 0.524 radians", clip.getItemAt(0).getText().toString());
        // A confirmation with the quoted clip text is then drawn on the canvas.
        waitFor(() -> drawn.contains("\"30.0\u00b0, 0.524 radians\" copied to clipboard"));
    }

    private void backCamera()
    {
        // Declares the camera feature and a back-facing camera at index 0 mounted at 90°, so the
        // activity has a camera to open.
        shadowOf(ctx.getPackageManager()).setSystemFeature(PackageManager.FEATURE_CAMERA, true);
        Camera.CameraInfo info = new Camera.CameraInfo();
        info.facing = Camera.CameraInfo.CAMERA_FACING_BACK;
        info.orientation = 90;
        ShadowCamera.addCameraInfo(0, info);
    }

    @Test
    public void cameraButtonShowsThePreviewAndPauseFreezesIt() throws InterruptedException
    {
        backCamera();
        start(false);

        press(a.Camera_Button_Left, a.Camera_Button_Top);
        // The activity keeps the camera in a private field, read by reflection.
        Camera camera = ReflectionHelpers.getField(a, "camera2");
        assertTrue(shadowOf(camera).isPreviewing());
        assertSame(a.camSurfaceHolder, shadowOf(camera).getPreviewDisplay());
        assertEquals(90, shadowOf(camera).getDisplayOrientation());
        // The live mode is stored as 1 at once; pause gives 2, and turning the camera off stores
        // 0.
        assertEquals(1, prefs.getInt("CameraMode", 0));

        press(a.Pause_Button_Left, a.Pause_Button_Top);
        assertEquals(2, a.CameraMode);
        assertFalse(shadowOf(camera).isPreviewing());
        press(a.Pause_Button_Left, a.Pause_Button_Top);
        assertTrue(shadowOf(camera).isPreviewing());

        press(a.Camera_Button_Left, a.Camera_Button_Top);
        assertFalse(shadowOf(camera).isPreviewing());
        assertEquals(0, prefs.getInt("CameraMode", 1));
    }

    @Test
    public void aPausedCameraComesBackLiveAndIsReleasedOnPause() throws InterruptedException
    {
        backCamera();
        // A stored paused mode of 2 comes back as live mode 1 on start.
        prefs.edit().putInt("CameraMode", 2).commit();
        start(false);
        assertEquals(1, a.CameraMode);

        // The holder's callback is not driven here, so surfaceCreated is called by hand to start
        // the preview.
        a.surfaceCreated(a.camSurfaceHolder);
        Camera camera = ReflectionHelpers.getField(a, "camera2");
        assertTrue(shadowOf(camera).isPreviewing());

        ctl.pause();
        // Already paused, so tearDown must not pause it again.
        ctl = null;
        assertTrue(shadowOf(camera).isReleased());
        assertEquals(1, prefs.getInt("CameraMode", 0));
    }

    @Test
    public void plumbLinesFollowGravityAndSnapAndDoubleTapLockAMarker() throws InterruptedException
    {
        start(true);
        gravity(0, 9.81f, 0);                       // upright in portrait
        press(a.Plumb_Button_Left, a.Plumb_Button_Top);
        assertEquals(1, prefs.getInt("PlumbMode", 0));
        waitFor(() -> Math.abs(a.PlumbAngle - 180) < 0.1 && Math.abs(a.PlumbAngleHoriz - 90) < 0.1);

        // A tap near the horizontal line snaps the nearer marker onto it; a second tap locks it.
        float[] p = at(92);
        // 92° is 2° off the horizontal line, close enough for the nearer marker, marker 2, to snap
        // to 90°.
        tap(p[0], p[1]);
        assertEquals(90f, a.Marker2_Angle, 0.1f);
        assertEquals(0, a.PlumbLocked);
        tap(p[0], p[1]);
        // A second quick tap on the same spot sets PlumbLocked to 4.
        assertEquals(4, a.PlumbLocked);

        // 4.905 and 8.496 are 9.81·sin 30° and 9.81·cos 30°, so the plumb line reads 30° and the
        // locked marker turns with it from 90° to 120°.
        gravity(4.905f, 8.496f, 0);                 // turned 30 degrees
        waitFor(() -> Math.abs(a.PlumbAngle - 30) < 0.1 && Math.abs(a.Marker2_Angle - 120) < 0.1);
        waitFor(() -> drawn.contains("120.0\u00b0"));
    }

    @Test
    public void aSlowSecondTapDoesNotLockAndPlumbOffReleases() throws InterruptedException
    {
        start(true);
        gravity(0, 9.81f, 0);
        press(a.Plumb_Button_Left, a.Plumb_Button_Top);
        waitFor(() -> Math.abs(a.PlumbAngleHoriz - 90) < 0.1);
        float[] p = at(90);
        tap(p[0], p[1]);
        // Waiting longer than the double-tap window makes the next tap count as a new first tap,
        // so only the third tap locks.
        Thread.sleep(Protractor.PlumLineWait_Duration + 50);
        tap(p[0], p[1]);
        assertEquals(0, a.PlumbLocked);
        tap(p[0], p[1]);
        assertEquals(4, a.PlumbLocked);

        press(a.Plumb_Button_Left, a.Plumb_Button_Top);
        // Turning the plumb lines off also clears the lock.
        assertEquals(0, a.PlumbMode);
        assertEquals(0, a.PlumbLocked);
    }

    @Test
    public void withoutAnAccelerometerAToastSaysSo() throws InterruptedException
    {
        start(false);
        assertEquals("No Accelerometer Sensor Detected!", ShadowToast.getTextOfLatestToast());
        assertFalse(a.AccSensorFound);
    }

    @Test
    public void twoStepCalibrationGivesNewAnglesStoredInPrefs() throws InterruptedException
    {
        start(true);
        // CAL acts only while the plumb lines are shown.
        press(a.CAL_Button_Left, a.CAL_Button_Top);
        // Plumb lines are off, so CAL does nothing.
        assertFalse(a.CALbuttonhighlight);
        press(a.Plumb_Button_Left, a.Plumb_Button_Top);

        // Gravity lies mostly along z, the first reading.
        gravity(1, 0, 9.76f);                       // lying nearly flat
        openCalibration();
        tap(a.CAL2ButtonCenterX, a.CAL2ButtonCenterY);
        // CAL2 before CAL1 is ignored.
        assertFalse("step 2 needs step 1", a.CAL2buttonhighlight);
        tap(a.CAL1ButtonCenterX, a.CAL1ButtonCenterY);
        waitFor(() -> a.cal1done);

        // Gravity now lies mostly along x, the second reading.
        gravity(9.76f, 1, 0);                       // standing on a long edge
        tap(a.CAL2ButtonCenterX, a.CAL2ButtonCenterY);
        waitFor(() -> a.cal2done && !a.CalibrateScreen && drawn.contains("Complete"));
        // The new angles are checked to within 0.01, and the same values are written to
        // preferences on pause.
        assertEquals(0f, a.Beta, 0.01f);
        assertEquals(5.85f, a.Gamma, 0.01f);
        assertEquals(84.12f, a.Epsilon, 0.01f);

        ctl.pause();
        assertEquals(5.85f, prefs.getFloat("Gamma", 0), 0.01f);
        assertEquals(84.12f, prefs.getFloat("Epsilon", 0), 0.01f);
    }

    private void storedCalibration()
    {
        // Plumb mode 1 is seeded so CAL works at once, with known angles to compare against after
        // clear or cancel.
        prefs.edit().putInt("PlumbMode", 1).putFloat("Beta", 10).putFloat("Gamma", 5).putFloat("Epsilon", 30).commit();
    }

    @Test
    public void clearCalResetsTheCalibrationAndStoresItAtOnce() throws InterruptedException
    {
        storedCalibration();
        start(true);
        openCalibration();
        // Taps the centre of the Clear CAL rectangle.
        tap(a.ClearCAL_Left + a.ClearCAL_Width / 2, a.ClearCAL_Top + a.ClearCAL_Height / 2);

        // Read without pausing, so clearing writes to preferences at once; the default of −1 would
        // show a missing key.
        assertEquals(0f, prefs.getFloat("Beta", -1), 0f);
        assertEquals(0f, prefs.getFloat("Gamma", -1), 0f);
        assertEquals(90f, prefs.getFloat("Epsilon", -1), 0f);
        waitFor(() -> !a.CalibrateScreen && drawn.contains("Cleared"));
    }

    @Test
    public void cancelAndBackLeaveTheCalibrationAsItWas() throws InterruptedException
    {
        storedCalibration();
        start(true);
        openCalibration();
        // Cancel closes calibration and leaves Epsilon at its stored 30.
        tap(a.Cancel_Left + a.Cancel_Width / 2, a.Cancel_Top + a.Cancel_Height / 2);
        waitFor(() -> !a.CalibrateScreen);
        assertEquals(30f, a.Epsilon, 0f);

        openCalibration();
        // Back on the calibration screen only closes calibration and does not finish the activity.
        a.onBackPressed();
        assertFalse(a.isFinishing());
        waitFor(() -> !a.CalibrateScreen);
        assertEquals(10f, a.Beta, 0f);
        assertEquals(30f, prefs.getFloat("Epsilon", 0), 0f);

        // A second back, with calibration closed, finishes the activity.
        a.onBackPressed();
        assertTrue(a.isFinishing());
    }

    @Test
    public void infoButtonShowsTheHelpDialog() throws InterruptedException
    {
        start(false);
        press(a.Button_Info_Left, a.Button_Info_Top);

        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(dialog.isShowing());
        // The dialog's first child is a row holding a title TextView and a body TextView.
        ViewGroup row = (ViewGroup) ((ViewGroup) shadowOf(dialog).getView()).getChildAt(0);
        assertEquals("Info\n", ((TextView) row.getChildAt(0)).getText().toString());
        assertTrue(((TextView) row.getChildAt(1)).getText().toString().startsWith("User Guide"));
    }

    @Test
    public void aSecondMainLaunchOutsideTheTaskRootCloses()
    {
        // A MAIN intent with the default category, launched while not the task root, makes the
        // activity finish during create.
        Intent intent = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_DEFAULT);
        ActivityController<Protractor> c = Robolectric.buildActivity(Protractor.class, intent);
        shadowOf(c.get()).setIsTaskRoot(false);
        assertTrue(c.create().get().isFinishing());
    }
}
