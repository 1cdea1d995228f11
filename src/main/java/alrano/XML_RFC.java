/*
 * Posts an XML payload, read from a file path or taken as a string, to a service URL as a
 * hand-built HTTP/1.0 request with Basic authorization over a plain socket, and returns the
 * response body. The request is written in one flush, then the whole response is read until the
 * server closes the connection. Lines up to the first blank line are dropped as headers and the
 * rest are joined. If an ExecutionContext is registered, the body size is checked against its
 * dataRetrieved limit.
 */
package alrano;

import com.alvilin.component.common.workflow.ExecutionContext;
import com.alvilin.component.common.workflow.ExecutionContextRegistry;

import java.io.BufferedOutputStream;
import java.io.ByteArrayInputStream;
import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.InterruptedIOException;
import java.io.OutputStream;
import java.io.PrintWriter;
import java.io.StringReader;
import java.net.MalformedURLException;
import java.net.Socket;
import java.net.URL;

import org.apache.log4j.Category;
import org.apache.log4j.Logger;

public class XML_RFC
{
    private static final Category cat = Logger.getLogger(XML_RFC.class.getName());

    public XML_RFC() {
    }

    public String sendXML_RFC(String serviceUrl,
                              String hostName,
                              String xml, boolean isFile,
                              String strName,
                              String strPass)
            throws MalformedURLException, IOException, InterruptedIOException
    {
        // A timeout of 0 makes setSoTimeout wait forever, so this form blocks until the server
        // closes the connection.
        return sendXML_RFC(serviceUrl, hostName, xml, isFile, strName, strPass, 0);
    }

    public String sendXML_RFC(String serviceUrl,
            String hostName,
            String xml,
            boolean isFile,
            String strName,
            String strPass,
            int timeout)
            throws MalformedURLException, IOException, InterruptedIOException
    {
        StringBuffer returnXML = new StringBuffer(1024);
        if (cat.isDebugEnabled())
        {
            cat.debug("IN sendXML_RFC serviceURL="+serviceUrl+"\nhostname="+hostName+"\nxml="+ xml +"\nisFile="+isFile+"\nuser="+strName+"\n");
        }
        URL url = new URL(serviceUrl);
        String urlHost = url.getHost();
        // getPort returns -1 when serviceUrl gives no port; the protocol's default port is used then.
        int urlPort = url.getPort() == -1 ? url.getDefaultPort() : url.getPort(); //8080
        String urlPath = url.getPath(); //servlet/rfc
        
        if (cat.isDebugEnabled())
        {
            cat.debug("URL parts host="+urlHost+" port="+urlPort+" path="+urlPath);
        }

        ByteArrayOutputStream bout = new ByteArrayOutputStream(1024);
        // When isFile is true, xml is a file path and the file's bytes are sent; otherwise the
        // string's bytes in the platform default charset are used.
        if (isFile)
        {
            FileInputStream fin = new FileInputStream(xml);
            copy(fin,bout);
            fin.close();
        }
        else
        {
            InputStream din = new ByteArrayInputStream(xml.getBytes());
            copy(din,bout);
            din.close();
        }

        String data = bout.toString();
        StringBuffer buf = new StringBuffer(1024);
        buf.append("POST ");
        buf.append(urlPath);
        buf.append(" HTTP/1.0\n");
        buf.append("Content-Type: application/x-sap.rfc\n");
        buf.append("Content-Length: ");
        // Counts bytes, not characters: under a UTF-8 default, a body of the one character ä
        // counts as 2.
        buf.append(data.getBytes().length);
        buf.append("\n");
        buf.append("Host: ");
        buf.append(hostName);
        buf.append("\n");
        buf.append("Authorization: ");
        buf.append("Basic ");
        // Name and password are joined by a colon and Base64 encoded; for example, u and p give
        // dTpw.
        String credentials = java.util.Base64.getEncoder().encodeToString((strName+":"+strPass).getBytes());
        buf.append(credentials);
        buf.append("\n\n");
        buf.append(data);

        if (cat.isDebugEnabled())
        {
            // credentials are masked in the log
            cat.debug("sendXML_RFC send request="+buf.toString().replace(credentials, "****"));
        }

        //Now we send this to the server
        Socket socket = new Socket(urlHost, urlPort);
        try
        {
        // In milliseconds; when it elapses, a read throws SocketTimeoutException, an
        // InterruptedIOException.
        socket.setSoTimeout(timeout);
        // Auto-flush is off, so nothing reaches the server until the flush that follows the write.
        PrintWriter out = new PrintWriter(new BufferedOutputStream(socket.getOutputStream()), false);
        BufferedReader in = new BufferedReader(new InputStreamReader(socket.getInputStream()));

        // Send the HTTP request
        out.println(buf.toString());
        out.flush();

        if (cat.isDebugEnabled())
        {
            cat.debug("sendXML_RFC sent request");
        }

        // Read the HTTP response
        if (cat.isDebugEnabled())
        {
            cat.debug("sendXML_RFC waiting for response");
        }
        StringBuffer response = new StringBuffer(1024);
        int c;
        // End of stream comes only when the server closes the connection; characters are decoded
        // with the platform default charset.
        while ((c = in.read()) != -1)
        {
            response.append((char)c);
        }

        if (cat.isDebugEnabled())
        {
            cat.debug("sendXML_RFC got all response="+response.toString());
        }

        out.close();
        in.close();
        // The finally block closes the socket again, and closing an already closed socket has no
        // effect.
        socket.close();

        //Just take the payload and skip the header and blank line
        BufferedReader br = new BufferedReader(new StringReader(response.toString()));
        String line = null;
        boolean bEndHeaders = false;
        while ((line = br.readLine()) != null)
        {
            // Only the first empty line ends the headers; later empty lines count as body lines
            // and add nothing.
            if (line.length() == 0 && !bEndHeaders)
            {
                bEndHeaders = true;
                continue;
            }

            if (bEndHeaders)
            {
                // Lines are appended without separators, so a body of <a>, <b/> and </a> on three
                // lines comes back as <a><b/></a>.
                returnXML.append(line);
            }
            else
            {
                if (cat.isDebugEnabled())
                {
                    cat.debug("sendXML_RFC reponse header="+line);
                }
            }
        }
        br.close();
        if (cat.isDebugEnabled())
        {
            cat.debug("sendXML_RFC return XML="+returnXML.toString());
        }

        // See if the response size is within the limits allowed.
        ExecutionContext execContext = ExecutionContextRegistry.getExecutionContext();
        // With no registered context, the size check is skipped.
        if (execContext != null)
        {
            // For example, a 500-character body is reported as 1000.
            execContext.getLimits().checkLimit("dataRetrieved", 2 * returnXML.length()) ; // Assume 1 char == 2 bytes.
        }

        return returnXML.toString();
        }
        finally
        {
            // Runs on any exit after the socket is opened, including exceptions from the streams,
            // reading or the limit check.
            socket.close();
        }
    }

    /**
     * Copies until end of stream in 256-byte chunks, so 600 bytes may arrive as 256, 256 and 88.
     * It locks in and then out, and closes neither stream, which the caller must close.
     */
    public static void copy(InputStream in, OutputStream out) throws IOException
    {
        synchronized (in)
        {
            synchronized (out)
            {
                byte[] buffer = new byte[256];
                while (true)
                {
                    int bytesRead = in.read(buffer);
                    if (bytesRead == -1) break;
                    out.write(buffer, 0, bytesRead);
                }
            }
        }
    }
}
