/*
 * Lets the user create a checklist or edit one, as a name plus one item per line, then stores it
 * through dbAccessor and opens ShowList on the saved name. A "new_register" extra names the list
 * to edit: onCreate fills both fields from the database and keeps the items in itemsOfList. With
 * no extras the form starts empty as a new list. On save the item text is split, then
 * saveNewRegister inserts a fresh list, or updateRegister renames if needed and rebuilds the items
 * while keeping earlier statuses.
 */
package john.com.mykit.checklist;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;

import java.util.ArrayList;

import john.com.mykit.R;

public class editList extends AppCompatActivity {
    EditText nameText, itemsText;
    dbAccessor accessor;
    String listName, itemsString, finalListName;
    /**
     * Stays null for a new list; save uses this to pick saveNewRegister or updateRegister.
     */
    Bundle extras;
    ArrayList<String> separatedItems;
    ArrayList<CheckListItem> itemsOfList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_checklist);

        nameText = findViewById(R.id.nameText);
        itemsText = findViewById(R.id.itemsText);
        accessor=new dbAccessor(this);

        extras = getIntent().getExtras();
        if (extras == null) {
            setTitle("New List");
        } else {
            String editListName = extras.getString("new_register");
            setTitle("Edit " + editListName);
            nameText.setText(editListName);
            // Kept so updateRegister can restore each item's earlier status after it deletes and
            // re-inserts the items.
            itemsOfList = accessor.listItems(editListName);
            // Each name is followed by "\n", so items milk and bread show as "milk\nbread\n",
            // which separator splits back into the same two lines.
            String itemsOfListString = "";
            for (CheckListItem item : itemsOfList) {
                itemsOfListString = itemsOfListString + item.getItemName() + "\n";
            }
            itemsText.setText(itemsOfListString);
        }

        // getting & showing advertisement
        AdView mAdView = new AdView(this);
        mAdView.setAdSize(AdSize.SMART_BANNER);
        mAdView = findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);
        MobileAds.initialize(this, "ca-app-pub-0000000000000000~0000000000");
        // A final copy is needed because mAdView is reassigned above, and the anonymous listener
        // can capture only an effectively final local.
        final AdView finalMAdView = mAdView;
        // Only onAdLoaded acts, revealing the banner if it was GONE; the other callbacks do
        // nothing.
        mAdView.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                // Code to be executed when an ad finishes loading.
                if(finalMAdView.getVisibility()==View.GONE) finalMAdView.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAdFailedToLoad(int errorCode) {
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

    }

    /**
     * Save button handler. The list name is trimmed, as dbAccessor stores it.
     */
    public void save(View button){
        listName = nameText.getText().toString().trim();
        itemsString=itemsText.getText().toString();
        // Starts as the trimmed name and changes only if an edit renames the list. ShowList receives
        // this value.
        finalListName=listName;
        separatedItems=separator(itemsString);
        if(extras==null){
            saveNewRegister();
        } else{
            updateRegister();
        }

    }

    private void saveNewRegister() {
        if (accessor.listLists().contains(listName) || listName.equals("") || listName.contains("\'")) {
            // List can't be named empty or same as another, also can't contain single quote (')
            Toast.makeText(editList.this, "List can't be named empty or same as another, also can't " +
                    "contain single quote (').", Toast.LENGTH_LONG).show();
        } else {
            accessor.addList(listName);
            for (String item : separatedItems) {
                // Every item of a new list starts with status "u", as do lines that updateRegister
                // does not find among the old items.
                accessor.addItems(listName, item, "u");
            }
            returnToList();
        }
    }

    private void updateRegister() {
        String oldName = extras.getString("new_register");
        String newName = nameText.getText().toString().trim();
        // An unchanged name skips the checks, so an edit may keep a name that listLists already
        // holds.
        if (!newName.equals(oldName)) {
            // Like saveNewRegister, refuses a name that is empty, another list's or holds a single
            // quote: the items below are rebuilt under the new name, which would replace that
            // list's items.
            if (accessor.listLists().contains(newName) || newName.equals("") || newName.contains("\'")) {
                Toast.makeText(editList.this, "List can't be named empty or same as another, also can't " +
                        "contain single quote (').", Toast.LENGTH_LONG).show();
                // The form stays open and nothing is stored.
                return;
            }
            accessor.updateListName(oldName, newName);
            finalListName = newName;
        }
        // listName and newName are both the trimmed field text, so after a rename this deletes the
        // items just moved to the new name; with no rename it deletes the old list's items. The
        // loop below then re-inserts one row per line.
        accessor.deleteAllItems(listName);
        boolean existStatus;
        for (String separatedItem : separatedItems) {
            existStatus = false;
            // keep the previous status of items that already existed
            for (CheckListItem item : itemsOfList) {
                // The raw line is compared with the stored, trimmed name, so a line with
                // surrounding spaces counts as new and gets "u".
                if (separatedItem.equals(item.getItemName())) {
                    accessor.addItems(listName, separatedItem, item.getStatus());
                    existStatus = true;
                }
            }
            if (existStatus) continue;
            accessor.addItems(listName, separatedItem, "u");
        }
        returnToList();
    }

    /**
     * Drops empty lines and keeps only the first copy of a repeated line, so "milk\n\nbread\nmilk"
     * gives [milk, bread]. Lines are compared untrimmed, and an empty input gives an empty list.
     */
    private ArrayList<String> separator(String string){
        ArrayList<String> separated=new ArrayList<>();
        for(String str:string.split("\n")){
            if(!separated.contains(str) && !str.equals(""))
                separated.add(str);
        }
        return separated;
    }

    /**
     * This activity finishes after starting ShowList, so Back from ShowList does not return to the
     * form.
     */
    private void returnToList() {
        Intent showList = new Intent(getApplicationContext(), ShowList.class);
        showList.putExtra("listName", finalListName);
        startActivity(showList);
        finish();
    }

    @Override
    public void onBackPressed() {
        // Closes the form without storing anything typed.
        finish();
    }
}
