/*
 * Lists past searches from the history database, or shows an empty-state layout when there are
 * none, and shows a banner ad. onCreate and onResume both read dbh.getAllRows() and attach a fresh
 * SearchesHistoryAdapter. Returning to this screen therefore picks up rows added or deleted
 * elsewhere. setImage loads an image URL into a given view through the shared ImageLoader.
 */
package john.com.mykit.oxforddictionary;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;

import john.com.mykit.R;

public class HistoryActivity extends BaseActivity {

    private AdView mAdView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_history_dictionary);
        RecyclerView recyclerView = findViewById(R.id.history_recycler_view);
        LinearLayout emptyLayout = findViewById(R.id.history_empty_layout);
        // Tells the RecyclerView that its own size does not depend on the adapter's contents, so
        // it can skip re-measuring when items change.
        recyclerView.setHasFixedSize(true);

        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        // Each getAllRows() call is a separate full query. The empty layout appears only when the
        // result is an empty list. Otherwise the rows go to a new adapter and the empty layout is
        // hidden.
        if (dbh.getAllRows() != null && dbh.getAllRows().size() == 0) {
            emptyLayout.setVisibility(View.VISIBLE);
        } else {
            recyclerView.setAdapter(new SearchesHistoryAdapter(this, dbh.getAllRows()));
            emptyLayout.setVisibility(View.GONE);
        }

        AdView adView = new AdView(this);
        adView.setAdSize(AdSize.SMART_BANNER);
        mAdView = findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);
        MobileAds.initialize(this, "ca-app-pub-0000000000000000~0000000000");
        mAdView.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                // Show the banner once an ad has loaded.
                if (mAdView.getVisibility() == View.GONE)
                    mAdView.setVisibility(View.VISIBLE);
            }

            // Failure and the remaining ad events do nothing. A banner that never loads keeps the
            // visibility the layout gave it.
            @Override
            public void onAdFailedToLoad(int errorCode) {
            }

            @Override
            public void onAdOpened() {
            }

            @Override
            public void onAdLeftApplication() {
            }

            @Override
            public void onAdClosed() {
            }
        });
    }

    /**
     * Passes imageUrl unchanged to the shared ImageLoader, which has to be configured before this
     * call. On success the bitmap is set on imageView. On failure or cancel only a log line is
     * written and the view is left as it was.
     */
    public void setImage(final ImageView imageView, String imageUrl) {
        ImageLoader loader = ImageLoader.getInstance();
        loader.displayImage(imageUrl, imageView, new ImageLoadingListener() {
            @Override
            public void onLoadingStarted(String s, View view) {
            }

            @Override
            public void onLoadingFailed(String s, View view, FailReason failReason) {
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

    @Override
    protected void onResume() {
        super.onResume();
        // The views are looked up again because onCreate kept them only in local variables.
        RecyclerView recyclerView = findViewById(R.id.history_recycler_view);
        LinearLayout emptyLayout = findViewById(R.id.history_empty_layout);
        if (dbh.getAllRows() != null && dbh.getAllRows().size() == 0) {
            emptyLayout.setVisibility(View.VISIBLE);
        } else {
            recyclerView.setAdapter(new SearchesHistoryAdapter(this, dbh.getAllRows()));
            emptyLayout.setVisibility(View.GONE);
        }
    }
}
