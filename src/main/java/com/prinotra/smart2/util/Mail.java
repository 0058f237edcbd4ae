package com.prinotra.smart2.util;

import android.util.Base64;

import java.nio.charset.Charset;
import java.util.Date;
import java.util.Properties;

import javax.activation.DataHandler;
import javax.activation.FileDataSource;
import javax.mail.Message;
import javax.mail.Multipart;
import javax.mail.Session;
import javax.mail.Transport;
import javax.mail.internet.InternetAddress;
import javax.mail.internet.MimeBodyPart;
import javax.mail.internet.MimeMessage;
import javax.mail.internet.MimeMultipart;

/**
 * Sends a text mail with optional attachments over authenticated SMTP (JavaMail for Android).
 */
public class Mail {
    // the SMTP server: Gmail over SSL; tests point these at a local server
    public static String sHost = "smtp.gmail.com";
    public static int sPort = 465;
    public static boolean sSsl = true;

    private static final Charset UTF_8 = Charset.forName("UTF-8");

    private final String mUser;
    private final String mPassword;
    private String[] mTo;
    private String mFrom;
    private String mSubject;
    private String mBody;
    private final Multipart mMultipart = new MimeMultipart();

    public Mail(String user, String password) {
        mUser = user;
        mPassword = password;
    }

    public void setTo(String[] to) {
        mTo = to;
    }

    public void setFrom(String from) {
        mFrom = from;
    }

    public void setSubject(String subject) {
        mSubject = subject;
    }

    public void setBody(String body) {
        mBody = body;
    }

    public void addAttachment(String filePath, String fileName) throws Exception {
        MimeBodyPart part = new MimeBodyPart();
        part.setDataHandler(new DataHandler(new FileDataSource(filePath)));
        part.setFileName(fileName);
        mMultipart.addBodyPart(part);
    }

    // false when there is no password or no recipient to send with
    public boolean send() throws Exception {
        if (mPassword == null || mPassword.length() == 0 || mTo == null || mTo.length == 0)
            return false;

        Properties props = new Properties();
        props.put("mail.smtp.host", sHost);
        props.put("mail.smtp.port", String.valueOf(sPort));
        props.put("mail.smtp.auth", "true");
        props.put("mail.smtp.ssl.enable", String.valueOf(sSsl));

        MimeMessage message = new MimeMessage(Session.getInstance(props));
        message.setFrom(new InternetAddress(mFrom));
        for (String to : mTo)
            message.addRecipient(Message.RecipientType.TO, new InternetAddress(to));
        message.setSubject(mSubject);
        message.setSentDate(new Date());

        MimeBodyPart body = new MimeBodyPart();
        body.setText(mBody);
        mMultipart.addBodyPart(body, 0);
        message.setContent(mMultipart);

        Transport.send(message, mUser, mPassword);
        return true;
    }

    public static String encrypt(String text) {
        return Base64.encodeToString(text.getBytes(UTF_8), Base64.NO_WRAP);
    }

    public static String decode(String text) {
        return text == null ? null : new String(Base64.decode(text, Base64.NO_WRAP), UTF_8);
    }
}
