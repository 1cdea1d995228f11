package com.alvilin.server.ejb.api;

import com.alvilin.bpd.component.flowcomponent.activity.model.BPDActivity;
import com.alvilin.bpd.component.flowcomponent.activity.model.BPDActivityImplementation;
import com.alvilin.bpd.component.flowcomponent.activity.model.taskactivity.BPDTaskActivity;
import com.alvilin.bpd.component.flowcomponent.common.model.BPDFlowComponentModel;
import com.alvilin.bpd.model.bpmn.BpmnFlowObject;
import com.alvilin.bpd.model.impl.BPDLocalVariableImpl;
import com.alvilin.bpd.model.impl.BPDObjectIdImpl;
import com.alvilin.bpd.model.impl.BPDPoolImpl;
import com.alvilin.bpd.model.runtime.BPDBusinessProcessDiagram;
import com.alvilin.bpd.model.runtime.BPDFlowObject;
import com.alvilin.client.delegate.BPDAPIDelegate;
import com.alvilin.client.persistence.BPDTransferDataHelper;
import com.alvilin.client.persistence.BPDTransferDataHelperFactory;
import com.alvilin.client.persistence.TWClass;
import com.alvilin.client.persistence.TWClassFactory;
import com.alvilin.client.persistence.common.ID;
import com.alvilin.client.persistence.common.POType;
import com.alvilin.client.persistence.common.Reference;
import com.alvilin.client.persistence.common.ResolvedID;
import com.alvilin.client.persistence.common.versioning.VersioningContext;
import com.alvilin.core.AlraNoException;
import com.alvilin.core.XMLUtilities;
import com.alvilin.data.api.BusinessData;
import com.alvilin.data.twclass.TWClassDefinitionData;
import com.alvilin.data.twclass.TWClassProperty;
import com.alvilin.server.CoreBean;
import com.alvilin.utility.ThunderdomeMarker;
import com.alvilin.utility.spring.TransactionType;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;
import java.util.Stack;

import org.springframework.transaction.annotation.Propagation;

/**
 * ejbImplClassName must stay the fully qualified name of the bean that fronts this core.
 */
@CoreBean(ejbImplClassName="com.alvilin.server.ejb.api.BPDAPIBean")
public class BPDAPICore implements BPDAPIDelegate
{
    private static final org.apache.log4j.Logger log = org.apache.log4j.Logger.getLogger(BPDAPICore.class);

    /**
     * Eager singleton. The private constructor leaves getInstance as the only way to obtain it.
     */
    private static BPDAPICore instance = new BPDAPICore();
    public static BPDAPICore getInstance() { return instance; }
    private BPDAPICore() {}

    /**
     * Retrieve the name of a task activity given its BPD ID and its GUID in the process model
     *
     * @param context Versioning context for the BPD
     * @param bpdId ID of the BPD containing the task activity
     * @param guid GUID of the task activity in the BPD diagram
     * @return Name of the task activity, or null if not found
     */
    @TransactionType(propagation = Propagation.SUPPORTS)
    public String getTaskActivityName(VersioningContext context, ID<POType.BPD> bpdId, String guid) throws AlraNoException
    {
        String name = null;

        if (log.isDebugEnabled())
        {
            log.debug("getTaskActivityName(...) bpdId=" + bpdId + ", guid=" + guid);
        }

        // When this lookup yields null, the method returns null rather than throwing.
        BPDTransferDataHelper helper = BPDTransferDataHelperFactory.getInstance().findQuietlyByPrimaryKey(context, bpdId);
        if (helper != null)
        {
            BPDBusinessProcessDiagram diagram = helper.getDiagram();

            if (log.isDebugEnabled())
            {
                // The diagram dump is only for diagnostics. A serialization failure is logged and
                // swallowed so the lookup still goes ahead.
                try
                {
                    String diagramXml = XMLUtilities.getXMLAsString(diagram.toXML());
                    log.debug("getTaskActivityName(...) helper=" + diagramXml);
                }
                catch (Exception e)
                {
                    log.error("Exception dumping diagram to XML: suppressing exception", e);
                }
            }

            BpmnFlowObject flowObject = diagram.findFlowObjectById(new BPDObjectIdImpl(guid));

            if (flowObject != null)
            {
                // The found object is cast to BPDFlowObject. Only an activity whose implementation
                // is a task activity yields a name, so gateways, events and other activity kinds
                // return null.
                BPDFlowComponentModel model = ((BPDFlowObject)flowObject).getComponent();
                if (model instanceof BPDActivity)
                {
                    BPDActivityImplementation activityImplementation = ((BPDActivity) model).getImplementation();
                    if (activityImplementation instanceof BPDTaskActivity)
                    {
                        name = flowObject.getName();
                        if (log.isDebugEnabled())
                        {
                            log.debug("getTaskActivityName(...) name=" + name);
                        }
                    }
                }
            }
        }

        return name;
    }


