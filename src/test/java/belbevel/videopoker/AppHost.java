package belbevel.videopoker;

import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.android.vending.billing.BillingStandIn;

import java.util.function.BooleanSupplier;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import scoreservice.ScoreServiceStandIn;

/**
 * Plays the host's part, as the device and the store would: the score service stand-in on
 * 127.0.0.1 with the setting pointing at it, the store stand-in bound for the billing intent,
 * then the real VideoPoker activity.
 */
class AppHost {

    final ScoreServiceStandIn scores = new ScoreServiceStandIn();
    final BillingStandIn store = new BillingStandIn();
    ActivityController<VideoPoker> controller;
    VideoPoker app;

    AppHost() throws Exception {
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

    void stop() {
        scores.stop();
    }

    <T extends View> T view(View page, int id) {
        return page.findViewById(id);
    }

    /** The page of the pager at that position. */
    View page(int position) {
        android.support.v4.view.ViewPager pager = app.findViewById(R.id.pager);
        return ((VideoPokerPagerAdapter) pager.getAdapter()).getItem(position).getView();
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
