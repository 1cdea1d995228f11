/*
 * Shows one project as a row of widgets and keeps that row in step with a ClientProject. The
 * constructor calls rebuild once to create every child widget, and displayObject later refreshes
 * those same widgets in place. The fields clientProject and importInProgress are shared state that
 * several helpers read. flagImport only sets the flag, and nothing changes on screen until
 * displayObject runs. The favourite, restore and open actions call the shared object service
 * asynchronously and update the row, or the parent list, in their success callbacks. Mouse over
 * and out events toggle a hover style.
 */
package com.alvilin.repository.client;

import com.google.gwt.user.client.Event;
import com.google.gwt.user.client.Window;
import com.google.gwt.user.client.rpc.AsyncCallback;
import com.google.gwt.user.client.ui.ClickListener;
import com.google.gwt.user.client.ui.FlowPanel;
import com.google.gwt.user.client.ui.HTML;
import com.google.gwt.user.client.ui.HorizontalPanel;
import com.google.gwt.user.client.ui.Hyperlink;
import com.google.gwt.user.client.ui.Image;
import com.google.gwt.user.client.ui.PushButton;
import com.google.gwt.user.client.ui.Widget;
import com.alvilin.gwtcommon.client.AbstractRepositoryPanel;
import com.alvilin.gwtcommon.client.CommonUtils;
import com.alvilin.gwtcommon.client.ExceptionPopup;
import com.alvilin.gwtcommon.client.ImageButton;
import com.alvilin.gwtcommon.client.InfoBubble;
import com.alvilin.gwtcommon.client.clientObjects.ComplexResult;
import com.alvilin.gwtcommon.client.clientObjects.Filter;
import com.alvilin.gwtcommon.client.clientObjects.Sorter;
import com.alvilin.repository.client.api.ObjectManagementServiceWrapper;
import com.alvilin.repository.client.clientObjects.ClientBranch;
import com.alvilin.repository.client.clientObjects.ClientProject;
import com.alvilin.repository.client.tab.LibrariesPanel;

import java.util.ArrayList;
import java.util.List;

public class ProjectPanel extends FlowPanel
{
    /**
     * Static, so every panel shares one service instance, obtained once when the class loads.
     */
    protected static ObjectManagementServiceWrapper objectService = RepoUtils.getObjectManagementService();

    private ClientProject clientProject;
    /**
     * Can be null; the restore callback checks it before asking the parent to refresh.
     */
    protected AbstractRepositoryPanel parent = null;

    private FlowPanel additionalInfoDiv = null;
    private FlowPanel actionsDiv = null;
    private HTML iconDiv = null;
    private HTML iconErr = null;
    private Hyperlink processLink = null;
    private PushButton favorite = null;
    private HTML processDate = null;
    private InfoBubble infoBubble = null;
    private Image importIndicator;
    /**
     * Starts false and is changed only through flagImport. It is read by getLastModifiedString, by
     * the project link's click handler and by displayObject.
     */
    private boolean importInProgress;

    public ProjectPanel(ClientProject project, AbstractRepositoryPanel parent)
    {
        this.clientProject = project;
        this.parent = parent;

        // Created before rebuild because rebuild may add it to the body. It is created even when
        // the description is empty, so displayObject can always set its text.
        infoBubble = new InfoBubble( project.getDescription() );

        // Without sinking mouse events, onBrowserEvent would not receive the over and out events
        // that drive the hover style.
        sinkEvents(Event.MOUSEEVENTS);

        rebuild();
    }


    /**
     * Relies on rebuild having created every widget field, which the constructor guarantees.
     * Whether the info bubble is attached at all stays as rebuild decided; only its text changes
     * here.
     */
    public void displayObject(ClientProject newProject)
    {
        this.clientProject = newProject;

        repopulateAdditionalInfoDiv();
        repopulateActionsDiv();
        repopulateIconDiv();
        flagDuplicateShortName();
        repopulateFavorite();

        infoBubble.setText( clientProject.getDescription() );
        processLink.setText( getProcessLinkString() );
        processDate.setText( getLastModifiedString() );
        // Shows the spinner only if flagImport set the flag before this call.
        importIndicator.setVisible(importInProgress);
    }

