/*
 * Overlay listing seven daily login rewards. It is inflated once in the constructor and attached
 * to the given parent only when show() runs. show() marks the first `days` entries as received and
 * writes coin amounts into the rest. Pressing close or get removes the overlay from the parent;
 * get also shows a success toast.
 */
package com.calrenix.wawa.custom.reward;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.calrenix.wawa.R;
import com.calrenix.wawa.bean.RewardBean;
import com.calrenix.wawa.utils.ToastUtil;
import com.calrenix.wawa.utils.WordUtil;

import java.util.ArrayList;
import java.util.List;

public class LoginRewardWindow implements View.OnClickListener {
    private Context mContext;
    private View mView;
    private ViewGroup mParent;
    private List<RewardView> mViewList;

    public LoginRewardWindow(Context context, ViewGroup parent) {
        mContext = context;
        mParent = parent;
        mView = LayoutInflater.from(mContext).inflate(R.layout.fragment_login_reward, mParent, false);
        // Full-size params are set so the overlay fills the parent once it is added.
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
        mView.setLayoutParams(params);
        mView.findViewById(R.id.btn_close).setOnClickListener(this);
        mView.findViewById(R.id.btn_get).setOnClickListener(this);
        // Root clicks reach onClick but match no case, so taps on the backdrop are consumed
        // without closing the overlay.
        mView.findViewById(R.id.root).setOnClickListener(this);
        // List order matches the day number: index 0 is day_1 and index 6 is day_7.
        mViewList = new ArrayList<>();
        mViewList.add(mView.findViewById(R.id.day_1));
        mViewList.add(mView.findViewById(R.id.day_2));
        mViewList.add(mView.findViewById(R.id.day_3));
        mViewList.add(mView.findViewById(R.id.day_4));
        mViewList.add(mView.findViewById(R.id.day_5));
        mViewList.add(mView.findViewById(R.id.day_6));
        mViewList.add(mView.findViewById(R.id.day_7));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.btn_close: {
                if (mParent != null) {
                    mParent.removeView(mView);
                }
                break;
            }
            case R.id.btn_get: {
                if (mParent != null) {
                    mParent.removeView(mView);
                }
                ToastUtil.show(WordUtil.getString(R.string.get_success));
                break;
            }
        }
    }

    /**
     * Entries with an index below days are marked received; the others show the coin from the list
     * at the same index. For example, days=2 marks day_1 and day_2 and fills day_3 onward with
     * coins. The list is read by index against the seven views, so it must hold at most seven
     * items. Because the view is added on every call, show must not run again while the overlay is
     * still attached.
     */
    public void show(List<RewardBean> list, int days) {
        for (int i = 0; i < list.size(); i++) {
            if (i < days) {
                mViewList.get(i).setReceived(true);
            } else {
                mViewList.get(i).setCoin(list.get(i).getCoin());
            }
        }
        mParent.addView(mView);
    }
}
