/*
 * Admin panel for security groups: a filter box on the left loads matching groups into a list, and
 * selecting a group shows its members on the right beside a suggestion box for its team manager
 * group. Typing calls setGroupFilter, which queries only once the text has at least two
 * characters, and a request counter lets only the latest group query update the list.
 * setSelectedGroup is the hub for selection: it updates the heading, add-members button and team
 * manager text, then reloads members. Team manager changes are applied to the selected group
 * object first and rolled back by restoreTeamManagerGroup if the update call fails.
 */
package com.alvilin.processadmin.client.tools;

import com.google.gwt.user.client.DOM;
import com.google.gwt.user.client.rpc.AsyncCallback;
import com.google.gwt.user.client.ui.ChangeListener;
import com.google.gwt.user.client.ui.ClickListener;
import com.google.gwt.user.client.ui.FlowPanel;
import com.google.gwt.user.client.ui.FocusListener;
import com.google.gwt.user.client.ui.HTML;
import com.google.gwt.user.client.ui.HasAlignment;
import com.google.gwt.user.client.ui.HorizontalPanel;
import com.google.gwt.user.client.ui.KeyboardListenerAdapter;
import com.google.gwt.user.client.ui.Label;
import com.google.gwt.user.client.ui.PushButton;
import com.google.gwt.user.client.ui.SuggestBox;
import com.google.gwt.user.client.ui.SuggestOracle;
import com.google.gwt.user.client.ui.SuggestionEvent;
import com.google.gwt.user.client.ui.SuggestionHandler;
import com.google.gwt.user.client.ui.TextBox;
import com.google.gwt.user.client.ui.Widget;
import com.alvilin.gwtcommon.client.AbstractRepositoryPopup;
import com.alvilin.gwtcommon.client.AddUsersAndGroupsPopup;
import com.alvilin.gwtcommon.client.ClearFloatsDiv;
import com.alvilin.gwtcommon.client.CommonUtils;
import com.alvilin.gwtcommon.client.ExceptionPopup;
import com.alvilin.gwtcommon.client.FlexibleHyperlink;
import com.alvilin.gwtcommon.client.PrincipalRow;
import com.alvilin.gwtcommon.client.PrincipalsWidget;
import com.alvilin.gwtcommon.client.clientObjects.ClientPrincipal;
import com.alvilin.gwtcommon.client.clientObjects.ComplexResult;
import com.alvilin.gwtcommon.client.clientObjects.Filter;
import com.alvilin.gwtcommon.client.clientObjects.Sorter;
import com.alvilin.processadmin.client.AdminConsoleUtils;
import com.alvilin.processadmin.client.clientObjects.ClientSecurityGroup;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class GroupManagement extends ToolPanel
{
    /**
     * Panel id handed to ToolPanel: the fully qualified class name.
     */
    public static final String ID = GroupManagement.class.getName();
    /**
     * Maximum groups fetched per filter query; when the service reports more, the list header
     * shows a warning naming this number.
     */
    protected static final int GROUP_LIMIT = 200;


    /**
     * Builds the layout in order: heading, a two-column area (group filter and list on the left;
     * selected-group heading, team manager box and member list on the right), then help text.
     * groupsPanel, membersPanel, selectedGroupWidget and teamManagerGroupList are all assigned
     * here, before any listener can reach them.
     */
    public GroupManagement()
    {
        super(ID);

        //header
        Label heading = new Label(AdminConsoleUtils.getMessages().getString("groupManagementTitle"));
        heading.addStyleName("adminConsoleHeading");
        add(heading);


        FlowPanel middle = new FlowPanel();
        middle.addStyleName("groupManagementHolder");
        add(middle);

        //groups left side
        FlowPanel left = new FlowPanel();
        left.addStyleName("groupManagementLeft");
        middle.add(left);

        //create title/search field
        FlowPanel leftHeader = new FlowPanel();
        left.add(leftHeader);

        Label groupFilterLabel = new Label(AdminConsoleUtils.getMessages().getString("groupFilter"));
        groupFilterLabel.addStyleName("inline");
        groupFilterLabel.getElement().getStyle().setPropertyPx("paddingRight", 3);
        leftHeader.add(groupFilterLabel);

        final TextBox filterInput = new TextBox();
        filterInput.addKeyboardListener(new KeyboardListenerAdapter()
        {


            // Navigation keys move the caret without changing text, so they are skipped. Every
            // other key queries only when the text differs from the stored filter; for example,
            // pressing Shift alone leaves "ab" unchanged and does nothing.
            public void onKeyUp(Widget sender, char keyCode, int modifiers)
            {
                if (keyCode == KEY_DOWN ||
                    keyCode == KEY_UP ||
                    keyCode == KEY_LEFT ||
                    keyCode == KEY_RIGHT ||
                    keyCode == KEY_HOME ||
                    keyCode == KEY_END)
                    return;

                String filter = filterInput.getText();
                if (filter.equals(getGroupFilter())) return;

                // setGroupFilter stores even a one-character filter, so the comparison above stays
                // current for short texts too.
                setGroupFilter(filter);
            }
        });
        leftHeader.add(filterInput);

        //create list
        groupsPanel = new GroupsWidget();
        left.add(groupsPanel);
        left.add(new ClearFloatsDiv());


        //separator
        FlowPanel sep = new FlowPanel();
        sep.setStyleName("groupManagementSep");
        middle.add(sep);

        //members on right
        FlowPanel right = new FlowPanel();
        right.setStyleName("groupManagementRight");
        middle.add(right);

        //right header
        FlowPanel rightHeader = new FlowPanel();
        right.add(rightHeader);

        selectedGroupWidget = new Label(AdminConsoleUtils.getMessages().getString("noGroupSelected"));
        rightHeader.add(selectedGroupWidget);
        selectedGroupWidget.addStyleName("selectedGroupHeadingEmpty");

        //add blank space then create tool panel
        ClearFloatsDiv floatsDiv = new ClearFloatsDiv();
        floatsDiv.setHeight("10px");
        right.add(floatsDiv);

        // The team manager box sits between the selected-group heading and the member list.
        right.add(createTeamManagerGroupSuggestionBox());

        membersPanel = new MembersWidget();
        right.add(membersPanel);
        membersPanel.setTableHeight("375px");
        right.add(new ClearFloatsDiv());

        //help panel
        FlowPanel help = new FlowPanel();
        add(help);
        help.add(new HTML(AdminConsoleUtils.getHelpMessages().getString("groupManagement_title")));
        help.add(new HTML(AdminConsoleUtils.getHelpMessages().getString("groupManagement_content")));
    }

    /**
     * Builds the label and SuggestBox that show and change the selected group's team manager
     * group. The oracle asks the service for up to 20 groups matching the typed query, sorted by
     * name, and GroupListSuggestionCallback turns them into suggestions. Picking a suggestion
     * assigns that group, clearing the text to blank removes the assignment, and each change is
     * pushed with updateGroup. With no team manager set, the box shows a placeholder in a distinct
     * style, swapped for empty text while focused.
     */
    public Widget createTeamManagerGroupSuggestionBox()
    {
        HorizontalPanel contents = new HorizontalPanel();
        contents.setVerticalAlignment(HasAlignment.ALIGN_MIDDLE);
        contents.setHorizontalAlignment(HasAlignment.ALIGN_CENTER);
        Label teamManagerGroupLabel = new Label(CommonUtils.getCommonMessages().getString("teamManagerGroupFieldLabel"));
        teamManagerGroupLabel.addStyleName("nowrap");
        contents.add(teamManagerGroupLabel);
        SuggestOracle oracle = new SuggestOracle()
        {
            public void requestSuggestions(Request request, Callback callback)
            {
                ClientPrincipal queryObject = new ClientPrincipal();
                queryObject.setType(ClientPrincipal.Type.GROUP);
                queryObject.setName(request.getQuery());
                AdminConsoleUtils.getProcessAdminService().getData(queryObject, 0, 20, Filter.ALL, new Sorter("NAME"),
                        new GroupListSuggestionCallback(request, callback));
            }
        };
        // Kept in a field so setSelectedGroup and restoreTeamManagerGroup can change its text and
        // style.
        teamManagerGroupList = new SuggestBox(oracle);
        CommonUtils.addAutomationId(teamManagerGroupList, "gwtcommon.client.abstractPrincipalPopup.TextBox_3");
        teamManagerGroupList.addEventHandler(new SuggestionHandler()
        {
            public void onSuggestionSelected(SuggestionEvent event)
            {
                // The cast holds because this box's oracle only supplies ClientPrincipalSuggestion
                // objects.
                ClientPrincipalSuggestion suggestion = (ClientPrincipalSuggestion) event.getSelectedSuggestion();
                // With no group selected, the picked suggestion is not saved anywhere.
                if (getSelectedGroup() != null)
                {
                    // The group object and its old id and name are captured before the local
                    // change, so a failed update restores that same object even if the selection
                    // has moved on meanwhile.
                    final ClientPrincipal group = getSelectedGroup();
                    final String oldId = group.getTeamManagerGroupId();
                    final String oldName = group.getTeamManagerGroupName();
                    getSelectedGroup().setTeamManagerGroupId(suggestion.getId());
                    getSelectedGroup().setTeamManagerGroupName(suggestion.getDisplayString());
                    AdminConsoleUtils.getProcessAdminService().updateGroup(getSelectedGroup(), new AsyncCallback<Void>()
                    {
                        public void onFailure(Throwable caught)
                        {
                            restoreTeamManagerGroup(group, oldId, oldName, caught);
                        }

                        // Nothing to do: the group object already holds the new values.
                        public void onSuccess(Void result)
                        {
                        }
                    });
                }
            }
        });
        teamManagerGroupList.addChangeListener(new ChangeListener()
        {
            public void onChange(Widget sender)
            {
                String text = teamManagerGroupList.getText();
                // Only blank or whitespace-only text clears the assignment; typed text that was
                // not picked from the suggestions is not saved. For example, "  " clears it, while
                // "Sal" does nothing.
                if (text.trim().length() == 0 && getSelectedGroup() != null)
                {
                    final ClientPrincipal group = getSelectedGroup();
                    final String oldId = group.getTeamManagerGroupId();
                    final String oldName = group.getTeamManagerGroupName();
                    // A null id is what setSelectedGroup and the focus handlers read as having no
                    // team manager group.
                    getSelectedGroup().setTeamManagerGroupId(null);
                    getSelectedGroup().setTeamManagerGroupName(null);
                    AdminConsoleUtils.getProcessAdminService().updateGroup(getSelectedGroup(), new AsyncCallback<Void>()
                    {
                        public void onFailure(Throwable caught)
                        {
                            restoreTeamManagerGroup(group, oldId, oldName, caught);
                        }

                        public void onSuccess(Void result)
                        {
                        }
                    });
                }
            }
        });
        teamManagerGroupList.addFocusListener(new FocusListener()
        {
            // With no team manager set, the placeholder is removed so the user types into an empty
            // box with the normal style.
            public void onFocus(Widget sender)
            {
                if (getSelectedGroup() != null &&
                        getSelectedGroup().getTeamManagerGroupId() == null)
                {
                    teamManagerGroupList.setText("");
                    teamManagerGroupList.setStyleName("gwt-SuggestBox");
                }
            }

            // Puts the placeholder and its style back if the group still has no team manager, for
            // example after focusing and leaving without choosing.
            public void onLostFocus(Widget sender)
            {
                if (getSelectedGroup() != null &&
                        getSelectedGroup().getTeamManagerGroupId() == null)
                {
                    teamManagerGroupList.
                            setText(CommonUtils.getCommonMessages().getString("noTeamManagerGroup"));
                    teamManagerGroupList.setStyleName("gwt-SuggestBox-NoTeamManagerGroup");
                }
            }
        });
        contents.add(teamManagerGroupList);
        // Starts in the same state setSelectedGroup(null) produces.
        teamManagerGroupList.
                setText(CommonUtils.getCommonMessages().getString("noTeamManagerGroup"));
        teamManagerGroupList.setStyleName("gwt-SuggestBox-NoTeamManagerGroup");
        return contents;
    }

    /**
     * Rolls back a failed team manager update by putting the old id and name back on the group
     * object. The box is redrawn only if that group is still selected, since otherwise it shows
     * another group. The error is shown in either case.
     */
    private void restoreTeamManagerGroup(ClientPrincipal group, String id, String name, Throwable caught)
    {
        group.setTeamManagerGroupId(id);
        group.setTeamManagerGroupName(name);
        // Reference comparison: checks that the selection is the very object that was changed.
        if (group == getSelectedGroup())
        {
            if (id != null)
            {
                teamManagerGroupList.setText(name);
                teamManagerGroupList.setStyleName("gwt-SuggestBox");
            }
            else
            {
                teamManagerGroupList.
                        setText(CommonUtils.getCommonMessages().getString("noTeamManagerGroup"));
                teamManagerGroupList.setStyleName("gwt-SuggestBox-NoTeamManagerGroup");
            }
        }
        ExceptionPopup.showException(caught);
    }

    /**
     * Always stores the filter, but queries only for two or more characters. Null or a single
     * character such as "a" leaves the current list as it is. Also called with the unchanged
     * filter after a group is created, to re-run the query.
     */
    public void setGroupFilter(String groupFilter)
    {
        this.groupFilter = groupFilter;

        if (groupFilter == null || groupFilter.length() < 2) return;
        //do load here
        loadGroups();
    }

    public String getGroupFilter()
    {
        return groupFilter;
    }

    /**
     * Queries groups matching the filter, from offset 0 up to GROUP_LIMIT, sorted by name. Each
     * call takes a new number from groupRequestCount, and a reply is passed on only while its
     * number is still the latest. For example, a slow reply for "ab" arriving after the one for
     * "abc" is dropped.
     */
    protected void loadGroups()
    {
        ClientPrincipal filter = new ClientPrincipal();
        filter.setName(groupFilter);
        filter.setType(ClientPrincipal.Type.GROUP);
        final int request = ++groupRequestCount;
        AdminConsoleUtils.getProcessAdminService().getData(filter, 0, GROUP_LIMIT, Filter.ALL, new Sorter("NAME"),
                new AsyncCallback<ComplexResult<ClientPrincipal>>()
                {
                    public void onFailure(Throwable caught)
                    {
                        if (request == groupRequestCount) populateGroupsCallback.onFailure(caught);
                    }

                    public void onSuccess(ComplexResult<ClientPrincipal> result)
                    {
                        if (request == groupRequestCount) populateGroupsCallback.onSuccess(result);
                    }
                });
    }


    /**
     * Makes group the selection (null clears it) and brings the right side in line: heading text
     * and style, the add-members button (visible only for a writable group), and the team manager
     * text or placeholder. The members are reloaded last.
     */
    public void setSelectedGroup(ClientPrincipal group)
    {
        selectedGroup = group;
        selectedGroupWidget.setText(group != null
                ? group.getName()
                : AdminConsoleUtils.getMessages().getString("noGroupSelected"));

        if (group == null)
        {
            // Removing one style before adding the other leaves exactly one heading style on the
            // label.
            selectedGroupWidget.removeStyleName("selectedGroupHeading");
            selectedGroupWidget.addStyleName("selectedGroupHeadingEmpty");
        }
        else
        {
            selectedGroupWidget.removeStyleName("selectedGroupHeadingEmpty");
            selectedGroupWidget.addStyleName("selectedGroupHeading");
        }

        membersPanel.getAddMembersButton().setVisible(group != null && !group.isReadOnly());

        if (group != null && group.getTeamManagerGroupId() != null)
        {
            teamManagerGroupList.setText(group.getTeamManagerGroupName());
            teamManagerGroupList.setStyleName("gwt-SuggestBox");
        }
        else
        {
            teamManagerGroupList.
                    setText(CommonUtils.getCommonMessages().getString("noTeamManagerGroup"));
            teamManagerGroupList.setStyleName("gwt-SuggestBox-NoTeamManagerGroup");
        }

        loadMembers();
    }

    public ClientPrincipal getSelectedGroup()
    {
        return selectedGroup;
    }

    /**
     * For a selected group, requests a ClientSecurityGroup keyed by its id, passing -1 as the
     * count and sorting by name; populateMembersCallback fills the list. With no selection, the
     * member list is cleared through refresh(null).
     */
    protected void loadMembers()
    {
        if (selectedGroup != null)
        {
            ClientSecurityGroup group = new ClientSecurityGroup(selectedGroup.getId());
            AdminConsoleUtils.getProcessAdminService().getData(group, 0, -1, Filter.ALL,
                    new Sorter("NAME"), populateMembersCallback);
        }
        else
            membersPanel.refresh(null);
    }

    /**
     * Row in the member list; removing it asks the service to take this one principal out of the
     * selected group, and both outcomes go to IgnoreCallback.
     */
    class MemberRow extends PrincipalRow
    {
        public MemberRow(ClientPrincipal principal, boolean includeRemoveButton)
        {
            super(principal, includeRemoveButton);
        }

        protected void doRemoveRow()
        {
            List<ClientPrincipal> principals = new ArrayList<ClientPrincipal>();
            principals.add(getPrincipal());
            // The group id is read from the current selection at the moment the row is removed.
            AdminConsoleUtils.getProcessAdminService().removeFromGroup(principals, getSelectedGroup().getId(), new IgnoreCallback());
        }
    }

    /**
     * Row in the group list: selecting it makes its group the panel's selection, and removing it
     * deletes the group through the service.
     */
    class GroupRow extends PrincipalRow
    {
        public GroupRow(ClientPrincipal principal, boolean includeRemoveButton)
        {
            super(principal, includeRemoveButton);
        }

        public void select()
        {
            // The superclass select runs first; then the panel's selection refreshes the right
            // side.
            super.select();
            setSelectedGroup(getPrincipal());
        }

        protected void doRemoveRow()
        {
            AdminConsoleUtils.getProcessAdminService().deleteGroup(getPrincipal().getId(), new AsyncCallback<Void>()
            {
                public void onFailure(Throwable caught)
                {
                    ExceptionPopup.showException(caught);
                }

                public void onSuccess(Void result)
                {
                    // Clears the selection only when the deleted group is the selected one,
                    // compared by id.
                    if (getSelectedGroup() != null && getPrincipal().getId().equals(getSelectedGroup().getId()))
                    {
                        setSelectedGroup(null);
                    }
                }
            });
        }
    }

    /**
     * Member list on the right; its header holds the add-members button, and its refresh reloads
     * the selected group's members from the service.
     */
    class MembersWidget extends PrincipalsWidget
    {
        public MembersWidget()
        {
            super(false, true, false);
        }

        /**
         * Creates the header with a button to add members to the selected group
         */
        protected FlowPanel createHeader()
        {
            FlowPanel panel = super.createHeader();
            addMembersButton = new PushButton(AdminConsoleUtils.getMessages().getString("addMembers"));
            addMembersButton.addStyleName("underlined");
            // Hidden until setSelectedGroup shows it for a writable group.
            addMembersButton.setVisible(false);

            addMembersButton.addClickListener(createAddListener());

            panel.add(addMembersButton);

            return panel;
        }

        public PushButton getAddMembersButton()
        {
            return addMembersButton;
        }

        /**
         * Refresh re-queries the service rather than redrawing the rows already held.
         */
        protected void internalRefresh()
        {
            loadMembers();
        }

        protected PrincipalRow createRow(ClientPrincipal principal)
        {
            // Remove buttons appear only when the widget allows them and the selected group is not
            // read-only.
            return new MemberRow(principal, isIncludeRemoveButtons() && !getSelectedGroup().isReadOnly());
        }

        private PushButton addMembersButton;

        /**
         * Popup for adding members to the selected group; for a read-only group no popup is made
         * and null is returned.
         */
        protected AddUsersAndGroupsPopup createPopup(Widget parent)
        {
            if (!getSelectedGroup().isReadOnly())
            {
                return new AddUsersAndGroupsToSecurityGroupPopup(parent, getSelectedGroup());
            }
            return null;
        }
    }

    /**
     * Group list on the left; its header holds a new-group link and a message label that warns
     * when a query hit GROUP_LIMIT.
     */
    class GroupsWidget extends PrincipalsWidget
    {
        public GroupsWidget()
        {
            super(false, true, true);
        }

        /**
         * Returns early when the flag is unchanged, so the label changes only on a transition.
         * When limited, the message is filled in with GROUP_LIMIT, which is 200.
         */
        public void setResultsLimited(boolean flag)
        {
            if (resultsLimited == flag) return;

            resultsLimited = flag;

            if (resultsLimited)
            {
                message.setText(AdminConsoleUtils.getMessages().getString("groupFilterResultsLimited", new Object[]{Integer.toString(GROUP_LIMIT)}));
                message.addStyleName("error_text");
            }
            else
            {
                message.setText(" ");
                message.removeStyleName("error_text");
            }
        }

        protected PrincipalRow createRow(ClientPrincipal principal)
        {
            return new GroupRow(principal, isIncludeRemoveButtons());
        }

        private Label message;

        /* (non-Javadoc)
           * @see com.alvilin.gwtcommon.client.PrincipalsWidget#createHeader()
           */
        protected FlowPanel createHeader()
        {
            FlowPanel panel = super.createHeader();
            message = new Label("");
            message.addStyleName("inline");
            message.getElement().getStyle().setPropertyPx("paddingLeft", 20);


            FlexibleHyperlink newGroup = new FlexibleHyperlink(DOM.createElement("span"), AdminConsoleUtils.getMessages().getString("newGroup"), "#");
            // Opens CreateSecurityGroupPopup. When it closes without being cancelled, the current
            // filter is set again so the new group can appear; this reloads only if the filter has
            // two or more characters.
            newGroup.addClickListener(new ClickListener()
            {
                public void onClick(Widget sender)
                {
                    CreateSecurityGroupPopup popup = new CreateSecurityGroupPopup(GroupManagement.this);

                    popup.addCloseListener(new AbstractRepositoryPopup.ICloseListener()
                    {
                        public void onClose(AbstractRepositoryPopup theClosed)
                        {
                            if (!theClosed.isCancelled())
                            {
                                setGroupFilter(getGroupFilter()); //force a re-query
                            }
                        }
                    });
                    popup.showCentered();
                }
            });
            panel.add(newGroup);
            panel.add(message);

            return panel;
        }

        /**
         * Starts false, so an initial setResultsLimited(false) returns without touching the label.
         */
        private boolean resultsLimited;
    }

    /**
     * Suggestion holding a group's name, used as both display and replacement text, and its id,
     * which the selection handler stores as the team manager group id.
     */
    class ClientPrincipalSuggestion implements SuggestOracle.Suggestion
    {
        ClientPrincipalSuggestion(String name, String id)
        {
            this.name = name;
            this.id = id;
        }

        public String getDisplayString()
        {
            return name;
        }

        public String getReplacementString()
        {
            return name;
        }

        public String getId()
        {
            return id;
        }

        private String name;
        private String id;
    }

    /**
     * Ties one service query to one SuggestBox request. On success, each returned principal
     * becomes a suggestion and the list is sent back for the original request. On failure, the
     * error is shown and no suggestions are sent.
     */
    class GroupListSuggestionCallback implements AsyncCallback<ComplexResult<ClientPrincipal>>
    {
        private SuggestOracle.Request request;
        private SuggestOracle.Callback callback;

        GroupListSuggestionCallback(SuggestOracle.Request request,
                                    SuggestOracle.Callback callback)
        {
            this.request = request;
            this.callback = callback;
        }

        public void onFailure(Throwable caught)
        {
            ExceptionPopup.showException(caught);
        }

        public void onSuccess(ComplexResult<ClientPrincipal> result)
        {
            Collection<SuggestOracle.Suggestion> suggestions = new ArrayList<SuggestOracle.Suggestion>();
            for (ClientPrincipal principal : result.getList())
            {
                suggestions.add(new ClientPrincipalSuggestion(principal.getName(),
                        principal.getId()));
            }
            callback.onSuggestionsReady(request, new SuggestOracle.Response(suggestions));
        }
    }

    /**
     * Callback that does nothing on either outcome; used for member removal.
     */
    private class IgnoreCallback<T> implements AsyncCallback<T>
    {
        public void onFailure(Throwable caught)
        {
        }

        public void onSuccess(T result)
        {
        }
    }

    private GroupsWidget groupsPanel;
    private MembersWidget membersPanel;

    private String groupFilter;
    /**
     * Raised by each loadGroups call; replies carrying an older number are discarded.
     */
    private int groupRequestCount;
    /**
     * Current selection; null means none, which hides the add-members button and empties the
     * member list.
     */
    private ClientPrincipal selectedGroup;

    private Label selectedGroupWidget;

    /**
     * Applies the latest group query: the limit warning shows when the service reports more
     * results than returned, then the list is redrawn with those returned.
     */
    private AsyncCallback<ComplexResult<ClientPrincipal>> populateGroupsCallback = new AsyncCallback<ComplexResult<ClientPrincipal>>()
    {
        public void onFailure(Throwable caught)
        {
            ExceptionPopup.showException(caught);
        }

        public void onSuccess(ComplexResult<ClientPrincipal> result)
        {
            if (result.hasMore())
            {
                groupsPanel.setResultsLimited(true);
            }
            else
            {
                groupsPanel.setResultsLimited(false);
            }
            groupsPanel.refresh(result.getList());
        }
    };

    /**
     * Members are taken from the first security group in the result; on failure the list is
     * cleared before the error is shown.
     */
    private AsyncCallback<ComplexResult<ClientSecurityGroup>> populateMembersCallback = new AsyncCallback<ComplexResult<ClientSecurityGroup>>()
    {
        public void onFailure(Throwable caught)
        {
            membersPanel.refresh(null);
            ExceptionPopup.showException(caught);
        }

        public void onSuccess(ComplexResult<ClientSecurityGroup> result)
        {
            membersPanel.refresh(result.getList().get(0).getMembers());
        }
    };

    /**
     * Built in createTeamManagerGroupSuggestionBox; its text shows the selected group's team
     * manager name or the placeholder.
     */
    private SuggestBox teamManagerGroupList;
}
