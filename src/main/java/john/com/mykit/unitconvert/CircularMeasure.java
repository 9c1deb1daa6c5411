/*
 * Converts one number typed in a chosen circular measure (radius, diameter or circumference) into
 * all three and shows each value as a row under the input. A Timer task polls the input every 500
 * ms on its own thread. It parses the input as a BigDecimal, walks a chain of per-step factors
 * from the selected unit to each target unit, and passes the text to createTextview on the first
 * pass and to updateTextViews afterwards. Both of those post their work to the UI thread. The two
 * methods share answerTextViewList and the textViewDone flag. The back key and the toolbar arrow
 * both go through a confirmation dialog, and its checkbox choice is stored in shared preferences.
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
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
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

public class CircularMeasure extends AppCompatActivity {

    /**
     * Unit names shown in the spinner and used as row labels; the same index picks a name here and
     * its factor in circularMeasureValArr, so the two orders must match.
     */
    String[] circularMeasureArr;
    public EditText input;
    LinearLayout  resultLayout;
    /**
     * Running result that every pass of the timer task overwrites, once per unit, from the timer
     * thread.
     */
    public BigDecimal answer = new BigDecimal("0");
    /**
     * Stays false until one full pass has created a row per unit; after that the timer task only
     * rewrites the existing rows.
     */
    public boolean textViewDone = false;
    /**
     * Holds only the answer TextViews, in creation order, so entry i is the row for unit i; the
     * unit-name views are not kept because their text never changes.
     */
    public List<TextView> answerTextViewList = new ArrayList<>();

    Spinner spinnerFrom;

    /**
     * Entry j is the measure of unit j-1 divided by the measure of unit j for the same circle, so
     * moving up one unit divides by it and moving down multiplies; neither loop reads entry 0 for
     * a valid selected index, because both start one past the lower index.
     */
    float[] circularMeasureValArr = {1, 0.5f, 0.3183099f};
    /**
     * Recomputed from the spinner's selected name on every loop pass, because the upward branch
     * increments it in place.
     */
    int indexFrom = 0;
    /**
     * Serves as the toolbar title and as the string the timer task compares before converting, so
     * the two must stay equal.
     */
    String unitTitle = "Circular Measure";

    private AdView mAdView;
    /**
     * Background timer that drives the calculation task; cancelled in onDestroy.
     */
    Timer timer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_unit1);

        resultLayout = findViewById(R.id.data_linear_layout);

        input = findViewById(R.id.from_edit_text);
        spinnerFrom = findViewById(R.id.from_spinner);

        timer = new Timer();
        // Starts at once and repeats every 500 ms instead of reacting to text changes, so results
        // can trail typing by up to half a second.
        timer.schedule(new calculation(), 0, 500);

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        setTitle(unitTitle);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);

        AdView banner = new AdView(CircularMeasure.this);
        banner.setAdSize(AdSize.SMART_BANNER);
        mAdView = findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        // The request goes to the banner declared in the layout.
        mAdView.loadAd(adRequest);
        MobileAds.initialize(this, "ca-app-pub-0000000000000000~0000000000");
        // Only a successful load does anything: it reveals the banner if the layout had hidden it
        // with GONE.
        mAdView.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                // Code to be executed when an ad finishes loading.
                if (mAdView.getVisibility() == View.GONE) {
                    mAdView.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void onAdFailedToLoad(int i) {
                // Code to be executed when an ad request fails.
            }

            @Override
            public void onAdOpened() {
                // Code to be executed when an ad opens an overlay that
                // covers the screen.
            }

            @Override
            public void onAdLeftApplication() {
                // Code to be executed when the user has left the app.
            }

            @Override
            public void onAdClosed() {
                // Code to be executed when the user is about to return
                // to the app after tapping on an ad.
            }
        });

        // This order sets both the spinner order and the row order.
        circularMeasureArr = new String[]{"Radius", "Diameter", "Circumference"};

        final ArrayAdapter<String> spinnerAdapter = new ArrayAdapter<String>(this,
                R.layout.spinner_layout_unit,
                circularMeasureArr);

        spinnerAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinnerAdapter.notifyDataSetChanged();

        // On each selection the closed spinner's shown text is recoloured to rgb(0, 136, 189), the
        // same colour as the #0088bd unit labels.
        spinnerFrom.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Child 0 of the spinner is the view that shows the selected item.
                TextView myText = (TextView) parent.getChildAt(0);
                myText.setTextColor(Color.rgb(0, 136, 189));
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        spinnerFrom.setAdapter(spinnerAdapter);

        textViewDone = false;
        // Starts with an empty result area and list, so the first parsed input builds fresh rows.
        deleteTextViews();
    }

    @Override
    protected void onPause() {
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
        // Stops the polling thread so no more ticks run once the activity is destroyed.
        timer.cancel();
        super.onDestroy();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // The toolbar arrow goes through the same confirmation as the back key.
            case android.R.id.home:
                onBackPressed();
                return true;
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * Builds one result row on the UI thread, since the caller is the timer thread: the answer
     * sits right-aligned in the left half and the unit name left-aligned in the right half, so
     * they meet in the middle. Only the answer view is added to answerTextViewList.
     */
    public void createTextview(final String answerText, final String unitName) {

        CircularMeasure.this.runOnUiThread(new Runnable() {
            @Override
            public void run() {

                final LinearLayout rLayout = new LinearLayout(getBaseContext());
                rLayout.setOrientation(LinearLayout.HORIZONTAL);
                LinearLayout.LayoutParams linearLayoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.FILL_PARENT);
                rLayout.setLayoutParams(linearLayoutParams);
                rLayout.setPadding(0, 0, 0, 0);

                final TextView answer = new TextView(getBaseContext());
                // Zero width with weight 1.0 on both children splits the row into equal halves.
                answer.setLayoutParams(new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.FILL_PARENT, 1.0f));
                answer.setText(answerText);
                answer.setGravity(Gravity.END);
                answer.setBackgroundResource(R.drawable.data_text_view_left);
                answer.setPadding(10, 20, 50, 20);
                answer.setTextColor(Color.parseColor("#000000"));
                answer.setTextSize(20);
                rLayout.addView(answer);
                answerTextViewList.add(answer);

                final TextView unit = new TextView(getBaseContext());
                unit.setLayoutParams(new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.FILL_PARENT, 1.0f));
                unit.setText(unitName);
                unit.setTextSize(20);
                unit.setBackgroundResource(R.drawable.data_text_view_right);
                unit.setTextColor(Color.parseColor("#0088bd"));
                unit.setGravity(Gravity.START);
                unit.setPadding(50, 20, 10, 20);
                rLayout.addView(unit);

                resultLayout.addView(rLayout);
            }
        });
    }

    /**
     * Replaces the text of row i on the UI thread; row i must already be in answerTextViewList,
     * otherwise get throws IndexOutOfBoundsException.
     */
    public void updateTextViews(final String answer, final int i) {
        CircularMeasure.this.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                answerTextViewList.get(i).setText(answer);
            }
        });
    }

    /**
     * Clears the rows and the list together so list indices keep matching the rows.
     */
    public void deleteTextViews() {
        CircularMeasure.this.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                resultLayout.removeAllViewsInLayout();
                answerTextViewList.clear();
            }
        });
    }

    @Override
    public void onBackPressed() {

        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);

        LayoutInflater inflater = getLayoutInflater();
        View alertLayout = inflater.inflate(R.layout.checkbox, null);
        final CheckBox checkBox = alertLayout.findViewById(R.id.checkBox);

        // Not cancelable, so only Yes (finish the activity) or No (close the dialog) dismisses it.
        alertDialogBuilder.setMessage("Are you sure you want to go back?").
                setView(alertLayout).
                setCancelable(false).
                setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        finish();
                    }
                }).setNegativeButton("No", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                dialogInterface.cancel();
            }

        });

        AlertDialog alertDialog = alertDialogBuilder.create();

        alertDialog.show();

        // Each toggle is written to preferences at once, so the choice outlives this activity and
        // is read by the next back press.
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

        // With the flag set, the dialog just shown is dismissed and the activity closes without
        // waiting for an answer.
        boolean isChecked = getDialogStatus();
        if (isChecked) {
            alertDialog.dismiss();
            finish();
        } else {
            alertDialog.show();
        }
    }

    /**
     * Saves the flag under key "item" in the private "CheckItem" preferences; apply updates memory
     * at once and writes to disk in the background.
     */
    private void storeDialogStatus(boolean isChecked) {
        SharedPreferences mSharedPreferences = getSharedPreferences("CheckItem", MODE_PRIVATE);
        SharedPreferences.Editor mEditor = mSharedPreferences.edit();
        mEditor.putBoolean("item", isChecked);
        mEditor.apply();
    }

    private boolean getDialogStatus() {
        SharedPreferences mSharedPreferences = getSharedPreferences("CheckItem", MODE_PRIVATE);
        // Defaults to false, so back always asks until the box has been checked once.
        return mSharedPreferences.getBoolean("item", false);
    }

    /**
     * Runs one conversion pass per timer tick, on the timer thread.
     */
    class calculation extends TimerTask {
        @Override
        public void run() {

            // Empty input skips the pass, so the rows keep their last values.
            if (!input.getText().toString().equals("")) {

                String unitFrom = String.valueOf(spinnerFrom.getSelectedItem());
                BigDecimal inputVal;
                try {
                    inputVal = new BigDecimal(input.getText().toString());
                } catch (NumberFormatException e) {
                    // Partial input such as "." or "-" is skipped until it parses
                    return;
                }

                // Guards the conversion with the same string set in unitTitle.
                if (unitTitle.equals("Circular Measure")) {

                    // Each factor is relative to the previous unit; walk the chain to unit i
                    for (int i = 0; i < circularMeasureValArr.length; i++) {
                        indexFrom = Arrays.asList(circularMeasureArr).indexOf(unitFrom);

                        answer = inputVal;

                        // Upward path divides by each factor from the one after the source up to
                        // i; radius 3 to circumference gives 3 / 0.5 = 6, then 6 / 0.3183099,
                        // about 18.8496.
                        if (indexFrom < i) {
                            // Steps past the source unit so that the source unit's own factor is
                            // not applied.
                            indexFrom++;
                            for (int j = indexFrom; j <= i; j++) {
                                // String.valueOf gives the float's short decimal form, such as
                                // "0.5", instead of the long binary expansion a widened double
                                // would carry.
                                BigDecimal factor = new BigDecimal(String.valueOf(circularMeasureValArr[j]));
                                // Each step rounds to 15 significant digits, then to 10 decimal
                                // places with HALF_DOWN, then drops trailing zeros; a magnitude up
                                // to 0.00000000005 becomes 0, and rounding can build up over
                                // several steps.
                                answer = answer.divide(factor, new MathContext(15, RoundingMode.HALF_UP)).setScale(10, RoundingMode.HALF_DOWN).stripTrailingZeros();
                            }
                        } else if (indexFrom > i) {
                            // Downward path multiplies by the factors from i+1 up to the source
                            // index; diameter 6 to radius gives 6 × 0.5 = 3.
                            for (int j = i + 1; j <= indexFrom; j++) {
                                BigDecimal factor = new BigDecimal(String.valueOf(circularMeasureValArr[j]));
                                answer = answer.multiply(factor, new MathContext(15, RoundingMode.HALF_UP)).setScale(10, RoundingMode.HALF_DOWN).stripTrailingZeros();
                            }
                        } else if (indexFrom == i) {
                            // The source unit shows the input exactly as typed, with no rounding.
                            answer = inputVal;
                        }

                        if (!textViewDone) {
                            // toPlainString keeps the exponent form out of the display; 600
                            // stripped of trailing zeros is 6E+2 but prints as "600".
                            createTextview(answer.toPlainString(), circularMeasureArr[i]);
                        } else {
                            updateTextViews(answer.toPlainString(), i);
                        }
                    }

                    // Set only after the loop, so the first pass creates a row for every unit
                    // before later passes switch to updates.
                    textViewDone = true;
                }
            }
        }
    }
}
