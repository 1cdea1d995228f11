/*
 * Runs a two-page popup that deploys one snapshot of a project to a server. The selection page
 * loads every server asynchronously and lists the offered ones as clickable rows. A click stores
 * the chosen server in selectedServer, restyles all rows and fetches that server's process app
 * deployments, which set instancesCount and deployedSnapshotCount. Those counts decide whether
 * Next deploys at once or opens the manage page. On the manage page each other deployed snapshot
 * of the project gets a list of migration actions, written into migrationInst. deploy sends
 * snapshot, server and migrationInst to the escort service, flags the pending deployment on the
 * parent SnapshotPanel and closes.
 */
package com.alvilin.repository.client;

import com.google.gwt.user.client.DOM;
import com.google.gwt.user.client.Event;
import com.google.gwt.user.client.Window;
import com.google.gwt.user.client.rpc.AsyncCallback;
import com.google.gwt.user.client.ui.ChangeListener;
import com.google.gwt.user.client.ui.ClickListener;
import com.google.gwt.user.client.ui.ClickListenerCollection;
import com.google.gwt.user.client.ui.FlowPanel;
import com.google.gwt.user.client.ui.HTML;
import com.google.gwt.user.client.ui.Label;
import com.google.gwt.user.client.ui.ListBox;
import com.google.gwt.user.client.ui.ScrollPanel;
import com.google.gwt.user.client.ui.TextBox;
import com.google.gwt.user.client.ui.Widget;
import com.alvilin.gwtcommon.client.AbstractRepositoryPopup;
import com.alvilin.gwtcommon.client.ClearFloatsDiv;
import com.alvilin.gwtcommon.client.CommonUtils;
import com.alvilin.gwtcommon.client.ExceptionPopup;
import com.alvilin.gwtcommon.client.LibraryButton;
import com.alvilin.gwtcommon.client.Logger;
import com.alvilin.gwtcommon.client.Span;
import com.alvilin.repository.client.clientObjects.ClientDeployedSnapshot;
import com.alvilin.gwtcommon.client.clientObjects.ClientDeployment;
import com.alvilin.gwtcommon.client.clientObjects.ClientProcessAppDeployment;
import com.alvilin.gwtcommon.client.clientObjects.ClientServer;
import com.alvilin.gwtcommon.client.clientObjects.ComplexResult;
import com.alvilin.gwtcommon.client.clientObjects.Filter;
import com.alvilin.gwtcommon.client.clientObjects.Sorter;
import com.alvilin.repository.client.clientObjects.ClientProject;
import com.alvilin.repository.client.clientObjects.ClientSnapshot;
import com.alvilin.repository.client.clientObjects.MigrationAction;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class DeployPopup extends AbstractRepositoryPopup
{
	/**
	 * The two values currentPage takes. getContents and getButtons return empty content and no
	 * buttons for any other value, and getTitleText falls back to the deploy title.
	 */
	private static final String PAGE_SELECTION = "selection";
	private static final String PAGE_MANAGE_INSTANCE = "manageInstance";

	private ClientSnapshot snapshot;
	/**
	 * Null until a server row is clicked; clicking the chosen row again sets it back to null, and
	 * viewSelectionPage clears it too. The manage page, the ManageSnapshotPanel field initializer
	 * and deploy's callbacks read it without a null check, so that page must only be reached with
	 * a server chosen.
	 */
	private ClientServer selectedServer;
	/**
	 * Every ServerClickPanel added by the server list callback; click walks it so each row can
	 * update its own selected style.
	 */
	private List<ServerClickPanel> serverPanels;

	private TextBox usernameBox = new TextBox();

	private String currentPage = PAGE_SELECTION;

	private ClientProject project;
	
	/**
	 * Deployments reported for the selected server; each reply in getRunningInstances replaces the
	 * list, and the manage page filters it by project and snapshot.
	 */
	private List<ClientProcessAppDeployment> deployedProcessApp = new ArrayList<ClientProcessAppDeployment>(); 
	/**
	 * Set in getRunningInstances to the instance count of the first other snapshot of this project
	 * that has instances, or 0 when none has.
	 */
	private int instancesCount;
	private int deployedSnapshotCount;

	/**
	 * Maps snapshot id to a MigrationAction name and is sent to deploySnapshot as it stands. The
	 * constructor and viewSelectionPage leave it empty, so deploying straight from the selection
	 * page sends an empty map; the manage page refills it with LEAVE for each listed snapshot.
	 */
	private Map<String, String> migrationInst = new HashMap<String, String>();

	/**
	 * serverPanels is created here because the server list callback appends to it once the content
	 * has been built.
	 */
	public DeployPopup(ClientSnapshot snapshot, ClientProject project, SnapshotPanel parent)
	{
		super(parent);
		this.snapshot = snapshot;
		this.project = project;
		serverPanels = new ArrayList<ServerClickPanel>();
		rebuildPanel();
	}

	/**
	 * Builds the body of the current page. The selection page fills its server list only inside
	 * the getData callback, so the scroll panel starts empty and rows appear when the reply
	 * arrives. The manage page uses deployedProcessApp as already fetched and makes no request of
	 * its own.
	 */
	protected Widget getContents()
	{
		FlowPanel content = new FlowPanel();
		content.addStyleName("deployPopup");
		CommonUtils.addAutomationId(content, "repository.client.deployPanel.flowPanel_content");

		if (PAGE_SELECTION.equals(currentPage))
		{
			FlowPanel deploySub = new FlowPanel();
			CommonUtils.addAutomationId(deploySub, "repository.client.deployPanel.flowPanel_deploySub");
			content.add(deploySub);
			// The snapshot name is escaped because the message is set as raw inner HTML.
			DOM.setInnerHTML(deploySub.getElement(), RepoUtils.getMessages().getString("deploySelectServer", new Object[] { escapeHtml(snapshot.getName()) }));
			final FlowPanel serverContainer = new FlowPanel();
			CommonUtils.addAutomationId(serverContainer, "repository.client.deployPanel.flowPanel_serverContainer");
			ScrollPanel scroll = new ScrollPanel(serverContainer);
			CommonUtils.addAutomationId(scroll, "repository.client.deployPanel.scrollPanel_0");
			scroll.setStyleName("deployServerListScroll");
			content.add(scroll);

			RepoUtils.getObjectManagementService().getData(new ClientServer(), 0, -1, Filter.ALL, Sorter.getNoneSort(), new AsyncCallback<ComplexResult<ClientServer>>()
			{
				public void onFailure(Throwable caught)
				{
					ExceptionPopup.showException(caught);
				}

				public void onSuccess(ComplexResult<ClientServer> result)
				{
					List<ClientServer> servers = result.getList();
					for (ClientServer server : servers)
					{
						// Servers with status 2 are not offered, nor are servers the user may not deploy to
                        if (server.getStatus() != 2 && RepoUtils.getAuthorizationPolicy().assertServer(project, server))
						{
							ServerClickPanel panel = new ServerClickPanel(server);
							serverPanels.add(panel);
							// Every row's listener calls click, so one click restyles all rows
							// against the new selectedServer.
							panel.addClickListener(new ClickListener()
							{
								public void onClick(Widget sender)
								{
									click();
								}
							});
							serverContainer.add(panel);
						}
					}
				}
			});
		}
		else if (PAGE_MANAGE_INSTANCE.equals(currentPage))
		{
			// A fresh map on each visit, so entries from an earlier visit with another server do
			// not linger.
			migrationInst = new HashMap<String, String>();

			FlowPanel deploySub = new FlowPanel();
			CommonUtils.addAutomationId(deploySub, "repository.client.deployPanel.flowPanel_deploySub");
			content.add(deploySub);
			DOM.setInnerHTML(deploySub.getElement(), RepoUtils.getMessages().getString("manageInstanceInstruction"));
			FlowPanel cont = new FlowPanel();
			CommonUtils.addAutomationId(cont, "repository.client.deployPanel.flowPanel_cont");
			ScrollPanel scroll_cont = new ScrollPanel(cont);
			CommonUtils.addAutomationId(scroll_cont, "repository.client.deployPanel.scrollPanel_0");
			scroll_cont.setStyleName("deployServerListScroll");
			content.add(scroll_cont);
			
			Logger.console("=== Start tracing deployed snapshots for App id: " + project.getId());
			// selectedServer is non-null here because viewManageInstancePage refuses to switch
			// pages without it.
			Logger.console("Target server" + selectedServer.getName() + " is "
				+ (selectedServer.isOffline() ? "offline" : "online"));
			for (ClientProcessAppDeployment app : deployedProcessApp)
			{
				Logger.console("Checking App id: " + app.getId());
				if (app.getId().equals(project.getId()))
				{
					Logger.console("Found deployment of current App. Looking for current snapshot id: " + snapshot.getId());
					for (ClientDeployedSnapshot sn : app.getDeployments())
					{
						Logger.console("Checking snapshot with " + sn.getInstanceCount() + " instances, id: " + sn.getId());
						// Do not add current snapshot into the migration instances list
						if (!sn.getSnapshotId().equals(snapshot.getId())
							&& !(sn.getInstanceCount() == 0 && !selectedServer.isOffline()))
						{
							// On an offline server every other snapshot reaches this branch; on an
							// online server only those with instances do. With other snapshots
							// holding 0 and 4 instances, an online server lists just the second,
							// an offline one lists both.
							Logger.console(" + Snapshot can migrate " + sn.getId());
							// Defaults to LEAVE, the first entry of both action lists, so an
							// untouched list box and the map agree.
							migrationInst.put(sn.getSnapshotId(), MigrationAction.LEAVE.getName());
							ManageSnapshotPanel pan = new ManageSnapshotPanel(sn);
							CommonUtils.addAutomationId(pan, "repository.client.deployPanel.manageSnapshotPanel_0");
							cont.add(pan);
						}
						else
						{
							Logger.console(" - Snapshot can't migrate " + sn.getId());
						}
					}
				}
			}
			Logger.console("=== End of tracing deployed Apps.");
		}
		return content;
	}

	/**
	 * Runs after selectedServer has changed; each row compares itself with it and selects or
	 * deselects.
	 */
	private void click()
	{
		Iterator<ServerClickPanel> it = serverPanels.iterator();
		while (it.hasNext())
		{
			ServerClickPanel panel = it.next();
			panel.selectionChanged();
		}
	}

	/**
	 * Target of the Prev button: drops the server choice and any chosen migration actions, so the
	 * user picks again from the start.
	 */
	private void viewSelectionPage()
	{
		currentPage = PAGE_SELECTION;
		selectedServer = null;
		migrationInst = new HashMap<String, String>();
		rebuildPanel();
	}

	/**
	 * Returning early keeps the manage page code from reading a null server.
	 */
	private void viewManageInstancePage()
	{
		if (selectedServer == null)
		{
			return;
		}
		currentPage = PAGE_MANAGE_INSTANCE;
		rebuildPanel();
	}

	/**
	 * Sends the request and closes without waiting for the reply. On either outcome the callback
	 * clears the pending flag with cancelNewDeployment; on success a non-null deployment is also
	 * recorded on the snapshot, and the repository panel is refreshed when one exists.
	 */
	private void deploy()
	{
		if (selectedServer == null)
		{
			return;
		}

		RepoUtils.getEscortService().deploySnapshot(snapshot, selectedServer, migrationInst, new AsyncCallback<ClientDeployment>()
		{
			public void onFailure(Throwable caught)
			{
				ExceptionPopup.showException(caught);
				((SnapshotPanel) parent).cancelNewDeployment(snapshot.getId(), selectedServer.getId());
			}

			public void onSuccess(ClientDeployment result)
			{
				if (result != null)
					snapshot.addDeployedTo(result);

				((SnapshotPanel) parent).cancelNewDeployment(snapshot.getId(), selectedServer.getId());

				RepositoryPanel repository = Repository.getRepositoryPanel();

				if (repository != null)
				{
					repository.refreshContents();
				}
			}
		});

		((SnapshotPanel) parent).flagNewDeployment(snapshot.getId(), selectedServer.getId(), selectedServer.getName(),
			selectedServer.isOffline());

		// flagNewDeployment has already marked the pending deployment on the parent; the request's
		// callback runs only after this method has returned, so its cancelNewDeployment comes
		// after that flag.
		close();
	}

	/**
	 * Next label examples: a chosen offline server with deployedSnapshotCount 0 gets
	 * createDeploymentPackage, an online one with instancesCount 0 gets the plain deploy label,
	 * and counts that lead to the manage page give the Next label.
	 */
	protected List<LibraryButton> getButtons()
	{
		List<LibraryButton> buttons = new ArrayList<LibraryButton>();

		if (PAGE_SELECTION.equals(currentPage))
		{
			String nextButtonTitle;
			if (selectedServer == null)
			{
				nextButtonTitle = RepoUtils.getMessages().getString("popupDeployButtonLabel");
			}
			else
			{
				if (selectedServer.isOffline())
				{
					if (deployedSnapshotCount > 0)
					{
						nextButtonTitle = RepoUtils.getMessages().getString("popupDeployNextButtonLabel");
					}
					else
					{
						nextButtonTitle = RepoUtils.getMessages().getString("createDeploymentPackage");
					}
				}
				else
				{
					if (instancesCount > 0)
					{
						nextButtonTitle = RepoUtils.getMessages().getString("popupDeployNextButtonLabel");
					}
					else
					{
						nextButtonTitle = RepoUtils.getMessages().getString("popupDeployButtonLabel");
					}
				}
			}

			// The second argument is true exactly when no server is chosen.
			LibraryButton nextButton = new LibraryButton(nextButtonTitle, selectedServer == null);

			CommonUtils.addAutomationId(nextButton, "repository.client.deployPanel.libraryButton_next");

			nextButton.addClickListener(new ClickListener()
			{
				public void onClick(Widget sender)
				{
					// Matches the label choice: for an offline server an instancesCount above 0
					// implies deployedSnapshotCount is at least 1, so a server whose label reads
					// Next always opens the manage page here.
					if (instancesCount > 0 || (selectedServer.isOffline() && deployedSnapshotCount > 0))
					{
						viewManageInstancePage();
					}
					else
					{
						deploy();
					}
				}
			});
			buttons.add(nextButton);
		}
		else if (PAGE_MANAGE_INSTANCE.equals(currentPage))
		{
			LibraryButton prevButton = new LibraryButton(RepoUtils.getMessages().getString("popupDeployPrevButtonLabel"));
			CommonUtils.addAutomationId(prevButton, "repository.client.deployPanel.libraryButton_prevButton");
			prevButton.addClickListener(new ClickListener()
			{
				public void onClick(Widget sender)
				{
					viewSelectionPage();
				}
			});
			buttons.add(prevButton);

			// The label follows the server's offline flag, as it does on the selection page.
			String buttonTitle = selectedServer.isOffline() ? RepoUtils.getMessages().getString("createDeploymentPackage")
				: RepoUtils.getMessages().getString("popupDeployButtonLabel");

			LibraryButton deployButton = new LibraryButton(buttonTitle);
			CommonUtils.addAutomationId(deployButton, "repository.client.deployPanel.libraryButton_deployButton");
			deployButton.addClickListener(new ClickListener()
			{
				public void onClick(Widget sender)
				{
					// Exceptions thrown while starting the deploy show in an alert; failures of
					// the request itself arrive through its onFailure callback instead.
					try
					{
						deploy();
					}
					catch (Exception e)
					{
						Window.alert(e.toString());
					}
				}
			});
			buttons.add(deployButton);
		}

		return buttons;
	}

	/**
	 * Any page other than the manage page gets the deploy title.
	 */
	protected String getTitleText()
	{
		if (PAGE_MANAGE_INSTANCE.equals(currentPage))
		{
			return RepoUtils.getMessages().getString("popupDeployManageInstanceTitle");
		}
		else
		{
			return RepoUtils.getMessages().getString("popupDeployTitle");
		}
	}

	/**
	 * One clickable row per offered server. A browser click toggles the outer selectedServer
	 * between this server and null, notifies the row's click listeners and starts
	 * getRunningInstances for the new choice; the row's look is set in selectionChanged.
	 */
	private class ServerClickPanel extends OptionDecoratorPanel
	{
		private final ClientServer server;

		private ClickListenerCollection clickListeners = new ClickListenerCollection();

		private FlowPanel selectButton;
		private FlowPanel content;
		private boolean isSelected;

		public ServerClickPanel(ClientServer server)
		{
			this.server = server;
			this.content = new FlowPanel();
			content.setStyleName("serverClickPanel");

			// Without sinking ONCLICK the row would not receive clicks in onBrowserEvent.
			sinkEvents(Event.ONCLICK);

			drawServerDetails();

			isSelected = false;
		}

		public void onBrowserEvent(Event event)
		{
			super.onBrowserEvent(event);
			int type = DOM.eventGetType(event);
			switch (type)
			{
			case Event.ONCLICK:
				if (selectedServer != null && selectedServer.equals(server))
				{
					// A second click on the chosen row clears the choice;
					// getRunningInstances(null) then resets both counts at once.
					selectedServer = null;
					clickListeners.fireClick(this);
					getRunningInstances(null);
				}
				else
				{
					// Listeners fire before the fetch, so rows restyle right away while the counts
					// and buttons change only when the reply comes.
					selectedServer = server;
					clickListeners.fireClick(this);
					getRunningInstances(server);
				}
				break;
			}
		}

		private void drawServerDetails()
		{
			this.selectButton = new FlowPanel();
			selectButton.setStyleName("selectOff");

			CommonUtils.addAutomationId(selectButton, "repository.client.deployPanel.flowPanel_select");

			content.add(selectButton);

			FlowPanel icon = new FlowPanel();
			CommonUtils.addAutomationId(icon, "repository.client.deployPanel.flowPanel_icon");

			content.add(icon);

			icon.setStyleName("serverIcon");
			icon.addStyleName("floatLeft");

			FlowPanel serverInfo = new FlowPanel();
			serverInfo.setStyleName("serverDetails");

			// Example: name Alpha with address host1 shows as Alpha (host1); a null or empty
			// address leaves the name alone.
			StringBuffer serverName = new StringBuffer(server.getName());
			if (server.getAddress() != null && server.getAddress().length() > 0)
			{
				serverName.append(" (");
				serverName.append(server.getAddress());
				serverName.append(")");
			}

			Label nameLabel = new Label(serverName.toString());

			CommonUtils.addAutomationId(nameLabel, "repository.client.deployPanel.label_name");

			serverInfo.add(nameLabel);
			nameLabel.setStyleName("itemTitle");

			Label statusLabel = null;

            statusLabel = new Label(ServerPanel.getServerStatusString(server));

			CommonUtils.addAutomationId(statusLabel, "repository.client.deployPanel.label_statusLabel");

			serverInfo.add(statusLabel);
			statusLabel.setStyleName("subText");

			content.add(serverInfo);

			content.add(new ClearFloatsDiv());

			this.add(content);
		}

		public void addClickListener(ClickListener listener)
		{
			clickListeners.add(listener);
		}

		public void removeClickListener(ClickListener listener)
		{
			clickListeners.remove(listener);
		}

		private void selectionChanged()
		{
			// Selects a row only if it is not yet selected and matches selectedServer by id; every
			// other row is deselected, so at most one row carries the selected style.
			if (isSelected == false && selectedServer != null && server.getId().equals(selectedServer.getId()))
			{
				select();
			}
			else
			{
				deselect();
			}
		}

		private void deselect()
		{
			isSelected = false;
			removeStyleName("optionDecoratorPanel-selected");
			selectButton.setStyleName("selectOff");
		}

		private void select()
		{
			isSelected = true;
			addStyleName("optionDecoratorPanel-selected");
			selectButton.setStyleName("selectOn");
		}
	}

	/**
	 * One manage-page row for a deployed snapshot: its name, its instance count on online servers,
	 * and a list box of migration actions whose choice is written to migrationInst under the
	 * snapshot id.
	 */
	private class ManageSnapshotPanel extends FlowPanel implements ChangeListener
	{
		private final ClientDeployedSnapshot deployedSnapshot;
		private ListBox actionListWidget = new ListBox();

		/**
		 * Production servers are offered LEAVE and MIGRATE only, other servers DELETE as well;
		 * both arrays start with LEAVE, so index 0 is the same action in either.
		 */
		private DeployAction[] fullActionList = new DeployAction[] {
			new DeployAction(MigrationAction.LEAVE, RepoUtils.getMessages().getString("deployActionLeave")),
			new DeployAction(MigrationAction.DELETE, RepoUtils.getMessages().getString("deployActionDelete")),
			new DeployAction(MigrationAction.MIGRATE, RepoUtils.getMessages().getString("deployActionMigrate")) };

		private DeployAction[] productionActionList =
			new DeployAction[] {
				new DeployAction(MigrationAction.LEAVE, RepoUtils.getMessages().getString("deployActionLeave")),
				new DeployAction(MigrationAction.MIGRATE, RepoUtils.getMessages().getString("deployActionMigrate")) };

		/**
		 * Evaluated when the row is created, so the outer selectedServer must already be set.
		 */
		private DeployAction selectedAction = (selectedServer.getType() == ClientServer.Type.PRODUCTION) ? productionActionList[0]
			: fullActionList[0];

		public ManageSnapshotPanel(ClientDeployedSnapshot snapshot)
		{
			this.deployedSnapshot = snapshot;
			rebuildPanel();
		}

		private void rebuildPanel()
		{
			this.setStyleName("processWrapper");
			rebuildSnapshot();
		}

		private void rebuildSnapshot()
		{
			FlowPanel gutter = new FlowPanel();
			CommonUtils.addAutomationId(gutter, "repository.client.deployPanel.flowPanel_snapshotIcon");
			gutter.setTitle("Process");
			gutter.setStyleName("snapshotIcon");
			add(gutter);

			FlowPanel htmlGutter = new FlowPanel();
			CommonUtils.addAutomationId(htmlGutter, "repository.client.deployPanel.flowPanel_htmlPanel");
			add(htmlGutter);

			HTML html;
			if (!selectedServer.isOffline())
			{
				html = new HTML(RepoUtils.getMessages().getString("snapshotsInfoInstanceCount",
					new Object[] { escapeHtml(deployedSnapshot.getSnapshotName()), deployedSnapshot.getInstanceCount() }));
			}
			else
			{
				// No need to show number of instances for offline deployments
				html = new HTML(RepoUtils.getMessages().getString("deployedSnapshotInfoMessageNoInstancesCount",
					new Object[] { escapeHtml(deployedSnapshot.getSnapshotName()) }));
			}
			htmlGutter.add(html);

			FlowPanel indexText = new FlowPanel();
			CommonUtils.addAutomationId(indexText, "repository.client.deployPanel.flowPanel_action");
			indexText.setStyleName("processDate");
			indexText.add(new Span(RepoUtils.getMessages().getString("deployAction") + " "));
			// The field's initial ListBox is replaced here; the change listener goes on this new
			// one, which onChange compares the sender against.
			indexText.add(actionListWidget = new ListBox());

			// Picked with the same test as in onChange, so a list box index maps to the same array
			// entry there. Example: on a production server index 1 is MIGRATE, elsewhere DELETE.
			DeployAction[] actionList = (selectedServer.getType() == ClientServer.Type.PRODUCTION) ? productionActionList
				: fullActionList;

			for (DeployAction action : actionList)
			{
				// The item value is the action name, the same string stored in migrationInst.
				actionListWidget.addItem(action.getDisplayValue(), action.getValue().getName());
			}
			actionListWidget.addChangeListener(this);
			add(indexText);
			indexText.add(new Span(" " + RepoUtils.getMessages().getString("popupDeployInstance")));
		}

		public void onChange(Widget sender)
		{
			// Updates only the map and selectedAction; the row itself is not redrawn.
			if (sender == actionListWidget)
			{
				int index = actionListWidget.getSelectedIndex();

				selectedAction = (selectedServer.getType() == ClientServer.Type.PRODUCTION) ? productionActionList[index]
					: fullActionList[index];

				migrationInst.put(deployedSnapshot.getSnapshotId(), selectedAction.getValue().getName());
			}
		}

		public DeployAction getSelectedAction()
		{
			return selectedAction;
		}
	}

	/**
	 * Pairs a MigrationAction with its translated label for the list box.
	 */
	public static class DeployAction
	{
		private MigrationAction value;
		private String displayValue;

		public DeployAction(MigrationAction value, String displayValue)
		{
			this.value = value;
			this.displayValue = displayValue;
		}

		public MigrationAction getValue()
		{
			return value;
		}

		public String getDisplayValue()
		{
			return displayValue;
		}
	}
	
	/**
	 * Refreshes instancesCount and deployedSnapshotCount for the chosen server, and with them the
	 * Next button. The request is asynchronous, so the value returned is the count held when the
	 * request is sent; the new counts only exist once onSuccess has run. -1 means no server or a
	 * thrown error.
	 */
	private int getRunningInstances(ClientServer server)
	{
        try
        {
            // Both counts are cleared synchronously, so no value from the previous server reaches
            // the button logic.
            if (server == null)
            {
                instancesCount = 0;
                deployedSnapshotCount = 0;
                refreshButtons();
                return -1;
            }
            RepoUtils.getObjectManagementService().getProcessAppDeployments(server, new AsyncCallback<List<ClientProcessAppDeployment>>()
            {
                public void onFailure(Throwable caught)
		{
                    Window.alert(RepoUtils.getMessages().getString("failure", new Object[] { caught.toString() }));
                    // Emptying the list makes the manage page show no snapshots; the counters are
                    // reset to match it.
                    deployedProcessApp = new ArrayList<ClientProcessAppDeployment>();
                    instancesCount = 0;
                    deployedSnapshotCount = 0;
                    refreshButtons();
		}

                public void onSuccess(List<ClientProcessAppDeployment> result)
		{
                    // The full reply is kept for the manage page, which applies its own filter to
                    // it.
                    deployedProcessApp = result;
                    instancesCount = 0;
                    deployedSnapshotCount = 0;
                    // Only deployments of this project count, and the snapshot being deployed is
                    // skipped. With other snapshots holding 0, 3 and 5 instances in that order,
                    // deployedSnapshotCount ends at 2 and instancesCount at 3.
                    for (int i = 0; i < deployedProcessApp.size(); i++)
                    {
                        ClientProcessAppDeployment app = deployedProcessApp.get(i);
                        if (app.getId().equals(project.getId()))
                        {
                            for (ClientDeployedSnapshot sn : app.getDeployments())
                            {
                                if (!sn.getSnapshotId().equals(snapshot.getId()))
                                {
                                    deployedSnapshotCount++;
                                    if (sn.getInstanceCount() > 0)
                                    {
                                        instancesCount = sn.getInstanceCount();
                                        break;
                                    }
                                }
                            }
                        }
                    }
                    refreshButtons();
                }
            });
            return instancesCount;
        }
        catch (Throwable e)
        {
            Window.alert(e.toString());
            return -1;
        }
    }

	public void focusOnDefault()
	{
		usernameBox.setFocus(true);
	}

	/**
	 * Snapshot names go into HTML, so the five markup characters are replaced; "A<B" becomes
	 * "A&lt;B". Null stays null.
	 */
	private static String escapeHtml(String text)
	{
		if (text == null)
		{
			return null;
		}
		StringBuffer sb = new StringBuffer(text.length());
		for (int i = 0; i < text.length(); i++)
		{
			char c = text.charAt(i);
			switch (c)
			{
			case '&':
				sb.append("&amp;");
				break;
			case '<':
				sb.append("&lt;");
				break;
			case '>':
				sb.append("&gt;");
				break;
			case '"':
				sb.append("&quot;");
				break;
			case '\'':
				sb.append("&#39;");
				break;
			default:
				sb.append(c);
			}
		}
		return sb.toString();
	}

	/**
	 * On the selection page Enter follows the same route as the Next button. Otherwise it
	 * calls deploy, which does nothing without a selected server.
	 */
	public void onEnterKey()
	{
		if (PAGE_SELECTION.equals(currentPage))
		{
			if (instancesCount > 0 || (selectedServer != null && selectedServer.isOffline() && deployedSnapshotCount > 0))
				viewManageInstancePage();
			else
				deploy();
		}
		else if (PAGE_MANAGE_INSTANCE.equals(currentPage))
			deploy();
	}
}
