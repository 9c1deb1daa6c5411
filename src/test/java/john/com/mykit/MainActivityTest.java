/*
 * These tests build MainActivity under Robolectric with the network on, idle the main looper and
 * drop intents started during startup. They cover the Tools sections, card launches, moving
 * between screens through the bottom bar, drawer and back button, the drawer's actions, the order
 * of permission requests and the shortcut dialog. Started intents, toasts, dialogs, broadcasts and
 * permission requests are read back from Robolectric shadows, while drawer items are chosen by
 * calling onNavigationItemSelected directly. The static helpers texts and cardNamed are also used
 * by LinkScreensTest.
 */
package john.com.mykit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.support.design.widget.NavigationView;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import john.com.mykit.bubblelevel.Level;
import john.com.mykit.compass.Compass;
import john.com.mykit.unitconvert.UnitConverter;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    private ActivityController<MainActivity> controller;
    private MainActivity activity;

    @Before
    public void start() {
        Network.connected(true);
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        activity = controller.get();
        idle();
        // onCreate asks for the camera permission; that request is not under test here.
        shadowOf(activity).clearNextStartedActivities();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private String title() {
        return activity.getSupportActionBar().getTitle().toString();
    }

    /** The screen's list, laid out tall enough to hold every row. */
    private RecyclerView list() {
        RecyclerView list = activity.findViewById(R.id.my_recycler_view);
        // A measure spec of 0 is UNSPECIFIED mode with size 0, and the layout call that follows
        // sets the actual 1080 by 10000 bounds.
        list.measure(0, 0);
        list.layout(0, 0, 1080, 10000);
        return list;
    }

    /** Texts of the visible TextViews under a view, in layout order. */
    static List<String> texts(View view) {
        // Every TextView is collected whether or not it is visible, subclasses such as buttons
        // included; the walk does not descend into a TextView.
        List<String> out = new ArrayList<>();
        if (view instanceof TextView) {
            out.add(((TextView) view).getText().toString());
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                out.addAll(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return out;
    }

    /**
     * Searches depth-first for the first TextView whose text equals the name exactly and returns
     * its direct parent as the card; it returns null if there is none.
     */
    static View cardNamed(View root, String name) {
        if (root instanceof TextView && name.equals(((TextView) root).getText().toString())) {
            return (View) root.getParent();
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View found = cardNamed(((ViewGroup) root).getChildAt(i), name);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private void drawerItem(int id) {
        NavigationView nav = activity.findViewById(R.id.nav_view);
        // Passes the drawer's menu item straight to the activity's listener, so no drawer click or
        // animation is involved.
        activity.onNavigationItemSelected(nav.getMenu().findItem(id));
        idle();
    }

    @Test
    public void opensOnToolsWithItsFourSections() {
        assertEquals("Tools", title());
        RecyclerView sections = list();
        List<String> headers = new ArrayList<>();
        List<Integer> cards = new ArrayList<>();
        for (int i = 0; i < sections.getChildCount(); i++) {
            View row = sections.getChildAt(i);
            headers.add(((TextView) row.findViewById(R.id.itemTitle)).getText().toString());
            cards.add(((RecyclerView) row.findViewById(R.id.recycler_view_list)).getAdapter().getItemCount());
        }
        assertEquals(List.of("Productivity and Utility", "Conversions", "Calculate and Measure", "Games"), headers);
        // These four counts add up to 32, the same number of tools the shortcut dialog lists.
        assertEquals(List.of(10, 4, 11, 7), cards);
    }

    @Test
    public void aCardOpensItsScreenOnlyWithANetwork() {
        cardNamed(list(), "Unit Converter").performClick();
        assertEquals(UnitConverter.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        // "Age Calculator" contains "Calculator": the later, longer key wins.
        cardNamed(list(), "Age Calculator").performClick();
        assertEquals(john.com.mykit.agecalculator.MainActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

        // With the network off, a card click starts nothing and shows a toast instead.
        Network.connected(false);
        cardNamed(list(), "Compass").performClick();
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertEquals("No network is available", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void barAndDrawerSwitchScreensAndBackReturnsToTools() {
        activity.findViewById(R.id.dashboard).performClick();
        idle();
        assertEquals("Apps", title());
        // The drawer item for Deals also moves the bottom bar's selection to match.
        drawerItem(R.id.notifications);
        assertEquals("Deals", title());
        assertEquals(R.id.notifications, ((android.support.design.widget.BottomNavigationView)
                activity.findViewById(R.id.navigation)).getSelectedItemId());

        // Back returns straight to Tools, and one back-stack entry is left.
        activity.onBackPressed();
        idle();
        assertEquals("Tools", title());
        assertEquals(1, activity.getSupportFragmentManager().getBackStackEntryCount());

        activity.onBackPressed();
        // On Tools, the first back press only shows a toast and keeps the activity open.
        assertEquals("Press again to exit", ShadowToast.getTextOfLatestToast());
        assertFalse(activity.isFinishing());
        // Advancing the clock by 3 seconds lets the double-press window pass, so the next back
        // counts as a first press again.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        activity.onBackPressed();
        assertFalse(activity.isFinishing());
        activity.onBackPressed();
        // A second press right after the first one finishes the activity.
        assertTrue(activity.isFinishing());
    }

    @Test
    public void drawerRateSendShareAndQuitStartTheirIntentsAndCloseTheDrawer() {
        DrawerLayout drawer = activity.findViewById(R.id.Drawer);
        // The drawer is opened first so that each action can be shown to close it.
        drawer.openDrawer(Gravity.START);
        drawerItem(R.id.rate);
        Intent rate = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, rate.getAction());
        assertEquals("https://play.google.com/store/apps/details?id=john.com.mykit", rate.getDataString());
        assertEquals("Thank you friend!", ShadowToast.getTextOfLatestToast());
        assertFalse(drawer.isDrawerOpen(Gravity.START));

        drawerItem(R.id.send);
        // Send and Share start chooser intents, and the intent they wrap is carried in
        // EXTRA_INTENT.
        Intent send = shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SENDTO, send.getAction());
        // For a mailto address, the scheme-specific part is the recipient address.
        assertEquals("feedback@mailbox.example", send.getData().getSchemeSpecificPart());

        drawerItem(R.id.Share);
        Intent share = shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("text/plain", share.getType());
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).contains("id=john.com.mykit"));

        drawerItem(R.id.quit);
        // Quit starts the home screen instead of finishing the activity.
        assertTrue(shadowOf(activity).getNextStartedActivity().hasCategory(Intent.CATEGORY_HOME));
    }

    @Test
    public void audioIsAskedForOnceAfterTheCameraAndNotAgainWhenDenied() {
        // Answers the camera request with a denial; the activity then asks for RECORD_AUDIO.
        activity.onRequestPermissionsResult(0, new String[]{Manifest.permission.CAMERA},
                new int[]{PackageManager.PERMISSION_DENIED});
        ShadowActivity.PermissionsRequest audio = shadowOf(activity).getLastRequestedPermission();
        assertEquals(Manifest.permission.RECORD_AUDIO, audio.requestedPermissions[0]);
        activity.onRequestPermissionsResult(audio.requestCode, audio.requestedPermissions,
                new int[]{PackageManager.PERMISSION_DENIED});
        // The last request is the same object, so denying audio triggered no further request.
        assertSame(audio, shadowOf(activity).getLastRequestedPermission());
    }

    @Test
    public void shortcutsListInstallsTheShortcutOfThePickedTool() {
        drawerItem(R.id.shortcut);
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        ListView rows = dialog.getListView();
        // The dialog lists one row for each of the 32 tools.
        assertEquals(32, rows.getAdapter().getCount());

        // Row 25 is "Spirit Level".
        shadowOf(dialog).clickOnItem(25);
        // Choosing a row sends a launcher INSTALL_SHORTCUT broadcast, with the tool's name and the
        // intent that opens it as extras.
        Intent broadcast = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().get(0);
        assertEquals("com.android.launcher.action.INSTALL_SHORTCUT", broadcast.getAction());
        assertEquals("Spirit Level", broadcast.getStringExtra(Intent.EXTRA_SHORTCUT_NAME));
        Intent shortcut = broadcast.getParcelableExtra(Intent.EXTRA_SHORTCUT_INTENT);
        assertEquals(Level.class.getName(), shortcut.getComponent().getClassName());
        assertEquals("Shortcut of Spirit Level is created", ShadowToast.getTextOfLatestToast());
    }
}
