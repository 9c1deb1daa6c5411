/*
 * Converts a typed volume into every unit in a fixed list and shows each result as a row under the
 * input. onCreate wires up the views, spinner and ad banner, then starts a Timer whose task
 * re-reads the input and the selected unit every half second. That task walks step factors up or
 * down the unit list to reach each target. It hands the resulting strings to createTextview on its
 * first pass and to updateTextViews afterwards, and both post their work to the UI thread. Leaving
 * by the back key or the up arrow goes through a confirmation dialog whose "don't show again"
 * choice is kept in SharedPreferences.
 */
package john.com.mykit.unitconvert;

import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.Gravity;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;

import java.math.BigDecimal;
import java.math.MathContext;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import john.com.mykit.R;

public class Volume extends AppCompatActivity {

    private AdView mAdView;
    /**
     * Runs calculation on its own thread from onCreate until onDestroy cancels it.
     */
    Timer timer;
    public EditText input;
    Spinner spinnerFrom;
    LinearLayout dataLayout;

    /**
     * Working value shared by every target in calculation; it is reset to the parsed input before
     * each target is computed.
     */
    public BigDecimal answer = new BigDecimal("0");
    /**
     * Stays false until calculation has posted one row per unit; after that each tick only
     * rewrites text. Setting it false together with deleteTextViews makes the next tick rebuild
     * the rows.
     */
    public boolean textViewDone = false;
    /**
     * Holds each row's amount TextView in volumeArr order, so position i belongs to unit i.
     */
    public List<TextView> answerTextViewList = new ArrayList<>();
    /**
     * Spinner entries and row labels; they must keep the same length and order as volumeValArr,
     * because calculation loops to volumeValArr.length but labels rows with volumeArr[i].
     */
    String[] volumeArr;
    //Factor between each unit and the one before it in volumeArr
    float[] volumeValArr = new float[]{(float) 1, (float) 0.25, (float) 0.5, (float) 0.50721, (float) 0.123223, (float) 0.5, (float) 0.333333, (float) 202884, (float) 0.001, (float) 0.001, (float) 4546.09, (float) 0.25, (float) 0.5, (float) 0.5, (float) 0.1, (float) 0.625, (float) 0.333333, (float) 4783.74, (float) 0.000578704};
    /**
     * Position of the selected source unit; calculation changes it during forward conversions, so
     * it is looked up again for every target.
     */
    int indexFrom = 0;
    /**
     * Chooses the branch in calculation's switch, which has a case only for this value.
     */
    String unitCategory = "Volume / Capacity";


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_unit1);

        dataLayout = findViewById(R.id.data_linear_layout);
        input = findViewById(R.id.from_edit_text);
        spinnerFrom = findViewById(R.id.from_spinner);


        //Make thread to schedule calculation every 0.5 seconds
        timer = new Timer();
        // Delay 0 and period 500 ms; a tick does nothing while the input is empty or cannot be
        // parsed.
        timer.schedule(new calculation(), 0, 500);

        //Add ActionBar
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        setTitle("Volume / Capacity");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);

        //Add Ads
        AdView adView1 = new AdView(this);
        adView1.setAdSize(AdSize.SMART_BANNER);
        mAdView = findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);
        MobileAds.initialize(this, "ca-app-pub-0000000000000000~0000000000");

        mAdView.setAdListener(new AdListener() {

            @Override
            public void onAdLoaded() {

                if (mAdView.getVisibility() == View.GONE) {
                    mAdView.setVisibility(View.VISIBLE);
                }

            }

            @Override
            public void onAdFailedToLoad(int error) {
            }

            @Override
            public void onAdOpened() {
            }

            @Override
            public void onAdClosed() {
            }

            @Override
            public void onAdLeftApplication() {
            }
        });

        //Build spinner
        volumeArr = new String[]{"US Liquid Gallon", "US Liquid Quart", "US Liquid Pint", "US Legal Cup", "US Fluid Ounce", "US Tablespoon", "US Teaspoon", "m\u00b3", "Liter", "Milliliter", "Imperial Gallon", "Imperial Quart", "Imperial Pint", "Imperial Cup", "Imperial Fluid Ounce", "Imperial Tablespoon", "Imperial Teaspoon", "ft\u00b3", "in\u00b3"};
        // Backed by volumeArr, so the selected item's text is one of those strings and indexOf in
        // calculation can find it.
        ArrayAdapter<String> adapter = new ArrayAdapter<String>(this, R.layout.spinner_layout_unit,volumeArr);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        adapter.notifyDataSetChanged();


        spinnerFrom.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                // Child 0 is the view showing the current choice; recolouring it on each selection
                // keeps the collapsed spinner text blue.
                TextView myText = (TextView) adapterView.getChildAt(0);
                myText.setTextColor(Color.rgb(0, 136, 189));
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {
            }
        });
        spinnerFrom.setAdapter(adapter);


        // Clearing the rows and resetting the flag makes the first timer tick with valid input
        // build a fresh set of rows.
        textViewDone = false;
        deleteTextViews();
    }

    //Pause Ad when changing Activity
    @Override
    protected void onPause() {
        mAdView.pause();
        super.onPause();
    }

    //Resume Ad when back at Activity
    @Override
    protected void onResume() {
        super.onResume();
        mAdView.resume();
    }

    @Override
    protected void onDestroy() {
        // Stops the repeating task so it no longer reads the input or posts view changes after the
        // activity is gone.
        timer.cancel();
        super.onDestroy();
    }

    //Action for back button
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // The up arrow takes the same confirmation path as the back key.
            case android.R.id.home:
                onBackPressed();
                return true;
        }

        return super.onOptionsItemSelected(item);
    }

    //Create Textview
    public void createTextview(final String answerText, final String unitName) {
        // Called from the Timer thread, so view creation is posted to the UI thread.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                //Set up the LinearLayout that will display full text
                LinearLayout textLayout = new LinearLayout(getBaseContext());
                textLayout.setOrientation(LinearLayout.HORIZONTAL);
                LinearLayout.LayoutParams paramsLayout = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                textLayout.setLayoutParams(paramsLayout);
                textLayout.setPadding(0, 0, 0, 0);

                //Set up the TextView that will show the answer
                TextView amountTextView = new TextView(getBaseContext());
                // Width 0 with weight 1 on both columns splits each row evenly between amount and
                // unit name.
                LinearLayout.LayoutParams paramsAmount = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1f);
                amountTextView.setLayoutParams(paramsAmount);
                amountTextView.setText(answerText);
                amountTextView.setGravity(Gravity.END);
                amountTextView.setBackgroundResource(R.drawable.data_text_view_left);
                amountTextView.setPadding(10, 20, 50, 20);
                amountTextView.setTextColor(Color.parseColor("#000000"));
                amountTextView.setTextSize(20);
                textLayout.addView(amountTextView);

                //Store amountTextView to the list of TextView
                answerTextViewList.add(amountTextView);

                //Set up the TextView that will show the unit name
                TextView scaleTextView = new TextView(getBaseContext());
                LinearLayout.LayoutParams paramsScale = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1f);
                scaleTextView.setLayoutParams(paramsScale);
                scaleTextView.setText(unitName);
                scaleTextView.setTextSize(20);
                scaleTextView.setBackgroundResource(R.drawable.data_text_view_right);
                scaleTextView.setTextColor(Color.parseColor("#0088bd"));
                scaleTextView.setGravity(Gravity.START);
                scaleTextView.setPadding(50, 20, 10, 20);
                textLayout.addView(scaleTextView);

                //Add the textLayout to the dataLayout
                dataLayout.addView(textLayout);
            }
        });
    }

    //Update answer's TextView
    public void updateTextViews(final String updateAmount, final int index) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {

                // The first pass posted its createTextview runnables to the same UI queue earlier,
                // so they have already run and index i is present.
                answerTextViewList.get(index).setText(updateAmount);
            }
        });
    }

    //Clear all TextViews
    public void deleteTextViews() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Clears the rows and their index list together so the positions stay aligned.
                dataLayout.removeAllViewsInLayout();
                answerTextViewList.clear();
            }
        });
    }

    @Override
    public void onBackPressed() {

        //Produce the dialog
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        final View checkBoxView = getLayoutInflater().inflate(R.layout.checkbox, null);
        //Check if user want the dialog to show
        final CheckBox checkBox = checkBoxView.findViewById(R.id.checkBox);
        // Non-cancelable, so the dialog closes only through Yes or No.
        builder.setMessage("Are you sure you want to go back?").setView(checkBoxView).setCancelable(false)
                .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        finish();
                    }
                }).setNegativeButton("No", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                dialog.cancel();
            }
        });
        final AlertDialog alert = builder.create();
        alert.show();
        // The choice is saved on every toggle, before any button is pressed, so checking the box
        // and then pressing No still skips the dialog next time.
        checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (buttonView.isChecked()) {
                    storeDialogStatus(true);
                } else {
                    storeDialogStatus(false);
                }
            }
        });

        // The dialog was already shown above. When the saved choice says to skip it, it is
        // dismissed at once and the activity finishes.
        if (getDialogStatus()) {
            //If user check "Don't show this again" then dismiss the dialog and go back
            alert.dismiss();
            finish();
        } else {
            //If not then show the dialog
            alert.show();
        }
    }

    private boolean getDialogStatus() {
        // The key defaults to false, so the dialog appears until the box has been checked.
        SharedPreferences mPrefs = getSharedPreferences("CheckItem", MODE_PRIVATE);
        return mPrefs.getBoolean("item", false);
    }

    /**
     * Writes the same file and key that getDialogStatus reads; apply saves in the background.
     */
    private void storeDialogStatus(boolean isChecked) {
        SharedPreferences mPrefs = getSharedPreferences("CheckItem", MODE_PRIVATE);
        SharedPreferences.Editor mEditor = mPrefs.edit();
        mEditor.putBoolean("item", isChecked).apply();
    }


    /**
     * Runs every 500 ms on the Timer thread and recomputes every row from the current text and
     * spinner choice, creating rows on the first pass and updating them afterwards.
     */
    class calculation extends TimerTask {
        @Override
        public void run() {
            if (!input.getText().toString().equals("")) {
                String strFrom = String.valueOf(spinnerFrom.getSelectedItem());
                BigDecimal valueFrom;
                try {
                    valueFrom = new BigDecimal(input.getText().toString());
                } catch (NumberFormatException e) {
                    //Incomplete input such as "." or "-"; wait for more text
                    return;
                }

                switch (unitCategory) {
                    case "Volume / Capacity":
                        for (int i = 0; i < volumeValArr.length; i++) {
                            // Looked up again for each target because the forward branch
                            // increments indexFrom.
                            indexFrom = Arrays.asList(volumeArr).indexOf(strFrom);
                            answer = valueFrom;

                            // For a target after the source, divide by the factor of each unit
                            // from source+1 through the target. For example, 2 US Liquid Gallon to
                            // US Liquid Pint (i=2) gives 2 / 0.25 = 8, then 8 / 0.5 = 16.
                            if (indexFrom < i) {
                                indexFrom++;
                                for (int j = indexFrom; j <= i; j++) {
                                    // String.valueOf gives the float's short decimal form, so
                                    // BigDecimal gets 0.25 rather than the float's full binary
                                    // expansion.
                                    BigDecimal factor = new BigDecimal(String.valueOf(volumeValArr[j]));
                                    // The MathContext is needed because quotients like 1 /
                                    // 0.333333 never terminate, and divide throws without one.
                                    // Each step rounds to 15 significant digits; only the result
                                    // is rounded to 10 decimals, so results of 0.00000000005 or
                                    // less show as 0.
                                    answer = answer.divide(factor, new MathContext(15, RoundingMode.HALF_UP));
                                }
                                // stripTrailingZeros removes the padding, so 16.0000000000 becomes
                                // 16; toPlainString later prints a result like 1E+2 as 100.
                                answer = answer.setScale(10, RoundingMode.HALF_DOWN).stripTrailingZeros();
                            } else if (indexFrom > i) {
                                for (int j = i + 1; j <= indexFrom; j++) {
                                    BigDecimal factor = new BigDecimal(String.valueOf(volumeValArr[j]));
                                    answer = answer.multiply(factor, new MathContext(15, RoundingMode.HALF_UP));
                                }
                                answer = answer.setScale(10, RoundingMode.HALF_DOWN).stripTrailingZeros();
                            } else if (indexFrom == i) {
                                // The row for the source unit shows the input unrounded, so "2.50"
                                // keeps its trailing zero.
                                answer = valueFrom;
                            }

                            if (!textViewDone) {
                                createTextview(answer.toPlainString(), volumeArr[i]);
                            } else {
                                updateTextViews(answer.toPlainString(), i);
                            }
                        }
                        // Set only after every row's creation has been posted, so the next tick
                        // updates rows instead of adding duplicates.
                        textViewDone = true;
                        break;
                }
            }
        }
    }
}
