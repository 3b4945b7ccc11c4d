/*
 * Checks the video window under Robolectric, one scenario per test, each built on at least one
 * fresh VideoWindowHost for a given role. Windows are bound through host.window, which plays or
 * publishes the stream and drains the looper. They are then driven by taps, room setters,
 * speak-queue control requests, router subjects or activity lifecycle calls. Outcomes are read
 * from three places: the room's player and recorder, the window's own views, and host.sent, which
 * gathers what the window pushes on the router keys the host subscribes to. Asserts follow an idle
 * call, or a poll through await where the result arrives later.
 */
package com.baijiayun.groupclassui;

import android.Manifest;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;

import com.baijiayun.bjyrtcengine.Defines.BJYRtcCommon;
import com.baijiayun.groupclassui.global.EventKey;
import com.baijiayun.groupclassui.model.VideoMenuControlModel;
import com.baijiayun.groupclassui.window.video.VideoWindow;
import com.baijiayun.livebase.context.LPConstants.RoomLayoutMode;
import com.baijiayun.livebase.models.GroupItem;
import com.baijiayun.livebase.models.LPUserModel;
import com.baijiayun.livecore.models.launch.LPAwardConfig;
import com.baijiayun.livecore.wrapper.LPPlayer;
import com.baijiayun.livecore.wrapper.LPRecorder;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import static com.baijiayun.groupclassui.VideoWindowHost.idle;
import static com.baijiayun.groupclassui.VideoWindowHost.idleFor;
import static com.baijiayun.groupclassui.VideoWindowHost.tap;
import static com.baijiayun.groupclassui.VideoWindowHost.text;
import static com.baijiayun.groupclassui.VideoWindowHost.user;
import static com.baijiayun.groupclassui.VideoWindowHost.visibility;
import static com.baijiayun.bjyrtcengine.Defines.BJYRtcCommon.DualStreamType.VIDEO_STREAM_LOW;
import static com.baijiayun.livebase.context.LPConstants.LPUserType.Assistant;
import static com.baijiayun.livebase.context.LPConstants.LPUserType.Student;
import static com.baijiayun.livebase.context.LPConstants.LPUserType.Teacher;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class VideoWindowTest {
    /**
     * JUnit builds a new test instance for each test method, so every test gets its own "s1"
     * model.
     */
    private final LPUserModel student = user(Student, "s1", "Li");

    @Test
    public void remoteMediaPlaysItsVideoOrOnlyItsAudio() {
        VideoWindowHost host = new VideoWindowHost(Teacher);
        LPPlayer player = host.room.getPlayer();
        VideoWindow video = host.window(student, true, true);
        // assertSame requires the window's videoView to be the very view the player holds for s1.
        assertSame(player.getVideoView("s1"), video.videoView);
        assertTrue(player.isAudioPlaying("s1"));
        assertEquals(View.GONE, visibility(video, R.id.item_speak_speaker_loading_container));

        // Video off and audio on: the player is expected to play s2's audio only, and the window
        // to show its placeholder container in place of video.
        VideoWindow audio = host.window(user(Student, "s2", "Wang"), false, true);
        assertFalse(player.isVideoPlaying("s2"));
        assertTrue(player.isAudioPlaying("s2"));
        assertEquals(View.VISIBLE, visibility(audio, R.id.window_video_placerHolder_container));
    }

    @Test
    public void localStudentPublishesTheMicOnlyWhenClassDefaultsItOnAndNothingWhenRefused() {
        VideoWindowHost host = new VideoWindowHost(Student);
        LPRecorder recorder = host.room.getRecorder();
        // A student's own window bound with both flags false is still expected to publish with the
        // camera attached and the mic off, using the window's cameraView as the recorder preview.
        VideoWindow cameraOnly = host.window(host.room.getCurrentUser(), false, false);
        assertTrue(recorder.isPublishing() && recorder.isVideoAttached() && !recorder.isAudioAttached());
        assertSame(cameraOnly.cameraView, recorder.getPreview());

        // With the class default for student audio set to 1, calling publishLocalStream again is
        // expected to attach the mic, so the default is checked when publishing and not only at
        // bind time.
        host.room.getPartnerConfig().liveStudentDefaultAudioOn = 1;
        cameraOnly.publishLocalStream();
        idle();
        assertTrue(recorder.isAudioAttached());

        host = new VideoWindowHost(Student);
        // Camera permission denied: the window is expected to request it. The test answers the
        // last request with PERMISSION_DENIED, then expects nothing to be published and a dialog
        // to be showing.
        shadowOf(host.activity.getApplication()).denyPermissions(Manifest.permission.CAMERA);
        host.window(host.room.getCurrentUser(), false, false);
        ShadowActivity.PermissionsRequest request = shadowOf(host.activity).getLastRequestedPermission();
        host.activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions, new int[]{PackageManager.PERMISSION_DENIED});
        idle();
        assertFalse(host.room.getRecorder().isPublishing());
        assertTrue(ShadowDialog.getLatestDialog().isShowing());

        host = new VideoWindowHost(Student);
        shadowOf(host.activity.getApplication()).denyPermissions(Manifest.permission.CAMERA, Manifest.permission.RECORD_AUDIO);
        host.window(host.room.getCurrentUser(), true, true);
        // Empty permission and result arrays are what Android delivers when a request is
        // cancelled. With both permissions denied, nothing may be published or attached.
        host.activity.onRequestPermissionsResult(shadowOf(host.activity).getLastRequestedPermission().requestCode, new String[0], new int[0]);
        idle();
        // Re-read here because recorder still points at the first host's room.
        recorder = host.room.getRecorder();
        assertFalse(recorder.isPublishing() || recorder.isVideoAttached() || recorder.isAudioAttached());
    }

    @Test
    public void theMicIconControlsOnlyWhomTheRoleMay() {
        // An assistant is viewing, and both the student and a teacher are active speakers, so
        // speaking status alone cannot explain the different results below.
        VideoWindowHost host = new VideoWindowHost(Assistant);
        host.room.getSpeakQueueVM().getActiveUserList().add(student);
        LPUserModel teacher = user(Teacher, "t1", "Zhang");
        host.room.getSpeakQueueVM().getActiveUserList().add(teacher);
        List<String> changes = new ArrayList<>();
        // Each request is recorded as the user id followed by its video and audio flags; for
        // example, "s1truefalse" means video on and audio off.
        host.room.getSpeakQueueVM().getObservableOfMediaChange().subscribe(m -> changes.add(m.getUser().getUserId() + m.isVideoOn() + m.isAudioOn()));
        tap(host.window(student, true, true), R.id.window_video_mic);
        tap(host.window(teacher, true, true), R.id.window_video_mic);
        // Only the student's mic tap is expected to send a request, one that turns the audio off
        // and leaves the video on. The tap on the teacher's mic sends none.
        assertEquals(List.of("s1truefalse"), changes);

        // On the assistant's own window the same icon is expected to toggle the recorder's mic:
        // attached after the first tap and detached after the second.
        VideoWindow local = host.window(host.room.getCurrentUser(), true, true);
        tap(local, R.id.window_video_mic);
        assertTrue(host.room.getRecorder().isAudioAttached());
        tap(local, R.id.window_video_mic);
        assertFalse(host.room.getRecorder().isAudioAttached());
    }

    @Test
    public void agreeAndRefuseAnswerTheRaisedHand() {
        VideoWindowHost host = new VideoWindowHost(Teacher);
        LPUserModel other = user(Student, "s2", "Wang");
        // Both students are applicants. Agreeing and refusing are each expected to take their user
        // off the apply list, which ends up empty.
        host.room.getSpeakQueueVM().getApplyList().addAll(List.of(student, other));
        VideoWindow agreed = host.window(student, false, false);
        VideoWindow refused = host.window(other, false, false);
        for (VideoWindow window : new VideoWindow[]{agreed, refused}) {
            // The hand icon has to be shown before it can be tapped; the tap is expected to reveal
            // the agree/refuse row.
            window.showHandsUpIcon(true);
            tap(window, R.id.window_video_hands_up);
            assertEquals(View.VISIBLE, visibility(window, R.id.window_video_hands_up_control));
        }
        tap(agreed, R.id.window_video_agree);
        tap(refused, R.id.window_video_disagree);
        // Only the agreed student joins the active speakers, and the refused window hides its
        // agree/refuse row.
        assertEquals(List.of(student), host.room.getSpeakQueueVM().getActiveUserList());
        assertTrue(host.room.getSpeakQueueVM().getApplyList().isEmpty());
        assertEquals(View.GONE, visibility(refused, R.id.window_video_hands_up_control));
    }

    @Test
    public void downlinkLossShowsOnTheSideThatLosesMostOrOnThePresentersOwn() {
        VideoWindowHost host = new VideoWindowHost(Student);
        host.room.getPartnerConfig().packetLossDuration = 1;
        VideoWindow local = host.window(host.room.getCurrentUser(), true, true);
        VideoWindow remote = host.window(student, true, true);
        // Upload loss is 2 on the local recorder and downlink loss is 6 for s1. The remote window
        // is expected to show the level-2 tip and signal level 1.
        BJYRtcCommon.UpPacketLossRateStats up = new BJYRtcCommon.UpPacketLossRateStats();
        up.videoPacketsLostRateSent = 2;
        host.room.getRecorder().reportUpPacketLossRate(up);
        BJYRtcCommon.DownPacketLossRateStats down = new BJYRtcCommon.DownPacketLossRateStats();
        down.uid = "s1";
        down.receivedVideoLostRate = 6;
        host.room.getPlayer().reportDownLinkLossRate(down);
        idle();
        assertEquals(host.activity.getString(R.string.bjysc_network_tips_level_2), text(remote, R.id.window_video_network_tips));
        assertEquals(1, ((ImageView) remote.getView().findViewById(R.id.window_video_signal)).getDrawable().getLevel());

        // Downlink loss drops to 3 while upload stays at 2, and the level-1 tip is now expected on
        // the local window.
        down.receivedVideoLostRate = 3;
        host.room.getPlayer().reportDownLinkLossRate(down);
        idle();
        assertEquals(host.activity.getString(R.string.bjysc_network_tips_level_1), text(local, R.id.window_video_network_tips));

        // Once s1 is the presenter, the same report of 3 is expected to put the level-1 tip on
        // s1's remote window instead.
        host.room.setPresenterUser(student);
        host.room.getPlayer().reportDownLinkLossRate(down);
        idle();
        assertEquals(host.activity.getString(R.string.bjysc_network_tips_level_1), text(remote, R.id.window_video_network_tips));
    }

    @Test
    public void theOwnWindowKeepsPublishingWhileSharingAndCameraOffEndsTheShare() {
        VideoWindowHost host = new VideoWindowHost(Teacher);
        LPRecorder recorder = host.room.getRecorder();
        host.window(host.room.getCurrentUser(), true, true);
        // While screen sharing is on, pausing and stopping the activity is expected to leave the
        // recorder publishing.
        recorder.setScreenSharing(true);
        host.controller.pause().stop();
        assertTrue(recorder.isPublishing());
        host.controller.start().resume();
        // A control request for "me" with video off and audio on, sent during a share, is expected
        // to end the share and also detach the camera.
        host.room.getSpeakQueueVM().controlRemoteUser("me", false, true);
        idle();
        assertFalse(recorder.isScreenSharing() || recorder.isVideoAttached());
    }

    @Test
    public void mediaControlAppliesWhileShownAndTheStreamComesBackOnResume() throws Exception {
        VideoWindowHost host = new VideoWindowHost(Student);
        LPRecorder recorder = host.room.getRecorder();
        host.window(host.room.getCurrentUser(), true, false);
        // The window was bound with video on and audio off. The request flips both, and both
        // changes are expected to apply while the activity is shown.
        host.room.getSpeakQueueVM().controlRemoteUser("me", false, true);
        idle();
        assertTrue(!recorder.isVideoAttached() && recorder.isAudioAttached());

        // While stopped, publishing halts, and a request to turn video back on is expected to
        // leave the camera detached.
        host.controller.pause().stop();
        assertFalse(recorder.isPublishing());
        host.room.getSpeakQueueVM().controlRemoteUser("me", true, true);
        idle();
        assertFalse(recorder.isVideoAttached());
        host.controller.start().resume();
        // Publishing comes back after resume only later, so await polls for up to 5 seconds,
        // idling the looper 50 ms between checks. The audio-on, video-off state from before the
        // stop is expected to return.
        VideoWindowHost.await(recorder::isPublishing);
        assertTrue(recorder.isAudioAttached() && !recorder.isVideoAttached());
    }

    @Test
    public void awardsGoStraightOrThroughTheList() {
        VideoWindowHost host = new VideoWindowHost(Teacher);
        // Two enabled awards and one with isEnable 0; the popup is expected to list only the two
        // enabled ones.
        LPAwardConfig like = award("like", 1), star = award("star", 1), off = award("off", 0);
        host.room.getToolBoxVM().awardConfigs = new LPAwardConfig[]{like, star, off};
        VideoWindow window = host.window(student, true, true);
        List<String> given = new ArrayList<>();
        window.setAwardClickListener((user, key) -> given.add(user.getUserId() + key));
        tap(window, R.id.window_video_awards);
        // The awards tap is expected to show a popup, which the shadow application returns as its
        // latest popup window.
        PopupWindow popup = shadowOf(host.activity.getApplication()).getLatestPopupWindow();
        ViewGroup list = (ViewGroup) popup.getContentView();
        assertEquals(2, list.getChildCount());
        // Clicking the second entry gives "star" and is expected to close the popup.
        list.getChildAt(1).performClick();
        assertFalse(popup.isShowing());

        // With only one enabled award left, the tap is expected to give "like" directly with no
        // list, so given reads star and then like.
        host.room.getToolBoxVM().awardConfigs = new LPAwardConfig[]{like, off};
        window.setAwardClickListener((user, key) -> given.add(user.getUserId() + key));
        tap(window, R.id.window_video_awards);
        assertEquals(List.of("s1star", "s1like"), given);

        // From a student's host the awards tap is expected to give nothing, so given keeps its two
        // entries.
        VideoWindow seenByStudent = new VideoWindowHost(Student).window(student, true, true);
        seenByStudent.setAwardClickListener((user, key) -> given.add(key));
        tap(seenByStudent, R.id.window_video_awards);
        assertEquals(2, given.size());
    }

    /**
     * Builds an award config whose key and name are the same string and whose isEnable flag is the
     * given int.
     */
    private static LPAwardConfig award(String key, int enable) {
        LPAwardConfig award = new LPAwardConfig();
        award.key = key;
        award.name = key;
        award.isEnable = enable;
        return award;
    }

    @Test
    public void anotherGroupsStudentIsHiddenUntilTheGroupsMeet() {
        VideoWindowHost host = new VideoWindowHost(Student);
        // Media grouping is switched on before the window is bound.
        host.room.getOnlineUserVM().mediaGroup = true;
        VideoWindow window = host.window(student, true, true);
        GroupItem group = new GroupItem();
        group.id = 2;
        group.name = "Group 2";
        // Setting group 2 on s1's window is expected to stop s1's audio, show "Group 2" on the
        // label, and send the window itself exactly once on the keys that host.sent records.
        window.setGroupItem(group);
        assertFalse(host.room.getPlayer().isAudioPlaying("s1"));
        assertEquals("Group 2", text(window, R.id.tv_video_group));
        assertEquals(List.of(window), host.sent);

        // Setting both the item's id and the viewer's groupId to 0 is expected to play s1 again,
        // hide the group label and report the window as shown.
        group.id = 0;
        host.room.getCurrentUser().groupId = 0;
        window.setGroupItem(group);
        assertTrue(host.room.getPlayer().isVideoPlaying("s1"));
        assertEquals(View.GONE, visibility(window, R.id.tv_video_group));
        assertTrue(window.isShowWindow());
    }

    @Test
    public void hidingOtherStudentsVideoLeavesTheirAudioAndTheLayoutPicksTheStreamUntilDestroyed() {
        VideoWindowHost host = new VideoWindowHost(Student);
        VideoWindow window = host.window(student, true, true);
        // Hiding other students' video is expected to stop only s1's video. The audio keeps
        // playing, the video view goes GONE and the audio-only placeholder is shown.
        host.room.setDisableOtherStudentVideo(true);
        idle();
        assertFalse(host.room.getPlayer().isVideoPlaying("s1"));
        assertTrue(host.room.getPlayer().isAudioPlaying("s1"));
        assertEquals(View.GONE, window.videoView.getVisibility());
        assertEquals(View.VISIBLE, visibility(window, R.id.iv_video_placeholder_only_audio));

        host.room.setDisableOtherStudentVideo(false);
        idle();
        assertTrue(host.room.getPlayer().isVideoPlaying("s1"));
        // In board layout, s1 is expected on the low stream.
        host.room.switchRoomLayout(RoomLayoutMode.BOARD);
        idle();
        assertEquals(VIDEO_STREAM_LOW, host.room.getPlayer().getRemoteVideoStreamType("s1"));

        // After onDestroy, the audio stops and a later switch to gallery leaves s1's stream type
        // at low, so a destroyed window no longer reacts to layout changes.
        window.onDestroy();
        assertFalse(host.room.getPlayer().isAudioPlaying("s1"));
        host.room.switchRoomLayout(RoomLayoutMode.GALLERY);
        idle();
        assertEquals(VIDEO_STREAM_LOW, host.room.getPlayer().getRemoteVideoStreamType("s1"));
    }

    @Test
    public void aCameraCoverFillsThePlaceholderOrFallsBackToTheMuteIcon() throws Exception {
        VideoWindowHost host = new VideoWindowHost(Teacher);
        VideoWindow window = host.window(student, false, true);
        // A 4 by 4 PNG written to a temporary file serves as the camera cover.
        File cover = File.createTempFile("cover", ".png");
        try (FileOutputStream out = new FileOutputStream(cover)) {
            Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        LPUserModel update = user(Student, "s1", "Li");
        update.cameraCover = cover.getPath();
        // The cover reaches the video-off window through an online-user update for s1. Loading it
        // is expected to finish later, so the test waits for CENTER_CROP on the placeholder before
        // checking that the bitmap is 4 pixels wide.
        host.room.getOnlineUserVM().updateUser(update);
        VideoWindowHost.await(() -> window.ivPlaceholder.getScaleType() == ImageView.ScaleType.CENTER_CROP);
        assertEquals(4, ((BitmapDrawable) window.ivPlaceholder.getDrawable()).getBitmap().getWidth());

        // A path that does not exist is expected to switch the placeholder back to FIT_CENTER and
        // show the camera-mute text.
        update.cameraCover = cover.getPath() + ".missing";
        host.room.getOnlineUserVM().updateUser(update);
        VideoWindowHost.await(() -> window.ivPlaceholder.getScaleType() == ImageView.ScaleType.FIT_CENTER);
        assertEquals(host.activity.getString(R.string.bjysc_study_room_study_status_camera_mute), text(window, R.id.tv_video_placeholder));
    }

    @Test
    public void aTeachersShareGoesToTheBoardAndAGalleryTapOpensThenClosesTheMenu() {
        VideoWindowHost host = new VideoWindowHost(Teacher);
        host.room.switchRoomLayout(RoomLayoutMode.GALLERY);
        VideoWindow local = host.window(host.room.getCurrentUser(), true, true);
        // A teacher sharing in gallery layout shows the window's iv view. Ending the share is
        // expected to send two items on the recorded keys, first the window and then the id "me".
        host.router.getSubjectByKey(EventKey.ScreenShare).onNext(true);
        idle();
        assertEquals(View.VISIBLE, local.getView().findViewById(R.id.iv).getVisibility());
        host.router.getSubjectByKey(EventKey.ScreenShare).onNext(false);
        idle();
        assertEquals(List.of(local, "me"), host.sent);

        VideoWindow window = host.window(student, true, true);
        // Called before the taps; the test expects single taps on this window to reach the video
        // menu in gallery layout.
        window.setOnlyInBlackboard(false);
        // Two single taps, each a down and an up 10 ms apart at the same point. idleFor(400) runs
        // anything delayed by up to 400 ms before the next tap begins.
        for (int i = 0; i < 2; i++) {
            long now = SystemClock.uptimeMillis();
            window.getView().dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 10, 10, 0));
            window.getView().dispatchTouchEvent(MotionEvent.obtain(now, now + 10, MotionEvent.ACTION_UP, 10, 10, 0));
            idleFor(400);
        }
        // Entries 2 and 3 of host.sent are the menu models from the two taps. The first names this
        // window and the second has isShow false, so the second tap closes the menu.
        assertSame(window, ((VideoMenuControlModel) host.sent.get(2)).videoWindow);
        assertFalse(((VideoMenuControlModel) host.sent.get(3)).isShow);
    }
}
