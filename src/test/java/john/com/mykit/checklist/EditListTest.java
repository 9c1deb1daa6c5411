/*
 * Covers the list editor in new-list and edit modes. Saving trims the name and refuses one that is
 * blank, already taken or contains a single quote. Blank and repeated item lines are dropped. An
 * edit keeps the status of item names that remain and gives new names status "u". A successful
 * save opens ShowList on the saved name and finishes, while back saves nothing.
 */
package john.com.mykit.checklist;

import android.content.Intent;
import android.widget.EditText;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import john.com.mykit.R;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class EditListTest {
    /**
     * The accessor is built against the application, so it reads the same data the activity
     * writes.
     */
    private final dbAccessor db = new dbAccessor(RuntimeEnvironment.getApplication());

    /**
     * With no "new_register" extra the editor makes a new list. Otherwise it edits the list with
     * that name.
     */
    private editList start(String editedList) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), editList.class);
        if (editedList != null) intent.putExtra("new_register", editedList);
        return Robolectric.buildActivity(editList.class, intent).setup().get();
    }

    private static void type(editList activity, String name, String items) {
        ((EditText) activity.findViewById(R.id.nameText)).setText(name);
        ((EditText) activity.findViewById(R.id.itemsText)).setText(items);
    }

    /**
     * Turns the stored items into "name:status" strings, in the order the accessor returns them.
     */
    private List<String> items(String list) {
        List<String> items = new ArrayList<>();
        for (CheckListItem item : db.listItems(list)) items.add(item.getItemName() + ":" + item.getStatus());
        return items;
    }

    /**
     * Asserts that ShowList was started and this screen finished, then returns the list name that
     * was passed on.
     */
    private static String opened(editList activity) {
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(ShowList.class.getName(), started.getComponent().getClassName());
        assertTrue(activity.isFinishing());
        return started.getStringExtra("listName");
    }

    @Test
    public void savesANewListWithOneItemPerDistinctLine() {
        editList activity = start(null);
        assertEquals("New List", activity.getTitle().toString());
        // The trailing space is trimmed from the name. Of the lines "milk", "", "milk" and "eggs",
        // the empty line and the second milk are dropped.
        type(activity, "Groceries ", "milk\n\nmilk\neggs\n");
        Screens.tap(activity, "Save");

        assertEquals("Groceries", opened(activity));
        assertEquals(Arrays.asList("Groceries"), db.listLists());
        assertEquals(Arrays.asList("milk:u", "eggs:u"), items("Groceries"));
    }

    @Test
    public void refusesEmptyUsedOrQuotedNamesAndBackSavesNothing() {
        db.addList("Shop");
        editList activity = start(null);
        // "Shop " fails because once trimmed it matches the existing list. "  " fails because once
        // trimmed it is empty.
        for (String name : new String[]{"", "  ", "Shop ", "Bob's"}) {
            type(activity, name, "milk");
            Screens.tap(activity, "Save");
            // The name is used as the assertion's failure message, so a failure shows which name
            // was let through.
            assertEquals(name, "List can't be named empty or same as another, also can't contain single quote (').",
                    ShadowToast.getTextOfLatestToast());
            // Each refusal leaves the editor open for another try.
            assertFalse(activity.isFinishing());
        }
        type(activity, "New", "milk");
        // The typed name and items are discarded, so "New" is never stored.
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
        assertEquals(Arrays.asList("Shop"), db.listLists());
        assertTrue(db.listItems("Shop").isEmpty() && db.listItems("Bob's").isEmpty());
    }

    @Test
    public void editRenamesAndRewritesItemsKeepingUnchangedStatuses() {
        db.addList("Shop");
        db.addItems("Shop", "apples", "c");
        db.addItems("Shop", "bread", "d");
        db.addItems("Shop", "milk", "u");
        editList activity = start("Shop");
        assertEquals("Edit Shop", activity.getTitle().toString());
        assertEquals("Shop", ((EditText) activity.findViewById(R.id.nameText)).getText().toString());
        // The items field is prefilled with one stored item per line, each followed by a newline.
        assertEquals("apples\nbread\nmilk\n", ((EditText) activity.findViewById(R.id.itemsText)).getText().toString());

        type(activity, "Market ", "apples\nmilk\nbread rolls\n");
        Screens.tap(activity, "Save");

        assertEquals("Market", opened(activity));
        assertEquals(Arrays.asList("Market"), db.listLists());
        // apples keeps status c, bread is gone because its line was removed, and "bread rolls" is
        // new and so gets u.
        assertEquals(Arrays.asList("apples:c", "milk:u", "bread rolls:u"), items("Market"));
        // The rename moves the items, so nothing is left under the old name.
        assertTrue(db.listItems("Shop").isEmpty());
    }

    @Test
    public void editRefusesTheNamesANewListMayNotHave() {
        db.addList("Shop");
        db.addItems("Shop", "apples", "c");
        db.addList("Home");
        db.addItems("Home", "soap", "u");
        editList activity = start("Shop");
        // "Home" belongs to another list and is refused. Keeping the list's own name is allowed,
        // as the last test shows.
        for (String name : new String[]{"Home", " ", "Bob's"}) {
            type(activity, name, "milk");
            Screens.tap(activity, "Save");
            assertEquals(name, "List can't be named empty or same as another, also can't contain single quote (').",
                    ShadowToast.getTextOfLatestToast());
            assertFalse(activity.isFinishing());
        }
        // Refused edits leave both lists and their items untouched.
        assertEquals(Arrays.asList("Shop", "Home"), db.listLists());
        assertEquals(Arrays.asList("apples:c"), items("Shop"));
        assertEquals(Arrays.asList("soap:u"), items("Home"));
    }

    @Test
    public void editKeepingTheNameRewritesTheItems() {
        db.addList("Shop");
        db.addItems("Shop", "apples", "c");
        db.addItems("Shop", "bread", "d");
        editList activity = start("Shop");
        type(activity, "Shop", "apples\nmilk\n");
        Screens.tap(activity, "Save");

        // Saving under the unchanged name passes the duplicate check and rewrites only the items:
        // apples keeps c, bread is removed and milk is added as u.
        assertEquals("Shop", opened(activity));
        assertEquals(Arrays.asList("Shop"), db.listLists());
        assertEquals(Arrays.asList("apples:c", "milk:u"), items("Shop"));
    }
}
