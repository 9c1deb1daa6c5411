/*
 * Shows a list of definition strings in a RecyclerView, using one defintions_row layout per item.
 * Each string is passed through SearchActivity.capitalize before display.
 */
package john.com.mykit.oxforddictionary;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.List;

import john.com.mykit.R;

public class DefinitionsAdapter extends RecyclerView.Adapter<DefinitionsAdapter.CustomViewHolder>{

    private Context context;
    private List<String> definitions;

    /**
     * The list is kept by reference and must be non-null, since getItemCount reads its current
     * size on each call.
     */
    public DefinitionsAdapter(Context context, List<String> definitions) {
        this.context = context;
        this.definitions = definitions;
    }

    @NonNull
    @Override
    public CustomViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        View view = inflater.inflate(R.layout.defintions_row, parent, false);
        return new CustomViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull CustomViewHolder viewHolder, int i) {
        View view = viewHolder.view;
        // The holder keeps only the row's root view, so the text view is looked up again on every
        // bind.
        TextView tv = view.findViewById(R.id.definitions_row_text);
        tv.setText(SearchActivity.capitalize(definitions.get(i)));
    }

    @Override
    public int getItemCount() {
        return definitions.size();
    }

    public class CustomViewHolder extends RecyclerView.ViewHolder {

        public View view;

        public CustomViewHolder(View view) {
            super(view);
            this.view = view;
        }
    }
}
