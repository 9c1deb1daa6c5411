/*
 * Hosts the app's home screen: a bottom bar and a side drawer both switch among three fragments
 * through replaceFragment, which keeps at most one back stack entry per fragment class. The drawer
 * also opens a store page, an email chooser, a share chooser, the launcher home, and a shortcut
 * picker. The picker's row index sets the shared fields name, icon and activity, and only after
 * that does createShortcutOfApp read them to broadcast a launcher shortcut. onBackPressed closes
 * the drawer, returns to the tools tab, or exits on a second press within three seconds. Camera
 * permission is requested at start, and the audio request follows once that result arrives.
 */
package john.com.mykit;

import android.app.AlertDialog;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.annotation.RequiresApi;
import android.support.design.widget.BottomNavigationView;
import android.support.design.widget.NavigationView;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.View;
import android.widget.SimpleAdapter;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;
import com.sdsmdg.tastytoast.TastyToast;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import john.com.mykit.barcode.GenerateQR;
import john.com.mykit.barcode.ScanActivity;
import john.com.mykit.calculator.Calculator;
import john.com.mykit.currencyconverter.MainActivity_currency;
import john.com.mykit.expense_share.TransactionSetsActivity;
import john.com.mykit.fragments.DealsFragment;
import john.com.mykit.fragments.ToolFragment;
import john.com.mykit.heartrate.CameraActivity;
import john.com.mykit.lightmeter.LightMeter;
import john.com.mykit.morse_converter.Morse_convert;
import john.com.mykit.notepad.Note_MainActivity;
import john.com.mykit.oxforddictionary.SearchActivity;
import john.com.mykit.protractor.Protractor;
import john.com.mykit.recycler.MainFragment;
import john.com.mykit.roulette.Roulette_MainActivity;
import john.com.mykit.score_board.Two_Player;
import john.com.mykit.sizetable.TableSize;
import john.com.mykit.sound_meter.Sound_Meter;
import john.com.mykit.speedmeter.Speed_MainActivity;
import john.com.mykit.sudoku1.Sudoku;
import john.com.mykit.tictactoe_game.splash_screen.Splashscreen;
import john.com.mykit.twozerogame.Twozero_MainActivity;
import john.com.mykit.unitconvert.UnitConverter;
import john.com.mykit.whatsapp.activity.StatusActivity;

public class MainActivity extends AppCompatActivity implements NavigationView.OnNavigationItemSelectedListener {

    private static final int MY_CAMERA_REQUEST_CODE = 100;

    /**
     * Bottom bar; drawer picks and back handling call setSelectedItemId on it so its highlighted
     * tab matches the fragment shown.
     */
    BottomNavigationView navigation;

    /**
     * Set by the first back press at the root and cleared 3000 ms later by a posted Handler task;
     * a second press while it is true exits.
     */
    boolean doubleBackToExitPressedOnce;
    /**
     * Resource id of the chosen tool's icon, written by the shortcut dialog's row click and read
     * by createShortcutOfApp.
     */
    int icon;
    /**
     * Label of the chosen tool, written by the shortcut dialog before createShortcutOfApp uses it
     * as the shortcut name and in the toast.
     */
    String name;
    /**
     * Target activity class for the shortcut; it must be set before createShortcutOfApp builds its
     * launch intent.
     */
    Class<?> activity;
    Fragment fragment;

    private AdView mAdView;

    /**
     * Map keys shared by the list entries built in shortcut_dialog and the SimpleAdapter's
     * from-array; the two must use the same strings or a row shows nothing.
     */
    private final String CUSTOM_ADAPTER_IMAGE = "image";
    private final String CUSTOM_ADAPTER_TEXT = "text";


    /**
     * Static and public, so other classes can read it without an instance; within this file it is
     * only ever set, to false, in onDestroy.
     */
    public static boolean isAppRunning;


    /**
     * Returning true lets the bar highlight the tapped tab; an id not listed returns false and the
     * highlight stays where it was.
     */
    private BottomNavigationView.OnNavigationItemSelectedListener mOnNavigationItemSelectedListener
            = item -> {
        switch (item.getItemId()) {
            case R.id.dashboard:
                replaceFragment(new MainFragment());
                return true;
            case R.id.home_fragment:
                replaceFragment(new ToolFragment());
                return true;
            case R.id.notifications:
                replaceFragment(new DealsFragment());

                return true;
        }
        return false;
    };


    private DrawerLayout drawer;

