package com.alvilin.servlet;

import com.alvilin.client.delegate.RepositoryServicesDelegateFactory;
import com.alvilin.expimp.pack.ExportImportPackage;
import com.alvilin.expimp.pack.ExportImportPackageReader;
import com.alvilin.schema.alrano.x700.xpackage.PackageTarget;
import com.alvilin.servlet.util.MultipartRequest;

import java.io.File;
import java.io.IOException;
import java.io.PrintWriter;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.log4j.Logger;

/**
 * Takes an uploaded export package (form field "upload.zip") and keeps it in a temporary file.
 * The answer is "7.X" with the file's location and, after '|', one entry a snapshot in the package
 * (toolkits first): releasable, archived, project name, short name and snapshot name, all
 * '|'-separated. A file that is not such a package is taken for a 6.x export: "6.X" and its
 * location. With importNow the package is imported at once. A failure answers "Error: ...".
 */
public class ImportSnapshotServletImpl
{
    public static final String UPLOAD_FILE_NAME = "upload.zip";

    private static final Logger logger = Logger.getLogger(ImportSnapshotServletImpl.class);

    public static void service(HttpServletRequest request, HttpServletResponse response, boolean importNow)
        throws ServletException, IOException
    {
        response.setContentType("text/html; charset=UTF-8");
        PrintWriter out = response.getWriter();
        try
        {
            File file = storeUpload(request);
            ExportImportPackageReader reader;
            try
            {
                reader = new ExportImportPackage(file).createReader();
                reader.getDescriptor();
            }
            catch (Exception notA7Package)
            {
                out.print("6.X" + file.getAbsolutePath());
                return;
            }
            StringBuilder result = new StringBuilder("7.X").append(file.getAbsolutePath());
            for (ExportImportPackageReader toolkit : reader.getAllToolkitReaders())
            {
                append(result, toolkit.getDescriptor().getTarget());
            }
            append(result, reader.getDescriptor().getTarget());
            reader.close();
            if (importNow)
            {
                RepositoryServicesDelegateFactory.getInstance().newInstance().importUploadedFile(file.getAbsolutePath());
            }
            out.print(result);
        }
        catch (Exception e)
        {
            logger.error("Import of an uploaded snapshot failed", e);
            out.print("Error: " + e.getMessage());
        }
    }

    private static void append(StringBuilder result, PackageTarget target)
    {
        result.append("|T|F|").append(target.getProject().getName()).append('|')
            .append(target.getProject().getShortName()).append('|').append(target.getSnapshot().getName());
    }

    /** The uploaded file, kept in a temporary file that outlives the request. */
    static File storeUpload(HttpServletRequest request) throws ServletException, IOException
    {
        MultipartRequest multipart = new MultipartRequest(request.getInputStream(), request.getContentType(),
            request.getContentLength());
        MultipartRequest.FileData data = multipart.getFileData(UPLOAD_FILE_NAME);
        if (data == null)
        {
            multipart.deleteAllFileData();
            throw new ServletException("No file uploaded as " + UPLOAD_FILE_NAME);
        }
        File file = File.createTempFile("import", ".twx");
        file.delete();
        if (!data.getFile().renameTo(file))
        {
            multipart.deleteAllFileData();
            throw new IOException("Could not keep the uploaded file");
        }
        return file;
    }
}
