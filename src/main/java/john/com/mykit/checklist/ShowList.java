/*
 * Displays the items of one checklist, loaded from dbAccessor by the "listName" extra, and lets
 * the user change their statuses "u", "c" and "d". The item list is kept in the order "u", then
 * "d", then "c": organizeItems sets this order on load, and insertStatusChangedItem keeps it when
 * a swipe or an uncheck changes one item. Long presses build a selection in selectedItems, and
 * menu actions work on that selection, on the trailing "c" items or on the whole list. Deletions
 * first pass through ConfirmHelper's dialog. Each change is written to the database and redrawn
 * with notifyDataSetChanged.
 */
package john.com.mykit.checklist;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Toast;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;

import java.util.ArrayList;

import john.com.mykit.R;

public class ShowList extends AppCompatActivity implements MyRecyclerViewAdapter.ItemClickListener{

    RecyclerView recyclerView;
    /**
     * This is the very list handed to the adapter, so in-place edits show after
     * notifyDataSetChanged. The early-exit loops in uncheckAll, uncheckOnlyCheckedOnes and
     * deleteCheckedItems rely on its "u", "d", "c" order.
     */
    ArrayList<CheckListItem> itemList;
    dbAccessor accessor;
    MyRecyclerViewAdapter adapter;
    /**
     * Holds the long-pressed items; each one also has its selected flag set, and the two are
     * always changed together.
     */
    ArrayList<CheckListItem> selectedItems;
    String listName;
    ConfirmHelper confirmHelper;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_show_checklist);

        listName = getIntent().getStringExtra("listName");
        setTitle(listName);

        accessor = new dbAccessor(this);

        recyclerView = findViewById(R.id.itemRecView);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        itemList = accessor.listItems(listName);
        // Sorting before the adapter is built means the first display, and every later scan from
        // the end, start from the required order.
        organizeItems(itemList);
        selectedItems = new ArrayList<>();

        adapter = new MyRecyclerViewAdapter(this,itemList);
        adapter.setClickListener(this);
        recyclerView.setAdapter(adapter);

        DividerItemDecoration itemDecorator = new DividerItemDecoration(getApplicationContext(), DividerItemDecoration.VERTICAL);
        recyclerView.addItemDecoration(itemDecorator);

        // Drag flags are 0, so only horizontal swipes are handled and onMove never reorders
        // anything.
        ItemTouchHelper.SimpleCallback simpleCallback = new ItemTouchHelper.SimpleCallback(0,
                ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT) {
            @Override
            public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, RecyclerView.ViewHolder target) {
                return false;
            }

            @Override
            public void onSwiped(RecyclerView.ViewHolder viewHolder, int swipeDirection) {
                int position = viewHolder.getAdapterPosition();
                CheckListItem singleItem = itemList.get(position);
                // A right swipe marks the item "c" and any other direction marks it "d". The
                // status is then written and the item moved to its place. An item that already has
                // that status is still moved; for example, a "c" item swiped right goes to the
                // very end.
                if (swipeDirection == ItemTouchHelper.RIGHT) {
                    if (!singleItem.getStatus().equals("c")) {
                        singleItem.setStatus("c");
                    }

                }
                else {
                    if (!singleItem.getStatus().equals("d")) {
                        singleItem.setStatus("d");
                    }

                }
                accessor.updateItemStatus(singleItem.getListName(),singleItem.getItemName(),singleItem.getStatus());
                insertStatusChangedItem(singleItem);
                // A full refresh rebinds the swiped row, which ItemTouchHelper had moved off
                // screen, and shows the item at its new position.
                adapter.notifyDataSetChanged();//içindəkiləri yeniləyir.
            }
        };

        ItemTouchHelper itemTouchHelper = new ItemTouchHelper(simpleCallback);
        itemTouchHelper.attachToRecyclerView(recyclerView);

        confirmHelper = new ConfirmHelper(this);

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

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.main_menu_checklist,menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // Deleting a selection needs at least one selected item; with none, a toast explains
            // how to select. Deleting the checked items or the whole list always opens the
            // confirmation.
            case R.id.menu_delete_selected:

                if (selectedItems.size()>0) {//əgər boş deyilsə, yəni obyekt daxil olubsa deməli bizim məqsədimiz data-da
                    //nəsə bir dəyişən baş verəcək.
                    confirmHelper.confirm(ConfirmHelper.DELETE_SELECTED_ITEMS);
                    break;
                }
                else {
                    Toast.makeText(getApplicationContext(), "Long press on item to select", Toast.LENGTH_SHORT).show();
                }
                break;
            case R.id.menu_delete_checked:
                confirmHelper.confirm(ConfirmHelper.DELETE_CHECKED_ITEMS);
                break;
            case R.id.menu_delete:

                confirmHelper.confirm(ConfirmHelper.DELETE_LIST);
                break;
            case R.id.menu_edit:
                Intent intent = new Intent(getApplicationContext(), editList.class);
                // The list name goes in the "new_register" extra, and this screen stays open
                // beneath editList.
                intent.putExtra("new_register", listName);
                startActivity(intent);
                break;
            case R.id.menu_uncheck_selected:
                if (selectedItems.size()>0) {
                    uncheckSelectedItems();
                    adapter.notifyDataSetChanged();//refresh

                }
                else {
                    Toast.makeText(getApplicationContext(), "Long press on item to select", Toast.LENGTH_SHORT).show();
                }
                break;

            case R.id.menu_uncheckChecked:
                uncheckOnlyCheckedOnes();
                // uncheckOnlyCheckedOnes leaves the reset items after the "d" items, so the list
                // must be reordered here. Otherwise uncheckAll would stop at those "u" items and
                // skip the "d" items before them.
                organizeItems(itemList);
                adapter.notifyDataSetChanged();
                break;
            case R.id.menu_uncheck:
                // No reorder is needed: every item uncheckAll reaches becomes "u", so the list
                // ends up as one "u" block.
                uncheckAll();
                adapter.notifyDataSetChanged();
                break;
            default:
                return super.onOptionsItemSelected(item);
        }

        return true;
    }

    @Override
    public void onItemLongClick(View view, int position) {//uzun basanda bu baş verəcək.
        // Each long press toggles the item in or out of the selection. The adapter then paints
        // selected rows in the selection color.
        CheckListItem singleItem = itemList.get(position);
        if (!singleItem.isItemSelected()) {
            singleItem.setItemSelected(true);
            selectedItems.add(singleItem);
        }
        else {
            singleItem.setItemSelected(false);
            selectedItems.remove(singleItem);
        }

        adapter.notifyDataSetChanged();
    }



    /**
     * Walks from the end and stops at the first "u" item, since under the list order everything
     * before it is also "u". For [u1, d1, c1] it resets c1 and d1, then stops at u1.
     */
    private void uncheckAll() {
        for (int i = itemList.size() - 1; i >= 0; i--) {
            if (itemList.get(i).getStatus().equals("u")) {
                break;//neçə status dəyişilib, hamısı sona keçilib və artıq "u" gəlmişik deməli sonraki obyektlər də "u" olacaq,
                //onları dəyişmək lazım deyil, yəni ondan əvvəlkiləri də dəyişməyə ehtiyac yoxdur, onlar da "u" dur artıq.
            }
            CheckListItem item = itemList.get(i);
            item.setStatus("u");
            accessor.updateItemStatus(item.getListName(),item.getItemName(),"u");
        }
    }

    /**
     * Resets only the trailing run of "c" items, stopping at the first other status from the end,
     * and leaves them in place for the caller to reorder. For [u1, d1, c1, c2] it resets c2 and
     * c1, then stops at d1.
     */
    private void uncheckOnlyCheckedOnes() {
        for (int i = itemList.size()-1; i >=0 ; i--) {
            if (itemList.get(i).getStatus().equals("c")) {
                CheckListItem item = itemList.get(i);
                item.setStatus("u");
                accessor.updateItemStatus(item.getListName(),item.getItemName(),"u");
            }
            else {
                break;//sona doğru gedərkən əgər "c" statusunda olmayan ilk obyektlə qarşılaşdıq deməli qalan hamısı "c" deyil.
            }
        }
    }


    /**
     * Each selected item that is not "u" is reset, moved to the end of the leading "u" block and
     * written to the database; items already "u" keep their place. All selection flags are cleared
     * and the selection is emptied.
     */
    private void uncheckSelectedItems() {
        if (selectedItems.size()>0) {
            for (CheckListItem item : selectedItems) {
                if (!item.getStatus().equals("u")) {
                    item.setStatus("u");
                    insertStatusChangedItem(item);
                    accessor.updateItemStatus(item.getListName(),item.getItemName(),"u");
                    item.setItemSelected(false);
                }
                item.setItemSelected(false);

            }
            selectedItems.clear();
        }
    }

    // moves "d" items after the others, then "c" items to the very end
    private void organizeItems(ArrayList<CheckListItem> itemList) {
        ArrayList<CheckListItem> doneItemList = new ArrayList<>();
        int i = 0;
        while (i < itemList.size()) {
            if (itemList.get(i).getStatus().equals("d")) {
                CheckListItem singleItem = itemList.get(i);
                doneItemList.add(singleItem);
                itemList.remove(singleItem);
                continue;
            }
            i++;
        }
        itemList.addAll(doneItemList);

        ArrayList<CheckListItem> checkedItemList = new ArrayList<>();
        int j = 0;
        while (j < itemList.size()) {
            if (itemList.get(j).getStatus().equals("c")) {
                CheckListItem singleItem = itemList.get(j);
                checkedItemList.add(singleItem);
                itemList.remove(singleItem);
                continue;
            }
            j++;
        }
        itemList.addAll(checkedItemList);
    }

    /**
     * Removes the item and reinserts it where its new status belongs. A "c" item is appended, a
     * "d" item goes just before the trailing "c" run, and any other status goes right after the
     * leading "u" run. A list of one item or none is left untouched.
     */
    private void insertStatusChangedItem(CheckListItem item) {
        if (itemList.size() > 1) {//əgər data 1-dən böyükdürsə (1 olan zaman sıralamaya ehtiyac olmayacaq,
            //çünki tək dəyişənin yeri artıq məlumdur), onda gəl sıralamağa başla:
            itemList.remove(item);

            if (item.getStatus().equals("c")) {//eğer dəyişdiyin item-ın statusu c(checked) dirsə deməli o sonda olmalıdır.
                itemList.add(item);
            }
            else if (item.getStatus().equals("d")) {
                // "d" items go right before the trailing "c" items
                int index = itemList.size() -1;
                // Example: removing u1 from [u1, u2, d1, c1] leaves [u2, d1, c1]. The index starts
                // at 2 (c1) and steps back to 1 (d1); after the increment the item goes in at 2,
                // giving [u2, d1, u1, c1] with u1 now "d".
                while (index >= 0 && itemList.get(index).getStatus().equals("c")) {
                    index--;
                }
                index++;
                if (index >= 0) {
                    itemList.add(index, item);
                }
            }
            else {
                // other items go right after the leading "u" items
                int index = 0;
                // Example: removing c1 from [u1, d1, c1] leaves [u1, d1]. The index stops at 1 on
                // d1, so the list becomes [u1, c1, d1] with c1 now "u".
                while (index < itemList.size() && itemList.get(index).getStatus().equals("u")) {
                    index++;
                }
                itemList.add(index,item);
            }


        }
    }

    /**
     * Each selected item is removed from the list and deleted from the database by list name and
     * item name. The selection is then emptied so it holds no removed item.
     */
    private void deleteSelectedItems() {
        if (selectedItems.size()>0) {
            for (CheckListItem item : selectedItems) {
                itemList.remove(item);
                accessor.deleteItem(item.getListName(),item.getItemName());
            }
            selectedItems.clear();
        }
    }

    private void deleteCheckedItems() {

        // Removes the trailing "c" run by index from the end, stopping at the first other status.
        // Each removed item is also dropped from selectedItems, so a later selection action cannot
        // reach an item that is gone.
        for (int i = itemList.size()-1; i >=0 ; i--) {
            if (itemList.get(i).getStatus().equals("c")) {
                CheckListItem item = itemList.remove(i);
                selectedItems.remove(item);

                accessor.deleteItem(item.getListName(),item.getItemName());
            }
            else {
                break;
            }
        }

    }

    /**
     * This screen finishes, and AddNewItemsActivity later starts a fresh ShowList that reloads
     * every item, new ones included, from the database.
     */
    public void addNewItems(View view) {
        Intent addNewItemActivity = new Intent(getApplicationContext(), AddNewItemsActivity.class);
        addNewItemActivity.putExtra("listName", listName);
        startActivity(addNewItemActivity);
        finish();
    }

    @Override
    public void onBackPressed() {
        // MainActivity is started again here because opening a list from it finishes MainActivity.
        Intent goMain = new Intent(getApplicationContext(), MainActivity.class);
        startActivity(goMain);
        finish();
    }

    /**
     * Shares one AlertDialog.Builder among the three delete actions. confirm records which action
     * is asked and sets its message, and YES runs doProcess, which reads that recorded code. The
     * action run is therefore the one from the latest confirm call.
     */
    private class ConfirmHelper {
        private static final int DELETE_SELECTED_ITEMS = 1;
        private static final int DELETE_LIST = 0;
        private static final int DELETE_CHECKED_ITEMS = 2;
        private int selectedProcess;
        private AlertDialog.Builder builder;
        private ConfirmHelper (Context context) {
            builder = new AlertDialog.Builder(context);
            builder.setTitle("Confirm");
            builder.setMessage("Are you sure?");
            builder.setPositiveButton("YES", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int which) {
                    doProcess();
                    dialogInterface.dismiss();
                }
            });
            builder.setNegativeButton("NO", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialogInterface, int which) {
                    dialogInterface.dismiss();
                }
            });
        }
        /**
         * An unknown code leaves in place the message from the previous call, or the initial "Are
         * you sure?".
         */
        private void confirm(int procedureCode) {
            selectedProcess = procedureCode;
            switch (selectedProcess) {
                case DELETE_SELECTED_ITEMS:
                    builder.setMessage("Do you want to DELETE SELECTED items?");
                    break;
                case DELETE_LIST:
                    builder.setMessage("Do you want to DELETE this CHECKLIST?");
                    break;
                case DELETE_CHECKED_ITEMS:
                    builder.setMessage("Do you want to DELETE CHECKED items?");
            }
            AlertDialog dialog = builder.create();
            dialog.show();
        }
        /**
         * DELETE_LIST removes both the list record and all of its items, then returns to
         * MainActivity and closes this screen. The two item deletions instead refresh the adapter
         * in place.
         */
        private void doProcess() {
            switch (selectedProcess) {
                case DELETE_SELECTED_ITEMS:
                    deleteSelectedItems();
                    adapter.notifyDataSetChanged();
                    break;
                case DELETE_LIST:
                    accessor.deleteList(listName);
                    accessor.deleteAllItems(listName);
                    Intent intent = new Intent(getApplicationContext(), MainActivity.class);
                    startActivity(intent);
                    finish();
                    break;
                case DELETE_CHECKED_ITEMS:
                    deleteCheckedItems();
                    adapter.notifyDataSetChanged();
            }
        }
    }

}
