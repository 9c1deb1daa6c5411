/*
 * Drives the in-app browser activity, started with a link and title in its intent. Each test
 * begins from a freshly set-up activity, and the tests check the loading dialog, the floating-menu
 * actions, two-step Back, and download queuing. Download checks use a local HTTP server that holds
 * back its reply, then a link nothing answers. This shows that the file name comes from the
 * server's header when one is sent and is otherwise taken from the link.
 */
package john.com.mykit.web;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.app.DownloadManager;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Looper;
import android.webkit.WebView;

import com.github.clans.fab.FloatingActionMenu;
import com.sun.net.httpserver.HttpServer;

import java.net.InetSocketAddress;
import java.time.Duration;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

import john.com.mykit.MainActivity;
import john.com.mykit.R;

@RunWith(RobolectricTestRunner.class)
public class WebTest {

    private Web activity;
    private WebView web;
    private FloatingActionMenu menu;

    @Before
    public void open() {
        // The activity reads the "url" and "title" extras; the loaded address checked below must
        // equal this extra.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), Web.class)
                .putExtra("url", "https://clnk.in/iSag").putExtra("title", "Flipkart");
        activity = Robolectric.buildActivity(Web.class, intent).setup().get();
        web = activity.findViewById(R.id.web_view);
        menu = activity.findViewById(R.id.fab);
    }

    private ShadowWebView page() {
        return shadowOf(web);
    }

    /**
     * Opens the menu without animation, clicks the button and drains the looper. It checks that
     * every action closes the menu and returns the activity that the click started, or null;
     * reading that activity also consumes it.
     */
    private Intent click(int id) {
        menu.open(false);
        activity.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(menu.isOpened());
        return shadowOf(activity).getNextStartedActivity();
    }

    /** Waits until the file-name lookups started so far have answered and their downloads are queued. */
    private static void awaitLookups() throws Exception {
        // SERIAL_EXECUTOR runs tasks one at a time in submission order, so once this empty task
        // completes, every lookup queued earlier on it has finished. A lookup that takes longer
        // than ten seconds makes get throw TimeoutException.
        FutureTask<Void> after = new FutureTask<>(() -> null);
        AsyncTask.SERIAL_EXECUTOR.execute(after);
        after.get(10, TimeUnit.SECONDS);
        // Idling runs the lookups' main-thread results, which queue the downloads.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void loadsItsLinkBehindALoadingDialogUntilThePageIsDone() {
        assertEquals("https://clnk.in/iSag", page().getLastLoadedUrl());
        Dialog loading = ShadowDialog.getLatestDialog();
        assertTrue(loading.isShowing());
        // The dialog must survive partial progress and close only when progress reaches 100.
        page().getWebChromeClient().onProgressChanged(web, 60);
        assertTrue(loading.isShowing());
        page().getWebChromeClient().onProgressChanged(web, 100);
        assertFalse(loading.isShowing());
    }

    @Test
    public void floatingMenuButtonsDoWhatTheySay() {
        // Refresh starts no activity and reloads the page exactly once.
        assertEquals(null, click(R.id.refresh));
        assertEquals(1, page().getReloadInvocations());
        assertEquals("Refreshing...!", ShadowToast.getTextOfLatestToast());

        // With no forward history, Forward shows a toast and never calls goForward.
        click(R.id.forward);
        assertEquals("Can't Go Further!", ShadowToast.getTextOfLatestToast());
        assertEquals(0, page().getGoForwardInvocations());

        // Stop is checked only for closing the menu, which click asserts.
        click(R.id.stop);

        // Before the first page has finished, open-with hands over the starting address.
        assertEquals("https://clnk.in/iSag", click(R.id.open_with).getDataString());
        // Simulating a finished load makes open-with hand over a VIEW intent for the current
        // address.
        page().getWebViewClient().onPageFinished(web, "https://clnk.in/iSag");
        Intent openWith = click(R.id.open_with);
        assertEquals(Intent.ACTION_VIEW, openWith.getAction());
        assertEquals("https://clnk.in/iSag", openWith.getDataString());

        Intent home = click(R.id.home);
        assertEquals(MainActivity.class.getName(), home.getComponent().getClassName());
        // CLEAR_TASK must be set so that MainActivity replaces the existing task.
        assertTrue((home.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0);

        Intent quit = click(R.id.quit);
        // Quit sends the user to the home screen but does not finish this activity.
        assertTrue(quit.hasCategory(Intent.CATEGORY_HOME));
        assertFalse(activity.isFinishing());
    }

    @Test
    public void backGoesBackInThePageThenLeavesOnASecondPressWithinThreeSeconds() {
        // With history available, Back goes back once inside the page, shows a toast and leaves no
        // dialog showing.
        page().setCanGoBack(true);
        activity.onBackPressed();
        assertEquals(1, page().getGoBackInvocations());
        assertEquals("Going Back!", ShadowToast.getTextOfLatestToast());
        assertFalse(ShadowDialog.getLatestDialog().isShowing());

        page().setCanGoBack(false);
        activity.onBackPressed();
        assertEquals("Press again to exit", ShadowToast.getTextOfLatestToast());
        // Three seconds pass, so the next press only starts a new exit window, and the press
        // straight after it is the one that finishes.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        activity.onBackPressed();
        assertFalse(activity.isFinishing());
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void aDownloadIsQueuedUnderTheServersFileNameOrAGuessedOne() throws Exception {
        DownloadManager downloads = (DownloadManager) activity.getSystemService(Context.DOWNLOAD_SERVICE);
        // Storage permission has not been granted yet, so this download queues nothing.
        activity.onDownloadStart("http://127.0.0.1:1/x.pdf", "agent", null, "application/pdf", 10);
        assertEquals(0, shadowOf(downloads).getRequestCount());

        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // The latch holds back the server's reply, so the test can check that nothing is queued
        // while the lookup waits.
        CountDownLatch answer = new CountDownLatch(1);
        // Port 0 lets the system pick a free port, which is read back below.
        HttpServer server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/get", exchange -> {
            try {
                answer.await(10, TimeUnit.SECONDS);
            } catch (InterruptedException e) {
                throw new RuntimeException(e);
            }
            // The file name comes from the Content-Disposition header; the length -1 sends the
            // headers with no body.
            exchange.getResponseHeaders().add("Content-Disposition", "attachment; filename=\"report 2024.pdf\"");
            exchange.sendResponseHeaders(200, -1);
            exchange.close();
        });
        server.start();
        try {
            String base = "http://127.0.0.1:" + server.getAddress().getPort();
            activity.onDownloadStart(base + "/get?id=7", "agent", null, "application/pdf", 10);
            // Nothing is queued while the name lookup waits for the held-back reply.
            assertEquals(0, shadowOf(downloads).getRequestCount());
            answer.countDown();
            awaitLookups();
            assertEquals("Downloading File", ShadowToast.getTextOfLatestToast());
            DownloadManager.Request named = shadowOf(downloads).getRequest(0);
            assertEquals("report 2024.pdf", shadowOf(named).getTitle().toString());
            // The request must keep the original address, query string included, while taking its
            // title from the header.
            assertEquals(base + "/get?id=7", shadowOf(named).getUri().toString());
        } finally {
            // stop(0) shuts the server down without waiting for open exchanges.
            server.stop(0);
        }

        // No server answers: the name is guessed from the link.
        activity.onDownloadStart("http://127.0.0.1:1/files/my notes.txt", "agent", null, "text/plain", 10);
        awaitLookups();
        DownloadManager.Request guessed = shadowOf(downloads).getRequest(1);
        assertEquals("my notes.txt", shadowOf(guessed).getTitle().toString());
    }
}
