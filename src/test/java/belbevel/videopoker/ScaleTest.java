package belbevel.videopoker;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The game page, laid out for 480 x 688 dp, fits the screen it starts on. */
@RunWith(RobolectricTestRunner.class)
public class ScaleTest {

    @Rule
    public final AppHost host = new AppHost();

    /** Card width, margin and padding, and the Deal button's text size, in pixels at mdpi. */
    private void assertGamePageSizes(float factor) {
        View card = host.app.findViewById(R.id.image0);
        assertEquals(factor, host.app.ViewScale, 0.001);
        assertEquals((int) (80 * factor), card.getLayoutParams().width);
        assertEquals((int) (112 * factor), card.getLayoutParams().height);
        assertEquals((int) (4 * factor), ((ViewGroup.MarginLayoutParams) card.getLayoutParams()).topMargin);
        assertEquals((int) (2 * factor), card.getPaddingLeft());
        assertEquals(20 * factor, ((TextView) host.app.findViewById(R.id.DealButton)).getTextSize(), 0.01);
    }

    @Test
    @Config(qualifiers = "w960dp-h1496dp-mdpi")
    public void largerScreenScalesEverySize() {
        assertGamePageSizes(2);
    }
}
