package com.ibm.wle.pkgtools;

import java.io.File;
import java.io.IOException;
import java.security.GeneralSecurityException;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

/**
 * This class finds files for deployed applications. (prod env) A finding
 * configuration is needed to give the file paths related to the prod env root.
 * Then run this class.
 * 
 */
public class ExtendedFinder {

	/**
	 * A matched file item, with size and md5 info
	 */
	private static class MatchedItem implements Cloneable {
		/**
		 * Key in finds that this item belongs to.
		 */
		String itemKey;
		
		/**
		 * the path of the file.
		 */
		String file;
		/**
		 * the file size.
		 */
		long size = 0;
		/**
		 * if the file is inside another file, such as a zip file, then this is
		 * the size of the parent
		 */
		long parentSize = 0;
		/**
		 * md5 of the file
		 */
		String md5 = "";
		/**
		 * if the file is inside another file, such as a zip file, then this is
		 * the md5 of the parent
		 */
		String parentMd5 = "";
		boolean staticMatch = false;

		public String toString() {
			return file + ":" + size + ":md5-" + md5;
		}

		public int hashCode() {
			return file.hashCode();
		}

		public boolean equals(Object obj) {
			if (this == obj)
				return true;
			if (obj == null)
				return false;
			if (obj.getClass() != this.getClass())
				return false;
			return this.file.equals(((MatchedItem) obj).file);
		}

		/**
		 * Shallow copy. map uses it to give the mirrored item its own file path without touching
		 * the item already held in a set.
		 */
		public MatchedItem clone() {
			try {
				return (MatchedItem) super.clone();
			} catch (CloneNotSupportedException e) {
				throw new RuntimeException(e);
			}
		}
	}

	/**
	 * Groups the matches rolled up into one jar. Equality is by jarName only.
	 */
	private static class JarMatch {
		String jarName;
		Set<MatchedItem> jarItems = new LinkedHashSet<MatchedItem>();
		Set<String> includedNames = new LinkedHashSet<String>();
		Set<MatchedItem> includedItems = new LinkedHashSet<MatchedItem>();

		public JarMatch(String jarName) {
			super();
			this.jarName = jarName;
		}

		public int hashCode() {
			return jarName.hashCode();
		}

		public boolean equals(Object obj) {
			if (this == obj)
				return true;
			if (obj == null)
				return false;
			if (obj.getClass() != this.getClass())
				return false;
			return this.jarName.equals(((JarMatch) obj).jarName);
		}
	}

	/**
	 * A matrix of finding result of each file. The first key is the filename to
	 * find. And the value is a Set of repeat matched items of the file in
	 * different container's (folder or zip file).
	 */
	private LinkedHashMap<String, Set<MatchedItem>> finds = new LinkedHashMap<String, Set<MatchedItem>>();
	/**
	 * file types supported for recursive match
	 */
	private Set<String> zipFilesTypes = new HashSet<String>();
	private String[] excludes;
	private String[] includes;
	private boolean pspcMap = false;
	private String[] pspcMapExcludes;
	private String pspcPc;
	private String pspcPs;

