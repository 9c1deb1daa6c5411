/*
 * Checks the size-table screens under Robolectric. The first test checks that the tab host points
 * its four tabs at their table activities, that the underwear table shows its text, and that the
 * settings and back buttons respond. The second test switches between the women and men headers of
 * three tables and checks which layout is visible and how each header is coloured.
 */
package john.com.mykit.sizetable;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TabHost;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowTabHost;

import john.com.mykit.R;
import john.com.mykit.speedmeter.SettingsActivity;

@RunWith(RobolectricTestRunner.class)
public class TableSizeTest {

    @Test
    public void tabsHoldTheFourTablesAndButtonsWork() {
        // setup() takes the activity through create, start and resume, so its views and listeners
        // exist before the lookups below.
        TableSize activity = Robolectric.buildActivity(TableSize.class).setup().get();
        assertEquals("Size Tables", ((TextView) activity.findViewById(R.id.logo_textView)).getText().toString());

        // Robolectric records the tabs instead of starting them: check each tab's activity.
        TabHost tabHost = activity.getTabHost();
        // The order must match the tab positions: index i is the activity that tab i is expected
        // to launch.
        Class<?>[] tabs = {ClothingSize.class, ShoesSize.class, HatSize.class, UnderwearSize.class};
        for (int i = 0; i < tabs.length; i++) {
            tabHost.setCurrentTab(i);
            // The tab spec's shadow exposes the intent given as the tab's content, which is
            // compared by class name rather than by a running activity.
            ShadowTabHost.ShadowTabSpec tab = Shadow.extract(shadowOf(tabHost).getCurrentTabSpec());
            assertEquals(tabs[i].getName(), tab.getContentAsIntent().getComponent().getClassName());
            assertNotNull(tab.getIndicatorIcon());
        }
        // UnderwearSize is built on its own because the tab host never starts it here.
        ViewGroup underwear = Robolectric.buildActivity(UnderwearSize.class).setup().get()
                .findViewById(android.R.id.content);
        // This relies on the table text being the first child of the content root's first child,
        // so a change to that layout's nesting breaks the cast or the text check.
        TextView table = (TextView) ((ViewGroup) underwear.getChildAt(0)).getChildAt(0);
        assertTrue(table.getText().toString().startsWith("Size  Waist cm"));

        // The click is expected to start an activity from another package, read back through the
        // shadow's record of started intents.
        activity.findViewById(R.id.buttonConfig).performClick();
        assertEquals(SettingsActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

        // Back does not finish straight away; it must leave an AlertDialog showing.
        activity.findViewById(R.id.buttonBack).performClick();
        assertTrue(((AlertDialog) ShadowDialog.getLatestDialog()).isShowing());
    }

    @Test
    public void headersSwitchBetweenWomenAndMen() {
        // ARGB values the selected header must show, and the plain colour the other header falls
        // back to.
        int accent = 0xFFFF4081;
        int black = 0xFF000000;
        // The three activities share the same view ids for both layouts and headers, which is what
        // lets one loop test them all.
        for (Class<? extends Activity> table : new Class[]{ClothingSize.class, ShoesSize.class, HatSize.class}) {
            Activity activity = Robolectric.buildActivity(table).setup().get();
            View women = activity.findViewById(R.id.layout_size_clothing_women);
            View men = activity.findViewById(R.id.layout_size_clothing_men);
            TextView womenHeader = activity.findViewById(R.id.textViewTableSizeWomen);
            TextView menHeader = activity.findViewById(R.id.textViewTableSizeMen);
            assertEquals(View.VISIBLE, women.getVisibility());
            assertEquals(View.GONE, men.getVisibility());
            assertEquals(accent, womenHeader.getCurrentTextColor());

            menHeader.performClick();
            // The class name is the failure message, so a failing table is named.
            assertEquals(table.getSimpleName(), View.GONE, women.getVisibility());
            assertEquals(View.VISIBLE, men.getVisibility());
            assertEquals(accent, menHeader.getCurrentTextColor());
            assertEquals(black, womenHeader.getCurrentTextColor());

            // Switching back must both restore the layouts and reset the men header to black.
            womenHeader.performClick();
            assertEquals(View.VISIBLE, women.getVisibility());
            assertEquals(View.GONE, men.getVisibility());
            assertEquals(black, menHeader.getCurrentTextColor());
        }
    }
}
