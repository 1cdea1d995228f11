/*
 * Builds a small reference installation in a temporary folder and checks the two tools against it:
 * ExtendedFinder, run in a child JVM, and FetchContent, called in this JVM. The tree holds a plain
 * properties file, a jar and an ear that contains a jar. Each test writes the input list a tool
 * reads into the config folder, runs the tool, then reads the files it left in the config or
 * target folder. The finder tests read source.properties, where a found file's path lists each
 * enclosing archive followed by ">". The fetch tests write that same format as input.
 */
package com.ibm.wle.pkgtools;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.util.Properties;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import org.apache.commons.io.FileUtils;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * ExtendedFinder and FetchContent on a reference tree of a plain file, a jar and a jar inside an ear.
 */
public class FindAndFetchTest {

	/**
	 * A fresh folder for each test, removed after it, so the ref, conf, target and work folders
	 * never carry over between tests.
	 */
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();
	/**
	 * The reference installation that the tools search and copy from.
	 */
	private File ref;
	/**
	 * The config folder: tool settings, input lists and the properties files the tools write.
	 */
	private File conf;

	@Before
	public void makeReferenceTreeAndConfig() throws IOException {
		ref = tmp.newFolder("ref");
		FileUtils.writeStringToFile(new File(ref, "conf/app.properties"), "a=1", "UTF-8");
		// AB.class shares the prefix "A" with A.class, so the fetch test can tell nested classes
		// (A$1) from other classes whose names merely start the same way.
		FileUtils.writeByteArrayToFile(new File(ref, "lib/app.jar"),
				zip("com/x/A.class", "A", "com/x/A$1.class", "A1", "com/x/AB.class", "AB"));
		// The inner jar's bytes become a String through ISO-8859-1, which maps each byte to one
		// char and back, so zip() writes them into the ear unchanged.
		FileUtils.writeByteArrayToFile(new File(ref, "apps/x.ear"),
				zip("lib/b.jar", new String(zip("com/y/B.class", "B"), "ISO-8859-1")));
		conf = tmp.newFolder("conf");
		// find.ref.installation points the finder at the tree built above, and the *.config.file
		// keys name the files that the tests later read from or write to conf.
		FileUtils.writeStringToFile(new File(conf, "conf.properties"), "hotfix.release=8.5.7\n857.patch.types=fix\n"
				+ "find.ref.installation=" + ref.getPath() + "\nzip.file.typs=jar,ear\ndiff.analyze.result=find.txt\n"
				+ "result.config.file=result.properties\nsource.config.file=source.properties\n"
				+ "target.config.file=target.properties\ncontent.config.file=content.properties\n", "UTF-8");
		FileUtils.writeStringToFile(new File(conf, "static.properties"), "", "UTF-8");
	}

	@Test
	public void findsFilesInFoldersJarsAndNestedZips() throws Exception {
		// The finder is given paths that start with "src/", yet the expected results locate the
		// classes inside archives by their package path.
		FileUtils.writeStringToFile(new File(conf, "find.txt"), "src/com/x/A.class\nsrc/com/y/B.class\nconf/app.properties\n", "UTF-8");
		// in its own JVM and folder, as the tool leaves its extraction folder in the working directory
		Process finder = new ProcessBuilder(System.getProperty("java.home") + "/bin/java", "-cp", System.getProperty("java.class.path"),
				ExtendedFinder.class.getName(), conf.getPath()).directory(tmp.getRoot()).redirectErrorStream(true)
				.redirectOutput(new File(tmp.getRoot(), "finder.log")).start();
		// A nonzero exit means the finder failed; its output is in finder.log.
		assertEquals(0, finder.waitFor());
		Properties source = Utils.loadProperties(new File(conf, "source.properties"));
		// Each key is the bare file name, and each value is the path from the tree root, with each
		// archive level ended by ">".
		assertEquals("/lib/app.jar>/com/x/A.class", source.getProperty("A.class"));
		assertEquals("/apps/x.ear>/lib/b.jar>/com/y/B.class", source.getProperty("B.class"));
		assertEquals("/conf/app.properties", source.getProperty("app.properties"));
	}

