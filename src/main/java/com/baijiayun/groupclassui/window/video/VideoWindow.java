/*
 * Shows one participant's camera or screen stream in a class window: a local user publishes
 * through the room recorder with the preview in cameraView, and a remote user is played through
 * the room player into videoView. The constructor finds the views, installs touch handling and
 * calls subscribe(), which creates the subscription container and loss-rate queues that
 * setMediaModel needs, so setMediaModel must run after construction. setMediaModel binds the
 * window to one media model, decides local versus remote, and subscribes to camera and mic
 * changes, user updates, packet loss, layout switches, and hiding of other students' video.
 * remoteVideoStatus, isVideoOn/isAudioOn, disablePullStream and enablePullAudioOnly are shared
 * state that changeVideoState, setRemoteVideoStatus and changePlaceHolder read to choose what to
 * play and which placeholder to show. onDestroy disposes every subscription, stops the loading
 * animation and closes audio and video.
 */
package com.baijiayun.groupclassui.window.video;

import android.Manifest;
import android.animation.ValueAnimator;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.IntDef;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.view.GestureDetectorCompat;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.OnLifecycleEvent;

import com.baijiahulian.common.permission.PermissionTipsView;
import com.baijiayun.bjyrtcengine.Defines.BJYRtcCommon;
import com.baijiayun.bjyutils.drawable.DrawableBuilder;
import com.baijiayun.bjyutils.kt.UtilsKt;
import com.baijiayun.bjyutils.log.LPLogger;
import com.baijiayun.bjyutils.reactivex.RxUtils;
import com.baijiayun.glide.Glide;
import com.baijiayun.glide.request.target.SimpleTarget;
import com.baijiayun.glide.request.target.Target;
import com.baijiayun.glide.request.transition.Transition;
import com.baijiayun.groupclassui.R;
import com.baijiayun.groupclassui.global.EventCode;
import com.baijiayun.groupclassui.global.EventKey;
import com.baijiayun.groupclassui.global.IRouter;
import com.baijiayun.groupclassui.model.VideoMenuControlModel;
import com.baijiayun.groupclassui.window.InteractiveBaseWindow;
import com.baijiayun.livebase.context.LPConstants;
import com.baijiayun.livebase.context.LPConstants.LPUserType;
import com.baijiayun.livebase.context.LPConstants.RoomLayoutMode;
import com.baijiayun.livebase.context.LPConstants.SmallClassTemplateType;
import com.baijiayun.livebase.models.GroupItem;
import com.baijiayun.livebase.models.LPUserModel;
import com.baijiayun.livebase.models.imodels.IUserModel;
import com.baijiayun.livebase.utils.LimitedQueue;
import com.baijiayun.livebase.utils.ThemeDataUtil;
import com.baijiayun.livebase.widgets.dialog.CommonDialog;
import com.baijiayun.livecore.models.LPDisableOtherStuVideoModel;
import com.baijiayun.livecore.models.imodels.IMediaModel;
import com.baijiayun.livecore.models.launch.LPAwardConfig;
import com.baijiayun.livecore.viewmodels.debug.IDebugLink;
import com.baijiayun.livecore.wrapper.LPPlayer;
import com.baijiayun.livecore.wrapper.LPRecorder;
import com.baijiayun.livecore.wrapper.impl.LPCameraView;
import com.baijiayun.livecore.wrapper.impl.LPVideoView;
import com.baijiayun.livecore.wrapper.listener.LPPlayerListener;
import com.baijiayun.liveuibase.utils.BaseUtilsKt;
import com.baijiayun.liveuibase.widgets.dialog.AwardPopupWindow;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.ref.WeakReference;
import java.util.List;
import java.util.Objects;
import java.util.concurrent.TimeUnit;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;
import kotlin.Pair;

import static com.baijiahulian.common.permission.AppPermissions.newPermissions;
import static com.baijiayun.bjyutils.kt.UtilsKt.getDp;
import static com.baijiayun.bjyutils.kt.UtilsKt.getEncodePhoneNumber;
import static com.baijiayun.liveuibase.utils.BaseUtilsKt.isAdmin;
import static com.baijiayun.liveuibase.utils.PermissionTipBuilderFactory.createPermissionTipsView;

/**
 * A window for one media stream; newInstance picks the study-room subclass when needed, and most
 * members are public so other window code can read and drive its state directly.
 */
public class VideoWindow extends InteractiveBaseWindow implements Cloneable {
    private final String TAG = VideoWindow.class.getCanonicalName();
    /**
     * Last value passed to setZOrderMediaOverlay; LoadingListener.onPlayVideoSuccess applies it
     * again once remote video for this media id actually starts.
     */
    private boolean isOverlay = false;
    /**
     * Created in subscribe(), which the constructor calls; every subscription this window makes is
     * added here and disposed together in onDestroy.
     */
    public CompositeDisposable disposables;
    /**
     * cameraView holds the local preview and videoView the remote playback; setZOrderMediaOverlay
     * and setRemoteVideoStatus choose between them by whether the bound user is the current user.
     */
    public LPCameraView cameraView;
    public LPVideoView videoView;
    public ViewGroup placeHolderContainer;
    public AppCompatImageView ivMenu;
    public AppCompatImageView ivPlaceholder;
    public AppCompatImageView ivPlaceholderOnlyAudio;
    public AppCompatImageView ivSpeak;
    public AppCompatImageView ivSignal;
    public AppCompatImageView ivHandsUp;
    private View llHandsUpControl;
    public AppCompatImageView ivDrawAuth;
    public AppCompatImageView ivPPTAuth;
    /**
     * Null until setMediaModel runs; getMediaId and getUserId return an empty string while
     * unbound, but getUserModel, getMediaSourceType and isScreenShare read it directly and need a
     * bound model.
     */
    public IMediaModel mediaModel;
    /**
     * For a remote window these two flags are the source of truth; for the local window
     * isAudioOn() and isVideoOn() ask the recorder instead, so the fields can lag behind.
     */
    public boolean isAudioOn = false;
    public boolean isVideoOn = false;
    private boolean isDrawAuthOn = false;
    private boolean isPPTAuthOn = false;
    private boolean isAssistCameraOn = false;
    private boolean isScreenShareOn = false;
    /**
     * Values for remoteVideoStatus: isRemoteVideoClose treats only AUTO_OPEN (0) and HAND_OPEN (2)
     * as open, so AUTO_CLOSE, HAND_CLOSE and AUDIO_CLOSE all hide the video, and only AUDIO_CLOSE
     * also makes changeVideoState stop the whole stream.
     */
    public @RemoteVideoStatus
    static final int REMOTE_VIDEO_AUTO_OPEN = 0;
    public @RemoteVideoStatus
    static final int REMOTE_VIDEO_AUTO_CLOSE = 1;
    public @RemoteVideoStatus
    static final int REMOTE_VIDEO_HAND_OPEN = 2;
    public @RemoteVideoStatus
    static final int REMOTE_VIDEO_HAND_CLOSE = 3;
    public @RemoteVideoStatus
    static final int REMOTE_VIDEO_AUDIO_CLOSE = 4;
    /**
     * Set by setGroupItem when media grouping separates this user from the current user's group;
     * while true nothing is pulled and the placeholder shows the group name instead.
     */
    private boolean disablePullStream;
    /**
     * True when other students' video is hidden and this window shows a remote student, as
     * computed by initEnablePullAudioOnly; it drives the AUTO_CLOSE versus AUTO_OPEN choice.
     */
    private boolean enablePullAudioOnly = false;
    /**
     * 远端视频状态，取值见 RemoteVideoStatus
     */
    public int remoteVideoStatus;

    /**
     * Taken from the live room in the constructor and nulled in onDestroy; the streaming helpers
     * check for null, while the attach and detach helpers expect them to be set.
     */
    public LPPlayer mPlayer;
    public LPRecorder mRecorder;

    public LPConstants.MediaState audioState = LPConstants.MediaState.Normal;
    public LPConstants.MediaState videoState = LPConstants.MediaState.Normal;
    /**
     * Group given through setGroupItem; initMediaState copies its id into the bound user model
     * each time the media state is refreshed.
     */
    private GroupItem groupItemModel;
    /**
     * Whether the window should stay visible under media grouping; setGroupItem changes it and
     * announces the change on the PlayerViewHide subject.
     */
    private boolean showWindow = true;
    /**
     * Created on the first showLoading and registered with the player only then, so one listener
     * serves every later load; onDestroy removes it.
     */
    private LoadingListener loadingListener;
    /**
     * Camera cover image from the user model; when it is non-empty, changePlaceholderState loads
     * it with Glide as the no-video background instead of the mute icon.
     */
    private String videoCloseBackGroundUrl;
    /**
     * Original placeholder layout saved while a cover image is stretched to fill the window;
     * non-null means cover mode is active, and it is restored and cleared when an icon goes back
     * in.
     */
    private ConstraintLayout.LayoutParams videoCloseImageOriginParams;
    private boolean isJoinBlackboard;
    private boolean isLocalVideo;
    private AwardPopupWindow awardPopupWindow;
    /**
     * Combined with isOnlyInBlackboard in isShowMenu(); because isOnlyInBlackboard starts true, a
     * tap opens no menu until setOnlyInBlackboard(false) is called.
     */
    private boolean isShowMenu;
    private boolean isOnlyInBlackboard = true;
    /**
     * Tap position relative to the window's top-left, stored by showMenu(int, int) and turned back
     * into screen coordinates by getMenuPosition.
     */
    public int currentX, currentY;

    /**
     * Drives the loading bars; built lazily in showLoading and cancelled with its listeners
     * removed in hideLoading, unSubscribe and onDestroy.
     */
    private ValueAnimator animator;

    /**
     * Set by initAward only when exactly one award config is enabled; the award badge then grants
     * that award directly instead of opening the award popup.
     */
    private LPAwardConfig availableAward = null;
    /**
     * Last dual-stream type requested for this remote stream; LoadingListener.onReadyToPlay
     * applies it again once the stream is ready to play.
     */
    private BJYRtcCommon.DualStreamType defaultRemoteStreamType = BJYRtcCommon.DualStreamType.VIDEO_STREAM_LOW;

    private LinearLayout awardContainer;
    private TextView awardCount;
    private ImageView awardIcon;
    private ViewGroup clBottom;
    private TextView resolutionTest;
    private ViewStub screenShareStub;
    private View screenShareContainer;
    private ImageView screenShareIv;
    private ImageView ivShadow;
    /**
     * Remember what was attached when publishing stopped in the background (onStop) or was put off
     * by publishLocalStream; onResume reattaches exactly those and then clears both.
     */
    public boolean isAudioOnLast;
    public boolean isVideoOnLast;
    /**
     * 0 means Fill and any other value Fit in changeVideoState, while setAudioChange treats only 1
     * as Fit; it starts at 0 to match the Fill set in the constructor.
     */
    private int videoFit;
    private boolean isActive; // 标记是否是当前可视界面
    /**
     * Delayed reattach from onResume; disposed in onDestroy so it cannot fire on a torn-down
     * window.
     */
    private Disposable timer;
    /**
     * Latest Glide target for the cover image, cleared in onDestroy unless the activity is already
     * destroyed.
     */
    private Target<Drawable> simpleTarget;

