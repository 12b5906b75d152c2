package app.ui.property.filter;

import android.text.InputFilter;
import android.text.Spanned;

/**
 * 范围输入过滤器，过滤掉不在指定范围内的输入
 */
public class RangeInputFilter implements InputFilter {

    /**
     * min and max may be given in either order; the check below handles both.
     */
    public int min;
    public int max;

    public RangeInputFilter(int min, int max) {
        this.min = min;
        this.max = max;
    }

    /**
     * @param source The new character sequence being inserted into the dest
     *               character sequence
     * @param start The start offset in source of the new character sequence
     * @param end The end offset (exclusive) in source of the new character
     *            sequence
     * @param dest The old character sequence that the source sequence is being
     *             inserted into
     * @param dstart The start offset in dest of the range that is being replaced
     * @param dend The end offset (exclusive) in dest of the range that is being
     *             replace
     */
    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        try {
        // The whole value the field would hold after the edit is checked, not just the typed
        // characters.
        StringBuffer sb = new StringBuffer(dest);
        sb.replace(dstart, dend, source.toString());
        // Empty text, a lone "-" or a number beyond int range fails here and is rejected by the
        // catch.
        int val = Integer.parseInt(sb.toString());
        // Example with min 0 and max 100: "10" plus a typed "5" gives 105, which is rejected.
        if (max > min) {
            if (val < min || val > max)
                return "";
        } else {
            // With min equal to max, only that single value passes.
            if (val < max || val > min)
                return "";
        }

        // return null to accept the input
        return null;
        } catch (Exception e) {
            // Returning "" drops the edit and keeps the old text.
            return "";
        }
    }
}
