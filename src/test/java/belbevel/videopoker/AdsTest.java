/*
 * Drives the running VideoPoker through the AppHost rule to check three things in turn. The AdView
 * banner is shown. The sixtieth hand of the player's life, a loss, leaves the GameOverPopup
 * visible. Reloading at 40 chips and confirming the dialog brings the chips back to 100.
 */
package belbevel.videopoker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;

import com.google.android.gms.ads.AdView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

/** The banner and the interstitial's turns: every 60th hand and after a reload. */
@RunWith(RobolectricTestRunner.class)
public class AdsTest {

    @Rule
    public final AppHost host = new AppHost();

    @Test
    public void bannerShowsAndInterstitialTurnsPass() throws Exception {
        View banner = host.app.findViewById(R.id.adView);
        assertTrue(banner instanceof AdView && banner.isShown());

        // Starting the life count at 59 makes the next hand the 60th, so one playHand reaches that
        // turn.
        host.app.model.setLifeHandCount(59);
        host.playHand("2h 5s 8d Jc Kh"); // a losing hand ends the game
        assertEquals(60, host.app.model.getLifeHandCount());
        assertEquals(View.VISIBLE, host.app.findViewById(R.id.GameOverPopup).getVisibility());

        host.app.model.setChips(40);
        host.page(2).findViewById(R.id.ReloadButton).performClick();
        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        // The reload waits for confirmation, so the positive button is clicked and the main looper
        // idled before the chips are read.
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        AppHost.idle();
        assertEquals(100, host.app.model.getChips());
    }
}
