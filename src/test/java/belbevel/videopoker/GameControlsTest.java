/*
 * Runs VideoPoker's game, settings and stats pages the way a user does, by clicking buttons, list
 * items and card images. After a deal or draw the main looper is idled until the Deal button is
 * enabled again. Small helpers read what is on screen: a TextView's text, the resource a card
 * image was made from, a pay-table row's payout, and whether a hold toggle is checked. Each test
 * compares that screen state with app.model, so both the views and the PokerModel are checked
 * after every action.
 */
package belbevel.videopoker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.media.SoundPool;
import android.net.Uri;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.ToggleButton;

import java.lang.reflect.Field;
import java.util.List;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

/** The controls of the game, settings and stats pages, through VideoPoker as a user runs them. */
@RunWith(RobolectricTestRunner.class)
public class GameControlsTest {


    @Rule
    public final AppHost host = new AppHost();
    private VideoPoker app;

    @Before
    public void setUp() {
        // JUnit runs the rule's before() ahead of @Before methods, so host.app already holds the
        // started activity here.
        app = host.app;
    }

    private String text(View page, int id) {
        return ((TextView) page.findViewById(id)).getText().toString();
    }

    private int shownCard(int position) {
        // getCreatedFromResId gives the drawable resource an image was built from, so it can be
        // compared with Card.getResourceId or an R.drawable id.
        return shadowOf(((ImageView) app.findViewById(AppHost.IMAGES[position])).getDrawable()).getCreatedFromResId();
    }

    private String payout(int row) {
        ListView payList = app.findViewById(R.id.PayList);
        // Builds a fresh row view through the adapter, so no layout pass is needed; row 0 is the
        // top row of the pay table.
        return text(payList.getAdapter().getView(row, null, payList), R.id.Payout);
    }

    private boolean held(int position) {
        return ((ToggleButton) app.findViewById(AppHost.HOLDS[position])).isChecked();
    }

    @Test
    public void choosingAGameChangesTitlePayTableDeckAndWilds() {
        // The games in list order, each with its expected pay-table row count, deck size and
        // number of wild cards; for example, Joker Poker has 53 cards, one of them wild.
        String[] titles = { "Jacks or Better", "Aces and Eights", "Double Bonus", "Deuces Wild", "Joker Poker", "Double Joker" };
        int[] rows = { 9, 11, 11, 10, 11, 10 };
        int[] deckSizes = { 52, 52, 52, 52, 53, 54 };
        int[] wilds = { 0, 0, 0, 4, 1, 2 };
        ListView games = host.page(1).findViewById(R.id.GameList);
        // Walking from last to first makes every click change the game, including the final click
        // back to position 0, the default Jacks or Better.
        for (int i = titles.length - 1; i >= 0; i--) {
            games.performItemClick(null, i, i);
            PokerModel model = app.model;
            assertEquals(titles[i], text(app.findViewById(android.R.id.content), R.id.GameTitle));
            assertEquals(i, games.getCheckedItemPosition());
            assertEquals(titles[i], text(games.getAdapter().getView(i, null, games), R.id.DisplayString));
            assertEquals(rows[i], app.<ListView>findViewById(R.id.PayList).getAdapter().getCount());
            // Every game's top row pays 800 at the starting bet of 1.
            assertEquals("800", payout(0));
            // A new Deck built for the selected game is counted, which checks Deck and Card.IsWild
            // directly rather than the model's dealt hand.
            Deck deck = new Deck(model.getSelectedGame().Name);
            int size = 0, wild = 0;
            for (Card card : deck.getIterable()) {
                size++;
                wild += card.IsWild() ? 1 : 0;
            }
            assertEquals(deckSizes[i], size);
            assertEquals(wilds[i], wild);
            // the teaser hand shows, and it wins one of the top rows
            assertTrue(model.GetWinningRow() >= 0 && model.GetWinningRow() <= 3);
            for (int p = 0; p < 5; p++) {
                // Each card image must show the resource of the model's card in that position.
                assertEquals(model.getHand().get(p).getResourceId(), shownCard(p));
            }
        }
    }