    private void repopulateAdditionalInfoDiv()
    {
        // Only empties the panel; nothing is added back.
        additionalInfoDiv.clear();
    }

    private void repopulateActionsDiv()
    {
        actionsDiv.clear();
        // Buttons are collected first so the loop below knows which one is last and puts
        // separators only between buttons.
        List<ImageButton> actions = new ArrayList<ImageButton>();

        // userCanRestore returns true, so only the archived flag decides whether the restore
        // button appears.
        if( userCanRestore() && clientProject.isArchived() )
        {
            ImageButton restore = new ImageButton(RepoUtils.getMessages().getString("unarchiveLinkText"), "importActionIcon");
            CommonUtils.addAutomationId(restore, "repository.client.projectPanel.flexibleHyperlink_restoreLink");
            restore.addClickListener( new ClickListener() {public void onClick(Widget sender) {
                // Success changes no local state; the parent's refresh is expected to redraw the
                // list with the restored project.
                objectService.unArchive(clientProject, new AsyncCallback<Object>()
                {
                    public void onFailure( Throwable caught )
                    {
                        ExceptionPopup.showException(caught);
                    }

                    public void onSuccess( Object result )
                    {
                        if( parent != null )
                        {
                            parent.refresh();
                        }
                    }
                });
            }});
            restore.addStyleName("inline");
            actions.add(restore);
        }

        // Offered only inside AE and only for projects that are not archived.
        if( RepoUtils.isRunningInAE() && !clientProject.isArchived() )
        {
            ImageButton openLink = new ImageButton(RepoUtils.getMessages().getString("openInDesignerText"), "openInDesignerActionIcon");
            CommonUtils.addAutomationId(openLink, "repository.client.projectPanel.flexibleHyperlink_open");
            openLink.addClickListener( new ClickListener() {public void onClick(Widget sender) {
            	openInDesigner(ProjectPanel.this, clientProject.getId());
            }});
            openLink.addStyleName("inline");
            actions.add(openLink);
        }

        // Each button except the last is followed by a pipe. With two buttons, for example, a pipe
        // is added after index 0 but not after index 1.
        for (int i = 0; i < actions.size(); i++) {
            Widget widget = actions.get(i);

            actionsDiv.add(widget);
            if (i < actions.size() - 1) {
                HTML pipe = new HTML(RepoUtils.getMessages().getString("linkPipes"));
                pipe.addStyleName("inline");
                actionsDiv.add(pipe);
            }
        }
    }

    private void repopulateIconDiv()
    {
        // setStyleName replaces all existing styles, so switching between toolkit and process app
        // leaves no stale icon class.
        if( clientProject.isSharedLibrary() )
        {
            iconDiv.setTitle( RepoUtils.getMessages().getString("toolkitTitle") );
            iconDiv.setStyleName("toolkitIcon");
        }
        else
        {
            iconDiv.setTitle( RepoUtils.getMessages().getString("processAppTitle") );
            iconDiv.setStyleName("processIcon");
        }
    }

    /**
     * For example, name "Billing" with short name "BIL" gives "Billing (BIL)". A null or empty
     * short name gives just the name.
     */
    private String getProcessLinkString()
    {
        StringBuffer nameBuffer = new StringBuffer( clientProject.getName() );
        if( clientProject.getShortName() != null && clientProject.getShortName().length()>0 )
        {
            nameBuffer.append(" (");
            nameBuffer.append( clientProject.getShortName() );
            nameBuffer.append(")");
        }
        return nameBuffer.toString();
    }

