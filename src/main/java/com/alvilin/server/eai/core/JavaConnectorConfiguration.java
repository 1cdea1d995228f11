/*
 * Converts a Java connector step's class, method, compatibility flag and parameter lists to and
 * from a config XML element: loadFromString parses a definition into the fields and toXML writes
 * them back. populateMethodMetaData fills the method and parameter lists from a method element of
 * class metadata, and isMatchingSignature compares such an element with the configured name and
 * input types. The scalar setters report changes through a lazily created PropertyChangeSupport;
 * the list setters and loadFromString replace values silently.
 */
package com.alvilin.server.eai.core;

import com.alvilin.core.AlraNoException;
import com.alvilin.core.XMLUtilities;

import java.beans.PropertyChangeListener;
import java.beans.PropertyChangeSupport;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.jdom.Element;
import org.jdom.JDOMException;

/**
 * The definition of a Java connector step: the class and method it calls, the method's
 * parameters (input: arg0, arg1, ... by the method's parameter types; output: result, of its
 * return type) and whether Java beans are translated (isCompatible). Stored as the step's
 * definition, an XML text (config element).
 */
public class JavaConnectorConfiguration implements Serializable
{
    private static final long serialVersionUID = 1L;

    /**
     * Transient, so it is not serialized: a deserialized copy has no listeners until
     * addPropertyChangeListener creates a new one.
     */
    private transient PropertyChangeSupport changeSupport;

    private String className;
    private String methodName;
    private boolean isCompatible;
    /**
     * Starts empty rather than null, so an unloaded configuration writes empty parameter elements
     * and matches only methods that take no parameters.
     */
    private List<ConnectorParameter> inputParameters = new ArrayList<ConnectorParameter>();
    private List<ConnectorParameter> outputParameters = new ArrayList<ConnectorParameter>();

    public String getClassName()
    {
        return className;
    }

    public void setClassName(String className)
    {
        String old = this.className;
        this.className = className;
        firePropertyChange("className", old, className);
    }

    public String getMethodName()
    {
        return methodName;
    }

    public void setMethodName(String methodName)
    {
        String old = this.methodName;
        this.methodName = methodName;
        firePropertyChange("methodName", old, methodName);
    }

    public boolean getIsCompatible()
    {
        return isCompatible;
    }

    public void setIsCompatible(boolean isCompatible)
    {
        // Both booleans are boxed for firePropertyChange, and PropertyChangeSupport fires nothing
        // when the old and new values are equal.
        boolean old = this.isCompatible;
        this.isCompatible = isCompatible;
        firePropertyChange("isCompatible", old, isCompatible);
    }

    public List<ConnectorParameter> getInputParameters()
    {
        return inputParameters;
    }

    public void setInputParameters(List<ConnectorParameter> inputParameters)
    {
        // Stores the caller's list itself and notifies no listener.
        this.inputParameters = inputParameters;
    }

    public List<ConnectorParameter> getOutputParameters()
    {
        return outputParameters;
    }

    public void setOutputParameters(List<ConnectorParameter> outputParameters)
    {
        this.outputParameters = outputParameters;
    }

    /** Sets the values from a definition (empty or null: none). */
    public void loadFromString(String definition) throws AlraNoException
    {
        // A null or blank definition returns at once and leaves the current values in place rather
        // than resetting them.
        if (definition == null || definition.trim().length() == 0)
        {
            return;
        }
        Element element;
        try
        {
            element = XMLUtilities.stringToElement(definition);
        }
        catch (JDOMException e)
        {
            throw AlraNoException.asAlraNoException(e);
        }
        // Fields are assigned only after parsing succeeds, so a malformed definition throws and
        // leaves the object unchanged. A missing child gives null for the text fields and false
        // for isCompatible, because parseBoolean returns true only for the text true, in any
        // letter case.
        className = element.getChildText("className");
        methodName = element.getChildText("methodName");
        isCompatible = Boolean.parseBoolean(element.getChildTextTrim("isCompatible"));
        // A missing inputParameters or outputParameters element gives an empty list, not null.
        inputParameters = parametersOf(element.getChild("inputParameters"));
        outputParameters = parametersOf(element.getChild("outputParameters"));
    }

    public Element toXML()
    {
        Element element = new Element("config");
        addChild(element, "className", className);
        addChild(element, "methodName", methodName);
        // A null class or method name is left out rather than written empty, so loading the result
        // gives null back; parameter descriptions are never written.
        addChild(element, "isCompatible", String.valueOf(isCompatible));
        element.addContent(parametersToXML("inputParameters", inputParameters));
        element.addContent(parametersToXML("outputParameters", outputParameters));
        return element;
    }

