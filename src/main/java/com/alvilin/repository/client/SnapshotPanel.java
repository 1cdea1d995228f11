/*
 * Builds the GWT widget that shows one project snapshot: a row of action buttons, the name with an
 * optional description bubble and a deployment spinner, a created-on line with a validation error
 * count, and below these either the servers the snapshot is deployed to or the projects that use a
 * toolkit snapshot. The constructor and refresh build everything into mainPanel, the deployment
 * list being built later through a DeferredCommand, while displayObject swaps in a new snapshot
 * and project and updates the existing widgets in place. Deployments flagged by flagNewDeployment
 * stay in a shared pending map until the snapshot's deployedTo list names their server, and the
 * spinner and its tooltip come from that map. Each button click either opens a popup or calls the
 * object service asynchronously and then refreshes this panel, its parent or an ancestor details
 * panel.
 */
package com.alvilin.repository.client;

import com.google.gwt.core.client.GWT;
import com.google.gwt.user.client.Command;
import com.google.gwt.user.client.DeferredCommand;
import com.google.gwt.user.client.Event;
import com.google.gwt.user.client.Window;
import com.google.gwt.user.client.rpc.AsyncCallback;
import com.google.gwt.user.client.ui.ClickListener;
import com.google.gwt.user.client.ui.Composite;
import com.google.gwt.user.client.ui.FlowPanel;
import com.google.gwt.user.client.ui.HTML;
import com.google.gwt.user.client.ui.Image;
import com.google.gwt.user.client.ui.Label;
import com.google.gwt.user.client.ui.PushButton;
import com.google.gwt.user.client.ui.SimplePanel;
import com.google.gwt.user.client.ui.Widget;
import com.alvilin.gwtcommon.client.AbstractRepositoryPanel;
import com.alvilin.gwtcommon.client.AbstractRepositoryPopup;
import com.alvilin.gwtcommon.client.CommonUtils;
import com.alvilin.gwtcommon.client.ExceptionPopup;
import com.alvilin.gwtcommon.client.ImageButton;
import com.alvilin.gwtcommon.client.InfoBubble;
import com.alvilin.gwtcommon.client.Span;
import com.alvilin.gwtcommon.client.clientObjects.ClientDeployment;
import com.alvilin.gwtcommon.client.clientObjects.ClientServer;
import com.alvilin.gwtcommon.client.clientObjects.ComplexResult;
import com.alvilin.gwtcommon.client.clientObjects.Filter;
import com.alvilin.gwtcommon.client.clientObjects.Sorter;
import com.alvilin.repository.client.api.ObjectManagementServiceWrapper;
import com.alvilin.repository.client.clientObjects.ClientProject;
import com.alvilin.repository.client.clientObjects.ClientSnapshot;
import com.alvilin.repository.client.clientObjects.ClientToolkitSnapshot;
import com.alvilin.repository.client.tab.LibrariesPanel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The panel itself only holds mainPanel, which rebuildSnapshot adds as a child; every visible part
 * goes into mainPanel, and the panel toggles a "hover" style as the mouse enters and leaves.
 */
public class SnapshotPanel extends FlowPanel {
	/**
	 * Every build and repopulate method reads this field at the time it runs, so after
	 * displayObject replaces it, a rebuild that is already queued shows the new snapshot.
	 */
	private ClientSnapshot snapshot;
	
	private FlowPanel mainPanel;
	/**
	 * processDeployments is the header span row, and both rebuildDeploymentsUI and
	 * rebuildWhereUsedPanel replace it; whichever of them runs last owns it.
	 */
	private FlowPanel processDeployments, deployBox;
	private FlowPanel whereUsedBox;
	/**
	 * actionsDiv, nameSpan and createdOnSpan are created in rebuildSnapshot, so the repopulate
	 * methods that fill them must only run after it.
	 */
	private FlowPanel actionsDiv = null;
	private Span nameSpan = null;
	private Span createdOnSpan = null;
	
	/**
	 * This is true only while displayObject is running for a snapshot whose id differs from the
	 * previous one; repopulateDeployBox reads it to choose a full rebuild over in-place updates.
	 */
	private boolean isNewSnapshot = false;
	
	// keys are deployment IDs
	private HashMap<String, DeploymentEntry> deploymentEntries = new LinkedHashMap<String, DeploymentEntry>();
	/**
	 * The bubble is created once and reused across rebuilds; rebuildSnapshot attaches it only when
	 * the description is non-empty.
	 */
	private InfoBubble infoBubble = null;
	// Maps from snapshot ID to a map from server ID to server name
	private Map<String, HashMap<String, String>> deploymentsInProgress;
	// Maps from server ID to whether the server is offline
	private Map<String, Boolean> offlineServerMap;
	/**
	 * parent is refreshed after archive, restore, activate and deactivate, and
	 * notifyUserCloningInProgress casts it to ProjectDetailsPanel.
	 */
	private AbstractRepositoryPanel parent = null;

	private ClientProject project = null;
	
	protected ObjectManagementServiceWrapper objectService = null;

    /**
     * The spinner is recreated hidden on each rebuildSnapshot; only updateDeploymentIndicator
     * makes it visible.
     */
    private Image deploymentIndicator;

