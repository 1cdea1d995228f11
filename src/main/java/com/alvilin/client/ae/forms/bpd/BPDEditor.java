/*
 * Shows a business process diagram in a GEF viewer, with a palette beside it and three property
 * sheets below that follow the viewer's selection. createPartControl builds the layout, the sheets
 * and the undo and redo actions. When the page has a parent editor, it also binds those actions to
 * the workbench and registers the page with the shared validation engine, whose results are shown
 * on each flow object's edit part. The inner factory maps model classes and component types to
 * edit parts, and the static image method reuses that factory in an off-screen viewer to draw a
 * diagram without showing an editor.
 */
package com.alvilin.client.ae.forms.bpd;

import com.alvilin.bpd.component.flowcomponent.activity.ae.ActivityAE;
import com.alvilin.bpd.component.flowcomponent.activity.model.BPDActivityImpl;
import com.alvilin.bpd.component.flowcomponent.event.ae.EventAE;
import com.alvilin.bpd.component.flowcomponent.event.model.BPDEventImpl;
import com.alvilin.bpd.component.flowcomponent.gateway.ae.GatewayAE;
import com.alvilin.bpd.model.bpmn.BpmnObjectId;
import com.alvilin.bpd.model.impl.BPDBusinessProcessDiagramImpl;
import com.alvilin.bpd.model.impl.BPDFlowImpl;
import com.alvilin.bpd.model.impl.BPDFlowObjectImpl;
import com.alvilin.bpd.model.impl.BPDLaneImpl;
import com.alvilin.bpd.model.impl.BPDMilestoneImpl;
import com.alvilin.bpd.model.impl.BPDPoolImpl;
import com.alvilin.client.ae.forms.bpd.controller.BPDDiagramEditPart;
import com.alvilin.client.ae.forms.bpd.controller.BPDLaneEditPart;
import com.alvilin.client.ae.forms.bpd.controller.BPDMilestoneEditPart;
import com.alvilin.client.ae.forms.bpd.controller.BPDPoolEditPart;
import com.alvilin.client.ae.forms.bpd.controller.FlowObjectEditPart;
import com.alvilin.client.ae.forms.bpd.controller.SequenceFlowEditPart;
import com.alvilin.client.ae.forms.bpd.model.TWBPDAEModel;
import com.alvilin.client.ae.forms.bpd.palette.BPDEditorPaletteRoot;
import com.alvilin.client.ae.forms.bpd.propertysheet.controllers.ActivityPropertyController;
import com.alvilin.client.ae.forms.bpd.propertysheet.controllers.BPDElementPropertyController;
import com.alvilin.client.ae.forms.bpd.propertysheet.controllers.EventPropertyController;
import com.alvilin.client.ae.forms.editor.TWDiagramEditor;
import com.alvilin.client.ae.forms.editor.TWEditorInput;
import com.alvilin.client.ae.validator.SimpleValidationEngine;
import com.alvilin.client.ae.validator.util.BPDModelWrapper;
import com.alvilin.client.ae.validator.util.ValidationEngineListener;

import java.util.ArrayList;
import java.util.Map;
import java.util.Set;

import org.eclipse.draw2d.IFigure;
import org.eclipse.draw2d.SWTGraphics;
import org.eclipse.draw2d.geometry.Dimension;
import org.eclipse.draw2d.geometry.Rectangle;
import org.eclipse.gef.DefaultEditDomain;
import org.eclipse.gef.EditPart;
import org.eclipse.gef.EditPartFactory;
import org.eclipse.gef.GraphicalEditPart;
import org.eclipse.gef.GraphicalViewer;
import org.eclipse.gef.LayerConstants;
import org.eclipse.gef.RootEditPart;
import org.eclipse.gef.editparts.LayerManager;
import org.eclipse.gef.editparts.ScalableRootEditPart;
import org.eclipse.gef.ui.actions.RedoAction;
import org.eclipse.gef.ui.actions.UndoAction;
import org.eclipse.gef.ui.palette.PaletteViewer;
import org.eclipse.gef.ui.parts.GraphicalViewerKeyHandler;
import org.eclipse.jface.commands.ActionHandler;
import org.eclipse.jface.viewers.ISelectionChangedListener;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.SelectionChangedEvent;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.SashForm;
import org.eclipse.swt.layout.FillLayout;
import org.eclipse.gef.ui.parts.ScrollingGraphicalViewer;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.SashForm;
import org.eclipse.swt.graphics.GC;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.ui.IEditorInput;
import org.eclipse.ui.actions.ActionFactory;
import org.eclipse.ui.handlers.IHandlerService;

/**
 * The diagram page of the BPD editor: the palette beside the diagram of pools, lanes, milestones,
 * flow objects and sequence flows (GEF), and below them the property sheet of the activity
 * selected; each change runs as a command the editor can undo.
 */
