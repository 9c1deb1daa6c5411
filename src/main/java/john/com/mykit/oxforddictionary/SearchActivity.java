/*
 * Looks up an English word through a chain of three network requests and shows what it finds. A
 * click sends the typed word to the lemma lookup, and that lookup's first inflection becomes the
 * root word. The root word is shown and then sent to the entry lookup, whose etymologies and
 * definitions fill two RecyclerViews. The root word then goes to an image search, whose callback
 * stores through dbh a SearchRow of the typed word, the root word, both lists, the first thumbnail
 * URL or "NONE", and a timestamp. Each request starts only inside the previous one's success
 * callback, and all three share the typed word, root word and lists captured as finals. The
 * activity also sets up the banner ad and the shared image loader, opens HistoryActivity from the
 * menu, and asks before leaving unless a stored preference says not to.
 */
package john.com.mykit.oxforddictionary;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Html;
import android.text.TextUtils;
import android.util.Log;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.SimpleBitmapDisplayer;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

import john.com.mykit.R;
import john.com.mykit.oxforddictionary.retrofit.AzureClient;
import john.com.mykit.oxforddictionary.retrofit.AzureDataService;
import john.com.mykit.oxforddictionary.retrofit.OxfordClient;
import john.com.mykit.oxforddictionary.retrofit.OxfordDataService;

import org.apache.commons.text.WordUtils;

import retrofit2.Call;
import retrofit2.Response;

public class SearchActivity extends BaseActivity {
    /**
     * Log tag used by every Log.d call in this class.
     */
    private final String tag = "tag";
    /**
     * Assigned in onCreate and read inside the entry callback, which gives both lists new adapters
     * on each search and so replaces the previous word's results.
     */
    private RecyclerView etymologiesRecyclerView;
    private RecyclerView definitionsRecyclerView;
    private AdView mAdView;