    @Test
    public void betCyclesAndMaxIsClampedToChipsWithPayoutsFollowing() {
        // Each Bet click raises the bet by one from 1 up to 5 and then wraps to 1. The top payout
        // follows the bet: a bet of 3 pays 800 * 3 = 2400.
        Button bet = app.findViewById(R.id.BetButton);
        for (int expected : new int[] { 2, 3, 4, 5, 1 }) {
            bet.performClick();
            assertEquals(Integer.toString(expected), text(app.findViewById(android.R.id.content), R.id.Bet));
            assertEquals(Integer.toString(800 * expected), payout(0));
        }
        app.findViewById(R.id.MaxButton).performClick();
        assertEquals(5, app.model.getBet());
        assertEquals("4000", payout(0));

        // With only 3 chips, Max bets 3 and a further Bet click leaves it at 3 rather than 4.
        app.model.setChips(3);
        app.findViewById(R.id.MaxButton).performClick();
        assertEquals(3, app.model.getBet());
        bet.performClick();
        assertEquals(3, app.model.getBet());
        assertEquals("2400", payout(0));
    }

    @Test
    public void tappingACardHoldsItOnlyWhileHoldsAreEnabledAndAutoHoldHoldsWinnersAndWilds() throws Exception {
        app.findViewById(R.id.image0).performClick();
        // Before any deal, tapping a card does not hold it.
        assertFalse(held(0)); // before a deal
        Button deal = app.findViewById(R.id.DealButton);
        deal.performClick();
        // Deal stays disabled while the dealer works, so waiting for it to be enabled means the
        // hand is on screen and holds are allowed.
        AppHost.idleUntil(() -> deal.isEnabled());
        app.findViewById(R.id.image0).performClick();
        assertTrue(held(0));
        app.findViewById(R.id.image0).performClick();
        assertFalse(held(0));
        // This click draws, and a tap during the draw must not hold.
        deal.performClick();
        app.findViewById(R.id.image1).performClick();
        assertFalse(held(1)); // while drawing
        host.finishHand();

        // Position 3 is Deuces Wild, and AutoHold is switched on for it.
        host.page(1).<ListView>findViewById(R.id.GameList).performItemClick(null, 3, 3);
        host.page(1).findViewById(R.id.AutoHold).performClick();
        String[] hands = { "Ks 2c 9d Kh 4h", "2c 5h 9s Jd Kh" };
        String[] holds = { "11010", "10000" }; // three kings with the deuce; the deuce alone
        for (int h = 0; h < hands.length; h++) {
            app.model.setHand(AppHost.cards(hands[h], GameName.DeucesWildFullPay));
            // DoneDealing is called directly so that auto hold runs on the hand just set, without
            // a deal replacing it.
            app.DoneDealing();
            for (int p = 0; p < 5; p++) {
                assertEquals(hands[h] + " " + p, holds[h].charAt(p) == '1', held(p));
            }
        }
    }

