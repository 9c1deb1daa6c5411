/*
 * Binds SingleItemModel cards to list_single_card_item views, showing each card's name and
 * drawable. onBindViewHolder stores the bound item as the item view's tag, and the click listener,
 * set once per holder, reads that tag back. This way a tap opens the card the holder shows now,
 * even after recycling. The tap starts Web with the card's url and name as extras.
 */
package john.com.mykit.recycler;

import android.content.Context;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.List;

import john.com.mykit.R;
import john.com.mykit.web.Web;

/**
 * Cards of one row of links. A tap opens the card's site in the in-app browser.
 */
public class SectionListDataAdapter extends RecyclerView.Adapter<SectionListDataAdapter.SingleItemRowHolder> {

    private List<? extends SingleItemModel> itemsList;
    private Context mContext;

    public SectionListDataAdapter(List<? extends SingleItemModel> itemsList, Context context) {
        this.itemsList = itemsList;
        this.mContext = context;
    }

    @NonNull
    @Override
    public SingleItemRowHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int viewType) {
        // With a null root the root layout_ attributes of the XML are not applied to the card, and
        // RecyclerView gives it default layout params.
        View v = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.list_single_card_item, null);
        return new SingleItemRowHolder(v);
    }

    @Override
    public void onBindViewHolder(@NonNull SingleItemRowHolder holder, int i) {
        SingleItemModel singleItem = itemsList.get(i);
        holder.tvTitle.setText(singleItem.getName());
        holder.itemImage.setImageResource(singleItem.getDrawable());
        // The rows share one view pool, so the holder keeps the item it shows now.
        holder.itemView.setTag(singleItem);
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, so the adapter can exist before its items do.
        return (null != itemsList ? itemsList.size() : 0);
    }

    @Override
    public long getItemId(int position) {
        // Ids are plain positions, so they stay tied to an item only while the list order does not
        // change.
        return position;
    }

    class SingleItemRowHolder extends RecyclerView.ViewHolder {

        TextView tvTitle;
        ImageView itemImage;

        SingleItemRowHolder(View view) {
            super(view);
            tvTitle = view.findViewById(R.id.tvTitle);
            itemImage = view.findViewById(R.id.itemImage);
            // Attached once per holder rather than per bind, which is why it reads the item from
            // the tag instead of capturing it.
            view.setOnClickListener(v -> {
                SingleItemModel item = (SingleItemModel) v.getTag();
                Intent intent = new Intent(mContext, Web.class);
                intent.putExtra("url", item.getUrl());
                intent.putExtra("title", item.getName());
                mContext.startActivity(intent);
            });
        }
    }
}
