/*
 * Drives the search, history and history-details screens under Robolectric against a
 * DictionaryServer on loopback, then checks both the views and the rows that DatabaseHelper
 * stores. The server's address goes into the system properties that both Retrofit clients read.
 * search and type fill the word field and click search. They then wait until neither client's
 * OkHttp dispatcher has a running call and the main looper is idle, so chained requests and the UI
 * updates they post are finished before the asserts. Other tests call DatabaseHelper directly,
 * checking the round trip of lists and each delete method. One test covers the back-button confirm
 * dialog and its remembered tick.
 */
package john.com.mykit.oxforddictionary;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.function.BooleanSupplier;

import dictionaryserver.DictionaryServer;
import john.com.mykit.R;
import john.com.mykit.oxforddictionary.retrofit.AzureClient;
import john.com.mykit.oxforddictionary.retrofit.OxfordClient;
import okhttp3.OkHttpClient;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The dictionary screens against the stand-in dictionary server on 127.0.0.1. */
@RunWith(RobolectricTestRunner.class)
public class DictionaryTest {
    /**
     * A new server is created and started for every test and stopped afterwards.
     */
    private DictionaryServer server;

    @Before
    public void startServer() throws Exception {
        // Word data is read from a file relative to the working directory.
        server = new DictionaryServer(new File("stubs/dictionaryserver/words.txt"));
        // The returned URL is set for both clients before any activity in the test is built.
        String url = server.start(0);
        System.setProperty(OxfordClient.BASE_URL_PROPERTY, url);
        System.setProperty(AzureClient.BASE_URL_PROPERTY, url);
    }

    @After
    public void stopServer() {
        server.stop();
        // Clearing the properties keeps a later test class from inheriting this server's address.
        System.clearProperty(OxfordClient.BASE_URL_PROPERTY);
        System.clearProperty(AzureClient.BASE_URL_PROPERTY);
        // ImageLoader is a process-wide singleton; destroying it after each test lets the next
        // test's activities initialise it afresh.
        if (ImageLoader.getInstance().isInited()) ImageLoader.getInstance().destroy();
    }