    @Test
    public void extraDrawReplacesTheMarkedCardAndDealTakesADeferredWin() throws Exception {
        host.playHand("Ts Js Qs Ks Kh"); // kings, one card from a royal: Deal shows "Win 1" and takes it
        // The kings pay back the bet of 1, so chips return to 100, and 6 extra draws remain before
        // the next hand.
        assertEquals(100, app.model.getChips());
        assertEquals(6, app.model.getExtraDraws());

        Button deal = app.findViewById(R.id.DealButton);
        deal.performClick();
        AppHost.idleUntil(() -> deal.isEnabled());
        List<Card> hand = AppHost.cards("Ts Js Qs Ks Kh", GameName.JacksOrBetter96);
        app.model.setHand(hand);
        // Tapping every image holds all five cards, so the draw keeps the hand that was set.
        for (int id : AppHost.IMAGES) {
            app.findViewById(id).performClick();
        }
        deal.performClick();
        AppHost.idleUntil(() -> deal.isEnabled());
        // With the win still unpaid, Deal reads "Win 1" and the ExtraDrawButton is offered.
        assertEquals("Win 1", deal.getText().toString());
        assertEquals(View.VISIBLE, app.findViewById(R.id.ExtraDrawButton).getVisibility());
        // The marked card is the Kh in position 4. The extra draw must replace that card object
        // and keep the other four as the same objects.
        Card marked = hand.get(4);
        app.findViewById(R.id.ExtraDrawButton).performClick();
        assertEquals(5, app.model.getExtraDraws());
        AppHost.idleUntil(() -> deal.isEnabled() && deal.getText().toString().equals("Deal"));
        assertNotSame(marked, app.model.getHand().get(4));
        for (int p = 0; p < 4; p++) {
            assertSame(hand.get(p), app.model.getHand().get(p));
        }
        int row = app.model.GetWinningRow();
        // 99 chips after the bet plus whatever the new hand pays. A drawn As makes a royal, and
        // row 0 pays 800 for 899 chips; a card that makes no hand leaves 99.
        assertEquals(99 + (row < 0 ? 0 : app.model.getPayTable().get(row).Payout), app.model.getChips());
    }

    @Test
    public void settingsSoundBigCardsFewerExtraCardsAndName() throws Exception {
        // soundPool is a static field read by reflection, so the shadow can report which sounds
        // were played.
        Field field = VideoPoker.class.getDeclaredField("soundPool");
        field.setAccessible(true);
        SoundPool soundPool = (SoundPool) field.get(null);
        host.playHand("Js Jh 3c 5d 9s");
        // The winning jacks hand plays ding with sound on; the same hand after Sound is toggled
        // off must not.
        assertTrue(shadowOf(soundPool).wasResourcePlayed(R.raw.ding));
        shadowOf(soundPool).clearPlayed();
        host.page(1).findViewById(R.id.Sound).performClick();
        host.playHand("Js Jh 3c 5d 9s");
        assertFalse(shadowOf(soundPool).wasResourcePlayed(R.raw.ding));

        host.page(1).findViewById(R.id.BigCards).performClick();
        // BigCards switches card 0, the Js, to the b_sj image, and switching it off brings back
        // sj.
        assertEquals(R.drawable.b_sj, shownCard(0));
        host.page(1).findViewById(R.id.BigCards).performClick();
        assertEquals(R.drawable.sj, shownCard(0));

        host.page(1).findViewById(R.id.FewerExtraCards).performClick();
        assertTrue(app.model.getFewerExtraCards());
        ((EditText) host.page(1).findViewById(R.id.PlayerName)).setText("Ann");
        // Typing a name updates model.PlayerName with no further action.
        assertEquals("Ann", app.model.PlayerName);
    }

    @Test
    public void statsPageFollowsAHand() throws Exception {
        host.playHand("Js Jh 4c 4d 9s"); // two pair pays 2 on a bet of 1
        View stats = host.page(2);
        // Two pair returns 2 on a bet of 1, so chips and max chips are 101, every net is +1 and
        // the percentage is 2 / 1 = 200%. The hours text shows 0.0 while getHours is above zero,
        // so the display rounds this short session to one decimal.
        String[] expected = { "101", "101", "+1", "+1", "+1", "+1", "+1", "1", "200%", "0.0" };
        int[] ids = { R.id.Chips, R.id.MaxChips, R.id.LifeNet, R.id.DayNet, R.id.DayMax, R.id.WeekNet, R.id.WeekMax,
                R.id.LifeHandCount, R.id.Percentage, R.id.HoursString };
        for (int i = 0; i < ids.length; i++) {
            assertEquals(expected[i], text(stats, ids[i]));
        }
        assertTrue(app.model.getHours() > 0);
        // In Jacks or Better, row 0 is the natural royal flush, and the stats count shows it at
        // once.
        app.model.RecordBigHand(0);
        assertEquals("1", text(stats, R.id.CountNaturalRoyalFlush));
    }

