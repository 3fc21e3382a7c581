/*
 * Holds one user's profile and counters, filled through setters or JSON keys and passed between
 * Android components as a Parcelable. writeToParcel and the protected Parcel constructor walk the
 * same sixteen fields in the same order; unreadNmAmount and vipMember are outside that list.
 * getFormatCoin turns coin into short display text, choosing units from the app's language tag and
 * unit suffixes from string resources through WordUtil.
 */
package com.calrenix.wawa.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.json.parser.annotation.JsonKey;
import com.calrenix.wawa.App;
import com.calrenix.wawa.R;
import com.calrenix.wawa.utils.WordUtil;

public class UserBean implements Parcelable {

    public static class VipMember {
        public String name;
        @JsonKey(name = "charge_give_percent")
        public float chargeGivePercent;
        @JsonKey(name = "shop_discount")
        public float shopDiscount;
        public String logo;
        @JsonKey(name = "archieve_energy")
        public int archieveEnergy;
    }

    /**
     * Parsed under the user's vip_member key; its own vipMember comes from a vip_member key one
     * level deeper, so the JSON nests the same key twice.
     */
    public static class Member {
        public int energy;
        @JsonKey(name = "daily_used_lock")
        public int dailyUsedLock;
        @JsonKey(name = "last_lock_time")
        public int lastLockTime;
        @JsonKey(name = "vip_member")
        public VipMember vipMember;
    }

    private String id;
    private String user_nicename;
    private String avatar;
    private String avatar_thumb;
    private int sex;
    private String signature;
    private int coin;
    private int count_all;
    private int count_win;
    private String consumption;
    private String birthday;
    private String mobile;
    private String login_type;
    private int isworship;
    private int worship_nums;
    private int score;
    private int unreadNmAmount;
    /**
     * Public and filled only from JSON or by direct assignment; it is not parceled, so a copy
     * rebuilt from a Parcel has it null.
     */
    @JsonKey(name = "vip_member")
    public Member vipMember;

    public UserBean() {

    }

    /**
     * Each read mirrors the write at the same position in writeToParcel, ints and strings alike.
     */
    protected UserBean(Parcel in) {
        id = in.readString();
        user_nicename = in.readString();
        avatar = in.readString();
        avatar_thumb = in.readString();
        sex = in.readInt();
        signature = in.readString();
        coin = in.readInt();
        count_all = in.readInt();
        count_win = in.readInt();
        consumption = in.readString();
        birthday = in.readString();
        mobile = in.readString();
        login_type = in.readString();
        isworship = in.readInt();
        worship_nums = in.readInt();
        score = in.readInt();
    }

    /**
     * Keep this order in step with the Parcel constructor; a new field must go into both at the
     * same position.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(user_nicename);
        dest.writeString(avatar);
        dest.writeString(avatar_thumb);
        dest.writeInt(sex);
        dest.writeString(signature);
        dest.writeInt(coin);
        dest.writeInt(count_all);
        dest.writeInt(count_win);
        dest.writeString(consumption);
        dest.writeString(birthday);
        dest.writeString(mobile);
        dest.writeString(login_type);
        dest.writeInt(isworship);
        dest.writeInt(worship_nums);
        dest.writeInt(score);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<UserBean> CREATOR = new Creator<UserBean>() {
        @Override
        public UserBean createFromParcel(Parcel in) {
            return new UserBean(in);
        }

        @Override
        public UserBean[] newArray(int size) {
            return new UserBean[size];
        }
    };

    public String getAvatar() {
        return avatar;
    }

    public String getAvatar_thumb() {
        return avatar_thumb;
    }

    public String getBirthday() {
        return birthday;
    }

    public int getCoin() {
        return coin;
    }

    public String getConsumption() {
        return consumption;
    }

    public int getCount_all() {
        return count_all;
    }

    public int getCount_win() {
        return count_win;
    }

    /**
     * Example in a zh- locale: coin 123456 passes the 10000 test, 123456 / 10000f is 12.3456, and
     * %.2f gives "12.35" plus the R.string.wan text. Example elsewhere: coin 2500 passes the 1000
     * test and gives "2.50" plus R.string.thousand. String.format uses the default locale, so the
     * decimal mark can be a comma.
     */
    public String getFormatCoin() {
        // Only tags with a "zh-" prefix, such as "zh-CN", pick the ten-thousand scale; a bare "zh"
        // takes the other branch.
        boolean isZh = App.getInstance().getLanguageTag().startsWith("zh-");
        if (isZh) {
            // Tests run from the largest unit down with strict >, so exactly 100000000 falls to
            // the next unit: 100000000 / 10000f prints "10000.00" with R.string.wan.
            if (coin > 100000000)
                return String.format("%.2f", (float) coin / 100000000f) + WordUtil.getString(R.string.yi);
            if (coin > 10000)
                return String.format("%.2f", (float) coin / 10000f) + WordUtil.getString(R.string.wan);
        } else {
            if (coin > 100000000)
                return String.format("%.2f", (float) coin / 100000000f) + WordUtil.getString(R.string.yi);
            // Outside zh-, values above 100000000 still use R.string.yi, then R.string.million
            // above 1000000 and R.string.thousand above 1000.
            if (coin > 1000000)
                return String.format("%.2f", (float) coin / 1000000f) + WordUtil.getString(R.string.million);
            if (coin > 1000)
                return String.format("%.2f", (float) coin / 1000f) + WordUtil.getString(R.string.thousand);
        }
        // Reached when coin is at or below the smallest threshold, 10000 in zh- and 1000
        // otherwise, including zero and negatives.
        return String.valueOf(coin);
    }

    public String getId() {
        return id;
    }

    public int getIsworship() {
        return isworship;
    }

    public String getLogin_type() {
        return login_type;
    }

    public String getMobile() {
        return mobile;
    }

    public int getScore() {
        return score;
    }

    public int getSex() {
        return sex;
    }

    public String getSignature() {
        return signature;
    }

    /**
     * Named with underscores unlike its field; unreadNmAmount is not parceled, so after a Parcel
     * round trip this returns 0.
     */
    public int getUnread_nm_amount() {
        return unreadNmAmount;
    }

    public String getUser_nicename() {
        return user_nicename;
    }

    public int getWorship_nums() {
        return worship_nums;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public void setAvatar_thumb(String avatar_thumb) {
        this.avatar_thumb = avatar_thumb;
    }

    public void setBirthday(String birthday) {
        this.birthday = birthday;
    }

    public void setCoin(int coin) {
        this.coin = coin;
    }

    public void setConsumption(String consumption) {
        this.consumption = consumption;
    }

    public void setCount_all(int count_all) {
        this.count_all = count_all;
    }

    public void setCount_win(int count_win) {
        this.count_win = count_win;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setIsworship(int isworship) {
        this.isworship = isworship;
    }

    public void setLogin_type(String login_type) {
        this.login_type = login_type;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public void setScore(int score) {
        this.score = score;
    }

    public void setSex(int sex) {
        this.sex = sex;
    }

    public void setSignature(String signature) {
        this.signature = signature;
    }

    public void setUnread_nm_amount(int unreadNmAmount) {
        this.unreadNmAmount = unreadNmAmount;
    }

    public void setUser_nicename(String user_nicename) {
        this.user_nicename = user_nicename;
    }

    public void setWorship_nums(int worship_nums) {
        this.worship_nums = worship_nums;
    }
}