    private String getLastModifiedString()
    {
        // While importing, the date line is replaced, so getLastModified is not read in that case.
        if( importInProgress )
        {
            return RepoUtils.getMessages().getString("importingText");
        }

        String time = RepoUtils.formatDate( clientProject.getLastModified().getTime() );
        // Outside an import, getLastModified must not be null. The formatted time and the user
        // name fill the message's two arguments.
        return RepoUtils.getMessages().getString("lastUpdatedMessage", new Object[] { time, clientProject.getLastModifiedByUserName() } );
    }

    private void repopulateFavorite()
    {
        // Both styles are removed before one is added, so exactly one favourite style remains
        // after each call.
        favorite.removeStyleName("favoriteSelected");
        favorite.removeStyleName("favoriteUnselected");
        favorite.addStyleName( clientProject.isFavorite() ? "favoriteSelected" : "favoriteUnselected" );
        favorite.setTitle(clientProject.isFavorite() ? RepoUtils.getMessages().getString("unmarkAsFavorite") : RepoUtils.getMessages().getString("markAsFavorite"));
    }

    /**
     * Does not redraw anything; call displayObject afterwards to show the new state.
     */
    public void flagImport(boolean isBeingImported)
    {
        importInProgress = isBeingImported;
    }

    /**
     * Each widget field is assigned before its repopulate method runs, because those methods
     * dereference the fields. Children are added in this order: additional info, actions, icon,
     * error icon, body, date.
     */
    private void rebuild()
    {
        clear();

        setStyleName("processWrapper");

        additionalInfoDiv = new FlowPanel();
        CommonUtils.addAutomationId(additionalInfoDiv, "repository.client.projectPanel.flowPanel_additionalInfo");
        additionalInfoDiv.setStyleName("twAdditionalInfo");
        add( additionalInfoDiv );
        repopulateAdditionalInfoDiv();

        actionsDiv = new FlowPanel();
        CommonUtils.addAutomationId(actionsDiv, "repository.client.projectPanel.flowPanel_actions");
        actionsDiv.setStyleName("actions");
        add( actionsDiv );
        repopulateActionsDiv();

        // The icon is styled before it is added, using the same logic displayObject reuses.
        iconDiv = new HTML("&nbsp;");
        repopulateIconDiv();
        add( iconDiv );

        iconErr = new HTML();
        iconErr.setTitle( RepoUtils.getMessages().getString("shortNameAlreadyExists") );
        iconErr.setStyleName("errorIcon");
        add( iconErr );
        // The error icon stays in the layout but is visible only while the project's short name is
        // flagged as a duplicate.
        flagDuplicateShortName();

        HorizontalPanel processBody = new HorizontalPanel();
        CommonUtils.addAutomationId(processBody, "repository.client.projectPanel.flowPanel_processBody");
        add(processBody);
        processBody.setStyleName("processBody");

        processLink = new Hyperlink( getProcessLinkString(), "#");
        CommonUtils.addAutomationId(processLink, "repository.client.projectPanel.Hyperlink_processLink");
        processLink.addClickListener( new ClickListener()
        {
            public void onClick( Widget sender )
            {
                // Clicks do nothing during an import. Otherwise the handler searches the widget
                // ancestors for the LibrariesPanel and selects this project there.
                if( !importInProgress )
                {
                    Widget library = RepoUtils.findParent(ProjectPanel.this, LibrariesPanel.class.getName());
                    if( library != null ) ((LibrariesPanel) library).setSelectedObject(clientProject);
                    else Window.alert("Couldn't find parent LibrariesPanel");
                }
            }
        });
        processBody.add(processLink);
        processLink.addStyleName("inline");
        
        favorite = new PushButton();
        favorite.setStyleName("fave");
        repopulateFavorite();
        favorite.addClickListener( new ClickListener()
        {
            public void onClick(Widget sender)
            {
                // The branch is chosen from the local flag at click time. The flag is flipped only
                // after the server succeeds, and then the whole row is redrawn.
                if (clientProject.isFavorite())
                {                
                    objectService.unmarkAsFavorite(clientProject, new AsyncCallback<Object>()
                    {

                        public void onFailure(Throwable caught)
                        {
                            ExceptionPopup.showException(caught, RepoUtils.getMessages().getString("unableToUnmarkFavoriteError"));
                        }

                        public void onSuccess(Object result)
                        {
                        	clientProject.setFavorite(false);
                            displayObject(clientProject);
                        }

                    });
                }
                else
                {
                    objectService.markAsFavorite(clientProject, new AsyncCallback<Object>()
                    {

                        public void onFailure(Throwable caught)
                        {
                            ExceptionPopup.showException(caught, RepoUtils.getMessages().getString("unableToMarkFavorite"));
                        }

                        public void onSuccess(Object result)
                        {
                        	clientProject.setFavorite(true);
                            displayObject(clientProject);
                        }

                    });
                }
            }
        });
        processBody.add(favorite);

        // The spacer and bubble are added only if the description is non-empty at build time.
        if( clientProject.getDescription() != null && clientProject.getDescription().length() > 0 )
        {
           infoBubble.setText( clientProject.getDescription() );
           processBody.add( new HTML("&nbsp;") );
           processBody.add( infoBubble );
        }
        
        importIndicator = new Image("images/spinner.gif");
        CommonUtils.addAutomationId(importIndicator, "repository.client.projectPanel.flowPanel_importIndicator");
        importIndicator.setStyleName("twDeploymentIndicator");
        importIndicator.setTitle(RepoUtils.getMessages().getString("importingText"));
        // Hidden at build time whatever importInProgress is; displayObject brings it in line with
        // the flag.
        importIndicator.setVisible(false);
        processBody.add(importIndicator);
        
        processDate = new HTML();
        processDate.setText( getLastModifiedString() );
        processDate.setStyleName("processDate");
        add( processDate );
    }

