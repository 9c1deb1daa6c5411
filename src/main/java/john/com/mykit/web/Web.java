/*
 * Shows one web page, named by the launching intent, in a WebView, with a floating action menu for
 * navigation and a non-cancellable loading dialog that holds an ad and a numeric progress bar. The
 * two inner clients feed WebView events back into the activity's fields: the chrome client drives
 * the dialog, full-screen custom views and file uploads, and the view client keeps each navigation
 * inside the WebView and records the finished page's address in CurrentUrl. Downloads are queued
 * with DownloadManager once getFileNameAsync hands back a name. File-chooser results return
 * through onActivityResult, which answers whichever ValueCallback the chrome client stored.
 */
package john.com.mykit.web;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.net.http.SslError;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Parcelable;
import android.provider.MediaStore;
import android.support.annotation.RequiresApi;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.DownloadListener;
import android.webkit.SslErrorHandler;
import android.webkit.URLUtil;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.daimajia.numberprogressbar.NumberProgressBar;
import com.github.clans.fab.FloatingActionButton;
import com.github.clans.fab.FloatingActionMenu;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;
import com.sdsmdg.tastytoast.TastyToast;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.Date;

import john.com.mykit.MainActivity;
import john.com.mykit.R;

/**
 * Acts as its own DownloadListener and click listener, so onDownloadStart receives the WebView's
 * download requests and onClick receives taps from all six menu buttons.
 */
public class Web extends Activity implements DownloadListener, View.OnClickListener {

    /**
     * Request code for the pre-Lollipop chooser. It equals INPUT_FILE_REQUEST_CODE (both 1), so
     * onActivityResult tells the two flows apart by SDK version, not by code.
     */
    private static final int FILECHOOSER_RESULTCODE = 1;
    private static String LOG_TAG = "EXAMPLE";
    /**
     * Null until the first onPageFinished, which sets it from the WebView. After that it holds the
     * address of the last finished page, and the open-with button reads it.
     */
    public String CurrentUrl;
    /**
     * Both come from the launching intent: url is the start page and the open-with fallback, and
     * title chooses the icon and appears in the shortcut toast.
     */
    String title, url;
    Context context;
    WebView web;
    Dialog main_dialog;
    private Bitmap bmp;
    /**
     * Non-null exactly while a full-screen custom view is on screen. onShowCustomView refuses a
     * second view while it is set, and onHideCustomView does nothing while it is null.
     */
    private View mCustomView;
    /**
     * The normal layout, hidden while a custom view is shown and given back to setContentView when
     * it is hidden.
     */
    private RelativeLayout mContentView;
    private FrameLayout mCustomViewContainer;
    /**
     * Kept so onHideCustomView can tell the WebView that its custom view is gone.
     */
    private WebChromeClient.CustomViewCallback mCustomViewCallback;
    //TIMER FOR EXITING
    boolean doubleBackToExitPressedOnce;
    /**
     * Drawable resource chosen in onCreate from substrings of title. It stays 0 when nothing
     * matches.
     */
    int icon;
    FloatingActionMenu fab;
    FloatingActionButton forwardFab, refreshFab, stopFab, openWithFab, homeFab, quitFab;
    ImageView image;
    //ACCESS IMAGE FROM CAMERA
    private ValueCallback<Uri> mUploadMessage;
    /**
     * Camera output target for the pre-Lollipop chooser. onActivityResult returns it when the
     * result intent is null.
     */
    private Uri mCapturedImageURI = null;
    /**
     * Pending callback for the Lollipop-and-later chooser. At most one is held; a newer request
     * answers the old one with null before replacing it.
     */
    private ValueCallback<Uri[]> mFilePathCallback;
    /**
     * Path of the last camera temp file with a "file:" prefix, so Uri.parse yields a file URI when
     * the camera result carries no data.
     */
    private String mCameraPhotoPath;
    // Corresponds to Android L
    private final static int INPUT_FILE_REQUEST_CODE = 1;
    //PROGRESS BAR DIALOG
    private Handler handler = new Handler();
    /**
     * Written both by the timer thread's posted runnables and by onProgressChanged, so it shows
     * whichever value was set last.
     */
    NumberProgressBar bnp;
    /**
     * Advanced by the background thread and read on the UI thread when each posted runnable runs,
     * not when it was posted, so a runnable can show a later value than the one that queued it.
     */
    private int progressStatus = 0;

