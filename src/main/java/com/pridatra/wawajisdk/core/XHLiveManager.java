/*
 * Wraps the Tencent iLive SDK as a process-wide singleton that logs a user in, joins a live room,
 * lays out the received video streams and moves the user between two room roles. The expected
 * order is initSdk, login and joinRoom with an AVRootView, and later quitRoom and logout. The
 * configuration setters must run before joinRoom, because their values are read while joining.
 * Every SDK call is asynchronous: each operation stores its listener in a field that the SDK
 * callback reads later. Shared state, namely the root view, the camera ids and the small overlay
 * view of the side stream, links joinRoom to the role-change, camera-swap and quit methods.
 */
package com.pridatra.wawajisdk.core;

import android.content.Context;
import android.util.Log;
import android.view.View;

import com.pridatra.wawajisdk.core.listener.XHLiveJoinRoomListener;
import com.pridatra.wawajisdk.core.listener.XHLiveListener;
import com.tencent.ilivesdk.ILiveCallBack;
import com.tencent.ilivesdk.ILiveSDK;
import com.tencent.ilivesdk.core.ILiveLog;
import com.tencent.ilivesdk.core.ILiveLoginManager;
import com.tencent.ilivesdk.core.ILiveRoomConfig;
import com.tencent.ilivesdk.core.ILiveRoomManager;
import com.tencent.ilivesdk.core.ILiveRoomOption;
import com.tencent.ilivesdk.view.AVRootView;
import com.tencent.ilivesdk.view.AVVideoView;
import com.tencent.ilivesdk.view.BaseVideoView;
import com.tencent.ilivesdk.view.VideoListener;
import com.tencent.livesdk.ILVLiveManager;
import com.tencent.livesdk.ILVLiveRoomOption;

/**
 * Registered as the login status listener in login, so forced-offline events arrive in
 * onForceOffline.
 */
public class XHLiveManager implements ILiveLoginManager.TILVBStatusListener, ILiveRoomOption.onRoomDisconnectListener {

    private static final String TAG = "[DEV]" + XHLiveManager.class.getSimpleName();
    private Context mContext;
    /**
     * Screen density captured in initSdk; dp2px depends on it, so it stays 0 until initSdk runs.
     */
    private float scale;
    private boolean logEnable = false;
    /**
     * Applied to every rendered view in onSubViewCreated: rotate enables rotation and rotation
     * gives the angle, 180 by default.
     */
    private boolean rotate = true;
    private int rotation = 180;
    /**
     * Set only inside the login and logout callbacks, so it changes after those calls have
     * returned.
     */
    private boolean isLogin = false;
    private boolean isEnter = false;
    /**
     * Read when the room option is built and in the join and quit callbacks; when false, the IM
     * group is bound by hand on join and unbound on quit.
     */
    private boolean bIMSupport = true;
    private boolean showOtherView = false;
    /**
     * Tracks which stream holds the primary slot; reset to CAMERA_MASTER on each successful join
     * and toggled by switchCamera.
     */
    private int cameraPosition = CAMERA_MASTER;
    /**
     * Source types passed to bindIdAndView together with the matching camera id; both default to
     * 1.
     */
    public int mMainSrcType = 1;
    public int mSideSrcType = 1;
    /**
     * Camera identifiers from joinRoom; the side id picks which incoming stream becomes the small
     * overlay.
     */
    private String mMainCameraId;
    private String mSideCameraId;
    private AVRootView mAVRoot;
    /**
     * Overlay view for the side camera, set in onHasVideo and cleared by quitRoom; role changes
     * toggle its visibility only while it is set.
     */
    private AVVideoView mGameUserAVView;
    /**
     * joinRoom uses Guest as the control role; upToVideoMember switches to LiveGuest and
     * downToVideoMember back to Guest.
     */
    public static final String VIDEO_MEMBER_ROLE_GUEST = "Guest";
    public static final String VIDEO_MEMBER_ROLE_LIVE_GUEST = "LiveGuest";
    private XHLiveJoinRoomListener mJoinRoomListener;
    /**
     * Each listener field holds the one passed to the latest call of its method, and callbacks
     * read the field, not the argument, so a second call before the first completes sends both
     * results to the newer listener.
     */
    private XHLiveListener mLoginListener;
    private XHLiveListener mLogoutListener;
    private XHLiveListener mQuitRoomListener;
    private XHLiveListener mUpToVideoMemberListener;
    private XHLiveListener mDownToVideoMemberListener;

    private XHLiveManager() {
        // Turns SDK logging off at construction, so nothing is printed until a caller enables it.
        setLogPrint(false);
    }

