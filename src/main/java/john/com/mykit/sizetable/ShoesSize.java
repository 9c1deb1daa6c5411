/*
 * Shows a shoe size table that toggles between a women's and a men's layout when either label is
 * tapped. onCreate inflates the shoes layout, stores the two layouts and the two labels in fields,
 * begins on the women's view, and attaches one listener to each label. Each listener keeps the
 * activity and, on every click, sets the visibility of both layouts and the colour of both labels,
 * so the state never depends on earlier taps.
 */
package john.com.mykit.sizetable;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import john.com.mykit.R;

public class ShoesSize extends Activity {

    TextView textViewWomen;
    TextView textViewMen;
    RelativeLayout layoutWomen;
    RelativeLayout layoutMen;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_shoes_size);

        // The ids have clothing names but are looked up in activity_shoes_size, so that layout
        // needs views with these ids.
        layoutMen = findViewById(R.id.layout_size_clothing_men);
        layoutWomen = findViewById(R.id.layout_size_clothing_women);
        layoutWomen.setVisibility(View.VISIBLE);
        layoutMen.setVisibility(View.GONE);

        textViewWomen = findViewById(R.id.textViewTableSizeWomen);
        textViewMen = findViewById(R.id.textViewTableSizeMen);

        // The label colours start in step with the visible layout: the women label is accented and
        // the men label is black.
        textViewWomen.setTextColor(getResources().getColor(R.color.colorAccent));
        textViewMen.setTextColor(getResources().getColor(R.color.black));

        textViewMen.setOnClickListener(new ShoesMenClickListener(this));
        textViewWomen.setOnClickListener(new ShoesWomenClickListener(this));
    }

    class ShoesWomenClickListener implements View.OnClickListener{

        final ShoesSize activity;

        /**
         * The activity reference gives onClick access to the view fields.
         */
        ShoesWomenClickListener(ShoesSize activity){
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

    class ShoesMenClickListener implements View.OnClickListener{

        final ShoesSize activity;

        ShoesMenClickListener(ShoesSize activity){
            this.activity = activity;
        }

        @Override
        public void onClick(View v) {
            // This sets the men table as the one shown and moves the accent colour to its label.
            activity.layoutWomen.setVisibility(View.GONE);
            activity.layoutMen.setVisibility(View.VISIBLE);
            activity.textViewMen.setTextColor(activity.getResources().getColor(R.color.colorAccent));
            activity.textViewWomen.setTextColor(activity.getResources().getColor(R.color.black));
        }
    }
}