    /**
     * Five loading bars that showLoading scales in a staggered wave.
     */
    private int[] loadingImgGroup = new int[]{
            R.id.item_speak_speaker_loading_img1, R.id.item_speak_speaker_loading_img2, R.id.item_speak_speaker_loading_img3,
            R.id.item_speak_speaker_loading_img4, R.id.item_speak_speaker_loading_img5};
    /**
     * Loss-rate thresholds from the partner config, expected in ascending order; handlerNetworkUI
     * reads indexes 0 to 4 as the rate rises, so high rates need five entries.
     */
    private List<Integer> packetLossRateLevel;
    /**
     * Both queues are sized to packetLossDuration in subscribe, and their averages smooth single
     * samples before the signal icon changes.
     */
    private LimitedQueue<Double> upLossRateQueue;
    private LimitedQueue<Double> downLinkLossRateQueue;
    /**
     * Latest uplink average, compared against the downlink average to decide which side a bad
     * signal is shown on.
     */
    private double recorderAverageUpLinkLossRate;

    public VideoWindow(Context context) {
        super(context);
        // initListener, called at the end of this constructor, installs the real touch handler
        // with gesture detection.
        view.setOnTouchListener(null);

        cameraView = $.id(R.id.window_video_camera_view).view();
        // changeVideoState later switches videoView between Fill and Fit according to the user's
        // videoFit.
        cameraView.setAspectRatio(LPConstants.LPAspectRatio.Fill);//default ScaleAspectFill adapt size
        videoView = $.id(R.id.window_video_video_view).view();
        videoView.setAspectRatio(LPConstants.LPAspectRatio.Fill);
        placeHolderContainer = $.id(R.id.window_video_placerHolder_container).view();
        ivMenu = $.id(R.id.window_video_menu).view();
        ivPlaceholder = $.id(R.id.iv_video_placeholder).view();
        ivPlaceholderOnlyAudio = $.id(R.id.iv_video_placeholder_only_audio).view();
        ivSpeak = $.id(R.id.window_video_mic).view();
        ivSignal = $.id(R.id.window_video_signal).view();
        ivHandsUp = $.id(R.id.window_video_hands_up).view();
        llHandsUpControl = $.id(R.id.window_video_hands_up_control).view();
        ivDrawAuth = $.id(R.id.window_video_draw_auth).view();
        ivPPTAuth = $.id(R.id.window_video_ppt_auth).view();
        awardContainer = $.id(R.id.window_video_awards).view();
        awardIcon = $.id(R.id.window_video_awards_icon).view();
        awardCount = $.id(R.id.window_video_awards_count).view();
        clBottom = $.id(R.id.cl_bottom).view();
        resolutionTest = $.id(R.id.tv_test_resolution).view();
        screenShareStub = $.id(R.id.screen_share_stub).view();
        ivShadow = $.id(R.id.iv_shadow).view();
        // The inner shadow highlights a speaker with the mic on; setAudioChange and
        // changeVideoState swap its image when it is enabled here.
        final boolean enableShadow = iRouter.getLiveRoom().getPartnerConfig().enableStrengthenSpeakingStyle;
        ivShadow.setVisibility(enableShadow ? View.VISIBLE : View.GONE);
        // Hidden by default; setResolutionText still updates its text.
        resolutionTest.setVisibility(View.GONE);
        mPlayer = iRouter.getLiveRoom().getPlayer();
        mRecorder = iRouter.getLiveRoom().getRecorder();
        // mediaModel is still null, so this only sets the default mute icon and returns before any
        // state-specific branch.
        changePlaceholderState(false);
        setAudioChange(false);
        ivSignal.setImageLevel(0);
        isActive = true;

        $.id(R.id.window_video_agree).view().setBackground(new DrawableBuilder()
                .solidColor(ThemeDataUtil.getColorFromThemeConfigByAttrId(context, R.attr.base_theme_live_product_color))
                .cornerRadius(getDp(2))
                .build());
        // initListener runs before subscribe, and subscribe must run before setMediaModel because
        // it creates disposables and the loss-rate queues that setMediaModel fills.
        initListener();
        subscribe();
    }

    /**
     * Study rooms get the StudyVideoWindow subclass; every other room gets this class.
     */
    public static VideoWindow newInstance(Context context, IRouter router) {
        if (router.getLiveRoom().getStudyRoomVM().isStudyRoom()) {
            return new StudyVideoWindow(context);
        }
        return new VideoWindow(context);
    }