    @Override
    @SuppressLint("SetJavaScriptEnabled")
    @RequiresApi(api = Build.VERSION_CODES.M)
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web);
        //ASSIGNING FABs
        web = findViewById(R.id.web_view);
        // Installing both clients before loadUrl makes the first navigation already pass through
        // shouldOverrideUrlLoading and onProgressChanged.
        web.setWebViewClient(new Web.myWebClient());
        web.setWebChromeClient(new Web.ChromeClient());
        // Responses the WebView cannot render are handed to onDownloadStart on this activity.
        web.setDownloadListener(this);
        fab = findViewById(R.id.fab);
        forwardFab = findViewById(R.id.forward);
        refreshFab = findViewById(R.id.refresh);
        stopFab = findViewById(R.id.stop);
        openWithFab = findViewById(R.id.open_with);
        homeFab = findViewById(R.id.home);
        quitFab = findViewById(R.id.quit);
        forwardFab.setOnClickListener(this);
        refreshFab.setOnClickListener(this);
        stopFab.setOnClickListener(this);
        openWithFab.setOnClickListener(this);
        homeFab.setOnClickListener(this);
        quitFab.setOnClickListener(this);
        // A tap outside the open menu closes it.
        fab.setClosedOnTouchOutside(true);

        // Built-in icon animation is off because the toggle listener below swaps the icon drawable
        // itself.
        fab.setIconAnimated(false);
        fab.setOnMenuToggleListener(new FloatingActionMenu.OnMenuToggleListener() {
            @Override
            public void onMenuToggle(boolean opened) {
                //Chnage icon in fab.
                int resid = opened ? R.drawable.quit : R.drawable.menu_fab;

                Drawable d = getResources().getDrawable(resid);
                fab.getMenuIconView().setImageDrawable(d);
            }
        });
        //scrollListener
        web.setOnScrollChangeListener((v, scrollX, scrollY, oldScrollX, oldScrollY) -> fab.close(true));
        // Sets up the cookie sync singleton before any cookie use; onDownloadStart later reads the
        // WebView's cookies through CookieManager.
        CookieSyncManager.createInstance(this);
        //SET UP THE WEBVIEW
        web.resumeTimers();
        // Lets JavaScript open windows and run, and turns on DOM storage, so pages that need
        // scripts and local storage work inside the view.
        web.getSettings().setJavaScriptCanOpenWindowsAutomatically(true);
        web.getSettings().setLightTouchEnabled(true);
        web.getSettings().setPluginState(WebSettings.PluginState.ON);
        web.getSettings().setJavaScriptEnabled(true);
        web.getSettings().setDomStorageEnabled(true);
        //RENDER PRIORITY HIGH
        //DISPLAY CONFIG
        web.getSettings().setRenderPriority(WebSettings.RenderPriority.HIGH);
        // Pinch zoom stays on while the on-screen zoom buttons are hidden.
        web.getSettings().setBuiltInZoomControls(true);
        web.getSettings().setDisplayZoomControls(false);
        web.getSettings().setAppCacheEnabled(true);
        web.getSettings().setDomStorageEnabled(true);
        // Wide viewport makes the page lay out at its own declared width instead of the view's
        // width.
        web.getSettings().setUseWideViewPort(true);
        web.getSettings().setSavePassword(true);
        web.getSettings().setSaveFormData(true);
        web.getSettings().setAllowFileAccess(true);

        // The intent must carry both extras: the icon checks below call title.contains with no
        // null check.
        url = getIntent().getStringExtra("url");
        title = getIntent().getStringExtra("title");

        // Loading starts here, but the progress callbacks arrive on the UI thread after onCreate
        // returns, by which time main_dialog and bnp, which onProgressChanged uses, exist.
        web.loadUrl(url);

        //LOADING DIALOG
        LayoutInflater inflater = LayoutInflater.from(this);
        // Inflated with no parent because the dialog becomes its owner through setContentView.
        View dialogView = inflater.inflate(R.layout.progress_dialog, null);
        main_dialog = new Dialog(this, R.style.CustomAlertDialog);
        main_dialog.setContentView(dialogView);
        // Copies the dialog window's current attributes, then sizes it from the display: 90% of
        // the width and 27% of the height, for example 972 by 518 pixels on a 1080 by 1920 screen.
        WindowManager.LayoutParams wmlp = new WindowManager.LayoutParams();
        wmlp.copyFrom(main_dialog.getWindow().getAttributes());
        wmlp.width = (int) (getResources().getDisplayMetrics().widthPixels * 0.9);
        wmlp.height = (int) (getResources().getDisplayMetrics().heightPixels * 0.27);
        main_dialog.getWindow().setAttributes(wmlp);
        // Neither back nor an outside tap closes it. Only code dismisses it: onProgressChanged at
        // 100, onStop and onBackPressed.
        main_dialog.setCancelable(false);
        main_dialog.setCanceledOnTouchOutside(false);
        //AdView
        final AdView mainAd = dialogView.findViewById(R.id.adView);
        final AdRequest adRequest = new AdRequest.Builder().build();
        mainAd.loadAd(adRequest);
        MobileAds.initialize(this, "ca-app-pub-XXXXXXXXXXXXXXXX~XXXXXXXXXX");
        //pROGRESS BAR
        bnp = dialogView.findViewById(R.id.number_progress_bar);
        // Matches the WebView's progress scale of 0 to 100, so onProgressChanged can pass values
        // straight through.
        bnp.setMax(100);
        main_dialog.show();
        // Runs a timed fill of the bar independent of real loading. Each pass adds 1 and posts the
        // value to the UI thread through handler, and the loop ends after the step that takes
        // progressStatus to 101, about 101 times 200 ms, roughly 20 seconds.
        new Thread(new Runnable() {
            @Override
            public void run() {
                while (progressStatus <= 100) {
                    progressStatus += 1;
                    handler.post(new Runnable() {
                        @Override
                        public void run() {
                            bnp.setProgress(progressStatus);
                        }
                    });
                    try {
                        // Sets the pace of the timed fill. An interrupt only prints the trace and
                        // the loop continues.
                        Thread.sleep(200);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
            }
        }).start();
        //ICON SET IN RESPECT TO WEBSITE
        if (title.contains("Amazon"))
            icon = R.drawable.amazon;
        // All checks run in order with no else, so when a title contains several patterns the last
        // matching check sets icon. Matching is case-sensitive and by substring.
        if (title.contains("Flipkart"))
            icon = R.drawable.flipkart;
        if (title.contains("Snapdeal"))
            icon = R.drawable.snapdeal;
        if (title.contains("Jabong"))
            icon = R.drawable.jabong;
        if (title.contains("Myntra"))
            icon = R.drawable.myntra;
        if (title.contains("Koovs"))
            icon = R.drawable.koovs;
        if (title.contains("Yepme"))
            icon = R.drawable.yepme;
        if (title.contains("Ajio"))
            icon = R.drawable.ajio;
        if (title.contains("Fashion & you"))
            icon = R.drawable.fashionyou;
        if (title.contains("ShoppersStop"))
            icon = R.drawable.shopperstop;
        if (title.contains("Voonik"))
            icon = R.drawable.voonik;
        if (title.contains("Adidas"))
            icon = R.drawable.adidas;
        if (title.contains("Limeroad"))
            icon = R.drawable.limeroad;
        if (title.contains("Bewakoof"))
            icon = R.drawable.bewakoof;
        if (title.contains("Mr.Voonik"))
            icon = R.drawable.mrv;
        if (title.contains("MyVishal"))
            icon = R.drawable.myv;
        if (title.contains("Beardo"))
            icon = R.drawable.beardo;
        if (title.contains("Provogue"))
            icon = R.drawable.provogue;
        if (title.contains("W for Women"))
            icon = R.drawable.wfor;
        if (title.contains("CraftsVilla"))
            icon = R.drawable.craftsvilla;
        if (title.contains("Clovia"))
            icon = R.drawable.clovi;
        if (title.contains("Shyaway"))
            icon = R.drawable.shyaway;
        if (title.contains("Faballey"))
            icon = R.drawable.faballey;
        if (title.contains("Farida Gupta"))
            icon = R.drawable.fg;
        if (title.contains("Biba"))
            icon = R.drawable.biba;
        if (title.contains("StalkBuyLove"))
            icon = R.drawable.stalkbuy;
        if (title.contains("Go Colors"))
            icon = R.drawable.go_colors;
        if (title.contains("Nykaa"))
            icon = R.drawable.nykaa;
        if (title.contains("FabKids"))
            icon = R.drawable.fabkids;
        if (title.contains("FirstCry"))
            icon = R.drawable.firstcry;
        if (title.contains("Hopscotch"))
            icon = R.drawable.hopscotch;
        if (title.contains("Flintobox"))
            icon = R.drawable.flintobox;
        if (title.contains("PinkBlue"))
            icon = R.drawable.pinkblue;
        if (title.contains("BabyCouture"))
            icon = R.drawable.babycouture;
        if (title.contains("Coolwinks"))
            icon = R.drawable.coolwinks;
        if (title.contains("Titan Eye+"))
            icon = R.drawable.titan_eye;
        if (title.contains("Lenskart"))
            icon = R.drawable.lenskart;
        if (title.contains("Bluestone"))
            icon = R.drawable.bluestone;
        if (title.contains("Voylla"))
            icon = R.drawable.voylla;
        if (title.contains("Caratlane"))
            icon = R.drawable.cartlane;
        if (title.contains("Crono24"))
            icon = R.drawable.crono24;
        if (title.contains("Melorra"))
            icon = R.drawable.melorra;
        if (title.contains("Bata"))
            icon = R.drawable.bata;
        if (title.contains("Swiggy"))
            icon = R.drawable.swiggy;
        if (title.contains("KFC Delivery"))
            icon = R.drawable.kfc_delivery;
        if (title.contains("Zomato"))
            icon = R.drawable.zomato;
        if (title.contains("Faasos"))
            icon = R.drawable.fasoos;
        if (title.contains("McDonalds"))
            icon = R.drawable.mcdonalds;
        if (title.contains("Dominos"))
            icon = R.drawable.dominos;
        if (title.contains("PizzaHut"))
            icon = R.drawable.pizzahut;
        if (title.contains("TravelKhana"))
            icon = R.drawable.travelkhana;
        if (title.contains("Bigbasket"))
            icon = R.drawable.bigbasket;
        if (title.contains("MTR Foods"))
            icon = R.drawable.mtr;
        // This short pattern also matches any title that merely contains the word, unless a later
        // check overrides it.
        if (title.contains("More"))
            icon = R.drawable.more;
        if (title.contains("Grofers"))
            icon = R.drawable.grofers;
        if (title.contains("Nature's Basket"))
            icon = R.drawable.godrej;
        if (title.contains("Patanjali"))
            icon = R.drawable.patanjali;
        if (title.contains("Reliance Fresh"))
            icon = R.drawable.reliance;
        if (title.contains("urDOORSTEP"))
            icon = R.drawable.urdoorstep;
        if (title.contains("Pepperfry"))
            icon = R.drawable.pepperfry;
        if (title.contains("HomeTown"))
            icon = R.drawable.hometown;
        if (title.contains("Urban Ladder"))
            icon = R.drawable.urbanladder;
        if (title.contains("Furlenco"))
            icon = R.drawable.furlenco;
        if (title.contains("Homeshop18"))
            icon = R.drawable.homeshop;
        if (title.contains("India Circus"))
            icon = R.drawable.indiacircus;
        if (title.contains("Visit Doctor"))
            icon = R.drawable.visitdr;
        if (title.contains("NamasteDoc"))
            icon = R.drawable.namastedoc;
        if (title.contains("Medicosa"))
            icon = R.drawable.medicosa;
        if (title.contains("Doctors Circle"))
            icon = R.drawable.doctorscircle;
        if (title.contains("India OPD"))
            icon = R.drawable.indiaopd;
        if (title.contains("Ask Apollo"))
            icon = R.drawable.askpollo;
        if (title.contains("1mg"))
            icon = R.drawable.one_mg;
        if (title.contains("PharmEasy"))
            icon = R.drawable.pharmeasy;
        if (title.contains("HealthKart"))
            icon = R.drawable.hk;
        if (title.contains("Netmeds"))
            icon = R.drawable.netmeds;
        if (title.contains("MedPlus"))
            icon = R.drawable.medplus;
        if (title.contains("Practo"))
            icon = R.drawable.practo;
        // A title that matched the longer pattern fourteen lines up also contains this one, and as
        // the later check this one sets the final icon.
        if (title.contains("Apollo"))
            icon = R.drawable.apollo;
        if (title.contains("Healthians"))
            icon = R.drawable.healthians;
        if (title.contains("Medlife"))
            icon = R.drawable.medlife;
        if (title.contains("VLCC"))
            icon = R.drawable.vlcc;
        if (title.contains("Himalaya"))
            icon = R.drawable.himalaya;
        if (title.contains("Naukri"))
            icon = R.drawable.naukari;
        if (title.contains("Indeed"))
            icon = R.drawable.indeed;
        if (title.contains("Monster"))
            icon = R.drawable.monster;
        if (title.contains("Fresherslive"))
            icon = R.drawable.fresherslive;
        if (title.contains("Online Home Income"))
            icon = R.drawable.onlinehomeincome;
        if (title.contains("TimesJobs"))
            icon = R.drawable.timesjobs;
        if (title.contains("Glassdoor"))
            icon = R.drawable.glassdoor;
        if (title.contains("Carrier Builder"))
            icon = R.drawable.careerbuilder;
        if (title.contains("Simplyhired"))
            icon = R.drawable.simplyhired;
        if (title.contains("Quikr Jobs"))
            icon = R.drawable.quikrjobs;
        if (title.contains("Shopclues"))
            icon = R.drawable.shopclues;
        if (title.contains("Paytm"))
            icon = R.drawable.paytm;
        // Comes after the shorter pattern it contains, so a title with the longer form ends with
        // this more specific icon.
        if (title.contains("Paytm Mall"))
            icon = R.drawable.mall;
        if (title.contains("TataCLIQ"))
            icon = R.drawable.tatacliq;
        if (title.contains("HomeShop18"))
            icon = R.drawable.homeshop;
        if (title.contains("Rediff"))
            icon = R.drawable.rediff;
        if (title.contains("2gud"))
            icon = R.drawable.two_gud;
        if (title.contains("Croma Retail"))
            icon = R.drawable.croma;
        if (title.contains("GearBest"))
            icon = R.drawable.gearbest;
        if (title.contains("Dell"))
            icon = R.drawable.dell;
        if (title.contains("HP India"))
            icon = R.drawable.hp;
        if (title.contains("Lenovo"))
            icon = R.drawable.lenovo;
        if (title.contains("Xiaomi"))
            icon = R.drawable.mi;
        if (title.contains("LG"))
            icon = R.drawable.lg;
        if (title.contains("Samsung"))
            icon = R.drawable.samsung;
        if (title.contains("Facebook"))
            icon = R.drawable.fb;
        if (title.contains("Twitter"))
            icon = R.drawable.twitter;
        if (title.contains("Linkedin"))
            icon = R.drawable.linkedin;
        if (title.contains("Instagram"))
            icon = R.drawable.insta;
        if (title.contains("Google+"))
            icon = R.drawable.gplus;
        if (title.contains("Messenger"))
            icon = R.drawable.messenger;
        if (title.contains("Pinterest"))
            icon = R.drawable.pinterest;
        if (title.contains("Photobucket"))
            icon = R.drawable.photobucket;
        if (title.contains("Quora"))
            icon = R.drawable.quora;
        if (title.contains("Wikipedia"))
            icon = R.drawable.wikip;
        if (title.contains("Amazon Pime"))
            icon = R.drawable.amazon_prime;
        if (title.contains("SoundCloud"))
            icon = R.drawable.sound_cloud;
        if (title.contains("Hungma"))
            icon = R.drawable.hungama;
        if (title.contains("Raaga"))
            icon = R.drawable.raaga;
        if (title.contains("Saavn"))
            icon = R.drawable.jiosaavn;
        if (title.contains("YouTube"))
            icon = R.drawable.youtube;
        if (title.contains("Netflix"))
            icon = R.drawable.netflix;
        if (title.contains("Radio Garden"))
            icon = R.drawable.radio_garden;
        if (title.contains("Yahoo Mail"))
            icon = R.drawable.yahoo;
        if (title.contains("Gmail"))
            icon = R.drawable.gmail;
        if (title.contains("Outlook"))
            icon = R.drawable.outlook;
        if (title.contains("Yandex"))
            icon = R.drawable.yandexx;
        if (title.contains("FastMail"))
            icon = R.drawable.fastmail;
        if (title.contains("Hushmail"))
            icon = R.drawable.hushmail;
        if (title.contains("GMX Mail"))
            icon = R.drawable.gmxmail;
        if (title.contains("Mail.Ru"))
            icon = R.drawable.mailru;
        if (title.contains("Mail.com"))
            icon = R.drawable.mailcom;
        if (title.contains("Abhi Bus"))
            icon = R.drawable.abhibus;
        if (title.contains("Red Bus"))
            icon = R.drawable.redbus;
        if (title.contains("Agoda"))
            icon = R.drawable.agoda;
        if (title.contains("Clear Trip"))
            icon = R.drawable.cleartrip;
        if (title.contains("EaseMy Trip"))
            icon = R.drawable.easemytrip;
        if (title.contains("Ixigo"))
            icon = R.drawable.ixigo;
        if (title.contains("IRCTC"))
            icon = R.drawable.irctc;
        if (title.contains("Expedia"))
            icon = R.drawable.expedia;
        if (title.contains("Yatra"))
            icon = R.drawable.yatra;
        if (title.contains("TravelGuru"))
            icon = R.drawable.travelguru;
        if (title.contains("goibibo"))
            icon = R.drawable.goibibo;
        if (title.contains("Make My Trip_Flights"))
            icon = R.drawable.makemytrip;
        if (title.contains("OYO Rooms"))
            icon = R.drawable.oyo;
        if (title.contains("Make My Trip_Hotels"))
            icon = R.drawable.makemytrip;
        if (title.contains("Fabhotels"))
            icon = R.drawable.fabhotels;
        if (title.contains("Trivago"))
            icon = R.drawable.trivago;
        if (title.contains("Hotels.com"))
            icon = R.drawable.hotels;
        // Each deals title also contains its store's plain name, matched earlier, and these later
        // checks set the same icon again.
        if (title.contains("Amzon Deals of the day"))
            icon = R.drawable.amazon;
        if (title.contains("Flipkart Deals of the day"))
            icon = R.drawable.flipkart;
        if (title.contains("Snapdeal Deals of the day"))
            icon = R.drawable.snapdeal;
        if (title.contains("Shopclues Deals of the day"))
            icon = R.drawable.shopclues;
        if (title.contains("Jabong Deals of the day"))
            icon = R.drawable.jabong;
        if (title.contains("Ajio Deals of the day"))
            icon = R.drawable.ajio;
        if (title.contains("Myntra Deals of the day"))
            icon = R.drawable.myntra;
    }

    @Override
    public void onClick(View v) {
        // Dispatches on the tapped button's id; each branch closes the menu with animation after
        // acting.
        switch (v.getId()) {

            case R.id.refresh:
                // Reloads the current page; the progress callbacks then show the loading dialog
                // again until it reaches 100.
                web.reload();
                TastyToast.makeText(this, "Refreshing...!", TastyToast.LENGTH_SHORT, TastyToast.WARNING);
                fab.close(true);
                break;

            case R.id.home:

                Intent home = new Intent(this, MainActivity.class);
                // NEW_TASK together with CLEAR_TASK clears the whole task, so MainActivity starts
                // as its only activity and this page is closed.
                home.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                startActivity(home);
                TastyToast.makeText(this, "Thank you friend!", TastyToast.LENGTH_SHORT, TastyToast.SUCCESS);
                fab.close(true);
                break;

            case R.id.forward:
                goForward();
                fab.close(true);
                break;

            case R.id.quit:

                // Brings the home screen to the front. This activity stays in its task rather than
                // finishing.
                Intent intent = new Intent(Intent.ACTION_MAIN);
                intent.addCategory(Intent.CATEGORY_HOME);
                intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
                TastyToast.makeText(this, "Thank you friend!", TastyToast.LENGTH_SHORT, TastyToast.SUCCESS);
                fab.close(true);
                break;

            case R.id.open_with:
                // CurrentUrl is only set once a page has finished loading. It then holds the
                // WebView's current address; before that the starting url is opened.
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(CurrentUrl != null ? CurrentUrl : url)));
                // Reloads this page after handing its address to another app.
                web.reload();
                fab.close(true);
                break;

            case R.id.stop:
                // Stops the current load; the dialog stays up until a later progress callback
                // reaches 100 or another dismiss runs.
                web.stopLoading();
                fab.close(true);
                break;
            default:
                break;
        }
    }

    private void createShortcut() {
        // The shortcut reopens this activity with ACTION_MAIN but with no url or title extras.
        Intent shortcutIntent = new Intent(getApplicationContext(), Web.class);
        shortcutIntent.setAction(Intent.ACTION_MAIN);
        Intent intent = new Intent();
        intent.putExtra(Intent.EXTRA_SHORTCUT_INTENT, shortcutIntent);
        intent.putExtra(Intent.EXTRA_SHORTCUT_NAME, "HelloWorldShortcut");
        intent.putExtra(Intent.EXTRA_SHORTCUT_ICON_RESOURCE,
                Intent.ShortcutIconResource.fromContext(getApplicationContext(), R.drawable.ic_launcher));
        // Sent as the legacy launcher broadcast; the "duplicate" extra set to false asks the
        // launcher not to add a second copy of the same shortcut.
        intent.setAction("com.android.launcher.action.INSTALL_SHORTCUT");
        intent.putExtra("duplicate", false);
        getApplicationContext().sendBroadcast(intent);
        TastyToast.makeText(this, "Shortcut of " + title + " created", TastyToast.LENGTH_SHORT, TastyToast.WARNING);
    }

    @Override
    public void onDownloadStart(String spec, String useragent, String contentDisposition, String mimeType, long contentLength) {

        // On Marshmallow and later, without storage permission this call only asks for it and
        // queues nothing; the download runs on a later call once access is granted.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M &&
                getApplicationContext().checkSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                        != PackageManager.PERMISSION_GRANTED) {
            requestPermissions(new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                    1);
        } else {
            // Encodes spaces only, for example "a b.pdf" becomes "a%20b.pdf". The name lookup, the
            // cookie lookup and the request all use this form.
            String checkedUrl = spec.replace(" ", "%20");

            // The name lookup runs off the UI thread; the download is queued when it completes.
            // A failed lookup gives null and the fallback below applies.
            new getFileNameAsync() {
                @Override
                protected void onPostExecute(String guessedFileName) {
                    // A null or empty name falls back to URLUtil.guessFileName, which builds one
                    // from the URL, the Content-Disposition header and the MIME type.
                    if (guessedFileName == null || (guessedFileName.hashCode() == "".hashCode())) {
                        guessedFileName = URLUtil.guessFileName(checkedUrl, contentDisposition, mimeType);
                    }
                    DownloadManager.Request request = new DownloadManager.Request(Uri.parse(checkedUrl));
                    request.setMimeType(mimeType);
                    // Forwards the WebView's cookies and user agent so the download manager's
                    // request carries the same session as the page.
                    String cookies = CookieManager.getInstance().getCookie(checkedUrl);
                    request.addRequestHeader("Cookie", cookies);
                    request.addRequestHeader("User-Agent", useragent);
                    request.setDescription("Downloading File");
                    request.setTitle(guessedFileName);
                    request.allowScanningByMediaScanner();
                    // Saves into the public Downloads directory under the chosen name, and the
                    // system notification stays after completion.
                    request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);
                    request.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, guessedFileName);
                    DownloadManager dm = (DownloadManager) getSystemService(DOWNLOAD_SERVICE);
                    // The request is queued only when the service exists; the toast shows either
                    // way.
                    if (dm != null) {
                        dm.enqueue(request);
                    }
                    Toast.makeText(getApplicationContext(), "Downloading File", Toast.LENGTH_SHORT).show();
                }
            }.execute(checkedUrl);
        }
    }

    //ACTIVITY LIFECYCLE
    @Override
    protected void onStart() {
        // Resumes the shared timers before the superclass call, in case another WebView's pause
        // left them stopped.
        web.resumeTimers();
        super.onStart();
    }

    @Override
    protected void onPause() {
        // pauseTimers affects all WebViews in the process, not just this one. onResume resumes
        // them.
        web.pauseTimers();
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        web.resumeTimers();
    }

    @Override
    protected void onStop() {
        // Stops the load and closes the dialog while hidden. A later onProgressChanged below 100
        // can show it again.
        web.stopLoading();
        main_dialog.dismiss();
        super.onStop();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Writes the WebView's back and forward list into the bundle; onRestoreInstanceState reads
        // it back into the same view.
        web.saveState(outState);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        web.restoreState(savedInstanceState);
    }

    //TO UPLOAD THE PHOTO CLICKED
    private File createImageFile() throws IOException {

        // Prefix has the form JPEG_yyyyMMdd_HHmmss_, and createTempFile inserts a unique number
        // before ".jpg", so two photos in the same second still get different files. An
        // IOException from an unwritable directory reaches the caller.
        String timeStamp = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
        String imageFileName = "JPEG_" + timeStamp + "_";
        File storageDir =
                Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
        return File.createTempFile(
                imageFileName,  /* prefix */
                ".jpg",         /* suffix */
                storageDir      /* directory */
        );
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {

        // Lollipop and later answer mFilePathCallback; KitKat and earlier answer mUploadMessage.
        // Any other request code, or no pending callback, goes to the superclass.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {

            if (requestCode != INPUT_FILE_REQUEST_CODE || mFilePathCallback == null) {
                super.onActivityResult(requestCode, resultCode, intent);
                return;
            }
            Uri[] results = null;
            // Check that the response is a good one
            if (resultCode == Activity.RESULT_OK) {
                // An OK result with no intent means the camera wrote to the EXTRA_OUTPUT file, so
                // the stored camera path is returned.
                if (intent == null) {
                    // If there is not data, then we may have taken a photo
                    if (mCameraPhotoPath != null) {
                        results = new Uri[]{Uri.parse(mCameraPhotoPath)};
                    }
                } else {
                    String dataString = intent.getDataString();
                    if (dataString != null) {
                        results = new Uri[]{Uri.parse(dataString)};
                    }
                }
            }
            // A cancelled or empty result sends null, which still ends the WebView's pending
            // request.
            mFilePathCallback.onReceiveValue(results);
            // Cleared so the next onShowFileChooser does not answer a callback that is already
            // done.
            mFilePathCallback = null;
        } else if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.KITKAT) {
            if (requestCode != FILECHOOSER_RESULTCODE || mUploadMessage == null) {
                super.onActivityResult(requestCode, resultCode, intent);
                return;
            }
            if (requestCode == FILECHOOSER_RESULTCODE) {
                if (null == this.mUploadMessage) {
                    return;
                }
                Uri result = null;
                try {
                    if (resultCode == RESULT_OK) {
                        // retrieve from the private variable if the intent is null
                        result = intent == null ? mCapturedImageURI : intent.getData();
                    }
                } catch (Exception e) {
                    // A failure shows the exception text and then sends null.
                    Toast.makeText(getApplicationContext(), "activity :" + e,
                            Toast.LENGTH_SHORT).show();
                }
                mUploadMessage.onReceiveValue(result);
                // Cleared so a later chooser request starts fresh.
                mUploadMessage = null;
            }
        }
    }

    private void goForward() {

        // Only moves when forward history exists; otherwise only a warning toast appears.
        if (web.canGoForward()) {
            TastyToast.makeText(this, "Going forward", TastyToast.LENGTH_SHORT, TastyToast.SUCCESS);
            web.goForward();
        } else
            TastyToast.makeText(this, "Can't Go Further!", TastyToast.LENGTH_SHORT, TastyToast.WARNING);
    }

    //BACK PRESSED
    @Override
    public void onBackPressed() {

        // The dialog is closed first on every press, even when back only moves through history.
        main_dialog.dismiss();
        if (web.canGoBack()) {
            TastyToast.makeText(this, "Going Back!", TastyToast.LENGTH_SHORT, TastyToast.SUCCESS);
            web.goBack();
            fab.close(true);
        } else {
            // At the start of history the first press arms the flag and warns, and a second press
            // within 3000 ms runs the default back action. For example, presses at 0 s and 2 s
            // exit, but a press at 4 s finds the flag reset and only warns again.
            if (doubleBackToExitPressedOnce) {
                super.onBackPressed();
                return;
            }
            this.doubleBackToExitPressedOnce = true;
            TastyToast.makeText(this, "Press again to exit", TastyToast.LENGTH_SHORT, TastyToast.WARNING);
            new Handler().postDelayed(() -> doubleBackToExitPressedOnce = false, 3000);
        }
    }

    @SuppressLint("StaticFieldLeak")
    private class DownloadImageTask extends AsyncTask<String, Void, Bitmap> {
        Bitmap bmImage;

        public DownloadImageTask(Bitmap bmImage) {
            this.bmImage = bmImage;
        }

        @Override
        protected Bitmap doInBackground(String... urls) {
            String urldisplay = urls[0];
            Bitmap bitmap = null;
            try {
                InputStream in = new URL(urldisplay).openStream();
                bitmap = BitmapFactory.decodeStream(in);
            } catch (Exception e) {
                Log.e("Error", e.getMessage());
                e.printStackTrace();
            }
            return bitmap;
        }

        @Override
        protected void onPostExecute(Bitmap result) {
        }
    }

    //webview client stuff
    public class ChromeClient extends WebChromeClient {
        /**
         * Shared match-parent parameters for both the full-screen container and the custom view
         * placed in it.
         */
        FrameLayout.LayoutParams LayoutParameters = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

        @Override
        public void onProgressChanged(WebView view, int newProgress) {

            // The progress dialog disappears when we reach 100%
            bnp.setProgress(newProgress);
            // Any value below 100 shows the dialog again, so each new page load or reload brings
            // it back, and 100 closes it. The same call also overwrites whatever value the timer
            // thread last set.
            if (newProgress == 100) {
                main_dialog.dismiss();
            } else
                main_dialog.show();
            super.onProgressChanged(view, newProgress);
        }

        @Override
        public void onShowCustomView(View view, CustomViewCallback callback) {
            // if a view already exists then immediately terminate the new one
            if (mCustomView != null) {
                callback.onCustomViewHidden();
                return;
            }

            // Looked up on each show; this is the view that onHideCustomView gives back to
            // setContentView.
            mContentView = findViewById(R.id.webactivity);
            mContentView.setVisibility(View.GONE);

            mCustomViewContainer = new FrameLayout(Web.this);
            mCustomViewContainer.setLayoutParams(LayoutParameters);
            mCustomViewContainer.setBackgroundResource(android.R.color.black);
            view.setLayoutParams(LayoutParameters);
            mCustomViewContainer.addView(view);
            mCustomView = view;
            mCustomViewCallback = callback;
            mCustomViewContainer.setVisibility(View.VISIBLE);
            // Replaces the whole content view with a black container, then forces landscape, full
            // screen and a screen that stays on until the view is hidden.
            setContentView(mCustomViewContainer);
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        }

        @Override
        public void onHideCustomView() {
            if (mCustomView == null) {
                return;
            }

            // Undoes onShowCustomView: detaches the view, tells the WebView it is hidden, and
            // brings back the normal layout.
            mCustomView.setVisibility(View.GONE);
            mCustomViewContainer.removeView(mCustomView);
            mCustomView = null;
            mCustomViewContainer.setVisibility(View.GONE);
            mCustomViewCallback.onCustomViewHidden();
            mContentView.setVisibility(View.VISIBLE);
            setContentView(mContentView);
            // Always restores portrait, whatever orientation was in use before the custom view
            // appeared.
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        }

        @Override
        public boolean onShowFileChooser(
                WebView webView, ValueCallback<Uri[]> filePathCallback,
                WebChromeClient.FileChooserParams fileChooserParams) {
            // Any still-pending callback is answered with null before the new one is stored, so
            // the older request ends.
            if (mFilePathCallback != null) {
                mFilePathCallback.onReceiveValue(null);
            }
            mFilePathCallback = filePathCallback;

            Intent takePictureIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
            // A camera choice is offered only when some app handles image capture and a temp file
            // could be made for it.
            if (takePictureIntent.resolveActivity(getPackageManager()) != null) {
                // Create the File where the photo should go
                File photoFile = null;
                try {
                    photoFile = createImageFile();
                    takePictureIntent.putExtra("PhotoPath", mCameraPhotoPath);
                } catch (IOException ex) {
                    // Error occurred while creating the File
                }

                // Continue only if the File was successfully created
                if (photoFile != null) {
                    // Records where the camera will write, with a "file:" prefix for Uri.parse in
                    // onActivityResult.
                    mCameraPhotoPath = "file:" + photoFile.getAbsolutePath();
                    takePictureIntent.putExtra(MediaStore.EXTRA_OUTPUT,
                            Uri.fromFile(photoFile));
                } else {
                    // With no file for the camera to write into, only the gallery picker is
                    // offered.
                    takePictureIntent = null;
                }
            }

            Intent contentSelectionIntent = new Intent(Intent.ACTION_GET_CONTENT);
            contentSelectionIntent.addCategory(Intent.CATEGORY_OPENABLE);
            contentSelectionIntent.setType("image/*");

            Intent[] intentArray;
            if (takePictureIntent != null) {
                intentArray = new Intent[]{takePictureIntent};
            } else {
                // An empty array when no camera intent is available, so the chooser lists the
                // gallery picker alone.
                intentArray = new Intent[0];
            }

            Intent chooserIntent = new Intent(Intent.ACTION_CHOOSER);
            chooserIntent.putExtra(Intent.EXTRA_INTENT, contentSelectionIntent);
            chooserIntent.putExtra(Intent.EXTRA_TITLE, "Image Chooser");
            chooserIntent.putExtra(Intent.EXTRA_INITIAL_INTENTS, intentArray);

            // The answer arrives in onActivityResult's Lollipop branch under
            // INPUT_FILE_REQUEST_CODE.
            startActivityForResult(chooserIntent, INPUT_FILE_REQUEST_CODE);

            // Returning true tells the WebView that this client will answer filePathCallback.
            return true;
        }

        /**
         * Chooser entry point for WebViews before Lollipop, looked up by name rather than
         * overridden. It always asks for images, whatever acceptType says.
         */
        public void openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType) {
            mUploadMessage = uploadMsg;
            File imageStorageDir = new File(
                    Environment.getExternalStoragePublicDirectory(
                            Environment.DIRECTORY_PICTURES)
                    , "AndroidExampleFolder");
            // Creates the folder if needed; the camera target below is IMG_ followed by the
            // current time in milliseconds and ".jpg".
            if (!imageStorageDir.exists()) {
                imageStorageDir.mkdirs();
            }
            // Create camera captured image file path and name
            File file = new File(
                    imageStorageDir + File.separator + "IMG_"
                            + String.valueOf(System.currentTimeMillis())
                            + ".jpg");
            mCapturedImageURI = Uri.fromFile(file);
            // Camera capture image intent
            final Intent captureIntent = new Intent(
                    MediaStore.ACTION_IMAGE_CAPTURE);
            captureIntent.putExtra(MediaStore.EXTRA_OUTPUT, mCapturedImageURI);
            // The gallery picker is the chooser's main intent, and the camera capture is added as
            // an extra choice.
            Intent i = new Intent(Intent.ACTION_GET_CONTENT);
            i.addCategory(Intent.CATEGORY_OPENABLE);
            i.setType("image/*");
            // Create file chooser intent
            Intent chooserIntent = Intent.createChooser(i, "Image Chooser");
            // Set camera intent to file chooser
            chooserIntent.putExtra(Intent.EXTRA_INITIAL_INTENTS
                    , new Parcelable[]{captureIntent});
            // On select image call onActivityResult method of activity
            startActivityForResult(chooserIntent, FILECHOOSER_RESULTCODE);
        }

        public void openFileChooser(ValueCallback<Uri> uploadMsg) {
            // The one-argument form passes an empty accept type, which the two-argument form
            // ignores.
            openFileChooser(uploadMsg, "");
        }

        public void openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType, String capture) {
            // The capture hint is dropped and the call goes to the two-argument form.
            openFileChooser(uploadMsg, acceptType);
        }

    }

    //webview client stuff
    public class myWebClient extends WebViewClient {
        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            // Only the superclass behaviour runs here.
            super.onPageStarted(view, url, favicon);
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Each navigation is loaded in this same WebView and reported as handled, so links
            // never open in another app.
            view.loadUrl(url);
            return true;
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            // Reads the address from the activity's WebView, which the open-with button then hands
            // to other apps.
            CurrentUrl = web.getUrl();
            super.onPageFinished(view, url);
        }

        @Override
        public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
            // Cancelling stops the load of any page whose certificate fails, so such pages never
            // display.
            if (handler != null)
                handler.cancel();
            else
                super.onReceivedSslError(view, null, error);
        }
    }
}
