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

/**
 * Shows one dynamic viscosity value converted into every unit in the spinner, one row per unit. A
 * timer recomputes all rows every 500 ms.
 */
public class Viscosity_Dynamic extends AppCompatActivity {

    LinearLayout ll;


    String[] viscosityDynArr;

    /**
     * Reassigned for every row on the timer thread, so between passes it holds only the last row's
     * value.
     */
    public BigDecimal answer = new BigDecimal("0");

    /**
     * False means the next pass builds the rows; true means it only rewrites them by index. Reset
     * it together with deleteTextViews so the rows and this flag stay in step.
     */
    public boolean textViewDone = false;


    /**
     * One answer view per row, in the same order as viscosityDynArr. updateTextViews looks rows up
     * by that position.
     */
    public List<TextView> answerTextViewList = new ArrayList<>();

    //Ratio of each unit to the unit listed before it
    float[] viscosityDynValArr = new float[]{
            1,
            100,
            10,
            1,
            (float) 0.00980665,
            (float) 10.76391,
            92.90304f,
            (float) 10.76391,
            (float) 0.04214011,
            (float) 10.76391};

    /**
     * Position of the selected unit. The divide branch increments it, which is why the loop looks
     * it up again for every row.
     */
    int indexFrom = 0;
    String unitCategory = "Viscosity Dynamic";

    public EditText input;
    Spinner spinnerFrom;
    private AdView mAdView;
    Timer timer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        //Set Layout XML
        setContentView(R.layout.activity_unit1);

        ll = findViewById(R.id.data_linear_layout);

        //Input assign values
        input = findViewById(R.id.from_edit_text);
        spinnerFrom = findViewById(R.id.from_spinner);

        // The task runs once at once and then every 500 ms on the Timer's own thread, not the UI
        // thread. That is why every view change below goes through runOnUiThread.
        timer = new Timer();
        timer.schedule(new calculation(), 0, 500);

