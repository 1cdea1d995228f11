/*
 * Shows one project in the repository client: a crumb header with a favourite toggle, a workspace
 * selector, action buttons and a paged list of snapshot panels for the selected branch. setProject
 * picks the project and clears the branch; setBranch, or the branch query made while building the
 * header, then chooses the branch whose snapshots are listed. getLinkObjects fetches snapshots
 * only when a server cache timestamp is newer than lastUpdate. Filter, sort, page and branch
 * changes reset lastUpdate to 0 to force a fresh query. The shared state is project, branch,
 * branches and lastUpdate, and selection changes are reported to the libraries panel.
 */
package com.alvilin.repository.client;

import com.google.gwt.user.client.rpc.AsyncCallback;
import com.google.gwt.user.client.ui.ChangeListener;
import com.google.gwt.user.client.ui.ClickListener;
import com.google.gwt.user.client.ui.FlowPanel;
import com.google.gwt.user.client.ui.HTML;
import com.google.gwt.user.client.ui.Image;
import com.google.gwt.user.client.ui.ListBox;
import com.google.gwt.user.client.ui.Widget;
import com.alvilin.gwtcommon.client.AbstractDetailsPanel;
import com.alvilin.gwtcommon.client.AbstractListPanel;
import com.alvilin.gwtcommon.client.AbstractRepositoryPopup;
import com.alvilin.gwtcommon.client.CommonUtils;
import com.alvilin.gwtcommon.client.ExceptionPopup;
import com.alvilin.gwtcommon.client.ImageButton;
import com.alvilin.gwtcommon.client.Paginator;
import com.alvilin.gwtcommon.client.PipesMenu;
import com.alvilin.gwtcommon.client.RepositoryTabBar;
import com.alvilin.gwtcommon.client.Span;
import com.alvilin.gwtcommon.client.clientObjects.AbstractClientObject;
import com.alvilin.gwtcommon.client.clientObjects.ComplexResult;
import com.alvilin.gwtcommon.client.clientObjects.Filter;
import com.alvilin.gwtcommon.client.clientObjects.Sorter;
import com.alvilin.repository.client.api.ObjectManagementServiceWrapper;
import com.alvilin.repository.client.clientObjects.ClientBranch;
import com.alvilin.repository.client.clientObjects.ClientProject;
import com.alvilin.repository.client.clientObjects.ClientSnapshot;
import com.alvilin.repository.client.clientObjects.ClientToolkitSnapshot;
import com.alvilin.repository.client.tab.LibrariesPanel;

import java.util.ArrayList;
import java.util.List;

public class ProjectDetailsPanel extends AbstractDetailsPanel {

	/**
	 * Image paths swapped on the favourite icon in createCrumbs; the icon always shows the state
	 * last confirmed by the server.
	 */
	private static final String FAVORITE_SELECTED_IMAGE = "images/icons/favorite-selected-16.png";
	private static final String FAVORITE_UNSELECTED_IMAGE = "images/icons/favorite-unselected-16.png";
	private static final String ERR_IMAGE = "images/icons/validation_errors_16x16.png";

	/**
	 * Set through setProject; createCrumbs, rebuildActions, getLinkObjects and getPipesLinks read
	 * it without a null check, so it must be set before they run.
	 */
	protected ClientProject project;
	/**
	 * Branch whose snapshots are listed; null means none is chosen yet, and getLinkObjects then
	 * returns an empty list.
	 */
	protected ClientBranch branch;
	protected FlowPanel actionContainer = new FlowPanel();
	/**
	 * Built once, lazily, in getAdditionalHeaderContent; stays hidden unless the project has more
	 * than one branch.
	 */
	private FlowPanel workspacesPanel;
	private ListBox workspacesList;
	
	public LibrariesPanel getLibrariesPanel() {
		return this.libraries;
	}

	private LibrariesPanel libraries = null;
	protected Span projectCrumbs;
	/**
	 * Largest cache timestamp already acted on by getLinkObjects; 0 means the next call always
	 * queries the server.
	 */
	protected long lastUpdate = 0;
	/**
	 * Kept in the same order as the items of workspacesList, so a list index maps straight to a
	 * branch here.
	 */
	private List<ClientBranch> branches = new ArrayList<ClientBranch>();
	
