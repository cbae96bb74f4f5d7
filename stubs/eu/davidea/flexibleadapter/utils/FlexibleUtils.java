// Stand-in for FlexibleUtils (eu.davidea FlexibleAdapter): only the members this app calls.
package eu.davidea.flexibleadapter.utils;

import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;
import android.widget.TextView;

public final class FlexibleUtils {

    private FlexibleUtils() {
    }

    /**
     * Sets originalText on the TextView with every occurrence of constraint (ignoring case)
     * coloured with color.
     */
    public static void highlightText(TextView textView, String originalText, String constraint, int color) {
        if (originalText == null) originalText = "";
        SpannableString text = new SpannableString(originalText);
        int length = constraint == null ? 0 : constraint.length();
        if (length > 0) {
            for (int i = 0; i + length <= originalText.length(); i++) {
                if (originalText.regionMatches(true, i, constraint, 0, length)) {
                    text.setSpan(new ForegroundColorSpan(color), i, i + length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    i += length - 1;
                }
            }
        }
        textView.setText(text, TextView.BufferType.SPANNABLE);
    }
}
