package com.alvilin.servlet;

import com.alvilin.client.delegate.SecurityDelegateFactory;
import com.alvilin.core.AlraNoException;

import java.io.Closeable;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.io.StringWriter;
import java.io.Writer;

import javax.servlet.ServletException;
import javax.servlet.ServletOutputStream;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.apache.log4j.Category;
import org.apache.log4j.Logger;

/**
 * Gives the client the contents of a JSON resource bundle.
 *
 */
public class JsonResBundleLoaderServlet extends HttpServlet {

    private static Category logCat =
        Logger.getLogger(JsonResBundleLoaderServlet.class.getName());

    private static final String RESOURCE_BUNDLE_ROOT_PATH = "/WEB-INF/resources/";
    public static final String DEFAULT_CHARSET = "UTF-8";
    public static final String DEFAULT_LOCALE = "en_US";
    public static final String MISSING_RESOURCE_BUNDLE_CONTENT = "{\"__MISSING__\": \"__MISSING__\"}";

    @Override
	protected void doGet(HttpServletRequest req, HttpServletResponse response)
			throws ServletException, IOException {

        // Reads the locale and bundle names from request parameters.

		String locale = req.getParameter("locale");
		String resourceBundleName = req.getParameter("bundle");

        if (null == locale) {
            try {
                // Get user locale preferences
                locale = SecurityDelegateFactory.getInstance().newInstance().getUserLocalePreferences(null).getLocale();
            }
            catch (AlraNoException e) {
                locale = DEFAULT_LOCALE;
            }
        }

        if (logCat.isDebugEnabled()) {
            logCat.debug("JsonResBundleLoaderServlet.doGet(...): "
                + resourceBundleName + ", " + locale);
        }

        String content;

        try {
            content = getResourceBundleContent(RESOURCE_BUNDLE_ROOT_PATH, resourceBundleName, locale);
            if (logCat.isDebugEnabled()) {
                logCat.debug("JsonResBundleLoaderServlet.doGet(...): resource bundle content:\n"
                    + content);
            }
        }
        catch (Exception ex) {
            logCat.error("Couldn't load client resource bundle: "
                +  RESOURCE_BUNDLE_ROOT_PATH + ", "
                + resourceBundleName + ", " + locale, ex);
            content = MISSING_RESOURCE_BUNDLE_CONTENT;
        }

        byte[] stream = content.getBytes(DEFAULT_CHARSET);

		ServletOutputStream output = response.getOutputStream();

        response.setContentType("application/json;charset=UTF-8");
        response.setContentLength(stream.length);

        response.setHeader("Pragma", "private");
        response.setHeader("Cache-Control", "private, must-revalidate");  // to override cache control

        // write the content to the output
        try {
            output.write(stream,0,stream.length);
        }
        finally {
            output.flush();
        }
	}

	/**
	 * Returns the contents of resource bundle as a JSON string. The following list
	 * is searched in order until a JSON file is found:
	 * <ul>
	 * <li>rootPath/bundleName_locale.json</li>
	 * <li>keep removing the last underscore-delimited section from locale</li>
	 * <li>the same for the default locale, if locale is another one</li>
	 * <li>rootPath/bundleName.json, if locale is not the default locale</li>
	 * </ul>
	 * If none is found, the missing bundle content is returned.
	 *
	 * @param resourceBundleRootPath the root path that contains the JSON resource
     * bundles; this is appended with the bundle name to get the full path to the resource;
     * example: "/WEB-INF/resources" (will add '/' if necessary)
	 * @param locale format is <language>_<country>_<variant>, e.g. en_US_XXX
	 * @return result of reading JSON resource bundle given a list of JSON
	 * resources to attempt to load.
	 * @throws IOException if reading the resource fails
	 * @throws AlraNoException if the bundle name or locale is invalid
	 */
	private String getResourceBundleContent(String resourceBundleRootPath, String resourceBundleName,
            String locale) throws IOException, AlraNoException {
		String content = null;

		if (locale == null || locale.length() == 0) {
			locale = DEFAULT_LOCALE;
		}

		if (!resourceBundleRootPath.endsWith("/")) {
			resourceBundleRootPath += "/";
		}

        validateBundleName(resourceBundleName);
        validateLocale(locale);

        InputStream stream = getResourceBundleContentImpl(resourceBundleRootPath, resourceBundleName, locale);

        if (null == stream && !locale.equals(DEFAULT_LOCALE)) {
            stream = getResourceBundleContentImpl(resourceBundleRootPath, resourceBundleName, DEFAULT_LOCALE);
            if (null == stream) {
                stream = getResourceBundleContentImpl(resourceBundleRootPath, resourceBundleName, null);
            }
        }

        if (stream != null) {
            content = readAll(new InputStreamReader(stream, DEFAULT_CHARSET));
            safeClose(stream);
        }
        else {
            content = MISSING_RESOURCE_BUNDLE_CONTENT;
        }

		return content;
	}

