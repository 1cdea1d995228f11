/*
 * Accepts POST requests and passes them to ImportSnapshotServletImpl.service with a false flag;
 * that class does all of the snapshot import work.
 */
package com.alvilin.repository.server;

import com.alvilin.servlet.ImportSnapshotServletImpl;

import java.io.IOException;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class ImportSnapshotServlet extends HttpServlet {

   /**
    * Only POST is overridden, so other HTTP methods fall to HttpServlet's default handling.
    */
   public void doPost(HttpServletRequest request, HttpServletResponse response) throws ServletException, IOException {
      ImportSnapshotServletImpl.service(request, response, false);
   }

}