	@Test
	public void fetchesFoundFilesIntoTarget() throws Exception {
		// The same format the finder writes, plus an entry whose key starts with "-", which the
		// count below shows is not fetched into content.
		FileUtils.writeStringToFile(new File(conf, "source.properties"), "A.class=/lib/app.jar>/com/x/A.class\n"
				+ "B.class=/apps/x.ear>/lib/b.jar>/com/y/B.class\napp.properties=/conf/app.properties\n-old.txt=/conf/old.txt\n", "UTF-8");
		File target = new File(tmp.getRoot(), "target");
		File work = new File(tmp.getRoot(), "work");
		// Arguments in order: config folder, reference tree, target folder, work folder.
		FetchContent.main(new String[] { conf.getPath(), ref.getPath(), target.getPath(), work.getPath() });
		// Archives come out as folders named after the archive, so an entry's path continues below
		// the jar's name.
		assertEquals("A", FileUtils.readFileToString(new File(target, "lib/app.jar/com/x/A.class"), "UTF-8"));
		assertEquals("A1", FileUtils.readFileToString(new File(target, "lib/app.jar/com/x/A$1.class"), "UTF-8"));
		// Only A's own nested classes come along, so AB.class stays out.
		assertFalse(new File(target, "lib/app.jar/com/x/AB.class").exists());
		assertEquals("B", FileUtils.readFileToString(new File(target, "apps/x.ear/lib/b.jar/com/y/B.class"), "UTF-8"));
		assertEquals("a=1", FileUtils.readFileToString(new File(target, "conf/app.properties"), "UTF-8"));
		Properties content = Utils.loadProperties(new File(conf, "content.properties"));
		// In content.properties the ">" separators are gone, giving a plain path below target.
		assertEquals("/apps/x.ear/lib/b.jar/com/y/B.class", content.getProperty("B.class"));
		// Three entries: the "-old.txt" entry adds none.
		assertEquals(3, content.size());
		// The work folder is removed once the fetch is done.
		assertFalse(work.exists());
	}

	@Test
	public void findsSameNamedFilesInTwoFolders() throws Exception {
		// A second app.properties, so two found files share one name.
		FileUtils.writeStringToFile(new File(ref, "web/app.properties"), "b=2", "UTF-8");
		FileUtils.writeStringToFile(new File(conf, "find.txt"), "conf/app.properties\nweb/app.properties\n", "UTF-8");
		Process finder = new ProcessBuilder(System.getProperty("java.home") + "/bin/java", "-cp", System.getProperty("java.class.path"),
				ExtendedFinder.class.getName(), conf.getPath()).directory(tmp.getRoot()).redirectErrorStream(true)
				.redirectOutput(new File(tmp.getRoot(), "finder.log")).start();
		assertEquals(0, finder.waitFor());
		Properties source = Utils.loadProperties(new File(conf, "source.properties"));
		assertEquals("/conf/app.properties", source.getProperty("app.properties"));
		// The second file's key is prefixed with its folder, so it cannot overwrite the first
		// file's key.
		assertEquals("/web/app.properties", source.getProperty("web.app.properties"));
	}

	@Test
	public void fetchesClassAndNestedClassesFromFolder() throws Exception {
		// The same layout as in the jar, but loose in a folder: the fetch must find C$1 beside C
		// and leave CD.
		FileUtils.writeStringToFile(new File(ref, "classes/com/z/C.class"), "C", "UTF-8");
		FileUtils.writeStringToFile(new File(ref, "classes/com/z/C$1.class"), "C1", "UTF-8");
		FileUtils.writeStringToFile(new File(ref, "classes/com/z/CD.class"), "CD", "UTF-8");
		FileUtils.writeStringToFile(new File(conf, "source.properties"), "C.class=/classes/com/z/C.class\n", "UTF-8");
		File target = new File(tmp.getRoot(), "target");
		FetchContent.main(new String[] { conf.getPath(), ref.getPath(), target.getPath(), new File(tmp.getRoot(), "work").getPath() });
		assertEquals("C", FileUtils.readFileToString(new File(target, "classes/com/z/C.class"), "UTF-8"));
		assertEquals("C1", FileUtils.readFileToString(new File(target, "classes/com/z/C$1.class"), "UTF-8"));
		assertFalse(new File(target, "classes/com/z/CD.class").exists());
	}

	/**
	 * Builds a zip in memory from name and content pairs. An odd count of arguments throws
	 * ArrayIndexOutOfBoundsException at the last name's missing content.
	 */
	private static byte[] zip(String... namesAndContents) throws IOException {
		ByteArrayOutputStream bytes = new ByteArrayOutputStream();
		ZipOutputStream out = new ZipOutputStream(bytes);
		for (int i = 0; i < namesAndContents.length; i += 2) {
			out.putNextEntry(new ZipEntry(namesAndContents[i]));
			out.write(namesAndContents[i + 1].getBytes("ISO-8859-1"));
		}
		// Closing writes the zip's central directory; reading the bytes before this would give an
		// incomplete archive.
		out.close();
		return bytes.toByteArray();
	}
}