    /**
     * Retrieve the names of task activities given their BPD IDs and their GUIDs in the process model
     *
     * @param guidBpdIdMap GUIDs (BPD diagram) mapped to the resolved ID of the BPD - this is used to get a reference to the diagram.
     * @return HashMap of string key(guid) and string value(task name)
     */
    @TransactionType(propagation = Propagation.SUPPORTS)
    public HashMap<String,String> getTaskActivityNames(HashMap<String,ResolvedID<POType.BPD>> guidBpdIdMap)
    {
        HashMap<String,String> guidNameMap = new HashMap<String,String>();

        // Each GUID triggers its own BPD lookup, even when several GUIDs share one BPD.
        for (String guid : guidBpdIdMap.keySet())
        {
            try
            {
                ResolvedID<POType.BPD> rid = guidBpdIdMap.get(guid);
                // A GUID that resolves but is not a task maps to null, while a GUID whose lookup
                // throws is left out entirely, so callers can tell the two apart with containsKey.
                // Empty input gives an empty map.
                guidNameMap.put(guid, getTaskActivityName(rid.getVersioningContext(), rid.getId(), guid));
            }
            catch (AlraNoException e)
            {
                // Log the exception and continue with the remaining GUIDs
                log.error("Cannot obtain Task Activity Name for GUID=" + guid + ": " + e);
            }
        }
        return guidNameMap;
    }


    /**
     * Gets BusinessData for a BPD
     *
     * @param context VersioningContext to use for the query
     * @param bpdId ID of the BPD to return business data for
     * @return The Business Data (A list of variables found in the BPD associated with the PO ID)
     */
    @TransactionType(propagation = Propagation.SUPPORTS)
    public BusinessData getBusinessData(VersioningContext context, ID<POType.BPD> bpdId) throws AlraNoException
    {
        // When the BPD is not found, the caller gets this empty BusinessData carrying the ID,
        // never null.
        BusinessData businessData = new BusinessData(bpdId);

        if (log.isDebugEnabled())
        {
            log.debug("getBusinessData(...) bpdId=" + bpdId);
        }

        BPDTransferDataHelper helper = BPDTransferDataHelperFactory.getInstance().findQuietlyByPrimaryKey(context, bpdId);
        if (helper != null)
        {
            BPDBusinessProcessDiagram diagram = helper.getDiagram();

            // Array notation is always off on this path.
            businessData = getBusinessDataFromDiagram(context,diagram,bpdId,false);

        }

        return businessData;
    }

    /**
     * Gets BusinessData for a BPD
     *
     * @param context The versioning context
     * @param diagram the diagram to use for the query
     * @param bpdId ID of the BPD to return business data for
     * @return The Business Data (A list of variables found in the BPD associated with the PO ID)
     */
    @TransactionType(propagation = Propagation.SUPPORTS)
    public BusinessData getBusinessDataFromDiagram(VersioningContext context, BPDBusinessProcessDiagram diagram, ID<POType.BPD> bpdId) throws AlraNoException
    {
       return getBusinessDataFromDiagram(context, diagram, bpdId, false);
    }

    // Collects the private, input and output variables of all pools; array variables get a "[]" suffix when requested
    @TransactionType(propagation = Propagation.SUPPORTS)
    public BusinessData getBusinessDataFromDiagram(VersioningContext context, BPDBusinessProcessDiagram diagram, ID<POType.BPD> bpdId, boolean useArrayNotationForVariables) throws AlraNoException
    {
        final BusinessData businessData = new BusinessData(bpdId);

        List pools = diagram.getPools();

        // Holds only the class IDs on the current expansion path. It is used to cut circular type
        // references.
        Stack<ID<POType.TWClass>> processedIds = new Stack<ID<POType.TWClass>>();

        for (int i = 0; i < pools.size(); i++)
        {
            BPDPoolImpl pool = (BPDPoolImpl) pools.get(i);

            List privateVariables = pool.getPrivateVariables();
            for (int j = 0; j < privateVariables.size(); j++)
            {
                BPDLocalVariableImpl variable = (BPDLocalVariableImpl) privateVariables.get(j);
                // && binds tighter than ?:, so the suffix is "[]" only when the flag is set and
                // the variable is an array. With the flag off, getArrayOf is not consulted.
                String arrayNotation = useArrayNotationForVariables  &&
                                       variable.getArrayOf().booleanValue() ? "[]" : "";
                addLocalVariable(context,
                                 variable.getName() + arrayNotation,
                                 variable.getClassId(),
                                 businessData,
                                 processedIds,
                                 useArrayNotationForVariables);
                // Each top-level variable starts from an empty stack, so a class expanded under
                // one variable is expanded again under the next.
                processedIds.clear();
            }

            List inputVariables = pool.getInputParameters();
            for (int j = 0; j < inputVariables.size(); j++)
            {
                BPDLocalVariableImpl variable = (BPDLocalVariableImpl) inputVariables.get(j);
                String arrayNotation = useArrayNotationForVariables && 
                                       variable.getArrayOf().booleanValue() ? "[]" : "";
                addLocalVariable(context,
                                 variable.getName() + arrayNotation,
                                 variable.getClassId(),
                                 businessData,
                                 processedIds,
                                 useArrayNotationForVariables);
                processedIds.clear();
            }

            List outputVariables = pool.getOutputParameters();
            for (int j = 0; j < outputVariables.size(); j++)
            {
                BPDLocalVariableImpl variable = (BPDLocalVariableImpl) outputVariables.get(j);
                String arrayNotation = useArrayNotationForVariables && 
                                       variable.getArrayOf().booleanValue() ? "[]" : "";
                addLocalVariable(context,
                                 variable.getName() + arrayNotation,
                                 variable.getClassId(),
                                 businessData,
                                 processedIds,
                                 useArrayNotationForVariables);
                processedIds.clear();
            }
        }

        return businessData;
    }

