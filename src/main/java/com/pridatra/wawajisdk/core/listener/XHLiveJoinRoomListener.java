package com.pridatra.wawajisdk.core.listener;

import com.tencent.ilivesdk.view.AVRootView;
import com.tencent.ilivesdk.view.AVVideoView;

/**
 * Result and video events of XHLiveManager.joinRoom; index is the render position in the root view.
 */
public interface XHLiveJoinRoomListener {

    void onSuccess(Object data);

    void onError(String module, int errCode, String errMsg);

    void onFirstFrameRecved(AVVideoView view, int index, int width, int height, int angle, String identifier);

    void onHasVideo(AVVideoView view, int index, String identifier, int srcType);

    void onNoVideo(AVVideoView view, int index, String identifier, int srcType);

    void onSubViewCreated(AVRootView rootView);
}
