package john.com.mykit.checklist;

import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ListView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;

import java.util.ArrayList;

import john.com.mykit.R;

/**
 * Home screen listing every checklist name. Tapping one opens ShowList for it.
 */
public class MainActivity extends AppCompatActivity {

    String chosenListName;
    dbAccessor accessor;
    ListView listList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main_check);

        setTitle("My Checklists");

        accessor = new dbAccessor(this);

        listList = findViewById(R.id.listList);
        // Final because the click listener reads it. Adapter positions are indices into this same
        // list.
        final ArrayList<String> listnameList = accessor.listLists();
        ArrayAdapter<String> arrayAdapter = new ArrayAdapter<>(this,
                android.R.layout.simple_list_item_1, listnameList);
        listList.setAdapter(arrayAdapter);

        listList.setOnItemClickListener(new AdapterView.OnItemClickListener() {//listList olaraq ele listnamelist-dəkilərdən list çap olunacaq
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                chosenListName = listnameList.get(position);
                Intent goCheckList = new Intent(getApplicationContext(), ShowList.class);
                goCheckList.putExtra("listName", chosenListName);
                startActivity(goCheckList);
                // This screen finishes itself. ShowList.onBackPressed starts a new MainActivity,
                // so onCreate reloads the names from the database.
                finish();
            }

        });

        AdView mAdView = new AdView(this);
        mAdView.setAdSize(AdSize.SMART_BANNER);
        final AdView adView = findViewById(R.id.adView);
        AdRequest adRequestView = new AdRequest.Builder().build();
        adView.loadAd(adRequestView);
        MobileAds.initialize(this,"ca-app-pub-0000000000000000~0000000000");



        adView.setAdListener(new AdListener(){
            @Override
            public void onAdClosed() {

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

            @Override
            public void onAdLoaded() {
                if (adView.getVisibility() == View.GONE) {
                    adView.setVisibility(View.VISIBLE);
                }

            }
        });

    }

    public void addList(View view) {
        // No extra is passed here. ShowList opens editList with "new_register" set to the list
        // name.
        startActivity(new Intent(getApplicationContext(), editList.class));
        finish();
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.help_menu_checklist, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle action bar item clicks here.
        int id = item.getItemId();

        //noinspection SimplifiableIfStatement
        if (id == R.id.help_checklist) {
            // Help is opened without finishing, so Back from help returns here.
            startActivity(new Intent(getApplicationContext(), Help_checklist.class));
            return true;
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * Asks before leaving unless the "don't ask" checkbox was ticked on an earlier back press. The
     * choice lives in SharedPreferences file "CheckItem" under key "item".
     */
    @Override
    public void onBackPressed() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        View view = getLayoutInflater().inflate(R.layout.checkbox, null);
        CheckBox checkBox = view.findViewById(R.id.checkBox);
        builder.setMessage("Are you sure you want to go back?")
                .setView(view)
                .setCancelable(false)
                .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        finish();
                    }
                })

                .setNegativeButton("No", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.cancel();

                    }
                });
        AlertDialog dialog = builder.create();
        dialog.show();

        //CheckBox dönəndə nə baş verəcək... (özündə olacaq düyməni nəsə edəndə nə olacaq və s.)
        checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                // The state is saved on every toggle, before Yes or No is pressed. Ticking the box
                // and then answering No still skips the dialog next time.
                if (compoundButton.isChecked()) {
                    storeDialogStatus(true);
                } else {
                    storeDialogStatus(false);
                }
            }
        });

        // With the flag set, the dialog already shown above is dismissed and the activity finishes
        // at once.
        if (getDialogStatus()) {
            dialog.dismiss();//İndi getDialogStatus() true olarsa dismiss olacaq çünki true deyəndə O checkbox kliklənir və true olan kimi finish() icra olunacaq.
                            //Beləliklə kliklədikdən sonra növbəti işlədəndə bu if şərtinin içinə keçəcək və bir də dialog çıxmayacaq. sadəcə "finish();" edəcək.
            finish();
        } else {
            dialog.show();//kliklənmirsə həmişə olduğu kimi çıxacaq.
        }
    }

    //boolean saxlamaq üçün onBackPressed()-in xaricində yaratdım.
    private void storeDialogStatus(boolean isChecked) {
        // apply() writes to disk in the background but updates the in-memory value immediately, so
        // getDialogStatus sees the new value on the next back press.
        SharedPreferences mSharedPreferences = getSharedPreferences("CheckItem", MODE_PRIVATE);
        SharedPreferences.Editor mEditor = mSharedPreferences.edit();
        mEditor.putBoolean("item", isChecked);
        mEditor.apply(); //yaddaşa yazırıq. key'i "item" olan deyəri isChecked ilə əvəz edirik.
    }

    //indi isə yaddaşdan oxuyaq, yəni hansı deyərdə olduğunu bilək:
    private boolean getDialogStatus() {
        SharedPreferences mSharedPreferences = getSharedPreferences("CheckItem", MODE_PRIVATE);
        // The default is false, so the dialog appears until the box has been ticked once.
        boolean status = mSharedPreferences.getBoolean("item", false);//deməli CheckBox dəyərində "CheckItem" adlı fayl içində "item" adlı key-i
        //əldə edib onun dəyərini status dəyişəninə mənimsədəcək. defaultda isə false-dur.
        return status;
    }

}