    private Label validationErrorCounter;

	/**
	 * The maps and the info bubble are set up before rebuildPanel because rebuildSnapshot uses the
	 * bubble and the deferred deployment rebuild reads deploymentsInProgress.
	 */
	public SnapshotPanel(ClientSnapshot snapshot, ClientProject project, AbstractRepositoryPanel parent) {
        // Without sinking mouse events, onBrowserEvent would not receive the over and out events
        // that set the hover style.
        sinkEvents(Event.MOUSEEVENTS);
		objectService = RepoUtils.getObjectManagementService();

		mainPanel = new FlowPanel();
        CommonUtils.addAutomationId(mainPanel, "repository.client.snapshotPanel.flowPanel_main");
		this.snapshot = snapshot;
		this.project = project;
		this.parent = parent;
		deploymentsInProgress = new HashMap<String, HashMap<String, String>>();
		offlineServerMap = new HashMap<String, Boolean>();
		infoBubble = new InfoBubble(snapshot.getDescription());
		rebuildPanel();
	}
	
	/**
	 * processDeployments is cleared so that rebuildDeploymentsUI does not try to remove a header
	 * that mainPanel.clear() has already detached.
	 */
	public void refresh() {
		mainPanel.clear();
		processDeployments = null;
		rebuildPanel();		
	}

	/**
	 * The new header and box are built off-screen and then swapped into mainPanel. With an empty
	 * list the header reads "not yet deployed" and the box is hidden. The entry map is cleared
	 * first, so it matches only the rows built here.
	 */
	private void rebuildDeploymentsUI(final List<ClientDeployment> deployments) {
		deploymentEntries.clear();
		
		// Build the deployments header and box
        FlowPanel newProcessDeployments = new FlowPanel();
        CommonUtils.addAutomationId(newProcessDeployments, "repository.client.snapshotPanel.flowPanel_newProcessDeployments");
        newProcessDeployments.setStyleName("processDeployments");
        
        FlowPanel newDeployBox = new FlowPanel();
        CommonUtils.addAutomationId(newDeployBox, "repository.client.snapshotPanel.flowPanel_newDeployBox");
        newDeployBox.setStyleName("deployBox");
        
        if(deployments.size() > 0) {
            newDeployBox.setVisible(true);
            newProcessDeployments.add(new Span(RepoUtils.getMessages().getString("currentlyDeployedText")));
            populateDeployBox(newDeployBox, deployments);
        } else {
            newProcessDeployments.add(new Span(RepoUtils.getMessages().getString("notYetDeployedText")));
            newDeployBox.setVisible(false);
        }
        
        // Each old widget is removed before its replacement is appended, so mainPanel keeps one
        // header and one box; the new ones always end up at the bottom of mainPanel.
        if(processDeployments != null) mainPanel.remove(processDeployments);
        this.processDeployments = newProcessDeployments;
        mainPanel.add(processDeployments);
        
        if(deployBox != null) mainPanel.remove(deployBox);
        this.deployBox = newDeployBox; 
        mainPanel.add(deployBox);
        
        // This runs after populateDeployBox because that call may drop finished servers from
        // deploymentsInProgress, which decides whether the spinner shows.
        updateDeploymentIndicator();
	}
	
	/**
	 * This only appends widgets, so mainPanel must be empty first; the constructor starts with a
	 * fresh panel and refresh clears it.
	 */
	public void rebuildPanel() {
        
		mainPanel.setStyleName("processWrapper");
		rebuildSnapshot();
        
		rebuildTypeSpecificPanel();
	}
	
	/**
	 * Shared-library projects get no deployment section. A toolkit snapshot gets the where-used
	 * list right away, while the deployment section only arrives later through the deferred
	 * command.
	 */
	private void rebuildTypeSpecificPanel() {
		if(!project.isSharedLibrary())
			rebuildDeployments();
		if(snapshot instanceof ClientToolkitSnapshot) {
			rebuildWhereUsedPanel();
		}
	}
	
