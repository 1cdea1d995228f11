package com.alvilin.client.persistence;

import com.alvilin.client.persistence.common.ID;
import com.alvilin.client.persistence.common.POType;
import com.alvilin.client.persistence.common.Reference;
import com.alvilin.expimp.ExportImportContext;
import com.alvilin.expimp.ExportImportUtil;

import java.io.Serializable;
import java.util.List;

import org.jdom.Element;

/**
 * An input or output of a service: its name, description, kind, variable type (a reference to a
 * TWClass), and whether it has a default and is a list. In a service's XML it is a
 * processParameter element (processParameterId, name, description, parameterType, classId,
 * hasDefault, isArrayOf).
 */
public class TWProcessParameter implements Serializable, ParameterIface, TWProcessLocalVariable
{
    private static final long serialVersionUID = 1L;

    private final List<TWProcessParameter> owner;
    private ID<?> id;
    private String name;
    private String description;
    private int parameterType;
    private Reference<POType.TWClass> classId;
    private boolean hasDefault;
    private boolean isArrayOf;
    private String defaultValue;

    TWProcessParameter(List<TWProcessParameter> owner, ID<?> id)
    {
        this.owner = owner;
        this.id = id;
    }

    public ID<?> getId()
    {
        return id;
    }

    public void setId(ID<?> id)
    {
        this.id = id;
    }

    public String getName()
    {
        return name;
    }

    public String getDescription()
    {
        return description;
    }

    public void setName(String name)
    {
        this.name = name;
    }

    public void setDescription(String description)
    {
        this.description = description;
    }

    /** 1 for an input, 2 for an output. */
    public void setParameterType(int parameterType)
    {
        this.parameterType = parameterType;
    }

    public void setClassId(Reference<POType.TWClass> classId)
    {
        this.classId = classId;
    }

    public void setIsArrayOf(boolean isArrayOf)
    {
        this.isArrayOf = isArrayOf;
    }

    public void setHasDefault(boolean hasDefault)
    {
        this.hasDefault = hasDefault;
    }

    public void setDefaultValue(String defaultValue)
    {
        this.defaultValue = defaultValue;
    }

    public int getParameterType()
    {
        return parameterType;
    }

    public Reference<POType.TWClass> getClassId()
    {
        return classId;
    }

    public boolean getHasDefault()
    {
        return hasDefault;
    }

    public boolean getIsArrayOf()
    {
        return isArrayOf;
    }

    /** Takes the parameter out of its service. */
    public void remove()
    {
        owner.remove(this);
    }

    /** Sets the parameter's values from its processParameter element; its id is left as it is. */
    public void overlay(Element element, ExportImportContext context)
    {
        name = element.getChildText("name");
        description = element.getChildText("description");
        Integer type = ExportImportUtil.getInteger(element, "parameterType");
        parameterType = type == null ? 0 : type.intValue();
        classId = ExportImportUtil.getReference(POType.TWClass, element, "classId");
        hasDefault = Boolean.parseBoolean(element.getChildTextTrim("hasDefault"));
        isArrayOf = Boolean.parseBoolean(element.getChildTextTrim("isArrayOf"));
        defaultValue = element.getChildText("defaultValue");
    }

    Element toXML()
    {
        Element element = new Element("processParameter");
        TWProcess.addChild(element, "processParameterId", ID.toExternalString(id));
        TWProcess.addChild(element, "name", name);
        TWProcess.addChild(element, "description", description);
        TWProcess.addChild(element, "parameterType", Integer.toString(parameterType));
        TWProcess.addChild(element, "classId", Reference.toExternalString(classId));
        TWProcess.addChild(element, "hasDefault", Boolean.toString(hasDefault));
        TWProcess.addChild(element, "isArrayOf", Boolean.toString(isArrayOf));
        TWProcess.addChild(element, "defaultValue", defaultValue);
        return element;
    }

    /** The service the parameter belongs to; set when the service adds it. */
    private transient TWProcess process;

    void setProcess(TWProcess process)
    {
        this.process = process;
    }

    /** The versioning context of the parameter's service, from which its class reference leads. */
    public com.alvilin.client.persistence.common.versioning.VersioningContext getVersioningContext()
    {
        return process.getVersioningContext();
    }

    /** An input (parameter type 1); a parameter that is both has an input and an output of one name. */
    public boolean isInputParameter()
    {
        return parameterType == PARAMETER_TYPE_INPUT.intValue();
    }

    public boolean isOutputParameter()
    {
        return !isInputParameter();
    }

    /** The parameter's variable type, as getClassId gives it. */
    public Reference<POType.TWClass> getClassRef()
    {
        return classId;
    }

    /** Adds the children of the parameter's processParameter element (see toXML()) to the element. */
    public void toXML(Element element)
    {
        for (Object child : toXML().getChildren())
        {
            element.addContent((Element) ((Element) child).clone());
        }
    }

    /** The JavaScript expression of the parameter's default value. */
    public String getDefaultValue()
    {
        return defaultValue;
    }
}