        //TOOLBAR SECTION
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        setTitle("Viscosity Dynamic");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);

        //ADS SECTION

        //initialize AD object
        AdView adView = new AdView(this);
        //Set AD size
        adView.setAdSize(AdSize.SMART_BANNER);
        //assign layout
        mAdView = findViewById(R.id.adView);
        //load ad
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);

        //initialize mobile ads sdk
        MobileAds.initialize(this, "ca-app-pub-0000000000000000~0000000000");

        // Only onAdLoaded acts: it makes the banner visible if it was GONE. The other callbacks do
        // nothing.
        mAdView.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                //Code to be executed when an ad finishes loading.

                if (mAdView.getVisibility() == View.GONE)
                    mAdView.setVisibility(View.VISIBLE);

            }

            @Override
            public void onAdFailedToLoad(int i) {
                //Code to be executed when an ad request fails
            }

            @Override
            public void onAdOpened() {
                //Code to be executed when an ad opens an overlay that covers the screen
            }

            @Override
            public void onAdLeftApplication() {
                //Code to be executed when the user has left the app
            }

            @Override
            public void onAdClosed() {
                //Code to be executed when when the user is about to return application after clicking the ad
            }
        });


        //DROPDOWN LIST SECTION
        //Unit names shown in the spinner
        viscosityDynArr = new String[]{
                "Centipoise",
                "Poise",
                "Pascal-sec",
                "N-sec/m\u00B2",
                "Gram-sec/m\u00B2",
                "Gram-sec/ft\u00B2",
                "kg-sec/m\u00B2",
                "kg-sec/ft\u00B2",
                "lbf-sec/m\u00B2",
                "lbf-sec/ft\u00B2"
        };

        // The names array must stay the same length and order as viscosityDynValArr, because row i
        // pairs the name at i with the ratio chain ending at i.
        ArrayAdapter<String> adapter = new ArrayAdapter<String>
                (this, R.layout.spinner_layout_unit, viscosityDynArr);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

        adapter.notifyDataSetChanged();

        spinnerFrom.setOnItemSelectedListener(new Spinner.OnItemSelectedListener() {
            // Recolours the spinner's own displayed item each time a unit is picked.
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                ((TextView) parent.getChildAt(0)).setTextColor(Color.rgb(0,136,189));            }

            public void onNothingSelected(AdapterView<?> parent) {

            }
        });


        spinnerFrom.setAdapter(adapter);

        textViewDone = false;

        // Called on the UI thread, so runOnUiThread runs the removal at once rather than queuing
        // it.
        deleteTextViews();


    }

    //AD MOB Dependencies
    @Override
    protected void onPause() {
        // The ad is paused before super.onPause and resumed after super.onResume.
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
        timer.cancel();
        super.onDestroy();
    }

    //****************************************************************************************************

    //Back button at Toolbar
    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {

        switch (menuItem.getItemId()) {

            // The toolbar's up arrow goes through the same confirmation as the back key.
            case android.R.id.home:
                onBackPressed();
                return true;

            default:
                return super.onOptionsItemSelected(menuItem);
        }
    }

    //Dynamically create a set of TextViews
    public void createTextview(final String answerText, final String unitName){

        // The row is built later on the UI thread. The answer view joins answerTextViewList only
        // when this runs, not when the method returns.
        runOnUiThread(new Runnable() {
            @Override
            public void run() {

                //create layout
                final LinearLayout textLayout = new LinearLayout(getBaseContext());
                textLayout.setOrientation(LinearLayout.HORIZONTAL);
                textLayout.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
                textLayout.setPadding(0, 0, 0, 0);

                //*******************************************************************************
                //create first textview

                final TextView dataTextView = new TextView(getBaseContext());
                // Width 0 with weight 1 on both views splits the row evenly between value and
                // unit.
                dataTextView.setLayoutParams(new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 1));


                dataTextView.setText(answerText);

                dataTextView.setGravity(Gravity.END);
                dataTextView.setBackgroundResource(R.drawable.data_text_view_left);
                dataTextView.setPadding(10, 20, 50, 20);

                dataTextView.setTextColor(Color.parseColor("#000000"));

                dataTextView.setTextSize(20);

                //to update data easily
                textLayout.addView(dataTextView);
                // Views are appended in creation order, which is the names order, so index i is
                // row i.
                answerTextViewList.add(dataTextView);

                //*******************************************************************************
                //***********************************************************************************************************************
                //*******************************************************************************
                //create second text view

                final TextView unitTextView = new TextView(getBaseContext());
                unitTextView.setLayoutParams(new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 1));

                unitTextView.setText(unitName);
                unitTextView.setTextSize(20);

                unitTextView.setBackgroundResource(R.drawable.data_text_view_right);

                unitTextView.setTextColor(Color.parseColor("#0088bd"));
                unitTextView.setGravity(Gravity.START);
                unitTextView.setPadding(50, 20, 10, 20);

                //add to layout
                textLayout.addView(unitTextView);
                //***********************************************************************************************************************
                //add to linear layout
                ll.addView(textLayout);


            }
        });

    }

    //Update value of an existing answer TextView
    public void updateTextViews(final String answerText, final int index){

        runOnUiThread(new Runnable() {
            @Override
            public void run() {

                // index must be below the list size. Rows were queued in order on the first pass, so
                // they exist before any update that follows them.
                answerTextViewList.get(index).setText(answerText);

            }
        });
    }



    public void deleteTextViews(){

        runOnUiThread(new Runnable() {
            @Override
            public void run() {

                //delete linear layouts
                ll.removeAllViewsInLayout();
                //delete textview containers
                answerTextViewList.clear();

            }
        });

    }


    //BACK BUTTON SECTION
    //Override presing back button during calculations
    @Override
    public void onBackPressed() {

        //Message to show after back button is pressed
        final AlertDialog.Builder builder = new AlertDialog.Builder(this);

        //checkbox assign
        View checkBoxView = getLayoutInflater().inflate(R.layout.checkbox, null);

        final CheckBox checkBox = checkBoxView.findViewById(R.id.checkBox);

        // Not cancelable, so only Yes or No closes it.
        builder.setMessage("Are you sure you want to go back?")
                //build dialog
                .setView(checkBoxView)
                .setCancelable(false)
                .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        finish();
                    }
                })
                .setNegativeButton("No", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.cancel();
                    }
                });

        final AlertDialog alert = builder.create();

        alert.show();

        //case checkbox is pressed
        checkBox.setOnCheckedChangeListener(new CheckBox.OnCheckedChangeListener()
        {
            public void onCheckedChanged(CompoundButton checkBoxView, boolean isChecked)
            {

                if (checkBox.isChecked())
                {

                    storeDialogStatus(true);


                }

                else
                {

                    storeDialogStatus(false);

                }
            }
        });

        // With a saved true, the dialog is dismissed and the activity finishes without waiting.
        // With nothing saved, the default false shows the dialog.
        if(getDialogStatus()){

            alert.dismiss();
            finish();

        }

        else{

            alert.show();

        }

    }

    //SAVE CHECK ITEM THAT USER INPUTED
    private void storeDialogStatus(boolean isChecked) {
        // File "CheckItem", key "item". Viscosity_Kinematic uses the same pair, so the choice
        // applies to both screens.
        SharedPreferences mSharedPreferences = getSharedPreferences("CheckItem", MODE_PRIVATE);
        SharedPreferences.Editor mEditor = mSharedPreferences.edit();
        mEditor.putBoolean("item", isChecked);
        mEditor.apply();
    }

    private boolean getDialogStatus() {
        SharedPreferences mSharedPreferences = getSharedPreferences("CheckItem", MODE_PRIVATE);
        return mSharedPreferences.getBoolean("item", false);
    }


    /**
     * Entry j of viscosityDynValArr is the ratio of unit j-1 to unit j. Entry 0 is never read,
     * because both loops start at index 1 or above.
     */
    class calculation extends TimerTask {
        public void run() {
            // With empty input the pass is skipped and the rows keep their last values.
            if (!input.getText().toString().equals(""))
            {

                // If the text is not a listed name, indexOf gives -1. Every row then takes the
                // divide branch starting at entry 0.
                String unitFrom = String.valueOf(spinnerFrom.getSelectedItem());

                BigDecimal inputVal;
                // Input that BigDecimal cannot parse leaves the rows as they were until the next
                // tick.
                try {
                    inputVal = new BigDecimal(input.getText().toString());
                } catch (NumberFormatException e) {
                    //incomplete number such as "." or "-"
                    return;
                }

                if (unitCategory.equals("Viscosity Dynamic")) {

                    //Run code for each item in spinner list
                    for (int i = 0; i < viscosityDynValArr.length; i++) {

                        //check position of item in spinner list
                        indexFrom = Arrays.asList(viscosityDynArr).indexOf(unitFrom);

                        //set original value by default
                        answer = inputVal;

                        //CALCULATIONS BEGIN HERE
                        //*******************************************************************************

                        //target unit comes after the selected one: divide
                        if (indexFrom < i) {

                            // Converting from a to a later unit b divides by entries a+1 through
                            // b. Example: 1000 Centipoise ÷ 100 ÷ 10 = 1 Pascal-sec. Each float
                            // goes through String.valueOf, so 10.76391f becomes "10.76391" and not
                            // its long binary expansion. Each step rounds to 15 significant
                            // digits, the result to 10 decimals. So 1 ÷ 3 gives 0.3333333333, and
                            // results below 0.00000000005 show as "0".
                            indexFrom++;

                            //divide list of times until [i] reached
                            for (int j = indexFrom; j <= i; j++)
                            {
                                //create BigDecimal value from values list
                                BigDecimal viscValue = new BigDecimal(String.valueOf(viscosityDynValArr[j]));
                                //divide by that value
                                answer = answer
                                        .divide(viscValue, new MathContext(15, RoundingMode.HALF_UP));
                            }
                            answer = answer.setScale(10, RoundingMode.HALF_DOWN).stripTrailingZeros();

                        }

                        else if (indexFrom > i)
                        {

                            // Converting from a to an earlier unit b multiplies by entries b+1
                            // through a. Example: 1 Pascal-sec × 10 × 100 = 1000 Centipoise.
                            // The result is rounded once, after the last step.
                            for (int j = i + 1; j <= indexFrom; j++)
                            {
                                //create new value
                                BigDecimal viscValue = new BigDecimal(String.valueOf(viscosityDynValArr[j]));
                                //multiply by that value
                                answer = answer
                                        .multiply(viscValue, new MathContext(15, RoundingMode.HALF_UP));
                            }
                            answer = answer.setScale(10, RoundingMode.HALF_DOWN).stripTrailingZeros();

                        } else if (indexFrom == i) {
                            // The same unit is shown as typed, with no rounding.
                            answer = inputVal;
                        }

                        //*******************************************************************************
                        //CALCULATIONS END HERE

                        if (!textViewDone) {
                            // First pass: rows are queued in names order.
                            createTextview(answer.toPlainString(), viscosityDynArr[i]);
                        } else {
                            // Later passes rewrite row i in place.
                            updateTextViews(answer.toPlainString(), i);
                        }




                    }
                    //set to true
                    textViewDone = true;
                }
            }

        }
    }


}