    /**
     * Builds the screen, then wires the ad, the image loader and the search button; the
     * findViewById calls must come after setContentView, or they return null.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_search);
        AdView adView = new AdView(this);
        adView.setAdSize(AdSize.SMART_BANNER);
        mAdView = findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);
        MobileAds.initialize(this, "YOUR_ADMOB_APP_ID");
        // A loaded ad makes the banner visible if the layout had it gone; the other ad events are
        // ignored.
        mAdView.setAdListener(new AdListener() {
            @Override
            public void onAdLoaded() {
                if (mAdView.getVisibility() == View.GONE)
                    mAdView.setVisibility(View.VISIBLE);
            }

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

        // The logo drawable stands in while an image loads, when its URI is empty and when loading
        // fails. The Handler is created here on the main thread, so display work is posted to it.
        DisplayImageOptions defaultOptions = new DisplayImageOptions.Builder()
                .showImageForEmptyUri(R.drawable.oxford_logo_short_transparent)
                .showImageOnFail(R.drawable.oxford_logo_short_transparent)
                .showImageOnLoading(R.drawable.oxford_logo_short_transparent)
                .resetViewBeforeLoading(false)
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .imageScaleType(ImageScaleType.IN_SAMPLE_POWER_OF_2)
                .bitmapConfig(Bitmap.Config.ARGB_8888)
                .displayer(new SimpleBitmapDisplayer())
                .handler(new Handler())
                .build();
        ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(getApplicationContext())
                .defaultDisplayImageOptions(defaultOptions)
                .build();


        // ImageLoader is a process-wide singleton, so only the first pass through here configures
        // it; later activity instances keep that configuration instead of initialising it again.
        if (!ImageLoader.getInstance().isInited()) {
            ImageLoader.getInstance().init(config);
        }
        final EditText searchWord = findViewById(R.id.search_word);
        Button searchButton = findViewById(R.id.search_button);
        final TextView rootWord = findViewById(R.id.search_root_word); // Only visible when lemmatization is done
        final LinearLayout nestedLayout = findViewById(R.id.search_nested_layout);
        etymologiesRecyclerView = findViewById(R.id.search_etymologies_recycler_view);
        definitionsRecyclerView = findViewById(R.id.search_definitions_recycler_view);
        // Both lists get the same setup: fixed size, no nested scrolling of their own, and a
        // vertical LinearLayoutManager.
        etymologiesRecyclerView.setHasFixedSize(true);
        etymologiesRecyclerView.setNestedScrollingEnabled(false);
        etymologiesRecyclerView.setLayoutManager(new LinearLayoutManager(this));

        definitionsRecyclerView.setHasFixedSize(true);
        definitionsRecyclerView.setNestedScrollingEnabled(false);
        definitionsRecyclerView.setLayoutManager(new LinearLayoutManager(this));
        searchButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Each click hides the keyboard first, then hides the previous root word until the
                // new lemma arrives.
                hideKeyboard(SearchActivity.this);
                final String search = searchWord.getText().toString();
                Log.d(tag, "Searched for " + search);
                rootWord.setVisibility(View.INVISIBLE);
                // Looked up on each click and captured by the callbacks, so showNotFound can hide
                // it from inside them.
                final LinearLayout progressLayout = findViewById(R.id.search_progress_layout);
                try {
                    // Empty input sends no request and shows no progress.
                    if (search != null && !search.isEmpty()) {
                        progressLayout.setVisibility(View.VISIBLE);
                        // TODO: START of getting lemmas and etymologies and senses and image url and update DB
                        // Retrofit instance to get lemmas
                        final Call<Lemmas> lemmasCall = OxfordClient.getRetrofitInstance().create(OxfordDataService.class).getLemmas("en-us", search.toLowerCase());
                        // The query is lowercased, so "Running" is sent as "running". Retrofit
                        // runs the request in the background and calls back on the main thread,
                        // which is why the callbacks below touch views directly.
                        lemmasCall.enqueue(new retrofit2.Callback<Lemmas>() {
                            @Override
                            public void onResponse(Call<Lemmas> call, Response<Lemmas> response) {
                                try {
                                    // Retrofit gives a null body for unsuccessful responses, so a
                                    // failed lookup takes the else branch and reports the word as
                                    // not found.
                                    if (response.body() != null) {
                                        Lemmas lemmasBody = response.body();
                                        // Only the first result, entry and inflection are used. A
                                        // missing one throws, is caught below, and leaves the root
                                        // word hidden with the progress layout hidden and the word
                                        // reported as not found.
                                        Lemmas.Result result = lemmasBody.getResults().get(0);
                                        Lemmas.LexicalEntry lexicalEntry = result.getLexicalEntries().get(0);
                                        // A local per search, so a later search cannot change the
                                        // root word this one saves.
                                        final String lemmas = lexicalEntry.getInflectionOf().get(0).getText();
                                        // The head is bold and WordUtils capitalizes each word of
                                        // the root, so "ice cream" shows as "Root Word: Ice
                                        // Cream".
                                        setTextColors(rootWord, "Root Word: ", WordUtils.capitalize(lemmas), R.color.white, R.color.white);
                                        rootWord.setVisibility(View.VISIBLE);
                                        Log.d(tag, "Lemmas is " + lemmas);

                                        // Retrofit instance to get all information for final result
                                        Call<SearchResult> searchResultCall = OxfordClient.getRetrofitInstance().create(OxfordDataService.class)
                                                .getSearchResult("en-us", lemmas.toLowerCase());
                                        // The second lookup uses the lowercased root word rather
                                        // than the typed text, so a search for "ran" fetches the
                                        // entry for "run" when the lemma lookup returns that.
                                        searchResultCall.enqueue(new retrofit2.Callback<SearchResult>() {
                                            @Override
                                            public void onResponse(Call<SearchResult> call, Response<SearchResult> response) {
                                                try {
                                                    // A null body means the entry lookup was
                                                    // unsuccessful, and the word is reported as not
                                                    // found even though its root word is already
                                                    // showing.
                                                    final SearchResult searchResult = response.body();
                                                    Log.d(tag, "Search Result: " + searchResult);
                                                    if (searchResult == null) {
                                                        showNotFound(progressLayout, search);
                                                        return;
                                                    }
                                                    // Raw lists hold whatever getEtymologies and
                                                    // getDefinitions return; the same list objects go to
                                                    // both adapters and to the SearchRow saved after the
                                                    // image search.
                                                    final List etymologiesArrayList = new ArrayList<>();
                                                    final List definitions = new ArrayList<>();
                                                    try {
                                                        // Flattens results, lexical entries, entries and
                                                        // senses in order, so every etymology and every
                                                        // definition in the whole response ends up in one
                                                        // list each.
                                                        for (int i = 0; i < searchResult.getResults().size(); i++) {
                                                            SearchResult.Results results = searchResult.getResults().get(i);
                                                            try {
                                                                // Reading the size only probes for a null list: it
                                                                // throws, and the catch skips this result while the
                                                                // walk goes on. The entry and sense levels below
                                                                // work the same way.
                                                                int lexicalEntrySize = results.getLexicalEntries().size();
                                                            } catch (Exception e) {
                                                                e.printStackTrace();
                                                                continue;
                                                            }
                                                            for (int j = 0; j < results.getLexicalEntries().size(); j++) {
                                                                SearchResult.LexicalEntry lexicalEntry = results.getLexicalEntries().get(j);
                                                                try {
                                                                    int entriesSize = lexicalEntry.getEntries().size();
                                                                } catch (Exception e) {
                                                                    e.printStackTrace();
                                                                    continue;
                                                                }
                                                                for (int k = 0; k < lexicalEntry.getEntries().size(); k++) {
                                                                    SearchResult.Entry entry = lexicalEntry.getEntries().get(k);
                                                                    try {
                                                                        // Etymologies are added before the senses are
                                                                        // checked, so a null etymology list skips this
                                                                        // entry's definitions too. A null senses list keeps
                                                                        // the entry's etymologies and skips only its
                                                                        // definitions.
                                                                        etymologiesArrayList.addAll(entry.getEtymologies());
                                                                        int sensesSize = entry.getSenses().size();
                                                                    } catch (Exception e) {
                                                                        e.printStackTrace();
                                                                        continue;
                                                                    }
                                                                    for (int l = 0; l < entry.getSenses().size(); l++) {
                                                                        SearchResult.Sense sense = entry.getSenses().get(l);
                                                                        try {
                                                                            // A sense whose definitions list is null adds
                                                                            // nothing, and the loop moves on to the next sense.
                                                                            definitions.addAll(sense.getDefinitions());
                                                                        } catch (Exception e) {
                                                                            e.printStackTrace();
                                                                            continue;
                                                                        }
                                                                    }
                                                                }
                                                            }
                                                        }
                                                    } catch (Exception e) {
                                                        // Any other failure ends the walk early, but what
                                                        // was gathered so far is still shown and saved.
                                                        Log.d(tag, "Exception in for loop");
                                                        e.printStackTrace();
                                                    }
                                                    Log.d(tag, "Etymologies: " + etymologiesArrayList);
                                                    Log.d(tag, "Definitions: " + definitions);
                                                    // New adapters replace the old ones, so an empty
                                                    // response leaves both lists empty rather than
                                                    // showing the previous word.
                                                    final EtymologiesAdapter etymologiesAdapter = new EtymologiesAdapter(SearchActivity.this, etymologiesArrayList);
                                                    final DefinitionsAdapter definitionsAdapter = new DefinitionsAdapter(SearchActivity.this, definitions);
                                                    etymologiesRecyclerView.setAdapter(etymologiesAdapter);
                                                    definitionsRecyclerView.setAdapter(definitionsAdapter);

                                                    // The progress layout is hidden here, after the
                                                    // entry lookup succeeds, and when the word is not
                                                    // found. A lemma or entry request that fails to
                                                    // reach the server leaves it showing.
                                                    progressLayout.setVisibility(View.GONE);
                                                    // The results area stays hidden until the first
                                                    // entry lookup completes and is not hidden again
                                                    // here.
                                                    nestedLayout.setVisibility(View.VISIBLE);

                                                    // Retrofit instance to get Image URL of search result and store to DB
                                                    Call<ImageSearchResult> imageSearchResultCall = AzureClient.getRetrofitInstance()
                                                            .create(AzureDataService.class)
                                                            .getImageSearchResult(lemmas, "Moderate", String.valueOf(3));
                                                    // The timestamp uses the pattern "yyyy-MM-dd
                                                    // HH:mm:ss" in the default locale and time zone, and
                                                    // it marks when the entry response arrived, not when
                                                    // the image search returns.
                                                    SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.getDefault());
                                                    sdf.setTimeZone(TimeZone.getDefault());
                                                    final String date = sdf.format(Calendar.getInstance().getTime());
                                                    imageSearchResultCall.enqueue(new retrofit2.Callback<ImageSearchResult>() {
                                                        @Override
                                                        public void onResponse(Call<ImageSearchResult> call, Response<ImageSearchResult> response) {
                                                            // Every path through this callback adds exactly one
                                                            // row. It carries the first thumbnail URL, or "NONE"
                                                            // when the body is null, the value list is empty or
                                                            // any step throws.
                                                            try {
                                                                Log.d(tag, "Response is null? " + (response.body() == null));
                                                                Log.d(tag, "Response status: " + response.code());
                                                                Log.d(tag, "Errors: " + response.body().getErrors());
                                                                Log.d(tag, "Image Search Result: " + response.body().toString());
                                                                // Only the first returned image's thumbnail URL is
                                                                // kept.
                                                                String url = response.body().getValue().get(0).getThumbnailUrl();
                                                                Log.d(tag, "First Image URL: " + url);
                                                                // The row pairs the typed word with its root word,
                                                                // so a search for an inflected form is saved under
                                                                // both.
                                                                dbh.add(new SearchRow(search, lemmas, etymologiesArrayList, definitions, url, date));
                                                            } catch (Exception e) {
                                                                Log.d(tag, "Exception in getting URL");
                                                                dbh.add(new SearchRow(search, lemmas, etymologiesArrayList, definitions, "NONE", date));
                                                                e.printStackTrace();
                                                            }
                                                        }

                                                        @Override
                                                        public void onFailure(Call<ImageSearchResult> call, Throwable t) {
                                                            Log.d(tag, "Failure in getting image result");
                                                            // A failed image request still saves the row with
                                                            // "NONE", so a completed entry lookup is recorded
                                                            // even without an image.
                                                            dbh.add(new SearchRow(search, lemmas, etymologiesArrayList, definitions, "NONE", date));
                                                            t.printStackTrace();
                                                        }
                                                    });
                                                } catch (Exception e) {
                                                    // Errors here are only printed; the views keep
                                                    // whatever state they reached before the throw.
                                                    e.printStackTrace();
                                                }
                                            }

                                            @Override
                                            public void onFailure(Call<SearchResult> call, Throwable t) {
                                                // The root word shown earlier stays visible, and the
                                                // lists keep the previous search's adapters because
                                                // setAdapter is never reached.
                                                Log.d(tag, "Failure in getting search result");
                                                t.printStackTrace();
                                            }
                                        });
                                    } else {
                                        showNotFound(progressLayout, search);
                                    }
                                } catch (Exception e) {
                                    Log.d(tag, "Error in getting lemmas or getting search result");
                                    e.printStackTrace();
                                    showNotFound(progressLayout, search);
                                }
                            }

                            @Override
                            public void onFailure(Call<Lemmas> call, Throwable t) {
                                Log.d(tag, "Failure in getting lemmas or getting search result");
                                t.printStackTrace();
                            }
                        });
                    }
                    // TODO: END of getting lemmas and etymologies and senses and image url and update DB
                } catch (Exception e) {
                    // This catch sees only errors thrown while building and enqueuing the lemma
                    // request; everything in the callbacks happens later and is handled inside
                    // them.
                    Log.d(tag, "Exception in getting word");
                    e.printStackTrace();
                }

            }
        });

    }

    /** Hides the progress layout and tells the user the word has no entry. */
    private void showNotFound(LinearLayout progressLayout, String search) {
        progressLayout.setVisibility(View.GONE);
        Toast.makeText(this, "No entry found for " + search, Toast.LENGTH_SHORT).show();
    }

