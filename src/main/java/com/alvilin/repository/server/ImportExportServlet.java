/*
 * Exports the snapshot named by the "snapshotId" request parameter as a ".twx" zip download.
 * service first resolves the project and snapshot names for the Content-Disposition header and
 * builds the export package with its dependencies. Only after both succeed does writeExport stream
 * the package file. A AlraNoException from either step is logged and answered with an HTML error
 * page that links back to the repository server URL.
 */
package com.alvilin.repository.server;

import com.alvilin.client.delegate.RepositoryServicesDelegateFactory;
import com.alvilin.client.persistence.Project;
import com.alvilin.client.persistence.ProjectFactory;
import com.alvilin.client.persistence.Snapshot;
import com.alvilin.client.persistence.SnapshotFactory;
import com.alvilin.client.persistence.common.ID;
import com.alvilin.client.persistence.common.POType;
import com.alvilin.client.persistence.common.versioning.VersioningContext;
import com.alvilin.core.AlraNoException;
import com.alvilin.core.config.TWConfiguration;
import com.alvilin.expimp.pack.ExportImportPackage;
import com.alvilin.utility.ContentDispositionHelper;

import java.io.BufferedInputStream;
import java.io.FileInputStream;
import java.io.IOException;

import javax.servlet.ServletException;
import javax.servlet.ServletOutputStream;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.log4j.Logger;

/**
 * Servlet to handle export/import 
 */
public class ImportExportServlet extends HttpServlet {

   private static final long serialVersionUID = 3142723826962005802L;
   private static final Logger logger = Logger.getLogger(ImportExportServlet.class);

   @Override
   public void service(HttpServletRequest request, HttpServletResponse response) throws ServletException, IOException {

      String contentDisposition;
      ExportImportPackage result;

      // Both lookups run before anything is written, so a AlraNoException can still be answered
      // with an HTML error page instead of a partial download.
      try {
         // The external id string from the request is parsed and cast to the snapshot type before
         // both lookups use it.
         ID<POType.Snapshot> snapshotId = POType.Snapshot.cast(ID.fromExternalString(request.getParameter("snapshotId")));
         contentDisposition = getContentDispositionValue(snapshotId, request.getHeader("User-Agent"));
         result = getExportWithDependencies(snapshotId);
      } catch (AlraNoException e) {
         logger.error(e.getMessage(), e);
         writeError(response, e);
         return;
      }

      writeExport(response, result, contentDisposition);
   }
   
   private String getContentDispositionValue(ID<POType.Snapshot> snapshotId, String userAgentValue)
      throws AlraNoException {
      Snapshot snapshot = SnapshotFactory.getInstance().findByPrimaryKey(snapshotId);
      Project project = ProjectFactory.getInstance().findByPrimaryKey(snapshot.getProjectId());
      // Only the snapshot name has the characters , : \ / ? % * | " < > removed; for example
      // "v1.0: final" becomes "v1.0 final". The project name is passed on as it is.
      String args[] = {project.getName(), snapshot.getName().replaceAll("[,:\\\\/\\?%\\*\\|\"<>]", "")};
      // The two names go to the helper with "%20-%20" as the separator, ".twx" as the extension
      // and the request's User-Agent value.
      return ContentDispositionHelper.getBrowserSpecificHeader(args, "%20-%20", ".twx", false, userAgentValue);
   }

   private void writeError(HttpServletResponse response, AlraNoException e) throws IOException {
      response.setContentType("text/html");
      // The no-cache headers keep the browser from storing the error page in place of a later
      // successful export.
      response.setHeader("Pragma", "no-cache");
      response.setHeader("Cache-control", "no-cache");
      // The exception message is escaped before it goes into the page; a null message comes back
      // from escapeHtml as null and appears as the text "null" after string concatenation.
      String message = "<html><head/><body> Export failed. <br/><br/> Error message: " + escapeHtml(e.getMessage())
         + "<br/><br/>" + "For more details see server logs.<br/><br/>" + "<a href=\""
         + TWConfiguration.getInstance().getServer().getRepositoryServerUrl()
         + "\">Return to Process Center</a><br/><br/>" + "</body></html>";
      response.setContentLength(message.length());
      response.getWriter().print(message);
   }

   // Escapes markup characters so error text is shown, not interpreted, by the browser
   private static String escapeHtml(String text) {
      if (text == null) {
         return null;
      }
      // The "&" replacement runs first so that the entities added by the later replacements are
      // not escaped again; "<a>" becomes "&lt;a&gt;".
      return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;")
         .replace("'", "&#39;");
   }

   private ExportImportPackage getExportWithDependencies(ID<POType.Snapshot> snapshotId)
      throws AlraNoException {
      VersioningContext versioningContext = VersioningContext.forSnapshot(snapshotId);
      // A new delegate is created for each export, and its exportWithDependencies call builds the
      // package for the snapshot's versioning context.
      return RepositoryServicesDelegateFactory.getInstance().newInstance().exportWithDependencies(versioningContext);
   }

   private void writeExport(HttpServletResponse response, ExportImportPackage exportImportPackage,
      String contentDisposition) throws IOException {
      response.setContentType("application/zip");
      response.setContentLength((int) exportImportPackage.getFile().length());

      // If the helper returns null or an empty string, the browser still gets a usable file name,
      // "export.twx", shown inline.
      if (contentDisposition == null || contentDisposition.equals("")) {
         contentDisposition = "inline; filename=\"export.twx\"";
      }
      response.setHeader("Content-Disposition", contentDisposition);
      response.setHeader("Pragma", "cache");
      response.setHeader("Cache-control", "cache");

      /* Assemble the file sender. */
      BufferedInputStream is = new BufferedInputStream(new FileInputStream(exportImportPackage.getFile()));
      try {
         ServletOutputStream outputStream = response.getOutputStream();
         byte[] buffer = new byte[1024];
         int numberOfBytes;
         numberOfBytes = is.read(buffer);
         // read returns -1 only at end of file; a zero-byte read writes nothing, and the loop
         // continues until end of file.
         while (numberOfBytes >= 0) {
            if (numberOfBytes > 0)
               outputStream.write(buffer, 0, numberOfBytes);
            numberOfBytes = is.read(buffer);
         }
         /* Close the stream to end the servlet response */
         outputStream.close();
      } finally {
         /* Close the stream to the file */
         is.close();
      }
   }

}
