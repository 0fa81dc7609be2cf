/*
 * Exercises VideoPoker's purchase flow against the billing service that AppHost binds for the
 * billing intent. Both the Buy Extra Cards button and an extra draw with none left open a dialog
 * listing seven products. Buying one ends in an error dialog with the draws unchanged. A purchase
 * result handed to onActivityResult adds that product's draws once.
 */
package belbevel.videopoker;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

/** Buying extra cards from the store stand-in, which answers unpaid. */
@RunWith(RobolectricTestRunner.class)
public class BillingTest {

    @Rule
    public final AppHost host = new AppHost();

    /**
     * getChildAt returns only rows a layout pass has created, so the dialog's list is measured and
     * laid out in a tall fixed box before any row is read.
     */
    private ListView openedPurchaseList() {
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        ListView list = dialog.findViewById(R.id.PurchaseList);
        list.measure(0, 0);
        list.layout(0, 0, 400, 2000);
        return list;
    }

    @Test
    public void buyListsProductsCheapestFirstAndEndsUnpaid() {
        int draws = host.app.model.getExtraDraws();
        AppHost.withText(host.page(2), "Buy Extra Cards").performClick();
        ListView list = openedPurchaseList();
        // Rows must match these prices position by position, cheapest first; a wrong count fails
        // before any row is read.
        String[] prices = { "$0.99", "$1.99", "$2.99", "$4.99", "$5.49", "$9.99", "$17.99" };
        assertEquals(prices.length, list.getAdapter().getCount());
        for (int i = 0; i < prices.length; i++) {
            assertEquals(prices[i], ((TextView) list.getChildAt(i).findViewById(R.id.Price)).getText().toString());
        }
        // The expected title keeps its trailing space, since assertEquals compares strings
        // exactly.
        assertEquals("1 Extra Card ", ((TextView) list.getChildAt(0).findViewById(R.id.Title)).getText().toString());

        // Cancel must close the dialog, so the second Buy Extra Cards click opens a new one.
        ShadowDialog.getLatestDialog().findViewById(R.id.CancelButton).performClick();
        assertFalse(ShadowDialog.getLatestDialog().isShowing());

        AppHost.withText(host.page(2), "Buy Extra Cards").performClick();
        list = openedPurchaseList();
        // Row 2 is the $2.99 product; idling lets the store's answer reach the app, which must
        // show the error dialog and leave the draws as they were.
        list.getChildAt(2).findViewById(R.id.Buy).performClick();
        AppHost.idle();
        AlertDialog error = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        assertTrue(error.isShowing());
        assertEquals("Error during purchase", shadowOf(error).getTitle().toString());
        assertEquals(draws, host.app.model.getExtraDraws());
    }

    @Test
    public void extraDrawWithNoneLeftOpensTheStore() {
        // With zero draws left, the extra draw button opens the same seven-product list instead of
        // drawing, and the count stays at zero.
        host.app.model.setExtraDraws(0);
        host.app.findViewById(R.id.ExtraDrawButton).performClick();
        assertEquals(7, openedPurchaseList().getAdapter().getCount());
        assertEquals(0, host.app.model.getExtraDraws());
    }

    @Test
    public void ownedPurchaseIsConsumedWhenAPurchaseResultArrives() {
        int draws = host.app.model.getExtraDraws();
        // The store is told the user owns extradraws_5, and the result names that product with
        // RESPONSE_CODE 0.
        host.store.own("extradraws_5");
        Intent result = new Intent().putExtra("RESPONSE_CODE", 0)
                .putExtra("INAPP_PURCHASE_DATA", "{\"productId\":\"extradraws_5\"}");
        host.app.onActivityResult(1001, Activity.RESULT_OK, result);
        assertEquals(draws + 5, host.app.model.getExtraDraws());
        // The same result a second time must add nothing, because the first one is expected to
        // have consumed the owned item.
        host.app.onActivityResult(1001, Activity.RESULT_OK, result);
        assertEquals(draws + 5, host.app.model.getExtraDraws()); // consumed once only
    }
}