public class BPDEditor extends TWDiagramEditor implements ValidationEngineListener
{
    /** The multi-page editor this page belongs to. */
    public MPBPDEditor mpbpdeditor;

    /**
     * Holds the palette's creation tools. Its viewer is handed to the edit domain so that the
     * tools act on this diagram.
     */
    private PaletteViewer paletteViewer;

    /**
     * Created in createPartControl and null before it; commandStackChanged and dispose check for
     * that.
     */
    private UndoAction undoAction;

    private RedoAction redoAction;

    /**
     * Shares one composite with elementSheet and eventSheet, and each sheet shows content only for
     * its own kind of selection.
     */
    private ActivityPropertyController propertySheet;
    private BPDElementPropertyController elementSheet;

    private EventPropertyController eventSheet;

    /**
     * A null parent editor gives a page with no workbench bindings and no validation, as the
     * static image method uses.
     */
    public BPDEditor(MPBPDEditor mpbpdeditor)
    {
        this.mpbpdeditor = mpbpdeditor;
    }

    public TWBPDAEModel getModel()
    {
        // The input must be a TWEditorInput whose model is a TWBPDAEModel; otherwise the casts
        // throw ClassCastException.
        return (TWBPDAEModel) ((TWEditorInput) getEditorInput()).getModel();
    }

    /** The multi-page editor this page belongs to. */
    public MPBPDEditor getParentEditor()
    {
        return mpbpdeditor;
    }

    public RootEditPart getRooteditPart()
    {
        return getGraphicalViewer().getRootEditPart();
    }

    /** The picture of the whole diagram, as it prints. */
    public Image getProcessImage()
    {
        // Needs the graphical viewer that createPartControl builds.
        return processImage(getGraphicalViewer());
    }

    /** The picture of the diagram of the input, drawn by a diagram viewer made for it in the composite and disposed after. */
    public static Image createBPDEditorAndProcessImage(Composite parent, IEditorInput input)
    {
        // A temporary parent for the viewer's control, disposed in finally whether drawing
        // succeeds or throws.
        Composite hidden = new Composite(parent, SWT.NONE);
        try
        {
            // This page is never shown. It only supplies the input for getModel and the outer
            // instance that the edit part factory needs.
            BPDEditor page = new BPDEditor(null);
            page.setInput(input);
            GraphicalViewer viewer = new ScrollingGraphicalViewer();
            viewer.createControl(hidden);
            // No editor stands behind this edit domain.
            viewer.setEditDomain(new DefaultEditDomain(null));
            viewer.setRootEditPart(new ScalableRootEditPart());
            viewer.setEditPartFactory(page.new BPDEditPartFactory());
            viewer.setContents(page.getModel().getDiagram());
            // sized to the whole diagram, so that all of it is laid out and drawn
            Dimension size = ((GraphicalEditPart) viewer.getContents()).getFigure().getPreferredSize();
            // Both the composite and the control get the diagram's preferred size, so scrolling
            // does not cut any part of it off.
            hidden.setSize(size.width, size.height);
            viewer.getControl().setSize(size.width, size.height);
            ((GraphicalEditPart) viewer.getRootEditPart()).getFigure().getUpdateManager().performValidation();
            // The image outlives the disposed composite, and the caller must dispose it.
            return processImage(viewer);
        }
        finally
        {
            hidden.dispose();
        }
    }

    private static Image processImage(GraphicalViewer viewer)
    {
        // Uses only the printable layers, so selection handles and feedback figures stay out of
        // the image.
        IFigure figure = ((LayerManager) viewer.getRootEditPart()).getLayer(LayerConstants.PRINTABLE_LAYERS);
        Rectangle bounds = figure.getBounds();
        // SWT images need a positive size, so an empty layer still gets a 1 by 1 image.
        Image image = new Image(viewer.getControl().getDisplay(), Math.max(bounds.width, 1), Math.max(bounds.height, 1));
        GC gc = new GC(image);
        SWTGraphics graphics = new SWTGraphics(gc);
        // Moves the layer's top-left corner to the image's origin. For example, bounds at (40, 30)
        // of size 600 by 400 give a 600 by 400 image, drawn shifted by (-40, -30).
        graphics.translate(-bounds.x, -bounds.y);
        figure.paint(graphics);
        // Disposes the graphics and then its GC; the image is left for the caller.
        graphics.dispose();
        gc.dispose();
        return image;
    }

    public UndoAction getUndoAction()
    {
        return undoAction;
    }

    public RedoAction getRedoAction()
    {
        return redoAction;
    }

    /** The property sheet below the diagram: the selected activity's. */
    public ActivityPropertyController getPropertySheet()
    {
        return propertySheet;
    }

