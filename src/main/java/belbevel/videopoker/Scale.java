package belbevel.videopoker;

import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * Fits views laid out for a 480 x 688 dp area to the screen.
 */
public class Scale {

	/**
	 * Multiplies every fixed size of the view by the factor: layout width and height where they
	 * are sizes, margins, padding and a TextView's text size; then does the same for each child.
	 * depth is 0 at the caller and grows by one for each level of children.
	 */
	public static void scaleViewAndChildren(View root, float scale, int depth) {
		ViewGroup.LayoutParams layoutParams = root.getLayoutParams();
		if (layoutParams != null) {
			// MATCH_PARENT and WRAP_CONTENT are negative markers, not sizes.
			if (layoutParams.width > 0) {
				layoutParams.width = (int) (layoutParams.width * scale);
			}
			if (layoutParams.height > 0) {
				layoutParams.height = (int) (layoutParams.height * scale);
			}
			if (layoutParams instanceof ViewGroup.MarginLayoutParams) {
				ViewGroup.MarginLayoutParams margins = (ViewGroup.MarginLayoutParams) layoutParams;
				margins.leftMargin = (int) (margins.leftMargin * scale);
				margins.topMargin = (int) (margins.topMargin * scale);
				margins.rightMargin = (int) (margins.rightMargin * scale);
				margins.bottomMargin = (int) (margins.bottomMargin * scale);
			}
		}

		root.setPadding((int) (root.getPaddingLeft() * scale), (int) (root.getPaddingTop() * scale),
				(int) (root.getPaddingRight() * scale), (int) (root.getPaddingBottom() * scale));

		if (root instanceof TextView) {
			TextView textView = (TextView) root;
			textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textView.getTextSize() * scale);
		}

		if (root instanceof ViewGroup) {
			ViewGroup group = (ViewGroup) root;
			for (int i = 0; i < group.getChildCount(); i++) {
				scaleViewAndChildren(group.getChildAt(i), scale, depth + 1);
			}
		}
	}
}
