/*
 * Builds a titled page in code with two paged cargo lists, the current one and the history,
 * stacked under a shared empty-state text. Each list's rows come from mLists at the same index.
 * load fetches a page for one index and either replaces or extends that list. The refresh and
 * delete buttons on current rows call change, which reloads both lists on success. Login events
 * and the two refresh events arrive over the event bus and reload the matching lists. Signed out,
 * no request is made: both lists are cleared and the empty text asks the user to sign in.
 */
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
import java.util.Arrays;
import java.util.List;

import retrofit2.Call;

/** The user's published cargo: index 0 the current list (rows refreshed or deleted), 1 the history. */
public class CargoFragment extends BaseFragment {
    /**
     * The two inner lists are handed to the adapters when the views are built, and afterwards they
     * are only cleared or appended to, never replaced.
     */
    private final List<List<CargoListModel.Cargo>> mLists = Arrays.asList(new ArrayList<>(), new ArrayList<>());
    private final AutoLoadRecyclerView[] mRecyclerViews = new AutoLoadRecyclerView[2];
    /**
     * Holds, per list, the page number the next "load more" asks for. A first load always asks for
     * page 1 and then overwrites this with the server's nextPageNo.
     */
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
        mEmptyTv = new TextView(getActivity());
        // Tapping the empty text opens login only when signed out; when signed in, the tap does
        // nothing.
        mEmptyTv.setOnClickListener(v -> {
            if (!LoginCookies.isLogin()) {
                startActivity(LoginRegisterActivity.buildIntent(getActivity()));
            }
        });
        layout.addView(mTitleBar);
        layout.addView(mEmptyTv);
        for (int i = 0; i < 2; i++) {
            // current and index are copied into finals so each pass's adapter and listeners keep
            // their own list; only index 0 gets visible refresh and delete buttons.
            final boolean current = i == 0;
            final int index = i;
            TextView title = new TextView(getActivity());
            title.setText(current ? "发布中" : "历史货源");
            mRecyclerViews[i] = new AutoLoadRecyclerView(getActivity(), null);
            mRecyclerViews[i].setLayoutManager(new PTLLinearLayoutManager(OrientationHelper.VERTICAL));
            mRecyclerViews[i].setAdapter(new MultiTypeAdapter(getActivity(), mLists.get(i)) {
                @Override
                protected int getLayoutIdByType(int viewType) {
                    return R.layout.item_cargo;
                }

                @Override
                protected void onBindViewHolder(ViewHolder holder, int type, Object item, int position) {
                    CargoListModel.Cargo cargo = (CargoListModel.Cargo) item;
                    holder.setText(R.id.tv_route, cargo.departureName + " → " + cargo.destinationName)
                            .setText(R.id.tv_goods, cargo.goods).setText(R.id.tv_time, cargo.refreshTime)
                            .setVisible(R.id.tv_refresh, current).setVisible(R.id.tv_delete, current)
                            .setOnClickListener(R.id.tv_refresh, v -> change(service().refresh(new CargoIdRequest(cargo.id))))
                            .setOnClickListener(R.id.tv_delete, v -> change(service().delete(new CargoIdRequest(cargo.id))));
                }
            });
            mRecyclerViews[i].setOnRefreshListener(() -> load(index, true));
            mRecyclerViews[i].setOnLoadListener(skip -> load(index, false));
            layout.addView(title);
            // Zero height with weight 1 makes the two lists split equally the space left below the
            // title bar and texts.
            layout.addView(mRecyclerViews[i], new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1));
        }
        return layout;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Both lists start on page 1 as soon as the view exists.
        load(0, true);
        load(1, true);
    }

    private static CargoService service() {
        return ServiceManager.getService(CargoService.class);
    }

    /** Loads the first or the next page of a list; signed out, empties both and asks to sign in. */
    private void load(final int index, final boolean first) {
        // Captured here so the callback completes the same view that started the request.
        final AutoLoadRecyclerView recyclerView = mRecyclerViews[index];
        if (!LoginCookies.isLogin()) {
            mEmptyTv.setText("登录后查看发布的货源");
            for (int i = 0; i < 2; i++) {
                mLists.get(i).clear();
                mRecyclerViews[i].getAdapter().notifyDataSetChanged();
            }
            return;
        }
        service().list(new CargoListRequest(index == 0 ? CargoListRequest.CURRENT : CargoListRequest.HISTORY,
                first ? 1 : mNextPage[index])).enqueue(new YddCallback<CargoListModel>() {
            @Override
            public void onSuccess(CargoListModel data) {
                // A first load replaces the list and a later one appends. For example, with 20
                // rows shown and a page of 10 returned, first=false leaves 30 rows and first=true
                // leaves 10.
                if (first) {
                    mLists.get(index).clear();
                }
                mLists.get(index).addAll(data.dataList);
                mNextPage[index] = data.nextPageNo;
                recyclerView.completeRefresh();
                recyclerView.completeLoad(data.dataList.size());
                // Any hasNext value other than 1 marks the list as finished.
                recyclerView.setNoMore(data.hasNext != 1);
                // The empty text is shared by both lists: it reads "还没有发布过货源" only when both lists
                // are empty, and it is blank as soon as either list has a row.
                mEmptyTv.setText(mLists.get(0).isEmpty() && mLists.get(1).isEmpty() ? "还没有发布过货源" : "");
            }

            @Override
            public void onFail(String errorMsg, int errorCode) {
                // A failure shows its message in the shared empty text and reports zero new rows.
                mEmptyTv.setText(errorMsg);
                recyclerView.completeLoad(0);
            }
        });
    }

    private void change(Call<BaseResponse<Boolean>> call) {
        call.enqueue(new YddCallback<Boolean>() {
            @Override
            public void onSuccess(Boolean data) {
                // After a refresh or delete succeeds, both lists reload from page 1.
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
        // mTitleBar is set in onCreateView, so a null value means mRecyclerViews and mEmptyTv are
        // not built yet and load cannot run; such events are dropped. A LoginEvent reloads both
        // lists, and each refresh event reloads only its own.
        if (mTitleBar != null && (event instanceof RefreshCargoingListEvent || event instanceof LoginEvent)) {
            load(0, true);
        }
        if (mTitleBar != null && (event instanceof RefreshCargoingHistoryListEvent || event instanceof LoginEvent)) {
            load(1, true);
        }
    }

    @Override
    public void onMessageCountUpdate(String count) {
        // This uses the same guard: before onCreateView there is no title bar to update.
        if (mTitleBar != null) {
            mTitleBar.setTvMessgNum(count);
        }
    }
}
