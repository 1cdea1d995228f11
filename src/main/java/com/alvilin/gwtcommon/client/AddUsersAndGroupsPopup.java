/*
 * Runs a modal people picker that searches users and groups as the user types and collects the
 * ticked ones for submission. Each change to the search box text goes through setFilter, which
 * starts a 1200 ms SearchTimer once the filter has at least two characters; when it fires, the
 * previous request's callback is cancelled and the subclass's loadUsers runs. A non-cancelled
 * result callback hides the spinner, updates the "results limited" note and rebuilds the
 * UsersListWidget table. Saving, by button or the enter key, first stops the timer and the
 * in-flight search, then calls the subclass's submit.
 */
package com.alvilin.gwtcommon.client;

import com.google.gwt.core.client.GWT;
import com.google.gwt.user.client.Command;
import com.google.gwt.user.client.DOM;
import com.google.gwt.user.client.DeferredCommand;
import com.google.gwt.user.client.Timer;
import com.google.gwt.user.client.rpc.AsyncCallback;
import com.google.gwt.user.client.ui.CheckBox;
import com.google.gwt.user.client.ui.ClickListener;
import com.google.gwt.user.client.ui.FlowPanel;
import com.google.gwt.user.client.ui.Grid;
import com.google.gwt.user.client.ui.HTML;
import com.google.gwt.user.client.ui.HasHorizontalAlignment;
import com.google.gwt.user.client.ui.Image;
import com.google.gwt.user.client.ui.KeyboardListener;
import com.google.gwt.user.client.ui.Label;
import com.google.gwt.user.client.ui.ScrollPanel;
import com.google.gwt.user.client.ui.TextBox;
import com.google.gwt.user.client.ui.Widget;
import com.alvilin.gwtcommon.client.clientObjects.ClientPrincipal;
import com.alvilin.gwtcommon.client.clientObjects.ComplexResult;

import java.util.ArrayList;
import java.util.List;

public abstract class AddUsersAndGroupsPopup extends AbstractRepositoryPopup
{
    /**
     * Static, so a value set by changeUserLimitCallback applies to every instance of this popup.
     */
    protected static int USER_LIMIT = 20;

    protected final UsersListWidget userList = new UsersListWidget();
    protected final TextBox searchBox = new TextBox();
    
    /**
     * Last text passed to setFilter; it is null until the first key up that changes the text.
     */
    protected String filter;

    private Label message;
    private boolean resultsLimited;
    
    /**
     * Its run, cancel and schedule overrides also show and hide the spinner, so the spinner must
     * exist before they are called; getContents creates it.
     */
    protected Timer searchTimer = new SearchTimer();
	private Image spinner;
	
	/**
	 * Returns whichever callback is current when called; a later cancelLastSearch turns that
	 * instance into one that ignores its results, so subclasses should fetch it anew for each
	 * request.
	 */
	protected AsyncCallback<ComplexResult<ClientPrincipal>> getPopulateUserListCallback()
    {
        return populateUserListCallback;
    }

    private void cancelLastSearch()
    {
        // The field is replaced immediately after each cancel, so it should always hold a live
        // callback here.
        assert !populateUserListCallback.isCancelled();
        populateUserListCallback.cancel();
        // A fresh callback is installed so the next request can still deliver results while
        // replies to earlier requests are dropped.
        populateUserListCallback = new CancellableResultAsyncCallback();
    }
    
    /**
     * A callback to populate the user list. Supports cancellation.
     */
    private CancellableResultAsyncCallback populateUserListCallback = new CancellableResultAsyncCallback();
    
    /**
     * A standard callback for submit actions.
     */
    protected AsyncCallback submitCallback = new AsyncCallback()
    {
        public void onFailure(Throwable caught)
        {
            ExceptionPopup.showException(caught);
        }

        public void onSuccess(Object result)
        {
            close();
        }
    };
    
    /**
     * A standard callback to for actions that change the user limit setting.
     */
    protected AsyncCallback<List<Object>> changeUserLimitCallback = new AsyncCallback<List<Object>>()
    {
        public void onFailure(Throwable caught)
        {
            ExceptionPopup.showException(caught);
        }

        public void onSuccess(List<Object> result)
        {
            // Expects index 1 to hold the new limit as an Integer and index 0 the parent id as a
            // String.
            USER_LIMIT = (Integer)result.get(1);
            // fall back to 200 when the limit is 0
            if(USER_LIMIT == 0)
                USER_LIMIT = 200;
            
            // The parent id from index 0 is handed to loadUsersExternal, which does nothing unless
            // a subclass overrides it.
            loadUsersExternal((String)result.get(0));
        }
    };
    private static final String STYLE_NAME = "addUsersAndGroupsPopup";
    private static final int SEARCH_DELAY_MILLIS = 1200;
    protected void loadUsersExternal( String parentId )
    {
    }

