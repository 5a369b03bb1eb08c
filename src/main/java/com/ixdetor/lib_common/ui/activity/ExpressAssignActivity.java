/*
 * Shows a line id and a cargo id passed as int extras, and sends both to CommonApi.assign when the
 * button is pressed. The outcome is appended to the text view rather than toasted.
 */
package com.ixdetor.lib_common.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixdetor.lib_common.base.BaseActivity;
import com.ixdetor.lib_common.network.callback.YddCallback;
import com.ixdetor.lib_common.ui.network.api.CommonApi;

import java.util.HashMap;
import java.util.Map;

public class ExpressAssignActivity extends BaseActivity {
    private static final String LINE_ID = "lineId";
    private static final String CARGO_ID = "cargoId";

    public static Intent buildIntent(Context context, int lineId, int cargoId) {
        return new Intent(context, ExpressAssignActivity.class).putExtra(LINE_ID, lineId).putExtra(CARGO_ID, cargoId);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The map is built once here and captured by the listener, so every press sends the same
        // body.
        final Map<String, Integer> body = new HashMap<>();
        // A missing extra reads as -1, and that value is shown and sent as is.
        body.put(LINE_ID, getIntent().getIntExtra(LINE_ID, -1));
        body.put(CARGO_ID, getIntent().getIntExtra(CARGO_ID, -1));
        LinearLayout layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.VERTICAL);
        final TextView info = new TextView(this);
        info.setText("专线 " + body.get(LINE_ID) + "\n货源 " + body.get(CARGO_ID));
        final Button assign = new Button(this);
        assign.setText("指派给该专线");
        assign.setOnClickListener(v -> CommonApi.service().assign(body).enqueue(new YddCallback<Boolean>() {
            @Override
            public void onSuccess(Boolean data) {
                // Each outcome adds a line, so repeated failures pile up below the ids.
                info.append("\n已指派");
                // Disabling the button after success stops a second assignment; after a failure it
                // stays enabled for a retry.
                assign.setEnabled(false);
            }

            @Override
            public void onFail(String errorMsg, int errorCode) {
                info.append("\n" + errorMsg);
            }
        }));
        layout.addView(info);
        layout.addView(assign);
        setContentView(layout);
    }
}