	/**
	 * Kept as a shared instance so setProject can find it with contains and remove or reinsert it
	 * for the current project type.
	 */
	private static AbstractListPanel.FilterItem deployedFilter = 
		new AbstractListPanel.FilterItem(CommonUtils.getCommonMessages().getString("deployedFilter"), null, Filter.DEPLOYED);
	/**
	 * Position right after the "all" filter, matching the order used in the constructor, so a
	 * reinserted deployed filter lands where it started.
	 */
	private static int DEPLOYED_FILTER_INDEX = 1;
	protected ObjectManagementServiceWrapper objectService = null;

	/**
	 * Filters are added in the order all, deployed, archived, which DEPLOYED_FILTER_INDEX relies
	 * on; the default sort is DATE, which getLinkObjects turns into newest first.
	 */
	public ProjectDetailsPanel(LibrariesPanel libraries) {
		this.libraries = libraries;
		selectedSort = "DATE";
		this.available_filters.add(new AbstractListPanel.FilterItem(CommonUtils.getCommonMessages().getString("allFilter"), null, Filter.ALL));
		this.available_filters.add(deployedFilter);
		this.available_filters.add(new AbstractListPanel.FilterItem(CommonUtils.getCommonMessages().getString("archivedFilter"), null, Filter.ARCHIVED));
		
		this.available_sorts.add(new AbstractListPanel.SortItem(CommonUtils.getCommonMessages().getString("dateSort"), "DATE"));
		this.available_sorts.add(new AbstractListPanel.SortItem(CommonUtils.getCommonMessages().getString("nameSort"), "NAME"));
		
		objectService = RepoUtils.getObjectManagementService();
		
		// Register a listener to reset the last update if the page is changed.
		this.getPaginator().addPageListener(new Paginator.PageListener() {
			public void firePageChanged(int newPage) {
				// A new page needs new rows even when no server cache timestamp has moved, so
				// lastUpdate is zeroed before rebuilding or getLinkObjects would skip the query.
				ProjectDetailsPanel.this.lastUpdate = 0;
				ProjectDetailsPanel.this.rebuildLinks();
			}
		});
	}

	protected String getSortLabel() {
		return CommonUtils.getCommonMessages().getString("sortSnapshotsSelectorLabel");
	}

	protected void doFilterAction(AbstractListPanel.FilterItem filterItem) {
		// Force an update.  The super call will try to reload the page, but it may pick
		// up from cache.  This will force a call to the database. 
		this.lastUpdate = 0;
		super.doFilterAction(filterItem);
	}

	protected void doSortAction(ListBox menu) {
		// Force an update.  The super call will try to reload the page, but it may pick
		// up from cache.  This will force a call to the database. 
		this.lastUpdate = 0;
		super.doSortAction(menu);
	}

	public Widget getInformationLinkWidget() {
		return RepositoryHelpWidgetFactory.createInformationLinkWidget(this);
	}
	
