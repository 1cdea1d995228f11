/*
 * Stand-in for the change query client of the source-control/work-item server, which no registry
 * serves and which cannot be had. It answers from a local directory named by the system property
 * "rtc.repository.dir" instead of the server URL it is given:
 *
 *   <dir>/<workspace>/<component>/workitems/<id>.txt  line 1: APAR id, line 2: description,
 *                                                     then one "<changeType> <path>" a line
 *                                                     (1 = added, 2 = modified, 16 = deleted)
 *   <dir>/<workspace>/<component>/snapshots/<name>.txt  the work item ids in the snapshot, one a
 *                                                      line, oldest first
 *
 * Work item ids grow with time. Answers list the newest work item first: the caller keeps the first
 * change it sees of a file as the latest one.
 */
package com.ibm.teamcity.rtc;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import com.ibm.team.repository.common.TeamRepositoryException;

public class RTCChangeBuilder {

	private static final String REPOSITORY_DIR_PROPERTY = "rtc.repository.dir";

	private File workspaceDir;

	/**
	 * Opens the workspace directory; fails when the setting is missing or the workspace is not there.
	 */
	public void loginAndInitializeWorkspace(String url, String userName, String password, String workspace) throws TeamRepositoryException {
		String dir = System.getProperty(REPOSITORY_DIR_PROPERTY);
		if (dir == null) {
			throw new TeamRepositoryException("Cannot reach " + url + ": set " + REPOSITORY_DIR_PROPERTY + " to the repository data directory.");
		}
		File ws = new File(dir, workspace);
		if (!ws.isDirectory()) {
			throw new TeamRepositoryException("Workspace '" + workspace + "' not found in " + dir + ".");
		}
		workspaceDir = ws;
	}

	public void logout() {
		workspaceDir = null;
	}

	/**
	 * The APARs of the given work items that came after the baseline work item.
	 */
	public List<AparDetail> getCumulativeAparChanges(String component, List<Integer> workItemIds, Integer baselineWorkItemId) throws TeamRepositoryException {
		List<Integer> ids = new ArrayList<Integer>(workItemIds);
		Collections.sort(ids, Collections.reverseOrder());
		List<AparDetail> re = new ArrayList<AparDetail>();
		for (Integer id : ids) {
			if (id > baselineWorkItemId) {
				re.add(readWorkItem(component, String.valueOf(id)));
			}
		}
		return re;
	}

	/**
	 * The APARs of the work items in the current snapshot that the older snapshot lacks.
	 */
	public List<AparDetail> getFixPackDeltaChanges(String component, String fromSnapshot, String currSnapshot) throws TeamRepositoryException {
		List<String> from = readLines(component, "snapshots", fromSnapshot);
		List<String> curr = readLines(component, "snapshots", currSnapshot);
		Collections.reverse(curr);
		List<AparDetail> re = new ArrayList<AparDetail>();
		for (String id : curr) {
			if (!id.trim().isEmpty() && !from.contains(id)) {
				re.add(readWorkItem(component, id.trim()));
			}
		}
		return re;
	}

	private AparDetail readWorkItem(String component, String id) throws TeamRepositoryException {
		List<String> lines = readLines(component, "workitems", id);
		List<ChangedFileItem> files = new ArrayList<ChangedFileItem>();
		for (String line : lines.subList(2, lines.size())) {
			String[] change = line.trim().split("\\s+", 2);
			if (change.length == 2) {
				files.add(new ChangedFileItem(change[1], Integer.parseInt(change[0])));
			}
		}
		return new AparDetail(lines.get(0).trim(), lines.get(1).trim(), files);
	}

	private List<String> readLines(String component, String kind, String name) throws TeamRepositoryException {
		if (workspaceDir == null) {
			throw new TeamRepositoryException("Not logged in.");
		}
		File file = new File(new File(new File(workspaceDir, component), kind), name + ".txt");
		try {
			return Files.readAllLines(file.toPath());
		} catch (IOException e) {
			throw new TeamRepositoryException("Cannot read " + kind + " '" + name + "' of component '" + component + "'.", e);
		}
	}
}