    /**
     * Holder idiom: the JVM creates the instance once, on first access to this nested class.
     */
    private static class XHLiveManagerHolder {
        private static final XHLiveManager instance = new XHLiveManager();
    }

    public static synchronized XHLiveManager getInstance() {
        return XHLiveManagerHolder.instance;
    }

    public static synchronized XHLiveManager sharedManager() {
        return XHLiveManager.getInstance();
    }

    /**
     * Must run before login: stores the context, reads the display density for dp2px, initialises
     * the SDK, then forces the SDK log level off again.
     */
    public XHLiveManager initSdk(Context context, int sdkAppId, int accountType) {
        mContext = context;
        scale = mContext.getResources().getDisplayMetrics().density;
        ILiveSDK.getInstance().initSdk(mContext, sdkAppId, accountType);
        ILiveLog.setLogLevel(ILiveLog.TILVBLogLevel.OFF);
        return this;
    }

    /**
     * Shows the overlay at once, before the result is known, then switches to LiveGuest; the
     * overlay stays visible even if the change fails.
     */
    public void upToVideoMember(XHLiveListener videoMemberListener) {
        if (mGameUserAVView != null) {
            mGameUserAVView.setVisibility(View.VISIBLE);
        }
        mUpToVideoMemberListener = videoMemberListener;
        ILiveRoomManager.getInstance().changeRole(VIDEO_MEMBER_ROLE_LIVE_GUEST, new ILiveCallBack() {
            @Override
            public void onSuccess(Object data) {
                Log.v(TAG, "change LiveGuest succ !!");

                if (mUpToVideoMemberListener != null) {
                    mUpToVideoMemberListener.onSuccess();
                }
            }

            @Override
            public void onError(String module, int errCode, String errMsg) {
                Log.v(TAG, "change LiveGuest   failed  : " + errCode + " msg " + errMsg);

                if (mUpToVideoMemberListener != null) {
                    mUpToVideoMemberListener.onError(module, errCode, errMsg);
                }
            }
        });
    }

    /**
     * Hides the overlay at once and switches back to Guest; the view stays hidden even if the role
     * change fails.
     */
    public void downToVideoMember(XHLiveListener videoMemberListener) {
        if (mGameUserAVView != null) {
            mGameUserAVView.setVisibility(View.INVISIBLE);
        }
        mDownToVideoMemberListener = videoMemberListener;
        ILiveRoomManager.getInstance().changeRole(VIDEO_MEMBER_ROLE_GUEST, new ILiveCallBack() {
            @Override
            public void onSuccess(Object data) {
                Log.v(TAG, "change Guest succ !!");

                if (mDownToVideoMemberListener != null) {
                    mDownToVideoMemberListener.onSuccess();
                }
            }

            @Override
            public void onError(String module, int errCode, String errMsg) {
                Log.v(TAG, "change Guest   failed  : " + errCode + " msg " + errMsg);

                if (mDownToVideoMemberListener != null) {
                    mDownToVideoMemberListener.onError(module, errCode, errMsg);
                }
            }
        });
    }

    /**
     * Affects only later joinRoom and quitRoom calls, which read the value.
     */
    public XHLiveManager imsupport(boolean support) {
        bIMSupport = support;
        return this;
    }

    /**
     * The level is always forced to OFF; enable only switches printing and writing of log output.
     */
    public XHLiveManager setLogPrint(boolean enable) {
        logEnable = enable;
        ILiveLog.setLogLevel(ILiveLog.TILVBLogLevel.OFF);
        ILiveLog.setLogPrint(enable);
        ILiveLog.setLogWrite(enable);
        return this;
    }

    public XHLiveManager showOtherView(boolean show) {
        showOtherView = show;
        return this;
    }

    /**
     * Must precede a successful join, because the join callback binds these types to the views.
     */
    public XHLiveManager setStreamSrcType(int mainSrcType, int sideSrcType) {
        mMainSrcType = mainSrcType;
        mSideSrcType = sideSrcType;
        return this;
    }

    /**
     * Initialises the room manager with a default config and registers for status events before
     * logging in; joinRoom later takes the user id from the login manager. The result arrives
     * through loginListener.
     */
    public boolean login(String userId, String userSig, XHLiveListener loginListener) {
        ILiveRoomConfig config = new ILiveRoomConfig();
        ILiveRoomManager.getInstance().init(config);
        ILiveLoginManager.getInstance().setUserStatusListener(this);
        mLoginListener = loginListener;

        ILiveLoginManager.getInstance().iLiveLogin(userId, userSig, new ILiveCallBack() {
            @Override
            public void onSuccess(Object data) {
                isLogin = true;
                mLoginListener.onSuccess();
            }

            @Override
            public void onError(String module, int errCode, String errMsg) {
                mLoginListener.onError(module, errCode, errMsg);
            }
        });

        return isLogin;
    }

