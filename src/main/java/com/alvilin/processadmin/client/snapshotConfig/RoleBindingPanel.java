/*
 * Renders one role binding entry as a decorated card. The left side shows a group icon, the group
 * name, the first few places where the group is used, and a link that opens a popup listing every
 * place. The right side shows an action link (add members for static groups, refresh for dynamic
 * groups), the member and task counts, and a scrollable member table. The constructor builds
 * everything once; displayObject later updates only the widgets whose data changed. Changes made
 * through popups, refresh or row deletion go through the process admin service, and then
 * parent.forceRebuildLinks lets the owning panel rebuild.
 */
package com.alvilin.processadmin.client.snapshotConfig;

import com.google.gwt.user.client.Command;
import com.google.gwt.user.client.DOM;
import com.google.gwt.user.client.Element;
import com.google.gwt.user.client.rpc.AsyncCallback;
import com.google.gwt.user.client.ui.ClickListener;
import com.google.gwt.user.client.ui.DecoratorPanel;
import com.google.gwt.user.client.ui.FlowPanel;
import com.google.gwt.user.client.ui.Grid;
import com.google.gwt.user.client.ui.HasHorizontalAlignment;
import com.google.gwt.user.client.ui.Hyperlink;
import com.google.gwt.user.client.ui.Image;
import com.google.gwt.user.client.ui.ScrollPanel;
import com.google.gwt.user.client.ui.SimplePanel;
import com.google.gwt.user.client.ui.Widget;
import com.alvilin.gwtcommon.client.AbstractRepositoryPopup;
import com.alvilin.gwtcommon.client.CommonUtils;
import com.alvilin.gwtcommon.client.ExceptionPopup;
import com.alvilin.gwtcommon.client.FadeAnimation;
import com.alvilin.gwtcommon.client.Span;
import com.alvilin.gwtcommon.client.clientObjects.ClientPrincipal;
import com.alvilin.processadmin.client.AdminConsoleUtils;
import com.alvilin.processadmin.client.SnapshotConfigPanel;
import com.alvilin.processadmin.client.clientObjects.ClientRoleBindingEntry;

import java.util.ArrayList;
import java.util.List;

public class RoleBindingPanel extends DecoratorPanel
{

    /**
     * Limit on how many where-used entries appear inline. For example, with 6 entries the first 4
     * are listed and the viewAll link is made visible.
     */
    private int NUM_ROLES_TO_DISPLAY = 4;
    private ClientRoleBindingEntry entry;
    private Span name;
    private Span whereUsed;
    private Hyperlink viewAll;
    private Span memberCount;
    private Span taskCount;
    private FlowPanel container;
    private UsersListWidget members;
    private SnapshotConfigPanel parent;
    
    /**
     * whereUsed, memberCount and taskCount are created here because rebuildPanel calls setHTML on
     * memberCount and taskCount without creating them.
     */
    public RoleBindingPanel(ClientRoleBindingEntry e, SnapshotConfigPanel parent)
    {
        entry = e;
        this.parent = parent;
        container = new FlowPanel();
        addStyleName("roleBinding");
        container.setWidth("100%");
        add(container);
        whereUsed = new Span();
        memberCount = new Span();
        taskCount = new Span();
        rebuildPanel();
    }
    
