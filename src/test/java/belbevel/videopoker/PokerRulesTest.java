/*
 * Tests PokerModel directly, with no activity. Each model is built from null or a PersistedState,
 * given a game, shuffled, and given a hand parsed by AppHost.cards. The tests then check the
 * winning row and its payout, the extra-card candidate under the FewerExtraCards setting, the
 * big-hand counts and RFC flag, nets, peaks and percentage, and when the day and week bases reset.
 */
package belbevel.videopoker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.Calendar;
import java.util.GregorianCalendar;

import org.junit.Test;

/** The rules the game's jobs rest on: pay tables, the extra card's choice, and the stats. */
public class PokerRulesTest {

    private static PokerModel model(GameName game, String hand) {
        // The model starts without saved state, and the hand is set only after ShuffleUp.
        PokerModel model = new PokerModel(null);
        model.SelectGame(game);
        model.ShuffleUp();
        if (hand != null) {
            model.setHand(AppHost.cards(hand, game));
        }
        return model;
    }

    @Test
    public void payTablesPickTheFirstRowThatFits() {
        // Each case gives the game, the hand, the expected winning row (-1 for none) and its
        // payout at a bet of 1; row 0 is the top row, so Kh Ks Kd Kc 2h lands on row 2 and pays
        // 25.
        Object[][] cases = {
            { GameName.JacksOrBetter96, "As Ks Qs Js Ts", 0, 800 },
            { GameName.JacksOrBetter96, "Kh Ks Kd Kc 2h", 2, 25 }, // quads, not two pair
            { GameName.JacksOrBetter96, "Ah 2d 3c 4s 5h", 5, 4 }, // ace-low straight
            { GameName.JacksOrBetter96, "Th Td 3c 4s 9h", -1, 0 },
            { GameName.AcesEightsFullPay, "8h 8s 8d 8c 9h", 1, 80 },
            { GameName.AcesEightsFullPay, "7h 7s 7d 7c 9h", 3, 50 },
            { GameName.AcesEightsFullPay, "Kh Ks Kd Kc 9h", 4, 25 },
            { GameName.DoubleBonusFullPay, "Ah As Ad Ac 9h", 1, 160 },
            { GameName.DoubleBonusFullPay, "5h 5s 5d 5c 9h", 2, 50 },
            { GameName.DoubleBonusFullPay, "3h 3s 3d 3c 9h", 3, 80 },
            { GameName.DeucesWildFullPay, "2h 2s 2d 2c 9h", 1, 200 }, // also five of a kind
            { GameName.DeucesWildFullPay, "As Ks Qs Js Ts", 0, 800 }, // natural above wild royal
            { GameName.DeucesWildFullPay, "2h Ks Qs Js Ts", 2, 25 },
            { GameName.DeucesWildFullPay, "2h 2s 5d 6c 8h", 8, 2 }, // wild straight with gaps
            { GameName.DeucesWildFullPay, "2h As 3d 4c 5h", 8, 2 }, // wild ace-low straight
            { GameName.JokerWildFullPay, "Xc Ks 5d 8c 3h", 10, 1 }, // kings with the joker
            { GameName.JokerWildFullPay, "Xc Qs 5d 8c 3h", -1, 0 },
            { GameName.JokerWildFullPay, "Xc 9s 9d 5c 5h", 5, 7 }, // wild full house
            { GameName.DoubleJokerFullPay, "Xc Xh 5d 6c 8h", 7, 3 }, // two jokers fill a straight
        };
        for (Object[] c : cases) {
            PokerModel model = model((GameName) c[0], (String) c[1]);
            int row = model.GetWinningRow();
            assertEquals(c[0] + " " + c[1], c[2], row);
            // The payout is read only for a real row; -1 expects 0.
            assertEquals(c[0] + " " + c[1], c[3], row < 0 ? 0 : model.getPayTable().get(row).Payout);
        }
        // wilds split between the trips and the pair
        assertTrue(PokerModel.IsWildFullHouse(AppHost.cards("2h 9s 9d 2c 5h", GameName.DeucesWildFullPay)));
        // IsFullHouse sees only the natural pair of nines in the same hand, so it must say no.
        assertFalse(PokerModel.IsFullHouse(AppHost.cards("2h 9s 9d 2c 5h", GameName.DeucesWildFullPay)));
    }

