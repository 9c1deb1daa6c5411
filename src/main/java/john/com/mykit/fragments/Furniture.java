/*
 * Shows five furniture shops in a three-column grid. onCreateView inflates the grid layout and
 * builds the item list with getAllItemList. It then attaches a GridLayoutManager, an
 * ItemOffsetDecoration sized from R.dimen.item_offset, and the grid Adapter to the RecyclerView.
 * The action bar title is set through the host MainActivity, which must be attached.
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

public class Furniture extends Fragment {

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.activity_grid, null);

        ArrayList<ItemObject> allItems = getAllItemList();
        // With three spans, the five items fill one row of three and a second row of two.
        final GridLayoutManager gridLayoutManager = new GridLayoutManager(getContext(), 3);
        final RecyclerView recyclerView = view.findViewById(R.id.recycler_view);
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(gridLayoutManager);
        getActionBar().setTitle("Furniture");
        Adapter mAdapter = new Adapter(getContext(), allItems);
        ItemOffsetDecoration itemDecoration = new ItemOffsetDecoration(getContext(), R.dimen.item_offset);
        // The decoration goes on a freshly inflated RecyclerView in each onCreateView, so offsets
        // do not stack up when the view is recreated.
        recyclerView.addItemDecoration(itemDecoration);
        recyclerView.setAdapter(mAdapter);
        return view;

    }
    private ActionBar getActionBar() {
        return ((MainActivity) Objects.requireNonNull(getActivity())).getSupportActionBar();
    }

    /**
     * Returns a new list on each call. Each ItemObject takes a label, a link and a drawable id, in
     * display order.
     */
    private ArrayList<ItemObject> getAllItemList(){

        ArrayList<ItemObject> allItems = new ArrayList<ItemObject>();
        allItems.add(new ItemObject("Pepperfry","https://clnk.in/i6IN", R.drawable.pepperfry));
        allItems.add(new ItemObject("HomeTown","https://clnk.in/i6IJ", R.drawable.hometown));
        allItems.add(new ItemObject("Urban Ladder","https://www.urbanladder.com/", R.drawable.urbanladder));
        allItems.add(new ItemObject("Furlenco","https://clnk.in/i6IM", R.drawable.furlenco));
        allItems.add(new ItemObject("India Circus","https://clnk.in/i6IK", R.drawable.indiacircus));

        return allItems;
    }

}
