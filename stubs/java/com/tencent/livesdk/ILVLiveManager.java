// Plain stand-in for Tencent LiveSDK's live manager: joins through the room manager stand-in, which answers success.
package com.tencent.livesdk;

import com.tencent.ilivesdk.ILiveCallBack;
import com.tencent.ilivesdk.core.ILiveRoomManager;
import com.tencent.ilivesdk.view.AVRootView;

public class ILVLiveManager {
    private static final ILVLiveManager INSTANCE = new ILVLiveManager();

    public static ILVLiveManager getInstance() {
        return INSTANCE;
    }

    public void joinRoom(int roomId, ILVLiveRoomOption option, ILiveCallBack callBack) {
        ILiveRoomManager.getInstance().joinRoom(roomId, option, callBack);
    }

    public void setAvVideoView(AVRootView view) {
    }

    public void onPause() {
    }

    public void onResume() {
    }

    public void onDestory() {
    }
}
