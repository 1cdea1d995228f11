/*
 * Lists all servers as ServerPanel rows and offers an action to add a server. getContentsWidget
 * builds a new RefreshablePanel around a new links FlowPanel, and its refresh reruns rebuildLinks,
 * so refreshing it reloads the rows from the service. getLinkObjects fetches all servers sorted
 * with Sorter(2) and keeps the list in servers. The add action first asks the service whether
 * system data may be accessed, then opens a CreateServerPopup, and reloads the list when that
 * popup closes without being cancelled.
 */
package com.alvilin.repository.client;

import com.google.gwt.user.client.Window;
import com.google.gwt.user.client.rpc.AsyncCallback;
import com.google.gwt.user.client.ui.ClickListener;
import com.google.gwt.user.client.ui.FlowPanel;
import com.google.gwt.user.client.ui.Widget;
import com.alvilin.gwtcommon.client.AbstractRepositoryPopup;
import com.alvilin.gwtcommon.client.CommonUtils;
import com.alvilin.gwtcommon.client.ExceptionPopup;
import com.alvilin.gwtcommon.client.ImageButton;
import com.alvilin.gwtcommon.client.RefreshablePanel;
import com.alvilin.gwtcommon.client.clientObjects.AbstractClientObject;
import com.alvilin.gwtcommon.client.clientObjects.ClientServer;
import com.alvilin.gwtcommon.client.clientObjects.ComplexResult;
import com.alvilin.gwtcommon.client.clientObjects.Filter;
import com.alvilin.gwtcommon.client.clientObjects.Sorter;
import com.alvilin.repository.client.api.ObjectManagementServiceWrapper;

import java.util.ArrayList;
import java.util.List;

public class ServerListPanel extends RepositoryListPanel {

    /**
     * Holds the latest list from the service; each load replaces it entirely.
     */
    private List<ClientServer> servers = new ArrayList<ClientServer>();

    protected FlowPanel actionContainer = new FlowPanel();

    protected ObjectManagementServiceWrapper objectService = null;


    public ServerListPanel()
    {
        this.objectService = RepoUtils.getObjectManagementService();
    }


    @Override
    public RefreshablePanel getContentsWidget()
    {
        // Empties the previous links panel, if there is one, before a new one takes its place.
        if ( links != null ) {
            links.clear();
        }

        RefreshablePanel parent = new RefreshablePanel() {

            public void refresh()
            {
                // Refreshing the wrapper repopulates the rows through rebuildLinks.
                ServerListPanel.this.rebuildLinks();
            }
        };
        CommonUtils.addAutomationId( parent, "repository.client.serverListPanel.refreshablePanel_parent" );

        links = new FlowPanel();
        CommonUtils.addAutomationId( links, "repository.client.serverListPanel.flowPanel_links" );
        links.getElement().setAttribute( "id", "links" );
        links.setStyleName( "server" );
        parent.add( links );

        initializeGrid();
        rebuildLinks();
        return parent;
    }


    @Override
    public Widget getActionsWidget()
    {
        actionContainer.addStyleName( "inline" );
        rebuildActions();
        return actionContainer;
    }


    protected void rebuildActions()
    {

        actionContainer.clear();

        // The button is only shown with this permission; a click also checks system data access on
        // the server before opening the popup.
        if ( RepoUtils.getAuthorizationPolicy().assertCreateOfflineServer() ) {

            ImageButton newServer = new ImageButton( RepoUtils.getMessages().getString( "addNewServerActionText" ), "createActionIcon" );
            CommonUtils.addAutomationId( newServer.getElement(), "repository.client.serverListPanel.flexibleHyperlink_newServer" );

            newServer.addClickListener( new ClickListener() {

                public void onClick( Widget sender )
                {
                    objectService.checkSystemDataAccess( new AsyncCallback<Boolean>() {

                        @Override
                        public void onSuccess( Boolean result )
                        {
                            // The Boolean is unboxed here, so a null result would throw a
                            // NullPointerException.
                            if ( result ) {
                                final CreateServerPopup popup = new CreateServerPopup( ServerListPanel.this, true );
                                CommonUtils.addAutomationId( popup, "repository.client.serverListPanel.createServerPopup_popup" );

                                popup.addCloseListener( new AbstractRepositoryPopup.ICloseListener() {

                                    public void onClose( AbstractRepositoryPopup theClosed )
                                    {
                                        // A cancelled popup leaves the list as it is; any other
                                        // close reloads it so the new server appears.
                                        if ( theClosed.isCancelled() ) {
                                            return;
                                        }
                                        ServerListPanel.this.refresh();
                                    }
                                } );
                                popup.showCentered();
                            }
                            else {
                                // Without the privilege, the user gets a browser alert and no
                                // popup opens.
                                Window.alert( RepoUtils.getMessages().getString( "noPrivilegesToCreateServer" ) );
                            }
                        }


                        @Override
                        public void onFailure( Throwable caught )
                        {
                            // A failed access check shows an error popup and no creation dialog.
                            ExceptionPopup.showException( caught, RepoUtils.getMessages().getString( "errorCreateServer" ) );
                        }
                    } );
                }
            } );

            actionContainer.add( newServer );

        }

    }


    @Override
    public String getInformationTitle()
    {
        return RepoUtils.getHelpMessages().getString( "serverListInformation_title" );
    }


    @Override
    public String getInformationContent()
    {
        return RepoUtils.getHelpMessages().getString( "serverListInformation_content" );
    }


    @Override
    public String getInformationURL()
    {
        return RepoUtils.getHelpMessages().getString( "serverListInformation_url" );
    }


    @Override
    public String getHelpLink()
    {
        return RepoUtils.getHelpMessages().getString( "serverListInformation_linkText" );
    }


    protected Widget getLinkPanel( AbstractClientObject theObject )
    {
        return new ServerPanel( (ClientServer) theObject, this );
    }


    protected void displayObject( AbstractClientObject theObject, Widget widget )
    {
        ( (ServerPanel) widget ).displayObject( (ClientServer) theObject );
    }


    protected void getLinkObjects( final AsyncCallback callback )
    {
        // Fetches with an empty ClientServer as the query, range arguments 0 and -1, no filter and
        // Sorter(2).
        objectService.getData( new ClientServer(), 0, -1, Filter.ALL, new Sorter( 2 ), new AsyncCallback<ComplexResult<ClientServer>>() {

            @Override
            public void onFailure( Throwable caught )
            {
                // On failure only a popup is shown and the caller's callback is never called.
                ExceptionPopup.showException( caught );
            }


            @Override
            public void onSuccess( ComplexResult<ClientServer> result )
            {
                // The stored list and the list passed to the callback are the same object.
                servers = result.getList();
                callback.onSuccess( servers );
            }
        } );

    }


    protected Widget getTabsWidget()
    {
        return null;
    }


    protected Widget getTitleWidget()
    {
        return null;
    }


    @Override
    protected Widget createContents()
    {
        // Keeps the base contents and adds the twUnderTitle style to them.
        Widget contents = super.createContents();
        contents.addStyleName( "twUnderTitle" );
        return contents;
    }

}
