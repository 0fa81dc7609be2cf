/*
 * Checks the leaderboards against the score service that AppHost runs locally. A second
 * GlobalScoresServiceClient posts a rival to four boards. A named player's hand then posts her
 * records, and each board page's sync button must list both rows, highest points first. With the
 * service stopped, each page must show its unavailable view.
 */
package belbevel.videopoker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Score upload after a hand, the four boards, and what happens when the service fails. */
@RunWith(RobolectricTestRunner.class)
public class LeaderboardsTest {

    /**
     * One row per board: the pager position of its page, its sync button, its list and its
     * unavailable view.
     */
    private static final int[][] PAGES = {
        { 3, R.id.SyncDayButton, R.id.LeadersDayList, R.id.LeadersDayUnavailable },
        { 4, R.id.SyncWeekButton, R.id.LeadersWeekList, R.id.LeadersWeekUnavailable },
        { 5, R.id.SyncAllTimeButton, R.id.LeadersAllTimeList, R.id.LeadersAllTimeUnavailable },
        { 6, R.id.SyncRFCButton, R.id.LeadersRFCList, R.id.LeadersRFCUnavailable } };

    @Rule
    public final AppHost host = new AppHost();

    /** A named player's records are posted, signed, when a hand ends, then listed on each board. */
    @Test
    public void handPostsRecordsThatEveryBoardLists() throws Exception {
        List<Integer> rivalPosts = new ArrayList<Integer>();
        GlobalScoresServiceClient rival = new GlobalScoresServiceClient();
        // The callback collects each post's result, and 1 is counted as accepted.
        rival.SetCallbackPostPlayerScoreAsync((state, result) -> rivalPosts.add(result));
        for (String board : new String[] { "VP2Day", "VP2Week", "VP3Ever", "VP2RFC" }) {
            // The rival has 500 on the day, week and RFC boards but only 50 all time, so only
            // Ann's 101 all-time chips rank above the rival.
            rival.PostPlayerScoreAsync("Rival", "rival-id", "GB", board, board.equals("VP3Ever") ? 50 : 500, "rival");
        }
        AppHost.idleUntil(() -> rivalPosts.size() == 4);
        assertEquals("[1, 1, 1, 1]", rivalPosts.toString()); // each post accepted

        PokerModel model = host.app.model;
        ((EditText) host.page(1).findViewById(R.id.PlayerName)).setText("Ann");
        model.RecordBigHand(0); // a natural royal flush, which the RFC board counts
        host.playHand("Js Jh 4c 4d 9s");
        assertEquals(101, model.getMaxChips());
        // The pending flags clear once the posts have finished, so the boards can be read after
        // this wait.
        AppHost.idleUntil(() -> !model.pendingMax && !model.pendingDayMax && !model.pendingWeekMax && !model.pendingRFC);

        String[] ownPoints = { "+1", "+1", "101", "1" };
        for (int i = 0; i < PAGES.length; i++) {
            View page = host.page(PAGES[i][0]);
            page.findViewById(PAGES[i][1]).performClick();
            ListView list = page.findViewById(PAGES[i][2]);
            // Two rows means both the rival and Ann are listed, and every board's fetch has ended.
            AppHost.idleUntil(() -> list.getAdapter().getCount() == 2 && !model.getWaitingDay()
                    && !model.getWaitingWeek() && !model.getWaitingAllTime() && !model.getWaitingRFC());
            int own = "Ann".equals(name(list, 0)) ? 0 : 1;
            assertEquals(i == 2 ? 0 : 1, own); // highest points first: only 101 chips beat the rival
            // View type 1 marks the player's own row and 0 marks the others.
            assertEquals(1, list.getAdapter().getItemViewType(own));
            assertEquals(0, list.getAdapter().getItemViewType(1 - own));
            View row = list.getAdapter().getView(own, null, list);
            assertEquals(ownPoints[i], ((TextView) row.findViewById(R.id.Points)).getText().toString());
            // Ann's row carries US, while the rival posted GB.
            assertEquals("US", ((TextView) row.findViewById(R.id.Locale)).getText().toString());
            assertEquals(View.INVISIBLE, page.findViewById(PAGES[i][3]).getVisibility());
        }
    }

    private static String name(ListView list, int position) {
        // Builds the row through the adapter so no layout pass is needed.
        return ((TextView) list.getAdapter().getView(position, null, list).findViewById(R.id.Name)).getText().toString();
    }

    /** With the service gone every board shows its Unavailable view. */
    @Test
    public void stoppedServiceShowsEveryBoardUnavailable() throws Exception {
        // The service is stopped before any board is synced, so each fetch fails.
        host.scores.stop();
        PokerModel model = host.app.model;
        for (int[] page : PAGES) {
            View view = host.page(page[0]);
            view.findViewById(page[1]).performClick();
            AppHost.idleUntil(() -> view.findViewById(page[3]).getVisibility() == View.VISIBLE);
        }
        AppHost.idleUntil(() -> !model.getWaitingDay() && !model.getWaitingWeek() && !model.getWaitingAllTime() && !model.getWaitingRFC());
        // A failed fetch leaves the day leaders null.
        assertNull(model.getLeadersDay());
    }
}
