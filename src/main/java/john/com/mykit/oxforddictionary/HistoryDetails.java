/*
 * Shows the full record of one saved search passed in as JSON, without touching the database. The
 * word, root word and time appear as labelled text, the etymologies and definitions as two lists,
 * and the saved image below them. The caller must put a Gson-serialized SearchRow under the
 * "rowJson" extra. setTextColors builds the bold, coloured labels through HTML, and setImage loads
 * the picture.
 */
package john.com.mykit.oxforddictionary;

import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import john.com.mykit.R;

public class HistoryDetails extends BaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_history_details);
        Gson gson = new Gson();
        String jsonSearchRow = getIntent().getStringExtra("rowJson");
        // Gson fills SearchRow's fields from matching JSON keys. The extra must therefore have
        // been produced from a SearchRow with the same field names.
        SearchRow searchRow = gson.fromJson(jsonSearchRow, SearchRow.class);
        Log.d("tag", "Search: " + searchRow.toString());
        TextView queryTV = findViewById(R.id.history_details_query);
        TextView rootWordTV = findViewById(R.id.history_details_root_word);
        TextView dateTV = findViewById(R.id.history_details_date);
        ImageView imageView = findViewById(R.id.history_details_image);
        LinearLayout nestedLayout = findViewById(R.id.history_details_nested_layout);
        LinearLayout progressLayout = findViewById(R.id.history_details_progress_layout);
        RecyclerView etymologiesRecyclerView = findViewById(R.id.history_details_etymologies_recycler_view);
        RecyclerView definitionsRecyclerView = findViewById(R.id.history_details_definitions_recycler_view);

        etymologiesRecyclerView.setHasFixedSize(true);
        etymologiesRecyclerView.setLayoutManager(new LinearLayoutManager(this));

        definitionsRecyclerView.setHasFixedSize(true);
        definitionsRecyclerView.setLayoutManager(new LinearLayoutManager(this));

        // The progress layout is shown and the content hidden here. Both are swapped back near the
        // end of this method, after the adapters are attached.
        progressLayout.setVisibility(View.VISIBLE);
        nestedLayout.setVisibility(View.INVISIBLE);
        setTextColors(queryTV, "Word: ", searchRow.getQuery(), R.color.white, R.color.white);
        setTextColors(rootWordTV, "Root Word: ", searchRow.getRootWord(), R.color.white, R.color.white);
        // The time label uses getFormattedDate() rather than the raw stored date string.
        setTextColors(dateTV, "Time: ", searchRow.getFormattedDate(), R.color.white, R.color.white);
        EtymologiesAdapter etymologiesAdapter = new EtymologiesAdapter(this, searchRow.getEtymologies());
        DefinitionsAdapter definitionsAdapter = new DefinitionsAdapter(this, searchRow.getDefinitions());
        etymologiesRecyclerView.setAdapter(etymologiesAdapter);
        definitionsRecyclerView.setAdapter(definitionsAdapter);
        progressLayout.setVisibility(View.GONE);
        nestedLayout.setVisibility(View.VISIBLE);
        setImage(imageView, searchRow.getImageUrl());
    }

    /**
     * prefix goes into the HTML as is, so it must be plain text; only text is escaped. For
     * example, prefix "Word: " and text "a&b" show a bold "Word: " followed by a&b.
     */
    public void setTextColors(TextView textView, String prefix, String text, int prefixColorId, int textColorId) {
        // Masking with 0x00ffffff drops the alpha byte so the font tag gets RGB only. For example
        // 0xFF336699 becomes "#336699". The text is HTML-escaped, so it shows as saved.
        String hexPrefix = "#" + Integer.toHexString(getResources().getColor(prefixColorId) & 0x00ffffff);
        String hexText = "#" + Integer.toHexString(getResources().getColor(textColorId) & 0x00ffffff);
        String htmlString = "<font color=" + hexPrefix + "><b>" + prefix +
                "</b></font><font color=" + hexText + ">" + TextUtils.htmlEncode(text) + "</font>";
        // FROM_HTML_MODE_LEGACY gives the same result as the one-argument fromHtml on API 24 and
        // later, where that overload is deprecated.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            textView.setText(Html.fromHtml(htmlString, Html.FROM_HTML_MODE_LEGACY));
        } else {
            textView.setText(Html.fromHtml(htmlString));
        }
    }

    public void setImage(final ImageView imageView, String imageUrl) {
        ImageLoader loader = ImageLoader.getInstance();
        // A null URL and the stored marker "NONE" both become an empty string before reaching the
        // loader.
        String url = !(imageUrl == null || imageUrl.equals("NONE")) ? imageUrl : "";
        loader.displayImage(url, imageView, new ImageLoadingListener() {
            @Override
            public void onLoadingStarted(String s, View view) {
            }

            @Override
            public void onLoadingFailed(String s, View view, FailReason failReason) {
                // Failures are only logged, and the image view keeps whatever it showed before.
                Log.d("tag", "Image loading failed");
                if (failReason.getCause() != null) {
                    failReason.getCause().printStackTrace();
                }
            }

            @Override
            public void onLoadingComplete(String s, View view, Bitmap bitmap) {
                imageView.setImageBitmap(bitmap);
            }

            @Override
            public void onLoadingCancelled(String s, View view) {
                Log.d("tag", "Image loading canceled");
            }
        });
    }
}
