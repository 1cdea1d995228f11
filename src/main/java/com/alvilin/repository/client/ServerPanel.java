/*
 * Renders one server as a row made of an action strip, a server icon, a body holding a name link
 * and an optional description bubble, and a status line. The constructor stores the server and
 * calls rebuild once to create those child widgets. displayObject later swaps in another
 * ClientServer and refreshes the same widgets in place, so it relies on rebuild having run first.
 * Which action buttons appear depends on the offline flag and the authorization policy, and their
 * handlers open popups or pass removal and take-offline work to ServerOps. Mouse events sunk in
 * the constructor toggle a hover style.
 */
package com.alvilin.repository.client;

import com.google.gwt.user.client.Event;
import com.google.gwt.user.client.Window;
import com.google.gwt.user.client.ui.ClickListener;
import com.google.gwt.user.client.ui.FlowPanel;
import com.google.gwt.user.client.ui.HTML;
import com.google.gwt.user.client.ui.HorizontalPanel;
import com.google.gwt.user.client.ui.Hyperlink;
import com.google.gwt.user.client.ui.PushButton;
import com.google.gwt.user.client.ui.Widget;
import com.alvilin.gwtcommon.client.AbstractRepositoryPanel;
import com.alvilin.gwtcommon.client.AbstractRepositoryPopup;
import com.alvilin.gwtcommon.client.CommonUtils;
import com.alvilin.gwtcommon.client.InfoBubble;
import com.alvilin.gwtcommon.client.clientObjects.ClientServer;
import com.alvilin.repository.client.api.ObjectManagementServiceWrapper;
import com.alvilin.repository.client.tab.ServersPanel;

import java.util.ArrayList;
import java.util.List;

public class ServerPanel extends FlowPanel {
	private ClientServer server;
	private AbstractRepositoryPanel parent;
    /**
     * actionsDiv, itemLink and serverStatus stay null until rebuild creates them, and the
     * repopulate methods dereference them without checks.
     */
    private FlowPanel actionsDiv = null;
    private Hyperlink itemLink = null;
    private HTML serverStatus = null;
    private InfoBubble infoBubble = null;
    protected ObjectManagementServiceWrapper objectService = null;
    
    public ServerPanel(ClientServer server, AbstractRepositoryPanel parent) {
        this.server = server;
        this.parent = parent;
		objectService = RepoUtils.getObjectManagementService();
		
		// Created before rebuild because rebuild may attach it to the body, and created even
		// without a description so displayObject can always call setText on it.
		infoBubble = new InfoBubble(server.getDescription());
		
        // Without sinking mouse events, onBrowserEvent would never receive the over and out events
        // that drive the hover style.
        sinkEvents(Event.MOUSEEVENTS);

        rebuild();
    }
    
    
    /**
     * Refreshes the actions, link text, status and bubble text for the new server without
     * rebuilding the layout. The bubble sits in the layout only if the server given at
     * construction had a description; here only its text changes.
     */
    public void displayObject(ClientServer server) {
    	this.server = server;
    	
    	repopulateActionsDiv();
    	repopulateServerLink();
    	repopulateServerStatus();
    	
    	infoBubble.setText(server.getDescription());
	}
    
