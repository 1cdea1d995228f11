/*
 * Container for the servers tab that shows either a server list or one server's details.
 * initPanels builds both child panels, tags each with an automation id, and keeps the details
 * panel in a field. The constructor registers this container as its own selection listener.
 * Selecting a server fills the details panel and switches to it, and clearing the selection
 * returns to the list.
 */
package com.alvilin.repository.client.tab;

import com.alvilin.gwtcommon.client.AbstractContainerPanel;
import com.alvilin.gwtcommon.client.AbstractRepositoryPanel;
import com.alvilin.gwtcommon.client.CommonUtils;
import com.alvilin.gwtcommon.client.ISelectionListener;
import com.alvilin.gwtcommon.client.clientObjects.AbstractClientObject;
import com.alvilin.gwtcommon.client.clientObjects.ClientServer;
import com.alvilin.repository.client.ServerDetailsPanel;
import com.alvilin.repository.client.ServerListPanel;

import java.util.HashMap;
import java.util.Map;

public class ServersPanel extends AbstractContainerPanel implements ISelectionListener
   {

   protected ServerDetailsPanel detailsPanel;

   public ServersPanel()
      {
      addSelectionListener( this );
      }

   protected Map<String, AbstractRepositoryPanel> initPanels()
      {
      Map<String, AbstractRepositoryPanel> result = new HashMap<String, AbstractRepositoryPanel>();

      final ServerListPanel serverListPanel = new ServerListPanel();
      CommonUtils.addAutomationId( serverListPanel, "repository.client.serversPanel.serverListPanel_serverListPanel" );
      result.put( "list panel key", serverListPanel );

      // Created through the overridable factory rather than directly, so a subclass can supply a
      // different ServerDetailsPanel that still receives setServer calls.
      detailsPanel = makeDetailsPanel();
      CommonUtils.addAutomationId( detailsPanel, "repository.client.serversPanel.serverDetailsPanel_serverDetailsPanel" );
      result.put( "details panel key", detailsPanel );

      return result;
      }

   protected ServerDetailsPanel makeDetailsPanel()
      {
      return new ServerDetailsPanel( this );
      }

   protected AbstractRepositoryPanel makeListPanel()
      {
      return new ServerListPanel();
      }

   public void selectionChanged( AbstractClientObject theObject )
      {
      if ( theObject != null )
         {
         // Any non-null selection is cast to ClientServer, so an object of another type throws
         // ClassCastException here. detailsPanel must already be set by initPanels.
         detailsPanel.setServer( (ClientServer) theObject );
         setCurrent( "details panel key" );
         }
      else
         {
         setCurrent( "list panel key" );
         }
      }
   }
