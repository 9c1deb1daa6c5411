/*
 * Helpers that let the checklist tests act on real layouts. A button is found by its visible text,
 * a menu is inflated so that a real item can be selected, and the RecyclerView rows are read back
 * as text with their colour. Each action then idles the main looper, so that posted work finishes
 * before the test asserts.
 */
package john.com.mykit.checklist;

import android.app.Activity;
import android.graphics.drawable.ColorDrawable;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import org.robolectric.fakes.RoboMenu;

import java.util.ArrayList;
import java.util.List;

import john.com.mykit.R;

import static org.robolectric.Shadows.shadowOf;
import static android.os.Looper.getMainLooper;

/** Test helpers: tap a layout button by its text, pick a real menu item, read the checklist rows. */
final class Screens {
    private Screens() {
    }

    /**
     * Finds the first matching button in the window's view tree and fails the test if there is
     * none, then runs any work the click posted.
     */
    static void tap(Activity activity, String text) {
        Button button = find(activity.getWindow().getDecorView(), text);
        if (button == null) throw new AssertionError("no button " + text);
        button.performClick();
        shadowOf(getMainLooper()).idle();
    }

    private static Button find(View view, String text) {
        // contentEquals compares against the button's CharSequence text, with no need to convert
        // it to a String first.
        if (view instanceof Button && text.contentEquals(((Button) view).getText())) return (Button) view;
        // Depth-first search, so with two buttons of the same text the one earlier in the tree
        // wins.
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                Button found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) return found;
            }
        }
        return null;
    }

    static void menu(Activity activity, int id) {
        // Lets the activity fill a fresh menu itself, so the selected item is the one its menu
        // resource really defines.
        RoboMenu menu = new RoboMenu(activity);
        activity.onCreateOptionsMenu(menu);
        activity.onOptionsItemSelected(menu.findItem(id));
        shadowOf(getMainLooper()).idle();
    }

    /** Rows as shown, each "name:background colour" in hex without alpha. */
    static List<String> rows(Activity activity) {
        // Idles first, so adapter updates from earlier actions have been laid out.
        shadowOf(getMainLooper()).idle();
        RecyclerView recycler = activity.findViewById(R.id.itemRecView);
        List<String> rows = new ArrayList<>();
        // Only the rows currently attached as children are read, not every item in the adapter.
        for (int i = 0; i < recycler.getChildCount(); i++) {
            View row = recycler.getChildAt(i);
            // Assumes each row's colour view has a plain ColorDrawable background.
            int color = ((ColorDrawable) row.findViewById(R.id.colorLinear).getBackground()).getColor();
            // Masking drops the alpha byte, so opaque white 0xFFFFFFFF reads as "ffffff".
            rows.add(((TextView) row.findViewById(R.id.itemView)).getText() + ":" + String.format("%06x", color & 0xffffff));
        }
        return rows;
    }
}
