package com.ibm.wle.pkgtools;

import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.security.GeneralSecurityException;
import java.security.MessageDigest;
import java.util.Properties;
import java.util.Set;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

import org.apache.commons.io.FileUtils;
import org.apache.commons.io.IOUtils;

/**
 * File, zip and path helpers shared by the package tools. Paths use "/" as separator and ">" to
 * mark a step into a zip file, e.g. "/apps/x.ear>/lib/a.jar>/com/A.class".
 */
public class Utils {

	public static Properties loadProperties(File file) throws IOException {
		Properties props = new Properties();
		InputStream in = new FileInputStream(file);
		try {
			props.load(in);
		} finally {
			close(in);
		}
		return props;
	}

	public static void close(Closeable c) {
		if (c != null) {
			try {
				c.close();
			} catch (IOException e) {
				// nothing left to do with a stream that cannot be closed
			}
		}
	}

	public static void printFile(File file, CharSequence content) throws IOException {
		FileWriter w = new FileWriter(file);
		try {
			w.write(content.toString());
		} finally {
			w.close();
		}
	}

	/**
	 * Hex md5 of the file content.
	 */
	public static String md5(File file) throws IOException, GeneralSecurityException {
		MessageDigest md = MessageDigest.getInstance("MD5");
		InputStream in = new FileInputStream(file);
		try {
			byte[] buf = new byte[8192];
			int n;
			while ((n = in.read(buf)) > 0) {
				md.update(buf, 0, n);
			}
		} finally {
			close(in);
		}
		StringBuilder sb = new StringBuilder();
		for (byte b : md.digest()) {
			sb.append(String.format("%02x", b & 0xff));
		}
		return sb.toString();
	}

	/**
	 * True when the name ends with "." and one of the types, e.g. "a.jar" for type "jar".
	 */
	public static boolean isZipFile(String name, Set<String> types) {
		for (String type : types) {
			if (name.endsWith("." + type)) {
				return true;
			}
		}
		return false;
	}

	/**
	 * True when the file starts with the zip local header signature "PK\3\4".
	 */
	public static boolean isZipFile(File file) throws IOException {
		byte[] head = new byte[4];
		InputStream in = new FileInputStream(file);
		try {
			return IOUtils.read(in, head) == 4 && head[0] == 'P' && head[1] == 'K' && head[2] == 3 && head[3] == 4;
		} finally {
			close(in);
		}
	}

	public static File makeDir(File parent, String path) {
		File dir = new File(parent, path);
		dir.mkdirs();
		return dir;
	}

	/**
	 * The file under parent, with its parent folders created.
	 */
	public static File makeFile(File parent, String path) {
		File file = new File(parent, path);
		file.getParentFile().mkdirs();
		return file;
	}

	public static void saveZipEntry(ZipFile zip, ZipEntry entry, File target) throws IOException {
		InputStream in = zip.getInputStream(entry);
		try {
			FileUtils.copyInputStreamToFile(in, target);
		} finally {
			close(in);
		}
	}

	/**
	 * Last path segment: "/lib/a.jar>/com/A.class" gives "A.class".
	 */
	public static String getFileName(String path) {
		return path.substring(path.lastIndexOf('/') + 1);
	}

	/**
	 * Path before the last segment: "/lib/com/A.class" gives "/lib/com", a bare name gives "".
	 */
	public static String getParent(String path) {
		int idx = path.lastIndexOf('/');
		return idx < 0 ? "" : path.substring(0, idx);
	}

	/**
	 * The innermost zip holding the file: "/x.ear>/lib/a.jar>/com/A.class" gives
	 * "/x.ear>/lib/a.jar". Null when the file is in no zip.
	 */
	public static String getContainer(String path) {
		int idx = path.lastIndexOf('>');
		return idx < 0 ? null : path.substring(0, idx);
	}
}