    private void rebuildPanel()
    {
        // Clearing first means a second call replaces the card's contents instead of appending a
        // second copy.
        if (container.getWidgetCount() > 0)
        {
            container.clear();
        }
        FlowPanel left = new FlowPanel();
        container.add(left);
        left.setStyleName("left");
        Image groupIcon = CommonUtils.COMMON_IMAGES.largeGroupIcon().createImage();
        groupIcon.setStyleName("roleBindingIcon");
        
        left.add(groupIcon);
        name = new Span(entry.getGroupName());
        name.setStyleName("roleName");
        left.add(name);
        // getWhereUsed returns markup: escaped location names, each followed by <br>.
        whereUsed = new Span(getWhereUsed(), true);
        whereUsed.setStyleName("whereUsed");
        left.add(whereUsed);
        viewAll = new Hyperlink();
        viewAll.setStyleName("viewAllHyperlink");
        // The link starts hidden and is only revealed below when the entry has more locations than
        // the inline limit.
        viewAll.addStyleName("hidden");
        viewAll.addClickListener(new ClickListener()
        {
            
            public void onClick(Widget sender)
            {
                // The popup receives this panel and the current entry so it can show the full
                // location list.
                ViewAllRolesPopup popup = new ViewAllRolesPopup(RoleBindingPanel.this, entry);
                popup.addCloseListener(new AbstractRepositoryPopup.ICloseListener()
                {
                    
                    public void onClose(AbstractRepositoryPopup theClosed)
                    {
                    }
                });
                popup.showCentered();
            }
        });
        if (entry.getWhereUsed().size() > NUM_ROLES_TO_DISPLAY)
        {
            viewAll.removeStyleName("hidden");
            viewAll.setText(AdminConsoleUtils.getMessages().getString("showAll"));
        }
        left.add(viewAll);
        
        FlowPanel right = new FlowPanel();
        container.add(right);
        right.setStyleName("roleBindingRight");
        FlowPanel actions = new FlowPanel();
        right.add(actions);
        actions.setStyleName("actionBar");
        // Static groups get an add-members link and dynamic groups a refresh link; a group that is
        // neither gets no action link, only the counts.
        if (entry.isStaticGroup())
        {
            Hyperlink addPeople = new Hyperlink();
            addPeople.setStyleName("addPeopleHyperlink");
            addPeople.setText(AdminConsoleUtils.getMessages().getString("addUserGroup"));
            addPeople.addClickListener(new ClickListener()
            {
                
                public void onClick(Widget sender)
                {
                    AddMembersToRolePopup popup = new AddMembersToRolePopup(RoleBindingPanel.this, entry);
                    popup.addCloseListener(new AbstractRepositoryPopup.ICloseListener()
                    {

                        public void onClose(AbstractRepositoryPopup theClosed)
                        {
                            // A cancelled popup made no change, so the rebuild is skipped.
                            if ( theClosed.isCancelled() ){ return; }
                            parent.forceRebuildLinks();
                        }
                    });
                    popup.showCentered();
                }
            });
            actions.add(addPeople);
        }
        else if (entry.isDynamicGroup())
        {
            Hyperlink refreshPeople = new Hyperlink();
            refreshPeople.setStyleName("refreshPeopleHyperlink");
            refreshPeople.setText(AdminConsoleUtils.getMessages().getString("refresh"));
            refreshPeople.addClickListener(new ClickListener()
            {
                
                public void onClick(Widget sender)
                {
                    // Asks the server to recompute the dynamic group's members; only on success
                    // does the parent rebuild to show them.
                    AdminConsoleUtils.getProcessAdminService().refreshParticipantGroupMembers(entry, new AsyncCallback<Void>()
                    {

                        public void onFailure(Throwable caught)
                        {
                        }

                        public void onSuccess(Void result)
                        {
                            parent.forceRebuildLinks();
                        }
                        
                    });
                }
            });
            actions.add(refreshPeople);
        }
        
    
        FlowPanel memberAndTaskInfo = new FlowPanel();
        // The count spans are filled here because they were created empty in the constructor.
        memberCount.setHTML(String.valueOf(entry.getNumberMembers()));
        memberAndTaskInfo.add(new Span(" " + AdminConsoleUtils.getMessages().getString("members") + ": "));
        memberAndTaskInfo.add(memberCount);
        taskCount.setHTML(String.valueOf(entry.getNumberTasks()));
        memberAndTaskInfo.add(new Span(", " + AdminConsoleUtils.getMessages().getString("tasks") + ": "));
        memberAndTaskInfo.add(taskCount);
        actions.add(memberAndTaskInfo);
        
    
        DecoratorPanel membersListWrapper = new DecoratorPanel();
        right.add(membersListWrapper);
        members = new UsersListWidget();
        membersListWrapper.add(members);
        membersListWrapper.setWidth("100%");
        // The member table is filled from the entry's current principals; refreshUsers replaces
        // any earlier table.
        members.refreshUsers(entry.getMembers());
    }
    


