/*
 * Flattens WSDL data into the two parallel lists a combo needs: elements holds the objects and
 * labels the indented local names, index for index, with the NONE marker at index 0. setWsdlData
 * rebuilds both lists and then notifies each content listener; the constructor calls it with null,
 * so the combo starts with NONE alone. getElement(int) maps a combo index back to its object, and
 * the three-argument getElement maps stored QName strings to an object.
 */
package com.alvilin.client.ae.forms.soapconnector.model;

import com.alvilin.client.ae.widgets.propertyeditors.common.ComboEditorDynamicContentProvider;
import com.alvilin.client.ae.widgets.propertyeditors.common.ContentChangeListener;
import com.alvilin.data.wsdl.TWOperationData;
import com.alvilin.data.wsdl.TWPortData;
import com.alvilin.data.wsdl.TWServiceData;
import com.alvilin.data.wsdl.TWWSDLData;

import java.util.ArrayList;
import java.util.List;

/**
 * The choices of a web service step's operations combo: "<none>", then each service of the WSDL,
 * each of its ports under it and each port's operations under the port.
 */
public class WSDLDataComboProvider implements ComboEditorDynamicContentProvider
{
    public static final String NONE = "<none>";

    /**
     * elements and labels always have the same size, because add is the only method that grows
     * either of them and both are cleared together.
     */
    private final List<Object> elements = new ArrayList<Object>();
    private final List<String> labels = new ArrayList<String>();
    private final List<ContentChangeListener> listeners = new ArrayList<ContentChangeListener>();

    public WSDLDataComboProvider()
    {
        setWsdlData(null);
    }

    public void setWsdlData(TWWSDLData wsdlData)
    {
        elements.clear();
        labels.clear();
        // NONE is both element and label, so index 0 is always the no-selection choice and the
        // default.
        add(NONE, NONE);
        if (wsdlData != null)
        {
            for (TWServiceData service : wsdlData.getServices())
            {
                add(service, service.getName().getLocalPart());
                for (TWPortData port : service.getPorts())
                {
                    // Two spaces indent a port under its service and four an operation under its
                    // port. For example, service S with port P and operation op gives the labels
                    // S, "  P" and "    op".
                    add(port, "  " + port.getName().getLocalPart());
                    for (TWOperationData operation : port.getOperations())
                    {
                        add(operation, "    " + operation.getName().getLocalPart());
                    }
                }
            }
        }
        // Listeners are notified from a copy, so a listener may add or remove listeners while it
        // is being told of the change.
        for (ContentChangeListener listener : new ArrayList<ContentChangeListener>(listeners))
        {
            listener.contentChanged();
        }
    }

    private void add(Object element, String label)
    {
        elements.add(element);
        labels.add(label);
    }

    /** The element at this index of the combo, null outside it. */
    public Object getElement(int index)
    {
        // Any index outside 0 to size minus 1, such as -1, gives null rather than an exception.
        return index >= 0 && index < elements.size() ? elements.get(index) : null;
    }

    /**
     * The element that the names (as a configuration stores them, QName strings) choose: the
     * operation, else the port, else the service; "<none>" when no name is given; null when the
     * WSDL has none of them.
     */
    public Object getElement(String serviceName, String portName, String operationName)
    {
        // A null or empty service name means nothing was chosen, so NONE is returned without
        // searching.
        if (isEmpty(serviceName))
        {
            return NONE;
        }
        // The flat list is walked in order and the first match is returned; which kind of element
        // can match depends on which names are empty. For example, (S, P, "") matches only the
        // port P under service S, and (S, P, op) matches only the operation op under P and S,
        // never the port.
        for (Object element : elements)
        {
            if (element instanceof TWOperationData)
            {
                TWOperationData operation = (TWOperationData) element;
                // Names are compared as full QName strings from toString, not as local parts.
                if (!isEmpty(operationName) && operation.getName().toString().equals(operationName)
                    && operation.getPortData().getName().toString().equals(portName)
                    && operation.getPortData().getServiceData().getName().toString().equals(serviceName))
                {
                    return operation;
                }
            }
            else if (element instanceof TWPortData)
            {
                TWPortData port = (TWPortData) element;
                if (isEmpty(operationName) && port.getName().toString().equals(portName)
                    && port.getServiceData().getName().toString().equals(serviceName))
                {
                    return port;
                }
            }
            else if (element instanceof TWServiceData)
            {
                if (isEmpty(operationName) && isEmpty(portName) && ((TWServiceData) element).getName().toString().equals(serviceName))
                {
                    return element;
                }
            }
        }
        // Reached when no element carries these names, which includes the case where no WSDL data
        // is set.
        return null;
    }

    private static boolean isEmpty(String name)
    {
        return name == null || name.length() == 0;
    }

    public List getComboKeys()
    {
        List<String> keys = new ArrayList<String>();
        for (Object element : elements)
        {
            // Keys are the elements' toString values, so the key at index 0 is NONE.
            keys.add(String.valueOf(element));
        }
        return keys;
    }

    public List getComboValues()
    {
        // A copy is returned, so callers cannot change the provider's own label list.
        return new ArrayList<String>(labels);
    }

    public int getDefaultValue()
    {
        return 0;
    }

    public void addContentChangeListener(ContentChangeListener listener)
    {
        listeners.add(listener);
    }

    public void removeContentChangeListener(ContentChangeListener listener)
    {
        listeners.remove(listener);
    }
}
