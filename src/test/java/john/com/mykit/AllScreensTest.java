/*
 * The test starts each listed activity under Robolectric with the extras given in its row, then
 * checks that it is still open. Classes are loaded by name, so a screen added to the list needs no
 * import. A row whose class is missing, or is not an Activity, fails with an exception rather than
 * an assertion.
 */
package john.com.mykit;

import static org.junit.Assert.assertFalse;

import android.app.Activity;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Every screen of the first commit opens without a crash, with the extras its callers give it. */
@RunWith(RobolectricTestRunner.class)
public class AllScreensTest {

    /**
     * Each row holds a class name under john.com.mykit, then key and value pairs for string
     * extras; the HistoryDetails row passes a whole history entry as JSON in rowJson.
     */
    private static final String[][] SCREENS = {
            {"MainActivity"},
            {"web.Web", "url", "https://clnk.in/iSag", "title", "Flipkart"},
            {"unitconvert.UnitConverter"}, {"unitconvert.CircularMeasure"}, {"unitconvert.DataTransfer"},
            {"unitconvert.Length"}, {"unitconvert.Lighting"}, {"unitconvert.LiquidMeasure"},
            {"unitconvert.Pressure"}, {"unitconvert.Temperature"}, {"unitconvert.Velocity"},
            {"unitconvert.Viscosity_Dynamic"}, {"unitconvert.Viscosity_Kinematic"}, {"unitconvert.Volume"},
            {"baseconverter.MainActivity"}, {"baseconverter.AboutActivity"},
            {"sizetable.TableSize"}, {"sizetable.ClothingSize"}, {"sizetable.ShoesSize"},
            {"sizetable.HatSize"}, {"sizetable.UnderwearSize"},
            {"checklist.MainActivity"}, {"checklist.editList"},
            {"checklist.ShowList", "listName", "Groceries"}, {"checklist.AddNewItemsActivity", "listName", "Groceries"},
            {"oxforddictionary.SearchActivity"}, {"oxforddictionary.HistoryActivity"},
            {"oxforddictionary.HistoryDetails", "rowJson",
                    "{\"query\":\"run\",\"rootWord\":\"run\",\"etymologies\":[],\"definitions\":[],\"imageUrl\":\"NONE\",\"date\":\"\"}"},
    };
    // protractor.Protractor draws on its surface's own thread, which needs the test surface that
    // ProtractorTest gives it.

    @Test
    public void everyFirstCommitScreenOpens() throws Exception {
        for (String[] screen : SCREENS) {
            // asSubclass throws ClassCastException for a listed class that is not an Activity.
            Class<? extends Activity> type = Class.forName("john.com.mykit." + screen[0]).asSubclass(Activity.class);
            Intent intent = new Intent(RuntimeEnvironment.getApplication(), type);
            // i takes the values 1, 3, 5, and so on, pairing each key with the next value; a row
            // with an odd length would throw on screen[i + 1].
            for (int i = 1; i < screen.length; i += 2) {
                intent.putExtra(screen[i], screen[i + 1]);
            }
            // setup() takes the activity through create, start and resume, so a crash in any of
            // those steps fails the test.
            Activity activity = Robolectric.buildActivity(type, intent).setup().get();
            // The screen's name is the failure message; a finishing activity is one that closed
            // itself during startup, for example over an extra it did not get.
            assertFalse(screen[0], activity.isFinishing());
        }
    }
}
