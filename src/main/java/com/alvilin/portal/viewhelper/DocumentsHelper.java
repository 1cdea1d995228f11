/*
 * Static helpers for showing documents in views. They map a file name's extension to a MIME type
 * through a fixed table, name file-type codes, recognise newer Office extensions and zip content
 * types, and build an HTML anchor for a document. All tables are filled once in the static
 * initializer and only read afterwards. A document is either a file (code 0), linked to the
 * downloadDocument endpoint by its ID, or a URL (code 1), linked directly. In both cases link
 * values are HTML-escaped and script URLs are replaced by "#".
 */
package com.alvilin.portal.viewhelper;

import com.alvilin.data.DocumentShell;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.TreeMap;

public class DocumentsHelper {

   /**
    * These codes are compared with DocumentShell.getFileType(). Any other code makes
    * getContentType return null and gives createLink an anchor with an empty href.
    */
   public static final long FILE_TYPE_FILE = 0;
   public static final long FILE_TYPE_URL = 1;
   /**
    * Keys are lowercase extensions without the dot, which is the form getFileNameExtension
    * returns. Only get is used on it, so the TreeMap ordering plays no part.
    */
   protected static Map<String, String> s_MIMETypeMap = new TreeMap<String, String>();
   /**
    * Long keys match the boxed value that getFileTypeName looks up.
    */
   private static Map<Long, String> s_fileTypeNames = new TreeMap<Long, String>();
   /**
    * Entries must stay lowercase, because isExtensionMSOffice2007orAbove lowercases its input
    * before comparing.
    */
   private static List<String> s_MSOffice2007andUpExtensions = new ArrayList<String>();
   /**
    * Matching is exact after lowercasing. So a type with parameters, such as "application/zip;
    * name=a", does not match.
    */
   private static List<String> s_CompressedTypeNames = new ArrayList<String>();

   /**
    * Private so the all-static class cannot be instantiated.
    */
   @SuppressWarnings("unused")
   private DocumentsHelper() {
   }

   static {
      s_MIMETypeMap.put("doc", "application/msword");
      s_MIMETypeMap.put("docm", "application/vnd.ms-word.document.macroEnabled.12");
      s_MIMETypeMap.put("docx", "application/vnd.openxmlformats-officedocument.wordprocessingml.document");
      s_MIMETypeMap.put("dotm", "application/vnd.ms-word.template.macroEnabled.12");
      s_MIMETypeMap.put("dotx", "application/vnd.openxmlformats-officedocument.wordprocessingml.template");
      s_MIMETypeMap.put("xls", "application/vnd.ms-excel");
      s_MIMETypeMap.put("xlam", "application/vnd.ms-excel.addin.macroEnabled.12");
      s_MIMETypeMap.put("xlsb", "application/vnd.ms-excel.sheet.binary.macroEnabled.12");
      s_MIMETypeMap.put("xlsm", "application/vnd.ms-excel.sheet.macroEnabled.12");
      s_MIMETypeMap.put("xlsx", "application/vnd.openxmlformats-officedocument.spreadsheetml.sheet");
      s_MIMETypeMap.put("xltm", "application/vnd.ms-excel.template.macroEnabled.12");
      s_MIMETypeMap.put("xltx", "application/vnd.openxmlformats-officedocument.spreadsheetml.template");
      s_MIMETypeMap.put("ppt", "application/ms-powerpoint");
      s_MIMETypeMap.put("potm", "application/vnd.ms-powerpoint.template.macroEnabled.12");
      s_MIMETypeMap.put("potx", "application/vnd.openxmlformats-officedocument.presentationml.template");
      s_MIMETypeMap.put("ppam", "application/vnd.ms-powerpoint.addin.macroEnabled.12");
      s_MIMETypeMap.put("ppsm", "application/vnd.ms-powerpoint.slideshow.macroEnabled.12");
      s_MIMETypeMap.put("ppsx", "application/vnd.openxmlformats-officedocument.presentationml.slideshow");
      s_MIMETypeMap.put("pptm", "application/vnd.ms-powerpoint.presentation.macroEnabled.12");
      s_MIMETypeMap.put("pptx", "application/vnd.openxmlformats-officedocument.presentationml.presentation");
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
      
      s_fileTypeNames.put(Long.valueOf(FILE_TYPE_FILE), "File");
      s_fileTypeNames.put(Long.valueOf(FILE_TYPE_URL), "URL");
      
      s_MSOffice2007andUpExtensions.add("docm");
      s_MSOffice2007andUpExtensions.add("docx");
      s_MSOffice2007andUpExtensions.add("dotm");
      s_MSOffice2007andUpExtensions.add("dotx");
      s_MSOffice2007andUpExtensions.add("xlam");
      s_MSOffice2007andUpExtensions.add("xlsb");
      s_MSOffice2007andUpExtensions.add("xlsm");
      s_MSOffice2007andUpExtensions.add("xlsx");
      s_MSOffice2007andUpExtensions.add("xltm");
      s_MSOffice2007andUpExtensions.add("xltx");
      s_MSOffice2007andUpExtensions.add("potm");
      s_MSOffice2007andUpExtensions.add("potx");
      s_MSOffice2007andUpExtensions.add("ppam");
      s_MSOffice2007andUpExtensions.add("ppsm");
      s_MSOffice2007andUpExtensions.add("ppsx");
      s_MSOffice2007andUpExtensions.add("pptm");
      s_MSOffice2007andUpExtensions.add("pptx");
      
      s_CompressedTypeNames.add("application/zip");
      s_CompressedTypeNames.add("application/x-zip");
      s_CompressedTypeNames.add("application/x-zip-compressed");
   }

