/*
 * Vertical layout for one day's reward: a card inflated from view_reward that shows the coin
 * amount, plus a day label below it. A cover image over the card marks a received reward. The
 * constructor reads coin, day text and received state from XML attributes. onFinishInflate builds
 * the child views from those values. The setters update the children afterwards, so they must not
 * be called before inflation finishes.
 */
package com.calrenix.wawa.custom.reward;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.calrenix.wawa.R;
import com.calrenix.wawa.utils.FontUtil;

public class RewardView extends LinearLayout {
    private Context mContext;
    private float mScale;
    private String mText;
    private String mCoin;
    private String mDayText;
    private boolean mReceived;
    private View mContentView;
    private View mCoinImageView;
    private TextView mCoinTextView;
    private View mCoverImageView;
    private TextView mDayTextView;

    public RewardView(Context context) {
        this(context, null);
    }

    public RewardView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RewardView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
        // Screen density, used by dp2px to convert margins to pixels.
        mScale = mContext.getResources().getDisplayMetrics().density;
        //设置属性
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.RewardView);
        mText = typedArray.getString(R.styleable.RewardView_text);
        mCoin = typedArray.getString(R.styleable.RewardView_coin);
        mDayText = typedArray.getString(R.styleable.RewardView_dayText);
        // Defaults to false when the attribute is absent.
        mReceived = typedArray.getBoolean(R.styleable.RewardView_received, false);
        typedArray.recycle();
        setOrientation(LinearLayout.VERTICAL);
    }

    private int dp2px(int dp) {
        // Adding 0.5 before truncating rounds to the nearest pixel: at density 2.75, 2dp gives 5.5
        // + 0.5 = 6 px.
        return (int) (mScale * dp + 0.5f);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();
        // Inflated without attaching and then added explicitly, so the card comes before the day
        // label in this vertical layout.
        mContentView = LayoutInflater.from(mContext).inflate(R.layout.view_reward, this, false);
        mCoinImageView = mContentView.findViewById(R.id.img);
        mCoinTextView = mContentView.findViewById(R.id.coin);
        mCoverImageView = mContentView.findViewById(R.id.cover_img);
        // Both branches set the coin text. The received branch also shows the cover and makes the
        // card background fully transparent.
        if (!mReceived) {
            mCoinTextView.setText(mCoin);
            mCoverImageView.setVisibility(View.INVISIBLE);
        } else {
            mCoinTextView.setText(mCoin);
            mCoverImageView.setVisibility(View.VISIBLE);
            mContentView.getBackground().setAlpha(0);
        }
        addView(mContentView);
        // The day label is built in code rather than inflated, and is centered horizontally 2dp
        // below the card.
        mDayTextView = new TextView(mContext);
        LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        params.gravity = Gravity.CENTER_HORIZONTAL;
        params.setMargins(0, dp2px(2), 0, 0);
        mDayTextView.setLayoutParams(params);
        mDayTextView.setText(mDayText);
        mDayTextView.setTextColor(ContextCompat.getColor(mContext, R.color.textColor));
        mDayTextView.setTypeface(FontUtil.getInstance().getTypeface());
        mDayTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 12);
        addView(mDayTextView);
    }


    /**
     * mCoinTextView is assigned in onFinishInflate, so this must run after inflation.
     */
    public void setCoin(String coin) {
        mCoin = coin;
        mCoinTextView.setText(mCoin);
    }

    public void setDayText(String dayText) {
        mDayText = dayText;
        mDayTextView.setText(mDayText);
    }

    /**
     * Only toggles the cover. Unlike inflation with received set, it leaves the card background's
     * alpha unchanged.
     */
    public void setReceived(boolean received) {
        mReceived = received;
        if (!mReceived) {
            mCoverImageView.setVisibility(View.INVISIBLE);
        } else {
            mCoverImageView.setVisibility(View.VISIBLE);
        }
    }
}
