/*
 * Serves a zip file from the directory named by the "tools.dir" servlet init parameter as a file
 * download. service asks getFile for the file that matches the "platform" request parameter. If
 * that path is not a regular file, it answers 404; otherwise doDownload sets the zip headers and
 * copies the file to the response in 1024-byte chunks. An unsupported platform makes getFile throw
 * before any file check or header is set.
 */
package com.alvilin.repository.server;

import com.alvilin.core.AlraNoRuntimeException;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;

import javax.servlet.ServletException;
import javax.servlet.ServletOutputStream;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class DownloadDesignerServlet extends HttpServlet {

   public void service(HttpServletRequest request, HttpServletResponse response) throws ServletException,
        IOException {
      File file = getFile(request);
      // isFile is false both for a path that does not exist and for a directory, so either case
      // becomes a 404 rather than an attempt to stream.
      if (!file.isFile()) {
         response.sendError(HttpServletResponse.SC_NOT_FOUND);
         return;
      }
      doDownload(response, file);
   }


   private void doDownload(HttpServletResponse response, File file) throws FileNotFoundException, IOException {
      /* Set the content type to a binary download */
      response.setContentType("application/zip");
      // The declared length comes from the file size on disk, so the client knows the total size
      // before the first byte is copied.
      response.setContentLength((int) file.length());
      response.setHeader("Content-Disposition", "attachment; filename=\"Lombardi Authoring Environment.zip\"");
      /* Assemble the file sender. */
      BufferedInputStream is = new BufferedInputStream(new FileInputStream(file));
      ServletOutputStream outputStream = response.getOutputStream();
      try {
         byte[] buffer = new byte[1024];
         int numberOfBytes;
         numberOfBytes = is.read(buffer);
         // read returns -1 only at end of stream, so the loop runs until then; a read that returns
         // 0 writes nothing and the loop reads again.
         while (numberOfBytes >= 0) {
            if (numberOfBytes > 0) {
               outputStream.write(buffer, 0, numberOfBytes);
            }
            numberOfBytes = is.read(buffer);
         }
      } finally {
         /* Close the stream to the file, also when the client aborts the download */
         is.close();
      }

      /* Close the stream to end the servlet response */
      outputStream.flush();
      outputStream.close();
   }

   private static final String    TOOLS_DIR_INIT_PARAM = "tools.dir";
   private static final String    PLATFORM_PARAM       = "platform";
   private static final String    WIN_PLATFORM         = "win";
   private static final String    MAC_PLATFORM         = "mac";
   private static final String    LINUX_PLATFORM       = "linux";


   /**
    * Resolves <tools.dir init parameter>/designer/authoring-environment-win.zip. Any other
    * platform value, including "mac", "linux" or a missing parameter (null), throws
    * AlraNoRuntimeException.
    */
   private File getFile(HttpServletRequest request) {
      String platform = request.getParameter(PLATFORM_PARAM);
      File file = null;
      if (WIN_PLATFORM.equals(platform)) {
         // With tools.dir set to "/opt/tools", the file resolves to
         // "/opt/tools/designer/authoring-environment-win.zip".
         file = new File(getInitParameter(TOOLS_DIR_INIT_PARAM) + File.separator + "designer",
            "authoring-environment-win.zip");
      } else {
         throw new AlraNoRuntimeException("Unsupported platform: " + platform);
      }
      return file;
   }

}
