/*
 * Converts a typed length from the unit picked in the spinner into every one of seventeen units
 * and lists the results as rows. A Timer runs a calculation task every 500 ms on its own thread.
 * Each run parses the input, walks the factor table to get each unit's value, and posts view work
 * to the UI thread: createTextview on the first pass and updateTextViews afterwards. textViewDone
 * and answerTextViewList tie those passes together, and row order must match lengthArr. A
 * back-confirmation dialog with a remembered checkbox and a banner ad complete the screen.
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

public class Length extends AppCompatActivity {
    private AdView mAdView;
    /**
     * Started in onCreate and cancelled in onDestroy; without the cancel the task would keep
     * firing after the activity is gone.
     */
    java.util.Timer myTimer;
    Spinner spinnerFrom;
    public EditText input;
    /**
     * Working value shared across loop iterations. It is overwritten for every target unit, so
     * between runs it holds only the last unit's result.
     */
    public BigDecimal answer = new BigDecimal("0");
    /**
     * False until one full pass has created all rows; after that, runs only update the existing
     * rows.
     */
    public boolean textViewDone = false;
    LinearLayout ll;
    /**
     * Entry i is the number TextView for lengthArr[i], because rows are created in loop order;
     * updateTextViews relies on that index.
     */
    public List<TextView> answerTextViewList = new ArrayList<TextView>();
    String[] lengthArr;
    /**
     * Entry j is the size of unit j measured in unit j-1 (Meter is 0.001 Kilometer), so converting
     * walks the entries lying between two indexes. Entry 0 is never read. The order must match
     * lengthArr exactly.
     */
    float lengthValArr[] = {1, 0.001f, 0.01f, 0.1f, 1609344.0f, 0.000568182f, 0.333333f, 0.0833333f, 72913.4f, 0.000054860f, 1980, 0.009090909f, 100.0f, 1.2f, 4.5567223e-13f, 10000, 0.0254f};
    /**
     * Scratch index of the source unit, reset from the spinner on every loop iteration.
     */
    int indexFrom = 0;
    /**
     * Always "Length" here, so the category test in calculation always passes.
     */
    String unitCategory = "Length";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_unit1);
        //Layout that results are shown in
        ll = findViewById(R.id.data_linear_layout);
        input = findViewById(R.id.from_edit_text);
        spinnerFrom = findViewById(R.id.from_spinner);
        //Calls calculation dynamically
        myTimer = new Timer();
        // The first run is immediate, then every 500 ms. The task runs off the UI thread, which is
        // why every view change is posted with runOnUiThread.
        myTimer.schedule(new Length.calculation(), 0, 500);
        Toolbar mToolbar = findViewById(R.id.toolbar);
        setSupportActionBar(mToolbar);
        setTitle("Length");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        new AdView(this).setAdSize(AdSize.SMART_BANNER);
        mAdView = findViewById(R.id.adView);
        AdRequest request = new AdRequest.Builder().build();
        mAdView.loadAd(request);
        MobileAds.initialize(this, "ca-app-pub-0000000000000000~0000000000");
        mAdView.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                // Makes the banner visible once an ad has loaded, if it had been hidden.
                if (mAdView.getVisibility() == View.GONE) {
                    mAdView.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onAdClosed() {

            }

            @Override
            public void onAdFailedToLoad(int i) {

            }

            @Override
            public void onAdLeftApplication() {

            }

            @Override
            public void onAdOpened() {

            }


        });
        // Seventeen names for seventeen factors. A unit's position here is its index into
        // lengthValArr, found by name in calculation.
        lengthArr = new String[]{"Kilometer", "Meter", "Centimeter", "Millimeter", "Mile", "Yard", "Foot", "Inch", "Nautical Mile", "Hand", "Furlong", "Fathom", "Cable UK", "Cable USA", "Angstrom", "Micron", "Microinch"};
        ArrayAdapter<String> adapter = new ArrayAdapter<String>(this, R.layout.spinner_layout_unit, lengthArr);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        adapter.notifyDataSetChanged();
        spinnerFrom.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                ((TextView) adapterView.getChildAt(0)).setTextColor(Color.rgb(0, 136, 189)); //Text color
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });
        spinnerFrom.setAdapter(adapter);
        // Clears the rows and the view list and makes the next timer run build fresh rows.
        textViewDone = false; //Remove textviews and create new ones
        deleteTextViews();
    }

    @Override
    protected void onPause() {
        // The ad view is paused and resumed together with the activity.
        mAdView.pause();
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        mAdView.resume();
    }

    @Override
    protected void onDestroy() {
        myTimer.cancel();
        super.onDestroy();
    }

    //Handle back navigation user taps back arrow
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case android.R.id.home: //action bar '<-'
                // The toolbar's up arrow goes through the same confirmation dialog as the back
                // key.
                onBackPressed();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    //Create textviews that will be used to display the results
    public void createTextview(final String answer, final String unitName) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // Each result row holds a right-aligned number and a left-aligned unit name. Each
                // has width 0 and weight 1, so they split the row in half.
                LinearLayout childLayout = new LinearLayout(getBaseContext());
                childLayout.setOrientation(LinearLayout.HORIZONTAL);
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                childLayout.setLayoutParams(params);
                childLayout.setPadding(0, 0, 0, 0);

                //Display number
                TextView numberView = new TextView(getBaseContext());
                numberView.setLayoutParams(new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1.0f));
                numberView.setText(answer);
                numberView.setGravity(Gravity.END);
                numberView.setBackgroundResource(R.drawable.data_text_view_left);
                numberView.setPadding(10, 20, 50, 20);
                numberView.setTextColor(Color.parseColor("#000000"));
                numberView.setTextSize(20);
                childLayout.addView(numberView);
                // Added in creation order, so its index matches the unit index that
                // updateTextViews later receives.
                answerTextViewList.add(numberView);

                //Display text
                TextView textViewUnit = new TextView(getBaseContext());
                textViewUnit.setLayoutParams(new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1.0f));
                textViewUnit.setText(unitName);
                textViewUnit.setTextSize(20);
                textViewUnit.setBackgroundResource(R.drawable.data_text_view_right);
                textViewUnit.setTextColor(Color.parseColor("#0088bd"));
                textViewUnit.setGravity(Gravity.START);
                textViewUnit.setPadding(50, 20, 10, 20);
                childLayout.addView(textViewUnit);
                ll.addView(childLayout);
            }
        });
    }

    public void updateTextViews(final String newNumber, final int pos) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // pos must be below the list size. Posts run in order on the UI thread's queue, so
                // this runs after the first pass's createTextview posts have added the rows.
                answerTextViewList.get(pos).setText(newNumber);
            }
        });
    }

    public void deleteTextViews() {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The views and their references are cleared together, so the list indexes stay in
                // step with the rows.
                ll.removeAllViewsInLayout();
                answerTextViewList.clear();

            }
        });
    }

    @Override
    public void onBackPressed() {
        final AlertDialog.Builder alertDialogueBuilder = new AlertDialog.Builder(this);
        View view = getLayoutInflater().inflate(R.layout.checkbox, null);
        CheckBox checkBox = view.findViewById(R.id.checkBox);
        alertDialogueBuilder.setMessage("Are you sure you want to go back?").setView(view).setCancelable(false).setPositiveButton("Yes", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                finish();
            }
        }).setNegativeButton("No", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.cancel();
            }
        });

        AlertDialog alertDialog = alertDialogueBuilder.create();
        alertDialog.show();
        // Each toggle is saved at once, before Yes or No is pressed, so the choice persists even
        // if the user then picks No.
        checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if (compoundButton.isChecked()) {
                    storeDialogStatus(true);
                } else {
                    storeDialogStatus(false);

                }
            }
        });
        // The dialog has already been shown above; when the stored flag is set, it is dismissed
        // and the activity finishes without waiting for an answer.
        if (getDialogStatus()) {
            alertDialog.dismiss();
            finish();
        } else {
            alertDialog.show();
        }
    }

    private void storeDialogStatus(boolean isChecked) {
        // The flag lives in the "CheckItem" preferences under key "item". apply writes it to disk
        // asynchronously.
        SharedPreferences mSharedPreferences = getSharedPreferences("CheckItem", MODE_PRIVATE);
        SharedPreferences.Editor mEditor = mSharedPreferences.edit();
        mEditor.putBoolean("item", isChecked);
        mEditor.apply();
    }

    private boolean getDialogStatus() {
        SharedPreferences mSharedPreferences = getSharedPreferences("CheckItem", MODE_PRIVATE);
        // Defaults to false, so the dialog keeps appearing until the box has been ticked once.
        return mSharedPreferences.getBoolean("item", false);
    }

    //Calculation class that will display and update the conversion data
    class calculation extends TimerTask {

        /**
         * Runs on the Timer thread every 500 ms and recomputes every unit from scratch. Empty
         * input skips the run, so the rows keep their previous values.
         */
        @Override
        public void run() {
            if (!input.getText().toString().equals("")) {
                // The selected name is mapped back to a table index by indexOf below.
                String currentUnit = String.valueOf(spinnerFrom.getSelectedItem());
                BigDecimal currentValue;
                try {
                    currentValue = new BigDecimal(input.getText().toString());
                } catch (NumberFormatException e) {
                    //Incomplete input such as "." or "-"; wait for more text
                    return;
                }
                if (unitCategory.equals("Length")) {

                    for (int i = 0; i < lengthValArr.length; i++) {
                        // Recomputed for each target because the upward branch increments
                        // indexFrom.
                        indexFrom = Arrays.asList(lengthArr).indexOf(currentUnit);
                        answer = currentValue;

                        //When destination unit conversion is less than source unit
                        if (indexFrom < i) {
                            // The target lies after the source in the table, so the value is
                            // divided by entries indexFrom+1 through i. Example: 1 Kilometer
                            // (index 0) to Centimeter (index 2) gives 1 / 0.001 / 0.01 = 100000.
                            indexFrom++;
                            for (int j = indexFrom; j <= i; j++) {
                                // String.valueOf gives the float's short decimal form (0.001f
                                // becomes "0.001"), so the BigDecimal does not carry the float's
                                // binary expansion.
                                BigDecimal conv = new BigDecimal(String.valueOf(lengthValArr[j]));
                                // Each step keeps 15 significant digits; only the result is
                                // rounded to 10 decimal places, so a small intermediate value is
                                // not lost. A result of 0.00000000005 or less becomes 0.
                                answer = answer.divide(conv, new MathContext(15, RoundingMode.HALF_UP));

                            }
                            answer = answer.setScale(10, BigDecimal.ROUND_HALF_DOWN).stripTrailingZeros();
                        }
                        //When destination unit conversion is greater than source unit
                        else if (indexFrom > i) {
                            // The target lies before the source, so the value is multiplied by
                            // entries i+1 through indexFrom. Example: 100000 Centimeter (index 2)
                            // to Kilometer (index 0) gives 100000 x 0.001 x 0.01 = 1.
                            for (int j = i + 1; j <= indexFrom; j++) {
                                BigDecimal conv = new BigDecimal(String.valueOf(lengthValArr[j]));
                                answer = answer.multiply(conv, new MathContext(15, RoundingMode.HALF_UP));
                            }
                            // Same 10-place rounding as the division branch; trailing zeros are
                            // then dropped, so 1.5000000000 prints as 1.5.
                            answer = answer.setScale(10, BigDecimal.ROUND_HALF_DOWN).stripTrailingZeros();
                        }

                        //When destination unit conversion is same as source unit
                        else if (indexFrom == i) {
                            // For the same unit, the parsed input is shown unrounded, so "1.50"
                            // stays "1.50".
                            answer = currentValue;
                        }

                        //Create a new textview for this conversion if one doesn't exist already
                        if (!textViewDone) {
                            // The first pass posts one row per unit, seventeen in lengthArr order.
                            createTextview(answer.toPlainString(), lengthArr[i]);
                        }
                        //Update the textview
                        else {
                            // i is both the unit index and the row index, which holds only because
                            // the first pass added the rows in this same order.
                            updateTextViews(answer.toPlainString(), i);
                        }

                    }
                    // Set only after a complete pass. An early return on unparsable input leaves
                    // it false, so the rows are still created on a later run.
                    textViewDone = true;
                }
            }
        }
    }

}
