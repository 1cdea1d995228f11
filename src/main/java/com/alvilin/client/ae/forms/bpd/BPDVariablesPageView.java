/*
 * Builds the variables page: a tree on the left, then a column of buttons and a details panel. The
 * tree's single root is a BPDVariablesAdapter over the pool, which supplies the children;
 * selecting a node fills the details through showSelected. Buttons and edited fields call
 * BPDVariablesPageController, which runs commands on the BPD editor's stack; a listener on that
 * stack then refreshes the tree and the details, so the page shows the model after every command,
 * undo and redo. The updating flag keeps showSelected's own writes to the fields from being taken
 * as edits.
 */
package com.alvilin.client.ae.forms.bpd;

import com.alvilin.bpd.model.impl.BPDEpvReferenceImpl;
import com.alvilin.bpd.model.impl.BPDLocalVariableImpl;
import com.alvilin.bpd.model.impl.BPDPoolImpl;
import com.alvilin.bpd.model.impl.BPDTrackedFieldImpl;
import com.alvilin.client.ae.forms.bpd.model.adapters.BPDVariablesAdapter;
import com.alvilin.client.ae.library.model.AlraNoLibraryModel;
import com.alvilin.client.ae.library.model.TWLibraryItem;
import com.alvilin.client.ae.model.TWWorkbenchLabelProvider;
import com.alvilin.client.ae.resource.Messages;
import com.alvilin.client.delegate.ClientServicesDelegateFactory;
import com.alvilin.client.delegate.common.TWTreeElement;
import com.alvilin.client.persistence.ProjectDependency;
import com.alvilin.client.persistence.common.DependencyPath;
import com.alvilin.client.persistence.common.POType;
import com.alvilin.client.persistence.common.Reference;
import com.alvilin.client.persistence.common.versioning.VersioningContext;
import com.alvilin.core.AlraNoException;
import com.alvilin.core.AlraNoRuntimeException;
import com.alvilin.server.ejb.security.TWPermission;

import java.util.ArrayList;
import java.util.Collections;
import java.util.EventObject;
import java.util.List;

import org.eclipse.gef.commands.CommandStackListener;
import org.eclipse.jface.resource.JFaceResources;
import org.eclipse.jface.resource.LocalResourceManager;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.ITreeContentProvider;
import org.eclipse.jface.viewers.LabelProvider;
import org.eclipse.jface.viewers.TreeViewer;
import org.eclipse.jface.viewers.Viewer;
import org.eclipse.jface.window.Window;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.FocusAdapter;
import org.eclipse.swt.events.FocusEvent;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Group;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Text;
import org.eclipse.ui.dialogs.ElementListSelectionDialog;
import org.eclipse.ui.model.IWorkbenchAdapter;

/**
 * The BPD editor's variables page: the tree of the pool's input, output and private variables and
 * linked EPVs (BPDVariablesAdapter), buttons that add, remove, move and link, and the selected
 * variable's details with its search and tracking settings; each change a command of the BPD
 * editor (BPDVariablesPageController), saved with the BPD.
 */
public class BPDVariablesPageView extends Composite
{
    private final MPBPDEditor editor;
    private final BPDVariablesPageController controller;
    private final TreeViewer viewer;
    /**
     * The detail fields; each but epv writes back through a Change, while epv is only shown.
     */
    Text name, type, defaultValue, documentation, epv, searchAlias, trackedShortName;
    private Button typeSelect, isList, hasDefault, availableInSearch, trackThisField;
    /**
     * True while showSelected writes the fields; changed() does nothing meanwhile.
     */
    private boolean updating;