    private void flagDuplicateShortName()
    {
        if( clientProject.isDuplicateShortName() )
        {
            iconErr.setVisible(true);
        }
        else
        {
            iconErr.setVisible(false);
        }
    }

    private boolean userCanRestore()
    {
        return true;
    }

    /**
     * Static, so code holding only a widget and a project id can start the open flow. parent is
     * used only to place the branch chooser popup.
     */
    public static void openInDesigner(final Widget parent, final String projectId)
    {
        ClientBranch query = new ClientBranch();
    	query.setProjectId(projectId);
        // A ClientBranch query with only the project id set asks the service for that project's
        // branches.
        objectService.getData(query, 0, -1, Filter.ALL, Sorter.getNoneSort(), new AsyncCallback<ComplexResult<ClientBranch>>() 
        {
            public void onFailure(Throwable caught)
            {
                ExceptionPopup.showException(caught);
            }

            public void onSuccess(ComplexResult<ClientBranch> result)
            {
                List<ClientBranch> branches = result.getList();
                
                // No branches opens the project itself, one branch opens that branch directly, and
                // several branches open a popup so the user can pick one.
                if(branches.size() == 0)
                {
                	RepoUtils.openProjectInAE(projectId);
                }
                else if(branches.size() == 1)
                {
                	ClientBranch branch = branches.get(0);
                	RepoUtils.openBranchInAE(branch.getId());
                }
                else
                {
                	OpenBranchInDesignerPopup popup = new OpenBranchInDesignerPopup(parent, branches);
                	popup.showCentered();
                }
            }
        });
    }

    @Override
    public void onBrowserEvent(Event event)
    {
        // Only mouse over and out are handled here. The super call still runs for every event so
        // default widget handling is kept.
        switch( event.getTypeInt() )
        {
            case Event.ONMOUSEOVER:
                onMouseOver();
                break;
            case Event.ONMOUSEOUT:
                onMouseOut();
                break;
        }
        super.onBrowserEvent(event);
    }

    private void onMouseOver()
    {
        addStyleName("hover");
    }

    private void onMouseOut()
    {
        removeStyleName("hover");
    }

}
