/*
 * Applies the JSON reply of the verification request. On a positive verify_status it stores the
 * device and session identifiers, copies the upload credentials and recording settings into static
 * fields of Constants, and tags the session id into any optional analytics SDKs present at
 * runtime. It then decides from the current network whether to start recording, possibly through a
 * camera consent dialog whose answer is remembered in preferences. On a negative verify_status it
 * records the failure and notifies every registered verification listener, working on the shared
 * AppState singleton throughout.
 */
package com.uxcam.verify;

import android.app.AlertDialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.Log;

import com.crashlytics.android.Crashlytics;
import com.crittercism.app.Crittercism;
import com.uxcam.AppState;
import com.uxcam.UXCam;
import com.uxcam.datamodel.AppSession;
import com.uxcam.datamodel.Constants;
import com.uxcam.setting.ConsentDialogListener;
import com.uxcam.setting.UXCamStarter;
import com.uxcam.timeline.TimelineTracker;
import com.uxcam.util.BaseDialog;
import com.uxcam.util.CancelClickListener;
import com.uxcam.util.ConfirmClickListener;
import com.uxcam.util.FileHelper;
import com.uxcam.util.Logger;
import com.uxcam.util.NetworkUtils;
import com.uxcam.util.PrefsStore;
import com.uxcam.util.RandomStrings;
import com.uxcam.util.SdkUtils;
import com.uxcam.video.VideoUploader;

import java.io.File;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.security.SecureRandom;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Holds only the Context that is used for preferences, sessions, network checks and dialogs.
 */
public class VerificationHandler {

	public static String TAG = "VerificationHandler";
	public Context context;

	public VerificationHandler(Context context) {
		this.context = context;
	}

