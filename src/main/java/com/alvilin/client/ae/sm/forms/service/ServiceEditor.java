/*
 * The diagram page of a service. createPartControl builds a vertical split: the top has the
 * palette beside the graphical viewer, and the bottom has the selected step's property tabs, which
 * follow the viewer's selection. The palette's step entries are generated from STEP_KINDS. The
 * edit part factory picks an edit part for each model object by its type, and for plain steps by
 * the step's component name. The context menu is rebuilt each time it opens, at the current mouse
 * position. Dirty changes made outside the command stack are forwarded to the owning
 * MPServiceEditor.
 */
package com.alvilin.client.ae.sm.forms.service;

import com.alvilin.client.ae.TWToolkit;
import com.alvilin.client.ae.forms.bpd.TWDiagramGraphicalViewer;
import com.alvilin.client.ae.forms.editor.TWDiagramEditor;
import com.alvilin.client.ae.forms.editor.TWEditorInput;
import com.alvilin.client.ae.sm.ServiceModelerPlugin;
import com.alvilin.client.ae.sm.forms.service.actions.AutoLayoutServiceAction;
import com.alvilin.client.ae.sm.forms.service.actions.CopyServiceItemAction;
import com.alvilin.client.ae.sm.forms.service.actions.CreateServiceConnectionControlPointAction;
import com.alvilin.client.ae.sm.forms.service.actions.CutServiceItemAction;
import com.alvilin.client.ae.sm.forms.service.actions.PasteServiceItemAction;
import com.alvilin.client.ae.sm.forms.service.actions.ServiceItemBreakpointAction;
import com.alvilin.client.ae.sm.forms.service.actions.DeleteServiceControlPointAction;
import com.alvilin.client.ae.sm.forms.service.controller.ServiceConnectionEditPart;
import com.alvilin.client.ae.sm.forms.service.controller.ServiceEditPart;
import com.alvilin.client.ae.sm.forms.service.controller.ServiceItemEditPart;
import com.alvilin.client.ae.sm.forms.service.controller.ServiceItemErrorHandlerEditPart;
import com.alvilin.client.ae.sm.forms.service.model.TWServiceModel;
import com.alvilin.client.ae.sm.forms.service.palette.ServiceEditorPaletteRoot;
import com.alvilin.client.ae.sm.forms.service.palette.ServiceItemCreationTemplate;
import com.alvilin.client.ae.sm.forms.service.palette.ServiceItemsCreationFactory;
import com.alvilin.client.ae.sm.forms.service.propertysheet.ServiceItemPropertyTabs;
import com.alvilin.client.ae.sm.forms.service.view.ServiceItemWidget;
import com.alvilin.client.persistence.TWProcessConnection;
import com.alvilin.client.persistence.TWProcessGlobalExceptionHandler;
import com.alvilin.client.persistence.TWProcessItem;
import com.alvilin.client.persistence.TWProcessItemErrorHandler;
import com.alvilin.client.persistence.TWProcessStartPoint;
import com.alvilin.component.common.ServiceItemAE;
import com.alvilin.component.common.ServiceItemAEFactory;
import com.alvilin.component.globalexception.ae.GlobalExceptionAE;

import java.util.Map;

import org.eclipse.draw2d.IFigure;
import org.eclipse.draw2d.SWTGraphics;
import org.eclipse.draw2d.geometry.Rectangle;
import org.eclipse.gef.EditPart;
import org.eclipse.gef.EditPartFactory;
import org.eclipse.gef.LayerConstants;
import org.eclipse.gef.RootEditPart;
import org.eclipse.gef.editparts.LayerManager;
import org.eclipse.gef.editparts.ScalableFreeformRootEditPart;
import org.eclipse.gef.palette.CombinedTemplateCreationEntry;
import org.eclipse.gef.palette.ConnectionCreationToolEntry;
import org.eclipse.gef.palette.PaletteDrawer;
import org.eclipse.gef.palette.PaletteGroup;
import org.eclipse.gef.palette.SelectionToolEntry;
import org.eclipse.gef.ui.palette.PaletteViewer;
import org.eclipse.gef.ui.parts.GraphicalViewerKeyHandler;
import org.eclipse.jface.action.IMenuListener;
import org.eclipse.jface.action.IMenuManager;
import org.eclipse.jface.action.MenuManager;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.SashForm;
import org.eclipse.swt.graphics.GC;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.ui.forms.widgets.FormToolkit;

