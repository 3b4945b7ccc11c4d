/*
 * Asserts how SettingCameraFragment's four rows drive the recorder and how their enabled state
 * follows role, class state and room flags. Each test builds a fresh SettingCameraHost over a room
 * from SettingCameraHost.room. It taps options by row name and zero-based index, then checks the
 * recorder and each row's checked position. In the open row, option 0 turns the camera on and
 * option 1 turns it off.
 */
package com.baijiayun.liveuibase;

import android.view.View;

import com.baijiayun.bjyrtcengine.Defines.BJYRtcCommon.VideoMirrorMode;
import com.baijiayun.livebase.context.LPConstants.LPResolutionType;
import com.baijiayun.livebase.context.LPConstants.LPUserType;
import com.baijiayun.livecore.context.LiveRoom;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class SettingCameraFragmentTest {
    @Test
    public void teacherOpensAndClosesCamera() {
        SettingCameraHost host = new SettingCameraHost(SettingCameraHost.room(LPUserType.Teacher, true));
        host.tap("open", 0);
        assertTrue(host.recorder.isPublishing() && host.recorder.isVideoAttached());
        assertEquals(0, host.row("open").getCheckedPosition());
        // Definition is usable only while the camera is on, so closing it below disables the row
        // again.
        assertTrue(host.row("quality").isEnabled());
        host.tap("open", 1);
        assertFalse(host.recorder.isVideoAttached());
        assertEquals(1, host.row("open").getCheckedPosition());
        assertFalse(host.row("quality").isEnabled());
    }

    @Test
    public void definitionFollowsTheRoomsList() {
        SettingCameraHost host = new SettingCameraHost(SettingCameraHost.room(LPUserType.Teacher, true));
        host.tap("open", 0);
        // The definition row offers three options; the third gives 720p, the resolution the room
        // was built with.
        assertEquals(3, host.row("quality").getChildCount());
        host.tap("quality", 2);
        assertEquals(LPResolutionType._720, host.recorder.getVideoDefinition());
        assertEquals(2, host.row("quality").getCheckedPosition());
    }

    @Test
    public void frontAndBackCamera() {
        SettingCameraHost host = new SettingCameraHost(SettingCameraHost.room(LPUserType.Teacher, true));
        host.tap("open", 0);
        host.tap("orientation", 1);
        // false from getCameraOrientation means the back camera, matching the checked second
        // option.
        assertFalse(host.recorder.getCameraOrientation());
        assertEquals(1, host.row("orientation").getCheckedPosition());
    }

    @Test
    public void mirrorIsTheTeachersAndKeepsVerticalPart() {
        SettingCameraHost host = new SettingCameraHost(SettingCameraHost.room(LPUserType.Teacher, true));
        host.tap("mirror", 0);
        assertEquals(VideoMirrorMode.HORIZONTAL_MIRROR, host.recorder.getLocalVideoMirrorMode());
        // A vertical mirror set outside the screen must survive the row: turning the mirror on
        // then gives both directions, and turning it off leaves vertical only.
        host.recorder.setLocalVideoMirrorMode(VideoMirrorMode.VERTICAL_MIRROR);
        host.tap("mirror", 1);
        assertEquals(1, host.row("mirror").getCheckedPosition());
        host.tap("mirror", 0);
        assertEquals(VideoMirrorMode.HORIZONTAL_VERTICAL_MIRROR, host.recorder.getLocalVideoMirrorMode());
        host.tap("mirror", 1);
        assertEquals(VideoMirrorMode.VERTICAL_MIRROR, host.recorder.getLocalVideoMirrorMode());

        SettingCameraHost student = new SettingCameraHost(SettingCameraHost.room(LPUserType.Student, true));
        // The mirror row is the teacher's; for a student it is hidden entirely.
        assertEquals(View.GONE, student.row("mirror").getVisibility());
    }

    @Test
    public void previewBeforeClassAsksForTheCamera() {
        LiveRoom room = SettingCameraHost.room(LPUserType.Student, false);
        // Before class, only the preview flag lets the camera open, and then it attaches without
        // publishing.
        room.setVideoPreviewBeforeClass(true);
        SettingCameraHost host = new SettingCameraHost(room);
        assertFalse(host.row("quality").isEnabled());
        host.tap("open", 0);
        assertTrue(host.recorder.isVideoAttached());
        assertFalse(host.recorder.isPublishing());
        assertTrue(host.row("quality").isEnabled() && host.row("orientation").isEnabled());
    }

    @Test
    public void beforeClassWithoutPreviewOrUnagreedStudentCannotOpen() {
        SettingCameraHost before = new SettingCameraHost(SettingCameraHost.room(LPUserType.Teacher, false));
        before.tap("open", 0);
        assertFalse(before.recorder.isVideoAttached());
        // A student in a started class who has not published cannot use the open row at all.
        SettingCameraHost student = new SettingCameraHost(SettingCameraHost.room(LPUserType.Student, true));
        assertFalse(student.row("open").isEnabled());
    }

    @Test
    public void broadcastingLocksEveryRowAndRefusesATap() {
        LiveRoom room = SettingCameraHost.room(LPUserType.Teacher, true);
        // Broadcasting disables every row, and a tap on open leaves the camera off.
        room.setBroadcasting(true);
        SettingCameraHost host = new SettingCameraHost(room);
        host.tap("open", 0);
        assertFalse(host.recorder.isVideoAttached());
        for (String row : new String[]{"open", "quality", "orientation", "mirror"}) {
            assertFalse(host.row(row).isEnabled());
        }
    }

    @Test
    public void aReplacedCameraTurnsOnWithDefinitionAndLensDisabled() {
        LiveRoom room = SettingCameraHost.room(LPUserType.Teacher, true);
        // A replaced user may turn the camera on, but definition and lens stay disabled.
        room.getSpeakQueueVM().setReplacedUser(true);
        SettingCameraHost host = new SettingCameraHost(room);
        host.tap("open", 0);
        assertTrue(host.recorder.isVideoAttached());
        assertFalse(host.row("quality").isEnabled() || host.row("orientation").isEnabled());
    }
}