	/**
	 * Clears the verifying flag first, so it is reset whatever the outcome. A missing
	 * verify_status or app_device_id, or any other exception, lands in the outer catch, which only
	 * logs it and skips every later step.
	 */
	public final void applySettings(JSONObject response) {
		AppState.getInstance().verifying = false;
		Log.i("UXCam", "UXCam : Settings received");
		Logger.log(TAG, "VERIFICATION SUCCESS, settings received is : "
				+ response.toString());
		try {
			boolean verifyStatus = response.getBoolean("verify_status");
			if (verifyStatus) {
				String app_device_id = response.getString("app_device_id");
				String user_id = null;
				if (response.has("user_id")) {
					user_id = response.getString("user_id");
				}
				boolean video_record = response.getBoolean("video_record");
				AppSession appSession = new AppSession(context);
				appSession.setVerifyStatus(verifyStatus);
				Logger.log("VerificationData", "New APP DEVICE ID SET "+app_device_id);
				appSession.preferences.putString("app_device_id", app_device_id);
				// A random number from 0 to 9999 becomes the session id, for example "4821"; when
				// the response carries user_id, that value replaces it.
				appSession.setSessionId("" + new SecureRandom().nextInt(10000));

				if (user_id != null)
					appSession.setSessionId(user_id);
				UXCamStarter starter = new UXCamStarter();
				JSONObject jsonSettingsLevel;
				try {
					// Each getX call below throws JSONException on a missing key. The catch
					// closing this block then skips all remaining steps, so no settings object is
					// built and recording does not start.
					jsonSettingsLevel = response.getJSONObject("settings");
					String ccMessage = jsonSettingsLevel.optString("cc_message");
					if (ccMessage != null && jsonSettingsLevel.has("cc_message")) {
						Constants.ccMessage = ccMessage;
					}
					String settingsUrl;
					int screenQuality;
					int delay;
					PrefsStore prefsStore = new PrefsStore(context);
					String urlDeviceId = prefsStore.getString("url_device_id");
					// The URL device id is generated once and kept in preferences, so it stays the
					// same across verifications, while urlSessionId is new each time.
					if (urlDeviceId == null) {
						urlDeviceId = RandomStrings.randomString();
						prefsStore.putString("url_device_id", urlDeviceId);
					}
					Constants.urlDeviceId = urlDeviceId;
					Constants.urlSessionId = RandomStrings.randomString();
					Constants.appId = response.getString("app_id");
					Constants.appNameIcon = response.getBoolean("appName_icon");
					JSONObject s3 = response.getJSONObject("s3");
					Constants.s3Url = s3.getString("url");
					Constants.s3Acl = s3.getString("acl");
					Constants.s3SuccessActionStatus = s3
							.getString("success_action_status");
					Constants.s3Policy = s3.getString("policy");
					Constants.s3Algorithm = s3.getString("X-amz-algorithm");
					Constants.s3Credential = s3.getString("X-amz-credential");
					Constants.s3Date = s3.getString("X-amz-date");
					Constants.s3Expires = s3.getString("X-amz-expires");
					Constants.s3Signature = s3.getString("X-amz-signature");

					boolean camera_record, screen_record;
					String screen_quality_delay;
					int g_data_size, screen_wifi_data_size;

					// A nonzero numeric screen_quality is a level whose delay comes from the
					// starter. Otherwise the text is parsed as a delay: a delay of 1500 gives
					// quality 10, and 3000 gives quality 0.
					if (jsonSettingsLevel.optInt("screen_quality") != 0) {
						int screenQualityViaLevel = jsonSettingsLevel.getInt("screen_quality");
						screenQuality = screenQualityViaLevel;
						delay = UXCamStarter.getDelayForLevel(screenQualityViaLevel);
					} else {
						screen_quality_delay = jsonSettingsLevel.getString("screen_quality");
						int delayFromScreenQuality = UXCamStarter.parseDelay(screen_quality_delay);
						if (delayFromScreenQuality < 2000)
							screenQuality = 10;
						else
							screenQuality = 0;
						delay = delayFromScreenQuality;
					}

					settingsUrl = jsonSettingsLevel.getString("url");

					// The text "N/A", in any case, means a size of 0; any other value must read as
					// an int.
					if(jsonSettingsLevel.getString("g_data_size").equalsIgnoreCase("N/A"))
						g_data_size=0;
					else
						g_data_size = jsonSettingsLevel.getInt("g_data_size");
					if(jsonSettingsLevel.getString("wifi_data_size").equalsIgnoreCase("N/A"))
						screen_wifi_data_size=0;
					else
						screen_wifi_data_size = jsonSettingsLevel.getInt("wifi_data_size");

					camera_record = jsonSettingsLevel.getBoolean("camera_record");
					// A stored make_camera_stop preference vetoes camera recording even when the
					// server enables it.
					if (new PrefsStore(context).getBoolean("make_camera_stop"))
						camera_record = false;

					screen_record = jsonSettingsLevel.getBoolean("screen_record");

					// When video_record is false, both recording flags are forced off, whatever
					// the settings say.
					if(!video_record){
						screen_record = false;
						camera_record = false;
					}

			// Later in this method, g_status decides whether recording may start on mobile data.
			boolean gStatus = jsonSettingsLevel.getBoolean("g_status");

			// Each integration block is optional: a missing or non-boolean key is swallowed, so
			// the following blocks still run.
			try {
				boolean mixpanelResponse = jsonSettingsLevel.getBoolean("mixpanel");
				if (mixpanelResponse) {
					String uxcamTag = Constants.urlSessionId;
					if (AppState.mixpanel != null) {
						try {
							// Probing the class first sends a missing SDK into the catch, where it
							// is logged, before the SDK is touched.
							Class.forName("com.mixpanel.android.mpmetrics.MixpanelAPI");
							JSONObject json = new JSONObject();
							json.put("UXCAM_TAG", "link.example/" + uxcamTag);
							AppState.mixpanel.track("UXCAM_TAG", json);
						} catch (ClassNotFoundException e) {
							Logger.log("Tagger", "Mixpanel class not found");
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
				}
			} catch (JSONException ignore) {
			}

			boolean crashlyticsSettings = false;
			try {
				crashlyticsSettings = jsonSettingsLevel.getBoolean("crashlytics");
				if(crashlyticsSettings){
					String uxcamTag = Constants.urlSessionId;
					try {
						Class.forName("com.crashlytics.android.Crashlytics");
						Crashlytics.setString("UXCAM_TAG","link.example/" + uxcamTag);
					} catch (ClassNotFoundException e) {
						Logger.log("Tagger", "Crashlytics class not found");
					}
				}
			} catch (JSONException ignore){
			}

			boolean crittercismSettings = false;
			try{
				crittercismSettings = jsonSettingsLevel.getBoolean("crittercism");
				if(crittercismSettings){
					String uxcamTag = Constants.urlSessionId;
					try {
						Class.forName("com.crittercism.app.Crittercism");
						Crittercism.leaveBreadcrumb("UXCAM_TAG : " + "link.example/" + uxcamTag);
					} catch (ClassNotFoundException e) {
						Logger.log("Tagger", "Crittercism class not found");
					} catch (IllegalStateException e){
					}
				}
			} catch (JSONException ignore) {
			}

			boolean flurrySettings = false;
			try{
				flurrySettings = jsonSettingsLevel.getBoolean("flurry");
				if (flurrySettings){
					String uxcamTag = Constants.urlSessionId;
					try {
						// Flurry is reached only by reflection and invoked as a static method with
						// a null receiver. Every reflective failure is ignored.
						Class<?> aClass = Class.forName("com.flurry.android.FlurryAgent");
						Method logEvent = aClass.getMethod("logEvent", new Class[]{String.class});
						logEvent.invoke(null, "UXCAM_TAG : " + "link.example/" + uxcamTag);
					} catch (ClassNotFoundException | IllegalArgumentException | IllegalAccessException | InvocationTargetException | SecurityException | NoSuchMethodException ignored) {
					}
				}
			} catch (JSONException ignored) {
			}

					String camera_quality = jsonSettingsLevel.getString("camera_quality");

					// Builds a Constants from the parsed values; the object itself is not kept
					// here.
					new Constants(delay, screenQuality, settingsUrl,
							g_data_size, screen_wifi_data_size, camera_record,
							screen_record, gStatus, camera_quality);

					// Wi-Fi sets onWifi and mobile data sets onMobileData. Recording starts on Wi-Fi,
					// or on mobile data only when g_status is true.
					NetworkInfo netInfo = NetworkUtils.getNetworkInfo(context);
					if (netInfo != null && netInfo.isConnected()
							&& netInfo.getType() == ConnectivityManager.TYPE_WIFI)
						starter.onWifi = true;
					else
						starter.onWifi = false;
					netInfo = NetworkUtils.getNetworkInfo(context);
					if (netInfo != null && netInfo.isConnected()
							&& netInfo.getType() == ConnectivityManager.TYPE_MOBILE)
						starter.onMobileData = true;
					else
						starter.onMobileData = false;

					// For example, with mobile data connected and g_status false, neither
					// condition holds and the upload-policy branch runs.
					if (starter.onWifi || (starter.onMobileData && gStatus)) {
						TimelineTracker.getInstance().reset();
						// Dismiss Dialog
						if (AppState.getInstance().consentDialog != null)
							AppState.getInstance().consentDialog.dismiss();
						// Camera recording with permission needs consent; in every other case the
						// service starts at once.
						if(camera_record && SdkUtils.hasPermission(SdkUtils.CAMERA_PERMISSION,false)) {
							// Camera Access
							BaseDialog dialog = new BaseDialog(SdkUtils.getActivity(), new ConsentDialogListener(starter,context));
							AppState.getInstance().consentDialog = dialog;
							// The stored answer decides: a positive value accepts, a negative
							// value declines, and 0 (never answered) shows the dialog.
							int pref = new PrefsStore(dialog.context).preferences
									.getInt("ask_dialog_pref", 0);
							if (pref > 0){
								dialog.callback.onOkClicked();
							} else if (pref < 0){
								dialog.callback.onCancelClicked();
							} else {
								CharSequence options[] = new CharSequence[] {"Always ask before recording", "Don't ask again, Always Record"};
								AlertDialog.Builder builder = new AlertDialog.Builder(dialog.context);
								// A server-supplied cc_message replaces both the default title and
								// the message.
								if (Constants.ccMessage == null || Constants.ccMessage.isEmpty()) {
									builder.setTitle(SdkUtils.getAppName(dialog.context)+" would like to record your camera video?");
									builder.setMessage("would you like to give access?");
								} else {
									builder.setTitle(Constants.ccMessage);
								}
								builder.setPositiveButton("Yes", new ConfirmClickListener(dialog));
								builder.setNegativeButton("No", new CancelClickListener(dialog));
								// Create the alert dialog using alert dialog builder
								dialog.dialog = builder.create();
								// The dialog cannot be dismissed by touching outside it or
								// pressing back, so the user must pick Yes or No.
								dialog.dialog.setCanceledOnTouchOutside(false);
								dialog.dialog.setCancelable(false);
								dialog.dialog.show();
							}
						} else {
							AppState.getInstance().consentDialog = null;
							UXCamStarter.startUXCamService(context);
						}
					} else {
						// When offline, this returns early, which also skips the icon upload that
						// follows.
						if (!NetworkUtils.isNetworkAvailable(context)) {
							Logger.log(UXCamStarter.TAG,
									"Internet connection not available.");
							return;
						}
						Logger.log(UXCamStarter.TAG,
								"Your upload policy doesnt't allow to start UXCam Service.");
						AppSession session = new AppSession(context);
						// With a connection present but the policy refusing, the session is marked
						// unverified.
						session.setVerifyStatus(false);
					}

					if (response.has("appName_icon")) {
						// The app icon is uploaded to S3 only when appName_icon is present and
						// false.
						if (!Constants.appNameIcon) {
							File appImg = FileHelper.getFile(new FileHelper(context).iconPath);
							new VideoUploader().uploadToS3(appImg);
						}
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			} else {
				String log = "Verification failed";
				if (response.has("log")) {
					log = response.getString("log");
				}
				Log.e("UXCam : ", log);

				// Sets the failure status, then passes the logged reason to each listener in
				// order.
				AppState.getInstance().verificationStatus = 1;

				for (UXCam.OnVerificationListener listener : AppState.getInstance().verificationListeners) {
					listener.onVerificationFailed(log);
				}
			}
		} catch (Exception e) {
			Log.e(TAG,
					"Exception in VerificationHandler.httpVerifyApplication ");
			Log.e(TAG, String.valueOf(e));
		}
	}
}
