/*
 * Turns each SectionDataModel into one vertical-list row with a title, a nested horizontal
 * RecyclerView filled by a SectionListDataAdapter, and a More button. Every nested list draws its
 * item views from one RecycledViewPool owned by this adapter. The More button picks its action
 * from the section's header text: most headers replace the fragment in fragment_container with a
 * section screen and push it on the back stack, while three show a toast. Because getItemViewType
 * returns the position, a row holder is only reused for the position it was created for.
 */
package john.com.mykit.recycler;

import android.content.Context;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SnapHelper;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.github.rubensousa.gravitysnaphelper.GravitySnapHelper;
import com.sdsmdg.tastytoast.TastyToast;

import java.util.ArrayList;
import java.util.Objects;

import john.com.mykit.R;
import john.com.mykit.fragments.Fashion;
import john.com.mykit.fragments.Food;
import john.com.mykit.fragments.Furniture;
import john.com.mykit.fragments.Health;
import john.com.mykit.fragments.Jobs;
import john.com.mykit.fragments.Shopping;
import john.com.mykit.fragments.Social;
import john.com.mykit.fragments.Travel;

public class RecyclerViewDataAdapter extends RecyclerView.Adapter<RecyclerViewDataAdapter.ItemRowHolder> {

    /**
     * The caller's list itself is kept, not a copy; getItemCount and onBindViewHolder read it
     * directly.
     */
    private ArrayList<SectionDataModel> dataList;
    private Context mContext;
    /**
     * Overwritten on every onCreateViewHolder, so it refers only to the most recently attached
     * helper.
     */
    private SnapHelper snapHelper;
    /**
     * Shared by all nested lists so item views scrolled out of one row can be reused by another
     * row.
     */
    private RecyclerView.RecycledViewPool recycledViewPool;

    public RecyclerViewDataAdapter(ArrayList<SectionDataModel> dataList, Context context) {
        this.dataList = dataList;
        this.mContext = context;
        recycledViewPool = new RecyclerView.RecycledViewPool();
    }

