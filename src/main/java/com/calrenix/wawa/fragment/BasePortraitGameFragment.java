/*
 * Portrait variant of the game screen that adds three required top-area views and draws queue and
 * countdown state with images. queueImageView switches between the start, queued and cancel icons.
 * countdownImage shows one picture per remaining second until the count reaches zero, when it
 * hides and onCountdownFinish is called.
 */
package com.calrenix.wawa.fragment;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.calrenix.wawa.R;
import com.calrenix.wawa.custom.MyImageView;
import com.calrenix.wawa.utils.IconUtil;

public abstract class BasePortraitGameFragment extends BaseGameFragment
{
    @BindView(R.id.content_top)
    RelativeLayout contentTopView;
    @BindView(R.id.game_date)
    TextView gameDateView;
    @BindView(R.id.game_date_group)
    View gameDateViewGroup;
    protected MyImageView queueImageView;

    public BasePortraitGameFragment()
    {

    }

    @Override
    public void showCurrentQueue(final int queue)
    {
        super.showCurrentQueue(queue);
        getActivity().runOnUiThread(new Runnable()
        {
            @Override
            public void run()
            {
                if (queue > 0)
                {
                    queueImageView.setImageResource(R.mipmap.icon_wawa_yuyue_game);
                } else
                {
                    queueImageView.setImgResource(R.mipmap.icon_wawa_start);
                }
            }
        });

    }

    @Override
    public void showBeforeQueue(final int queue)
    {
        // Unlike the parent, this leaves queueTextView unchanged and only shows the cancel icon.
        getActivity().runOnUiThread(new Runnable()
        {
            @Override
            public void run()
            {
                queueImageView.setImageResource(R.mipmap.icon_wawa_yuyue_cancel);
            }
        });

    }

    @Override
    protected void updateCountdown()
    {
        // Zero hides the image and calls onCountdownFinish; any other value picks the matching
        // drawable and makes the image visible if it was not.
        if (countdown == 0)
        {
            countdownImage.setVisibility(View.INVISIBLE);
            onCountdownFinish();
        } else
        {
            countdownImage.setImageResource(IconUtil.getCountDownDrawable(countdown));
            if (countdownImage.getVisibility() != View.VISIBLE)
            {
                countdownImage.setVisibility(View.VISIBLE);
            }
        }
    }

    @Override
    protected void showQueuedState()
    {
        queueImageView.setImageResource(R.mipmap.icon_wawa_yuyue_cancel);
    }
}
