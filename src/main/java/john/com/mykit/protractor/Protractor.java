/*
 * Runs a full-screen protractor: two draggable markers measure an angle shown in degrees and
 * radians, with optional plumb lines from the accelerometer, a camera preview behind a transparent
 * drawing surface, clipboard copy, and a two-step accelerometer calibration screen. onCreate sizes
 * everything from the display metrics and starts GraphicsLoader on a background thread, which
 * builds geometry, paints and scaled bitmaps. The GraphicsSurface render thread shows a loading
 * ring until Graphicsloaded is set; after that, each frame runs calcAngle, derives the plumb
 * angles and draws either the protractor or the calibration screen. onSensorChanged fills a
 * 100-slot ring buffer that calcAngle averages, and the two coordinate through the volatile
 * sensorread and anglecalcs flags. onTouch changes only shared fields (modes, marker angles,
 * highlight timestamps), which the render thread reads on its next frame, while init_prefs and
 * set_prefs keep the modes, calibration and markers in SharedPreferences.
 */
package john.com.mykit.protractor;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorMatrix;
import android.graphics.ColorMatrixColorFilter;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PixelFormat;
import android.graphics.PorterDuff;
import android.graphics.RectF;
import android.graphics.Typeface;
import android.hardware.Camera;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Bundle;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.Surface;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.io.IOException;
import java.util.Locale;

import john.com.mykit.R;

/**
 * Acts as its own touch listener for the drawing surface, accelerometer listener, and
 * SurfaceHolder callback for the camera preview surface, so all three event streams write into the
 * fields below.
 */
