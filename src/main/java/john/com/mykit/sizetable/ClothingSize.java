/*
 * Shows a clothing size table that switches between a women's and a men's layout when one of two
 * labels is tapped. onCreate inflates the screen, stores both layouts and both labels in fields,
 * sets the women's view as the starting state, and attaches one listener to each label. Each
 * listener holds the activity and rewrites the same four fields. The chosen layout becomes visible
 * and the other gone, and the chosen label turns the accent colour while the other turns black.
 */
package john.com.mykit.sizetable;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import john.com.mykit.R;

public class ClothingSize extends Activity {

    /**
     * These fields are filled in onCreate and read later by both listeners, so they stay null
     * until setContentView and findViewById have run.
     */
    RelativeLayout layoutWomen;
    RelativeLayout layoutMen;
    TextView textViewWomen;
    TextView textViewMen;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_clothing_size);

        layoutMen = findViewById(R.id.layout_size_clothing_men);
        layoutWomen = findViewById(R.id.layout_size_clothing_women);
        // The starting state matches what the women listener sets, so a first tap on the women
        // label changes nothing visible.
        layoutWomen.setVisibility(View.VISIBLE);
        layoutMen.setVisibility(View.GONE);

        textViewWomen = findViewById(R.id.textViewTableSizeWomen);
        textViewMen = findViewById(R.id.textViewTableSizeMen);

        textViewWomen.setTextColor(getResources().getColor(R.color.colorAccent));
        textViewMen.setTextColor(getResources().getColor(R.color.black));

        // The men label leads to the men layout and the women label to the women layout; swapping
        // these listeners would invert the toggle.
        textViewMen.setOnClickListener(new ClothingMenClickListener(this));
        textViewWomen.setOnClickListener(new ClothingWomenClickListener(this));

    }


    class ClothingWomenClickListener implements View.OnClickListener{

        final ClothingSize activity;

        /**
         * Keeps the activity so onClick can reach its view fields.
         */
        ClothingWomenClickListener(ClothingSize activity){
            this.activity = activity;
        }

        @Override
        public void onClick(View v) {
            activity.layoutWomen.setVisibility(View.VISIBLE);
            activity.layoutMen.setVisibility(View.GONE);
            activity.textViewMen.setTextColor(activity.getResources().getColor(R.color.black));
            activity.textViewWomen.setTextColor(activity.getResources().getColor(R.color.colorAccent));
        }
    }

    class ClothingMenClickListener implements View.OnClickListener{

        final ClothingSize activity;

        ClothingMenClickListener(ClothingSize activity){
            this.activity = activity;
        }

        @Override
        public void onClick(View v) {
            // This is the mirror of the women listener: every one of the four views is set on each
            // click, so taps in any order leave exactly one table showing.
            activity.layoutWomen.setVisibility(View.GONE);
            activity.layoutMen.setVisibility(View.VISIBLE);
            activity.textViewMen.setTextColor(activity.getResources().getColor(R.color.colorAccent));
            activity.textViewWomen.setTextColor(activity.getResources().getColor(R.color.black));
        }
    }

}
