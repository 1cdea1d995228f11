/*
 * Sends one mail through SendExternalMail to a small SMTP responder on a loopback socket and
 * checks the transcript of the conversation. The test opens a listener, runs smtpSession on
 * another thread, points the mail.smtp.port system property at the listener's port, and then calls
 * execute. The future yields every line the client wrote, and the assertions look in it for each
 * recipient, the subject and the body.
 */
package com.alvilin.core;

import static org.junit.Assert.assertTrue;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.net.ServerSocket;
import java.net.Socket;
import java.util.concurrent.CompletableFuture;

import org.junit.Test;

public class SendExternalMailTest {

    /** A mail goes over SMTP to a listener on this machine with its recipients, subject and body. */
    @Test
    public void executeSendsTheMailToTheSmtpHost() throws Exception {
        // Port 0 lets the system pick a free port, so runs never clash over a fixed one.
        try (ServerSocket listener = new ServerSocket(0)) {
            // The responder must already be waiting in accept on its own thread when execute
            // connects, or the client would get no answer.
            CompletableFuture<String> received = CompletableFuture.supplyAsync(() -> smtpSession(listener));
            // Set before execute, so the client targets the listener's port and not the standard
            // one.
            System.setProperty("mail.smtp.port", String.valueOf(listener.getLocalPort()));
            new SendExternalMail("127.0.0.1").execute("ann@example.org, bob@example.org", "Process Server",
                    "server@example.org", "carl@example.org", null, "Task due", "<b>Review</b>", null);
            String session = received.get();
            assertTrue(session, session.contains("RCPT TO:<ann@example.org>"));
            assertTrue(session, session.contains("RCPT TO:<bob@example.org>"));
            // The fourth address argument also gets its own RCPT TO line.
            assertTrue(session, session.contains("RCPT TO:<carl@example.org>"));
            assertTrue(session, session.contains("Subject: Task due"));
            assertTrue(session, session.contains("<b>Review</b>"));
        }
    }

    /** Answers one client as an SMTP server does and returns what it sent. */
    private static String smtpSession(ServerSocket listener) {
        StringBuilder all = new StringBuilder();
        try (Socket client = listener.accept();
             BufferedReader in = new BufferedReader(new InputStreamReader(client.getInputStream(), "US-ASCII"));
             PrintWriter out = new PrintWriter(client.getOutputStream(), true)) {
            // An SMTP client waits for this 220 greeting before it sends EHLO.
            out.print("220 localhost\r\n");
            out.flush();
            // True between DATA and the lone dot; those lines are message content and get no
            // reply.
            boolean data = false;
            for (String line; (line = in.readLine()) != null;) {
                all.append(line).append('\n');
                if (data) {
                    // A line holding only a dot ends the message, and only then does the server
                    // answer 250.
                    if (line.equals(".")) {
                        data = false;
                        out.print("250 OK\r\n");
                    }
                } else if (line.startsWith("DATA")) {
                    data = true;
                    out.print("354 go on\r\n");
                } else if (line.startsWith("QUIT")) {
                    out.print("221 bye\r\n");
                    out.flush();
                    // Leaving the loop closes the socket, so the future completes with the full
                    // transcript.
                    break;
                } else if (line.startsWith("EHLO")) {
                    out.print("250 localhost\r\n");
                } else {
                    // Any other command, such as MAIL FROM or RCPT TO, is accepted with 250.
                    out.print("250 OK\r\n");
                }
                out.flush();
            }
        } catch (Exception e) {
            // A socket error is added to the transcript, so the failing assertion's message shows
            // it.
            all.append(e);
        }
        return all.toString();
    }
}