    /**
     * Gets BusinessData for a list of BPDs
     *
     * @param bpdIds IDs of the BPDs to return business data for
     * @return A list of Business Data objects (A list of variables found in the BPD associated with the PO ID)
     */
    @TransactionType(propagation = Propagation.SUPPORTS)
    public Collection<BusinessData> getBusinessData(Collection<ResolvedID<POType.BPD>> bpdIds)
            throws AlraNoException
    {
        ArrayList<BusinessData> allBusinessData = new ArrayList<BusinessData>();
        for (ResolvedID<POType.BPD> bpdId : bpdIds)
        {
            if (log.isDebugEnabled())
            {
                log.debug("getBusinessData(...) bpdId=" + bpdId);
            }

            try
            {
                // A BPD whose lookup throws is skipped, so the result can be shorter than bpdIds
                // and positions need not line up. A BPD that is simply not found still adds an
                // empty entry.
                allBusinessData.add(getBusinessData(bpdId.getVersioningContext(), bpdId.getId()));
            }
            catch (AlraNoException e)
            {
                // Log the exception and continue with the remaining BPDs
                log.error("Cannot obtain Business Data for BPD=" + bpdId + ": " + e);
            }
        }
        return allBusinessData;
    }

    /**
     * Flattens one variable into leaf entries. A complex type recurses into each property with a
     * dotted name, a simple type adds one Variable named by the full path, and a type that is
     * neither adds nothing. Example with array notation on: a variable "order" whose class has an
     * array property "items", itself of a class with a simple property "sku", yields
     * "order.items[].sku".
     */
    private void addLocalVariable(
            VersioningContext context,
            final String variableName,
            final Reference<POType.TWClass> classRef,
            final BusinessData businessData,
            final Stack<ID<POType.TWClass>> processedClassIds,
            boolean useArrayNotationForVariables
    )
            throws AlraNoException
    {
        final TWClass twClass =
                TWClassFactory.getInstance().findByPrimaryKey(context, classRef);

        if (twClass.isComplexType())
        {
            ThunderdomeMarker.todo("THU-964");
            // The check is path-based. With A containing B containing A, the walk expands "a.b"
            // but stops at "a.b.a" and adds nothing under it. A class reached through two sibling
            // properties is not a cycle and is expanded under both.
            if (processedClassIds.contains(Reference.getTargetId(classRef)))
            {
                return;	// We're stuck in a circular reference loop (A contains B; B contains A; A contains B; etc.), so we stop recursing.
            }
            processedClassIds.push(Reference.getTargetId(classRef));
            
        	final TWClassDefinitionData definition = twClass.getDefinition();

        	for (final TWClassProperty property : definition.getProperties())
        	{
        		// Property class refs are resolved in the owning class's versioning context, not
        		// the caller's. They are passed on as a local reference together with that
        		// resolved context.
        		ResolvedID<POType.TWClass> rid = Reference.resolve(twClass.getVersioningContext(),property.getClassRef());
                String arrayNotation = useArrayNotationForVariables && 
                                       property.isArrayProperty() ? "[]" : "";
                addLocalVariable(
        				rid.getVersioningContext(),
        				variableName + "." + property.getName() + arrayNotation,
        				Reference.getLocalReference(rid.getId()),
        				businessData,
                        processedClassIds,
                        useArrayNotationForVariables
        		);
        	}

            // Popping after the children keeps the stack equal to the current path. Without it, a
            // later sibling property of the same class would be cut off as if it were circular.
            processedClassIds.pop();
        }
        else if (twClass.isSimpleType())
        {
            final BusinessData.Variable variable = new BusinessData.Variable();
            variable.setName(variableName);
            variable.setType(twClass.getName());
            variable.setTwType(twClass);
            businessData.addVariable(variable);
        }
    }
    

}