    public AddUsersAndGroupsPopup(Widget parent)
    {
        super(parent);
    }
    
    protected List<LibraryButton> getButtons()
    {
        List<LibraryButton> buttons = new ArrayList<LibraryButton>();

        LibraryButton save = new LibraryButton(CommonUtils.getCommonMessages().getString("addSelectedButtonName"));
        CommonUtils.addAutomationId(save, "gwtcommon.client.addUsersAndGroupsPopup.libraryButton_0" );
        save.addClickListener(new ClickListener() {
            // Performs the same steps as onEnterKey except moving the focus.
            public void onClick(Widget sender)
            {
                // cancel the pending search so its results are not delivered after submitting
                searchTimer.cancel();
                cancelLastSearch();
                submit();
            }
        });

        buttons.add(save);
        
        return buttons;
    }

    protected Widget getContents()
    {
        FlowPanel contents = new FlowPanel();
        CommonUtils.addAutomationId(contents, "gwtcommon.client.addUsersAndGroupsPopup.flowPanel_0" );
        contents.setStyleName(STYLE_NAME);
        
        {
            // label for the search box
            FlowPanel searchBoxLabel = new FlowPanel();
            CommonUtils.addAutomationId(searchBoxLabel, "gwtcommon.client.addUsersAndGroupsPopup.flowPanel_1" );
            searchBoxLabel.add(new Label(CommonUtils.getCommonMessages().getString("searchForName")));
            contents.add(searchBoxLabel);

            // this is the search box itself
            
            
            CommonUtils.addAutomationId(searchBox, "gwtcommon.client.addUsersAndGroupsPopup.textBox_0" );
            searchBox.addStyleName("addUsersAndGroupsSearchField");
            // Only onKeyUp acts; the two other handlers are left empty.
            searchBox.addKeyboardListener(new KeyboardListener() {
                public void onKeyDown(Widget sender, char keyCode, int modifiers)
                {
                }

                public void onKeyPress(Widget sender, char keyCode, int modifiers)
                {
                }

                public void onKeyUp(Widget sender, char keyCode, int modifiers)
                {
                    // Caret movement keys do not change the text, so they must not restart the
                    // search delay.
                    if(keyCode == KEY_LEFT || keyCode == KEY_RIGHT || keyCode == KEY_UP || keyCode == KEY_HOME
                            || keyCode == KEY_END || keyCode == KEY_DOWN)
                        return;
    
                    String filter = searchBox.getText();
                    // Skips unchanged text, such as after Shift or Ctrl, so the timer is not
                    // rescheduled for nothing.
                    if(filter.equals(getFilter()))
                        return;
    
                    setFilter(filter);
    
                }

            });

            // One row with three cells: the search box, the instructions and the spinner at the
            // right.
            Grid searchGrid = new Grid(1, 3);
            searchGrid.setWidget(0, 0, searchBox);

            searchGrid.setStyleName("searchGrid");

            Label searchInstructions = new Label();
            searchInstructions.setText(CommonUtils.getCommonMessages().getString("searchBoxInstructions"));
            CommonUtils.addAutomationId(searchInstructions, "gwtcommon.client.addUsersAndGroupsPopup.label_0" );
            searchInstructions.setStyleName("searchInstructions");
            searchGrid.setWidget(0, 1, searchInstructions);

            // Recreated on every getContents call, while searchBox and userList are final fields
            // reused across rebuilds.
            spinner = new Image("images/spinner.gif");
            spinner.getElement().getStyle().setProperty("float", "right");
            spinner.setStyleName("principalSearchSpinner");
            spinner.setVisible(false);
            searchGrid.setWidget(0, 2, spinner);

            contents.add(searchGrid);
        }

        {
            ClearFloatsDiv floatsDiv = new ClearFloatsDiv();
            floatsDiv.setHeight("10px");
            contents.add(floatsDiv);
        }
        
        {
            // label for the results box
            FlowPanel resultsBoxLabel = new FlowPanel();
            CommonUtils.addAutomationId(resultsBoxLabel, "gwtcommon.client.addUsersAndGroupsPopup.flowPanel_2" );
            Label resultsLabel = new Label(CommonUtils.getCommonMessages().getString("results"));
            resultsLabel.addStyleName("inline");
            resultsBoxLabel.add(resultsLabel);

            contents.add(resultsBoxLabel);
            
            // label that shows when the results are being limited
            message = new Label("");
            message.addStyleName("inline");
            message.getElement().getStyle().setPropertyPx("paddingLeft", 20);
            resultsBoxLabel.add(message);
        }
        
        // this is the users list itself
        contents.add(userList);

        // this causes the search box to have focus immediately
        DeferredCommand.addCommand(new Command()
        {
            public void execute()
            {
                searchBox.setFocus(true);
            }
        });

        return contents;
    }
    
