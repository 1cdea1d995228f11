/*
 * Shows one server's details: a breadcrumb with its name and address, action buttons chosen by
 * whether the server is offline, and its process app deployments drawn as DeploymentPanel widgets.
 * setServer must be called before crumbs or actions are built, since createCrumbs and
 * rebuildActions read server without a null check; only getLinkObjects handles a null server. The
 * lastReset field is shared by refresh and getLinkObjects: refresh zeroes it, and getLinkObjects
 * fetches deployments again only when the server-side cache timestamp is newer than it. goToPage
 * looks up a server id token through the service and passes the found server to the ServersPanel
 * given at construction.
 */
package com.alvilin.repository.client;

import com.google.gwt.user.client.rpc.AsyncCallback;
import com.google.gwt.user.client.ui.ClickListener;
import com.google.gwt.user.client.ui.FlowPanel;
import com.google.gwt.user.client.ui.Image;
import com.google.gwt.user.client.ui.Widget;
import com.alvilin.gwtcommon.client.AbstractDetailsPanel;
import com.alvilin.gwtcommon.client.AbstractRepositoryPopup;
import com.alvilin.gwtcommon.client.CommonUtils;
import com.alvilin.gwtcommon.client.ImageButton;
import com.alvilin.gwtcommon.client.Span;
import com.alvilin.gwtcommon.client.clientObjects.AbstractClientObject;
import com.alvilin.gwtcommon.client.clientObjects.ClientProcessAppDeployment;
import com.alvilin.gwtcommon.client.clientObjects.ClientServer;
import com.alvilin.gwtcommon.client.clientObjects.ComplexResult;
import com.alvilin.gwtcommon.client.clientObjects.Filter;
import com.alvilin.gwtcommon.client.clientObjects.Sorter;
import com.alvilin.repository.client.api.ObjectManagementServiceWrapper;
import com.alvilin.repository.client.tab.ServersPanel;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class ServerDetailsPanel extends AbstractDetailsPanel {


    /**
     * Null until setServer is called; the crumbs, the action buttons and the deployment loading
     * all read it.
     */
    protected ClientServer server = null;

    protected ObjectManagementServiceWrapper objectService = null;


    protected FlowPanel actionContainer = new FlowPanel();

    private ServersPanel servers = null;

    /**
     * Timestamp of the deployment cache update that was last fetched. Zero makes the next
     * getLinkObjects fetch whenever the reported timestamp is positive.
     */
    private long lastReset = 0;


    public ServerDetailsPanel( ServersPanel servers )
    {
        this.servers = servers;
        this.objectService = RepoUtils.getObjectManagementService();
    }


    /**
     * Each call rebuilds the buttons from the current server state and returns the same container.
     */
    public Widget getActionsWidget()
    {
        actionContainer.addStyleName( "inline" );
        rebuildActions();
        return actionContainer;
    }


    @Override
    public void refresh( boolean animate, boolean debug )
    {
        // Zeroing first means the next getLinkObjects call fetches deployments again instead of
        // keeping the current ones.
        lastReset = 0;
        super.refresh( animate, debug );
    }


    public Widget getInformationLinkWidget()
    {
        return RepositoryHelpWidgetFactory.createInformationLinkWidget( this );
    }

    protected void rebuildActions()
    {

        // Clearing first makes each rebuild replace the buttons rather than add a second set.
        actionContainer.clear();

        // Online server plus permission to create offline servers: offer configure and
        // take-offline.
        if ( ( server.isOffline() == false ) && ( RepoUtils.getAuthorizationPolicy().assertCreateOfflineServer() ) ) {

            ImageButton configureServer = new ImageButton( RepoUtils.getMessages().getString( "configureServerText" ), "configureActionIcon" );
            CommonUtils.addAutomationId( configureServer.getElement(), "repository.client.serverListPanel.flexibleHyperlink_configureServer" );
            configureServer.addClickListener( new ClickListener() {

                public void onClick( Widget sender )
                {
                    StringBuffer url = new StringBuffer();
                    url.append( "http://" ).append( server.getAddress() );
                    url.append( ":" ).append( server.getPort() );
                    url.append( RepoUtils.getMessages().getString( "configureServerRelativeURL" ) );
                    RepoUtils.displayURL( url.toString() );
                }
            } );

            actionContainer.add( configureServer );


            ImageButton takeOffLine = new ImageButton( RepoUtils.getMessages().getString( "takeServerOfflineText" ), "configureActionIcon" );
            CommonUtils.addAutomationId( takeOffLine.getElement(), "repository.client.serverListPanel.flexibleHyperlink_configureServer" );

            takeOffLine.addClickListener( new ClickListener() {

                public void onClick( Widget sender )
                {

                    final ConfirmTakeServerOfflinePopup popup = new ConfirmTakeServerOfflinePopup( server.getName() );
                    popup.addCloseListener( new AbstractRepositoryPopup.ICloseListener() {

                        public void onClose( AbstractRepositoryPopup theClosed )
                        {
                            // Only a confirmed close takes the server offline; a cancelled popup
                            // does nothing.
                            if ( popup.isCancelled() == false ) {
                                ServerOps.takeServerOffline( objectService, server );
                            }
                        }
                    } );
                    popup.setWidth( "400px" );
                    popup.showCentered();

                }

            } );

            actionContainer.add( takeOffLine );

        }

        // The isOffline tests in the two branches exclude each other, so only one set of buttons
        // is ever shown.
        if ( ( server.isOffline() == true ) && ( RepoUtils.getAuthorizationPolicy().assertCreateOfflineServer() ) ) {

            PipeButton removeOfflineServer = new PipeButton( RepoUtils.getMessages().getString( "removeOfflineServerActionText" ) );
            CommonUtils.addAutomationId( removeOfflineServer.getElement(), "repository.client.serverListPanel.flexibleHyperlink_removeOfflineServer" );

            removeOfflineServer.addClickListener( new ClickListener() {

                public void onClick( Widget sender )
                {

                    // A confirmation is asked for only when the server has deployments; with a
                    // count of zero the removal runs at once.
                    if ( server.getDeploymentsCount() > 0 ) {

                        final ConfirmRemoveOfflineServerPopup popup = new ConfirmRemoveOfflineServerPopup( server.getName() );
                        popup.addCloseListener( new AbstractRepositoryPopup.ICloseListener() {

                            public void onClose( AbstractRepositoryPopup theClosed )
                            {
                                if ( popup.isCancelled() == false ) {
                                    // Removal runs only if the popup was closed without
                                    // cancelling.
                                    ServerOps.removeOfflineServer( objectService, server );
                                }
                            }
                        } );
                        popup.setWidth( "400px" );
                        popup.showCentered();

                    }
                    else {

                        ServerOps.removeOfflineServer( objectService, server );

                    }
                }

            } );

            actionContainer.add( removeOfflineServer );

        }
    }


    public String getInformationTitle()
    {
        return RepoUtils.getHelpMessages().getString( "serverInformation_title" );
    }


    public String getInformationContent()
    {
        return RepoUtils.getHelpMessages().getString( "serverInformation_content" );
    }


    @Override
    public String getInformationURL()
    {
        return RepoUtils.getHelpMessages().getString( "serverInformation_url" );
    }


    @Override
    public String getHelpLink()
    {
        return RepoUtils.getHelpMessages().getString( "serverInformation_linkText" );
    }


    public void setServer( ClientServer server )
    {
        this.server = server;
    }


    protected Widget createCrumbs()
    {
        FlowPanel proCrumb = new FlowPanel();
        CommonUtils.addAutomationId( proCrumb, "repository.client.serverDetailsPanel.flowPanel_proCrumb" );
        proCrumb.setStyleName( "proCrumb" );

        Image projectImage = new Image( "images/icons/server-16.png" );
        projectImage.setStyleName( "twProjectTitleIcon" );
        proCrumb.add( projectImage );

        // The crumb text is the name, with the address in parentheses when it is neither null nor
        // empty, e.g. "srv1 (host1)"; otherwise it is just "srv1".
        StringBuffer sb = new StringBuffer( server.getName() );
        if ( server.getAddress() != null && server.getAddress().length() > 0 ) {
            sb.append( " (" );
            sb.append( server.getAddress() );
            sb.append( ")" );

        }
        proCrumb.add( new Span( sb.toString() ) );

        return proCrumb;
    }


    /**
     * With no server set, the caller gets an empty list at once and no service call is made.
     */
    protected void getLinkObjects( final AsyncCallback callback )
    {
        if ( server == null ) {
            callback.onSuccess( new ArrayList() );
            return;
        }

        // Check if we need to actually update the set of objects.
        objectService.getLastServerDeploymentCacheUpdate( server.getId(), new AsyncCallback<Long>() {

            @Override
            public void onFailure( Throwable caught )
            {
                // Failures are passed straight to the caller's callback.
                callback.onFailure( caught );
            }


            @Override
            public void onSuccess( Long result )
            {
                // true if the deployment cache was invalidated after our last "reset"
                if ( result.longValue() > lastReset ) {
                    // The timestamp is recorded before the fetch, so a later call with the same
                    // timestamp skips fetching. When the timestamp is not newer, the callback is
                    // not called at all.
                    lastReset = result.longValue();
                    // The caller's callback goes straight to the service, so the deployment list
                    // reaches the caller unchanged.
                    objectService.getProcessAppDeployments( server, callback );
                }
                // otherwise just use the pre-existing deployments
            }
        } );

    }


    protected Widget getLinkPanel( AbstractClientObject theObject )
    {
        // Each link object is treated as a ClientProcessAppDeployment; any other type fails the
        // cast at run time.
        return new DeploymentPanel( (ClientProcessAppDeployment) (Object) theObject, server );
    }


    protected void displayObject( AbstractClientObject theObject, Widget widget )
    {
        ( (DeploymentPanel) widget ).displayObject( (ClientProcessAppDeployment) (Object) theObject );
    }


    protected Widget getTabsWidget()
    {
        return null;
    }


    protected List getPipesLinks()
    {
        return Collections.emptyList();
    }


    public void goToPage( List tokens, final AsyncCallback callback )
    {
        // With no tokens, it returns without calling the callback.
        if ( tokens.size() == 0 ) {
            return;
        }

        // Only the first token is used, as the server id; any further tokens are ignored.
        String serverId = (String) tokens.get( 0 );
        ClientServer query = new ClientServer();
        query.setId( serverId );

        // The query carries only the id and asks for at most one result, with no filter and no
        // sorting.
        objectService.getData( query, 0, 1, Filter.ALL, Sorter.getNoneSort(), new AsyncCallback<ComplexResult<ClientServer>>() {

            @Override
            public void onFailure( Throwable caught )
            {
                callback.onFailure( caught );
            }


            @Override
            public void onSuccess( ComplexResult<ClientServer> results )
            {
                // An id that matches nothing becomes a failure with an IllegalArgumentException
                // instead of a success.
                if ( results.getList().isEmpty() ) {
                    callback.onFailure( new IllegalArgumentException( "Server not found" ) );
                    return;
                }
                // The server is selected through the ServersPanel before success is reported with
                // this panel as the result.
                servers.selectionChanged( results.getList().get( 0 ) );
                callback.onSuccess( ServerDetailsPanel.this );
            }
        } );


    }

}