    /**
     * Swaps in a new entry and compares it field by field with the old one, touching only the
     * widgets whose values differ. A list counts as changed when the sizes differ or the new list
     * lacks any old element, using ClientPrincipal or String equals. So old [A,B] to new [B,A] is
     * unchanged, while old [A,B] to new [A,C] is changed.
     */
    public void displayObject(ClientRoleBindingEntry newEntry)
    {
        ClientRoleBindingEntry oldEntry = entry;
        entry = newEntry;
        if (!entry.getGroupName().equals(oldEntry.getGroupName())) name.setText(entry.getGroupName());
        if (entry.getNumberMembers() != oldEntry.getNumberMembers()) memberCount.setText(String.valueOf(entry.getNumberMembers()));
        if (entry.getNumberTasks() != oldEntry.getNumberTasks()) taskCount.setText(String.valueOf(entry.getNumberTasks()));
        if (entry.getWhereUsed().size() != oldEntry.getWhereUsed().size() || !entry.getWhereUsed().containsAll(oldEntry.getWhereUsed()))
        {
            whereUsed.setHTML(getWhereUsed());
            // The link is revealed when the new list exceeds the inline limit.
            if (entry.getWhereUsed().size() > NUM_ROLES_TO_DISPLAY)
            {
                viewAll.removeStyleName("hidden");
                viewAll.setText(AdminConsoleUtils.getMessages().getString("showMore"));
            }
        }
        // Rebuilding the member table is skipped when the membership is unchanged, which avoids
        // resetting the table and replaying its fade-in.
        if (entry.getMembers().size() != oldEntry.getMembers().size() || !entry.getMembers().containsAll(oldEntry.getMembers()))
        {
            members.refreshUsers(entry.getMembers());
        }
    }


    /**
     * Builds the inline location markup from at most NUM_ROLES_TO_DISPLAY entries, taken through
     * CommonUtils.subList from index 0. Each name is escaped and followed by <br>, so ["a<b","c"]
     * gives "a&lt;b<br>c<br>". An empty list gives an empty string, and a null name becomes
     * "null<br>" through string concatenation.
     */
    private String getWhereUsed()
    {
        StringBuilder buffer = new StringBuilder();
        List<String> entryList = entry.getWhereUsed();
        if (entry.getWhereUsed().size() > NUM_ROLES_TO_DISPLAY)
        {
            entryList = CommonUtils.subList(entry.getWhereUsed(), 0, NUM_ROLES_TO_DISPLAY);
        }
        for (String whereUsed : entryList)
        {
            buffer.append(escapeHtml(whereUsed) + "<br>");
        }
        return buffer.toString();
    }

    // Escapes text so that it can be placed into HTML markup
    private static String escapeHtml(String text)
    {
        // Null input is passed through as null rather than turned into text.
        if (text == null)
        {
            return null;
        }
        // The ampersand is replaced first. Done last, it would turn the "&lt;" produced for "<"
        // into "&amp;lt;".
        return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }
    
    /**
     * Displays a list of users and groups.
     */
    public class UsersListWidget extends ScrollPanel
    {
        
        List<ClientPrincipal> selectedPrinciples = new ArrayList<ClientPrincipal>();
        SimplePanel tableWrap;
        UserTable container;
        
        public UsersListWidget()
        {
            addStyleName("userListWrapper");
        }

        /**
         * Offsets are only meaningful once the widget is attached, so the width adjustment is
         * reapplied on load.
         */
        protected void onLoad()
        {
            super.onLoad();
            fixIEFormatting();
        }
        
        /**
         * Discards the old table, builds a new grid from the list, adjusts its width, then fades
         * it to full opacity over a duration of 200.
         */
        public void refreshUsers(List<ClientPrincipal> principals)
        {
            clear();
            container = new UserTable(principals);
            add(container);
            fixIEFormatting();
            FadeAnimation fader = new FadeAnimation(container.getElement());
            fader.fadeTo(1.0, 200);
        }

        /**
         * Works around an Internet Explorer bug where an element's size is
         * not properly calculated when its contents is larger than the parent. If that happens,
         * we need to do the calculations manually and set the table size to a percentage.
         */
        public void fixIEFormatting()
        {
            // Applies only when the table is taller than the scroll panel, meaning the content
            // overflows. If the table is then less than 15 narrower than the panel, its width is
            // set as a percentage. Example: panel 300 and table 295 give offset 5, so percent =
            // 100*295/(300+20-5) = 29500/315 = 93 after integer division, and the width becomes
            // 93%.
            if (container.getOffsetHeight() > this.getOffsetHeight())
            {
                int offset = this.getOffsetWidth() - container.getOffsetWidth();
                if (offset < 15) // only needed in ie
                {
                    int percent = 100 * container.getOffsetWidth() / (this.getOffsetWidth() + 20 - offset);
                    DOM.setStyleAttribute(container.getElement(), "width", percent + "%");
                }
            }
        }

        public List<ClientPrincipal> getSelectedPrinciples()
        {
            return this.selectedPrinciples;
        }

        private class UserTable extends Grid
        {

            private List<ClientPrincipal> principles;
            
