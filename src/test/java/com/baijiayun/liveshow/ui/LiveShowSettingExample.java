/*
 * Walks every user role through the live-show settings dialog and prints what happens, asserting
 * nothing. For each role it takes a started room from LiveShowSettingHost.room and turns on mirror
 * switching, red packets, three speakers and a mixed stream with two lines. It adds a second
 * speaking student and opens the dialog with a reward config already saved. It then prints which
 * of ROWS are shown, and step drives each control in a fixed order, skipping hidden ones and
 * printing recorder, room and router state after each.
 */
package com.baijiayun.liveshow.ui;

import android.view.View;

import com.baijiayun.livebase.context.LPConstants.LPUserType;
import com.baijiayun.livecore.context.LiveRoom;
import com.baijiayun.liveshow.ui.view.GirdConstraintLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/**
 * The live-show settings dialog's example: mvn -q test -Dtest=LiveShowSettingExample
 * For each role, over a started class with a mixed stream of two lines, it shows the dialog,
 * uses each control that the role sees and prints the room's state after each.
 */
@RunWith(RobolectricTestRunner.class)
public class LiveShowSettingExample {
    /**
     * Row ids checked before any step, so each role's "sees" line lists only the rows that role
     * can see, in this order.
     */
    private static final int[] ROWS = {R.id.definition_container, R.id.front_camera_button, R.id.camera_mirror_group,
            R.id.camera_mirror_all_group, R.id.switch_cdn_container, R.id.mic_switch, R.id.camera_switch, R.id.effect_switch,
            R.id.clear_screen_switch, R.id.read_packet_group, R.id.share_social_iv, R.id.report_iv, R.id.unbind_phone_tv};

    @Test
    public void run() {
        for (LPUserType type : LPUserType.values()) {
            // The room has class started, the current user numbered by role name and speaking, and
            // video attached.
            LiveRoom room = LiveShowSettingHost.room(type);
            room.getPartnerConfig().enableSwitchMirrorMode = true;
            room.getPartnerConfig().enableRedPacket = 1;
            room.getPartnerConfig().liveMaxSpeakers = 3;
            room.getSpeakQueueVM().setMixModeOn(true);
            room.getPlayer().setCdnCountOfMixStream(2);
            // A second active speaker, so the list holds the current user and s1 against the limit
            // of three set above.
            room.getSpeakQueueVM().getActiveUserList().add(LiveShowSettingHost.student("s1"));
            // The consumer runs before the dialog is created, so the dialog opens with a reward
            // phone saved; the printed reward phone after the unbind step shows what that step did
            // to it.
            LiveShowSettingHost host = new LiveShowSettingHost(room, router -> router.saveRewardConfig("token", "13800000000"));
            StringBuilder rows = new StringBuilder();
            for (int id : ROWS) {
                // isShown is false if any ancestor is hidden too, so a row inside a hidden group
                // counts as unseen.
                if (host.view(id).isShown()) {
                    rows.append(' ').append(host.view(id).getResources().getResourceEntryName(id));
                }
            }
            System.out.println(type + " sees:" + rows);
            // The second child of the definition grid is the second option; the cast is only to
            // reach the grid's children.
            step(host, "definition 2", R.id.definition_container, () -> ((GirdConstraintLayout) host.view(R.id.definition_container)).getChildAt(1).performClick());
            step(host, "back camera", R.id.back_camera_button, () -> host.tap(R.id.back_camera_button));
            step(host, "local mirror", R.id.camera_mirror_iv, () -> host.tap(R.id.camera_mirror_iv));
            step(host, "mirror everyone", R.id.camera_mirror_h_button, () -> host.tap(R.id.camera_mirror_h_button));
            step(host, "line 2", R.id.switch_cdn_container, () -> ((GirdConstraintLayout) host.view(R.id.switch_cdn_container)).getChildAt(1).performClick());
            // Mic and camera use press, not tap, because the dialog acts only on switch changes
            // made while the view is pressed.
            step(host, "mic", R.id.mic_switch, () -> host.press(R.id.mic_switch));
            step(host, "camera", R.id.camera_switch, () -> host.press(R.id.camera_switch));
            step(host, "effects", R.id.effect_switch, () -> host.tap(R.id.effect_switch));
            // Unbinding opens a confirmation dialog, so the step then taps the view with that text
            // in the newest dialog's window.
            step(host, "unbind phone", R.id.unbind_phone_tv, () -> {
                host.tap(R.id.unbind_phone_tv);
                LiveShowSettingHost.tapText(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "解除");
            });
            step(host, "clear screen", R.id.clear_screen_switch, () -> host.tap(R.id.clear_screen_switch));
        }
    }

    /** Uses a control the user sees, then prints the state. */
    private static void step(LiveShowSettingHost host, String name, int control, Runnable action) {
        // Hidden controls are skipped, so a role prints no line for a control it cannot see.
        if (!host.view(control).isShown()) {
            return;
        }
        // Count taken before the action, so a toast is printed only when this step raised a new
        // one.
        int toasts = ShadowToast.shownToastCount();
        action.run();
        // Runs pending main-looper work so posted updates land before the state is read.
        LiveShowSettingHost.idle();
        System.out.println("  " + name + ": definition " + host.recorder.getVideoDefinition()
                + ", " + (host.recorder.getCameraOrientation() ? "front" : "back") + " camera " + (host.recorder.isVideoAttached() ? "on" : "off")
                + ", mic " + (host.recorder.isAudioAttached() ? "on" : "off") + ", mirror " + host.recorder.getLocalVideoMirrorMode()
                + ", everyone mirrored " + host.room.getSpeakQueueVM().getHorizontalMirrorModeSet()
                + ", line " + (host.room.getPlayer().getCdnIndexOfMixStream() + 1) + ", effects " + host.router.showSpecialEffects
                + ", reward phone '" + host.router.rewardPhone + "', clear screen " + host.router.clearScreen.getValue()
                + (ShadowToast.shownToastCount() > toasts ? ", toast " + ShadowToast.getTextOfLatestToast() : "")
                + (host.dialog.isAdded() ? "" : ", dialog closed"));
    }
}
