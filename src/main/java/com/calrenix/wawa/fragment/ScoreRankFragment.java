/*
 * Shows a paged score leaderboard under a header with the current user's avatar, name, last-week
 * score and rank, and a weekly-reward button. Becoming visible and pull-to-refresh load page 1,
 * load-more asks for the next page, and all three callbacks pass the reply to showRankList.
 * showRankList reads the shared page field to choose between replacing and appending rows, so page
 * must already hold the requested page when a reply arrives. Tapping a row opens
 * MobaiResultFragment, and a ConfirmEvent arriving over EventBus then sends the like request,
 * whose reply stores the new coin balance and posts a PaySuccessEvent. Claiming the reward updates
 * the balance and the reward state the same way.
 */
package com.calrenix.wawa.fragment;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.calrenix.wawa.App;
import com.calrenix.wawa.R;
import com.calrenix.wawa.activity.WebActivity;
import com.calrenix.wawa.adapter.WeeklyRankAdapter;
import com.calrenix.wawa.event.ConfirmEvent;
import com.calrenix.wawa.event.PaySuccessEvent;
import com.calrenix.wawa.bean.UserBean;
import com.calrenix.wawa.bean.WeeklyStatsBean;
import com.calrenix.wawa.image.ImageLoader;
import com.calrenix.wawa.callback.ResultCallback;
import com.calrenix.wawa.custom.RefreshLayout;
import com.calrenix.wawa.http.HttpCallback;
import com.calrenix.wawa.http.HttpUtil;
import com.calrenix.wawa.http.JsonBean;
import com.calrenix.wawa.utils.DialogUitl;
import com.calrenix.wawa.utils.ToastUtil;
import com.calrenix.wawa.utils.WordUtil;
import com.lzy.okgo.model.Response;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class ScoreRankFragment extends BaseFragment implements View.OnClickListener,RefreshLayout.OnRefreshListener {

    private RefreshLayout refreshLayout;
    private RecyclerView recyclerView;
    private WeeklyRankAdapter adapter;
    private View noDataView;
    private View loadFailureView;
    /**
     * One-based index of the last requested page: reset to 1 for a visible or refresh load, raised
     * before each load-more, and lowered again when a load-more fails or comes back empty, so the
     * next load-more asks for the same page.
     */
    private int page = 1;
    private ImageView avatarView;
    private TextView nameText;
    private TextView myOrderText;
    private TextView myGrabCountText;
    private TextView orderStatusText;
    private TextView rewardButton;
    /**
     * Derived in showRankList from last week's stats and set to 2 after a successful claim;
     * getReward branches on it without asking the server.
     */
    private int rewardState; // 奖励状态 0-无法领取 1-可领取 2-已领取


    @Override
    protected int getLayoutId() {
        return R.layout.fragment_score_rank_list;
    }

    @Override
    protected void initViews() {
        refreshLayout = rootView.findViewById(R.id.refreshLayout);
        refreshLayout.setOnRefreshListener(this);
        recyclerView = rootView.findViewById(R.id.recyclerView);
        recyclerView.setHasFixedSize(true);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false);
        recyclerView.setLayoutManager(linearLayoutManager);

        noDataView = rootView.findViewById(R.id.no_data);
        loadFailureView = rootView.findViewById(R.id.load_failure);
        refreshLayout.setScorllView(recyclerView);
        avatarView = rootView.findViewById(R.id.headImg);
        nameText = rootView.findViewById(R.id.name);
        myOrderText = rootView.findViewById(R.id.my_order);
        myGrabCountText = rootView.findViewById(R.id.my_grab_count);
        orderStatusText = rootView.findViewById(R.id.order_status);
        rewardButton = rootView.findViewById(R.id.btn_get_reward);
        rewardButton.setOnClickListener(this);
        rootView.findViewById(R.id.btn_reward_rule).setOnClickListener(this);
        // Needed for onMobaiEvent to receive ConfirmEvent; it is paired with the unregister in
        // onDestroy so the bus drops its reference to this fragment.
        EventBus.getDefault().register(this);

    }


    @Override
    public void onHiddenChanged(boolean hidden) {
        // Re-requests from page 1 each time the fragment becomes visible. This goes through
        // loadCallback, so the loading dialog is shown.
        if (!hidden) {
            page = 1;
            HttpUtil.scoreRanklist(page,loadCallback);
        }
    }

    @Override
    public void onRefresh() {
        // Page 1 makes showRankList replace the adapter's rows rather than append to them.
        page = 1;
        HttpUtil.scoreRanklist(page,refreshCallback);
    }

    @Override
    public void onLoadMore() {
        // Raised before the request, so the reply is read with the new page; loadMoreCallback and
        // showRankList lower it again when nothing was added.
        page++;
        HttpUtil.scoreRanklist(page,loadMoreCallback);
    }

    /**
     * 首次加载
     */
    private HttpCallback loadCallback = new HttpCallback() {
        // Among the list callbacks, only this one overrides these two methods to return a loading
        // dialog; refreshCallback and loadMoreCallback leave them as HttpCallback defines them.
        @Override
        public Dialog createLoadingDialog() {
            return DialogUitl.loadingDialog(context);
        }

        @Override
        public boolean showLoadingDialog() {
            return true;
        }

        @Override
        public void onSuccess(int code, String msg, String[] info) {
            // Hidden before checking the code, so any reply after an earlier error removes the
            // failure view, even when the server returns a non-zero code.
            if (loadFailureView != null && loadFailureView.getVisibility() == View.VISIBLE) {
                loadFailureView.setVisibility(View.GONE);
            }
            if (code == 0) {
                showRankList(info);
            } else {
                ToastUtil.show(msg);
            }

        }

        @Override
        public void onError(Response<JsonBean> response) {
            // Clears the rows and hides the no-data view, so the failure view is the only state
            // left on screen.
            super.onError(response);
            if (adapter != null) {
                adapter.clear();
            }
            if (noDataView != null && noDataView.getVisibility() == View.VISIBLE) {
                noDataView.setVisibility(View.GONE);
            }
            if (loadFailureView != null && loadFailureView.getVisibility() == View.GONE) {
                loadFailureView.setVisibility(View.VISIBLE);
            }
        }

        @Override
        public void onFinish() {
            // Also ends a pull-to-refresh indicator, because a load started by becoming visible
            // may overlap one.
            super.onFinish();
            if (refreshLayout != null) {
                refreshLayout.completeRefresh();
            }
        }
    };

    /**
     * 下拉刷新视图
     */
    private HttpCallback refreshCallback = new HttpCallback() {
        // Handled the same way as loadCallback; the two differ only in the loading-dialog
        // overrides.
        @Override
        public void onSuccess(int code, String msg, String[] info) {
            if (loadFailureView != null && loadFailureView.getVisibility() == View.VISIBLE) {
                loadFailureView.setVisibility(View.GONE);
            }
            if (code == 0) {
                showRankList(info);
            } else {
                ToastUtil.show(msg);
            }
        }

        @Override
        public void onError(Response<JsonBean> response) {
            super.onError(response);
            if (adapter != null) {
                adapter.clear();
            }
            if (noDataView != null && noDataView.getVisibility() == View.VISIBLE) {
                noDataView.setVisibility(View.GONE);
            }
            if (loadFailureView != null && loadFailureView.getVisibility() == View.GONE) {
                loadFailureView.setVisibility(View.VISIBLE);
            }
        }

        @Override
        public void onFinish() {
            super.onFinish();
            if (refreshLayout != null) {
                refreshLayout.completeRefresh();
            }
        }
    };

    /**
     * 加载更多
     */
    private HttpCallback loadMoreCallback = new HttpCallback() {
        // A failed load-more leaves the current list, does not show the failure view, and steps
        // the page back so the next load-more asks for the same page again.
        @Override
        public void onSuccess(int code, String msg, String[] info) {
            if (code == 0) {
                showRankList(info);
            } else {
                ToastUtil.show(msg);
                page--;
            }

        }

        @Override
        public void onError(Response<JsonBean> response) {
            super.onError(response);
            page--;
        }

        @Override
        public void onFinish() {
            // Ends the load-more indicator rather than the refresh indicator that the other two
            // callbacks end.
            if (refreshLayout != null) {
                refreshLayout.completeLoadMore();
            }
        }
    };

    /**
     * Reads only rankData[0] as one JSON object holding "user_info" and "list"; an empty array
     * changes nothing on screen. The header is rewritten on every reply, load-more pages included.
     */
    private void showRankList(String[] rankData) {
        if (rankData.length > 0) {
            com.alibaba.fastjson.JSONObject data = com.alibaba.fastjson.JSON.parseObject(rankData[0]);
            com.alibaba.fastjson.JSONObject userInfo = data.getJSONObject("user_info");

            //用户最新榜单信息
            WeeklyStatsBean weeklyStatsBean = userInfo.getObject("weekly_stats", WeeklyStatsBean.class);
            //上周榜单信息
            WeeklyStatsBean lastWeeklyStatsBean = userInfo.getObject("last_weekly_stats", WeeklyStatsBean.class);

            ImageLoader.display(userInfo.getString("avatar"),avatarView);
            nameText.setText(userInfo.getString("user_nicename"));
            // Reset before deriving it, so a reply without last-week stats leaves the button in
            // state 0.
            rewardState = 0;
            orderStatusText.setText(userInfo.getString("rank_tip"));
            if (lastWeeklyStatsBean!=null) {
                myGrabCountText.setText(lastWeeklyStatsBean.earnScores + "");
                myOrderText.setText(lastWeeklyStatsBean.earnScoresRank + "");
                // Example: esOnReward 1 with esRankReward 0 gives 1 (claimable); esOnReward 1 with
                // esRankReward 3 gives 2; esOnReward 0 gives 0 whatever esRankReward holds.
                rewardState = lastWeeklyStatsBean.esOnReward==1?(lastWeeklyStatsBean.esRankReward==0?1:2):0;
            }else{
                myGrabCountText.setText("无");
                myOrderText.setText("无");
            }

            if (rewardState==2){
                rewardButton.setText(WordUtil.getString(R.string.has_get_reward_2));
            }else if (rewardState==1){
                rewardButton.setText(WordUtil.getString(R.string.get_reward));
            }else if (rewardState==0){
                rewardButton.setText(WordUtil.getString(R.string.cannot_get_reward_2));
            }
            com.alibaba.fastjson.JSONArray rankArray = data.getJSONArray("list");
            // An empty first page shows the no-data view without touching the adapter, so rows from
            // an earlier response stay in it. An empty later page ends loading more.
            if (rankArray.size() > 0) {
                if (noDataView != null && noDataView.getVisibility() == View.VISIBLE) {
                    noDataView.setVisibility(View.GONE);
                }
                // Each element of "list" is converted to a WeeklyStatsBean by fastjson, keeping
                // the server's order.
                List<WeeklyStatsBean> weeklyStatsList = new ArrayList<>();
                for (int i = 0; i < rankArray.size(); i++) {
                    WeeklyStatsBean rankBean = rankArray.getObject(i, WeeklyStatsBean.class);
                    weeklyStatsList.add(rankBean);
                }
                // The first non-empty reply creates the adapter and installs the row-click handler
                // once. Later replies append when page is above 1 and replace all rows on page 1.
                if (adapter == null) {
                    adapter = new WeeklyRankAdapter(weeklyStatsList);
                    adapter.setItemClickListener(new ResultCallback<WeeklyStatsBean>() {
                        @Override
                        public void accept(WeeklyStatsBean weeklyStatsBean) {
                            showMobaiResult(weeklyStatsBean);
                        }
                    });
                    recyclerView.setAdapter(adapter);
                } else if (page > 1) {
                    adapter.addData(weeklyStatsList);
                } else {
                    adapter.setData(weeklyStatsList);
                }

            } else if (page > 1) {
                ToastUtil.show(WordUtil.getString(R.string.no_more_data));
                // loadMoreCallback lowers page only on a non-zero code or an error, so this step
                // keeps an empty but successful page from advancing it. Example: page 3 is empty,
                // page drops back to 2, and the next load-more asks for 3 again.
                page--;
            } else {
                if (noDataView != null && noDataView.getVisibility() == View.GONE) {
                    noDataView.setVisibility(View.VISIBLE);
                }
            }
        }
    }


    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_get_reward:  //领取奖励
                getReward();
                break;
            case R.id.btn_reward_rule: //规则
                openRankRules();
                break;
        }
    }

    /**
     * Only state 1 sends the claim request; states 0 and 2 just show a toast without any network
     * call.
     */
    private void getReward() {
        if (rewardState==0) {//不可领取
            ToastUtil.show(WordUtil.getString(R.string.cannot_get_reward));
        }else if (rewardState==2){//领取过
            ToastUtil.show(WordUtil.getString(R.string.has_get_reward));
        }else {

            HttpUtil.scoreReward(new HttpCallback() {
                @Override
                public Dialog createLoadingDialog() {
                    return DialogUitl.loadingDialog(context,WordUtil.getString(R.string.please_wait));
                }

                @Override
                public boolean showLoadingDialog() {
                    return true;
                }

                @Override
                public void onSuccess(int code, String msg, String[] info) {
                    if (code == 0) {
                        // A code-0 reply with an empty info array changes nothing, so the button
                        // stays in state 1 and can be tapped again.
                        if (info.length > 0) {
                            com.alibaba.fastjson.JSONObject data = com.alibaba.fastjson.JSON.parseObject(info[0]);
                            int coin = data.getIntValue("coin");
                            // The toast shows only when the server's balance exceeds the stored
                            // one, but the stored balance is overwritten either way. Example:
                            // stored 100 and returned 150 gives the toast and 150; returned 100
                            // gives no toast and still sets 100.
                            if (coin > App.getInstance().getUserBean().getCoin()) {
                                ToastUtil.show(WordUtil.getString(R.string.get_reward_success));
                            }
                            App.getInstance().getUserBean().setCoin(coin);
                            // Tells other EventBus subscribers the new coin balance.
                            EventBus.getDefault().post(new PaySuccessEvent(coin));
                            // Marks the reward as claimed without reloading, so later taps reach
                            // the state-2 toast instead of sending another request.
                            rewardState = 2;
                            rewardButton.setText(WordUtil.getString(R.string.has_get_reward_2));
                        }
                    } else {
                        ToastUtil.show(msg);
                    }
                }
            });
        }
    }


    /**
     * Handles the reply to the like request sent from onMobaiEvent, reading "user_info" for the
     * new balance and "to_user_weekly_stats" for the liked user's like count.
     */
    private HttpCallback likeCallback = new HttpCallback() {
        @Override
        public void onSuccess(int code, String msg, String[] info) {
            if (code == 0) {
                if (info.length > 0) {
                    com.alibaba.fastjson.JSONObject data = com.alibaba.fastjson.JSON.parseObject(info[0]);
                    //当前用户信息
                    UserBean userInfo = data.getObject("user_info", UserBean.class);
                    // Read before the stored balance is overwritten on the next lines, so the gain
                    // can be computed.
                    int old = App.getInstance().getUserBean().getCoin();
                    int current = userInfo.getCoin();
                    App.getInstance().getUserBean().setCoin(current);
                    EventBus.getDefault().post(new PaySuccessEvent(current));
                    //被膜拜用户的榜单信息
                    WeeklyStatsBean weeklyStatsBean = data.getObject("to_user_weekly_stats", WeeklyStatsBean.class);
                    if (adapter!=null) {
                        adapter.updateLikeCount(weeklyStatsBean.esLikeCount);
                    }
                    // Example: old 200 and current 210 give an offset of 10, and the toast shows
                    // the mobai_get text, then 10, then the configured coin name; an offset of 0
                    // or less shows the plain success text.
                    int offset = current - old;
                    ToastUtil.show(offset > 0 ? (WordUtil.getString(R.string.mobai_get) + offset + App.getInstance().getConfig().getName_coin()) : WordUtil.getString(R.string.mobai_success));
                }
            } else {
                ToastUtil.show(msg);
            }
        }
    };

    /**
     * 弹出膜拜结果dialog
     */
    private void showMobaiResult(WeeklyStatsBean weeklyStatsBean) {
        // Only the row's userId goes into a new UserBean, passed under the "user" argument.
        MobaiResultFragment fragment = new MobaiResultFragment();

        UserBean userBean = new UserBean();
        userBean.setId(weeklyStatsBean.userId + "");

        Bundle bundle = new Bundle();
        bundle.putParcelable("user", userBean);
        fragment.setArguments(bundle);
        // Uses the activity's fragment manager, so the dialog attaches to the activity rather than
        // to this fragment.
        fragment.show(getActivity().getSupportFragmentManager(), "MobaiResultFragment");
    }

    /**
     * 收到膜拜事件后请求点赞
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onMobaiEvent(ConfirmEvent event){
        // Every ConfirmEvent posted while this fragment is registered sends a like request for the
        // event's user id; it runs on the main thread.
        HttpUtil.scoreLikeSb(event.getUser().getId() , likeCallback);
    }

    private void openRankRules(){
        Intent intent = new Intent(context, WebActivity.class);
        String url = "https://www.rank.example/Appapi/Rankrules/index";
        // The page address is handed over under the "url" extra.
        intent.putExtra("url", url);
        startActivity(intent);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Matches the register call in initViews.
        EventBus.getDefault().unregister(this);
        // Cancels the requests carrying these two tags.
        HttpUtil.cancel("GetRanklist");
        HttpUtil.cancel("GetReward");
    }
}
