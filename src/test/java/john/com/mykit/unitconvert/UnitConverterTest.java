/*
 * Checks the unit-converter grid and its back behaviour under Robolectric. It lays out the
 * RecyclerView so every tile is bound, clicks each tile and reads the activity it starts, and
 * checks that no activity starts when there is no network. It then checks that leaving a converter
 * or the grid asks for confirmation, and that a stored "don't ask again" choice skips the question
 * on the next Back.
 */
package john.com.mykit.unitconvert;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Looper;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import john.com.mykit.Network;
import john.com.mykit.R;

@RunWith(RobolectricTestRunner.class)
public class UnitConverterTest {

    /**
     * Pairs of the label shown on each tile, in adapter order, and the simple class name that the
     * tile's click must start. Trailing spaces in some labels are part of the expected text and
     * must match exactly.
     */
    private static final String[][] TILES = {
            {"Acceleration", "Acceleration"}, {"Angles", "Angle"}, {"Area", "Area"},
            {"Circular Measure", "CircularMeasure"}, {"Data Transfer", "DataTransfer"},
            {"Density", "Density"}, {"Digital Storage", "DigitalStorage"}, {"Energy", "Energy"},
            {"Volume Flow Rate", "FlowVolume"}, {"Mass Flow Rate", "FlowMass"}, {"Force", "Force"},
            {"Frequency", "Frequency"}, {"Fuel Consumption", "FuelConsuption"}, {"Length", "Length"},
            {"Lighting", "Lighting"}, {"Liquid Measure", "LiquidMeasure"}, {"Mass", "Mass"},
            {"Power", "Power"}, {"Pressure", "Pressure"}, {"Torque", "Torque"},
            {"Temperature", "Temperature"}, {"Time", "Time_Convert"}, {"Velocity ", "Velocity"},
            {"Viscosity Dynamic ", "Viscosity_Dynamic"}, {"Viscosity Kinematic ", "Viscosity_Kinematic"},
            {"Volume", "Volume"}};

    /**
     * A RecyclerView only binds holders for positions inside its laid-out area; a 20000-pixel
     * height fits all 26 tiles, so findViewHolderForAdapterPosition returns a holder for each
     * instead of null.
     */
    private static RecyclerView laidOutGrid(UnitConverter activity) {
        RecyclerView grid = activity.findViewById(R.id.recycler_view);
        grid.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY));
        grid.layout(0, 0, 1080, 20000);
        return grid;
    }

    @Test
    public void eachTileOpensItsConverter() {
        UnitConverter activity = Robolectric.buildActivity(UnitConverter.class).setup().get();
        // The connected state is set before clicking, so each click leads to a started activity
        // rather than the no-network toast.
        Network.connected(true);
        assertEquals("Convert", activity.getTitle().toString());
        RecyclerView grid = laidOutGrid(activity);
        assertEquals(TILES.length, grid.getAdapter().getItemCount());
        for (int i = 0; i < TILES.length; i++) {
            View tile = grid.findViewHolderForAdapterPosition(i).itemView;
            assertEquals(TILES[i][0], ((TextView) tile.findViewById(R.id.grid_text)).getText().toString());
            tile.performClick();
            // getNextStartedActivity removes the intent it returns, so each iteration reads only
            // the intent from its own click. The tile label is the failure message.
            assertEquals(TILES[i][0], "john.com.mykit.unitconvert." + TILES[i][1],
                    shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        }
    }

    @Test
    public void tileWithoutNetworkShowsToast() {
        UnitConverter activity = Robolectric.buildActivity(UnitConverter.class).setup().get();
        Network.connected(false);
        // Position 13 is the Length tile in TILES.
        laidOutGrid(activity).findViewHolderForAdapterPosition(13).itemView.performClick();
        // A null result means the click started nothing, and the toast is the only response.
        assertNull(shadowOf(activity).getNextStartedActivity());
        assertEquals("No network is available", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void backAsksUnlessDontAskAgainIsStored() {
        // Up arrow on a converter, answered Yes.
        Length length = Robolectric.buildActivity(Length.class).setup().get();
        // android.R.id.home is the Up arrow's menu id. The activity must show a dialog and keep
        // running until it is answered.
        length.onOptionsItemSelected(new RoboMenuItem(android.R.id.home));
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertFalse(length.isFinishing());
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Draining the looper lets work posted by the button click run before isFinishing is
        // checked.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(length.isFinishing());

        // Back on the grid: tick "don't ask again", answer No, then Back leaves at once.
        UnitConverter grid = Robolectric.buildActivity(UnitConverter.class).setup().get();
        grid.onBackPressed();
        dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        ((CheckBox) dialog.findViewById(R.id.checkBox)).setChecked(true);
        // The choice is written to preferences as soon as the box is ticked, before either button
        // is pressed.
        assertTrue(grid.getSharedPreferences("CheckItem", Context.MODE_PRIVATE).getBoolean("item", false));
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // Answering No closes the dialog but keeps the grid open.
        assertFalse(dialog.isShowing());
        assertFalse(grid.isFinishing());
        // With the stored choice, this second Back finishes without showing a dialog.
        grid.onBackPressed();
        assertTrue(grid.isFinishing());
    }
}
