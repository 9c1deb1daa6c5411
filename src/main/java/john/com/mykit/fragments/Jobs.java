/*
 * Shows a fixed list of eleven entries as a three-column grid and titles the action bar. Each
 * entry is a label, a link string and a drawable resource. onCreateView gets the items from
 * getAllItemList, sets up the grid layout manager, adds an offset decoration and attaches an
 * Adapter over the list.
 */
package john.com.mykit.fragments;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.Objects;

import john.com.mykit.MainActivity;
import john.com.mykit.R;
import john.com.mykit.grid_recycler.Adapter;
import john.com.mykit.grid_recycler.ItemObject;
import john.com.mykit.grid_recycler.ItemOffsetDecoration;

public class Jobs extends Fragment {
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view=inflater.inflate(R.layout.activity_grid,null);
        ArrayList<ItemObject> allItems = getAllItemList();

        // With three spans the eleven items form four rows: three full rows of 3, then a last row
        // of 2.
        GridLayoutManager lLayout = new GridLayoutManager(getContext(), 3);

        RecyclerView rView = view.findViewById(R.id.recycler_view);
        rView.setHasFixedSize(true);
        rView.setLayoutManager(lLayout);
        getActionBar().setTitle("Jobs");
        Adapter rcAdapter = new Adapter(getContext(), allItems);
        // Receives the dimension resource id, not a pixel value, together with the context.
        ItemOffsetDecoration itemDecoration = new ItemOffsetDecoration(getContext(), R.dimen.item_offset);
        rView.addItemDecoration(itemDecoration);
        rView.setAdapter(rcAdapter);
        return view;
    }

    /**
     * Throws NullPointerException when getActivity() is null, that is, when the fragment is not
     * attached, and ClassCastException when the host is not a MainActivity.
     */
    private ActionBar getActionBar() {
        return ((MainActivity) Objects.requireNonNull(getActivity())).getSupportActionBar();
    }

    private ArrayList<ItemObject> getAllItemList(){

        // A new list on each call, so every view creation gets its own items; the order of adds is
        // the order handed to the adapter.
        ArrayList<ItemObject> allItems = new ArrayList<>();
        allItems.add(new ItemObject("Naukri", "https://www.naukri.com/",R.drawable.naukari));
        allItems.add(new ItemObject("Indeed", "https://www.indeed.co.in/",R.drawable.indeed));
        allItems.add(new ItemObject("Monster", "https://www.monsterindia.com/",R.drawable.monster));
        allItems.add(new ItemObject("Fresherslive", "https://www.fresherslive.com/",R.drawable.fresherslive));
        allItems.add(new ItemObject("Shine", "https://www.shine.com/",R.drawable.shine));
        allItems.add(new ItemObject("Online Home Income", "https://www.onlinehomeincome.in/",R.drawable.onlinehomeincome));
        allItems.add(new ItemObject("TimesJobs", "https://www.timesjobs.com/",R.drawable.timesjobs));
        allItems.add(new ItemObject("Glassdoor", "https://www.glassdoor.co.in/index.htm",R.drawable.glassdoor));
        allItems.add(new ItemObject("Carrier Builder", "https://www.careerbuilder.co.in/",R.drawable.careerbuilder));
        allItems.add(new ItemObject("Simplyhired", "https://www.simplyhired.co.in/",R.drawable.simplyhired));
        allItems.add(new ItemObject("Quikr Jobs", "https://www.quikr.com/jobs",R.drawable.quikrjobs));

        return allItems;

    }
}
