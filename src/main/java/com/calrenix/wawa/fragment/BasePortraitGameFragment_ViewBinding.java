/*
 * Binding for BasePortraitGameFragment: the parent constructor binds the optional coin and score
 * views first, then the three top views are bound as required.
 */
package com.calrenix.wawa.fragment;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.internal.Utils;

import com.calrenix.wawa.R;

public class BasePortraitGameFragment_ViewBinding extends BaseGameFragment_ViewBinding
{
    private BasePortraitGameFragment target;

    public BasePortraitGameFragment_ViewBinding(BasePortraitGameFragment target, View source)
    {
        super(target, source);

        this.target = target;

        // Required lookups throw IllegalStateException if the layout lacks the view, unlike the
        // optional coin and score lookups.
        target.contentTopView = Utils.findRequiredViewAsType(source, R.id.content_top, "field 'contentTopView'", RelativeLayout.class);
        target.gameDateView = Utils.findRequiredViewAsType(source, R.id.game_date, "field 'gameDateView'", TextView.class);
        target.gameDateViewGroup = Utils.findRequiredView(source, R.id.game_date_group, "field 'gameDateViewGroup'");
    }

    @Override
    public void unbind()
    {
        BasePortraitGameFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Clears its own fields before super.unbind, which runs the parent's own null check and
        // clears coin and score.
        target.contentTopView = null;
        target.gameDateView = null;
        target.gameDateViewGroup = null;

        super.unbind();
    }
}
