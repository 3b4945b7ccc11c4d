/*
 * Drives sign-in through the module's promise methods: type 2 logs in and resolves a map naming
 * QQ, and deleting that authorization resolves once and then rejects. Unknown types 9 and 0 reject
 * with unknown_type.
 */
package com.dranevia;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class SignInTest {
    @Test
    public void authorLoginThenDeleteOauth() throws Exception {
        Host host = new Host();
        List<String> login = host.call("authorLogin 2");
        assertTrue(login.toString(), login.get(0).startsWith("resolve {") && login.get(0).contains("platform=QQ"));
        assertTrue(host.call("deleteOauth 2").get(0).startsWith("resolve"));
        // Deleting again after a successful delete is expected to reject.
        assertTrue(host.call("deleteOauth 2").get(0).startsWith("reject sign_in_failed"));
    }

    @Test
    public void unknownTypeIsRejected() throws Exception {
        Host host = new Host();
        assertEquals(List.of("reject unknown_type unknown sign-in type 9"), host.call("authorLogin 9"));
        assertEquals(List.of("reject unknown_type unknown sign-in type 0"), host.call("deleteOauth 0"));
    }
}
