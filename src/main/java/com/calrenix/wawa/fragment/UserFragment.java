/*
 * Shows the user page: a list with a header row (avatar, name, ID, VIP logo) above function rows
 * sent by the server. Each time the fragment is shown it requests base user info. userInfoListener
 * then fills the header, picks the unread or plain message icon, and creates or refreshes the
 * adapter. Row taps map a function ID to a screen, and unmatched IDs open a web page. The message
 * button opens a web page, and its result resets the icon.
 */
package com.calrenix.wawa.fragment;

import android.content.Intent;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.calrenix.wawa.App;
import com.calrenix.wawa.R;
import com.calrenix.wawa.activity.CustomerServiceActivity;
import com.calrenix.wawa.activity.SettingActivity;
import com.calrenix.wawa.activity.ShopActivity;
import com.calrenix.wawa.activity.WaWaActivity;
import com.calrenix.wawa.activity.WebActivity;
import com.calrenix.wawa.activity.WebChooseImgActivity;
import com.calrenix.wawa.adapter.UserFunctionAdapter;
import com.calrenix.wawa.bean.UserBean;
import com.calrenix.wawa.bean.UserFunctionBean;
import com.calrenix.wawa.image.ImageLoader;
import com.calrenix.wawa.callback.UserFunctionsCallback;
import com.calrenix.wawa.http.HttpUtil;

import java.util.List;

public class UserFragment extends BaseFragment implements  View.OnClickListener, AdapterView.OnItemClickListener {

    private UserFunctionAdapter functionAdapter;

    private ListView listView;

    @BindView(R.id.btn_nm)
    ImageView mBtnNm;

    ImageView vipLogo;
    private ImageView headImage;
    private TextView nameView, idView;

    /**
     * Runs for each getBaseUserInfo reply. The adapter is created on the first reply and updated
     * in place on later ones.
     */
    private UserFunctionsCallback userInfoListener = new UserFunctionsCallback() {
        @Override
        public void onUserLoaded(UserBean bean, List<UserFunctionBean> list) {

            ImageLoader.load(bean.getAvatar(), headImage);
            nameView.setText(bean.getUser_nicename());
            idView.setText("ID:" + bean.getId());
            if (bean.getUnread_nm_amount() > 0) {
                mBtnNm.setImageResource(R.mipmap.icon_nm_unread);
            } else {
                mBtnNm.setImageResource(R.mipmap.icon_nm);
            }

            // The logo, hidden in setupViews, is shown only when bean.vipMember.vipMember holds a
            // non-empty logo URL.
            if (bean.vipMember != null) {
                if (bean.vipMember.vipMember != null && bean.vipMember.vipMember.logo != null && !bean.vipMember.vipMember.logo.isEmpty()) {
                    vipLogo.setVisibility(View.VISIBLE);
                    ImageLoader.load(bean.vipMember.vipMember.logo, vipLogo);
                }
            }


            if (functionAdapter == null) {
                functionAdapter = new UserFunctionAdapter(context, list);
                listView.setAdapter(functionAdapter);
            } else {
                functionAdapter.setFunctions(list);
            }
        }
    };

    /**
     * The header is inflated with listView as parent for layout params but not attached.
     * addHeaderView then shifts adapter rows down by one position.
     */
    private void setupViews() {
        listView = rootView.findViewById(R.id.listView);

        View head = LayoutInflater.from(context).inflate(R.layout.view_list_head_user, listView, false);
        headImage = head.findViewById(R.id.headImg);
        nameView = head.findViewById(R.id.name);
        idView = head.findViewById(R.id.id_value);
        vipLogo = head.findViewById(R.id.vip_logo);
        listView.addHeaderView(head);
        listView.setOnItemClickListener(this);
        //nm主按纽根据配置文件显示
        if (App.getInstance().getConfig().appOptions.functionList.notification) {
            mBtnNm.setVisibility(View.VISIBLE);
        } else {
            mBtnNm.setVisibility(View.INVISIBLE);
        }
        vipLogo.setVisibility(View.GONE);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_user;
    }

    @Override
    protected void initViews() {
        setupViews();
    }

    /**
     * Any result for request 5001, the message page, resets the icon to the plain one, whatever
     * the result code.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == 5001) {
            mBtnNm.setImageResource(R.mipmap.icon_nm);
        }
    }

    @OnClick(R.id.btn_nm)
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_nm:  //跳转nm
                openWebPage("https://www.clawgame.example/wechat/user/message", false, 5001);
                break;

        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Cancels the user-info request by its tag when the fragment is destroyed.
        HttpUtil.cancel("getBaseUserInfo");
    }

    /**
     * Reloads user info every time the fragment is shown, not when it is hidden.
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        if (!hidden) {
            HttpUtil.getBaseUserInfo(userInfoListener);
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Position 0 is the header, and other positions are one past the adapter index. Example:
        // position 3 opens function 2.
        if (position != 0) {
            UserFunctionBean bean = functionAdapter.getFunction(position - 1);
            openFunction(bean);
        }
    }

    /**
     * Maps function IDs to screens. 2 and 6 open the image-choosing page, and 3, 8, 9 and 11 open
     * a web page without the input fix. 4, 5, 7 and 10 open native screens, and any other ID opens
     * a web page with the fix.
     */
    private void openFunction(UserFunctionBean bean) {
        switch (bean.getId()) {
            case 2:
                openChooseImg(bean.getHref(), true);
                break;
            case 3:
            case 8:
            case 9:
            case 11:
                openWebPage(bean.getHref(), false, 5000);
                break;
            case 4:
                openWaWa();
                break;
            case 5:// 在线客服
                openService();
                break;
            case 6:
                openChooseImg(bean.getHref(), true);
                break;
            case 7:// 设置
                openSetting();
                break;
            case 10:
                openShop();
                break;
            default:
                openWebPage(bean.getHref(), true, 5000);
                break;
        }
    }

    private void openChooseImg(String href, boolean sortInputFix) {
        String url = href + "?version=" + Build.VERSION.RELEASE + "&model=" + Build.MODEL;
        Intent intent = new Intent(context, WebChooseImgActivity.class);
        intent.putExtra("SORT_INPUT_FIX", sortInputFix);
        intent.putExtra("url", url);
        startActivity(intent);
    }

    /**
     * Started for a result so onActivityResult receives requestCode, though it acts only on 5001.
     */
    private void openWebPage(String href, boolean sortInputFix, int requestCode) {
        Intent intent = new Intent(context, WebActivity.class);
        intent.putExtra("SORT_INPUT_FIX", sortInputFix);
        intent.putExtra("url", href);
        startActivityForResult(intent, requestCode);
    }

    private void openWaWa() {
        Intent intent = new Intent(context, WaWaActivity.class);
        startActivity(intent);
    }

    private void openSetting() {
        Intent intent = new Intent(context, SettingActivity.class);
        startActivity(intent);
    }

    private void openService() {
        Intent intent = new Intent(context, CustomerServiceActivity.class);
        startActivity(intent);
    }

    private void openShop() {
        Intent intent = new Intent(context, ShopActivity.class);
        startActivity(intent);
    }
}