	public static void main(String[] args) throws IOException {
		if (args == null || args.length < 1) {
			System.out
					.println("Arg required, we need one arg1: <configDir>!");
			System.exit(1);
		}
		String confDir = args[0];

		Config conf = new Config(confDir);
		String searchDir = conf.getFindRefInstallation();
		ExtendedFinder finder = new ExtendedFinder();
		/*
		 * files to find from the ref env
		 */
		String[] files = conf.getFindFiles();
		if (files == null || files.length == 0) {
			System.out.println("'No find files found.");
			System.exit(1);
		}
		Map<String, String> fileNameMap = new HashMap<String, String>();
		// Each configured file gets a report name: the shortest tail of its path segments, joined
		// by dots, that no earlier file uses. Example: "a/b/Foo.class" then "c/d/Foo.class" give
		// "Foo.class" and "d.Foo.class". A leading "+" or "-" on the path is carried onto the
		// name.
		for (String file : files) {
			// Backslashes become "/" so that the split and the finds keys use one separator.
			file = file.replace("\\", "/");
			String[] parts = file.split("/");
			String part = "";
			for (int i = 0; i < parts.length;) {
				if (!part.equals("")) {
					part = "." + part;
				}
				part = parts[parts.length - 1 - i] + part;
				if (!fileNameMap.containsValue(part)) {
					if (file.startsWith("+"))
						part = "+" + part;
					else if (file.startsWith("-"))
						part = "-" + part;
					fileNameMap.put(file, part);
					break;
				} else {
					i++;
				}
			}
			// The finds key is the "/"-normalized path, with any "+" or "-" prefix, and it is also
			// what fileNameMap is keyed by.
			finder.finds.put(file, new LinkedHashSet<MatchedItem>());
		}
		finder.excludes = conf.getFindExcludes();
		finder.includes = conf.getFindIncludes();

		finder.pspcMap = conf.isPspcMap();
		finder.pspcPc = conf.getPspcPc();
		finder.pspcPs = conf.getPspcPs();
		finder.pspcMapExcludes = conf.getPspcMapExcludes();

		String[] zfiles = conf.getZipFileTypes();
		if (zfiles != null) {
			for (String zf : zfiles) {
				finder.zipFilesTypes.add(zf);
			}
		}
		// Extraction root for nested zip entries, named by nanoTime and relative to the working
		// directory. It is removed at the end through a Windows cmd rd.
		File tmp = new File(String.valueOf(System.nanoTime()));
		File root = new File(searchDir);
		System.out.println("Searching please wait...");
		// The path starts empty, so every recorded path is relative to the search root and begins
		// with "/".
		finder.findFilesInDir(tmp, "", root);
		/*
		 * some classes can not be found, they can be added here as static
		 * match
		 */
		String[] statics = conf.getPatchStatics();
		// A static match replaces any items the scan found for that source key. Its items carry no
		// size or md5.
		if (statics != null) {
			for(String patchStatic:statics) {
				String source = conf.getPatchStaticSource(patchStatic);
				String[] matches = conf.getListValue(conf.getPatchStaticTarget(patchStatic));
				fileNameMap.put(source, patchStatic);
				if (matches != null) {
					Set<MatchedItem> matchedItems = new LinkedHashSet<ExtendedFinder.MatchedItem>();
					finder.finds.put(source, matchedItems);
					for(String match:matches) {
						MatchedItem item = new MatchedItem();
						item.file = match;
						item.staticMatch = true;
						matchedItems.add(item);
					}
				}
			}
		}

		StringBuilder resultsb = new StringBuilder();
		StringBuilder sourcesb = new StringBuilder();
		StringBuilder targetsb = new StringBuilder();
		try {
			Map<String, JarMatch> jars = new LinkedHashMap<String, JarMatch>();
			Set<MatchedItem> deleteJars = new HashSet<MatchedItem>();
			for (Map.Entry<String, Set<MatchedItem>> en : finder.finds.entrySet()) {
				String name = fileNameMap.get(en.getKey());
				String file = en.getKey();
				List<MatchedItem> filteredItems = new ArrayList<MatchedItem>(en.getValue());
				boolean jarLevel = "jar".equalsIgnoreCase(conf.getPatchLevel());
				// For class files, keep only the items whose path shares the longest common tail
				// with the configured path, so same-named classes in other packages drop out.
				// Example: for "com/x/A.class", "/l/a.jar>/com/x/A.class" scores 13 and
				// "/l/b.jar>/org/y/A.class" scores 8, so only the first is kept. Ties keep every
				// item with the top score.
				if (name.endsWith(".class")) { // to support matching duplicate
												// class names.
					int preNum = 0;
					for (MatchedItem cur : en.getValue()) {
						int curNum = countMatchNum(cur.file, file);
						if (preNum == 0 || preNum < curNum) { // keep
																// max
																// length
																// matches
							if (preNum != 0) {
								for (MatchedItem mi:filteredItems)
									System.out.println("INFO: Item have been omitted, because it prabably not a real match, filtered: "+mi.file);
							}
							filteredItems = new ArrayList<MatchedItem>();
							preNum = curNum;
							filteredItems.add(cur);
						} else if (preNum == curNum) { // if max length are
														// same for
														// two files, we
														// keep both
							filteredItems.add(cur);
						} else {
							// otherwith, we do not use it.
						}
					}
				}
				boolean includedInJars = false;
				// At jar level, a matched jar is kept as a jar, and a match inside a jar is rolled
				// up into a JarMatch for that jar. Rolled-up items leave the per-file list and are
				// reported only in the jar section.
				if (jarLevel) {
					ArrayList<MatchedItem> tmpItems = new ArrayList<MatchedItem>();
					for (MatchedItem mi : filteredItems) {
						MatchedItem jarItem = null;
						if (mi.file.endsWith(".jar")) {
							if (name.startsWith("-"))
								deleteJars.add(mi);
							else
								jarItem = mi;
						} else {
							String container = Utils.getContainer(mi.file);
							// The jar-level item takes the parent size and md5 recorded while the
							// jar was scanned.
							if (container != null && container.endsWith("jar")) {
								jarItem = new MatchedItem();
								jarItem.file = container;
								jarItem.size = mi.parentSize;
								jarItem.md5 = mi.parentMd5;
								jarItem.staticMatch = mi.staticMatch;

							}
						}
						if (jarItem != null) {
							String jarFileName = Utils.getFileName(jarItem.file);
							JarMatch jarMatch = jars.get(jarFileName);
							if (jarMatch == null) {
								jarMatch = new JarMatch(jarFileName);
								jars.put(jarFileName, jarMatch);
							}
							jarMatch.includedItems.add(mi);
							jarMatch.includedNames.add(name);
							jarMatch.jarItems.add(jarItem);
							includedInJars = true;
						} else {
							tmpItems.add(mi);
						}
					}
					filteredItems = tmpItems;
				}

				String minFile = null;
				String firstMd5 = "";
				boolean fileMatch = true;
				boolean allStatic = true;
				// The main result is the shortest path not under /tw_web_files/. When every path
				// is under it, the first item is used.
				for (MatchedItem cur : filteredItems) {
					allStatic = allStatic && cur.staticMatch;
					if (!cur.file.startsWith("/tw_web_files/")) {
						if (minFile == null)
							minFile = cur.file;
						else if (cur.file.startsWith("/tw_web_files/")) {
							// like /tw_web_files/latest/... files, can be a
							// result only when no other match found.
						} else if (minFile.length() > cur.file.length()) {
							// here we choose the most shorter file name as
							// the main search result
							minFile = cur.file;
						}
					}
					// MD5Match is true only when every non-static item has the same md5 as the
					// first item that has a non-empty md5.
					if (firstMd5.equals(""))
						firstMd5 = cur.md5;
					else {
						if (cur.staticMatch)
							continue;
						else {
							fileMatch = fileMatch
									&& (firstMd5.equalsIgnoreCase(cur.md5));
						}
					}
				}
				// A file whose matches were all rolled into jars gets no per-file entry and no
				// NoMatchFound line.
				if (filteredItems.size() == 0) {
					if (!includedInJars) {
						resultsb.append("#" + name);
						resultsb.append("\tNoMatchFound.\n\n");
					}
				} else {
					if (minFile == null)
						minFile = filteredItems.iterator().next().file;
					resultsb.append("#" + name);
					if (allStatic)
						resultsb.append("\tStaticMatch\n");
					else
						resultsb.append("\tMD5Match:" + fileMatch + "\n");
					searchDir = searchDir.replace("\\", "/");
					if (searchDir.endsWith("//"))
						searchDir = searchDir.substring(0,
								searchDir.length() - 1);
					// Each entry is written as name= followed by values, one per line, joined by
					// "," and a backslash line continuation. A name starting with "-" gets no
					// source line.
					resultsb.append(name + "=");
					targetsb.append(name + "=");
					if (!name.startsWith("-"))
						sourcesb.append(name + "=" + minFile + "\n");
					boolean first = true;
					for (MatchedItem f : filteredItems) {
						if (!first) {
							resultsb.append(",");
							targetsb.append(",");
						}
						resultsb.append(" \\\n");
						targetsb.append(" \\\n");
						resultsb.append(f);
						targetsb.append(f.file);
						first = false;
					}
					resultsb.append("\n");
					resultsb.append("\n");

					targetsb.append("\n");
					targetsb.append("\n");

					sourcesb.append("\n");
				}
			}
			// Warns when a jar that holds a "-" item is also the target of a patch.
			for(MatchedItem deleteJar:deleteJars) {
				for(JarMatch jm:jars.values()) {
					for ( MatchedItem mi:jm.jarItems) {
						if (mi.file.equals(deleteJar.file))
							System.out.println("WARNING: try to patch jar which marked as delete -- "+mi.file);
					}
				}
			}
			// Jar entries are keyed by jar file name, so jars with the same name in different
			// folders share one entry.
			for (Map.Entry<String, JarMatch> me : jars.entrySet()) {
				JarMatch jarMatch = me.getValue();
				String name = me.getKey();
				Set<MatchedItem> jarItems = jarMatch.jarItems;
				String minFile = null;
				boolean fileMatch = true;
				String firstMd5 = "";
				boolean allStatic = true;
				for (MatchedItem cur : jarItems) {
					allStatic = allStatic && cur.staticMatch;
					if (!cur.file.startsWith("/tw_web_files/")) {
						if (minFile == null)
							minFile = cur.file;
						else if (minFile.length() > cur.file.length()) {
							// here we choose the most shorter file name as
							// the main search result
							minFile = cur.file;
						}
					}
					if (firstMd5.equals(""))
						firstMd5 = cur.md5;
					else {
						if (cur.staticMatch)
							continue;
						else {
							fileMatch = fileMatch
									&& (firstMd5.equalsIgnoreCase(cur.md5));
						}
					}
				}
				if (minFile == null)
					minFile = jarItems.iterator().next().file;
				resultsb.append("#" + name);
				if (allStatic)
					resultsb.append("\tStaticMatch; included items: ");
				else
					resultsb.append("\tMD5Match:" + fileMatch + "; included items: ");
				boolean flag = false;
				for (String iname : jarMatch.includedNames) {
					if (flag)
						resultsb.append(", ");
					resultsb.append(iname);
					flag = true;
				}
				resultsb.append("\n");
				searchDir = searchDir.replace("\\", "/");
				if (searchDir.endsWith("//"))
					searchDir = searchDir.substring(0, searchDir.length() - 1);
				resultsb.append(name + "=");
				targetsb.append(name + "=");
				if (!name.startsWith("-"))
					sourcesb.append(name + "=" + minFile + "\n");
				boolean first = true;
				for (MatchedItem f : jarItems) {
					if (!first) {
						resultsb.append(",");
						targetsb.append(",");
					}
					resultsb.append(" \\\n");
					targetsb.append(" \\\n");
					resultsb.append(f);
					targetsb.append(f.file);
					first = false;
				}
				resultsb.append("\n#Matches included:\n");
				for (MatchedItem mi : jarMatch.includedItems) {
					resultsb.append("#").append(mi.file)
							.append("\n");
				}
				resultsb.append("\n");
				resultsb.append("\n");

				targetsb.append("\n");
				targetsb.append("\n");

				sourcesb.append("\n");
			}
			File resultFile = conf.getResultConfigFile();
			File sourceFile = conf.getSourceConfigFile();
			File targetFile = conf.getTargetConfigFile();
			Utils.printFile(resultFile, resultsb);
			Utils.printFile(sourceFile, sourcesb);
			Utils.printFile(targetFile, targetsb);

			System.out.println("The finding result have been saved in: "
					+ resultFile + ", " + sourceFile + ", " + targetFile);
		} catch (IOException e) {
			e.printStackTrace();
		}

		try {
			Runtime.getRuntime().exec(
					"cmd /C rd /s /q " + tmp.getAbsolutePath());
		} catch (IOException e1) {
			e1.printStackTrace();
		}

	}

