/*
 * Parses a whole multipart/form-data body in the constructor and keeps two maps keyed by field
 * name: text fields as strings, and uploads as FileData. Each entry keeps its values in the order
 * they appear. Each upload is copied into a temporary file of its own. The caller owns those files
 * and must call deleteAllFileData once done.
 */
package com.alvilin.servlet.util;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import com.alvilin.servlet.exceptions.LswServletException;

import org.apache.commons.fileupload.FileItem;
import org.apache.commons.fileupload.FileUploadException;
import org.apache.commons.fileupload.RequestContext;
import org.apache.commons.fileupload.disk.DiskFileItemFactory;
import org.apache.commons.fileupload.servlet.ServletFileUpload;
import org.apache.log4j.Category;
import org.apache.log4j.Logger;

/**
 * A multipart/form-data request body read at once: its form fields by name, and each uploaded
 * file stored in a temporary file until deleteAllFileData.
 */
public class MultipartRequest
{
    private static final Category logCat = Logger.getLogger(MultipartRequest.class.getName());

    /**
     * Lists are created only when a name first appears, so a name that is present always has at
     * least one value.
     */
    private final Map<String, List<String>> parameters = new HashMap<String, List<String>>();
    private final Map<String, List<FileData>> files = new HashMap<String, List<FileData>>();

    /**
     * Reads the stream to its end. contentType must carry the multipart boundary for parsing to
     * succeed.
     */
    public MultipartRequest(final InputStream in, final String contentType, final int contentLength)
        throws IOException, LswServletException
    {
        RequestContext context = new RequestContext()
        {
            public String getCharacterEncoding()
            {
                // Fields are decoded as UTF-8 whatever encoding the client declared.
                return "UTF-8";
            }

            public String getContentType()
            {
                return contentType;
            }

            public int getContentLength()
            {
                return contentLength;
            }

            public InputStream getInputStream()
            {
                return in;
            }
        };
        DiskFileItemFactory factory = new DiskFileItemFactory();
        // A threshold of 0 makes the factory write every item to disk instead of holding it in
        // memory.
        factory.setSizeThreshold(0);
        try
        {
            for (FileItem item : new ServletFileUpload(factory).parseRequest(context))
            {
                if (item.isFormField())
                {
                    add(parameters, item.getFieldName(), item.getString("UTF-8"));
                }
                else
                {
                    // The upload is copied to a temporary file of its own. item.delete then drops
                    // the factory's storage, so only this copy remains.
                    File file = File.createTempFile("upload", ".tmp");
                    item.write(file);
                    item.delete();
                    add(files, item.getFieldName(), new FileData(file, item.getName(), item.getContentType()));
                }
            }
        }
        catch (FileUploadException e)
        {
            // Malformed multipart data is reported as an LswServletException. This catch comes
            // first, so the catch-all below does not take it.
            throw new LswServletException(logCat, "Could not read the multipart request", e);
        }
        catch (Exception e)
        {
            // Any other failure, such as writing a temporary file, becomes an IOException. Files
            // written before the failure stay on disk.
            throw new IOException("Could not store an uploaded file", e);
        }
    }

    /**
     * Appends the value to the name's list, creating that list on the name's first appearance.
     */
    private static <V> void add(Map<String, List<V>> map, String name, V value)
    {
        List<V> values = map.get(name);
        if (values == null)
        {
            values = new ArrayList<V>();
            map.put(name, values);
        }
        values.add(value);
    }

    public String getParameter(String name)
    {
        List<String> values = parameters.get(name);
        // A repeated field gives its first value; an absent one gives null.
        return values == null ? null : values.get(0);
    }

    public Map<String, List<String>> getParameterMap()
    {
        // This is the live map, not a copy, so changes made by the caller change this request's
        // parameters.
        return parameters;
    }

    public FileData getFileData(String name)
    {
        List<FileData> values = files.get(name);
        return values == null ? null : values.get(0);
    }

    public FileData[] getFileDataValues(String name)
    {
        List<FileData> values = files.get(name);
        // An absent name gives null rather than an empty array.
        return values == null ? null : values.toArray(new FileData[values.size()]);
    }

    /** Deletes the temporary files; true when every one was deleted. */
    public boolean deleteAllFileData()
    {
        // Starts true, so a request with no uploads reports success.
        boolean deleted = true;
        for (List<FileData> values : files.values())
        {
            for (FileData data : values)
            {
                // The non-short-circuit &= still tries every delete after a failure. For example,
                // results true, false, true give false, with all three deletes attempted.
                deleted &= data.getFile().delete();
            }
        }
        return deleted;
    }

    /** One uploaded file: where it is stored, and its name and type as the client sent them. */
    public static class FileData
    {
        private final File file;
        private final String originalFilename;
        private final String contentType;

        public FileData(File file, String originalFilename, String contentType)
        {
            this.file = file;
            this.originalFilename = originalFilename;
            this.contentType = contentType;
        }

        public File getFile()
        {
            return file;
        }

        public String getOriginalFilename()
        {
            return originalFilename;
        }

        public String getContentType()
        {
            return contentType;
        }

        public long getFileLength()
        {
            // Reads the size from disk, so it is 0 once the file has been deleted.
            return file.length();
        }
    }
}
