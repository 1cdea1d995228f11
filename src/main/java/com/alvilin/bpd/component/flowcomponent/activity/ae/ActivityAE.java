/*
 * Acts as the GEF edit part for an activity on a process diagram. It builds an ActivityWidget as
 * its figure, and refreshVisuals reads the activity's loop type, implementation class, conditional
 * flag and attached events to set the widget's image and add or remove its small markers. A
 * double-click request opens the library item behind a form task, view task or sub-process
 * implementation in an editor. activate and deactivate add and remove the inherited structure
 * listener on both the activity and its flow object, and a shared static map gives twelve port
 * points on the activity outline.
 */
package com.alvilin.bpd.component.flowcomponent.activity.ae;

import com.gartaro.jseditor.JSEditorPlugin;
import com.alvilin.bpd.component.flowcomponent.activity.model.BPDActivity;
import com.alvilin.bpd.component.flowcomponent.activity.model.BPDActivityImplementation;
import com.alvilin.bpd.component.flowcomponent.activity.model.BPDViewActivity;
import com.alvilin.bpd.component.flowcomponent.activity.model.scriptactivity.BPDScriptActivityImpl;
import com.alvilin.bpd.component.flowcomponent.activity.model.subbpdactivity.BPDSubBpdActivityImpl;
import com.alvilin.bpd.component.flowcomponent.activity.model.taskactivity.BPDInfoPathFormTaskActivity;
import com.alvilin.bpd.component.flowcomponent.activity.model.taskactivity.BPDSharePoint2007CollaborationTaskActivityImpl;
import com.alvilin.bpd.component.flowcomponent.activity.model.taskactivity.BPDViewTaskActivity;
import com.alvilin.bpd.component.flowcomponent.common.ae.BPDFlowComponentAE;
import com.alvilin.bpd.component.flowcomponent.event.model.BPDViewEvent;
import com.alvilin.bpd.component.flowcomponent.event.model.BpmnEventAction;
import com.alvilin.bpd.model.bpmn.BpmnException;
import com.alvilin.bpd.model.runtime.BPDFlowObject;
import com.alvilin.bpd.model.view.BPDViewFlowObject;
import com.alvilin.client.ae.AEPlugin;
import com.alvilin.client.ae.forms.bpd.model.TWBPDAEModel;
import com.alvilin.client.ae.forms.bpd.policies.ActivityContainerEditPolicy;
import com.alvilin.client.ae.forms.bpd.policies.ActivityLayoutPolicy;
import com.alvilin.client.ae.forms.editor.TWEditorsRegistry;
import com.alvilin.client.ae.library.model.TWLibraryItem;
import com.alvilin.client.ae.library.model.AlraNoLibraryModel;
import com.alvilin.client.persistence.common.POType;
import com.alvilin.client.persistence.common.Reference;
import com.alvilin.client.persistence.common.ResolvedID;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.apache.log4j.Category;
import org.eclipse.draw2d.IFigure;
import org.eclipse.draw2d.geometry.Point;
import org.eclipse.draw2d.geometry.Rectangle;
import org.eclipse.gef.EditPart;
import org.eclipse.gef.Request;
import org.eclipse.swt.graphics.Image;

public class ActivityAE extends BPDFlowComponentAE
{
    private static final Category logger = Category.getInstance(ActivityAE.class);

    static final int ACTIVITY_IMAGE_WIDTH = 95;

    static final int ACTIVITY_IMAGE_HEIGHT = 70;

    private static final int ACTIVITY_ARC_X_OFFSET = 17;

    private static final int ACTIVITY_ARC_Y_OFFSET = 17;

    /**
     * Maps each port id to a point on the 95 by 70 outline, three per side. Corner ports are moved
     * in by the 17 pixel arc offsets and centre ports use integer halves, so topCenter is (47, 0),
     * rightCenter is (95, 35) and leftBottom is (0, 70 - 17) = (0, 53). This one static map is
     * shared by every instance.
     */
    private static final Map portsLocationIdToPoint = new HashMap();

