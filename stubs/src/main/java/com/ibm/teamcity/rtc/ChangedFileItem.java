/*
 * Stand-in for the changed-file record of the source-control/work-item server client, which no
 * registry serves. Change type codes: 1 = added, 2 = modified, 16 = deleted.
 */
package com.ibm.teamcity.rtc;

public class ChangedFileItem {

	private final String filePath;
	private final int changeType;

	public ChangedFileItem(String filePath, int changeType) {
		this.filePath = filePath;
		this.changeType = changeType;
	}

	public String getFilePath() {
		return filePath;
	}

	public int getChangeType() {
		return changeType;
	}
}