	protected Widget createCrumbs() {
		FlowPanel proCrumb = new FlowPanel();
		CommonUtils.addAutomationId(proCrumb, "repository.client.projectDetailsPanel.flowPanel_proCrumb");
		proCrumb.setStyleName("proCrumb");
		// A null libraries panel is treated as the process-app case; otherwise the icon follows
		// whether the panel lists process apps or toolkits.
		Image projectImage = new Image((libraries == null || libraries.isProcessApps() ? "images/icons/process-app-16.png" : "images/icons/toolkit-16.png"));
		projectImage.setStyleName("twProjectTitleIcon");
		proCrumb.add(projectImage);

		// Adds a warning icon with a tooltip when the project's short name is flagged as a
		// duplicate.
		if (this.project.isDuplicateShortName()) {
			Image errImage = new Image(ERR_IMAGE);
			errImage.setStyleName("twProjectTitleIcon");
			errImage.setTitle(RepoUtils.getMessages().getString("shortNameAlreadyExists"));
			proCrumb.add(errImage);
		}

		String projectName = this.project.getName();
		// Names over 30 characters are cut: a 35-character name becomes its first 30 characters
		// plus "...", 33 in all.
		if( projectName.length() > 30  ){
			projectName = projectName.substring(0,30);
			projectName = projectName + "...";
		}
		StringBuffer sb = new StringBuffer(projectName);
		// A non-empty short name is appended in parentheses, so name "Orders" with short name
		// "ORD" reads "Orders (ORD)"; null or empty short names add nothing.
		if (this.project.getShortName() != null && this.project.getShortName().length() > 0) {
			sb.append(" (");
			sb.append(this.project.getShortName());
			sb.append(")");
		}
		
		proCrumb.add(this.projectCrumbs = new Span(sb.toString()));

		final Image favoriteImage = new Image(this.project.isFavorite() ? FAVORITE_SELECTED_IMAGE : FAVORITE_UNSELECTED_IMAGE);
		favoriteImage.setStyleName("fave");
		proCrumb.add(favoriteImage);
		favoriteImage.setTitle(this.project.isFavorite() ? 
				  RepoUtils.getMessages().getString("unmarkAsFavorite")
				: RepoUtils.getMessages().getString("markAsFavorite"));
		favoriteImage.addClickListener(new ClickListener() {
			public void onClick(Widget sender) {
				// The current state is read at click time, so repeated clicks alternate between
				// mark and unmark once each server call has succeeded.
				if (ProjectDetailsPanel.this.project.isFavorite()) {
					ProjectDetailsPanel.this.objectService.unmarkAsFavorite(ProjectDetailsPanel.this.project, new AsyncCallback() {
						public void onFailure(Throwable caught) {
							ExceptionPopup.showException(caught, RepoUtils.getMessages().getString("unableToUnmarkFavoriteError"));
						}

						public void onSuccess(Object result) {
							// Flag and image change only on success; on failure both keep the old
							// state and an error popup is shown.
							ProjectDetailsPanel.this.project.setFavorite(false);
							favoriteImage.setUrl(FAVORITE_UNSELECTED_IMAGE);
						}
					});
				} else {
					ProjectDetailsPanel.this.objectService.markAsFavorite(ProjectDetailsPanel.this.project, new AsyncCallback() {
						public void onFailure(Throwable caught) {
							ExceptionPopup.showException(caught, RepoUtils.getMessages().getString("unableToMarkFavoriteError"));
						}

						public void onSuccess(Object result) {
							ProjectDetailsPanel.this.project.setFavorite(true);
							favoriteImage.setUrl(FAVORITE_SELECTED_IMAGE);
						}
					});
				}
			}
		});
		
		return proCrumb;
	}
	
	public Widget getActionsWidget() {
		actionContainer.addStyleName("inline");
		// Fills the same container that is returned, so later rebuildActions calls from setBranch
		// update the widget already on the page.
		rebuildActions();
		
		return actionContainer;
	}
	