    /**
     * Whether the method (a method element of the server's class metadata: name, returnType,
     * parameters/parameter/type) is the one configured: same name and parameter types.
     */
    public boolean isMatchingSignature(Element method)
    {
        // Types are compared by position: inputs typed java.lang.String then int do not match a
        // method taking int then java.lang.String. A count mismatch fails before any type is
        // compared.
        if (method == null || !method.getChildText("name").equals(methodName))
        {
            return false;
        }
        List<String> types = parameterTypes(method);
        if (inputParameters == null || types.size() != inputParameters.size())
        {
            return false;
        }
        for (int i = 0; i < types.size(); i++)
        {
            if (!types.get(i).equals(inputParameters.get(i).getType()))
            {
                return false;
            }
        }
        return true;
    }

    /** Sets the method and its parameters from a method element of the server's class metadata. */
    public static void populateMethodMetaData(JavaConnectorConfiguration config, Element method)
    {
        // Example: a void method taking java.lang.String and int gives inputs arg0
        // (java.lang.String) and arg1 (int) and no outputs; a return type of int would add one
        // output named result of type int. Argument variables and defaults start null.
        List<ConnectorParameter> inputs = new ArrayList<ConnectorParameter>();
        List<String> types = parameterTypes(method);
        for (int i = 0; i < types.size(); i++)
        {
            inputs.add(new ConnectorParameter("arg" + i, types.get(i), null, null));
        }
        List<ConnectorParameter> outputs = new ArrayList<ConnectorParameter>();
        String returnType = method.getChildText("returnType");
        if (returnType != null && !"void".equals(returnType))
        {
            outputs.add(new ConnectorParameter("result", returnType, null, null));
        }
        config.setInputParameters(inputs);
        config.setOutputParameters(outputs);
        // The method name is set last, so a methodName listener sees both parameter lists already
        // replaced; those replacements fire no event themselves.
        config.setMethodName(method.getChildText("name"));
    }

    private static List<String> parameterTypes(Element method)
    {
        List<String> types = new ArrayList<String>();
        // A method element without a parameters child counts as taking no parameters.
        Element parameters = method.getChild("parameters");
        if (parameters != null)
        {
            for (Object o : parameters.getChildren("parameter"))
            {
                types.add(((Element) o).getChildText("type"));
            }
        }
        return types;
    }

    private static List<ConnectorParameter> parametersOf(Element element)
    {
        List<ConnectorParameter> parameters = new ArrayList<ConnectorParameter>();
        if (element != null)
        {
            for (Object o : element.getChildren("parameter"))
            {
                Element parameter = (Element) o;
                parameters.add(new ConnectorParameter(parameter.getChildText("name"), parameter.getChildText("type"),
                    parameter.getChildText("argumentVariable"), parameter.getChildText("defaultValue")));
            }
        }
        return parameters;
    }

    private static Element parametersToXML(String name, List<ConnectorParameter> parameters)
    {
        Element element = new Element(name);
        if (parameters != null)
        {
            for (ConnectorParameter parameter : parameters)
            {
                Element child = new Element("parameter");
                addChild(child, "name", parameter.getName());
                addChild(child, "type", parameter.getType());
                addChild(child, "argumentVariable", parameter.getArgumentVariable());
                addChild(child, "defaultValue", parameter.getDefaultValue());
                element.addContent(child);
            }
        }
        return element;
    }

    private static void addChild(Element element, String name, String value)
    {
        // Skips null so that no element stands for a missing value; an empty string still gives an
        // empty element, which reads back as empty text, not null.
        if (value != null)
        {
            element.addContent(new Element(name).setText(value));
        }
    }

    public synchronized void addPropertyChangeListener(PropertyChangeListener listener)
    {
        if (changeSupport == null)
        {
            // Created on the first registration, under this object's lock, so setters on an
            // unobserved configuration do no event work.
            changeSupport = new PropertyChangeSupport(this);
        }
        changeSupport.addPropertyChangeListener(listener);
    }

    public synchronized void removePropertyChangeListener(PropertyChangeListener listener)
    {
        if (changeSupport != null)
        {
            changeSupport.removePropertyChangeListener(listener);
        }
    }

    private void firePropertyChange(String propertyName, Object oldValue, Object newValue)
    {
        PropertyChangeSupport support;
        synchronized (this)
        {
            // Only the reference is read under the lock; the event fires after the lock is
            // released, so listeners run without this object's monitor held.
            support = changeSupport;
        }
        if (support != null)
        {
            support.firePropertyChange(propertyName, oldValue, newValue);
        }
    }
}
