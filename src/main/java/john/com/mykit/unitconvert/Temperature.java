/*
 * Converts a typed temperature into Celsius, Fahrenheit, Kelvin and Rankine and shows all four as
 * rows under the input, refreshing them twice a second. A Timer started in onCreate runs the
 * calculation task every 500 ms on a background thread. That task reads the EditText and the unit
 * chosen in the spinner, computes the four values with BigDecimal, and hands each result to the UI
 * thread through createTextview or updateTextViews. The first successful pass builds the rows and
 * sets textViewDone; later passes rewrite those rows by index through answerTextViewList, so the
 * flag and the list must stay in step. The activity also loads a banner ad and asks for
 * confirmation on Back or Up, unless a checkbox choice saved in SharedPreferences says to skip the
 * question.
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
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import john.com.mykit.R;

public class Temperature extends AppCompatActivity {

    private AdView mAdView;
    /**
     * Drives the calculation task and is cancelled in onDestroy, so no new tick starts after the
     * activity is gone.
     */
    Timer timer;

    public EditText input;
    /**
     * Scratch value shared by the conversion steps; each step overwrites it before it is shown,
     * and at the start of a pass it holds the parsed input.
     */
    public BigDecimal answer = new BigDecimal("0");
    /**
     * False until the four result rows have been requested through createTextview; after that,
     * each pass only updates the existing rows.
     */
    public boolean textViewDone = false;
    LinearLayout dataLinearLayout;
    /**
     * Number views of the result rows in creation order: index 0 Celsius, 1 Fahrenheit, 2 Kelvin,
     * 3 Rankine, whatever unit is selected.
     */
    public List<TextView> answerTextViewList = new ArrayList<>();
    int indexFrom = 0;
    String unitCategory = "Temperature";
    /**
     * The calculation matches the selected item against these exact strings, degree sign included,
     * so a label change here must be mirrored in its switch.
     */
    String[] temperatureArr;

    Spinner spinnerFrom;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_unit1);


        dataLinearLayout = findViewById(R.id.data_linear_layout);

        input = findViewById(R.id.from_edit_text);

        spinnerFrom = findViewById(R.id.from_spinner);

        timer = new Timer();
        // Delay 0 and period 500 ms: the first calculation runs at once, then every half second,
        // whether or not the text has changed.
        timer.schedule(new calculation(), 0, 500);

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        setTitle("Temperature");

        // The Up arrow is handled in onOptionsItemSelected, which routes it through the same
        // confirmation as Back.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);

        getSupportActionBar().setDisplayShowHomeEnabled(true);

        //----------------------------------------------Ads-------------------------------------------

        AdView adView = new AdView(this);
        adView.setAdSize(AdSize.SMART_BANNER);

        // The banner that is shown and loaded is the one from the layout; the request is built
        // once here.
        mAdView = findViewById(R.id.adView);
        final AdRequest adRequest = new AdRequest.Builder()
                .build();
        mAdView.loadAd(adRequest);

        MobileAds.initialize(this, "ca-app-pub-0000000000000000~0000000000");

        mAdView.setAdListener(new AdListener() {
            public void onAdClosed() {
            }

            public void onAdFailedToLoad(int errorcode) {
            }

            public void onAdLeftApplication() {
            }

            public void onAdOpened() {
            }

            // A banner hidden with GONE becomes visible only once an ad has actually loaded.
            public void onAdLoaded() {
                if (mAdView.getVisibility() == View.GONE) {
                    mAdView.setVisibility(View.VISIBLE);
                }
            }
        });


        temperatureArr = new String[]{"\u00B0Celsius", "\u00B0Fahrenheit", "\u00B0Kelvin", "\u00B0Rankine"};
        ArrayAdapter<String> spinnerArrayAdapterFrom;
        // spinner_layout_unit styles the closed spinner, while the open dropdown uses the
        // platform's item layout.
        spinnerArrayAdapterFrom = new ArrayAdapter<>(this, R.layout.spinner_layout_unit, temperatureArr);
        spinnerArrayAdapterFrom.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinnerArrayAdapterFrom.notifyDataSetChanged();
        // Each time a unit is chosen, the text of the view shown by the closed spinner is
        // recoloured.
        spinnerFrom.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                ((TextView)parent.getChildAt(0)).setTextColor(Color.rgb(0,136,189));
            }
            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
        spinnerFrom.setAdapter(spinnerArrayAdapterFrom);

        // Starts with no rows: the clearing is posted to the UI thread, and the flag is reset so
        // the next pass with valid input builds them.
        textViewDone = false;
        deleteTextViews();

    }

    @Override
    protected void onPause() {
        // The banner follows the activity lifecycle, paused here and resumed in onResume.
        mAdView.pause();
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        mAdView.resume(); }

    @Override
    protected void onDestroy() {
        // Cancelling stops further ticks; a pass that is already running is not interrupted and
        // may still post view changes.
        timer.cancel();
        super.onDestroy();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Respond to the action bar's Up/Home button
        switch (item.getItemId()) {
            // Up goes through onBackPressed so it gets the same confirmation dialog.
            case android.R.id.home:
                onBackPressed();
                return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Called from the timer thread, so all view work is posted to the UI thread. Each call appends
     * one row holding a right-aligned number and a left-aligned unit name, each with width 0 and
     * weight 1 so they split the row evenly. The number view joins answerTextViewList only when
     * the runnable runs, so rows must be created in Celsius, Fahrenheit, Kelvin, Rankine order for
     * the indexes used by updateTextViews to line up.
     */
    public void createTextview(final String number, final String unitName) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                LinearLayout linearLayout = new LinearLayout(getBaseContext());
                linearLayout.setOrientation(LinearLayout.HORIZONTAL);
                linearLayout.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
                linearLayout.setPadding(0,0,0,0);

                final TextView answerTextView = new TextView(getBaseContext());
                answerTextView.setLayoutParams(new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1));
                answerTextView.setText(number);
                answerTextView.setGravity(Gravity.END);
                answerTextView.setBackgroundResource(R.drawable.data_text_view_left);
                answerTextView.setPadding(10,20,50,20);
                answerTextView.setTextColor(Color.parseColor("#000000"));
                answerTextView.setTextSize(20);

                linearLayout.addView(answerTextView);

                answerTextViewList.add(answerTextView);

                final TextView unitTextView = new TextView(getBaseContext());
                unitTextView.setLayoutParams(new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1));
                unitTextView.setText(unitName);
                unitTextView.setTextSize(20);
                unitTextView.setBackgroundResource(R.drawable.data_text_view_right);
                unitTextView.setTextColor(Color.parseColor("#0088bd"));
                unitTextView.setGravity(Gravity.START);
                unitTextView.setPadding(50,20,10,20);
                linearLayout.addView(unitTextView);

                dataLinearLayout.addView(linearLayout);

            }
        });
    }

    /**
     * Replaces the number in row index (0 to 3) on the UI thread; the row must already be in
     * answerTextViewList, otherwise get throws IndexOutOfBoundsException when the runnable runs.
     */
    public void updateTextViews(final String number, final int index) {

        runOnUiThread(new Runnable() {
            @Override
            public void run() {

                answerTextViewList.get(index).setText(number);

            }
        });

    }

    /**
     * Removes the rows and empties answerTextViewList in one runnable, so the list never points at
     * views that are no longer on screen.
     */
    public void deleteTextViews() {

        runOnUiThread(new Runnable() {
            @Override
            public void run() {

                dataLinearLayout.removeAllViewsInLayout();
                answerTextViewList.clear();

            }
        });

    }

    /**
     * Runs on the Timer's background thread, which is why every view change goes through
     * runOnUiThread. Each tick recomputes all four values from the current text, so the display
     * catches up within about half a second of any edit or unit change.
     */
    class calculation extends TimerTask {

        @Override
        public void run() {

            // Empty input leaves the rows as they were; nothing is cleared.
            if (!input.getText().toString().equals("")) {

                String selectInputUnit = String.valueOf(spinnerFrom.getSelectedItem());
                BigDecimal value;
                try {
                    value = new BigDecimal(input.getText().toString());
                } catch (NumberFormatException e) {
                    //Incomplete input such as "." or "-"; wait for more text
                    return;
                }
                // The conversion block runs only when unitCategory is "Temperature", its initial
                // value.
                if (unitCategory.equals("Temperature")) {
                    answer = value;

                    // Scale constants: 9/5 and 1.8 are the Celsius-to-Fahrenheit degree ratio, 32
                    // is the Fahrenheit offset, 273.15 the Kelvin offset and 459.67 the
                    // Rankine-to-Fahrenheit offset.
                    BigDecimal five = new BigDecimal("5");
                    BigDecimal nine = new BigDecimal("9");
                    BigDecimal thirtyTwo = new BigDecimal("32");
                    BigDecimal tempKelvinConvert = new BigDecimal("273.15");
                    BigDecimal tempRankineConvertOne = new BigDecimal("459.67");
                    BigDecimal tempRankineConvertTwo = new BigDecimal("1.8");

                    // Maps the label to a case number; an unmatched label leaves -1, which no case
                    // handles, so nothing is shown.
                    int index = -1;
                    switch (selectInputUnit){
                        case "\u00B0Celsius" :
                            index = 0;
                            break;
                        case "\u00B0Fahrenheit":
                            index = 1;
                            break;
                        case "\u00B0Kelvin":
                            index = 2;
                            break;
                        case "\u00B0Rankine":
                            index = 3;
                            break;
                    }
                    // Every case fills the rows in the same order, Celsius, Fahrenheit, Kelvin,
                    // Rankine, and shows the input unchanged in its own unit's row.
                    switch (index){

                        case 0:
                            if(!textViewDone) {
                                createTextview(value.toPlainString(), "\u00B0Celsius");

                                // F = C*9/5 + 32. The MathContext keeps 15 significant digits and
                                // stops divide from throwing on a non-terminating quotient.
                                // setScale(10) fixes ten decimals and stripTrailingZeros removes
                                // the padding. For 100: 900, then 180.0000000000, then
                                // 212.0000000000, shown as 212.
                                answer = (value.multiply(nine, new MathContext(15, RoundingMode.HALF_UP)))
                                        .setScale(10,RoundingMode.HALF_DOWN).divide(five, new MathContext(15, RoundingMode.HALF_UP))
                                        .setScale(10,RoundingMode.HALF_DOWN).add(thirtyTwo).stripTrailingZeros();
                                createTextview(answer.toPlainString(), "\u00B0Fahrenheit");

                                // An exact sum needs no rounding: 100 gives 373.15.
                                answer = value.add(tempKelvinConvert);
                                createTextview(answer.toPlainString(), "\u00B0Kelvin");

                                // R = (C + 273.15)*9/5; 100 gives 373.15*9 = 3358.35, and /5 =
                                // 671.67.
                                answer = (value.add(tempKelvinConvert)).multiply(nine, new MathContext(15, RoundingMode.HALF_UP))
                                        .setScale(10,RoundingMode.HALF_DOWN).divide(five, new MathContext(15, RoundingMode.HALF_UP))
                                        .setScale(10,RoundingMode.HALF_DOWN).stripTrailingZeros();
                                createTextview(answer.toPlainString(), "\u00B0Rankine");

                                // Set on this thread right after the four creations are posted;
                                // the update branch on the next tick relies on those runnables
                                // having run.
                                textViewDone = true;
                            }
                            else if (textViewDone) {
                                // answer still holds the parsed input here, because it was set
                                // before the switch, so row 0 shows the Celsius value as typed.
                                updateTextViews(answer.toPlainString(), 0);

                                answer = (value.multiply(nine, new MathContext(15, RoundingMode.HALF_UP)))
                                        .setScale(10,RoundingMode.HALF_DOWN).divide(five, new MathContext(15, RoundingMode.HALF_UP))
                                        .setScale(10,RoundingMode.HALF_DOWN).add(thirtyTwo).stripTrailingZeros();
                                updateTextViews(answer.toPlainString(), 1);

                                answer = value.add(tempKelvinConvert);
                                updateTextViews(answer.toPlainString(), 2);

                                answer = (value.add(tempKelvinConvert)).multiply(nine, new MathContext(15, RoundingMode.HALF_UP))
                                        .setScale(10,RoundingMode.HALF_DOWN).divide(five, new MathContext(15, RoundingMode.HALF_UP))
                                        .setScale(10,RoundingMode.HALF_DOWN).stripTrailingZeros();
                                updateTextViews(answer.toPlainString(), 3);
                            }
                            break;

                        case 1:
                            if(!textViewDone) {
                                // C = (F - 32)*5/9. For 100: 68*5 = 340, /9 rounds to
                                // 37.7777777777778 at 15 digits, and HALF_DOWN to ten places gives
                                // 37.7777777778.
                                answer = (((value.subtract(thirtyTwo))
                                        .multiply(five, new MathContext(15, RoundingMode.HALF_UP)))
                                        .setScale(10,RoundingMode.HALF_DOWN).divide(nine, new MathContext(15, RoundingMode.HALF_UP)))
                                        .setScale(10,RoundingMode.HALF_DOWN).stripTrailingZeros();
                                createTextview(answer.toPlainString(), "\u00B0Celsius");

                                createTextview(value.toPlainString(), "\u00B0Fahrenheit");

                                // K = (F - 32)*5/9 + 273.15. The Celsius value is rounded to ten
                                // decimals before the offset is added, so 100 gives
                                // 310.9277777778.
                                answer = (((value.subtract(thirtyTwo))
                                        .multiply(five, new MathContext(15, RoundingMode.HALF_UP)))
                                        .setScale(10,RoundingMode.HALF_DOWN).divide(nine, new MathContext(15, RoundingMode.HALF_UP))
                                        .setScale(10,RoundingMode.HALF_DOWN)).add(tempKelvinConvert).stripTrailingZeros();
                                createTextview(answer.toPlainString(), "\u00B0Kelvin");

                                // R = F + 459.67; 212 gives 671.67.
                                answer = value.add(tempRankineConvertOne);
                                createTextview(answer.toPlainString(), "\u00B0Rankine");

                                textViewDone = true;
                            }
                            else if (textViewDone) {
                                // Same formulas as the creation branch above, now written into the
                                // existing rows by index.
                                answer = (((value.subtract(thirtyTwo))
                                        .multiply(five, new MathContext(15, RoundingMode.HALF_UP)))
                                        .setScale(10,RoundingMode.HALF_DOWN).divide(nine, new MathContext(15, RoundingMode.HALF_UP)))
                                        .setScale(10,RoundingMode.HALF_DOWN).stripTrailingZeros();
                                updateTextViews(answer.toPlainString(), 0);

                                updateTextViews(value.toPlainString(), 1);

                                answer = (((value.subtract(thirtyTwo))
                                        .multiply(five, new MathContext(15, RoundingMode.HALF_UP)))
                                        .setScale(10,RoundingMode.HALF_DOWN).divide(nine, new MathContext(15, RoundingMode.HALF_UP))
                                        .setScale(10,RoundingMode.HALF_DOWN)).add(tempKelvinConvert).stripTrailingZeros();
                                updateTextViews(answer.toPlainString(), 2);

                                answer = value.add(tempRankineConvertOne);
                                updateTextViews(answer.toPlainString(), 3);
                            }
                            break;
                        case 2:
                            if(!textViewDone) {
                                // C = K - 273.15; 300 gives 26.85.
                                answer = value.subtract(tempKelvinConvert);
                                createTextview(answer.toPlainString(), "\u00B0Celsius");

                                // F = K*1.8 - 459.67; 300 gives 540.0 - 459.67 = 80.33.
                                answer = ((value.multiply(tempRankineConvertTwo, new MathContext(15, RoundingMode.HALF_UP)))
                                        .setScale(10,RoundingMode.HALF_DOWN)).subtract(tempRankineConvertOne).stripTrailingZeros();
                                createTextview(answer.toPlainString(), "\u00B0Fahrenheit");

                                createTextview(value.toPlainString(), "\u00B0Kelvin");

                                // R = K*1.8; 300 gives 540.
                                answer = (value.multiply(tempRankineConvertTwo, new MathContext(15, RoundingMode.HALF_UP)))
                                        .setScale(10,RoundingMode.HALF_DOWN).stripTrailingZeros();
                                createTextview(answer.toPlainString(), "\u00B0Rankine");

                                textViewDone = true;
                            }
                            else if (textViewDone) {
                                answer = value.subtract(tempKelvinConvert);
                                updateTextViews(answer.toPlainString(), 0);

                                answer = ((value.multiply(tempRankineConvertTwo, new MathContext(15, RoundingMode.HALF_UP)))
                                        .setScale(10,RoundingMode.HALF_DOWN)).subtract(tempRankineConvertOne).stripTrailingZeros();
                                updateTextViews(answer.toPlainString(), 1);

                                updateTextViews(value.toPlainString(), 2);

                                answer = (value.multiply(tempRankineConvertTwo, new MathContext(15, RoundingMode.HALF_UP)))
                                        .setScale(10,RoundingMode.HALF_DOWN).stripTrailingZeros();
                                updateTextViews(answer.toPlainString(), 3);
                            }
                            break;
                        case 3:
                            if(!textViewDone) {
                                // C = (R - 32 - 459.67)/1.8, which is (R - 491.67)/1.8; 671.67
                                // gives 180, and /1.8 = 100.
                                answer = ((value.subtract(thirtyTwo).subtract(tempRankineConvertOne)).divide(tempRankineConvertTwo, new MathContext(15, RoundingMode.HALF_UP)))
                                        .setScale(10,RoundingMode.HALF_DOWN).stripTrailingZeros();
                                createTextview(answer.toPlainString(), "\u00B0Celsius");

                                // F = R - 459.67; 671.67 gives 212.
                                answer = value.subtract(tempRankineConvertOne);
                                createTextview(answer.toPlainString(), "\u00B0Fahrenheit");

                                // K = R/1.8; 671.67 gives 373.15.
                                answer = (value.divide(tempRankineConvertTwo, new MathContext(15, RoundingMode.HALF_UP)))
                                        .setScale(10,RoundingMode.HALF_DOWN).stripTrailingZeros();
                                createTextview(answer.toPlainString(), "\u00B0Kelvin");

                                createTextview(value.toPlainString(), "\u00B0Rankine");

                                textViewDone = true;
                            }
                            else if (textViewDone) {
                                answer = ((value.subtract(thirtyTwo).subtract(tempRankineConvertOne)).divide(tempRankineConvertTwo, new MathContext(15, RoundingMode.HALF_UP)))
                                        .setScale(10,RoundingMode.HALF_DOWN).stripTrailingZeros();
                                updateTextViews(answer.toPlainString(), 0);

                                answer = value.subtract(tempRankineConvertOne);
                                updateTextViews(answer.toPlainString(), 1);

                                answer = (value.divide(tempRankineConvertTwo, new MathContext(15, RoundingMode.HALF_UP)))
                                        .setScale(10,RoundingMode.HALF_DOWN).stripTrailingZeros();
                                updateTextViews(answer.toPlainString(), 2);

                                updateTextViews(value.toPlainString(), 3);
                            }
                            break;
                    }

                }

            }

        }

    }

    /**
     * Shows a Yes/No dialog with a checkbox: Yes finishes the activity and No closes the dialog.
     * The checkbox saves its state at once, but the stored value is read only when Back is
     * pressed, so ticking it takes effect from the next press.
     */
    @Override
    public void onBackPressed() {

        AlertDialog.Builder alertBuilder = new AlertDialog.Builder(this);
        LayoutInflater layoutInflater = getLayoutInflater();
        View view = layoutInflater.inflate(R.layout.checkbox, null);
        final CheckBox checkBox = view.findViewById(R.id.checkBox);

        // setCancelable(false) keeps the Back key and outside taps from closing the dialog; only
        // the buttons do.
        alertBuilder.setMessage("Are you sure you want to go back?")
                .setView(view)
                .setCancelable(false)
                .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        finish();
                    }
                })
                .setNegativeButton("No", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.cancel();
                    }
                });
        AlertDialog alert = alertBuilder.create();
        // show is called before the stored status is checked; the branch below then either
        // dismisses the dialog at once or calls show again.
        alert.show();

        checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                // Both states are saved, so unticking the box later brings the dialog back on the
                // next press.
                if (compoundButton.isChecked()) {
                    storeDialogStatus(true);
                } else {
                    storeDialogStatus(false);
                }
            }
        });

        // Once "item" is stored as true, the dialog is dismissed and the activity finishes without
        // waiting for an answer.
        if (getDialogStatus()) {
            alert.dismiss();
            finish();
        } else {
            alert.show();
        }
    }

    /**
     * Saves the skip choice under key "item" in the private "CheckItem" preferences; apply writes
     * in the background and reports no failure.
     */
    private void storeDialogStatus(boolean isChecked) {
        SharedPreferences sharedPreferences = getSharedPreferences("CheckItem", MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putBoolean("item", isChecked);
        editor.apply();
    }

    /**
     * Reads the same key and returns false when nothing was ever saved, so by default the dialog
     * asks.
     */
    private boolean getDialogStatus() {
        SharedPreferences sharedPreferences = getSharedPreferences("CheckItem", MODE_PRIVATE);
        return sharedPreferences.getBoolean("item", false);
    }
}
