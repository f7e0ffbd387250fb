// A small replacement for XUI's MaterialDialog (com.xuexiang.xui): an android.app.AlertDialog built by a
// Builder with only what the app calls: title, content, one input field (with a length range that keeps
// the positive button disabled outside it), up to three buttons whose callbacks do not dismiss the
// dialog (the callers do), and a list of items.
package com.xuexiang.xui.widget.dialog.materialdialog;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * This stub extends AlertDialog, while the library's MaterialDialog extends Dialog through its own
 * base class, so AlertDialog methods used on it exist only here.
 */
public class MaterialDialog extends AlertDialog {

    public interface SingleButtonCallback {
        void onClick(MaterialDialog dialog, DialogAction which);
    }

    public interface InputCallback {
        void onInput(MaterialDialog dialog, CharSequence input);
    }

    public interface ListCallback {
        void onSelection(MaterialDialog dialog, View itemView, int which, CharSequence text);
    }

    private final Builder builder;
    private EditText inputEditText;
    private ListView listView;

    protected MaterialDialog(Builder builder) {
        super(builder.context);
        this.builder = builder;
        if (builder.title != null) setTitle(builder.title);
        if (builder.content != null) setMessage(builder.content);
        setCancelable(builder.cancelable);
        if (builder.inputCallback != null) {
            inputEditText = new EditText(getContext());
            if (builder.inputType != -1) inputEditText.setInputType(builder.inputType);
            inputEditText.setHint(builder.inputHint);
            inputEditText.setText(builder.inputPrefill);
            setView(inputEditText);
        }
        if (builder.items != null) {
            listView = new ListView(getContext());
            listView.setAdapter(new ArrayAdapter<>(getContext(), android.R.layout.simple_list_item_1, builder.items));
            // Picking an item leaves the dialog open here, while the library dismisses it after
            // itemsCallback unless auto-dismiss is turned off.
            listView.setOnItemClickListener((parent, view, position, id) -> {
                if (builder.itemsCallback != null) {
                    builder.itemsCallback.onSelection(this, view, position, builder.items.get(position));
                }
            });
            setView(listView);
        }
        if (builder.positiveText != null) setButton(BUTTON_POSITIVE, builder.positiveText, (DialogInterface.OnClickListener) null);
        if (builder.negativeText != null) setButton(BUTTON_NEGATIVE, builder.negativeText, (DialogInterface.OnClickListener) null);
        if (builder.neutralText != null) setButton(BUTTON_NEUTRAL, builder.neutralText, (DialogInterface.OnClickListener) null);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Replace the AlertDialog click handling, which would dismiss the dialog after each press.
        listen(BUTTON_POSITIVE, DialogAction.POSITIVE, builder.onPositive);
        listen(BUTTON_NEGATIVE, DialogAction.NEGATIVE, builder.onNegative);
        listen(BUTTON_NEUTRAL, DialogAction.NEUTRAL, builder.onNeutral);
        if (inputEditText != null) {
            inputEditText.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                }

                @Override
                public void afterTextChanged(Editable s) {
                    updatePositiveEnabled();
                }
            });
            updatePositiveEnabled();
        }
    }

    /**
     * Each press runs the input callback (positive only) and then the button callback, and never
     * dismisses; the library's MaterialDialog runs them in the same order but by default dismisses
     * the dialog afterwards.
     */
    private void listen(int whichButton, DialogAction action, SingleButtonCallback callback) {
        Button button = getButton(whichButton);
        if (button == null) return;
        button.setOnClickListener(v -> {
            if (action == DialogAction.POSITIVE && builder.inputCallback != null) {
                builder.inputCallback.onInput(this, inputEditText.getText());
            }
            if (callback != null) callback.onClick(this, action);
        });
    }

    private void updatePositiveEnabled() {
        Button positive = getButton(BUTTON_POSITIVE);
        if (positive == null) return;
        int length = inputEditText.getText().length();
        boolean ok = builder.inputAllowEmpty || length > 0;
        // In the library an input range also shows a length counter under the field; here only the
        // positive button's enabled state reacts to it.
        if (builder.inputMinLength > 0 && length < builder.inputMinLength) ok = false;
        if (builder.inputMaxLength > 0 && length > builder.inputMaxLength) ok = false;
        positive.setEnabled(ok);
    }

    public EditText getInputEditText() {
        return inputEditText;
    }

    @Override
    public ListView getListView() {
        return listView;
    }

    public static class Builder {
        protected final Context context;
        protected CharSequence title;
        protected CharSequence content;
        protected int inputType = -1;
        protected CharSequence inputHint;
        protected CharSequence inputPrefill;
        protected boolean inputAllowEmpty = true;
        protected InputCallback inputCallback;
        protected int inputMinLength = -1;
        protected int inputMaxLength = -1;
        protected CharSequence positiveText;
        protected CharSequence negativeText;
        protected CharSequence neutralText;
        protected SingleButtonCallback onPositive;
        protected SingleButtonCallback onNegative;
        protected SingleButtonCallback onNeutral;
        protected boolean cancelable = true;
        protected List<CharSequence> items;
        protected ListCallback itemsCallback;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder title(CharSequence title) {
            this.title = title;
            return this;
        }

        public Builder content(CharSequence content) {
            this.content = content;
            return this;
        }

        public Builder inputType(int type) {
            this.inputType = type;
            return this;
        }

        public Builder input(CharSequence hint, CharSequence prefill, boolean allowEmptyInput, InputCallback callback) {
            this.inputHint = hint;
            this.inputPrefill = prefill;
            this.inputAllowEmpty = allowEmptyInput;
            this.inputCallback = callback;
            return this;
        }

        /** The positive button stays disabled while the input length is outside min..max. */
        public Builder inputRange(int minLength, int maxLength) {
            this.inputMinLength = minLength;
            this.inputMaxLength = maxLength;
            return this;
        }

        public Builder positiveText(CharSequence text) {
            this.positiveText = text;
            return this;
        }

        public Builder negativeText(CharSequence text) {
            this.negativeText = text;
            return this;
        }

        public Builder neutralText(CharSequence text) {
            this.neutralText = text;
            return this;
        }

        public Builder onPositive(SingleButtonCallback callback) {
            this.onPositive = callback;
            return this;
        }

        public Builder onNegative(SingleButtonCallback callback) {
            this.onNegative = callback;
            return this;
        }

        public Builder onNeutral(SingleButtonCallback callback) {
            this.onNeutral = callback;
            return this;
        }

        public Builder cancelable(boolean cancelable) {
            this.cancelable = cancelable;
            return this;
        }

        public Builder items(Collection<? extends CharSequence> items) {
            this.items = new ArrayList<>(items);
            return this;
        }

        public Builder itemsCallback(ListCallback callback) {
            this.itemsCallback = callback;
            return this;
        }

        public MaterialDialog build() {
            return new MaterialDialog(this);
        }

        public MaterialDialog show() {
            MaterialDialog dialog = build();
            dialog.show();
            return dialog;
        }
    }
}