    public BPDVariablesPageView(Composite parent, final MPBPDEditor editor)
    {
        super(parent, SWT.NONE);
        this.editor = editor;
        controller = new BPDVariablesPageController(editor);
        setLayout(new GridLayout(3, false));
        // SWT.SINGLE allows one selected node, the one getSelected returns.
        viewer = new TreeViewer(this, SWT.BORDER | SWT.SINGLE);
        GridData treeData = new GridData(GridData.FILL_BOTH);
        treeData.widthHint = 250;
        viewer.getControl().setLayoutData(treeData);
        // The root adapter is made once, over the pool found when the page is built.
        final Object[] root = { new BPDVariablesAdapter(controller.getPool()) };
        viewer.setContentProvider(new ITreeContentProvider()
        {
            public Object[] getElements(Object input)
            {
                // The viewer's input is ignored; the tree always starts from this one adapter.
                return root;
            }

            public Object[] getChildren(Object element)
            {
                // Only IWorkbenchAdapter nodes have children; any other element is a leaf.
                return element instanceof IWorkbenchAdapter ? ((IWorkbenchAdapter) element).getChildren(element) : new Object[0];
            }

            public Object getParent(Object element)
            {
                // Parents are not tracked; expandAll after each refresh keeps every node shown
                // instead.
                return null;
            }

            public boolean hasChildren(Object element)
            {
                // Answers by asking for the children, so it costs as much as getChildren.
                return getChildren(element).length > 0;
            }

            public void dispose()
            {
            }

            public void inputChanged(Viewer viewer, Object oldInput, Object newInput)
            {
            }
        });
        viewer.setLabelProvider(new LabelProvider()
        {
            // Images are made through this manager and freed with it when the provider is
            // disposed.
            private final LocalResourceManager images = new LocalResourceManager(JFaceResources.getResources());

            public String getText(Object element)
            {
                // Variables get the editor's label and EPV links the library name of their EPV;
                // anything else must be an IWorkbenchAdapter, or the cast throws.
                if (element instanceof BPDLocalVariableImpl)
                    return editor.variableLabel((BPDLocalVariableImpl) element);
                if (element instanceof BPDEpvReferenceImpl)
                    return itemName(((BPDEpvReferenceImpl) element).getEpvId());
                return ((IWorkbenchAdapter) element).getLabel(element);
            }

            public Image getImage(Object element)
            {
                return element instanceof IWorkbenchAdapter ? images.createImage(((IWorkbenchAdapter) element).getImageDescriptor(element)) : null;
            }

            public void dispose()
            {
                images.dispose();
                super.dispose();
            }
        });
        // Any non-null input works, since getElements ignores it; expandAll shows every variable
        // at once.
        viewer.setInput(editor);
        viewer.expandAll();
        // Each selection change refills the details from the model.
        viewer.addSelectionChangedListener(event -> showSelected());

        Composite buttons = new Composite(this, SWT.NONE);
        buttons.setLayoutData(new GridData(GridData.VERTICAL_ALIGN_BEGINNING));
        buttons.setLayout(new GridLayout(1, true));
        button(buttons, Messages.ServiceVariablesEditorPageView_initGUI_button_addInput, () -> controller.addVariable(BPDVariablesPageController.INPUT));
        button(buttons, Messages.ServiceVariablesEditorPageView_initGUI_button_addOutput, () -> controller.addVariable(BPDVariablesPageController.OUTPUT));
        button(buttons, Messages.BPDVariablesPageView_addPrivate, () -> controller.addVariable(BPDVariablesPageController.PRIVATE));
        button(buttons, Messages.BPDVariablesPageView_linkEpv, this::linkEpv);
        button(buttons, Messages.BPDVariablesPageView_remove, () -> {
            // Removal is done only for a variable or an EPV link; the root and other nodes are
            // ignored.
            if (getSelected() instanceof BPDLocalVariableImpl || getSelected() instanceof BPDEpvReferenceImpl)
                controller.remove(getSelected());
        });
        button(buttons, Messages.BPDVariablesPageView_moveUp, () -> move(-1));
        button(buttons, Messages.BPDVariablesPageView_moveDown, () -> move(1));

        Composite details = new Composite(this, SWT.NONE);
        details.setLayoutData(new GridData(GridData.FILL_BOTH));
        details.setLayout(new GridLayout(1, false));
        Composite general = group(details, Messages.BPDVariablesPageView_details);
        // Example: renaming a to b runs set(v, "name", "a", "b"); pressing Enter on an unchanged
        // name runs set with equal values, which adds no command.
        name = text(general, Messages.BPDVariablesPageView_name, SWT.NONE, v -> controller.set(v, "name", v.getName(), name.getText()));
        new Label(general, SWT.NONE).setText(Messages.BPDVariablesPageView_variableType);
        Composite typeRow = new Composite(general, SWT.NONE);
        typeRow.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
        GridLayout rowLayout = new GridLayout(2, false);
        rowLayout.marginWidth = rowLayout.marginHeight = 0;
        typeRow.setLayout(rowLayout);
        type = new Text(typeRow, SWT.BORDER | SWT.READ_ONLY);
        type.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
        typeSelect = new Button(typeRow, SWT.PUSH);
        typeSelect.setText(Messages.Button_label_select);
        typeSelect.addSelectionListener(new SelectionAdapter()
        {
            public void widgetSelected(SelectionEvent e)
            {
                // A class picked with no variable selected, as when an EPV link is selected, is
                // dropped.
                TWLibraryItem picked = pick(POType.TWClass, Messages.BPDVariablesPageView_variableType);
                if (picked != null && getSelected() instanceof BPDLocalVariableImpl)
                {
                    BPDLocalVariableImpl variable = (BPDLocalVariableImpl) getSelected();
                    // The class is stored as the picked item's reference from the root.
                    controller.set(variable, "classId", variable.getClassId(), picked.getReferenceFromRoot());
                }
            }
        });
        isList = check(general, Messages.BPDVariablesPageView_isList, v -> controller.set(v, "isArrayOf", v.getIsArrayOf(), isList.getSelection()));
        hasDefault = check(general, Messages.BPDVariablesPageView_hasDefault, v -> controller.set(v, "hasDefault", v.getHasDefault(), hasDefault.getSelection()));
        defaultValue = text(general, Messages.BPDVariablesPageView_defaultValue, SWT.NONE, v -> controller.set(v, "defaultValue", v.getDefaultValue(), defaultValue.getText()));
        documentation = text(general, Messages.BPDVariablesPageView_documentation, SWT.MULTI | SWT.WRAP | SWT.V_SCROLL,
            v -> controller.set(v, "documentation", v.getDocumentation(), documentation.getText()));
        ((GridData) documentation.getLayoutData()).heightHint = 60;
        // Read-only and with no Change: it only shows the selected EPV link's name.
        epv = text(general, Messages.BPDVariablesPageView_exposedProcessValue, SWT.READ_ONLY, null);
        Composite search = group(details, Messages.BPDVariablesPageView_variableSearch);
        // Ticking or unticking runs setSearchable, which adds or removes the searchable field as
        // one command; the alias is edited separately below.
        availableInSearch = check(search, Messages.BPDVariablesPageView_availableInSearch, v -> controller.setSearchable(v, availableInSearch.getSelection()));
        // An empty alias, or a variable that is not searchable, changes nothing; see setFieldName.
        searchAlias = text(search, Messages.BPDVariablesPageView_searchAlias, SWT.NONE, v -> setFieldName(controller.getSearchableField(v), searchAlias));
        Composite tracking = group(details, Messages.BPDVariablesPageView_variableTracking);
        trackThisField = check(tracking, Messages.BPDVariablesPageView_trackThisField, v -> controller.setTracked(v, trackThisField.getSelection()));
        trackedShortName = text(tracking, Messages.BPDVariablesPageView_trackedShortName, SWT.NONE, v -> setFieldName(controller.getTrackedField(v), trackedShortName));

        final CommandStackListener refresh = new CommandStackListener()
        {
            public void commandStackChanged(EventObject event)
            {
                if (!viewer.getControl().isDisposed())
                {
                    viewer.refresh();
                    viewer.expandAll();
                    showSelected();
                }
            }
        };
        // The listener is on the BPD editor's stack, so commands from other pages refresh this one
        // too.
        editor.getBPDEditor().getCommandStack().addCommandStackListener(refresh);
        // Fills the details once before any selection, which leaves them empty and disabled.
        showSelected();
    }

