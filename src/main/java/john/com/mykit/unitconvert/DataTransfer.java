/*
 * Converts one number typed in a chosen data-transfer-rate unit into all nine units, from bits to
 * terabytes per second, and lists each value as a row. A Timer task polls the input every 500 ms
 * on a background thread. It parses the input as a BigDecimal and chains per-step factors from the
 * selected unit to each target. It sends the results to createTextview on the first pass and to
 * updateTextViews afterwards, and both of those post to the UI thread. The flag textViewDone and
 * the answer view list tie those passes together. The back key and the toolbar arrow both open a
 * confirmation dialog whose checkbox choice is kept in shared preferences.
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

public class DataTransfer extends AppCompatActivity {


    /**
     * Unit names for the spinner and the row labels; index i names unit i and also selects its
     * factor in dataTransValArr, so both arrays must keep the same order.
     */
    String[] dataTransArr;
    public EditText input;
    LinearLayout resultLayout;
    /**
     * Running result overwritten for each unit on every pass of the timer task.
     */
    public BigDecimal answer = new BigDecimal("0");
    /**
     * False until the first full pass has created all nine rows; later passes only replace their
     * text.
     */
    public boolean textViewDone = false;
    /**
     * Answer TextViews only, in creation order, so entry i belongs to unit i; unit-name views are
     * not stored because their text is fixed.
     */
    public List<TextView> answerTextViewList = new ArrayList<>();

    Spinner spinnerFrom;

    /**
     * Entry j is how many units j of rate equal one unit j-1, for example 1000 bits per kilobit
     * and 8 kilobits per kilobyte; moving up divides and moving down multiplies, and entry 0 is
     * not read for a valid selected index.
     */
    float[] dataTransValArr = {1, 1000, 8, 125, 8, 125, 8, 125, 8};
    /**
     * Looked up again on every loop pass, since the upward branch increments it.
     */
    int indexFrom = 0;
    /**
     * Doubles as the toolbar title and as the string checked by the timer task before converting.
     */
    String unitTitle = "Data Transfer Rate";

    private AdView mAdView;
    /**
     * Drives the calculation task on a background thread until cancelled in onDestroy.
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
        // Zero delay and a 500 ms period: the input is polled, not watched, so updates can lag
        // typing by half a second.
        timer.schedule(new calculation(), 0, 500);

        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        setTitle(unitTitle);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);

        AdView banner = new AdView(DataTransfer.this);
        banner.setAdSize(AdSize.SMART_BANNER);
        mAdView = findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        // The request loads into the banner found in the layout.
        mAdView.loadAd(adRequest);

        MobileAds.initialize(this, "ca-app-pub-0000000000000000~0000000000");
        // Only onAdLoaded acts, making the banner visible when the layout had set it to GONE.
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

        // The order of these names fixes both the spinner order and the order of result rows.
        dataTransArr = new String[]{"Bit per second", "Kilobit per second", "Kilobyte per second", "Megabit per second", "Megabyte per second", "Gigabit per second", "Gigabyte per second", "Terabit per second", "Terabyte per second"};

        final ArrayAdapter<String> spinnerAdapter = new ArrayAdapter<String>(this,
                R.layout.spinner_layout_unit,
                dataTransArr);

        spinnerAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinnerAdapter.notifyDataSetChanged();

        // Recolours the shown selection to rgb(0, 136, 189), matching the #0088bd colour of the
        // unit labels.
        spinnerFrom.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Child 0 is the view the closed spinner uses for its current item.
                TextView myText = (TextView) parent.getChildAt(0);
                myText.setTextColor(Color.rgb(0, 136, 189));
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        spinnerFrom.setAdapter(spinnerAdapter);

        textViewDone = false;
        // Clears any rows and list entries before the first parsed input builds new ones.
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
        // Ends the polling thread along with the activity.
        timer.cancel();
        super.onDestroy();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // The toolbar arrow shares the back key's confirmation path.
            case android.R.id.home:
                onBackPressed();
                return true;
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * Posts row creation to the UI thread because the timer thread calls it; each row holds the
     * answer right-aligned in the left half and the unit name left-aligned in the right half, and
     * only the answer view goes into the list.
     */
    public void createTextview(final String answerText, final String unitName) {

        DataTransfer.this.runOnUiThread(new Runnable() {
            @Override
            public void run() {

                final LinearLayout rLayout = new LinearLayout(getBaseContext());
                rLayout.setOrientation(LinearLayout.HORIZONTAL);
                LinearLayout.LayoutParams linearLayoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.FILL_PARENT);
                rLayout.setLayoutParams(linearLayoutParams);
                rLayout.setPadding(0, 0, 0, 0);

                final TextView textView = new TextView(getBaseContext());
                // Both children take zero width and weight 1.0, giving two equal halves.
                textView.setLayoutParams(new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.FILL_PARENT, 1.0f));
                textView.setText(answerText);
                textView.setGravity(Gravity.END);
                textView.setBackgroundResource(R.drawable.data_text_view_left);
                textView.setPadding(10, 20, 50, 20);
                textView.setTextColor(Color.parseColor("#000000"));
                textView.setTextSize(20);
                rLayout.addView(textView);
                answerTextViewList.add(textView);

                final TextView textView2 = new TextView(getBaseContext());
                textView2.setLayoutParams(new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.FILL_PARENT, 1.0f));
                textView2.setText(unitName);
                textView2.setTextSize(20);
                textView2.setBackgroundResource(R.drawable.data_text_view_right);
                textView2.setTextColor(Color.parseColor("#0088bd"));
                textView2.setGravity(Gravity.START);
                textView2.setPadding(50, 20, 10, 20);
                rLayout.addView(textView2);

                resultLayout.addView(rLayout);
            }
        });
    }

    /**
     * Sets row i's answer on the UI thread; the row must already be in the list or get throws
     * IndexOutOfBoundsException.
     */
    public void updateTextViews(final String answer, final int i) {
        DataTransfer.this.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                answerTextViewList.get(i).setText(answer);
            }
        });
    }

    /**
     * Empties the layout and the list in one step so list positions still match the rows.
     */
    public void deleteTextViews() {
        DataTransfer.this.runOnUiThread(new Runnable() {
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

        // The dialog cannot be cancelled, so only Yes (finish) or No (close it) ends it.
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

        // Saves every toggle right away, so the next back press sees the choice even after a
        // restart.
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
     * Stores the flag as "item" in private preferences named "CheckItem"; apply updates memory at
     * once and persists in the background.
     */
    private void storeDialogStatus(boolean isChecked) {
        SharedPreferences mSharedPreferences = getSharedPreferences("CheckItem", MODE_PRIVATE);
        SharedPreferences.Editor mEditor = mSharedPreferences.edit();
        mEditor.putBoolean("item", isChecked);
        mEditor.apply();
    }

    private boolean getDialogStatus() {
        SharedPreferences mSharedPreferences = getSharedPreferences("CheckItem", MODE_PRIVATE);
        // False by default, so the dialog keeps appearing until the box is checked.
        return mSharedPreferences.getBoolean("item", false);
    }

    /**
     * Timer task body: one full conversion pass per tick.
     */
    class calculation extends TimerTask {
        @Override
        public void run() {

            // With empty input nothing runs, and existing rows keep their old values.
            if (!input.getText().toString().equals("")) {


                String unitFrom = String.valueOf(spinnerFrom.getSelectedItem());
                BigDecimal inputVal;
                try {
                    inputVal = new BigDecimal(input.getText().toString());
                } catch (NumberFormatException e) {
                    // Partial input such as "." or "-" is skipped until it parses
                    return;
                }

                // Compares against the same text stored in unitTitle.
                if (unitTitle.equals("Data Transfer Rate")) {

                    // Each factor is relative to the previous unit; walk the chain to unit i
                    for (int i = 0; i < dataTransValArr.length; i++) {
                        indexFrom = Arrays.asList(dataTransArr).indexOf(unitFrom);

                        answer = inputVal;

                        // Upward path divides by every factor after the source up to i; 8000000
                        // bits per second to megabytes gives /1000, /8, /125, /8, which equals 1.
                        if (indexFrom < i) {
                            // Skips the source unit's own factor.
                            indexFrom++;
                            for (int j = indexFrom; j <= i; j++) {
                                // String.valueOf yields the float's short decimal text, such as
                                // "1000.0" or "125.0", so the factor is exact.
                                BigDecimal factor = new BigDecimal(String.valueOf(dataTransValArr[j]));
                                // Rounds each step to 15 significant digits, then to 10 decimal
                                // places with HALF_DOWN, then strips trailing zeros; magnitudes up
                                // to 0.00000000005 show as 0.
                                answer = answer.divide(factor, new MathContext(15, RoundingMode.HALF_UP)).setScale(10, RoundingMode.HALF_DOWN).stripTrailingZeros();
                            }
                        } else if (indexFrom > i) {
                            // Downward path multiplies by the factors from i+1 to the source; 1
                            // kilobyte per second to bits gives ×1000 ×8 = 8000.
                            for (int j = i + 1; j <= indexFrom; j++) {
                                BigDecimal factor = new BigDecimal(String.valueOf(dataTransValArr[j]));
                                answer = answer.multiply(factor, new MathContext(15, RoundingMode.HALF_UP)).setScale(10, RoundingMode.HALF_DOWN).stripTrailingZeros();
                            }
                        } else if (indexFrom == i) {
                            // The source unit echoes the input unchanged.
                            answer = inputVal;
                        }

                        if (!textViewDone) {
                            // toPlainString avoids exponent output, so a stripped 8000 (8E+3)
                            // prints as "8000".
                            createTextview(answer.toPlainString(), dataTransArr[i]);
                        } else {
                            updateTextViews(answer.toPlainString(), i);
                        }
                    }

                    // Flipped only after all nine rows have been requested, so later passes update
                    // by index.
                    textViewDone = true;
                }
            }

        }
    }
}
