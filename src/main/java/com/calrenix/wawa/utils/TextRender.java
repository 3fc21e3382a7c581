/*
 * Builds the room's entry banner: the user's nickname in the highlight colour, then a space and
 * the localized enter-room text, uncoloured.
 */
package com.calrenix.wawa.utils;

import android.support.v4.content.ContextCompat;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.ForegroundColorSpan;

import com.calrenix.wawa.App;
import com.calrenix.wawa.R;
import com.calrenix.wawa.bean.UserBean;

/**
 * Styled texts for the room's banners.
 */
public class TextRender {

    /**
     * "name 进入房间", with the name in the highlight colour.
     */
    public static CharSequence createEnterRoom(UserBean user) {
        SpannableStringBuilder builder = new SpannableStringBuilder(user.getUser_nicename());
        // SPAN_EXCLUSIVE_EXCLUSIVE keeps the text appended on the last line outside the coloured
        // span.
        builder.setSpan(new ForegroundColorSpan(ContextCompat.getColor(App.getInstance(), R.color.enter_room_name)),
                0, builder.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        return builder.append(' ').append(WordUtil.getString(R.string.enter_room));
    }
}
