/*
 * Shows a hat size table that toggles between a women's and a men's layout, in the same way as the
 * clothing screen. onCreate inflates the hat layout, stores both layouts and both labels in
 * fields, starts on the women's view and gives each label its own listener. Each listener sets all
 * four views on each click, so one table is visible and its label is in the accent colour. The
 * screen also supplies an options menu that adds no items.
 */
package john.com.mykit.sizetable;

import android.app.Activity;
import android.os.Bundle;
import android.view.Menu;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import john.com.mykit.R;

public class HatSize extends Activity{

    TextView textViewWomen;
    TextView textViewMen;
    RelativeLayout layoutWomen;
    RelativeLayout layoutMen;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_hat_size);

        // These ids carry clothing names but are looked up in activity_hat_size, so that layout
        // has to define them or the calls below would hit null.
        layoutMen = findViewById(R.id.layout_size_clothing_men);
        layoutWomen = findViewById(R.id.layout_size_clothing_women);
        layoutWomen.setVisibility(View.VISIBLE);
        layoutMen.setVisibility(View.GONE);

        textViewWomen = findViewById(R.id.textViewTableSizeWomen);
        textViewMen = findViewById(R.id.textViewTableSizeMen);

        // The accent colour marks the label whose table is showing, and black marks the hidden
        // one.
        textViewWomen.setTextColor(getResources().getColor(R.color.colorAccent));
        textViewMen.setTextColor(getResources().getColor(R.color.black));

        textViewMen.setOnClickListener(new HatMenClickListener(this));
        textViewWomen.setOnClickListener(new HatWomenClickListener(this));
    }

    class HatWomenClickListener implements View.OnClickListener{

        final HatSize activity;

        /**
         * Keeps the activity so the listener can reach the fields that onCreate filled.
         */
        HatWomenClickListener(HatSize activity){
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

    class HatMenClickListener implements View.OnClickListener{

        final HatSize activity;

        HatMenClickListener(HatSize activity){
            this.activity = activity;
        }

        @Override
        public void onClick(View v) {
            // Hiding the women layout with GONE rather than INVISIBLE frees its space, so the men
            // table takes the same place in the layout.
            activity.layoutWomen.setVisibility(View.GONE);
            activity.layoutMen.setVisibility(View.VISIBLE);
            activity.textViewMen.setTextColor(activity.getResources().getColor(R.color.colorAccent));
            activity.textViewWomen.setTextColor(activity.getResources().getColor(R.color.black));
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Returning true lets the menu be shown, but nothing is inflated into it, so it stays
        // empty.
        return true;
    }
}
