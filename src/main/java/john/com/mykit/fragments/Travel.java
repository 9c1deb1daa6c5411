/*
 * Shows a fragment listing travel and hotel booking links in two titled sections. onCreateView
 * rebuilds allSampleData, fills it through createDummyData and hands it to
 * SectionRecyclerViewDataAdapter in a vertical list. Each item carries a display name, a link
 * string and an icon drawable. It also sets the host's action bar title, which requires the
 * fragment to be attached to MainActivity.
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

public class Travel extends Fragment {
    /**
     * Replaced on every onCreateView, so recreating the view does not duplicate sections.
     */
    private ArrayList<SectionDataModel> allSampleData;

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.activity_main_recycler, null);
        RecyclerView my_recycler_view = root.findViewById(R.id.my_recycler_view);
        // Must exist before createDummyData runs, since that method appends to this list rather
        // than creating it.
        allSampleData = new ArrayList<>();
        createDummyData();
        my_recycler_view.setHasFixedSize(true);
        SectionRecyclerViewDataAdapter adapter = new SectionRecyclerViewDataAdapter(allSampleData, getContext());
        // Vertical and not reversed, so the first section added appears at the top.
        my_recycler_view.setLayoutManager(new LinearLayoutManager(getContext(),RecyclerView.VERTICAL,false));
        my_recycler_view.setAdapter(adapter);
        // Runs on every view creation, so the title is reset whenever the fragment's view is
        // recreated.
        getActionBar().setTitle("Hotels & Travel");
        return root;
    }

    private ActionBar getActionBar() {
        // Throws if the fragment is detached (requireNonNull) or hosted by any activity other than
        // MainActivity (the cast).
        return (((MainActivity) Objects.requireNonNull(getActivity())).getSupportActionBar());
    }

    private void createDummyData() {
        // The order of adds decides display order: this section comes first with twelve entries,
        // then the hotels section with five.
        SectionDataModel dm = new SectionDataModel();
        dm.setHeaderTitle("Hotels & Tickets");
        ArrayList<SingleItemModel> singleItemModelArrayList = new ArrayList<>();
        singleItemModelArrayList.add(new SingleItemModel("Abhi Bus", "https://inr.deals/ArWe8",R.drawable.abhibus));
        singleItemModelArrayList.add(new SingleItemModel("Red Bus", "https://www.redbus.in/",R.drawable.redbus));
        singleItemModelArrayList.add(new SingleItemModel("Agoda", "https://clnk.in/i6H5",R.drawable.agoda));
        singleItemModelArrayList.add(new SingleItemModel("Clear Trip", "https://clnk.in/i6HA",R.drawable.cleartrip));
        singleItemModelArrayList.add(new SingleItemModel("EaseMy Trip", "https://clnk.in/i6H7",R.drawable.easemytrip));
        singleItemModelArrayList.add(new SingleItemModel("Ixigo", "https://inr.deals/4m1OH",R.drawable.ixigo));
        singleItemModelArrayList.add(new SingleItemModel("IRCTC", "https://www.irctc.co.in/nget/train-search",R.drawable.irctc));
        singleItemModelArrayList.add(new SingleItemModel("Expedia", "https://clnk.in/i6HD",R.drawable.expedia));
        singleItemModelArrayList.add(new SingleItemModel("Yatra", "https://inr.deals/7XwhK",R.drawable.yatra));
        singleItemModelArrayList.add(new SingleItemModel("TravelGuru", "https://clnk.in/i6Ia",R.drawable.travelguru));
        singleItemModelArrayList.add(new SingleItemModel("goibibo", "https://clnk.in/i6HL",R.drawable.goibibo));
        // The same drawable is reused in the hotels section, so only the name and the link tell
        // these two entries apart.
        singleItemModelArrayList.add(new SingleItemModel("Make My Trip_Flights", "https://clnk.in/i6H0",R.drawable.makemytrip));

        dm.setAllItemInSection(singleItemModelArrayList);
        // Added only after its item list is set, so each section is complete when it reaches the
        // adapter.
        allSampleData.add(dm);

        SectionDataModel dm1 = new SectionDataModel();
        dm1.setHeaderTitle("Hotels");
        ArrayList<SingleItemModel> singleItemModelArrayList1 = new ArrayList<>();
        singleItemModelArrayList1.add(new SingleItemModel("OYO Rooms", "https://clnk.in/i6H9",R.drawable.oyo));
        singleItemModelArrayList1.add(new SingleItemModel("Make My Trip_Hotels", "https://clnk.in/i6H3",R.drawable.makemytrip));
        singleItemModelArrayList1.add(new SingleItemModel("Fabhotels", "https://clnk.in/i6HF",R.drawable.fabhotels));
        singleItemModelArrayList1.add(new SingleItemModel("Trivago", "https://inr.deals/GHcKv",R.drawable.trivago));
        singleItemModelArrayList1.add(new SingleItemModel("Hotels.com", "https://clnk.in/i6HO",R.drawable.hotels));
        dm1.setAllItemInSection(singleItemModelArrayList1);
        allSampleData.add(dm1);


    }
}
