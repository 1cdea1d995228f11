/*
 * Turns document records into values a page needs: a MIME type guessed from the file-name
 * extension, a display name for the numeric file type, and an HTML anchor. Both lookup maps are
 * static, filled once in static initializers and only read afterwards. createLink branches on the
 * file type: URL documents link to their own address, which is escaped, or to "#" if it starts
 * with a script scheme. File documents link to a download action by document id, and the link text
 * is escaped in every case.
 */
package com.alvilin.portal.viewhelper;

import com.alvilin.data.DocumentShell;

import java.util.Map;
import java.util.TreeMap;

/**
 * Helper class for documents.
 */
public class DocumentsHelper {
    // File type constants.
    public final static long FILE_TYPE_FILE = 0;
    public final static long FILE_TYPE_URL = 1;

    /**
     * Keys are lower case, so getContentType lowercases the extension first: "Report.PDF" gives
     * "pdf" and then "application/pdf".
     */
    protected static Map<String, String> s_MIMETypeMap = new TreeMap<String, String>();
    static {
        // MIME types by file extension. File extensions w/o period.
        s_MIMETypeMap.put("doc","application/msword");
        s_MIMETypeMap.put("xls","application/vnd.ms-excel");
        s_MIMETypeMap.put("ppt","application/ms-powerpoint");
        s_MIMETypeMap.put("pdf", "application/pdf");
        s_MIMETypeMap.put("jpg", "image/jpeg");
        s_MIMETypeMap.put("jpeg", "image/jpeg");
        s_MIMETypeMap.put("gif", "image/gif");
        s_MIMETypeMap.put("tif", "image/tiff");
        s_MIMETypeMap.put("tiff", "image/tiff");
        s_MIMETypeMap.put("png", "image/png");
        s_MIMETypeMap.put("txt", "text/plain");
        s_MIMETypeMap.put("html", "text/html");
        s_MIMETypeMap.put("xml", "text/xml");
        s_MIMETypeMap.put("sql", "text/plain");
    }

    /**
     * Type codes that are not in this map make getFileTypeName return null.
     */
    private static Map<Long, String> s_fileTypeNames = new TreeMap<Long, String>();
    static {
        s_fileTypeNames.put(FILE_TYPE_FILE, "File");
        s_fileTypeNames.put(FILE_TYPE_URL, "URL");
    }

    private DocumentsHelper() {
    }

    public static String getContentType(DocumentShell document) {
        if (document.getFileType() == FILE_TYPE_FILE) {
            // Using the last dot means "a.tar.gz" is looked up as "gz", which is unmapped and
            // falls back to octet-stream, as do names with no dot.
            int pos = document.getFileName().lastIndexOf('.');
            if (pos != -1) {
                String type = document.getFileName().substring(pos + 1);
                String contentType = s_MIMETypeMap.get(type.toLowerCase());
                if (contentType != null) {
                    return contentType;
                }
            }
            return "application/octet-stream";
        } else {
            // URL documents have no content type.
            return null;
        }
    }

    public static String getFileTypeName(DocumentShell document) {
        return s_fileTypeNames.get(document.getFileType());
    }

    public static String createLink(DocumentShell inst, String text) {
        StringBuffer sb = new StringBuffer(128);
        sb.append("<a href=\"");
        if (inst.getFileType() == FILE_TYPE_URL) {
            String url = String.valueOf(inst.getFileName());
            sb.append(isScriptUrl(url) ? "#" : escapeHtml(url));
            sb.append("\" target=\"_blank");
        } else if (inst.getFileType() == FILE_TYPE_FILE) {
            sb.append("downloadDocument?docId=");
            sb.append(inst.getDocID());
        }
        sb.append("\">").append(escapeHtml(String.valueOf(text))).append("</a>");
        return sb.toString();
    }

    private static boolean isScriptUrl(String url) {
        StringBuilder sb = new StringBuilder(url.length());
        for (char c : url.toCharArray()) {
            // Spaces and control characters are dropped before the scheme test, so
            // "Java\tScript:x" is still caught as "javascript:x".
            if (c > ' ') {
                sb.append(Character.toLowerCase(c));
            }
        }
        String s = sb.toString();
        return s.startsWith("javascript:") || s.startsWith("vbscript:");
    }

    /**
     * Quotes are escaped as well as angle brackets, so a value cannot close the double-quoted
     * href; for example, a"b becomes a&quot;b.
     */
    private static String escapeHtml(String value) {
        StringBuilder sb = new StringBuilder(value.length() + 16);
        for (char c : value.toCharArray()) {
            switch (c) {
                case '&': sb.append("&amp;"); break;
                case '<': sb.append("&lt;"); break;
                case '>': sb.append("&gt;"); break;
                case '"': sb.append("&quot;"); break;
                case '\'': sb.append("&#39;"); break;
                default: sb.append(c);
            }
        }
        return sb.toString();
    }
}
