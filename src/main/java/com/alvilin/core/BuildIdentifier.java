package com.alvilin.core;

import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

/**
 * Utility class for describing the current build version.
 * 
 * TW engine versions comprised of three numbers: major, minor and sp. These represent the major, the release (aka
 * minor) and sp (aka fixpack or refresh pack) levels of the product, respectively.
 * 
 * This class also contains a build id attribute, which uniquely describes the build. For development builds the
 * build id is set to the value "unknown".
 * 
 * This class depends on a buildIdentifier.properties being sitting on the classpath.
 */
public class BuildIdentifier
{
    private static final String MAJOR_KEY = "product.version.major";

    private static final String MINOR_KEY = "product.version.minor";

    private static final String SP_KEY = "product.version.sp";

    private static final String BUILD_ID_KEY = "product.version.buildId";

    private static final String BUILD_PROP_FILE_NAME = "buildIdentifier.properties";

    private static final String SENTINEL = "unknown";

    private static final String major;

    private static final String minor;

    private static final String sp;

    private static final String buildId;

    private static final String version;

    private static final String description;

    static
    {
        // Locate the buildId property file: first look w/ classloader, then search for /buildIdentifier.properties
        // as classpath resource and finally relative to this class
        InputStream is = BuildIdentifier.class.getClassLoader().getResourceAsStream(BUILD_PROP_FILE_NAME);
        // Three lookups in turn: class loader root, absolute class resource, then a path relative
        // to this class's package. If none finds the file, the throw fails class initialization
        // and the class cannot be used.
        if (is == null)
        {
            is = BuildIdentifier.class.getResourceAsStream("/" + BUILD_PROP_FILE_NAME);
            if (is == null)
            {
                is = BuildIdentifier.class.getResourceAsStream(BUILD_PROP_FILE_NAME);
                if (is == null)
                {
                    throw new AlraNoRuntimeException("Failed to read build information: 'buildIdentifier.properties' not found");
                }
            }
        }

        Properties props = new Properties();
        try
        {
            props.load(is);
        }
        catch (IOException e)
        {
            throw new AlraNoRuntimeException("Failed to read build information: " + e.getMessage(), e);
        }
        finally
        {
            try
            {
                is.close();
            }
            catch (IOException e)
            {
                // ignore
            }
        }

        // Missing keys come back null. minor and sp must hold integers, since Integer.parseInt
        // below throws otherwise and class initialization fails.
        major = props.getProperty(MAJOR_KEY);
        minor = props.getProperty(MINOR_KEY);
        sp = props.getProperty(SP_KEY);
        buildId = props.getProperty(BUILD_ID_KEY);

        // Example: major 7, minor 1, sp 2 give "7.1.2".
        version = major + "." + minor + "." + sp;

        StringBuilder descBuilder = new StringBuilder("WebSphere Lombardi Edition ").append(major);
        // A minor or sp of 0 is left out. With 7, 1, 2 and build id "b42" the text after the fixed
        // prefix is "7 Release 7.1 SP2 (b42)"; with 7, 0, 0 and "unknown" it is "7 (development)".
        if (Integer.parseInt(minor) > 0)
            descBuilder.append(" Release ").append(major).append(".").append(minor);
        if (Integer.parseInt(sp) > 0)
            descBuilder.append(" SP").append(sp);
        if ( isDevelopmentBuild(buildId) )
            descBuilder.append(" (development)");
        else
            descBuilder.append(" (").append(buildId).append(")");
        description = descBuilder.toString();
    }

    public static String getVersion()
    {
        return version;
    }

    public static String getBuildId()
    {
        return buildId;
    }

    public static String getDescription()
    {
        return description;
    }

    // test
    public static void main(String[] args)
    {
        System.out.println(getDescription());
    }

    /**
     * Returns true if the argument buildId describes a development build, i.e. if the build id matches the sentinel
     * value SENTINEL.
     */
    public static boolean isDevelopmentBuild(String buildId)
    {
        // A null buildId is not a development build.
        return SENTINEL.equals(buildId);
    }

}
