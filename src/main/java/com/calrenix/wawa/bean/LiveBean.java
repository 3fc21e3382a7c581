/*
 * Carries one room's listing data, read from JSON keys and moved between Android components as a
 * Parcelable. writeToParcel and the private Parcel constructor walk the same fields in the same
 * order, so each read picks up the value written at that position. The stream list and the
 * per-machine record are not written field by field: JsonUtil turns each into one JSON string and
 * back. The machine string decides which of the Wawaji, PushCoin or Buyu records travels, so it is
 * written ahead of that record and read before the switch that consumes it.
 */
package com.calrenix.wawa.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.json.parser.JsonUtil;
import com.json.parser.annotation.JsonKey;

import java.util.List;

public class LiveBean implements Parcelable {

    /**
     * These are the machine values the parcel code tests for. Each of the first three carries its
     * own record after the stream list, while MACHINE_CUBE carries none and is read like an
     * unknown value.
     */
    public static final String MACHINE_WAWAJI = "wawaji";
    public static final String MACHINE_PC = "pc";
    public static final String MACHINE_BUYU = "buyu";
    public static final String MACHINE_CUBE = "cube";

    private String id;
    private String title;
    private String number;
    private String stream_one;
    private String stream_two;
    private String stream_three;
    private String stream_one_rtmp;
    private String stream_two_rtmp;
    private String coin;
    private String thumb;
    private int room_status;
    private String room_desc;
    private String orderno;
    private int sale_status;
    private String machine_status;
    private String gametime;
    private String addtime;
    private String nums;
    private String fee;
    private String room_status_format;
    private String stream_info;
    private String room_id;
    private String machine;
    private String shortDesc;
    private int onlineRoomId;
    private int onlineNo;
    /**
     * Public and set from the live_stream_list key; across a parcel it travels as one JSON string,
     * not element by element.
     */
    @JsonKey(name = "live_stream_list")
    public List<LiveStream> liveStreamList;
    /**
     * Only one of wawaji, pushcoin and buyu survives a parcel round trip, the one matching
     * machine; the other two come back null.
     */
    public Wawaji wawaji;
    private PushCoin pushcoin;
    private Buyu buyu;

    public LiveBean() {

    }

    /**
     * Reachable only through CREATOR. Every read must mirror the write at the same position in
     * writeToParcel: the Parcel holds no field names, so adding, dropping or reordering a field on
     * one side shifts every later value into the wrong field.
     */
    private LiveBean(Parcel in) {
        id = in.readString();
        title = in.readString();
        number = in.readString();
        stream_one = in.readString();
        stream_two = in.readString();
        stream_three = in.readString();
        stream_one_rtmp = in.readString();
        stream_two_rtmp = in.readString();
        coin = in.readString();
        thumb = in.readString();
        room_status = in.readInt();
        room_desc = in.readString();
        orderno = in.readString();
        sale_status = in.readInt();
        machine_status = in.readString();
        gametime = in.readString();
        addtime = in.readString();
        nums = in.readString();
        fee = in.readString();
        room_status_format = in.readString();
        stream_info = in.readString();
        room_id = in.readString();
        machine = in.readString();
        shortDesc = in.readString();
        onlineRoomId = in.readInt();
        onlineNo = in.readInt();
        // Reads the JSON text written for liveStreamList. When the list was null the writer put an
        // empty string here, and the result then depends on how JsonUtil.fromJsonList treats empty
        // text.
        liveStreamList = JsonUtil.fromJsonList(in.readString(), LiveBean.LiveStream.class);
        // machine has to be read before this point, since it decides whether one more string is
        // taken and which type it becomes. A null machine reads no machine record.
        switch (null != machine ? machine : "") {
            case MACHINE_WAWAJI://娃娃机
                wawaji = JsonUtil.fromJson(in.readString(), Wawaji.class);
                break;
            case MACHINE_PC://推币机
                pushcoin = JsonUtil.fromJson(in.readString(), PushCoin.class);
                break;
            case MACHINE_BUYU://捕鱼机
                buyu = JsonUtil.fromJson(in.readString(), Buyu.class);
                break;
            case MACHINE_CUBE:
            // MACHINE_CUBE falls through to default, so cube rooms, like unknown machine values,
            // keep all three records null.
            default:
                break;
        }
    }

    public String getAddtime() {
        return addtime;
    }

    public Buyu getBuyu() {
        return buyu;
    }

    public String getCoin() {
        return coin;
    }

