package com.alvilin.portal.utils;

/**
 * Paths of uploaded files.
 */
public class PathUtils
{
    /**
     * The file name of a path as a browser sends it with an upload: what follows its last slash or
     * backslash (some browsers send the whole client path).
     */
    public static String extractFileName(String path)
    {
        if (path == null)
        {
            return null;
        }
        return path.substring(Math.max(path.lastIndexOf('/'), path.lastIndexOf('\\')) + 1);
    }
}
