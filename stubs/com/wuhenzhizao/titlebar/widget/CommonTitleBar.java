package com.wuhenzhizao.titlebar.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

/**
 * Stand-in for the title bar library's view: a back button on the left (hidden until shown), a
 * title in the centre and a text on the right, taken from the layout's app:centerText and
 * app:rightText. Views the layout puts inside the bar are kept after these three.
 */
public class CommonTitleBar extends RelativeLayout {

    private static final String APP_NS = "http://schemas.android.com/apk/res-auto";

    private final ImageButton leftImageButton;
    private final TextView centerTextView;
    private final TextView rightTextView;

    /**
     * Only app:centerText and app:rightText are read. The library's other attributes, such as
     * app:titleBarColor, app:leftType and app:centerTextSize, are ignored, so the text sizes stay
     * at 18sp and 15sp.
     */
    public CommonTitleBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        leftImageButton = new ImageButton(context);
        leftImageButton.setImageResource(android.R.drawable.ic_media_previous);
        leftImageButton.setBackgroundColor(0);
        // The button stays hidden whatever app:leftType says, unlike the library, so callers must
        // make it visible themselves.
        leftImageButton.setVisibility(GONE);
        addView(leftImageButton, layoutParams(ALIGN_PARENT_LEFT));

        centerTextView = new TextView(context);
        centerTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 18);
        centerTextView.setGravity(Gravity.CENTER);
        centerTextView.setText(text(context, attrs, "centerText"));
        addView(centerTextView, layoutParams(CENTER_IN_PARENT));

        rightTextView = new TextView(context);
        rightTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 15);
        rightTextView.setGravity(Gravity.CENTER);
        rightTextView.setPadding(24, 0, 24, 0);
        rightTextView.setText(text(context, attrs, "rightText"));
        addView(rightTextView, layoutParams(ALIGN_PARENT_RIGHT));
    }

    private static CharSequence text(Context context, AttributeSet attrs, String name) {
        if (attrs == null) {
            return null;
        }
        int resId = attrs.getAttributeResourceValue(APP_NS, name, 0);
        return resId != 0 ? context.getText(resId) : attrs.getAttributeValue(APP_NS, name);
    }

    private static LayoutParams layoutParams(int rule) {
        LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
        params.addRule(rule);
        return params;
    }

    public ImageButton getLeftImageButton() {
        return leftImageButton;
    }

    public TextView getCenterTextView() {
        return centerTextView;
    }

    public TextView getRightTextView() {
        return rightTextView;
    }
}
