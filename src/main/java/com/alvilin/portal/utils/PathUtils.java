package com.alvilin.portal.utils;

/**
 * Paths of uploaded files.
 */
public class PathUtils {

	private PathUtils() {
	}

	/**
	 * The file's name without the folders a browser may send with it, in either form
	 * ("C:\docs\a.txt" and "/home/u/a.txt" give "a.txt"); null stays null.
	 */
	public static String extractFileName(String path) {
		if (path == null) {
			return null;
		}
		return path.substring(Math.max(path.lastIndexOf('/'), path.lastIndexOf('\\')) + 1);
	}
}
