/*
 * Loads patch-tool settings from properties files in a conf directory and serves them as typed
 * lookups. The one-argument constructor merges conf.properties and static.properties, derives a
 * patch version from hotfix.release, and roots a WrappedConfig at it, so version-scoped keys are
 * read as "<version>.<key>". PatchItem decodes the markers in content, source and target config
 * keys, and PatchType reads "<version>.<type>.<key>" values. Comma-separated values become arrays
 * through getListValue. Target lists can also gain the alternate form of app paths.
 */
package com.ibm.wle.pkgtools;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Properties;
import java.util.Set;

public class Config {
	/**
	 * Names one node of a dotted key path. getFullName joins ancestor names with ".", so a
	 * PatchType "hf" under version "80" reads its id from "80.hf.id". It is an inner class because
	 * it reads the enclosing Config's configProps.
	 */
	private class WrappedConfig {
		WrappedConfig parent;
		String name;
		private WrappedConfig(String name, WrappedConfig parent) {
			super();
			this.name = name;
			this.parent = parent;
		}
		public String getName() {
			return name;
		}
		private String getFullName() {
			if (parent == null) return name;
			else {
				return  parent.getFullName() + "." + name;
			}
		}
		public String getPropertyValue(String childName) {
			return configProps.getProperty(getFullName() + "." + childName);
		}
	}
	
