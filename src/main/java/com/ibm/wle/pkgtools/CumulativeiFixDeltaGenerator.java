/*
 * Ant task that asks the change repository for the files changed, either by a set of work items or
 * between two snapshots, and writes them out as a delta for one APAR. execute validates the
 * attributes and logs in through the shared rtcChangeBuilder. writeDiffFile then collects the
 * change details and hands them to processWorkItemChanges. That method writes metadata.xml through
 * MetadataUtil, then writes one "type path" line per changed file into diff.properties under
 * apar/<apar> in the project base directory. Logout and platform shutdown run in a finally block
 * once login has returned.
 */
package com.ibm.wle.pkgtools;

import com.ibm.team.repository.client.TeamPlatform;
import com.ibm.team.repository.common.TeamRepositoryException;
import com.ibm.teamcity.rtc.AparDetail;
import com.ibm.teamcity.rtc.ChangedFileItem;
import com.ibm.teamcity.rtc.RTCChangeBuilder;
import com.ibm.wle.pkgtools.metadata.APAR;
import com.ibm.wle.pkgtools.metadata.APARInstallation;
import com.ibm.wle.pkgtools.metadata.Dependencies;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.StringTokenizer;

import org.apache.tools.ant.BuildException;
import org.apache.tools.ant.Project;
import org.apache.tools.ant.Task;

public class CumulativeiFixDeltaGenerator extends Task{

	private static final String DIFF_FILE = "diff.properties";
	private static final String JAZZ_URL = "https://rtc.example:8052/jazz";

	private File confDir;
	private String apar;
	private String username;
	private String password;
	private String release;
	private String sourceTip;
	private String baseline;
	private String workspace;
	private String component;
	private String prerequisiteApars;
	private String exclusionRequisiteApars;
	private String installedApars;

	/**
	 * Shared by initialize, writeDiffFile and the cleanup in execute; it holds the logged-in
	 * session, so initialize must run before any change query.
	 */
	RTCChangeBuilder rtcChangeBuilder = new RTCChangeBuilder();

	/**
	 * Starts the client platform, then logs in and selects the workspace using the attributes set
	 * earlier, which is why execute calls it only after checking them.
	 */
	protected void initialize() throws TeamRepositoryException {
		TeamPlatform.startup();
		this.rtcChangeBuilder.loginAndInitializeWorkspace(CumulativeiFixDeltaGenerator.JAZZ_URL, this.username, this.password, this.workspace);
	}

	/**
	 * Also logs out when the garbage collector finalizes the task, separately from the logout in
	 * execute.
	 */
	@Override
	protected void finalize() {
		this.rtcChangeBuilder.logout();
	}
	
	
	public void setAPAR(String apar) {
		this.apar = apar;
	}

	/**
	 * Private, so Ant cannot set it as an attribute; execute derives the directory from the APAR
	 * number instead.
	 */
	private void setConfDir(File confDir) {
		this.confDir = confDir;
	}

	public void setUserName(String userName) {
		this.username = userName;
	}

	public void setPassword(String password) {
		this.password = password;
	}

	public void setRelease(String release) {
		this.release = release;
	}

	public void setSourceTip(String sourceTip) {
		this.sourceTip = sourceTip;
	}

	public void setBaseline(String baseline) {
		this.baseline = baseline;
	}

	public void setWorkspace(String workspace) {
		this.workspace = workspace;
	}

	public void setComponent(String component) {
		this.component = component;
	}
	
	public void setPrerequisiteApars(String prerequisiteApars)
	{
		this.prerequisiteApars = prerequisiteApars;
	}
	
	public void setExclusionRequisiteApars(String exclusionRequisiteApars)
	{
		this.exclusionRequisiteApars = exclusionRequisiteApars;
	}
	
	public void setInstalledApars(String installedApars)
	{
		this.installedApars = installedApars;
	}

