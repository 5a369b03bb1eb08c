/*
 * Fetches the call history from CommonApi.callHistory in onCreate and shows each entry as one
 * plain string in a ListView. Each new instance of the screen loads the list again.
 */
package com.ixdetor.lib_common.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.ixdetor.lib_common.base.BaseActivity;
import com.ixdetor.lib_common.network.callback.YddCallback;
import com.ixdetor.lib_common.ui.model.PhoneCallModel;
import com.ixdetor.lib_common.ui.network.api.CommonApi;
import com.ixdetor.lib_common.utils.CityUtil;
import com.ixdetor.lib_common.utils.NumberUtil;
import com.ymm.lib.commonbusiness.ymmbase.util.ToastUtil;

import java.util.List;

public class HisActivity extends BaseActivity {
    private ArrayAdapter<String> mAdapter;

    public static Intent buildIntent(Context context) {
        return new Intent(context, HisActivity.class);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle("联系记录");
        ListView list = new ListView(this);
        // ArrayAdapter notifies the list on each add by default, so rows appear as the loop runs.
        mAdapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1);
        list.setAdapter(mAdapter);
        setContentView(list);
        CommonApi.service().callHistory().enqueue(new YddCallback<List<PhoneCallModel>>() {
            @Override
            public void onSuccess(List<PhoneCallModel> calls) {
                for (PhoneCallModel call : calls) {
                    // The destination field goes through NumberUtil.getInteger before CityUtil
                    // looks up the city name shown in the row.
                    mAdapter.add("专线 " + call.id + " 到 " + CityUtil.getCityName(NumberUtil.getInteger(call.destination)));
                }
            }

            @Override
            public void onFail(String errorMsg, int errorCode) {
                // On failure the list stays empty and only the message is toasted.
                ToastUtil.showToast(HisActivity.this, errorMsg);
            }
        });
    }
}