	protected void rebuildActions() {
		// rebuildActions runs again on every branch change, so the container is cleared first to
		// avoid duplicate buttons.
		actionContainer.clear();
		if (ProjectDetailsPanel.canCreateSnapshot(this.project)) {
			ImageButton createSnapshotButton = new ImageButton(RepoUtils.getMessages().getString("createSnapshotActionText"), "createActionIcon");
			CommonUtils.addAutomationId(createSnapshotButton.getElement(), "repository.client.projectDetailsPanel.flexibleHyperlink_item");
			createSnapshotButton.addClickListener(new ClickListener() {
				public void onClick(Widget sender) {
					CreateSnapshotPopup dialog = new CreateSnapshotPopup(ProjectDetailsPanel.this, ProjectDetailsPanel.this.branch);
					CommonUtils.addAutomationId(dialog, "repository.client.projectDetailsPanel.createSnapshotPopup_dialog");
					dialog.addCloseListener(new AbstractRepositoryPopup.ICloseListener() {
						public void onClose(AbstractRepositoryPopup theClosed) {
							if (theClosed.isCancelled()) {
								return;
							}
							
							// Reload the snapshot links so the new snapshot shows up.
							ProjectDetailsPanel.this.rebuildLinks();
						}
					});
					dialog.showCentered();
				}
			});
			actionContainer.add(createSnapshotButton);
		}
		// The designer button is offered only for a non-archived branch and only when RepoUtils
		// reports the client is running in AE.
		if (this.branch != null && !this.branch.isArchived() && RepoUtils.isRunningInAE()) {
			ImageButton openInDesignerButton;
			// With one branch or none the label is generic; with several it names the workspace,
			// since the user has to know which one opens.
			if (branches.size() <= 1) {
				openInDesignerButton = new ImageButton(RepoUtils.getMessages().getString("openInDesignerText"), "openInDesignerActionIcon");
			} else {
				openInDesignerButton = new ImageButton(RepoUtils.getMessages().getString("openWorkspaceActionText", new Object[] {this.branch.getName()}), "openInDesignerActionIcon");
			}
			CommonUtils.addAutomationId(openInDesignerButton.getElement(), "repository.client.projectDetailsPanel.flexibleHyperlink_item");
			openInDesignerButton.addClickListener(new ClickListener() {
				public void onClick(Widget sender) {
					RepoUtils.openBranchInAE(ProjectDetailsPanel.this.branch.getId());
				}
			});
			actionContainer.add(openInDesignerButton);
		}
		// Workspace editing, archiving and default selection only make sense when there is more
		// than one branch and the project is editable.
		if (this.branch != null && branches.size() > 1 && ProjectDetailsPanel.canEditWorkspace(this.project)) {
			ImageButton editWorkspaceDetailsButton = new ImageButton(RepoUtils.getMessages().getString("editWorkspaceDetailsActionText"), "importActionIcon");
			CommonUtils.addAutomationId(editWorkspaceDetailsButton.getElement(), "repository.client.projectDetailsPanel.flexibleHyperlink_item");
			editWorkspaceDetailsButton.addClickListener(new ClickListener() {
				public void onClick(Widget sender) {
					EditWorkspacePopup dialog = new EditWorkspacePopup(ProjectDetailsPanel.this, ProjectDetailsPanel.this.branch);
					dialog.addCloseListener(new AbstractRepositoryPopup.ICloseListener() {
						public void onClose(AbstractRepositoryPopup theClosed) {
							if (theClosed.isCancelled()) {
								return;
							}
							
							// Clear and refresh the panel.
							ProjectDetailsPanel.this.clear();
							ProjectDetailsPanel.this.refresh();
						}
					});
					dialog.showCentered();
				}
			});
			actionContainer.add(editWorkspaceDetailsButton);
			ImageButton archiveWorkspaceButton = new ImageButton(RepoUtils.getMessages().getString("archiveWorkspaceActionText"), "archiveActionIcon");
			CommonUtils.addAutomationId(archiveWorkspaceButton.getElement(), "repository.client.projectDetailsPanel.flexibleHyperlink_item");
			archiveWorkspaceButton.addClickListener(new ClickListener() {
				public void onClick(Widget sender) {
					ConfirmArchivePopup confirm = new ConfirmArchivePopup(ProjectDetailsPanel.this, 
							RepoUtils.getMessages().getString("archiveWorkspaceConfirmTitle", new Object[] {ProjectDetailsPanel.this.branch.getName()}), 
							RepoUtils.getMessages().getString("archiveWorkspaceConfirmText"));
					confirm.addCloseListener(new AbstractRepositoryPopup.ICloseListener() {
						public void onClose(AbstractRepositoryPopup theClosed) {
							if (theClosed.isCancelled()) {
								return;
							}
							
							// The archive request is sent only after the confirm dialog is
							// accepted; on success the panel refreshes so the branch list reloads.
							ProjectDetailsPanel.this.objectService.archive(ProjectDetailsPanel.this.branch, new AsyncCallback() {
								public void onFailure(Throwable caught) {
									ExceptionPopup.showException(caught);
								}

								public void onSuccess(Object result) {
									ProjectDetailsPanel.this.refresh();
								}
							});
						}
					});
					confirm.showCentered();
				}

			});
			actionContainer.add(archiveWorkspaceButton);
			
			final ImageButton makeDefaultWorkspace = new ImageButton(RepoUtils.getMessages().getString("makeDefaultWorkspace"), "makeDeafultAction");
			
			makeDefaultWorkspace.addClickListener(new ClickListener() {
				
				public void onClick(Widget sender) {
					ProjectDetailsPanel.this.objectService.setDefaultWorkspace(ProjectDetailsPanel.this.branch.getId(), new AsyncCallback<Void>() {

						public void onFailure(Throwable caught) {
							ExceptionPopup.showException(caught, RepoUtils.getMessages().getString("cantSetDefaultWorkspace"));							
						}

						public void onSuccess(Void result) {
							// Mirrors the server change locally: every loaded branch loses its
							// default flag, the current one gains it, and the button hides because
							// its branch is now the default.
							for (ClientBranch theBranch : branches) {
								theBranch.setDefault(false);
							}
							ProjectDetailsPanel.this.branch.setDefault(true);
							makeDefaultWorkspace.setVisible(false);
						}
					});
					
				}
			});
			
			if (this.branch != null && branches.size() > 1 && ProjectDetailsPanel.canEditWorkspace(this.project)) {
				if (!this.branch.isDefault()) {
					actionContainer.add(makeDefaultWorkspace);
				}
			}
		}
	}

