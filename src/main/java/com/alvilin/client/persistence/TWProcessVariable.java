package com.alvilin.client.persistence;

import com.alvilin.client.persistence.common.POType;
import com.alvilin.client.persistence.common.Reference;
import com.alvilin.expimp.ExportImportUtil;

import java.util.List;

import org.jdom.Element;

/**
 * A private variable of a service. In a service's XML it is a processVariable element.
 */
public class TWProcessVariable extends TWProcessPart implements TWProcessLocalVariable
{
    private static final long serialVersionUID = 1L;

    static final String ELEMENT_NAME = "processVariable";

    private final String name;
    private final Reference<POType.TWClass> classId;
    private final boolean isArrayOf;
    private final boolean hasDefault;
    private final String defaultValue;

    /** Reads name, classId, isArrayOf, hasDefault and defaultValue from the element. */
    TWProcessVariable(List<TWProcessVariable> owner, Element element)
    {
        super(owner, element);
        name = element.getChildText("name");
        classId = ExportImportUtil.getReference(POType.TWClass, element, "classId");
        isArrayOf = Boolean.parseBoolean(element.getChildTextTrim("isArrayOf"));
        hasDefault = Boolean.parseBoolean(element.getChildTextTrim("hasDefault"));
        defaultValue = element.getChildText("defaultValue");
    }

    public String getName()
    {
        return name;
    }

    public Reference<POType.TWClass> getClassId()
    {
        return classId;
    }

    public boolean getIsArrayOf()
    {
        return isArrayOf;
    }

    public boolean getHasDefault()
    {
        return hasDefault;
    }

    /** The JavaScript expression of the variable's default value. */
    public String getDefaultValue()
    {
        return defaultValue;
    }
}