    public TreeViewer getViewer()
    {
        return viewer;
    }

    private Object getSelected()
    {
        // Null when nothing is selected, which each caller's instanceof check treats as no
        // variable.
        return ((IStructuredSelection) viewer.getSelection()).getFirstElement();
    }

    /** What a field does with the selected variable once changed. */
    private interface Change
    {
        void apply(BPDLocalVariableImpl variable);
    }

    private void changed(Change change)
    {
        // Skipped while showSelected fills the fields, for fields with no Change, and when no
        // variable is selected.
        if (!updating && change != null && getSelected() instanceof BPDLocalVariableImpl)
            change.apply((BPDLocalVariableImpl) getSelected());
    }

    private void setFieldName(BPDTrackedFieldImpl field, Text text)
    {
        // An empty name is never sent; the field keeps its old name and the empty text stays until
        // showSelected runs again.
        if (field != null && text.getText().length() > 0)
            controller.set(field, "name", field.getName(), text.getText());
    }

    private void button(Composite parent, String label, final Runnable action)
    {
        Button button = new Button(parent, SWT.PUSH);
        button.setText(label);
        button.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
        button.addSelectionListener(new SelectionAdapter()
        {
            public void widgetSelected(SelectionEvent e)
            {
                action.run();
            }
        });
    }

