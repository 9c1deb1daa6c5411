/*
 * Builds a vertically scrolling screen of titled sections, each carrying a horizontal row of
 * items. onCreateView first fills the allSampleData field through createDummyData, then hands that
 * same list to RecyclerViewDataAdapter, which turns each SectionDataModel into one row. The
 * adapter reads the list when it binds rows, so the list order is the on-screen order from top to
 * bottom. Last, the host activity's action bar title is set, which needs the fragment to be
 * attached to a MainActivity.
 */
package john.com.mykit.recycler;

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

/**
 * Holds no state beyond the section list; everything it shows is fixed when the view is created.
 */
public class MainFragment extends Fragment {

    /**
     * Assigned a new empty list on every onCreateView before filling, so a recreated view builds
     * its eleven sections afresh instead of appending them to the old ones, which would give 22
     * rows.
     */
    private ArrayList<SectionDataModel> allSampleData;

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated with no parent view; the returned root is what the fragment shows.
        View root = inflater.inflate(R.layout.activity_main_recycler, null);

        RecyclerView my_recycler_view = root.findViewById(R.id.my_recycler_view);
        // The list must be filled before the adapter is built below. Sections added after
        // that would only appear once the adapter is notified.
        allSampleData = new ArrayList<>();
        createDummyData();
        // Tells the RecyclerView that changes in adapter content do not change its own size, so it
        // can skip asking its parent for a new layout when items change.
        my_recycler_view.setHasFixedSize(true);
        RecyclerViewDataAdapter adapter = new RecyclerViewDataAdapter(allSampleData, getContext());
        // Vertical and not reversed, so the first section added sits at the top and the eleventh
        // at the bottom.
        my_recycler_view.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.VERTICAL, false));
        my_recycler_view.setAdapter(adapter);
        // Goes through getActionBar, so this step throws if the fragment is not attached or its
        // host is not a MainActivity.
        getActionBar().setTitle("Apps");
        return root;
    }

    /**
     * Casts the host to MainActivity to reach its support action bar. requireNonNull turns a
     * detached fragment, where getActivity returns null, into an immediate NullPointerException
     * here; a host of any other activity type fails with ClassCastException.
     */
    private ActionBar getActionBar() {
        return ((MainActivity) Objects.requireNonNull(getActivity())).getSupportActionBar();
    }

    /**
     * Adds eleven sections to allSampleData in a fixed order: the loop runs i from 1 to 11 and
     * each value matches exactly one branch, so every section is added once, and i = 4, for
     * instance, yields the fourth row, the social section. Each branch builds a SectionDataModel,
     * gives it a header title and a fresh item list, and appends it. Every SingleItemModel takes a
     * display string, a link string and a drawable resource id. The header text also decides what
     * the More button does in RecyclerViewDataAdapter, so renaming a header here must be matched
     * there.
     */
    private void createDummyData() {
        for (int i = 1; i <= 11; i++) {
            if (i == 1) {
                SectionDataModel dm = new SectionDataModel();

                // The trailing space is harmless because the adapter matches headers with
                // contains, not equals.
                dm.setHeaderTitle("Shopping & Electronics ");

                // A new list per section; sections never share an item list, so changing one row's
                // items leaves the others alone.
                ArrayList<SingleItemModel> singleItem = new ArrayList<>();
                singleItem.add(new SingleItemModel("Amazon", "https://linksredirect.com/?pub_id=YOUR_PUB_ID&source=linkkit&url=https%3A%2F%2Fwww.amazon.in%2F", R.drawable.amazon));
                singleItem.add(new SingleItemModel("Flipkart", "https://clnk.in/iSag", R.drawable.flipkart));
                singleItem.add(new SingleItemModel("Snapdeal", "https://www.snapdeal.com/", R.drawable.snapdeal));
                singleItem.add(new SingleItemModel("Shopclues", "https://clnk.in/i6EI", R.drawable.shopclues));
                singleItem.add(new SingleItemModel("TataCLIQ", "https://clnk.in/i6EE", R.drawable.tatacliq));
                // The item list is set before the section is added, and the adapter reads it when
                // the row is bound.
                dm.setAllItemInSection(singleItem);

                allSampleData.add(dm);
            } else if (i == 2) {
                SectionDataModel dm1 = new SectionDataModel();

                dm1.setHeaderTitle("Fashion & Jewellery");

                ArrayList<SingleItemModel> singleItem1 = new ArrayList<>();
                singleItem1.add(new SingleItemModel("Jabong", "https://inr.deals/QrV96", R.drawable.jabong));
                singleItem1.add(new SingleItemModel("Ajio", "https://clnk.in/i6Fk", R.drawable.ajio));
                singleItem1.add(new SingleItemModel("Myntra", "https://clnk.in/i6Fz", R.drawable.myntra));
                singleItem1.add(new SingleItemModel("Coolwinks", "https://clnk.in/i6FL", R.drawable.coolwinks));
                singleItem1.add(new SingleItemModel("Voylla", "https://clnk.in/i6F2", R.drawable.voylla));
                dm1.setAllItemInSection(singleItem1);

                allSampleData.add(dm1);
            } else if (i == 3) {
                SectionDataModel dm1 = new SectionDataModel();
                dm1.setHeaderTitle("Food & Groceries");
                ArrayList<SingleItemModel> singleItem2 = new ArrayList<>();
                singleItem2.add(new SingleItemModel("Zomato", "https://inr.deals/Kj0Lh", R.drawable.zomato));
                singleItem2.add(new SingleItemModel("KFC Delivery", "https://inr.deals/TJ4C2", R.drawable.kfc_delivery));
                singleItem2.add(new SingleItemModel("Swiggy", "https://inr.deals/vDJik", R.drawable.swiggy));
                singleItem2.add(new SingleItemModel("PizzaHut", "https://clnk.in/i6GP", R.drawable.pizzahut));
                singleItem2.add(new SingleItemModel("BigBasket", "https://inr.deals/rAJuq", R.drawable.bigbasket));
                dm1.setAllItemInSection(singleItem2);

                allSampleData.add(dm1);
            } else if (i == 4) {
                SectionDataModel dm1 = new SectionDataModel();
                // Trailing space as in the first header; the adapter's contains check for this
                // section still matches.
                dm1.setHeaderTitle("Social ");
                ArrayList<SingleItemModel> singleItem3 = new ArrayList<>();
                singleItem3.add(new SingleItemModel("Facebook", "https://www.facebook.com", R.drawable.fb));
                singleItem3.add(new SingleItemModel("Twitter", "https://www.twitter.com", R.drawable.twitter));
                singleItem3.add(new SingleItemModel("Youtube", "https://www.youtube.com", R.drawable.youtube));
                singleItem3.add(new SingleItemModel("Linkedin", "http://www.linkedin.com/uas/login", R.drawable.linkedin));
                singleItem3.add(new SingleItemModel("Instagram", "http://www.instagram.com", R.drawable.insta));
                dm1.setAllItemInSection(singleItem3);

                allSampleData.add(dm1);
            } else if (i == 5) {
                SectionDataModel dm1 = new SectionDataModel();
                dm1.setHeaderTitle("Hotels & Travel");
                ArrayList<SingleItemModel> singleItem4 = new ArrayList<>();
                singleItem4.add(new SingleItemModel("Abhi Bus", "https://inr.deals/ArWe8", R.drawable.abhibus));
                singleItem4.add(new SingleItemModel("Red Bus", "https://www.redbus.in", R.drawable.redbus));
                singleItem4.add(new SingleItemModel("Agoda", "https://clnk.in/i6H5", R.drawable.agoda));
                singleItem4.add(new SingleItemModel("OYO Rooms", "https://clnk.in/i6H9", R.drawable.oyo));
                singleItem4.add(new SingleItemModel("Hotels.com", "https://clnk.in/i6HO", R.drawable.hotels));
                dm1.setAllItemInSection(singleItem4);

                allSampleData.add(dm1);
            } else if (i == 6) {
                SectionDataModel dm1 = new SectionDataModel();
                dm1.setHeaderTitle("Health & Beauty");
                ArrayList<SingleItemModel> singleItem5 = new ArrayList<>();
                singleItem5.add(new SingleItemModel("1Mg", "https://clnk.in/i6Ij", R.drawable.one_mg));
                singleItem5.add(new SingleItemModel("netmeds", "https://clnk.in/i6Iu", R.drawable.netmeds));
                singleItem5.add(new SingleItemModel("Practo", "https://inr.deals/XZ8on", R.drawable.practo));
                singleItem5.add(new SingleItemModel("PharmEasy", "https://clnk.in/i6Iw", R.drawable.pharmeasy));
                singleItem5.add(new SingleItemModel("Himalaya", "https://clnk.in/i6Il", R.drawable.himalaya));
                dm1.setAllItemInSection(singleItem5);

                allSampleData.add(dm1);
            } else if (i == 7) {
                SectionDataModel dm1 = new SectionDataModel();
                dm1.setHeaderTitle("Furniture");
                ArrayList<SingleItemModel> singleItem6 = new ArrayList<>();
                singleItem6.add(new SingleItemModel("Pepperfry", "https://clnk.in/i6IN", R.drawable.pepperfry));
                singleItem6.add(new SingleItemModel("HomeTown", "https://clnk.in/i6IJ", R.drawable.hometown));
                singleItem6.add(new SingleItemModel("Furlenco", "https://clnk.in/i6IM", R.drawable.furlenco));
                singleItem6.add(new SingleItemModel("India Circus", "https://clnk.in/i6IK", R.drawable.indiacircus));
                singleItem6.add(new SingleItemModel("Urban Ladder", "https://www.urbanladder.com/", R.drawable.urbanladder));
                dm1.setAllItemInSection(singleItem6);

                allSampleData.add(dm1);
            } else if (i == 8) {
                SectionDataModel dm1 = new SectionDataModel();
                // This header, Classifieds and Printing have no screen of their own: their More
                // button only shows a toast.
                dm1.setHeaderTitle("Home Services");
                ArrayList<SingleItemModel> singleItem7 = new ArrayList<>();
                singleItem7.add(new SingleItemModel("Urbanclap", "https://www.urbanclap.com/", R.drawable.urbanclap));
                singleItem7.add(new SingleItemModel("Sulekha", "https://www.sulekha.com/", R.drawable.sulekha));
                singleItem7.add(new SingleItemModel("House Joy", "https://www.housejoy.in/", R.drawable.housejoy));
                singleItem7.add(new SingleItemModel("Easy Fix", "https://www.easyfix.in/", R.drawable.easyfix));
                singleItem7.add(new SingleItemModel("Urban Pro", "https://www.urbanpro.com/", R.drawable.urbanpro));
                // Sixth item: this section is the only one with six entries while all others have
                // five, so row lengths are not uniform.
                singleItem7.add(new SingleItemModel("HelpGuru", "https://www.helpguru.com/", R.drawable.helpguru));

                dm1.setAllItemInSection(singleItem7);

                allSampleData.add(dm1);
            } else if (i == 9) {
                SectionDataModel dm1 = new SectionDataModel();
                dm1.setHeaderTitle("Classifieds");
                ArrayList<SingleItemModel> singleItem8 = new ArrayList<>();
                // Same label, link and drawable as the first Home Services item, so the same entry
                // appears in two rows.
                singleItem8.add(new SingleItemModel("Sulekha", "https://www.sulekha.com/", R.drawable.sulekha));
                singleItem8.add(new SingleItemModel("Quickr", "https://www.quikr.com/", R.drawable.quikr));
                singleItem8.add(new SingleItemModel("Craiaglist", "https://www.craigslist.org/", R.drawable.craiglist));
                singleItem8.add(new SingleItemModel("99LocalAds", "https://www.99localads.com/", R.drawable.ninteynine_local));
                singleItem8.add(new SingleItemModel("Click.in", "https://www.click.in/", R.drawable.click_in));

                dm1.setAllItemInSection(singleItem8);
                allSampleData.add(dm1);
            } else if (i == 10) {
                SectionDataModel dm1 = new SectionDataModel();
                // Jobs does open its own screen from the More button, unlike the Classifieds and
                // Printing sections around it.
                dm1.setHeaderTitle("Jobs");
                ArrayList<SingleItemModel> singleItem9 = new ArrayList<>();
                singleItem9.add(new SingleItemModel("Naukri", "https://www.naukri.com/", R.drawable.naukari));
                singleItem9.add(new SingleItemModel("Indeed", "https://www.indeed.co.in/", R.drawable.indeed));
                singleItem9.add(new SingleItemModel("Monster", "https://www.monsterindia.com/", R.drawable.monster));
                singleItem9.add(new SingleItemModel("Fresherslive", "https://www.fresherslive.com/", R.drawable.fresherslive));
                singleItem9.add(new SingleItemModel("Hiree", "https://hiree.com/", R.drawable.hiree));
                dm1.setAllItemInSection(singleItem9);
                allSampleData.add(dm1);
            } else if (i == 11) {
                SectionDataModel dm1 = new SectionDataModel();
                dm1.setHeaderTitle("Printing");
                ArrayList<SingleItemModel> singleItem10 = new ArrayList<>();
                singleItem10.add(new SingleItemModel("Vista Print", "https://inr.deals/oEmpA", R.drawable.vistaprint));
                singleItem10.add(new SingleItemModel("PrintVenue", "https://inr.deals/YmqN0", R.drawable.printvenue));
                singleItem10.add(new SingleItemModel("PrintLand", "https://www.printland.in/", R.drawable.printland));
                singleItem10.add(new SingleItemModel("PrintBucket", "https://printbucket.com/", R.drawable.printbucket));
                singleItem10.add(new SingleItemModel("PrintStop", "https://www.printstop.co.in/", R.drawable.printstop));
                dm1.setAllItemInSection(singleItem10);
                // Last section; the loop ends after this branch, leaving eleven entries in the
                // list.
                allSampleData.add(dm1);
            }

        }
    }

}