	private static boolean canCreateSnapshot(ClientProject aProject) {
		// An archived project short-circuits the check, so the authorization policy is consulted
		// only for active projects.
		return  !aProject.isArchived() &&  RepoUtils.getAuthorizationPolicy().assertCreateSnapshot(aProject);
	}

	private static boolean canEditWorkspace(ClientProject aProject) {
		return !aProject.isArchived() &&  RepoUtils.getAuthorizationPolicy().assertEditBranch(aProject);
	}

	public String getInformationTitle() {
		return RepoUtils.getHelpMessages().getString("snapshotInformation_title");
	}

	public String getInformationContent() {
		return RepoUtils.getHelpMessages().getString("snapshotInformation_content");
	}

	public String getInformationURL() {
		return RepoUtils.getHelpMessages().getString("snapshotInformation_url");
	}

	public String getHelpLink() {
		return RepoUtils.getHelpMessages().getString("snapshotInformation_linkText");
	}
	
	public void setProject(ClientProject project) {
		this.project = project;
		// The branch is reset because it belongs to the previous project; the header's branch
		// query or setBranch picks a new one.
		this.branch = null;
		// Shared libraries have no deployed filter, so it is removed for them and reinserted at
		// its original position for other projects; the contains checks stop a double add or a
		// needless remove.
		if (project.isSharedLibrary() && available_filters.contains(deployedFilter)) {
			available_filters.remove(deployedFilter);		
		} else if (!project.isSharedLibrary() && !available_filters.contains(deployedFilter)) {
			available_filters.add(DEPLOYED_FILTER_INDEX, deployedFilter);
		}
	}
	
	public void setBranch(ClientBranch branch){
		this.branch = branch;
		// A different branch has different snapshots, so lastUpdate is zeroed to force
		// getLinkObjects to query before the links are rebuilt.
		this.lastUpdate = 0;
		rebuildActions();
		rebuildLinks();
	}
	
