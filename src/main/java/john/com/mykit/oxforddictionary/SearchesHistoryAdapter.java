/*
 * Binds a list of SearchRow values to history_row views. Each row shows the capitalized query, the
 * formatted date and a thumbnail, and a tap serializes the row with Gson and starts
 * HistoryDetails. The adapter keeps the list reference it is given, not a copy, so changes to that
 * list appear only after the owner notifies the adapter. The context must be a HistoryActivity,
 * because binding casts it to call setImage.
 */
package john.com.mykit.oxforddictionary;

import android.content.Context;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.Gson;

import java.util.List;

import john.com.mykit.R;

/**
 * Shows one saved search per row, in the given order, with its thumbnail loaded through
 * HistoryActivity.setImage. A tap opens HistoryDetails with the row as JSON under "rowJson".
 */
public class SearchesHistoryAdapter extends RecyclerView.Adapter<SearchesHistoryAdapter.CustomViewHolder> {

    /**
     * Used both to start HistoryDetails and, after a cast, to load thumbnails; any Context that is
     * not a HistoryActivity makes onBindViewHolder throw ClassCastException.
     */
    private Context context;
    private List<SearchRow> rows;

    public SearchesHistoryAdapter(Context context, List<SearchRow> rows) {
        this.context = context;
        this.rows = rows;
    }

    @NonNull
    @Override
    public CustomViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        // attachToRoot is false because RecyclerView attaches the row itself; passing parent still
        // lets the XML layout params of the row resolve against it.
        View view = inflater.inflate(R.layout.history_row, parent, false);
        return new CustomViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull CustomViewHolder viewHolder, int i) {
        // Final so the click listener can capture it; each bind sets a new listener, so a recycled
        // view always opens the row it shows now.
        final SearchRow row = rows.get(i);
        View view = viewHolder.view;
        TextView queryTV = view.findViewById(R.id.history_row_query);
        TextView dateTV = view.findViewById(R.id.history_row_date);
        ImageView imageView = view.findViewById(R.id.history_row_image);
        queryTV.setText(SearchActivity.capitalize(row.getQuery()));
        dateTV.setText(row.getFormattedDate());
        ((HistoryActivity) context).setImage(imageView, row.getImageUrl());
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent detailsIntent = new Intent(context, HistoryDetails.class);
                // Gson writes every non-transient field, the id and both lists included, so the
                // whole row travels as one string extra.
                detailsIntent.putExtra("rowJson", new Gson().toJson(row));
                context.startActivity(detailsIntent);
            }
        });
    }

    @Override
    public int getItemCount() {
        return rows.size();
    }

    public class CustomViewHolder extends RecyclerView.ViewHolder {

        public View view;

        public CustomViewHolder(View view) {
            super(view);
            this.view = view;
        }
    }
}
