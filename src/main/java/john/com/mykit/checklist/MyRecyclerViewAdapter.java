/*
 * Binds a list of CheckListItem objects to RecyclerView rows, each showing the item name on a
 * background chosen from its selection flag and status. The adapter holds the caller's list object
 * itself, so the owning activity edits it in place and calls notifyDataSetChanged to redraw. Long
 * presses on a row are passed, with the row's adapter position, to the ItemClickListener given
 * through setClickListener.
 */
package john.com.mykit.checklist;

import android.content.Context;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import java.util.ArrayList;

import john.com.mykit.R;

public class MyRecyclerViewAdapter extends RecyclerView.Adapter<MyRecyclerViewAdapter.ViewHolder> {

    private ArrayList<CheckListItem> mData;


    private LayoutInflater mInflater;
    private ItemClickListener mClickListener;

    // data is passed into the constructor
    MyRecyclerViewAdapter(Context context, ArrayList<CheckListItem> data) {
        this.mInflater = LayoutInflater.from(context);
        this.mData = data;

    }

    // inflates the row layout from xml when needed
    @Override
    public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = mInflater.inflate(R.layout.checklist_item_view,parent,false);
        return new ViewHolder(view);
    }

    // binds the data to TextView in each row
    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        // The selection flag is tested first, so a selected item shows the selection color
        // whatever its status; otherwise "c", "u" and "d" each get their own color. Any other
        // status sets nothing, so a recycled row keeps the color it last had.
        CheckListItem singleItem = mData.get(position);
        String item = singleItem.getItemName();
        holder.myTextView.setText(item);
        if (singleItem.isItemSelected()){
            holder.linearLayout.setBackgroundColor(Color.parseColor("#fff684"));
        }
        else if (singleItem.getStatus().equals("c")) {
            holder.linearLayout.setBackgroundColor(Color.parseColor("#7dedac"));
        }
        else if (singleItem.getStatus().equals("u")) {
            holder.linearLayout.setBackgroundColor(Color.parseColor("#ffffff"));
        }
        else if (singleItem.getStatus().equals("d")) {
            holder.linearLayout.setBackgroundColor(Color.parseColor("#aaaaaa"));
        }
    }

    // total number of rows
    @Override
    public int getItemCount() {
        return mData.size();
    }


    // stores and recycles views as they are scrolled off screen
    public class ViewHolder extends RecyclerView.ViewHolder implements View.OnLongClickListener{
        TextView myTextView;
        LinearLayout linearLayout;

        ViewHolder(View itemView) {
            super(itemView);
            myTextView = itemView.findViewById(R.id.itemView);
            linearLayout = itemView.findViewById(R.id.colorLinear);

            // Registering on the whole row lets a long press anywhere on it reach the listener.
            itemView.setOnLongClickListener(this);
        }


        @Override
        public boolean onLongClick(View view) {
            // With no listener set the press does nothing, but returning true still consumes it,
            // so no ordinary click follows.
            if (mClickListener!=null) {
                mClickListener.onItemLongClick(view,getAdapterPosition());
            }
            return true;
        }
    }

    /**
     * Looks up by adapter position; a position outside the list throws IndexOutOfBoundsException.
     */
    CheckListItem getItem(int id) {
        return mData.get(id);
    }

    // allows long click events to be caught
    void setClickListener(ItemClickListener itemClickListener) {
        this.mClickListener = itemClickListener;
    }

    // parent activity will implement this method to respond to long click events
    public interface ItemClickListener {
        void onItemLongClick(View view, int position);
    }


}
