/*
 * Lets the user pick a branch they may write to, from a process app or toolkit, shown under the
 * groups "Process Apps" and "Toolkits". When the popup opens, a server job builds the grouped map
 * through getProcessApps and hands it to setContents unless the shell was already closed. Each
 * item is a BranchWrapper, shown by its display name with one shared icon.
 */
package com.alvilin.client.ae.library.views.browser.popup;

import com.gartaro.langutil.collections.CollectionsFactory;
import com.alvilin.client.ae.AEConstants;
import com.alvilin.client.ae.AEPlugin;
import com.alvilin.client.ae.library.model.AlraNoLibraryModel;
import com.alvilin.client.ae.resource.Messages;
import com.alvilin.client.ae.server.TWServerJob;
import com.alvilin.client.persistence.Branch;
import com.alvilin.client.persistence.BranchFactory;
import com.alvilin.client.persistence.Project;
import com.alvilin.client.persistence.ProjectFactory;
import com.alvilin.client.persistence.common.ID;
import com.alvilin.client.persistence.common.POType;
import com.alvilin.client.security.AuthorizationUtils;
import com.alvilin.core.AlraNoException;
import com.alvilin.server.ejb.security.TWPermission;

import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Map;

import org.apache.log4j.Logger;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.swt.graphics.Image;

public class ProjectPopup extends GroupedSelectorPopup<String, BranchWrapper> {

	private static final Image img = AEPlugin.getAEPlugin().getImage(AEConstants.IMAGE_VB_SNAPSHOT);
	private static final Logger logger = Logger.getLogger(ProjectPopup.class);
	/**
	 * Default true, but both constructors overwrite it with the caller's value.
	 */
	private boolean hideCurrentBranch = true;
	private boolean showProcessApps;
	private boolean showToolKits;

	/**
	 * Shows both groups; copy picks only the title.
	 */
	public ProjectPopup(boolean copy, boolean hideCurrentBranch) {
		super((copy ? Messages.ProjectPopup_title_1 : Messages.ProjectPopup_title_2), BranchWrapper.class);
		this.hideCurrentBranch = hideCurrentBranch;
		this.showProcessApps = true;
		this.showToolKits = true;
	}

	/**
	 * Lets a caller drop either group; both lists are still built, and only the map key is left
	 * out.
	 */
	public ProjectPopup(boolean copy, boolean hideCurrentBranch, boolean showProcessApps, boolean showToolKits) {
		this(copy, hideCurrentBranch);
		this.showProcessApps = showProcessApps;
		this.showToolKits = showToolKits;
	}

	@Override
	protected void onOpen() {
		super.onOpen();

		new TWServerJob<Map<String, List<BranchWrapper>>>(Messages.ProjectPopup_jobName) {
			@Override
			protected Map<String, List<BranchWrapper>> doServerOperation(IProgressMonitor monitor) throws Exception {
				return getProcessApps();
			}

			@Override
			protected void doUpdateUI(Map<String, List<BranchWrapper>> processAppsMap) {
				if (!getShell().isDisposed()) {
					setContents(processAppsMap, null);
				}
			}
		}.schedule();
	}

	/**
	 * 
	 * @return map with key "Process Apps" or "Toolkits"
	 * @throws AlraNoException
	 */
	public Map<String, List<BranchWrapper>> getProcessApps() throws AlraNoException {

		Map<String, List<BranchWrapper>> processAppsMap = CollectionsFactory.newHashMap();

		try {
			// Compared with every branch below, so that branch can be left out when
			// hideCurrentBranch is set.
			ID<POType.Branch> currentBranchId = AlraNoLibraryModel.getRepositoryServerNode().getLibraryVersioningContext().getBranchId();
			List<BranchWrapper> processApps = CollectionsFactory.newLinkedList();
			List<BranchWrapper> toolkits = CollectionsFactory.newLinkedList();
			List<Project> unarchivedProjects = CollectionsFactory.newArrayList();
			unarchivedProjects.addAll(ProjectFactory.getInstance().findAllProcessApps());
			unarchivedProjects.addAll(ProjectFactory.getInstance().findAllToolkits());
			// Process apps and toolkits are gathered into one list and then split again by each
			// project's own isToolkit flag, not by which finder returned it.
			for (Project project : unarchivedProjects) {
				for (Branch branch : BranchFactory.getInstance().findByProject(project.getId())) {
					ID<POType.Branch> branchId = branch.getId();
					if (!hideCurrentBranch || !branchId.equals(currentBranchId)) {
						// Permission is checked once for each branch that passes the
						// current-branch test, and branches without write access are dropped.
						boolean canWrite = AuthorizationUtils.checkBranchPermission(branchId, TWPermission.WRITE);
						if (canWrite) {
							if (project.getIsToolkit()) {
								toolkits.add(new BranchWrapper(project, branch));
							} else {
								processApps.add(new BranchWrapper(project, branch));
							}
						}
					}
				}
			}

			// Sorts by display name ignoring case, so "alpha" comes before "Beta".
			Comparator<BranchWrapper> branchNameComparator = new Comparator<BranchWrapper>() {

				@Override
				public int compare(BranchWrapper branchWrapper1, BranchWrapper branchWrapper2) {
					return branchWrapper1.getDisplayName().compareToIgnoreCase(branchWrapper2.getDisplayName());
				}
			};

			// A group left out here has no key at all; a shown group with no writable branches is
			// still put as an empty list.
			if (showProcessApps) {
				Collections.sort(processApps, branchNameComparator);
				processAppsMap.put("Process Apps", processApps); //$NON-NLS-1$
			}
			if (showToolKits) {
				Collections.sort(toolkits, branchNameComparator);
				processAppsMap.put("Toolkits", toolkits); //$NON-NLS-1$
			}
		} catch (AlraNoException e) {
			// Load failures are logged and passed on as AlraNoException, so the caller gets the
			// error rather than a partial map.
			logger.error("Can't load projects.", e); //$NON-NLS-1$
			throw AlraNoException.asAlraNoException(e);
		}
		return processAppsMap;
	}

	@Override
	protected String getItemText(BranchWrapper item) {
		return item.getDisplayName();
	}

	@Override
	protected Image getItemIcon(BranchWrapper item) {
		return img;
	}
}
