/*
 * Shows an about page and a banner ad. The page is HTML from a string resource loaded into the
 * layout's WebView. The layout's ad view is sent a request, the ads SDK is initialized with an app
 * id, and a listener shows the banner once an ad arrives.
 */
package john.com.mykit.baseconverter;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebView;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;

import john.com.mykit.R;

public class AboutActivity extends Activity{
    @Override
    protected void onCreate(Bundle savedInstanceState){
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about_base);
        WebView webView = findViewById(R.id.webView);
        // The markup comes wholly from the string resource, so changing the page means editing
        // that resource.
        webView.loadData(getString(R.string.html),"text/html",null);
        AdView adView= new AdView(this);
        adView.setAdSize(AdSize.SMART_BANNER);
        final AdView mAdView = findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);
        MobileAds.initialize(this,"ca-app-pub-0000000000000000~0000000000");
        mAdView.setAdListener(new AdListener(){
            @Override
            public void onAdLoaded(){
                // Only a banner hidden as GONE is revealed; other ad events change nothing.
                if(mAdView.getVisibility()==View.GONE)
                    mAdView.setVisibility(View.VISIBLE);
            }
            @Override
            public void onAdClosed(){
            }
            @Override
            public void onAdFailedToLoad(int errorCode) {
            }
            @Override
            public void onAdLeftApplication() {
            }
            @Override
            public void onAdOpened() {
            }
        });
    }
}
