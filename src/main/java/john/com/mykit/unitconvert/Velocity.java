/*
 * Converts a typed velocity from the unit chosen in a spinner into every one of 23 units, shown as
 * rows under the input. A Timer runs the calculation task every 500 ms off the UI thread, so
 * results follow the text without a change listener. The first pass that finds a valid number
 * builds one row per unit with createTextview. Later passes rewrite the answer text of those rows
 * through updateTextViews, using the answerTextViewList and textViewDone state that both paths
 * share. Back and up use the same confirm-and-remember dialog as UnitConverter.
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

public class Velocity extends AppCompatActivity {
    /**
     * Runs parallel to velocityArr. Entry j is how many of unit j-1 make one unit j; for example,
     * entry 3 is 36000 because 1 cm/sec is 36000 mm/hr. Entry 0 is never read, because both
     * conversion loops start at index 1 or higher.
     */
    float[] velocityValArr = {1, (float) 0.016666666, (float) 0.016666666, (float) 36000.0,
            (float) 0.016666666, (float) 0.016666666, (float) 360000.0, (float) 0.016666666, (float) 0.016666666,
            (float) 3600000.0, (float) 0.016666666, (float) 0.016666666, (float) 0.09144, (float) 0.016666666,
            (float) 0.016666666, (float) 43200.0, (float) 0.016666666, (float) 0.016666666, (float) 19008000.0,
            (float) 0.016666666, (float) 0.016666666, (float) 1.1507795, (float) 661.4903};
    /**
     * Must keep the same length and order as velocityValArr, since an index into one is used as an
     * index into the other.
     */
    String[] velocityArr;
    Spinner spinnerFrom;
    public EditText input;
    private AdView mAdView;
    Timer timer;
    /**
     * Position i holds the answer TextView of the row for velocityArr[i], because rows are created
     * in that order.
     */
    public List<TextView> answerTextViewList = new ArrayList<>();
    LinearLayout dataLayout;
    int indexFrom = 0;
    String unitType = "Velocity";
    public BigDecimal answer = new BigDecimal("0");


    /**
     * While false, the next calculation pass creates rows; once true, passes only update the text
     * of existing rows.
     */
    public boolean textViewDone = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_unit1);

        dataLayout = findViewById(R.id.data_linear_layout);

        input = findViewById(R.id.from_edit_text);
        spinnerFrom = findViewById(R.id.from_spinner);

        timer = new Timer();
        // The task starts with no delay and reads input and spinnerFrom, so both must be assigned
        // above before the timer is scheduled.
        timer.schedule(new calculation(), 0, 500);

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        setTitle("Velocity");

        // display back button
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);

        AdView adView = new AdView(this);
        adView.setAdSize(AdSize.SMART_BANNER);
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
                    // The banner can start hidden, so it is only shown once an ad has loaded.
                    mAdView.setVisibility(View.VISIBLE);
                }
            }
        });

        velocityArr = new String[] { "mm/sec", "mm/min", "mm/hr", "cm/sec", "cm/min", "cm/hr",
                "m/sec", "m/min", "m/hr", "km/sec", "km/min", "km/hr", "inch/sec", "inch/min", "inch/hr", "ft/sec",
                "ft/min", "ft/hr", "mile/sec", "mile/min", "mile/hr", "Knot", "Mach (Sea Level)"};

        ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(this, R.layout.spinner_layout_unit, velocityArr);
        dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        dataAdapter.notifyDataSetChanged();
        spinnerFrom.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                // Child 0 is the view showing the current selection, so its text is recoloured
                // each time a unit is picked.
                TextView spinnerText = (TextView) adapterView.getChildAt(0);
                spinnerText.setTextColor(Color.rgb(0,136,189)); //change color of spinner
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {

            }
        });

        spinnerFrom.setAdapter(dataAdapter);

        textViewDone = false;
        // Called from onCreate on the UI thread, so runOnUiThread clears the rows immediately.
        // Together with the reset flag, this makes the next valid tick build a fresh set of rows.
        deleteTextViews();

    }

    @Override
    protected void onPause() {
        // The ad is paused and resumed in step with the activity lifecycle.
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
        // Cancelling the timer stops further ticks, so the task no longer reads the input or posts
        // row updates after the activity is destroyed.
        timer.cancel();
        super.onDestroy();
    }

    /**
     * Runs on the Timer's background thread. Any view change it makes is posted to the UI thread
     * through createTextview or updateTextViews.
     */
    class calculation extends TimerTask {

        @Override
        public void run() {
            // Empty input is skipped; incomplete input such as "." or "-" waits for more text.
            if(!input.getText().toString().equals("")) {
                String unitFrom = String.valueOf(spinnerFrom.getSelectedItem());

                BigDecimal val;
                try {
                    // BigDecimal parsing also accepts exponent forms such as "1e3", which gives
                    // 1000.
                    val = new BigDecimal(input.getText().toString());
                } catch (NumberFormatException e) {
                    //Incomplete input such as "." or "-"; wait for more text
                    return;
                }


                if(unitType.equals("Velocity")) {
                    for (int i = 0; i < velocityValArr.length; i++) {
                        // Looks up the position of the "from" unit in the name list. It is
                        // recomputed on every pass of the loop because the branches below change
                        // it.
                        indexFrom = Arrays.asList(velocityArr).indexOf(unitFrom);
                        answer = val;
                        // The target unit comes later in the list, so the value is divided by each
                        // ratio from indexFrom+1 up to i. Example: 1 mm/hr (index 2) to cm/sec
                        // (index 3) is 1 / 36000, which shows as 0.0000277778.
                        if (indexFrom < i) { //divide multiple times
                            indexFrom++;
                            for (int j = indexFrom; j <= i; j++) {
                                BigDecimal valDivide = new BigDecimal(String.valueOf(velocityValArr[j]));
                                // Each step keeps 15 significant digits; only the result is
                                // rounded to 10 decimals. Results below 0.00000000005 become 0.
                                answer = answer.divide(valDivide, new MathContext(15, RoundingMode.HALF_UP));
                            }
                            // Rounds to 10 decimal places and drops trailing zeros, so a result
                            // such as 36000.0000000000 becomes a plain 36000 once printed.
                            answer = answer.setScale(10, RoundingMode.HALF_DOWN).stripTrailingZeros();

                        } else if (indexFrom > i) { //multiply multiple times
                            // The target unit comes earlier in the list, so the value is
                            // multiplied by each ratio from i+1 up to indexFrom. Example: 1 cm/sec
                            // (index 3) to mm/hr (index 2) gives 1 × 36000 = 36000.
                            for (int j = i + 1; j <= indexFrom; j++) {
                                BigDecimal valMultiply = new BigDecimal(String.valueOf(velocityValArr[j]));
                                answer = answer.multiply(valMultiply, new MathContext(15, RoundingMode.HALF_UP));

                            }
                            answer = answer.setScale(10, RoundingMode.HALF_DOWN).stripTrailingZeros();

                        } else if (indexFrom == i) {
                            // For the same unit, the typed value is shown exactly as entered,
                            // without rounding.
                            answer = val;
                        }


                        if (textViewDone != true) {
                            // toPlainString keeps very small or very large results from appearing
                            // in exponent notation.
                            createTextview(answer.toPlainString(), velocityArr[i]);
                        } else
                            updateTextViews(answer.toPlainString(), i);


                    }
                    // Set only after a full pass, so each of the 23 units has had a row creation
                    // posted before updates begin.
                    textViewDone = true;
                }

            }

        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * Builds one row: the answer on the left, aligned to the end, and the unit name on the right.
     * Each TextView has width 0 and weight 1, so the two split the row equally. Only the answer
     * view is kept in answerTextViewList for later updates.
     */
    public void createTextview(String answerStr, String unit1) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {

                LinearLayout horizontalLayout = new LinearLayout(getBaseContext());
                horizontalLayout.setOrientation(LinearLayout.HORIZONTAL);

                LinearLayout.LayoutParams horizontalLayoutlayoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                horizontalLayout.setLayoutParams(horizontalLayoutlayoutParams);
                horizontalLayout.setPadding(0,0,0,0);

                TextView textView = new TextView(getBaseContext());
                //create a new TextView
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1.0f);
                textView.setLayoutParams(layoutParams);
                textView.setText(answerStr);
                textView.setGravity(Gravity.END);
                textView.setBackgroundResource(R.drawable.data_text_view_left);
                textView.setPadding(10,20,50, 20);
                textView.setTextColor(Color.parseColor("#000000"));
                textView.setTextSize(20);
                horizontalLayout.addView(textView);
                // The list is filled on the UI thread in the order the rows were posted, which is
                // the index order the calculation loop uses.
                answerTextViewList.add(textView);

                TextView textView2 = new TextView(getBaseContext());
                //create a new TextView
                LinearLayout.LayoutParams layoutParams2 = new LinearLayout.LayoutParams(0,ViewGroup.LayoutParams.MATCH_PARENT,1.0f);

                textView2.setLayoutParams(layoutParams2);
                textView2.setText(unit1);
                textView2.setTextSize(20);
                textView2.setBackgroundResource(R.drawable.data_text_view_right);
                textView2.setTextColor(Color.parseColor("#0088bd"));
                textView2.setGravity(Gravity.START);
                textView2.setPadding(50, 20, 10, 20);

                horizontalLayout.addView(textView2);

                //add the row to the layout
                dataLayout.addView(horizontalLayout);

            }
        });
    }

    /**
     * Posts from the timer thread are queued in order behind the earlier row creations, so index
     * is already filled in answerTextViewList when this runs.
     */
    public void updateTextViews(String answer, int index){

        runOnUiThread(new Runnable() {
            public void run() {
                answerTextViewList.get(index).setText(answer);
            }
        });
    }

    public void deleteTextViews(){

        runOnUiThread(new Runnable() {
            public void run() {
                // Removing the rows and clearing the list together keeps list positions matched to
                // the rows on screen.
                dataLayout.removeAllViewsInLayout();
                answerTextViewList.clear();

            }
        });
    }

    @Override
    public void onBackPressed() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        View mView = getLayoutInflater().inflate(R.layout.checkbox, null);

        final CheckBox mCheckBox = mView.findViewById(R.id.checkBox);

        // Because the dialog cannot be cancelled, only Yes or No close it.
        builder.setMessage("Are you sure you want to go back?").setView(mView).setCancelable(false)
                .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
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


        // Each toggle is saved at once, even if the user then taps No.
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
            // The saved flag is read before this dialog's checkbox can change, so ticking it skips
            // the dialog from the next back press on.
            dialog.dismiss();
            finish();
        } else {
            dialog.show();
        }

    }

    //Store the alert status.
    private void storeDialogStatus(boolean isChecked) {

        // Same file and key as UnitConverter, so one ticked box silences the dialog in both
        // screens.
        SharedPreferences preferences = getSharedPreferences("CheckItem", MODE_PRIVATE);

        SharedPreferences.Editor editor = preferences.edit();
        editor.putBoolean("item", isChecked);
        editor.apply();

    }


    //Get alert status.
    private boolean getDialogStatus() {

        SharedPreferences preferences = getSharedPreferences("CheckItem", MODE_PRIVATE);

        return preferences.getBoolean("item", false);
    }

}
