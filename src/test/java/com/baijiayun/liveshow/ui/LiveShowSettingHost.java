package com.baijiayun.liveshow.ui;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.ViewModelProvider;

import com.baijiayun.livebase.context.LPConstants;
import com.baijiayun.livecore.context.LiveRoom;
import com.baijiayun.livebase.models.LPUserModel;
import com.baijiayun.livecore.wrapper.LPRecorder;
import com.baijiayun.liveshow.ui.toolbox.more.setting.LiveShowSettingDialogFragment;
import com.baijiayun.liveuibase.viewmodel.RouterViewModel;

import org.robolectric.Robolectric;

import java.util.function.Consumer;

import static org.robolectric.Shadows.shadowOf;

/**
 * The live-show app's part around the settings dialog, under Robolectric: an activity whose
 * RouterViewModel holds the stand-in room, and whose local video publishes the mic and camera
 * that the view model says when told to.
 */
public class LiveShowSettingHost {
    public final LiveRoom room;
    public final LPRecorder recorder;
    public final RouterViewModel router;
    public final LiveShowSettingDialogFragment dialog;

    public LiveShowSettingHost(LiveRoom room) {
        this(room, router -> {
        });
    }

    /** Shows the dialog once {@code before} has set up the view model. */
    public LiveShowSettingHost(LiveRoom room, Consumer<RouterViewModel> before) {
        this.room = room;
        this.recorder = room.getRecorder();
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        router = new ViewModelProvider(activity).get(RouterViewModel.class);
        router.liveRoom = room;
        router.isClassStarted().setValue(room.isClassStarted());
        router.notifyLocalVideoChanged.observeForever(publish -> {
            if (router.isAudioOn()) {
                recorder.attachAudio();
            }
            if (router.isVideoOn()) {
                recorder.attachVideo();
            }
        });
        before.accept(router);
        dialog = new LiveShowSettingDialogFragment(router);
        dialog.show(activity.getSupportFragmentManager(), "setting");
        idle();
    }

    /** A started class with this user (numbered by role) speaking, with the camera on. */
    public static LiveRoom room(LPConstants.LPUserType type) {
        LiveRoom room = new LiveRoom(type, LPConstants.LPMediaType.Video, LPConstants.LPResolutionType._720);
        room.setClassStarted(true);
        room.getCurrentUser().number = type.name();
        room.getSpeakQueueVM().getActiveUserList().add(room.getCurrentUser());
        room.getRecorder().attachVideo();
        return room;
    }

    public static LPUserModel student(String number) {
        LPUserModel user = new LPUserModel(LPConstants.LPUserType.Student);
        user.number = number;
        return user;
    }

    @SuppressWarnings("unchecked")
    public <T extends View> T view(int id) {
        return (T) dialog.requireView().findViewById(id);
    }

    public void tap(int id) {
        view(id).performClick();
        idle();
    }

    /** Flips a switch as a finger does (the dialog ignores changes it did not press). */
    public void press(int id) {
        View view = view(id);
        view.setPressed(true);
        view.performClick();
        view.setPressed(false);
        idle();
    }

    /** Taps the view under root that shows this text. */
    public static boolean tapText(View root, String text) {
        if (root instanceof TextView && text.contentEquals(((TextView) root).getText())) {
            return root.performClick();
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                if (tapText(((ViewGroup) root).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }

    public static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }
}
