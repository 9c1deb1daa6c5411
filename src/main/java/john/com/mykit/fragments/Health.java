/*
 * Builds a vertically scrolling screen of titled sections and titles the action bar to match. Each
 * section is a list of entries that pair a label, a link string and a drawable resource.
 * onCreateView inflates the layout and refills allSampleData through createDummyData. It then
 * wraps that list in a SectionRecyclerViewDataAdapter, shown with a vertical LinearLayoutManager.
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

public class Health extends Fragment {

    /**
     * Sections in display order; replaced in each onCreateView and shared by reference with the
     * adapter built there.
     */
    private ArrayList<SectionDataModel> allSampleData;

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view=inflater.inflate(R.layout.activity_main_recycler, null);

        RecyclerView my_recycler_view = view.findViewById(R.id.my_recycler_view);

        // A new list per view creation keeps a recreated view from showing the sections twice.
        allSampleData = new ArrayList<>();

        // Must run before the adapter is built, so the adapter sees all sections at its first
        // layout and no change notification is needed.
        createDummyData();

        // Declares that adapter content changes never resize the RecyclerView itself, so it can
        // skip a full relayout on them.
        my_recycler_view.setHasFixedSize(true);

        SectionRecyclerViewDataAdapter adapter = new SectionRecyclerViewDataAdapter(allSampleData, getContext());

        my_recycler_view.setLayoutManager(new LinearLayoutManager(getContext(),LinearLayoutManager.VERTICAL,false));

        my_recycler_view.setAdapter(adapter);
        getActionBar().setTitle("Health & Beauty");

        return view;
    }

    /**
     * Fails with NullPointerException when the fragment is not attached, since getActivity() then
     * returns null, and with ClassCastException when the host is not a MainActivity.
     */
    private ActionBar getActionBar() {
        return ((MainActivity) Objects.requireNonNull(getActivity())).getSupportActionBar();
    }

    /**
     * Adds one SectionDataModel per loop pass in case order, giving three sections of 6, 9 and 2
     * entries. A value of i with no case would leave its model unadded, so a new section needs
     * both a case and a higher bound.
     */
    private void createDummyData() {
        for (int i = 1; i <=3; i++) {

            SectionDataModel dm = new SectionDataModel();
switch (i) {
    case 1:
        dm.setHeaderTitle("Meet Doctor");

        ArrayList<SingleItemModel> singleItem = new ArrayList<>();

        singleItem.add(new SingleItemModel("Visit Doctor", "https://visitdr.in/", R.drawable.visitdr));

        singleItem.add(new SingleItemModel("NamasteDoc", "http://www.namastedoc.com", R.drawable.namastedoc));
        singleItem.add(new SingleItemModel("Medicosa", "http://www.medicosa.com/", R.drawable.medicosa));
        singleItem.add(new SingleItemModel("Doctors Circle", "http://www.doctorscircle.in/", R.drawable.doctorscircle));
        singleItem.add(new SingleItemModel("India OPD", "http://www.indiaopd.com/", R.drawable.indiaopd));
        singleItem.add(new SingleItemModel("Ask Apollo", "http://www.askapollo.com", R.drawable.askpollo));
        dm.setAllItemInSection(singleItem);
        allSampleData.add(dm);
        break;
    case 2:
        dm.setHeaderTitle("Medicine");

        ArrayList<SingleItemModel> singleItem1 = new ArrayList<>();

        singleItem1.add(new SingleItemModel("1mg", "https://clnk.in/i6Ij", R.drawable.one_mg));

        singleItem1.add(new SingleItemModel("PharmEasy", "https://clnk.in/i6Iw", R.drawable.pharmeasy));
        singleItem1.add(new SingleItemModel("HealthKart", "https://clnk.in/i6Ik", R.drawable.hk));
        singleItem1.add(new SingleItemModel("Netmeds", "https://clnk.in/i6Iu", R.drawable.netmeds));
        singleItem1.add(new SingleItemModel("MedPlus", "https://www.medplusmart.com/", R.drawable.medplus));
        singleItem1.add(new SingleItemModel("Practo", "https://inr.deals/XZ8on", R.drawable.practo));
        singleItem1.add(new SingleItemModel("Apollo", "https://www.apollopharmacy.in/", R.drawable.apollo));
        singleItem1.add(new SingleItemModel("Healthians", "https://www.healthians.com/", R.drawable.healthians));
        singleItem1.add(new SingleItemModel("Medlife", "https://clnk.in/i6Is", R.drawable.medlife));
        dm.setAllItemInSection(singleItem1);
        allSampleData.add(dm);
        break;
    case 3:
        dm.setHeaderTitle("Beauty");

        ArrayList<SingleItemModel> singleItem2 = new ArrayList<>();

        singleItem2.add(new SingleItemModel("VLCC", "https://www.vlccwellness.com/India/", R.drawable.vlcc));

        singleItem2.add(new SingleItemModel("Himalaya", "https://himalayawellness.in/", R.drawable.himalaya));

        dm.setAllItemInSection(singleItem2);
        allSampleData.add(dm);
        break;
}

        }
    }
}
