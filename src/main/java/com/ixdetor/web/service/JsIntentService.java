/*
 * Sends a phone-call record to the server in the background. buildIntentService stores the
 * PhoneCallModel as a serializable extra under the key that onHandleIntent reads back. The request
 * runs synchronously on the service's worker thread, and an IOException is only logged, so a
 * failed record is dropped.
 */
package com.ixdetor.web.service;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.ixdetor.lib_common.ui.model.PhoneCallModel;
import com.ixdetor.lib_common.ui.network.api.CommonApi;

import java.io.IOException;

public class JsIntentService extends IntentService {
    private static final String PHONE_CALL = "phone_call";

    public JsIntentService() {
        super("JsIntentService");
    }

    public static Intent buildIntentService(Context context, PhoneCallModel phoneCallModel) {
        return new Intent(context, JsIntentService.class).putExtra(PHONE_CALL, phoneCallModel);
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        try {
            CommonApi.service().callRecord((PhoneCallModel) intent.getSerializableExtra(PHONE_CALL)).execute();
        } catch (IOException e) {
            Log.e("JsIntentService", "call not recorded", e);
        }
    }
}
