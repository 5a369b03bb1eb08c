/*
 * Binds the mine page's views, attaches the same click listener to every id in CLICK_IDS and fills
 * the profile area once the view is created. loadMyInfo chooses between the signed-out state and a
 * server fetch, and both paths end in showMyInfo, which stores the profile in mMyInfo and sets
 * each view's text and visibility. mContext, kept from onAttach, is used for toasts and for the
 * intents that open the web, authentication and login pages. Subclasses supply the layout, the
 * click handling and setOrderInfo.
 */
package com.ixdetor.lib_common.ui.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.bumptech.glide.Glide;
import com.ixdetor.consignor.R;
import com.ixdetor.lib_common.account.network.model.MyInfoResponse;
import com.ixdetor.lib_common.account.tools.LoginCookies;
import com.ixdetor.lib_common.account.ui.activity.LoginRegisterActivity;
import com.ixdetor.lib_common.base.BaseFragment;
import com.ixdetor.lib_common.init.InitUtil;
import com.ixdetor.lib_common.network.callback.YddCallback;
import com.ixdetor.lib_common.ui.network.api.CommonApi;
import com.ixdetor.web.ui.WebviewActivity;
import com.ymm.lib.commonbusiness.ymmbase.util.ToastUtil;

/**
 * The mine page's views and profile: the subclass handles the clicks of CLICK_IDS and fills the
 * order counts.
 */
public abstract class BaseMineFragment extends BaseFragment implements View.OnClickListener {
    /**
     * Every id here must exist in the subclass's layout, because onViewCreated calls
     * setOnClickListener on each lookup without a null check.
     */
    private static final int[] CLICK_IDS = {R.id.rl_mine_header, R.id.iv_user_avatar, R.id.tv_audit, R.id.tv_re_audit,
            R.id.tv_login_or_audit, R.id.rl_wallet, R.id.rl_order, R.id.rl_network, R.id.rl_truck, R.id.rl_card,
            R.id.rl_feedback, R.id.rl_invite, R.id.rl_help, R.id.rl_about_us, R.id.btn_title_left_img, R.id.btn_title_right_img};
    protected MyInfoResponse mMyInfo;
    protected Context mContext;
    protected View mChangeEnvView, mOrderNumLl;
    protected ImageView mMessageImgView;
    protected TextView tvMessgNum, mLoginOrAuditTv, mCargoNumTv, mOrderNumTv;
    private TextView mUserNameTv, mAuditTv, mReAuditTv;
    private ImageView mAvatarView;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        mContext = context;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mChangeEnvView = view.findViewById(R.id.tv_change_env);
        mMessageImgView = view.findViewById(R.id.btn_title_left_img);
        tvMessgNum = view.findViewById(R.id.tv_messg_num);
        mLoginOrAuditTv = view.findViewById(R.id.tv_login_or_audit);
        mOrderNumLl = view.findViewById(R.id.ll_order_num);
        mCargoNumTv = view.findViewById(R.id.tv_cargo_num);
        mOrderNumTv = view.findViewById(R.id.tv_order_num);
        mUserNameTv = view.findViewById(R.id.tv_user_name);
        mAuditTv = view.findViewById(R.id.tv_audit);
        mReAuditTv = view.findViewById(R.id.tv_re_audit);
        mAvatarView = view.findViewById(R.id.iv_user_avatar);
        for (int id : CLICK_IDS) {
            view.findViewById(id).setOnClickListener(this);
        }
        // Runs after all views are bound, so the guard in loadMyInfo passes on this first call.
        loadMyInfo();
    }

    /** Shows the signed-out state, or the profile from the server. */
    protected void loadMyInfo() {
        // mUserNameTv is only set in onViewCreated, so a call before that does nothing instead of
        // writing to unbound views.
        if (mUserNameTv == null) {
            return;
        }
        if (!LoginCookies.isLogin()) {
            showMyInfo(null);
            return;
        }
        // On failure only a toast appears; the views and mMyInfo keep whatever they showed before.
        CommonApi.service().myInfo().enqueue(new YddCallback<MyInfoResponse>() {
            @Override
            public void onSuccess(MyInfoResponse info) {
                showMyInfo(info);
            }

            @Override
            public void onFail(String errorMsg, int errorCode) {
                ToastUtil.showToast(mContext, errorMsg);
            }
        });
    }

    private void showMyInfo(MyInfoResponse info) {
        mMyInfo = info;
        // A null info means signed out and shows the "未登录" name with the login prompt and both
        // audit views hidden. Signed in without personal auth, the go-auth prompt and the audit
        // view show. Signed in with personal auth, the prompt is hidden and the re-audit view
        // shows.
        boolean in = info != null;
        mUserNameTv.setText(in ? info.userName : "未登录");
        mLoginOrAuditTv.setText(in ? R.string.common_mine_go_auth : R.string.common_mine_login_or_register);
        mLoginOrAuditTv.setVisibility(in && info.isPersonalAuthPassed() ? View.GONE : View.VISIBLE);
        mReAuditTv.setVisibility(in && info.isPersonalAuthPassed() ? View.VISIBLE : View.GONE);
        mAuditTv.setVisibility(in ? View.VISIBLE : View.GONE);
        // Signed out, the avatar and order counts are left as they were; this method only ever
        // hides mOrderNumLl and never shows it.
        if (!in) {
            mOrderNumLl.setVisibility(View.GONE);
            return;
        }
        mAuditTv.setText(info.isNeedCompanyAuth() ? "去企业认证" : "企业已认证");
        Glide.with(this).load(info.avatarUrl).placeholder(R.mipmap.icon_notification).into(mAvatarView);
        setOrderInfo(info.order);
    }

    protected abstract void setOrderInfo(MyInfoResponse.Order order);

    protected void jumpToH5Page(String url) {
        startActivity(WebviewActivity.buildIntent(mContext, url));
    }

    protected void jumpToAuth() {
        // Appends a fixed hash route to the front-page base URL from InitUtil and opens it in the
        // web view.
        jumpToH5Page(InitUtil.getFrontPageUrl() + "/consignor/#/user/auth");
    }

    protected void jumpToLogin() {
        startActivity(LoginRegisterActivity.buildIntent(mContext));
    }
}
