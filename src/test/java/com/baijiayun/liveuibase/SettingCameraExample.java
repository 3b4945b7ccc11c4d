/*
 * Prints the camera settings screen's state for a teacher and for a student in a started class,
 * the student already publishing. After the first describe it plays a fixed tap list through
 * SettingCameraHost, skipping rows that are not visible, and prints the rows and the recorder
 * after each tap.
 */
package com.baijiayun.liveuibase;

import com.baijiayun.livebase.context.LPConstants;
import com.baijiayun.livecore.context.LiveRoom;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The camera settings screen's example: mvn -q test -Dtest=SettingCameraExample */
@RunWith(RobolectricTestRunner.class)
public class SettingCameraExample {
    @Test
    public void run() {
        for (LPConstants.LPUserType type : new LPConstants.LPUserType[]{LPConstants.LPUserType.Teacher, LPConstants.LPUserType.Student}) {
            LiveRoom room = SettingCameraHost.room(type, true);
            if (type == LPConstants.LPUserType.Student) {
                room.getRecorder().publish(); // the student's request to speak was agreed to
            }
            SettingCameraHost host = new SettingCameraHost(room);
            System.out.println(type + ", class started");
            System.out.println("  " + host.describe());
            // Each pair is a row name and a zero-based option: open the camera, third definition,
            // second lens, first mirror option, then option 1 of open, which turns the camera off.
            String[][] taps = {{"open", "0"}, {"quality", "2"}, {"orientation", "1"}, {"mirror", "0"}, {"open", "1"}};
            for (String[] tap : taps) {
                // The mirror row is hidden for students, so their run skips that tap.
                if (host.row(tap[0]).getVisibility() != android.view.View.VISIBLE) {
                    continue;
                }
                host.tap(tap[0], Integer.parseInt(tap[1]));
                System.out.println("tap " + tap[0] + " " + tap[1]);
                System.out.println("  " + host.describe());
                System.out.println("  " + host.recorderState());
            }
        }
    }
}
