/*
 * Writes input files and a build.xml into a temporary folder, then runs one Ant target in-process.
 * The build file's taskdefs bind gitDiffAnalyze and ifixDelta to the two task classes. The
 * analyzer test turns a diff list into a list of class files and a pending list. The delta
 * generator tests read work item files from a repository folder named by a system property, check
 * the metadata and diff written under apar/JR9, and check that an empty baseline is refused.
 */
package com.ibm.wle.pkgtools;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import java.io.File;
import java.io.IOException;
import java.util.Arrays;
import java.util.HashSet;

import org.apache.commons.io.FileUtils;
import org.apache.tools.ant.BuildException;
import org.apache.tools.ant.Project;
import org.apache.tools.ant.ProjectHelper;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/**
 * GitDiffResultAnalyzer and CumulativeiFixDeltaGenerator run from a build file, the latter against
 * the stand-in change server reading a local repository folder.
 */
public class AntTasksTest {

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	@Test
	public void analyzerSortsDiffIntoClassesAndPending() throws IOException {
		// The config names the diff input and both output files, which resolve against baseDir.
		write("conf.properties", "diff.result=diff.properties\ndiff.analyze.result=find.txt\ndiff.analyze.pending=pending.txt\n");
		// The asserted outputs show the mapping. A modified .java becomes a plain .class path, and
		// an added one gets a '+' prefix. The deleted web/old.js goes to pending with a '-'. The
		// line without a change code appears in neither file.
		write("diff.properties", "M src/com/x/A.java\nA src/com/x/New.java\nD web/old.js\nnot a change\n");
		runBuild("<gitDiffAnalyze baseDir='${basedir}' configFile='conf.properties'/>");
		assertEquals(Arrays.asList("src/com/x/A.class", "+src/com/x/New.class"), FileUtils.readLines(new File(tmp.getRoot(), "find.txt"), "UTF-8"));
		assertEquals(Arrays.asList("-web/old.js"), FileUtils.readLines(new File(tmp.getRoot(), "pending.txt"), "UTF-8"));
	}

	@Test
	public void deltaGeneratorWritesMetadataAndDiff() throws IOException {
		// Each work item file holds the APAR id, then its description, then one line per changed
		// file.
		write("repo/ws/comp/workitems/101.txt", "JR101\nFix one\n2 src/com/x/A.java\n1 src/com/x/Tmp.java\n");
		write("repo/ws/comp/workitems/102.txt", "JR102\nFix two\n16 src/com/x/Tmp.java\n16 web/old.js\n");
		// The output folder must exist before the run; metadata.xml and diff.properties are
		// written into it.
		new File(tmp.getRoot(), "apar/JR9").mkdirs();
		// Cleared in finally so that the property does not reach other tests.
		System.setProperty("rtc.repository.dir", new File(tmp.getRoot(), "repo").getPath());
		try {
			runBuild("<ifixDelta apar='JR9' userName='u' password='p' release='8.5.7.0' sourceTip='101,102' baseline='100'"
					+ " workspace='ws' component='comp' prerequisiteApars='JR1' installedApars='JR0'/>");
		} finally {
			System.clearProperty("rtc.repository.dir");
		}
		String metadata = FileUtils.readFileToString(new File(tmp.getRoot(), "apar/JR9/metadata.xml"), "UTF-8");
		// The APARs appear in the reverse of the sourceTip order (JR102 before JR101), followed by
		// the prerequisite and the installed APAR.
		assertTrue(metadata, metadata.contains("<aparInstallation fixPack=\"8.5.7.0\"><apar id=\"JR102\"><description>Fix two</description></apar>"
				+ "<apar id=\"JR101\"><description>Fix one</description></apar><dependencies><prerequisite>JR1</prerequisite></dependencies>"
				+ "<installedApar id=\"JR0\"/></aparInstallation>"));
		// a file added and then deleted within the iFix is left out
		assertEquals(new HashSet<String>(Arrays.asList("M src/com/x/A.java", "D web/old.js")),
				new HashSet<String>(FileUtils.readLines(new File(tmp.getRoot(), "apar/JR9/diff.properties"), "UTF-8")));
	}

	@Test
	public void deltaGeneratorStopsOnEmptyBaseline() throws IOException {
		try {
			// With an empty baseline the task must fail with exactly this message.
			runBuild("<ifixDelta apar='JR9' userName='u' password='p' release='8.5.7.0' sourceTip='101' baseline=''"
					+ " workspace='ws' component='comp'/>");
			fail();
		} catch (BuildException e) {
			assertEquals("Baseline not specified.", e.getMessage());
		}
	}

	private void write(String path, String content) throws IOException {
		FileUtils.writeStringToFile(new File(tmp.getRoot(), path), content, "UTF-8");
	}

	private void runBuild(String tasks) throws IOException {
		// A build file with both taskdefs and a single target, run, that holds the given task XML.
		write("build.xml", "<project name='pkgtools' default='run' basedir='.'>"
				+ "<taskdef name='gitDiffAnalyze' classname='com.ibm.wle.pkgtools.GitDiffResultAnalyzer'/>"
				+ "<taskdef name='ifixDelta' classname='com.ibm.wle.pkgtools.CumulativeiFixDeltaGenerator'/>"
				+ "<target name='run'>" + tasks + "</target></project>");
		Project project = new Project();
		project.init();
		project.setBasedir(tmp.getRoot().getPath()); // else a "basedir" system property (surefire sets one) wins
		// Parses the build file; executeTarget then runs the target, and a BuildException from a
		// task reaches the caller.
		ProjectHelper.configureProject(project, new File(tmp.getRoot(), "build.xml"));
		project.executeTarget("run");
	}
}