	/**
	 * The buttons are re-added in a fixed order: edit, new workspace, export, clone, deploy,
	 * activate or deactivate, and archive or restore. For an archived snapshot only clone and, if
	 * the policy allows, restore remain.
	 */
	private void repopulateActionsDiv() {

        actionsDiv.clear();

        //edit link
        if((!snapshot.isArchived()) && project != null &&
                !project.isImmutable() && RepoUtils.getAuthorizationPolicy().assertEditSnapshot(project)) {
            final PushButton editLink = new PushButton(RepoUtils.getMessages().getString("editLinkText"));
            CommonUtils.addAutomationId(editLink, "repository.client.snapshotPanel.hyperlink_editLink");
            // The panel is rebuilt only when the edit popup closes without being cancelled.
            editLink.addClickListener(new ClickListener() {
                public void onClick(Widget sender) {
                    final EditSnapshotPopup popup = new EditSnapshotPopup(SnapshotPanel.this, snapshot);
                    CommonUtils.addAutomationId(popup, "repository.client.snapshotPanel.editSnapshotPopup_popup");
                    popup.addCloseListener(new AbstractRepositoryPopup.ICloseListener() {
                        public void onClose(AbstractRepositoryPopup theClosed) {
                            if(!theClosed.isCancelled())
                                refresh();
                        }
                    });
                    popup.showCentered();
                }
            });
            // "first" goes only on the edit button, so when edit is not shown no button in the row
            // carries that style.
            editLink.addStyleName("first");
            actionsDiv.add(editLink);
        }

        //create new workspace
        if((!snapshot.isArchived()) && project != null &&
                !project.isImmutable() && project.isBranchesEnabled()) {
            final PushButton newWorkspaceLink = new PushButton(RepoUtils.getMessages().getString("newWorkspaceLinkText"));
            CommonUtils.addAutomationId(newWorkspaceLink, "repository.client.snapshotPanel.hyperlink_newWorkspaceLink");
            newWorkspaceLink.addClickListener(new ClickListener() {
                public void onClick(Widget sender) {
                    final CreateWorkspacePopup popup = new CreateWorkspacePopup(SnapshotPanel.this, snapshot);
                    CommonUtils.addAutomationId(popup, "repository.client.snapshotPanel.createWorkspacePopup_main");
                    // Whether or not the popup was cancelled, the nearest ProjectDetailsPanel
                    // above parent is refreshed; if none is found the user gets an alert instead.
                    popup.addCloseListener(new AbstractRepositoryPopup.ICloseListener() {
                        public void onClose(AbstractRepositoryPopup theClosed) {
                            ProjectDetailsPanel details = (ProjectDetailsPanel)RepoUtils.findParent(parent, ProjectDetailsPanel.class.getName());
                            CommonUtils.addAutomationId(details, "repository.client.snapshotPanel.projectDetailsPanel_details");
                            if(details != null) {
                                RepoUtils.unFade(SnapshotPanel.this);
                                details.refresh();
                            } else {
                                Window.alert("Couldn't find parent details panel");
                            }
                        }
                    });
                    popup.showCentered();
                }
            });
            actionsDiv.add(newWorkspaceLink);
        }

        //export link
        if((!snapshot.isArchived()) && RepoUtils.getAuthorizationPolicy().assertExportSnapshot(project))
            actionsDiv.add(createExportLink());

        // clone link
        actionsDiv.add(createCloneLink());

        // deploy link
        if((!snapshot.isArchived()) && !project.isSharedLibrary() && RepoUtils.getAuthorizationPolicy().assertDeploySnapshot(project)) {
            final PushButton deployLink = new PushButton(RepoUtils.getMessages().getString("deployLinkText"));
            CommonUtils.addAutomationId(deployLink, "repository.client.snapshotPanel.hyperlink_deployLink");
            deployLink.addClickListener(new ClickListener() {
                public void onClick(Widget sender) {
                    DeployPopup dialog = new DeployPopup(snapshot, project, SnapshotPanel.this);
                    CommonUtils.addAutomationId(dialog, "repository.client.snapshotPanel.deployPanel_dialog");
                    dialog.showCentered();
                }
            });
            // A project with a duplicate short name still shows the deploy button, but it is
            // disabled.
            if(project.isDuplicateShortName()) {
                deployLink.setEnabled(false);
            } else {
                deployLink.setEnabled(true);
            }
            actionsDiv.add(deployLink);
        }

        // activate link
        if((!snapshot.isArchived()) && !project.isSharedLibrary() && RepoUtils.getAuthorizationPolicy().assertActivateSnapshot(project)) {
            if(!snapshot.isActive())
                actionsDiv.add(createActivateLink());
            else
                actionsDiv.add(createDeactivateLink());
        }

        // archive / restore link
        if(RepoUtils.getAuthorizationPolicy().assertArchiveSnapshot(project)) {
            if(!snapshot.isArchived())
                actionsDiv.add(createArchiveLink());
            else
                actionsDiv.add(createRestoreLink());
        }
    }
	
	private void repopulateNameSpan() {
		nameSpan.setText(snapshot.getName());
	}
	private void repopulateCreatedOnSpan() {
		// The formatted date and the creator's user name are passed to createdOnMessage as
		// arguments in that order.
		String time = RepoUtils.formatDate(snapshot.getCreatedOn());
		createdOnSpan.setText(RepoUtils.getMessages().getString("createdOnMessage", new Object[] { time, snapshot.getCreatedByUserName() }));
	}