import alrano.ae.product.Activator;

/**
 * The diagram page of the service editor: the palette beside the diagram of the service's start
 * point, steps and links (GEF); each change runs as a command the editor can undo.
 */
public class ServiceEditor extends TWDiagramEditor
{
    /** The kinds of step the palette makes: component name, label and the command class of a kind that has its own. */
    private static final String[][] STEP_KINDS = { { "Script", "Server Script" }, { "Switch", "Switch" },
        { "SubProcess", "Nested Service" }, { "WSConnector", "Web Service Integration" }, { "JavaConnector", "Java Integration" },
        { "ILOGConnector", "Rules Integration", "com.alvilin.client.ae.sm.forms.service.palette.command.CreateILOGConnectorCommand" },
        { "Coach", "Coach" }, { "TaskAction", "Modify Task" }, { "InvokeUca", "Invoke UCA" }, { "ExitPoint", "End" } };

    /**
     * The owning multi-page editor. It receives dirty changes from this page and is the editor the
     * actions call back into.
     */
    public final MPServiceEditor mpServiceEditor;

    /**
     * Created in createPartControl and registered with the edit domain there.
     */
    private PaletteViewer paletteViewer;

    /** The tabs of the selected step, under the diagram. */
    private ServiceItemPropertyTabs propertyTabs;

    /**
     * Only stores the owner. The owner calls init and then createPartControl.
     */
    public ServiceEditor(MPServiceEditor mpServiceEditor)
    {
        this.mpServiceEditor = mpServiceEditor;
    }

    public MPServiceEditor getMPServiceEditor()
    {
        return mpServiceEditor;
    }

    /** A change outside the diagram's commands (a coach's property being edited) makes the service editor dirty. */
    public void setDirty(boolean dirty)
    {
        // Forwards the value without storing it, so the dirty state lives in MPServiceEditor.
        mpServiceEditor.setDirty(dirty);
    }

    /** The same multi-page editor, under the name the cut and copy actions call. */
    public MPServiceEditor getMpServiceEditor()
    {
        return mpServiceEditor;
    }

    public TWDiagramGraphicalViewer getViewer()
    {
        // Returns the same viewer as getGraphicalViewer.
        return getGraphicalViewer();
    }

    /** The context menu is built anew each time it shows, so its cut and copy are always current. */
    public void updateCutCopyPasteActions(boolean enabled)
    {
    }

    public TWServiceModel getModel()
    {
        // Assumes the editor input is a TWEditorInput whose model is a TWServiceModel; any other
        // input fails this cast.
        return (TWServiceModel) ((TWEditorInput) getEditorInput()).getModel();
    }

    public TWServiceModel getServiceModel()
    {
        return getModel();
    }

    public ScalableFreeformRootEditPart getRooteditPart()
    {
        // The cast holds because configureGraphicalViewer installs a ScalableFreeformRootEditPart.
        return (ScalableFreeformRootEditPart) getGraphicalViewer().getRootEditPart();
    }

    public ServiceItemPropertyTabs getPropertyTabs()
    {
        return propertyTabs;
    }

    public PaletteViewer getPaletteViewer()
    {
        return paletteViewer;
    }

    public void createPartControl(Composite parent)
    {
        // The outer split stacks the palette and diagram row above the property tabs.
        SashForm split = new SashForm(parent, SWT.VERTICAL);
        SashForm sash = new SashForm(split, SWT.HORIZONTAL);
        paletteViewer = new PaletteViewer();
        paletteViewer.createControl(sash);
        paletteViewer.setPaletteRoot(createPaletteRoot());
        // Registering the palette with the edit domain makes a click on a palette entry set the
        // diagram's active tool.
        getEditDomain().setPaletteViewer(paletteViewer);
        createGraphicalViewer(sash);
        // The weights follow the children's order, with the palette first and the diagram second.
        // SWT requires one weight per child.
        sash.setWeights(new int[] { 1, 6 });
        // The property tabs are drawn with a form toolkit using the product activator's form
        // colours.
        propertyTabs = new ServiceItemPropertyTabs(this, new TWToolkit(new FormToolkit(Activator.getDefault().getFormColors()), parent.getDisplay()));
        propertyTabs.createControl(split);
        // The tabs listen to the diagram's selection, so they always show the selected step.
        getGraphicalViewer().addSelectionChangedListener(propertyTabs);
        // The diagram row gets three fifths of the height and the tabs two fifths. This assumes
        // the tabs added exactly one child to split.
        split.setWeights(new int[] { 3, 2 });
    }