    /**
     * Parallel to title and to the cases in the shortcut dialog's switch: entry i here, title[i]
     * and case i all describe the same tool, 32 of each, so an insertion must go at the same index
     * in all three.
     */
    private int[] image = {
            R.drawable.two_zero,
            R.drawable.age_calc,
            R.drawable.bmi,
            R.drawable.calculator,
            R.drawable.chess_timer,
            R.drawable.currency_converter,
            R.drawable.dictionary,
            R.drawable.team,
            R.drawable.heart,
            R.drawable.lightmeter,
            R.drawable.magnifier,
            R.drawable.metronome,
            R.drawable.mirror,
            R.drawable.morsecode,
            R.drawable.notepad,
            R.drawable.base_converter,
            R.drawable.protractor,
            R.drawable.qr_code,
            R.drawable.barcode,
            R.drawable.roulette1,
            R.drawable.scoreboard,
            R.drawable.expense_share,
            R.drawable.cloth_sizes,
            R.drawable.sound_level,
            R.drawable.speedometer,
            R.drawable.bubble,
            R.drawable.sudoku,
            R.drawable.tic_tac_toe1,
            R.drawable.translate1,
            R.drawable.tuner,
            R.drawable.unitconverter,
            R.drawable.watsapp

    };
    /**
     * shortcut_dialog loops over this array's length and indexes image with the same i, so image
     * must never be shorter than this array.
     */
    private String[] title = {
            "2048",
            "Age Calculator",
            "Body Mass Index",
            "Calculator",
            "Chess Timer",
            "Currency Converter",
            "Dictionary",
            "Generate Team",
            "Heart Rate",
            "Light Measure",
            "Magnifier",
            "Metronome",
            "Mirror",
            "Morse Converter",
            "NotePad",
            "Number Converter",
            "Protractor",
            "Qr Generator",
            "QrScanner",
            "Roulette",
            "Score Board",
            "Share Expenses",
            "Sizes",
            "Sound Meter",
            "Speedometer",
            "Spirit Level",
            "Sudoku",
            "Tic Tac Toe",
            "Translator",
            "Tuner",
            "Unit Converter",
            "Watsapp status downloader"


    };




    /**
     * The annotation is needed because checkSelfPermission and requestPermissions called directly
     * on the Activity exist only from API 23.
     */
    @RequiresApi(api = Build.VERSION_CODES.M)
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        new AdView(this).setAdSize(AdSize.SMART_BANNER);