	/**
	 * Widgets are appended in the order actions row, body, date line, and mainPanel is then added
	 * to this panel; the deployment and where-used sections come after them.
	 */
	private void rebuildSnapshot() {
		
		actionsDiv = new FlowPanel();
        CommonUtils.addAutomationId(actionsDiv, "repository.client.snapshotPanel.flowPanel_actions");
		actionsDiv.setStyleName("actions");
        
		mainPanel.add(actionsDiv);
		repopulateActionsDiv();

		FlowPanel processBody = new FlowPanel();
        CommonUtils.addAutomationId(processBody, "repository.client.snapshotPanel.flowPanel_processBody");
		processBody.setStyleName("processBody");
        
		FlowPanel snapshotIcon = new FlowPanel();
        CommonUtils.addAutomationId(snapshotIcon, "repository.client.snapshotPanel.flowPanel_snapshot");
		snapshotIcon.setTitle("Process");
		snapshotIcon.setStyleName("snapshotIcon");
		processBody.add(snapshotIcon);
		
		nameSpan = new Span();
		repopulateNameSpan();
		processBody.add(nameSpan);
		// check to see if we have a description to display.
		if((snapshot.getDescription() != null) && !snapshot.getDescription().equals("")) {
			infoBubble.setText(snapshot.getDescription());
			infoBubble.setSnapshotStyle();
			processBody.add(infoBubble);
		}
		// The spinner stays hidden until the deferred deployment rebuild calls
		// updateDeploymentIndicator.
		deploymentIndicator = new Image("images/spinner.gif");
        CommonUtils.addAutomationId(deploymentIndicator, "repository.client.snapshotPanel.flowPanel_deploymentIndicator");
		deploymentIndicator.setStyleName("twDeploymentIndicator");
		deploymentIndicator.setVisible(false);
		processBody.add(deploymentIndicator);
		
		mainPanel.add(processBody);
		
		FlowPanel processDate = new FlowPanel();
        CommonUtils.addAutomationId(processDate, "repository.client.snapshotPanel.flowPanel_processDate");
		processDate.setStyleName("processDate");
		createdOnSpan = new Span();
		repopulateCreatedOnSpan();
		processDate.add(createdOnSpan);
		validationErrorCounter = new Label();
		validationErrorCounter.setStyleName("validationErrorCounter");
		validationErrorCounter.setVisible(false);
		// The label must exist before this call, because the repopulate method sets its text and
		// visibility.
		repopulateValidationErrorCounter();	
		processDate.add(validationErrorCounter);
		mainPanel.add(processDate);
		
		add(mainPanel);
	}

	/**
	 * Export navigates the current window ("_self") to the module's ImportExportServlet with the
	 * snapshot id as a query parameter, for example "...ImportExportServlet?snapshotId=42".
	 */
	private PushButton createExportLink() {
        PushButton exportLink = new PushButton(RepoUtils.getMessages().getString("exportLinkText"));
        CommonUtils.addAutomationId(exportLink, "repository.client.snapshotPanel.hyperLink_exportLink");
		exportLink.addStyleName("inline");
		exportLink.addClickListener(new ClickListener() {
			public void onClick(Widget sender) {
				Window.open(GWT.getModuleBaseURL() + "ImportExportServlet?snapshotId=" + snapshot.getId(), "_self", "");
			}
		});
		return exportLink;
	}

	private PushButton createCloneLink() {
        PushButton cloneLink = new PushButton(RepoUtils.getMessages().getString("cloneLinkText"));
        CommonUtils.addAutomationId(cloneLink, "repository.client.snapshotPanel.hyperLink_cloneLink");
		cloneLink.addStyleName("inline");
		cloneLink.addClickListener(new ClickListener() {
			public void onClick(Widget sender) {
				// Cloning takes two round trips: first the access check, then cloneProject. A
				// placeholder project is shown between them and removed whether the clone succeeds
				// or fails.
				objectService.checkSystemDataAccess(new AsyncCallback<Boolean>() {
		
					public void onSuccess(Boolean result) {
						if(result) {
							final DummyProjectPair projectPair = notifyUserCloningInProgress();
							RepoUtils.getObjectManagementService().cloneProject(snapshot, new AsyncCallback() {
								public void onFailure(Throwable caught) {
									projectPair.unflag();
									ExceptionPopup.showException(caught, RepoUtils.getMessages().getString("errorCloneProject"));
								}
								public void onSuccess(Object result) {
									projectPair.unflag();
								}
							});
						} else {
							Window.alert(RepoUtils.getMessages().getString("noPrivilegesToCreateProcessApp"));
						}
					}
		
					public void onFailure(Throwable caught) {
						ExceptionPopup.showException(caught, RepoUtils.getMessages().getString("errorCreateProcessApp"));
					}
		
				});
			}
		});
		return cloneLink;
	}

	/**
	 * Requires that parent is a ProjectDetailsPanel and that the libraries panel's current panel,
	 * after switching to "list panel key", is a ProjectsPanel. The switch itself changes what the
	 * user sees. The placeholder has a null id and a name built from cloningProject and the source
	 * project's name.
	 */
	private DummyProjectPair notifyUserCloningInProgress() {
		// Shows a placeholder project in the projects list while the clone is running
		ProjectDetailsPanel snapshots = (ProjectDetailsPanel)parent;
		LibrariesPanel libPanel = snapshots.getLibrariesPanel();
		libPanel.setCurrent("list panel key");
		AbstractRepositoryPanel panel = libPanel.getCurrentPanel();

		ClientProject dummyProject = new ClientProject();
		dummyProject.setName(RepoUtils.getMessages().getString("cloningProject", new Object[]{project.getName()}));
		dummyProject.setSharedLibrary(project.isSharedLibrary());
		dummyProject.setId(null);
		
		ProjectsPanel projectsPanel = (ProjectsPanel)panel;
		projectsPanel.flagNewImport(dummyProject);
		return new DummyProjectPair(projectsPanel, dummyProject);
	}

