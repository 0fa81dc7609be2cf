package belbevel.videopoker;

import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.Button;
import android.widget.ToggleButton;

import com.android.vending.billing.BillingStandIn;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.rules.ExternalResource;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import scoreservice.ScoreServiceStandIn;

/**
 * Plays the host's part, as the device and the store would: the score service stand-in on
 * 127.0.0.1 with the setting pointing at it, the store stand-in bound for the billing intent,
 * then the real VideoPoker activity; afterwards it stops the service. A test's rule.
 */
public class AppHost extends ExternalResource {

    static final int[] IMAGES = { R.id.image0, R.id.image1, R.id.image2, R.id.image3, R.id.image4 };
    static final int[] HOLDS = { R.id.Hold0, R.id.Hold1, R.id.Hold2, R.id.Hold3, R.id.Hold4 };

    final ScoreServiceStandIn scores = new ScoreServiceStandIn();
    final BillingStandIn store = new BillingStandIn();
    ActivityController<VideoPoker> controller;
    VideoPoker app;

    @Override
    protected void before() throws Exception {
        System.setProperty("videopoker.scores.url", scores.start());
        Intent billing = new Intent("com.android.vending.billing.InAppBillingService.BIND");
        billing.setPackage("com.android.vending");
        shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindServiceForIntent(
                billing, new ComponentName("com.android.vending", "InAppBillingService"), store);
        start();
    }

    /** Builds and shows a new VideoPoker, as the launcher does. */
    VideoPoker start() {
        controller = Robolectric.buildActivity(VideoPoker.class).setup();
        app = controller.get();
        idle();
        return app;
    }

    @Override
    protected void after() {
        scores.stop();
    }

    /** The view on the page that shows that text, such as a button the layout binds by onClick. */
    static View withText(View page, String text) {
        ArrayList<View> found = new ArrayList<View>();
        page.findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
        return found.get(0);
    }

    /** The page of the pager at that position. */
    View page(int position) {
        ViewPager pager = app.findViewById(R.id.pager);
        return ((VideoPokerPagerAdapter) pager.getAdapter()).getItem(position).getView();
    }

    /** Cards such as "Js Jh 4c 4d 9s" (rank 2-9, T, J, Q, K, A or X for a joker; suit h s d c). */
    static List<Card> cards(String hand, GameName game) {
        List<Card> result = new ArrayList<Card>();
        for (String card : hand.split(" ")) {
            Card.CardRank rank = Card.CardRank.values()[("23456789TJQKAX").indexOf(card.charAt(0))];
            result.add(new Card(rank, Card.CardSuit.values()[("hsdc").indexOf(card.charAt(1))], game));
        }
        return result;
    }

    /**
     * Plays a hand as a user would, ending with the given cards: Deal, hold all five, Draw, and
     * Deal again to take a deferred win; returns when the game is ready to deal.
     */
    void playHand(String hand) throws InterruptedException {
        Button deal = app.findViewById(R.id.DealButton);
        deal.performClick();
        idleUntil(() -> deal.isEnabled());
        app.model.setHand(cards(hand, app.model.getSelectedGame().Name));
        for (int i = 0; i < 5; i++) {
            if (!((ToggleButton) app.findViewById(HOLDS[i])).isChecked()) { // auto hold may have held it
                app.findViewById(IMAGES[i]).performClick();
            }
        }
        deal.performClick();
        finishHand();
    }

    /** After Draw: waits for the drawer, takes a deferred win with Deal, waits until paid. */
    void finishHand() throws InterruptedException {
        Button deal = app.findViewById(R.id.DealButton);
        idleUntil(() -> deal.isEnabled());
        if (deal.getText().toString().startsWith("Win")) {
            deal.performClick();
        }
        idleUntil(() -> deal.isEnabled() && deal.getText().toString().equals("Deal"));
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the main looper, as the dealer and payer threads post to it, until the condition holds. */
    static void idleUntil(BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 60000;
        while (true) {
            idle();
            if (condition.getAsBoolean()) {
                return;
            }
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            Thread.sleep(10);
        }
    }
}
