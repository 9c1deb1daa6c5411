/*
 * Shows food and grocery shops as two titled sections in a vertical RecyclerView. onCreateView
 * creates allSampleData, fills it through createDummyData and passes it to
 * SectionRecyclerViewDataAdapter, then sets the action bar title through the host MainActivity.
 * Each section pairs a header with its own list of SingleItemModel entries, built from a label, a
 * link and a drawable.
 */
package john.com.mykit.fragments;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.Objects;

import john.com.mykit.MainActivity;
import john.com.mykit.R;
import john.com.mykit.fragments.section_fragment.SectionDataModel;
import john.com.mykit.fragments.section_fragment.SectionRecyclerViewDataAdapter;
import john.com.mykit.fragments.section_fragment.SingleItemModel;

public class Food extends Fragment {
    /**
     * This is replaced on every onCreateView, so recreating the view does not duplicate the two
     * sections.
     */
    private ArrayList<SectionDataModel> allSampleData;

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // With a null root the layout is not attached here; the framework attaches the returned
        // view.
        View view = inflater.inflate(R.layout.activity_main_recycler, null);

        RecyclerView my_recycler_view = view.findViewById(R.id.my_recycler_view);

        allSampleData = new ArrayList<SectionDataModel>();
        // This only appends, so it relies on the empty list assigned just above.
        createDummyData();

        my_recycler_view.setHasFixedSize(true);

        SectionRecyclerViewDataAdapter adapter = new SectionRecyclerViewDataAdapter(allSampleData, getContext());
        my_recycler_view.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));

        my_recycler_view.setAdapter(adapter);
        getActionBar().setTitle("Food & Groceries");
        return view;

    }

    /**
     * This throws NullPointerException when the fragment is detached, and ClassCastException when
     * the host is not MainActivity.
     */
    private ActionBar getActionBar() {
        return ((MainActivity) Objects.requireNonNull(getActivity())).getSupportActionBar();
    }

    /**
     * Builds Food with eight items, then Groceries with seven. The order of the add calls is the
     * order in allSampleData and in each section's list.
     */
    private void createDummyData() {

        // 1st item of the section list
        SectionDataModel dm = new SectionDataModel();

        dm.setHeaderTitle("Food");

        ArrayList<SingleItemModel> singleItem = new ArrayList<SingleItemModel>();
        singleItem.add(new SingleItemModel("Swiggy","https://clnk.in/i6GK", R.drawable.swiggy));
        singleItem.add(new SingleItemModel("KFC Delivery","https://clnk.in/i6GL", R.drawable.kfc_delivery));
        singleItem.add(new SingleItemModel("Zomato","https://inr.deals/Kj0Lh", R.drawable.zomato));
        singleItem.add(new SingleItemModel("Faasos","https://clnk.in/i6GU", R.drawable.fasoos));
        singleItem.add(new SingleItemModel("McDonalds","https://inr.deals/CEr7M", R.drawable.mcdonalds));
        singleItem.add(new SingleItemModel("Dominos","https://clnk.in/i6GQ", R.drawable.dominos));
        singleItem.add(new SingleItemModel("PizzaHut","https://clnk.in/i6GP", R.drawable.pizzahut));
        singleItem.add(new SingleItemModel("TravelKhana","http://www.travelkhana.com", R.drawable.travelkhana));

        dm.setAllItemInSection(singleItem);

        allSampleData.add(dm);

        // 2nd item of the section list
        dm = new SectionDataModel();

        dm.setHeaderTitle("Groceries");

        // A new list is assigned rather than clearing the old one, because the Food section keeps
        // a reference to that list.
        singleItem = new ArrayList<SingleItemModel>();
        singleItem.add(new SingleItemModel("Bigbasket","https://clnk.in/i6G2", R.drawable.bigbasket));
        singleItem.add(new SingleItemModel("MTR Foods","https://clnk.in/i6Hj", R.drawable.mtr));
        singleItem.add(new SingleItemModel("More","http://morestore.com/", R.drawable.more));
        singleItem.add(new SingleItemModel("Grofers","http://www.grofers.com", R.drawable.grofers));
        singleItem.add(new SingleItemModel("Nature's Basket","https://inr.deals/Gw5Dj", R.drawable.godrej));
        singleItem.add(new SingleItemModel("Patanjali","https://inr.deals/xg27h", R.drawable.patanjali));
        singleItem.add(new SingleItemModel("Reliance Fresh","http://www.reliancesmart.in", R.drawable.reliance));

        dm.setAllItemInSection(singleItem);

        allSampleData.add(dm);
    }

}
