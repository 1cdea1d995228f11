/*
 * Accepts POST requests and passes them unchanged to Import60SnapshotServletImpl.service, which
 * does all of the import work.
 */
package com.alvilin.repository.server;

import com.alvilin.servlet.Import60SnapshotServletImpl;

import java.io.IOException;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

public class Import60SnapshotServlet extends HttpServlet {

   /**
    * Only POST is overridden, so other HTTP methods get HttpServlet's default handling.
    */
   public void doPost(HttpServletRequest request, HttpServletResponse response) throws ServletException, IOException {
      Import60SnapshotServletImpl.service(request, response);
   }

}