	protected Widget getAdditionalHeaderContent() {
		// The selector widgets are built on the first call only; later calls reuse them and only
		// refresh their contents.
		if (this.workspacesPanel == null) {
			this.workspacesPanel = new FlowPanel();
			CommonUtils.addAutomationId(this.workspacesPanel, "repository.client.projectDetailsPanel.workspacesPanel_0");
			this.workspacesPanel.setStyleName("twWorkspaces");
			
			Span workspacesLabel = new Span(RepoUtils.getMessages().getString("workspacesLabel"));
			workspacesLabel.setStyleName("twWorkspacesLabel");
			this.workspacesPanel.add(workspacesLabel);
			
			this.workspacesList = new ListBox();
			CommonUtils.addAutomationId(this.workspacesList, "repository.client.projectDetailsPanel.workspacesMenu_0");
			this.workspacesList.setStyleName("twWorkspacesList");
			this.workspacesPanel.add(this.workspacesList);
			
			this.workspacesList.addChangeListener(new ChangeListener() {

				public void onChange(Widget sender) {
					// Works because workspacesList items were added in branches order, so the
					// selected index picks the matching branch.
					ProjectDetailsPanel.this.branch = ProjectDetailsPanel.this.branches.get(ProjectDetailsPanel.this.workspacesList.getSelectedIndex());
					ProjectDetailsPanel.this.libraries.setSelectedObject(ProjectDetailsPanel.this.branch);
				}
			});
			
			this.workspacesPanel.setVisible(false);
		}
		
		// Without a project there is nothing to query, so the hidden, empty panel is returned.
		if (this.project == null) {
			return this.workspacesPanel;
		}
		
		// Query object for the branch lookup: non-archived branches of the current project, sorted
		// by the selected sort.
		ClientBranch clientBranch = new ClientBranch();
		clientBranch.setArchived(false);
		clientBranch.setProjectId(this.project.getId());
		objectService.getData(clientBranch, 0, -1, Filter.ALL, new Sorter(this.selectedSort), new AsyncCallback<ComplexResult<ClientBranch>>() {
			public void onFailure(Throwable caught) {
				ExceptionPopup.showException(caught);
			}

			public void onSuccess(ComplexResult<ClientBranch> result) {
				ProjectDetailsPanel.this.branches = result.getList();
				
				int currentIndex = 0;
				// When the current branch is still among the results, the loop swaps in the
				// freshly fetched instance with the same id, so later changes such as setDefault
				// act on the objects in branches; otherwise the first branch is chosen.
				if (ProjectDetailsPanel.this.branch != null && ProjectDetailsPanel.this.branches.contains(ProjectDetailsPanel.this.branch)) {
					for (int i = 0; i < ProjectDetailsPanel.this.branches.size(); i++) {
						ClientBranch current = ProjectDetailsPanel.this.branches.get(i);
						if (current.getId().equals(ProjectDetailsPanel.this.branch.getId())) {
							ProjectDetailsPanel.this.branch = current;
							currentIndex = i;
							break;
						}
					}
				} else if (ProjectDetailsPanel.this.branches.size() > 0) {
					ProjectDetailsPanel.this.branch = ProjectDetailsPanel.this.branches.get(0);
				}
				if (ProjectDetailsPanel.this.branch != null) {
					libraries.setSelectedObject(ProjectDetailsPanel.this.branch);
				}
				
				// A single branch needs no selector, so the panel is hidden; otherwise the list is
				// refilled, its selection set to the chosen branch, and the panel shown.
				if (ProjectDetailsPanel.this.branches.size() == 1) {
					ProjectDetailsPanel.this.workspacesPanel.setVisible(false);
				} else {
					ProjectDetailsPanel.this.workspacesList.clear();
					
					for (ClientBranch current : ProjectDetailsPanel.this.branches) {
						ProjectDetailsPanel.this.workspacesList.addItem(current.getName(), current.getId());
					}
					
					ProjectDetailsPanel.this.workspacesList.setSelectedIndex(currentIndex);
					ProjectDetailsPanel.this.workspacesPanel.setVisible(true);
				}
			}
		});
		
		// Returned at once, before the query answers; the success handler fills and shows or hides
		// it later.
		return this.workspacesPanel;
	}
	
	protected Widget getTabsWidget() {
		return null;
	}	
	
	protected void getLinkObjects(final AsyncCallback callback) {
		// With no branch selected the caller gets an empty list at once and no server call is
		// made.
		if (this.branch == null) {
			callback.onSuccess(new ArrayList<ClientSnapshot>());
			return;
		}
		
		final ClientSnapshot query;
		// Shared libraries are queried with the toolkit snapshot type, other projects with the
		// plain snapshot type.
		if (this.project.isSharedLibrary()) {
			query = new ClientToolkitSnapshot();
		} else {
			query = new ClientSnapshot();
		}
		query.setBranchId(this.branch.getId());
		if (this.selectedFilter.equals(Filter.ARCHIVED)) {
			query.setArchived(true);
		}
		final Sorter sorter = new Sorter(this.selectedSort);
		// DATE sorting is flipped to descending so the newest snapshots come first; other sorts
		// keep the Sorter's own order.
		if (this.selectedSort.equals("DATE")) {
			sorter.setAscendingOrder(false);
		}
		
		// Two timestamps are checked in turn: first the branch's snapshot cache, then the
		// deployment cache. Example: with lastUpdate 0 and a snapshot cache of 1500, data is
		// fetched and lastUpdate becomes 1500; if the next call sees 1500 again and a deployment
		// cache of 1200, neither is newer, no data request is made and callback is not called.
		this.objectService.getLastSnapshotCacheUpdate(this.branch.getId(), new AsyncCallback<Long>() {
			public void onFailure(Throwable caught) {
				callback.onFailure(caught);
			}

			public void onSuccess(Long result) {
				if (result > ProjectDetailsPanel.this.lastUpdate) {
					ProjectDetailsPanel.this.lastUpdate = result;
					// The query covers only the paginator's current page; SnapshotsAsyncCallback
					// records the total for the paginator before passing the list on.
					ProjectDetailsPanel.this.objectService.getData(query, ProjectDetailsPanel.this.getPaginator().getFirstElementOnCurrentPage(), ProjectDetailsPanel.this.getPaginator().getPageSize(), ProjectDetailsPanel.this.selectedFilter, sorter, new SnapshotsAsyncCallback(callback));
				} else {
					ProjectDetailsPanel.this.objectService.getLastSnapshotDeploymentCacheUpdate(new AsyncCallback<Long>() {
						public void onFailure(Throwable caught) {
							callback.onFailure(caught);
						}

						public void onSuccess(Long result) {
							if (result > ProjectDetailsPanel.this.lastUpdate) {
								ProjectDetailsPanel.this.lastUpdate = result;
								// Stamps the query with the branch current at send time so the
								// response handler can tell whether the user switched branches
								// while it was in flight.
								query.setBranchId(ProjectDetailsPanel.this.branch.getId());
								ProjectDetailsPanel.this.objectService.getData(query, ProjectDetailsPanel.this.getPaginator().getFirstElementOnCurrentPage(), ProjectDetailsPanel.this.getPaginator().getPageSize(), ProjectDetailsPanel.this.selectedFilter, sorter, new AsyncCallback<ComplexResult<ClientSnapshot>>() {

									public void onFailure(Throwable caught) {
										callback.onFailure(caught);
									}

									public void onSuccess(ComplexResult<ClientSnapshot> result) {
										if (!query.getBranchId().equals(ProjectDetailsPanel.this.branch.getId())) {
											// The branch has changed since the request was made; ignore the stale result.
											return;
										}
										// The total, not the page length, sets the paginator's
										// element count so page links cover every matching
										// snapshot.
										ProjectDetailsPanel.this.getPaginator().setElementCount(result.getTotal());
										callback.onSuccess(result.getList());
									}
								});
							}
						}
					});
				}
			}
		});
	}

