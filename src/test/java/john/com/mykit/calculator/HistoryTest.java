/*
 * Checks that the History screen shows only the rows stored under the calculator name in its
 * "calcName" extra, in the order they were inserted.
 */
package john.com.mykit.calculator;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.widget.ListView;

import org.robolectric.RuntimeEnvironment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import john.com.mykit.R;

@RunWith(RobolectricTestRunner.class)
public class HistoryTest {

    /**
     * Opens History for one calculator name and returns its list, whose adapter holds the stored
     * entry strings.
     */
    private static ListView shown(String calcName) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), History.class)
                .putExtra("calcName", calcName);
        History history = Robolectric.buildActivity(History.class, intent).setup().get();
        return history.findViewById(R.id.history_list);
    }

    @Test
    public void listsOnlyTheNamedCalculatorsEntriesInOrder() {
        DBHelper db = new DBHelper(RuntimeEnvironment.getApplication());
        // The STANDARD rows are inserted on both sides of a SCIENTIFIC one, so the assertions also
        // cover filtering and order.
        db.insert("STANDARD", "FF(16)= 11111111(2)");
        db.insert("SCIENTIFIC", "sin(0)= 0");
        db.insert("STANDARD", "7(10)= 111(2)");

        ListView list = shown("STANDARD");
        assertEquals(2, list.getAdapter().getCount());
        assertEquals("FF(16)= 11111111(2)", list.getAdapter().getItem(0));
        assertEquals("7(10)= 111(2)", list.getAdapter().getItem(1));
        // A name with no rows gives an empty list rather than an error.
        assertEquals(0, shown("FACTORIAL").getAdapter().getCount());
    }
}