    public String getFee() {
        return fee;
    }

    public String getGametime() {
        return gametime;
    }

    public String getId() {
        return id;
    }

    public String getMachine() {
        return machine;
    }

    public String getMachine_status() {
        return machine_status;
    }

    public String getNumber() {
        return number;
    }

    public String getNums() {
        return nums;
    }

    public int getOnlineNo() {
        return onlineNo;
    }

    public int getOnlineRoomId() {
        return onlineRoomId;
    }

    public String getOrderno() {
        return orderno;
    }

    public PushCoin getPushcoin() {
        return pushcoin;
    }

    public String getRoom_desc() {
        return room_desc;
    }

    public String getRoom_id() {
        return room_id;
    }

    public int getRoom_status() {
        return room_status;
    }

    public String getRoom_status_format() {
        return room_status_format;
    }

    public int getSale_status() {
        return sale_status;
    }

    public String getShortDesc() {
        return shortDesc;
    }

    public String getStream_info() {
        return stream_info;
    }

    public String getStream_one() {
        return stream_one;
    }

    public String getStream_one_rtmp() {
        return stream_one_rtmp;
    }

    public String getStream_three() {
        return stream_three;
    }

    public String getStream_two() {
        return stream_two;
    }

    public String getStream_two_rtmp() {
        return stream_two_rtmp;
    }

    public String getThumb() {
        return thumb;
    }

    public String getTitle() {
        return title;
    }

    public void setAddtime(String addtime) {
        this.addtime = addtime;
    }

    public void setBuyu(Buyu buyu) {
        this.buyu = buyu;
    }

    public void setCoin(String coin) {
        this.coin = coin;
    }

    public void setFee(String fee) {
        this.fee = fee;
    }

    public void setGametime(String gametime) {
        this.gametime = gametime;
    }

    public void setId(String id) {
        this.id = id;
    }

    /**
     * Changing machine after a record is set changes which record writeToParcel sends; e.g.
     * setting "pc" while only wawaji holds data writes an empty string for pushcoin and leaves
     * wawaji out.
     */
    public void setMachine(String machine) {
        this.machine = machine;
    }

    public void setMachine_status(String machine_status) {
        this.machine_status = machine_status;
    }

    public void setNumber(String number) {
        this.number = number;
    }

    public void setNums(String nums) {
        this.nums = nums;
    }

    public void setOnlineNo(int onlineNo) {
        this.onlineNo = onlineNo;
    }

    public void setOnlineRoomId(int onlineRoomId) {
        this.onlineRoomId = onlineRoomId;
    }

    public void setOrderno(String orderno) {
        this.orderno = orderno;
    }

    public void setPushcoin(PushCoin pushcoin) {
        this.pushcoin = pushcoin;
    }

    public void setRoom_desc(String room_desc) {
        this.room_desc = room_desc;
    }

    public void setRoom_id(String room_id) {
        this.room_id = room_id;
    }

    public void setRoom_status(int room_status) {
        this.room_status = room_status;
    }

    public void setRoom_status_format(String room_status_format) {
        this.room_status_format = room_status_format;
    }

    public void setSale_status(int sale_status) {
        this.sale_status = sale_status;
    }

    public void setShortDesc(String shortDesc) {
        this.shortDesc = shortDesc;
    }

    public void setStream_info(String stream_info) {
        this.stream_info = stream_info;
    }

    public void setStream_one(String stream_one) {
        this.stream_one = stream_one;
    }

    public void setStream_one_rtmp(String stream_one_rtmp) {
        this.stream_one_rtmp = stream_one_rtmp;
    }

    public void setStream_three(String stream_three) {
        this.stream_three = stream_three;
    }

    public void setStream_two(String stream_two) {
        this.stream_two = stream_two;
    }

    public void setStream_two_rtmp(String stream_two_rtmp) {
        this.stream_two_rtmp = stream_two_rtmp;
    }