    /** The property sheet below the diagram: the selected gateway's, line's, lane's or pool's. */
    public BPDElementPropertyController getElementSheet()
    {
        return elementSheet;
    }

    /** The property sheet below the diagram while an event is selected. */
    public EventPropertyController getEventSheet()
    {
        return eventSheet;
    }

    public void createPartControl(Composite parent)
    {
        // The outer sash splits top and bottom 1:1. The top holds the palette and the diagram at
        // 1:6, and the bottom holds the property sheets.
        SashForm sheetSash = new SashForm(parent, SWT.VERTICAL);
        SashForm sash = new SashForm(sheetSash, SWT.HORIZONTAL);
        paletteViewer = new PaletteViewer();
        paletteViewer.createControl(sash);
        paletteViewer.setPaletteRoot(new BPDEditorPaletteRoot());
        // Ties the palette's tools to this editor's edit domain.
        getEditDomain().setPaletteViewer(paletteViewer);
        createGraphicalViewer(sash);
        sash.setWeights(new int[] { 1, 6 });
        Composite sheet = new Composite(sheetSash, SWT.NONE);
        sheet.setLayout(new FillLayout());
        sheetSash.setWeights(new int[] { 1, 1 });
        // All three sheets sit in one composite with a FillLayout. On every selection change each
        // sheet is given its subject, or null when the selection is not its kind.
        propertySheet = new ActivityPropertyController(this, sheet);
        elementSheet = new BPDElementPropertyController(this, sheet);
        getGraphicalViewer().addSelectionChangedListener(new ISelectionChangedListener()
        {
            public void selectionChanged(SelectionChangedEvent event)
            {
                // Only the first selected element counts. An ActivityAE gives the activity sheet
                // its BPMN model, and a gateway, sequence flow, pool or lane gives the element
                // sheet its edit part's model. Anything else, such as a milestone, clears both
                // sheets.
                Object selected = ((IStructuredSelection) event.getSelection()).getFirstElement();
                propertySheet.setActivity(selected instanceof ActivityAE ? (BPDActivityImpl) ((ActivityAE) selected).getBPMNModel() : null);
                elementSheet.setElement(selected instanceof GatewayAE || selected instanceof SequenceFlowEditPart || selected instanceof BPDPoolEditPart
                    || selected instanceof BPDLaneEditPart ? ((EditPart) selected).getModel() : null);
            }
        });
        eventSheet = new EventPropertyController(this, sheet);
        getGraphicalViewer().addSelectionChangedListener(new ISelectionChangedListener()
        {
            public void selectionChanged(SelectionChangedEvent event)
            {
                Object selected = ((IStructuredSelection) event.getSelection()).getFirstElement();
                // An EventAE's model is a flow object whose component is the event. Any other
                // selection clears the event sheet.
                eventSheet.setEvent(selected instanceof EventAE ? (BPDEventImpl) ((BPDFlowObjectImpl) ((EventAE) selected).getModel()).getComponent() : null);
            }
        });
        // Both actions follow the command stack of this page's edit domain.
        undoAction = new UndoAction(this);
        redoAction = new RedoAction(this);
        // Skipped for the off-screen page of the static image method, which has no parent editor
        // whose site could be bound.
        if (mpbpdeditor != null)
        {
            // Undo and Redo act on the diagram while the editor is active, their keys (Ctrl+Z, Ctrl+Y) through the site's handlers
            mpbpdeditor.getEditorSite().getActionBars().setGlobalActionHandler(ActionFactory.UNDO.getId(), undoAction);
            mpbpdeditor.getEditorSite().getActionBars().setGlobalActionHandler(ActionFactory.REDO.getId(), redoAction);
            IHandlerService handlers = (IHandlerService) mpbpdeditor.getSite().getService(IHandlerService.class);
            handlers.activateHandler("org.eclipse.ui.edit.undo", new ActionHandler(undoAction));
            handlers.activateHandler("org.eclipse.ui.edit.redo", new ActionHandler(redoAction));
            // The page becomes a listener before the first run starts, so that run's results reach
            // allValidatorsFinished.
            SimpleValidationEngine.getInstance().addEngineListener(this);
            SimpleValidationEngine.getInstance().startValidation(getModel());
        }
    }

    /** The context menu's and the window's Undo and Redo follow the command stack. */
    public void commandStackChanged(java.util.EventObject event)
    {
        super.commandStackChanged(event);
        // Command stack events can arrive before createPartControl has created the actions.
        if (undoAction != null)
        {
            undoAction.update();
            redoAction.update();
        }
    }

    /** The diagram being edited is the one the validators check. */
    public void setFocus()
    {
        super.setFocus();
        if (mpbpdeditor != null)
        {
            // The engine is one shared instance, so each time this page gains focus it restarts
            // validation on this page's model.
            SimpleValidationEngine.getInstance().startValidation(getModel());
        }
    }

