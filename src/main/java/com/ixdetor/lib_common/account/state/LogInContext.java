package com.ixdetor.lib_common.account.state;

import android.content.Context;
import android.content.Intent;

import com.ixdetor.events.CallLineEvent;
import com.ixdetor.lib_common.account.tools.LoginCookies;
import com.ixdetor.lib_common.account.ui.activity.LoginRegisterActivity;
import com.ixdetor.lib_common.init.InitUtil;
import com.ixdetor.web.ui.WebviewActivity;
import com.ymm.lib.commonbusiness.ymmbase.util.UiTools;

import org.greenrobot.eventbus.EventBus;

/**
 * Pages that need a signed-in user. Signed out, each opens the login screen with its action and
 * page, which come back in the LoginEvent; signed in, each does its job.
 */
public class LogInContext {
    private static final LogInContext sInstance = new LogInContext();

    public static LogInContext getLogInContextInstance() {
        return sInstance;
    }

    private boolean loginFirst(Context context, String action, String sourcePage) {
        if (LoginCookies.isLogin()) {
            return false;
        }
        context.startActivity(LoginRegisterActivity.buildIntent(context)
                .putExtra(LoginRegisterActivity.ACTION, action)
                .putExtra(LoginRegisterActivity.PAGE, sourcePage));
        return true;
    }

    private void openPage(Context context, String url) {
        context.startActivity(WebviewActivity.buildIntent(context, url));
    }

    public void jumpMessage(Context context, String sourcePage) {
        if (!loginFirst(context, "jump_to_message", sourcePage)) {
            openPage(context, InitUtil.getFrontPageUrl() + "/consignor/#/message");
        }
    }

    public void jumpHis(Context context, String sourcePage, Intent hisIntent) {
        if (!loginFirst(context, "jump_to_his", sourcePage)) {
            context.startActivity(hisIntent);
        }
    }

    /** Dials the number, then posts CallLineEvent for the page to record the call. */
    public void call(Context context, String phone, String sourcePage) {
        if (!loginFirst(context, "call_after_audit_passed", sourcePage)) {
            UiTools.sendToCall(context, phone);
            EventBus.getDefault().post(new CallLineEvent(sourcePage));
        }
    }

    public void jumpInvitePage(Context context, String sourcePage) {
        if (!loginFirst(context, "jump_to_invite", sourcePage)) {
            openPage(context, InitUtil.getFrontPageUrl() + "/consignor/#/invite");
        }
    }

    /** The wallet page, or the given page of the mine section. */
    public void jumpPageInMine(Context context, boolean isWallet, String url) {
        if (!loginFirst(context, null, null)) {
            openPage(context, isWallet ? InitUtil.getFrontPageUrl() + "/consignor/#/wallet" : url);
        }
    }

    public void jumpH5PageNeedLogin(Context context, String url) {
        if (!loginFirst(context, null, null)) {
            openPage(context, url);
        }
    }
}