    static
    {
        portsLocationIdToPoint.put("topLeft", new Point(ACTIVITY_ARC_X_OFFSET, 0));
        portsLocationIdToPoint.put("topCenter", new Point(ACTIVITY_IMAGE_WIDTH / 2, 0));
        portsLocationIdToPoint.put("topRight", new Point(ACTIVITY_IMAGE_WIDTH - ACTIVITY_ARC_X_OFFSET, 0));
        portsLocationIdToPoint.put("rightTop", new Point(ACTIVITY_IMAGE_WIDTH, ACTIVITY_ARC_Y_OFFSET));
        portsLocationIdToPoint.put("rightCenter", new Point(ACTIVITY_IMAGE_WIDTH, ACTIVITY_IMAGE_HEIGHT / 2));
        portsLocationIdToPoint.put("rightBottom", new Point(ACTIVITY_IMAGE_WIDTH, ACTIVITY_IMAGE_HEIGHT - ACTIVITY_ARC_Y_OFFSET));
        portsLocationIdToPoint.put("bottomLeft", new Point(ACTIVITY_ARC_X_OFFSET, ACTIVITY_IMAGE_HEIGHT));
        portsLocationIdToPoint.put("bottomCenter", new Point(ACTIVITY_IMAGE_WIDTH / 2, ACTIVITY_IMAGE_HEIGHT));
        portsLocationIdToPoint.put("bottomRight", new Point(ACTIVITY_IMAGE_WIDTH - ACTIVITY_ARC_X_OFFSET, ACTIVITY_IMAGE_HEIGHT));
        portsLocationIdToPoint.put("leftTop", new Point(0, ACTIVITY_ARC_Y_OFFSET));
        portsLocationIdToPoint.put("leftCenter", new Point(0, ACTIVITY_IMAGE_HEIGHT / 2));
        portsLocationIdToPoint.put("leftBottom", new Point(0, ACTIVITY_IMAGE_HEIGHT - ACTIVITY_ARC_Y_OFFSET));
    }

    /**
     * Refreshes this activity's visual representation on a property change.
     */
    private PropertyChangeListener activityActionPropertyListener;

    private final static String EASTER_EGG_NAME = "Is it a Bird? Is it a Plane?";

    /**
     * Keeps the diagram model, whose diagram supplies the versioning context that performRequest
     * uses for its lookups.
     */
    public ActivityAE(TWBPDAEModel BPDAEDiagramModel)
    {
        setBPDAEDiagramModel(BPDAEDiagramModel);

        activityActionPropertyListener = new PropertyChangeListener()
        {
            public void propertyChange(PropertyChangeEvent event)
            {
                refreshVisuals();
            }
        };
    }

    /**
     * refreshVisuals casts getFigure() to ActivityWidget, so the figure built here must stay of
     * that type.
     */
    protected IFigure createFigure()
    {
        ActivityWidget widget = new ActivityWidget(this);
        return widget;
    }

    /**
     * Both this and getActivityModel return the model's component, one casting the model to
     * BPDFlowObject and the other to BPDViewFlowObject; a model of the wrong type fails with
     * ClassCastException.
     */
    public BPDViewActivity getBPMNModel()
    {
        BPDFlowObject flowObject = (BPDFlowObject) getModel();
        return (BPDViewActivity) flowObject.getComponent();
    }

    private double distanceToPort(Point portPoint, Point userClickPoint)
    {
        if (logger.isDebugEnabled())
        {
            logger.debug("BEGIN: distanceToPort(), portPoint = " + portPoint + ", userClickPoint = " + userClickPoint);
        }
        return Math.sqrt((portPoint.x - userClickPoint.x) * (portPoint.x - userClickPoint.x) + (portPoint.y - userClickPoint.y)
                * (portPoint.y - userClickPoint.y));
    }

    private BPDViewActivity getActivityModel()
    {
        return (BPDViewActivity) ((BPDViewFlowObject) getModel()).getComponent();
    }

    /**
     * Fallback image that refreshVisuals sets when the flow object has no icon URL; it is the same
     * theme image the widget is built with.
     */
    protected Image getStandardFlowObjectImage()
    {
        return AEPlugin.getAEPlugin().getThemeImage("bpd/activity_75x55.gif");
    }

