/*
 * Checks the CSV export of every checklist. The file starts with a quoted header row, followed by
 * one quoted row per item across all lists in insertion order, and a toast confirms it. Folders
 * the test creates on the host are recorded and removed afterwards.
 */
package john.com.mykit.checklist;

import android.app.Activity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

/** The export writes to the device's fixed path, so the test makes that folder on this machine and removes what it made. */
@RunWith(RobolectricTestRunner.class)
public class DbAccessorExportTest {
    /**
     * Holds files and folders in the order they were made, so that cleanup can run in reverse and
     * delete children before parents.
     */
    private final List<File> made = new ArrayList<>();

    @After
    public void removeMadeFolders() {
        // Reverse order empties each folder before its own delete is tried.
        for (int i = made.size() - 1; i >= 0; i--) made.get(i).delete();
    }

    /**
     * Makes the missing parents first, recursing up until an existing folder is found, then
     * records each one it creates.
     */
    private void make(File dir) {
        if (dir.exists()) return;
        make(dir.getParentFile());
        assertTrue("cannot create " + dir, dir.mkdir());
        made.add(dir);
    }

    @Test
    public void exportWritesHeaderAndOneRowPerItem() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        dbAccessor db = new dbAccessor(activity);
        db.addList("Shop");
        db.addItems("Shop", "milk", "u");
        db.addItems("Shop", "eggs, large", "c");
        db.addList("Trip");
        db.addItems("Trip", "map", "d");
        make(new File("/storage/emulated/0"));
        File csv = new File("/storage/emulated/0/CheckList/clbackup.csv");
        // The CheckList folder is recorded only if it did not exist before. It goes in before the
        // file, so it is deleted after it.
        if (!csv.getParentFile().exists()) made.add(csv.getParentFile());
        made.add(csv);

        db.exportDatabaseCsv(activity, activity);

        // Every field is quoted, so the comma in "eggs, large" stays inside one field.
        assertEquals(Arrays.asList("\"ListName\",\"ItemName\",\"Status\"", "\"Shop\",\"milk\",\"u\"",
                "\"Shop\",\"eggs, large\",\"c\"", "\"Trip\",\"map\",\"d\""), Files.readAllLines(csv.toPath()));
        assertEquals("Your database exported to Files/CheckList", ShadowToast.getTextOfLatestToast());
    }
}