	/**
	 * find files in a folder
	 * 
	 * @param path
	 * @param dir2Find
	 * 
	 */
	private void findFilesInDir(File tmpDir, String path, File dir2Find) {
		if (!dir2Find.exists())
			return;
		if (!dir2Find.isDirectory())
			return;
		String[] cs = dir2Find.list();
		for (String c : cs) {
			File cf = new File(dir2Find, c);
			// Excludes are checked before matching and before descending, so an excluded folder is
			// skipped unless an include lies below it.
			if (isExcluded(c, path)) {
				if (cf.isDirectory() && hasIncludeBelow(path + "/" + c))
					findFilesInDir(new File(tmpDir, c), path + "/" + c, cf);
				continue;
			}
			/*
			 * if is the file we want to find, then add it to the finds list
			 */
			MatchedItem item = matchFile(c, path);
			// matchFile has already put this object into its set, so size and md5 filled in here
			// show up there too.
			if (item != null) {
				item.size = cf.length();
				try {
					item.md5 = Utils.md5(cf);
				} catch (Exception e) {
					e.printStackTrace();
				}
				// The mirrored item under the other pspc root is recorded under the same key.
				MatchedItem mappedItem = map(item);
				if (mappedItem != null) {
					finds.get(mappedItem.itemKey).add(mappedItem);
				}
			}
			/*
			 * then go on the next level, whether the child is a folder or a zip
			 * file
			 */
			if (cf.isDirectory()) { // the file is a folder, so do further
									// search in the folder
				findFilesInDir(new File(tmpDir, c), path + "/" + c, cf);
			} else if (Utils.isZipFile(c, zipFilesTypes)) { // the
															// file
															// is
															// a
															// zip
															// file,
															// so
															// do
															// further
															// search
															// in
															// the
															// zip
				findFilesInZip(new File(tmpDir, c), path + "/" + c + ">", cf);
			}
		}
	}

