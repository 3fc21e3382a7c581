/*
 * Builds the home screen. setupView reads the app options to show or hide the banner and mission
 * areas. It also fetches room categories, installs either a single room list or a category pager
 * as a child fragment, and may open a startup web page. initViews runs setupView, then loadData,
 * whose success fills the banner sliders once, then starts a game-resource download. When full
 * scroll is enabled, a scroll listener slides the banner container and category container up
 * together and its a(...) override slides them back, with the animating flag keeping the two
 * animations from overlapping. onClick routes the bound buttons to web pages, the charge tab or
 * the WaWa screen.
 */
package com.calrenix.wawa.fragment;

import android.animation.Animator;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.calrenix.wawa.App;
import com.calrenix.wawa.AppConfig;
import com.calrenix.wawa.R;
import com.calrenix.wawa.activity.MainActivity;
import com.calrenix.wawa.activity.WaWaActivity;
import com.calrenix.wawa.activity.WebActivity;
import com.calrenix.wawa.activity.X5WebActivity;
import com.calrenix.wawa.adapter.LiveAdapter;
import com.calrenix.wawa.bean.ConfigBean;
import com.calrenix.wawa.bean.LiveBean;
import com.calrenix.wawa.bean.RoomCategoryBean;
import com.calrenix.wawa.bean.SliderBean;
import com.calrenix.wawa.bean.UserBean;
import com.calrenix.wawa.image.ImageLoader;
import com.calrenix.wawa.http.HttpCallback;
import com.calrenix.wawa.http.HttpUtil;
import com.calrenix.wawa.http.JsonBean;
import com.calrenix.wawa.utils.ResourceUtil;
import com.calrenix.wawa.utils.ToastUtil;
import com.calrenix.wawa.utils.WordUtil;
import com.youth.banner.Banner;

import java.util.ArrayList;
import java.util.List;