    private void repopulateActionsDiv() {
    	// Clearing first keeps repeated calls from stacking duplicate buttons.
    	actionsDiv.clear();

        // List of actions to add to the actions div.  They will be laid out from left to right.
        List<Widget> actions = new ArrayList<Widget>();
        
        // An offline server gets edit and remove buttons. An online server gets configure and
        // take-offline buttons instead. If the policy check fails, the strip stays empty in both
        // cases.
        if (server.isOffline() && RepoUtils.getAuthorizationPolicy().assertCreateOfflineServer())
        {
        	PushButton editLink = new PushButton(RepoUtils.getMessages().getString("editLinkText"));
			CommonUtils.addAutomationId(editLink,
                "repository.client.serverDetailsPanel.hyperlink_editLink");
			editLink.addClickListener(new ClickListener() {
				public void onClick(Widget sender) {
					final ClientServer clone = server.cloneServer();

					EditServerPopup popup = new EditServerPopup(ServerPanel.this, clone);
					CommonUtils.addAutomationId(popup,
		                "repository.client.snapshotPanel.editSnapshotPopup_popup");
					popup.addCloseListener(new AbstractRepositoryPopup.ICloseListener() {
						public void onClose(AbstractRepositoryPopup theClosed) {
							// After a save that was not cancelled, the handler navigates to the
							// SERVERS page using a one-token list instead of updating this panel
							// directly.
							if (!theClosed.isCancelled()) {
								List<String> tokens = new ArrayList<String>(1);
								tokens.add("SERVERS");
								Repository.getRepositoryPanel().goToPage(tokens);
							}
						}
					});
					popup.showCentered();
				}
			});
        	actions.add(editLink);
        	
            PushButton removeOfflineServer = new PushButton(RepoUtils.getMessages().getString("removeOfflineServerText"));
            CommonUtils.addAutomationId(removeOfflineServer.getElement(),
                "repository.client.serverListPanel.flexibleHyperlink_removeOfflineServer");
            removeOfflineServer.addClickListener(new ClickListener() {
                public void onClick(Widget sender) {
                    // A server with one or more deployments asks for confirmation first. With a
                    // count of zero, removal starts immediately without a popup.
                    if (server.getDeploymentsCount() > 0) {
                        // Warn the user that deployments will be unassociated with this server
                        final ConfirmRemoveOfflineServerPopup popup = new ConfirmRemoveOfflineServerPopup(server.getName());
                        popup.addCloseListener(new AbstractRepositoryPopup.ICloseListener() {
                            public void onClose(AbstractRepositoryPopup theClosed) {
                            	if (!popup.isCancelled()) {
                            	    ServerOps.removeOfflineServer( objectService, server);
                            	}
                            }
                        });
                        popup.setWidth("400px");
                        popup.showCentered();
                    }
                    else {
                	    ServerOps.removeOfflineServer( objectService, server);
                    }
                }
            });
            actions.add(removeOfflineServer);
        }
        
        if (!server.isOffline() && RepoUtils.getAuthorizationPolicy().assertCreateOfflineServer())
        {
        	// Add links for configuring this server
        	PushButton configureServer = new PushButton(RepoUtils.getMessages().getString("configureServerText"));
            CommonUtils.addAutomationId(configureServer.getElement(),
                "repository.client.serverListPanel.flexibleHyperlink_configureServer");
            configureServer.addClickListener(new ClickListener() {
                public void onClick(Widget sender) {
                    StringBuffer url = new StringBuffer();
                    url.append("http://").append(server.getAddress());
                    url.append(":").append(server.getPort());
                    url.append(RepoUtils.getMessages().getString("configureServerRelativeURL"));
                    RepoUtils.displayURL(url.toString());
                }
            });
        	actions.add(configureServer);
        	
            PushButton takeOffLine = new PushButton(RepoUtils.getMessages().getString("takeServerOfflineText"));
            CommonUtils.addAutomationId(takeOffLine.getElement(),
                "repository.client.serverListPanel.flexibleHyperlink_takeOffLine");
            takeOffLine.addClickListener(new ClickListener() {
                public void onClick(Widget sender) {
                    // Taking the server offline runs only when this confirmation popup closes
                    // without being cancelled.
                    final ConfirmTakeServerOfflinePopup popup = new ConfirmTakeServerOfflinePopup(server.getName());
                    popup.addCloseListener(new AbstractRepositoryPopup.ICloseListener() {
                        public void onClose(AbstractRepositoryPopup theClosed) {
                            if (!popup.isCancelled())
                            {
                         	   ServerOps.takeServerOffline(objectService, server);
                            }
                        }
                    });
                    popup.setWidth("400px");
                    popup.showCentered();
                }
            });
            actions.add(takeOffLine);
        }
        
        // Loop through the actions and append widgets from left to right
        for (int i = 0; i < actions.size(); i++) {
            Widget widget = actions.get(i);
            actionsDiv.add(widget);
        }
    }
    
    /**
     * Repopulates the contents of the server link.
     */
    protected void repopulateServerLink() {
    	itemLink.setText(getServerLinkString());
    }
    
    /**
     * Constructs the server link String.
     */
    private String getServerLinkString() {
		// Appends the address in parentheses only when it is non-null and non-empty. For example,
		// name Alpha with address db1 gives "Alpha (db1)", while a null or empty address gives
		// just "Alpha".
		StringBuffer nameBuffer = new StringBuffer(server.getName());
		if (server.getAddress() != null && server.getAddress().length() > 0) {
			nameBuffer.append(" (");
			nameBuffer.append(server.getAddress());
			nameBuffer.append(")");
		}
		return nameBuffer.toString();
    }
    
