package com.baijiayun.groupclassui;

import android.Manifest;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.lifecycle.ViewModelProvider;

import com.baijiayun.groupclassui.global.EventKey;
import com.baijiayun.groupclassui.window.video.VideoWindow;
import com.baijiayun.livebase.context.LPConstants;
import com.baijiayun.livebase.models.LPUserModel;
import com.baijiayun.livecore.context.LiveRoom;
import com.baijiayun.livecore.models.LPMediaModel;
import com.baijiayun.liveuibase.viewmodel.RouterViewModel;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import static org.robolectric.Shadows.shadowOf;

/**
 * The group-class app's part around its video windows, under Robolectric: an activity whose
 * RouterViewModel holds the stand-in room, with the camera, mic and Bluetooth permissions granted,
 * and the windows placed side by side in it. It keeps what the windows send on the router's keys.
 */
public class VideoWindowHost {
    public final LiveRoom room;
    public final ActivityController<AppCompatActivity> controller;
    public final AppCompatActivity activity;
    public final RouterViewModel router;
    public final List<Object> sent = new ArrayList<>();

    /** A started class in which this user, "me", has the given role. */
    public VideoWindowHost(LPConstants.LPUserType type) {
        room = new LiveRoom(type, LPConstants.LPMediaType.Video, LPConstants.LPResolutionType._720);
        room.getCurrentUser().userId = "me";
        room.getCurrentUser().name = "Me";
        room.setClassStarted(true);
        controller = Robolectric.buildActivity(AppCompatActivity.class).setup();
        activity = controller.get();
        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO, Manifest.permission.BLUETOOTH_CONNECT);
        router = new ViewModelProvider(activity).get(RouterViewModel.class);
        router.liveRoom = room;
        for (EventKey key : new EventKey[]{EventKey.ShowVideoMenu, EventKey.PlayerViewHide, EventKey.VideoWindowToBlackboardAndMax, EventKey.CloseVideoWindow}) {
            router.getSubjectByKey(key).subscribe(sent::add);
        }
    }

    public static LPUserModel user(LPConstants.LPUserType type, String userId, String name) {
        LPUserModel user = new LPUserModel(type);
        user.userId = userId;
        user.name = name;
        return user;
    }

    /**
     * A window placed in the activity, 320 by 180 pixels, bound to the user's main camera and
     * started as the app starts it: another user's stream is played, this user's is published.
     */
    public VideoWindow window(LPUserModel user, boolean videoOn, boolean audioOn) {
        VideoWindow window = VideoWindow.newInstance(activity, router);
        ViewGroup content = activity.findViewById(android.R.id.content);
        content.addView(window.getView(), new FrameLayout.LayoutParams(320, 180));
        LPMediaModel media = new LPMediaModel(user, videoOn, audioOn);
        window.setMediaModel(media);
        if (window.isLocalVideo()) {
            window.publishLocalStream();
        } else {
            window.changeVideoState(media);
        }
        idle();
        return window;
    }

    /** Runs what is due on the main thread. */
    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    public static void idleFor(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** Idles the main thread until the condition holds, for at most 5 seconds. */
    public static void await(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 100 && !condition.getAsBoolean(); i++) {
            Thread.sleep(50);
            idleFor(50);
        }
        if (!condition.getAsBoolean()) {
            throw new AssertionError("not within 5 seconds");
        }
    }

    public static String text(VideoWindow window, int id) {
        return ((TextView) window.getView().findViewById(id)).getText().toString();
    }

    public static int visibility(VideoWindow window, int id) {
        return window.getView().findViewById(id).getVisibility();
    }

    public static void tap(VideoWindow window, int id) {
        View view = window.getView().findViewById(id);
        view.performClick();
        idle();
    }
}