    public void dispose()
    {
        // Each pair is checked once, because both members of a pair are created together in
        // createPartControl.
        if (propertySheet != null)
        {
            propertySheet.dispose();
            elementSheet.dispose();
        }
        if (eventSheet != null)
        {
            eventSheet.dispose();
        }
        if (undoAction != null)
        {
            undoAction.dispose();
            redoAction.dispose();
        }
        if (mpbpdeditor != null)
        {
            // Undoes the registration in createPartControl, which also happens only when there is
            // a parent editor.
            SimpleValidationEngine.getInstance().stopValidation(getModel());
            SimpleValidationEngine.getInstance().removeEngineListener(this);
        }
        super.dispose();
    }

    /** Each flow object shows what the validators found on it. */
    public void allValidatorsFinished(Map<BpmnObjectId, Set<BPDModelWrapper.BPDObjectTuple>> errors)
    {
        // Does nothing before the viewer exists or after its control is disposed.
        if (getGraphicalViewer() == null || getGraphicalViewer().getControl().isDisposed())
        {
            return;
        }
        // Loops over a copy of the registry's edit parts, so changes to the registry during the
        // loop do not disturb it.
        for (Object part : new ArrayList(getGraphicalViewer().getEditPartRegistry().values()))
        {
            if (part instanceof FlowObjectEditPart)
            {
                FlowObjectEditPart flowObjectPart = (FlowObjectEditPart) part;
                // Errors are looked up by the flow object's BPMN id; a flow object with no entry
                // is passed null.
                flowObjectPart.showValidationErrors(errors.get(((BPDFlowObjectImpl) flowObjectPart.getModel()).getBpmnId()));
            }
        }
    }

    public void singleValidatorFinished(Map<BpmnObjectId, Set<BPDModelWrapper.BPDObjectTuple>> errors)
    {
    }

    public void currentModelChanged(TWBPDAEModel model)
    {
    }

    public void engineEnabled()
    {
    }

    public void engineDisabled()
    {
    }

    protected void configureGraphicalViewer()
    {
        // A scalable root edit part, which also supplies the layer manager that processImage reads
        // the printable layers from.
        getGraphicalViewer().setRootEditPart(new ScalableRootEditPart());
        getGraphicalViewer().setEditPartFactory(new BPDEditPartFactory());
        // Adds keyboard navigation and selection within the diagram.
        getGraphicalViewer().setKeyHandler(new GraphicalViewerKeyHandler(getGraphicalViewer()));
        BPDEditorContextMenuProvider contextMenu = new BPDEditorContextMenuProvider(getGraphicalViewer(), this);
        getGraphicalViewer().setContextMenu(contextMenu);
        // Registering the menu with the site lets the workbench add contributions to it.
        getSite().registerContextMenu(contextMenu, getGraphicalViewer());
    }

    protected Object getContents()
    {
        // The diagram is the root model, and the factory turns it and each of its children into
        // edit parts.
        return getModel().getDiagram();
    }

    /**
     * After a paste. The cut, copy and paste actions are made from the viewer's selection each
     * time the context menu opens, so none is left to update.
     */
    public void updateCutCopyPasteActions(boolean pasted)
    {
    }

    /** The edit part of each object of the diagram. */
    private class BPDEditPartFactory implements EditPartFactory
    {
        public EditPart createEditPart(EditPart context, Object model)
        {
            EditPart part;
            // Diagram, pool, lane, milestone and flow classes are tested first. Any other model is
            // cast to a flow object, and the cast throws for any other class.
            if (model instanceof BPDBusinessProcessDiagramImpl)
            {
                part = new BPDDiagramEditPart();
            }
            else if (model instanceof BPDPoolImpl)
            {
                part = new BPDPoolEditPart();
            }
            else if (model instanceof BPDLaneImpl)
            {
                part = new BPDLaneEditPart();
            }
            else if (model instanceof BPDMilestoneImpl)
            {
                part = new BPDMilestoneEditPart();
            }
            else if (model instanceof BPDFlowImpl)
            {
                part = new SequenceFlowEditPart();
            }
            else
            {
                // The component type picks the edit part: "Gateway" and "Activity" each have their
                // own, and every other type gets an EventAE.
                String type = ((BPDFlowObjectImpl) model).getComponent().getComponentType();
                if ("Gateway".equals(type))
                {
                    part = new GatewayAE(getModel());
                }
                else if ("Activity".equals(type))
                {
                    part = new ActivityAE(getModel());
                }
                else
                {
                    part = new EventAE(getModel());
                }
            }
            // The model is set after construction and before the viewer uses the part.
            part.setModel(model);
            return part;
        }
    }
}
