/*
 * Ant task that sorts the lines of a change list file into two outputs. Changed Java sources,
 * renamed to their .class names, go to a result file, and every other path goes to a pending file.
 * execute checks baseDir and configFile, lets Config resolve the directory and the three file
 * names, and passes them to analyze.
 */
package com.ibm.wle.pkgtools;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.apache.tools.ant.BuildException;
import org.apache.tools.ant.Project;
import org.apache.tools.ant.Task;

public class GitDiffResultAnalyzer extends Task {

	/**
	 * Matches a line such as "A src/Foo.java" after trimming: the type must be a single uppercase
	 * M, A or D followed by whitespace, and any other line is skipped.
	 */
	private static Pattern p = Pattern.compile("^(M|A|D)\\s+(.+)$");

	private String baseDir;
	private String configFile;

	public void setBaseDir(String baseDir) {
		this.baseDir = baseDir;
	}

	public void setConfigFile(String configFile) {
		this.configFile = configFile;
	}

	@Override
	public void execute() throws BuildException {		
		if (baseDir == null || baseDir.length() == 0) {
			throw new BuildException("Base directory not specified.");
		}
		getProject().log(this, "Base directory '" + baseDir + "'.", Project.MSG_INFO);
		if (configFile == null || configFile.length() == 0) {
			throw new BuildException("Config file not specified.");
		}
		getProject().log(this, "Config file '" + configFile + "'.", Project.MSG_INFO);
		try {
			Config conf = new Config(configFile, baseDir);
			analyze(new File(conf.getConfDir(), conf.getDiffResult()), new File(conf.getConfDir(), conf.getDiffAnalyzeResult()),new File(conf.getConfDir(), conf.getDiffAnalyzePending()));
		} catch (IOException xcpt) {
			throw new BuildException(xcpt);
		} 
	}

	/**
	 * Both writers are opened before the reader, so the result and pending files are created or
	 * truncated even when the diff file is missing. Modified paths are written bare, added ones
	 * with "+" and deleted ones with "-". For example, "D src/a/Foo.java" becomes
	 * "-src/a/Foo.class" in result.
	 */
	private void analyze(final File diff, final File result, final File pending) throws IOException {
		BufferedReader br = null;
		PrintWriter re = null;
		PrintWriter pe = null;
		try {
			re = new PrintWriter(new FileWriter(result));
			pe = new PrintWriter(new FileWriter(pending));
			br = new BufferedReader(new FileReader(diff));
			String l = null;
			while ((l = br.readLine()) != null) {
				Matcher m = p.matcher(l.trim());
				if (m.find()) {
					String type = m.group(1);
					String file = m.group(2);
					
					if (file.endsWith(".java")) {
						file = file.substring(0, file.length() - 5) + ".class";
						if (type.equals("M")) re.println(file); 
						if (type.equals("A")) re.println("+" + file); 
						if (type.equals("D")) re.println("-" + file);
					}
					else {
						if (type.equals("M")) pe.println(file); 
						if (type.equals("A")) pe.println("+"+file); 
						if (type.equals("D")) pe.println("-"+file);
					}
				}
			}
			getProject().log(this, "File need to be found is listed in: " + result, Project.MSG_INFO);
			getProject().log(this, "File need to be decided hot to patch is listed in: " + pending, Project.MSG_INFO);
		} finally {
			Utils.close(re);
			Utils.close(pe);
			Utils.close(br);
		}
	}

}
