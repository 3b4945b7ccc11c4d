/*
 * Exercises the live-show settings dialog under Robolectric. Each scenario gets a room for a role
 * from LiveShowSettingHost.room and sets up its partner config, speakers, recorder or class state.
 * Only then does it open the dialog through a new LiveShowSettingHost. Each test then checks which
 * views are visible, enabled or selected, and what the recorder, the speak queue and the router's
 * values hold after taps and presses. Some tests open several dialogs on one room, one for each
 * stage.
 */
package com.baijiayun.liveshow.ui;

import android.app.Dialog;
import android.view.View;
import android.widget.Switch;
import android.widget.TextView;

import com.baijiayun.bjyrtcengine.Defines.BJYRtcCommon.VideoMirrorMode;
import com.baijiayun.livebase.context.LPConstants.LPResolutionType;
import com.baijiayun.livebase.context.LPConstants.LPUserType;
import com.baijiayun.livecore.context.LiveRoom;
import com.baijiayun.liveshow.ui.view.GirdConstraintLayout;
import com.baijiayun.liveuibase.listeners.CallbackManager;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Set;

import static com.baijiayun.liveshow.ui.LiveShowSettingHost.room;
import static com.baijiayun.liveshow.ui.LiveShowSettingHost.student;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class LiveShowSettingDialogFragmentTest {
    /**
     * CallbackManager.getInstance() keeps the share listener that one test installs, so it is set
     * back to null after each test.
     */
    @After
    public void forgetShareListener() {
        CallbackManager.getInstance().setShareListener(null);
    }

    @Test
    public void definitionIsTheRoomsAndNeedsTheCamera() {
        LiveShowSettingHost host = new LiveShowSettingHost(room(LPUserType.Teacher));
        GirdConstraintLayout definitions = host.view(R.id.definition_container);
        // The second definition chip reads "高清" and the first starts selected. Choosing the third
        // is expected to set the recorder to 720p and move the selection to that chip.
        assertEquals("高清", ((TextView) definitions.getChildAt(1)).getText().toString());
        assertTrue(definitions.getChildAt(0).isSelected());
        definitions.getChildAt(2).performClick();
        assertEquals(LPResolutionType._720, host.recorder.getVideoDefinition());
        assertTrue(definitions.getChildAt(2).isSelected() && !definitions.getChildAt(0).isSelected());

        LiveRoom cameraOff = room(LPUserType.Teacher);
        // With the camera detached before the dialog opens, the definition chips and the
        // back-camera button are expected to be disabled.
        cameraOff.getRecorder().detachVideo();
        LiveShowSettingHost off = new LiveShowSettingHost(cameraOff);
        assertFalse(((GirdConstraintLayout) off.view(R.id.definition_container)).getChildAt(1).isEnabled());
        assertFalse(off.view(R.id.back_camera_button).isEnabled());
    }

    @Test
    public void flipsTheCamera() {
        LiveShowSettingHost host = new LiveShowSettingHost(room(LPUserType.Teacher));
        assertTrue(host.view(R.id.front_camera_button).isSelected());
        // The first back-camera tap makes getCameraOrientation false, and a second tap leaves it
        // false, so the button picks a side instead of toggling.
        host.tap(R.id.back_camera_button);
        assertFalse(host.recorder.getCameraOrientation());
        assertTrue(host.view(R.id.back_camera_button).isSelected() && !host.view(R.id.front_camera_button).isSelected());
        host.tap(R.id.back_camera_button);
        assertFalse(host.recorder.getCameraOrientation());
    }

    @Test
    public void localMirrorTurnsTheHorizontalPartOnly() {
        LiveShowSettingHost host = new LiveShowSettingHost(room(LPUserType.Teacher));
        // The mirror icon changes only the horizontal part. From none, a tap gives horizontal;
        // after an outside change to vertical, taps give horizontal plus vertical and then
        // vertical again.
        host.tap(R.id.camera_mirror_iv);
        assertEquals(VideoMirrorMode.HORIZONTAL_MIRROR, host.recorder.getLocalVideoMirrorMode());
        assertTrue(host.view(R.id.camera_mirror_iv).isSelected());
        host.recorder.setLocalVideoMirrorMode(VideoMirrorMode.VERTICAL_MIRROR);
        // Lets the dialog see the mirror mode set from outside before the icon's selection is
        // read.
        LiveShowSettingHost.idle();
        assertFalse(host.view(R.id.camera_mirror_iv).isSelected());
        host.tap(R.id.camera_mirror_iv);
        assertEquals(VideoMirrorMode.HORIZONTAL_VERTICAL_MIRROR, host.recorder.getLocalVideoMirrorMode());
        host.tap(R.id.camera_mirror_iv);
        assertEquals(VideoMirrorMode.VERTICAL_MIRROR, host.recorder.getLocalVideoMirrorMode());
    }

    @Test
    public void mirrorsEveryoneAndKeepsTheOtherDirection() {
        LiveRoom room = room(LPUserType.Teacher);
        room.getPartnerConfig().enableSwitchMirrorMode = true;
        room.getSpeakQueueVM().getActiveUserList().add(student("s1"));
        LiveShowSettingHost host = new LiveShowSettingHost(room);
        Set<String> horizontal = room.getSpeakQueueVM().getHorizontalMirrorModeSet();
        assertFalse(host.view(R.id.reset_camera_mirror_h_button).isEnabled());
        host.tap(R.id.camera_mirror_v_button);
        host.tap(R.id.camera_mirror_h_button);
        // Mirroring everyone adds each speaker, here "Teacher" and s1, to both the horizontal and
        // the vertical sets.
        assertEquals(Set.of("Teacher", "s1"), horizontal);
        assertEquals(Set.of("Teacher", "s1"), room.getSpeakQueueVM().getVerticalMirrorModeSet());
        // Once applied, the horizontal button disables and its reset enables. Reset empties only
        // the horizontal set, leaving both vertical entries in place.
        assertFalse(host.view(R.id.camera_mirror_h_button).isEnabled());
        assertTrue(host.view(R.id.reset_camera_mirror_h_button).isEnabled());
        host.tap(R.id.reset_camera_mirror_h_button);
        assertTrue(horizontal.isEmpty());
        assertEquals(2, room.getSpeakQueueVM().getVerticalMirrorModeSet().size());
        assertTrue(host.view(R.id.camera_mirror_h_button).isEnabled());
    }

    @Test
    public void rowsFollowTheRole() {
        LiveRoom withMirrorAll = room(LPUserType.Assistant);
        withMirrorAll.getPartnerConfig().enableSwitchMirrorMode = true;
        LiveShowSettingHost assistant = new LiveShowSettingHost(withMirrorAll);
        // An assistant with mirror-all enabled sees the mirror-all row and the mic switch, but not
        // the personal mirror row, clear screen or red packet.
        assertEquals(View.VISIBLE, assistant.view(R.id.camera_mirror_all_group).getVisibility());
        assertEquals(View.GONE, assistant.view(R.id.camera_mirror_group).getVisibility());
        assertEquals(View.VISIBLE, assistant.view(R.id.mic_switch).getVisibility());
        assertEquals(View.GONE, assistant.view(R.id.clear_screen_switch).getVisibility());
        assertEquals(View.GONE, assistant.view(R.id.read_packet_group).getVisibility());

        LiveRoom studentRoom = room(LPUserType.Student);
        studentRoom.getPartnerConfig().enableSwitchMirrorMode = true;
        LiveShowSettingHost student = new LiveShowSettingHost(studentRoom);
        // A student sees none of the mirror rows, the mic switch, the camera text or the line
        // switcher, but does see clear screen.
        for (int id : new int[]{R.id.camera_mirror_all_group, R.id.camera_mirror_group, R.id.mic_switch, R.id.open_camera_tv, R.id.switch_cdn_container}) {
            assertEquals(View.GONE, student.view(id).getVisibility());
        }
        assertEquals(View.VISIBLE, student.view(R.id.clear_screen_switch).getVisibility());
    }

    @Test
    public void switchesTheMixedStreamsLine() {
        LiveRoom room = room(LPUserType.Student);
        room.getSpeakQueueVM().setMixModeOn(true);
        room.getPlayer().setCdnCountOfMixStream(2);
        LiveShowSettingHost host = new LiveShowSettingHost(room);
        GirdConstraintLayout lines = host.view(R.id.switch_cdn_container);
        assertEquals(View.VISIBLE, lines.getVisibility());
        // A student with mix mode on and two mixed-stream lines sees the second chip as "线路2（备）".
        // Picking it is expected to set index 1 and show the "切换线路成功" toast.
        assertEquals("线路2（备）", ((TextView) lines.getChildAt(1)).getText().toString());
        lines.getChildAt(1).performClick();
        assertEquals(1, room.getPlayer().getCdnIndexOfMixStream());
        assertEquals("切换线路成功", ShadowToast.getTextOfLatestToast());

        LiveRoom teacherRoom = room(LPUserType.Teacher);
        teacherRoom.getSpeakQueueVM().setMixModeOn(true);
        teacherRoom.getPlayer().setCdnCountOfMixStream(2);
        // A teacher gets no line switcher, even with the same mix settings.
        assertEquals(View.GONE, new LiveShowSettingHost(teacherRoom).view(R.id.switch_cdn_container).getVisibility());
    }

    @Test
    public void assistantTurnsMicAndCameraOnAndOff() {
        LiveRoom room = room(LPUserType.Assistant);
        room.getPartnerConfig().liveMaxSpeakers = 2;
        room.getRecorder().detachVideo();
        LiveShowSettingHost host = new LiveShowSettingHost(room);
        // Each switch is expected to toggle only its own device. Every camera change is mirrored
        // in router.notifyLocalVideoChanged, true when the camera is attached and false when it is
        // detached.
        host.press(R.id.mic_switch);
        assertTrue(host.recorder.isAudioAttached());
        host.press(R.id.camera_switch);
        assertTrue(host.recorder.isVideoAttached());
        host.press(R.id.mic_switch);
        assertFalse(host.recorder.isAudioAttached());
        assertTrue(host.recorder.isVideoAttached());
        assertEquals(Boolean.TRUE, host.router.notifyLocalVideoChanged.getValue());
        host.press(R.id.camera_switch);
        assertFalse(host.recorder.isVideoAttached());
        assertEquals(Boolean.FALSE, host.router.notifyLocalVideoChanged.getValue());

        // A dialog opened before the class starts disables the mic switch.
        room.setClassStarted(false);
        assertFalse(new LiveShowSettingHost(room).view(R.id.mic_switch).isEnabled());
    }

    @Test
    public void micIsRefusedWhenTheSpeakersAreFull() {
        LiveRoom room = room(LPUserType.Assistant);
        room.getPartnerConfig().liveMaxSpeakers = 2;
        room.getSpeakQueueVM().getActiveUserList().add(student("s1"));
        LiveShowSettingHost host = new LiveShowSettingHost(room);
        // With liveMaxSpeakers 2 and s1 already speaking, the assistant's mic press is expected to
        // be refused. Nothing attaches, both switches stay unchecked and the router gets the
        // "发言人数已满" toast.
        host.press(R.id.mic_switch);
        assertFalse(host.recorder.isAudioAttached());
        assertFalse(((Switch) host.view(R.id.mic_switch)).isChecked());
        assertFalse(((Switch) host.view(R.id.camera_switch)).isChecked());
        assertEquals("发言人数已满", host.router.actionShowToast.getValue());
    }

    @Test
    public void effectsAndClearScreen() {
        LiveShowSettingHost host = new LiveShowSettingHost(room(LPUserType.Student));
        // Effects start on. Turning them off clears router.showSpecialEffects and shows a toast;
        // the clear-screen tap sets router.clearScreen and closes the dialog.
        assertTrue(((Switch) host.view(R.id.effect_switch)).isChecked());
        host.tap(R.id.effect_switch);
        assertFalse(host.router.showSpecialEffects);
        assertEquals("已关闭特效", ShadowToast.getTextOfLatestToast());
        host.tap(R.id.clear_screen_switch);
        assertEquals(Boolean.TRUE, host.router.clearScreen.getValue());
        assertFalse(host.dialog.isAdded());
    }

    @Test
    public void redPacketShareAndReportAskTheRoomsScreens() {
        LiveRoom room = room(LPUserType.Teacher);
        // enableRedPacket set to 1 shows the row. Tapping the icon puts a value on
        // showRedPacketWindow and closes the dialog.
        room.getPartnerConfig().enableRedPacket = 1;
        LiveShowSettingHost redPacket = new LiveShowSettingHost(room);
        assertEquals(View.VISIBLE, redPacket.view(R.id.read_packet_group).getVisibility());
        redPacket.tap(R.id.red_packet_iv);
        assertTrue(redPacket.router.showRedPacketWindow.getValue() != null && !redPacket.dialog.isAdded());

        List<String> shared = new ArrayList<>();
        // The listener records every roomInfoCallback as roomId/group and offers "wechat" only
        // once it holds two records. So the first share tap finds no platform and opens nothing,
        // while the second opens the share fragment.
        CallbackManager.getInstance().setShareListener(new CallbackManager.ShareListener() {
            public void roomInfoCallback(long roomId, int group) {
                shared.add(roomId + "/" + group);
            }

            public List<String> getSharePlatforms() {
                return shared.size() > 1 ? Collections.singletonList("wechat") : Collections.emptyList();
            }
        });
        // Each share tap reports room 42 and group 3, which gives "42/3" twice.
        room.getRoomInfo().roomId = 42;
        room.getCurrentUser().groupId = 3;
        LiveShowSettingHost noPlatform = new LiveShowSettingHost(room);
        noPlatform.tap(R.id.share_social_iv);
        assertNull(noPlatform.router.showShareFragment.getValue());
        LiveShowSettingHost share = new LiveShowSettingHost(room);
        share.tap(R.id.share_social_iv);
        assertEquals(List.of("42/3", "42/3"), shared);
        assertTrue(share.router.showShareFragment.getValue() != null);

        LiveShowSettingHost report = new LiveShowSettingHost(room);
        List<Object> reports = new ArrayList<>();
        // observeForever needs no lifecycle owner; a single null entry shows that the report tap
        // posts null on action2Report.
        report.router.action2Report.observeForever(reports::add);
        report.tap(R.id.report_iv);
        assertEquals(Collections.singletonList(null), reports);
    }

    @Test
    public void unbindsTheRewardPhoneAfterConfirming() {
        // Without a saved reward config the unbind entry is disabled. Once a token and number are
        // saved through the host's router hook, it shows the unbind label, and tapping "解除" in the
        // confirm dialog empties the token and blanks and disables the entry.
        assertFalse(new LiveShowSettingHost(room(LPUserType.Student)).view(R.id.unbind_phone_tv).isEnabled());
        LiveShowSettingHost host = new LiveShowSettingHost(room(LPUserType.Student), router -> router.saveRewardConfig("token", "13800000000"));
        TextView unbind = host.view(R.id.unbind_phone_tv);
        assertEquals("解除打赏手机号绑定", unbind.getText().toString());
        host.tap(R.id.unbind_phone_tv);
        Dialog confirm = ShadowDialog.getLatestDialog();
        assertTrue(LiveShowSettingHost.tapText(confirm.getWindow().getDecorView(), "解除"));
        assertEquals("", host.router.rewardToken);
        assertFalse(unbind.isEnabled());
        assertEquals("", unbind.getText().toString());
    }
}