    public void performRequest(Request request)
    {
        if (logger.isDebugEnabled())
        {
            logger.debug("BEGIN: performRequest()");
        }
        // Only an open request, raised by a double-click, can open an editor; every request, this
        // one included, is then passed to the superclass at the end.
        if (request.getType() == "open")
        {

            if (logger.isDebugEnabled())
            {
                logger.debug("User double clicked on the activity");
            }
            if (logger.isDebugEnabled())
            {
                logger.debug("getBPMNModel().getImplementation(): " + getBPMNModel().getImplementation());
            }
            TWLibraryItem libraryModelItem = null;

            // The form check comes first, so an implementation that is both a form task and a view
            // task takes this branch. The reference is looked up on the repository server node
            // within the diagram's versioning context, and the item found is handed to the editor
            // registry.
            if (getBPMNModel().getImplementation() instanceof BPDInfoPathFormTaskActivity)
            {
                Reference<POType.InfoPathForm> formRef = ((BPDInfoPathFormTaskActivity) getBPMNModel().getImplementation())
                        .getAttachedActivityId();
                if (logger.isDebugEnabled())
                {
                    logger.debug("The user double clicked on activity with formId = " + formRef);
                }
                libraryModelItem = AlraNoLibraryModel.getRepositoryServerNode().findLibraryItem(
                        getBPDAEDiagramModel().getDiagram().getVersioningContext(), formRef);
                TWEditorsRegistry.getInstance().showOpenOrOpenAlraNoItemEditor(libraryModelItem);
            }
            else if (getBPMNModel().getImplementation() instanceof BPDViewTaskActivity)
            {

                Reference<POType.TWProcess> activityRef = ((BPDViewTaskActivity) getBPMNModel().getImplementation())
                        .getAttachedActivityId();
                if (logger.isDebugEnabled())
                {
                    logger.debug("The user double clicked on activity with activityId = " + activityRef);
                }
                libraryModelItem = AlraNoLibraryModel.getRepositoryServerNode().findLibraryItem(
                        getBPDAEDiagramModel().getDiagram().getVersioningContext(), activityRef);
                TWEditorsRegistry.getInstance().showOpenOrOpenAlraNoItemEditor(libraryModelItem);
            }
            else if (getBPMNModel().getImplementation() instanceof BPDSubBpdActivityImpl)
            {

                // Unlike the two branches above, the sub-process reference is first resolved
                // quietly; a null result means it cannot be resolved, and the double-click then
                // only logs and opens nothing.
                Reference<POType.BPD> activityId = ((BPDSubBpdActivityImpl) getBPMNModel().getImplementation())
                        .getAttachedProcessId();

                if (logger.isDebugEnabled())
                {
                    logger.debug("The user double clicked on activity with activityId = " + activityId);
                }

                ResolvedID<POType.BPD> rid = Reference.resolveQuietly(getBPDAEDiagramModel().getDiagram().getVersioningContext(),
                        activityId);
                if (rid == null)
                {
                    if (logger.isDebugEnabled())
                    {
                        logger.debug("the target activtiy is missing" + activityId);
                    }
                }
                else
                {
                    libraryModelItem = AlraNoLibraryModel.getRepositoryServerNode().findLibraryItem(
                            getBPDAEDiagramModel().getDiagram().getVersioningContext(), activityId);
                    TWEditorsRegistry.getInstance().showOpenOrOpenAlraNoItemEditor(libraryModelItem);
                }
            }
        }
        super.performRequest(request);
    }

    protected void refreshVisuals()
    {
        if (logger.isDebugEnabled())
        {
            logger.debug("BEGIN: refreshVisuals()");
        }

        // The superclass refresh runs first; the image and markers set below are applied after it.
        super.refreshVisuals();

        BPDViewActivity activity = getActivityModel();
        ActivityWidget activityWidget = (ActivityWidget) getFigure();
        if (logger.isDebugEnabled())
        {
            logger.debug("activity = " + activity);
        }

        // A custom icon URL keeps whatever image is already set; without one the standard activity
        // image is put back on each refresh.
        if (!hasIconUrl())
        {
            activityWidget.setImage(getStandardFlowObjectImage());
        }

        // We have to check here if we have the easter egg activity
        if (activity.getFlowObject().getName().equals(EASTER_EGG_NAME))
        {
            // Applied after the standard image, so an activity with exactly this name shows the
            // registry image instead; a missing registry entry leaves the earlier image in place.
            Image img = JSEditorPlugin.getDefault().getImageRegistry().get("MM");
            if (img != null)
            {
                activityWidget.setImage(img);
            }
        }

        // A simple loop shows the loop marker and a multi-instance loop the multi marker. Both sit
        // at the same spot, so the other one is removed first, and no loop shows neither. Any other
        // value also clears the plus and sub-process markers, though the next block sets those
        // again from the implementation.
        if (getBPMNModel().getLoopType().equals(BPDActivity.LOOP_TYPE_SIMPLE))
        {
            activityWidget.removeMultiImage();
            activityWidget.addLoopImage();
        }
        else if (getBPMNModel().getLoopType().equals(BPDActivity.LOOP_TYPE_MULTI_INSTANCE))
        {
            activityWidget.removeLoopImage();
            activityWidget.addMultiImage();
        }
        else if (getBPMNModel().getLoopType().equals(BPDActivity.LOOP_TYPE_NONE))
        {
            activityWidget.removeLoopImage();
            activityWidget.removeMultiImage();
        }
        else
        {
            activityWidget.removeLoopImage();
            activityWidget.removeMultiImage();
            activityWidget.removePlusImage();
            activityWidget.removeSubBPDImage();
        }

        // The plus, sub-process and injection markers all sit at (83, 60) in the widget, so
        // whichever one is added, the other two are removed first. View tasks and scripts both get
        // the plus marker, and an implementation of no listed type shows none of the three.
        if (getBPMNModel().getImplementation() instanceof BPDSubBpdActivityImpl)
        {
            activityWidget.removePlusImage();
            activityWidget.removeInjectionImage();
            activityWidget.addSubBPDImage();
        }
        else if (getBPMNModel().getImplementation() instanceof BPDViewTaskActivity
                || getBPMNModel().getImplementation() instanceof BPDScriptActivityImpl)
        {
            activityWidget.removeSubBPDImage();
            activityWidget.removeInjectionImage();
            activityWidget.addPlusImage();
        }
        else
        {
            activityWidget.removePlusImage();
            activityWidget.removeSubBPDImage();
            activityWidget.removeInjectionImage();
        }

        BPDActivityImplementation activityimpl = getBPMNModel().getImplementation();

        // remove them first
        activityWidget.removeInfoPathImage();
        activityWidget.removeSharepointImage();
        
        // The InfoPath and SharePoint markers share the spot (39, 8), so both were cleared above
        // and at most one is added; the widget adds either one only when the office plugin is
        // ready.
        if (activityimpl instanceof BPDInfoPathFormTaskActivity)
        {
            activityWidget.addInfoPathImage();
        }
        else if(activityimpl instanceof BPDSharePoint2007CollaborationTaskActivityImpl)
        {
            activityWidget.addSharepointImage();
        }

        // Cleared and re-added on each refresh, so turning the conditional flag off removes the
        // marker at (45, 60).
        activityWidget.removeConditionalImage();
        if (activity.getIsConditional())
        {
            activityWidget.addConditionalImage();
        }
        
        activityWidget.getLocation();
        // if any events are attached:
        if (!((BPDViewFlowObject) getModel()).getAttachedEvents().isEmpty())
        {
            // With at least one attached event, the widget's own layout manager gets a 105 by 105
            // constraint at the origin for the widget, larger than the 95 by 70 outline; with
            // none, the constraint is left as it was.
            activityWidget.getLayoutManager().setConstraint(activityWidget, new Rectangle(0, 0, 105, 105));
        }
    }

