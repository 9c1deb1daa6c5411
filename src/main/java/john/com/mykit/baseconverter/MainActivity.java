/*
 * Runs a base converter screen. A 36-key digit pad builds a number in the input field, plus and
 * minus buttons step the input and output bases between 2 and 36, and the equals key converts
 * through KNumber, shows the result and stores a history record through DBHelper. The two base
 * labels are the only record of the current bases, and each listener reads them back with
 * Integer.parseInt, so their text must stay a plain integer. The input base also decides which
 * digit keys are enabled: a key is active when its index is below that base.
 */
package john.com.mykit.baseconverter;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;

import john.com.mykit.R;
import john.com.mykit.baseconverter.KResources.KNumber;
import john.com.mykit.baseconverter.utils.Utils;
import john.com.mykit.calculator.DBHelper;
import john.com.mykit.calculator.History;

public class MainActivity extends Activity{
    /**
     * Digit string from KNumber whose length sizes the keyboard array; initComponents fills
     * indexes 0 to 35, so a shorter string makes those assignments throw.
     */
    static final String bases = KNumber.getDigits();
    static final int NR_BASE = bases.length();

    /**
     * Created in onCreate after initComponents; only ConvertListener uses it, and only on a click,
     * so it is set before any record can be saved.
     */
    private DBHelper dbHelper;
    Button[] keyboard;
    EditText editTextInput, editTextOutput;
    TextView textViewBaseInput, textViewBaseOutput;
    Button buttonSwitch, buttonEq;
    Button buttonDel, ButtonClear,
            ButtonInputMinus,ButtonInputPlus,
            ButtonOutputMinus,ButtonOutputPlus;
    Button buttonHistory, ButtonAbout;