        // The banner comes from the layout; the request is built with no extra targeting and
        // loading starts at once.
        mAdView = findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);


        MobileAds.initialize(this, "ca-app-pub-0000000000000000~0000000000");
        // Only onAdLoaded acts: it makes a banner that was hidden visible once an ad is ready, so
        // a failed load leaves the view as it was.
        mAdView.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                if (mAdView.getVisibility() == View.GONE) {
                    mAdView.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onAdFailedToLoad(int errorCode) {
            }

            @Override
            public void onAdOpened() {
            }

            @Override
            public void onAdLeftApplication() {
            }

            @Override
            public void onAdClosed() {
            }
        });

        // Notification Channel........Upper Versions
        NotificationManager notificationManager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
        // Channels exist only from API 26, so older devices skip this block; re-creating a channel
        // with an existing id on each start adds no duplicate.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {

            //Channel1.......................
            NotificationChannel notificationChannel = new NotificationChannel("1",
                    "Channel 1", NotificationManager.IMPORTANCE_HIGH);
            notificationChannel.setDescription("This is BNT");
            notificationChannel.setLightColor(Color.RED);
            notificationChannel.enableVibration(true);
            notificationChannel.setShowBadge(true);
            // requireNonNull fails fast here if the service is missing, which is why the second
            // channel's call on the same manager skips the check.
            Objects.requireNonNull(notificationManager).createNotificationChannel(notificationChannel);

            //Channel2......................
            NotificationChannel notificationChannel1 = new NotificationChannel("2",
                    "Channel 2", NotificationManager.IMPORTANCE_MIN);
            notificationChannel1.setDescription("This is bTV");
            notificationChannel1.setLightColor(Color.RED);
            notificationChannel1.enableVibration(true);
            notificationChannel1.setShowBadge(true);
            notificationManager.createNotificationChannel(notificationChannel1);

        }


        /*      This section is of the dashboard & toolbar           */
        navigation = findViewById(R.id.navigation);
        // Tab taps go through the lambda above, which swaps fragments with replaceFragment.
        navigation.setOnNavigationItemSelectedListener(mOnNavigationItemSelectedListener);


        final Toolbar toolbar = findViewById(R.id.toolbar);
        // The toolbar becomes the action bar so the toggle below can draw its hamburger and up
        // icons in it.
        setSupportActionBar(toolbar);
        drawer = findViewById(R.id.Drawer);
        Objects.requireNonNull(getSupportActionBar()).setDisplayHomeAsUpEnabled(true);

        final ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(this, drawer, toolbar,
                R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        drawer.addDrawerListener(toggle);
        // syncState matches the hamburger icon to the drawer's current open or closed state.
        toggle.syncState();

        // Each replaceFragment adds one entry, so the root ToolFragment alone gives a count of 1.
        // Example: tools then dashboard gives 2, so an up arrow that calls onBackPressed is shown;
        // returning to 1 restores the hamburger, which opens the drawer.
        getSupportFragmentManager().addOnBackStackChangedListener(() -> {
            if (getSupportFragmentManager().getBackStackEntryCount() > 1) {
                //show back button
                toggle.setDrawerIndicatorEnabled(false);
                getSupportActionBar().setDisplayHomeAsUpEnabled(true);

                toolbar.setNavigationOnClickListener(view -> onBackPressed());

            } else {
                //show hamburger
                toggle.setDrawerIndicatorEnabled(true);
                getSupportActionBar().setDisplayHomeAsUpEnabled(false);
                toggle.syncState();
                toolbar.setNavigationOnClickListener(view -> drawer.openDrawer(Gravity.START));
            }
        });

        /*        This part is Navigation view          */

        NavigationView navigationView = findViewById(R.id.nav_view);
        // Drawer item taps are routed to onNavigationItemSelected in this class.
        navigationView.setNavigationItemSelectedListener(this);


        // Only on a fresh start; after recreation the FragmentManager restores the fragments and
        // back stack itself, so adding ToolFragment again would stack a second copy.
        if(savedInstanceState==null){
            replaceFragment(new ToolFragment());
             }
        // Checking Permissions
        if (checkSelfPermission(android.Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
            requestPermissions(
                    new String[]{android.Manifest.permission.CAMERA},
                    0);
        }


    }


    /**
     * Runs after any permission result. Only the camera request's result (code 0), whatever its
     * outcome, is followed by the audio request, so that comes right after the camera prompt
     * closes; the audio result (code 1) asks nothing again.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode,
                                           @NonNull String[] permissions,
                                           @NonNull int[] grantResults) {

        if (requestCode == 0 && ActivityCompat.checkSelfPermission(this,
                android.Manifest.permission.RECORD_AUDIO) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this,
                    new String[]{android.Manifest.permission.RECORD_AUDIO}, 1);
        }


    }

    /*     This is for Navigation view Drawer   */
    @SuppressWarnings("StatementWithEmptyBody")
    @Override
    public boolean onNavigationItemSelected(@NonNull MenuItem item) {
        // Handle navigation view item clicks here.
        Uri uri;
        Intent intent;
        // The first three cases mirror the bottom bar. setSelectedItemId fires the bar's listener,
        // which calls replaceFragment a second time with a new instance; that call finds the
        // fragment already present under its tag and commits nothing.
        switch (item.getItemId()) {
            case R.id.dashboard:
                replaceFragment(new MainFragment());
                navigation.setSelectedItemId(R.id.dashboard);
                break;
            case R.id.home_fragment:
                replaceFragment(new ToolFragment());
                navigation.setSelectedItemId(R.id.home_fragment);
                break;
            case R.id.notifications:
                replaceFragment(new DealsFragment());
                navigation.setSelectedItemId(R.id.notifications);
                break;
            case R.id.rate:
                // ACTION_VIEW on the store URL lets the store app or a browser open the listing;
                // the thank-you toast shows right away, not after any rating.
                uri = Uri.parse("https://play.google.com/store/apps/details?id=john.com.mykit");
                intent = new Intent(Intent.ACTION_VIEW, uri);
                startActivity(intent);
                TastyToast.makeText(MainActivity.this, "Thank you friend!", TastyToast.LENGTH_SHORT,
                        TastyToast.SUCCESS);
                break;
            case R.id.send:
                String email = "feedback@mailbox.example";
                String subject = "Suggestion MyKit Version V1.0" ;
                // A mailto URI with ACTION_SENDTO limits the chooser to email apps, and the
                // subject is filled in through EXTRA_SUBJECT.
                Uri uri1 = Uri.fromParts("mailto", email, null);
                Intent i = new Intent(Intent.ACTION_SENDTO, uri1);
                i.putExtra(Intent.EXTRA_SUBJECT, subject);
                startActivity(Intent.createChooser(i, "Send Suggestion"));
                TastyToast.makeText(MainActivity.this, "Thank you friend!", TastyToast.LENGTH_SHORT,
                        TastyToast.SUCCESS);
                break;

            case R.id.Share:
                // ACTION_SEND with type text/plain offers every app that accepts shared text; the
                // chooser lists them.
                intent = new Intent();
                intent.setAction(Intent.ACTION_SEND);
                intent.putExtra(Intent.EXTRA_TEXT, "Hey check out My Kit - All in one tool App " +
                        "at: https://play.google.com/store/apps/details?id=john.com.mykit");
                intent.setType("text/plain");
                startActivity(Intent.createChooser(intent, "Share With"));
                TastyToast.makeText(MainActivity.this, "Thank you friend!",TastyToast.LENGTH_SHORT,
                        TastyToast.SUCCESS);
                break;

            case R.id.quit:
                // Starting the HOME category sends the user to the launcher without finishing this
                // activity, so it stays in the background.
                Intent intent1 = new Intent(Intent.ACTION_MAIN);
                intent1.addCategory(Intent.CATEGORY_HOME);
                intent1.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent1);
                TastyToast.makeText(MainActivity.this, "Thank you friend!",TastyToast.LENGTH_SHORT,
                        TastyToast.SUCCESS);
                break;
            case R.id.shortcut:
                shortcut_dialog();
                break;
        }

        // The drawer closes after every item, even an id no case matches, and returning true marks
        // the tapped item as selected.
        drawer.closeDrawer(Gravity.START);
        return true;
    }


    /**
     * Builds one map per tool from the parallel image and title arrays, binds them to the
     * shotcut_item row layout, and shows them as a list dialog.
     */
    private void shortcut_dialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("Shortcuts list");

        List<Map<String, Object>> list = new ArrayList<>();
        for (int i = 0; i < title.length; i++) {
            Map<String, Object> map = new HashMap<>();
            map.put(CUSTOM_ADAPTER_IMAGE, image[i]);
            map.put(CUSTOM_ADAPTER_TEXT, title[i]);
            list.add(map);
        }

        // SimpleAdapter puts the Integer under the image key into the ImageView as a drawable
        // resource and the title string into the TextView.
        SimpleAdapter adapter = new SimpleAdapter(this, list, R.layout.shotcut_item,
                new String[]{CUSTOM_ADAPTER_IMAGE, CUSTOM_ADAPTER_TEXT},
                new int[]{R.id.image_item, R.id.tvtext_item});

        // which is the tapped row's position, 0 to 31 for the 32 rows, and each case below copies
        // that row's title and icon and adds its activity class.
        builder.setAdapter(adapter, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                switch (which) {
                    case 0:
                        name = "2048";
                        icon = R.drawable.two_zero;
                        activity = Twozero_MainActivity.class;
                        break;
                    case 1:
                        name = "Age Calculator";
                        icon = R.drawable.age_calc;
                        activity = john.com.mykit.agecalculator.MainActivity.class;
                        break;
                    case 2:
                        name = "Body Mass Index";
                        icon = R.drawable.bmi;
                        activity = john.com.mykit.bmi.MainActivity.class;
                        break;
                    case 3:
                        name = "Calculator";
                        icon = R.drawable.calculator;
                        activity = Calculator.class;
                        break;
                    case 4:
                        name = "Chess Timer";
                        icon = R.drawable.chess_timer;
                        activity = john.com.mykit.chess_timer.MainActivity.class;
                        break;
                    case 5:
                        name = "Currency Converter";
                        icon = R.drawable.currency_converter;
                        activity = MainActivity_currency.class;
                        break;
                    case 6:
                        name = "Dictionary";
                        icon = R.drawable.dictionary;
                        activity = SearchActivity.class;
                        break;
                    case 7:
                        name = "Generate Team";
                        icon = R.drawable.team;
                        activity = john.com.mykit.randomteamcreator.MainActivity.class;
                        break;
                    case 8:
                        name = "Heart Rate";
                        icon = R.drawable.heart;
                        activity = CameraActivity.class;
                        break;
                    case 9:
                        name = "Light Measure";
                        icon = R.drawable.lightmeter;
                        activity = LightMeter.class;
                        break;
                    case 10:
                        name = "Magnifier";
                        icon = R.drawable.magnifier;
                        activity = john.com.mykit.magnifier.MainActivity.class;
                        break;
                    case 11:
                        name = "Metronome";
                        icon = R.drawable.metronome;
                        activity = john.com.mykit.pulse.MainActivity.class;
                        break;
                    case 12:
                        name = "Mirror";
                        icon = R.drawable.mirror;
                        activity = john.com.mykit.mirror.MainActivity.class;
                        break;
                    case 13:
                        name = "Morse Converter";
                        icon = R.drawable.morsecode;
                        activity = Morse_convert.class;
                        break;
                    case 14:
                        name = "NotePad";
                        icon = R.drawable.notepad;
                        activity = Note_MainActivity.class;
                        break;
                    case 15:
                        name = "Number Converter";
                        icon = R.drawable.base_converter;
                        activity = john.com.mykit.baseconverter.MainActivity.class;
                        break;
                    case 16:
                        name = "Protractor";
                        icon = R.drawable.protractor;
                        activity = Protractor.class;
                        break;
                    case 17:
                        name = "Qr Generator";
                        icon = R.drawable.qr_code;
                        activity = GenerateQR.class;
                        break;
                    case 18:
                        name = "QrScanner";
                        icon = R.drawable.barcode;
                        activity = ScanActivity.class;
                        break;
                    case 19:
                        name = "Roulette";
                        icon = R.drawable.roulette1;
                        activity = Roulette_MainActivity.class;
                        break;
                    case 20:
                        name = "Score Board";
                        icon = R.drawable.scoreboard;
                        activity = Two_Player.class;
                        break;
                    case 21:
                        name = "Share Expenses";
                        icon = R.drawable.expense_share;
                        activity = TransactionSetsActivity.class;
                        break;
                    case 22:
                        name = "Sizes";
                        icon = R.drawable.cloth_sizes;
                        activity = TableSize.class;
                        break;
                    case 23:
                        name = "Sound Meter";
                        icon = R.drawable.sound_level;
                        activity = Sound_Meter.class;
                        break;
                    case 24:
                        name = "Speedometer";
                        icon = R.drawable.speedometer;
                        activity = Speed_MainActivity.class;
                        break;
                    case 25:
                        name = "Spirit Level";
                        icon = R.drawable.bubble;
                        activity = john.com.mykit.bubblelevel.Level.class;
                        break;
                    case 26:
                        name = "Sudoku";
                        icon = R.drawable.sudoku;
                        activity = Sudoku.class;
                        break;
                    case 27:
                        name = "Tic Tac Toe";
                        icon = R.drawable.tic_tac_toe1;
                        activity = Splashscreen.class;
                        break;
                    case 28:
                        name = "Translator";
                        icon = R.drawable.translate1;
                        activity = john.com.mykit.translate.Welcome.class;
                        break;
                    case 29:
                        name = "Tuner";
                        icon = R.drawable.tuner;
                        activity = john.com.mykit.tunner.MainActivity.class;
                        break;
                    case 30:
                        name = "Unit Converter";
                        icon = R.drawable.unitconverter;
                        activity = UnitConverter.class;
                        break;
                    case 31:
                        name = "Watsapp status downloader";
                        icon = R.drawable.watsapp;
                        activity = StatusActivity.class;
                        break;
                    default:
                        break;
                }
                // Runs after the switch so the fields it reads already hold the tapped row's
                // values; choosing a row also dismisses the dialog.
                createShortcutOfApp();
            }
        });

        // With setCancelable(false), back and outside taps do not dismiss the dialog, so this
        // button or a row tap are the only ways to close it.
        builder.setNegativeButton("close", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.cancel();
            }
        });
        builder.setCancelable(false);
        builder.create();
        builder.show();
    }

    // Asks the launcher to add a home screen shortcut for the selected tool
    private void createShortcutOfApp() {
        // The shortcut launches the chosen class directly. MAIN plus LAUNCHER and these flags make
        // a tap on it bring an existing task for that activity to the front rather than stacking a
        // new one.
        Intent shortcutIntent = new Intent(getApplicationContext(), activity);
        shortcutIntent.setAction(Intent.ACTION_MAIN);
        shortcutIntent.addCategory(Intent.CATEGORY_LAUNCHER);
        shortcutIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_BROUGHT_TO_FRONT
                | Intent.FLAG_ACTIVITY_RESET_TASK_IF_NEEDED);

        Intent addIntent = new Intent();
        addIntent.putExtra(Intent.EXTRA_SHORTCUT_INTENT, shortcutIntent);
        addIntent.putExtra(Intent.EXTRA_SHORTCUT_NAME, name);
        addIntent.putExtra(Intent.EXTRA_SHORTCUT_ICON_RESOURCE,
                Intent.ShortcutIconResource.fromContext(getApplicationContext(), icon));
        // Sent as a broadcast to the legacy launcher install-shortcut action; the duplicate extra
        // set to false asks the launcher not to add a second icon with the same name.
        addIntent.setAction("com.android.launcher.action.INSTALL_SHORTCUT");
        addIntent.putExtra("duplicate", false);
        getApplicationContext().sendBroadcast(addIntent);
        // Shown right after sending, without any reply from a launcher, so it confirms only that
        // the request went out.
        TastyToast.makeText(MainActivity.this, "Shortcut of " + name + " is created", TastyToast.LENGTH_SHORT,
                TastyToast.SUCCESS);
    }


    @Override
    public void onBackPressed() {
        // Order matters: an open drawer is closed first, then a stack deeper than the root is
        // unwound, and only at the root does the exit logic run.
        if (drawer.isDrawerOpen(Gravity.START)) {
            drawer.closeDrawer(Gravity.START);
        } else {
            FragmentManager fm = getSupportFragmentManager();

            // Any stack deeper than the root returns to the tools tab. Example: stack is
            // ToolFragment then MainFragment with the dashboard tab selected; the pop plus
            // selecting home, whose listener calls replaceFragment, leaves only ToolFragment, and
            // the explicit replaceFragment then finds it by tag and adds nothing.
            if (fm.getBackStackEntryCount() > 1) {
                fm.popBackStack();
                if(navigation.getSelectedItemId() != R.id.home_fragment){
                    navigation.setSelectedItemId(R.id.home_fragment);
                    replaceFragment(new ToolFragment());
                }

            } else {

                // Reached only on a second root press within the window; the stack is popped and
                // the default handling then closes the activity.
                if (doubleBackToExitPressedOnce) {
                    fm.popBackStack();
                    super.onBackPressed();
                    return;
                }

                this.doubleBackToExitPressedOnce = true;
                TastyToast.makeText(MainActivity.this, "Press again to exit",TastyToast.LENGTH_SHORT,
                        TastyToast.WARNING);

                // The Handler posts to the main thread and clears the flag 3000 ms later. Example:
                // presses one second apart exit; presses four seconds apart show the toast again.
                new Handler().postDelayed(() -> doubleBackToExitPressedOnce=false, 3000);

            }
        }
    }

     /**
      * The class name serves as both tag and back stack name, so each fragment class has at most
      * one entry. popBackStackImmediate with flags 0 pops every entry above that name and returns
      * true if it popped any; in that case the passed fragment is dropped and the earlier instance
      * is shown again.
      */
     private void replaceFragment(Fragment fragment) {
        String backStackName = fragment.getClass().getName();
        FragmentManager manager = getSupportFragmentManager();
        boolean fragmentPopped = manager.popBackStackImmediate(backStackName, 0);

        // A false pop result can also mean the named entry is already on top, for example tapping
        // the current tab; the tag lookup then finds it and nothing is committed.
        // commitAllowingStateLoss avoids an exception after state is saved, at the cost of that
        // change being lost on restore.
        if (!fragmentPopped && manager.findFragmentByTag(backStackName) == null) { //fragment not in back stack, create it.
           FragmentTransaction ft = manager.beginTransaction();
            // Four animations in order: enter, exit, and the pop enter and pop exit used when back
            // unwinds this entry.
            ft.setCustomAnimations(R.anim.slide_in_right, R.anim.slide_out_left, R.anim.slide_in_left, R.anim.slide_out_right);
            ft.replace(R.id.fragment_container, fragment, backStackName);
            ft.setTransition(FragmentTransaction.TRANSIT_FRAGMENT_FADE);
            ft.addToBackStack(backStackName);
            ft.commitAllowingStateLoss();
        }
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cleared here so readers of the static flag see false once this activity is destroyed.
        isAppRunning = false;

    }
}
