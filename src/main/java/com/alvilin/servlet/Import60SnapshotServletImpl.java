package com.alvilin.servlet;

import java.io.File;
import java.io.IOException;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.log4j.Logger;

/**
 * Takes an uploaded 6.x export (form field "upload.zip") and keeps it in a temporary file; the
 * answer is "6.X" and the file's location, which the import of the model then reads, or
 * "Error: ..." on failure.
 */
public class Import60SnapshotServletImpl
{
    private static final Logger logger = Logger.getLogger(Import60SnapshotServletImpl.class);

    public static void service(HttpServletRequest request, HttpServletResponse response)
        throws ServletException, IOException
    {
        response.setContentType("text/html; charset=UTF-8");
        try
        {
            File file = ImportSnapshotServletImpl.storeUpload(request);
            response.getWriter().print("6.X" + file.getAbsolutePath());
        }
        catch (Exception e)
        {
            logger.error("Upload of a 6.x export failed", e);
            response.getWriter().print("Error: " + e.getMessage());
        }
    }
}
