/*
 * Shows a three-column grid of unit-conversion categories under a toolbar with an up button and an
 * ad banner. The back and up buttons both lead to onBackPressed, which asks for confirmation in a
 * dialog. The dialog's checkbox is saved with storeDialogStatus, and getDialogStatus reads it
 * back. Once the box has been ticked, later back presses finish the activity without asking.
 */
package john.com.mykit.unitconvert;

import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;

import java.util.ArrayList;

import john.com.mykit.R;
import john.com.mykit.grid_recycler.ItemOffsetDecoration;

public class UnitConverter extends AppCompatActivity{

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_grid1);

        // The list order is the order of cells in the grid: 26 entries, filled left to right
        // across three columns.
        ArrayList<GridItem> gridItems = getAllItemList();

        GridLayoutManager lLayout = new GridLayoutManager(this, 3);

        RecyclerView rView = findViewById(R.id.recycler_view);
        // The grid's size does not depend on its contents, which lets RecyclerView skip relayout
        // of the whole view when items change.
        rView.setHasFixedSize(true);
        rView.setLayoutManager(lLayout);

        RecyclerView.Adapter adapter = new GridAdapter(this, gridItems);
        rView.setAdapter(adapter);

        ItemOffsetDecoration itemDecoration = new ItemOffsetDecoration(this, R.dimen.item_offset);
        rView.addItemDecoration(itemDecoration);


        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        setTitle("Convert");

        // display back button
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);


        // The banner is declared final so the anonymous listener below can read it when an ad
        // loads.
        final AdView mAdView;
        AdView adView = new AdView(this);
        adView.setAdSize(AdSize.SMART_BANNER);
        // The banner shown on screen is the one declared in the layout, found here by its id.
        mAdView = findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);
        MobileAds.initialize(this, "ca-app-pub-0000000000000000~0000000000");

        mAdView.setAdListener(new AdListener() {
            @Override
            public void onAdFailedToLoad(int i) {

            }

            @Override
            public void onAdClosed() {

            }

            @Override
            public void onAdLeftApplication() {

            }

            @Override
            public void onAdOpened() {

            }

            @Override
            public void onAdLoaded() {
                // Code to be executed when an ad finishes loading.
                if(mAdView.getVisibility() == View.GONE) {
                    // The banner can start hidden, so it is only made visible once an ad has
                    // actually loaded.
                    mAdView.setVisibility(View.VISIBLE);
                }
            }
        });

    }


    /**
     * Each entry pairs a label with its icon drawable. Both viscosity entries share the same
     * drawable.
     */
    private ArrayList<GridItem> getAllItemList(){

        ArrayList<GridItem> allItems = new ArrayList<GridItem>();
        allItems.add(new GridItem("Acceleration", R.drawable.acceleration));
        allItems.add(new GridItem("Angles", R.drawable.angle));
        allItems.add(new GridItem("Area", R.drawable.area));
        allItems.add(new GridItem("Circular Measure", R.drawable.circle));
        allItems.add(new GridItem("Data Transfer", R.drawable.data_transfer));
        allItems.add(new GridItem("Density", R.drawable.density));
        allItems.add(new GridItem("Digital Storage", R.drawable.data_storage));
        allItems.add(new GridItem("Energy", R.drawable.energy));
        allItems.add(new GridItem("Volume Flow Rate", R.drawable.flow_volume));
        allItems.add(new GridItem("Mass Flow Rate", R.drawable.mass_flow));
        allItems.add(new GridItem("Force", R.drawable.force));
        allItems.add(new GridItem("Frequency", R.drawable.frequency));
        allItems.add(new GridItem("Fuel Consumption", R.drawable.fuel));
        allItems.add(new GridItem("Length", R.drawable.length));
        allItems.add(new GridItem("Lighting", R.drawable.lighting));
        allItems.add(new GridItem("Liquid Measure", R.drawable.liquid));
        allItems.add(new GridItem("Mass", R.drawable.mass));
        allItems.add(new GridItem("Power", R.drawable.power));
        allItems.add(new GridItem("Pressure", R.drawable.pressure));
        allItems.add(new GridItem("Torque", R.drawable.torque));
        allItems.add(new GridItem("Temperature", R.drawable.temperature));
        allItems.add(new GridItem("Time", R.drawable.time));
        allItems.add(new GridItem("Velocity ", R.drawable.velocity));
        allItems.add(new GridItem("Viscosity Dynamic ", R.drawable.viscosity));
        allItems.add(new GridItem("Viscosity Kinematic ", R.drawable.viscosity));
        allItems.add(new GridItem("Volume", R.drawable.volume));

        return allItems;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // The toolbar's up arrow takes the same confirmation path as the system back button,
        // instead of finishing directly.
        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {

        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        // The checkbox row is inflated with no parent, because the dialog attaches it as its
        // custom view.
        View mView = getLayoutInflater().inflate(R.layout.checkbox, null);

        final CheckBox mCheckBox = mView.findViewById(R.id.checkBox);

        // Because the dialog cannot be cancelled, tapping outside it or pressing back does not
        // close it; only Yes or No do.
        builder.setMessage("Are you sure you want to go back?").setView(mView).setCancelable(false)
                .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        // Yes only finishes this activity, which returns to whatever started it.
                        finish();
                    }
                })
                .setNegativeButton("No", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        //  Action for 'NO' Button
                        dialog.cancel();

                    }
                });
        //Creating dialog box
        final AlertDialog dialog = builder.create();
        dialog.show();


        // Each toggle is written at once, so a ticked box is remembered even when the user then
        // taps No.
        mCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            public void onCheckedChanged(CompoundButton buttonView,
                                         boolean isChecked) {
                if (mCheckBox.isChecked()) {
                    storeDialogStatus(true);
                } else
                    storeDialogStatus(false);
            }
        });


        //Decide to show alert again or not.
        if (getDialogStatus()) {
            // The flag is read before the user can touch this dialog's checkbox. Ticking it
            // therefore takes effect from the next back press, when the dialog is dismissed and
            // the activity finishes without asking.
            dialog.dismiss();
            finish();
        } else {
            dialog.show();
        }

    }

    //Store the alert status.
    private void storeDialogStatus(boolean isChecked) {

        // Velocity uses the same preferences file and key, so ticking the box in either screen
        // skips the dialog in both.
        SharedPreferences preferences = getSharedPreferences("CheckItem", MODE_PRIVATE);

        SharedPreferences.Editor editor = preferences.edit();
        editor.putBoolean("item", isChecked);
        editor.apply();

    }


    //Get alert status.
    private boolean getDialogStatus() {

        SharedPreferences preferences = getSharedPreferences("CheckItem", MODE_PRIVATE);

        // The default of false means the dialog is shown until the box has been ticked at least
        // once.
        return preferences.getBoolean("item", false);
    }
}