	/**
	 * Opens the snapshot comparison popup for this panel and snapshot.
	 */
	private PushButton createCompareLink() {
        PushButton compareLink = new PushButton(RepoUtils.getMessages().getString("compareLinkText"));
        CommonUtils.addAutomationId(compareLink, "repository.client.snapshotPanel.hyperlink_compareLink");
		compareLink.addStyleName("inline");
		compareLink.addClickListener(new ClickListener() {
			public void onClick(Widget sender) {
				new CompareSnapshotSelectionPopup(SnapshotPanel.this, snapshot).showCentered();
			}
		});
		return compareLink;
	}

	/**
	 * Archiving asks for confirmation first; a cancelled dialog returns before any service call,
	 * and success asks parent to refresh.
	 */
	private PushButton createArchiveLink() {
		PushButton archiveLink = new PushButton(RepoUtils.getMessages().getString("archiveLinkText"));
        CommonUtils.addAutomationId(archiveLink, "repository.client.snapshotPanel.hyperlink_archiveLink");
		archiveLink.addClickListener(new ClickListener() {
			public void onClick(Widget sender) {
				ConfirmArchivePopup confirm = new ConfirmArchivePopup(parent, RepoUtils.getMessages().getString("archiveSnapshotConfirmTitle", new Object[]{snapshot.getName()}), RepoUtils.getHelpMessages().getString("archiveSnapshotConfirmText_content"));
                CommonUtils.addAutomationId(confirm, "repository.client.snapshotPanel.confirmArchivePopup_confirm");
				confirm.addCloseListener(new AbstractRepositoryPopup.ICloseListener() {
					public void onClose(AbstractRepositoryPopup theClosed) {
						if(theClosed.isCancelled())
							return;
						objectService.archive(snapshot, new AsyncCallback() {
							public void onFailure(Throwable caught) {
								ExceptionPopup.showException(caught);
							}
							public void onSuccess(Object result) {
								if(parent != null)
									parent.refresh();
							}
						});
					}
				});
				confirm.showCentered();
			}
		});
		archiveLink.addStyleName("inline");
		return archiveLink;
	}

	/**
	 * Unlike archive, restore calls the service immediately with no confirmation.
	 */
	private PushButton createRestoreLink() {
        PushButton restoreLink = new PushButton(RepoUtils.getMessages().getString("unarchiveLinkText"));
        CommonUtils.addAutomationId(restoreLink, "repository.client.snapshotPanel.hyperlink_archiveLink");
		restoreLink.addClickListener(new ClickListener() {
			public void onClick(Widget sender) {
				objectService.unArchive(snapshot, new AsyncCallback() {
					public void onFailure(Throwable caught) {
						ExceptionPopup.showException(caught);
					}
					public void onSuccess(Object result) {
						if(parent != null)
							parent.refresh();
					}
				});
			}
		});
		restoreLink.addStyleName("inline");
		return restoreLink;
	}

	/**
	 * Success refreshes only parent; this panel's active state changes only when parent supplies
	 * an updated snapshot.
	 */
	private PushButton createActivateLink() {
        PushButton link = new PushButton(RepoUtils.getMessages().getString("activateLinkText"));
        CommonUtils.addAutomationId(link, "repository.client.snapshotPanel.hyperlink_activateLink");
		link.addClickListener(new ClickListener() {
			public void onClick(Widget sender) {
				objectService.activate(snapshot, new AsyncCallback() {
					public void onFailure(Throwable caught) {
						ExceptionPopup.showException(caught);
					}
					public void onSuccess(Object result) {
						if(parent != null)
							parent.refresh();
					}
				});
			}
		});
		link.addStyleName("inline");
		return link;
	}

	private PushButton createDeactivateLink() {
        PushButton link = new PushButton(RepoUtils.getMessages().getString("deactivateLinkText"));
        CommonUtils.addAutomationId(link, "repository.client.snapshotPanel.hyperlink_deactivateLink");
		link.addClickListener(new ClickListener() {
			public void onClick(Widget sender) {
				objectService.deactivate(snapshot, new AsyncCallback() {
					public void onFailure(Throwable caught) {
						ExceptionPopup.showException(caught);
					}
					public void onSuccess(Object result) {
						if(parent != null)
							parent.refresh();
					}
				});
			}
		});
		link.addStyleName("inline");
		return link;
	}

	/**
	 * The rebuild is deferred until the current event handling finishes. The deployment list is
	 * read when the command runs, not when it is queued, and each call queues its own rebuild.
	 */
	private void rebuildDeployments() {
		DeferredCommand.addCommand(new Command() {
			public void execute() {
				rebuildDeploymentsUI(snapshot.getDeployedTo());
			}
		});
	}
	
	/**
	 * Each listed deployment counts as finished for its server. For example, pending {s1: {srvA:
	 * A, srvB: B}} with a deployment on srvA becomes {s1: {srvB: B}}; a second deployment on srvB
	 * removes s1, and the spinner then hides.
	 */
	private void populateDeployBox(FlowPanel box, List<ClientDeployment> deployments) {
		for(int i=0; i<deployments.size(); i++) {
			ClientDeployment deployment = deployments.get(i);
			// Deployment is done, take it out of list
			Map<String, String> currentSSDeployments = deploymentsInProgress.get(snapshot.getId());
			if((currentSSDeployments != null) && (currentSSDeployments.size() > 0)) {
				currentSSDeployments.remove(deployment.getServerId());
				if(currentSSDeployments.isEmpty())
					deploymentsInProgress.remove(snapshot.getId());
			}
			DeploymentEntry entry = new DeploymentEntry(deployment);
			deploymentEntries.put(deployment.getId(), entry);
			box.add(entry);
		}
	}
	
