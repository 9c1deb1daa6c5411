/*
 * Shows a vertical list of sections, each row holding a title and its own nested grid of tools.
 * For every bound row it builds a new Tools_SectionListDataAdapter over that section's items, lays
 * it out five columns wide and attaches it to the row's inner RecyclerView. All inner grids share
 * one RecycledViewPool created with this adapter, so cell holders can be reused across sections.
 */
package john.com.mykit.fragments.Tools_section;

import android.app.Activity;
import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.ArrayList;

import john.com.mykit.R;

public class Tools_SectionRecyclerViewDataAdapter extends RecyclerView.Adapter<Tools_SectionRecyclerViewDataAdapter.ItemRowHolder> {
    private ArrayList<Tools_SectionDataModel> dataList;
    private Context mContext;
    /**
     * Single pool for every nested grid; because inner view types equal positions, a pooled cell
     * is only reused at the same position in another section.
     */
    private RecyclerView.RecycledViewPool recycledViewPool;

    public Tools_SectionRecyclerViewDataAdapter(ArrayList<Tools_SectionDataModel>dataList,Context mContext){
        this.dataList = dataList;
        this.mContext = mContext;
        recycledViewPool = new RecyclerView.RecycledViewPool();

    }

    @Override
    public ItemRowHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.list_item_section,null);
        return new ItemRowHolder(v);
    }

    @Override
    public void onBindViewHolder(ItemRowHolder holder, int position) {
        // The cast below means mContext must be an Activity, or binding throws ClassCastException.
        DisplayMetrics displayMetrics = new DisplayMetrics();
        ((Activity) mContext).getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
        int width = displayMetrics.widthPixels;
        // Stretches the inner grid to the full screen width, for example 1080 on a display 1080
        // pixels wide.
        holder.recyclerView.getLayoutParams().width = width;
        String sectionName = dataList.get(position).getHeaderTitle();
        ArrayList<Tools_SingleItemModel> singleSectionItems = dataList.get(position).getAllItemInSection();
        holder.itemTitle.setText(sectionName);
        Tools_SectionListDataAdapter itemListDataAdapter = new Tools_SectionListDataAdapter(singleSectionItems,mContext);
        holder.recyclerView.setHasFixedSize(true);
        // Set before setAdapter below, because RecyclerView rejects this change once the adapter
        // has registered observers.
        itemListDataAdapter.setHasStableIds(true);
        holder.recyclerView.setLayoutManager(new GridLayoutManager(mContext,width));
        // Replaces the layout manager set just above, so the grid ends up with five columns;
        // twelve items lay out as rows of 5, 5 and 2.
        holder.recyclerView.setLayoutManager(new GridLayoutManager(mContext,5));
        holder.recyclerView.setAdapter(itemListDataAdapter);
        holder.recyclerView.setRecycledViewPool(recycledViewPool);
    }

    @Override
    public int getItemCount() {
        return (null != dataList ? dataList.size() : 0);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getItemViewType(int position) {
        return position;
    }

    public class ItemRowHolder extends RecyclerView.ViewHolder{
        protected TextView itemTitle;
        protected RecyclerView recyclerView;

        public ItemRowHolder(View itemView){
            super(itemView);
            this.itemTitle = itemView.findViewById(R.id.itemTitle);
            this.recyclerView = itemView.findViewById(R.id.recycler_view_list);
        }
    }
}
