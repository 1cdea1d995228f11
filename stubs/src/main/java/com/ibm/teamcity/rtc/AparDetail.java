/*
 * Stand-in for the APAR record of the source-control/work-item server client, which no registry
 * serves: the APAR of a work item and the files its change sets touch.
 */
package com.ibm.teamcity.rtc;

import java.util.List;

public class AparDetail {

	private final String aparId;
	private final String aparDescription;
	private final List<ChangedFileItem> changedFiles;

	public AparDetail(String aparId, String aparDescription, List<ChangedFileItem> changedFiles) {
		this.aparId = aparId;
		this.aparDescription = aparDescription;
		this.changedFiles = changedFiles;
	}

	public String getAparId() {
		return aparId;
	}

	public String getAparDescription() {
		return aparDescription;
	}

	public List<ChangedFileItem> getChangedFiles() {
		return changedFiles;
	}
}
