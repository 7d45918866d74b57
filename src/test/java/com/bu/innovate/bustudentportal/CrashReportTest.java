/*
 * Runs a local SMTP server at the host and port named by the mail.smtp.host and mail.smtp.port
 * system properties, the same ones GmailSender reads. It then hands ACRA one exception and checks
 * that exactly one mail arrives, holding the expected subject, device fields, version and stack
 * trace.
 */
package com.bu.innovate.bustudentportal;

import android.os.Build;

import org.acra.ACRA;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.subethamail.smtp.server.SMTPServer;

import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class CrashReportTest {

    @Test
    public void exceptionHandedToAcraArrivesAsOneMail() throws Exception {
        final List<String> mails = new CopyOnWriteArrayList<>();
        SMTPServer smtp = SMTPServer.port(Integer.parseInt(System.getProperty("mail.smtp.port")))
                .bindAddress(java.net.InetAddress.getByName(System.getProperty("mail.smtp.host")))
                .messageHandler((context, from, to, data) -> mails.add(new String(data, StandardCharsets.UTF_8)))
                .build();
        smtp.start();
        try {
            ACRA.getErrorReporter().handleException(new IllegalStateException("portal page changed"));
            PortalTest.waitFor(() -> !mails.isEmpty());
            // The pause gives a second, duplicate mail time to arrive, so the count below can
            // catch it.
            Thread.sleep(500);
            assertEquals(1, mails.size());
            String mail = mails.get(0);
            assertTrue(mail.contains("Subject: Crash Report"));
            // The trailing CRLF checks that each field ends its own line in the mail text.
            assertTrue(mail.contains("Android Version : " + Build.VERSION.RELEASE + "\r\n"));
            assertTrue(mail.contains("phone Brand : " + Build.BRAND + "\r\n"));
            assertTrue(mail.contains("Phone Model : " + Build.MODEL + "\r\n"));
            assertTrue(mail.contains("Version Code : 39"));
            assertTrue(mail.contains("Version Name : 1.3.8"));
            assertTrue(mail.contains("java.lang.IllegalStateException: portal page changed"));
            assertTrue(mail.contains("at com.bu.innovate.bustudentportal.CrashReportTest.exceptionHandedToAcraArrivesAsOneMail"));
        } finally {
            // Stopped in finally so a failed assertion does not leave the port bound for later
            // tests.
            smtp.stop();
        }
    }
}