            public UserTable(List<ClientPrincipal> principles)
            {
                // One row per principal and three columns: icon, display name, and delete icon. An
                // empty list gives a grid with no rows.
                super(principles.size(), 3);
                this.principles = principles;
                setStyleName("userList");
                setWidth("100%");
                build();
            }

            private void build()
            {
                int i = 0;
                for (final ClientPrincipal principal : this.principles)
                {
                    Image icon = null;
                    Span displayName = new Span();
                    displayName.setStyleName("displayName");
                    // Users show as "Full Name (login)", or just the login when there is no full
                    // name. Groups show their name in bold. Every text part is escaped before it
                    // goes into HTML.
                    switch (principal.getType())
                    {
                        case USER:
                            icon = CommonUtils.COMMON_IMAGES.userIcon().createImage();
                            displayName.setHTML(principal.getFullName() != null ? escapeHtml(principal.getFullName()) + " (" + escapeHtml(principal.getName()) + ")" : escapeHtml(principal.getName()));
                            break;
                        case GROUP:
                            icon = CommonUtils.COMMON_IMAGES.groupIcon().createImage();
                            displayName.setHTML("<b>" + escapeHtml(principal.getName()) + "</b>");
                            break;
                    }
    
                    // Column 0 holds the type icon; its width and the row height below are both
                    // derived from the icon's size.
                    setWidget(i, 0, icon);
    
                    // Force the column for this icon to be the same size as the principle icon
                    this.getColumnFormatter().setWidth(0, String.valueOf(icon.getWidth() + 4));
    
                    setWidget(i, 1, displayName);
    
                    // Delete icons are offered only for static groups, matching the add-members
                    // action in the outer panel.
                    if (entry.isStaticGroup())
                    {
                        Image deletePrincipal = CommonUtils.COMMON_IMAGES.trashIcon().createImage();
                        DOM.setStyleAttribute(deletePrincipal.getElement(), "cursor", "pointer");
                        // The row is found when the delete is clicked and again when it is
                        // removed, as rows above it may have been removed in between.
                        deletePrincipal.addClickListener(new ClickListener()
                        {
                            public void onClick(Widget sender)
                            {
                                // The icon's element sits in a cell whose parent is the row, so
                                // the row's index among the table body's children gives its
                                // current position.
                                removeParticipant(DOM.getChildIndex(getBodyElement(), DOM.getParent(DOM.getParent(sender.getElement()))), principal);
                            }
                        });
                        this.setWidget(i, 2, deletePrincipal);
                        // Keeps the delete icon at the right edge of the row.
                        getCellFormatter().setHorizontalAlignment(i, 2, HasHorizontalAlignment.ALIGN_RIGHT);
                    }
    
                    // set the height of this row
                    Element thisRow = getRowFormatter().getElement(i);
                    // The row is made 4 taller than the icon; for example, a 16 high icon gives a
                    // 20 high row.
                    DOM.setIntStyleAttribute(thisRow, "height", icon.getHeight() + 4);
                    i++;
                }
            }
            
            /**
             * Fades the row out over a duration of 1500. Only when the fade completes is the row
             * removed and the server called, so the member leaves the group only after the
             * animation.
             */
            private void removeParticipant(final int row, final ClientPrincipal principal)
            {
                final Element rowToRemove = getRowFormatter().getElement(row);
                FadeAnimation fader = new FadeAnimation(rowToRemove);
                fader.fadeTo(0.0, 1500, new Command()
                {
                    
                    public void execute()
                    {
                        // The index is looked up again from the row element because other rows may
                        // have been removed during the fade.
                        removeRow(DOM.getChildIndex(getBodyElement(), rowToRemove));
                        removePrincipalServerCall(principal);
                    }
                });
            }
            
            private void removePrincipalServerCall(ClientPrincipal principal)
            {
                // Removes this single principal from the group identified by the entry's group id.
                AdminConsoleUtils.getProcessAdminService().removeFromGroup(CommonUtils.singletonList(principal), entry.getGroupId(), new AsyncCallback()
                {
                    
                    public void onSuccess(Object result)
                    {
                        // On success the parent rebuilds, so counts and tables reflect the server
                        // state.
                        RoleBindingPanel.this.parent.forceRebuildLinks();
                    }
                    
                    public void onFailure(Throwable caught)
                    {
                        // The row is already gone, so the rebuilt links show the member again.
                        ExceptionPopup.showException(caught);
                        RoleBindingPanel.this.parent.forceRebuildLinks();
                    }

                });
            }
        
        }
    }
}
