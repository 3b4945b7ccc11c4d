/*
 * Replays an input script through one Host, echoing each line after "> " and each output line
 * indented, skipping blank lines and those starting with "#". The script path comes from the input
 * system property, and the server is stopped even if a line throws.
 */
package com.dranevia;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.nio.file.Files;
import java.nio.file.Paths;

/** The app's start: mvn -q test -Dtest=HostRunner -Dinput=examples/app.txt */
@RunWith(RobolectricTestRunner.class)
public class HostRunner {
    @Test
    public void run() throws Exception {
        Host host = new Host();
        try {
            for (String line : Files.readAllLines(Paths.get(System.getProperty("input", "examples/app.txt")))) {
                if (line.isBlank() || line.startsWith("#")) {
                    continue;
                }
                System.out.println("> " + line);
                for (String result : host.call(line)) {
                    System.out.println("  " + result);
                }
            }
        } finally {
            host.stopServer();
        }
    }
}
