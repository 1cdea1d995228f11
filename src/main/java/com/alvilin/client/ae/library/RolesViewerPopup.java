/*
 * Popup that lets the user pick one user or one group, with the candidates fetched from the server
 * as filter text is typed. Short patterns only filter the rows already shown. Longer patterns, or
 * any containing "%", schedule a background job whose result becomes the viewer input and is then
 * filtered locally with the same pattern. openAndReturn blocks in its own event loop until
 * choosing an element disposes the shell, then returns that element.
 */
package com.alvilin.client.ae.library;

import com.alvilin.client.ae.AEConstants;
import com.alvilin.client.ae.AEPlugin;
import com.alvilin.client.ae.I18nMessages;
import com.alvilin.client.ae.forms.ViewerPopup;
import com.alvilin.client.ae.model.TWWorkbenchContentProvider;
import com.alvilin.client.ae.resource.Messages;
import com.alvilin.client.ae.server.TWServerJob;
import com.alvilin.client.delegate.SecurityDelegateFactory;
import com.alvilin.client.persistence.UserGroup;
import com.alvilin.core.UserInfo;

import java.text.MessageFormat;
import java.util.Collections;
import java.util.List;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.jface.viewers.IContentProvider;
import org.eclipse.jface.viewers.LabelProvider;
import org.eclipse.jface.viewers.StructuredViewer;
import org.eclipse.jface.viewers.TreeViewer;
import org.eclipse.jface.viewers.Viewer;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Shell;

public class RolesViewerPopup extends ViewerPopup
{
    public static enum Type {
        User,
        Group
    }

    /**
     * Message bundle from which the filter hint text is read.
     */
    private static final I18nMessages messages = I18nMessages.getI18nMessages("com.alvilin.client.ae.resource.OriginalMessages");

    private TreeViewer usersAndGroupsViewer = null;
    private Object selected = null;
    private Type type;

    @Override
    public StructuredViewer createViewer(Composite parent, int style)
    {
        usersAndGroupsViewer = new TreeViewer(parent, style);
        usersAndGroupsViewer.setContentProvider(getContentProvider());
        usersAndGroupsViewer.setLabelProvider(getLabelProvider());
        // The viewer starts empty; rows appear only after a server query returns.
        usersAndGroupsViewer.setInput(Collections.emptyList());
        usersAndGroupsViewer.setAutoExpandLevel(1);
        usersAndGroupsViewer.expandToLevel(2);
        return usersAndGroupsViewer;
    }

    public Object openAndReturn(Control startFrom)
    {
        super.open(startFrom.toDisplay(new Point(0, 0)), startFrom.getSize());
        // This nested event loop keeps the caller waiting while UI events are still dispatched. It
        // ends when the shell is disposed, either by choosing an element or by closing the popup;
        // in the second case selected stays null.
        while ((fShell != null) && (! fShell.isDisposed()))
        {
            if (! fShell.getDisplay().readAndDispatch())
                fShell.getDisplay().sleep();
        }
        return selected;
    }
    
    public RolesViewerPopup(Shell parent, int shellStyle, int controlStyle, Type type)
    {
        this.type = type;
        createControls(parent, 0, 0);
        setSizeConstraints(330, 420);
        setSize(330, 400);
        setLocation(fShell.getDisplay().getCursorLocation());
        // The key is built from the lower-cased type name; for example, Type.Group gives
        // "RolesViewerPopup.tooltip.groupFilter".
        setFilterHint(messages.getString(MessageFormat.format("RolesViewerPopup.tooltip.{0}Filter", type.name().toLowerCase())));
    }

    @Override
    protected void setMatcherString(String pattern)
    {
        // Example: "smi" (three characters, no "%") only filters locally, while "smith" is cut to
        // "smit" and sent to the server.
        if (pattern != null && (pattern.length() > 3 || pattern.contains("%")))
        {
            pattern = pattern.substring(0, pattern.length() - 1);
            new UsersAndGroupsJob(pattern).schedule();
        }
        else
            super.setMatcherString(pattern);
    }

    @Override
    protected boolean gotoSelectedElement()
    {
        // Stored before dispose, so openAndReturn can return it once its loop ends.
        selected = getSelectedElement();
        if (selected != null)
        {
            dispose();
            return true;
        }
        else
            return false;
    }

    @Override
    protected Object getElementParent(Object element)
    {
        // The list is flat, so no element has a parent.
        return null;
    }

    private IContentProvider getContentProvider()
    {
        return new TWWorkbenchContentProvider() {

            private Object[] data = null;

            public Object[] getElements(Object element)
            {
                return data;
            }

            public void inputChanged(Viewer viewer, Object oldInput, Object newInput)
            {
                // The input is always a List here: empty at first, then each server result.
                if (newInput != null)
                    data = ((List<?>)newInput).toArray();
                else
                    data = null;
            }

            public Object[] getChildren(Object element)
            {
                // No element has children, so every user or group is a leaf.
                return null;
            }

        };
    }

    private LabelProvider getLabelProvider()
    {
        return new LabelProvider() {
            @Override
            public String getText(Object element)
            {
                if (element instanceof UserGroup)
                {
                    UserGroup el = (UserGroup)element;
                    return el.getGroupName();
                }
                else if (element instanceof UserInfo)
                {
                    UserInfo el = (UserInfo)element;
                    return el.getUsername();
                }
                // Any other element is labelled by its string form, which is "null" for null.
                return String.valueOf(element);
            }

            @Override
            public Image getImage(Object element)
            {
                return AEPlugin.getAEPlugin().getImage(AEConstants.IMAGE_ROLE_16x16);
            }
        };
    }

    class UsersAndGroupsJob extends TWServerJob<List<?>>
    {
        private String pattern;

        public UsersAndGroupsJob(String pattern)
        {
            // The job title is chosen by type and shown while the query runs.
            super((type == Type.User) ? Messages.RolesViewerPopup_jobName_1 : Messages.RolesViewerPopup_jobName_2);
            this.pattern = pattern;
        }

        @Override
        protected List<?> doServerOperation(IProgressMonitor monitor) throws Exception
        {
            // A new security delegate is obtained for each query, and the pattern is passed to the
            // server-side filter.
            if (type == Type.User)
                return SecurityDelegateFactory.getInstance().newInstance().listUsersWithFilter(pattern);
            else if (type == Type.Group)
                return SecurityDelegateFactory.getInstance().newInstance().listGroupsWithFilter(pattern);
            else
                return null;
        }
        @Override
        protected void doUpdateUI(List<?> serverOperationObject)
        {
            usersAndGroupsViewer.setInput(serverOperationObject);
            usersAndGroupsViewer.refresh();
            // This calls the base class filter directly. Calling the override instead would, for a
            // pattern still longer than three characters, schedule yet another server job.
            RolesViewerPopup.super.setMatcherString(pattern);
        }
    }
}