   public static final String DEFAULT_CONTENT_MIME_TYPE = "application/octet-stream";

   /**
    * Only file documents get a type. For example, "Report.PDF" gives "pdf" and so
    * "application/pdf". "data.zip", which has no entry, or a name with no dot, gives the
    * octet-stream default. A URL document gives null.
    */
   public static String getContentType(DocumentShell document) {

      if (document.getFileType() == FILE_TYPE_FILE) {
         String ext = getFileNameExtension(document.getFileName());
         if (ext != null) {
            String fileType = s_MIMETypeMap.get(ext);
            if (fileType != null)
               return fileType;
         }
         return DEFAULT_CONTENT_MIME_TYPE;
      }

      return null;
   }

   /**
    * Takes the text after the last dot, in lowercase. For example, "a.tar.GZ" gives "gz", and
    * "name." gives an empty string, which then misses every table. Null input or a name with no
    * dot gives null.
    */
   public static String getFileNameExtension(String fileName) {
      if (fileName != null) {
         int dot = fileName.lastIndexOf('.');
         if (dot != -1) {
            String ext = fileName.substring(dot + 1);
            return ext.toLowerCase();
         }
      }
      return null;
   }

   /**
    * A case-insensitive linear search of the list. For example, "DOCX" gives true, and null gives
    * false.
    */
   public static boolean isExtensionMSOffice2007orAbove(String ext) {
      if (ext != null) {
         String compare = ext.toLowerCase();
         Iterator<String> it = s_MSOffice2007andUpExtensions.iterator();
         while (it.hasNext()) {
            String item = it.next();
            if (item.equals(compare))
               return true;
         }
      }
      return false;
   }

   /**
    * For example, "Application/ZIP" gives true, but "application/gzip" gives false.
    */
   public static boolean isCompressedContentType(String contentType) {
      if (contentType != null) {
         String compare = contentType.toLowerCase();
         Iterator<String> it = s_CompressedTypeNames.iterator();
         while (it.hasNext()) {
            String item = it.next();
            if (item.equals(compare))
               return true;
         }
      }
      return false;
   }

   public static String getFileTypeName(DocumentShell document) {
      // Gives null for any code other than 0 or 1.
      return s_fileTypeNames.get(Long.valueOf(document.getFileType()));
   }

   /**
    * For a URL document the stored file name is the target, opened in a new window. For a file
    * document the href is the relative "downloadDocument?docId=" plus the ID. For example, text
    * "A&B" for document 42 gives <a href="downloadDocument?docId=42">A&amp;B</a>.
    */
   public static String createLink(DocumentShell inst, String text) {
      StringBuffer link = new StringBuffer(128);
      link.append("<a href=\"");
      if (inst.getFileType() == FILE_TYPE_URL) {
         link.append(isScriptUrl(inst.getFileName()) ? "#" : escapeHtml(inst.getFileName()));
         link.append("\" target=\"_blank");
      } else if (inst.getFileType() == FILE_TYPE_FILE) {
         link.append("downloadDocument?docId=");
         link.append(inst.getDocID());
      }
      // If text is null, escapeHtml returns null and StringBuffer appends the four characters
      // "null".
      link.append("\">").append(escapeHtml(text)).append("</a>");
      return link.toString();
   }

   /**
    * Every character at or below the space is removed before the check, so embedded tabs, newlines
    * or spaces cannot hide the scheme. Lowercasing also catches mixed case. For example, "\tJava
    * Script:x" becomes "javascript:x" and gives true.
    */
   private static boolean isScriptUrl(String url) {
      if (url == null) {
         return false;
      }
      StringBuilder sb = new StringBuilder(url.length());
      for (int i = 0; i < url.length(); i++) {
         char c = url.charAt(i);
         if (c > ' ') {
            sb.append(c);
         }
      }
      String s = sb.toString().toLowerCase();
      return s.startsWith("javascript:") || s.startsWith("vbscript:");
   }

   /**
    * Replaces the five HTML-special characters, so a value can neither end the href's quoted
    * attribute nor open a tag. For example, "a<b" gives "a&lt;b". Null passes through as null.
    */
   private static String escapeHtml(String value) {
      if (value == null) {
         return null;
      }
      StringBuilder out = new StringBuilder(value.length() + 16);
      for (int i = 0; i < value.length(); i++) {
         char c = value.charAt(i);
         switch (c) {
            case '&': out.append("&amp;"); break;
            case '<': out.append("&lt;"); break;
            case '>': out.append("&gt;"); break;
            case '"': out.append("&quot;"); break;
            case '\'': out.append("&#39;"); break;
            default: out.append(c);
         }
      }
      return out.toString();
   }
}