    /**
     * Reloads the serverStatus value.
     */
    protected void repopulateServerStatus() {
		serverStatus.setHTML(getServerStatusString(server));
    }
    
	/**
	 * Constructs a nicely formatted server status String for use in a server list.
	 * @return An HTML representation of the current status of the server.
	 */
	public static String getServerStatusString(ClientServer server)
	{
		StringBuilder buffer = new StringBuilder();
		
		buffer.append(getSeverTypeName(server.getType()));
        
		buffer.append(" - ");
		buffer.append(RepoUtils.getMessages().getString("statusText"));
		buffer.append(" ");
		if (server.isOffline())
		{
			buffer.append(RepoUtils.getMessages().getString("offlineStatusText"));
		}
		else if (server.getStatus() == 0)
		{
			buffer.append(RepoUtils.getMessages().getString("connectedStatusText"));
		}
		else if (server.getStatus() == 2)
		{
			buffer.append(RepoUtils.getMessages().getString("unavailableStatusText"));
		}
		else if (server.getStatus() == 1)
		{
			buffer.append(RepoUtils.getMessages().getString("awolStatusText"));
		}		
		else
		{
			// It shouldn't happen, but just in case, we also default to 'awolStatusText'.
			buffer.append(RepoUtils.getMessages().getString("awolStatusText"));
		}
		
		return buffer.toString();
	}
	
    /**
     * Builds the children in the order actions, icon, body, status. Each container is assigned
     * before its repopulate call, because those methods write into the field.
     */
    private void rebuild() {
    	clear();
    	
        setStyleName("processWrapper");

        actionsDiv = new FlowPanel();
        CommonUtils.addAutomationId(actionsDiv, "repository.client.serverPanel.flowPanel_actions");
        actionsDiv.setStyleName("actions");
        add(actionsDiv);
        
        repopulateActionsDiv();
        
        HTML iconDiv = new HTML("&nbsp;");
        iconDiv.setTitle("Server");
        iconDiv.setStyleName("serverIcon");
        add(iconDiv);
        
        HorizontalPanel bodyDiv = new HorizontalPanel();
        CommonUtils.addAutomationId(bodyDiv, "repository.client.serverPanel.flowPanel_body");
        add(bodyDiv);
        bodyDiv.setStyleName("processBody");

        itemLink = new Hyperlink(getServerLinkString(), "#");
        CommonUtils.addAutomationId(itemLink, "repository.client.serverPanel.Hyperlink_link");
        itemLink.addClickListener(new ClickListener() {
            public void onClick(Widget sender) {
                // Searches up the widget tree for an enclosing ServersPanel by class name. If none
                // is found, the click shows an alert instead of selecting the server.
                Widget servers = RepoUtils.findParent(ServerPanel.this, ServersPanel.class.getName());
                if (servers!=null) {
					((ServersPanel)servers).setSelectedObject(server);
				} else {
                    Window.alert("Couldn't find parent ServersPanel");
				}
            }
        });
        bodyDiv.add(itemLink);
        itemLink.addStyleName("inline");
        
        // The bubble and its spacer are added only for a non-null, non-empty description.
        if (server.getDescription() != null && !"".equals(server.getDescription())) {
            infoBubble.setText(server.getDescription());

            bodyDiv.add(new HTML("&nbsp;"));
            bodyDiv.add(infoBubble);
        }

        serverStatus = new HTML();
        repopulateServerStatus();
        
        serverStatus.setStyleName("processDate");
        add(serverStatus);
    }

    /**
     * Toggles the hover style, then still calls super so the widget's normal event handling runs.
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
     * Maps each known type to its localized label. Any other value falls to the literal "UNKNOWN".
     */
    private static String getSeverTypeName(ClientServer.Type serverType) {
        switch (serverType) {
        	case DEVELOPMENT:
        		return RepoUtils.getMessages().getString("serverTypeDevelopment");
        	case PRODUCTION:
        		return RepoUtils.getMessages().getString("serverTypeProduction");
        	case STAGING:
        		return RepoUtils.getMessages().getString("serverTypeStaging");
        	case TEST:
        		return RepoUtils.getMessages().getString("serverTypeTest");
        	default:
        		return "UNKNOWN";
        }
    }    
}
