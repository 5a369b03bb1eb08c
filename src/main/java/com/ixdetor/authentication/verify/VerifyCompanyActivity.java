/*
 * Builds a one-screen form in code, with a name field and a submit button in a vertical
 * LinearLayout, and does all its work in the click listener. The entered name is trimmed and
 * checked, then sent as a one-entry map under "companyName" through CommonApi. On success a
 * MineRefreshEvent goes out on the default EventBus and the screen closes; on failure the message
 * is toasted and the screen stays open.
 */
package com.ixdetor.authentication.verify;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.ixdetor.events.MineRefreshEvent;
import com.ixdetor.lib_common.base.BaseActivity;
import com.ixdetor.lib_common.network.callback.YddCallback;
import com.ixdetor.lib_common.ui.network.api.CommonApi;
import com.ymm.lib.commonbusiness.ymmbase.util.ToastUtil;

import org.greenrobot.eventbus.EventBus;

import java.util.Collections;

/** The company audit: the company's name goes to the server, and the mine page reloads. */
public class VerifyCompanyActivity extends BaseActivity {

    public static Intent buildIntent(Context context, int type) {
        return new Intent(context, VerifyCompanyActivity.class);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle("企业认证");
        LinearLayout layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.VERTICAL);
        final EditText name = new EditText(this);
        name.setHint("企业名称");
        Button submit = new Button(this);
        submit.setText("提交认证");
        submit.setOnClickListener(v -> {
            // Trimming first means whitespace-only input counts as empty, so "   " becomes "" and
            // gets the prompt toast instead of a request.
            String companyName = name.getText().toString().trim();
            if (TextUtils.isEmpty(companyName)) {
                ToastUtil.showToast(this, "请输入企业名称");
                return;
            }
            CommonApi.service().verifyCompany(Collections.singletonMap("companyName", companyName)).enqueue(new YddCallback<Boolean>() {
                @Override
                public void onSuccess(Boolean data) {
                    // The event is posted before finish so pages subscribed to it reload while
                    // this screen is closing.
                    EventBus.getDefault().post(new MineRefreshEvent());
                    finish();
                }

                @Override
                public void onFail(String errorMsg, int errorCode) {
                    // The typed name is kept, so the user can press submit again after a failure.
                    ToastUtil.showToast(VerifyCompanyActivity.this, errorMsg);
                }
            });
        });
        layout.addView(name);
        layout.addView(submit);
        setContentView(layout);
    }
}
