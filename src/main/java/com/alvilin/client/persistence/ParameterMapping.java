package com.alvilin.client.persistence;

import com.alvilin.client.ae.forms.model.ParameterMappingModel;
import com.alvilin.client.persistence.common.ID;
import com.alvilin.client.persistence.common.POType;
import com.alvilin.client.persistence.common.Reference;
import com.alvilin.client.persistence.common.TWModelObjectImpl;
import com.alvilin.core.callable.TWCallableInputParameterMapping;
import com.alvilin.core.callable.TWCallableOutputParameterMapping;
import com.alvilin.expimp.ExportImportContext;
import com.alvilin.expimp.ExportImportUtil;

import java.math.BigDecimal;
import java.util.List;

import org.jdom.Element;

/**
 * How a parameter of a called service gets its value, or where its value goes: for an input, a
 * JavaScript expression of the caller (or the parameter's default); for an output, the caller's
 * variable ("tw.local.x") that takes it. In a service's XML it is a parameterMapping element
 * (parameterId, name, classId, isArray, isInput, value, useDefault): the parameter's name, type
 * and list flag as they were when the mapping was made.
 */
public class ParameterMapping extends TWModelObjectImpl
    implements TWCallableInputParameterMapping<POType.ProcessParameter>, TWCallableOutputParameterMapping<POType.ProcessParameter>, ParameterMappingModel
{
    private static final long serialVersionUID = 1L;

    /** The kind of step whose mappings these are: an invoke-UCA step. */
    public static final BigDecimal TYPE_INVOKE_UCA = new BigDecimal(2);

    private ID<POType.ProcessParameter> parameterId;
    private String name;
    private Reference<POType.TWClass> classRef;
    private boolean isList;
    private boolean isInput;
    private String value;
    private boolean useDefault;

    public ID<POType.ProcessParameter> getParameterId()
    {
        return parameterId;
    }

    public void setParameterId(ID<POType.ProcessParameter> parameterId)
    {
        this.parameterId = parameterId;
    }

    public String getName()
    {
        return name;
    }

    public void setName(String name)
    {
        this.name = name;
    }

    public Reference<POType.TWClass> getTWClassRef()
    {
        return classRef;
    }

    /** The parameter's type, as the mapping lists show it. */
    public Reference<POType.TWClass> getClassRef()
    {
        return classRef;
    }

    public void setTWClassRef(Reference<POType.TWClass> classRef)
    {
        this.classRef = classRef;
    }

    public boolean isList()
    {
        return isList;
    }

    public void setIsList(boolean isList)
    {
        this.isList = isList;
    }

    public boolean getIsInput()
    {
        return isInput;
    }

    public void setIsInput(boolean isInput)
    {
        this.isInput = isInput;
    }

    public String getValue()
    {
        return value;
    }

    public void setValue(String value)
    {
        String old = this.value;
        this.value = value;
        firePropertyChange("value", old, value);
    }

    public boolean getUseDefault()
    {
        return useDefault;
    }

    public void setUseDefault(boolean useDefault)
    {
        boolean old = this.useDefault;
        this.useDefault = useDefault;
        firePropertyChange("useDefault", old, useDefault);
    }

    public void overlay(Element element)
    {
        parameterId = ExportImportUtil.getID(POType.ProcessParameter, element, "parameterId");
        name = element.getChildText("name");
        classRef = ExportImportUtil.getReference(POType.TWClass, element, "classId");
        isList = Boolean.parseBoolean(element.getChildTextTrim("isArray"));
        isInput = Boolean.parseBoolean(element.getChildTextTrim("isInput"));
        value = element.getChildText("value");
        useDefault = Boolean.parseBoolean(element.getChildTextTrim("useDefault"));
    }

    /** Adds the mapping's children (see overlay) to its parameterMapping element. */
    public void toXML(Element element)
    {
        if (parameterId != null)
        {
            element.addContent(new Element("parameterId").setText(ID.toExternalString(parameterId)));
        }
        if (name != null)
        {
            element.addContent(new Element("name").setText(name));
        }
        if (classRef != null)
        {
            element.addContent(new Element("classId").setText(Reference.toExternalString(classRef)));
        }
        element.addContent(new Element("isArray").setText(String.valueOf(isList)));
        element.addContent(new Element("isInput").setText(String.valueOf(isInput)));
        if (value != null)
        {
            element.addContent(new Element("value").setText(value));
        }
        element.addContent(new Element("useDefault").setText(String.valueOf(useDefault)));
    }

    /** Adds a mapping to the list for each parameterMapping element, read from it. */
    public static void overlayParameterMappings(List elements, List<ParameterMapping> parameterMappings, ExportImportContext context)
    {
        for (Object o : elements)
        {
            ParameterMapping mapping = new ParameterMapping();
            mapping.overlay((Element) o);
            parameterMappings.add(mapping);
        }
    }
}
