/*
 * Builds a phone-and-code form in code. login() trims both fields into a map, stops with a toast
 * if either is empty, and sends the map through CommonApi.login. On success the returned token is
 * stored and a LoginEvent is posted before the screen closes. A failure only toasts, leaving the
 * typed values in place for a retry.
 */
package com.ixdetor.lib_common.account.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.InputType;
import android.text.TextUtils;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.ixdetor.events.LoginEvent;
import com.ixdetor.lib_common.account.tools.LoginCookies;
import com.ixdetor.lib_common.base.BaseActivity;
import com.ixdetor.lib_common.network.callback.YddCallback;
import com.ixdetor.lib_common.ui.network.api.CommonApi;
import com.ymm.lib.commonbusiness.ymmbase.util.ToastUtil;

import org.greenrobot.eventbus.EventBus;

import java.util.HashMap;
import java.util.Map;

/** Sign-in with a phone number and SMS code; then LoginEvent tells the page that asked. */
public class LoginRegisterActivity extends BaseActivity {
    /**
     * Extra keys LogInContext fills when it opens this screen; when they are absent or were put as
     * null, as jumpPageInMine does, the LoginEvent fields come out null.
     */
    public static final String ACTION = "action";
    public static final String PAGE = "page";
    private EditText mPhone, mCode;

    public static Intent buildIntent(Context context) {
        return new Intent(context, LoginRegisterActivity.class);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout layout = new LinearLayout(this);
        layout.setOrientation(LinearLayout.VERTICAL);
        mPhone = new EditText(this);
        mPhone.setHint("手机号");
        mPhone.setInputType(InputType.TYPE_CLASS_PHONE);
        mCode = new EditText(this);
        mCode.setHint("短信验证码");
        mCode.setInputType(InputType.TYPE_CLASS_NUMBER);
        Button login = new Button(this);
        login.setText("登录");
        login.setOnClickListener(v -> login());
        layout.addView(mPhone);
        layout.addView(mCode);
        layout.addView(login);
        setContentView(layout);
    }

    private void login() {
        Map<String, String> body = new HashMap<>();
        body.put("phone", mPhone.getText().toString().trim());
        body.put("code", mCode.getText().toString().trim());
        // Checks the trimmed values already in the map, so a field holding only spaces counts as
        // empty.
        if (TextUtils.isEmpty(body.get("phone")) || TextUtils.isEmpty(body.get("code"))) {
            ToastUtil.showToast(this, "请输入手机号和验证码");
            return;
        }
        CommonApi.service().login(body).enqueue(new YddCallback<String>() {
            @Override
            public void onSuccess(String token) {
                // Saved before the event is posted, so subscribers see isLogin true and
                // ServiceManager's interceptor sends the new token on any request they start.
                LoginCookies.save(token);
                // The action and page are read back from the intent that launched this screen,
                // which is how the page that asked for login learns what to resume.
                EventBus.getDefault().post(new LoginEvent(getIntent().getStringExtra(ACTION), getIntent().getStringExtra(PAGE)));
                finish();
            }

            @Override
            public void onFail(String errorMsg, int errorCode) {
                ToastUtil.showToast(LoginRegisterActivity.this, errorMsg);
            }
        });
    }
}
