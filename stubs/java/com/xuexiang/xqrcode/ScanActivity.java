// A stand-in for XQRCode's camera scanner screen (com.xuexiang.xqrcode): there is no camera here, so the
// code is typed into a field. "OK" returns RESULT_OK with result_type = RESULT_SUCCESS and the text in
// result_data; "Cancel" or back returns RESULT_OK with result_type = RESULT_FAILED, as a failed scan does.
package com.xuexiang.xqrcode;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

public class ScanActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Leaving by any way other than "OK" reports a failed scan.
        setResult(RESULT_OK, new Intent().putExtra(XQRCode.RESULT_TYPE, XQRCode.RESULT_FAILED));

        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        EditText codeEdit = new EditText(this);
        codeEdit.setHint("code");
        root.addView(codeEdit);
        Button okButton = new Button(this);
        okButton.setText("OK");
        okButton.setOnClickListener(v -> {
            setResult(RESULT_OK, new Intent()
                    .putExtra(XQRCode.RESULT_TYPE, XQRCode.RESULT_SUCCESS)
                    .putExtra(XQRCode.RESULT_DATA, codeEdit.getText().toString()));
            finish();
        });
        root.addView(okButton);
        Button cancelButton = new Button(this);
        cancelButton.setText("Cancel");
        cancelButton.setOnClickListener(v -> finish());
        root.addView(cancelButton);
        setContentView(root);
    }
}