	/**
	 * Returns a stream of the resource bundle. The following list is 
	 * searched in order until a JSON file is found:
     * <ul>
     * <li>resourceBundleRootPath/bundleName_locale.json</li>
     * <li>keep removing the last underscore-delimited section from locale</li>
     * </ul>
     * If locale is null, only resourceBundleRootPath/bundleName.json is tried.
     *
     * @param resourceBundleRootPath the root path that contains the JSON resource
     * bundles, ending with '/'; this is appended with the bundle name to get the full path to the resource
     * @param locale format is <language>_<country>_<variant>, e.g. en_US_XXX
	 * @return stream of the first JSON resource found, or null if none is found
     */
    private InputStream getResourceBundleContentImpl(String resourceBundleRootPath, String resourceBundleName, String locale) {
        InputStream stream = getResourceInputStream(resourceBundleRootPath, resourceBundleName, locale);

        if (null == stream) {
            String extension = stripUnderscore(locale);
            if (null == extension)
                return null;

            stream = getResourceBundleContentImpl(resourceBundleRootPath, resourceBundleName, extension);
        }

        return stream;
    }

    /**
	 * @param resourceBundleRootPath the root path that contains the JSON resource
     * bundles, ending with '/'; this is appended with the bundle name to get the full path to the resource
	 * @param resourceBundleName the name of the resource bundle
	 * @param locale the locale of the resource bundle
	 * @return stream of the servlet-context relative JSON resource file for the
	 * resource bundle, or null if it doesn't exist
	 */
	private InputStream getResourceInputStream(String resourceBundleRootPath, String resourceBundleName, String locale) {
		String path = resourceBundleRootPath + resourceBundleName;
		if (locale != null) {
			path += "_" + locale;
		}
		path += ".json";
		return getServletContext().getResourceAsStream(path);
	}

	/**
	 * Validate bundle names as they are passed in from a URL.
	 */
    private void validateBundleName(String bundleName) throws AlraNoException {
        if (bundleName.indexOf("/") >= 0
                || bundleName.indexOf("\\") >= 0
                || bundleName.indexOf(".") >= 0)
            throw new AlraNoException("Invalid bundle name: " + bundleName);
    }

	/**
	 * Validate locales as they are passed in from a URL.
	 */
    private void validateLocale(String locale) throws AlraNoException {
        if (locale.indexOf("/") >= 0
                || locale.indexOf("\\") >= 0
                || locale.indexOf(".") >= 0)
            throw new AlraNoException("Invalid locale: " + locale);
    }

	/**
	 * Strips the last underscored section from locale, and returns the result.
	 * If there isn't a "_" in locale, then return null.
	 */
	private static String stripUnderscore(String name) {
		int index = name.lastIndexOf('_');
		if (index != -1) {
			return name.substring(0, index);
		}
		else {
			return null;
		}
	}

	/**
	 * Reads all remaining characters from given reader in, and returns them as
     * a String, then closes in
	 */
    private static String readAll(Reader in) throws IOException {
        try {
            StringWriter out = new StringWriter();
            copy(in, out);
            return out.toString();
        }
        finally {
            safeClose(in);
        }
    }

    /**
     * Reads from in until end of stream, writing all read characters to out
     * @param in reader to read from
     * @param out writer to write to
     * @return the number of characters copied.
     */
    private static int copy(Reader in, Writer out) throws IOException {
        final char buf[]=new char[4096];
        int off=0;
        int total=0;
        int num;
        while ((num=in.read(buf,off,buf.length))!=-1) {
            out.write(buf,off,num);
            total+=num;
        }
        return total;
    }

	private static void safeClose(Closeable c) {
		try {
			if (null != c) {
				c.close();
			}
		}
		catch (IOException ex) {
		}
	}
}
