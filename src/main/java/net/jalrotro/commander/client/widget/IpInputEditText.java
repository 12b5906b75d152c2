/*
 * A four-box numeric entry for a dotted IPv4 address, built in code with dot labels between the
 * boxes. Each box runs typed text through a separator filter, a three-character limit and a 0–255
 * range check. Focus moves forward when a dot or space is typed or three digits are entered, and
 * moves back when delete is pressed in an empty box. moveFocus and focusAndSelectEnd form the
 * forward chain, which ends at an optional nextEditText. getIp joins the boxes with dots, and
 * setIp splits a string back into them.
 */
package net.jalrotro.commander.client.widget;

import android.content.Context;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import net.jalrotro.commander.client.R;

public class IpInputEditText extends LinearLayout {

    public interface IpChangedListener {

    }
    public IpChangedListener ipChangedListener;

    /**
     * Focus target after the fourth box. When it is null, forward moves stop at the fourth box.
     */
    public EditText nextEditText;

    public EditText firstSegment;
    public EditText secondSegment;
    public EditText thirdSegment;
    public EditText fourthSegment;

    public IpInputEditText(Context context) {
        super(context);
        initViews(context);
    }

    public IpInputEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
    }

    public IpInputEditText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews(context);
    }

    public IpInputEditText(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initViews(context);
    }

    /**
     * A plain, non-editable label placed between boxes. It is not part of the text that getIp
     * reads.
     */
    public final TextView createDot(Context context) {
        TextView dot = new TextView(context);
        dot.setTextSize(18);
        dot.setGravity(Gravity.BOTTOM);
        dot.setTextColor(context.getResources().getColor(R.color.text_black));
        dot.setText(".");
        return dot;
    }

    public final EditText createSegment(final Context ctx) {
        final EditText segment = new EditText(ctx);
        // Size is in dip, while the dot label's setTextSize(18) uses the default sp unit.
        segment.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 15);
        segment.setTextColor(ctx.getResources().getColor(R.color.text_black));
        segment.setGravity(Gravity.CENTER);

        // The filters run in order: separator, then length 3, then range. A dot or space typed
        // alone is dropped and moves focus, except a dot in an empty segment, so a separator
        // never enters a segment.
        segment.setInputType(InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_DECIMAL);
        segment.setFilters(
                new InputFilter[] {
                        new InputFilter() {
                            @Override
                            public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
                                if (source.length() == 1 && (source.charAt(0) == ' ' || source.charAt(0) == '.')) {
                                    if (source.charAt(0) != '.' || dest.length() > 0)
                                        moveFocus(IpInputEditText.this,segment);
                                    return "";
                                }
                                // Null tells the framework to accept the source unchanged, so
                                // digits go on to the length and range filters.
                                return null;
                            }
                        },
                        new InputFilter.LengthFilter(3), new IpRangeFilter( 0, 255)
                });
        // Stops the keyboard from opening its full-screen extract editor over the boxes.
        segment.setImeOptions(EditorInfo.IME_FLAG_NO_EXTRACT_UI);
        segment.setBackground(null);
        segment.setOnKeyListener(new OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Only key-down is handled, so a press acts once rather than again on key-up.
                if (event.getAction() == KeyEvent.ACTION_DOWN) {
                    if (keyCode == KeyEvent.KEYCODE_PERIOD || keyCode == KeyEvent.KEYCODE_NUMPAD_DOT) {
                        TextView editText = (TextView) v;
                        // A period in an empty box does not move focus, the same rule the
                        // separator filter applies.
                        if (editText.getText().length() == 0 ) return false;
                        // The method still returns false below, so the key event is not consumed
                        // here.
                        moveFocus(IpInputEditText.this,v);
                    } else if (keyCode == KeyEvent.KEYCODE_DEL || keyCode == KeyEvent.KEYCODE_FORWARD_DEL) {
                        TextView editText = (TextView) v;
                        // Delete moves back only from an empty box. Otherwise it returns early and
                        // the key deletes a character normally.
                        if (!(editText.getText().length() == 0)) return false;
                        if (v == firstSegment) {
                            // nothing before the first segment
                        } else if (v == secondSegment) {
                            focusAndSelectEnd(firstSegment);
                        } else if (v == thirdSegment) {
                            focusAndSelectEnd(secondSegment);
                        } else if (v == fourthSegment) {
                            focusAndSelectEnd(thirdSegment);
                        }
                    }
                }

                // Never consumes the key, so the framework's own handling of every key still runs.
                return false;
            }
        });
        segment.addTextChangedListener(new AutoAdvanceWatcher(segment));
        return segment;
    }

    /**
     * Segments are stored in the fields as they are added, so the identity checks in moveFocus and
     * the key listener can find them. Each box has width 0 and weight 1, so the four boxes share
     * the width left over after the wrap-content dots equally.
     */
    public final void initViews(Context context) {
        this.setGravity(Gravity.BOTTOM);
        LayoutParams weightLayoutParams = new LayoutParams(
                0, ViewGroup.LayoutParams.MATCH_PARENT, 1.0f);

        LayoutParams wrapLayoutParams = new LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);

        this.addView(firstSegment = createSegment(context), weightLayoutParams);
        this.addView(createDot(context), wrapLayoutParams);
        this.addView(secondSegment = createSegment(context), weightLayoutParams);
        this.addView(createDot(context), wrapLayoutParams);
        this.addView(thirdSegment = createSegment(context), weightLayoutParams);
        this.addView(createDot(context), wrapLayoutParams);
        this.addView(fourthSegment = createSegment(context), weightLayoutParams);
    }

    public String getIp() {
        if (TextUtils.isEmpty(firstSegment.getText()) ||
                TextUtils.isEmpty(secondSegment.getText()) ||
                TextUtils.isEmpty(thirdSegment.getText()) ||
                TextUtils.isEmpty(fourthSegment.getText())) {
            return null;
        }
        return firstSegment.getText() + "." + secondSegment.getText() + "." + thirdSegment.getText() + "." + fourthSegment.getText();
    }

    public void setIp(String ip) {
        String[] ips = ip.split("\\.");
        if(ips.length == 4) {
            firstSegment.setText(ips[0]);
            secondSegment.setText(ips[1]);
            thirdSegment.setText(ips[2]);
            fourthSegment.setText(ips[3]);
        }
        // Posting runs this after the current message, so it follows any focus moves the
        // auto-advance watchers made while setText filled three-digit boxes.
        fourthSegment.post(()->{
            if (nextEditText != null) {
                focusAndSelectEnd(nextEditText);
            } else {
                focusAndSelectEnd(fourthSegment);
            }
        });
    }

    public void setNextEditText(EditText nextEditText) {
        this.nextEditText = nextEditText;
    }

    /**
     * Puts the caret after the last character so further typing appends.
     */
    public final void focusAndSelectEnd(EditText editText) {
        editText.requestFocus();
        editText.setSelection(editText.getText().length());
    }

    /**
     * Forward chain: first, second, third, fourth, then nextEditText. From the fourth box with no
     * next field, focus stays where it is. Views other than the four boxes are ignored.
     */
    public static void moveFocus(IpInputEditText ipInputEditText,View v) {
        if (v == ipInputEditText.firstSegment) {
            ipInputEditText.focusAndSelectEnd(ipInputEditText.secondSegment);
        } else if (v == ipInputEditText.secondSegment) {
            ipInputEditText.focusAndSelectEnd(ipInputEditText.thirdSegment);
        } else if (v == ipInputEditText.thirdSegment) {
            ipInputEditText.focusAndSelectEnd(ipInputEditText.fourthSegment);
        } else if (v == ipInputEditText.fourthSegment) {
            if (ipInputEditText.nextEditText != null)
                ipInputEditText.focusAndSelectEnd(ipInputEditText.nextEditText);
        }
    }

    public void setIpChanged(IpChangedListener ipChangedListener) {
    }

    /**
     * Advances focus once a box holds three characters that parse to at most 255. For example,
     * typing 1, 9, 2 moves on after the 2, while "25" stays put.
     */
    public class AutoAdvanceWatcher implements TextWatcher {

        public EditText editText;

        public AutoAdvanceWatcher(EditText editText) {
            this.editText = editText;
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            if (s.length() == 3) {
                if (Integer.parseInt(s.toString()) > 255)
                    return;
                moveFocus(IpInputEditText.this,editText);
            } else if (s.length() == 0) {

            }
        }
    }

    /**
     * Builds the text the edit would produce by putting source in place of dest's range, parses
     * it, and keeps the edit only if the number lies between the bounds in either order. With dest
     * "25", typing 5 gives "255" and is kept, while typing 6 gives "256" and returns "", dropping
     * the digit. Deleting the last character gives "", which fails to parse and returns "". That
     * is the same empty replacement the delete asked for, so the deletion still goes through.
     */
    public static class IpRangeFilter implements InputFilter {

        public int min;
        public int max;

        public IpRangeFilter(int min, int max) {
            this.min = min;
            this.max = max;
        }

        public CharSequence filter(CharSequence source, int start, int end,
                                   Spanned dest, int dstart, int dend) {
            try {
                StringBuffer buffer = new StringBuffer(dest);
                buffer.replace(dstart, dend, source.toString());
                int input = Integer.parseInt(buffer.toString());
                // When max is below min the bounds are swapped, so the check is always on the
                // inclusive range between them.
                if (max > min ? input >= min && input <= max : input >= max
                        && input <= min)
                    return null;
            } catch (Exception nfe) {
            }
            return "";
        }
    }


}