    public void joinRoom(final int roomId, String cameraId, String residentCameraId, final AVRootView avRootView, final XHLiveJoinRoomListener joinRoomListener) {
        // A room id of -1 returns at once without calling any listener.
        if (-1 == roomId)
            return;

        mMainCameraId = cameraId;
        mSideCameraId = residentCameraId;
        mAVRoot = avRootView;
        mJoinRoomListener = joinRoomListener;

        // Joins in the Guest role with automatic camera, microphone, speaker and focus all
        // disabled.
        ILVLiveRoomOption roomOption = new ILVLiveRoomOption(ILiveLoginManager.getInstance().getMyUserId())
                .controlRole(VIDEO_MEMBER_ROLE_GUEST)
                .videoMode(1)
                .autoSpeaker(false)
                .autoCamera(false)
                .autoMic(false)
                .imsupport(bIMSupport)
                .autoFocus(false);

        ILVLiveManager.getInstance().joinRoom(roomId, roomOption, new ILiveCallBack() {
            @Override
            public void onSuccess(Object data) {
                // With IM support off, the room id as a decimal string is bound as the IM group id
                // (room 1024 binds "1024"); quitRoom unbinds it.
                if (!bIMSupport)
                    ILiveRoomManager.getInstance().bindIMGroupId(roomId+"");

                isEnter = true;

                mAVRoot.setAutoOrientation(false);
                // Slot 0 gets the side camera and slot 1 the main camera; switchCamera swaps these
                // two slots.
                mAVRoot.bindIdAndView(0, mSideSrcType, mSideCameraId);
                mAVRoot.bindIdAndView(1, mMainSrcType , mMainCameraId);
                mAVRoot.setGravity(2);
                mAVRoot.setSubMarginY(0);
                mAVRoot.setSubMarginX(0);
                mAVRoot.setSubPadding(0);
                // Sub views take the root's current size with no margins or padding, so each fills
                // the root as measured when the join succeeds.
                mAVRoot.setSubWidth(mAVRoot.getWidth());
                mAVRoot.setSubHeight(mAVRoot.getHeight());
                mAVRoot.setSubCreatedListener(new AVRootView.onSubViewCreatedListener() {
                    @Override
                    public void onSubViewCreated() {
                        // Scans up to ten render slots and configures each one that exists,
                        // capturing the view and its index so later callbacks can report which
                        // slot fired.
                        for (int j = 0; j < 10; ++j) {
                            // 获取某个位置的渲染View
                            final AVVideoView videoView = mAVRoot.getViewByIndex(j);
                            final int index = j;

                            if (videoView == null)
                                continue;

                            videoView.setRotate(rotate);
                            videoView.setRotation(rotation);

                            videoView.setDiffDirectionRenderMode(BaseVideoView.BaseRenderMode.BLACK_TO_FILL);
                            videoView.setSameDirectionRenderMode(BaseVideoView.BaseRenderMode.SCALE_TO_FIT);

                            videoView.setDragable(false);

                            videoView.setVideoListener(new VideoListener() {
                                @Override
                                public void onFirstFrameRecved(int width, int height, int angle, String identifier) {
                                    joinRoomListener.onFirstFrameRecved(videoView, index, width, height, angle, identifier);
                                }

                                @Override
                                public void onHasVideo(String identifier, int srcType) {
                                    // Only a view showing the side camera, and not also the main
                                    // one, becomes the overlay: unmirrored, unrotated, 80 by 80 dp
                                    // and 24 dp from the top. At density 2.0 that is 160 by 160 px
                                    // at 48 px.
                                    if (!videoView.getIdentifier().equals(mMainCameraId)
                                            && videoView.getIdentifier().equals(mSideCameraId)) {
                                        mGameUserAVView = videoView;
                                        videoView.setMirror(false);
                                        videoView.setRotate(false);
                                        videoView.setPosTop(dp2px(24));
                                        videoView.setPosLeft(dp2px(0));
                                        videoView.setPosWidth(dp2px(80));
                                        videoView.setPosHeight(dp2px(80));
                                        videoView.setVisibility(showOtherView ? View.VISIBLE : View.INVISIBLE);
                                    }
                                    joinRoomListener.onHasVideo(videoView, index, identifier, srcType);
                                }

                                @Override
                                public void onNoVideo(String identifier, int srcType) {
                                    joinRoomListener.onNoVideo(videoView, index, identifier, srcType);
                                }
                            });
                        }

                        // Runs after all slots are configured, so the listener can still adjust
                        // them.
                        joinRoomListener.onSubViewCreated(mAVRoot);
                    }
                });

                // Each successful join starts with the main camera in the primary slot.
                cameraPosition = CAMERA_MASTER;

                ILVLiveManager.getInstance().setAvVideoView(mAVRoot);
                mJoinRoomListener.onSuccess(data);
            }

            @Override
            public void onError(String module, int errCode, String errMsg) {
                mJoinRoomListener.onError(module, errCode, errMsg);
            }
        });
    }

