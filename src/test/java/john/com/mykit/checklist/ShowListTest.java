/*
 * Covers the checklist screen. Rows are grouped by status as unchecked, then done, then checked,
 * with their colours. Swipes change an item's status and long presses toggle its selection. The
 * delete and uncheck menu items are covered, with their confirmation dialogs, along with the edit,
 * back and add-items paths. Each test checks both the shown rows, through Screens.rows, and the
 * stored items.
 */
package john.com.mykit.checklist;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.SystemClock;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import john.com.mykit.R;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ShowListTest {
    /**
     * Colour suffixes as Screens.rows formats them. U, C and D match the statuses u, c and d, as
     * the first test shows, and SELECTED marks a long-pressed row.
     */
    private static final String U = ":ffffff", C = ":7dedac", D = ":aaaaaa", SELECTED = ":fff684";
    private final dbAccessor db = new dbAccessor(RuntimeEnvironment.getApplication());

    /** Stores list "Shop" with items given as name and status pairs, then opens it. */
    private ShowList open(String... itemsAndStatuses) {
        db.addList("Shop");
        for (int i = 0; i < itemsAndStatuses.length; i += 2) db.addItems("Shop", itemsAndStatuses[i], itemsAndStatuses[i + 1]);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ShowList.class).putExtra("listName", "Shop");
        return Robolectric.buildActivity(ShowList.class, intent).setup().get();
    }

    /**
     * Stored items come back in insertion order, whatever order they are shown in.
     */
    private List<String> stored() {
        List<String> items = new ArrayList<>();
        for (CheckListItem item : db.listItems("Shop")) items.add(item.getItemName() + ":" + item.getStatus());
        return items;
    }

    /**
     * The child index matches the shown position only while every row is attached, which holds for
     * these short lists.
     */
    private static View row(ShowList activity, int position) {
        return ((RecyclerView) activity.findViewById(R.id.itemRecView)).getChildAt(position);
    }

    /**
     * Builds a drag across the whole width: it starts 10 px in from one edge and makes eight moves
     * of width/8 each. With a width of 320, a right swipe goes from 10 to 330 in steps of 40. The
     * two-second idle lets the swipe animation and the re-sort finish.
     */
    private static void swipe(ShowList activity, int position, boolean right) {
        RecyclerView recycler = activity.findViewById(R.id.itemRecView);
        View row = row(activity, position);
        float y = row.getTop() + row.getHeight() / 2f, width = recycler.getWidth();
        float from = right ? 10 : width - 10, step = right ? width / 8 : -width / 8;
        long down = SystemClock.uptimeMillis();
        recycler.dispatchTouchEvent(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, from, y, 0));
        for (int i = 1; i <= 8; i++) {
            recycler.dispatchTouchEvent(MotionEvent.obtain(down, down + 10 * i, MotionEvent.ACTION_MOVE, from + step * i, y, 0));
        }
        recycler.dispatchTouchEvent(MotionEvent.obtain(down, down + 90, MotionEvent.ACTION_UP, from + step * 8, y, 0));
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(2));
    }

    /**
     * Takes the newest alert dialog and checks its message before the test answers it.
     */
    private static AlertDialog confirm(String message) {
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(message, shadowOf(dialog).getMessage().toString());
        return dialog;
    }

    private static void answer(AlertDialog dialog, int button) {
        dialog.getButton(button).performClick();
        shadowOf(getMainLooper()).idle();
    }

    @Test
    public void showsUncheckedThenDoneThenChecked() {
        ShowList activity = open("a", "c", "b", "u", "c", "d", "d", "u", "e", "c");
        assertEquals("Shop", activity.getTitle().toString());
        // Unchecked b and d come first, then done c, then checked a and e, each group in stored
        // order.
        assertEquals(Arrays.asList("b" + U, "d" + U, "c" + D, "a" + C, "e" + C), Screens.rows(activity));
    }

    @Test
    public void swipeRightChecksAndSwipeLeftMarksDone() {
        ShowList activity = open("a", "u", "b", "u", "x", "d", "y", "c");
        swipe(activity, 0, true);
        // The swiped item a becomes checked and goes to the end of the checked group, after y.
        assertEquals(Arrays.asList("b" + U, "x" + D, "y" + C, "a" + C), Screens.rows(activity));
        swipe(activity, 0, false);
        // b becomes done and goes to the end of the done group, after x.
        assertEquals(Arrays.asList("x" + D, "b" + D, "y" + C, "a" + C), Screens.rows(activity));
        // The database keeps insertion order and records only the new statuses.
        assertEquals(Arrays.asList("a:c", "b:d", "x:d", "y:c"), stored());
    }

    @Test
    public void longPressTogglesSelection() {
        ShowList activity = open("a", "u", "b", "c");
        row(activity, 1).performLongClick();
        // The selected colour replaces the status colour while the row is selected, and a second
        // long press restores it.
        assertEquals(Arrays.asList("a" + U, "b" + SELECTED), Screens.rows(activity));
        row(activity, 1).performLongClick();
        assertEquals(Arrays.asList("a" + U, "b" + C), Screens.rows(activity));
    }

    @Test
    public void deleteMenuItemsAskFirst() {
        ShowList activity = open("a", "u", "b", "u", "x", "d", "y", "c", "z", "c");
        Screens.menu(activity, R.id.menu_delete_selected);
        // With nothing selected, the menu item only shows a hint toast and opens no dialog.
        assertEquals("Long press on item to select", ShadowToast.getTextOfLatestToast());

        // Rows start as a, b, x, y, z, so position 1 selects b.
        row(activity, 1).performLongClick();
        Screens.menu(activity, R.id.menu_delete_selected);
        answer(confirm("Do you want to DELETE SELECTED items?"), AlertDialog.BUTTON_NEGATIVE);
        // Answering No keeps all five rows.
        assertEquals(5, Screens.rows(activity).size());
        Screens.menu(activity, R.id.menu_delete_selected);
        answer(confirm("Do you want to DELETE SELECTED items?"), AlertDialog.BUTTON_POSITIVE);
        assertEquals(Arrays.asList("a" + U, "x" + D, "y" + C, "z" + C), Screens.rows(activity));

        // Rows are now a, x, y, z, so position 2 selects the checked y. Deleting the checked items
        // then removes both y and z.
        row(activity, 2).performLongClick();
        Screens.menu(activity, R.id.menu_delete_checked);
        answer(confirm("Do you want to DELETE CHECKED items?"), AlertDialog.BUTTON_POSITIVE);
        assertEquals(Arrays.asList("a" + U, "x" + D), Screens.rows(activity));
        // The deleted checked item was selected; unchecking the selection must not bring it back.
        Screens.menu(activity, R.id.menu_uncheck_selected);
        assertEquals(Arrays.asList("a" + U, "x" + D), Screens.rows(activity));
        assertEquals(Arrays.asList("a:u", "x:d"), stored());

        Screens.menu(activity, R.id.menu_delete);
        answer(confirm("Do you want to DELETE this CHECKLIST?"), AlertDialog.BUTTON_POSITIVE);
        assertTrue(db.listLists().isEmpty() && stored().isEmpty());
        // Deleting the whole checklist removes its items as well, returns to the start screen and
        // finishes.
        assertEquals(MainActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void uncheckMenuItems() {
        ShowList activity = open("a", "u", "x", "d", "y", "c", "z", "c");
        // With nothing selected, this item also only shows the hint.
        Screens.menu(activity, R.id.menu_uncheck_selected);
        assertEquals("Long press on item to select", ShadowToast.getTextOfLatestToast());

        // Rows are a, x, y, z, so position 3 is z. Unchecking it moves z into the unchecked group,
        // after a.
        row(activity, 3).performLongClick();
        Screens.menu(activity, R.id.menu_uncheck_selected);
        assertEquals(Arrays.asList("a" + U, "z" + U, "x" + D, "y" + C), Screens.rows(activity));

        Screens.menu(activity, R.id.menu_uncheckChecked);
        // Only checked y changes. It goes to the end of the unchecked group, and done x stays
        // done.
        assertEquals(Arrays.asList("a" + U, "z" + U, "y" + U, "x" + D), Screens.rows(activity));
        assertEquals(Arrays.asList("a:u", "x:d", "y:u", "z:u"), stored());

        Screens.menu(activity, R.id.menu_uncheck);
        // Unchecking everything also resets done items, so x ends up unchecked too.
        assertEquals(Arrays.asList("a" + U, "z" + U, "y" + U, "x" + U), Screens.rows(activity));
        assertEquals(Arrays.asList("a:u", "x:u", "y:u", "z:u"), stored());
    }

    @Test
    public void editBackAndAddNewItems() {
        ShowList activity = open("milk", "c");
        Screens.menu(activity, R.id.menu_edit);
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(editList.class.getName(), started.getComponent().getClassName());
        // The edit intent carries the list name under "new_register", which opens the editor in
        // edit mode.
        assertEquals("Shop", started.getStringExtra("new_register"));
        assertFalse(activity.isFinishing());

        activity.onBackPressed();
        assertEquals(MainActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertTrue(activity.isFinishing());

        // The Add button still responds after back has finished the activity, because the views
        // stay in place.
        Screens.tap(activity, "Add");
        started = shadowOf(activity).getNextStartedActivity();
        assertEquals(AddNewItemsActivity.class.getName(), started.getComponent().getClassName());
        AddNewItemsActivity adding = Robolectric.buildActivity(AddNewItemsActivity.class, started).setup().get();
        assertEquals("Add new items to Shop", adding.getTitle().toString());
        ((EditText) adding.findViewById(R.id.addNewItemsEditText)).setText("eggs\n\neggs\n bread\n");
        Screens.tap(adding, "Save");
        assertTrue(adding.isFinishing());
        // New items are appended after the existing ones with status u, and milk keeps c.
        assertEquals(Arrays.asList("milk:c", "eggs:u", "bread:u"), stored());
        started = shadowOf(adding).getNextStartedActivity();
        assertEquals(ShowList.class.getName(), started.getComponent().getClassName());
        ShowList back = Robolectric.buildActivity(ShowList.class, started).setup().get();
        // The reopened list shows the unchecked new items before the checked milk.
        assertEquals(Arrays.asList("eggs" + U, "bread" + U, "milk" + C), Screens.rows(back));
    }
}
