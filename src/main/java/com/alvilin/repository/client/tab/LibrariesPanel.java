/*
 * Container for the libraries tab that switches between a project list and project detail views as
 * the selection changes. initPanels builds four child panels under string keys and keeps the
 * details, history and admin panels in fields, so selectionChanged can push the selected project
 * or branch into all three. The constructor registers the container as its own selection listener.
 * A null selection returns to the list, a project updates the three views and shows details, and a
 * branch updates them without changing the shown panel.
 */
package com.alvilin.repository.client.tab;

import com.alvilin.gwtcommon.client.AbstractContainerPanel;
import com.alvilin.gwtcommon.client.AbstractRepositoryPanel;
import com.alvilin.gwtcommon.client.ISelectionListener;
import com.alvilin.gwtcommon.client.clientObjects.AbstractClientObject;
import com.alvilin.repository.client.ProjectAdminPanel;
import com.alvilin.repository.client.ProjectDetailsPanel;
import com.alvilin.repository.client.ProjectHistoryPanel;
import com.alvilin.repository.client.ProjectsPanel;
import com.alvilin.repository.client.clientObjects.ClientBranch;
import com.alvilin.repository.client.clientObjects.ClientProject;

import java.util.HashMap;
import java.util.Map;

public class LibrariesPanel extends AbstractContainerPanel implements ISelectionListener
   {

   public final static String BRANCH_HISTORY_PANEL_KEY = "branch history";
   public final static String WORKSPACE_ADMIN_PANEL_KEY = "workspace admin panel";

   protected ProjectDetailsPanel detailsPanel;
   /**
    * Declared as ProjectDetailsPanel but filled with the history and admin subclasses in
    * initPanels. All three fields stay null until initPanels has run, and selectionChanged
    * dereferences them.
    */
   protected ProjectDetailsPanel historyPanel;
   protected ProjectDetailsPanel adminPanel;

   private boolean isProcessApps = true;


   public LibrariesPanel( final boolean isProcessApps )
      {
      this.isProcessApps = isProcessApps;
      addSelectionListener( this );
      }

   protected Map<String, AbstractRepositoryPanel> initPanels()
      {
      Map<String, AbstractRepositoryPanel> result = new HashMap<String, AbstractRepositoryPanel>();

      // selectionChanged switches using these same literal keys, so both places must change
      // together.
      result.put( "list panel key", new ProjectsPanel( this ) );

      detailsPanel = new ProjectDetailsPanel( this );

      result.put( "details panel key", detailsPanel );

      historyPanel = new ProjectHistoryPanel( this );

      result.put( BRANCH_HISTORY_PANEL_KEY, historyPanel );

      adminPanel = new ProjectAdminPanel( this );

      result.put( WORKSPACE_ADMIN_PANEL_KEY, adminPanel );

      return result;
      }

   public boolean isProcessApps()
      {
      return isProcessApps;
      }

   public void selectionChanged( AbstractClientObject theObject )
      {
      if ( theObject == null )
         {
         setCurrent( "list panel key" );
         }
      else
         {
         // Compares exact class names, so an instance of a subclass of ClientProject or
         // ClientBranch matches neither branch and the selection is ignored.
         if ( theObject.getClass().getName().equals(ClientProject.class.getName()) )

            {
            detailsPanel.setProject( (ClientProject) theObject );
            historyPanel.setProject( (ClientProject) theObject );
            adminPanel.setProject( (ClientProject) theObject );
            setCurrent( "details panel key" );
            }
         else if ( theObject.getClass().getName().equals(ClientBranch.class.getName()))
            {
            detailsPanel.setBranch( (ClientBranch) theObject );
            historyPanel.setBranch( (ClientBranch) theObject );
            adminPanel.setBranch( (ClientBranch) theObject );
            }
         }
      }

   @Override
   public AbstractRepositoryPanel getCurrentPanel()
      {
      return super.getCurrentPanel();
      }


   }
