/*
 * Carries a locker doll between screens as a Parcelable. All eight fields go into the parcel,
 * checked included, so a selection survives being passed on.
 */
package com.calrenix.wawa.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A doll in the locker lists (Dolls.getDollsDeposit/Deliver/Receipt/Exchange). coin_exchange is
 * a numeric string. checked is only the local selection state of the deposit list.
 */
public class WaWaBean implements Parcelable {
    private String id;
    private String name;
    private String thumb;
    private String datetime;
    /**
     * Kept as a string, so it must be parsed to a number before any sum or comparison.
     */
    private String coin_exchange;
    private String doll_des;
    private String postage;
    /**
     * False for a new bean until the deposit list sets it.
     */
    private boolean checked;

    public WaWaBean() {
    }

    /**
     * Reads the fields in exactly the order writeToParcel writes them. Changing one order without
     * the other puts values into the wrong fields.
     */
    protected WaWaBean(Parcel in) {
        id = in.readString();
        name = in.readString();
        thumb = in.readString();
        datetime = in.readString();
        coin_exchange = in.readString();
        doll_des = in.readString();
        postage = in.readString();
        // The boolean travels as one byte, 1 for true and 0 for false. Any non-zero byte reads
        // back as true.
        checked = in.readByte() != 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(name);
        dest.writeString(thumb);
        dest.writeString(datetime);
        dest.writeString(coin_exchange);
        dest.writeString(doll_des);
        dest.writeString(postage);
        dest.writeByte((byte) (checked ? 1 : 0));
    }

    @Override
    public int describeContents() {
        // 0 means the parcel holds no file descriptors.
        return 0;
    }

    /**
     * Parcelable needs this; Android uses it to rebuild single beans and bean arrays from a
     * parcel.
     */
    public static final Creator<WaWaBean> CREATOR = new Creator<WaWaBean>() {
        @Override
        public WaWaBean createFromParcel(Parcel in) {
            return new WaWaBean(in);
        }

        @Override
        public WaWaBean[] newArray(int size) {
            // Returns an array of nulls of the given size, for the framework to fill in.
            return new WaWaBean[size];
        }
    };

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getThumb() {
        return thumb;
    }

    public void setThumb(String thumb) {
        this.thumb = thumb;
    }

    public String getDatetime() {
        return datetime;
    }

    public void setDatetime(String datetime) {
        this.datetime = datetime;
    }

    public String getCoin_exchange() {
        return coin_exchange;
    }

    public void setCoin_exchange(String coin_exchange) {
        this.coin_exchange = coin_exchange;
    }

    public String getDoll_des() {
        return doll_des;
    }

    public void setDoll_des(String doll_des) {
        this.doll_des = doll_des;
    }

    public String getPostage() {
        return postage;
    }

    public void setPostage(String postage) {
        this.postage = postage;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }
}
