/*
 * Fills a vertical list of two titled sections and sets the action-bar title. Each entry holds a
 * label, a link string and a drawable resource. Each onCreateView call inflates the layout,
 * rebuilds allSampleData via createDummyData and binds it through a SectionRecyclerViewDataAdapter
 * to a RecyclerView using a vertical LinearLayoutManager. getActionBar ties the fragment to a
 * MainActivity host.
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

public class Shopping extends Fragment {
    /**
     * Holds the sections in display order; valid only after createDummyData has run in
     * onCreateView.
     */
    private ArrayList<SectionDataModel> allSampleData;

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view=inflater.inflate(R.layout.activity_main_recycler, null);

        RecyclerView my_recycler_view = view.findViewById(R.id.my_recycler_view);

        // Recreated each time so a second view creation starts empty instead of adding both
        // sections again.
        allSampleData = new ArrayList<>();

        // Runs before the adapter is constructed, so the list is complete when the adapter first
        // reads it.
        createDummyData();

        // Lets RecyclerView skip remeasuring itself when only adapter content changes.
        my_recycler_view.setHasFixedSize(true);

        SectionRecyclerViewDataAdapter adapter = new SectionRecyclerViewDataAdapter(allSampleData, getContext());

        my_recycler_view.setLayoutManager(new LinearLayoutManager(getContext(),LinearLayoutManager.VERTICAL,false));

        my_recycler_view.setAdapter(adapter);
        // Depends on getActionBar, which throws unless the fragment is attached to a MainActivity.
        getActionBar().setTitle("Shopping & Electronics");

        return view;
    }

    /**
     * requireNonNull turns a detached fragment's null activity into a NullPointerException here;
     * the cast throws ClassCastException for any other host type.
     */
    private ActionBar getActionBar() {
        return ((MainActivity) Objects.requireNonNull(getActivity())).getSupportActionBar();
    }

    private void createDummyData() {
        // Two passes, one per case, give a "Shopping" section of 8 entries followed by an
        // "Electronics" section of 9.
        for (int i = 1; i <=2; i++) {

            // A model is made on every pass but only added inside a case, so an i with no case
            // would be dropped silently; adding a section means raising the bound and adding a
            // case.
            SectionDataModel dm = new SectionDataModel();
            switch (i) {
                case 1:
                    dm.setHeaderTitle("Shopping");

                    ArrayList<SingleItemModel> singleItem = new ArrayList<>();

                    singleItem.add(new SingleItemModel("Amazon", "https://linksredirect.com/?pub_id=PUB_ID_PLACEHOLDER&source=linkkit&url=https%3A%2F%2Fwww.amazon.in%2F", R.drawable.amazon));
                    singleItem.add(new SingleItemModel("Flipkart", "https://clnk.in/iSag", R.drawable.flipkart));

                    singleItem.add(new SingleItemModel("Snapdeal", "https://www.snapdeal.com/", R.drawable.snapdeal));
                    singleItem.add(new SingleItemModel("Shopclues", "https://clnk.in/i6EI", R.drawable.shopclues));
                    singleItem.add(new SingleItemModel("Paytm", "https://clnk.in/i6EL", R.drawable.paytm));
                    singleItem.add(new SingleItemModel("Paytm Mall", "https://clnk.in/i6EK", R.drawable.mall));
                    singleItem.add(new SingleItemModel("TataCLIQ", "https://clnk.in/i6EE", R.drawable.tatacliq));
                    singleItem.add(new SingleItemModel("Rediff", "http://www.shopping.rediff.com", R.drawable.rediff));

                    dm.setAllItemInSection(singleItem);
                    allSampleData.add(dm);
                    break;
                case 2:
                    dm.setHeaderTitle("Electronics");

                    ArrayList<SingleItemModel> singleItem1 = new ArrayList<>();

                    singleItem1.add(new SingleItemModel("2gud", "https://clnk.in/i6E5", R.drawable.two_gud));

                    singleItem1.add(new SingleItemModel("Croma Retail", "https://clnk.in/i6E0", R.drawable.croma));
                    singleItem1.add(new SingleItemModel("GearBest", "https://clnk.in/i6Fp", R.drawable.gearbest));
                    singleItem1.add(new SingleItemModel("Dell", "https://clnk.in/i6E2", R.drawable.dell));
                    singleItem1.add(new SingleItemModel("HP India", "https://clnk.in/i6EY", R.drawable.hp));
                    singleItem1.add(new SingleItemModel("Lenovo", "https://clnk.in/i6EW", R.drawable.lenovo));
                    singleItem1.add(new SingleItemModel("Xiaomi", "https://www.mi.com/in/", R.drawable.mi));
                    singleItem1.add(new SingleItemModel("LG", "https://www.lg.com", R.drawable.lg));
                    singleItem1.add(new SingleItemModel("Samsung", "https://clnk.in/i6EV", R.drawable.samsung));

                    dm.setAllItemInSection(singleItem1);
                    allSampleData.add(dm);
                    break;

            }


        }
    }
}
