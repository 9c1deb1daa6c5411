/*
 * Converts a number typed in one of eleven liquid volume units into all of them and lists the
 * results as rows, refreshing twice a second. A timer task parses the text and the spinner's unit,
 * then walks the factor table, dividing toward later units and multiplying toward earlier ones.
 * Each result is handed to the UI thread: the first pass builds a row per unit, and later passes
 * rewrite the texts. Rows, the answer view list and the textViewDone flag must stay in step in
 * unit order. Leaving through back or the home arrow goes through a confirmation dialog that can
 * be skipped by a saved preference.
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
import java.util.Arrays;
import java.util.List;
import java.util.Timer;
import java.util.TimerTask;

import john.com.mykit.R;

public class LiquidMeasure extends AppCompatActivity {
	private AdView mAdView;
	Timer timer;

	/**
	 * Scratch value for the current target unit; each target overwrites it, so it holds only the
	 * last unit's result between passes.
	 */
	public BigDecimal answer = new BigDecimal("0");
	public EditText input;
	/**
	 * False until a pass has posted a row for every unit; after that, passes only rewrite row
	 * texts.
	 */
	public boolean textViewDone = false;
	LinearLayout ll;
	/**
	 * Answer views kept in creation order, matching the unit order of the name array, so the
	 * conversion loop can address them by unit index.
	 */
	public List<TextView> answerTextViewList = new ArrayList<>();
	Spinner spinnerFrom;
	// A unit's value is the previous unit's value divided by that unit's factor
	float liquidMeasureValArr[] = {1, (float) 1000.0, (float) 3.78541181, (float) 1.20095048, (float)
			0.10408423, (float) 1.2009505, (float) 1.66534773, (float) 1.20095048, (float) 0.026021058,
			(float) 0.96076035, (float) 5595.568};
	/**
	 * Names must stay aligned with the factor table, because a name's position picks its chain of
	 * factors.
	 */
	String liquidMeasureArr [];
	/**
	 * Reset at the start of every target iteration, since the downward branch increments it.
	 */
	int indexFrom = 0;

	String unitCategory = "Liquid Measure";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_unit1);

		ll = findViewById(R.id.data_linear_layout);
		input = findViewById(R.id.from_edit_text);
		spinnerFrom = findViewById (R.id.from_spinner);


		timer = new Timer();
		// Runs the pass immediately and then every 500 ms on the timer thread, so view changes
		// have to be posted with runOnUiThread.
		timer.schedule(new calculation(), 0, 500);

		Toolbar toolbar = findViewById(R.id.toolbar);
		setSupportActionBar(toolbar);
		setTitle("Liquid Measure");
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
			public void onAdLoaded() {
				// Reveals the banner after an ad loads if it was hidden.
				if (mAdView.getVisibility() == View.GONE) {
					mAdView.setVisibility(View.VISIBLE);
				}
			}

			@Override
			public void onAdFailedToLoad(int i) {

			}

			@Override
			public void onAdOpened() {

			}

			@Override
			public void onAdLeftApplication() {

			}

			@Override
			public void onAdClosed() {

			}
		});

		liquidMeasureArr = new String[]{"Milliliter (cm\u00b3)","Liter","Gallon USA","Gallon UK",
				"Pint USA","Pint UK","Quart USA","Quart UK","Fluid Ounce USA","Fluid Ounce UK",
				"Barrels (Oil)"};

		ArrayAdapter<CharSequence> adapterFrom = new ArrayAdapter<CharSequence>(LiquidMeasure.this,
				R.layout.spinner_layout_unit, liquidMeasureArr);

		adapterFrom.setDropDownViewResource(
				android.R.layout.simple_spinner_dropdown_item);
		adapterFrom.notifyDataSetChanged();

		spinnerFrom.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
				// The first child is the view that displays the chosen unit; it is recoloured
				// after each selection.
				TextView txt = (TextView) adapterView.getChildAt(0);
				txt.setTextColor(Color.rgb(0,136,189));
			}

			@Override
			public void onNothingSelected(AdapterView<?> adapterView) {

			}
		});

		spinnerFrom.setAdapter(adapterFrom);

		// Running on the UI thread, this clears at once, before any rows a timer pass queues.
		textViewDone = false;
		deleteTextViews();
	}

	/**
	 * A pass converts the current input into every unit and creates or updates the matching row.
	 */
	class calculation extends TimerTask {
		@Override
		public void run() {

			// Empty input skips the pass and leaves earlier results shown.
			if (!input.getText().toString().equals("")) {
				String unitFrom = String.valueOf(spinnerFrom.getSelectedItem());
				BigDecimal inputVal;
				try {
					// Parsing on every tick means both text edits and unit changes are picked up
					// without listeners.
					inputVal = new BigDecimal(input.getText().toString());
				} catch (NumberFormatException e) {
					//Incomplete input such as "." or "-"; wait for more text
					return;
				}
				if (unitCategory.equals("Liquid Measure")) {
					for (int i = 0; i < liquidMeasureValArr.length; i++) {
						// An unknown name yields -1. The increment below raises it to 0, and the
						// first factor is 1, so output then matches converting from Milliliter.
						indexFrom = Arrays.asList(liquidMeasureArr).indexOf(unitFrom);
						answer= inputVal;

						// Target comes later in the list: divide by the factors after the source
						// through the target. For example, 2500 Milliliter to Liter divides by
						// 1000.0 and gives 2.5.
						if (indexFrom < i) {
							indexFrom++;
							for (int x = indexFrom; x <= i; x++) {
								// A plain divide throws ArithmeticException when the exact
								// quotient has no finite decimal form; the MathContext caps each
								// step at 15 digits instead.
								BigDecimal value = new BigDecimal(String.valueOf(liquidMeasureValArr[x]));

								// Every step rounds to 15 significant digits; only the result is
								// rounded to 10 decimal places, so results of 0.00000000005 or
								// less show as 0.
								answer = answer.divide(value,
										new MathContext(15, RoundingMode.HALF_UP));

							}
							// Stripping can leave exponent form such as 2E+3, which toPlainString
							// prints as 2000.
							answer = answer.setScale(10, BigDecimal.ROUND_HALF_DOWN).stripTrailingZeros();

						} else if (indexFrom > i) {
							// Target comes earlier: multiply by the factors after the target
							// through the source. For example, 2 Liter to Milliliter multiplies by
							// 1000.0 and gives 2000.
							for (int x = i + 1; x <= indexFrom; x++) {
								BigDecimal value = new BigDecimal(String.valueOf(liquidMeasureValArr[x]));
								answer = answer.multiply(value,
										new MathContext(15, RoundingMode.HALF_UP));

							}
							answer = answer.setScale(10, BigDecimal.ROUND_HALF_DOWN).stripTrailingZeros();

						} else if (indexFrom == i) {
							// The source unit shows the parsed input unchanged and unrounded.
							answer = inputVal;
						}

						// Creation and updates are queued to the UI thread in call order, so a row
						// always exists before an update for it runs.
						if (textViewDone == false) {
							createTextview(answer.toPlainString(), liquidMeasureArr [i]);
						} else updateTextViews(answer.toPlainString(), i);


					}
					// Reached only after a complete pass; blank or unparsable text exits earlier
					// and leaves the flag false.
					textViewDone = true;
				}
			}


		}

	}

	@Override
	protected void onPause() {
		// Ad loading follows the activity's pause and resume.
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
		// Cancelling stops passes from reaching views after the activity is destroyed.
		timer.cancel();
		super.onDestroy();
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
			// The up arrow leads to the same confirmation as the back key.
			case android.R.id.home:
				onBackPressed();
				return true;
			default:
				return super.onOptionsItemSelected(item);
		}
	}


	/**
	 * Adds one row: the result on the left and the unit label on the right, each with width 0 and
	 * weight 1, so they take half the row each. Since rows are appended, they must be created in
	 * unit order.
	 */
	public void createTextview(final String answerText, final String unitName) {
		runOnUiThread(new Runnable() {
			@Override
			public void run() {

				LinearLayout textWrapper = new LinearLayout(getBaseContext());
				textWrapper.setOrientation(LinearLayout.HORIZONTAL);
				textWrapper.setLayoutParams(new LinearLayout.LayoutParams(
						ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
				textWrapper.setPadding(0, 0, 0, 0);
				LinearLayout.LayoutParams paramsDest = new LinearLayout.LayoutParams(
						0, ViewGroup.LayoutParams.MATCH_PARENT,1.0f);

				LinearLayout.LayoutParams paramsSource = new LinearLayout.LayoutParams(
						0, ViewGroup.LayoutParams.MATCH_PARENT,1.0f);

				TextView textView = new TextView(getBaseContext());
				textView.setLayoutParams(paramsDest);
				textView.setText(answerText);
				textView.setGravity(Gravity.END);
				textView.setBackgroundResource(R.drawable.data_text_view_left);
				textView.setPadding(10,20,50,20);
				textView.setTextColor(Color.parseColor("#000000"));
				textView.setTextSize(20);
				textWrapper.addView(textView);
				// Only the result view is stored, because labels stay fixed.
				answerTextViewList.add(textView);

				TextView unit = new TextView(getBaseContext());
				unit.setLayoutParams(paramsSource);
				unit.setText(unitName);
				unit.setTextSize(20);
				unit.setBackgroundResource(R.drawable.data_text_view_right);
				unit.setTextColor(Color.parseColor("#0088bd"));
				unit.setGravity(Gravity.START);
				unit.setPadding(50,20,10,20);
				textWrapper.addView(unit);
				ll.addView(textWrapper);





			}
		});

	}

	/**
	 * index is the unit index from the calculation loop and must be below the number of rows created
	 * so far.
	 */
	public void updateTextViews(final String answerText,final int index) {
		// The pass calls this from the timer thread, so the text change is posted to the UI
		// thread.
		runOnUiThread(new Runnable() {

			@Override
			public void run() {

					answerTextViewList.get(index).setText(answerText);

			}
		});

	}
	public void deleteTextViews() {
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				// Clearing rows and the list together keeps list positions matching row positions.
				ll.removeAllViewsInLayout();
				answerTextViewList.clear();
			}
		});
	}

	/**
	 * Confirms before leaving, unless the stored skip preference is set.
	 */
	public void onBackPressed() {
		AlertDialog.Builder builder = new AlertDialog.Builder(LiquidMeasure.this);
		LayoutInflater inflater = getLayoutInflater();
		View checkboxLayout = inflater.inflate(R.layout.checkbox, null);
		CheckBox checkBox = checkboxLayout.findViewById(R.id.checkBox);


		builder.setMessage("Are you sure you want to go back?")
				.setView(checkboxLayout)
				.setCancelable(false)
				.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
					public void onClick(DialogInterface dialog, int id) {
						finish();
					}
				}).setNegativeButton("No", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int id) {
				dialog.cancel();
			}
		});
		AlertDialog alert = builder.create();

		alert.show();

		// Every toggle is saved immediately, so the choice persists even if the user then taps No.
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

		// If the flag is already set, the dialog just shown is dismissed and the activity finishes
		// without an answer.
		if (getDialogStatus()){
			alert.dismiss();
			finish();
		}else {
			alert.show();
		}

	}

	/**
	 * Lighting uses the same preference file and key, so the skip choice is shared by both
	 * activities.
	 */
	private void storeDialogStatus(boolean isChecked) {
		SharedPreferences mSharedPreferences = getSharedPreferences("CheckItem", MODE_PRIVATE);
		SharedPreferences.Editor editor = mSharedPreferences.edit();
		editor.putBoolean("item", isChecked);
		editor.apply();

	}

	/**
	 * An unset key reads as false, so the dialog appears until the user ticks the box.
	 */
	private boolean getDialogStatus() {
		SharedPreferences mSharedPreferences = getSharedPreferences("CheckItem", MODE_PRIVATE);
		return mSharedPreferences.getBoolean("item", false);
	}

}
