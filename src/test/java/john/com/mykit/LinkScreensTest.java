/*
 * MainActivity's Apps and Deals tabs, the screens behind each row's more button, and the Tools
 * cards are driven under Robolectric. RecyclerViews are measured and laid out by hand at chosen
 * sizes, because only laid-out rows and cards exist as child views to read or click. The helpers
 * share the activity field and idle the main looper after each click, so a fragment switch has
 * finished before the next read. Screens a click opens are read from the shadow activity's queue
 * of started intents.
 */
package john.com.mykit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SnapHelper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import john.com.mykit.web.Web;

/** The Apps and Deals tabs, the category screens they lead to, and the Tools grid after recycling. */
@RunWith(RobolectricTestRunner.class)
public class LinkScreensTest {

    private MainActivity activity;

    @Before
    public void start() {
        Network.connected(true);
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle();
        // Drops intents started during startup, so getNextStartedActivity later returns only those
        // caused by the test's own clicks.
        shadowOf(activity).clearNextStartedActivities();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Clicks a bottom-bar item by id, then idles so the chosen fragment is showing before the test
     * reads the title or lists.
     */
    private void tab(int id) {
        activity.findViewById(id).performClick();
        idle();
    }

    private String title() {
        return activity.getSupportActionBar().getTitle().toString();
    }

    /**
     * Exact measure specs fix the size: a height of 10000 lets every row be created, while smaller
     * heights force rows to be recycled when scrolled.
     */
    private RecyclerView list(int id, int width, int height) {
        RecyclerView list = activity.findViewById(id);
        list.measure(View.MeasureSpec.makeMeasureSpec(width, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(height, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, width, height);
        return list;
    }

    private RecyclerView rows() {
        return list(R.id.my_recycler_view, 1080, 10000);
    }

    /**
     * Reads only rows that currently exist as children, so the result depends on the size the list
     * was laid out at.
     */
    private static List<String> headers(RecyclerView rows) {
        List<String> headers = new ArrayList<>();
        for (int i = 0; i < rows.getChildCount(); i++) {
            headers.add(((TextView) rows.getChildAt(i).findViewById(R.id.itemTitle)).getText().toString());
        }
        return headers;
    }

    /**
     * Compares header texts exactly, trailing spaces included, and fails the test if no laid-out
     * row matches.
     */
    private View row(RecyclerView rows, String header) {
        for (int i = 0; i < rows.getChildCount(); i++) {
            View row = rows.getChildAt(i);
            if (header.equals(((TextView) row.findViewById(R.id.itemTitle)).getText().toString())) {
                return row;
            }
        }
        throw new AssertionError("no row " + header);
    }

    private void more(String header) {
        // Lays the list out again before looking up the row, since the previous screen or tab may
        // have changed it.
        row(rows(), header).findViewById(R.id.btnMore).performClick();
        idle();
    }

    /**
     * cardNamed returns the parent of the TextView carrying the name; clicking that card must
     * start Web with the card's name as the title extra and its link as the url extra.
     */
    private void assertOpensWeb(View root, String name, String url) {
        MainActivityTest.cardNamed(root, name).performClick();
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(Web.class.getName(), intent.getComponent().getClassName());
        assertEquals(url, intent.getStringExtra("url"));
        assertEquals(name, intent.getStringExtra("title"));
    }

    @Test
    public void appsTabRowsScrollSidewaysAndSnapTheFirstCardToTheStart() {
        tab(R.id.dashboard);
        assertEquals("Apps", title());
        RecyclerView rows = rows();
        // Some headers carry a trailing space in the data, and the lookups below must use that
        // same text.
        assertEquals(List.of("Shopping & Electronics ", "Fashion & Jewellery", "Food & Groceries", "Social ",
                "Hotels & Travel", "Health & Beauty", "Furniture", "Home Services", "Classifieds", "Jobs",
                "Printing"), headers(rows));
        assertEquals(6, ((RecyclerView) row(rows, "Home Services").findViewById(R.id.recycler_view_list))
                .getAdapter().getItemCount());

        // A narrow screen, so that a row is wider than it.
        RecyclerView cards = list(R.id.my_recycler_view, 200, 10000).getChildAt(0).findViewById(R.id.recycler_view_list);
        LinearLayoutManager layout = (LinearLayoutManager) cards.getLayoutManager();
        // The snap helper is installed as the card list's fling listener, so it is read back from
        // there.
        SnapHelper snap = (SnapHelper) cards.getOnFlingListener();
        int cardWidth = cards.getChildAt(0).getWidth();
        // Scrolling a third of a card leaves card 0 mostly visible; with a 300 px card its left
        // edge sits at -100, and the snap distance moves it back to 0.
        cards.scrollBy(cardWidth / 3, 0);
        int[] distance = snap.calculateDistanceToFinalSnap(layout, snap.findSnapView(layout));
        cards.scrollBy(distance[0], 0);
        assertEquals(0, layout.findFirstCompletelyVisibleItemPosition());
        assertEquals(0, cards.getChildAt(0).getLeft());

        // Two thirds more leaves card 0 at -200 for a 300 px card, so snapping goes forward by
        // 100, card 1 lands at the start and card 0 is scrolled fully out.
        cards.scrollBy(cardWidth * 2 / 3, 0);
        distance = snap.calculateDistanceToFinalSnap(layout, snap.findSnapView(layout));
        cards.scrollBy(distance[0], 0);
        assertEquals(1, layout.findFirstVisibleItemPosition());
        assertEquals(0, layout.findViewByPosition(1).getLeft());
    }

    @Test
    public void linkCardsOpenTheBrowserWithTheirLinkAndName() {
        tab(R.id.dashboard);
        assertOpensWeb(rows(), "Flipkart", "https://clnk.in/iSag");

        // The row header has a trailing space, but the screen it opens is titled without one.
        more("Shopping & Electronics ");
        assertEquals("Shopping & Electronics", title());
        assertEquals(List.of("Shopping", "Electronics"), headers(rows()));
        assertOpensWeb(rows(), "Snapdeal", "https://www.snapdeal.com/");

        // Back leaves the category screen, and the tab is chosen again so the Apps rows are
        // showing before the next lookup.
        activity.onBackPressed();
        idle();
        tab(R.id.dashboard);
        more("Jobs");
        assertEquals("Jobs", title());
        // The Jobs screen shows its 11 cards in a grid under recycler_view instead of in rows.
        RecyclerView grid = list(R.id.recycler_view, 1080, 10000);
        assertEquals(11, grid.getAdapter().getItemCount());
        assertOpensWeb(grid, "Naukri", "https://www.naukri.com/");
    }

    @Test
    public void moreOpensTheMatchingScreenOrSaysMoreAreComing() {
        // Keys are row headers exactly as shown, and values are the titles of the screens they
        // open; the LinkedHashMap keeps this visiting order.
        Map<String, String> screens = new LinkedHashMap<>();
        screens.put("Social ", "Social");
        screens.put("Fashion & Jewellery", "Fashion");
        screens.put("Hotels & Travel", "Hotels & Travel");
        screens.put("Food & Groceries", "Food & Groceries");
        screens.put("Health & Beauty", "Health & Beauty");
        screens.put("Furniture", "Furniture");
        for (Map.Entry<String, String> screen : screens.entrySet()) {
            // Back was pressed after each screen, so the Apps tab is chosen again each time round.
            tab(R.id.dashboard);
            more(screen.getKey());
            assertEquals(screen.getValue(), title());
            activity.onBackPressed();
            idle();
        }
        tab(R.id.dashboard);
        for (String header : new String[]{"Classifieds", "Printing", "Home Services"}) {
            // Clears earlier toasts, so the latest toast must come from this click.
            ShadowToast.reset();
            more(header);
            assertEquals("Apps", title());
            assertEquals("More Apps Coming Soon....", ShadowToast.getTextOfLatestToast());
        }
    }

    @Test
    public void dealsRowsOpenTheBrowserWithTheirTitleAndLink() {
        tab(R.id.notifications);
        assertEquals("Deals", title());
        ListView deals = activity.findViewById(R.id.deals_listView);
        assertEquals(7, deals.getAdapter().getCount());
        // Builds the first row's view straight from the adapter, without laying the list out.
        View first = deals.getAdapter().getView(0, null, deals);
        assertEquals("Amazon Deals of the day", ((TextView) first.findViewById(R.id.txt)).getText().toString());

        // Clicks the third deal, at position 2 with id 2; no row view is passed, so only the
        // position and id reach the listener.
        deals.performItemClick(null, 2, 2);
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(Web.class.getName(), intent.getComponent().getClassName());
        assertEquals("Snapdeal Deals of the day", intent.getStringExtra("title"));
        assertEquals("https://www.snapdeal.com/offers/deal-of-the-day", intent.getStringExtra("url"));
    }

    @Test
    public void appsRowsSurviveScrollingFarDownAndBack() {
        tab(R.id.dashboard);
        // Thirty steps of 200 px move 6000 px down in a 400 px window, recycling and rebinding
        // rows, and the same distance back up.
        RecyclerView rows = list(R.id.my_recycler_view, 1080, 400);
        for (int i = 0; i < 30; i++) {
            rows.scrollBy(0, 200);
        }
        for (int i = 0; i < 30; i++) {
            rows.scrollBy(0, -200);
        }
        assertEquals("Shopping & Electronics ", headers(rows).get(0));
        // The first row's card list still has a snap helper as its fling listener after the row
        // has been bound again.
        assertTrue(((RecyclerView) rows.getChildAt(0).findViewById(R.id.recycler_view_list))
                .getOnFlingListener() instanceof SnapHelper);
    }

    @Test
    public void toolCardsOpenTheirOwnToolAfterTheirRowsAreBoundAgain() {
        // The map is collected on the Tools screen that opens by default, laid out tall so every
        // row is bound once.
        Map<String, String> before = toolsOpenedByEachCard();
        // A 300 px window makes scrolling recycle rows, so their views are later bound to other
        // sections.
        RecyclerView rows = list(R.id.my_recycler_view, 1080, 300);
        for (int i = 0; i < 20; i++) {
            rows.scrollBy(0, 150);
        }
        for (int i = 0; i < 20; i++) {
            rows.scrollBy(0, -150);
        }
        // Forces every row to bind again, on top of the rebinding caused by scrolling.
        rows.getAdapter().notifyDataSetChanged();
        assertEquals(before, toolsOpenedByEachCard());
        // 32 is the sum of the Tools section sizes 10, 4, 11 and 7, and every card title is
        // distinct.
        assertEquals(32, before.size());
    }

    /**
     * Clicks every card of every laid-out row in turn and records which activity each click
     * started; a card that starts nothing makes getComponent throw on null.
     */
    private Map<String, String> toolsOpenedByEachCard() {
        Map<String, String> opened = new LinkedHashMap<>();
        RecyclerView rows = rows();
        for (int i = 0; i < rows.getChildCount(); i++) {
            RecyclerView cards = rows.getChildAt(i).findViewById(R.id.recycler_view_list);
            for (int j = 0; j < cards.getChildCount(); j++) {
                View card = cards.getChildAt(j);
                card.performClick();
                Intent intent = shadowOf(activity).getNextStartedActivity();
                opened.put(((TextView) card.findViewById(R.id.tvTitle)).getText().toString(),
                        intent.getComponent().getClassName());
            }
        }
        // No intents may be left in the queue, so no single click started more than one activity.
        assertNull(shadowOf(activity).getNextStartedActivity());
        return opened;
    }
}
