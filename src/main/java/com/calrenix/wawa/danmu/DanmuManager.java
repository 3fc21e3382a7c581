/*
 * Shows two kinds of live-room overlays: user-entry notices that slide in one at a time on a
 * single TextView, and danmu messages spread over three tracks. Entries or danmu that arrive while
 * the display is busy wait in separate queues. An entry frees the text view when the handler's
 * delayed message 2 fires. A track frees when trackListener is called with its index, which then
 * pulls the next waiting danmu. setTextView must run before showEnter, and setContainer before
 * showDanmu needs a new holder.
 */
package com.calrenix.wawa.danmu;

import android.animation.ObjectAnimator;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.ViewGroup;
import android.widget.TextView;

import com.calrenix.wawa.bean.DanMuBean;
import com.calrenix.wawa.bean.UserBean;
import com.calrenix.wawa.callback.ResultCallback;
import com.calrenix.wawa.custom.anim.DanmuHolder;
import com.calrenix.wawa.utils.L;
import com.calrenix.wawa.utils.TextRender;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ConcurrentLinkedQueue;

public class DanmuManager
{
    /**
     * True from the start of an entry animation until the delayed message resets it; while true,
     * new entries are queued instead of shown.
     */
    private boolean isBusy;
    /**
     * Captured on the first setTextView call; the view is snapped back to it before each entry so
     * every slide starts from the same spot.
     */
    private float startTranslationX;
    private TextView textView;
    private ViewGroup container;
    private ObjectAnimator translateAnimator;
    private Handler handler;
    private ConcurrentLinkedQueue<UserBean> enterQueue;
    private ConcurrentLinkedQueue<DanMuBean> danmuQueue;
    private boolean[] trackIdle;
    private Context context;
    private List<DanmuHolder> holders;

    public DanmuManager(Context context)
    {
        this.context = context;
        handler = new Handler()
        {
            @Override
            public void handleMessage(Message msg)
            {
                switch (msg.what)
                {
                    case 2:
                        showNextEnter();
                        break;
                }
            }
        };
        enterQueue = new ConcurrentLinkedQueue<>();
        danmuQueue = new ConcurrentLinkedQueue<>();
        // One flag per track, so at most three tracks are claimed at once and further danmu wait
        // in danmuQueue.
        trackIdle = new boolean[]{true, true, true};
        holders = new ArrayList<>();
    }

    private void showNextEnter()
    {
        // Runs 2500 ms after an entry starts: clears the busy flag and resets the position before
        // showing the next queued entry, if any.
        isBusy = false;
        textView.setTranslationX(startTranslationX);
        UserBean user = enterQueue.poll();
        if (user != null)
        {
            showEnter(user);
        }
    }

    public void release()
    {
        if (handler != null)
        {
            // Dropping pending messages keeps a queued entry step from running after release; with
            // the handler null, showEnter schedules nothing more.
            handler.removeCallbacksAndMessages(null);
            handler = null;
        }
        enterQueue.clear();
        danmuQueue.clear();
    }

    public void setContainer(ViewGroup container)
    {
        this.container = container;
    }

    public void setTextView(TextView textView)
    {
        this.textView = textView;

        // The animator is built once and bound to the first text view given; later calls change
        // the field but not the animator's target.
        if (translateAnimator == null)
        {
            startTranslationX = this.textView.getTranslationX();
            translateAnimator = ObjectAnimator.ofFloat(
                    this.textView,
                    "translationX",
                    startTranslationX,
                    0
            );
            translateAnimator.setDuration(1000);
        }
    }

    public void showDanmu(DanMuBean bean)
    {
        int idleTrack = -1;
        // Claims the lowest-numbered idle track, e.g. with track 0 busy and track 1 idle, track 1
        // is marked busy and used.
        for (int i = 0; i < trackIdle.length; i++)
        {
            if (trackIdle[i])
            {
                idleTrack = i;
                trackIdle[i] = false;
                break;
            }
        }

        if (idleTrack == -1)
        {
            danmuQueue.offer(bean);
            return;
        }

        DanmuHolder holder = null;
        for (int i = 0; i < holders.size(); i++)
        {
            if (holders.get(i).isIdle())
            {
                holder = holders.get(i);
                break;
            }
        }

        if (holder == null)
        {
            holder = new DanmuHolder(container, trackListener);
            // Idle holders are reused; the list keeps at most five, and a holder made beyond that
            // still shows this message but is not kept.
            if (holders.size() < 5)
            {
                holders.add(holder);
            }
        }
        holder.show(bean, idleTrack);
    }

    public void showEnter(UserBean user)
    {
        if (!isBusy)
        {
            isBusy = true;
            textView.setText(TextRender.createEnterRoom(user));
            translateAnimator.start();
            if (handler != null)
            {
                handler.sendEmptyMessageDelayed(2, 2500);
            }
        } else
        {
            enterQueue.offer(user);
        }
    }

    private ResultCallback<Integer> trackListener = new ResultCallback<Integer>()
    {
        @Override
        public void accept(Integer track)
        {
            // Frees the given track, then immediately tries to place the next waiting danmu on it.
            trackIdle[track] = true;
            L.e("可用的弹幕轨道--->" + track);
            showNextDanmu();
        }
    };

    public void showNextDanmu()
    {
        DanMuBean bean = danmuQueue.poll();
        if (bean != null)
        {
            showDanmu(bean);
        }
    }
}