    public void setThumb(String thumb) {
        this.thumb = thumb;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(title);
        dest.writeString(number);
        dest.writeString(stream_one);
        dest.writeString(stream_two);
        dest.writeString(stream_three);
        dest.writeString(stream_one_rtmp);
        dest.writeString(stream_two_rtmp);
        dest.writeString(coin);
        dest.writeString(thumb);
        dest.writeInt(room_status);
        dest.writeString(room_desc);
        dest.writeString(orderno);
        dest.writeInt(sale_status);
        dest.writeString(machine_status);
        dest.writeString(gametime);
        dest.writeString(addtime);
        dest.writeString(nums);
        dest.writeString(fee);
        dest.writeString(room_status_format);
        dest.writeString(stream_info);
        dest.writeString(room_id);
        dest.writeString(machine);
        dest.writeString(shortDesc);
        dest.writeInt(onlineRoomId);
        dest.writeInt(onlineNo);
        // A null list is still written, as an empty string, so the slot exists and the machine
        // record after it stays at the position the reader expects.
        dest.writeString(liveStreamList != null ? JsonUtil.toJson(liveStreamList) : "");
        // The reader takes one trailing string when machine is one of the three types, the record
        // matching machine, so exactly that one is written, empty when the record is null.
        if (MACHINE_WAWAJI.equals(machine)) {
            dest.writeString(null != wawaji ? JsonUtil.toJson(wawaji) : "");
        }
        // These are separate ifs, but machine can equal at most one constant, so at most one
        // trailing string is written.
        if (MACHINE_PC.equals(machine)) {
            dest.writeString(null != pushcoin ? JsonUtil.toJson(pushcoin) : "");
        }
        if (MACHINE_BUYU.equals(machine)) {
            dest.writeString(null != buyu ? JsonUtil.toJson(buyu) : "");
        }
    }

    /**
     * Android rebuilds LiveBean through this field; createFromParcel is the only path to the
     * private Parcel constructor, and newArray just sizes an empty array.
     */
    public static final Parcelable.Creator<LiveBean> CREATOR = new Parcelable.Creator<LiveBean>() {

        @Override
        public LiveBean createFromParcel(Parcel source) {
            return new LiveBean(source);
        }

        @Override
        public LiveBean[] newArray(int size) {
            return new LiveBean[size];
        }
    };

    public static class LiveStream {
        public int id;
        @JsonKey(name = "room_id")
        public int roomId;
        @JsonKey(name = "livestream_id")
        public String livestreamId;
        @JsonKey(name = "live_rtmp_url")
        public String liveRtmpUrl;
        @JsonKey(name = "live_hls_url")
        public String liveHlsUrl;
        @JsonKey(name = "live_flv_url")
        public String liveFlvUrl;
        @JsonKey(name = "stream_no")
        public String streamNo;
        @JsonKey(name = "livestream_status")
        public int livestreamStatus;
        @JsonKey(name = "provider_service")
        public int providerService;
        public int position;
        @JsonKey(name = "rotation_degress")
        public int rotationDegress;
    }

    /**
     * Extra data for the wawaji machine, parsed from and written back as the trailing JSON string
     * of the parcel.
     */
    public static class Wawaji {
        @JsonKey(name = "room_id")
        public int roomId;
        @JsonKey(name = "machine_rotate")
        public int machineRotate;
    }

    /**
     * Record for the pc machine; its four keys are the same as the first four of Buyu.
     */
    public static class PushCoin {
        @JsonKey(name = "room_id")
        public int roomId;
        @JsonKey(name = "coin2hard_scale")
        public float coin2hardScale;
        @JsonKey(name = "score2hard_scale")
        public float score2hardScale;
        @JsonKey(name = "batch_ic_number")
        public int batchIcNumber;
    }

    public static class Buyu {
        public static final int ORIENTATION_PORTRAIT = 1;
        public static final int ORIENTATION_LANDSCAPE = 2;
        public static final int CONTROL_PANEL_UNKNOW = 0;
        public static final int CONTROL_PANEL_BUTTON = 1;
        public static final int CONTROL_PANEL_ROCKER = 2;

        @JsonKey(name = "room_id")
        public int roomId;
        @JsonKey(name = "coin2hard_scale")
        public float coin2hardScale;
        @JsonKey(name = "score2hard_scale")
        public float score2hardScale;
        @JsonKey(name = "batch_ic_number")
        public int batchIcNumber;
        @JsonKey(name = "start_ic_number")
        public int startIcNumber;
        @JsonKey(name = "ic_wait_millisecond")
        public int icWaitMillisecond;
        /**
         * 6 is the field initializer, so any Buyu built by its constructor starts with six until
         * parsing or code replaces it.
         */
        @JsonKey(name = "position_total")
        public int positionTotal = 6;
        @JsonKey(name = "position_img")
        public String positionImg;
        @JsonKey(name = "countdown_lt_second")
        public int countdownLtSecond;
        @JsonKey(name = "control_panel")
        public int controlPanel;
        public int orientation;
    }
}