    @Test
    public void arrowsMoveOnePageAndFeedbackOpensTheStorePage() throws Exception {
        ViewPager pager = app.findViewById(R.id.pager);
        View root = app.findViewById(R.id.TopLayout);
        // The pager starts at position 0; two > clicks reach 2, < returns to 1, and two more >
        // clicks reach 3.
        AppHost.withText(root, ">").performClick();
        AppHost.withText(root, ">").performClick();
        assertEquals(2, pager.getCurrentItem());
        AppHost.withText(root, "<").performClick();
        assertEquals(1, pager.getCurrentItem());
        AppHost.withText(root, ">").performClick();
        AppHost.withText(root, ">").performClick();
        assertEquals(3, pager.getCurrentItem());
        // Page 3 is the day board, so the wait lasts until its leaders have been fetched.
        AppHost.idleUntil(() -> app.model.getLeadersDay() != null); // the day's board is fetched when first shown

        // The first Feedback click starts the market: URI.
        AppHost.withText(host.page(1), "Feedback").performClick();
        assertEquals(Uri.parse("market://details?id=belbevel.videopoker"), shadowOf(app).getNextStartedActivity().getData());

        Uri web = Uri.parse("http://play.google.com/store/apps/details?id=belbevel.videopoker");
        ResolveInfo browser = new ResolveInfo();
        browser.activityInfo = new ActivityInfo();
        browser.activityInfo.packageName = "browser";
        browser.activityInfo.name = "Browser";
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_VIEW, web), browser);
        // checkActivities makes startActivity throw when no activity resolves the intent. Only the
        // web URL resolves, so the second click must start that one instead.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        AppHost.withText(host.page(1), "Feedback").performClick();
        assertEquals(web, shadowOf(app).getNextStartedActivity().getData());
    }

    @Test
    public void resetKeepsPreferencesAndReloadOnlyBelowAHundred() throws Exception {
        ((EditText) host.page(1).findViewById(R.id.PlayerName)).setText("Ann");
        // Sets the name, three toggles, game 4 (Joker Poker) and 9 extra draws. The joker full
        // house then pays 7 on a bet of 1, so 100 - 1 + 7 = 106 chips.
        for (int id : new int[] { R.id.Sound, R.id.AutoHold, R.id.FewerExtraCards }) {
            host.page(1).findViewById(id).performClick();
        }
        host.page(1).<ListView>findViewById(R.id.GameList).performItemClick(null, 4, 4);
        app.model.setExtraDraws(9);
        host.playHand("Js Jh 4c 4d Xc"); // a joker full house
        String playerId = app.model.PlayerID;
        assertEquals(106, app.model.getChips());

        // Reset asks for confirmation first.
        host.page(2).findViewById(R.id.ResetButton).performClick();
        ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AppHost.idle();
        PokerModel model = app.model;
        // The name, player ID, toggles, game and extra draws survive the reset, while chips and
        // max chips go back to 100 and the summed hand, net, bet and day-max counters read zero.
        assertFalse(model.getSound());
        assertEquals("Ann", model.PlayerName);
        assertEquals(playerId, model.PlayerID);
        assertTrue(model.getAutoHold() && model.getFewerExtraCards());
        assertEquals(GameName.JokerWildFullPay, model.getSelectedGame().Name);
        assertEquals(9, model.getExtraDraws());
        assertEquals(100, model.getChips());
        assertEquals(100, model.getMaxChips());
        assertEquals(0, model.getLifeHandCount() + model.getLifeNet() + model.getLifeBets() + model.getDayMax());
        assertEquals("100", text(host.page(2), R.id.Chips));
        // Pausing and stopping the activity runs the save path on the freshly reset state.
        host.controller.pause().stop(); // the state saves after a reset

        model.setChips(150);
        // Reload leaves 150 chips alone; at 40 chips it restores 100 and zeroes the hand count.
        host.page(2).findViewById(R.id.ReloadButton).performClick();
        assertEquals(150, model.getChips());
        model.setChips(40);
        model.setHandCount(7);
        host.page(2).findViewById(R.id.ReloadButton).performClick();
        assertEquals(100, model.getChips());
        assertEquals(0, model.getHandCount());
    }
}
