/*
 * Hosts SettingCameraFragment in a Robolectric FragmentActivity and stands in for the video
 * window. The activity's RouterViewModel gets the room, and both its actionAttachLocalVideo and
 * shouldAttachVideo values drive attach, which attaches or detaches the recorder's camera. The
 * fragment is added with commitNow into a container with a generated id, and only after that does
 * placed let attach act. row finds a SettingSwitch by a resource name built from the row name, and
 * tap clicks one of its children and advances the main looper. describe and recorderState render
 * the rows and the recorder as text for the example.
 */
package com.baijiayun.liveuibase;

import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;

import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.ViewModelProvider;

import com.baijiayun.livebase.context.LPConstants;
import com.baijiayun.livecore.context.LiveRoom;
import com.baijiayun.livecore.wrapper.LPRecorder;
import com.baijiayun.liveuibase.viewmodel.RouterViewModel;
import com.baijiayun.liveuibase.widgets.SettingSwitch;
import com.baijiayun.liveuibase.widgets.setting.fragment.SettingCameraFragment;

import org.robolectric.Robolectric;

import java.time.Duration;

import static org.robolectric.Shadows.shadowOf;

/**
 * The live-class app's part around the camera settings, under Robolectric: an activity with a
 * RouterViewModel over the stand-in room, whose video window attaches the camera when asked.
 */
public class SettingCameraHost {
    public final LiveRoom room;
    public final LPRecorder recorder;
    public final SettingCameraFragment fragment = new SettingCameraFragment();
    private final FragmentActivity activity;
    private boolean placed;

    public SettingCameraHost(LiveRoom room) {
        this.room = room;
        this.recorder = room.getRecorder();
        activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        // Scoped to the activity, so anything asking the same owner for a RouterViewModel gets
        // this instance with the room set.
        RouterViewModel router = new ViewModelProvider(activity).get(RouterViewModel.class);
        router.liveRoom = room;
        // observeForever delivers any value already held right away; attach ignores it because
        // placed is still false.
        router.actionAttachLocalVideo.observeForever(this::attach);
        router.shouldAttachVideo.observeForever(this::attach);
        FrameLayout container = new FrameLayout(activity);
        container.setId(View.generateViewId());
        activity.setContentView(container);
        activity.getSupportFragmentManager().beginTransaction().add(container.getId(), fragment).commitNow();
        // Set only after commitNow, so values delivered at registration or while the fragment
        // first builds its views are not taken as requests.
        placed = true;
    }

    /** Attaches or detaches the camera as asked; the value a new observer is handed is no ask. */
    private void attach(Boolean on) {
        if (!placed) {
            return;
        }
        // Checks the current state, so a repeated request neither attaches nor detaches twice.
        if (on && !recorder.isVideoAttached()) {
            recorder.attachVideo();
        } else if (!on && recorder.isVideoAttached()) {
            recorder.detachVideo();
        }
    }

    public static LiveRoom room(LPConstants.LPUserType type, boolean classStarted) {
        LiveRoom room = new LiveRoom(type, LPConstants.LPMediaType.Video, LPConstants.LPResolutionType._720);
        room.setClassStarted(classStarted);
        return room;
    }

    public SettingSwitch row(String name) {
        // Row ids follow bjy_base_setting_camera_<name>_switch; getIdentifier returns 0 for a name
        // with no such id.
        int id = activity.getResources().getIdentifier("bjy_base_setting_camera_" + name + "_switch", "id", activity.getPackageName());
        return fragment.requireView().findViewById(id);
    }

    /** Taps an option of a row as a user would, then lets the screen settle. */
    public void tap(String name, int option) {
        row(name).getChildAt(option).performClick();
        // Two seconds of looper time, so delayed work posted by the tap also runs before the
        // caller checks.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
    }

    /** Each row as "name=checked option text (enabled|disabled|hidden)". */
    public String describe() {
        StringBuilder out = new StringBuilder();
        for (String name : new String[]{"open", "quality", "orientation", "mirror"}) {
            SettingSwitch row = row(name);
            // A hidden row prints hidden even if it is also disabled.
            String state = row.getVisibility() != View.VISIBLE ? "hidden" : row.isEnabled() ? "enabled" : "disabled";
            // The checked child is read as a TextView, and its text is the printed option.
            CharSequence text = ((android.widget.TextView) row.getChildAt(row.getCheckedPosition())).getText();
            out.append(name).append('=').append(text).append(" (").append(state).append(") ");
        }
        return out.toString().trim();
    }

    public String recorderState() {
        return "recorder: camera " + (recorder.isVideoAttached() ? "on" : "off") + ", " + recorder.getVideoDefinition()
                + ", " + (recorder.getCameraOrientation() ? "front" : "back") + ", " + recorder.getLocalVideoMirrorMode();
    }
}
