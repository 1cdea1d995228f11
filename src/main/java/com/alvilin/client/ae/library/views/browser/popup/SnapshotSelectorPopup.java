/*
 * Lets the user pick a named snapshot, grouped under its project. When the popup opens, a server
 * job gets the projects from getProjects and each project's snapshots from getSnapshots, then
 * passes the map to setContents with initialSelection preselected, unless the shell was already
 * closed. Subclasses narrow the result through the getProjects and acceptSnapshot hooks and may
 * use the readable-project helpers.
 */
package com.alvilin.client.ae.library.views.browser.popup;

import com.gartaro.annotation.NonUIThread;
import com.gartaro.langutil.collections.CollectionsFactory;
import com.alvilin.client.ae.AEConstants;
import com.alvilin.client.ae.AEPlugin;
import com.alvilin.client.ae.library.views.common.GroupingFigure;
import com.alvilin.client.ae.resource.Messages;
import com.alvilin.client.ae.server.TWServerJob;
import com.alvilin.client.delegate.RepositoryServicesDelegateFactory;
import com.alvilin.client.persistence.Project;
import com.alvilin.client.persistence.ProjectFactory;
import com.alvilin.client.persistence.Snapshot;
import com.alvilin.client.persistence.SnapshotFactory;
import com.alvilin.client.persistence.common.LibraryNLS;
import com.alvilin.core.AlraNoException;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.swt.graphics.Image;

public class SnapshotSelectorPopup extends GroupedSelectorPopup<Project, Snapshot> {

	private static final Image img = AEPlugin.getAEPlugin().getImage(AEConstants.IMAGE_VB_SNAPSHOT);
	/**
	 * Read only when the job's UI update runs, so it must be set before the listing finishes to
	 * take effect.
	 */
	private Snapshot initialSelection;

	public SnapshotSelectorPopup(String title) {
		super(title, Snapshot.class);
	}

	@Override
	protected GroupingFigure getGroupingFigure(Project group, List<Snapshot> items) {
		String text = LibraryNLS.getDisplayName(group.getId());
		if (text == null) {
			text = group.getName();
		}
		if (items.size() == 0) {
			text += Messages.SnapshotSelectorPopup_text;
			return new GroupingFigure(text, true);
		} else {
			return new GroupingFigure(text);
		}
	}

	@Override
	protected String getItemText(Snapshot item) {
		String text = LibraryNLS.getDisplayName(item.getId());
		if (text == null) {
			text = item.getName();
		}
		return text;
	}

	@Override
	protected Image getItemIcon(Snapshot item) {
		return img;
	}

	public void setInitialSelection(Snapshot initialSelection) {
		this.initialSelection = initialSelection;
	}

	@Override
	protected void onOpen() {
		super.onOpen();

		new TWServerJob<Map<Project, List<Snapshot>>>(Messages.SnapshotSelectorPopup_jobName) {
			@Override
			protected Map<Project, List<Snapshot>> doServerOperation(IProgressMonitor monitor) throws Exception {
				return getSnapshots(getProjects());
			}

			@Override
			protected void doUpdateUI(Map<Project, List<Snapshot>> projectMap) {
				if (!getShell().isDisposed()) {
					SnapshotSelectorPopup.this.setContents(projectMap, initialSelection);
				}
			}
		}.schedule();
	}

	@NonUIThread
	protected Set<Project> getProjects() throws AlraNoException {
		return getAllUnarchivedProjects();
	}

	/**
	 * Hook for subclasses; this default keeps every snapshot, so an override only filters what
	 * each project shows.
	 */
	protected boolean acceptSnapshot(Snapshot snapshot) {
		return true;
	}

	@NonUIThread
	protected final Set<Project> getAllUnarchivedProjects() throws AlraNoException {
		List<Project> allProjects = ProjectFactory.getInstance().findAll();
		Set<Project> rc = CollectionsFactory.newHashSet();
		for (Project proj : allProjects) {
			if (!proj.getIsArchived()) {
				rc.add(proj);
			}
		}
		return rc;
	}

	@NonUIThread
	protected final Set<Project> getAllUnarchivedReadableProcessApps() throws AlraNoException {
		List<Project> allProjects = RepositoryServicesDelegateFactory.getInstance().newInstance().getAllReadableProjects(false);
		Set<Project> rc = CollectionsFactory.newHashSet();
		for (Project proj : allProjects) {
			if (!proj.getIsArchived()) {
				rc.add(proj);
			}
		}
		return rc;
	}

	@NonUIThread
	protected final Set<Project> getAllUnarchivedReadableToolkits() throws AlraNoException {
		List<Project> allProjects = RepositoryServicesDelegateFactory.getInstance().newInstance().getAllReadableProjects(true);
		Set<Project> rc = CollectionsFactory.newHashSet();
		for (Project proj : allProjects) {
			if (!proj.getIsArchived()) {
				rc.add(proj);
			}
		}
		return rc;
	}

	/**
	 * Orders groups by project name, case-sensitive. As the TreeMap order it also defines key
	 * equality, so two projects with equal names are one key and the later one's list replaces the
	 * earlier.
	 */
	private final static Comparator<Project> projectSorter = new Comparator<Project>() {
		@Override
		public int compare(Project o1, Project o2) {
			return o1.getName().compareTo(o2.getName());
		}
	};
	/**
	 * Newest first: the arguments are swapped, so a snapshot created later sorts ahead of an older
	 * one.
	 */
	private final static Comparator<Snapshot> snapshotSorter = new Comparator<Snapshot>() {
		@Override
		public int compare(Snapshot s1, Snapshot s2) {
			return s2.getCreatedOn().compareTo(s1.getCreatedOn());
		}
	};

	@NonUIThread
	protected Map<Project, List<Snapshot>> getSnapshots(Set<Project> projects) throws AlraNoException {

		Map<Project, List<Snapshot>> projectMap = CollectionsFactory.newTreeMap(projectSorter);
		// A project whose snapshots are all rejected is still put with an empty list, which
		// getGroupingFigure then marks.
		for (Project project : projects) {
			List<Snapshot> snapshots = SnapshotFactory.getInstance().findNamedByProject(project.getId());
			List<Snapshot> acceptedSnapshots = CollectionsFactory.newLinkedList();
			for (Snapshot snapshot : snapshots) {
				if (acceptSnapshot(snapshot)) {
					acceptedSnapshots.add(snapshot);
				}
			}
			Collections.sort(acceptedSnapshots, snapshotSorter);
			projectMap.put(project, acceptedSnapshots);
		}
		return projectMap;
	}
}