    /** The selection and link tools, and an entry for each kind of step. */
    private static ServiceEditorPaletteRoot createPaletteRoot()
    {
        ServiceEditorPaletteRoot root = new ServiceEditorPaletteRoot();
        PaletteGroup tools = new PaletteGroup("Tools");
        SelectionToolEntry selection = new SelectionToolEntry();
        tools.add(selection);
        // The link tool is created with no factory and no images.
        tools.add(new ConnectionCreationToolEntry("Sequence Line", "Sequence Line", null, null, null));
        root.add(tools);
        root.setDiagramPaletteDefaultEntry(selection);
        // The selection tool is both the diagram's default and the palette's default, so it is
        // active whenever no other tool is.
        root.setDefaultEntry(selection);
        PaletteDrawer steps = new PaletteDrawer("Steps");
        for (String[] kind : STEP_KINDS)
        {
            // A kind's third column, when present, is the command class name. For example,
            // {"Script", "Server Script"} gives a template with label Server Script, no command
            // class and component Script, while the ILOGConnector row also passes its
            // CreateILOGConnectorCommand class name.
            ServiceItemCreationTemplate template = new ServiceItemCreationTemplate(kind[1], kind.length > 2 ? kind[2] : null, kind[0]);
            CombinedTemplateCreationEntry entry = new CombinedTemplateCreationEntry(kind[1], kind[1], template,
                new ServiceItemsCreationFactory(kind[1], template), null, null);
            // The entry's id is the component name, not its label.
            entry.setId(kind[0]);
            steps.add(entry);
        }
        root.add(steps);
        return root;
    }

    protected TWDiagramGraphicalViewer createViewer()
    {
        // The viewer is a ServiceGraphicalViewer tied to this editor.
        return new ServiceGraphicalViewer(this);
    }

    protected void configureGraphicalViewer()
    {
        // getRooteditPart and getDiagramImage depend on this root type.
        getGraphicalViewer().setRootEditPart(new ScalableFreeformRootEditPart());
        getGraphicalViewer().setEditPartFactory(new ServiceEditPartFactory());
        getGraphicalViewer().setKeyHandler(new GraphicalViewerKeyHandler(getGraphicalViewer()));
        MenuManager menu = new MenuManager();
        // The menu is emptied each time it opens, and its listener fills it again, so its actions
        // always match the current selection and mouse position.
        menu.setRemoveAllWhenShown(true);
        menu.addMenuListener(new IMenuListener()
        {
            public void menuAboutToShow(IMenuManager manager)
            {
                // Display.getCursorLocation gives the mouse position in display coordinates, and
                // that is what the paste and bend point actions receive.
                fillContextMenu(manager, getGraphicalViewer().getControl().getDisplay().getCursorLocation());
            }
        });
        getGraphicalViewer().setContextMenu(menu);
        // Fills the menu once up front with a zero location. That content is cleared on the first
        // show.
        fillContextMenu(menu, new org.eclipse.swt.graphics.Point(0, 0));
    }

    /** The diagram's actions; on a selected link, its bend point actions at the mouse's place. */
    void fillContextMenu(IMenuManager menu, org.eclipse.swt.graphics.Point mouseLocation)
    {
        // The layout, cut, copy and paste entries are added whatever the selection is.
        menu.add(new AutoLayoutServiceAction(getGraphicalViewer()));
        menu.add(new CutServiceItemAction(getGraphicalViewer()));
        menu.add(new CopyServiceItemAction(getGraphicalViewer()));
        menu.add(new PasteServiceItemAction(mouseLocation, getGraphicalViewer(), this));
        // Only the first selected element decides the extra entries.
        Object selected = ((IStructuredSelection) getGraphicalViewer().getSelection()).getFirstElement();
        // The breakpoint entry is offered for process steps but not for the start point.
        if (selected instanceof ServiceItemEditPart && ((ServiceItemEditPart) selected).getModel() instanceof TWProcessItem
            && !(((ServiceItemEditPart) selected).getModel() instanceof TWProcessStartPoint))
        {
            menu.add(new ServiceItemBreakpointAction((ServiceItemEditPart) selected));
        }
        if (selected instanceof ServiceConnectionEditPart)
        {
            menu.add(new CreateServiceConnectionControlPointAction(mouseLocation, getGraphicalViewer()));
            // The delete bend point entry is added only when it is enabled at the mouse position.
            DeleteServiceControlPointAction delete = new DeleteServiceControlPointAction(mouseLocation, getGraphicalViewer());
            if (delete.isEnabled())
            {
                menu.add(delete);
            }
        }
    }

