/*
 * Builds and sends a multipart MIME email over SMTP. The constructor sets the mail host in the
 * system properties and takes the default mail session from them; setDebug and setMimeMsg adjust
 * the session and the body's content type before execute runs. execute fills sender, recipients,
 * subject and headers, puts the body in the first part and each attachment in a further part, then
 * hands the message to the transport.
 */
package com.alvilin.core;

import com.alvilin.data.TaskAttachment;

import java.util.Date;
import java.util.Properties;

import javax.activation.DataHandler;
import javax.activation.MimeType;
import javax.mail.Message;
import javax.mail.Multipart;
import javax.mail.Session;
import javax.mail.Transport;
import javax.mail.internet.InternetAddress;
import javax.mail.internet.MimeBodyPart;
import javax.mail.internet.MimeMessage;
import javax.mail.internet.MimeMultipart;

import org.apache.commons.mail.ByteArrayDataSource;
import org.apache.log4j.Category;
import org.apache.log4j.Logger;

public class SendExternalMail {

    private final static Category logCat = Logger.getLogger( SendExternalMail.class.getName() );

    // Mailer name sent in the X-Mailer header
    private static final String MAILER = "LSWMailer";

    private Session session = null;
    private String mimeMsg = "text/html";

    public SendExternalMail(String mailHost) {

        // These are the JVM-wide system properties, so the host set below reaches all code in the
        // process.
        Properties props = System.getProperties();

        if (logCat.isDebugEnabled() ) {
            logCat.debug( "Mail host set to " + mailHost );
        }

        props.put( "mail.smtp.host", mailHost );

        // getDefaultInstance yields the shared default session, created from these properties on
        // its first call in the JVM.
        session = Session.getDefaultInstance(props, null);
    }

    public void setDebug(boolean debug) {
        session.setDebug( debug );
    }

    public void setMimeMsg(String mimeMsg) {
        this.mimeMsg = mimeMsg;
    }

    public void execute(String to,
            String fromName,
            String fromEmail,
            String cc,
            String bcc,
            String subject,
            String body,
            TaskAttachment[] attachments)
    throws Exception {

        if (logCat.isDebugEnabled()) {
            logCat.debug("SendExternalMail.execute(...)" +
                    " to <" + to + "> from <" + fromName + ", " + fromEmail + ">" +
                    " subject <" + subject + ">" +
                    " body <" + body + ">");
        }

        MimeMessage msg = new MimeMessage(session);

        if (fromName != null) {
            if (fromEmail != null) {
                msg.setFrom(new InternetAddress(fromEmail, fromName));
            } else {
                // the fromName value might contain a valid email address;
                // enclose the value in quotes on demand
                if (fromName.startsWith("\"") && fromName.endsWith("\"")) {
                    msg.setFrom(new InternetAddress(fromName));
                } else {
                    // A bare name such as Support Team is passed to the address parser as the
                    // quoted string "Support Team".
                    msg.setFrom(new InternetAddress("\"" + fromName + "\""));
                }
            }
        } else {
            // With no sender name, the from address comes from the session properties or the local
            // host.
            msg.setFrom();
        }

        // Each address list is comma separated and parsed non-strictly; cc and bcc are set only
        // when given.
        msg.setRecipients( Message.RecipientType.TO, 
                InternetAddress.parse(to, false)
                );
        
        if (cc != null) {
        	msg.setRecipients( Message.RecipientType.CC, InternetAddress.parse(cc, false));
        }
        if (bcc != null) {
        	msg.setRecipients( Message.RecipientType.BCC, InternetAddress.parse(bcc, false));
        }

        msg.setSubject(subject, "UTF-8");

        msg.setHeader("X-Mailer", MAILER);

        msg.setSentDate(new Date());

        MimeBodyPart mbp = new MimeBodyPart();
        MimeType mimeType = new MimeType(mimeMsg);
        // A missing charset becomes UTF-8, so the default text/html is sent as text/html;
        // charset=UTF-8, while an explicit charset is kept.
        if (mimeType.getParameter("charset") == null) {
            mimeType.setParameter("charset", "UTF-8");
        }
        mbp.setDataHandler(new DataHandler(body, mimeType.toString()));
        Multipart mp = new MimeMultipart();
        mp.addBodyPart(mbp);

        if (attachments != null) {
            for (int i = 0; i < attachments.length; i++) {
                TaskAttachment attach = attachments[i];
                // Each attachment becomes its own part after the body, carrying its bytes, content
                // type and file name.
                mbp = new MimeBodyPart();
                mbp.setDataHandler(new DataHandler(new ByteArrayDataSource(attach.getData(),
                        attach.getContentType())));
                mbp.setFileName(attach.getFileName());
                mp.addBodyPart(mbp);
            }
        }

        msg.setContent(mp);

        Transport.send(msg);

        if (logCat.isDebugEnabled()) {
            logCat.debug("execute(...) mail sent");
        }

    }
    
}