	/**
	 * Each required attribute is checked for null or empty before any repository work. sourceTip
	 * and the three APAR lists are optional, and a null sourceTip yields an empty change list.
	 * IOException and TeamRepositoryException are logged and rethrown as BuildException so the
	 * build stops.
	 */
	public void execute() throws BuildException {
		getProject().log(this, "Start writing '" + DIFF_FILE + "'." , Project.MSG_INFO);
		try {
			if (apar == null || apar.length() == 0) {
				throw new BuildException("APAR Nummer not specified.");
			} 
			getProject().log(this, "Processing APAR '" + apar + "'.", Project.MSG_INFO);

			if (username == null || username.length() == 0) {
				throw new BuildException("RTC user name not specified.");
			}
			if (password == null || password.length() == 0) {
				throw new BuildException("RTC password not specified.");
			}
			if (release == null || release.length() == 0) {
				throw new BuildException("Release not specified.");
			} 
			getProject().log(this, "Processing release '" + release + "'.", Project.MSG_INFO);
			if (baseline == null || baseline.length() == 0) {
				throw new BuildException("Baseline not specified.");
			} 
			getProject().log(this, "Processing baseline '" + baseline + "'.", Project.MSG_INFO);
			if (workspace == null || workspace.length() == 0) {
				throw new BuildException("Workspace not specified.");
			} 
			getProject().log(this, "Processing workspace '" + workspace + "'.", Project.MSG_INFO);
			if (component == null || component.length() == 0) {
				throw new BuildException("Component not specified.");
			} 
			getProject().log(this, "Processing component '" + component + "'.", Project.MSG_INFO);

			// Login happens outside the inner try, so logout and shutdown are reached only once
			// login has returned normally.
			initialize();
			try {
			File baseDir = getProject().getBaseDir();
			File aparDir = new File(baseDir, "apar");
			// For apar X1 the output goes to <basedir>/apar/X1; the directory must already exist
			// because FileWriter does not create parent directories.
			File confDir = new File(aparDir, apar);
			getProject().log(this, "Writing to '" + confDir + "'.", Project.MSG_INFO);

			setConfDir(confDir);
			writeDiffFile();
			} finally {
				this.rtcChangeBuilder.logout();
				TeamPlatform.shutdown();
			}
		} catch (IOException xcpt) {
			getProject().log(this, "Writing '" + DIFF_FILE + "' caused the following exception.", xcpt, Project.MSG_ERR);
			throw new BuildException(xcpt);
		} catch (TeamRepositoryException xcpt) {
			getProject().log(this, "Writing '" + DIFF_FILE + "' caused the following exception.", xcpt, Project.MSG_ERR);
			throw new BuildException(xcpt);
		}
		getProject().log(this, "Completed writing '" + DIFF_FILE + "'.", Project.MSG_INFO);
	}

/**
 * Opens diff.properties first, so the file is created or truncated even if the query later fails.
 * It then fills aparDetailList by one of two paths and passes it on with the open writer.
 */
private void writeDiffFile() throws IOException, TeamRepositoryException {
	BufferedWriter out = null;
	try {
		FileWriter fileStream = new FileWriter(new File(confDir, DIFF_FILE));
		out = new BufferedWriter(fileStream);
		
		Integer baselineWorkItemId =  null;
		List<AparDetail> aparDetailList = new ArrayList<AparDetail>();
		try{
			
			// Numeric inputs are taken as work item ids: sourceTip "101,102" and baseline "100"
			// give ids [101, 102] and baseline 100 for a cumulative query.
			if (sourceTip != null && baseline != null){
				StringTokenizer strTokenizer = new StringTokenizer(sourceTip, ",");
				List<Integer> workitemIdList = new ArrayList<Integer>();
				while(strTokenizer.hasMoreElements()){
					workitemIdList.add(Integer.parseInt(strTokenizer.nextToken()));
				}
				baselineWorkItemId = Integer.parseInt(baseline);
				// The query runs only after every number has parsed, so when the catch below runs
				// the list is still empty and is not filled twice.
				aparDetailList.addAll(rtcChangeBuilder.getCumulativeAparChanges(component, workitemIdList, baselineWorkItemId));
			}
		}catch (NumberFormatException nfe){
			// will reach here when input params are snapshot names
			String currSnapshot = sourceTip;
			// Here sourceTip is the newer snapshot and baseline the older one, e.g. sourceTip
			// "snapB" with baseline "snapA" asks for the changes from snapA to snapB.
			String fromSnapshot = baseline;
			aparDetailList.addAll(rtcChangeBuilder.getFixPackDeltaChanges(this.component, fromSnapshot, currSnapshot));
			}
	
		processWorkItemChanges(release, aparDetailList, confDir, prerequisiteApars, exclusionRequisiteApars, installedApars, out);
		out.flush();
	} finally {
		// An IOException from close is discarded, so it does not replace an exception already
		// leaving the try block.
		try {
			if (out != null) {
				out.close();
			}
		} catch (IOException e) {
		}
	}
}


