package com.alvilin.server.eai.util;

import java.awt.Component;
import java.beans.Beans;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Modifier;
import java.net.JarURLConnection;
import java.net.URL;
import java.net.URLClassLoader;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Enumeration;
import java.util.Iterator;
import java.util.jar.JarEntry;
import java.util.jar.JarFile;

import javax.swing.JFrame;

public class JarHelper {

	/**
	 * For all the classes contained within a given URL (theUrl) that equals or
	 * inherits from the provided implementor class (implementorClass) an
	 * instance of the class will be created and added to a collection to be
	 * returned.
	 * 
	 * @param theUrl
	 *            Is the Uniform Resource Locator (URL) for the jar file.
	 * @param implementor
	 *            Is the class from which implementors are being
	 *            searched.
	 * 
	 * @return the created instances of the implementing classes
	 */
	public static Collection allImplementors(URL theUrl, Class implementor) throws IOException,
			ClassNotFoundException, InstantiationException, IllegalAccessException {
		Collection implementors = new ArrayList();

		// first build a class loader from the jar file archive
		URL jarUrl = new URL("jar:" + theUrl + "!/");
		URLClassLoader ucl = URLClassLoader.newInstance(new URL[] { jarUrl }, Thread.currentThread()
				.getContextClassLoader());

		// get the jar from the url
		JarFile j = extractJar(theUrl);
		
		for (Enumeration e = j.entries(); e.hasMoreElements();) {
			JarEntry je = (JarEntry) e.nextElement();
			if (!je.getName().endsWith(".class")) // ignore non class files
				continue;
			String name = je.getName().replace('/', '.');
			// "a/b/C.class" becomes "a.b.C", and "a/B$C.class" becomes "a.B$C".
			name = name.substring(0, name.lastIndexOf(".class"));
			// Initializing runs the static initializers of every class in the jar, matching or
			// not.
			Class c = Class.forName(name, true, ucl);

			if (c.isInterface())
				continue;

			// Only nested classes can carry the static modifier, so static nested classes are
			// skipped.
			if (Modifier.isStatic(c.getModifiers()))
				continue;

			if (!Modifier.isPublic(c.getModifiers()))
				continue;

			if (Modifier.isAbstract(c.getModifiers()))
				continue;

			Object o = null;
			try {
				// Needs an accessible no-arg constructor. InstantiationException skips the class,
				// but IllegalAccessException aborts the whole scan.
				o = c.newInstance();
			} catch (InstantiationException ie) {
				ie.printStackTrace();
				continue;
			}

			// The instance is made before the type check, so constructors of non-matching classes
			// run too.
			boolean isImplementor = Beans.isInstanceOf(o, implementor);
			if (isImplementor) {
				implementors.add(o);
			}
		}

		return implementors;
	}

	/**
	 * Deletes depth-first and stops at the first failure, leaving what remains. A missing file
	 * counts as deleted.
	 */
	public static boolean delete(File _f) throws IOException {
		if (_f.exists()) {
			if (_f.isDirectory()) {
				// This directory can be empty
				File[] files = _f.listFiles();
				int l = files.length;

				for (int i = 0; i < l; i++) {
					if (delete(files[i]) == false) {
						return false;
					}
				}
			}
			return _f.delete();
		} else {
			return true;
		}
	}

	// open the jar file at the given url
	public static JarFile extractJar(URL url) throws IOException {
		JarFile jarFile = null;

		try {
			URL jarUrl = new URL("jar:" + url.toString() + "!/");

			JarURLConnection jarConnection = (JarURLConnection) jarUrl.openConnection();

			return jarConnection.getJarFile();
		} finally {
			if (jarFile != null)
				jarFile.close();
		}
	}

	// load the JAR file bytecodes into a class
	// otherwise throw an exception to let the user
	// know Component was not found
	public static Object instantiateClass(URL url, String name) throws IOException,
			ClassNotFoundException, InstantiationException, IllegalAccessException {
		Object object = null;

		// first build a class loader from the jar file archive
		URL jarUrl = new URL("jar:" + url + "!/");
		URLClassLoader ucl = URLClassLoader.newInstance(new URL[] { jarUrl }, Thread.currentThread()
				.getContextClassLoader());

		// get the jar from the url
		JarFile j = extractJar(url);
		for (Enumeration e = j.entries(); e.hasMoreElements();) {
			JarEntry je = (JarEntry) e.nextElement();
			if (!je.getName().endsWith(".class")) // ignore non class files
				continue;
			String className = je.getName().replace('/', '.');
			className = className.substring(0, className.lastIndexOf(".class"));
			// Compared by fully qualified name, e.g. "a.b.C".
			if (!name.equals(className))
				continue;

			// next load the class
			Class c = Class.forName(name, true, ucl);
			object = c.newInstance();
		}

		if (object == null)
			throw new ClassNotFoundException("Class " + name + " was not found in " + url.toString()
					+ ".");

		return object;
	}

	public static void main(String[] args) throws Exception {
		JFrame frame = new JFrame("PLaying around");
		frame.setDefaultCloseOperation(JFrame.DISPOSE_ON_CLOSE);

		URL url = new URL("file:///D:/Program Files/IBM/VisualAge for Java/ide/project_resources/jars/molecule.jar");
		Collection awtComponents = allImplementors(url, Component.class);
		for (Iterator iter = awtComponents.iterator(); iter.hasNext();) {
			Component comp = (Component) iter.next();
			comp.setEnabled(true);
			comp.setVisible(true);
			frame.getContentPane().add(comp);
		}
		frame.pack();
		frame.show();
	}

	/**
	 * This method extracts all entries found within the given jar file.
	 *
	 * @param jarFile The jar file from which the entries are to be extracted.
	 * @param destDir The directory where the jar file is to be expanded.
	 * @throws IOException if an error occurs while trying to extract the jar
	 * entires to the given location.
	 */
	public static void writeJarEntries(JarFile jarFile, File destDir) throws IOException
	{
		String destPath = destDir.getCanonicalPath();
		String destPrefix = destPath.endsWith(File.separator) ? destPath : destPath + File.separator;
		for (Enumeration e = jarFile.entries(); e.hasMoreElements();)
		{
			JarEntry jarEntry = (JarEntry)e.nextElement();
			String jarEntryName = jarEntry.getName();

			File outFile = new File(destDir, jarEntryName);
			String outPath = outFile.getCanonicalPath();
			// Entries such as "../x" resolve outside and abort; entries written before stay. The
			// trailing separator keeps "/out" from accepting "/out2/x".
			if (!outPath.equals(destPath) && !outPath.startsWith(destPrefix))
				throw new IOException("Jar entry " + jarEntryName
						+ " is outside of the target directory " + destPath + ".");

			// Directory entries are only checked. Directories are made from the parents of file
			// entries.
			if (!jarEntry.isDirectory())
			{
				int x = jarEntryName.lastIndexOf("/");
				if (x != -1)
				{
					File dir = new File(destDir.getCanonicalPath() + File.separator + jarEntryName.substring(0, x));
					if (!dir.exists())
						dir.mkdirs();
				}

				InputStream in = null;
				FileOutputStream out = null;
				byte[] buffer = null;
				try
				{
					in = jarFile.getInputStream(jarEntry);
					out = new FileOutputStream(outFile);
					buffer = new byte[1024];
					int read = 0;
					// read returns -1 at the end of the stream, which ends the loop.
					while ( (read = in.read(buffer)) > 0 ) {
						out.write(buffer, 0, read);
					}
				}
				finally {
					if ( in != null )
						in.close();
					if ( out != null )
						out.close();
				}
			}
		}
	}

}