    private static Composite group(Composite parent, String label)
    {
        Group group = new Group(parent, SWT.NONE);
        group.setText(label);
        group.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
        group.setLayout(new GridLayout(2, false));
        return group;
    }

    /** A labelled text whose change (Enter, or the field left) the change applies. */
    private Text text(Composite parent, String label, int style, final Change change)
    {
        new Label(parent, SWT.NONE).setText(label);
        final Text text = new Text(parent, SWT.BORDER | style);
        text.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
        // widgetDefaultSelected fires on Enter in a single-line text; with focusLost both may fire
        // for one edit, and the controller's equality check keeps the second from adding a
        // command.
        text.addSelectionListener(new SelectionAdapter()
        {
            public void widgetDefaultSelected(SelectionEvent e)
            {
                changed(change);
            }
        });
        text.addFocusListener(new FocusAdapter()
        {
            public void focusLost(FocusEvent e)
            {
                changed(change);
            }
        });
        return text;
    }

    private Button check(Composite parent, String label, final Change change)
    {
        final Button check = new Button(parent, SWT.CHECK);
        check.setText(label);
        GridData data = new GridData();
        // Spans both columns of the group, since a check box carries its own label.
        data.horizontalSpan = 2;
        check.setLayoutData(data);
        check.addSelectionListener(new SelectionAdapter()
        {
            public void widgetSelected(SelectionEvent e)
            {
                changed(change);
            }
        });
        return check;
    }

    /** Shows the selected variable's values (an EPV's name), the fields it has enabled. */
    private void showSelected()
    {
        // Set before any field is written and cleared in finally, so an exception here still lets
        // later edits through.
        updating = true;
        try
        {
            Object selected = getSelected();
            BPDLocalVariableImpl variable = selected instanceof BPDLocalVariableImpl ? (BPDLocalVariableImpl) selected : null;
            // Both are null when no variable is selected, which unticks both boxes and empties
            // their names below.
            BPDTrackedFieldImpl searchable = variable == null ? null : controller.getSearchableField(variable);
            BPDTrackedFieldImpl tracked = variable == null ? null : controller.getTrackedField(variable);
            name.setText(variable == null || variable.getName() == null ? "" : variable.getName());
            type.setText(variable == null ? "" : itemName(variable.getClassId()));
            isList.setSelection(variable != null && Boolean.TRUE.equals(variable.getIsArrayOf()));
            hasDefault.setSelection(variable != null && Boolean.TRUE.equals(variable.getHasDefault()));
            defaultValue.setText(variable == null || variable.getDefaultValue() == null ? "" : variable.getDefaultValue());
            documentation.setText(variable == null || variable.getDocumentation() == null ? "" : variable.getDocumentation());
            // An EPV link has no variable values; only its name appears, in this field.
            epv.setText(selected instanceof BPDEpvReferenceImpl ? itemName(((BPDEpvReferenceImpl) selected).getEpvId()) : "");
            availableInSearch.setSelection(searchable != null);
            searchAlias.setText(searchable == null ? "" : searchable.getName());
            trackThisField.setSelection(tracked != null);
            trackedShortName.setText(tracked == null ? "" : tracked.getName());
            // Nothing is editable when no variable is selected or the editor is read-only.
            boolean writable = variable != null && !editor.isReadOnly();
            // type and epv are read-only texts and are left as they are; the type changes only
            // through typeSelect.
            for (Control control : new Control[] { name, typeSelect, isList, hasDefault, documentation, availableInSearch, trackThisField })
                control.setEnabled(writable);
            // The default value is editable only while hasDefault is ticked, and each name only
            // while its field exists: an unticked search box leaves searchAlias disabled.
            defaultValue.setEnabled(writable && hasDefault.getSelection());
            searchAlias.setEnabled(writable && searchable != null);
            trackedShortName.setEnabled(writable && tracked != null);
        }
        finally
        {
            updating = false;
        }
    }