	/**
	 * Decodes markers in a config key: a leading "+" means add, a leading "-" means delete, a
	 * trailing "/" means a directory, a trailing "//" means recursive and also a directory, and a
	 * trailing ".class" means a class. Equality and hashing use the raw id, markers included, so
	 * "+A.class" and "A.class" are distinct map keys.
	 */
	public static class PatchItem {
		private String id;
		private boolean add;
		private boolean delete;
		private boolean dir;
		private boolean recursive;
		private boolean clazz;
		public PatchItem(String id) {
			super();
			this.id = id;
			if (id.startsWith("+")) {
				add = true;
			}
			if (id.startsWith("-")) {
				delete = true;
			}
			if (id.endsWith("/")) {
				dir = true;
			}
			if (id.endsWith("//")) {
				recursive = true;
			}
			if (id.endsWith(".class")) {
				clazz = true;
			}
		}
		public String getId() {
			return id;
		}
		public boolean isAdd() {
			return add;
		}
		public boolean isDelete() {
			return delete;
		}
		public boolean isDir() {
			return dir;
		}
		public boolean isRecursive() {
			return recursive;
		}
		public boolean isClazz() {
			return clazz;
		}
		public String getClazzShortName() {
			// Only class items have a short name. For example, "+pkg/Foo.class" loses the "+" and
			// then ".class", giving "pkg/Foo".
			if (!clazz) throw new RuntimeException();
			String re = id;
			if (add || delete) re = re.substring(1);
			return re.substring(0, re.length() - ".class".length());
		}
		@Override
		public int hashCode() {
			return id.hashCode();
		}
		@Override
		public boolean equals(Object o) {
			if (this == o) return true;
			if (o == null) return false;;
			if (o.getClass() != getClass()) {
				return false;
			}
			return id.equals(((PatchItem)o).id);
		}
		@Override
		public String toString() {
			return id;
		}
	}
	public class PatchType extends WrappedConfig {
		private String id;
		private String[] includes;
		/**
		 * id, includes and this set are each filled on first use and then reused by later calls on
		 * the same PatchType.
		 */
		private Set<String> includesSet = null;
		public PatchType(String name, WrappedConfig version) {
			super(name, version);
		}
		public String getId() {
			if (id == null) {
				id = getPropertyValue("id");
			}
			return id;
		}
		public String[] getIncludes() {
			if (includes == null) {
				includes = getListValue(getPropertyValue("includes"));
			}
			return includes;
		}
		public boolean includesDir(String dir) {
			if (includesSet == null) {
				includesSet = new HashSet<String>();
				String[] ins = getIncludes();
				for (String in : ins) {
					includesSet.add(in);
				}
			}
			return includesSet.contains(dir);
		}
	}
	private Properties configProps = null;
	private File confDir = null;
	private WrappedConfig patchConfig = null;
	private String patchVersion;
	public Config(String confDir) throws IOException {
		this.confDir = new File(confDir);
		File confFile = new File(confDir, "conf.properties");
		File staticFile = new File(confDir, "static.properties");
		// static.properties is loaded second, so its keys override conf.properties entries with
		// the same name.
		configProps = Utils.loadProperties(confFile);
		configProps.putAll(Utils.loadProperties(staticFile));
		// getPatchVersion reads hotfix.release from the merged properties, so it must run after
		// both loads.
		patchConfig = new WrappedConfig(getPatchVersion(), null);
	}
	/**
	 * Reads the one config file, taken relative to baseDir unless absolute. baseDir is the conf
	 * dir that the files named in it are resolved against.
	 */
	public Config(String configFile, String baseDir) throws IOException {
		this.confDir = new File(baseDir);
		File confFile = new File(configFile);
		// patchConfig stays null here, so version-scoped getters need setPatchVersion to be called
		// first.
		configProps = Utils.loadProperties(confFile.isAbsolute() ? confFile : new File(confDir, configFile));
	}
	public File getConfDir() {
		return confDir;
	}
	public String getFindRefInstallation() {
		return configProps.getProperty("find.ref.installation");
	}
	public String getPatchLevel() {
		return configProps.getProperty("patch.level");
	}
	public String getDiffAnalyzePending() {
		return configProps.getProperty("diff.analyze.pending");
	}
	public String getDiffResult() {
		return configProps.getProperty("diff.result");
	}
	public String getDiffAnalyzeResult() {
		return configProps.getProperty("diff.analyze.result");
	}
	public String[] getZipFileTypes() {
		return getListPropValue("zip.file.typs");
	}
	public String[] getFindExcludes() {
		return getListValue(patchConfig.getPropertyValue("find.excludes"));
	}
	public String[] getFindIncludes() {
		return getListValue(patchConfig.getPropertyValue("find.includes"));
	}
	public boolean isPspcMap() {
		return Boolean.parseBoolean(patchConfig.getPropertyValue("pspc.map"));
	}
	public String[] getPspcMapExcludes() {
		return getListValue(patchConfig.getPropertyValue("pspc.map.excludes"));
	}
	public String getPspcPc() {
		return patchConfig.getPropertyValue("pspc.pc");
	}
	public String getPspcPs() {
		return patchConfig.getPropertyValue("pspc.ps");
	}
	public String[] getPatchStatics() {
		return getListValue(patchConfig.getPropertyValue("patch.statics"));
	}
	public String[] getFindStatics() {
		return getListValue(patchConfig.getPropertyValue("find.statics"));
	}
	public String getPatchStaticSource(String source) {
		return patchConfig.getPropertyValue("patch.static.source." + source);
	}
	public String getPatchStaticTarget(String target) {
		return patchConfig.getPropertyValue("patch.static.target." + target);
	}
	/**
	 * Filled on the first getFindFiles call and returned unchanged afterwards.
	 */
	private String[] findFiles = null;
	public String[] getFindFiles() throws IOException {
		if (findFiles == null) {
			String find = getDiffAnalyzeResult();
			BufferedReader br = null;
			try {
				// LinkedHashSet keeps first-seen order and drops duplicates, so find.statics
				// entries come first and repeated lines from the result file appear once.
				Set<String> mid = new LinkedHashSet<String>();
				String[] statics = getFindStatics();
				if (statics != null) {
					for (String staticFind : statics) {
						mid.add(staticFind);
					}
				}
				// diff.analyze.result names a file resolved against the conf dir, and each
				// non-blank line of it is one entry.
				br = new BufferedReader(new FileReader(new File(getConfDir(), find)));
				String l;
				while ((l = br.readLine()) != null){
					if(!l.trim().equals("")) mid.add(l);
				}
				findFiles = mid.toArray(new String[0]);
			} finally {
				Utils.close(br);
			}
		}
		return findFiles;
	}
	public String[] getSrcChangeExcludes() {
		return getListPropValue("src.change.excludes");
	}
	public File getContentConfigFile() {
		return new File(confDir, configProps.getProperty("content.config.file"));
	}
	public File getSourceConfigFile() {
		return new File(confDir, configProps.getProperty("source.config.file"));
	}
	public File getTargetConfigFile() {
		return new File(confDir, configProps.getProperty("target.config.file"));
	}
	public File getResultConfigFile() {
		return new File(confDir, configProps.getProperty("result.config.file"));
	}
	/**
	 * Builds new PatchType objects on every call, each keyed by its type name and rooted at the
	 * current patch version, so their cached values are not shared between calls.
	 */
	public Map<String, PatchType> getPatchTypesMap() {
		Map<String, PatchType> re = new HashMap<String, Config.PatchType>();
		String[] types = getPatchTypes();
		for (String type : types) {
			PatchType pt  = new PatchType(type, this.patchConfig);
			re.put(type, pt);
		}
		return re;
	}
	public String[] getPatchTypes() {
		return getListValue(patchConfig.getPropertyValue("patch.types"));
	}
	public String[] getAppDirs() {
		return getListValue(patchConfig.getPropertyValue("app.dirs"));
	}
	public String getExplodeMode() {
		return patchConfig.getPropertyValue("explode.mode");
	}
	public boolean isExplodeModeBoth() {
		return "both".equals(patchConfig.getPropertyValue("explode.mode"));
	}
	/**
	 * Returns null both when the file is missing and when reading it fails, after printing the
	 * stack trace. Callers must therefore handle null.
	 */
	public Map<PatchItem, String> getContentConfig() {
		File file = getContentConfigFile();
		if (file.exists()) {
			try {
				Properties props = Utils.loadProperties(file);
				Map<PatchItem, String> re = new HashMap<PatchItem, String>();
				for (Map.Entry<Object, Object> me : props.entrySet()) {
					re.put(new PatchItem((String)me.getKey()), (String)me.getValue());
				}
				return re;
			} catch (IOException e) {
				e.printStackTrace();
				return null;
			}
		} else return null;
	}
	/**
	 * Follows the same null rules as getContentConfig, but reads the file named by
	 * source.config.file.
	 */
	public Map<PatchItem, String> getSourceConfig() {
		File file = getSourceConfigFile();
		if (file.exists()) {
			try {
				Properties props = Utils.loadProperties(file);
				Map<PatchItem, String> re = new HashMap<PatchItem, String>();
				for (Map.Entry<Object, Object> me : props.entrySet()) {
					re.put(new PatchItem((String)me.getKey()), (String)me.getValue());
				}
				return re;
			} catch (IOException e) {
				e.printStackTrace();
				return null;
			}
		} else return null;
	}
	/**
	 * Each value is a comma list of paths. When explode.mode is "both", an entry under an app dir
	 * is preceded by its alternate form.
	 */
	public Map<PatchItem, List<String>> getTargetConfig() {
		File file = getTargetConfigFile();
		boolean explodedModeBoth = isExplodeModeBoth();
		if (file.exists()) {
			try {
				Properties props = Utils.loadProperties(file);
				Map<PatchItem, List<String>> re = new HashMap<PatchItem, List<String>>();
				String[] appDirs = getAppDirs();
				for (Map.Entry<Object, Object> me : props.entrySet()) {
					String[] files = getListValue((String)me.getValue());
					List<String> rfiles = new ArrayList<String>();
					for (String f : files) {
						if (explodedModeBoth && underAppDir(f, appDirs)) {
							String other = getOtherFormOfAppPatch(f);
							// An empty alternate form means there is no "/" after the app name, so
							// only the original path is kept.
							if (other.length() > 0) rfiles.add(other);
						}
						rfiles.add(f);
					}
					re.put(new PatchItem((String)me.getKey()), rfiles);
				}
				return re;
			} catch (IOException e) {
				e.printStackTrace();
				return null;
			}
		} else return null;
	}
	private String[] getListPropValue(String propName) {
		return getListValue((String)configProps.get(propName));
	}
	/**
	 * Splits on commas and absorbs the whitespace around them, for example "a , b,c" gives
	 * ["a","b","c"]. A null value gives null.
	 */
	public String[] getListValue(String value) {
		if (value == null) return null;
		return value.split("\\s*,\\s*");
	}
	public String getHotfixRelease() {
		return (String)configProps.get("hotfix.release");
	}
	/**
	 * Tries the dot-free prefixes of hotfix.release from longest to shortest and picks the first
	 * one that has a "<prefix>.patch.types" key. For example, "8.5.7" tries "857", then "85", then
	 * "8". When none matches, the result stays null and the search runs again on the next call.
	 * hotfix.release must be set.
	 */
	public String getPatchVersion() {
		if (patchVersion == null) {
			String rel = getHotfixRelease();
			String[] subs = rel.split("\\.");
			for (int i = 0; i < subs.length; i++) {
				String tmp = "";
				for (int j = 0; j < subs.length - i; j++) {
					tmp += subs[j];
				}
				if (configProps.getProperty(tmp + ".patch.types") != null) {
					patchVersion = tmp;
					break;
				}
			}
		}
		return patchVersion;
	}
	/**
	 * Replaces the root, so later version-scoped lookups and new PatchTypes use the new version.
	 * PatchTypes created earlier keep their old parent.
	 */
	public void setPatchVersion(String patchVersion) {
		this.patchVersion = patchVersion;
		patchConfig = new WrappedConfig(this.patchVersion, null);
	}
	/**
	 * Toggles an app path between its archive-marker form and its plain form. With app dir "apps",
	 * "apps/x.war>/WEB-INF/a" becomes "apps/x.war/WEB-INF/a", and that turns back into
	 * "apps/x.war>/WEB-INF/a". An app name without a dot, as in "apps/x/WEB-INF/a", gains ".war"
	 * and becomes "apps/x.war>/WEB-INF/a".
	 */
	public String getOtherFormOfAppPatch(String f) {
		String dir = getAppDir(f, getAppDirs());
		// Skips the dir and the one separator character after it.
		String app = f.substring(dir.length() + 1);
		int idx1 = app.indexOf(">");
		int idx2 = app.indexOf("/");
		if (idx1 >= 0 && idx2 > idx1) { // both
			return dir + "/" + app.substring(0, idx1) + app.substring(idx1 + 1);
		} else {
			if (idx2 < 0) return "";
			String appName = app.substring(0, idx2);
			if (appName.indexOf(".") < 0) { // no .war extension
				return dir + "/" + app.substring(0, idx2) + ".war>" + app.substring(idx2);
			} else {
				return dir + "/" + app.substring(0, idx2) + ">" + app.substring(idx2);
			}
		}
	}
	/**
	 * Returns the first entry of appDirs that prefixes the file, or "" when none does. Order
	 * matters when one dir is a prefix of another, because startsWith does not check for a path
	 * boundary.
	 */
	public static String getAppDir(String file, String[] appDirs) {
		for (String dir : appDirs) {
			if (file.startsWith(dir)) {
				return dir;
			}
		}
		return "";
	}
	public static boolean underAppDir(String file, String[] appDirs) {
		for (String dir : appDirs) {
			if (file.startsWith(dir)) {
				return true;
			}
		}
		return false;
	}
}
