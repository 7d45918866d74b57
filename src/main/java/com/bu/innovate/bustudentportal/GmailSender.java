/*
 * Builds one mail Session at construction, with SMTP authentication on and this object as the
 * Authenticator. The session therefore calls getPasswordAuthentication for the stored account when
 * it logs in. sendMail then builds one text message on that session and sends it through
 * Transport.send.
 */
package com.bu.innovate.bustudentportal;

import java.util.Properties;

import javax.mail.Message;
import javax.mail.PasswordAuthentication;
import javax.mail.Session;
import javax.mail.Transport;
import javax.mail.internet.InternetAddress;
import javax.mail.internet.MimeMessage;

/**
 * Sends plain text mail over SMTP as the given account. The server is set by the Java system
 * properties mail.smtp.host, mail.smtp.port and mail.smtp.ssl.enable, which default to Gmail's SSL
 * port.
 */
public class GmailSender extends javax.mail.Authenticator {
    /**
     * These are read when the object is made, before the constructor body runs, so system
     * properties must be set before construction to take effect.
     */
    private String mailhost = System.getProperty("mail.smtp.host", "smtp.gmail.com");
    private String port = System.getProperty("mail.smtp.port", "465");
    private String ssl = System.getProperty("mail.smtp.ssl.enable", "true");
    private String user;
    private String password;
    private Session session;

    public GmailSender(String user, String password) {
        this.user = user;
        this.password = password;

        Properties props = new Properties();
        props.setProperty("mail.transport.protocol", "smtp");
        props.setProperty("mail.smtp.host", mailhost);
        props.setProperty("mail.smtp.port", port);
        props.setProperty("mail.smtp.ssl.enable", ssl);
        props.setProperty("mail.smtp.auth", "true");

        session = Session.getInstance(props, this);
    }

    @Override
    protected PasswordAuthentication getPasswordAuthentication() {
        return new PasswordAuthentication(user, password);
    }

    /**
     * recipients is a comma separated list of addresses.
     */
    public synchronized void sendMail(String subject, String body, String sender, String recipients) throws Exception {
        MimeMessage message = new MimeMessage(session);
        // The same address is used as both Sender and From.
        message.setSender(new InternetAddress(sender));
        message.setFrom(new InternetAddress(sender));
        message.setSubject(subject);
        message.setText(body);
        // InternetAddress.parse throws on a malformed list, before anything is sent.
        message.setRecipients(Message.RecipientType.TO, InternetAddress.parse(recipients));
        Transport.send(message);
    }
}
