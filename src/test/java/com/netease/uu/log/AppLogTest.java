/*
 * Checks that a line the app writes lands in the file AppLog.getLogFile returns, with a
 * millisecond timestamp, a level and a tag before the message.
 */
package com.netease.uu.log;

import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.netease.uu.model.Route;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import logging.AppLog;
import we.GsonHelper;

/**
 * The app's own log: a line that the app writes (here through Logger, as a server reply with a bad
 * route is dropped) lands in files/logs/uu.log, the file that log export and feedback read.
 */
@RunWith(RobolectricTestRunner.class)
public class AppLogTest {
    @Test
    public void lineReachesTheLogFile() throws Exception {
        // Parsing a Route whose ip isn't an address returns null and, in doing so, writes the line
        // the file must then hold.
        assertNull(new GsonHelper().fromJson("{\"ip\":\"not an ip\",\"mask\":\"255.255.255.0\"}", Route.class));

        String log = new String(Files.readAllBytes(AppLog.getLogFile().toPath()), StandardCharsets.UTF_8);
        // With (?s) the leading .* spans any earlier lines, and the file must end in a newline
        // somewhere after the bad ip.
        assertTrue(log, log.matches("(?s).*\\d{4}-\\d\\d-\\d\\d \\d\\d:\\d\\d:\\d\\d\\.\\d{3} I/DATA: 路由数据不合法: .*not an ip.*\n"));
    }
}
