/*
 * Converts a number typed in one pressure unit into every listed unit and shows each result in its
 * own row, refreshing twice a second. onCreate fills the unit spinner and starts a Timer whose
 * calculation task runs off the UI thread: it reads the input and the selected unit, then chains
 * the factors between neighbouring units to reach each target. Row creation and text updates are
 * posted to the UI thread, with the shared textViewDone flag and answerTextViewList deciding
 * whether rows are built or only refreshed. Leaving by back or the toolbar arrow goes through a
 * confirmation dialog whose checkbox state is kept in SharedPreferences and can skip the dialog
 * next time.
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

public class Pressure extends AppCompatActivity {

    public EditText input;

    /**
     * Holds one horizontal row per unit, in the same order as pressureArr.
     */
    LinearLayout resultContainer;
    Spinner spinnerFrom;

    private AdView mAdView;
    /**
     * Runs calculation on its own background thread, so any view work it triggers must be posted
     * to the UI thread.
     */
    Timer calculationTimer;

    public BigDecimal answer = new BigDecimal("0");

    /**
     * Stays false until one full pass has built every row; after that, passes only change row
     * text.
     */
    public boolean textViewDone = false;
    /**
     * Left-hand result views; index i matches pressureArr[i] because rows are created in loop
     * order.
     */
    public List<TextView> answerTextViewList = new ArrayList<TextView>();

    String[] pressureArr;
    /**
     * Entry j is the size of unit j expressed in unit j-1, e.g. entry 2 is 1000 because 1 kPa =
     * 1000 Pa. It must keep the same length and order as pressureArr.
     */
    float[] pressureValArr = new float[]{1.0f, 1.0f, 1000.0f, 0.1f, 1000.0f, 0.980665f, 1.0332274f,
            9.678411e-05f, 1000.0f, 0.0254f, 12.0f, 0.04460334f, 25.4f, 2.036021f,
            0.0069444445f, 288000.0f, 0.0069444445f, 0.09290304f, 1736.0034f,
            0.0069444445f, 0.09290304f, 1525.5232f, 0.0069444445f, 0.09290304f};
    /**
     * Shared with the timer thread and modified inside the loop, so it is looked up again for
     * every target.
     */
    int indexFrom = 0;
    String unitCategory = "Pressure";

    @Override
    protected void onCreate(Bundle saveInstances){
            super.onCreate(saveInstances);
            setContentView(R.layout.activity_unit1);

            resultContainer = findViewById(R.id.data_linear_layout);
            input = findViewById(R.id.from_edit_text);
            spinnerFrom = findViewById(R.id.from_spinner);

            calculationTimer = new Timer();
            TimerTask calculationTimerTask = new calculation();
            // No initial delay, then every 500 ms; the input is polled rather than watched for
            // text changes.
            calculationTimer.schedule(calculationTimerTask,0, 500);

            Toolbar appActionBar = findViewById(R.id.toolbar);
            setSupportActionBar(appActionBar);
            setTitle("Pressure");
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);

            mAdView = new AdView(this);
            mAdView.setAdSize(AdSize.SMART_BANNER);
            mAdView = findViewById(R.id.adView);
            AdRequest adRequest = new AdRequest.Builder().build();
            mAdView.loadAd(adRequest);

            MobileAds.initialize(this, "ca-app-pub-0000000000000000~0000000000");
            mAdView.setAdListener(new AdListener() {
                @Override
                public void onAdLoaded() {
                    // make adView visible
                    if(mAdView.getVisibility()==View.GONE){
                        mAdView.setVisibility(View.VISIBLE);
                    }
                }
                @Override
                public void onAdFailedToLoad(int arg0) {}
                @Override
                public void onAdOpened() {}
                @Override
                public void onAdClosed() {}
                @Override
                public void onAdLeftApplication() {}
            });

            // The order must match pressureValArr, and the selected label is mapped back to its
            // index with indexOf.
            pressureArr = new String[]{"N/m\u00b2", "Pascal", "Kilopascal", "Millibar", "Bar", "kgf/cm\u00b2",
                    "Atmosphere", "mm.H2O", "m.H2O", "in.H2O", "ft.H2O", "mm.Hg (Torr)", "in.Hg",
                    "lbf/in\u00b2 (psi)", "lbf/ft\u00b2", "ton-force (short)/in\u00b2", "ton-force (short)/ft\u00b2",
                    "ton-force (short)/m\u00b2", "ton-force (long)/in\u00b2", "ton-force (long)/ft\u00b2",
                    "ton-force (long)/m\u00b2", "tonne-force/in\u00b2", "tonne-force/ft\u00b2", "tonne-force/m\u00b2"};

            ArrayAdapter<String> adapterFrom = new ArrayAdapter<>(this, R.layout.spinner_layout_unit,
                    pressureArr);
            adapterFrom.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

            adapterFrom.notifyDataSetChanged();
            // Gives the shown selection the same blue (0,136,189 = #0088bd) as the unit labels in
            // the result rows.
            spinnerFrom.setOnItemSelectedListener( new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                    ((TextView) adapterView.getChildAt(0)).setTextColor(Color.rgb(0,
                            136, 189));
                }
                @Override
                public void onNothingSelected(AdapterView<?> adapterView) {}
            });
            spinnerFrom.setAdapter(adapterFrom);

            // clear textviews if an activity was created
            textViewDone = false;
            // Posted to the UI thread, so the clearing runs after onCreate returns.
            deleteTextViews();
    }

    @Override
    protected void onPause() {
        // Forwards the activity's pause and resume to the banner.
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
        // Stops further runs, so no more rows are posted once the activity is gone.
        calculationTimer.cancel();
        super.onDestroy();
    }

    // calculate conversion
    class calculation extends TimerTask {
        @Override
        public void run() {
            // With empty input nothing is computed, and existing rows keep their last values.
            if(!(input.getText().toString().equals(""))){
                String fromUnit = String.valueOf(spinnerFrom.getSelectedItem());
                BigDecimal numToConvert;
                try {
                    numToConvert = new BigDecimal(input.getText().toString());
                } catch (NumberFormatException e) {
                    // incomplete number such as "." or "-"
                    return;
                }

                if(unitCategory.equals("Pressure")){
                    for (int i = 0; i < pressureValArr.length; i++){

                        // Must be refreshed here because the first branch below increments
                        // indexFrom.
                        indexFrom = Arrays.asList(pressureArr).indexOf(fromUnit);

                        // Starts each target from the raw input so steps from earlier targets do
                        // not carry over.
                        answer = numToConvert;

                        // Smaller index to larger: divide by the factors from indexFrom+1 through
                        // i. E.g. 5 Pascal (1) to Bar (4) divides by 1000, 0.1 and 1000: 0.005,
                        // 0.05, then 0.00005.
                        if (indexFrom < i){
                            indexFrom++;
                            for (int j = indexFrom; j <= i; j++){
                                // Going through String.valueOf gives the float's short decimal
                                // form (e.g. "0.1"), not its exact binary value.
                                BigDecimal factor = new BigDecimal(String.valueOf(pressureValArr[j]));
                                // Each step rounds to 15 significant digits; only the result is
                                // rounded to 10 decimal places. Results below about 1e-10 show as
                                // 0.
                                answer = answer.divide(factor, new MathContext(15, RoundingMode.HALF_UP));
                            }
                            // Caps the result at 10 decimal places, rounding ties down, then drops
                            // trailing zeros, e.g. 0.0000500000 becomes 0.00005.
                            answer = answer.setScale(10, RoundingMode.HALF_DOWN).stripTrailingZeros();
                        } else if (indexFrom > i){
                            for (int j = i + 1; j <= indexFrom; j++){
                                BigDecimal factor = new BigDecimal(String.valueOf(pressureValArr[j]));
                                answer = answer.multiply(factor, new MathContext(15, RoundingMode.HALF_UP));
                            }
                            // stripTrailingZeros can leave 500 as 5E+2; toPlainString below turns
                            // it back into "500".
                            answer = answer.setScale(10, RoundingMode.HALF_DOWN).stripTrailingZeros();
                        } else if (indexFrom == i){
                            answer = numToConvert;
                        }

                        // Creates are queued on the UI thread before any later update, so each row
                        // exists before updateTextViews fetches it by index.
                        if(!(textViewDone)){
                            createTextview(answer.toPlainString(), pressureArr[i]);
                        } else {
                            updateTextViews(answer.toPlainString(), i);
                        }
                    }

                    // A failed parse returns before the loop, so the flag is set only after a
                    // complete pass.
                    textViewDone = true;
                }
            }

        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item){
        // The toolbar arrow goes through the same confirmation as the back key.
        if(item.getItemId() == android.R.id.home){
            onBackPressed();
            return  true;
        }
        return super.onOptionsItemSelected(item);
    }

    // create a row with the result and its unit name
    public void createTextview(final String result, final String unit){

        // run on the UI thread
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // create linear layout
                LinearLayout linearLayout = new LinearLayout(getBaseContext());
                linearLayout.setOrientation(LinearLayout.HORIZONTAL);
                linearLayout.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                        LinearLayout.LayoutParams.MATCH_PARENT));
                linearLayout.setPadding(0,0,0,0);

                // create left textview for the result
                TextView generatedTextView = new TextView(getBaseContext());
                generatedTextView.setLayoutParams(new LinearLayout.LayoutParams(0,
                        LinearLayout.LayoutParams.MATCH_PARENT, 1));
                generatedTextView.setText(result);
                generatedTextView.setGravity(Gravity.END);
                generatedTextView.setBackgroundResource(R.drawable.data_text_view_left);
                generatedTextView.setPadding(10, 20, 50, 20);
                generatedTextView.setTextColor(Color.parseColor("#000000"));
                generatedTextView.setTextSize(20f);
                linearLayout.addView(generatedTextView);

                // store textViews to be referred to later
                answerTextViewList.add(generatedTextView);

                // create textview for right text for unit
                TextView selectedUnitTextView = new TextView(getBaseContext());
                selectedUnitTextView.setLayoutParams(new LinearLayout.LayoutParams(0,
                        LinearLayout.LayoutParams.MATCH_PARENT, 1));
                selectedUnitTextView.setText(unit);
                selectedUnitTextView.setTextSize(20f);
                selectedUnitTextView.setBackgroundResource(R.drawable.data_text_view_right);
                selectedUnitTextView.setTextColor(Color.parseColor("#0088bd"));
                selectedUnitTextView.setGravity(Gravity.START);
                selectedUnitTextView.setPadding(50, 20, 10, 20);
                linearLayout.addView(selectedUnitTextView);

                // finally add linear layout to container
                resultContainer.addView(linearLayout);
            }
        });
    }

    /**
     * index is the unit's position in pressureArr, and so also its position in answerTextViewList.
     */
    public void updateTextViews(final String result, final int index){
        // run on the UI thread
        runOnUiThread(new Runnable(){
            @Override
            public void run() {
                answerTextViewList.get(index).setText(result);
            }
        });
    }

    /**
     * Removes the rows and empties the list together, keeping list indices aligned with the rows
     * on screen.
     */
    public void deleteTextViews(){
        // run on the UI thread
        runOnUiThread(new Runnable(){
            public void run() {
                // clear views in container then clear textviews stored in left results list
                resultContainer.removeAllViewsInLayout();
                answerTextViewList.clear();
            }
        });
    }

    @Override
    public void onBackPressed() {
        // A new dialog and checkbox are built on every back press.
        AlertDialog.Builder adb = new AlertDialog.Builder(this);
        View mView = getLayoutInflater().inflate(R.layout.checkbox, null);
        final CheckBox mCheckBox = mView.findViewById(R.id.checkBox);
        adb.setMessage("Are you sure you want to go back?")
                .setView(mView)
                .setCancelable(false)
                .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        // finish activity
                        Pressure.this.finish();
                    }
                })
                .setNegativeButton("No", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.cancel();
                    }
                });

        final AlertDialog alertDialog = adb.create();
        alertDialog.show();

        // The checkbox state is saved on every toggle, whether or not Yes is then chosen.
        mCheckBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if(buttonView.isChecked()){

                    // set a specific setting in SharedPreferences
                    storeDialogStatus(true);

                } else {

                    storeDialogStatus(false);

                }
            }
        });

        // If an earlier press saved true, the dialog just shown is dismissed and the activity
        // closes without asking.
        if(getDialogStatus()){
            alertDialog.dismiss();
            Pressure.this.finish();
        } else {
            alertDialog.show();
        }
    }

    /**
     * Writes the checkbox state under "item" in the "CheckItem" preferences; apply saves it in the
     * background.
     */
    private void storeDialogStatus(boolean isChecked){
        SharedPreferences mSharedPreferences = getSharedPreferences("CheckItem", MODE_PRIVATE);
        SharedPreferences.Editor mEditor = mSharedPreferences.edit();
        mEditor.putBoolean("item", isChecked);

        mEditor.apply();
    }

    /**
     * Returns false when nothing is stored yet, so the first back press always asks.
     */
    private boolean getDialogStatus(){
        SharedPreferences mSharedPreferences = getSharedPreferences("CheckItem", MODE_PRIVATE);

        return mSharedPreferences.getBoolean("item", false);

    }
}