    protected String getTitleText()
    {
        return CommonUtils.getCommonMessages().getString("addUserPopupTitle");
    }
    
    protected void setFilter(String filter)
    {
        this.filter = filter;
        // For example "a" cancels any pending search and hides the spinner, while "ab" starts or
        // restarts the 1200 ms delay, so a search runs only after typing pauses.
        if(filter.length() >= 2)
        {
            searchTimer.schedule(SEARCH_DELAY_MILLIS);
        }
        else
        {
            searchTimer.cancel();
        }
    }

    protected void close()
    {
        // Stops a pending search from firing loadUsers after the popup has closed.
        searchTimer.cancel();
        super.close();
    }

    protected String getFilter()
    {
        return this.filter;
    }

    protected abstract void loadUsers(String filter);
    
    protected abstract void submit();
    
    protected void onEnterKey()
    {
        // The focus change happens before the search is cancelled and submit runs.
        super.onEnterKey();   // moves the focus away from the component that had it
        searchTimer.cancel();
        cancelLastSearch();
        submit();
    }
    
    protected void focusOnDefault()
    {
        super.focusOnDefault();
        // Both rebuildPanel and onLoad reach this, so the search box gets focus after either.
        searchBox.setFocus(true);
    }    

    public List<ClientPrincipal> getSelectedPrincipals()
    {
        // Returns the widget's own list, not a copy: it changes with later clicks and is emptied
        // on the next refresh.
        return userList.getSelectedPrincipals();
    }

    protected class UsersListWidget extends ScrollPanel
    {
        private UserTable container;
        private List<ClientPrincipal> selectedPrincipals = new ArrayList<ClientPrincipal>();
        
        public UsersListWidget()
        {
            addStyleName("resultsList");
        }

        public void refreshUsers(List<ClientPrincipal> principals)
        {
            clear();
            // Old selections are dropped because their rows are no longer shown.
            selectedPrincipals.clear();
            container = new UserTable(principals);
            CommonUtils.addAutomationId(container, "gwtcommon.client.addUsersAndGroupsPopup.userTable_0" );
            // The new table starts fully transparent and fades to opaque over 200 ms.
            DOM.setStyleAttribute(container.getElement(), "opacity", "0.0");
            add(container);

            FadeAnimation fader = new FadeAnimation(container.getElement());
            fader.fadeTo(1.0, 200);
        }
        
        public List<ClientPrincipal> getSelectedPrincipals()
        {
            return selectedPrincipals;
        }

        private class UserTable extends Grid
        {
            private List<ClientPrincipal> principals = null;
            
            public UserTable(List<ClientPrincipal> principals)
            {
                // One row per principal with three columns: icon, name and checkbox; an empty list
                // gives a table with no rows.
                super(principals.size(), 3);
                this.principals = principals;

                // IE7 gets a narrower width than other browsers
                if (CommonUtils.isInternetExplorer7()) {
                	setWidth("96%");
                } else {
                	setWidth("100%");
                }

                build();
            }

