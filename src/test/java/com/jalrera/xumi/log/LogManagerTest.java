/*
 * Writes a line through Logger and finds it in the single file under LogFileWriter's path. It then
 * creates MonitorService, which zips the log files, uploads them to an FTP server the test starts
 * locally and removes them. The static FTP fields in AppConfig are set before the service is
 * created, and the FTP server is stopped in finally even when an assertion fails.
 */
package com.jalrera.xumi.log;

import com.jalrera.xumi.AppTestCase;
import com.jalrera.xumi.service.MonitorService;
import com.jalrera.xumi.utils.AppConfig;
import com.jalrera.xumi.utils.Logger;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.zip.ZipFile;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import xumi.standin.StandInFtp;

public class LogManagerTest extends AppTestCase {

    /** Log lines go to a file; MonitorService's start zips the files and uploads them by FTP, then drops them. */
    @Test
    public void logsAreWrittenZippedAndUploaded() throws Exception {
        grantPhoneSetup();
        signIn();
        StandInFtp ftp = StandInFtp.start("xumi", "secret");
        AppConfig.ftpHost = "127.0.0.1";
        AppConfig.ftpPort = ftp.port();
        AppConfig.ftpUser = "xumi";
        AppConfig.ftpPassword = "secret";
        try {
            Logger.d("LogTest", "night log line");
            File[] logs = new File(LogFileWriter.get().getLogPath()).listFiles();
            assertEquals(1, logs.length);
            assertTrue(new String(Files.readAllBytes(logs[0].toPath()), StandardCharsets.UTF_8).contains("night log line"));

            Robolectric.buildService(MonitorService.class).create();
            // Uploads are expected under BreathHealthLog followed by the user id, so the signed-in
            // user u0001 names the folder.
            final File userDir = new File(ftp.home(), "BreathHealthLog/u0001");
            // The local file's deletion is taken as the sign that the upload finished; the folder
            // must then hold exactly one zip with an entry named like the log file.
            waitFor("upload", () -> !logs[0].exists());
            File[] zips = userDir.listFiles();
            assertEquals(1, zips.length);
            try (ZipFile zip = new ZipFile(zips[0])) {
                assertTrue(zip.getEntry(logs[0].getName()) != null);
            }
            // The whole log directory must be empty afterwards, not only missing this one file.
            assertFalse(new File(LogFileWriter.get().getLogPath()).list().length > 0);
        } finally {
            ftp.stop();
        }
    }
}