	/**
	 * The tooltip joins one message per pending server with ", ", using
	 * creatingInstallationPackageText for offline servers and deployingToServerText otherwise. For
	 * two servers the result is "<msg A>, <msg B>", in HashMap iteration order.
	 */
	private void updateDeploymentIndicator() {
		boolean hasDeploymentsInProgress = deploymentsInProgress.containsKey(snapshot.getId());
		deploymentIndicator.setVisible(hasDeploymentsInProgress);
		if(hasDeploymentsInProgress) {
			StringBuilder indicatorMessage = new StringBuilder();
			HashMap<String, String> serverIdToName = deploymentsInProgress.get(snapshot.getId());
			for(Map.Entry<String, String> entry : serverIdToName.entrySet()) {
				String id = entry.getKey();
				String serverName = entry.getValue();
				boolean isOffline = offlineServerMap.get(id);
				if(indicatorMessage.length() > 0) {
                    indicatorMessage.append(", ");
				}
				indicatorMessage.append(isOffline ? RepoUtils.getMessages().getString("creatingInstallationPackageText", new Object[]{serverName}) :
                    RepoUtils.getMessages().getString("deployingToServerText", new Object[]{serverName}));
				
			}
			deploymentIndicator.setTitle(indicatorMessage.toString());
		}
	}

	/**
	 * One row is built per dependent project, with a small toolkit or process-app icon chosen by
	 * isSharedLibrary. The header and box are swapped into mainPanel the same way
	 * rebuildDeploymentsUI swaps its own.
	 */
	private void rebuildWhereUsedPanel() {
		final ClientToolkitSnapshot toolkitSnapshot = (ClientToolkitSnapshot)snapshot;
		FlowPanel newProcessDeployments = new FlowPanel ();
        FlowPanel newWhereUsedBox = new FlowPanel();
        newWhereUsedBox.setStyleName("deployBox");
        newProcessDeployments.setStyleName("processDeployments");
        
        if (toolkitSnapshot.getWhereUsed().size() > 0) {
            newWhereUsedBox.setVisible(true);
            newProcessDeployments.add(new Span(RepoUtils.getMessages().getString("whereUsed")));
            for (final ClientProject dependentProject : toolkitSnapshot.getWhereUsed()) {
            	FlowPanel processAppPanel = new FlowPanel();
                CommonUtils.addAutomationId(processAppPanel, "repository.client.snapshotPanel.flowPanel_htmlPanel");
            	processAppPanel.setStyleName("processAppPanel");
            	HTML projectIcon = new HTML();
            	if (dependentProject.isSharedLibrary()) {
	            	projectIcon.setStyleName("toolkitIconSmall");
            	} else {
            		projectIcon.setStyleName("processAppIconSmall");
            	}
            	projectIcon.addStyleName("whereUsedIcon");
            	processAppPanel.add(projectIcon);
            	// The name and short name are escaped because the message is rendered as HTML.
            	HTML appTitleText = new HTML(RepoUtils.getMessages().getString("dependentProjectMessage", new Object[]{escapeHtml(dependentProject.getName()), escapeHtml(dependentProject.getShortName())}));
            	appTitleText.setStyleName("processAppTitle");
            	processAppPanel.add(appTitleText);
            	// The open button and its container are added only when RepoUtils.isRunningInAE()
            	// is true; otherwise a row shows just the icon and title.
            	if (RepoUtils.isRunningInAE()) {
                	FlowPanel dependentProjectPipes = new FlowPanel();
                    CommonUtils.addAutomationId(dependentProjectPipes, "repository.client.snapshotPanel.flowPanel_dependentProjectPipes");
                	dependentProjectPipes.setStyleName("deployPipes");
                	processAppPanel.add(dependentProjectPipes);
                	ImageButton openProject = new ImageButton(RepoUtils.getMessages().getString("openInDesignerText"), "openInDesignerActionIcon");
                    CommonUtils.addAutomationId(openProject, "repository.client.snapshotPanel.flexibleHyperlink_openProject");
                	openProject.addClickListener(new ClickListener() {
                		public void onClick(Widget sender) {
                			RepoUtils.openProjectInAE(dependentProject.getId());
                		}
                	});
                	dependentProjectPipes.add(openProject);
            	}
				newWhereUsedBox.add(processAppPanel);
            }
        } else {
            newProcessDeployments.add(new Span(RepoUtils.getMessages().getString("snapshotNotUsed")));
            newWhereUsedBox.setVisible(false);
        }

        if(processDeployments != null) mainPanel.remove(processDeployments);
        this.processDeployments = newProcessDeployments;
        mainPanel.add( processDeployments );

        if(whereUsedBox != null) mainPanel.remove(whereUsedBox);
        this.whereUsedBox = newWhereUsedBox;
        mainPanel.add(whereUsedBox);		
	}
	
