package com.ixdetor.lib_common.ui.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.OrientationHelper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ixdetor.consignor.R;
import com.ixdetor.consignor.network.services.CargoService;
import com.ixdetor.events.BaseEvent;
import com.ixdetor.events.LoginEvent;
import com.ixdetor.events.RefreshCargoingHistoryListEvent;
import com.ixdetor.events.RefreshCargoingListEvent;
import com.ixdetor.lib_common.account.tools.LoginCookies;
import com.ixdetor.lib_common.account.ui.activity.LoginRegisterActivity;
import com.ixdetor.lib_common.base.BaseFragment;
import com.ixdetor.lib_common.model.CargoListModel;
import com.ixdetor.lib_common.network.callback.YddCallback;
import com.ixdetor.lib_common.network.manager.ServiceManager;
import com.ixdetor.lib_common.network.request.CargoIdRequest;
import com.ixdetor.lib_common.network.request.CargoListRequest;
import com.ixdetor.lib_common.network.response.BaseResponse;
import com.ixdetor.ptlrecyclerview.AutoLoad.AutoLoadRecyclerView;
import com.ixdetor.ptlrecyclerview.LayoutManager.PTLLinearLayoutManager;
import com.ixdetor.ptlrecyclerview.SimpleAdapter.MultiTypeAdapter;
import com.ixdetor.ptlrecyclerview.SimpleAdapter.ViewHolder;
import com.xiwei.logistics.common.uis.widgets.MainTabTitleBar;
import com.ymm.lib.commonbusiness.ymmbase.util.ToastUtil;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;

/**
 * The user's published cargo: the current list (each row refreshed or deleted) and the history.
 * Index 0 of each pair is the current list, 1 the history.
 */
public class CargoFragment extends BaseFragment {
    private final List<List<CargoListModel.Cargo>> mLists = new ArrayList<>();
    private final AutoLoadRecyclerView[] mRecyclerViews = new AutoLoadRecyclerView[2];
    private final int[] mNextPage = {1, 1};
    private MainTabTitleBar mTitleBar;
    private TextView mEmptyTv;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, Bundle savedInstanceState) {
        LinearLayout layout = new LinearLayout(getActivity());
        layout.setOrientation(LinearLayout.VERTICAL);
        mTitleBar = new MainTabTitleBar(getActivity(), null);
        mTitleBar.setTitle("我的货源");
        layout.addView(mTitleBar);
        mEmptyTv = new TextView(getActivity());
        mEmptyTv.setOnClickListener(v -> {
            if (!LoginCookies.isLogin()) {
                startActivity(LoginRegisterActivity.buildIntent(getActivity()));
            }
        });
        layout.addView(mEmptyTv);
        String[] titles = {"发布中", "历史货源"};
        for (int i = 0; i < 2; i++) {
            final int index = i;
            final List<CargoListModel.Cargo> list = new ArrayList<>();
            mLists.add(list);
            TextView title = new TextView(getActivity());
            title.setText(titles[i]);
            layout.addView(title);
            AutoLoadRecyclerView recyclerView = new AutoLoadRecyclerView(getActivity(), null);
            recyclerView.setLayoutManager(new PTLLinearLayoutManager(OrientationHelper.VERTICAL));
            recyclerView.setAdapter(new MultiTypeAdapter(getActivity(), list) {
                @Override
                protected int getLayoutIdByType(int viewType) {
                    return R.layout.item_cargo;
                }

                @Override
                protected void onBindViewHolder(ViewHolder holder, int type, Object item, int position) {
                    final CargoListModel.Cargo cargo = (CargoListModel.Cargo) item;
                    holder.setText(R.id.tv_route, cargo.departureName + " → " + cargo.destinationName)
                            .setText(R.id.tv_goods, cargo.goods)
                            .setText(R.id.tv_time, cargo.refreshTime)
                            .setVisible(R.id.tv_refresh, index == 0)
                            .setVisible(R.id.tv_delete, index == 0)
                            .setOnClickListener(R.id.tv_refresh, v -> change(getService().refresh(new CargoIdRequest(cargo.id))))
                            .setOnClickListener(R.id.tv_delete, v -> change(getService().delete(new CargoIdRequest(cargo.id))));
                }
            });
            recyclerView.setOnRefreshListener(() -> load(index, true));
            recyclerView.setOnLoadListener(skip -> load(index, false));
            mRecyclerViews[i] = recyclerView;
            layout.addView(recyclerView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));
        }
        return layout;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        load(0, true);
        load(1, true);
    }

    private static CargoService getService() {
        return ServiceManager.getService(CargoService.class);
    }

    /** Loads the first or the next page of a list. */
    private void load(final int index, final boolean first) {
        final AutoLoadRecyclerView recyclerView = mRecyclerViews[index];
        if (!LoginCookies.isLogin()) {
            mEmptyTv.setText("登录后查看发布的货源");
            recyclerView.completeRefresh();
            return;
        }
        CargoListRequest request = new CargoListRequest(index == 0 ? CargoListRequest.CURRENT : CargoListRequest.HISTORY,
                first ? 1 : mNextPage[index]);
        getService().list(request).enqueue(new YddCallback<CargoListModel>() {
            @Override
            public void onSuccess(CargoListModel data) {
                List<CargoListModel.Cargo> list = mLists.get(index);
                if (first) {
                    list.clear();
                }
                list.addAll(data.dataList);
                mNextPage[index] = data.nextPageNo;
                recyclerView.completeRefresh();
                recyclerView.completeLoad(data.dataList.size());
                recyclerView.setNoMore(data.hasNext != 1);
                mEmptyTv.setText(mLists.get(0).isEmpty() && mLists.get(1).isEmpty() ? "还没有发布过货源" : "");
            }

            @Override
            public void onFail(String errorMsg, int errorCode) {
                ToastUtil.showToast(getActivity(), errorMsg);
                mEmptyTv.setText(errorMsg);
                recyclerView.completeRefresh();
                recyclerView.completeLoad(0);
            }
        });
    }

    /** A refresh or delete; both lists then reload. */
    private void change(Call<BaseResponse<Boolean>> call) {
        call.enqueue(new YddCallback<Boolean>() {
            @Override
            public void onSuccess(Boolean data) {
                load(0, true);
                load(1, true);
            }

            @Override
            public void onFail(String errorMsg, int errorCode) {
                ToastUtil.showToast(getActivity(), errorMsg);
            }
        });
    }

    @Override
    protected boolean isRegisterEventBus() {
        return true;
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(BaseEvent event) {
        if (mTitleBar == null) {
            return;
        }
        if (event instanceof RefreshCargoingListEvent || event instanceof LoginEvent) {
            load(0, true);
        }
        if (event instanceof RefreshCargoingHistoryListEvent || event instanceof LoginEvent) {
            load(1, true);
        }
    }

    @Override
    public void onMessageCountUpdate(String count) {
        if (mTitleBar != null) {
            mTitleBar.setTvMessgNum(count);
        }
    }
}
