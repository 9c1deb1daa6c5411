/*
 * Checks each unit-converter activity, one parameterised case at a time. A case types an
 * incomplete number, then a real one with a source unit picked, waits for the rows to fill, and
 * compares chosen rows with known results. It then destroys the activity and checks that further
 * typing no longer changes those rows. Results appear asynchronously, so the test alternates
 * sleeping with draining the main looper.
 */
package john.com.mykit.unitconvert;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.ParameterizedRobolectricTestRunner;
import org.robolectric.ParameterizedRobolectricTestRunner.Parameters;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import john.com.mykit.R;

/**
 * Each converter: an incomplete number first (the timer must survive it), then a number with a
 * unit picked fills one row per unit; the listed rows hold known conversions. Once the activity is
 * destroyed, its timer stops: a new number no longer changes the rows.
 */
@RunWith(ParameterizedRobolectricTestRunner.class)
public class ConverterTest {

    /**
     * Each case is named by its converter class and source-unit label.
     */
    @Parameters(name = "{0} {2}")
    public static List<Object[]> cases() {
        // Each row holds the activity, the typed text, a source-unit label that must exactly match
        // a spinner item, and then pairs of a target-unit label and its expected text. The pairs
        // array must have even length, and its first pair is checked again after the activity is
        // destroyed.
        return Arrays.asList(new Object[][]{
                {CircularMeasure.class, "1", "Radius", new String[]{"Diameter", "2"}},
                {DataTransfer.class, "1", "Gigabit per second", new String[]{"Megabit per second", "1000", "Kilobyte per second", "125000"}},
                {Length.class, "1", "Kilometer", new String[]{"Centimeter", "100000", "Kilometer", "1"}},
                {Length.class, "1", "Mile", new String[]{"Kilometer", "1.609344", "Meter", "1609.344"}},
                {Lighting.class, "1", "Lumen/cm\u00b2", new String[]{"Lumen/m\u00b2 (Lux)", "10000"}},
                {LiquidMeasure.class, "1", "Liter", new String[]{"Milliliter (cm\u00b3)", "1000"}},
                {Pressure.class, "1", "Bar", new String[]{"Kilopascal", "100", "Pascal", "100000"}},
                {Temperature.class, "100", "\u00b0Celsius", new String[]{"\u00b0Fahrenheit", "212", "\u00b0Kelvin", "373.15"}},
                {Temperature.class, "-40", "\u00b0Fahrenheit", new String[]{"\u00b0Celsius", "-40"}},
                {Velocity.class, "1", "m/sec", new String[]{"cm/hr", "360000"}},
                {Viscosity_Dynamic.class, "1", "Pascal-sec", new String[]{"Poise", "10", "Centipoise", "1000"}},
                {Viscosity_Kinematic.class, "1", "m\u00b2/sec", new String[]{"Stokes (cm\u00b2/sec)", "10000"}},
                {Volume.class, "1", "US Liquid Gallon", new String[]{"US Liquid Quart", "4", "US Liquid Pint", "8"}},
        });
    }

    private final Class<? extends Activity> converter;
    private final String value;
    private final String from;
    private final String[] expected;

    public ConverterTest(Class<? extends Activity> converter, String value, String from, String[] expected) {
        this.converter = converter;
        this.value = value;
        this.from = from;
        this.expected = expected;
    }

    @Test
    public void convertsToEveryUnit() throws Exception {
        ActivityController<? extends Activity> controller = Robolectric.buildActivity(converter).setup();
        Activity activity = controller.get();
        Spinner spinner = activity.findViewById(R.id.from_spinner);
        EditText input = activity.findViewById(R.id.from_edit_text);
        List<String> units = new ArrayList<>();
        // The spinner's labels, in order, are used both to pick the source unit and to find a
        // target unit's row by its index.
        for (int i = 0; i < spinner.getCount(); i++) {
            units.add(spinner.getItemAtPosition(i).toString());
        }
        spinner.setSelection(units.indexOf(from));
        @SuppressWarnings("unchecked")
        List<TextView> rows = (List<TextView>) converter.getField("answerTextViewList").get(activity);
        try {
            // "-" is not yet a number; waiting and idling after it shows that the timer keeps
            // producing results after seeing such input.
            input.setText("-");
            Thread.sleep(700);
            shadowOf(Looper.getMainLooper()).idle();
            input.setText(value);
            // Polls for up to five seconds: every 50 ms the main looper is drained, and polling
            // stops once there is one row per unit and every listed row matches.
            long end = System.currentTimeMillis() + 5000;
            // The size check runs first and short-circuits, so matches() only indexes into rows
            // once every unit has its row.
            while (System.currentTimeMillis() < end && !(rows.size() == units.size() && matches(rows, units))) {
                Thread.sleep(50);
                shadowOf(Looper.getMainLooper()).idle();
            }
            // If polling timed out, these assertions name the unit whose row is wrong. For
            // example, with 1 Mile the Kilometer row must read 1.609344.
            assertEquals(units.size(), rows.size());
            for (int i = 0; i < expected.length; i += 2) {
                assertEquals(expected[i], expected[i + 1], rows.get(units.indexOf(expected[i])).getText().toString());
            }
            // After destruction the input becomes the old value with a zero appended, such as 100
            // becoming 1000 for Temperature. The first listed row, °Fahrenheit, must still read
            // 212.
            controller.pause().stop().destroy();
            input.setText(value + "0");
            Thread.sleep(700);
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals(expected[0], expected[1], rows.get(units.indexOf(expected[0])).getText().toString());
        } finally {
            // Runs on every exit path, including a failed assertion.
            input.setText(""); // if the test stops early the Timer still runs; empty input keeps it idle
        }
    }

    /**
     * True only when every listed target row already shows its expected text. It assumes rows has
     * one entry per unit, which the caller checks first.
     */
    private boolean matches(List<TextView> rows, List<String> units) {
        for (int i = 0; i < expected.length; i += 2) {
            if (!expected[i + 1].equals(rows.get(units.indexOf(expected[i])).getText().toString())) {
                return false;
            }
        }
        return true;
    }
}
