/*
 * Hosts the size tables as four tabs under a shared header with back and settings buttons and a
 * banner ad. onCreate adds each tab with an icon-only indicator and an Intent naming the activity
 * that fills it, then selects the first tab and wires the header buttons to two listener classes.
 * The header back button and the system back key both reach onBackPressed. That method asks for
 * confirmation unless a stored flag says to skip it. The dialog's checkbox writes that flag
 * through storeDialogStatus, and getDialogStatus reads it back.
 */
package john.com.mykit.sizetable;

import android.app.TabActivity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TabHost;
import android.widget.TextView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;

import john.com.mykit.R;
import john.com.mykit.speedmeter.SettingsActivity;

public class TableSize extends TabActivity implements TabHost.OnTabChangeListener  {

    TabHost tabHost;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_table_size);

        tabHost=getTabHost();
        Resources objResources=getResources();
        tabHost.setOnTabChangedListener(this);

        // The tag strings only identify the tabs. The empty label leaves the drawable as the whole
        // indicator, and the Intent makes the tab host start that class as the tab's content.
        tabHost.addTab(tabHost.newTabSpec("First").setIndicator("",objResources.getDrawable(R.drawable.indi_btn_table_clothe))
                .setContent(new Intent().setClass(this,ClothingSize.class)));
        tabHost.addTab(tabHost.newTabSpec("Second").setIndicator("",objResources.getDrawable(R.drawable.indi_btn_table_shoes))
                .setContent(new Intent().setClass(this,ShoesSize.class)));
        tabHost.addTab(tabHost.newTabSpec("Third").setIndicator("",objResources.getDrawable(R.drawable.indi_btn_table_hat))
                .setContent(new Intent().setClass(this,HatSize.class)));
        tabHost.addTab(tabHost.newTabSpec("Fourth").setIndicator("",objResources.getDrawable(R.drawable.indi_btn_table_underwear))
                .setContent(new Intent().setClass(this,UnderwearSize.class)));

        // Index 0 is the clothing tab, the first one added above.
        tabHost.getTabWidget().setCurrentTab(0);

        Button buttonBack = findViewById(R.id.buttonBack);
        Button buttonSettings = findViewById(R.id.buttonConfig);
        TextView logoTextView = findViewById(R.id.logo_textView);

        logoTextView.setText(R.string.tv_app_clothe_size);

        // Each listener gets this activity so it can start a screen or call onBackPressed on it.
        buttonBack.setOnClickListener(new BackClickListener(this));
        buttonSettings.setOnClickListener(new SettingsClickListener(this));

        AdView mAdView = new AdView(this);
        mAdView.setAdSize(AdSize.SMART_BANNER);

        // The banner declared in the layout is the one that gets the request and the listener
        // below.
        final AdView adView = findViewById(R.id.adView);

        AdRequest adRequest = new AdRequest.Builder().build();

        adView.loadAd(adRequest);

        MobileAds.initialize(this, "ca-app-pub-0000000000000000~0000000000");

        adView.setAdListener(new AdListener() {

            @Override
            public void onAdLoaded(){
                // Visibility changes only when the banner is GONE, so a banner that starts hidden
                // stays blank until an ad has actually loaded.
                if(adView.getVisibility() == View.GONE)
                    adView.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAdFailedToLoad(int errorcode){

            }

            @Override
            public void onAdOpened(){

            }

            @Override
            public void onAdLeftApplication(){

            }

            @Override
            public void onAdClosed(){

            }


        });

    }

    class SettingsClickListener implements View.OnClickListener{

        final TableSize activity;

        SettingsClickListener(TableSize activity){
            this.activity = activity;
        }

        @Override
        public void onClick(View v) {
            // The settings screen opens on top of the tabs, which stay underneath it in the back
            // stack.
            activity.startActivity(new Intent(activity,SettingsActivity.class));
        }
    }

    class BackClickListener implements View.OnClickListener{

        final TableSize activity;

        BackClickListener(TableSize activity){
            this.activity = activity;
        }

        @Override
        public void onClick(View v) {
            // This sends the header button through the same confirmation path as the system back
            // key.
            activity.onBackPressed();
        }
    }

    @Override
    public void onBackPressed() {

        // The dialog wraps an inflated layout that holds a checkbox. It is not cancelable, so only
        // Yes or No can close it.
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        LayoutInflater inflater = getLayoutInflater();
        View dialoglayout = inflater.inflate(R.layout.checkbox, null);
        final CheckBox checkBoxStatus = dialoglayout.findViewById(R.id.checkBox);
        
        builder.setMessage("Are you sure you want to go back?")
                .setView(dialoglayout)
                .setCancelable(false)
                .setPositiveButton("Yes", new DialogInterface.OnClickListener()
                {
                    @Override
                    public void onClick(DialogInterface dialog, int which)
                    {
                        // Yes finishes this tab host rather than just closing the dialog.
                        TableSize.this.finish();
                    }
                })
                .setNegativeButton("No", new DialogInterface.OnClickListener()
                {
                    @Override
                    public void onClick(DialogInterface dialog, int which)
                    {
                        // No closes only the dialog and leaves the tabs open.
                        dialog.cancel();
                    }
                });
        AlertDialog alertDialog = builder.create();
        alertDialog.show();

        // Each toggle is saved at once. A ticked box makes later back presses skip the dialog, but
        // it does not close the dialog that is already open.
        checkBoxStatus.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (buttonView.isChecked())
                    storeDialogStatus(true);
                else
                    storeDialogStatus(false);
            }
        });

        // When the stored flag is true, the dialog just built is dismissed and the activity
        // finishes without waiting for an answer.
        if(getDialogStatus()){
            alertDialog.dismiss();
            finish();
        }else {
            alertDialog.show();
        }
    }

    /**
     * Writes the flag under key "item" in the private "CheckItem" preferences. apply saves to disk
     * in the background, but a read made straight after still sees the new value.
     */
    private void storeDialogStatus(boolean isChecked){
        SharedPreferences mSharedPreferences = getSharedPreferences("CheckItem", MODE_PRIVATE);
        SharedPreferences.Editor mEditor = mSharedPreferences.edit();
        mEditor.putBoolean("item", isChecked);
        mEditor.apply();
    }

    /**
     * Returns false when nothing has been stored, so back presses ask for confirmation until the
     * checkbox has been ticked.
     */
    private boolean getDialogStatus(){
        SharedPreferences mSharedPreferences = getSharedPreferences("CheckItem", MODE_PRIVATE);
        return mSharedPreferences.getBoolean("item", false);
    }

    @Override
    public void onTabChanged(String tabId) {

    }
}
