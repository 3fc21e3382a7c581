/*
 * Holds a room category with id, name, remark and order number read from JSON, and parcels only
 * cid and catName.
 */
package com.calrenix.wawa.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.json.parser.annotation.JsonKey;

public class RoomCategoryBean implements Parcelable {
    /**
     * Equal to the class's simple name.
     */
    public static final String NAME = "RoomCategoryBean";

    public int cid; // 分类id
    @JsonKey(name = "cat_name")
    public String catName; // 分类名称
    @JsonKey(name = "cat_remark")
    public String catRemark; // 描述
    @JsonKey(name = "order_no")
    public int orderNo; // 排序编号

    public RoomCategoryBean() {

    }

    /**
     * Reads cid then catName, the order writeToParcel writes them. catRemark and orderNo are not
     * in the parcel, so a copy rebuilt from it has null and 0 for them.
     */
    private RoomCategoryBean(Parcel in) {
        cid = in.readInt();
        catName = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(cid);
        dest.writeString(catName);
    }

    public static final Creator<RoomCategoryBean> CREATOR = new Creator<RoomCategoryBean>() {

        @Override
        public RoomCategoryBean createFromParcel(Parcel source) {
            return new RoomCategoryBean(source);
        }

        @Override
        public RoomCategoryBean[] newArray(int size) {
            return new RoomCategoryBean[size];
        }
    };
}
