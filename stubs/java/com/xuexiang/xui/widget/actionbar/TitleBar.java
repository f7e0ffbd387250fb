// A small replacement for XUI's TitleBar (com.xuexiang.xui): a row with a back arrow on the left and a
// title, built from plain TextViews; only setTitle and setLeftClickListener, which the app calls.
package com.xuexiang.xui.widget.actionbar;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

public class TitleBar extends LinearLayout {

    private final TextView leftText;
    private final TextView titleText;

    public TitleBar(Context context) {
        this(context, null);
    }

    public TitleBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        int pad = (int) (12 * getResources().getDisplayMetrics().density);
        leftText = new TextView(context);
        leftText.setText("<");
        leftText.setTextSize(18);
        leftText.setPadding(pad, pad, pad, pad);
        addView(leftText, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        titleText = new TextView(context);
        titleText.setTextSize(18);
        titleText.setGravity(Gravity.CENTER);
        titleText.setPadding(0, pad, pad, pad);
        addView(titleText, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));
    }

    public TitleBar setTitle(CharSequence title) {
        titleText.setText(title);
        return this;
    }

    public TitleBar setLeftClickListener(View.OnClickListener listener) {
        leftText.setOnClickListener(listener);
        return this;
    }
}
