/*
 * Keeps a tab folder that follows the diagram's selection. When the first selected element is a
 * step, its kind picks a fixed list of tab titles and controller classes. Each controller is built
 * by reflection, given the editor and its view, and placed in a tab. The tabs are rebuilt only
 * when the selected step's kind differs from the kind shown; in every case each controller is then
 * handed the new step. createControl must run before show does anything, and dispose releases the
 * controllers and tabs.
 */
package com.alvilin.client.ae.sm.forms.service.propertysheet;

import com.alvilin.client.ae.TWToolkit;
import com.alvilin.client.ae.forms.common.propertysheet.AbstractPropertyTabController;
import com.alvilin.client.ae.forms.editor.TWDiagramEditor;
import com.alvilin.client.persistence.TWProcessItem;
import com.alvilin.component.common.ServiceItemAE;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.log4j.Logger;
import org.eclipse.jface.viewers.ISelectionChangedListener;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.SelectionChangedEvent;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.CTabFolder;
import org.eclipse.swt.custom.CTabItem;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;

/**
 * The property tabs of the step selected in the service editor's diagram (the tabbed property
 * sheet of the 3.3 platform is not there): the tabs of the step's kind, each a controller that
 * shows the step (setModel) and runs its changes as the editor's commands.
 */
public class ServiceItemPropertyTabs implements ISelectionChangedListener
{
    private static final Logger logger = Logger.getLogger(ServiceItemPropertyTabs.class);

    /** The tabs of each kind of step (TWProcessItem.getTWComponentName): title and controller class. */
    private static final Map<String, String[][]> tabsByComponent = new HashMap<String, String[][]>();

    /**
     * Each row is a tab title followed by the full class name of its controller. A kind that is
     * missing from this map gets no tabs.
     */
    static
    {
        tabsByComponent.put("JavaConnector", new String[][] {
            { "Definition", "com.alvilin.client.ae.sm.forms.service.propertysheet.javaconnector.JavaConnectorDefTabController" },
            { "Data Mapping", "com.alvilin.client.ae.sm.forms.service.propertysheet.javaconnector.JavaConnectorMappingTabController" } });
        tabsByComponent.put("WSConnector", new String[][] {
            { "Implementation", "com.alvilin.client.ae.forms.wsconnector.WSConnectorImplTabController" },
            { "Data Mapping", "com.alvilin.client.ae.forms.wsconnector.WSConnectorMappingTabController" },
            { "Header", "com.alvilin.client.ae.forms.wsconnector.WSConnectorHeaderTabController" },
            { "Security", "com.alvilin.client.ae.forms.wsconnector.WSConnectorSecurityTabController" } });
        tabsByComponent.put("ILOGConnector", new String[][] {
            { "Implementation", "com.alvilin.client.ae.forms.ilogconnector.ILOGConnectorImplTabController" },
            { "Data Mapping", "com.alvilin.client.ae.forms.ilogconnector.ILOGConnectorMappingTabController" } });
        tabsByComponent.put("Switch", new String[][] {
            { "Implementation", "com.alvilin.client.ae.sm.forms.service.propertysheet.twswitch.SwitchImplementationTabController" } });
        tabsByComponent.put("TaskAction", new String[][] {
            { "Modifications", "com.alvilin.client.ae.sm.forms.service.propertysheet.modifytask.ModifyTaskModificationsTabController" } });
        tabsByComponent.put("SubProcess", new String[][] {
            { "Data Mapping", "com.alvilin.client.ae.sm.forms.service.propertysheet.nestedservice.NestedServiceMappingTabController" } });
        tabsByComponent.put("InvokeUca", new String[][] {
            { "Mapping", "com.alvilin.client.ae.sm.forms.service.propertysheet.invokeuca.UcaMappingTabController" } });
    }

    /**
     * Handed to each controller, so that its changes run through this editor.
     */
    private final TWDiagramEditor editor;
    private final TWToolkit toolkit;
    private CTabFolder folder;
    /**
     * The kind whose tabs are up; null when none are shown.
     */
    private String shownComponent;
    /**
     * The controllers of the tabs now shown, in tab order; a tab whose controller failed has no
     * entry.
     */
    private final List<AbstractPropertyTabController> controllers = new ArrayList<AbstractPropertyTabController>();

