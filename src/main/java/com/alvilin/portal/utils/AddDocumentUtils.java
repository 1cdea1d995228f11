/*
 * Decides whether an attachment's MIME type may be uploaded, and which MIME type to send it with
 * on download. Both rules come from optional server settings read through the TWConfiguration
 * singleton. Each public decision first asks whether its settings section exists. With no section,
 * uploads accept every type and downloads keep the given type. Configured values are trimmed and
 * compared exactly, including case.
 */
package com.alvilin.portal.utils;

import com.alvilin.core.config.TWConfiguration;
import com.alvilin.core.config.server.MimeTypeMapConfig;

public class AddDocumentUtils {

  public static final String DEFAULT_CONTENT_MIME_TYPE = "application/octet-stream";

  /**
   * Works in this order: missing settings accept anything, then blank input is decided only by
   * allowNullMimeType, then the list is searched. For example, " " with allowNullMimeType false
   * gives false, while "image/png" matching a configured " image/png " gives true.
   */
  public static boolean isAcceptedMimeType(String mimeType) {
    if (!isDocumentAttachmentAcceptedMimeTypesConfigured()) {
      return true;
    }
    
    final boolean allowNullMimeType = TWConfiguration.getInstance().getServer().getDocumentAttachmentAcceptedMimeTypes().getAllowNullMimeType();

    if (mimeType == null || "".equals(mimeType.trim())) {
      if (allowNullMimeType) {
        return true;
      }
      else {
        return false;
      }
    }

    // With a settings section present but no list, no non-blank type is accepted.
    if (TWConfiguration.getInstance().getServer().getDocumentAttachmentAcceptedMimeTypes().getMimeType() != null) {

      final String[] acceptedMimeTypes = TWConfiguration.getInstance().getServer().getDocumentAttachmentAcceptedMimeTypes().getMimeType();

      for (String acceptedMimeType : acceptedMimeTypes) {
        // The mime type is accepted if it matches any of the configured ones.
        if (acceptedMimeType != null && mimeType.equals(acceptedMimeType.trim())) {
          return true;
        }
      }
    }

    // No configured accepted mime type matched, so the type is not allowed.
    return false;
  }

  /**
   * A true result is what lets both callers go through the singleton chain afterwards without
   * their own null checks.
   */
  public static boolean isDocumentAttachmentAcceptedMimeTypesConfigured() {
    if (TWConfiguration.getInstance() != null && TWConfiguration.getInstance().getServer() != null
        && TWConfiguration.getInstance().getServer().getDocumentAttachmentAcceptedMimeTypes() != null) {
      return true;
    }
    return false;
  }

  /**
   * Blank or null input always becomes the octet-stream default, even before the settings are
   * checked. Otherwise the first map entry whose trimmed from-value equals the type decides the
   * result.
   */
  public static String getDownloadMimeType(String mimeType) {
    if (mimeType == null || "".equals(mimeType.trim())) {
      return DEFAULT_CONTENT_MIME_TYPE;
    }

    if (!isDocumentAttachmentDownloadMimeTypesConfigured()) {
      return mimeType;
    }

    if (TWConfiguration.getInstance().getServer().getDocumentAttachmentDownloadMimeTypes().getMimeTypeMap() != null) {

      final MimeTypeMapConfig[] mimeTypeMap = TWConfiguration.getInstance().getServer().getDocumentAttachmentDownloadMimeTypes().getMimeTypeMap();

      // For example, a from of "text/html" with a to of "text/plain" gives "text/plain". The same
      // from with a null or empty to gives "application/octet-stream".
      for (MimeTypeMapConfig map : mimeTypeMap) {
        if (map.getFrom() != null && mimeType.equals(map.getFrom().trim())) {
          if (map.getTo() != null
              && !"".equals(map.getTo())) {
            return map.getTo().trim();
          }
          return DEFAULT_CONTENT_MIME_TYPE;
        }
      }
    }

    // it doesn't get this far if it is listed in the mime type map to be
    // squared.
    return mimeType;
  }

  /**
   * Same null-safe chain as the accepted-types check, but for the download section.
   */
  public static boolean isDocumentAttachmentDownloadMimeTypesConfigured() {
    if (TWConfiguration.getInstance() != null && TWConfiguration.getInstance().getServer() != null
        && TWConfiguration.getInstance().getServer().getDocumentAttachmentDownloadMimeTypes() != null) {
      return true;
    }
    return false;
  }

}