    @SuppressLint("ClickableViewAccessibility")
    public void initListener() {
        // A confirmed single tap opens the video menu 40dp to the right of and 2dp below the touch
        // point, but only while isShowMenu() allows it.
        GestureDetectorCompat gestureDetector = new GestureDetectorCompat(getView().getContext(), new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                if (isShowMenu()) {
                    showMenu((int) e.getRawX() + getDp(40), (int) e.getRawY() + getDp(2));
                }
                return super.onSingleTapConfirmed(e);
            }
        });
        // Every event goes to the gesture detector, but the event counts as consumed only in
        // gallery layout, so in other layouts touches pass through to views below.
        getView().setOnTouchListener((v, event) -> {
            gestureDetector.onTouchEvent(event);
            return isTouchAble();
        });
        // Tapping the raised hand swaps it for the agree/disagree control; controlHansUp hides the
        // control again after either choice.
        $.id(R.id.window_video_hands_up).clicked(v -> {
            llHandsUpControl.setVisibility(View.VISIBLE);
            ivHandsUp.setVisibility(View.GONE);
        }).id(R.id.window_video_agree).clicked(v -> controlHansUp(getUserId(), true)).id(R.id.window_video_disagree).clicked(v -> controlHansUp(getUserId(), false))
                .id(R.id.window_video_mic).clicked(v -> {
                    // Students cannot toggle anyone's mic from the mic icon.
                    if (iRouter.getLiveRoom().getCurrentUser().getType() == LPUserType.Student) {
                        return;
                    }
                    // On the local window the icon toggles the recorder's audio directly: it
                    // detaches only when the mic is both reported on and attached, and attaches
                    // otherwise.
                    if (isLocalVideo()) {
                        if (isAudioOn() && mRecorder.isAudioAttached()) {//detach
                            iRouter.getLiveRoom().getRecorder().detachAudio();
                        } else {//attach
                            iRouter.getLiveRoom().getRecorder().attachAudio();
                        }
                    } else {
                        // An assistant may not control the teacher's mic.
                        if (iRouter.getLiveRoom().getCurrentUser().getType() == LPUserType.Assistant && getUserModel().getType() == LPUserType.Teacher) {
                            return;
                        }
                        // Asks the speak queue to flip the remote user's mic while leaving video
                        // as it is; the icon updates only when the resulting state comes back.
                        iRouter.getLiveRoom().getSpeakQueueVM().controlRemoteUser(getUserId(), isVideoOn(), !isAudioOn());
                    }
                });
    }

    /**
     * Based on the base window's init flag; setZOrderMediaOverlay uses it to avoid touching views
     * after teardown.
     */
    public boolean isDestroyed() {
        return !super.isWindowInit;
    }

    /**
     * Sends the decision on the user's speak request, then hides the control without waiting for
     * the result.
     */
    private void controlHansUp(String userId, boolean isAgree) {
        if (isAgree)
            iRouter.getLiveRoom().getSpeakQueueVM().agreeSpeakApply(userId);
        else
            iRouter.getLiveRoom().getSpeakQueueVM().disagreeSpeakApply(userId);
        llHandsUpControl.setVisibility(View.GONE);
    }

    @SuppressLint("InflateParams")
    @Override
    public View onCreateView(Context context) {
        // The one-on-one template uses its own layout unless the fixed chat panel is enabled for
        // 1v1.
        if (iRouter.getLiveRoom().getSmallClassTemplateType() == LPConstants.SmallClassTemplateType.ONEONONE && !iRouter.getLiveRoom().enableFixChatPanel1v1()) {
            return LayoutInflater.from(context).inflate(R.layout.bjy_group_window_video_one, null);
        }
        return LayoutInflater.from(context).inflate(R.layout.bjy_group_window_video, null);
    }

    /**
     * Needs a bound media model.
     */
    public LPConstants.MediaSourceType getMediaSourceType() {
        return mediaModel.getMediaSourceType();
    }

    /**
     * Subscriptions are disposed first so no late event reaches views being torn down; closeAV
     * runs before mPlayer and mRecorder are nulled because it needs them.
     */
    @Override
    public void onDestroy() {
        disposables.dispose();
        if (null != animator) {
            animator.removeAllUpdateListeners();
            animator.cancel();
        }
        RxUtils.dispose(timer);
        closeAV();
        if (mPlayer != null) {
            mPlayer.removePlayerListener(loadingListener);
        }
        if (this.awardPopupWindow != null) {
            this.awardPopupWindow.dismiss();
            this.awardPopupWindow.onDestroy();
            this.awardPopupWindow = null;
            availableAward = null;
        }
        mPlayer = null;
        mRecorder = null;
        upLossRateQueue.clear();
        downLinkLossRateQueue.clear();
        // Glide refuses to start or clear requests for a destroyed activity, hence the isDestroyed
        // check before clearing the cover target.
        if (simpleTarget != null && context instanceof Activity && !((Activity) context).isDestroyed()) {
            Glide.with(context).clear(simpleTarget);
        }
        super.onDestroy();
    }

    /**
     * Marks the window visible again and, for the local user, reattaches what onStop or
     * publishLocalStream recorded, 300 ms later; the filter drops the call if onDestroy nulled the
     * recorder meanwhile, and errors are ignored.
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_RESUME)
    public void onResume() {
        isActive = true;
        if (isLocalVideo() && mRecorder != null) {
            timer = Observable.timer(300, TimeUnit.MILLISECONDS).filter(aLong -> mRecorder != null).observeOn(AndroidSchedulers.mainThread()).subscribe(aLong -> {
                // Example: if only the camera was attached at onStop, isVideoOnLast is true and
                // isAudioOnLast false, so only attachVideo runs and the mic stays off.
                if (isVideoOnLast && isAudioOnLast) {
                    attachAVideo();
                } else if (isVideoOnLast) {
                    attachVideo();
                } else if (isAudioOnLast) {
                    attachAudio();
                }
                isAudioOnLast = false;
                isVideoOnLast = false;
            }, throwable -> {

            });
        }
    }

    /**
     * Returns true here; the AttachAudio event handler checks it before attaching the mic.
     */
    public boolean canAttachAudio() {
        return true;
    }

    /**
     * Marks the window hidden, which also pauses the media-control subscription, and stops
     * publishing the local stream in the background.
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_STOP)
    public void onStop() {
        isActive = false;
        if (isLocalVideo() && mRecorder != null) {
            boolean isSharing = iRouter.getValueByKey(EventKey.doOnStartScreenShare, Boolean.class, Boolean.FALSE);
            // While screen sharing, or while a share is starting, publishing continues so the
            // share is not cut off.
            if (mRecorder.isScreenSharing() || isSharing) {
                return;
            }
            LPLogger.d(TAG, "onStop() 停止推流");
            // Records what was attached so onResume can restore the same media.
            if (mRecorder.isVideoAttached()) {
                isVideoOnLast = true;
            }
            if (mRecorder.isAudioAttached()) {
                isAudioOnLast = true;
            }
            mRecorder.stopPublishing();
        }
    }

    /**
     * Binds the window to a media model and sets up everything that depends on whether it is local
     * or remote; call it once after construction, since each call adds more subscriptions to
     * disposables.
     */
    public void setMediaModel(IMediaModel mediaModel) {
        this.mediaModel = mediaModel;
        initMediaState(mediaModel);
        ivPlaceholderOnlyAudio.setImageResource(isAudioOn ? R.drawable.ic_only_audio_normal : R.drawable.ic_only_audio_none);
        IUserModel user = mediaModel.getUser();
        if (user instanceof LPUserModel) {
            videoCloseBackGroundUrl = ((LPUserModel) user).cameraCover;
        }
        // The name passes through the phone-number masking helper before it is shown.
        setName(getEncodePhoneNumber(mediaModel.getUser().getName()));
        // Local means the media belongs to the current user; this flag selects recorder versus
        // player in most methods below.
        isLocalVideo = user.getUserId().equals(iRouter.getLiveRoom().getCurrentUser().getUserId());
        if (!isLocalVideo) {
            // A remote window takes its initial on/off state from the model; a local one follows
            // the recorder's camera and mic observables instead.
            setAudioOn(mediaModel.isAudioOn());
            setVideoOn(mediaModel.isVideoOn());
            // Gallery layout shows large tiles, so it requests the high-quality stream at once.
            if (isGalleryLayout()) {
                setRemoteVideoStreamType(BJYRtcCommon.DualStreamType.VIDEO_STREAM_HIGH);
            }
            // Admins see the award badge on students' windows.
            if (isAdmin(iRouter.getLiveRoom()) && user.getType() == LPUserType.Student) {
                setAwardTvVisibility(View.VISIBLE);
            }
        } else {
            disposables.add(iRouter.getLiveRoom().getRecorder().getObservableOfCameraOn()
                    .filter(aBoolean -> iRouter.getLiveRoom() != null)
                    .observeOn(AndroidSchedulers.mainThread()).subscribe(aBoolean -> {
                        setVideoOn(aBoolean);
                        // videoView is for remote playback only, so the local window hides it
                        // whenever the camera state changes.
                        if (videoView.getVisibility() == View.VISIBLE) videoView.setVisibility(View.GONE);
                        changePlaceHolder();
                    })
            );

            disposables.add(iRouter.getLiveRoom().getRecorder().getObservableOfMicOn()
                    .observeOn(AndroidSchedulers.mainThread()).subscribe(this::setAudioOn));
        }
        // User updates for this window's user refresh the device states and cover image; updates
        // about the current user are filtered out because the local window follows the recorder.
        disposables.add(iRouter.getLiveRoom().getOnlineUserVM().getObservableOfUserUpdate()
                .observeOn(AndroidSchedulers.mainThread())
                .filter(lpUserModel -> TextUtils.equals(lpUserModel.userId, mediaModel.getUser().getUserId())
                        && !TextUtils.equals(lpUserModel.userId, iRouter.getLiveRoom().getCurrentUser().getUserId()))
                .subscribe(lpUserModel -> {
                    if (lpUserModel.audioState != null) {
                        audioState = lpUserModel.audioState;
                    }
                    if (lpUserModel.videoState != null) {
                        videoState = lpUserModel.videoState;
                    }
                    this.videoCloseBackGroundUrl = lpUserModel.cameraCover;
                    // A placeholder that is not visible is taken to mean video is showing, which
                    // keeps the cover-image choice in step with what is on screen.
                    changePlaceholderState(ivPlaceholder.getVisibility() != View.VISIBLE);
                }));

        Disposable upLinkSubscription =
                iRouter
                        .getLiveRoom()
                        .getRecorder()
                        .getObservableOfUpPacketLossRate()
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(upPacketLossRateStats -> {
                            // The loss rate of video is used while video is on, otherwise that of
                            // audio; the running average feeds the downlink comparison below.
                            double currentLossRate = isVideoOn() ? upPacketLossRateStats.videoPacketsLostRateSent : upPacketLossRateStats.audioPacketsLostRateSent;
                            upLossRateQueue.add(currentLossRate);
                            recorderAverageUpLinkLossRate = upLossRateQueue.getAverage();
                        });

        // Downlink loss is only relevant to remote windows; each remote window picks the samples
        // whose uid matches its own user.
        Disposable downLinkSubscription = iRouter
                .getLiveRoom()
                .getPlayer()
                .getObservableOfDownLinkLossRate()
                .filter(downLinkPacketLossRateStats -> !isLocalVideo)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(downLinkPacketLossRateStats -> {
                    if (getUserId().equals(downLinkPacketLossRateStats.uid)) {
                        double currentLossRate = isVideoOn() ? downLinkPacketLossRateStats.receivedVideoLostRate : downLinkPacketLossRateStats.receivedAudioLossRate;
                        downLinkLossRateQueue.add(currentLossRate);
                        // The presenter's signal comes straight from its own downlink average.
                        double averageDownlinkLossRate = downLinkLossRateQueue.getAverage();
                        //主讲人直接按下行丢包率显示信号
                        if (getUserModel().equals(iRouter.getLiveRoom().getPresenterUser())) {
                            handlerNetworkUI(averageDownlinkLossRate, false);
                        } else {
                            //如果下行是上行的两倍需要降低信号, 否则改变信号强度
                            if (averageDownlinkLossRate > 2 * recorderAverageUpLinkLossRate) {
                                // Example: downlink 6 against uplink 2 gives 6 > 4, so this remote
                                // window shows the poor signal; downlink 3 gives 3 <= 4, so the
                                // value is forwarded on NetWorkLossRateNotify and the local window
                                // shows it on its own icon.
                                handlerNetworkUI(averageDownlinkLossRate, false);
                            } else {
                                iRouter.getSubjectByKey(EventKey.NetWorkLossRateNotify).onNext(averageDownlinkLossRate);
                            }
                        }
                    }
                });

        // Only the local window consumes the forwarded loss rates.
        Disposable netWorkTipsSubscription = iRouter
                .getSubjectByKey(EventKey.NetWorkLossRateNotify)
                .ofType(Double.class)
                .filter(aDouble -> isLocalVideo)
                .subscribe(aDouble -> {
                    handlerNetworkUI(aDouble, false);
                });

        // Blackboard layout uses small tiles and requests the low stream, other layouts the high
        // one; setJoinBlackboard then recomputes the audio-only status for the new layout.
        disposables.add(iRouter.getLiveRoom().getObservableOfRoomLayoutSwitch().observeOn(AndroidSchedulers.mainThread())
                .subscribe(roomLayoutMode -> {
                    if (roomLayoutMode == LPConstants.RoomLayoutMode.BOARD) {
                        setRemoteVideoStreamType(BJYRtcCommon.DualStreamType.VIDEO_STREAM_LOW);
                    } else {
                        setRemoteVideoStreamType(BJYRtcCommon.DualStreamType.VIDEO_STREAM_HIGH);
                    }
                    setJoinBlackboard(isJoinBlackboard);
                }));


        // Study-room gallery mode likewise asks for the high stream, every other study-room mode
        // for the low one.
        disposables.add(iRouter.getSubjectByKey(EventKey.StudyRoomSwitch).ofType(LPConstants.StudyRoomMode.class).subscribe(mode -> {
            if (mode.isGalleryLayout()) {
                setRemoteVideoStreamType(BJYRtcCommon.DualStreamType.VIDEO_STREAM_HIGH);
            } else {
                setRemoteVideoStreamType(BJYRtcCommon.DualStreamType.VIDEO_STREAM_LOW);
            }
        }));

        // Teachers' and assistants' streams are never reduced to audio-only, and admins always see
        // every student's video, so only remote students seen by non-admins subscribe here.
        boolean canEnablePullAudioOnly = mediaModel.getUser().getType() != LPUserType.Teacher && mediaModel.getUser().getType() != LPUserType.Assistant;
        if (!isLocalVideo && canEnablePullAudioOnly && !isAdmin(iRouter.getLiveRoom())) {
            disposables.add(iRouter.getLiveRoom().getObservableOfDisableOtherStudentVideo()
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(disableOtherStudentVideoModel -> {
                        // Audio-only applies when either the server-wide flag or the local
                        // HideOtherStudentVideo toggle hides other students.
                        boolean newDisablePullStream = initEnablePullAudioOnly(disableOtherStudentVideoModel.isDisable() || iRouter.getSubjectValueByKey(EventKey.HideOtherStudentVideo, Boolean.class, false));
                        // An unchanged result returns early, avoiding a needless restart of the
                        // stream.
                        if (newDisablePullStream == enablePullAudioOnly) {
                            return;
                        }
                        enablePullAudioOnly = newDisablePullStream;
                        // Audio-only closes the video unless the student is on the blackboard;
                        // lifting audio-only reopens it.
                        if (enablePullAudioOnly) {
                            if (!isJoinBlackboard) {
                                remoteVideoStatus = REMOTE_VIDEO_AUTO_CLOSE;

                            }
                        } else {
                            remoteVideoStatus = REMOTE_VIDEO_AUTO_OPEN;
                        }
                        // While grouping disables pulling, the stream is not restarted and the
                        // status is forced to AUDIO_CLOSE, which keeps the window fully closed.
                        if (!disablePullStream) {
                            changeVideoState(mediaModel, true);
                            setVideoOn(isVideoOn());
                            setAudioOn(isAudioOn());
                        } else {
                            remoteVideoStatus = REMOTE_VIDEO_AUDIO_CLOSE;
                        }
                    }));
            // The local toggle only applies while the server flag is off, so the server setting
            // wins when both are present.
            disposables.add(iRouter.getSubjectByKey(EventKey.HideOtherStudentVideo)
                    .ofType(Boolean.class)
                    .filter(hide -> {
                        final LPDisableOtherStuVideoModel disableOtherStudentVideoModel = iRouter.getLiveRoom().getDisableOtherStudentVideoData();
                        return !disableOtherStudentVideoModel.isDisable();
                    })
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(aBoolean -> {
                        enablePullAudioOnly = initEnablePullAudioOnly(aBoolean);
                        if (enablePullAudioOnly) {
                            if (!isJoinBlackboard) {
                                remoteVideoStatus = REMOTE_VIDEO_AUTO_CLOSE;
                            }
                        } else {
                            remoteVideoStatus = REMOTE_VIDEO_AUTO_OPEN;
                        }
                        if (!disablePullStream) {
                            changeVideoState(mediaModel, true);
                            setVideoOn(isVideoOn());
                            setAudioOn(isAudioOn());
                        } else {
                            remoteVideoStatus = REMOTE_VIDEO_AUDIO_CLOSE;
                        }
                    }));
            // Initial audio-only state comes from the server flag at the moment of binding.
            enablePullAudioOnly = initEnablePullAudioOnly(iRouter.getLiveRoom().getDisableOtherStudentVideoData().isDisable());
            if (enablePullAudioOnly) {
                if (!isJoinBlackboard) {
                    remoteVideoStatus = REMOTE_VIDEO_AUTO_CLOSE;
                }
            } else {
                remoteVideoStatus = REMOTE_VIDEO_AUTO_OPEN;
            }
            // Recomputes the status for the current blackboard and layout state.
            setJoinBlackboard(isJoinBlackboard);
        }

        disposables.add(upLinkSubscription);
        disposables.add(downLinkSubscription);
        disposables.add(netWorkTipsSubscription);

        // One-on-one rooms always take the high-quality stream, overriding the choices made above.
        if (iRouter.getLiveRoom().getSmallClassTemplateType() == LPConstants.SmallClassTemplateType.ONEONONE) {
            setRemoteVideoStreamType(BJYRtcCommon.DualStreamType.VIDEO_STREAM_HIGH);
        }
    }

    /**
     * Maps an averaged loss rate onto the tip text and signal icon level 0 to 2 using the five
     * configured thresholds. Example with thresholds 2, 5, 10, 15, 20: a rate of 7 passes 2 and 5,
     * stops at 10, and shows the level-2 tip with signal level 1; a rate of 25 passes all five.
     */
    private void handlerNetworkUI(double averageDownlinkLossRate, boolean isDialog) {
        if (averageDownlinkLossRate <= packetLossRateLevel.get(0)) {
            $.id(R.id.window_video_network_tips).text("");
            ivSignal.setImageLevel(0);
        } else {
            if (averageDownlinkLossRate <= packetLossRateLevel.get(1)) {
                $.id(R.id.window_video_network_tips)
                        .text(getView().getContext().getString(R.string.bjysc_network_tips_level_1))
                        .textColor(R.color.bjysc_low_network_tips_middle);
                ivSignal.setImageLevel(1);
            } else if (averageDownlinkLossRate <= packetLossRateLevel.get(2)) {
                $.id(R.id.window_video_network_tips)
                        .text(getView().getContext().getString(R.string.bjysc_network_tips_level_2))
                        .textColor(R.color.bjysc_low_network_tips_middle);
                ivSignal.setImageLevel(1);
            } else if (averageDownlinkLossRate <= packetLossRateLevel.get(3) || averageDownlinkLossRate <= packetLossRateLevel.get(4)) {
                $.id(R.id.window_video_network_tips)
                        .text(getView().getContext().getString(R.string.bjysc_network_tips_level_3))
                        .textColor(R.color.bjysc_low_network_tips_terrible);
                ivSignal.setImageLevel(2);
            } else {
                // Above every threshold, the dialog flag sends the level-5 text to
                // NetworkTipsDialog instead of updating this window.
                if (isDialog) {
                    iRouter
                            .getSubjectByKey(EventKey.NetworkTipsDialog)
                            .onNext(getView().getContext().getString(R.string.bjysc_network_tips_level_5));
                } else {
                    $.id(R.id.window_video_network_tips)
                            .text(getView().getContext().getString(R.string.bjysc_network_tips_level_3))
                            .textColor(R.color.bjysc_low_network_tips_terrible);
                    ivSignal.setImageLevel(2);
                }
            }
        }
    }

    /**
     * Counts the enabled award configs: exactly one sets its logo and makes it the direct award,
     * while none or several show the default icon and leave the choice to the popup.
     */
    private void initAward() {
        final LPAwardConfig[] awardConfigs = iRouter.getLiveRoom().getToolBoxVM().getAwardConfigs();
        if (awardConfigs == null) return;
        LPAwardConfig config = null;
        int count = 0;
        for(LPAwardConfig awardConfig: awardConfigs) {
            if(awardConfig.isEnable == 1) {
                count += 1;
                config = awardConfig;
            }
        }
        // count <= 1 together with a non-null config means exactly one enabled entry.
        if (count <= 1 && config != null){
            Glide.with(awardIcon).load(config.logoUrl).into(awardIcon);
            availableAward = config;
        }else {
            awardIcon.setImageResource(R.drawable.base_ic_video_award_default);
            availableAward = null;
        }
    }

    /**
     * Only AUTO_OPEN (0) and HAND_OPEN (2) count as open.
     */
    public boolean isRemoteVideoClose() {
        return remoteVideoStatus != 0 && remoteVideoStatus != 2;
    }

    /**
     * True only for AUDIO_CLOSE, where neither audio nor video is pulled.
     */
    public boolean isRemoteAVideoClose() {
        return remoteVideoStatus == REMOTE_VIDEO_AUDIO_CLOSE;
    }

    /**
     * Audio-only applies only when turning off is requested, a media model is bound, and the bound
     * user is a remote student; in every other case it returns false.
     */
    private boolean initEnablePullAudioOnly(boolean trunOff) {
        if (iRouter != null && mediaModel != null && trunOff) {
            if (mediaModel.getUser().getType() == LPUserType.Student && !isLocalVideo) {
                return true;
            }
        }
        return false;
    }

    /**
     * Stores the blackboard flag and, for an audio-only student with video on, recomputes the
     * status: on the blackboard or in gallery the video opens, otherwise it closes.
     */
    public void setJoinBlackboard(boolean joinBlackboard) {
        isJoinBlackboard = joinBlackboard;
        if (enablePullAudioOnly) {
            if (isVideoOn) {
                if (videoView != null) {
                    // The status change and stream update are posted to the view's queue so they
                    // run on the UI thread after the current work.
                    videoView.post(() -> {
                        remoteVideoStatus = !isJoinBlackboard && !isGalleryLayout() ? REMOTE_VIDEO_AUTO_CLOSE : REMOTE_VIDEO_AUTO_OPEN;
                        changeVideoState(mediaModel);
                    });
                }
            }
        }
    }

    /**
     * Copies the assigned group id into the user model and takes over any non-null audio and video
     * device states, keeping the previous ones when a field is null.
     */
    private void initMediaState(IMediaModel mediaModel) {
        IUserModel user = mediaModel.getUser();
        if (user instanceof LPUserModel) {
            if (groupItemModel != null) {
                ((LPUserModel) user).groupId = groupItemModel.id;
            }
            if (((LPUserModel) user).audioState != null) {
                audioState = ((LPUserModel) user).audioState;
            }
            if (((LPUserModel) user).videoState != null) {
                videoState = ((LPUserModel) user).videoState;
            }
        }
    }

    public void setOnlyInBlackboard(boolean onlyInBlackboard) {
        isOnlyInBlackboard = onlyInBlackboard;
    }

    /**
     * Also stops the loading animation, which holds a listener into this window.
     */
    @Override
    public void unSubscribe() {
        super.unSubscribe();
        if (null != animator) {
            animator.removeAllUpdateListeners();
            animator.cancel();
        }
    }

    /**
     * The public form always re-applies remote audio mute instead of only unmuting video.
     */
    public void changeVideoState(IMediaModel mediaModel) {
        changeVideoState(mediaModel, false);
    }

    /**
     * Rebinds the media model and brings playback in line with it: adjusts the aspect ratio on a
     * videoFit change, applies the status to the views, and then plays video, audio or nothing.
     */
    private void changeVideoState(IMediaModel mediaModel, boolean onlyMuteVideo) {
        this.mediaModel = mediaModel;
        initMediaState(mediaModel);
        if (mediaModel.getUser() instanceof LPUserModel) {
            videoCloseBackGroundUrl = ((LPUserModel) mediaModel.getUser()).cameraCover;
            int videoFit = ((LPUserModel) mediaModel.getUser()).videoFit;
            // A change of videoFit stops the stream, so the branches below start it again with the
            // new aspect ratio.
            if (this.videoFit != videoFit) {
                if (videoFit == 0) {
                    videoView.setAspectRatio(LPConstants.LPAspectRatio.Fill);
                    if (this.mediaModel.isAudioOn() && this.mediaModel.getMediaSourceType() == LPConstants.MediaSourceType.MainCamera) {
                        ivShadow.setImageResource(R.drawable.bjy_base_inner_shadow_1);
                    }
                } else {
                    videoView.setAspectRatio(LPConstants.LPAspectRatio.Fit);
                    ivShadow.setImageDrawable(null);
                }
                stopStreaming(this.mediaModel.getMediaId());
                this.videoFit = videoFit;
            }
        }
        setRemoteVideoStatus(remoteVideoStatus);
        // AUDIO_CLOSE pulls nothing at all, so the stream stops and nothing else runs.
        if (isRemoteAVideoClose()) {
            stopStreaming(getMediaId());
            return;
        }
        // When the speak queue has a user standing in as camera and that user's id equals this
        // media id, the video path is taken even if the model reports video off.
        IUserModel replaceUser = iRouter.getLiveRoom().getSpeakQueueVM().getReplacedUser();
        boolean canPlayVideo = true;
        if (iRouter.getLiveRoom().getSpeakQueueVM().hasAsCameraUser()) {
            canPlayVideo = !getMediaId().equals(replaceUser.getUserId());
        }
        // Each play is preceded by a stop, so switching between video and audio always starts from
        // a closed stream.
        if ((!canPlayVideo) || mediaModel.isVideoOn()) {//视频
            stopStreaming(getMediaId());
            streamVideo(getMediaId());
        } else {//音频
            if (mediaModel.isAudioOn()) {
                stopStreaming(getMediaId());
                streamAudio(getMediaId());
            }
        }
        // With remote video closed, the stream stops when there is no audio or only the video is
        // muted when there is; with it open, onlyMuteVideo unmutes the video and otherwise the
        // remote audio mute follows the model.
        if (mediaModel.isVideoOn()) {
            if (isRemoteVideoClose()) {
                if (!mediaModel.isAudioOn()) {
                    stopStreaming(getMediaId());
                } else {
                    mPlayer.muteRemoteVideo(getMediaId(), true);
                }
            } else {
                if (onlyMuteVideo) {
                    mPlayer.muteRemoteVideo(getMediaId(), false);
                } else {
                    mPlayer.muteRemoteAudio(getMediaId(), !mediaModel.isAudioOn());
                }
            }
        } else {
            if (!mediaModel.isAudioOn()) {
                stopStreaming(getMediaId());
            }
        }
    }

    /**
     * Reads the loss thresholds and window length from the partner config and sets up
     * subscriptions that do not depend on local versus remote; the constructor calls it before
     * setMediaModel.
     */
    public void subscribe() {
        packetLossRateLevel = iRouter.getLiveRoom()
                .getPartnerConfig()
                .packetLossRate
                .packetLossRateLevel;
        int packetLossDuration = iRouter.getLiveRoom().getPartnerConfig().packetLossDuration;
        upLossRateQueue = new LimitedQueue<>(packetLossDuration);
        downLinkLossRateQueue = new LimitedQueue<>(packetLossDuration);

        disposables = new CompositeDisposable();
        // Class start closes the video of audio-only students again, because it resets
        // remoteVideoStatus to AUTO_CLOSE.
        disposables.add(iRouter.getLiveRoom().getObservableOfClassStart()
                .filter(integer -> enablePullAudioOnly).subscribe(integer -> {
                    remoteVideoStatus = REMOTE_VIDEO_AUTO_CLOSE;
                }));
        disposables.add(iRouter.getLiveRoom().getSpeakQueueVM().getObservableOfSpeakResponse().observeOn(AndroidSchedulers.mainThread())
                .subscribe(lpSpeakQueueStatus -> {
                    // Only responses about this window's user clear its hand and mic indicators;
                    // changeMicLevel shows level 1 for NONE, and only while the mic is on.
                    if (!mediaModel.getUser().getUserId().equals(lpSpeakQueueStatus.getUser().getUserId())) {
                        return;
                    }
                    showHandsUpIcon(false);
                    showHandsUpControl(false);
                    changeMicLevel(LPConstants.VolumeLevel.NONE);
                }));
        // The recorder is cast to its debug interface, and the debug switch attaches or detaches
        // the camera directly.
        disposables.add(((IDebugLink) mRecorder).getObservableDebugStateUI().observeOn(AndroidSchedulers.mainThread()).subscribe(aBoolean -> {
            if (aBoolean)
                mRecorder.attachVideo();
            else
                mRecorder.detachVideo();
        }));
        // AttachVideo and AttachAudio events act only on the local window; audio is detached when
        // the event is false or canAttachAudio refuses.
        disposables.add(iRouter.getPublishSubjectByKey(EventCode.AttachVideo).ofType(Boolean.class).filter(aBoolean -> isLocalVideo).observeOn(AndroidSchedulers.mainThread())
                .subscribe(aBoolean -> {
                    if (aBoolean) {
                        attachVideo();
                    } else {
                        detachVideo();
                    }
                })
        );
        disposables.add(iRouter.getPublishSubjectByKey(EventCode.AttachAudio).ofType(Boolean.class).filter(aBoolean -> isLocalVideo).observeOn(AndroidSchedulers.mainThread())
                .subscribe(aBoolean -> {
                    if (aBoolean && canAttachAudio()) {
                        attachAudio();
                    } else {
                        detachAudio();
                    }
                })
        );
        // Media-control commands are applied to the recorder only while this local window is
        // visible; after onStop they are ignored, and the states saved in onStop take over.
        disposables.add(iRouter
                .getLiveRoom()
                .getSpeakQueueVM()
                .getObservableOfMediaControl()
                .filter(mediaModel -> isLocalVideo && isActive)//判断是否当前可视界面
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(mediaModel -> {
                    if (mediaModel.isVideoOn() && !mRecorder.isVideoAttached()) {
                        attachVideo();
                    } else if (!mediaModel.isVideoOn() && mRecorder.isVideoAttached()) {
                        // Screen capture is stopped before the video is detached when the camera
                        // is turned off during a share.
                        if (mRecorder.isScreenSharing()) {
                            mRecorder.stopScreenCapture(false);
                        }
                        detachVideo();
                    }
                    if (mediaModel.isAudioOn() && !mRecorder.isAudioAttached()) {
                        attachAudio();
                    } else if (!mediaModel.isAudioOn() && mRecorder.isAudioAttached()) {
                        detachAudio();
                    }
                }));

        disposables.add(iRouter.getSubjectByKey(EventKey.ScreenShare).ofType(Boolean.class)
                .filter(aBoolean -> isLocalVideo)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(aBoolean -> {
                    // Starting a share removes the speaking shadow and shows the share overlay,
                    // whose stub is inflated once and reused.
                    if (aBoolean) {
                        ivShadow.setImageDrawable(null);
                        if (screenShareContainer == null) {
                            screenShareContainer = screenShareStub.inflate();
                            screenShareIv = screenShareContainer.findViewById(R.id.iv);
                            TextView text = screenShareContainer.findViewById(R.id.tv);
                            text.setTextSize(10);
                        }
                        screenShareContainer.setVisibility(View.VISIBLE);
                        ConstraintLayout.LayoutParams layoutParams = (ConstraintLayout.LayoutParams) screenShareIv.getLayoutParams();
                        // The two layout values are swapped depending on whether the window is
                        // wider than tall.
                        if (view.getWidth() > view.getHeight()) {
                            layoutParams.matchConstraintPercentWidth = 1;
                            layoutParams.matchConstraintPercentHeight = 0.5f;
                        } else {
                            layoutParams.matchConstraintPercentWidth = 0.5f;
                            layoutParams.matchConstraintPercentHeight = 1;
                        }

                        // For a teacher or assistant a share moves this window onto the blackboard
                        // at maximum size; ending the share closes that window by media id.
                        if (iRouter.getLiveRoom().getCurrentUser().getType() == LPUserType.Teacher || iRouter.getLiveRoom().getCurrentUser().getType() == LPUserType.Assistant) {
                            iRouter.getSubjectByKey(EventKey.VideoWindowToBlackboardAndMax).onNext(this);
                        }
                    } else {
                        if (mRecorder.isAudioAttached()) {
                            ivShadow.setImageResource(R.drawable.bjy_base_inner_shadow_1);
                        }
                        if (screenShareContainer != null) {
                            screenShareContainer.setVisibility(View.GONE);
                        }

                        if (iRouter.getLiveRoom().getCurrentUser().getType() == LPUserType.Teacher || iRouter.getLiveRoom().getCurrentUser().getType() == LPUserType.Assistant) {
                            iRouter.getSubjectByKey(EventKey.CloseVideoWindow).onNext(getMediaId());
                        }
                    }
                    // A share ending while the app is in the background stops publishing as onStop
                    // would, then forces the camera to be restored on resume and pushes the new
                    // media state.
                    if (!aBoolean&&!UtilsKt.isAppForeground(context)){
                        onStop();
                        isVideoOnLast = true;
                        iRouter.getLiveRoom().getOnlineUserVM().updateMediaState();
                    }


                }));

    }

    /**
     * Maps volume to icon levels 1 to 4; level 0, the off icon, is set only by
     * setAudioChange(false), so with the mic off this returns and the muted icon stays.
     */
    private void changeMicLevel(LPConstants.VolumeLevel volumeLevel) {
        if (!isAudioOn()) {
            return;
        }
        int imageLevel = 0;
        switch (volumeLevel) {
            case NONE:
                imageLevel = 1;
                break;
            case LOW:
                imageLevel = 2;
                break;
            case MIDDLE:
                imageLevel = 3;
                break;
            case HIGH:
                imageLevel = 4;
                break;
        }
        ivSpeak.setImageLevel(imageLevel);
    }

    @SuppressLint("UseCompatLoadingForDrawables")
    public void changePlaceholderState(boolean hasVideo) {
        // Cover images are used only when there is no video, and the Glide result arrives later
        // through the target.
        if (!hasVideo && !TextUtils.isEmpty(videoCloseBackGroundUrl)) {
            simpleTarget = Glide.with(context)
                    .load(videoCloseBackGroundUrl)
                    .into(new SimpleTarget<Drawable>() {
                        @Override
                        public void onResourceReady(@NonNull Drawable resource, @Nullable Transition<? super Drawable> transition) {
                            setPlaceholderResource(true, resource);
                        }

                        @Override
                        public void onLoadFailed(@Nullable Drawable errorDrawable) {
                            // A failed cover load falls back to the camera-mute icon and text, as
                            // if there were no cover.
                            setPlaceholderResource(false, view.getContext().getResources().getDrawable(R.drawable.base_ic_video_camera_mute));
                            $.id(R.id.tv_video_placeholder).text(R.string.bjysc_study_room_study_status_camera_mute);
                            super.onLoadFailed(errorDrawable);
                        }
                    });
        } else {
            setPlaceholderResource(false, view.getContext().getResources().getDrawable(R.drawable.base_ic_video_camera_mute));
            $.id(R.id.tv_video_placeholder).text(R.string.bjysc_study_room_study_status_camera_mute);
        }
        // Without a bound media model only the default placeholder above applies.
        if (mediaModel == null) {
            return;
        }

        if (videoState != LPConstants.MediaState.Normal) { //外设状态需要细化
            if (videoState == LPConstants.MediaState.Unavailable) {
                setPlaceholderResource(false, view.getContext().getResources().getDrawable(R.drawable.base_ic_video_camera_error));
                $.id(R.id.tv_video_placeholder).text(R.string.bjysc_study_room_study_status_canot_use);
            } else if (videoState == LPConstants.MediaState.Backstage) {
                setPlaceholderResource(false, view.getContext().getResources().getDrawable(R.drawable.base_ic_video_backstage));
                $.id(R.id.tv_video_placeholder).text(R.string.bjysc_study_room_study_status_backstage);
                // A backstage camera keeps its placeholder hidden while video is reported on, and
                // the audio-only icon is always hidden.
                ivPlaceholder.setVisibility(this.isVideoOn ? View.INVISIBLE : View.VISIBLE);
                placeHolderContainer.setVisibility(this.isVideoOn ? View.INVISIBLE : View.VISIBLE);
                ivPlaceholderOnlyAudio.setVisibility(View.GONE);

            } else {
                setPlaceholderResource(false, view.getContext().getResources().getDrawable(R.drawable.base_ic_video_occupied));
                $.id(R.id.tv_video_placeholder).text(R.string.bjysc_study_room_study_status_canot_use);
            }
        }
        // With the mic off, a device error shows the mic error icon; any other state resets the
        // mic icon to its off level.
        if (!isAudioOn) {
            if (audioState == LPConstants.MediaState.Unavailable) {
                ivSpeak.setImageResource(R.drawable.bjysc_video_ic_mic_error);
            } else {
                ivSpeak.setImageResource(R.drawable.level_ic_video_mic);
                setAudioChange(false);
            }
        }
        // A group-disabled window shows the group name, or the not-grouped text for group id 0, in
        // place of both placeholder images.
        if (disablePullStream) {
            if (groupItemModel != null && groupItemModel.id != 0)
                $.id(R.id.tv_video_group).text(groupItemModel.name);
            else
                $.id(R.id.tv_video_group).text(getString(R.string.bjy_group_not_group));
            placeHolderContainer.setVisibility(View.VISIBLE);
            ivPlaceholderOnlyAudio.setVisibility(View.GONE);
            ivPlaceholder.setVisibility(View.GONE);
            setAudioChange(isAudioOn);
        }
    }

    /**
     * For a cover image, the original layout is saved once and replaced by a full-size centre-crop
     * layout; for an icon, the saved layout and fit-centre scaling come back. Example: two cover
     * loads in a row save the original only on the first, so one icon call restores it.
     */
    public void setPlaceholderResource(boolean hasVideo, Drawable drawable) {
        if (iRouter == null){
            return;
        }
        if (hasVideo && videoCloseImageOriginParams == null) {
            videoCloseImageOriginParams = (ConstraintLayout.LayoutParams) ivPlaceholder.getLayoutParams();
            ConstraintLayout.LayoutParams newLayoutParams = new ConstraintLayout.LayoutParams(videoCloseImageOriginParams);
            newLayoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
            newLayoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
            newLayoutParams.bottomMargin = 0;
            ivPlaceholder.setLayoutParams(newLayoutParams);
            ivPlaceholder.setScaleType(ImageView.ScaleType.CENTER_CROP);
        } else if (!hasVideo && null != videoCloseImageOriginParams) {
            //恢复占位图原始布局参数
            ivPlaceholder.setLayoutParams(videoCloseImageOriginParams);
            ivPlaceholder.setScaleType(ImageView.ScaleType.FIT_CENTER);
            videoCloseImageOriginParams = null;
        }
        ivPlaceholder.setImageDrawable(drawable);
    }

    /**
     * Also decides in initListener whether the window consumes touch events.
     */
    public boolean isTouchAble() {
        return iRouter.getLiveRoom().getCurrentRoomLayout() == LPConstants.RoomLayoutMode.GALLERY;
    }

    public void setName(String name) {
        $.id(R.id.window_video_name).text(name);
    }

    public void setMenuState(boolean isSelected) {
        ivMenu.setSelected(isSelected);
    }

    /**
     * Loading shows before playback starts and is hidden when the player reports the stream ready
     * to play or when stopStreaming runs.
     */
    public void streamVideo(String peerId) {
        showLoading();
        if (mPlayer != null) {
            mPlayer.playVideo(peerId, videoView);
        }
    }

    public void streamAudio(String peerId) {
        if (mPlayer != null) {
            mPlayer.playAudio(peerId);
        }
    }

    public void stopStreaming(String peerId) {
        hideLoading();
        if (mPlayer != null) {
            mPlayer.playAVClose(peerId);
        }
    }

    /**
     * Muting, or unmuting a stream already playing video, only toggles the mute; unmuting when no
     * video is playing restarts the stream as video.
     */
    public void muteRemoteVideo(boolean mute) {
        if (mPlayer != null) {
            if (mute || mPlayer.isVideoPlaying(getMediaId())) {
                mPlayer.muteRemoteVideo(getMediaId(), mute);
            } else {
                stopStreaming(getMediaId());
                streamVideo(getMediaId());
            }
        }
    }

    /**
     * Only stores the status; unlike setRemoteVideoStatus it changes no views.
     */
    public void setVideoRemoteClose(int remoteVideoStatus) {
        this.remoteVideoStatus = remoteVideoStatus;
    }

    /**
     * Example: AUTO_CLOSE with video on shows the placeholder container, shows the audio-only icon
     * unless pulling is disabled, and hides videoView; AUDIO_CLOSE hides the audio-only icon too.
     */
    public void setRemoteVideoStatus(int remoteVideoStatus) {
        this.remoteVideoStatus = remoteVideoStatus;
        placeHolderContainer.setVisibility(isRemoteVideoClose() || !isVideoOn ? View.VISIBLE : View.GONE);
        ivPlaceholderOnlyAudio.setVisibility(!isRemoteVideoClose() || isRemoteAVideoClose() || disablePullStream ? View.GONE : View.VISIBLE);
        videoView.setVisibility(isRemoteVideoClose() ? View.GONE : View.VISIBLE);
        if (cameraView.getVisibility() == View.VISIBLE) {
            cameraView.setVisibility(View.GONE);
        }
    }

    /**
     * For remote users, students get the menu only while video is on, and assistants get it for
     * anyone except a teacher who lacks both audio and video on.
     */
    public void setVideoOn(boolean videoOn) {
        isVideoOn = videoOn;
        if (getUserId().equals(iRouter.getLiveRoom().getCurrentUser().getUserId())) {
            showMenu(true);
            changePlaceHolder();
        } else {
            videoView.setVisibility(isVideoOn && !isRemoteVideoClose() ? View.VISIBLE : View.GONE);
            changePlaceHolder();
            if (iRouter.getLiveRoom().getCurrentUser().getType() == LPUserType.Student) {
                showMenu(isVideoOn());
            } else if (iRouter.getLiveRoom().getCurrentUser().getType() == LPUserType.Assistant) {
                showMenu(getUserModel().getType() != LPUserType.Teacher || (isAudioOn() && isVideoOn()));
            } else {
                showMenu(true);
            }
        }
    }

    private void changePlaceHolder() {
        // The placeholder image stays visible whenever pulling is disabled, even with video on.
        ivPlaceholder.setVisibility(isVideoOn && !disablePullStream ? View.INVISIBLE : View.VISIBLE);
        changePlaceholderState(isVideoOn);
        if (isVideoOn) {
            if (isRemoteVideoClose()) {
                hideLoading();
                placeHolderContainer.setVisibility(View.VISIBLE);
                if (!isRemoteVideoClose()) {
                    ivPlaceholderOnlyAudio.setVisibility(View.VISIBLE);
                }
            } else {
                placeHolderContainer.setVisibility(View.GONE);
            }
        } else {
            placeHolderContainer.setVisibility(View.VISIBLE);
            ivPlaceholderOnlyAudio.setVisibility(View.GONE);
        }
    }

    /**
     * Updates the mic icon and the audio-only image, then reapplies the same per-role menu rule as
     * setVideoOn.
     */
    public void setAudioOn(boolean audioOn) {
        isAudioOn = audioOn;
        setAudioChange(isAudioOn);
        ivPlaceholderOnlyAudio.setImageResource(isAudioOn ? R.drawable.ic_only_audio_normal : R.drawable.ic_only_audio_none);
        if (this.getUserId().equals(iRouter.getLiveRoom().getCurrentUser().getUserId())) {
            showMenu(true);
        } else {
            if (iRouter.getLiveRoom().getCurrentUser().getType() == LPUserType.Student) {
                showMenu(isVideoOn());
            } else if (iRouter.getLiveRoom().getCurrentUser().getType() == LPUserType.Assistant) {
                showMenu(this.getUserModel().getType() != LPUserType.Teacher || (isAudioOn() && isVideoOn()));
            } else {
                showMenu(true);
            }
        }
    }

    /**
     * The local window reports the recorder's real state, and a remote window the last value set.
     */
    public boolean isAudioOn() {
        if (isLocalVideo) {
            return mRecorder.isAudioAttached();
        } else {
            return isAudioOn;
        }
    }

    public boolean isVideoOn() {
        if (isLocalVideo) {
            return mRecorder.isVideoAttached();
        } else {
            return isVideoOn;
        }
    }

    public void setDrawAuthOn(boolean drawAuthOn) {
        isDrawAuthOn = drawAuthOn;
        ivDrawAuth.setVisibility(isDrawAuthOn ? View.VISIBLE : View.GONE);
    }

    public boolean isDrawAuthOn() {
        return isDrawAuthOn;
    }

    public void setPPTAuthOn(boolean PPTAuthOn) {
        isPPTAuthOn = PPTAuthOn;
        ivPPTAuth.setVisibility(isPPTAuthOn ? View.VISIBLE : View.GONE);
    }

    public boolean isPPTAuthOn() {
        return isPPTAuthOn;
    }

    /**
     * The raised hand never shows in study-room gallery mode.
     */
    public void showHandsUpIcon(boolean show) {
        ivHandsUp.setVisibility(show && !iRouter.getLiveRoom().getStudyRoomVM().getStudyRoomMode().isGalleryLayout() ? View.VISIBLE : View.GONE);
    }

    /**
     * These tutor hooks do nothing in this class.
     */
    public void showTutorHelpIcon(boolean show) {
        //do nothing
    }


    public void showTutorHandleIcon(boolean show) {
        //do nothing
    }


    public void showHandsUpControl(boolean show) {
        llHandsUpControl.setVisibility(show ? View.VISIBLE : View.GONE);
    }

    public void setAssistCameraOn(boolean assistCameraOn) {
        isAssistCameraOn = assistCameraOn;
    }

    public boolean isAssistCameraOn() {
        return isAssistCameraOn;
    }

    public void setScreenShareOn(boolean screenShareOn) {
        isScreenShareOn = screenShareOn;
    }

    public boolean isScreenShareOn() {
        return isScreenShareOn;
    }

    public boolean isScreenShare() {
        return mediaModel.isScreenShare();
    }

    public boolean isOverlay() {
        return isOverlay;
    }

    /**
     * Local windows stop publishing, remote ones close playback of this media id.
     */
    public void closeAV() {
        if (isLocalVideo()) {
            if (mRecorder != null) mRecorder.stopPublishing();
        } else {
            stopStreaming(getMediaId());
        }
    }

    public void detachAVideo() {
        mRecorder.detachAVideo();
        mRecorder.stopPublishing();
    }

    /**
     * Publishing stops only when neither mic nor camera remains attached; detachVideo below
     * mirrors this.
     */
    public void detachAudio() {
        mRecorder.detachAudio();
        if (!mRecorder.isVideoAttached()) {
            mRecorder.stopPublishing();
        }
    }

    public void detachVideo() {
        mRecorder.detachVideo();
        if (!mRecorder.isAudioAttached()) {
            mRecorder.stopPublishing();
        }
    }

    /**
     * Empty while no media model is bound.
     */
    public String getMediaId() {
        return mediaModel != null ? mediaModel.getMediaId() : "";
    }

    /**
     * Screen coordinates of the window, or 0,0 when it has no view.
     */
    public int[] getWindowPosition() {
        int[] position = new int[2];
        if (getView() != null) {
            getView().getLocationOnScreen(position);
        }
        return position;
    }

    /**
     * Turns the stored relative tap point back into screen coordinates, so the menu follows the
     * window if it moves.
     */
    public int[] getMenuPosition() {
        return new int[]{currentX + getWindowPosition()[0], currentY + getWindowPosition()[1]};
    }

    public String getName() {
        return ((TextView) $.id(R.id.window_video_name).view()).getText().toString();
    }

    public String getSelfTutorId() {
        return iRouter.getSubjectValueByKey(EventKey.StudyStatusTutor, String.class, "");
    }

    public IUserModel getUserModel() {
        return mediaModel.getUser();
    }

    /**
     * Hides the loading bars, stops the animator with its listeners removed, and clears any
     * animation left on each bar.
     */
    private void hideLoading() {
        if ($ == null) return;
        $.id(R.id.item_speak_speaker_loading_container).gone();
        if (null != animator) {
            animator.removeAllUpdateListeners();
            animator.cancel();
        }
        for (int loadingImg : loadingImgGroup) {
            $.id(loadingImg).view().clearAnimation();
        }
    }

    /**
     * Each call adds a fresh update listener to the shared animator, and hideLoading removes them
     * all, so calls are expected to alternate.
     */
    private void showLoading() {
        if (loadingListener == null) {
            loadingListener = new LoadingListener(this);
            mPlayer.addPlayerListener(loadingListener);
        }
        $.id(R.id.item_speak_speaker_loading_container).visible();
        if (null == animator) {
            // The animator runs 0.5 to 1.0 over 500 ms, then reverses forever.
            animator = ValueAnimator.ofFloat(0.5f, 1.0f);
            animator.setDuration(500);
            animator.setInterpolator(new LinearInterpolator());
            animator.setRepeatCount(ValueAnimator.INFINITE);
            animator.setRepeatMode(ValueAnimator.REVERSE);
        }
        // Each bar is offset by 0.25 and values past 1.0 fold back. Example at 0.8: bar one 0.8,
        // bar two 1.05 becomes 0.95, bar three 1.3 becomes 0.7, bar four 1.55 exceeds 1.5 so it
        // becomes 0.55, and bar five 0.8.
        animator.addUpdateListener(animation -> {
            float value = (float) animation.getAnimatedValue();
            for (int loadingImg : loadingImgGroup) {
                if (value < 0.5f || value > 1.5f) {
                    value -= 1.0f;
                    $.id(loadingImg).view().setScaleY(value);
                } else {
                    $.id(loadingImg).view().setScaleY(value <= 1.0f ? value : 2.0f - value);
                }
                $.id(loadingImg).view().requestLayout();
                value += 0.25f;
            }
        });
        animator.start();

    }

    public boolean isGalleryLayout() {
        return iRouter.getLiveRoom().getCurrentRoomLayout() == RoomLayoutMode.GALLERY;
    }

    public boolean isLocalVideo() {
        return isLocalVideo;
    }

    /**
     * Registered once per window in showLoading; the player calls it for every media id, and
     * hideLoading(mediaId) acts only on a matching id.
     */
    public class LoadingListener implements LPPlayerListener {
        private WeakReference<VideoWindow> videoWindowWeakReference;

        public LoadingListener(VideoWindow videoWindow) {
            videoWindowWeakReference = new WeakReference<>(videoWindow);
        }

        @Override
        public void onReadyToPlay(String mediaId) {
            if (Objects.equals(mediaId, mediaModel.getMediaId())) {
                LPLogger.d(TAG, "onReadyToPlay mediaId=" + mediaId);
            }
            hideLoading(mediaId);
            // Reapplies the last requested stream type once any stream becomes ready.
            setRemoteVideoStreamType(defaultRemoteStreamType);
        }

        @Override
        public void onPlayVideoSuccess(String mediaId) {
            LPLogger.e(TAG, "onPlayVideoSuccess:" + mediaId + "，getMediaId:" + getMediaId() + ",isOverlay:" + isOverlay);
            // Overlay order is reapplied only for this window's own media once its video starts.
            if (TextUtils.equals(getMediaId(), mediaId)) {
                setZOrderMediaOverlay(isOverlay);
            }
        }

        @Override
        public void onPlayAudioSuccess(String mediaId) {

        }

        @Override
        public void onPlayClose(String mediaId) {

        }

        /**
         * Goes through the weak reference and skips a window whose view is gone or whose media id
         * differs.
         */
        private void hideLoading(String mediaId) {
            VideoWindow videoWindow = videoWindowWeakReference.get();
            if (videoWindow == null || videoWindow.getView() == null) {
                return;
            }
            if (TextUtils.equals(mediaId, videoWindow.getMediaId())) {
                LPLogger.d(TAG, "hideLoading mediaId=" + mediaId);
                videoWindow.hideLoading();
            }
        }

    }

    /**
     * A single-button warning dialog that only closes itself.
     */
    private void showPermissionNotGrantedDialog(String tips) {

        new CommonDialog(context, CommonDialog.ChoiceMode.Single_Blue)
                .setIconDrawableId(R.drawable.ic_warning)
                .setMainDisplayText(tips)
                .setPositive(context.getResources().getText(R.string.bjysc_confirm).toString(), (dialog, which) -> {
                    dialog.dismiss();
                })
                .show();
    }

    /**
     * Gets the Bluetooth step first, then asks for camera and mic permission in turn and pairs the
     * two answers. Both granted publish audio and video, one publishes only that medium, and
     * neither shows a dialog; the online media state is pushed in every case. The context must be
     * an Activity.
     */
    public void attachAVideo() {
        disposables.add(BaseUtilsKt.getBluetoothObservable((Activity) context, iRouter.getLiveRoom().getRoomInfo().webRTCType)
                .flatMap(b -> newPermissions((Activity) context)
                        .request(createPermissionTipsView(context, Manifest.permission.CAMERA),
                                Manifest.permission.CAMERA))
                .flatMap(cameraGranted -> newPermissions((Activity) context)
                        .request(createPermissionTipsView(context, Manifest.permission.RECORD_AUDIO),
                                Manifest.permission.RECORD_AUDIO)
                        .flatMap(new Function<Boolean, ObservableSource<Pair<Boolean, Boolean>>>() {
                            @Override
                            public ObservableSource<Pair<Boolean, Boolean>> apply(Boolean audioGranted) {
                                return Observable.just(new Pair<Boolean, Boolean>(cameraGranted, audioGranted));
                            }
                        }))
                .subscribe(statePair -> {
                    if (statePair.getFirst() && statePair.getSecond()) {
                        if (null != cameraView) {
                            cameraView.setVisibility(View.VISIBLE);
                            mRecorder.setPreview(cameraView);
                        }
                        mRecorder.publish();
                        mRecorder.attachAVideo();
                        isVideoOn = true;
                        isAudioOn = true;
                    } else if (statePair.getFirst()) {
                        mRecorder.publish();
                        if (null != cameraView) {
                            cameraView.setVisibility(View.VISIBLE);
                            mRecorder.setPreview(cameraView);
                        }
                        mRecorder.attachVideo();
                        isVideoOn = true;
                    } else if (statePair.getSecond()) {
                        mRecorder.publish();
                        mRecorder.attachAudio();
                        isAudioOn = true;
                    } else {
                        showPermissionNotGrantedDialog(context.getResources().getString(R.string.live_no_media_permission));
                    }
                    iRouter.getLiveRoom().getOnlineUserVM().updateMediaState();
                }));
    }

    /**
     * Same chain as attachAVideo with only the camera permission; a refusal shows the second entry
     * of the no-permission text array.
     */
    public void attachVideo() {
        PermissionTipsView permissionTipsView = createPermissionTipsView(context, Manifest.permission.CAMERA);
        disposables.add(
                BaseUtilsKt.getBluetoothObservable((Activity) context, iRouter.getLiveRoom().getRoomInfo().webRTCType)
                .flatMap(b -> newPermissions((Activity) context)
                        .request(permissionTipsView,
                                Manifest.permission.CAMERA)).subscribe(aBoolean -> {
                            if (aBoolean) {
                                mRecorder.publish();
                                if (null != cameraView) {
                                    cameraView.setVisibility(View.VISIBLE);
                                    mRecorder.setPreview(cameraView);
                                }
                                mRecorder.attachVideo();
                                isVideoOn = true;
                            } else {
                                showPermissionNotGrantedDialog(context.getResources().getStringArray(R.array.live_no_permission)[1]);
                            }
                            iRouter.getLiveRoom().getOnlineUserVM().updateMediaState();
                        }));

    }

    /**
     * Same chain with only the mic permission; the online media state is pushed whether or not
     * permission was granted.
     */
    public void attachAudio() {
        String[] permissions = new String[]{Manifest.permission.RECORD_AUDIO};
        PermissionTipsView permissionTipsView =
                createPermissionTipsView(context, Manifest.permission.RECORD_AUDIO);
        disposables.add(BaseUtilsKt.getBluetoothObservable((Activity) context, iRouter.getLiveRoom().getRoomInfo().webRTCType)
        .flatMap(b -> newPermissions((Activity) context)
                        .request(permissionTipsView,
                                permissions)).subscribe(aBoolean -> {
                            if (aBoolean) {
                                mRecorder.publish();
                                mRecorder.attachAudio();
                                isAudioOn = true;
                            } else {
                                showPermissionNotGrantedDialog(context.getResources().getString(R.string.live_no_media_permission));
                            }
                            iRouter.getLiveRoom().getOnlineUserVM().updateMediaState();

                        }));
    }

    /**
     * Sets the mic icon to level 1 or 0 and, for the main camera only, shows the speaking shadow
     * while the mic is on: the local window shows it unless screen sharing, a remote one unless
     * videoFit is 1.
     */
    private void setAudioChange(boolean on) {
        ivSpeak.setImageLevel(on ? 1 : 0);
        if (mediaModel != null && (mediaModel.getMediaSourceType() == LPConstants.MediaSourceType.MainCamera)) {
            if (on) {
                final boolean isFit = videoFit == 1;
                final boolean canAudioShadow = isLocalVideo() ? !mRecorder.isScreenSharing() : !isFit;
                if (canAudioShadow) {
                    ivShadow.setImageResource(R.drawable.bjy_base_inner_shadow_1);
                } else {
                    ivShadow.setImageDrawable(null);
                }
            } else {
                ivShadow.setImageDrawable(null);
            }
        }
    }

    /**
     * True when both tutor flags agree; both return false in this class, so the menu is always
     * allowed here.
     */
    public boolean isShowSingleTutorMenu() {
        return isSelfSingleTutorHelping() && isSingleTutorHelping()
                || (!isSelfSingleTutorHelping() && !isSingleTutorHelping());
    }

    public boolean isSelfSingleTutorHelping() {
        return false;
    }

    public boolean isSingleTutorHelping() {
        return false;
    }

    /**
     * The tap menu needs the menu flag, the window off the blackboard-only mode, and the tutor
     * rule.
     */
    public boolean isShowMenu() {
        return isShowMenu && !isOnlyInBlackboard && isShowSingleTutorMenu();
    }

    /**
     * Only stores whether a tap may open the menu; the menu icon itself is always kept hidden.
     */
    public void showMenu(boolean isShowMenu) {
        this.isShowMenu = isShowMenu;
        ivMenu.setVisibility(View.GONE);
    }

    /**
     * A second tap on a selected window sends an empty model to close the menu, and otherwise
     * stores the tap point relative to the window and opens the menu for this window.
     */
    public void showMenu(int x, int y) {
        if (ivMenu.isSelected()) {
            iRouter.getSubjectByKey(EventKey.ShowVideoMenu).onNext(new VideoMenuControlModel());
            setMenuState(false);
        } else {
            currentX = x - getWindowPosition()[0];
            currentY = y - getWindowPosition()[1];
            iRouter.getSubjectByKey(EventKey.ShowVideoMenu).onNext(new VideoMenuControlModel(this, x, y, true));
            setMenuState(true);
        }
    }

    /**
     * Applies the overlay order to the preview for the local user or to the playback view
     * otherwise, and does nothing once destroyed.
     */
    public void setZOrderMediaOverlay(boolean isOverlay) {
        if (isDestroyed()) {
            return;
        }
        this.isOverlay = isOverlay;
        if (getUserModel().getUserId().equals(iRouter.getLiveRoom().getCurrentUser().getUserId())) {
            cameraView.setZOrderMediaOverlay(isOverlay);
        } else {
            videoView.setZOrderMediaOverlay(isOverlay);
        }
    }


    public String getUserId() {
        return mediaModel != null ? mediaModel.getUser().getUserId() : "";
    }

    public void publishLocalStream() {
        publishLocalStream(false);
    }

    /**
     * Starts the local stream according to template and role; whenever the app is in the
     * background it only records what onResume should attach.
     */
    public void publishLocalStream(boolean attachAllMediaByYourself) {
        videoView.setVisibility(View.GONE);
        final SmallClassTemplateType templateType = iRouter.getLiveRoom().getSmallClassTemplateType();
        // In one-on-one an assistant publishes only when the teacher may be off stage; every other
        // role publishes both media.
        if (templateType == SmallClassTemplateType.ONEONONE) {
            if (getUserModel().getType() == LPUserType.Assistant) {
                if (iRouter.getLiveRoom().getOnlineUserVM().enable1v1TeacherOffStage()) {
                    attachAVideo();
                }
            } else {
                if (isAppForeground()) {
                    attachAVideo();
                } else {
                    isVideoOnLast = true;
                    isAudioOnLast = true;
                }
            }
            return;
        } else {
            // Outside one-on-one a teacher always publishes both media.
            if (getUserModel().getType() == LPUserType.Teacher) {
                if (isAppForeground()) {
                    attachAVideo();
                } else {
                    isVideoOnLast = true;
                    isAudioOnLast = true;
                }
                return;
            }
        }
        if (isAppForeground()) {
            // Since && binds tighter than ||, a student gets both media when the class has started
            // and default audio is on, or when attachAllMediaByYourself is true; otherwise only
            // the camera.
            if (iRouter.getLiveRoom().isClassStarted() && iRouter.getLiveRoom().getPartnerConfig().liveStudentDefaultAudioOn == 1 || attachAllMediaByYourself) {
                attachAVideo();
            } else {
                attachVideo();
            }
        } else {
            isVideoOnLast = true;
            // In the background the camera is always restored later, and the mic only under the
            // same class-started and default-audio rule.
            isAudioOnLast = iRouter.getLiveRoom().isClassStarted() && iRouter.getLiveRoom().getPartnerConfig().liveStudentDefaultAudioOn == 1;
        }
    }

    public boolean isAppForeground() {
        return UtilsKt.isAppForeground(view.getContext());
    }

    public void setBottomVisibility(int visibility) {
        clBottom.setVisibility(visibility);
    }

    public void setAwardTvVisibility(int visibility) {
        awardContainer.setVisibility(visibility);
    }

    /**
     * A count of zero updates the text but never hides the badge.
     */
    public void setAwardCount(int count) {
        if (count > 0) awardContainer.setVisibility(View.VISIBLE);
        awardCount.setText(String.valueOf(count));
    }

    /**
     * Reads the award configs, then wires the badge: with no single direct award it toggles a
     * popup created once, and otherwise an admin grants the direct award at once.
     */
    public void setAwardClickListener(IVideoWindowCallback iVideoWindowCallback) {
        initAward();
        $.id(R.id.window_video_awards).clicked(v -> {
           if (availableAward == null){
               if (awardPopupWindow == null){
                   awardPopupWindow = new AwardPopupWindow(context, getUserModel(), iVideoWindowCallback::onAwardTvClicked);
               }
               if (awardPopupWindow.isShowing()) {
                   awardPopupWindow.dismiss();
               } else {
                   awardPopupWindow.setUserModel(getUserModel());
                   awardPopupWindow.show($.id(R.id.window_video_awards).view());
               }
           }else {
               // Non-admins cannot grant the direct award.
               if (!isAdmin(iRouter.getLiveRoom())) return;
               iVideoWindowCallback.onAwardTvClicked(getUserModel(), availableAward.key);
           }
        });
    }

    public void setRemoteVideoStreamType(BJYRtcCommon.DualStreamType dualStreamType) {
        // Only remote streams have a selectable quality; the local window ignores the request and
        // keeps its stored type unchanged.
        if (isLocalVideo()) return;
        mPlayer.setRemoteVideoStreamType(getMediaId(), dualStreamType);
        defaultRemoteStreamType = dualStreamType;
    }

    public void setResolutionText(int width, int height) {
        resolutionTest.setText(width + "*" + height);
    }

    public boolean disablePullStream() {
        return disablePullStream;
    }

    public interface IVideoWindowCallback {
        void onAwardTvClicked(IUserModel model, String key);
    }

    @IntDef({REMOTE_VIDEO_AUTO_OPEN, REMOTE_VIDEO_AUTO_CLOSE,
            REMOTE_VIDEO_HAND_OPEN, REMOTE_VIDEO_HAND_CLOSE, REMOTE_VIDEO_AUDIO_CLOSE})
    @Retention(RetentionPolicy.SOURCE)
    public @interface RemoteVideoStatus {
    }

    public void setAspectRatio(LPConstants.LPAspectRatio aspectRatio) {
        cameraView.setAspectRatio(aspectRatio);
        videoView.setAspectRatio(aspectRatio);
    }

    /**
     * Tints the window with the group colour; once a media model is bound, only the main camera
     * gets it, and Color.parseColor throws IllegalArgumentException on a malformed colour string.
     */
    public void setGroupColor(String groupColor) {
        if (mediaModel != null) {
            if (mediaModel.getMediaSourceType() != LPConstants.MediaSourceType.MainCamera) {
                return;
            }
        }
        View viewGroup = $.id(R.id.window_video_view_group).view();
        viewGroup.setVisibility(View.VISIBLE);
        viewGroup.setBackgroundColor(Color.parseColor(groupColor));
    }

    public void clearGroupColor(){
        $.id(R.id.window_video_view_group).view().setVisibility(View.GONE);
    }

    /**
     * Assigns the group and, for remote media, disables or restores pulling depending on whether
     * media grouping separates this user from the current user's group.
     */
    public void setGroupItem(GroupItem groupItem) {
        this.groupItemModel = groupItem;
        IUserModel user = mediaModel.getUser();
        if (user instanceof LPUserModel) {
            ((LPUserModel) user).groupId = groupItem.id;
        }
        if (isLocalVideo()) {
            return;
        }
        // Media grouping applies when it is enabled and the current user's group id differs from
        // this item's id.
        final boolean isMediaGroup = iRouter.getLiveRoom().getOnlineUserVM().isMediaGroup() &&
                iRouter.getLiveRoom().getCurrentUser().getGroup() != groupItem.id;
        if (isMediaGroup) {
            // An extra camera from another group is hidden, while other non-main sources stay
            // visible and keep playing, so they return here.
            if (getMediaSourceType() == LPConstants.MediaSourceType.ExtCamera) {
                showWindow = false;
            } else if (getMediaSourceType() != LPConstants.MediaSourceType.MainCamera) {
                showWindow = true;
                return;
            }
        }
        if (isMediaGroup) {
            // Pulling stops entirely, the status becomes AUDIO_CLOSE, and the group name replaces
            // the video.
            disablePullStream = true;
            remoteVideoStatus = REMOTE_VIDEO_AUDIO_CLOSE;
            stopStreaming(getMediaId());
            if (null != videoView) {
                videoView.setVisibility(View.GONE);
            }
            placeHolderContainer.setVisibility(View.VISIBLE);
            ivPlaceholderOnlyAudio.setVisibility(View.GONE);
            ivPlaceholder.setVisibility(View.GONE);
            setAudioChange(isAudioOn);
            if (groupItem.id == 0) {
                $.id(R.id.tv_video_group).text(getString(R.string.bjy_group_not_group));
            } else {
                $.id(R.id.tv_video_group).text(groupItem.name);
            }
            $.id(R.id.tv_video_group).visibility(View.VISIBLE);
            // Students never see windows from other groups.
            if (iRouter.getLiveRoom().getCurrentUser().getType() == LPUserType.Student) {
                showWindow = false;
            }
            if(!showWindow) {
                iRouter.getSubjectByKey(EventKey.PlayerViewHide).onNext(this);
            }
        } else if (disablePullStream) {
            disablePullStream = false;
            if (enablePullAudioOnly) {
                if (!isJoinBlackboard) {
                    remoteVideoStatus = REMOTE_VIDEO_AUTO_CLOSE;
                }
            } else {
                remoteVideoStatus = REMOTE_VIDEO_AUTO_OPEN;
            }
            if (null != videoView) {
                videoView.setVisibility(View.VISIBLE);
            }
            changeVideoState(mediaModel);
            setVideoOn(isVideoOn());
            setAudioOn(isAudioOn());
            $.id(R.id.tv_video_group).visibility(View.GONE);
            if (!showWindow) {
                showWindow = true;
                iRouter.getSubjectByKey(EventKey.PlayerViewHide).onNext(this);
            }
        }
    }

    public boolean isShowWindow() {
        return showWindow;
    }

    public boolean getEnablePullAudioOnly() {
        return enablePullAudioOnly;
    }

    public boolean isJoinBlackboard() {
        return isJoinBlackboard;
    }

}