	/**
	 * A repeated serverId for the same snapshot overwrites the stored name and offline flag. The
	 * queued rebuild then shows the spinner with the updated tooltip.
	 */
	public void flagNewDeployment(String snapshotId, String serverId, String serverName, boolean isOfflineServer) {
		if(!deploymentsInProgress.containsKey(snapshotId)) {
			deploymentsInProgress.put(snapshotId, new HashMap<String, String>());
		}
		deploymentsInProgress.get(snapshotId).put(serverId, serverName);
		offlineServerMap.put(serverId, isOfflineServer);
		rebuildDeployments();
	}
	
	/**
	 * Unknown snapshot or server ids change nothing, but a rebuild is still queued; the offline
	 * flag for the server is kept.
	 */
	public void cancelNewDeployment(String snapshotId, String serverId) {
		if(deploymentsInProgress.containsKey(snapshotId)) {
			deploymentsInProgress.get(snapshotId).remove(serverId);
			if(deploymentsInProgress.get(snapshotId).isEmpty()) {
				deploymentsInProgress.remove(snapshotId);
			}
		}
		rebuildDeployments();
	}
	
	/**
	 * One row per deployment, with a button row above the server icon, name and instance count.
	 * The name and count stay empty until the server lookup in build() returns.
	 */
	private class DeploymentEntry extends Composite {

		private FlowPanel main;
		private FlowPanel deployPipes;
		private ClientDeployment deployment;
		private ClientServer server;
		private Span serverName = new Span(); 
		private Span instanceCount = new Span();
		
		public DeploymentEntry(ClientDeployment deployment) {
			main = new FlowPanel();
			main.addStyleName("deploymentEntry");
			// initWidget makes main the root element of this Composite and must come before the
			// widget is attached.
			initWidget(main);
			this.deployment = deployment;
			serverName = new Span();
			serverName.setStyleName("serverName");
			instanceCount = new Span();
			instanceCount.setStyleName("instanceCount");
			build();
		}
		
		private void build() {
			deployPipes = new FlowPanel();
            CommonUtils.addAutomationId(deployPipes, "repository.client.snapshotPanel.flowPanel_deployPipes");
			deployPipes.addStyleName("deployPipes");
			
			PushButton serverDetailsButton = new PushButton(RepoUtils.getMessages().getString("serverDetailsLinkText"));
			serverDetailsButton.addClickListener(new ClickListener() {
				public void onClick(Widget sender) {
					// The server details button navigates with the tokens ["SERVERS", "details
					// panel key", serverId].
					List<String> tokens = new ArrayList<String>(3);
					tokens.add("SERVERS");
					tokens.add("details panel key");
					tokens.add(deployment.getServerId());
					Repository.getRepositoryPanel().goToPage(tokens);
				}
			});
			serverDetailsButton.addStyleName("first");
			serverDetailsButton.addStyleName("inline");
			deployPipes.add(serverDetailsButton);

			PushButton undeployButton = new PushButton(RepoUtils.getMessages().getString("undeployLinkText"));
            CommonUtils.addAutomationId(undeployButton, "repository.client.snapshotPanel.hyperlink_link1");
			undeployButton.addStyleName("inline");
			undeployButton.addClickListener(new ClickListener() {
				public void onClick(Widget widget) {
					// A failure only shows an alert; success does nothing here, so the row stays
					// until a later rebuild drops it.
					objectService.remove(deployment, new AsyncCallback() {
						public void onFailure(Throwable caught) {
							Window.alert(RepoUtils.getMessages().getString("unableToRemoveDeployment"));
						}
						public void onSuccess(Object result) {
						}					
					});
				}
			});

			main.add(deployPipes);

			FlowPanel htmlPanel = new FlowPanel();			
			SimplePanel serverIcon = new SimplePanel();
			serverIcon.addStyleName("serverIconSmall");
			htmlPanel.add(serverIcon);
			
			htmlPanel.add(serverName);
			htmlPanel.add(instanceCount);
			main.add(htmlPanel);
			
			ClientServer query = new ClientServer();
			query.setId(deployment.getServerId());
			// Looks the server up by id, asking for at most one result from offset 0 with no
			// filter or sort; an empty result leaves the name and count blank.
			objectService.getData(query, 0, 1, Filter.ALL, Sorter.getNoneSort(), new AsyncCallback<ComplexResult<ClientServer>>() {
				public void onFailure(Throwable caught) {
				}
				public void onSuccess(ComplexResult<ClientServer> result) {
					List<ClientServer> results = result.getList();
					if(results.size() == 0)
						return;
					ClientServer server = results.get(0);
					setServer(server);
					// The address is shown in parentheses only when it is non-empty: name "Prod"
					// with address "host1" gives "Prod(host1) ".
					if((server.getAddress() == null) ||(server.getAddress().length() == 0))
						serverName.setText(server.getName());
					else
						serverName.setText(server.getName() + "(" + server.getAddress() + ") ");
					
					// Offline servers never show an instance count.
					if(!server.isOffline())
						instanceCount.setText(RepoUtils.getMessages().getString("snapshotInstanceCount", new Object[] { deployment.getInstances() }));
				}
			});
			// This runs before the reply arrives, so server is never null; until then it is the
			// query object, which has only its id set.
			setServer(query);
		}
		
