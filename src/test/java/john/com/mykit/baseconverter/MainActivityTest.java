/*
 * Drives the base converter screen through its buttons under Robolectric. Base stepping is shown
 * to enable only the digit keys that are valid in the input base and to disable the plus and minus
 * buttons at 2 and 36. A valid conversion writes one history row under "STANDARD" and an invalid
 * one writes none. The History and About buttons start their screens with the right extras and
 * content.
 */
package john.com.mykit.baseconverter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Collections;

import john.com.mykit.R;
import john.com.mykit.calculator.DBHelper;
import john.com.mykit.calculator.History;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    private MainActivity activity;

    @Before
    public void open() {
        // setup() takes the activity through create, start and resume, so its views and listeners
        // are ready for clicks.
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    /**
     * Clicks the same view several times in a row, because each press steps a base by one.
     */
    private void click(int id, int times) {
        for (int i = 0; i < times; i++) {
            activity.findViewById(id).performClick();
        }
    }

    private String text(int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void convertsStoresHistoryAndOpensAbout() {
        // The default input base is 10, so six presses reach 16.
        click(R.id.ButtonInputPlus, 6);
        assertEquals("16", text(R.id.textViewBaseInput));
        assertTrue(activity.findViewById(R.id.ButtonF).isEnabled());
        assertFalse(activity.findViewById(R.id.ButtonG).isEnabled());
        // FF in base 16 is 255, and the default output base of 2 gives 11111111.
        click(R.id.ButtonF, 2);
        click(R.id.ButtonEq, 1);
        assertEquals("11111111", text(R.id.editTextOutput));
        // The history row has the form "input(base)= output(base)" and is stored under the
        // calculator name "STANDARD".
        assertEquals(Collections.singletonList("FF(16)= 11111111(2)"),
                new DBHelper(activity).getEntries("STANDARD"));

        click(R.id.ButtonHistory, 1);
        // getNextStartedActivity removes each started intent as it returns it, so the About intent
        // read later is not this one.
        Intent history = shadowOf(activity).getNextStartedActivity();
        assertEquals(History.class.getName(), history.getComponent().getClassName());
        assertEquals("STANDARD", history.getStringExtra("calcName"));

        click(R.id.ButtonAbout, 1);
        Intent about = shadowOf(activity).getNextStartedActivity();
        assertEquals(AboutActivity.class.getName(), about.getComponent().getClassName());
        // The About screen is built from the intent the button sent, so the test covers what the
        // intent carries.
        AboutActivity aboutActivity = Robolectric.buildActivity(AboutActivity.class, about).setup().get();
        WebView webView = aboutActivity.findViewById(R.id.webView);
        assertEquals("text/html", shadowOf(webView).getLastLoadData().mimeType);
        assertTrue(shadowOf(webView).getLastLoadData().data.contains("<h2>Number Converter</h2>"));
    }

    @Test
    public void keysAndBasesKeepTheirLimits() {
        // A leading 0 is replaced rather than kept, so pressing 0 then 7 shows "7" and not "07".
        click(R.id.Button0, 1);
        click(R.id.Button7, 1);
        assertEquals("7", text(R.id.editTextInput));
        click(R.id.ButtonDel, 1);
        // Deleting the last digit shows "0" again and never leaves the field empty.
        assertEquals("0", text(R.id.editTextInput));

        // 10 - 8 = 2, the lowest base, so minus turns off and only 0 and 1 stay enabled.
        click(R.id.ButtonInputMinus, 8);
        assertEquals("2", text(R.id.textViewBaseInput));
        assertFalse(activity.findViewById(R.id.ButtonInputMinus).isEnabled());
        assertTrue(activity.findViewById(R.id.Button1).isEnabled());
        assertFalse(activity.findViewById(R.id.Button2).isEnabled());
        // 2 + 34 = 36, the top base, so plus turns off and Z becomes a usable digit.
        click(R.id.ButtonInputPlus, 34);
        assertEquals("36", text(R.id.textViewBaseInput));
        assertFalse(activity.findViewById(R.id.ButtonInputPlus).isEnabled());
        assertTrue(activity.findViewById(R.id.ButtonZ).isEnabled());

        // The output base starts at 2, so its minus button is disabled from the start.
        assertFalse(activity.findViewById(R.id.ButtonOutputMinus).isEnabled());
        click(R.id.ButtonOutputPlus, 34);
        assertEquals("36", text(R.id.textViewBaseOutput));
        assertFalse(activity.findViewById(R.id.ButtonOutputPlus).isEnabled());
        assertTrue(activity.findViewById(R.id.ButtonOutputMinus).isEnabled());
    }

    @Test
    public void invalidDigitsLeaveOutputAndHistoryAlone() {
        click(R.id.ButtonInputPlus, 6);
        click(R.id.ButtonF, 1);
        // F (15) is not a digit in base 15, so the input no longer fits its base.
        click(R.id.ButtonInputMinus, 1); // "F" is no digit in base 15
        click(R.id.ButtonEq, 1);
        // Output keeps its earlier "0" and no history row is written for a failed conversion.
        assertEquals("0", text(R.id.editTextOutput));
        assertTrue(new DBHelper(activity).getEntries("STANDARD").isEmpty());

        // Swap makes base 2 the input base: "F" is no binary digit, so both fields clear.
        click(R.id.ButtonSwitch, 1);
        assertEquals("2", text(R.id.textViewBaseInput));
        assertEquals("15", text(R.id.textViewBaseOutput));
        assertEquals("0", text(R.id.editTextInput));
        // Swapping applies the same base 2 limits as stepping down does.
        assertFalse(activity.findViewById(R.id.ButtonInputMinus).isEnabled());
        assertFalse(((Button) activity.findViewById(R.id.Button2)).isEnabled());
    }
}
