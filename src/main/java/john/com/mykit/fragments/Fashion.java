/*
 * Shows shops for the fashion category as titled sections in a vertical RecyclerView. onCreateView
 * inflates the recycler layout, fills allSampleData through createDummyData and hands that list to
 * SectionRecyclerViewDataAdapter. Each SectionDataModel pairs a header title with its own list of
 * SingleItemModel entries, and each entry is built from a label, a link and a drawable. The action
 * bar title is set through the host MainActivity, so the fragment must be attached to that
 * activity when its view is created.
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

public class Fashion extends Fragment {
    /**
     * A new list is assigned on every onCreateView, so recreating the view starts empty and does
     * not add the sections twice.
     */
    private ArrayList<SectionDataModel> allSampleData;

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // With a null root the layout is not attached here; the fragment returns it for the
        // framework to attach.
        View view = inflater.inflate(R.layout.activity_main_recycler, null);

        RecyclerView my_recycler_view = view.findViewById(R.id.my_recycler_view);

        allSampleData = new ArrayList<SectionDataModel>();
        // createDummyData only appends to allSampleData, so it depends on the list assigned just
        // above.
        createDummyData();

        // Declares that content changes do not alter the RecyclerView's own size, so it can skip
        // relaying itself out.
        my_recycler_view.setHasFixedSize(true);

        SectionRecyclerViewDataAdapter adapter = new SectionRecyclerViewDataAdapter(allSampleData, getContext());
        // The layout is vertical and not reversed, so sections appear from top to bottom in the
        // order createDummyData adds them.
        my_recycler_view.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));

        my_recycler_view.setAdapter(adapter);
        getActionBar().setTitle("Fashion");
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
     * Builds seven sections in order: Fashion, Men, Women, Kids Zone, Spectacles, Jewellery and
     * Foot Wear. Each one follows the same steps: a new SectionDataModel, a header title, a new
     * item list, setAllItemInSection, then an add to allSampleData.
     */
    private void createDummyData() {
        // 1st item of the section list
        SectionDataModel dm = new SectionDataModel();

        dm.setHeaderTitle("Fashion");

        ArrayList<SingleItemModel> singleItem = new ArrayList<SingleItemModel>();
        // Each item takes a display label, a link and a drawable id for its image.
        singleItem.add(new SingleItemModel("Jabong","https://inr.deals/QrV96", R.drawable.jabong));
        singleItem.add(new SingleItemModel("Myntra","https://clnk.in/i6Fz", R.drawable.myntra));
        singleItem.add(new SingleItemModel("Koovs","https://clnk.in/i6FP", R.drawable.koovs));
        singleItem.add(new SingleItemModel("Yepme","https://inr.deals/HCplq", R.drawable.yepme));
        singleItem.add(new SingleItemModel("Ajio","https://clnk.in/i6Fk", R.drawable.ajio));
        singleItem.add(new SingleItemModel("ShoppersStop","https://clnk.in/i6FX", R.drawable.shopperstop));
        singleItem.add(new SingleItemModel("Voonik","https://inr.deals/eFsAz", R.drawable.voonik));
        singleItem.add(new SingleItemModel("Adidas","https://clnk.in/i6DV", R.drawable.adidas));
        singleItem.add(new SingleItemModel("Limeroad","https://clnk.in/i6Fu", R.drawable.limeroad));

        // This list now belongs to the Fashion section. Later sections get lists of their own, so
        // it is not changed afterwards.
        dm.setAllItemInSection(singleItem);

        // Sections are appended, so the order of these calls is their order in allSampleData.
        allSampleData.add(dm);

        // 2nd item of the section list
        dm = new SectionDataModel();

        dm.setHeaderTitle("Men");

        // A new ArrayList is assigned here rather than clearing the old one, because the Fashion
        // section still holds that list.
        singleItem = new ArrayList<SingleItemModel>();
        singleItem.add(new SingleItemModel("Bewakoof","http://www.bewakoof.com", R.drawable.bewakoof));
        singleItem.add(new SingleItemModel("Mr.Voonik","https://inr.deals/FwkQ5", R.drawable.mrv));
        singleItem.add(new SingleItemModel("MyVishal","https://clnk.in/i6FU", R.drawable.myv));
        singleItem.add(new SingleItemModel("Beardo","https://clnk.in/i6FF", R.drawable.beardo));

        dm.setAllItemInSection(singleItem);

        allSampleData.add(dm);

        // A new model per section is needed: reusing dm would make every entry of allSampleData
        // the same object, showing only the last header and items.
        dm = new SectionDataModel();
        dm.setHeaderTitle("Women");

        singleItem = new ArrayList<SingleItemModel>();
        singleItem.add(new SingleItemModel("W for Women","https://inr.deals/JcLuz", R.drawable.wfor));
        singleItem.add(new SingleItemModel("CraftsVilla","https://www.craftsvilla.com/", R.drawable.craftsvilla));
        singleItem.add(new SingleItemModel("Clovia","https://clnk.in/i6FK", R.drawable.clovi));
        singleItem.add(new SingleItemModel("Shyaway","https://clnk.in/i6FZ", R.drawable.shyaway));
        singleItem.add(new SingleItemModel("Faballey","https://clnk.in/i6FM", R.drawable.faballey));
        singleItem.add(new SingleItemModel("Biba","https://inr.deals/OGJXB", R.drawable.biba));
        singleItem.add(new SingleItemModel("Go Colors","https://inr.deals/gKMHB", R.drawable.go_colors));
        singleItem.add(new SingleItemModel("Nykaa","https://clnk.in/i6FV", R.drawable.nykaa));

        dm.setAllItemInSection(singleItem);

        allSampleData.add(dm);

        dm = new SectionDataModel();

        dm.setHeaderTitle("Kids Zone");

        singleItem = new ArrayList<SingleItemModel>();
        singleItem.add(new SingleItemModel("FabKids","https://www.fabkids.com/", R.drawable.fabkids));
        singleItem.add(new SingleItemModel("FirstCry","https://clnk.in/i6Ga", R.drawable.firstcry));
        singleItem.add(new SingleItemModel("Hopscotch","https://clnk.in/i6Gf", R.drawable.hopscotch));
        singleItem.add(new SingleItemModel("PinkBlue","https://www.pinkblueindia.com/", R.drawable.pinkblue));
        singleItem.add(new SingleItemModel("BabyCouture","https://www.babycouture.in/", R.drawable.babycouture));

        dm.setAllItemInSection(singleItem);

        allSampleData.add(dm);

        dm = new SectionDataModel();

        dm.setHeaderTitle("Spectacles");

        singleItem = new ArrayList<SingleItemModel>();
        singleItem.add(new SingleItemModel("Coolwinks","https://clnk.in/i6FL", R.drawable.coolwinks));
        singleItem.add(new SingleItemModel("Titan Eye+","https://clnk.in/i6F1", R.drawable.titan_eye));
        singleItem.add(new SingleItemModel("Lenskart","https://clnk.in/i6FS", R.drawable.lenskart));

        dm.setAllItemInSection(singleItem);

        allSampleData.add(dm);

        dm = new SectionDataModel();
        dm.setHeaderTitle("Jewellery");

        singleItem = new ArrayList<SingleItemModel>();
        singleItem.add(new SingleItemModel("Bluestone","https://clnk.in/i6FI", R.drawable.bluestone));
        singleItem.add(new SingleItemModel("Voylla","https://clnk.in/i6F2", R.drawable.voylla));
        singleItem.add(new SingleItemModel("Caratlane","https://www.caratlane.com/", R.drawable.cartlane));
        singleItem.add(new SingleItemModel("Crono24","https://www.chrono24.com/", R.drawable.crono24));
        singleItem.add(new SingleItemModel("Melorra","https://inr.deals/AnMK7", R.drawable.melorra));

        dm.setAllItemInSection(singleItem);

        allSampleData.add(dm);

        dm = new SectionDataModel();
        dm.setHeaderTitle("Foot Wear");

        singleItem = new ArrayList<SingleItemModel>();
        // Foot Wear has a single item but is still built and added the same way as the others.
        singleItem.add(new SingleItemModel("Bata","https://www.bata.com/", R.drawable.bata));

        dm.setAllItemInSection(singleItem);

        allSampleData.add(dm);
    }

}