    protected Object getContents()
    {
        // The whole service model is the diagram's contents. The factory turns it into a
        // ServiceEditPart.
        return getModel();
    }

    /** The diagram as drawn (on the user interface thread), as an image the caller disposes. */
    public Image getDiagramImage()
    {
        // A one-element array lets the Runnable hand its image back out.
        final Image[] image = new Image[1];
        // syncExec waits for the painting to finish on the user interface thread, so this method
        // can also be called from another thread.
        getGraphicalViewer().getControl().getDisplay().syncExec(new Runnable()
        {
            public void run()
            {
                IFigure figure = ((LayerManager) getRooteditPart()).getLayer(LayerConstants.PRINTABLE_LAYERS);
                Rectangle bounds = figure.getBounds();
                // Each size is raised to at least 1 because SWT rejects images of zero width or
                // height. An empty diagram with 0x0 bounds therefore gives a 1x1 image.
                image[0] = new Image(getGraphicalViewer().getControl().getDisplay(), Math.max(bounds.width, 1), Math.max(bounds.height, 1));
                GC gc = new GC(image[0]);
                SWTGraphics graphics = new SWTGraphics(gc);
                // Shifts painting so the bounds' top-left corner lands at 0,0. For example, bounds
                // at x -40 and y 10 give translate(40, -10).
                graphics.translate(-bounds.x, -bounds.y);
                figure.paint(graphics);
                // Graphics and GC are disposed here, but the image is left for the caller.
                graphics.dispose();
                gc.dispose();
            }
        });
        return image[0];
    }

    /** The edit part of each object of the diagram. */
    private class ServiceEditPartFactory implements EditPartFactory
    {
        public EditPart createEditPart(EditPart context, Object model)
        {
            // The type checks run in this order, and any model not matched by them is treated as a
            // TWProcessItem.
            EditPart part;
            if (model instanceof TWServiceModel)
            {
                part = new ServiceEditPart();
            }
            else if (model instanceof TWProcessConnection)
            {
                // A link part is given the service model when it is created.
                part = new ServiceConnectionEditPart(getModel());
            }
            else if (model instanceof TWProcessItemErrorHandler)
            {
                part = new ServiceItemErrorHandlerEditPart();
            }
            else if (model instanceof TWProcessStartPoint)
            {
                part = new StartPointAE();
            }
            else if (model instanceof TWProcessGlobalExceptionHandler)
            {
                part = new GlobalExceptionAE();
            }
            else
            {
                // Plain steps get the part made by the factory registered for the step's component
                // name.
                part = ServiceItemAEFactory.getFactory(((TWProcessItem) model).getTWComponentName()).createAE((TWProcessItem) model);
            }
            if (part instanceof ServiceItemEditPart)
            {
                ((ServiceItemEditPart) part).setServiceAEModel(getModel());
            }
            // The model is set on the part before it is returned.
            part.setModel(model);
            return part;
        }
    }

    /** The start point of a service: a start event with the ports of events. */
    private static class StartPointAE extends ServiceItemAE
    {
        protected IFigure createFigure()
        {
            // The figure shows the theme's start event image.
            return new ServiceItemWidget(this, ServiceModelerPlugin.getServiceModelerPlugin().getThemeImage("sm32/start_event_32x32.gif"))
            {
            };
        }

        public Map getPortsLocationIdToPoint()
        {
            // Returns the inherited event_portsLocationIdToPoint map.
            return event_portsLocationIdToPoint;
        }
    }
}
