/*
 * Content and label provider for a JFace tree of WSDL services, ports and operations. setWsdlData
 * wraps each service in an adapter. Port and operation adapters are created on the first
 * getChildren call for their parent and cached by identity, so repeated calls return the same node
 * objects. getElement walks these cached nodes to find the deepest node that matches the three
 * QName strings.
 */
package com.alvilin.client.ae.forms.soapconnector.model;

import com.alvilin.client.ae.forms.soapconnector.model.adapters.WSDLOperationDataAdapter;
import com.alvilin.client.ae.forms.soapconnector.model.adapters.WSDLPortDataAdapter;
import com.alvilin.client.ae.forms.soapconnector.model.adapters.WSDLServiceDataAdapter;
import com.alvilin.data.wsdl.TWOperationData;
import com.alvilin.data.wsdl.TWPortData;
import com.alvilin.data.wsdl.TWServiceData;
import com.alvilin.data.wsdl.TWWSDLData;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.jface.viewers.ITreeContentProvider;
import org.eclipse.jface.viewers.LabelProvider;
import org.eclipse.jface.viewers.Viewer;

/**
 * The operations tree of the SOAP connector editor: the services of the discovered WSDL, their
 * ports and the ports' operations, each shown by its local name. The nodes are made once for each
 * WSDL data, so a selection outlives a refresh.
 */
public class WSDLDataTreeModel extends LabelProvider implements ITreeContentProvider
{
    private static final Object[] NONE = new Object[0];

    private TWWSDLData wsdlData;
    /**
     * The root nodes, rebuilt on each setWsdlData call.
     */
    private final List<WSDLServiceDataAdapter> services = new ArrayList<WSDLServiceDataAdapter>();

    public TWWSDLData getWsdlData()
    {
        return wsdlData;
    }

    public void setWsdlData(TWWSDLData wsdlData)
    {
        this.wsdlData = wsdlData;
        // Refilling the list makes new root adapters, so the children of the new roots are built
        // afresh when first requested.
        services.clear();
        if (wsdlData != null)
        {
            for (TWServiceData service : wsdlData.getServices())
            {
                services.add(new WSDLServiceDataAdapter(service));
            }
        }
    }

    /** The node of the operation, else of the port, else of the service named (names as QName strings); null when none. */
    public Object getElement(String serviceName, String portName, String operationName)
    {
        // The lookup descends only into the first service whose QName string equals serviceName,
        // and within it only into the first matching port. For example, (S, P, x) where P has no
        // operation x returns the port node, (S, Q, x) where S has no port Q returns the service
        // node, and an unknown S gives null.
        for (WSDLServiceDataAdapter service : services)
        {
            if (!service.getServiceData().getName().toString().equals(serviceName))
            {
                continue;
            }
            // Going through getChildren returns the cached nodes, so the result is the same object
            // that the tree shows.
            for (Object port : getChildren(service))
            {
                if (!((WSDLPortDataAdapter) port).getPortData().getName().toString().equals(portName))
                {
                    continue;
                }
                for (Object operation : getChildren(port))
                {
                    if (((WSDLOperationDataAdapter) operation).getOperationData().getName().toString().equals(operationName))
                    {
                        return operation;
                    }
                }
                return port;
            }
            return service;
        }
        return null;
    }

    public Object[] getElements(Object input)
    {
        return services.toArray();
    }

    /**
     * Keyed by object identity rather than by equals, so each node object has its own cached
     * children.
     */
    private final java.util.Map<Object, Object[]> children = new java.util.IdentityHashMap<Object, Object[]>();

    public Object[] getChildren(Object element)
    {
        Object[] nodes = children.get(element);
        if (nodes != null)
        {
            return nodes;
        }
        // Operations are leaves, and element types the model does not know also get the shared
        // empty array.
        if (element instanceof WSDLOperationDataAdapter)
        {
            nodes = NONE;
        }
        else if (element instanceof WSDLPortDataAdapter)
        {
            WSDLPortDataAdapter port = (WSDLPortDataAdapter) element;
            List<WSDLOperationDataAdapter> operations = new ArrayList<WSDLOperationDataAdapter>();
            for (TWOperationData operation : port.getPortData().getOperations())
            {
                // Each operation node is given its service and port data as well as the operation.
                operations.add(new WSDLOperationDataAdapter(port.getServiceData(), port.getPortData(), operation));
            }
            nodes = operations.toArray();
        }
        else if (element instanceof WSDLServiceDataAdapter)
        {
            WSDLServiceDataAdapter service = (WSDLServiceDataAdapter) element;
            List<WSDLPortDataAdapter> ports = new ArrayList<WSDLPortDataAdapter>();
            for (TWPortData port : service.getServiceData().getPorts())
            {
                ports.add(new WSDLPortDataAdapter(service.getServiceData(), port));
            }
            nodes = ports.toArray();
        }
        else
        {
            nodes = NONE;
        }
        children.put(element, nodes);
        return nodes;
    }

    public Object getParent(Object element)
    {
        // Returning null means the tree cannot find a node's ancestors through this provider.
        return null;
    }

    public boolean hasChildren(Object element)
    {
        // Answered without building the children, so every service and port shows as expandable
        // even when it has no ports or operations.
        return !(element instanceof WSDLOperationDataAdapter);
    }

    public void inputChanged(Viewer viewer, Object oldInput, Object newInput)
    {
    }

    @Override
    public String getText(Object element)
    {
        if (element instanceof WSDLOperationDataAdapter)
        {
            return ((WSDLOperationDataAdapter) element).getOperationData().getName().getLocalPart();
        }
        if (element instanceof WSDLPortDataAdapter)
        {
            return ((WSDLPortDataAdapter) element).getPortData().getName().getLocalPart();
        }
        // Any element that is neither an operation nor a port is cast to a service adapter; any
        // other type throws ClassCastException.
        return ((WSDLServiceDataAdapter) element).getServiceData().getName().getLocalPart();
    }
}