	protected Widget getLinkPanel(AbstractClientObject theObject) {
		// Each snapshot row gets its own SnapshotPanel tied to this panel and the current project.
		return new SnapshotPanel((ClientSnapshot) theObject, this.project, this);
	}

	private String getProjectCrumbLink() {
		return this.project.isSharedLibrary() ? RepoUtils.getMessages().getString("toolkitCrumbTitle") 
											  : RepoUtils.getMessages().getString("processAppCrumbTitle");
	}

	protected List<PipesMenu.ActionLink> getPipesLinks() {
		List<PipesMenu.ActionLink> pipes = new ArrayList<PipesMenu.ActionLink>();
		
		PipesMenu.ActionLink snapshotsLink = new PipesMenu.ActionLink(
			RepoUtils.getMessages().getString("snapshotPipeLabel"),
			new ClickListener() {
				public void onClick(Widget sender) {
					// Each pipe link switches the libraries panel to a view by key and refreshes
					// it; the snapshots view is always present and marked selected, while history
					// and admin depend on the authorization policy.
					libraries.setCurrent("details panel key");
					libraries.refresh();
				}
			});
		snapshotsLink.selected = true;
		pipes.add(snapshotsLink);
		
		if (RepoUtils.getAuthorizationPolicy().assertViewProjectHistory(this.project)) {
			PipesMenu.ActionLink history = new PipesMenu.ActionLink(RepoUtils.getMessages().getString("historyPipeLabel"),
				new ClickListener() {
					public void onClick(Widget sender) {
						libraries.setCurrent("branch history");
						libraries.refresh();
					}
				});
			pipes.add(history);						
		}

		if (RepoUtils.getAuthorizationPolicy().assertViewProjectAdmin(this.project)) {
			PipesMenu.ActionLink admin = new PipesMenu.ActionLink(RepoUtils.getMessages().getString("managePipeLabel"),
				new ClickListener() {
					public void onClick(Widget sender) {
						libraries.setCurrent("workspace admin panel");
						libraries.refresh();
					}
				});
			pipes.add(admin);
		}
		return pipes;
	}

	/**
	 * Flyover for a branch tab; it gathers the creator and the server count into a two-slot array
	 * and answers the callback once both are filled.
	 */
	protected class BranchTabPopup extends RepositoryTabBar.TabPopup {
		private static final int CREATED_BY_INDEX = 0;
		private static final int SERVER_COUNT_INDEX = 1;
		
		private ClientBranch branch;
		
		public BranchTabPopup(List actions, ClientBranch branch) {
			super(actions);
			this.branch = branch;
		}

