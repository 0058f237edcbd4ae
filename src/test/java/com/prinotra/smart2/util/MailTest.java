package com.prinotra.smart2.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.icegreen.greenmail.util.GreenMail;
import com.icegreen.greenmail.util.GreenMailUtil;
import com.icegreen.greenmail.util.ServerSetup;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.io.FileOutputStream;

import jakarta.mail.internet.MimeMessage;
import jakarta.mail.internet.MimeMultipart;

@RunWith(RobolectricTestRunner.class)
public class MailTest {

    @Test
    public void sendsMailWithAttachment() throws Exception {
        GreenMail server = new GreenMail(new ServerSetup(0, "localhost", "smtp").dynamicPort());
        server.start();
        try {
            server.setUser("robot@gmail.com", "robot@gmail.com", "secret");
            Mail.sHost = "localhost";
            Mail.sPort = server.getSmtp().getPort();
            Mail.sSsl = false;
            File file = File.createTempFile("capture", ".txt");
            FileOutputStream out = new FileOutputStream(file);
            out.write("frame".getBytes("UTF-8"));
            out.close();

            Mail mail = new Mail("robot@gmail.com", "secret");
            mail.setTo(new String[] {"owner@gmail.com"});
            mail.setFrom("robot@gmail.com");
            mail.setSubject("Play700");
            mail.setBody("Captured");
            mail.addAttachment(file.getPath(), "capture.txt");
            assertTrue(mail.send());

            assertTrue(server.waitForIncomingEmail(5000, 1));
            MimeMessage message = server.getReceivedMessages()[0];
            assertEquals("Play700", message.getSubject());
            MimeMultipart parts = (MimeMultipart) message.getContent();
            assertEquals("Captured", GreenMailUtil.getBody(parts.getBodyPart(0)));
            assertEquals("capture.txt", parts.getBodyPart(1).getFileName());
            assertEquals("frame", new String(GreenMailUtil.getBodyAsBytes(parts.getBodyPart(1)), "UTF-8"));
        } finally {
            server.stop();
        }
    }

    @Test
    public void decodeUndoesEncrypt() {
        assertEquals("pässword 1", Mail.decode(Mail.encrypt("pässword 1")));
        assertNull(Mail.decode(null));
    }
}