    private void move(int by)
    {
        // Anything other than a variable does not move; the controller then skips moves past
        // either end of the list.
        if (getSelected() instanceof BPDLocalVariableImpl)
            controller.move((BPDLocalVariableImpl) getSelected(), by);
    }

    @SuppressWarnings("unchecked")
    private void linkEpv()
    {
        TWLibraryItem picked = pick(POType.Epv, Messages.BPDVariablesPageView_linkEpv);
        // Cancelling the dialog links nothing.
        if (picked != null)
            controller.linkEpv(picked.getReferenceFromRoot());
    }

    /** The name of the library item the reference names from the BPD, or "" for none. */
    private String itemName(Reference reference)
    {
        // findLibraryItem is asked in the editor's versioning context; a null reference or an item
        // not found gives "".
        TWLibraryItem item = reference == null ? null : AlraNoLibraryModel.getRepositoryServerNode()
            .findLibraryItem(editor.getEditorLibraryItem().getVersioningContext(), reference);
        return item == null ? "" : item.getDisplayName();
    }

    /** Asks for an item of the type among the app's and its toolkits'; null when none is picked. */
    private TWLibraryItem pick(POType type, String title)
    {
        ElementListSelectionDialog dialog = new ElementListSelectionDialog(getShell(), new TWWorkbenchLabelProvider());
        dialog.setElements(items(type).toArray());
        dialog.setTitle(title);
        // Only the first result is used; cancelling or closing the dialog gives null.
        return dialog.open() == Window.OK ? (TWLibraryItem) dialog.getFirstResult() : null;
    }

    /** The library's items of the type, then those of the toolkits it depends on, each named by its reference from the app. */
    @SuppressWarnings("unchecked")
    List<TWLibraryItem> items(POType type)
    {
        // Starts with a copy of the app's own items of the type, so adding toolkit items below
        // leaves the library's list unchanged.
        List<TWLibraryItem> items = new ArrayList<TWLibraryItem>(AlraNoLibraryModel.getRepositoryServerNode().getLibraryItemsByType(type));
        try
        {
            for (ProjectDependency dependency : AlraNoLibraryModel.getRepositoryServerNode().getRootDependencies())
            {
                // Each dependency's library is read through a new client services delegate for
                // that dependency's snapshot, on every call, so each opening of a dialog asks
                // again.
                for (TWTreeElement element : ClientServicesDelegateFactory.getInstance().newInstance()
                    .getLibrary(VersioningContext.forSnapshot(dependency.getTargetSnapshotId())))
                {
                    // A toolkit item's reference is the dependency's path from the app plus the
                    // element's id, and the item gets only READ permission.
                    if (element.getElementType().equals(type))
                        items.add(new TWLibraryItem(element, new Reference(DependencyPath.combine(DependencyPath.EMPTY_PATH, dependency.getId()),
                            element.getId()), Collections.singleton(TWPermission.READ)));
                }
            }
        }
        catch (AlraNoException e)
        {
            // A failing library read is rethrown unchecked, and pick then never opens its dialog.
            throw AlraNoRuntimeException.asAlraNoRuntimeException(e);
        }
        return items;
    }
}
