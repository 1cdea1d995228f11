/*
 * Shows a participant's standard members as a flat, one-level tree and keeps its three buttons'
 * enabled states in step with it. The tree's input is the members list, and MemberTreeModel turns
 * each address string into a node whose label and icon come from parsing it as an Address. Each
 * selection change and each setEnabled call goes through updateButtons, which enables Add User and
 * Add Group with the tree, and Remove only when a member is also selected. The buttons are only
 * exposed through getters; this class attaches no action to them.
 */
package com.alvilin.client.ae.forms.participant;

import com.alvilin.client.ae.AEConstants;
import com.alvilin.client.ae.AEPlugin;
import com.alvilin.client.ae.TWToolkit;
import com.alvilin.client.ae.resource.Messages;
import com.alvilin.client.ae.widgets.complex.ButtonFacade;
import com.alvilin.client.ae.widgets.complex.TWTree;
import com.alvilin.core.routing.Address;

import java.util.List;

import org.eclipse.jface.viewers.ISelectionChangedListener;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.ITreeContentProvider;
import org.eclipse.jface.viewers.LabelProvider;
import org.eclipse.jface.viewers.SelectionChangedEvent;
import org.eclipse.jface.viewers.Viewer;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.widgets.Composite;

/**
 * The members tree of the participant editor: the participant's standard members (the tree's
 * input is their list of addresses), each shown as the user's or the group's name, with the
 * buttons Add User, Add Group and Remove (the last one for a selected member).
 */
public class ParticipantMemberTWTree extends TWTree
{
    private final ButtonFacade addUser;
    private final ButtonFacade addGroup;
    private final ButtonFacade remove;

    public ParticipantMemberTWTree(Composite parent, TWToolkit toolkit)
    {
        super(parent, toolkit, new MemberTreeModel(), 0);
        addUser = createButton(Messages.ParticipantMemberTWTree_button_addUser);
        addGroup = createButton(Messages.ParticipantMemberTWTree_button_addGroup);
        remove = createButton(Messages.ParticipantMemberTWTree_button_remove);
        // Re-evaluates the buttons on each selection change so Remove follows the selection.
        getTreeViewer().addSelectionChangedListener(new ISelectionChangedListener()
        {
            public void selectionChanged(SelectionChangedEvent event)
            {
                updateButtons();
            }
        });
        updateButtons();
    }

    public ButtonFacade getAddUserButton()
    {
        return addUser;
    }

    public ButtonFacade getAddGroupButton()
    {
        return addGroup;
    }

    public ButtonFacade getRemoveButton()
    {
        return remove;
    }

    /** The member selected (its address); null when none is. */
    public String getSelectedMember()
    {
        // Assumes a structured selection of address strings; when several members are selected,
        // only the first is returned.
        return (String) ((IStructuredSelection) getTreeViewer().getSelection()).getFirstElement();
    }

    @Override
    public void updateButtons()
    {
        super.updateButtons();
        // Skips the buttons while they are still unassigned, as when this runs before the
        // constructor has created them.
        if (remove != null)
        {
            addUser.setEnabled(isEnabled());
            addGroup.setEnabled(isEnabled());
            // Example: an enabled tree with nothing selected turns Add User and Add Group on and
            // Remove off.
            remove.setEnabled(isEnabled() && getSelectedMember() != null);
        }
    }

    @Override
    public void setEnabled(boolean enabled)
    {
        super.setEnabled(enabled);
        updateButtons();
    }

    /** The members as the tree's nodes: each address (unique in the list) is its node. */
    static class MemberTreeModel extends LabelProvider implements ITreeContentProvider
    {
        private static final Object[] NONE = new Object[0];

        public Object[] getElements(Object input)
        {
            // An input that is not a List, such as null, yields no rows; a List is turned into an
            // array in its own order.
            return input instanceof List ? ((List<?>) input).toArray() : NONE;
        }

        public Object[] getChildren(Object element)
        {
            return NONE;
        }

        public Object getParent(Object element)
        {
            return null;
        }

        public boolean hasChildren(Object element)
        {
            return false;
        }

        public void inputChanged(Viewer viewer, Object oldInput, Object newInput)
        {
        }

        @Override
        public String getText(Object element)
        {
            // The label is the name part parsed from the address.
            return new Address((String) element).getName();
        }

        @Override
        public Image getImage(Object element)
        {
            // Group members get the role icon; user members get none.
            return new Address((String) element).isToGroup() ? AEPlugin.getAEPlugin().getImage(AEConstants.IMAGE_ROLE_16x16) : null;
        }
    }
}