    /**
     * Static so any activity can use it; the flag 0 asks for no special hiding behaviour.
     */
    public static void hideKeyboard(Activity activity) {
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(
                Activity.INPUT_METHOD_SERVICE);
        //Find the currently focused view, so we can grab the correct window token from it.
        View view = activity.getCurrentFocus();
        //If no view currently has focus, create a new one, just so we can grab a window token from it
        if (view == null) {
            view = new View(activity);
        }
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    /**
     * Masking with 0x00ffffff drops the alpha byte so the HTML font tag receives an RGB value, so
     * opaque white 0xFFFFFFFF becomes "#ffffff". The head is inserted as markup; the text is
     * HTML-escaped, so it shows as given.
     */
    public void setTextColors(TextView textView, String head, String text, int headColorId, int textColorId) {
        // Colors are looked up from resource ids, so callers pass ids such as R.color.white, not
        // color values.
        String hexColor = "#" + Integer.toHexString(
                getResources().getColor(headColorId) & 0x00ffffff);
        String hexColor2 = "#" + Integer.toHexString(
                getResources().getColor(textColorId) & 0x00ffffff);
        // From Android N, fromHtml takes a mode flag, and FROM_HTML_MODE_LEGACY gives the same
        // output as the older one-argument call used below.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            textView.setText(Html.fromHtml("<font color=" + hexColor + "><b>" + head + "</b></font>"
                            + "<font color=" + hexColor2 + ">" + TextUtils.htmlEncode(text) + "</font>",
                    Html.FROM_HTML_MODE_LEGACY));
        } else {
            textView.setText(Html.fromHtml("<font color=" + hexColor + "><b>" + head + "</b></font>"
                    + "<font color=" + hexColor2 + ">" + TextUtils.htmlEncode(text) + "</font>"));
        }
    }

    /**
     * Sentence-cases text: the first cased letter at the start, or after '.', ';' or '!', is
     * upper-cased and every other character is lower-cased. So "hELLO. wORLD!" becomes "Hello.
     * World!". A null input returns null.
     */
    public static String capitalize(String str) {
        if (str == null) return null;
        StringBuilder sb = new StringBuilder(str);
        boolean capNext = true;

        for (int i = 0; i < sb.length(); i++) {
            char ch = sb.charAt(i);
            // Only a letter with case ends the wait. Digits and spaces fall to the lower-case
            // branch and leave capNext set, so "1st. ok" becomes "1St. Ok".
            if (capNext && (Character.isUpperCase(ch) || Character.isLowerCase(ch))) {
                sb.setCharAt(i, Character.toUpperCase(ch));
                capNext = false;
            } else if (ch == '.' || ch == ';' || ch == '!')
                capNext = true;
            else
                sb.setCharAt(i, Character.toLowerCase(ch));
        }

        return sb.toString();
    }

    // MENU OPTIONS
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu to use in the action bar
        MenuInflater inflater = getMenuInflater();
        inflater.inflate(R.menu.menu_dictionary, menu);
        // Returning true makes the inflated menu show in the action bar.
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        // The history item opens HistoryActivity; every item, this one included, is still passed
        // to the superclass for its default handling.
        if (id == R.id.history_dic) {
            Intent historyScreenIntent = new Intent(SearchActivity.this, HistoryActivity.class);
            startActivity(historyScreenIntent);
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Confirms leaving unless "don't ask again" was stored earlier, in which case the dialog is
     * dismissed and the activity finishes at once. Because the dialog is not cancelable, the user
     * must choose Yes or No.
     */
    @Override
    public void onBackPressed() {
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(this);
        final View checkBoxView = getLayoutInflater().inflate(R.layout.checkbox, null);
        CheckBox checkBox = checkBoxView.findViewById(R.id.checkBox);
        alertDialogBuilder.setMessage("Are you sure you want to go back?")
                .setView(checkBoxView)
                .setCancelable(false)
                .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // to finish current activity
                        SearchActivity.this.finish();
                    }
                })
                .setNegativeButton("No", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // No only closes the dialog; the activity stays open.
                        dialog.cancel();
                    }
                });
        AlertDialog ad = alertDialogBuilder.create();
        ad.show();
        // Each toggle is stored at once, so ticking the box and then choosing No still skips the
        // dialog on every later back press.
        checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (buttonView.isChecked())
                    storeDialogStatus(true);
                else
                    storeDialogStatus(false);
            }
        });
        if (getDialogStatus()) {
            ad.dismiss();
            finish();
        } else ad.show();

    }

    /**
     * Keeps the choice in the private "CheckItem" preferences under "item". apply updates the
     * in-memory value at once and writes to disk in the background.
     */
    private void storeDialogStatus(boolean isChecked) {
        SharedPreferences mSharedPreferences = getSharedPreferences("CheckItem", MODE_PRIVATE);
        SharedPreferences.Editor mEditor = mSharedPreferences.edit();
        mEditor.putBoolean("item", isChecked);
        mEditor.apply();
    }


    /**
     * Defaults to false, so the dialog keeps appearing until the box has been ticked.
     */
    private boolean getDialogStatus() {
        SharedPreferences mSharedPreferences = getSharedPreferences("CheckItem", MODE_PRIVATE);
        return mSharedPreferences.getBoolean("item", false);
    }
}
