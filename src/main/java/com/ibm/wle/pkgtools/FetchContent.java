/*
 * Copies each non-delete patch item listed in the source config from a deploy directory into a
 * target content directory, then records it as item=targetFile in the content config. A source
 * path split on '>' names a chain of nested zips: middle levels are extracted into the temp
 * directory and reopened as the next zip, and the last level yields one entry, a directory's
 * entries, or a class with its inner classes. Plain paths are copied with commons-io. The temp
 * directory is deleted at the end, even when a copy fails.
 */
package com.ibm.wle.pkgtools;

import java.io.File;
import java.io.IOException;
import java.io.PrintWriter;
import java.util.Enumeration;
import java.util.Map;
import java.util.regex.Pattern;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

import org.apache.commons.io.FileUtils;

/**
 *  Fetch files from ref for the patch
 */
public class FetchContent {

	/**
	 * characters not allowed in windows file names, escaped for use in a reg ex.
	 */
	public static String SPECIAL_CHARS = "\\\\\\/\\:\\*\\?\\\"\\<\\>\\|";
	
	public static void main(String[] args) throws IOException {
		if (args == null || args.length < 4) {
			System.out.println("Arg required, we need four args: <configFile>, <deployDir>, <targetDir> and <tmpDir>!");
			System.exit(1);
		}
		String confDir = args[0];
		String deployDir = args[1];
		String targetDir = args[2];
		String tmpDir = args[3];
		Config conf = new Config(confDir);
		PrintWriter pw = null;
		File tmp = new File(tmpDir);
		try {
			pw = new PrintWriter(conf.getContentConfigFile());
			File content = new File(targetDir);
			Map<Config.PatchItem, String> source = conf.getSourceConfig();
			for (Config.PatchItem patchItem : source.keySet()) {
				if (patchItem.isDelete())
					continue;
				String srcFile = source.get(patchItem);
				srcFile = srcFile.replace("\\", "/");
				// Dropping the '>' markers turns a nested path into a plain relative one, e.g.
				// "/a.ear>/lib/b.jar>/c/D.class" becomes "/a.ear/lib/b.jar/c/D.class"; the split
				// below gives "/a.ear", "/lib/b.jar" and "/c/D.class".
				String targetFile = srcFile.replace(">", "");
				// Only when the path begins with "/.." is every "/.." occurrence removed from it.
				if (targetFile.startsWith("/.."))
					targetFile = targetFile.replace("/..", "");
				String[] zips = srcFile.split("\\>");
				String contentFile = zips[zips.length - 1];
				if (zips.length > 1) { // from zip file(s)
					// The first part is a real file under deployDir; each later part is an entry
					// name with a leading slash, which is stripped before lookup.
					File zipf = new File(deployDir, zips[0]);
					for (int j = 1; j < zips.length; j++) {

						// After the first level, zipf points to the temp copy saved by the
						// previous pass.
						ZipFile zip = new ZipFile(zipf);
						try {
						File tf = null;
						if (j == zips.length - 1) { // the last level to fetch
													// files
							if (patchItem.isDir()) { // we copy all files inside
														// a directory with
														// "first level" binding
								tf = Utils.makeDir(content, targetFile);
								Enumeration<? extends ZipEntry> ens = zip
										.entries();
								ZipEntry zen = null;
								while (ens.hasMoreElements()) {
									zen = ens.nextElement();
									if (!zen.isDirectory()) {
										if (zen.getName().startsWith(
												contentFile.substring(1))) {
											// contentFile keeps its leading slash and entry names
											// do not, hence the minus one: with contentFile
											// "/conf/", entry "conf/a.xml" gives "a.xml", while
											// "conf/sub/b.xml" gives "sub/b.xml", which a
											// non-recursive item skips.
											String cfn = zen.getName()
													.substring(
															contentFile
																	.length() - 1);
											if (!patchItem.isRecursive()
													&& cfn.contains("/")) // take
																			// none
																			// sub
																			// items
												continue;
											// Entries whose relative name resolves outside tf are
											// reported and not written.
											if (!isInside(tf, cfn)) {
												System.out.println("WARNING: Entry skipped, its path leads outside of " + tf + ": " + zen.getName());
												continue;
											}
											File ttf = Utils.makeFile(tf, cfn);
											Utils.saveZipEntry(zip, zen, ttf);
											System.out.println(ttf);
										}
									}

								}
							} else if (patchItem.isClazz()) {
								// class in jar. we assume all files with same class name will be taken
								String parent = Utils.getParent(targetFile);
								String clazzFileName = Utils.getFileName(targetFile);
								tf = Utils.makeDir(content, parent);
								Enumeration<? extends ZipEntry> ens = zip.entries();
								while (ens.hasMoreElements()) {
									ZipEntry en = ens.nextElement();
									String enName = en.getName();
			        				if (matchClassFiles(Utils.getFileName(enName), clazzFileName)) {
			        					// Matching is by file name alone and files are saved flat
			        					// under tf, so package folders inside the jar are dropped.
			        					File ttf = Utils.makeFile(tf,Utils.getFileName(enName));
			        					Utils.saveZipEntry(zip, en, ttf);
			        					System.out.println(ttf);
			        				}
								}
							} else {
								tf = Utils.makeFile(content, targetFile);
								ZipEntry zen = zip.getEntry(zips[j].substring(1,
										zips[j].length()));
								Utils.saveZipEntry(zip, zen, tf);
								System.out.println(tf);
							}
						} else {
							// this is not the last level to be unzipped, we
							// create a tmp zipf and save it for next level
							tf = Utils.makeFile(tmp, zips[j] + ".tmp");
							ZipEntry zen = zip.getEntry(zips[j].substring(1,
									zips[j].length()));
							Utils.saveZipEntry(zip, zen, tf);
							// The next pass opens this temp copy as its zip.
							zipf = tf;
						}
						} finally {
						zip.close();
						}
					}

				} else { // from a folder or file
					File src = new File(deployDir, zips[zips.length - 1]);
					File target = new File(content, targetFile);
					if (patchItem.isDir()) {
						if (patchItem.isRecursive()) { // copy to target
														// recursively
							FileUtils.copyDirectory(src, target);
							System.out.println(target);
						} else { // copy first level to the target
							File[] subs = src.listFiles();
							for (File sub : subs) {
								if (sub.isFile()) {
									File tsub = new File(target, sub.getName());
									FileUtils.copyFile(sub, tsub);
									System.out.println(tsub);
								}
							}
						}
					} else if (patchItem.isClazz()) {
						String clazzFileName = Utils.getFileName(targetFile);
						File parent = new File(content, Utils.getParent(targetFile));
						// The class's siblings in its source folder are checked, so inner class
						// files are copied with it.
						File[] subs = src.getParentFile().listFiles();
						for(File sub:subs) {
							String fname = sub.getName();
							if (matchClassFiles(fname, clazzFileName)) {
								File tsub = new File(parent,fname);
								FileUtils.copyFile(sub, tsub);
								System.out.println(tsub);
							}
						}
					}
					else {
						FileUtils.copyFile(src, target);
						System.out.println(target);
					}
				}
				pw.println(patchItem + "=" + targetFile);
			}
			pw.flush();
		} finally {
			if (pw != null)
				pw.close();
			FileUtils.deleteDirectory(tmp);
		}
	}

	
	/**
	 * Canonical paths resolve "..", and appending the separator keeps a base "/out/a" from
	 * accepting "/out/ab".
	 */
	private static boolean isInside(File base, String name) throws IOException {
		String basePath = base.getCanonicalPath();
		String path = new File(base, name).getCanonicalPath();
		return path.startsWith(basePath.endsWith(File.separator) ? basePath : basePath + File.separator);
	}

	private static boolean matchClassFiles(String name, String classFileName) {
		// With "Foo.class", the pattern accepts "Foo.class", "Foo$1.class" and "Foo$In$2.class",
		// but not "FooBar.class"; the "$" suffixes may not hold Windows-forbidden characters.
		String className = classFileName.substring(0,classFileName.length()-".class".length());
		return name.matches("(^|\\/)"+Pattern.quote(className)+"(\\$[^"+SPECIAL_CHARS+"]*)*\\.class$");
	}
}