    public String getIconUrl()
    {
        BPDViewFlowObject flowObject = (BPDViewFlowObject) getModel();
        return flowObject.getIconUrl();

    }

    /**
     * A BpmnException from the model goes to the plugin's exception handler and is not rethrown,
     * so callers cannot tell whether the URL was stored.
     */
    public void setIconUrl(String iconUrl)
    {
        BPDViewFlowObject flowObject = (BPDViewFlowObject) getModel();
        try
        {
            flowObject.setIconUrl(iconUrl);
        }
        catch (BpmnException e)
        {
            AEPlugin.getAEPlugin().handleException(e);
        }

    }

    /**
     * The superclass policies are installed first; in GEF, installing under a role that already
     * has a policy replaces it, so these two take effect for their roles.
     */
    protected void createEditPolicies()
    {
        super.createEditPolicies();
        installEditPolicy("ContainerEditPolicy", new ActivityContainerEditPolicy());
        installEditPolicy("LayoutEditPolicy", new ActivityLayoutPolicy());
    }

    /**
     * Returns the shared static map itself, so a change made through it affects the ports of every
     * activity.
     */
    public Map getPortsLocationIdToPoint()
    {
        return portsLocationIdToPoint;
    }

    /**
     * Port points are used without any shift: the offset is always (0, 0).
     */
    public Point getPortBoundsOffset()
    {
        return new Point();
    }

    /**
     * Checks whether the edit part holds an event of type 3 that has no action of type 100.
     */
    public static boolean canAttachedToActivity(EditPart editPart)
    {

        // Any model that is not a flow object holding an event of type 3 gives false. For such an
        // event, an empty action list gives true, and the first action of type 100 ends the scan
        // with false.
        if (editPart.getModel() instanceof BPDViewFlowObject)
        {

            if (((BPDViewFlowObject) editPart.getModel()).getComponent() instanceof BPDViewEvent)
            {

                BPDViewEvent event = (BPDViewEvent) ((BPDViewFlowObject) editPart.getModel()).getComponent();

                if (event.getEventType().intValue() == 3)
                {

                    Iterator it = event.getEventActions().iterator();

                    while (it.hasNext())
                    {

                        BpmnEventAction action = (BpmnEventAction) it.next();
                        if (action.getActionType().intValue() == 100)
                        {

                            return false;
                        }
                    }
                    return true;
                }
            }

        }
        return false;
    }

    /**
     * Superclass activation runs before the listener is added. deactivate mirrors this by removing
     * the same listener from the same two objects after superclass deactivation, and the two
     * methods must change together or a listener is left attached.
     */
    public void activate()
    {

        super.activate();

        getActivityModel().addStructureChangeListener(activityStructureListener);

        BPDFlowObject flowObject = (BPDFlowObject) getModel();
        flowObject.addStructureChangeListener(activityStructureListener);
        
    }

    public void deactivate()
    {

        super.deactivate();

        getActivityModel().removeStructureChangeListener(activityStructureListener);

        BPDFlowObject flowObject = (BPDFlowObject) getModel();
        flowObject.removeStructureChangeListener(activityStructureListener);
    }
}
