// A small replacement for XUI's WidgetUtils (com.xuexiang.xui): only getLoadingDialog, which the app calls.
package com.xuexiang.xui.utils;

import android.content.Context;

import com.xuexiang.xui.widget.dialog.LoadingDialog;

public final class WidgetUtils {

    private WidgetUtils() {
    }

    public static LoadingDialog getLoadingDialog(Context context, String message) {
        return new LoadingDialog(context, message);
    }
}