    @Override
    protected void onCreate(Bundle savedInstanceState){
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main_base);
        getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE, R.layout.app_title);

        // Must follow setContentView, since every findViewById inside looks views up in that
        // layout.
        initComponents();

        dbHelper = new DBHelper(this);

        AdView adView= new AdView(this);
        adView.setAdSize(AdSize.SMART_BANNER);
        // The banner shown is the layout's adView; the request goes to it and the listener below
        // watches it.
        final AdView mAdView = findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);
        MobileAds.initialize(this,"ca-app-pub-0000000000000000~0000000000");
        mAdView.setAdListener(new AdListener(){
            @Override
            public void onAdLoaded(){
                // A banner hidden as GONE is made visible only once an ad has loaded.
                if(mAdView.getVisibility()==View.GONE)
                    mAdView.setVisibility(View.VISIBLE);
            }
            @Override
            public void onAdClosed(){
            }
            @Override
            public void onAdFailedToLoad(int errorCode) {
            }
            @Override
            public void onAdLeftApplication() {
            }
            @Override
            public void onAdOpened() {
            }
        });
    }

    private void initComponents(){

        // Array index equals digit value: 0-9, then A-Z as 10-35. The base listeners rely on this
        // when they enable or disable keyboard[base-1] or keyboard[base].
        keyboard= new Button[NR_BASE];
        keyboard[0]= findViewById(R.id.Button0);
        keyboard[1]= findViewById(R.id.Button1);
        keyboard[2]= findViewById(R.id.Button2);
        keyboard[3]= findViewById(R.id.Button3);
        keyboard[4]= findViewById(R.id.Button4);
        keyboard[5]= findViewById(R.id.Button5);
        keyboard[6]= findViewById(R.id.Button6);
        keyboard[7]= findViewById(R.id.Button7);
        keyboard[8]= findViewById(R.id.Button8);
        keyboard[9]= findViewById(R.id.Button9);
        keyboard[10]= findViewById(R.id.ButtonA);
        keyboard[11]= findViewById(R.id.ButtonB);
        keyboard[12]= findViewById(R.id.ButtonC);
        keyboard[13]= findViewById(R.id.ButtonD);
        keyboard[14]= findViewById(R.id.ButtonE);
        keyboard[15]= findViewById(R.id.ButtonF);
        keyboard[16]= findViewById(R.id.ButtonG);
        keyboard[17]= findViewById(R.id.ButtonH);
        keyboard[18]= findViewById(R.id.ButtonI);
        keyboard[19]= findViewById(R.id.ButtonJ);
        keyboard[20]= findViewById(R.id.ButtonK);
        keyboard[21]= findViewById(R.id.ButtonL);
        keyboard[22]= findViewById(R.id.ButtonM);
        keyboard[23]= findViewById(R.id.ButtonN);
        keyboard[24]= findViewById(R.id.ButtonO);
        keyboard[25]= findViewById(R.id.ButtonP);
        keyboard[26]= findViewById(R.id.ButtonQ);
        keyboard[27]= findViewById(R.id.ButtonR);
        keyboard[28]= findViewById(R.id.ButtonS);
        keyboard[29]= findViewById(R.id.ButtonT);
        keyboard[30]= findViewById(R.id.ButtonU);
        keyboard[31]= findViewById(R.id.ButtonV);
        keyboard[32]= findViewById(R.id.ButtonW);
        keyboard[33]= findViewById(R.id.ButtonX);
        keyboard[34]= findViewById(R.id.ButtonY);
        keyboard[35]= findViewById(R.id.ButtonZ);

        editTextInput = findViewById(R.id.editTextInput);
        editTextInput.setCursorVisible(false);
        editTextOutput = findViewById(R.id.editTextOutput);
        editTextOutput.setCursorVisible(false);

        textViewBaseInput= findViewById(R.id.textViewBaseInput);
        textViewBaseOutput= findViewById(R.id.textViewBaseOutput);

        buttonDel= findViewById(R.id.ButtonDel);
        ButtonClear= findViewById(R.id.ButtonClear);
        buttonSwitch= findViewById(R.id.ButtonSwitch);
        buttonEq= findViewById(R.id.ButtonEq);

        ButtonInputPlus= findViewById(R.id.ButtonInputPlus);
        ButtonInputMinus= findViewById(R.id.ButtonInputMinus);
        ButtonOutputPlus= findViewById(R.id.ButtonOutputPlus);
        ButtonOutputMinus= findViewById(R.id.ButtonOutputMinus);

        ButtonAbout = findViewById(R.id.ButtonAbout);
        buttonHistory = findViewById(R.id.ButtonHistory);

        setActions();
    }

    private void setActions(){
        // Letter digits (A-Z) start disabled
        for ( int i=10 ; i<keyboard.length ; i++)
        {
            keyboard[i].setEnabled(false);
        }
        // Each key gets its own KeyboardListener, which appends the key's label, so the button
        // text itself is the digit entered.
        for(Button key : keyboard){
            key.setOnClickListener(new KeyboardListener());
        }


        buttonDel.setOnClickListener(new ClearLastDigitListener());
        ButtonClear.setOnClickListener(new ClearInputListener());
        buttonSwitch.setOnClickListener(new SwitchBasesListener());
        ButtonInputPlus.setOnClickListener(new InputBasePlusListener());
        ButtonInputMinus.setOnClickListener(new InputBaseMinusListener());
        ButtonOutputPlus.setOnClickListener(new OutputBasePlusListener());
        ButtonOutputMinus.setOnClickListener(new OutputBaseMinusListener());
        buttonEq.setOnClickListener(new ConvertListener());
        ButtonAbout.setOnClickListener(new OpenAboutListener());

        // Opens History with calcName STANDARD, the same key string ConvertListener passes to
        // dbHelper.insert.
        buttonHistory.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(MainActivity.this, History.class);
                intent.putExtra("calcName", "STANDARD");
                startActivity(intent);
            }
        });
    }

    /**
     * Appends the pressed key's label to the input, then replaces the text with Utils.ltrim of it
     * using '0'. An empty result is shown as "0", so the field never ends up blank.
     */
    private class KeyboardListener implements View.OnClickListener{

        @Override
        public void onClick(View view) {
            editTextInput.setText(
                    editTextInput.getText().append(
                            ((Button)view).getText()));
            String trimmed = Utils.ltrim(editTextInput.getText().toString(), '0');
            editTextInput.setText(trimmed.equals("")?"0":trimmed);
            if(editTextInput.getText().equals("")){
                editTextInput.setText("0");
            }
        }
    }

    class OpenAboutListener implements View.OnClickListener{
        @Override
        public void onClick(View v) {
            startActivity(new Intent(MainActivity.this, AboutActivity.class));
        }
    }

    /**
     * Reads the input and both bases from the views, converts a KNumber, shows getValue and stores
     * a record such as 1010(2)= followed by the number's string form. An exception inside the try
     * block is printed, and the output field keeps its old text.
     */
    class ConvertListener implements View.OnClickListener{
        @Override
        public void onClick(View v) {
                String input = editTextInput.getText().toString();
                int baseIn = Integer.parseInt(textViewBaseInput.getText().toString());
                int baseOut = Integer.parseInt(textViewBaseOutput.getText().toString());
            try{
                KNumber number = new KNumber(input, baseIn);
                // Convert runs on the same object before getValue, so the value shown and saved is
                // read after conversion.
                number.Convert(baseOut);
                editTextOutput.setText(number.getValue());
                dbHelper.insert("STANDARD", input+"("+baseIn+")"+"= "+number);
            }
            catch (Exception e){
                System.out.println(e);
            }
        }
    }

    /**
     * Steps the output base down by one and re-enables plus, since the base has left 36. Minus
     * turns off on reaching 2, so the label stays within 2 to 36 when it starts there.
     */
    class OutputBaseMinusListener implements View.OnClickListener{
        @Override
        public void onClick(View v) {
            textViewBaseOutput.setText(""+(Integer.parseInt(textViewBaseOutput.getText().toString())-1));

            if(!ButtonOutputPlus.isEnabled() ){
                ButtonOutputPlus.setEnabled(true);
            }
            if(textViewBaseOutput.getText().equals("2")){
                ButtonOutputMinus.setEnabled(false);
            }
        }
    }

    /**
     * Mirror of the minus step: plus turns off at 36, and minus is re-enabled once the base rises
     * above 2.
     */
    class OutputBasePlusListener implements View.OnClickListener{
        @Override
        public void onClick(View v) {
            textViewBaseOutput.setText(""+(Integer.parseInt(textViewBaseOutput.getText().toString())+1));

            if(!ButtonOutputMinus.isEnabled() ){
                ButtonOutputMinus.setEnabled(true);
            }
            if(textViewBaseOutput.getText().equals("36")){
                ButtonOutputPlus.setEnabled(false);
            }
        }
    }

    /**
     * Lowering the base from b to b-1 disables keyboard[b-1], the digit equal to the new base;
     * e.g. going from 10 to 9 disables key 9. Minus turns off at 2, so the index used never drops
     * below 1.
     */
    class InputBaseMinusListener implements View.OnClickListener{
        @Override
        public void onClick(View v) {
            int baseInput= Integer.parseInt(textViewBaseInput.getText().toString())-1;
            textViewBaseInput.setText(""+baseInput);
            keyboard[baseInput].setEnabled(false);

            if(!ButtonInputPlus.isEnabled() ){
                ButtonInputPlus.setEnabled(true);
            }
            if(textViewBaseInput.getText().equals("2")){
                ButtonInputMinus.setEnabled(false);
            }
        }
    }

    /**
     * Raising the base from b to b+1 enables keyboard[b], the top digit of the new base; e.g.
     * going from 10 to 11 enables A at index 10. Plus turns off at 36, so the index never passes
     * 35.
     */
    class InputBasePlusListener implements View.OnClickListener{
        @Override
        public void onClick(View v) {
            int baseInput= Integer.parseInt(textViewBaseInput.getText().toString())+1;
            textViewBaseInput.setText(""+baseInput);
            keyboard[baseInput-1].setEnabled(true);

            if(!ButtonInputMinus.isEnabled() ){
                ButtonInputMinus.setEnabled(true);
            }
            if(textViewBaseInput.getText().equals("36")){
                ButtonInputPlus.setEnabled(false);
            }
        }
    }

    /**
     * Swaps the two base labels, then sets all four step buttons from the new values, since either
     * side may now sit at 2 or 36.
     */
    class SwitchBasesListener implements View.OnClickListener{
        @Override
        public void onClick(View v) {
            CharSequence aux = textViewBaseInput.getText();
            textViewBaseInput.setText(textViewBaseOutput.getText());
            textViewBaseOutput.setText(aux);

            if(textViewBaseInput.getText().equals("36")) {
                ButtonInputPlus.setEnabled(false);
            }else{
                ButtonInputPlus.setEnabled(true);
            }
            if(textViewBaseInput.getText().equals("2")) {
                ButtonInputMinus.setEnabled(false);
            }else{
                ButtonInputMinus.setEnabled(true);
            }
            if(textViewBaseOutput.getText().equals("36")) {
                ButtonOutputPlus.setEnabled(false);
            }else{
                ButtonOutputPlus.setEnabled(true);
            }
            if(textViewBaseOutput.getText().equals("2")) {
                ButtonOutputMinus.setEnabled(false);
            }else{
                ButtonOutputMinus.setEnabled(true);
            }

            // Reconverts the current input at the swapped bases. If anything throws, performClick
            // runs ClearInputListener and both fields return to "0".
            try {
                String input = editTextInput.getText().toString();
                int baseIn = Integer.parseInt(textViewBaseInput.getText().toString());
                int baseOut = Integer.parseInt(textViewBaseOutput.getText().toString());
                KNumber number = new KNumber(input, baseIn);
                number.Convert(baseOut);
                editTextOutput.setText(number.getValue());
            }
            catch (Exception e){
                ButtonClear.performClick();
            }

            // Rebuilds the whole key set from the new input base, since a swap can move the base
            // by more than one; e.g. base 16 enables indexes 0-15, that is 0-9 and A-F.
            int nrInput= Integer.parseInt(textViewBaseInput.getText().toString());
            for(int i=0 ;i<keyboard.length; i++) {
                if(i<nrInput)
                    keyboard[i].setEnabled(true);
                else
                    keyboard[i].setEnabled(false);
            }
        }
    }

    /**
     * Resets both fields to "0" and leaves the bases and key states as they are;
     * SwitchBasesListener also triggers it when reconversion fails.
     */
    class ClearInputListener implements View.OnClickListener{
        @Override
        public void onClick(View v) {
            editTextInput.setText("0");
            editTextOutput.setText("0");
        }
    }

    /**
     * Drops the last character; deleting the only digit leaves an empty field, which is set back
     * to "0".
     */
    class ClearLastDigitListener implements View.OnClickListener{
        @Override
        public void onClick(View v) {
            editTextInput.setText(editTextInput.getText().subSequence(0, editTextInput.getText().length() - 1));
            if(editTextInput.getText().toString().equals("")){
                editTextInput.setText("0");
            }
        }
    }
}
