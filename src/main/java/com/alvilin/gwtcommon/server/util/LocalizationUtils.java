package com.alvilin.gwtcommon.server.util;

import java.io.Closeable;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.io.StringWriter;
import java.io.Writer;

public abstract class LocalizationUtils
{

    public static final String    DEFAULT_CHARSET                    = "UTF-8";
    public static final String    DEFAULT_LOCALE                     = "en_US";
    /**
     * Valid JSON with a single placeholder key, so callers can always parse the result.
     */
    public static final String    MISSING_RESOURCE_BUNDLE_CONTENT    = "{"+ "\"__MISSING__\": \"__MISSING__\"" +"}";

    /**
     * Returns the JSON content corresponding to the resource bundle specified by the <code>resourceBundleRootPath</code>,
     * <code>filePrefix</code> and <code>locale</code> arguments.  If a resource bundle cannot be found for the
     * given <code>locale</code>, then the resource bundle for the default locale is returned.  If a resource
     * bundle cannot be found for the default locale, then the resource bundle falling back to
     * the no-locale version is returned.  If the resource bundle itself is not found for some reason,
     * then a sample bundle having the <code>__MISSING__</code> key and a <code>__MISSING__</code> value is
     * returned.  This guarantees the caller that valid, non-null JSON contents will always be returned.
     */
    public static String getResourceBundleContent( String resourceBundleRootPath, String filePrefix, String locale ) throws IOException
    {
        String content = null;
        // A null or empty locale is treated as en_US.
        if (locale == null || locale.length() == 0 )
            locale = DEFAULT_LOCALE;

        // A trailing slash is ensured so the prefix is joined as a file name, not appended to the
        // last folder name.
        if (!resourceBundleRootPath.endsWith( "/" ) )
            resourceBundleRootPath += '/';

        InputStream stream = getResourceBundleContentImpl( resourceBundleRootPath, filePrefix, locale );

        if (stream == null && !locale.equals(DEFAULT_LOCALE) )
        {
            //Try to load the default locale
            stream = getResourceBundleContentImpl( resourceBundleRootPath, filePrefix, DEFAULT_LOCALE);
        }

        //Try to load the no-locale version
        if(stream == null)
        {
            stream = getResourceBundleContentImpl(resourceBundleRootPath, filePrefix, null);
        }

        if ( stream != null )
        {
            // Bundles are always decoded as UTF-8, regardless of the platform default.
            Reader reader = new InputStreamReader(stream, DEFAULT_CHARSET);
            content = readAll( reader );
            // readAll has already closed the reader; this close is a further attempt on the
            // underlying stream and any error is ignored.
            safeClose( stream );
        }
        else  // returning a placeholder bundle is better than an exception or empty string
            content = MISSING_RESOURCE_BUNDLE_CONTENT;
        return content;
    }


    /**
     * Recurses by dropping the last underscore segment until a file is found or no underscore
     * remains. A null locale tries only the unsuffixed file.
     */
    private static InputStream getResourceBundleContentImpl( String resourceBundleRootPath, String filePrefix, String locale )
    {
        InputStream stream = getResourceInputStream( resourceBundleRootPath, filePrefix, locale );
        if ( stream == null )
        {
            // fall back to the more general locale, e.g. en_US -> en
            String extension = stripUnderscore( locale );
            if ( extension == null )
            {
                return null;
            }
            stream = getResourceBundleContentImpl( resourceBundleRootPath, filePrefix, extension );
        }

        return stream;
    }


    /**
     * Returns the JSON resource bundle with the <code>filePrefix</code> as a name prefix and
     * <code>locale</code> as a suffix (if not <code>null</code>), located along the
     * <code>resourceBundleRootPath</code>.
     *
     * Only the JSON resource bundle whose name is explicitly identical is returned.
     */
    private static InputStream getResourceInputStream( String resourceBundleRootPath, String filePrefix, String locale )
    {
        String path = resourceBundleRootPath + filePrefix;
        if ( locale != null )
        {
            path += "_" + locale;
        }
        path += ".json";

        // A root starting with "/" resolves from the classpath root; otherwise it resolves
        // relative to this class's package.
        return LocalizationUtils.class.getResourceAsStream(path);
    }


    /**
     * Returns the text before the last underscore, e.g. "en_US" -> "en". Returns null for "en" or
     * null, which ends the fallback.
     */
    private static String stripUnderscore( String name )
    {
        if ( name == null )
        {
            return null;
        }
        int index = name.lastIndexOf('_');
        if ( index != -1 )
        {
            return name.substring(0, index);
        }

        return null;
    }


    /**
     * Reads the contents of the supplied stream up to the end-of-stream.
     * The stream is closed in the process.
     *
     */
    private static String readAll(Reader in) throws IOException
    {
        try
        {
            StringWriter out = new StringWriter();
            copy(in, out);
            return out.toString();
        }
        finally
        {
            safeClose(in);
        }
    }

    /**
     * Copies the contents of the stream referenced by the supplied <code>in</code> to the
     * stream referenced by the supplied <code>out</code> and returns the number of characters copied.
     * Neither of the streams are closed in the process.  Calling methods need to take care of that.
     *
     */
    private static int copy(final Reader in, final Writer out) throws IOException
    {
        // The offset stays 0, so each read refills the buffer from the start in chunks of up to
        // 4096 characters.
        char[] buf = new char[4096];
        int off = 0;
        int total = 0;
        int num;
        while ((num = in.read(buf, off, buf.length)) != -1)
        {
            out.write(buf, off, num);
            total += num;
        }
        return total;
    }

    /**
     * Closes the <code>Closeable</code> pointed by the <code>c</code>.
     * Will return if <code>c</code> is <code>null</code>.
     *
     * Swallows the <code>IOException</code> if thrown during {@link Closeable#close()}.
     */
    private static void safeClose(Closeable c)
    {
        // Null is ignored and close failures are swallowed, so cleanup never masks the result.
        try
        {
            if (null != c)
                c.close();
        }
        catch (IOException ex)
        { /* ignored */ }
    }
}