    public static final int CAMERA_MASTER = 0;
    public static final int CAMERA_SLAVE = 1;

    /**
     * Swaps render slots 0 and 1 and flips the position: from CAMERA_MASTER (0), one call returns
     * 1 and the next returns 0. Returns -1 before any joinRoom call, since only joinRoom sets
     * mAVRoot.
     */
    public int switchCamera() {
        if (mAVRoot == null) {
            return -1;
        }

        mAVRoot.swapVideoView(0, 1);

        cameraPosition = cameraPosition != CAMERA_SLAVE ? CAMERA_SLAVE : CAMERA_MASTER;

        return cameraPosition;
    }

    public int getCameraPosition() {
        return cameraPosition;
    }

    public void setRotate(final boolean rotate) {

    }
    public void setRotation(final int rotation) {

    }

    /**
     * Asks the room manager directly rather than reading the isEnter field.
     */
    public boolean isEnterRoom() {
        return ILiveRoomManager.getInstance().isEnterRoom();
    }

    public void quitRoom(XHLiveListener listener) {
        // Cleared before the quit is sent, so later role changes no longer touch the old overlay,
        // even if the quit fails.
        mGameUserAVView = null;
        mQuitRoomListener = listener;
        ILiveRoomManager.getInstance().quitRoom(new ILiveCallBack() {
            @Override
            public void onSuccess(Object data) {
                if (!bIMSupport)
                    ILiveRoomManager.getInstance().unBindIMGroupId();
                isEnter = false;
                // Closes the player manager after leaving the room and before the caller is told.
                com.pridatra.wawajisdk.source.control.PlayerManager.getInstance().close();
                mQuitRoomListener.onSuccess();
            }

            @Override
            public void onError(String module, int errCode, String errMsg) {
                mQuitRoomListener.onError(module, errCode, errMsg);
            }
        });
    }

    public void logout(XHLiveListener logoutListener) {
        mLogoutListener = logoutListener;
        ILiveLoginManager.getInstance().iLiveLogout(new ILiveCallBack() {
            @Override
            public void onSuccess(Object data) {
                isLogin = false;
                mLogoutListener.onSuccess();
            }

            @Override
            public void onError(String module, int errCode, String errMsg) {
                mLogoutListener.onError(module, errCode, errMsg);
            }
        });
    }

    /**
     * Forwards the host lifecycle to the SDK: destroy goes to the room manager and then the live
     * manager, while pause and resume go to the live manager only.
     */
    public void onDestory()
    {
        ILiveRoomManager.getInstance().onDestory();
        ILVLiveManager.getInstance().onDestory();
    }

    public void onPause()
    {
        ILVLiveManager.getInstance().onPause();
    }

    public void onResume()
    {
        ILVLiveManager.getInstance().onResume();
    }

    /**
     * Rounds to the nearest pixel: 24 dp at density 1.5 gives 24*1.5+0.5 = 36.5, cast to 36.
     * Before initSdk the scale is 0, so every input gives 0.
     */
    public int dp2px(int dpValue) {
        return (int) (dpValue * scale + 0.5f);
    }

    /******************************************    TILVBStatusListener     ********************************************/

    /**
     * 强制下线
     *
     * @param code
     * @param msg
     */
    @Override
    public void onForceOffline(int code, String msg) {
        // Forced offline is reported through the login listener, with "onForceOffline" as the
        // module name.
        mLoginListener.onError("onForceOffline", code, msg);
    }

    /******************************************    TILVBStatusListener     ********************************************/

    /******************************************    onRoomDisconnectListener     ********************************************/

    /**
     * 房间异常中断
     *
     * @param errCode
     * @param errMsg
     */
    @Override
    public void onRoomDisconnect(int errCode, String errMsg) {
    }

    /******************************************    onRoomDisconnectListener     ********************************************/
}