    @Override
    public ItemRowHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
        // Inflated with no parent; the holder looks up its child views once in its constructor.
        View v = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.list_item, null);
        ItemRowHolder mh = new ItemRowHolder(v);
        // Each row gets its own helper, attached once: a RecyclerView takes only one fling
        // listener, and rows are bound again as they scroll back into view.
        snapHelper = new GravitySnapHelper(Gravity.START);
        // Snaps each horizontal row so the first visible item settles at the start edge once
        // scrolling stops.
        snapHelper.attachToRecyclerView(mh.recyclerView);
        return mh;
    }

    @Override
    public void onBindViewHolder(ItemRowHolder itemRowHolder, int i) {
        // Final so the click listener below can capture it.
        final String sectionName = dataList.get(i).getHeaderTitle();
        ArrayList<SingleItemModel> singleSectionItems = dataList.get(i).getAllItemInSection();
        itemRowHolder.itemTitle.setText(sectionName);
        // A new item adapter per bind, built over the section's own item list.
        SectionListDataAdapter itemListDataAdapter = new SectionListDataAdapter(singleSectionItems, mContext);
        itemRowHolder.recyclerView.setHasFixedSize(true);
        // setHasStableIds throws IllegalStateException once the adapter has observers, so it must
        // run before setAdapter below.
        itemListDataAdapter.setHasStableIds(true);
        itemRowHolder.recyclerView.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false));
        itemRowHolder.recyclerView.setAdapter(itemListDataAdapter);
        // Set on every bind; all rows point at the same pool created in the constructor.
        itemRowHolder.recyclerView.setRecycledViewPool(recycledViewPool);

        // Replaces any listener from an earlier bind, so the button always acts for this row's
        // section.
        itemRowHolder.btnMore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Matched with contains rather than equals, so the header "Shopping & Electronics
                // " with its trailing space still enters this branch. Branch order decides ties,
                // though no two current headers contain one another's key.
                if (sectionName.contains("Shopping & Electronics")) {
                    AppCompatActivity activity = (AppCompatActivity) view.getContext();
                    Shopping shoppingFragment = new Shopping();
                    // addToBackStack(null) lets Back pop the section screen and bring the list
                    // back.
                    activity.getSupportFragmentManager().beginTransaction().replace(R.id.fragment_container, Objects.requireNonNull(shoppingFragment)).addToBackStack(null).commit();
                } else if (sectionName.contains("Social")) {
                    AppCompatActivity activity = (AppCompatActivity) view.getContext();
                    Social social = new Social();
                    activity.getSupportFragmentManager().beginTransaction().replace(R.id.fragment_container, Objects.requireNonNull(social)).addToBackStack(null).commit();
                } else if (sectionName.contains("Fashion & Jewellery")) {
                    AppCompatActivity activity = (AppCompatActivity) view.getContext();
                    Fashion fashion = new Fashion();
                    activity.getSupportFragmentManager().beginTransaction().replace(R.id.fragment_container, Objects.requireNonNull(fashion)).addToBackStack(null).commit();
                } else if (sectionName.contains("Hotels & Travel")) {
                    AppCompatActivity activity = (AppCompatActivity) view.getContext();
                    Travel travel = new Travel();
                    activity.getSupportFragmentManager().beginTransaction().replace(R.id.fragment_container, Objects.requireNonNull(travel)).addToBackStack(null).commit();
                } else if (sectionName.contains("Food & Groceries")) {
                    AppCompatActivity activity = (AppCompatActivity) view.getContext();
                    Food food = new Food();
                    activity.getSupportFragmentManager().beginTransaction().replace(R.id.fragment_container, Objects.requireNonNull(food)).addToBackStack(null).commit();
                } else if (sectionName.contains("Health & Beauty")) {
                    AppCompatActivity activity = (AppCompatActivity) view.getContext();
                    Health health = new Health();
                    activity.getSupportFragmentManager().beginTransaction().replace(R.id.fragment_container, Objects.requireNonNull(health)).addToBackStack(null).commit();
                } else if (sectionName.contains("Classifieds")) {
                    // Classifieds, Printing and Home Services open nothing; a header matching no
                    // branch does nothing at all.
                    TastyToast.makeText(mContext, "More Apps Coming Soon....", TastyToast.LENGTH_SHORT, TastyToast.SUCCESS);
                } else if (sectionName.contains("Jobs")) {
                    AppCompatActivity activity = (AppCompatActivity) view.getContext();
                    Jobs job = new Jobs();
                    activity.getSupportFragmentManager().beginTransaction().replace(R.id.fragment_container, Objects.requireNonNull(job)).addToBackStack(null).commit();
                } else if (sectionName.contains("Printing")) {
                    TastyToast.makeText(mContext, "More Apps Coming Soon....", TastyToast.LENGTH_SHORT, TastyToast.SUCCESS);
                } else if (sectionName.contains("Home Services")) {
                    TastyToast.makeText(mContext, "More Apps Coming Soon....", TastyToast.LENGTH_SHORT, TastyToast.SUCCESS);
                } else if (sectionName.contains("Furniture")) {
                    AppCompatActivity activity = (AppCompatActivity) view.getContext();
                    Furniture furniture = new Furniture();
                    activity.getSupportFragmentManager().beginTransaction().replace(R.id.fragment_container, Objects.requireNonNull(furniture)).addToBackStack(null).commit();
                }
            }
        });
    }

    @Override
    public int getItemCount() {
        // A null list shows as an empty screen instead of throwing.
        return (null != dataList ? dataList.size() : 0);
    }

    @Override
    public long getItemId(int position) {
        // Positions double as ids, so an id names a slot, not a particular section.
        return position;
    }

    @Override
    public int getItemViewType(int position) {
        // Each position is its own view type, so the pool keeps holders apart per position; with
        // eleven sections, at least eleven holders are created.
        return position;
    }

    /**
     * Caches the title, nested list and More button of one row layout.
     */
    public class ItemRowHolder extends RecyclerView.ViewHolder {

        protected TextView itemTitle;
        protected RecyclerView recyclerView;
        protected Button btnMore;

        public ItemRowHolder(View view) {
            super(view);
            itemTitle = view.findViewById(R.id.itemTitle);
            recyclerView = view.findViewById(R.id.recycler_view_list);
            btnMore = view.findViewById(R.id.btnMore);
        }
    }
}