    @Test
    public void extraCardCandidateIsCappedByFewerExtraCards() {
        // The candidate is the position an extra draw would replace, as position 4 is in the kings
        // hand; -1 means none.
        Object[][] cases = { // hand, candidate with fewer extra cards off, on
            { "2s 5s 8s Js Kh", 4, -1 }, // losing: a flush counts only with the setting off
            { "Js Jh 4c 4d 9s", 4, -1 }, // two pair: a full house counts only with it off
            { "Ts Js Qs Ks Kh", 4, 4 }, // kings: a royal counts either way
            { "As Ks Qs Js Ts", -1, -1 }, // nothing beats the top row
        };
        for (Object[] c : cases) {
            PokerModel model = model(GameName.JacksOrBetter96, (String) c[0]);
            int row = model.GetWinningRow();
            assertEquals(c[0] + " off", c[1], model.ExtraCardCandidate(row));
            // The setting is switched on for the same model and row, so only the setting differs
            // between the two checks.
            model.setFewerExtraCards(true);
            assertEquals(c[0] + " on", c[2], model.ExtraCardCandidate(row));
        }
    }

    @Test
    public void bigHandsCountAndFlagTheirBoards() {
        PokerModel deuces = model(GameName.DeucesWildFullPay, null);
        for (int row : new int[] { 2, 3, 4, -1, 99 }) { // wild royal, five of a kind, wild straight flush, none
            // Rows -1 and 99 fall outside the table and must count nothing.
            deuces.RecordBigHand(row);
        }
        assertEquals(1, deuces.getCountWildRoyalFlush());
        assertEquals(1, deuces.getCountWildFiveKind());
        assertEquals(0, deuces.getCountNaturalStraightFlush() + deuces.getCountNaturalRoyalFlush());
        // Wild hands do not raise the RFC flag; the natural royal in row 0 does.
        assertFalse(deuces.pendingRFC);
        deuces.RecordBigHand(1);
        deuces.RecordBigHand(0);
        assertEquals(1, deuces.getCountFourDeuces());
        assertEquals(1, deuces.getCountNaturalRoyalFlush());
        assertTrue(deuces.pendingRFC);

        PokerModel acesEights = model(GameName.AcesEightsFullPay, null);
        // In Aces and Eights, row 1 is four aces or eights and row 2 the natural straight flush,
        // so the same row number means different hands in different games.
        acesEights.RecordBigHand(1);
        acesEights.RecordBigHand(2);
        assertEquals(1, acesEights.getCountFourAcesEights());
        assertEquals(1, acesEights.getCountNaturalStraightFlush());
    }

    @Test
    public void netsPeaksAndPercentage() {
        PokerModel model = model(GameName.JacksOrBetter96, null);
        // With no bets made, the percentage is NaN.
        assertTrue(Double.isNaN(model.getPercentage()));
        // Setting the bases first lets the day and week nets follow later life-net changes.
        model.ResetDayWeekBasesIfNeeded();
        model.setLifeNet(30);
        model.setLifeNet(10);
        // A life net of 30 then 10 leaves a day net of 10 while the day and week peaks stay at 30
        // and are flagged for posting.
        assertEquals(10, model.getDayNet());
        assertEquals(30, model.getDayMax());
        assertEquals(30, model.getWeekMax());
        assertTrue(model.pendingDayMax && model.pendingWeekMax);
        model.setChips(120);
        model.setChips(90);
        // Max chips keep the 120 peak after chips fall to 90.
        assertEquals(120, model.getMaxChips());
        assertTrue(model.pendingMax);
        model.setLifeBets(200);
        model.setLifeNet(-20);
        // 200 bet with a net of -20 returns 180, and 180 / 200 = 0.9.
        assertEquals(0.9, model.getPercentage(), 1e-9);
    }

    @Test
    public void dayAndWeekStartAfreshOnlyWhenTheirDateHasPassed() {
        // One day in milliseconds.
        long day = 24 * 3600 * 1000L;
        long[][] ages = { { 0, 0 }, { day, 0 }, { 8 * day, 8 * day } }; // days since the day and the week base
        // The expected day and week nets for each age.
        int[][] nets = { { 50, 50 }, { 0, 50 }, { 0, 0 } };
        // Each state has a life net of 50 and day and week peaks of 50. At age 0 both bases stay
        // at 50; one day old, only the day resets to 0; eight days old, both reset.
        for (int i = 0; i < ages.length; i++) {
            PersistedState state = new PersistedState();
            state.Name = GameName.JacksOrBetter96;
            state.LifeNet = 50;
            state.DayMax = 50;
            state.WeekMax = 50;
            state.DayBaseDate = new GregorianCalendar();
            state.WeekBaseDate = new GregorianCalendar();
            state.DayBaseDate.setTimeInMillis(System.currentTimeMillis() - ages[i][0]);
            state.WeekBaseDate.setTimeInMillis(System.currentTimeMillis() - ages[i][1]);
            PokerModel model = new PokerModel(state);
            model.ResetDayWeekBasesIfNeeded();
            assertEquals(nets[i][0], model.getDayNet());
            assertEquals(nets[i][0], model.getDayMax());
            assertEquals(nets[i][1], model.getWeekNet());
            assertEquals(nets[i][1], model.getWeekMax());
        }
    }
}