    public ServiceItemPropertyTabs(TWDiagramEditor editor, TWToolkit toolkit)
    {
        this.editor = editor;
        this.toolkit = toolkit;
    }

    /**
     * Must be called before show; until then show does nothing.
     */
    public Control createControl(Composite parent)
    {
        folder = new CTabFolder(parent, SWT.BOTTOM | SWT.FLAT);
        return folder;
    }

    public CTabFolder getControl()
    {
        return folder;
    }

    public List<AbstractPropertyTabController> getControllers()
    {
        return controllers;
    }

    public void selectionChanged(SelectionChangedEvent event)
    {
        // Only the first element of a structured selection counts, so a selection of several steps
        // shows the tabs of the first.
        Object selected = event.getSelection() instanceof IStructuredSelection
            ? ((IStructuredSelection) event.getSelection()).getFirstElement() : null;
        // Anything other than a step whose model is a TWProcessItem, such as a link or the canvas,
        // is shown as null and clears the tabs.
        show(selected instanceof ServiceItemAE && ((ServiceItemAE) selected).getModel() instanceof TWProcessItem ? (ServiceItemAE) selected : null);
    }

    /** Shows the tabs of this step's kind (none for null), the same tabs kept for a step of the same kind. */
    public void show(ServiceItemAE step)
    {
        if (folder == null || folder.isDisposed())
        {
            return;
        }
        String component = step == null ? null : ((TWProcessItem) step.getModel()).getTWComponentName();
        // A rebuild happens only when the kind changes: Switch after Switch keeps the tabs, Switch
        // after JavaConnector rebuilds them, and null after null does nothing.
        if (component == null ? shownComponent != null : !component.equals(shownComponent))
        {
            disposeTabs();
            shownComponent = component;
            for (String[] tab : getTabs(component))
            {
                try
                {
                    // Each controller class needs a public constructor with no arguments.
                    AbstractPropertyTabController controller = (AbstractPropertyTabController) Class.forName(tab[1]).getConstructor().newInstance();
                    controller.setEditor(editor);
                    CTabItem item = new CTabItem(folder, SWT.NONE);
                    item.setText(tab[0]);
                    item.setControl(controller.getView(folder, toolkit));
                    controllers.add(controller);
                }
                catch (Exception e)
                {
                    // A failing tab is logged and skipped, and the other tabs of the kind are
                    // still shown.
                    logger.error("Cannot show the tab " + tab[1], e);
                }
            }
            // The first tab that was made is selected, so the folder never shows a blank page
            // while tabs exist.
            if (folder.getItemCount() > 0)
            {
                folder.setSelection(0);
            }
        }
        // Controllers kept from the same kind still get the new step, so two steps of one kind
        // share the tabs but each is shown with its own data.
        for (AbstractPropertyTabController controller : controllers)
        {
            controller.setModel(step);
        }
    }

    private static List<String[]> getTabs(String component)
    {
        // A null kind or a kind missing from the map gives an empty list, so show then leaves the
        // folder without tabs.
        String[][] tabs = component == null ? null : tabsByComponent.get(component);
        return tabs == null ? Collections.<String[]>emptyList() : java.util.Arrays.asList(tabs);
    }

    /**
     * Controllers are disposed before the tab items that hold their views.
     */
    private void disposeTabs()
    {
        for (AbstractPropertyTabController controller : controllers)
        {
            controller.doDispose();
        }
        controllers.clear();
        for (CTabItem item : folder.getItems())
        {
            item.dispose();
        }
        // Resetting the kind makes the next show rebuild the tabs, even for the kind shown before.
        shownComponent = null;
    }

    public void dispose()
    {
        // Once the folder is disposed, its widgets already went with it, so only a live folder is
        // cleared.
        if (folder != null && !folder.isDisposed())
        {
            disposeTabs();
        }
    }
}