@SuppressLint("Registered")
public class Protractor extends Activity implements View.OnTouchListener, SensorEventListener,
                                                            SurfaceHolder.Callback
{
	/**
	 * Size of the circular sensor history; ghistory_ptr wraps back to 0 when it reaches this, so
	 * only the latest 100 readings are kept for averaging.
	 */
	static final int g_historylength = 100;														  	// Number of readings to store for averaging
	/**
	 * Index of the next slot onSensorChanged writes; the newest reading sits one slot behind it,
	 * which calcAngle relies on when it walks backwards.
	 */
	int ghistory_ptr = 0;
	/**
	 * Horizontal stretch applied to every x offset from the protractor pivot, set in onCreate so
	 * that drawing stays physically true when horizontal and vertical densities differ; touch code
	 * divides by it to undo the stretch before taking angles.
	 */
	float x_mf = (float) 1.0;														  				// screen size modification factor when mapping image dimensions

	// ****************************************************
	// My data
	// ****************************************************

	long lasttime;
	/**
	 * Frame timestamps; the render loop compares them to hold frames at least 15 ms apart, and
	 * currenttime is then reused for every animation and highlight timeout within that frame.
	 */
	long currenttime;
	/**
	 * Total readings ever stored; calcAngle does nothing while it is 0 and stops walking back once
	 * it has used this many, so slots that were never written are not averaged.
	 */
	long readingCount=0;																			// Count of number of readings made
	/**
	 * Parallel ring-buffer arrays indexed by ghistory_ptr, holding each reading's arrival time in
	 * ms and its three accelerometer axes.
	 */
	long[] timeArray = new long[g_historylength];
	float[] xArray = new float[g_historylength];
	float[] yArray = new float[g_historylength];
	float[] zArray = new float[g_historylength];

    /**
     * Reused paths along which text is drawn; most are vertical lines, so labels on both screens
     * run sideways along them.
     */
    Path path;
    Path path1 = new Path();

	// ****************************************************
	// Animation
	// ****************************************************

	int loadingprogress = 0;
	/**
	 * Set last by GraphicsLoader; until then the render loop draws the loading ring and onTouch
	 * ignores touches, because the hit boxes, paints and bitmaps are not built yet.
	 */
	boolean Graphicsloaded = false;
	/**
	 * The loader's steps add 19 increments in all (2 in GraphicsLoader.run, 17 in generateBitmaps)
	 * against this maximum, so the loading ring angle is clamped to 360 degrees.
	 */
	static final int maxloadingprogress = 18;
	/**
	 * Display rotation in degrees (0, 90, 180 or 270) read in onCreate; used to swap the dpi axes
	 * and to rotate the camera preview.
	 */
	int deviceRotation = 0;

	// ****************************************************
	// Protractor Graphics
	// ****************************************************

	volatile boolean sensorread = false;
	/**
	 * Hand-made exclusion between the sensor callback and calcAngle: each waits in 1 ms sleeps
	 * while the other's flag is set before raising its own, and volatile makes each change visible
	 * across threads.
	 */
	volatile boolean anglecalcs = false;
	volatile boolean calcalcs = false;

	/**
	 * Protractor bitmap placement and pivot in screen pixels; the pivot is found by scaling the
	 * artwork pivot below by the same ratios as the artwork itself.
	 */
	float PROTRACTOR_Width;
	float PROTRACTOR_Height;
	float PROTRACTOR_Left;
	float PROTRACTOR_Top;
	float PROTRACTOR_Center_X;
	float PROTRACTOR_Center_Y;
	
	/**
	 * Pivot position and full size of the protractor artwork in its own pixel units; only their
	 * ratios are used, e.g. 109/1110 of the width across and 1000/2000, half the height, down.
	 */
	float protractor_center_x_pixels = (float) 109.0;
	float protractor_center_y_pixels = (float) 1000.0;
	float protractor_width_pixels = (float) 1110.0;
	float protractor_height_pixels = (float) 2000.0;
	
	/**
	 * Full-screen rectangle used to lay out the calibration screen and to paint the black fade
	 * overlays.
	 */
	float LEVEL_Height;
	float LEVEL_Width;
	float LEVEL_Left;
	float LEVEL_Top;
	
	/**
	 * Marker_Radius is the length of drawn markers and plumb lines and the touch hit radius;
	 * Marker_Radius2 sizes the shaded sector; Arrow_Radius places the angle arc and arrowheads.
	 * All are fractions of the protractor height, e.g. 0.51 × 2000 = 1020 px.
	 */
	float Marker_Radius;
	float Marker_Radius2;
	float Arrow_Radius;

	/**
	 * Physical screen width, height and diagonal in centimetres, computed from the densities in
	 * onCreate.
	 */
	float screen_size_cm;
	float screen_size_y_cm;
	float screen_size_diagonal_cm;
    float Ruler_x_at_zero_cm = 0;
	
	/**
	 * Display size in pixels from the display metrics; almost every button, text anchor and
	 * overlay is a fraction of these.
	 */
	float DISPLAY_Width;
	float DISPLAY_Height;
	
	boolean drawSpiritLevel = true;
	boolean drawResetButton = false;

// *************************************************
// Proper screen size and resolution dependent
// stuff goes here for how display is drawn...
// *************************************************
	
	float pixels_per_cm;
	/**
	 * Pixels per centimetre along each axis: density in pixels per inch divided by 2.54 cm per
	 * inch, e.g. 420 dpi gives about 165.4 px/cm; the cm_per_pixel values are the reciprocals.
	 */
	float cm_per_pixel;

	float pixels_per_cm_y;
	float cm_per_pixel_y;

// ************************************************
// Display properties goes here...
// ************************************************
	
	int dpi;
	/**
	 * Bounding ovals centred on the pivot and stretched horizontally by x_mf, used for the shaded
	 * sector between markers and the thin arrow arc.
	 */
	RectF PROTRACTOR_oval;
	RectF PROTRACTOR_arrow_oval;
	/**
	 * Button geometry in pixels, filled by init_graphics; the hit tests in onTouch and the drawing
	 * in the render loop read the same fields, so tap areas match what is drawn.
	 */
	float ZeroButtonSize;
	float ResetButtonSize;
	float Button_Size;
	float CAL_Button_Width;
	float CAL_Button_Height;
	float CAL_Button_Left;
	float CAL_Button_Top;
	float Camera_Button_Width;
	float Camera_Button_Height;
	float Camera_Button_Left;
	float Camera_Button_Top;
	float Button_Info_Top;																			// Button_Info
	float Button_Info_Left;
	float Button_Info_Width;
	float Button_Info_Height;
	float Pause_Button_Width;
	float Pause_Button_Height;
	float Pause_Button_Left;
	float Pause_Button_Top;
	float Copy_Button_Width;
	float Copy_Button_Height;
	float Copy_Button_Left;
	float Copy_Button_Top;
	float Plumb_Button_Width;
	float Plumb_Button_Height;
	float Plumb_Button_Left;
	float Plumb_Button_Top;
	float GreenTickSize;
	float Ring_Width;
	float Ring_Height;
	float Ring_Left;
	float Ring_Top;
	float Ring_Button_Height;
	float Ring_Button_Width;
	float RingHalfWidth;
	float Cancel_Left;
	float Cancel_Top;
	float Cancel_Width;
	float Cancel_Height;
	float ClearCAL_Left;
	float ClearCAL_Top;
	float ClearCAL_Width;
	float ClearCAL_Height;
	/**
	 * Text sizes and offsets for the dial and calibration screen; each offset is half the measured
	 * width of a label, used to centre that label along a vertical path.
	 */
	float DialTextSize;
	float DialText2Size;
	float DialRingSize;
	float DialPointerSize;
	float DialBackgroundSize;
	float CALTextSize;
	float CALCompleteTextSize;
	float CALCompleteTextOffset;
	float CALTitleTextSize;
	float ClearCALTextOffset;
	float ClearCALTextSize;
	float DialTextOffset;
	float DialText2Offset;
	float CancelTextSize;
	float CancelTextOffset;
	/**
	 * Centres of the two calibration capture buttons and their green ticks; step 1 sits at 70% of
	 * the width and step 2 at 35%.
	 */
	float CAL1ButtonCenterX;
	float CAL1ButtonCenterY;
	float CAL2ButtonCenterX;
	float CAL2ButtonCenterY;
	float GreenTickCenterX;
	float GreenTickCenterY;
	float GreenTick2CenterX;
	float GreenTick2CenterY;
	/**
	 * Half the drawn size of the calibration buttons; bitmaps are scaled to twice this, and a
	 * touch within 1.1 times it from a button centre counts as a press.
	 */
	float CALButtonSize;
	float halfButton_Size;
	float CopyToastTextSize;																		// Height of Toast text on screen
    /**
     * Font sizes and path anchor points for the degree and radian readouts, set in init_graphics
     * from the protractor width and the display height.
     */
    float Deg_TextSize;
	float Deg_Text_X;
	float Deg_Text_Y;
	float Rad_TextSize;
	float Inch2_TextSize;
	float Rad_Text_X;
	float Rad_Text_Y;

// ************************************************
// Bitmap data for displayed protractor
// ************************************************

    Bitmap bm_prot_base;
    /**
     * Scaled bitmaps built by generateBitmaps on the loader thread; the render loop draws them
     * only after Graphicsloaded is true.
     */
    Bitmap bm_prot_top;
    Bitmap bm_cal;
    Bitmap bm_camera;
    Bitmap bm_plumb;
    Bitmap bm_pause;
    Bitmap bm_copy;
    Bitmap bm_info;
    Bitmap bm_ring;
    Bitmap bm_cal_button;
    Bitmap bm_cal_button_h;
    Bitmap bm_cal_button_d;
    Bitmap bm_greentick;
    Bitmap bm_cal_perp_tablet;
    Bitmap bm_cal_flat_tablet;

// ************************************************
// Transformation matrix for displayed bitmap
// ************************************************

	Matrix matrix1 = new Matrix();
	/**
	 * matrix1 is rebuilt for each button every frame (an optional 180-degree turn, then a
	 * translate); the calibration and tick matrices are fixed translations set once in
	 * init_graphics.
	 */
	Matrix matrix_cal = new Matrix();
	Matrix matrix_cal1 = new Matrix();
	Matrix matrix_cal2 = new Matrix();
	Matrix matrix_gt1 = new Matrix();
	Matrix matrix_gt2 = new Matrix();

// ************************************************
// Paints for displayed protractor
// ************************************************

    Paint p_Deg_Text;
    /**
     * Paints built by init_paints on the loader thread; several have their alpha changed every
     * frame by the render loop, so they are shared mutable state and not just constants.
     */
    Paint p_Rad_Text;
    Paint p_Rad_Text2;
    Paint p_Info_hl;
    Paint p_Info_hl2;
    Paint p_Info_dis;
    Paint p_Info_normal;
    Paint p_Info_active;
    Paint p_Marker;
    Paint p_Marker_hl;
    Paint p_Marker_hl2;
    Paint p_Marker_hl3;
    Paint p_Marker2;
    Paint p_Markerd;
    Paint p_Marker_range;
    Paint p_Plumb1;
    Paint p_Plumb2;
    Paint p_Plumb3;
    Paint p_Plumb1b;
    Paint p_Plumb2b;
    Paint p_Plumb3b;
    Paint p_CopyToastText;
	Paint p_CopyToastText_bg;
	Paint p_prot_alpha;
	Paint p_CALcompleteText;
	Paint p_ClearCALText;
	Paint p_ClearCALText_h;
    Paint p_CAL_Title;
	Paint p_cancelText;
	Paint p_cancelText_h;
	Paint p_clear;
	Paint p_clear_h;
	Paint p_cancel;
	Paint p_cancel_h;
	/**
	 * Black overlay whose alpha the render loop animates for the fades into and out of the
	 * calibration screen.
	 */
	Paint p_fadeintocal;
	/**
	 * Its alpha is reset for every tick of the calibration progress ring, so the value left after
	 * a frame carries no meaning.
	 */
	Paint p_ProgressRing;
	Paint p_CALText_h;
	Paint p_CALText_nh;
	Paint p_CALText_b;
	Paint p_dividingline;
    
	/**
	 * Drawing surface whose own thread renders every frame; touches on it arrive in onTouch.
	 */
	GraphicsSurface ourSurfaceView;

    /**
     * Canvas locked and posted by the render thread each frame; it is valid only between
     * lockCanvas and unlockCanvasAndPost.
     */
    Canvas canvas;
	
	SensorManager SensorM;

	// ****************************************************
	// My Virtual Reality Globals for calculation
	// ****************************************************

    Boolean AccSensorFound = false;
	/**
	 * Set in onResume when an accelerometer exists; onPause unregisters the listener only in that
	 * case.
	 */
	Sensor accSensor;
	/**
	 * Calibration values saved when CAL is tapped, so Cancel or Back on the calibration screen can
	 * restore them unchanged.
	 */
	float Beta_ic;
	float Gamma_ic;
	float Epsilon_ic;
	float Xmf_ic;
	float Ymf_ic;
	float Zmf_ic;
	/**
	 * aX..aZ hold the weighted-average raw reading; aXC..aZC copy it for calibration captures;
	 * aX2..aZ2 are the calibrated and rotated components used for angles; aXC2..aZC2 keep the
	 * calibrated value before the Epsilon rotation.
	 */
	float aX, aY, aZ;
    float aXC, aYC, aZC;
    float aX2, aY2, aZ2;
	float aXC2, aYC2, aZC2;

    /**
     * Raw readings captured at calibration step 1 (flat), step 2 (standing) and the final capture;
     * Xmax, Ymax and Zmax track the largest axis magnitude seen across those captures.
     */
    float aXCal1, aYCal1, aZCal1;
    float aXCal2, aYCal2, aZCal2;
    float aXCal3, aYCal3, aZCal3;
    float Xmax, Ymax, Zmax;

    /**
     * Rmag is the calibrated vector's magnitude and Theta its angle from the z axis in degrees;
     * offsetPhi is subtracted from Phi before the plumb angles are derived, and every calibration
     * exit resets it to originaloffsetPhi.
     */
    float Rmag, Theta, offsetPhi, originaloffsetPhi, targetoffsetPhi, originalEpsilon;

    /**
     * Angles in degrees within -180..180: Phi is the direction of gravity in the screen plane and
     * Roll and Pitch the tilt about each axis, all from calcAngle, while Beta and Gamma are
     * calibration angles set by goCalibrate.
     */
    float Phi, Roll, Pitch, Beta, Gamma;
	
    /**
     * Marker positions in protractor degrees, kept within 0..180 by the drag code; 0 points
     * straight up from the pivot, 90 right and 180 down, because drawing subtracts 90 before
     * converting to a screen angle.
     */
    float Marker1_Angle = (float) 0.0;																// Marker angles
    float Marker2_Angle = (float) 30.0;

    /**
     * Drag state for each marker: whether it is held, the touch angle when grabbed and the marker
     * angle at that moment; each move adds the change in touch angle to that start value.
     */
    boolean Marker1_Pressed;
    float Marker1_PressStart_Ang;
    float Marker1_PressStart_Value;
    boolean Marker2_Pressed;
    float Marker2_PressStart_Ang;
    float Marker2_PressStart_Value;

    float PlumbAngle = (float) 0.0;																	// Angle from Acceleration readings
    /**
     * Horizontal plumb direction, recomputed each frame as PlumbAngle plus 90 folded into 0..180.
     */
    float PlumbAngleHoriz = 90;


	float Xmf = (float) 1.0;																	  	// Modification factor for X axis
	float Ymf = (float) 1.0;																  		// Modification factor for Y axis
	float Zmf = (float) 1.0;																  		// Modification factor for Z axis

    /**
     * UpsideDown turns the readouts and most buttons by 180 degrees; CalibrateScreen switches both
     * the render loop and touch handling to the calibration screen.
     */
    Boolean UpsideDown = false;
    Boolean CalibrateScreen = false;
    /**
     * Start times in ms for the fade into the calibration screen and for the two fading result
     * messages, whose durations follow.
     */
    long CalibrateScreenStarttime = 0;
    long calibrationtextstarttime = 0;
    long calibrationcleartextstarttime = 0;
    static final int calibrationtextduration = 2400;
    static final int calibrationcleartextduration = 2400;
	/**
	 * Calibration progress: docal1 and docal2 mean a capture countdown is running, cal1done and
	 * cal2done mark finished steps, and cal2done also marks the screen as closing, whether by
	 * capture, Clear CAL, Cancel or Back.
	 */
	boolean cal1done = false;
	boolean cal2done = false;
	boolean cal3done = false;
	boolean docal1 = false;
	boolean docal2 = false;
	boolean docal3 = false;
	/**
	 * Time the calibration screen began closing; the closing fade to black runs from here for
	 * calfinshedfadetime ms.
	 */
	long calfinishedtime = 0;
	/**
	 * Capture countdowns in ms; the reading is captured on the first frame after this long has
	 * passed since the capture button was tapped.
	 */
	static final int cal1time = 2000;
	static final int cal2time = 2000;
	static final int cal3time = 2000;
	/**
	 * drawtick2 shows the step-2 green tick after a completed capture; the step-1 tick follows
	 * cal1done directly.
	 */
	boolean drawtick2 = false;
	boolean drawtick3 = false;
	long docal1starttime = 0;
	long docal2starttime = 0;
	long docal3starttime = 0;

	/**
	 * Fade from black back to the main screen after calibration closes, lasting fadebackinduration
	 * ms; Cancel and Back shorten it to 300 ms and tapping CAL resets it to 1200.
	 */
	boolean fadebackin = false;
	int fadebackinduration = 1200;
	long fadebackinstarttime = 0;

	/**
	 * Highlight flags with press times; the render loop clears each highlight once its press time
	 * is older than the matching duration.
	 */
	boolean CALbuttonhighlight = false;
	boolean CAL1buttonhighlight = false;
	boolean CAL2buttonhighlight = false;
	boolean CAL3buttonhighlight = false;
	boolean drawcalibrationfinishedtext = false;
	int calfinshedfadetime = 1200;
	boolean cancelbuttonhighlight = false;
	long cancelbuttonpresstime = 0;
	static final int cancelbuttonhighlighttime = 400;
	long cal1buttonpresstime = 0;
	static final int CAL1buttonhighlighttime = 2000;
	long cal2buttonpresstime = 0;
	static final int CAL2buttonhighlighttime = 2000;
	long cal3buttonpresstime = 0;
	static final int CAL3buttonhighlighttime = 2000;
	boolean clearbuttonhighlight = false;
	long clearbuttonpresstime = 0;
	static final int clearbuttonhighlighttime = 400;
	boolean zerobuttonhighlight = false;
	long zerobuttonpresstime = 0;
	boolean resetbuttonhighlight = false;
	long resetbuttonpresstime = 0;
	static final int resetbuttonhighlighttime = 400;
	static final int zerobuttonhighlighttime = 400;
	long calbuttonpresstime = 0;
	static final int CALbuttonhighlighttime = 400;
	boolean bulleyemode = false;
	boolean locked = false;


	// ****************************************************
	// Data for displayed protractor
	// ****************************************************

	float Epsilon = (float) 0.0;																	// X-Y plane orientation
    float ResetButtonCenterX;
    float ResetButtonCenterY;
	float ZeroButtonCenterX;
	float ZeroButtonCenterY;

	// ****************************************************
	// My Graphics data
	// ****************************************************
	
    Thread loadThread;

	float CALCompleteCenterX;
	float CALCompleteCenterY;

	// ****************************************************
	// Plumb Line mode
	// ****************************************************

	int PlumbMode = 0;																				// 0 = no plumb lines displayed, 1 = plumb lines displayed
	int PlumbLocked = 0;																			// Which plumb to lock to if there is one
	/**
	 * Times of the last tap on each plumb line; a second tap on the same line within
	 * PlumLineWait_Duration toggles a marker lock.
	 */
	boolean PlumbLine_Pressed = false;
	long PlumbLine_Presstime = 0;
	boolean PlumbLineHoriz_Pressed = false;
	long PlumbLineHoriz_Presstime = 0;
	boolean Plumb_Button_Pressed = false;
	long Plumb_Button_Presstime = 0;
	static final int PlumLineWait_Duration = 1000;
	static final int Plumb_Button_PressDuration = 150;

	// ****************************************************
	// Camera mode
	// ****************************************************

	int CameraMode = 0;																				// 0 = no camera, 1 = camera displayed, 2 = camera paused
    /**
     * camera2 is the open hardware camera; CameraOpen means it is open with the preview surface
     * attached, PreviewOn that frames are streaming.
     */
    private android.hardware.Camera camera2;
    android.graphics.Camera camera = null;
    /**
     * cameraSurface hosts the preview; flayout stacks the drawing surface and clayout, which holds
     * cameraSurface.
     */
    SurfaceView cameraSurface=null;
    SurfaceView camSurfaceView=null;
    FrameLayout flayout;
    RelativeLayout clayout;
    SharedPreferences prefs;
    Boolean CameraOpen = false;
    Boolean PreviewOn = false;
    /**
     * Back-facing camera index and its sensor orientation, found in onCreate; if several face
     * back, the last one found wins.
     */
    int noCameras = 2;
    int cameraOrientation = 0;
    Boolean hasCamera = false;
    int defaultCamera;
    Toast toast;

	SurfaceHolder camSurfaceHolder;
	// ****************************************************
	// Pause Button, Camera Button, Copy Button and Info Button
	// ****************************************************

	boolean Button_Info_Pressed = false;
	/**
	 * Button press flags and times drive a brief ring highlight; each PressDuration is how long
	 * that highlight stays on screen.
	 */
	boolean Pause_Button_Pressed = false;
	boolean Camera_Button_Pressed = false;
	boolean Copy_Button_Pressed = false;
	boolean CAL_Button_Pressed = false;
	long Button_Info_Presstime = 0;
	long Pause_Button_Presstime = 0;
	long Camera_Button_Presstime = 0;
	long Copy_Button_Presstime = 0;
	long CAL_Button_Presstime = 0;
	static final int Button_Info_PressDuration = 2000;
	static final int Pause_Button_PressDuration = 150;
	static final int Camera_Button_PressDuration = 150;
	static final int Copy_Button_PressDuration = 200;
	static final int CAL_Button_PressDuration = 200;
	/**
	 * How long the copy confirmation banner stays, timed from Copy_Button_Presstime.
	 */
	static final int drawCopyToast_Duration = 2000;

	// ****************************************************
	// Text strings
	// ****************************************************

	String Deg_Text = "";
	/**
	 * Readout strings rebuilt by calc_new_text; CopyText is what Copy places on the clipboard and
	 * its emptiness greys out the Copy icon.
	 */
	String Rad_Text = "";
	String CopyText = "";
	String CopyToastText = "";
	boolean ResumeDone = false;																		// Touches are ignored until onResume has run

	// ****************************************************
	// Google stuff
	// ****************************************************

	Boolean GOOGLE = true;
	
	public Protractor()
	{
		// ****************************************************
		// Constructor
		// ****************************************************		
	}
		
    /**
     * Sets window flags and the portrait lock, derives physical sizes from display metrics, picks
     * the back camera, starts the background graphics load and builds the view stack. The content
     * view set here is replaced in onResume by flayout, which holds the drawing surface and the
     * camera preview.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
    	// ****************************************************
    	// Activity creation
    	// ****************************************************

        super.onCreate(savedInstanceState);

		// When this activity is not the task root and was started by a plain MAIN intent with the
		// default category, it finishes at once instead of stacking a second copy over the running
		// task.
		if (!isTaskRoot())
		{
			Intent intent = getIntent();
            String action = intent.getAction();
            if (intent.hasCategory(Intent.CATEGORY_DEFAULT) && Intent.ACTION_MAIN.equals(action))
            {
                finish();
                return;
            }
		}

        // Window feature requests must come before any content view is set, which is why they lead
        // the setup.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		dpi = getResources().getDisplayMetrics().densityDpi;
		
		// ****************************************************
		// dpi/ppi
		// ****************************************************

    	xdpi = getResources().getDisplayMetrics().xdpi; 
    	// xdpi and ydpi are the physical pixels per inch along each axis; they drive every
    	// centimetre-based size below.
    	ydpi = getResources().getDisplayMetrics().ydpi;
    	DISPLAY_Width = (float) getResources().getDisplayMetrics().widthPixels;			
		DISPLAY_Height = (float) getResources().getDisplayMetrics().heightPixels;

		// *******************************************************
		// Set up Epsilon according to screen orientation
		// *******************************************************

		WindowManager wm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
		// Rotation of the display from its natural orientation, mapped by the branches below to
		// degrees in deviceRotation.
		int rotation = wm.getDefaultDisplay().getRotation();

		if (rotation == Surface.ROTATION_0)
		{
			deviceRotation = 0;
			originalEpsilon = 90;
		}

		if (rotation == Surface.ROTATION_90)
		{
			deviceRotation = 90;
			originalEpsilon = 180;
		}

		if (rotation == Surface.ROTATION_180)
		{
			deviceRotation = 180;
			originalEpsilon = -90;
		}

		if (rotation == Surface.ROTATION_270)
		{
			deviceRotation = 270;
			originalEpsilon = 0;
		}

		// Starting orientation is deviceRotation plus 90, e.g. 90 for ROTATION_0 and 180 for
		// ROTATION_90; init_prefs can later replace Epsilon with a saved value.
		Epsilon = originalEpsilon = deviceRotation + 90;
		// The plumb offset starts at zero, and every way out of calibration resets it to this same
		// value.
		offsetPhi = originaloffsetPhi = targetoffsetPhi = 0;

// *******************************************************
// If rotated to landscape then flip the x and y dpi.
// *******************************************************

		if ((deviceRotation == 90)||(deviceRotation == 270))
		{
			// In landscape the panel's physical x and y axes swap relative to the screen, so the
			// densities are swapped to match the screen axes.
			float temp = xdpi;
			xdpi = ydpi;
			ydpi = temp; 
		}

		// Falls back to 160 dpi on both axes when a density is zero or negative or one is at most
		// 0.4 of the other, e.g. xdpi 400 with ydpi 150 triggers it because 150 is below 160.
		if ((xdpi <= 0)||(ydpi <= 0)||(xdpi <= ydpi*0.4f)||(ydpi <= xdpi*0.4f))
		{
			ydpi=160;
			xdpi=160;		
		}
			
		// The protractor fills the full display height and starts at the top-left corner.
		PROTRACTOR_Height = DISPLAY_Height;

		PROTRACTOR_Left = 0;
		PROTRACTOR_Top = 0;

		pixels_per_cm_y = ydpi / (float) 2.54;
		cm_per_pixel_y = (float) 1.0/ pixels_per_cm_y;
		// e.g. 2000 px tall at 420 ydpi: 165.35 px/cm gives a screen about 12.1 cm tall.
		screen_size_y_cm = DISPLAY_Height * cm_per_pixel_y;			// Screen size of height measured in cms
		
		// Width in centimetres is a fixed fraction of the screen height (2220/4000 = 0.555), then
		// converted to whole pixels with the horizontal density; e.g. 12.1 cm tall gives about 6.7
		// cm, about 1110 px at 420 xdpi.
		PROTRACTOR_Width = 2220.0f * (screen_size_y_cm / 4000.0f);

		pixels_per_cm = xdpi / (float) 2.54;
		PROTRACTOR_Width = (int) (PROTRACTOR_Width * pixels_per_cm);

// ******************************************************
// Determine X modification factor for image
// ******************************************************

		float artworkAspect = protractor_width_pixels / protractor_height_pixels;
		// With the artwork aspect 1110/2000 = 0.555, this works out to xdpi divided by ydpi apart
		// from rounding, e.g. 1.0 when both densities are 420.
		x_mf = PROTRACTOR_Width / (artworkAspect * PROTRACTOR_Height);
		
// *****************************************************
// Set up center of Protractor 
// *****************************************************

		PROTRACTOR_Center_X = (PROTRACTOR_Width * (protractor_center_x_pixels / protractor_width_pixels));
		PROTRACTOR_Center_Y = (PROTRACTOR_Height *  (protractor_center_y_pixels / protractor_height_pixels));
		
		// Radii are fractions of the height; x offsets built from them are later multiplied by
		// x_mf to match the horizontal scale.
		Marker_Radius = PROTRACTOR_Height * 0.510f;
		Marker_Radius2 = PROTRACTOR_Height * 0.500f;
		Arrow_Radius = PROTRACTOR_Height * 0.315f;

		PROTRACTOR_oval = new RectF(PROTRACTOR_Center_X - Marker_Radius2 * x_mf,PROTRACTOR_Center_Y - Marker_Radius2,PROTRACTOR_Center_X + Marker_Radius2 * x_mf,PROTRACTOR_Center_Y + Marker_Radius2);
		PROTRACTOR_arrow_oval = new RectF(PROTRACTOR_Center_X - Arrow_Radius * x_mf,PROTRACTOR_Center_Y - Arrow_Radius,PROTRACTOR_Center_X + Arrow_Radius * x_mf,PROTRACTOR_Center_Y + Arrow_Radius);

		// Same density formula again; cm_per_pixel then converts width pixels to centimetres.
		pixels_per_cm = xdpi / (float) 2.54;
		cm_per_pixel = (float) 1.0/ pixels_per_cm;
		screen_size_cm = DISPLAY_Width * cm_per_pixel;				// Screen size of display measured in cms
		// Pythagoras on width and height in cm, e.g. 6.5 cm and 12.1 cm give a diagonal of about
		// 13.7 cm.
		screen_size_diagonal_cm = (float) Math.sqrt(screen_size_cm * screen_size_cm + screen_size_y_cm * screen_size_y_cm);

// *****************************************************
// Set up CAMERA stuff
// *****************************************************

        final PackageManager pm = getPackageManager();
        // Scans every camera and keeps the index and sensor orientation of a back-facing one; with
        // none found, defaultCamera keeps its default of 0.
        if (pm.hasSystemFeature(PackageManager.FEATURE_CAMERA))
        {
            hasCamera = true;
            noCameras = android.hardware.Camera.getNumberOfCameras();
            android.hardware.Camera.CameraInfo info = new android.hardware.Camera.CameraInfo();
            for (int i = 0; i < noCameras; i++)
            {
                android.hardware.Camera.getCameraInfo(i, info);
                if (info.facing == Camera.CameraInfo.CAMERA_FACING_BACK)
                {
                    defaultCamera = i;
                    cameraOrientation = info.orientation;
                }
            }
        }
        else hasCamera = false;

        // *****************************************************
        // Set up Display timer
        // *****************************************************

        currenttime = System.currentTimeMillis();
        // Seeds the frame timer so the render loop's first interval is measured from creation.
        lasttime = currenttime;

        // *****************************************************
        // Load graphics in the background
        // *****************************************************

        load_thread();

        // Graphics loading has already started on its own thread; the render thread shows its
        // progress until it finishes, and touches on this surface come to onTouch.
        ourSurfaceView = new GraphicsSurface(this);
        ourSurfaceView.setOnTouchListener(this);

        flayout = new FrameLayout(this);
        flayout.addView(ourSurfaceView);

        // Preview surface whose holder callbacks come to this activity, so surfaceCreated can open
        // the camera when camera mode is on.
        cameraSurface = new SurfaceView(this);
        camSurfaceHolder = cameraSurface.getHolder();
        camSurfaceHolder.addCallback(this);
        camSurfaceHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);

        clayout = new RelativeLayout(this);
        clayout.addView(cameraSurface);
        flayout.addView(clayout);

        // Placeholder layout; onResume replaces it with flayout.
        setContentView(R.layout.camera);
    }


    /**
     * Stops rendering and sensing, releases the camera, saves state and waits for a still-running
     * loader. The render thread is joined first, so no frame is being drawn while the sensor,
     * camera and preferences are handled.
     */
    protected void onPause()
    {
        super.onPause();

        ourSurfaceView.pause();

        if (AccSensorFound) SensorM.unregisterListener(this);
        // Stops the preview only if the surface was attached, then releases the camera and drops
        // the reference, so openCamera opens it afresh on return.
        if (camera2!=null)
		{
			if (CameraOpen) camera2.stopPreview();
			camera2.release();
			camera2=null;
		}
        // Persists modes, calibration and marker angles before the activity leaves the foreground.
        set_prefs();
        // Waits for the loader if the pause comes while bitmaps are still being built.
        if (loadThread.isAlive())
        {
            try
            {
                loadThread.join();
            }
            catch (InterruptedException e)
            {
                e.printStackTrace();
            }
        }
        // Camera state is cleared so surfaceCreated or the camera button reopens it after resume.
        CameraOpen = false;
        PreviewOn=false;
    }

    /**
     * Restarts the render thread, rebuilds the view stack, clears leftover press state, restores
     * preferences and registers the accelerometer; ResumeDone is raised last, so onTouch acts only
     * after this setup.
     */
    @SuppressLint("WrongConstant")
    protected void onResume()
	{
        super.onResume();
		
		// *****************************************************
        // Android Activity Resume Protocol
		// *****************************************************
		
        ourSurfaceView.resume();
        // Views are removed and re-added so each resume starts with exactly these two children;
        // addView throws for a view that still has a parent.
        flayout.removeAllViews();
        flayout.addView(ourSurfaceView);
        flayout.addView(clayout);
        setContentView(flayout);

		// Clears press and drag flags left from before the pause, so no highlight, banner or drag
		// carries over.
		Button_Info_Pressed = false;
		Camera_Button_Pressed = false;
        CAL_Button_Pressed = false;
		Copy_Button_Pressed = false;
		Plumb_Button_Pressed = false;
		Pause_Button_Pressed = false;
		drawCopyToast = false;
		PlumbLine_Pressed = false;
		PlumbLineHoriz_Pressed = false;
		Marker1_Pressed = false;
		Marker2_Pressed = false;

        // Loads saved modes, calibration and marker angles, first writing the current values for
        // any key that is missing.
        init_prefs();

		// A saved paused camera (mode 2) comes back as a live one (mode 1).
		if (CameraMode > 0) CameraMode = 1;

		// Readout text is rebuilt from the restored marker angles.
		calc_new_text();

        SensorM = (SensorManager) getSystemService(SENSOR_SERVICE);

        // With no accelerometer a centred toast is shown and no listener is registered, so
        // calcAngle keeps skipping its work because readingCount stays 0.
        if (SensorM.getSensorList(Sensor.TYPE_ACCELEROMETER).size() == 0)
        {
            AccSensorFound = false;
			toast = Toast.makeText(Protractor.this, "No Accelerometer Sensor Detected!", Toast.LENGTH_LONG);
			toast.setGravity(Gravity.CENTER, 0, 0);
			toast.show();
        }
        else
        {
			AccSensorFound = true;
            accSensor = SensorM.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
            // 25000 is a sampling period in microseconds, about 40 readings per second, which
            // fills the 100-slot history in about 2.5 s.
            SensorM.registerListener(this, accSensor, 25000);
        }
		
		ResumeDone = true;
    }

    // *****************************************************
    // Calculate New Text
    // *****************************************************

    private void calc_new_text()
	{
        // Formats the absolute difference of the markers as degrees with one decimal and radians
        // with three, using Locale.US so the decimal separator is a dot; e.g. markers at 0 and 30
        // give "30.0°" and "0.524 radians".
        float M_abs = Math.abs(Marker1_Angle - Marker2_Angle);
			
		String s = String.format(Locale.US,"%.1f",M_abs);
		Deg_Text = s+"\u00b0";
	
		s = String.format(Locale.US,"%.3f",M_abs/180.0f*Math.PI);
		Rad_Text = s+" radians";

        // Joins both readouts, e.g. "30.0°, 0.524 radians", for the clipboard.
        CopyText = Deg_Text+", "+Rad_Text;
    }

    /**
     * Opens the back camera and attaches the preview surface, only when not already open;
     * streaming is left to turnOnCamera.
     */
    public void openCamera()
    {
		if (!CameraOpen)
		{
			// *****************************************************
			// Open Camera
			// *****************************************************

			try
			{
				// If opening throws, for example when the camera is in use elsewhere, hasCamera is
				// cleared.
				camera2 = Camera.open(defaultCamera);
			}
			catch (Exception e)
			{
				camera = null;
				hasCamera = false;
			}


			if (camera2 != null)
			{
				// *****************************************************
				// Set the display orientation
				// Based on originally opened using camera hardware orientation
				// and current device rotation.
				// *****************************************************

				int newOrientation = cameraOrientation - deviceRotation;
				while (newOrientation < 0) newOrientation += 360;

				camera2.getParameters().setPreviewSize((int) DISPLAY_Height, (int) DISPLAY_Width);

				// Preview rotation is the sensor orientation minus the display rotation, lifted
				// into 0..359 by the loop above; e.g. sensor 90 with display 270 gives -180 + 360
				// = 180.
				camera2.setDisplayOrientation(newOrientation);

				try
				{
					// Attaching the holder can throw IOException; CameraOpen is set only when it
					// succeeds, so turnOnCamera will not start a preview without a surface.
					camera2.setPreviewDisplay(camSurfaceHolder);
					CameraOpen = true;
				} catch (IOException e)
				{
					e.printStackTrace();
				}
			}
		}
    }

    /**
     * Starts streaming only for an open camera that is not already previewing; PreviewOn prevents
     * a second startPreview.
     */
    public void turnOnCamera()
    {
        if ((camera2!=null)&&(CameraOpen)&&(!PreviewOn))
        {
            camera2.startPreview();
            PreviewOn=true;
        }
    }

    /**
     * Stops streaming but keeps the camera open and attached, so resuming the picture needs only
     * turnOnCamera.
     */
    public void closeCamera()
    {
        if ((camera2!=null)&&(CameraOpen)&&(PreviewOn))
        {
            camera2.stopPreview();
            PreviewOn=false;
        }
    }

    // ****************************************************
	// Surface Changed
	// ****************************************************

	@Override
	public void surfaceChanged(SurfaceHolder holder, int format, int width, int height)
	{
	}

    /**
     * Once the preview surface exists, opens and starts the camera if camera mode is on, e.g.
     * after onResume restored CameraMode from preferences.
     */
    @Override
    public void surfaceCreated(SurfaceHolder holder)
    {
        if ((CameraMode > 0)&&(!CameraOpen))
        {
            openCamera();
            turnOnCamera();
        }
    }

	@Override
	public void surfaceDestroyed(SurfaceHolder holder)
	{
	}

	// ****************************************************
	// Load Thread
	// ****************************************************

	private void load_thread()
    {
        // Starts GraphicsLoader on a new thread; the reference is kept so onPause can join it.
        loadThread = new Thread(new GraphicsLoader());
        loadThread.start();
    }
	
    // *****************************************************
    // Touching Screen
    // *****************************************************

    @SuppressLint("WrongConstant")
	@Override
    public boolean onTouch(View v, MotionEvent event)
    {
    	// Touches do nothing until the graphics are loaded and onResume has finished, since before
    	// that the hit boxes are still zero.
    	if (Graphicsloaded)
    	{
    		if (ResumeDone)
    		{
    		    // The masked action separates pointer events; only ACTION_DOWN, ACTION_MOVE,
    		    // ACTION_UP and ACTION_CANCEL change state.
    		    int action = event.getActionMasked();
    		    int actionindex = event.getActionIndex();
    		
    		    float x, y;
    		    float distance;
    		
    		    // Set by the CAL, copy and info handlers and by plumb-line grabs; the marker
    		    // checks below run only while it is false.
    		    boolean touchClaimed = false;

    		    switch (action)
    		    {
    		        case MotionEvent.ACTION_DOWN:

    		            // ****************************************************
    		        	// Single Touch
    		            // ****************************************************

                        x = event.getX(actionindex);    		            
    		            y = event.getY(actionindex);

    		            // Main-screen taps; the calibration screen's buttons are tested after this
    		            // block.
    		            if (!CalibrateScreen)
						{
                            // CAL acts only while plumb lines are on. It snapshots the current
                            // calibration into the *_ic fields for Cancel and Back, resets every
                            // step flag and starts CALbuttonhighlight, whose fade in the render
                            // loop opens the calibration screen after 260 ms.
                            if ((x > CAL_Button_Left) && (x < CAL_Button_Left + CAL_Button_Width) && (y > CAL_Button_Top) && (y < CAL_Button_Top + CAL_Button_Height))
                            {
                                if (PlumbMode > 0)
                                {
                                    CAL_Button_Pressed = true;
                                    CAL_Button_Presstime = System.currentTimeMillis();

                                    calbuttonpresstime = System.currentTimeMillis();
                                    cancelbuttonhighlight = false;
                                    clearbuttonhighlight = false;
                                    CAL2buttonhighlight = false;
                                    CAL1buttonhighlight = false;
                                    docal2 = false;
                                    docal1 = false;
                                    cal1done = false;
                                    cal2done = false;
                                    drawtick2 = false;
                                    CALbuttonhighlight = true;

                                    Beta_ic = Beta;
                                    Gamma_ic = Gamma;
                                    Epsilon_ic = Epsilon;

                                    Xmf_ic = Xmf;
                                    Ymf_ic = Ymf;
                                    Zmf_ic = Zmf;

                                    calfinshedfadetime = 1200;
                                    fadebackinduration = 1200;
                                    touchClaimed = true;
                                }
                            }

                            // ****************************************************
                            // Touching the camera button
                            // ****************************************************

                            if ((x > Camera_Button_Left) && (x < Camera_Button_Left + Camera_Button_Width) && (y > Camera_Button_Top) && (y < Camera_Button_Top + Camera_Button_Height))
                            {
                                // Toggles camera mode: off stops the preview only (the camera
                                // stays open until onPause), on opens and starts it; the new mode
                                // is saved straight away.
                                if (CameraMode > 0)
                                {
                                    CameraMode = 0;
                                    closeCamera();
                                }
                                else
                                {
                                    CameraMode = 1;
                                    openCamera();
                                    turnOnCamera();
                                }

                                Camera_Button_Pressed = true;
                                Camera_Button_Presstime = System.currentTimeMillis();
                                set_prefs();
                            }

                            // Pause exists only with the camera on: mode 1 freezes the picture by
                            // stopping the preview (mode 2), and mode 2 restarts it.
                            if (CameraMode > 0)
                            {
                                // ****************************************************
                                // Touching the pause button
                                // ****************************************************

                                if ((x > Pause_Button_Left) && (x < Pause_Button_Left + Pause_Button_Width) && (y > Pause_Button_Top) && (y < Pause_Button_Top + Pause_Button_Height))
                                {
                                    if (CameraMode == 1)
                                    {
                                        CameraMode = 2;
                                        closeCamera();
                                    }
                                    else
                                    {
                                        CameraMode = 1;
                                        turnOnCamera();
                                    }

                                    Pause_Button_Pressed = true;
                                    Pause_Button_Presstime = System.currentTimeMillis();

                                }
                            }

                            // ****************************************************
                            // Touching the plumb button
                            // ****************************************************

                            if ((x > Plumb_Button_Left) && (x < Plumb_Button_Left + Plumb_Button_Width) && (y > Plumb_Button_Top) && (y < Plumb_Button_Top + Plumb_Button_Height))
                            {
                                // Toggles plumb lines; turning them off also drops any marker
                                // lock.
                                if (PlumbMode > 0)
                                {
                                    PlumbMode = 0;
                                    PlumbLocked = 0;
                                }
                                else
                                {
                                    PlumbMode = 1;
                                }

                                Plumb_Button_Pressed = true;
                                Plumb_Button_Presstime = System.currentTimeMillis();
                                set_prefs();
                            }

                            // ****************************************************
                            // Touching the copy button
                            // ****************************************************

                            if ((x > Copy_Button_Left) && (x < Copy_Button_Left + Copy_Button_Width) && (y > Copy_Button_Top) && (y < Copy_Button_Top + Copy_Button_Height))
                            {
                                // Copy works only when there is text; the clip is labelled "Ruler
                                // Measurement" and the banner quotes the copied value.
                                if (CopyText.length() > 0)
                                {
                                    Copy_Button_Pressed = true;
                                    Copy_Button_Presstime = System.currentTimeMillis();

                                    ClipboardManager myClipboard = (ClipboardManager) getSystemService(Activity.CLIPBOARD_SERVICE);
                                    ClipData myClip = ClipData.newPlainText("Ruler Measurement", CopyText);
                                    myClipboard.setPrimaryClip(myClip);

                                    CopyToastText = "\"" + CopyText + "\" copied to clipboard";
                                    touchClaimed = true;
                                    drawCopyToast = true;
                                }
                            }

                            // ****************************************************
                            // Touching the info button
                            // ****************************************************

                            if ((x > Button_Info_Left) && (x < Button_Info_Left + Button_Info_Width) && (y > Button_Info_Top) && (y < Button_Info_Top + Button_Info_Height))
                            {
                                // Opens the info dialog; the button stays highlighted for 2 s.
                                Button_Info_Pressed = true;
                                Button_Info_Presstime = System.currentTimeMillis();

                                showInfo();

                                touchClaimed = true;
                            }

                            // Not a button tap: the offset from the pivot is taken with x
                            // unstretched by x_mf, so distance is in vertical pixel units and the
                            // angle matches the drawn protractor.
                            if (!touchClaimed)
                            {
                                float dx = (x - PROTRACTOR_Center_X) / x_mf;
                                float dy = (y - PROTRACTOR_Center_Y);

                                distance = (float) Math.sqrt(dx * dx + dy * dy);

                                // calcAng gives 0 along +x and 90 downward; adding 90 makes
                                // straight up 0 and right 90, matching marker angles, then the
                                // result is folded into -180..180. e.g. a tap straight above the
                                // pivot gives 270 + 90 = 360, folded to 0.
                                float touchangle = calcAng(dx, dy) + 90;
                                while (touchangle < -180) touchangle += 360;
                                while (touchangle > 180) touchangle -= 360;

                                // Only taps within the marker length count; plumb lines are tested
                                // before markers so a tap near a plumb line snaps a marker to it.
                                if (distance <= Marker_Radius)
                                {
                                    if (PlumbMode > 0)
                                    {
                                        // Within 10 degrees of the vertical plumb line, the nearer
                                        // marker (by plain angle difference) jumps onto the line
                                        // and starts a drag from there.
                                        if ((touchangle > (PlumbAngle - 10)) && (touchangle < (PlumbAngle + 10)))
                                        {
                                            float dist1 = Math.abs(touchangle - Marker1_Angle);
                                            float dist2 = Math.abs(touchangle - Marker2_Angle);

                                            if (dist1 < dist2)
                                            {
                                                Marker1_Angle = PlumbAngle;
                                                Marker1_Pressed = true;
                                                Marker1_PressStart_Ang = touchangle;
                                                Marker1_PressStart_Value = Marker1_Angle;

                                                // A second tap on the vertical line within 1 s
                                                // toggles marker 1's lock (value 1); a later tap
                                                // clears any lock; the first tap after resume
                                                // changes no lock.
                                                if (PlumbLine_Pressed)
                                                {
                                                    if (System.currentTimeMillis() - PlumbLine_Presstime < PlumLineWait_Duration)
                                                    {
                                                        if (PlumbLocked == 1) PlumbLocked = 0;
                                                        else PlumbLocked = 1;
                                                    }
                                                    else PlumbLocked = 0;
                                                }

                                                // Stamps this tap so the next tap on the line can be
                                                // timed against it.
                                                PlumbLine_Pressed = true;
                                                PlumbLine_Presstime = System.currentTimeMillis();
                                                touchClaimed = true;

                                            }
                                            else
                                            {
                                                Marker2_Angle = PlumbAngle;
                                                Marker2_Pressed = true;
                                                Marker2_PressStart_Ang = touchangle;
                                                Marker2_PressStart_Value = Marker2_Angle;

                                                // Same double-tap rule for marker 2, with lock value
                                                // 2.
                                                if (PlumbLine_Pressed)
                                                {
                                                    if (System.currentTimeMillis() - PlumbLine_Presstime < PlumLineWait_Duration)
                                                    {
                                                        if (PlumbLocked == 2) PlumbLocked = 0;
                                                        else PlumbLocked = 2;
                                                    }
                                                    else PlumbLocked = 0;
                                                }

                                                PlumbLine_Pressed = true;
                                                PlumbLine_Presstime = System.currentTimeMillis();
                                                touchClaimed = true;
                                            }
                                        }

                                        if (!touchClaimed)
                                        {
                                            // The horizontal line is tried only if the vertical
                                            // one did not take the tap, with lock values 3 for
                                            // marker 1 and 4 for marker 2.
                                            if ((touchangle > (PlumbAngleHoriz - 10)) && (touchangle < (PlumbAngleHoriz + 10)))
                                            {
                                                float dist1 = Math.abs(touchangle - Marker1_Angle);
                                                float dist2 = Math.abs(touchangle - Marker2_Angle);

                                                if (dist1 < dist2)
                                                {
                                                    Marker1_Angle = PlumbAngleHoriz;
                                                    Marker1_Pressed = true;
                                                    Marker1_PressStart_Ang = touchangle;
                                                    Marker1_PressStart_Value = Marker1_Angle;

                                                    if (PlumbLineHoriz_Pressed)
                                                    {
                                                        if (System.currentTimeMillis() - PlumbLineHoriz_Presstime < PlumLineWait_Duration)
                                                        {
                                                            if (PlumbLocked == 3) PlumbLocked = 0;
                                                            else PlumbLocked = 3;
                                                        }
                                                        else PlumbLocked = 0;
                                                    }

                                                    touchClaimed = true;
                                                    PlumbLineHoriz_Pressed = true;
                                                    PlumbLineHoriz_Presstime = System.currentTimeMillis();

                                                }
                                                else
                                                {
                                                    Marker2_Angle = PlumbAngleHoriz;
                                                    Marker2_Pressed = true;
                                                    Marker2_PressStart_Ang = touchangle;
                                                    Marker2_PressStart_Value = Marker2_Angle;

                                                    if (PlumbLineHoriz_Pressed)
                                                    {
                                                        if (System.currentTimeMillis() - PlumbLineHoriz_Presstime < PlumLineWait_Duration)
                                                        {
                                                            if (PlumbLocked == 4) PlumbLocked = 0;
                                                            else PlumbLocked = 4;
                                                        }
                                                        else PlumbLocked = 0;
                                                    }

                                                    PlumbLineHoriz_Pressed = true;
                                                    PlumbLineHoriz_Presstime = System.currentTimeMillis();
                                                    touchClaimed = true;
                                                }
                                            }
                                        }
                                    }

                                    // Plain marker grab: marker 1 is taken only if the tap is
                                    // within 10 degrees of it and nearer to it than to marker 2;
                                    // otherwise marker 2 is tried within 10 degrees.
                                    if (!touchClaimed)
                                    {
                                        if ((touchangle > (Marker1_Angle - 10)) && (touchangle < (Marker1_Angle + 10)))
                                        {
                                            float dist1 = Math.abs(touchangle - Marker1_Angle);
                                            float dist2 = Math.abs(touchangle - Marker2_Angle);

                                            if (dist1 < dist2)
                                            {
                                                Marker1_Pressed = true;
                                                Marker1_PressStart_Ang = touchangle;
                                                Marker1_PressStart_Value = Marker1_Angle;
                                                touchClaimed = true;
                                            }
                                        }

                                        if ((touchangle > (Marker2_Angle - 10)) && (touchangle < (Marker2_Angle + 10)) && !touchClaimed)
                                        {
                                            Marker2_Pressed = true;
                                            Marker2_PressStart_Ang = touchangle;
                                            Marker2_PressStart_Value = Marker2_Angle;
                                            // This break leaves the whole ACTION_DOWN case,
                                            // skipping the calibration-screen checks below, which
                                            // cannot match here because CalibrateScreen is false.
                                            break;
                                        }
                                    }
                                }
                            }
                        }

                        // ****************************************************
                        // Touching the clear cal button
                        // ****************************************************

                        if (CalibrateScreen && (x > ClearCAL_Left) && (x < ClearCAL_Left + ClearCAL_Width) && (y > ClearCAL_Top) && (y < ClearCAL_Top + ClearCAL_Height))
                        {
                            // Clear CAL works until the screen starts closing: it resets
                            // calibration to identity (Beta and Gamma 0, factors 1, Epsilon back
                            // to its starting value), saves that, shows "Calibration Cleared" and
                            // marks the screen as closing.
                            if (!cal2done)
                            {
                                Beta = Gamma = 0;
                                Epsilon = originalEpsilon;
                                Xmf = Ymf = Zmf = 1;
                                set_prefs();
                                cal1done = false;
                                drawtick2 = false;
                                cal2done = true;
                                offsetPhi = targetoffsetPhi = originaloffsetPhi;
                                drawcalibrationcleartext = true;
                                calibrationcleartextstarttime = System.currentTimeMillis();
                                clearbuttonpresstime = calibrationcleartextstarttime;
                                calfinishedtime = calibrationcleartextstarttime;
                                clearbuttonhighlight = true;
                            }
                        }

                        // ****************************************************
                        // Touching the cancel button
                        // ****************************************************

                        if (CalibrateScreen && (x > Cancel_Left) && (x < Cancel_Left + Cancel_Width) && (y > Cancel_Top) && (y < Cancel_Top + Cancel_Height))
                        {
                            // Cancel restores the snapshot taken when CAL was tapped, marks the
                            // screen as closing and shortens both fades to 300 ms; it does not
                            // call set_prefs.
                            if (!cal2done)
                            {
                                Beta = Beta_ic;
                                Gamma = Gamma_ic;
                                Epsilon = Epsilon_ic;

                                Xmf = Xmf_ic;
                                Ymf = Ymf_ic;
                                Zmf = Zmf_ic;

                                cal1done = false;
                                drawtick2 = false;
                                cal2done = true;
                                offsetPhi = targetoffsetPhi = originaloffsetPhi;
                                calfinishedtime = System.currentTimeMillis();
                                cancelbuttonpresstime = calfinishedtime;
                                calfinshedfadetime = 300;
                                fadebackinduration = 300;

                                cancelbuttonhighlight = true;
                            }
                        }

                        // Distance from the step-1 button centre in screen pixels.
                        float cdx = CAL1ButtonCenterX - x;
                        float cdy = CAL1ButtonCenterY - y;
                        distance = (float) Math.sqrt(cdx * cdx + cdy * cdy);

                        // A tap within 1.1 button radii starts the 2 s step-1 countdown, only
                        // before step 1 is done and before the screen starts closing; taps while
                        // it is highlighted do not restart it.
                        if (CalibrateScreen && !(distance >= CALButtonSize * (float)1.1))
                        {
                            if ((!cal1done)&&(!cal2done))
                            {
                                if (!CAL1buttonhighlight)
                                {
                                    docal1starttime = cal1buttonpresstime = System.currentTimeMillis();
                                    CAL1buttonhighlight = true;
                                    docal1 = true;
                                }
                            }
                        }

                        // Step 2 works the same way but only once step 1 is done.
                        cdx = CAL2ButtonCenterX - x;
                        cdy = CAL2ButtonCenterY - y;
                        distance = (float) Math.sqrt(cdx * cdx + cdy * cdy);

                        if (CalibrateScreen && distance < CALButtonSize * (float)1.1)
                        {
                            if ((cal1done)&&(!cal2done))
                            {
                                if (!CAL2buttonhighlight)
                                {
                                    docal2starttime = cal2buttonpresstime = System.currentTimeMillis();
                                    CAL2buttonhighlight = true;
                                    docal2 = true;
                                }
                            }
                        }

                        break;

					// Extra fingers are ignored; only the first pointer drives drags.
					case MotionEvent.ACTION_POINTER_DOWN:
    		        	
    		            // ****************************************************
    		        	// Multiple Touch
    		            // ****************************************************

    		            break;
    		        
    		        case MotionEvent.ACTION_MOVE:
    		        	
    		            // ****************************************************
    		        	// Single Touch
    		            // ****************************************************

 		           	    x = event.getX(actionindex);    		            
    		            y = event.getY(actionindex);

    		        	// While dragging, the touch angle is folded into -90..270 instead of
    		        	// -180..180, so passing straight down (180) does not jump by 360; the
    		        	// marker moves by the change from the grab angle and is clamped to 0..180.
    		        	// e.g. grab at 170 and drag to 190: +20 takes the marker to 180 at most.
    		        	if (Marker1_Pressed)
    		        	{
                            float dx = (x - PROTRACTOR_Center_X) / x_mf;
                            float dy = (y - PROTRACTOR_Center_Y);
                            float touchangle = calcAng(dx, dy);
							touchangle = touchangle+90;
							while (touchangle < -90) touchangle += 360;
                            while (touchangle > 270) touchangle -= 360;

                            float new_marker = (touchangle - Marker1_PressStart_Ang);
                            new_marker = Marker1_PressStart_Value + new_marker;
                            if (new_marker < 0) new_marker = 0;
                            if (new_marker > 180) new_marker = 180;
                            Marker1_Angle = new_marker;
                            // The readout refreshes on every move so the text follows the drag.
                            calc_new_text();
    		        	}

    		        	if (Marker2_Pressed)
    		        	{
                            float dx = (x - PROTRACTOR_Center_X) / x_mf;
                            float dy = (y - PROTRACTOR_Center_Y);
                            float touchangle = calcAng(dx, dy);
							touchangle = touchangle+90;
							while (touchangle < -90) touchangle += 360;
                            while (touchangle > 270) touchangle -= 360;
                            float new_marker = (touchangle - Marker2_PressStart_Ang);
                            new_marker = Marker2_PressStart_Value + new_marker;
                            if (new_marker < 0) new_marker = 0;
                            if (new_marker > 180) new_marker = 180;
                            Marker2_Angle = new_marker;
                            calc_new_text();
    		        	}
    		        	
    		            break;

    		        // Release applies the final position the same way as a move and then ends the
    		        // drag.
    		        case MotionEvent.ACTION_UP:
    		        	
    		            // ****************************************************
    		        	// Single Touch
    		            // ****************************************************

    		    	    x = event.getX(actionindex);    		            
    		            y = event.getY(actionindex);

    		        	if (Marker1_Pressed)
    		        	{
                            float dx = (x - PROTRACTOR_Center_X) / x_mf;
                            float dy = (y - PROTRACTOR_Center_Y);
                            float touchangle = calcAng(dx, dy);
							touchangle = touchangle+90;
							while (touchangle < -90) touchangle += 360;
                            while (touchangle > 270) touchangle -= 360;
                            float new_marker = (touchangle - Marker1_PressStart_Ang);
                            new_marker = Marker1_PressStart_Value + new_marker;
                            if (new_marker < 0) new_marker = 0;
                            if (new_marker > 180) new_marker = 180;
                            Marker1_Angle = new_marker;
    		        		Marker1_Pressed = false;
                            calc_new_text();
    		        	}

    		        	if (Marker2_Pressed)
    		        	{
                            float dx = (x - PROTRACTOR_Center_X) / x_mf;
                            float dy = (y - PROTRACTOR_Center_Y);
                            float touchangle = calcAng(dx, dy);
							touchangle = touchangle+90;
							while (touchangle < -90) touchangle += 360;
                            while (touchangle > 270) touchangle -= 360;
                            float new_marker = (touchangle - Marker2_PressStart_Ang);
                            new_marker = Marker2_PressStart_Value + new_marker;
                            if (new_marker < 0) new_marker = 0;
                            if (new_marker > 180) new_marker = 180;
                            Marker2_Angle = new_marker;
    		        		Marker2_Pressed = false;
                            calc_new_text();
    		        	}
    		        	
    		            break;

    		        // Cancel drops both drags, leaving each marker where the last move put it.
    		        case MotionEvent.ACTION_CANCEL:

    		            Marker1_Pressed = false;
    		            Marker2_Pressed = false;

    		            break;
    		    }
    		}
    	}

        // Each touch event holds the UI thread for 20 ms, which limits how often move events are
        // handled.
        try
        {
            Thread.sleep(20);            
        }
        catch (InterruptedException e)
        {
            e.printStackTrace();
        }

        // Returns true for every event, so the view keeps receiving the rest of the gesture.
        return true;
    }

    /**
     * Set by Copy and cleared by the render loop 2 s after the copy press.
     */
    boolean drawCopyToast = false;

    // *****************************************************
    // Show Info
    // *****************************************************
    
    public void showInfo()
    {
	    // Builds the info dialog in code: a horizontal row holding the large title and the guide
	    // text side by side, inside a vertical layout.
	    AlertDialog.Builder alert = new AlertDialog.Builder(this);
	    LinearLayout dialogLayout = new LinearLayout(this);
	    TextView titleText = new TextView(this);
	    dialogLayout.setOrientation(LinearLayout.VERTICAL);
	    LinearLayout contentLayout = new LinearLayout(this);
	    contentLayout.setOrientation(LinearLayout.HORIZONTAL);

	    titleText.setText("Info\n");
	    titleText.setTextColor(Color.rgb(2,150,250));
	    titleText.setTextSize((float) 30.0);
	    titleText.setPadding(4,0,4,2);
	    contentLayout.addView(titleText);

		TextView guideText = new TextView(this);

		guideText.setText("User Guide\n\n        There are two markers that can be selected and dragged to measure the angle between them. The area between is highlighted and the angle displayed in degrees and radians.\n\n        Copy will copy the current measurement (angle between markers) to the clipboard so that you can paste it into another application.\n\n        Camera - Tapping the camera button will toggle the camera view on and off. Whilst it is on, a pause button is available to hold the image whilst you carry out your measurement.\n\n        Plumb line - Touching the plumb line button will toggle plumb lines on and off. Horizontal (green) and vertical (purple) lines are shown. By tapping a plumb line, the nearest marker will snap to it. Double tapping will cause the nearest marker to track the line. Tapping again will release the marker. Whilst the plumb lines are on, a calibrate button is available.\n\n        CAL (Calibrate) - If the plumb lines are out from vertical/horizontal, then tapping CAL will open another screen to calibrate the accelerometer. Calibration is achieved by first laying the device level and taking a reading followed by standing it at 90 degrees and taking a reading.\n\n         Marker positions and calibration are remembered for next time the app is run.\n\n");

		guideText.setTextSize((float)12.0);
		guideText.setPadding(4,0,4,8);
		contentLayout.addView(guideText);

	    dialogLayout.addView(contentLayout);
	    alert.setView(dialogLayout);
	    AlertDialog ad = alert.create();
	    ad.show();
    }

	// ****************************************************
	// Accelerometer Sensor Changed
	// ****************************************************

    @Override
    public void onSensorChanged(SensorEvent sE)
    {
    	// Stores one raw reading in the ring buffer. It sleeps in 1 ms steps while calcAngle is
    	// averaging, then raises sensorread so calcAngle waits in turn until the write is done.
    	float x, y, z;
    	
    	// ***************************************************
		// Routine running every time the accelerometer is read.
		// Gathering the accelerometer readings here.
    	// ***************************************************

    	while (anglecalcs)
    	{
    		try
			{
				Thread.sleep(1);
			}

			catch (InterruptedException e)
			{
				// a potential exception here
			}
    	}

    	sensorread = true;

    	x = sE.values[0];
    	y = sE.values[1];
    	z = sE.values[2];

    	// Writes into the slot ghistory_ptr points at and stamps it with wall-clock time, so
    	// calcAngle can weight it by age.
    	xArray[ghistory_ptr] = x;
        yArray[ghistory_ptr] = y;
        zArray[ghistory_ptr] = z;
	    timeArray[ghistory_ptr] = System.currentTimeMillis();

	    ghistory_ptr++;

    	if (ghistory_ptr >= g_historylength) ghistory_ptr = 0;															// pointer to store in massive data array

        // Counts every reading; calcAngle stops walking back once it has used this many.
        readingCount++;

    	sensorread = false;
    }       
    
	// ****************************************************
	// Calculate Angle
	// ****************************************************

    public void calcAngle()
    {
    	// Averages recent readings, applies calibration and the Epsilon rotation, and derives
    	// Theta, Pitch, Roll and Phi. It waits for any sensor write in progress, then holds
    	// anglecalcs so the buffer cannot change while it is walked from newest to oldest.
    	while (sensorread)
    	{
    		try
            {
                Thread.sleep(1);
            }

            catch (InterruptedException e)
            {
                // a potential exception here
            }
    	}
    	
    	anglecalcs = true;
    	
    	if (readingCount > 0)
    	{
			long sampletime = System.currentTimeMillis();
			long tempCount = readingCount;

			// The newest reading is one slot behind the write pointer, wrapping from 0 to 99.
			int lastptr = ghistory_ptr - 1;

			if (lastptr < 0) lastptr += g_historylength;

			long starttime = timeArray[lastptr];
			int ptr = lastptr;

			aX = aY = aZ = 0;

			if (sampletime - starttime > 1200)
			{
				// ***********************************************************************************
				// Use last reading only if there is a long delay in readings e.g. > 1200mS
				// ***********************************************************************************

				aX = xArray[ptr];
				aY = yArray[ptr];
				aZ = zArray[ptr];
			}
			else
			{
				// ************************************************************************************
				// Weighted average of the readings taken within the last 1200mS
				// ************************************************************************************

				float weights = 0;

				// Readings under 200 ms old get weight 5 × age, rising from 0 for a brand-new
				// reading to 1000 at 200 ms; e.g. a 40 ms old reading weighs 200.
				while (sampletime - starttime < 200)
				{
					// Running out of readings ends both loops by pushing sampletime 1200 ms past
					// the current reading's time.
					if (tempCount > 0)
					{
						float abs_diff = sampletime - starttime;

						abs_diff *= 5;
						weights += abs_diff;

						aX += xArray[ptr] * abs_diff;
						aY += yArray[ptr] * abs_diff;
						aZ += zArray[ptr] * abs_diff;

						tempCount--;
						if (tempCount > 0)
						{
							ptr--;
							if (ptr < 0) ptr += g_historylength;
							starttime = timeArray[ptr];
						}
						else sampletime = starttime + 1200;
					}
					else sampletime = starttime + 1200;
				}

				// Readings 200 to 1200 ms old get weight 1200 minus age, falling from 1000 at 200
				// ms to 0 at 1200 ms, e.g. 500 at 700 ms; weights therefore peak for readings
				// about 200 ms old.
				while ((sampletime - starttime < 1200))
				{
					if (tempCount > 0)
					{
						float abs_diff = 1200 - (sampletime - starttime);
						weights += abs_diff;

						aX += xArray[ptr] * abs_diff;
						aY += yArray[ptr] * abs_diff;
						aZ += zArray[ptr] * abs_diff;

						tempCount--;
						if (tempCount > 0)
						{
							ptr--;
							if (ptr < 0) ptr += g_historylength;
							starttime = timeArray[ptr];
						}
						else sampletime = starttime + 1200;
					}
					else sampletime = starttime + 1200;
				}
			// Weighted mean of each axis over the readings visited.
			aX = aX / weights;
			aY = aY / weights;
			aZ = aZ / weights;
			}

			// ***********************************************************************************
			// Save raw values for calibration
			// ***********************************************************************************

			aXC = aX;																			  	// Save XYZ values for calibration
			aYC = aY;
			aZC = aZ;

    		// With a calibration, the raw axes are scaled by Xmf, Ymf and Zmf and turned by Beta
    		// within the x-y plane and by Gamma toward z; with none, only the scaling is applied.
    		if ((Beta!=0)||(Gamma!=0))
    		{
        		aX2 = (float) (aX*Xmf*Math.cos((Beta)/(180)*Math.PI)+aY*Ymf*Math.sin((Beta)/(180)*Math.PI));
        		aZ2 = (float) (aZ*Zmf*Math.cos((Gamma)/(180)*Math.PI) + aX2*Math.sin((Gamma)/(180)*Math.PI));
        		aX2 = (float) (aZ*Zmf*Math.cos((Gamma+90)/(180)*Math.PI) + aX2*Math.cos((Gamma)/(180)*Math.PI));
        		aY2 = (float) (aX*Xmf*Math.cos((Beta+90)/(180)*Math.PI)+aY*Ymf*Math.sin((Beta+90)/(180)*Math.PI));
    	
       		 	// These entries deal with a Y-Z plane offset of 90 degrees
    		
    	   	 	if (Gamma>90)
        	 	{
            		float temp = aX2;
            		aX2 = aY2;
            		aY2 = temp;
    			}
    		}
    		else
    		{
    			aX2 = aX*Xmf;
        		aY2 = aY*Ymf;
        		aZ2 = aZ*Zmf;
    		}
    		
    		// ***********************************************************************************
    		// Save values for calibration
    		// ***********************************************************************************

    		aXC2 = aX2;
    		aYC2 = aY2;
    		aZC2 = aZ2;	 
    	
    		// ***********************************************************************************
    		// Convert X-Y plane to zero or other orientation
    		// ***********************************************************************************
    	
			float oldX2 = aX2;
			aX2 = (float) (aX2*Math.cos((Epsilon)/(180)*Math.PI) - aY2*Math.sin((Epsilon)/(180)*Math.PI));
			aY2 = (float) (aY2*Math.cos((Epsilon)/(180)*Math.PI) + oldX2*Math.sin((Epsilon)/(180)*Math.PI));

			// ***********************************************************************************
			// calculate angles theta and phi and pitch and roll
			// ***********************************************************************************

			Rmag = (float) Math.sqrt(aX2*aX2 + aY2*aY2 + aZ2*aZ2);

			// Theta is left unchanged when the vector is zero, which avoids dividing by zero.
			if (Rmag > 0) Theta = (float) (Math.acos(aZ2/Rmag)/Math.PI*180);
			float RlnXZ = (float) Math.sqrt(aX2*aX2 + aZ2*aZ2);
			float RlnYZ = (float) Math.sqrt(aY2*aY2 + aZ2*aZ2);

			// With a non-negative second argument calcAng returns 0..180, so Pitch (90 minus it)
			// and Roll (it minus 90) fall within -90..90; Phi is the direction of (aY2, aX2) in
			// 0..360, folded to -180..180.
			Pitch = calcAng(aY2,RlnXZ);
			Roll = calcAng(aX2,RlnYZ);
			Phi = calcAng(aY2,aX2);

			Roll -= 90;
			if (Roll < -180) Roll += 360;
			if (Roll > 180) Roll -= 360;

			Pitch = 90 - Pitch;
			if (Pitch < -180) Pitch += 360;
			if (Pitch > 180) Pitch -= 360;

			if (Phi < -180) Phi += 360;
			if (Phi > 180) Phi -= 360;

    	}

    	// Releasing the flag lets the sensor callback write again.
    	anglecalcs = false;
    }

// *******************************************************
// Calibration
// *******************************************************

    public void calibrate1()
    {
        // Step-1 capture, run by the render thread 2 s after the step-1 tap: copies the latest
        // averaged raw reading (aXC..aZC from calcAngle) and seeds all three maxima with its
        // largest axis magnitude. It first spins until no sensor write is in progress.
        float absX,absY,absZ;

        while (sensorread) { }

        calcalcs=true;

        aXCal1 = aXC;
        aYCal1 = aYC;
        aZCal1 = aZC;

        absX = Math.abs(aXC);
        absY = Math.abs(aYC);
        absZ = Math.abs(aZC);

        // e.g. a flat reading (0.1, 0.2, 9.7) has z largest, so Xmax, Ymax and Zmax all start at
        // 9.7.
        if ((absX>absY)&&(absX>absZ)) Xmax = Ymax = Zmax = absX;
        else if (absY>absZ) Xmax = Ymax = Zmax = absY;
        else Xmax = Ymax = Zmax = absZ;

        calcalcs = false;
    }

    /**
     * Step-2 capture: stores the standing reading and replaces only the maximum of its dominant
     * axis, e.g. (9.8, 0.3, 0.2) sets Xmax to 9.8 and leaves Ymax and Zmax at their step-1 values.
     */
    public void calibrate2()
    {
        float absX,absY,absZ;

        while (sensorread) { }

        calcalcs=true;

        aXCal2 = aXC;
        aYCal2 = aYC;
        aZCal2 = aZC;

        absX = Math.abs(aXC);
        absY = Math.abs(aYC);
        absZ = Math.abs(aZC);

        if ((absX>absY)&&(absX>absZ)) Xmax = absX;
        else if (absY>absZ) Ymax = absY;
        else Zmax = absZ;

        calcalcs = false;
    }

    /**
     * Final step, called right after calibrate2 in the same frame: captures once more, then
     * derives Gamma as the flat reading's tilt from the z axis, Beta as its direction in the x-y
     * plane, and Epsilon from the standing reading passed through that same correction.
     */
    public void goCalibrate()
    {
        float rmag;

        // doing calibration business

        while (sensorread) { }

        calcalcs=true;

        aXCal3 = aXC;
        aYCal3 = aYC;
        aZCal3 = aZC;

        float absX = Math.abs(aXC);
        float absY = Math.abs(aYC);
        float absZ = Math.abs(aZC);

        if ((absX>absY)&&(absX>absZ)) Xmax = absX;
        else if (absY>absZ) Ymax = absY;
        else Zmax = absZ;

        Xmf = 10/Xmax;
        Ymf = 10/Ymax;
        Zmf = 10/Zmax;
        Xmf = Ymf = Zmf = 1;

        aXCal1 = aXCal1*Xmf;
        aYCal1 = aYCal1*Ymf;
        aZCal1 = aZCal1*Zmf;
        rmag = (float) Math.sqrt(aXCal1*aXCal1 + aYCal1*aYCal1 + aZCal1*aZCal1);
        // e.g. a flat reading (0, 0.3, 9.8) gives Gamma about 1.75 degrees and Beta 90, because
        // calcAng returns 90 for a zero x with a positive y.
        if (rmag > 0) Gamma = (float) (Math.acos(aZCal1/rmag)/Math.PI*180);
        Beta = calcAng(aXCal1,aYCal1);
        if (Beta < -180) Beta += 360;
        if (Beta > 180) Beta -= 360;

        // The same Beta and Gamma rotation that calcAngle applies, so Epsilon is measured in the
        // frame calcAngle will use.
        if((Beta==0)&&(Gamma==0))
        {
            aX2 = aXCal2*Xmf;
            aY2 = aYCal2*Ymf;
            aZ2 = aZCal2*Zmf;
        }
        else
        {
            aX2 = (float) (aXCal2*Xmf*Math.cos((Beta)/(180)*Math.PI)+aYCal2*Ymf*Math.sin((Beta)/(180)*Math.PI));
            aZ2 = (float) (aZCal2*Zmf*Math.cos((Gamma)/(180)*Math.PI) + aX2*Math.sin((Gamma)/(180)*Math.PI));
            aX2 = (float) (aZCal2*Zmf*Math.cos((Gamma+90)/(180)*Math.PI) + aX2*Math.cos((Gamma)/(180)*Math.PI));
            aY2 = (float) (aXCal2*Xmf*Math.cos((Beta+90)/(180)*Math.PI)+aYCal2*Ymf*Math.sin((Beta+90)/(180)*Math.PI));

            if (Gamma>90)
            {
                float temp = aX2;
                aX2 = aY2;
                aY2 = temp;
            }
        }

        // Epsilon is 90 minus the standing reading's direction, folded into -180..180; e.g. a
        // standing reading along +x gives a direction of 0 and so Epsilon 90.
        Epsilon = calcAng(aX2, aY2);
		Epsilon = 90 - Epsilon;

        if (Epsilon < -180) Epsilon += 360;
        if (Epsilon > 180) Epsilon -= 360;

        calcalcs = false;
    }

    /**
     * Set by Clear CAL; the render loop fades "Calibration Cleared" over 2.4 s and then clears it.
     */
    boolean drawcalibrationcleartext=false;

    // ****************************************************
    // Initialise displayed protractor Graphics
	// ****************************************************
	
    private void init_graphics()
    {
    	// Computes every screen rectangle, text size and fixed matrix from the display and
    	// protractor sizes; it runs on the loader thread before init_paints and generateBitmaps,
    	// which read these sizes.
    	float temp;
    	     	
		// ****************************************************
		// Basic geometry
		// ****************************************************

        LEVEL_Height = DISPLAY_Height;
        LEVEL_Width = DISPLAY_Width;
        LEVEL_Left = 0;
        LEVEL_Top = 0;

    	temp = PROTRACTOR_Width;

    	// Readout text scales with the protractor width, e.g. 1110 px wide gives 155 px degree
    	// text and 88 px radian text, both anchored at half the display height.
    	Deg_TextSize = (int) (temp * 0.140f);
    	Rad_TextSize = (int) (temp * 0.080f);

		Rad_Text_Y = (int) (DISPLAY_Height * 0.500);
		Deg_Text_Y = (int) (DISPLAY_Height * 0.500);
    	Rad_Text_X = (int) (temp * 0.350f);
    	Deg_Text_X = (int) (temp * 0.480f);

    	Inch2_TextSize = Rad_TextSize;

    	// Button side is 220/2000 of the display height, e.g. 220 px on a 2000 px display; buttons
    	// fill the right two columns: plumb and camera at the top, pause under camera, CAL above
    	// info, copy beside info at the bottom.
    	temp = (int) (DISPLAY_Height / 2000.0f * 220.0f);    								// CAL button width

// *******************************************************
// Button sizes
// *******************************************************

		Button_Size = temp;
		halfButton_Size = temp * (float) 0.5;

		CAL_Button_Width = temp;
		CAL_Button_Height = temp;
		CAL_Button_Left =  DISPLAY_Width - temp;
		CAL_Button_Top =  DISPLAY_Height - temp - temp;

		Camera_Button_Width = temp;
		Camera_Button_Height = temp;
		Camera_Button_Left = DISPLAY_Width - temp;
		Camera_Button_Top =  (float) 0.0;

		Copy_Button_Width = temp;
		Copy_Button_Height = temp;
		Copy_Button_Left = DISPLAY_Width - temp - temp;
		Copy_Button_Top =  DISPLAY_Height - temp;

		Button_Info_Width = temp;
		Button_Info_Height = temp;
		Button_Info_Left =  DISPLAY_Width - temp;
		Button_Info_Top =  DISPLAY_Height - temp;

		Plumb_Button_Width = temp;
		Plumb_Button_Height = temp;
		Plumb_Button_Left =  DISPLAY_Width - temp - temp;
		Plumb_Button_Top =  (float) 0.0;

		Pause_Button_Width = temp;
		Pause_Button_Height = temp;
		Pause_Button_Left =  DISPLAY_Width - temp;
		Pause_Button_Top =  temp;

		RingHalfWidth = halfButton_Size;
		Ring_Width = temp;
		Ring_Height = temp;
		// Ring_* only sizes the ring bitmap; the ring itself is drawn at each pressed button's own
		// position.
		Ring_Left = DISPLAY_Width * 0.5f - temp;
		Ring_Top = temp * 3.0f;

		ZeroButtonSize = (int) (LEVEL_Height * 322.0f / 1600.0f) / 2.0f;								// Green tick size
        CALButtonSize = ZeroButtonSize;
        ResetButtonSize = ZeroButtonSize;
        GreenTickSize = ZeroButtonSize;

		CALCompleteTextSize = (int) (LEVEL_Width * 0.120f);


        DialPointerSize = DialRingSize;

        // Calibration button and tick half-size is 322/1600 of the width, truncated, then halved,
        // e.g. 1080 px wide gives 217 / 2 = 108.5.
        ZeroButtonSize = (int) (LEVEL_Width * 322.0f / 1600.0f) / 2.0f; 				  	// Green tick size
        CALButtonSize = ZeroButtonSize;
        ResetButtonSize = ZeroButtonSize;
        GreenTickSize = ZeroButtonSize;

        DialTextSize = (int) (LEVEL_Width * 0.110f);

        DialText2Size = (int) (LEVEL_Width * 0.045f);

        CALCompleteTextSize = (int) (LEVEL_Width * 0.120f);

        // Clear CAL and Cancel are tall strips at the left edge, 12% of the width wide and 40% of
        // the width tall; Clear CAL ends 5% of the width above the bottom and Cancel sits half a
        // width higher.
        ClearCAL_Width = (int) LEVEL_Width * (float) 0.120;										// Clear CAL button
        ClearCAL_Height = (int) LEVEL_Width * (float) 0.400;										// Clear CAL button
        ClearCAL_Top = LEVEL_Top + LEVEL_Height - (int) LEVEL_Width * (float) 0.45;				// Clear CAL button
        ClearCAL_Left = LEVEL_Left + (int) LEVEL_Width * (float) 0.010;							// Clear CAL button

        Cancel_Width = (int) LEVEL_Width * (float) 0.120;										// Cancel button
        Cancel_Height = (int) LEVEL_Width * (float) 0.400;											// Cancel button
        Cancel_Top = LEVEL_Top + LEVEL_Height - (int) LEVEL_Width * (float) 0.95;					// Cancel button
        Cancel_Left = LEVEL_Left + (int) LEVEL_Width * (float) 0.010;							// Cancel button


		ClearCALTextSize = (int) (LEVEL_Width * 0.055f);
        CALTitleTextSize = (int) (LEVEL_Width * 0.070f);

        CALTextSize = (int) (LEVEL_Width * 0.055f);
        CancelTextSize = (int) (LEVEL_Width * 0.060f);

		// Step 1 sits at 70% across and step 2 at 35%, both 80% down; their ticks sit above them
		// at 60% down.
		CAL1ButtonCenterY = LEVEL_Top + (int) (LEVEL_Height * 0.8f);
		CAL1ButtonCenterX = LEVEL_Left + (int) (LEVEL_Width * 0.7f);


		CAL2ButtonCenterY = LEVEL_Top + (int) (LEVEL_Height * 0.8f);
		CAL2ButtonCenterX = LEVEL_Left + (int) (LEVEL_Width * 0.35f);

		GreenTickCenterY = LEVEL_Top + (int) (LEVEL_Height * 0.60f);
		GreenTickCenterX = LEVEL_Left + (int) (LEVEL_Width * 0.70f);

		GreenTick2CenterY = LEVEL_Top + (int) (LEVEL_Height * 0.60f);
		GreenTick2CenterX = LEVEL_Left + (int) (LEVEL_Width * 0.35f);

		// Offsetting by the half-size puts each bitmap's centre on its centre point.
		matrix_cal1.reset();
        matrix_cal1.postTranslate(CAL1ButtonCenterX - CALButtonSize,CAL1ButtonCenterY - CALButtonSize);

        matrix_cal2.reset();
        matrix_cal2.postTranslate(CAL2ButtonCenterX - CALButtonSize,CAL2ButtonCenterY - CALButtonSize);

        matrix_gt1.reset();
        matrix_gt1.postTranslate(GreenTickCenterX - GreenTickSize,GreenTickCenterY - GreenTickSize);

        matrix_gt2.reset();
        matrix_gt2.postTranslate(GreenTick2CenterX - GreenTickSize,GreenTick2CenterY - GreenTickSize);
	}

// ************************************************
// Angle Calculation
// Note that 0 = 0 degrees, 90 = 90 degrees etc
// ************************************************
    
	public float calcAng(float dx,float dy)
    {
    	// Returns the direction of (dx, dy) in degrees from 0 up to 360, measured from +x toward
    	// +y, like atan2 shifted into that range; on screen +y points down, so 90 is straight
    	// down. e.g. (-1, 1) gives 180 - 45 = 135, (1, -1) gives 360 - 45 = 315, and (0, 0) gives
    	// 90.
    	if (dy>=0)
    	{
    		if (dx < 0)
    		{
    			return ((float) (180 - Math.atan(dy/-dx) / Math.PI * 180.0));
    		}
    		else
    		{
	    		if (dx == 0) return (90);
	    		else
	        	{
	       			return ((float) (Math.atan(dy/dx) / Math.PI * 180.0));	      
	            }
    		}	    		
    	}
    	else
    	{
    		if (dx < 0)
    		{
    			// Both components negative: atan of the positive ratio plus 180, e.g. (-1, -1)
    			// gives 225.
    			return ((float) ((Math.atan(dy/dx) / Math.PI * 180.0)+180));
    		}
    		else
    		{
	    		if (dx == 0) return (270);
	    		else
	        	{
	    			return ((float) (360 - Math.atan(-dy/dx) / Math.PI * 180.0));	      
	            }
    		}
    	} 
    }

    // ****************************************************
    // Generate Protractor Bitmaps
    // ****************************************************

    private void generateBitmaps()
    {
        // Decodes each drawable and rescales it to the size init_graphics computed, bumping
        // loadingprogress after each so the loading ring advances; those sizes must be set first,
        // since createScaledBitmap throws for a zero width or height.
        bm_prot_top = BitmapFactory.decodeResource(getResources(), R.drawable.protractor_top);
        bm_prot_top = Bitmap.createScaledBitmap(bm_prot_top, (int) PROTRACTOR_Width, (int) PROTRACTOR_Height, true);
        loadingprogress++;

        loadingprogress++;
        bm_prot_base = BitmapFactory.decodeResource(getResources(), R.drawable.protractor_under);
        bm_prot_base = Bitmap.createScaledBitmap(bm_prot_base, (int) PROTRACTOR_Width, (int) PROTRACTOR_Height, true);
        loadingprogress++;
        loadingprogress++;

        bm_info = BitmapFactory.decodeResource(getResources(), R.drawable.info1);
        bm_info = Bitmap.createScaledBitmap(bm_info, (int) Button_Info_Width, (int) Button_Info_Height, true);
        loadingprogress++;
        bm_cal = BitmapFactory.decodeResource(getResources(), R.drawable.cal);
        bm_cal = Bitmap.createScaledBitmap(bm_cal, (int) CAL_Button_Width, (int) CAL_Button_Height, true);
        loadingprogress++;
        bm_camera = BitmapFactory.decodeResource(getResources(), R.drawable.camera);
        bm_camera = Bitmap.createScaledBitmap(bm_camera, (int) Camera_Button_Width, (int) Camera_Button_Height, true);
        loadingprogress++;
        bm_plumb = BitmapFactory.decodeResource(getResources(), R.drawable.plumb);
        bm_plumb = Bitmap.createScaledBitmap(bm_plumb, (int) Plumb_Button_Width, (int) Plumb_Button_Height, true);
        loadingprogress++;
        bm_pause = BitmapFactory.decodeResource(getResources(), R.drawable.pause);
        bm_pause = Bitmap.createScaledBitmap(bm_pause, (int) Pause_Button_Width, (int) Pause_Button_Height, true);
        loadingprogress++;
        bm_copy = BitmapFactory.decodeResource(getResources(), R.drawable.copy);
        bm_copy = Bitmap.createScaledBitmap(bm_copy, (int) Copy_Button_Width, (int) Copy_Button_Height, true);
        loadingprogress++;
        bm_ring = BitmapFactory.decodeResource(getResources(), R.drawable.ring);																// Ring
        bm_ring = Bitmap.createScaledBitmap(bm_ring, (int) Ring_Width, (int) Ring_Height, true);
        loadingprogress++;

        bm_cal_button = BitmapFactory.decodeResource(getResources(), R.drawable.cal_button_nh);																// CAL not highlighted button
        // The cast binds before the doubling, so the size is the truncated half-size doubled, e.g.
        // 108.5 becomes 216.
        bm_cal_button = Bitmap.createScaledBitmap(bm_cal_button, (int) CALButtonSize*2 , (int) CALButtonSize*2, true);
        loadingprogress++;
        bm_cal_button_h = BitmapFactory.decodeResource(getResources(), R.drawable.cal_button_h);																// CAL highlighted button
        bm_cal_button_h = Bitmap.createScaledBitmap(bm_cal_button_h, (int) CALButtonSize*2 , (int) CALButtonSize*2, true);
        loadingprogress++;
        bm_cal_button_d = BitmapFactory.decodeResource(getResources(), R.drawable.cal_button_d);																// CAL done button
        bm_cal_button_d = Bitmap.createScaledBitmap(bm_cal_button_d, (int) CALButtonSize*2 , (int) CALButtonSize*2, true);
        loadingprogress++;
        bm_greentick = BitmapFactory.decodeResource(getResources(), R.drawable.green_tick);																// Green tick
        bm_greentick = Bitmap.createScaledBitmap(bm_greentick, (int) GreenTickSize*2 , (int) GreenTickSize*2, true);
        loadingprogress++;

		// Calibration illustrations are 30% of the width wide and 45% of the width tall.
		bm_cal_flat_tablet = BitmapFactory.decodeResource(getResources(), R.drawable.flat_tablet);
		bm_cal_flat_tablet = Bitmap.createScaledBitmap(bm_cal_flat_tablet, (int) (LEVEL_Width * (float) 0.30) , (int) (LEVEL_Width * (float) 0.45), true);
		loadingprogress++;

		bm_cal_perp_tablet = BitmapFactory.decodeResource(getResources(), R.drawable.perp_tablet);
		bm_cal_perp_tablet = Bitmap.createScaledBitmap(bm_cal_perp_tablet, (int) (LEVEL_Width * (float) 0.30) , (int) (LEVEL_Width * (float) 0.45), true);
		loadingprogress++;
	}

    // ****************************************************
    // Initialize Paints
    // ****************************************************
    
	private void init_paints()
    {
		// Builds every Paint from the sizes init_graphics set; the protractor base paint has alpha
		// 75 so the camera picture shows through it.
		p_prot_alpha = new Paint();
		p_prot_alpha.setStyle(Paint.Style.FILL_AND_STROKE);
		p_prot_alpha.setAlpha(75);

		p_Deg_Text = new Paint();
		p_Deg_Text.setColor(Color.argb(255, 33, 69, 150));
		p_Deg_Text.setTextSize(Deg_TextSize);
		p_Deg_Text.setTextScaleX((float) 0.85);
		p_Deg_Text.setTypeface(Typeface.MONOSPACE);

		p_Deg_Text.setStyle(Paint.Style.FILL_AND_STROKE);

		p_Rad_Text = new Paint();
		p_Rad_Text.setColor(Color.argb(255, 150, 100, 42));
		p_Rad_Text.setTextSize(Rad_TextSize);
		p_Rad_Text.setTextScaleX((float) 0.85);
		p_Rad_Text.setTypeface(Typeface.MONOSPACE);

		p_Rad_Text.setStyle(Paint.Style.FILL_AND_STROKE);
    	
		p_Rad_Text2 = new Paint();
		p_Rad_Text2.setColor(Color.argb(255, 120, 100, 80));
		p_Rad_Text2.setTextSize(Inch2_TextSize);
		p_Rad_Text2.setTextScaleX((float) 0.85);
		p_Rad_Text2.setTypeface(Typeface.MONOSPACE);
    	
		p_Rad_Text2.setStyle(Paint.Style.FILL_AND_STROKE);
		
		// Banner text height is 3% of the display height.
		CopyToastTextSize = DISPLAY_Height * (float) 0.030;

		p_CopyToastText = new Paint();
		p_CopyToastText.setColor(Color.argb(255, 240, 240, 240));
		p_CopyToastText.setTextSize((int) CopyToastTextSize);

		p_CopyToastText.setStyle(Paint.Style.FILL_AND_STROKE);
		
		p_CopyToastText_bg = new Paint();
		p_CopyToastText_bg.setColor(Color.argb(180, 20, 100, 85));

		p_CopyToastText_bg.setStyle(Paint.Style.FILL_AND_STROKE);
		
		// ************************************************
		// Display Control information colour scheme
		// ************************************************

		ColorMatrix cm = new ColorMatrix();														// Remap color to highlite white as blue
		cm.reset();
		cm.setRotate(2, 90);
		ColorMatrixColorFilter cmf = new ColorMatrixColorFilter(cm);
		p_Info_hl = new Paint();
 		p_Info_hl.setColorFilter(cmf);
		p_Info_hl.setAlpha(100);
		
		cm.reset();																				// Remap color to light brown white
		cm.setRotate(0, -90);
		cmf = new ColorMatrixColorFilter(cm);
		p_Info_hl2 = new Paint();
 		p_Info_hl2.setColorFilter(cmf);
		p_Info_hl2.setAlpha(100);
		
		cm.reset();																				// Remap color to remove colour from white	
		cm.setSaturation(0);	        
		cmf = new ColorMatrixColorFilter(cm);
		p_Info_dis = new Paint();
 		p_Info_dis.setColorFilter(cmf);
		p_Info_dis.setAlpha(100);
		
		cm.reset();																				// Remap white to a darker colour
		cm.setSaturation((float) 0.4);
		cmf = new ColorMatrixColorFilter(cm);
		p_Info_normal = new Paint();
 		p_Info_normal.setColorFilter(cmf);
 		
 		ColorMatrix cm2 = new ColorMatrix();														// Desaturated colour rotated for active buttons
 		cm2.reset();
		cm2.setRotate(0, -90);
		// preConcat makes the 0.4 saturation in cm apply before the -90 degree turn about the red
		// axis.
		cm2.preConcat(cm);
		cmf = new ColorMatrixColorFilter(cm2);
		p_Info_active = new Paint();
 		p_Info_active.setColorFilter(cmf);
		p_Info_active.setAlpha(150);
		
 		// ************************************************
 		// Plumb Lines
 		// ************************************************

		p_Plumb1 = new Paint();
		// Each plumb line is drawn three times in one colour with rising alpha and falling width
		// (5, 3, then 1 px), giving a soft line with a solid core.
		p_Plumb1.setColor(Color.argb(225, 150, 50, 180));					// Purple
		p_Plumb1.setStrokeWidth(1);
		
		p_Plumb2 = new Paint();
		p_Plumb2.setColor(Color.argb(120, 150, 50, 180));					// Purple
		p_Plumb2.setStrokeWidth(3);
		
		p_Plumb3 = new Paint();
		p_Plumb3.setColor(Color.argb(70, 150, 50, 180));					// Purple
		p_Plumb3.setStrokeWidth(5);
		
		p_Plumb1b = new Paint();
		p_Plumb1b.setColor(Color.argb(225, 110, 180, 50));					// Green
		p_Plumb1b.setStrokeWidth(1);
		
		p_Plumb2b = new Paint();
		p_Plumb2b.setColor(Color.argb(120, 110, 180, 50));				// Green
		p_Plumb2b.setStrokeWidth(3);
		
		p_Plumb3b = new Paint();
		p_Plumb3b.setColor(Color.argb(70, 110, 180, 50));					// Green
		p_Plumb3b.setStrokeWidth(5);

		// ************************************************
		// Markers and Arc
		// ************************************************

		p_Marker = new Paint();
		// Marker lines are a thin solid stroke over a pale wider one, or over three stacked
		// highlight strokes while dragged; p_Markerd strokes the arrow arc and arrowheads.
		p_Marker.setColor(Color.argb(205, 20, 205, 170));
		p_Marker.setStrokeWidth(1);
		
		p_Markerd = new Paint();
		p_Markerd.setColor(Color.argb(205, 10, 105, 85));
		p_Markerd.setStrokeWidth(2);
		p_Markerd.setStyle(Paint.Style.STROKE);
		
		p_Marker2 = new Paint();
		p_Marker2.setColor(Color.argb(80, 20, 205, 170));
		p_Marker2.setStrokeWidth(3);
		
		p_Marker_hl = new Paint();
		p_Marker_hl.setColor(Color.argb(155, 20, 155, 200));
		p_Marker_hl.setStrokeWidth(3);

		p_Marker_hl2 = new Paint();
		p_Marker_hl2.setColor(Color.argb(120, 20, 155, 200));
		p_Marker_hl2.setStrokeWidth(5);

		p_Marker_hl3 = new Paint();
		p_Marker_hl3.setColor(Color.argb(80, 20, 155, 200));
		p_Marker_hl3.setStrokeWidth(7);

		p_Marker_range = new Paint();
		p_Marker_range.setColor(Color.argb(50, 20, 200, 170));
		p_Marker_range.setStrokeWidth(1);
		p_Marker_range.setStyle(Paint.Style.FILL_AND_STROKE);
		
		p_CALcompleteText = new Paint();
		p_CALcompleteText.setColor(Color.argb(255, 255, 255, 255));
		p_CALcompleteText.setTextSize((int) CALCompleteTextSize);
		CALCompleteTextOffset = (float) 0.5 * p_CALcompleteText.measureText("Calibration Complete ");
			
		p_ClearCALText = new Paint();
		p_ClearCALText.setColor(Color.argb(255, 255, 255, 255));
		p_ClearCALText.setTextSize((int) ClearCALTextSize);
		ClearCALTextOffset = (float) 0.5 * p_ClearCALText.measureText("Clear CAL");

		p_ClearCALText_h = new Paint();
		p_ClearCALText_h.setColor(Color.argb(255, 50, 255, 200));
		p_ClearCALText_h.setTextSize((int) ClearCALTextSize);

		p_CAL_Title = new Paint();
		p_CAL_Title.setColor(Color.argb(255, 255, 255, 255));
		p_CAL_Title.setTextSize((int) CALTitleTextSize);

		p_cancelText = new Paint();
		p_cancelText.setColor(Color.argb(255, 255, 255, 255));
		p_cancelText.setTextSize((int) CancelTextSize);
		CancelTextOffset = (float) 0.5 * p_cancelText.measureText("Cancel");

		p_cancelText_h = new Paint();
		p_cancelText_h.setColor(Color.argb(255, 50, 255, 200));
		p_cancelText_h.setTextSize((int) CancelTextSize);

		p_clear = new Paint();
		p_clear.setColor(Color.argb(255, 0, 25, 50));

		p_cancel = new Paint();
		p_cancel.setColor(Color.argb(255, 0, 50, 75));

		p_clear_h = new Paint();
		p_clear_h.setColor(Color.argb(255, 25, 80, 120));

		p_cancel_h = new Paint();
		p_cancel_h.setColor(Color.argb(255, 25, 80, 120));

		p_fadeintocal = new Paint();
		p_fadeintocal.setColor(Color.argb(255, 0, 0, 0));

		p_ProgressRing = new Paint();
		p_ProgressRing.setColor(Color.argb(255, 0, 150, 255));
		p_ProgressRing.setStrokeWidth(5);

		p_CALText_h = new Paint();
		p_CALText_h.setColor(Color.argb(255, 255, 200, 25));
		p_CALText_h.setTextSize((int) CALTextSize);

		p_CALText_nh = new Paint();
		p_CALText_nh.setColor(Color.argb(255, 70, 70, 70));
		p_CALText_nh.setTextSize((int) CALTextSize);

		p_CALText_b = new Paint();
		p_CALText_b.setColor(Color.argb(255, 25, 25, 45));
		p_CALText_b.setTextSize((int) CALTextSize);

		p_dividingline = new Paint();
		p_dividingline.setColor(Color.argb(255, 245, 135, 20));
		p_dividingline.setStrokeWidth(2);

	}

	// ****************************************************
	// Initialise Preferences
	// ****************************************************

    private void init_prefs()
    {
        // Opens the private "prefs" store and writes the current field values for any missing key,
        // so a first run stores the defaults, then reads every value back. set_prefs uses the
        // prefs opened here, so this must run first.
        prefs = getSharedPreferences("prefs", MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();

        if (!prefs.contains("CameraMode")) editor.putInt("CameraMode",CameraMode);
        if (!prefs.contains("PlumbMode")) editor.putInt("PlumbMode",PlumbMode);

        if (!prefs.contains("Beta")) editor.putFloat("Beta",Beta);
        if (!prefs.contains("Gamma")) editor.putFloat("Gamma",Gamma);
        if (!prefs.contains("Epsilon")) editor.putFloat("Epsilon",Epsilon);

        if (!prefs.contains("Xmf")) editor.putFloat("Xmf",Xmf);
        if (!prefs.contains("Ymf")) editor.putFloat("Ymf",Ymf);
        if (!prefs.contains("Zmf")) editor.putFloat("Zmf",Zmf);

        if (!prefs.contains("Marker1_Angle")) editor.putFloat("Marker1_Angle",Marker1_Angle);
        if (!prefs.contains("Marker2_Angle")) editor.putFloat("Marker2_Angle",Marker2_Angle);
        // commit writes synchronously on the calling thread before the values are read back.
        editor.commit();

        CameraMode = prefs.getInt("CameraMode",CameraMode);
        PlumbMode = prefs.getInt("PlumbMode",PlumbMode);

        Beta = prefs.getFloat("Beta",Beta);
        Gamma = prefs.getFloat("Gamma",Gamma);
        Epsilon = prefs.getFloat("Epsilon",Epsilon);

        Xmf = prefs.getFloat("Xmf",Xmf);
        Ymf = prefs.getFloat("Ymf",Ymf);
        Zmf = prefs.getFloat("Zmf",Zmf);

        Marker1_Angle = prefs.getFloat("Marker1_Angle",Marker1_Angle);
        Marker2_Angle = prefs.getFloat("Marker2_Angle",Marker2_Angle);
    }

	// ****************************************************
	// Set Preferences
	// ****************************************************

    private void set_prefs()
    {
        // Writes all saved fields at once with the prefs opened in init_prefs; it is called from
        // onPause and from the camera, plumb and Clear CAL taps.
        SharedPreferences.Editor editor = prefs.edit();

        editor.putInt("CameraMode", CameraMode);
        editor.putInt("PlumbMode", PlumbMode);

        editor.putFloat("Beta",Beta);
        editor.putFloat("Gamma",Gamma);
        editor.putFloat("Epsilon",Epsilon);

        editor.putFloat("Xmf",Xmf);
        editor.putFloat("Ymf",Ymf);
        editor.putFloat("Zmf",Zmf);

        editor.putFloat("Marker1_Angle",Marker1_Angle);
        editor.putFloat("Marker2_Angle",Marker2_Angle);
        editor.commit();
    }

	// ****************************************************
	// Back key pressed
	// ****************************************************

    @Override
    public void onBackPressed ( )
    {
        // Outside calibration Back finishes the activity; on the calibration screen it behaves
        // like Cancel, and once the screen is already closing it does nothing.
        if (!CalibrateScreen) finish();
        else            // On the calibrate screen back acts as cancel
        {
            if (!cal2done)
            {
                {
                    {
                        Beta = Beta_ic;
                        Gamma = Gamma_ic;
                        Epsilon = Epsilon_ic;

                        Xmf = Xmf_ic;
                        Ymf = Ymf_ic;
                        Zmf = Zmf_ic;

                        cal1done = false;
                        drawtick2 = false;
                        cal2done = true;

                        offsetPhi = targetoffsetPhi = originaloffsetPhi;
                        calfinishedtime = System.currentTimeMillis();

                        cancelbuttonpresstime = calfinishedtime;
                        calfinshedfadetime = 300;
                        fadebackinduration = 300;

                        cancelbuttonhighlight = true;
                    }
                }
            }
        }
    }

	// ****************************************************
	// On Accuracy changed
	// ****************************************************

	@Override
	public void onAccuracyChanged(Sensor sensor, int accuracy)
	{
		
	}

    // ****************************************************
    // GraphicsLoader
    // ****************************************************
	
    @SuppressLint("WrongConstant")
	class GraphicsLoader implements Runnable
	{
    	/**
    	 * Runs the three setup steps in order, geometry then paints then bitmaps, since each reads
    	 * what the one before set; Graphicsloaded is raised only after the last bitmap exists,
    	 * which the render loop and onTouch wait for.
    	 */
    	@Override
	    public void run()
	    {
        	init_graphics();
        	loadingprogress++;
        	init_paints();
        	loadingprogress++;
        	generateBitmaps();
        	Graphicsloaded = true;
	    }
	}

    // ****************************************************
    // Graphics surface
    // ****************************************************

    public class GraphicsSurface extends SurfaceView implements Runnable
    {
    	/**
    	 * The surface's holder, its render thread and the flag that keeps the loop running; pause
    	 * and resume, called from the activity's lifecycle, drive these.
    	 */
    	SurfaceHolder ourHolder;
    	Thread ourThread = null;
    	boolean isRunning = false;

    	/**
    	 * A transparent pixel format lets whatever is behind the surface, such as the camera
    	 * preview, show through wherever a frame is cleared.
    	 */
    	public GraphicsSurface(Context context)
    	{
       		super(context);
       		ourHolder = getHolder();
			ourHolder.setFormat(PixelFormat.TRANSPARENT);
	    }

	    /**
	     * Stops the loop and waits for the render thread to finish its current frame; ourThread is
	     * null until resume has run once.
	     */
	    public void pause()
	    {
	        isRunning = false;

	        try
	        {
	            ourThread.join();
	        }
	        catch (InterruptedException e)
	        {
	            e.printStackTrace();
	        }
	    }

	    /**
	     * Starts a fresh render thread every time, since a finished Thread cannot be started
	     * again.
	     */
	    public void resume()
	    {
	        isRunning = true;
	        ourThread = new Thread(this);
	        ourThread.start();
	    }

		/**
		 * Frame loop: while the surface is valid it spaces frames at least 15 ms apart, then
		 * either draws the loading ring or runs calibration captures, angle calculation,
		 * plumb-lock updates and the full drawing of the current screen.
		 */
		@SuppressLint("WrongConstant")
		@Override
		public void run()
	    {
	        while (isRunning)
	        {
	            if (ourHolder.getSurface().isValid())
	            {
					currenttime = System.currentTimeMillis();

					// Under 15 ms since the last frame, it sleeps a full 15 ms, so fast frames end
					// up 15 to 30 ms apart.
					if ((currenttime - lasttime < 15))
					{
						try
						{
							Thread.sleep(15);
						}
						catch (InterruptedException e)
						{

						}

						currenttime = System.currentTimeMillis();
					}

					lasttime = currenttime;

					// ***********************************************************
                	// See if graphics loaded yet
					// ***********************************************************

                	if (Graphicsloaded)
                	{

						currenttime = System.currentTimeMillis();

						if (CalibrateScreen)
						{
 							// Captures fire here on the render thread once a 2 s countdown ends;
 							// step 2 runs calibrate2 then goCalibrate, shows the completion
 							// message and marks the screen as closing.
 							if ((docal1)&&(currenttime - docal1starttime > cal1time))
							{
								calibrate1();
								cal1done =true;
								docal1 = false;
							}

							if ((docal2)&&(currenttime - docal2starttime > cal2time))
							{
								calibrate2();
								goCalibrate();
								calibrationtextstarttime = calfinishedtime = System.currentTimeMillis();
								drawcalibrationfinishedtext = true;
								offsetPhi = targetoffsetPhi = originaloffsetPhi;
								cal2done = true;
								drawtick2 = true;
								docal2 = false;
							}
						}

                        // Angles are recomputed every frame from the sensor history, not on each
                        // sensor event.
                        calcAngle();

						if (targetoffsetPhi != offsetPhi) offsetPhi = targetoffsetPhi;

                        // aPhi is Phi less the offset, brought into 0..360; the vertical plumb
                        // angle is aPhi minus 90 folded into 0..180. e.g. Phi 90 gives PlumbAngle
                        // 0 (straight up) and Phi 120 gives 30.
                        float aPhi = Phi-offsetPhi;

						if (aPhi < 0) aPhi += 360;
						if (aPhi > 360) aPhi -= 360;
						PlumbAngle = aPhi-90;

						// Readouts stay upright while aPhi lies in 260..360 or 0..80, or while the
						// device lies nearly flat (Theta 15 or less); otherwise they turn 180
						// degrees.
						if ((aPhi >= 260)||(aPhi <= 80)||(Theta <= 15))
						{
							UpsideDown = false;
						}
						else UpsideDown = true;

						while (PlumbAngle < 0) PlumbAngle += 180;
						while (PlumbAngle > 180) PlumbAngle -= 180;

                        // The horizontal line is 90 degrees from the vertical one, folded back
                        // into 0..180, e.g. PlumbAngle 120 gives 210 - 180 = 30.
                        PlumbAngleHoriz = PlumbAngle+90;
                        while (PlumbAngleHoriz > 180) PlumbAngleHoriz -= 180;

                        // A locked marker follows its plumb line every frame, with its readout
                        // rebuilt each time.
                        if ((PlumbMode > 0)&&(PlumbLocked > 0))
                        {
                            if (PlumbLocked==1) Marker1_Angle = PlumbAngle;
                            if (PlumbLocked==2) Marker2_Angle = PlumbAngle;
                            if (PlumbLocked==3) Marker1_Angle = PlumbAngleHoriz;
                            if (PlumbLocked==4) Marker2_Angle = PlumbAngleHoriz;
                            calc_new_text();
                        }

                        // All drawing below goes to this canvas, which is posted once at the end
                        // of the frame.
                        canvas = ourHolder.lockCanvas();

						if (CalibrateScreen)
						{
							int alpha;

							// Calibration screen: black background, with the title and step
							// instructions drawn sideways along vertical paths and the current
							// step in highlight colours.
							canvas.drawRGB(0, 0, 0);

							float new_CALTextOffset = (float) 0.5 * p_CAL_Title.measureText("Calibrate Accelerometer");

							path1.reset();
							path1.moveTo(LEVEL_Left + LEVEL_Width * (float)0.900, LEVEL_Top + LEVEL_Height * (float)0.500 - new_CALTextOffset);
							path1.lineTo(LEVEL_Left + LEVEL_Width * (float)0.900, LEVEL_Height * (float)0.500 + new_CALTextOffset*(float)1.10);
							canvas.drawTextOnPath("Calibrate Accelerometer", path1, 0, 0, p_CAL_Title);

							canvas.drawBitmap(bm_cal_flat_tablet,(LEVEL_Left + LEVEL_Width*(float)0.550),LEVEL_Top + LEVEL_Height*(float)0.05, null);

							canvas.drawBitmap(bm_cal_perp_tablet,(LEVEL_Left + LEVEL_Width*(float)0.200),LEVEL_Top + LEVEL_Height*(float)0.05, null);

							path = new Path();
							path.moveTo((float) (LEVEL_Left + LEVEL_Width*0.785), LEVEL_Top + LEVEL_Height*(float)0.05);
							path.lineTo((float) (LEVEL_Left + LEVEL_Width*0.785), LEVEL_Top + LEVEL_Height);

							if ((!cal1done)&&(!cal3done))
							{
								// Drawn twice: a dark copy shifted by 2 px as a shadow, then the
								// highlighted text.
								canvas.drawTextOnPath("1. Lay flat & Touch CAL", path, 12, 2, p_CALText_b);
								canvas.drawTextOnPath("1. Lay flat & Touch CAL", path, 10, 0, p_CALText_h);
							}
							else canvas.drawTextOnPath("1. Lay flat & Touch CAL", path, 10, 0, p_CALText_nh);

							path.reset();
							path.moveTo((float) (LEVEL_Left + LEVEL_Width*0.440), LEVEL_Top + LEVEL_Height*(float)0.05);
							path.lineTo((float) (LEVEL_Left + LEVEL_Width*0.440), LEVEL_Top + LEVEL_Height);

							if ((cal1done)&&(!cal2done))
							{
								canvas.drawTextOnPath("2. Stand Horizontal & Touch CAL", path, 12, 2, p_CALText_b);
								canvas.drawTextOnPath("2. Stand Horizontal & Touch CAL", path, 10, 0, p_CALText_h);
							}
							else canvas.drawTextOnPath("2. Stand Horizontal & Touch CAL", path, 10, 0, p_CALText_nh);

							canvas.drawLine(LEVEL_Left + LEVEL_Width * (float)0.525, LEVEL_Top + LEVEL_Height * (float)0.05, LEVEL_Left + LEVEL_Width * (float)0.525, LEVEL_Top + LEVEL_Height * (float)0.95, p_dividingline);

// **************************************************
// Clear CAL and Cancel buttons
// **************************************************

							float lcenterx = ClearCAL_Left + ClearCAL_Width * (float)0.320;		// Adjust for text position here
							float lcentery = ClearCAL_Top + ClearCAL_Height * (float)0.500;
							path.reset();
							path.moveTo(lcenterx, lcentery - ClearCALTextOffset);
							path.lineTo(lcenterx, lcentery + ClearCALTextOffset * (float) 1.1);

							// The highlight shows for its duration after the press, then the
							// render loop clears it here.
							if (clearbuttonhighlight)															// Clear cal button
							{
								canvas.drawRect(ClearCAL_Left, ClearCAL_Top, ClearCAL_Left + ClearCAL_Width, ClearCAL_Top + ClearCAL_Height, p_clear_h);
								canvas.drawTextOnPath("Clear CAL", path, 0, 0, p_ClearCALText_h);
								if (currenttime - clearbuttonpresstime > clearbuttonhighlighttime) clearbuttonhighlight = false;
							}
							else
							{
								canvas.drawRect(ClearCAL_Left, ClearCAL_Top, ClearCAL_Left + ClearCAL_Width, ClearCAL_Top + ClearCAL_Height, p_clear);
								canvas.drawTextOnPath("Clear CAL", path, 0, 0, p_ClearCALText);
							}

							lcenterx = Cancel_Left + Cancel_Width * (float) 0.320;					// Adjust for text position here
							lcentery = Cancel_Top + Cancel_Height * (float) 0.500;
							path.reset();
							path.moveTo(lcenterx, lcentery - CancelTextOffset);
							path.lineTo(lcenterx, lcentery + CancelTextOffset * (float) 1.1);

							if (cancelbuttonhighlight)															// Cancel button
							{
								canvas.drawRect(Cancel_Left, Cancel_Top, Cancel_Left + Cancel_Width, Cancel_Top + Cancel_Height, p_cancel_h);
								if (currenttime - cancelbuttonpresstime > cancelbuttonhighlighttime) cancelbuttonhighlight = false;
								canvas.drawTextOnPath("Cancel", path, 0, 0, p_cancelText_h);
							}
							else
							{
								canvas.drawRect(Cancel_Left, Cancel_Top, Cancel_Left + Cancel_Width, Cancel_Top + Cancel_Height, p_cancel);
								canvas.drawTextOnPath("Cancel", path, 0, 0, p_cancelText);
							}

// **************************************************
// CAL buttons, progress rings and ticks
// **************************************************

							if (cal2done)
							{
								// Once the screen is closing both CAL buttons show as done;
								// otherwise each shows highlighted while counting down, then done
								// or idle according to its step.
								canvas.drawBitmap(bm_cal_button_d,matrix_cal1,null);
								canvas.drawBitmap(bm_cal_button_d,matrix_cal2,null);
							}
							else
							{
								if (CAL1buttonhighlight)
								{
									canvas.drawBitmap(bm_cal_button_h, matrix_cal1, null);
									if (currenttime - cal1buttonpresstime > CAL1buttonhighlighttime) CAL1buttonhighlight = false;
								}
								else
								{
									if (cal1done) canvas.drawBitmap(bm_cal_button_d, matrix_cal1, null);
									else canvas.drawBitmap(bm_cal_button, matrix_cal1, null);
								}

								if (CAL2buttonhighlight)
								{
									canvas.drawBitmap(bm_cal_button_h,matrix_cal2,null);
									if (currenttime - cal2buttonpresstime > CAL2buttonhighlighttime) CAL2buttonhighlight = false;
								}
								else
								{
									if ((cal1done)&&(!cal2done)) canvas.drawBitmap(bm_cal_button,matrix_cal2,null);
									else canvas.drawBitmap(bm_cal_button_d,matrix_cal2,null);
								}
							}

							// Progress ring: one tick every 5 degrees up to the elapsed share of
							// 360, e.g. 1 s into a 2 s countdown draws 36 ticks up to 180 degrees;
							// alpha rises along the ring, with a brighter band on the earlier
							// ticks once past 120 degrees.
							if ((docal1)&&(currenttime - docal1starttime < cal1time))
							{
								int degr = (int) ((currenttime - docal1starttime) * 360 / cal1time);

								float tickDx=0;

								for (float aDeg=0; aDeg < degr; aDeg+=5)
								{
									alpha = (int) (25 + 150*aDeg/360);
									if ((degr > 120)&&(aDeg < (degr-120)*1.5)) alpha = (int) (104+150*aDeg/360);
									p_ProgressRing.setAlpha(alpha);

									// Each tick runs from 1.1 down to 0.77 of the tick half-size
									// out from the tick centre.
									tickDx = GreenTickSize*(float) 1.1 * (float)Math.cos((float)(aDeg / 180.0 * Math.PI));
									float tickDy = GreenTickSize*(float) 1.1 * (float)Math.sin((float)(aDeg / 180.0 * Math.PI));

									canvas.drawLine(GreenTickCenterX + tickDx,GreenTickCenterY + tickDy,(float) (GreenTickCenterX + tickDx*0.70),(float) (GreenTickCenterY + tickDy*0.70),p_ProgressRing);
								}
							}

							if ((docal2)&&(currenttime - docal2starttime < cal2time))
							{
								int degr = (int) ((currenttime - docal2starttime) * 360 / cal2time);

								float tickDx=0;

								for (float aDeg=0; aDeg < degr; aDeg+=5)
								{
									alpha = (int) (25 + 150*aDeg/360);
									if ((degr > 120)&&(aDeg < (degr-120)*1.5)) alpha = (int) (104+150*aDeg/360);
									p_ProgressRing.setAlpha(alpha);

									tickDx = GreenTickSize*(float) 1.1 * (float)Math.cos((float)(aDeg / 180.0 * Math.PI));
									float tickDy = GreenTickSize*(float) 1.1 * (float)Math.sin((float)(aDeg / 180.0 * Math.PI));

									canvas.drawLine(GreenTick2CenterX + tickDx,GreenTick2CenterY + tickDy,(float) (GreenTick2CenterX + tickDx*0.70),(float) (GreenTick2CenterY + tickDy*0.70),p_ProgressRing);
								}
							}

							if (cal1done) canvas.drawBitmap(bm_greentick,matrix_gt1,null);
							if (drawtick2) canvas.drawBitmap(bm_greentick,matrix_gt2,null);

							// Fades in from black over the first 400 ms on the screen: alpha 255
							// at 0 ms falling to about 5 at 400 ms.
							if (currenttime - CalibrateScreenStarttime < 400)
							{
								alpha = (int) (255 - 250 * ((currenttime - CalibrateScreenStarttime)) / 400);
								if (alpha < 0) alpha = 0;
								if (alpha > 255) alpha = 255;
								p_fadeintocal.setAlpha(alpha);
								canvas.drawRect(LEVEL_Left, LEVEL_Top, LEVEL_Left + LEVEL_Width, LEVEL_Top + LEVEL_Height, p_fadeintocal);
							}

							// Closing: black fades up over calfinshedfadetime, then fadebackin
							// starts and the main screen is drawn from the next frame.
							if ((cal2done))
							{
								alpha = (int) (250* (currenttime - calfinishedtime) / calfinshedfadetime);

								if (alpha < 0) alpha = 0;
								if (alpha > 255) alpha = 255;
								p_fadeintocal.setAlpha(alpha);

								canvas.drawRect(LEVEL_Left, LEVEL_Top, LEVEL_Left + LEVEL_Width, LEVEL_Top + LEVEL_Height, p_fadeintocal);

								if (currenttime - calfinishedtime > calfinshedfadetime)
								{
									fadebackin = true;
									fadebackinstarttime = System.currentTimeMillis();
									CalibrateScreen = false;
								}
							}

						}
						else
						{
							// ************************************
							// Main protractor screen
							// ************************************

							if (CameraMode == 0) canvas.drawRGB(250, 250, 250);
							else canvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR);

                            // The background is a solid light grey without the camera, or a fully
                            // cleared transparent frame so the preview shows through; with the
                            // camera on the base layer is drawn at alpha 75, while the top layer
                            // is drawn with no paint.
                            if (CameraMode > 0) canvas.drawBitmap(bm_prot_base,PROTRACTOR_Left,PROTRACTOR_Top,p_prot_alpha);
							else canvas.drawBitmap(bm_prot_base,PROTRACTOR_Left,PROTRACTOR_Top,null);

							canvas.drawBitmap(bm_prot_top,PROTRACTOR_Left,PROTRACTOR_Top,null);

                            // Marker end point: subtracting 90 turns protractor degrees (0 up)
                            // into a screen angle, with x stretched by x_mf; e.g. 90 gives
                            // (Marker_Radius × x_mf, 0), pointing right.
                            float m1x = (float) (Math.cos((Marker1_Angle-90)/180*Math.PI)*Marker_Radius*x_mf);
                            float m1y = (float) (Math.sin((Marker1_Angle-90)/180*Math.PI)*Marker_Radius);

                            // A held marker gets three stacked wide translucent strokes before the
                            // thin line on top.
                            if (Marker1_Pressed)
                            {
                                canvas.drawLine(PROTRACTOR_Center_X , PROTRACTOR_Center_Y, PROTRACTOR_Center_X + m1x, PROTRACTOR_Center_Y + m1y, p_Marker_hl);
                                canvas.drawLine(PROTRACTOR_Center_X , PROTRACTOR_Center_Y, PROTRACTOR_Center_X + m1x, PROTRACTOR_Center_Y + m1y, p_Marker_hl2);
                                canvas.drawLine(PROTRACTOR_Center_X , PROTRACTOR_Center_Y, PROTRACTOR_Center_X + m1x, PROTRACTOR_Center_Y + m1y, p_Marker_hl3);
							}
                            else
                            {
                                canvas.drawLine(PROTRACTOR_Center_X , PROTRACTOR_Center_Y, PROTRACTOR_Center_X + m1x, PROTRACTOR_Center_Y + m1y, p_Marker2);	 // Marker 1
                            }

                            canvas.drawLine(PROTRACTOR_Center_X,PROTRACTOR_Center_Y, PROTRACTOR_Center_X + m1x, PROTRACTOR_Center_Y + m1y, p_Marker);

							// ******************************************************

                            float m2x = (float) (Math.cos((Marker2_Angle-90)/180*Math.PI)*Marker_Radius*x_mf);
                            float m2y = (float) (Math.sin((Marker2_Angle-90)/180*Math.PI)*Marker_Radius);

                            if (Marker2_Pressed)
                            {
                                canvas.drawLine(PROTRACTOR_Center_X,PROTRACTOR_Center_Y, PROTRACTOR_Center_X + m2x, PROTRACTOR_Center_Y + m2y, p_Marker_hl);
                                canvas.drawLine(PROTRACTOR_Center_X,PROTRACTOR_Center_Y, PROTRACTOR_Center_X + m2x, PROTRACTOR_Center_Y + m2y, p_Marker_hl2);
                                canvas.drawLine(PROTRACTOR_Center_X,PROTRACTOR_Center_Y, PROTRACTOR_Center_X + m2x, PROTRACTOR_Center_Y + m2y, p_Marker_hl3);
							}
                            else
                            {
                                canvas.drawLine(PROTRACTOR_Center_X,PROTRACTOR_Center_Y, PROTRACTOR_Center_X + m2x, PROTRACTOR_Center_Y + m2y, p_Marker2);	 // Marker 2
                            }

                            canvas.drawLine(PROTRACTOR_Center_X,PROTRACTOR_Center_Y, PROTRACTOR_Center_X + m2x, PROTRACTOR_Center_Y + m2y, p_Marker);

                            // Plumb lines: aPhi folded into -90..90 sets the vertical line, and
                            // the horizontal line is 90 degrees on, folded the same way; each is
                            // drawn widest and faintest first.
                            if (PlumbMode > 0)
							{
                                while (aPhi < -90) aPhi += 180;
                                while (aPhi > 90) aPhi -= 180;

                                float plx = (float) (Math.cos((aPhi / 180 * Math.PI)) * Marker_Radius * x_mf);
                                float ply = (float) (Math.sin((aPhi / 180 * Math.PI)) * Marker_Radius);

                                canvas.drawLine(PROTRACTOR_Center_X,PROTRACTOR_Center_Y, PROTRACTOR_Center_X + plx, PROTRACTOR_Center_Y + ply, p_Plumb3);
                                canvas.drawLine(PROTRACTOR_Center_X,PROTRACTOR_Center_Y, PROTRACTOR_Center_X + plx, PROTRACTOR_Center_Y + ply, p_Plumb2);
                                canvas.drawLine(PROTRACTOR_Center_X,PROTRACTOR_Center_Y, PROTRACTOR_Center_X + plx, PROTRACTOR_Center_Y + ply, p_Plumb1);

                                float plx2 = 0;
                                float ply2 = 0;

                                float horizAngle = aPhi+90;
                                while (horizAngle > 90) horizAngle -= 180;

                                plx2 = (float) (Math.cos((horizAngle / 180 * Math.PI)) * Marker_Radius * x_mf);
                                ply2 = (float) (Math.sin((horizAngle / 180 * Math.PI)) * Marker_Radius);

                                canvas.drawLine(PROTRACTOR_Center_X,PROTRACTOR_Center_Y, PROTRACTOR_Center_X + plx2, PROTRACTOR_Center_Y + ply2, p_Plumb3b);
                                canvas.drawLine(PROTRACTOR_Center_X,PROTRACTOR_Center_Y, PROTRACTOR_Center_X + plx2, PROTRACTOR_Center_Y + ply2, p_Plumb2b);
                                canvas.drawLine(PROTRACTOR_Center_X,PROTRACTOR_Center_Y, PROTRACTOR_Center_X + plx2, PROTRACTOR_Center_Y + ply2, p_Plumb1b);
							}

                            // Shaded sector from marker 1 sweeping by the signed difference, so it
                            // works whichever marker is larger; canvas arc angles start at +x and
                            // run clockwise, hence the minus 90.
                            canvas.drawArc(PROTRACTOR_oval, Marker1_Angle-90, Marker2_Angle-Marker1_Angle, true, p_Marker_range);

                            // Arrowhead size is 1.7% of the display height, shrunk to 40% of the
                            // arc length between markers so heads fit small angles, e.g. 5 degrees
                            // on a 630 px radius gives 22 px; it is negated when marker 2 is
                            // smaller so the heads flip with the sweep.
                            float Arrow_size = DISPLAY_Height*(float) 0.017;
							float offset = (float) (Math.abs(Marker1_Angle-Marker2_Angle) / 180 * Math.PI * Arrow_Radius) * (float) 0.40;
							if (offset < Arrow_size) Arrow_size = offset;

                            if (Marker2_Angle < Marker1_Angle) Arrow_size = -Arrow_size;

                            canvas.drawArc(PROTRACTOR_arrow_oval, Marker1_Angle-90, Marker2_Angle-Marker1_Angle, false, p_Markerd);	// Pointer arc

                            // Arrowhead 1 sits where marker 1 meets the arrow arc, as two strokes
                            // at 45 and 135 degrees past the marker's screen angle.
                            float arx = (float) (Math.cos((Marker1_Angle-90)/180*Math.PI)*Arrow_Radius*x_mf)+PROTRACTOR_Center_X;
                            float ary = (float) (Math.sin((Marker1_Angle-90)/180*Math.PI)*Arrow_Radius)+PROTRACTOR_Center_Y;

                            canvas.drawLine(arx , ary,
                                    arx + (float) (Arrow_size * Math.cos(((Marker1_Angle-90)/180*Math.PI)+Math.PI/4)),
                                    ary + (float) (Arrow_size * Math.sin(((Marker1_Angle-90)/180*Math.PI)+Math.PI/4)),																// Pointer arrow 1
                                    p_Markerd);

                            canvas.drawLine(arx , ary,
                                    arx + (float) (Arrow_size * Math.cos(((Marker1_Angle-90)/180*Math.PI)+Math.PI/4+Math.PI/2)),
                                    ary + (float) (Arrow_size * Math.sin(((Marker1_Angle-90)/180*Math.PI)+Math.PI/4+Math.PI/2)), p_Markerd);

                            // Arrowhead 2 subtracts the same strokes, so it points the opposite
                            // way along the arc.
                            arx = (float) (Math.cos((Marker2_Angle-90)/180*Math.PI)*Arrow_Radius*x_mf)+PROTRACTOR_Center_X;
                            ary = (float) (Math.sin((Marker2_Angle-90)/180*Math.PI)*Arrow_Radius)+PROTRACTOR_Center_Y;

                            canvas.drawLine(arx , ary,
                                    arx - (float) (Arrow_size * Math.cos(((Marker2_Angle-90)/180*Math.PI)+Math.PI/4)),
                                    ary - (float) (Arrow_size * Math.sin(((Marker2_Angle-90)/180*Math.PI)+Math.PI/4)), p_Markerd);																// Pointer arrow 2

                            canvas.drawLine(arx , ary,
                                    arx - (float) (Arrow_size * Math.cos(((Marker2_Angle-90)/180*Math.PI)+Math.PI/4+Math.PI/2)),
                                    ary - (float) (Arrow_size * Math.sin(((Marker2_Angle-90)/180*Math.PI)+Math.PI/4+Math.PI/2)), p_Markerd);

							// Readouts run along a vertical path centred on the anchor; when
							// upside down the path runs the other way, turning the text 180
							// degrees, and the text is offset by 0.72 of its size.
							float halfTextWidth = (float) (p_Deg_Text.measureText(Deg_Text) * .500);     // Text height adjust here...
                            path1.reset();

							if (UpsideDown)
							{
								path1.moveTo(Deg_Text_X, Deg_Text_Y + halfTextWidth);
								path1.lineTo(Deg_Text_X, Deg_Text_Y - halfTextWidth * (float) 1.2);
								canvas.drawTextOnPath(Deg_Text, path1, 0, Deg_TextSize * (float) 0.720, p_Deg_Text);
							}
							else
							{
								path1.moveTo(Deg_Text_X, Deg_Text_Y - halfTextWidth);
								path1.lineTo(Deg_Text_X, Deg_Text_Y + halfTextWidth * (float) 1.2);
								canvas.drawTextOnPath(Deg_Text, path1, 0, 0 , p_Deg_Text);
							}

							halfTextWidth = (float) (p_Rad_Text.measureText(Rad_Text) * .500);        // Text height adjust here...
							path1.reset();

							if (UpsideDown)
							{
								path1.moveTo(Rad_Text_X, Rad_Text_Y + halfTextWidth);
								path1.lineTo(Rad_Text_X, Rad_Text_Y - halfTextWidth * (float) 1.2);
								canvas.drawTextOnPath(Rad_Text, path1, 0, Rad_TextSize * (float) 0.720, p_Rad_Text);
							}
							else
							{
								path1.moveTo(Rad_Text_X, Rad_Text_Y - halfTextWidth);
								path1.lineTo(Rad_Text_X, Rad_Text_Y + halfTextWidth * (float) 1.2);
								canvas.drawTextOnPath(Rad_Text, path1, 0, 0 , p_Rad_Text);
							}

                            // *****************************************************
            				// Display calibrate Button here
           					// *****************************************************

        					matrix1.reset();

        					// Each button is turned 180 degrees about its own centre when upside
        					// down, then moved into place; a press draws the ring and a tinted
        					// icon until the press duration passes.
        					if (UpsideDown) matrix1.postRotate((float)180.0,halfButton_Size,halfButton_Size);

        					matrix1.postTranslate (CAL_Button_Left, CAL_Button_Top);

        					if (CAL_Button_Pressed)
        					{
        				        canvas.drawBitmap(bm_ring, CAL_Button_Left, CAL_Button_Top, p_Info_hl);
        				        canvas.drawBitmap(bm_cal, matrix1, p_Info_hl);

        				        if (System.currentTimeMillis() - CAL_Button_Presstime > CAL_Button_PressDuration) CAL_Button_Pressed = false;
        					}
        					else
        					{
        						// Unpressed CAL is drawn only while plumb lines are on, matching
        						// when onTouch accepts it.
        						if (PlumbMode > 0) canvas.drawBitmap(bm_cal, matrix1, p_Info_normal);
        					}

                            // *****************************************************
        					// Display Camera Button here
        					// *****************************************************

        					matrix1.reset();

        					if (UpsideDown) matrix1.postRotate((float)180.0,halfButton_Size,halfButton_Size);

        					matrix1.postTranslate (Camera_Button_Left, Camera_Button_Top);

        					if (Camera_Button_Pressed)
        					{
        				        canvas.drawBitmap(bm_ring, Camera_Button_Left, Camera_Button_Top, p_Info_hl);
        				        canvas.drawBitmap(bm_camera, matrix1, p_Info_hl);

        				        if (System.currentTimeMillis() - Camera_Button_Presstime > Camera_Button_PressDuration) Camera_Button_Pressed = false;
        					}
        					else
        					{
								// Camera and plumb icons use the active tint while their mode is
								// on.
								if (CameraMode > 0) canvas.drawBitmap(bm_camera, matrix1, p_Info_active);
                                else canvas.drawBitmap(bm_camera, matrix1, p_Info_normal);
        					}

              				// *****************************************************
        					// Display Copy Button here
        					// *****************************************************

        					matrix1.reset();

        					if (UpsideDown) matrix1.postRotate((float)180.0,halfButton_Size,halfButton_Size);

        					matrix1.postTranslate (Copy_Button_Left, Copy_Button_Top);

        					if (Copy_Button_Pressed)
        					{
        				        canvas.drawBitmap(bm_ring, Copy_Button_Left, Copy_Button_Top, p_Info_hl);
        				        canvas.drawBitmap(bm_copy, matrix1, p_Info_hl);

        				        if (System.currentTimeMillis() - Copy_Button_Presstime > Copy_Button_PressDuration) Copy_Button_Pressed = false;
        					}
        					else
        					{
                                // Copy is drawn fully desaturated when there is no text to copy.
                                if (CopyText.length() > 0) canvas.drawBitmap(bm_copy, matrix1, p_Info_normal);
                                else canvas.drawBitmap(bm_copy, matrix1, p_Info_dis);
                            }

         					// *****************************************************
        					// Display Info Button here
        					// *****************************************************

        					matrix1.reset();

        					if (UpsideDown) matrix1.postRotate((float)180.0,halfButton_Size,halfButton_Size);

        					matrix1.postTranslate (Button_Info_Left, Button_Info_Top);

        					if (Button_Info_Pressed)
        					{
        				        canvas.drawBitmap(bm_ring, Button_Info_Left, Button_Info_Top, p_Info_hl);
        				        canvas.drawBitmap(bm_info, matrix1, p_Info_hl);

        				        if (System.currentTimeMillis() - Button_Info_Presstime > Button_Info_PressDuration) Button_Info_Pressed = false;
        					}
        					else
        						canvas.drawBitmap(bm_info, matrix1, p_Info_normal);

						 	// Rotatable button for plumb line stuff

						 	matrix1.reset();
						 	// Plumb button follows the same rotate, translate and highlight
						 	// pattern as the others.
						 	if (UpsideDown) matrix1.postRotate((float)180.0,halfButton_Size,halfButton_Size);
						 	matrix1.postTranslate (Plumb_Button_Left, Plumb_Button_Top);
						 	if (Plumb_Button_Pressed)
						 	{
				            	canvas.drawBitmap(bm_ring, Plumb_Button_Left, Plumb_Button_Top, p_Info_hl);
				            	canvas.drawBitmap(bm_plumb, matrix1, p_Info_hl);

				            	if (System.currentTimeMillis() - Plumb_Button_Presstime > Plumb_Button_PressDuration) Plumb_Button_Pressed = false;
								}
								else
								{
									if (PlumbMode > 0) canvas.drawBitmap(bm_plumb, matrix1, p_Info_active);
									else canvas.drawBitmap(bm_plumb, matrix1, p_Info_normal);
								}

							// Pause button
								
							if (CameraMode > 0)																			// Pause button
							{
                                // Pause is drawn unrotated; the active tint marks a paused picture
                                // (mode 2).
                                if (Pause_Button_Pressed)
                                {
                                    canvas.drawBitmap(bm_ring, Pause_Button_Left, Pause_Button_Top, p_Info_hl);
                                    canvas.drawBitmap(bm_pause, Pause_Button_Left, Pause_Button_Top, p_Info_hl);

                                    if (System.currentTimeMillis() - Pause_Button_Presstime > Pause_Button_PressDuration) Pause_Button_Pressed = false;
                                }
                                else
                                {
                                    if (CameraMode == 1) canvas.drawBitmap(bm_pause, Pause_Button_Left, Pause_Button_Top, p_Info_normal);
                                    else canvas.drawBitmap(bm_pause, Pause_Button_Left, Pause_Button_Top, p_Info_active);
                                }
							}

                            // Copy banner: a translucent strip near the right edge, as long as the
                            // message, with the text drawn sideways; it expires 2 s after the copy
                            // press.
                            if (drawCopyToast)
                            {
                                if (System.currentTimeMillis() - Copy_Button_Presstime > drawCopyToast_Duration) drawCopyToast = false;

                                float halfToastWidth = p_CopyToastText.measureText(CopyToastText)*(float)0.500;  // Text height adjust here...
                                canvas.drawRect(DISPLAY_Width*(float)0.880,PROTRACTOR_Center_Y-halfToastWidth*(float)1.1,DISPLAY_Width*(float)0.960,PROTRACTOR_Center_Y+(float)1.1*halfToastWidth,p_CopyToastText_bg);
                                path1.reset();
								if (UpsideDown)																			// Copy Toast
								{
									path1.moveTo(DISPLAY_Width*(float)0.900,PROTRACTOR_Center_Y+halfToastWidth);
									path1.lineTo(DISPLAY_Width*(float)0.900,PROTRACTOR_Center_Y-halfToastWidth*(float)1.2);
									canvas.drawTextOnPath(CopyToastText, path1, 0, CopyToastTextSize * (float) 0.730, p_CopyToastText);
								}
								else
								{
									path1.moveTo(DISPLAY_Width*(float)0.900,PROTRACTOR_Center_Y-halfToastWidth);
									path1.lineTo(DISPLAY_Width*(float)0.900,PROTRACTOR_Center_Y+halfToastWidth*(float)1.2);
									canvas.drawTextOnPath(CopyToastText, path1, 0, 0, p_CopyToastText);
								}
                            }
		            	}

                        // After CAL the screen fades toward black; at 260 ms alpha has reached 250
                        // × 260 / 400 = 162, and the calibration screen takes over with its own
                        // fade-in.
                        if (CALbuttonhighlight)
						{
							int alpha  = (int) (250 * ((currenttime - calbuttonpresstime))/CALbuttonhighlighttime);
							if (alpha < 0) alpha = 0;
							if (alpha > 255) alpha = 255;
							p_fadeintocal.setAlpha(alpha);
							canvas.drawRect(LEVEL_Left, LEVEL_Top, LEVEL_Left + LEVEL_Width, LEVEL_Top + LEVEL_Height, p_fadeintocal);

							if (currenttime - calbuttonpresstime > 260)
							{
								CALbuttonhighlight = false;
								CAL2buttonhighlight = false;
								CAL1buttonhighlight = false;
								drawcalibrationfinishedtext = false;
								CalibrateScreen = true;
								CalibrateScreenStarttime = System.currentTimeMillis();
							}
						}

						// After calibration closes, black fades out over fadebackinduration on top
						// of the main screen.
						if (fadebackin)
						{
							int alpha = (int) (255 - 250 * ((currenttime - fadebackinstarttime))/fadebackinduration);
							if (alpha < 0) alpha = 0;
							if (alpha > 255) alpha = 255;
							p_fadeintocal.setAlpha(alpha);
							canvas.drawRect(LEVEL_Left, LEVEL_Top, LEVEL_Left + LEVEL_Width, LEVEL_Top + LEVEL_Height, p_fadeintocal);

							if (currenttime - fadebackinstarttime > fadebackinduration) fadebackin = false;
						}

						// The completion message fades from 255 to about 5 over 2.4 s as two
						// sideways words, drawn over whichever screen is showing.
						if (drawcalibrationfinishedtext)
						{
							int alpha = (int) (255 - 250 * ((currenttime - calibrationtextstarttime))/calibrationtextduration);

							if (alpha < 0) alpha = 0;
							if (alpha > 255) alpha = 255;

							p_CALcompleteText.setAlpha(alpha);

							float new_CALTextOffset = (float) 0.5 * p_CALcompleteText.measureText("Calibration");

							path.reset();
							path.moveTo(LEVEL_Left + LEVEL_Width * (float)0.550, LEVEL_Top + LEVEL_Height * (float)0.500 - new_CALTextOffset);
							path.lineTo(LEVEL_Left + LEVEL_Width * (float)0.550, LEVEL_Top + LEVEL_Height * (float)0.500 + new_CALTextOffset*(float)1.10);
							canvas.drawTextOnPath("Calibration", path, 0, 0, p_CALcompleteText);

							new_CALTextOffset = (float) 0.5* p_CALcompleteText.measureText("Complete");

							path.reset();
							path.moveTo(LEVEL_Left + LEVEL_Width * (float)0.420, LEVEL_Top + LEVEL_Height * (float)0.500 - new_CALTextOffset);
							path.lineTo(LEVEL_Left + LEVEL_Width * (float)0.420, LEVEL_Top + LEVEL_Height * (float)0.500 + new_CALTextOffset*(float)1.10);
							canvas.drawTextOnPath("Complete", path, 0, 0, p_CALcompleteText);

							if (currenttime - calibrationtextstarttime > calibrationtextduration) drawcalibrationfinishedtext = false;
						}

						// Same fade and layout for the cleared message.
						if (drawcalibrationcleartext)
						{
							int alpha = (int) (255 - 250 * ((currenttime - calibrationcleartextstarttime))/calibrationcleartextduration);

							if (alpha < 0) alpha = 0;
							if (alpha > 255) alpha = 255;

							p_CALcompleteText.setAlpha(alpha);

							float new_CALTextOffset = (float) 0.5 * p_CALcompleteText.measureText("Calibration");

							path.reset();
							path.moveTo(LEVEL_Left + LEVEL_Width * (float)0.550, LEVEL_Top + LEVEL_Height * (float)0.500 - new_CALTextOffset);
							path.lineTo(LEVEL_Left + LEVEL_Width * (float)0.550, LEVEL_Top + LEVEL_Height * (float)0.500 + new_CALTextOffset*(float)1.10);
							canvas.drawTextOnPath("Calibration", path, 0, 0, p_CALcompleteText);

							new_CALTextOffset = (float) 0.5* p_CALcompleteText.measureText("Cleared");

							path.reset();
							path.moveTo(LEVEL_Left + LEVEL_Width * (float)0.420, LEVEL_Top + LEVEL_Height * (float)0.500 - new_CALTextOffset);
							path.lineTo(LEVEL_Left + LEVEL_Width * (float)0.420, LEVEL_Top + LEVEL_Height * (float)0.500 + new_CALTextOffset * (float)1.10);
							canvas.drawTextOnPath("Cleared", path, 0, 0, p_CALcompleteText);

							if (currenttime - calibrationcleartextstarttime > calibrationcleartextduration) drawcalibrationcleartext = false;
						}

	            		// Posting ends the frame; the canvas must not be used after this.
	            		ourHolder.unlockCanvasAndPost(canvas);
	            	}
                	else
                	{
    					// Loading screen: new paints are made each frame because init_paints may
    					// not have run yet; a ring of 1-degree ticks grows with loadingprogress.
    					Paint p_LoadingText = new Paint();
    					p_LoadingText.setColor(Color.argb(255, 255, 255, 250));
    					p_LoadingText.setTextSize(DISPLAY_Width * (float)0.110);
    					p_LoadingText.setStrokeWidth(1);
    				 	
    					Paint p_circle = new Paint();
    					
    					p_circle.setColor(Color.argb(255, 220, 210, 150));
    					p_circle.setStrokeWidth(5);
                		
                		canvas = ourHolder.lockCanvas();

                		canvas.drawRGB(0, 0, 0);

    					// Integer arithmetic before the float store, e.g. 9 steps give 9 × 360 /
    					// 18 = 180, and all 19 give 380, clamped below to 360.
    					float degr = loadingprogress*360/maxloadingprogress;

    		            if (degr > 360) degr = 360;

    					float dx=0;

						for (float aDeg=0; aDeg < degr; aDeg+=1)
    				    {
    				        int alpha = (int) (50 + 150*aDeg/360);
    				        if ((degr > 120)&&(aDeg < (degr-120)*1.5)) alpha =  (int) (104+150*aDeg/360);

    				        p_circle.setAlpha(alpha);

    				        dx = DISPLAY_Width*(float) 0.300 * (float)Math.cos((float)(aDeg / 180.0 * Math.PI));
    				        float dy = DISPLAY_Width*(float) 0.300 * (float)Math.sin((float)(aDeg / 180.0 * Math.PI));

    				        canvas.drawLine((float) (DISPLAY_Width * 0.5 + dx),(float) (DISPLAY_Height * 0.5 + dy),(float) (DISPLAY_Width * 0.5 + dx*0.70),(float) (DISPLAY_Height * 0.5 + dy*0.70),p_circle);
    				    }

    					float loadingTextOffset = (float) 0.5 * p_LoadingText.measureText("Loading");

                		path = new Path();

    		            // cos 90 is near 0 and sin 90 is 1, so the path runs straight down through
    		            // the centre and "Loading" reads sideways.
    		            dx = loadingTextOffset * (float)Math.cos((float) (90.0 * Math.PI/180));
				        float dy = loadingTextOffset * (float)Math.sin((float) (90.0 * Math.PI/180));
                		
    		            path.moveTo((DISPLAY_Width * (float) 0.5 - dx),(DISPLAY_Height * (float) 0.5 - dy));
    		            path.lineTo((DISPLAY_Width * (float) 0.5 + dx),(DISPLAY_Height * (float) 0.5 + dy));
    		            canvas.drawTextOnPath("Loading", path, 0, DISPLAY_Width*(float)0.040, p_LoadingText);
                		
                		ourHolder.unlockCanvasAndPost(canvas);

              		}
	        	}
	        }

	   	}	
   	
    }

    /**
     * Physical densities from onCreate, swapped in landscape and replaced by 160 when implausible.
     */
    float xdpi;
    float ydpi;

	@Override
	public void onPointerCaptureChanged(boolean hasCapture)
	{

	}
}