public class HomeFragment extends BaseFragment implements View.OnClickListener,
        com.scwang.smartrefresh.layout.g.a_2, com.scwang.smartrefresh.layout.g.c {

    /**
     * Toggled by hotCallback against errorView; every use null-checks it first.
     */
    private View emptyView;
    private View errorView;
    com.scwang.smartrefresh.layout.a.j refreshLayout;
    private RecyclerView recyclerView;
    private LiveAdapter adapter;
    /**
     * Page number for list requests: loadData resets it to 1, b increments it, and liveCallback
     * steps it back when a page comes back empty.
     */
    private int page;


    @BindView(R.id.btn_desc)
    View gameDescView;
    @BindView(R.id.label_username)
    TextView usernameLabel;
    @BindView(R.id.label_balance)
    TextView balanceLabel;

    private Banner banner;
    /**
     * Stays null until the first successful hot response; the banner click handler indexes into it
     * by position.
     */
    private List<SliderBean> sliders;

    /**
     * Set in setupView; onResume dereferences it, so setupView must have run before onResume.
     */
    private ConfigBean.AppOption appOption;


    @BindView(R.id.container) View mContainerView;
    @BindView(R.id.banner_container) View mBannerContainer;
    @BindView(R.id.banner_wrap) View mBannerWrap;
    @BindView(R.id.mission_wrap) View mMissionWrap;
    @BindView(R.id.btn_charge) View mBtnCharge;
    @BindView(R.id.room_category_container) View mRoomCategoryContainer;

    /**
     * True while a banner slide animation runs and cleared only in the banner's onAnimationEnd;
     * both the scroll handler and the a(...) override return early while it is set.
     */
    private boolean animating = false;

    private void setupView() {
        appOption = App.getInstance().getConfig().appOptions;
        banner = rootView.findViewById(R.id.banner);
        // With the banner enabled, the first callback loads each SliderBean's picture into the
        // given ImageView with a placeholder, and the second receives a clicked position;
        // otherwise the banner wrap is hidden and its container shrunk.
        if (appOption.functionList.banner) {
            banner.a(new com.youth.banner.b.a_2() {
                @Override
                public void a(Context context, Object item, ImageView imageView) {
                    SliderBean slider = (SliderBean) item;
                    ImageLoader.load(slider.getSlide_pic(), imageView, R.mipmap.bg_home_placeholder2);
                }
            });
            banner.a(appOption.bannerDelay);
            banner.a(new com.youth.banner.a.b_2() {
                @Override
                public void a(int position) {
                    // Only a non-empty slide URL opens WebActivity; an empty one leaves the click
                    // without effect.
                    String url = sliders.get(position).getSlide_url();
                    if (!url.isEmpty()) {
                        Intent intent = new Intent(context, WebActivity.class);
                        intent.putExtra("url", url);
                        context.startActivity(intent);
                    }
                }
            });
        } else {
            mBannerWrap.setVisibility(View.GONE);
            // The container height is reduced by the wrap's height, so a 400px container with a
            // 150px banner wrap becomes 250px.
            ViewGroup.LayoutParams lp = mBannerContainer.getLayoutParams();
            lp.height -= mBannerWrap.getLayoutParams().height;
            mBannerContainer.setLayoutParams(lp);
        }
        // Same reduction for the mission area; when both are disabled, both heights are subtracted
        // in turn from the same container.
        if (!appOption.functionList.mission) {
            mMissionWrap.setVisibility(View.GONE);
            ViewGroup.LayoutParams lp = mBannerContainer.getLayoutParams();
            lp.height -= mMissionWrap.getLayoutParams().height;
            mBannerContainer.setLayoutParams(lp);
        }

        UserBean user = App.getInstance().getUserBean();

        HttpUtil.roomCategoryList(new HttpCallback() {
            @Override
            public void onSuccess(int code, String msg, String[] info) {
                // Only the first info element is parsed; an empty info array leaves the
                // room_category slot without a fragment.
                if (info.length > 0) {
                    com.alibaba.fastjson.JSONObject data = com.alibaba.fastjson.JSON.parseObject(info[0]);
                    List<RoomCategoryBean> list = com.alibaba.fastjson.JSON.parseArray(data.getString("list"), RoomCategoryBean.class);
                    FragmentTransaction transaction = getChildFragmentManager().beginTransaction();
                    BaseFragment fragment;
                    Bundle args = new Bundle();
                    // With no categories, a single RoomListFragment is shown for a new category
                    // with cid 0, passed under the same argument key the pager uses for its list.
                    if (list.size() == 0) {
                        RoomCategoryBean room = new RoomCategoryBean();
                        room.cid = 0;
                        fragment = new RoomListFragment();
                        args.putParcelable("RoomCategoryBean", room);
                        fragment.setArguments(args);
                    } else {
                        fragment = new RoomCategoryFragment();
                        RoomListFragment.RoomListScrollListener scrollListener = new RoomListFragment.RoomListScrollListener() {

                            @Override
                            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                                super.onScrollStateChanged(recyclerView, newState);
                            }

                            @Override
                            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                                // offset is the list's total vertical scroll, so the banner hides
                                // only once the list has scrolled past the container's full
                                // height.
                                int offset = recyclerView.computeVerticalScrollOffset();
                                int containerHeight = mBannerContainer.getHeight();
                                // A height of 0 means the container is not laid out yet, so there
                                // is nothing to slide.
                                if (animating || containerHeight == 0) {
                                    super.onScrolled(recyclerView, dx, dy);
                                    return;
                                }
                                if (dy > 0 && offset > containerHeight && mBannerContainer.getVisibility() == View.VISIBLE) {
                                    // scroll up
                                    mBannerContainer.animate().translationY(0.0f)
                                            .translationY(-containerHeight)
                                            .setListener(new Animator.AnimatorListener() {
                                                @Override
                                                public void onAnimationStart(Animator animator) {
                                                }

                                                @Override
                                                public void onAnimationEnd(Animator animator) {
                                                    // INVISIBLE keeps the container's layout space. The
                                                    // negative bottom margin of containerHeight is set
                                                    // on mContainerView using rootView's params object,
                                                    // which must be FrameLayout.LayoutParams or the cast
                                                    // throws.
                                                    mBannerContainer.setVisibility(View.INVISIBLE);
                                                    FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) rootView.getLayoutParams();
                                                    params.setMargins(0, 0, 0, -containerHeight);
                                                    mContainerView.setLayoutParams(params);
                                                    animating = false;
                                                }

                                                @Override
                                                public void onAnimationCancel(Animator animator) {
                                                }

                                                @Override
                                                public void onAnimationRepeat(Animator animator) {
                                                }
                                            }).setDuration(300);
                                    // The category container moves the same distance over the same
                                    // 300 ms, so both slide together.
                                    mRoomCategoryContainer.animate().translationY(0.0f)
                                            .translationY(-containerHeight)
                                            .setDuration(300);
                                    // Set after both animations start; only the banner animation's
                                    // listener clears it.
                                    animating = true;
                                } else if (dy < 0 && offset == 0 && mBannerContainer.getVisibility() != View.VISIBLE) {
                                    // scroll down
                                }
                                super.onScrolled(recyclerView, dx, dy);
                            }

                            @Override
                            public void a(com.scwang.smartrefresh.layout.a.j refreshLayout) {
                                int containerHeight = mBannerContainer.getHeight();
                                if (animating || containerHeight == 0) {
                                    return;
                                }
                                mBannerContainer.animate().translationY(-containerHeight)
                                        .translationY(0.0f)
                                        .setListener(new Animator.AnimatorListener() {
                                            @Override
                                            public void onAnimationStart(Animator animator) {
                                            }

                                            @Override
                                            public void onAnimationEnd(Animator animator) {
                                                FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) rootView.getLayoutParams();
                                                params.setMargins(0, 0, 0, 0);
                                                mContainerView.setLayoutParams(params);
                                                animating = false;
                                            }

                                            @Override
                                            public void onAnimationCancel(Animator animator) {
                                            }

                                            @Override
                                            public void onAnimationRepeat(Animator animator) {
                                            }
                                        }).setDuration(300);
                                mRoomCategoryContainer.animate().translationY(-containerHeight)
                                        .translationY(0.0f)
                                        .setDuration(300);
                                // Made visible before the animation runs so the banner is seen
                                // sliding back in.
                                mBannerContainer.setVisibility(View.VISIBLE);
                                animating = true;
                            }
                        };
                        // The listener is attached only when both flags are on; otherwise the
                        // category fragment gets no scroll listener and the banner stays fixed.
                        if (AppConfig.enableAdTracking && appOption.functionList.homeFullScroll) {
                            ((RoomCategoryFragment) fragment).setScrollListener(scrollListener);
                        }

                        // The cast requires fastjson to have returned an ArrayList; any other List
                        // type would throw ClassCastException.
                        args.putParcelableArrayList("RoomCategoryBean", (ArrayList<RoomCategoryBean>) list);
                        fragment.setArguments(args);
                    }
                    // commitAllowingStateLoss lets the replace go through even if the response
                    // arrives after the fragment's state has been saved.
                    transaction.replace(R.id.room_category, fragment).commitAllowingStateLoss();
                }
            }

        });

        ConfigBean.PageOption options = App.getInstance().getConfig().getPageOptions();
        // A configured startup URL opens X5WebActivity each time setupView runs.
        String url = options.pageUrlHomeStartup;
        if (url != null && !url.isEmpty()) {
            Intent intent = new Intent(context, X5WebActivity.class);
            intent.putExtra("url", url);
            context.startActivity(intent);
        }


        // Without a description page, the description button is hidden but keeps its space, and
        // the username label shows the user's ID instead.
        if (options.pageUrlPushcoinDesc == null || options.pageUrlPushcoinDesc.isEmpty()) {
            gameDescView.setVisibility(View.INVISIBLE);
            usernameLabel.setText(String.format("ID:%s", user.getId()));
            usernameLabel.setVisibility(View.VISIBLE);
        }


    }

    private void loadData() {
        // Always restarts at page 1; hotCallback handles the result.
        page = 1;
        HttpUtil.getHot(page, hotCallback);
    }

    private HttpCallback hotCallback = new HttpCallback() {
        @Override
        public void onError(com.lzy.okgo.model.Response<JsonBean> response) {
            // On failure the adapter, if present, is told, and a visible empty view gives way to
            // the error view.
            super.onError(response);
            if (adapter != null) {
                adapter.onLoadError();
            }
            if (emptyView != null && emptyView.getVisibility() == View.VISIBLE) {
                emptyView.setVisibility(View.GONE);
            }
            if (errorView != null && errorView.getVisibility() == View.GONE) {
                errorView.setVisibility(View.VISIBLE);
            }
        }

        @Override
        public void onFinish() {
            if (refreshLayout != null) {
                refreshLayout.l();
            }
        }

        @Override
        public void onSuccess(int code, String msg, String[] info) {
            if (errorView != null && errorView.getVisibility() == View.VISIBLE) {
                errorView.setVisibility(View.GONE);
            }
            if (info.length > 0) {
                com.alibaba.fastjson.JSONObject data = com.alibaba.fastjson.JSON.parseObject(info[0]);
                // Sliders are parsed only while sliders is null, so later responses keep the first
                // banner list; an empty info array shows the empty view instead.
                if (sliders == null) {
                    sliders = com.alibaba.fastjson.JSON.parseArray(data.getString("slide"), SliderBean.class);
                    banner.a(sliders);
                    banner.a();
                }
            } else {
                if (emptyView != null && emptyView.getVisibility() == View.GONE) {
                    emptyView.setVisibility(View.VISIBLE);
                }
            }
        }
    };

    private HttpCallback liveCallback = new HttpCallback() {
        @Override
        public void onFinish() {
            if (refreshLayout != null) {
                refreshLayout.k();
            }
        }

        @Override
        public void onSuccess(int code, String msg, String[] info) {
            // Code 0 means success; any other code shows the server message as a toast.
            if (code == 0) {
                com.alibaba.fastjson.JSONObject data = com.alibaba.fastjson.JSON.parseObject(info[0]);
                List<LiveBean> list = com.alibaba.fastjson.JSON.parseArray(data.getString("list"), LiveBean.class);
                if (list.size() > 0) {
                    if (adapter != null) {
                        adapter.appendData(list);
                    }
                } else {
                    ToastUtil.show(WordUtil.getString(R.string.no_more_data));
                    // An empty page undoes the earlier increment, so page 3 coming back empty
                    // returns the counter to 2 and the next b moves it to 3 again.
                    page--;
                }
            } else {
                ToastUtil.show(msg);
            }
        }
    };


    @Override
    public void a(com.scwang.smartrefresh.layout.a.j refreshLayout) {

    }

    @Override
    public void b(com.scwang.smartrefresh.layout.a.j refreshLayout) {
        // Only advances the counter; no request is issued here.
        page++;
    }


    @Override
    protected int getLayoutId() {
        return R.layout.fragment_home;
    }

    @Override
    protected void initViews() {
        // setupView assigns banner, which hotCallback's success path uses, so it must run before
        // loadData.
        setupView();
        loadData();
        ResourceUtil.getInstance().downloadAllGameResource();
    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    @OnClick({R.id.btn_charge, R.id.btn_desc, R.id.btn_wawa, R.id.daily_mission, R.id.common_mission})
    @Override
    public void onClick(View view) {
        ConfigBean.PageOption options;
        Intent intent;
        switch (view.getId()) {
            case R.id.common_mission:
                intent = new Intent(context, WebActivity.class);
                intent.putExtra("url", "https://www.game.example/wechat/mission/index");
                context.startActivity(intent);
                break;
            case R.id.daily_mission:
                intent = new Intent(context, WebActivity.class);
                intent.putExtra("url", "https://www.game.example/wechat/mission/daily");
                context.startActivity(intent);
                break;
            case R.id.btn_charge:
                ((MainActivity) context).selectTabByIndex(3);
                break;
            case R.id.btn_wawa:
                Intent wawaIntent = new Intent(context, WaWaActivity.class);
                // Starts through the fragment itself rather than through context, unlike the other
                // branches.
                startActivity(wawaIntent);
                break;
            case R.id.btn_desc:
                options = App.getInstance().getConfig().getPageOptions();
                // Options may be null here, and a missing or empty description URL makes the click
                // do nothing.
                if (options != null) {
                    String url = options.pageUrlPushcoinDesc;
                    if (url != null && !url.isEmpty()) {
                        intent = new Intent(context, WebActivity.class);
                        intent.putExtra("url", url);
                        context.startActivity(intent);
                    }
                }
                break;
        }
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // With adapter cleared, a later hotCallback error skips the adapter call.
        HttpUtil.cancel("home");
        adapter = null;
        recyclerView = null;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, so with charging disabled the balance text is rebuilt from the
        // current UserBean's coin count; with charging enabled the label is left untouched.
        UserBean user = App.getInstance().getUserBean();
        if (!appOption.functionList.charge) {
            mBtnCharge.setVisibility(View.GONE);
            balanceLabel.setText(String.format("余额%d", user.getCoin()));
            balanceLabel.setVisibility(View.VISIBLE);
        }
    }
}
