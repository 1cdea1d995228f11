/*
 * Shows a reference to a library item as the item's name in a read-only field, with buttons that
 * change it. Select lists getSelectableItems in a dialog, and attach stores the chosen item's
 * reference, shows it again and ends the edit. New opens a workbench wizard. Clear stores null.
 * setValue turns a Reference, or its external string, into a name, and updateControls enables the
 * buttons that were made.
 */
package com.alvilin.client.ae.widgets.propertyeditors.common;

import com.alvilin.client.ae.AEPlugin;
import com.alvilin.client.ae.forms.managedasset.wizard.CreateNewManagedAssetWizardInitializer;
import com.alvilin.client.ae.library.model.AlraNoLibraryModel;
import com.alvilin.client.ae.library.model.TWLibraryItem;
import com.alvilin.client.ae.library.model.qry.ILibraryFilter;
import com.alvilin.client.ae.library.model.qry.filter.DesignAssetExtensionFilter;
import com.alvilin.client.ae.library.model.qry.filter.TWProcessTypeFilter;
import com.alvilin.client.ae.model.TWWorkbenchLabelProvider;
import com.alvilin.client.ae.resource.Messages;
import com.alvilin.client.ae.sm.wizards.CreateNewServiceWizard;
import com.alvilin.client.ae.widgets.propertyeditors.LabelPropertyEditor;
import com.alvilin.client.persistence.common.POType;
import com.alvilin.client.persistence.common.Reference;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Map;

import org.eclipse.jface.wizard.IWizard;
import org.eclipse.jface.wizard.WizardDialog;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Text;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.dialogs.ElementListSelectionDialog;

/**
 * A reference to a library item of one type (setting libraryType): the item's name, a button to
 * pick one of the library's items (those additionalFilter lets through; an extension filter takes
 * the pipe-separated extensions), a button to make a new one with the wizard creationWizardId
 * (prepared by wizardInitializer; a new service is attached once saved), and with showDetach a
 * button that clears the reference (the system's detachedSystemItem is used then).
 */
public class LibraryElementSelectorEditor extends LabelPropertyEditor
{
    private Text nameText;
    private Button selectButton;
    private Button newButton;
    private Button clearButton;