	/**
	 * find files in a zip file; the path marks each zip level with '>'
	 * 
	 * @param tmpDir
	 * @param path
	 * @param zipFile
	 */
	private void findFilesInZip(File tmpDir, String path, File zipFile) {
		// The parent md5 is computed once per zip, and only when an entry in it matches.
		String md5 = null;
		ZipFile zip = null;
		try {
			zip = new ZipFile(zipFile);
			Enumeration<? extends ZipEntry> ens = zip.entries();
			while (ens.hasMoreElements()) {
				ZipEntry en = ens.nextElement();
				String name = en.getName();
				// Both the entry name and the ".tmp" file name written for it must resolve under
				// tmpDir. Otherwise the entry is skipped.
				if (!isInside(tmpDir, name) || !isInside(tmpDir, name + ".tmp")) {
					System.out.println("WARNING: Entry skipped, its path leads outside of "
							+ tmpDir + ": " + name);
					continue;
				}
				if (isExcluded(name, path))
					continue;
				/*
				 * if matches the search patterns, then add it to the finds
				 * list
				 */
				MatchedItem item = matchFile(name, path);
				if (item != null) {
					// ZipEntry.getSize is -1 when the size is not known.
					item.size = en.getSize();
					File tmpFile = Utils.makeFile(tmpDir, en.getName() + ".tmp");
					Utils.saveZipEntry(zip, en, tmpFile);
					try {
						item.md5 = Utils.md5(tmpFile);
						if (md5 == null)
							md5 = Utils.md5(zipFile);
						item.parentMd5 = md5;
					} catch (GeneralSecurityException e) {
						e.printStackTrace();
					}
					item.parentSize = zipFile.length();
					MatchedItem mappedItem = map(item);
					if (mappedItem != null) {
						finds.get(mappedItem.itemKey).add(mappedItem);
					}
				}
				/*
				 * then go on the next level, whether the child is a folder or a
				 * zip file
				 */
				if (!en.isDirectory() && Utils.isZipFile(en.getName(), zipFilesTypes)) {
					File tmpFile = Utils.makeFile(tmpDir, en.getName() + ".tmp");
					Utils.saveZipEntry(zip, en, tmpFile);
					findFilesInZip(new File(tmpDir, en.getName()), path + "/"
							+ en.getName() + ">", tmpFile);
				}
				/*
				 * it is possible that jar file is wrappered as no ext files
				 * for twx file, so we need to check if it is a zip. like dbzf in
				 * twp file and jars in twx files
				 */
				String ln = name;
				// Inside a .twx, an entry whose last segment has no "." is extracted and scanned
				// when its content is a zip.
				int idx = name.lastIndexOf("/");
				if (idx >= 0)
					ln = name.substring(idx + 1, name.length());
				if ((zipFile.getName().endsWith(".twx") || zipFile.getName().endsWith(".twx.tmp"))
						&& ln.indexOf(".") < 0) {
					File tmpFile = Utils.makeFile(tmpDir, en.getName() + ".tmp");
					Utils.saveZipEntry(zip, en, tmpFile);
					if (Utils.isZipFile(tmpFile)) {
						findFilesInZip(new File(tmpDir, en.getName()), path
								+ "/" + en.getName() + ">", tmpFile);
					}
				}
			}
		} catch (IOException e) {
			System.out
					.println("WARNING: Error occurred while handling zip file: "
							+ zipFile);
			e.printStackTrace();
		} finally {
			if (zip != null) {
				try {
					zip.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
	}

	/**
	 * check to see if the file matches any of the source files to find by
	 * file name; a match is recorded in the finds list and returned.
	 * 
	 * @param name
	 * @param path
	 * @return
	 */
	private MatchedItem matchFile(String name, String path) {
		String fn = (path + File.separator + name).replace('\\', '/');
		Map.Entry<String, Set<MatchedItem>> best = null;
		int bestNum = -1;
		for (Map.Entry<String, Set<MatchedItem>> me : finds.entrySet()) {
			// if we found a possible match
			String file = me.getKey();
			String fileName1 = Utils.getFileName(name);
			String fileName2 = Utils.getFileName(file);
			if (fileName1.equals(fileName2)) {
				int num = countMatchNum(fn, file);
				if (num > bestNum) {
					best = me;
					bestNum = num;
				}
			}
		}
		if (best != null) {
			MatchedItem item = new MatchedItem();
			item.itemKey = best.getKey();
			item.file = fn;
			best.getValue().remove(item);
			best.getValue().add(item);
			return item;
		}

		return null;
	}

	/**
	 * True when an include lies below the given folder path.
	 */
	private boolean hasIncludeBelow(String dirPath) {
		if (includes == null)
			return false;
		String prefix = dirPath.replace('\\', '/') + "/";
		for (String in : includes) {
			if (in.startsWith(prefix))
				return true;
		}
		return false;
	}

	/**
	 * Matching is by prefix on the "/"-normalized path, and includes win over excludes. Example:
	 * include "/a/b" and exclude "/a" keep "/a/b/c" but skip "/a/x".
	 */
	private boolean isExcluded(String name, String path) {
		String fn = (path + File.separator + name).replace('\\', '/');
		if (includes != null) {
			for (String ex : includes) {
				if (fn.startsWith(ex)) {
					return false;
				}
			}
		}
		if (excludes != null) {
			for (String ex : excludes) {
				if (fn.startsWith(ex)) {
					return true;
				}
			}
		}
		return false;
	}

	/**
	 * True only when name resolves strictly below base. Example: "../x" or base itself gives
	 * false.
	 */
	private static boolean isInside(File base, String name) throws IOException {
		String basePath = base.getCanonicalPath();
		String path = new File(base, name).getCanonicalPath();
		return path.startsWith(basePath.endsWith(File.separator) ? basePath
				: basePath + File.separator);
	}

	/**
	 * Length of the common tail of both strings. Example: "/lib/A.class" and "x/A.class" give 8.
	 */
	private static int countMatchNum(String str1, String str2) {
		int re = 0;
		for (int i = 1; i <= str1.length() && i <= str2.length(); i++) {
			if (str1.charAt(str1.length() - i) == str2.charAt(str2.length() - i)) {
				re++;
			} else
				break;
		}
		return re;
	}

	
	/**
	 * Returns null when mapping is off, when the path is under neither root, or when it matches a
	 * map exclude. Otherwise the pc prefix is swapped for ps, or ps for pc. Example: pc "/pc" and
	 * ps "/ps" turn "/pc/lib/a.jar" into "/ps/lib/a.jar".
	 */
	private MatchedItem map(MatchedItem from) {
		if (!pspcMap)
			return null;
		if (from.file.startsWith(pspcPc)) {
			if (pspcMapExcludes != null) {
				for (String ex : pspcMapExcludes) {
					if (from.file.startsWith(ex))
						return null;
				}
			}
			MatchedItem re = from.clone();
			re.file = pspcPs + from.file.substring(pspcPc.length());
			return re;
		} else if (from.file.startsWith(pspcPs)) {
			if (pspcMapExcludes != null) {
				for(String ex:pspcMapExcludes) {
					if (from.file.startsWith(ex))
						return null;
				}
			}
			MatchedItem re = from.clone();
			re.file = pspcPc + from.file.substring(pspcPs.length());
			return re;
		} else
			return null;
	}
}
