// A small replacement for XUI's loading dialog (com.xuexiang.xui), the one WidgetUtils.getLoadingDialog
// returns: an android.app.Dialog with a spinner and a message; icon scale and speed are kept as no-ops.
package com.xuexiang.xui.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

public class LoadingDialog extends Dialog {

    private final TextView messageText;

    public LoadingDialog(Context context, String message) {
        super(context);
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.HORIZONTAL);
        root.setGravity(Gravity.CENTER_VERTICAL);
        int pad = (int) (16 * context.getResources().getDisplayMetrics().density);
        root.setPadding(pad, pad, pad, pad);
        root.addView(new ProgressBar(context));
        messageText = new TextView(context);
        messageText.setPadding(pad, 0, 0, 0);
        messageText.setText(message);
        root.addView(messageText);
        setContentView(root);
    }

    public LoadingDialog setIconScale(float iconScale) {
        return this;
    }

    public LoadingDialog setLoadingSpeed(int speed) {
        return this;
    }

    public void updateMessage(String message) {
        messageText.setText(message);
    }
}