		/**
		 * Both slots start null; getCreatedBy fills its slot at once, and the server count arrives
		 * asynchronously, so finishIt completes only on the later of the two.
		 */
		protected void getFlyoverInformation(AsyncCallback callback) {
			String[] info = {null, null};
			getCreatedBy(info, callback);
			getServerCount(info, callback);
		}

		/**
		 * Each fill calls this; it returns early while any slot is still null, so the callback
		 * fires once, after the last piece arrives.
		 */
		private void finishIt(String[] info, AsyncCallback callback) {
			// Make sure we have all of the pieces.
			for (int i = 0; i < info.length; i++) {
				if (info[i] == null) {
					return;
				}
			}
			
			// Message arguments are the server count, the branch creation date and the creator, in
			// that order.
			String result = RepoUtils.getMessages().getString("flyoverInfoHTML", new Object[] {
				info[SERVER_COUNT_INDEX], 
				RepoUtils.formatDate(this.branch.getCreatedOn()),
				info[CREATED_BY_INDEX]
			});
			
			callback.onSuccess(new HTML(result));
		}
		
		private void getCreatedBy(final String[] info, AsyncCallback callback) {
			info[CREATED_BY_INDEX] = this.branch.getUserName();
			finishIt(info, callback);
		}

		private void getServerCount(final String[] info, final AsyncCallback callback) {
			ProjectDetailsPanel.this.objectService.getBranchServerCount(this.branch.getId(), new AsyncCallback() {
				public void onFailure(Throwable caught) {
					// A failed count is stored as an empty string rather than left null, so the
					// flyover still completes without a server count.
					info[SERVER_COUNT_INDEX] = "";
					finishIt(info, callback);
				}

				public void onSuccess(Object result) {
					int serverCount = ((Integer)result).intValue();
					StringBuffer serverCountString = new StringBuffer();
					serverCountString.append(serverCount);
					serverCountString.append(" ");
					// A count of exactly 1 takes the singular word and any other count the plural,
					// giving "1 server" but "0 servers" or "3 servers".
					if (serverCount == 1) {
						serverCountString.append(RepoUtils.getMessages().getString("server"));
					} else {
						serverCountString.append(RepoUtils.getMessages().getString("pluralServers"));
					}
					info[SERVER_COUNT_INDEX] = serverCountString.toString();
					finishIt(info, callback);
				}
			});
		}

	}

	public void goToPage(List tokens, final AsyncCallback callback) {
		// An empty token list returns without calling callback; otherwise the first token is read
		// as the project id.
		if (tokens.size() == 0) {
			return;
		}
		String projectId = (String) tokens.get(0);
		// Look up the project and select it in the libraries panel.
		ClientProject query = new ClientProject();
		query.setId(projectId);
		// Asks for at most one project with the given id; an empty result reports failure with an
		// IllegalArgumentException, and a hit is selected in the libraries panel before this panel
		// is handed back.
		objectService.getData(query, 0, 1, Filter.ALL, Sorter.getNoneSort(), new AsyncCallback<ComplexResult<ClientProject>>() {
			public void onFailure(Throwable caught) {
				callback.onFailure(caught);
			}

			public void onSuccess(ComplexResult<ClientProject> results) {
				if (results.getList().isEmpty()) {
					callback.onFailure(new IllegalArgumentException("Project not found"));
					return;
				}
				libraries.selectionChanged(results.getList().get(0));
				callback.onSuccess(ProjectDetailsPanel.this);
			}
		});
	}
	
	/**
	 * Reuses a row widget created by getLinkPanel, so the widget is expected to be a SnapshotPanel
	 * and the object a ClientSnapshot.
	 */
	protected void displayObject(AbstractClientObject theObject, Widget widget) {
		((SnapshotPanel) widget).displayObject((ClientSnapshot) theObject, this.project);
	}

	/**
	 * Adapts the typed snapshot query result to the untyped callback used by getLinkObjects,
	 * updating the paginator's element count on the way.
	 */
	protected class SnapshotsAsyncCallback implements AsyncCallback<ComplexResult<ClientSnapshot>> {
		private AsyncCallback callback = null;
		
		public SnapshotsAsyncCallback(AsyncCallback callback) {
			this.callback = callback;
		}

		public void onSuccess(ComplexResult<ClientSnapshot> result) {
			getPaginator().setElementCount(result.getTotal());
			this.callback.onSuccess(result.getList());
		}

		public void onFailure(Throwable caught) {
			this.callback.onFailure(caught);
		}
	}
}
