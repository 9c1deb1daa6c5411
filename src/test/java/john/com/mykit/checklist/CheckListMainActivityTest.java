/*
 * Covers the checklist start screen. It lists the stored checklists and opens the one tapped in
 * ShowList. The help menu item and the Add button each start their screens. The back button asks
 * for confirmation until its "don't ask" box is ticked. Every start path except help also finishes
 * this activity.
 */
package john.com.mykit.checklist;

import android.content.Intent;
import android.support.v7.app.AlertDialog;
import android.widget.CheckBox;
import android.widget.ListView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import john.com.mykit.R;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static android.os.Looper.getMainLooper;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class CheckListMainActivityTest {

    /**
     * Each call builds a fresh activity, so lists must be stored before it, because the adapter is
     * filled while the activity starts.
     */
    private MainActivity start() {
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    @Test
    public void listsStoredNamesAndOpensTheTappedOne() {
        dbAccessor db = new dbAccessor(RuntimeEnvironment.getApplication());
        db.addList("Shop");
        db.addList("Trip");
        MainActivity activity = start();
        assertEquals("My Checklists", activity.getTitle().toString());
        ListView list = activity.findViewById(R.id.listList);
        assertEquals(2, list.getAdapter().getCount());

        // Clicks position 1 with no row view. The listener must therefore read the name from the
        // adapter, not from the view.
        list.performItemClick(null, 1, 1);
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(ShowList.class.getName(), started.getComponent().getClassName());
        // The extra is compared with the adapter's own item, so the order of the names is not
        // asserted.
        assertEquals(list.getAdapter().getItem(1), started.getStringExtra("listName"));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void addOpensANewListEditorAndHelpOpensHelp() {
        MainActivity activity = start();
        Screens.menu(activity, R.id.help_checklist);
        assertEquals(Help_checklist.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertFalse(activity.isFinishing());

        Screens.tap(activity, "Add");
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(editList.class.getName(), started.getComponent().getClassName());
        // A new list is opened with no extras, unlike an edit, which passes the list name.
        assertNull(started.getExtras());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void backAsksUntilDontAskIsTicked() {
        MainActivity activity = start();
        activity.onBackPressed();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        ((CheckBox) dialog.findViewById(R.id.checkBox)).setChecked(true);
        dialog.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        // Runs the work the click posted, such as the dialog's dismissal, before the assertions.
        shadowOf(getMainLooper()).idle();
        assertFalse(dialog.isShowing());
        assertFalse(activity.isFinishing());

        activity.onBackPressed();
        // The latest dialog is still the old dismissed one, showing that no new dialog was opened.
        // The activity leaves straight away.
        assertFalse(((AlertDialog) ShadowDialog.getLatestDialog()).isShowing());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void backYesLeaves() {
        MainActivity activity = start();
        activity.onBackPressed();
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(getMainLooper()).idle();
        assertTrue(activity.isFinishing());
    }
}
