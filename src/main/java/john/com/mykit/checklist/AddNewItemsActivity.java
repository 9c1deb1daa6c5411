/*
 * Lets the user type several new items, one per line, for the checklist named in the "listName"
 * extra. saveNewItems splits the text with separator and stores each line through dbAccessor with
 * status "u". It then opens ShowList for the same list and closes this screen.
 */
package john.com.mykit.checklist;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.EditText;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;

import java.util.ArrayList;

import john.com.mykit.R;

public class AddNewItemsActivity extends AppCompatActivity {

    String listName;
    dbAccessor accessor;
    EditText editText;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_add_new_items);

        editText = findViewById(R.id.addNewItemsEditText);

        // The same listName sets the title and is the target of every insert in saveNewItems.
        listName = getIntent().getStringExtra("listName");
        setTitle("Add new items to " + listName);

        accessor = new dbAccessor(this);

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
                // The banner becomes visible only once an ad has loaded, so a view left GONE stays
                // hidden when loading fails.
                if (adView.getVisibility() == View.GONE) {
                    adView.setVisibility(View.VISIBLE);
                }

            }
        });
    }

    /**
     * Finishing here keeps Back on ShowList from returning to this screen. The new ShowList
     * reloads its items from the database, so the inserted lines appear there.
     */
    public void saveNewItems(View view) {
        for (String item : separator(editText.getText().toString())) {
            accessor.addItems(listName, item, "u");
        }

        Intent showList = new Intent(getApplicationContext(), ShowList.class);
        showList.putExtra("listName", listName);
        startActivity(showList);
        finish();
    }

    /**
     * Splits on "\n" and keeps the first occurrence of each line in order, skipping empty lines;
     * "milk\nbread\n\nmilk" gives [milk, bread]. Duplicates are checked only within this text, and
     * lines of spaces are kept because only "" is rejected.
     */
    private ArrayList<String> separator(String text) {
        ArrayList<String> separatedElements = new ArrayList<>();
        String[] elements = text.split("\n");
        for (String e : elements) {
            if (!separatedElements.contains(e) && !e.equals("")) {
                separatedElements.add(e);
            }
        }

        return separatedElements;
    }

    @Override
    public void onBackPressed() {
        finish();
    }
}
