/*
 * Changes the game, four toggles, the bet and the chips through the UI, then pauses, stops and
 * destroys the activity. It then starts a new one with AppHost.start and checks that the new model
 * and its views read back every value.
 */
package belbevel.videopoker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.ListView;
import android.widget.TextView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The app's state survives a stop and a start. */
@RunWith(RobolectricTestRunner.class)
public class PersistenceTest {

    @Rule
    public final AppHost host = new AppHost();

    @Test
    public void stateComesBackAfterStopAndStart() throws Exception {
        ListView games = host.page(1).findViewById(R.id.GameList);
        // Position 3 is Deuces Wild.
        games.performItemClick(null, 3, 3);
        for (int id : new int[] { R.id.Sound, R.id.AutoHold, R.id.BigCards, R.id.FewerExtraCards }) {
            host.page(1).findViewById(id).performClick();
        }
        host.app.findViewById(R.id.MaxButton).performClick();
        // Max gives a bet of 5, so the full house leaves 100 - 5 + 15 = 110 chips.
        host.playHand("Ah Ad Ac 9s 9d"); // a full house pays 15 on a bet of 5: a new all-time high
        assertTrue(host.app.model.pendingMax); // no player name, so nothing was posted
        // The activity goes through pause, stop and destroy, as Android would take it down.
        host.controller.pause().stop().destroy();

        // start replaces host.app and host.controller, so the model is read from the new activity.
        PokerModel model = host.start().model;
        assertEquals(110, model.getChips());
        assertEquals(110, model.getMaxChips());
        assertTrue(model.pendingMax);
        assertEquals(5, model.getBet());
        assertEquals(GameName.DeucesWildFullPay, model.getSelectedGame().Name);
        assertFalse(model.getSound());
        assertTrue(model.getAutoHold() && model.getBigCards() && model.getFewerExtraCards());
        assertEquals(1, model.getLifeHandCount());
        assertEquals("Deuces Wild", ((TextView) host.app.findViewById(R.id.GameTitle)).getText().toString());
        assertEquals("110", ((TextView) host.app.findViewById(R.id.Chips)).getText().toString());
    }
}