		public void setServer(ClientServer server) {
			this.server = server;
		}
		
		/**
		 * The count text changes only for an online server whose instance count differs from the
		 * stored one; the new deployment is stored either way.
		 */
		public void updateWidget(ClientDeployment updatedDeployment) {
			if (!server.isOffline() && (deployment.getInstances() != updatedDeployment.getInstances())) {
				instanceCount.setText(RepoUtils.getMessages().getString("snapshotInstanceCount", new Object[] { updatedDeployment.getInstances() }));
			}		
			deployment = updatedDeployment;
		}

		public ClientDeployment getDeployment() {
			return deployment;
		}
		public void setDeployment(ClientDeployment deployment) {
			this.deployment = deployment;
		}
	}
	
	/**
	 * Updates the existing widgets in place instead of rebuilding them. snapshot and project are
	 * assigned first because every repopulate call reads them. isNewSnapshot is set only for a
	 * different id and is reset at the end, so repopulateDeployBox sees it only during this call.
	 */
	protected void displayObject(ClientSnapshot newSnapshot, ClientProject newProject) {
		if(!snapshot.getId().equals(newSnapshot.getId()))
			isNewSnapshot = true;
		snapshot = newSnapshot;
		project = newProject;
		repopulateActionsDiv();
		repopulateNameSpan();
		repopulateCreatedOnSpan();
		repopulateInsetBox();
		repopulateValidationErrorCounter();
		// The text changes even when the bubble was never attached, which happens when the first
		// description was empty.
		infoBubble.setText(snapshot.getDescription());
		isNewSnapshot = false;
	}
	

	/**
	 * A count of 1 gives "1 " plus the singular message and 3 gives "3 " plus the plural message;
	 * zero or a negative count hides the label.
	 */
	private void repopulateValidationErrorCounter() {
		if (snapshot.getErrorCounter() > 0) {
			String errorMessage = snapshot.getErrorCounter() +
				" " + (snapshot.getErrorCounter() == 1 ? RepoUtils.getMessages().getString("validationErrorsSingular") :
					RepoUtils.getMessages().getString("validationErrorsPlural"));
			validationErrorCounter.setText(errorMessage);
			validationErrorCounter.setVisible(true);
		}
		else
			validationErrorCounter.setVisible(false);
	}

	/**
	 * For the same snapshot, rows whose deployment id is already known are updated in place. The
	 * first unknown id queues a full rebuild and stops the loop, and a new snapshot always
	 * rebuilds.
	 */
	private void repopulateDeployBox() {
		if(!isNewSnapshot) {
			List<ClientDeployment> deployments = snapshot.getDeployedTo();
			
			// Update existing entries in place; rebuild everything if a deployment is unknown
			for(ClientDeployment d : deployments) {
				DeploymentEntry entry = deploymentEntries.get(d.getId());
				if(entry != null) {
					entry.updateWidget(d);
				} else {
					rebuildDeployments();
					return;
				}

			}
		} else {
			rebuildDeployments();
		}
	}
	
	/**
	 * This mirrors rebuildTypeSpecificPanel, except that deployment rows may be updated in place;
	 * the where-used list is always rebuilt in full.
	 */
	private void repopulateInsetBox() {
		if(!project.isSharedLibrary()) {
			repopulateDeployBox();
		}
		if(snapshot instanceof ClientToolkitSnapshot) {
			rebuildWhereUsedPanel();
		}
	}

	/**
	 * The hover style is toggled first, and the event is then passed to super so FlowPanel's own
	 * handling still runs.
	 */
	public void onBrowserEvent(Event event) {
		switch (event.getTypeInt()) {
			case Event.ONMOUSEOVER:
				onMouseOver();
				break;
			case Event.ONMOUSEOUT:
				onMouseOut();
				break;
		}

		super.onBrowserEvent(event);
	}

	private void onMouseOver() {
		addStyleName("hover");
	}
	
	private void onMouseOut() {
		removeStyleName("hover");
	}

	/**
	 * Names go into an HTML widget through dependentProjectMessage, so markup characters are
	 * escaped. "&" is replaced first so the ampersands of the later entities are not escaped
	 * twice; for example, "A<B" becomes "A&lt;B". A null value is returned as null.
	 */
	private static String escapeHtml(String text) {
		if(text == null)
			return null;
		return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;")
				.replace("\"", "&quot;").replace("'", "&#39;");
	}
	
	/**
	 * Holds the projects panel and the placeholder project so the clone callbacks can remove the
	 * placeholder from the panel that received it.
	 */
	class DummyProjectPair {
		
		private ProjectsPanel panel;
		private ClientProject project;
		
		public DummyProjectPair(ProjectsPanel panel, ClientProject project) {
			this.panel = panel;
			this.project = project;
		}
		
		public ProjectsPanel getPanel() {
			return panel;
		}
		public void setPanel(ProjectsPanel panel) {
			this.panel = panel;
		}
		public ClientProject getProject() {
			return project;
		}
		public void setProject(ClientProject project) {
			this.project = project;
		}
		
		/**
		 * Removes the placeholder from the same ProjectsPanel that flagNewImport added it to.
		 */
		public void unflag() {
			panel.unflagNewImport(project);
		}
	}
	
}
