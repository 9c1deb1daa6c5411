/*
 * Binds a list of sections to an outer RecyclerView. Each row shows the section's header and a
 * nested horizontal RecyclerView, fed by a new SectionListDataAdapter over that section's cards.
 * Every nested list shares one RecycledViewPool, so card views that leave one row can be reused in
 * another.
 */
package john.com.mykit.fragments.section_fragment;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.ArrayList;

import john.com.mykit.R;
import john.com.mykit.recycler.SectionListDataAdapter;

/**
 * Outer list of a category screen, one row per section, each a horizontal row of link cards.
 */
public class SectionRecyclerViewDataAdapter extends RecyclerView.Adapter<SectionRecyclerViewDataAdapter.ItemRowHolder> {

    private ArrayList<SectionDataModel> dataList;
    private Context mContext;
    private RecyclerView.RecycledViewPool recycledViewPool;

    public SectionRecyclerViewDataAdapter(ArrayList<SectionDataModel> dataList, Context context) {
        this.dataList = dataList;
        this.mContext = context;
        recycledViewPool = new RecyclerView.RecycledViewPool();
    }

    @NonNull
    @Override
    public ItemRowHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        // Inflating with a null parent drops the layout_ attributes of the row layout's root, so
        // the layout manager gives the row default layout params.
        View v = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.list_item_section, null);
        return new ItemRowHolder(v);
    }

    @Override
    public void onBindViewHolder(@NonNull ItemRowHolder holder, int i) {
        holder.itemTitle.setText(dataList.get(i).getHeaderTitle());
        // A new inner adapter and layout manager are built on every bind, including when a
        // recycled row is bound to a different section.
        SectionListDataAdapter itemListDataAdapter = new SectionListDataAdapter(dataList.get(i).getAllItemInSection(), mContext);
        holder.recyclerView.setHasFixedSize(true);
        // setHasStableIds throws once the adapter has observers, so it has to come before
        // setAdapter below.
        itemListDataAdapter.setHasStableIds(true);
        holder.recyclerView.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false));
        holder.recyclerView.setAdapter(itemListDataAdapter);
        holder.recyclerView.setRecycledViewPool(recycledViewPool);
    }

    @Override
    public int getItemCount() {
        // A null list reports zero rows instead of throwing.
        return (null != dataList ? dataList.size() : 0);
    }

    public class ItemRowHolder extends RecyclerView.ViewHolder {
        protected TextView itemTitle;
        protected RecyclerView recyclerView;

        public ItemRowHolder(View view) {
            super(view);
            this.itemTitle = view.findViewById(R.id.itemTitle);
            this.recyclerView = view.findViewById(R.id.recycler_view_list);
        }
    }
}
