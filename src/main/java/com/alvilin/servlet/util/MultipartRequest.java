package com.alvilin.servlet.util;

import com.alvilin.servlet.exceptions.LswServletException;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.commons.fileupload.MultipartStream;
import org.apache.log4j.Category;
import org.apache.log4j.Logger;

/**
 * A multipart/form-data request body, read at once: its form fields, and its files written to
 * temporary files until deleteAllFileData.
 */
public class MultipartRequest
{
    private static final Category logCat = Logger.getLogger(MultipartRequest.class.getName());
    private static final Pattern NAME = Pattern.compile("\\bname=\"([^\"]*)\"");
    private static final Pattern FILENAME = Pattern.compile("\\bfilename=\"([^\"]*)\"");
    private static final Pattern CONTENT_TYPE = Pattern.compile("(?im)^content-type:\\s*(\\S+)");

    private final Map<String, List<String>> parameters = new HashMap<String, List<String>>();
    private final Map<String, List<FileData>> files = new HashMap<String, List<FileData>>();

    public MultipartRequest(InputStream in, String contentType, int contentLength) throws IOException, LswServletException
    {
        int at = contentType.indexOf("boundary=");
        if (at < 0)
        {
            throw new LswServletException(logCat, "No boundary in " + contentType);
        }
        String boundary = contentType.substring(at + "boundary=".length()).replace("\"", "");
        if (boundary.indexOf(';') >= 0)
        {
            boundary = boundary.substring(0, boundary.indexOf(';'));
        }
        MultipartStream stream = new MultipartStream(in, boundary.getBytes("ISO-8859-1"));
        boolean more = stream.skipPreamble();
        while (more)
        {
            String headers = stream.readHeaders();
            Matcher name = NAME.matcher(headers);
            Matcher fileName = FILENAME.matcher(headers);
            if (!name.find())
            {
                stream.discardBodyData();
            }
            else if (fileName.find())
            {
                Matcher type = CONTENT_TYPE.matcher(headers);
                File file = File.createTempFile("upload", ".tmp");
                OutputStream out = new FileOutputStream(file);
                try
                {
                    stream.readBodyData(out);
                }
                finally
                {
                    out.close();
                }
                FileData data = new FileData(fileName.group(1), type.find() ? type.group(1) : "application/octet-stream", file);
                add(files, name.group(1), data);
            }
            else
            {
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                stream.readBodyData(out);
                add(parameters, name.group(1), out.toString("UTF-8"));
            }
            more = stream.readBoundary();
        }
    }

    private static <T> void add(Map<String, List<T>> map, String name, T value)
    {
        List<T> values = map.get(name);
        if (values == null)
        {
            values = new ArrayList<T>();
            map.put(name, values);
        }
        values.add(value);
    }

    public Map<String, List<String>> getParameterMap()
    {
        return parameters;
    }

    public String getParameter(String name)
    {
        List<String> values = parameters.get(name);
        return values == null ? null : values.get(0);
    }

    public FileData getFileData(String name)
    {
        List<FileData> values = files.get(name);
        return values == null ? null : values.get(0);
    }

    public FileData[] getFileDataValues(String name)
    {
        List<FileData> values = files.get(name);
        return values == null ? null : values.toArray(new FileData[values.size()]);
    }

    public boolean deleteAllFileData()
    {
        boolean deleted = true;
        for (List<FileData> values : files.values())
        {
            for (FileData data : values)
            {
                deleted &= data.getFile().delete();
            }
        }
        files.clear();
        return deleted;
    }

    /**
     * A file of the request: the name it had on the client, its content type and where it lies.
     */
    public static class FileData
    {
        private final String fileName;
        private final String contentType;
        private final File file;

        public FileData(String fileName, String contentType, File file)
        {
            this.fileName = fileName;
            this.contentType = contentType;
            this.file = file;
        }

        public String getFileName()
        {
            return fileName;
        }

        public String getContentType()
        {
            return contentType;
        }

        public File getFile()
        {
            return file;
        }

        public byte[] getData() throws IOException
        {
            return Files.readAllBytes(file.toPath());
        }
    }
}
