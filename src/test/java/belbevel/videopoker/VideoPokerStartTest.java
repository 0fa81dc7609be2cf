/*
 * Launches the game through AppHost and drives it by clicks, as a user would. playsOneHand deals,
 * holds two cards, draws and settles the hand, then empties the bankroll. rotationKeepsEveryPage
 * recreates the activity and checks the pager's pages. After each click the test waits with
 * AppHost.idleUntil until Deal is enabled again, and only then reads the results. Chips are
 * checked both in app.model and in the stats page's text, which shows that the two stay in step.
 */
package belbevel.videopoker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.support.v4.view.ViewPager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.ToggleButton;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

/** The app's start: launches VideoPoker and plays one hand as a user would. */
@RunWith(RobolectricTestRunner.class)
public class VideoPokerStartTest {

    @Rule
    public final AppHost host = new AppHost();

    @Test
    public void playsOneHand() throws Exception {
        VideoPoker app = host.app;
        Button deal = app.findViewById(R.id.DealButton);
        TextView statsChips = host.page(2).findViewById(R.id.Chips);
        assertEquals("100", statsChips.getText().toString());
        // the saved game's icons, Jacks or Better's by default
        assertEquals(R.drawable.sj, shadowOf(app.<ImageView>findViewById(R.id.icon1).getDrawable()).getCreatedFromResId());
        assertEquals(R.drawable.hj, shadowOf(app.<ImageView>findViewById(R.id.icon2).getDrawable()).getCreatedFromResId());

        deal.performClick();
        // The deal takes one chip from the starting 100, so 99 follows, and the same button now
        // reads Draw.
        AppHost.idleUntil(() -> deal.isEnabled());
        assertEquals("Draw", deal.getText().toString());
        assertEquals(99, app.model.getChips());
        assertEquals("99", statsChips.getText().toString());

        // A click on a card image holds that card, and the Hold1 toggle shows the hold is kept per
        // card.
        app.findViewById(R.id.image1).performClick();
        app.findViewById(R.id.image3).performClick();
        assertTrue(((ToggleButton) app.findViewById(R.id.Hold1)).isChecked());
        deal.performClick();
        AppHost.idleUntil(() -> deal.isEnabled());
        // A row below zero means no paying hand, so the payout is 0. Otherwise that pay-table
        // row's Payout is added, and the expected total is 99 + payout.
        int row = app.model.GetWinningRow();
        int payout = row >= 0 ? app.model.getPayTable().get(row).Payout : 0;
        host.finishHand(); // a deferred win is taken with Deal rather than an extra card
        assertEquals(99 + payout, app.model.getChips());
        assertEquals(Integer.toString(99 + payout), statsChips.getText().toString());
        assertEquals("1", ((TextView) host.page(2).findViewById(R.id.LifeHandCount)).getText().toString());

        // With no chips left, a click on Deal restores 100 chips and shows a dialog.
        app.model.setChips(0);
        deal.performClick();
        assertEquals(100, app.model.getChips());
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
    }

    @Test
    public void rotationKeepsEveryPage() {
        // recreate() stands in for a rotation. Afterwards the pager must still hold seven child
        // pages, and the game page's Deal button must be among them.
        host.controller.recreate();
        AppHost.idle();
        ViewPager pager = host.controller.get().findViewById(R.id.pager);
        assertEquals(7, pager.getChildCount());
        assertNotNull(pager.findViewById(R.id.DealButton));
    }
}