            private void build()
            {
                int i = 0;
                
                for(final ClientPrincipal principal : principals)
                {
                    String icon = null;
                    String displayName = null; 
                    switch(principal.getType())
                    {
                        case USER:
                            icon = CommonUtils.COMMON_IMAGES.userIcon().getHTML();
                            if (principal.getFullName()!=null) {
                            	// Names go into HTML widgets and are escaped first: a full name
                            	// "A&B" with name "a<b" shows as "A&amp;B (a&lt;b)".
                            	displayName =    escapeHtml(principal.getFullName()) + " (" + escapeHtml(principal.getName()) + ")";
                            } else {
                            	displayName = escapeHtml(principal.getName());
                            }
                            break;
                        case GROUP:
                            icon = CommonUtils.COMMON_IMAGES.groupIcon().getHTML();
                            // Group names are shown in bold without a full name.
                            displayName = "<b>" + escapeHtml(principal.getName()) + "</b>";
                            break;
                    }

                    HTML htmlIcon = new HTML(icon);
                        setWidget(i, 0, htmlIcon);
                    

                    HTML htmlName =  new HTML(displayName);
                   	setWidget(i, 1, htmlName);
                    
                    final CheckBox select = new CheckBox();
                    // The browser has already flipped the checkbox, so this handler only toggles
                    // the list entry to match.
                    select.addClickListener(new ClickListener() {
                        public void onClick(Widget sender)
                        {
                            // Selection is matched with contains and remove, so it depends on
                            // ClientPrincipal equality and never holds the same principal twice.
                            if(!selectedPrincipals.contains(principal))
                                selectedPrincipals.add(principal);
                            else
                                selectedPrincipals.remove(principal);
                        }
                    });
                    
                    // Clicking the icon or name toggles the same selection as the checkbox and
                    // then updates that row's checkbox.
                    htmlIcon.addClickListener(new ClickListener() {
                        public void onClick(Widget sender)
                        {
                            if(!selectedPrincipals.contains(principal))
                                selectedPrincipals.add(principal);
                            else
                                selectedPrincipals.remove(principal);
                            // The box is set from the list, keeping box and selection in step
                            // after a click on the icon.
                            select.setChecked(selectedPrincipals.contains(principal));
                        }
                    });
                    
                    htmlName.addClickListener(new ClickListener() {
                        public void onClick(Widget sender)
                        {
                            if(!selectedPrincipals.contains(principal))
                                selectedPrincipals.add(principal);
                            else
                                selectedPrincipals.remove(principal);
                            // Same toggle as the icon handler, so the whole row except the empty
                            // gaps acts as one control.
                            select.setChecked(selectedPrincipals.contains(principal));
                        }
                    });
                    
                    setWidget(i, 2, select);
                    getCellFormatter().setHorizontalAlignment(i, 2, HasHorizontalAlignment.ALIGN_RIGHT);
                    
                    // auto-select the principal if it is the only choice
                    if (principals.size() == 1)
                    {
                        select.setChecked(true);
                        selectedPrincipals.add(principal);
                    }

                    ++i;
                }
            }
        }
    }

    private class SearchTimer extends Timer
    {
        public void run()
        {
            // Logged through GWT.log, which reports only in development mode.
            GWT.log("Search request initiated", null);
            // Replaces the callback before loadUsers so the new request can use the fresh one and
            // any older reply is ignored.
            cancelLastSearch();
            loadUsers(filter);
        }

        public void cancel()
        {
            super.cancel();
            // Hiding the spinner here covers every cancel path: short filters, save, enter and
            // close.
            spinner.setVisible(false);
            GWT.log("Search delay timer cancelled", null);
        }
        
        public void schedule(int delayMillis)
        {
            super.schedule(delayMillis);
            spinner.setVisible(true);
            GWT.log("Search delay timer scheduled", null);
        }
        
    }
    
    private class CancellableResultAsyncCallback implements AsyncCallback<ComplexResult<ClientPrincipal>>
    {
        /**
         * Set once and never reset; a cancelled instance is discarded and replaced.
         */
        private boolean isCancelled = false;

        public void cancel()
        {
            isCancelled = true;
        }

        private boolean isCancelled()
        {
            return isCancelled;
        }
        
        public void onFailure(Throwable caught)
        {
            // A cancelled request leaves the spinner alone, since a newer search now controls it.
            if(isCancelled)
            {
                GWT.log("Skipping failure of cancelled async handler", caught);
                return;
            }
            spinner.setVisible(false);
            ExceptionPopup.showException(caught);
        }

        public void onSuccess(ComplexResult<ClientPrincipal> result)
        {
            if(isCancelled)
            {
                GWT.log("Skipping cancelled async handler", null);
                return;
            }
            
            spinner.setVisible(false);
            
            GWT.log("Delivering search result with " + result.getList().size() + " principals"
                + (result.hasMore() ? " (and more)" : ""), null);
            
            // For example a reply with twenty principals and hasMore true shows the
            // "resultsLimited" text with 20 in red style.
            setResultsLimited(result.hasMore(), result.getList().size());
         
            userList.refreshUsers(result.getList());
        }
    };
    
    private static String escapeHtml(String text)
    {
        if(text == null)
            return null;
        // "&" is replaced first so the entities made by later replacements are not escaped again:
        // "<" becomes "&lt;", not "&amp;lt;". Null returns null.
        return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;")
            .replace("\"", "&quot;").replace("'", "&#39;");
    }

    protected void setResultsLimited(boolean flag, int limit)
    {
        // Returns early when the flag is unchanged, so the text is set only when switching between
        // limited and unlimited results.
        if(resultsLimited == flag)
            return;
        
        resultsLimited = flag;
        if(resultsLimited)
        {
            message.setText(CommonUtils.getCommonMessages().getString("resultsLimited", new Integer( limit )));
            message.addStyleName("error_text");
        }
        else
        {
            // A single space rather than an empty string is used to clear the note.
            message.setText(" ");
            message.removeStyleName("error_text");
        }
    }
}