    @Override
    protected void createEditorWidget(Composite parent, Map settings)
    {
        Composite composite = toolkit.createComposite(parent);
        editorWidget = composite;
        // Four columns: the name field and up to three buttons.
        GridLayout layout = new GridLayout(4, false);
        layout.marginWidth = 0;
        layout.marginHeight = 0;
        composite.setLayout(layout);
        GridData data = createEditorWidgetGridData(composite, parent, settings);
        // Clears the width hint from the shared grid data, so the composite takes the width of its
        // field and buttons.
        data.widthHint = SWT.DEFAULT;
        composite.setLayoutData(data);
        // The field is read-only; the name changes only through the buttons and setValue.
        nameText = toolkit.createText(composite, "", SWT.BORDER | SWT.READ_ONLY);
        nameText.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false));
        selectButton = toolkit.createButton(composite, Messages.Button_label_select, SWT.PUSH);
        selectButton.addSelectionListener(new SelectionAdapter()
        {
            public void widgetSelected(SelectionEvent e)
            {
                select();
            }
        });
        // Without creationWizardId, newButton stays null; updateControls checks for that.
        if (settings.get("creationWizardId") != null)
        {
            newButton = toolkit.createButton(composite, Messages.Button_label_new, SWT.PUSH);
            newButton.addSelectionListener(new SelectionAdapter()
            {
                public void widgetSelected(SelectionEvent e)
                {
                    createNew();
                }
            });
        }
        if ("true".equals(settings.get("showDetach")))
        {
            clearButton = toolkit.createButton(composite, Messages.Button_label_clear, SWT.PUSH);
            clearButton.addSelectionListener(new SelectionAdapter()
            {
                public void widgetSelected(SelectionEvent e)
                {
                    // The new null value is shown again: as detachedSystemItem when that is set,
                    // otherwise empty.
                    valueChanged(null);
                    setValue(getValue());
                    fireEditingEnded();
                }
            });
        }
    }

    /**
     * The items of the type, the library's and its toolkits', that the filter lets through; an item
     * that several dependency paths reach is listed once, by the nearest.
     */
    public List<TWLibraryItem> getSelectableItems()
    {
        ILibraryFilter filter = (ILibraryFilter) settings.get("additionalFilter");
        // The additionalFilter object comes from the settings and is changed in place. An
        // extension filter takes the extensions only while it has none, so its existing extensions
        // are kept; a process type filter is set on each call.
        if (filter instanceof DesignAssetExtensionFilter && settings.get("extensions") != null
            && ((DesignAssetExtensionFilter) filter).getExtensions().isEmpty())
        {
            ((DesignAssetExtensionFilter) filter).setArgument((String) settings.get("extensions"));
        }
        if (filter instanceof TWProcessTypeFilter && settings.get("processType") != null)
        {
            ((TWProcessTypeFilter) filter).setArgument((String) settings.get("processType"));
        }
        List<TWLibraryItem> items = new ArrayList<TWLibraryItem>();
        POType type = libraryType();
        // The library's own items come before the toolkit items, so when both hold the same id,
        // the library's item is listed.
        List<Object> offered = new ArrayList<Object>(AlraNoLibraryModel.getRepositoryServerNode().getLibraryItemsByType(type));
        offered.addAll(AlraNoLibraryModel.getRepositoryServerNode().getToolkitLibraryItemsByType(type));
        HashSet<Object> listed = new HashSet<Object>();
        for (Object item : offered)
        {
            // An item the filter rejects never records its id, so a later item with the same id
            // can still be listed.
            if ((filter == null || filter.match((TWLibraryItem) item)) && listed.add(((TWLibraryItem) item).getId()))
            {
                items.add((TWLibraryItem) item);
            }
        }
        return items;
    }

    private void select()
    {
        ElementListSelectionDialog dialog = new ElementListSelectionDialog(selectButton.getShell(), new TWWorkbenchLabelProvider());
        dialog.setElements(getSelectableItems().toArray());
        dialog.setTitle((String) settings.get("display"));
        // A cancelled dialog, or one with nothing chosen, leaves the value unchanged.
        if (dialog.open() == ElementListSelectionDialog.OK && dialog.getFirstResult() != null)
        {
            attach((TWLibraryItem) dialog.getFirstResult());
        }
    }

    private void attach(TWLibraryItem item)
    {
        // The reference is stored, then setValue(getValue()) shows the item's name.
        valueChanged(item.getReferenceFromRoot());
        setValue(getValue());
        fireEditingEnded();
    }

    private void createNew()
    {
        try
        {
            IWizard wizard = PlatformUI.getWorkbench().getNewWizardRegistry()
                .findWizard((String) settings.get("creationWizardId")).createWizard();
            Object initializer = settings.get("wizardInitializer");
            // Any other kind of initializer is ignored.
            if (initializer instanceof CreateNewManagedAssetWizardInitializer)
            {
                ((CreateNewManagedAssetWizardInitializer) initializer).initialize(wizard, settings);
            }
            if (wizard instanceof CreateNewServiceWizard)
            {
                ((CreateNewServiceWizard) wizard).setWhenSaved(this::attach);
            }
            new WizardDialog(newButton.getShell(), wizard).open();
        }
        catch (Exception e)
        {
            // Any failure goes to the plugin's exception handler instead of leaving the button's
            // event.
            AEPlugin.getAEPlugin().handleException(e);
        }
    }

    /**
     * Shows the name of the item the reference (or its external string, as an XML attribute keeps it) points
     * at; the detached system item when it is null.
     */
    @Override
    public void setValue(Object value)
    {
        // The value is stored first, even before the widgets exist.
        super.setValue(value);
        if (nameText == null || nameText.isDisposed())
        {
            return;
        }
        // A null value shows detachedSystemItem when that setting is present, otherwise an empty
        // name.
        String name = value == null && settings.get("detachedSystemItem") != null ? (String) settings.get("detachedSystemItem") : "";
        if (value != null)
        {
            // A String is read as a reference's external string; any other value must be a
            // Reference.
            Reference reference = value instanceof String ? Reference.fromExternalString((String) value) : (Reference) value;
            TWLibraryItem item = AlraNoLibraryModel.getRepositoryServerNode().findLibraryItem(null, reference);
            // A reference that matches no library item shows its external string.
            name = item != null ? item.getName() : Reference.toExternalString(reference);
        }
        nameText.setText(name);
    }

    @Override
    protected void updateControls(boolean enabled, boolean readOnly)
    {
        super.updateControls(enabled, readOnly);
        // Buttons that were never made are skipped; each one made is enabled only when the editor
        // is enabled and not read-only.
        for (Button button : new Button[] { selectButton, newButton, clearButton })
        {
            if (button != null && !button.isDisposed())
            {
                button.setEnabled(enabled && !readOnly);
            }
        }
    }

    /** The type of the items offered: the setting names it, or is it (as the scoreboard's participant). */
    private POType libraryType()
    {
        Object type = settings.get("libraryType");
        // Any value that is not a POType is cast to String and looked up by name.
        return type instanceof POType ? (POType) type : POType.fromName((String) type);
    }
}
