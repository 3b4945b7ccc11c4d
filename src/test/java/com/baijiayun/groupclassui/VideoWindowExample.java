/*
 * Runs under Robolectric and prints instead of asserting, taking a teacher through one student's
 * remote window and the teacher's own window. Each step acts on a window or on the room, usually
 * through the host's tap, which clicks and then drains the main looper, and ends with a call to
 * print. The apply list and the award configs are filled in before the student's window is bound.
 * The media-change subscriber is attached just before the mic taps.
 */
package com.baijiayun.groupclassui;

import android.view.View;
import android.widget.ImageView;

import com.baijiayun.groupclassui.window.video.VideoWindow;
import com.baijiayun.livebase.context.LPConstants;
import com.baijiayun.livebase.models.GroupItem;
import com.baijiayun.livebase.models.LPUserModel;
import com.baijiayun.livecore.models.launch.LPAwardConfig;
import com.baijiayun.livecore.wrapper.LPPlayer;
import com.baijiayun.livecore.wrapper.LPRecorder;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static com.baijiayun.groupclassui.VideoWindowHost.idle;
import static com.baijiayun.groupclassui.VideoWindowHost.tap;
import static com.baijiayun.groupclassui.VideoWindowHost.text;
import static com.baijiayun.groupclassui.VideoWindowHost.visibility;

/**
 * Places a student's video window and the teacher's own in a started class over the stand-in
 * room, uses each control the teacher sees and sends the room's events, printing after each what
 * the windows show and the player's and recorder's state:
 * {@code mvn -q test -Dtest=VideoWindowExample}.
 */
@RunWith(RobolectricTestRunner.class)
public class VideoWindowExample {
    @Test
    public void teacherAndStudentWindows() {
        VideoWindowHost host = new VideoWindowHost(LPConstants.LPUserType.Teacher);
        LPUserModel student = VideoWindowHost.user(LPConstants.LPUserType.Student, "s1", "13812345678");
        // agreeAndRefuseAnswerTheRaisedHand expects agree to move an applicant into the active
        // speakers, and that list is the count printed after the agree tap.
        host.room.getSpeakQueueVM().getApplyList().add(student);
        // A single enabled award: awardsGoStraightOrThroughTheList expects one enabled award to
        // reach the listener directly, with no popup list.
        LPAwardConfig award = new LPAwardConfig();
        award.isEnable = 1;
        award.key = "like";
        host.room.getToolBoxVM().awardConfigs = new LPAwardConfig[]{award};

        // host.window plays this window's stream, rather than publishing it, unless isLocalVideo
        // reports the window as local.
        VideoWindow remote = host.window(student, true, true);
        print("student bound", remote, host);

        // Bound to the current user with the camera and mic flags off, so when host.window
        // publishes it, the recorder fields show what publishLocalStream turns on by itself.
        VideoWindow local = host.window(host.room.getCurrentUser(), false, false);
        print("teacher published", local, host);

        remote.setAwardClickListener((user, key) -> System.out.println("  award " + key + " to " + user.getUserId()));
        tap(remote, R.id.window_video_awards);
        // Sets the count shown beside the award button, then shows the hand icon so that the
        // following tap can open the agree/refuse row.
        remote.setAwardCount(3);
        remote.showHandsUpIcon(true);
        tap(remote, R.id.window_video_hands_up);
        print("hand raised and award given", remote, host);
        tap(remote, R.id.window_video_agree);
        System.out.println("agreed: speakers " + host.room.getSpeakQueueVM().getActiveUserList().size() + ", agree/refuse " + shown(remote, R.id.window_video_hands_up_control));

        // Prints each remote media-control request. theMicIconControlsOnlyWhomTheRoleMay expects a
        // staff tap on a speaking student's mic to send one, and a tap on the own window to toggle
        // the recorder's mic instead.
        host.room.getSpeakQueueVM().getObservableOfMediaChange().subscribe(media ->
                System.out.println("  control " + media.getUser().getUserId() + " video=" + media.isVideoOn() + " audio=" + media.isAudioOn()));
        tap(remote, R.id.window_video_mic);
        tap(local, R.id.window_video_mic);
        print("mics tapped", local, host);

        remote.setGroupColor("#FF8800");
        GroupItem group = new GroupItem();
        group.id = 2;
        group.name = "Group 2";
        // Media grouping on plus group 2: in anotherGroupsStudentIsHiddenUntilTheGroupsMeet, where
        // a student is viewing, this stops the student's audio and shows the group name.
        host.room.getOnlineUserVM().mediaGroup = true;
        remote.setGroupItem(group);
        print("student in another group", remote, host);

        host.room.switchRoomLayout(LPConstants.RoomLayoutMode.GALLERY);
        idle();
        System.out.println("gallery layout: student's stream " + host.room.getPlayer().getRemoteVideoStreamType("s1"));

        remote.onDestroy();
        local.onDestroy();
        // A null window skips the window line, so only the player and recorder state is printed
        // once both windows are destroyed.
        print("windows closed", null, host);
    }

    /**
     * Prints the step label, then one line of window state if a window is given, then the player's
     * state for s1 and the recorder's publishing, camera and mic flags.
     */
    private static void print(String step, VideoWindow window, VideoWindowHost host) {
        LPPlayer player = host.room.getPlayer();
        LPRecorder recorder = host.room.getRecorder();
        System.out.println(step + ":");
        if (window != null) {
            // The mic icon's state is read as its drawable level, and the group text is quoted so
            // that an empty name still shows in the output.
            System.out.println("  " + window.getUserId() + " name=" + window.getName() + " mic=" + ((ImageView) window.getView().findViewById(R.id.window_video_mic)).getDrawable().getLevel()
                    + " video=" + shown(window, R.id.window_video_video_view)
                    + " placeholder=" + shown(window, R.id.window_video_placerHolder_container)
                    + " group='" + text(window, R.id.tv_video_group) + "'" + shown(window, R.id.window_video_view_group)
                    + " hand=" + shown(window, R.id.window_video_hands_up) + " agree/refuse=" + shown(window, R.id.window_video_hands_up_control)
                    + " awards=" + shown(window, R.id.window_video_awards) + " " + text(window, R.id.window_video_awards_count));
        }
        System.out.println("  player: s1 video=" + player.isVideoPlaying("s1") + " audio=" + player.isAudioPlaying("s1")
                + "; recorder: publishing=" + recorder.isPublishing() + " camera=" + recorder.isVideoAttached() + " mic=" + recorder.isAudioAttached());
    }

    /**
     * Only VISIBLE prints as "shown"; both INVISIBLE and GONE print as "hidden".
     */
    private static String shown(VideoWindow window, int id) {
        return visibility(window, id) == View.VISIBLE ? "shown" : "hidden";
    }
}
