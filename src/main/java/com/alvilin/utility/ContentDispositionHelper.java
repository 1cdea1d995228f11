package com.alvilin.utility;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import org.apache.log4j.Logger;

/**
 * Helper functions for creating Content-Disposition headers for HTTP
 * responses. The purpose of these functions is to enable file names
 * with non-ASCII characters to be downloaded via an HTTP response.
 * IE and Chrome implement Content-Disposition differently than the
 * RFC.
 */
public class ContentDispositionHelper
{
    private static final Logger log = Logger.getLogger(ContentDispositionHelper.class);

    private static String IE_USER_AGENT_IDENTIFIER = "MSIE";
    private static String CHROME_USER_AGENT_IDENTIFIER = "Chrome";
    private static String DEFAULT_ENCODING = "UTF-8";
    private static String SPACE_REPLACEMENT = "_";

    /**
     * For the given file name, create a content header.
     * The file name may be multi-byte, UTF-8 for example.
     */
    public static String getBrowserSpecificHeader(String filename, boolean isAttachment, String userAgent)
    {
        // Spaces become "_" before encoding, because URLEncoder would otherwise turn them into
        // "+". Example: "Ä b.txt" becomes "Ä_b.txt", then "%C3%84_b.txt".
        String encodedFilename = encodeString(filename.replaceAll(" ", SPACE_REPLACEMENT));
        return buildHeader(encodedFilename, isAttachment, userAgent);
    }

    /**
     * For the given set of file name parts, separator and extension, create a content header.
     * The file name may be multi-byte, UTF-8 for example.
     */
    public static String getBrowserSpecificHeader(String[] filenameParts, String separator, String fileExtension, boolean isAttachment, String userAgent)
    {
        StringBuilder sb = new StringBuilder();
        for(int i = 0; i < filenameParts.length; i++)
        {
            // Each part is encoded on its own. The separator and extension are appended as given,
            // so they must already be valid in a header value.
            sb.append(encodeString(filenameParts[i].replaceAll(" ", SPACE_REPLACEMENT)));
            if (i < (filenameParts.length-1))
                sb.append(separator);
        }

        if(fileExtension != null)
            sb.append(fileExtension);

        return buildHeader(sb.toString(), isAttachment, userAgent);
    }

    /**
     * For the given encoded file name, build a content disposition
     * header that is appropriate for the user agent.
     */
    private static String buildHeader(String encodedFilename, boolean isAttachment, String userAgent)
    {
        StringBuilder buf = new StringBuilder();

        if (isAttachment)
            buf.append("attachment; filename");
        else
            buf.append("inline; filename");

        // A null user agent also gets the quoted filename="..." form. The agent check is a plain
        // substring match on "MSIE" or "Chrome".
        if (userAgent == null || userAgent.contains(IE_USER_AGENT_IDENTIFIER) || userAgent.contains(CHROME_USER_AGENT_IDENTIFIER))
        {
            //  Use this for Internet Explorer and Chrome

            buf.append("=\"");
            buf.append(encodedFilename);
            buf.append("\"");
        }
        else
        {
            //  Use this for other browsers

            buf.append("*=");
            // Extended form: charset, then '' around an empty language tag, then the
            // percent-encoded name.
            buf.append(DEFAULT_ENCODING);
            buf.append("''");
            buf.append(encodedFilename);
        }

        return buf.toString();
    }

    /**
     * URL-encode the given string with the default encoding.
     */
    private static String encodeString(String string)
    {
        try
        {
            return URLEncoder.encode(string, DEFAULT_ENCODING);
        }
        catch(UnsupportedEncodingException x)
        {
            // extremely unlikely
            log.error("Encoding " + DEFAULT_ENCODING + " is not supported");
            // Falls back to the unencoded name so that a header is still returned.
            return string;
        }
    }
}