    @Test
    public void searchShowsRootWordListsAndSavesRowWithThumbnail() throws Exception {
        SearchActivity activity = search("Running");

        // The typed "Running" is reduced to the root "run", shown capitalised on screen and stored
        // in lower case.
        assertEquals("Root Word: Run", text(activity, R.id.search_root_word));
        assertEquals(View.VISIBLE, activity.findViewById(R.id.search_root_word).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.search_progress_layout).getVisibility());
        assertEquals(View.VISIBLE, activity.findViewById(R.id.search_nested_layout).getVisibility());
        // firstRowText also asserts the list sizes: 1 etymology here and 3 definitions below.
        assertEquals("Old english rinnan, irnan, related to dutch rennen and german rennen",
                firstRowText(activity.findViewById(R.id.search_etymologies_recycler_view), 1));
        assertEquals("Move at a speed faster than a walk, never having both feet on the ground at once",
                firstRowText(activity.findViewById(R.id.search_definitions_recycler_view), 3));
        List<SearchRow> rows = new DatabaseHelper(activity).getAllRows();
        assertEquals(1, rows.size());
        assertEquals("Running", rows.get(0).getQuery());
        assertEquals("run", rows.get(0).getRootWord());
        assertEquals(3, rows.get(0).getDefinitions().size());
        // The stored image URL is built from the server's own base URL, so it changes with the
        // port each run.
        assertEquals(server.baseUrl() + "thumbs/run.png", rows.get(0).getImageUrl());
    }

    @Test
    public void wordWithoutImageIsSavedWithNone() throws Exception {
        SearchActivity activity = search("ice cream");

        assertEquals("Root Word: Ice Cream", text(activity, R.id.search_root_word));
        List<SearchRow> rows = new DatabaseHelper(activity).getAllRows();
        assertEquals(1, rows.size());
        // A word with no picture is stored with the literal "NONE" rather than null.
        assertEquals("NONE", rows.get(0).getImageUrl());
    }

    @Test
    public void unknownWordIsReportedNotFoundAndSavesNothing() throws Exception {
        SearchActivity activity = search("qwzx");

        // The toast names the word exactly as typed.
        assertEquals("No entry found for qwzx", ShadowToast.getTextOfLatestToast());
        // The root word is hidden as INVISIBLE, keeping its space, while the progress and result
        // layouts are GONE.
        assertEquals(View.INVISIBLE, activity.findViewById(R.id.search_root_word).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.search_progress_layout).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.search_nested_layout).getVisibility());
        assertTrue(new DatabaseHelper(activity).getAllRows().isEmpty());
    }

    @Test
    public void emptyFieldSendsNoRequest() throws Exception {
        SearchActivity activity = search("");

        // Together with the empty table and the hidden progress layout, this shows that an empty
        // field starts no lookup.
        assertEquals(0, runningCalls());
        assertEquals(View.GONE, activity.findViewById(R.id.search_progress_layout).getVisibility());
        assertEquals(View.INVISIBLE, activity.findViewById(R.id.search_root_word).getVisibility());
        assertTrue(new DatabaseHelper(activity).getAllRows().isEmpty());
    }

    @Test
    public void historyListsNewestFirstAndOpensDetails() throws Exception {
        // Typed in lower case; the history list shows it as "Running" while the details screen
        // shows the query as typed.
        SearchActivity activity = search("running");
        // A second search on the same activity, so two rows exist and "books" is the newer one.
        type(activity, "books");
        HistoryActivity history = openHistory(activity);

        assertEquals(View.GONE, history.findViewById(R.id.history_empty_layout).getVisibility());
        RecyclerView list = history.findViewById(R.id.history_recycler_view);
        // A RecyclerView creates its child views only when measured and laid out.
        layOut(list);
        // Newest first: index 0 is "Books", index 1 is "Running".
        assertEquals(2, list.getChildCount());
        View newest = list.getChildAt(0);
        assertEquals("Books", ((TextView) newest.findViewById(R.id.history_row_query)).getText().toString());
        assertEquals("Running", ((TextView) list.getChildAt(1).findViewById(R.id.history_row_query)).getText().toString());
        assertThumbnailShown(newest.findViewById(R.id.history_row_image));

        // Clicking a row starts the details activity, and its intent is replayed to build that
        // screen.
        newest.performClick();
        Intent intent = shadowOf(history).getNextStartedActivity();
        HistoryDetails details = Robolectric.buildActivity(HistoryDetails.class, intent).setup().get();
        // getAllRows is newest first, so row 0 is the "books" row shown in the details.
        SearchRow row = new DatabaseHelper(details).getAllRows().get(0);
        assertEquals("Word: books", text(details, R.id.history_details_query));
        assertEquals("Root Word: book", text(details, R.id.history_details_root_word));
        // The date line uses the row's own formatting, so the test does not depend on the current
        // time.
        assertEquals("Time: " + row.getFormattedDate(), text(details, R.id.history_details_date));
        assertEquals("A written or printed work of pages fastened together along one side",
                firstRowText(details.findViewById(R.id.history_details_definitions_recycler_view), 2));
        assertEquals(1, ((RecyclerView) details.findViewById(R.id.history_details_etymologies_recycler_view)).getAdapter().getItemCount());
        assertThumbnailShown(details.findViewById(R.id.history_details_image));
    }

    @Test
    public void emptyHistoryShowsEmptyLayout() {
        HistoryActivity history = openHistory(Robolectric.buildActivity(SearchActivity.class).setup().get());

        assertEquals(View.VISIBLE, history.findViewById(R.id.history_empty_layout).getVisibility());
        // With no rows the history list never gets an adapter.
        assertNull(((RecyclerView) history.findViewById(R.id.history_recycler_view)).getAdapter());
    }

    @Test
    public void storedListsComeBackAsSaved() {
        DatabaseHelper dbh = new DatabaseHelper(RuntimeEnvironment.getApplication());
        // An empty etymology list, a definition that contains "; " and a null image URL check that
        // stored lists and null come back unchanged.
        dbh.add(new SearchRow("ran", "run", Collections.<String>emptyList(), Arrays.asList("one; two", "three"), null, "2024-03-05 14:03:00"));

        SearchRow row = dbh.getAllRows().get(0);
        assertTrue(row.getEtymologies().isEmpty());
        assertEquals(Arrays.asList("one; two", "three"), row.getDefinitions());
        assertNull(row.getImageUrl());
        assertEquals("2024-03-05 14:03:00", row.getDate());
    }

    @Test
    public void deleteCallsRemoveWhatTheySay() {
        DatabaseHelper dbh = new DatabaseHelper(RuntimeEnvironment.getApplication());
        for (String word : new String[]{"a", "b", "c"}) {
            dbh.add(new SearchRow(word, word, Arrays.asList("e"), Arrays.asList("d"), "NONE", "2024-03-05 14:03:00"));
        }
        // Rows come back newest first: c, b, a.
        List<SearchRow> rows = dbh.getAllRows();

        // Deleting by id removes "c"; deleting by row then removes "b", and a second delete of "b"
        // returns false because nothing matched.
        assertTrue(dbh.delete(rows.get(0).getId()));
        assertTrue(dbh.delete(rows.get(1)));
        assertFalse(dbh.delete(rows.get(1)));
        assertEquals(Collections.singletonList("a"), queries(dbh.getAllRows()));
        // deleteTable leaves the table readable and empty.
        dbh.deleteTable();
        assertTrue(dbh.getAllRows().isEmpty());
    }

    @Test
    public void backAsksUnlessTheTickWasSaved() {
        SearchActivity activity = Robolectric.buildActivity(SearchActivity.class).setup().get();
        // With no saved tick, back shows a confirm dialog instead of finishing.
        activity.onBackPressed();
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // The negative button closes the dialog and keeps the activity.
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        shadowOf(getMainLooper()).idle();
        assertFalse(activity.isFinishing());

        activity.onBackPressed();
        dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        ((CheckBox) dialog.findViewById(R.id.checkBox)).setChecked(true);
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(getMainLooper()).idle();
        assertTrue(activity.isFinishing());

        // A new activity in the same test shares the saved choice, so back finishes at once
        // without a dialog.
        SearchActivity next = Robolectric.buildActivity(SearchActivity.class).setup().get();
        next.onBackPressed();
        assertTrue(next.isFinishing());
    }

    private SearchActivity search(String word) throws InterruptedException {
        SearchActivity activity = Robolectric.buildActivity(SearchActivity.class).setup().get();
        type(activity, word);
        return activity;
    }

    /** Types the word, presses search and waits until the chained calls have all answered. */
    private static void type(SearchActivity activity, String word) throws InterruptedException {
        ((EditText) activity.findViewById(R.id.search_word)).setText(word);
        activity.findViewById(R.id.search_button).performClick();
        waitFor(() -> runningCalls() == 0);
    }

    private static int runningCalls() {
        // Sums the running calls of both clients' dispatchers; the cast assumes each Retrofit
        // instance uses an OkHttpClient as its call factory.
        return ((OkHttpClient) OxfordClient.getRetrofitInstance().callFactory()).dispatcher().runningCallsCount()
                + ((OkHttpClient) AzureClient.getRetrofitInstance().callFactory()).dispatcher().runningCallsCount();
    }

    /** Runs the main looper until the condition holds and nothing more is queued, for at most 10 s. */
    private static void waitFor(BooleanSupplier done) throws InterruptedException {
        // At most 1000 × 10 ms = 10 s; on timeout it returns quietly and leaves the failure to the
        // asserts that follow.
        for (int i = 0; i < 1000; i++) {
            shadowOf(getMainLooper()).idle();
            // Needs both the condition and an idle looper, because a finished call's callback may
            // still post more work to the main thread.
            if (done.getAsBoolean() && shadowOf(getMainLooper()).isIdle()) return;
            Thread.sleep(10);
        }
    }

    private static HistoryActivity openHistory(SearchActivity activity) {
        // Opens history through the options menu item and builds the activity from the intent it
        // started.
        shadowOf(activity).clickMenuItem(R.id.history_dic);
        Intent intent = shadowOf(activity).getNextStartedActivity();
        return Robolectric.buildActivity(HistoryActivity.class, intent).setup().get();
    }

    private static void layOut(View view) {
        // A fixed 480×800 frame with EXACTLY specs gives the list a real size, so it creates row
        // views for the items that fit.
        view.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        view.layout(0, 0, 480, 800);
    }

    private static String firstRowText(RecyclerView list, int expectedCount) {
        assertEquals(expectedCount, list.getAdapter().getItemCount());
        layOut(list);
        // Each row view is itself the TextView.
        return ((TextView) list.getChildAt(0)).getText().toString();
    }

    /** The image view ends up showing the 40 px thumbnail the server sent, not the 64 px placeholder. */
    private static void assertThumbnailShown(ImageView image) throws InterruptedException {
        BooleanSupplier shown = () -> {
            Drawable drawable = image.getDrawable();
            // Only a BitmapDrawable counts, and its 40 px width tells the downloaded thumbnail
            // apart from the placeholder.
            return drawable instanceof BitmapDrawable && ((BitmapDrawable) drawable).getBitmap().getWidth() == 40;
        };
        waitFor(shown);
        // Checked again because waitFor does not fail on timeout.
        assertTrue(shown.getAsBoolean());
    }

    private static String text(android.app.Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static List<String> queries(List<SearchRow> rows) {
        List<String> queries = new ArrayList<>();
        for (SearchRow row : rows) queries.add(row.getQuery());
        return queries;
    }
}
