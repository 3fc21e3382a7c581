// Plain stand-in for Tencent iLive's room manager: joining, quitting and role changes answer success on the main looper.
package com.tencent.ilivesdk.core;

import android.os.Handler;
import android.os.Looper;

import com.tencent.ilivesdk.ILiveCallBack;

public class ILiveRoomManager {
    private static final ILiveRoomManager INSTANCE = new ILiveRoomManager();
    private final Handler main = new Handler(Looper.getMainLooper());
    private boolean enterRoom;

    public static ILiveRoomManager getInstance() {
        return INSTANCE;
    }

    public void init(ILiveRoomConfig config) {
    }

    /**
     * Any room id succeeds here and onError is never called, unlike iLive; isEnterRoom stays false
     * until this posted callback runs.
     */
    public void joinRoom(int roomId, ILiveRoomOption option, ILiveCallBack callBack) {
        main.post(() -> {
            enterRoom = true;
            callBack.onSuccess(null);
        });
    }

    public void changeRole(String role, ILiveCallBack callBack) {
        main.post(() -> callBack.onSuccess(null));
    }

    public void bindIMGroupId(String groupId) {
    }

    public void unBindIMGroupId() {
    }

    public boolean isEnterRoom() {
        return enterRoom;
    }

    public void quitRoom(ILiveCallBack callBack) {
        main.post(() -> {
            enterRoom = false;
            callBack.onSuccess(null);
        });
    }

    public void onDestory() {
        enterRoom = false;
    }
}