	/**
	 * Builds the installation metadata from the change details and the comma-separated APAR lists,
	 * writes metadata.xml, and only then writes the merged file changes to out. If the metadata
	 * write fails, diff.properties holds no change lines.
	 */
	private void processWorkItemChanges(String release, List<AparDetail> aparDetailList, File confDir, String prerequisiteApars, String exclusionRequisiteApars, String installedApars, BufferedWriter out) throws IOException {
		
		Map<String, ChangedFileItem> changesMap = new HashMap<String, ChangedFileItem>();

		APARInstallation aparInstallation = new APARInstallation();
		aparInstallation.setFixPack(release);
		// One APAR entry is added per detail in list order, so an id returned twice appears twice.
		List<APAR> aparList = aparInstallation.getApar();
		for (AparDetail aparDetail: aparDetailList){
			APAR apar = new APAR();
			apar.setId(aparDetail.getAparId());
			apar.setDescription(aparDetail.getAparDescription());
			aparList.add(apar);
			// Changes are merged by file path: the first change seen for a path is kept, and it is
			// removed only when the stored type is 16 and the incoming type is 1. A deletion
			// followed by an addition therefore leaves no line, and a third change to that path is
			// stored fresh.
			for (ChangedFileItem changedFile: aparDetail.getChangedFiles()){
				String filePath = changedFile.getFilePath();
				ChangedFileItem latestFileChange = changesMap.get(filePath);
				if (latestFileChange == null){
					changesMap.put(filePath, changedFile);
				} else if (!keepLatestChanges(changedFile.getChangeType(),latestFileChange.getChangeType() )){
					changesMap.remove(filePath);
				}
			}
		}

		Dependencies dependencies = new Dependencies();
		List<String> prereqs = dependencies.getPrerequisite();
		if(prerequisiteApars != null && prerequisiteApars.length() != 0){
			// StringTokenizer skips empty tokens and does not trim, so "A,,B" gives A and B while
			// "A, B" gives A and " B".
			StringTokenizer strTokenizer = new StringTokenizer(prerequisiteApars, ",");
			while(strTokenizer.hasMoreElements()){
				prereqs.add((String)strTokenizer.nextElement());
			}
		}		
		List<String> exclusionReqs = dependencies.getExclusionRequisite();
		if(exclusionRequisiteApars != null && exclusionRequisiteApars.length() != 0){
			StringTokenizer strTokenizer = new StringTokenizer(exclusionRequisiteApars, ",");
			while(strTokenizer.hasMoreElements()){
				exclusionReqs.add((String)strTokenizer.nextElement());
			}
		}
		aparInstallation.setDependencies(dependencies);
		
		List<APAR> installedAparList = aparInstallation.getInstalledApar();
		// Installed APARs carry only an id, with no description.
		if(installedApars != null && installedApars.length() != 0){
			StringTokenizer strTokenizer = new StringTokenizer(installedApars, ",");
			while(strTokenizer.hasMoreElements()){
				APAR apar = new APAR();
				apar.setId((String)strTokenizer.nextElement());
				installedAparList.add(apar);
			}
		}
		
		
		MetadataUtil.write(aparInstallation, confDir);
		
		// HashMap iteration order decides the order of the lines, not the order of the change
		// details.
		for(ChangedFileItem changedFileItem: changesMap.values()){

			int kind = changedFileItem.getChangeType();
			String filePath = changedFileItem.getFilePath();

			// change type codes: 1 = added, 2 = modified, 16 = deleted
			switch (kind) {
				case 2:
					write(out, "M", filePath);
					break;
				case 1:
					write(out, "A", filePath);
					break;
				case 16:
					write(out, "D", filePath);
					break;  
				default: break;
			}
		}
	}

	/**
	 * Skips paths ending in "/", so only file entries produce a line such as "M src/Foo.java"; an
	 * IOException is rethrown unchecked as BuildException.
	 */
	private void write(BufferedWriter out, String changeType, String filePath){
		try{
			if(!filePath.endsWith("/")){
				out.write(changeType + " " + filePath);
				out.newLine();
			}
		} catch(IOException ioe){
			throw new BuildException(ioe);
		}
	}

	/**
	 * Returns false only for the pair (1, 16); processWorkItemChanges passes the incoming type
	 * first and the stored type second.
	 */
	private boolean keepLatestChanges(int oldChangeType, int newChangeType) {
		if (oldChangeType == 1 && newChangeType == 16){
			return false;
		} 
		return true;
	}

}
