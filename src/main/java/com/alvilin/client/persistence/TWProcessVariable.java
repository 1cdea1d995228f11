/*
 * Reads a private variable's name, type, list flag, default, description, order and namespace from
 * its processVariable element into fields the editor changes. toXML writes each field back over
 * the stored element, leaving other stored children as they were. Through TWProcessLocalVariable
 * it is seen by name, class and list flag alongside the service's parameters.
 */
package com.alvilin.client.persistence;

import com.alvilin.client.persistence.common.POType;
import com.alvilin.client.persistence.common.Reference;
import com.alvilin.expimp.ExportImportUtil;

import java.math.BigDecimal;
import java.util.List;

import org.jdom.Element;

/**
 * A private variable of a service. In a service's XML it is a processVariable element.
 */
public class TWProcessVariable extends TWProcessPart implements TWProcessLocalVariable
{
    private static final long serialVersionUID = 1L;

    static final String ELEMENT_NAME = "processVariable";

    private String name;
    private Reference<POType.TWClass> classId;
    private boolean isArrayOf;
    private boolean hasDefault;
    private String defaultValue;
    private String description;
    private BigDecimal seq;
    private BigDecimal namespace;

    /** Reads name, classId, isArrayOf, hasDefault and defaultValue from the element. */
    TWProcessVariable(List<TWProcessVariable> owner, Element element)
    {
        super(owner, element);
        // Name, default value and description are read untrimmed; the flags and numbers below are
        // trimmed first.
        name = element.getChildText("name");
        classId = ExportImportUtil.getReference(POType.TWClass, element, "classId");
        // Boolean.parseBoolean gives true only for "true" in any letter case; a missing child or
        // any other text gives false.
        isArrayOf = Boolean.parseBoolean(element.getChildTextTrim("isArrayOf"));
        hasDefault = Boolean.parseBoolean(element.getChildTextTrim("hasDefault"));
        defaultValue = element.getChildText("defaultValue");
        description = element.getChildText("description");
        // seq and namespace stay null when absent or empty. Other non-numeric text makes
        // BigDecimal throw NumberFormatException.
        seq = toDecimal(element.getChildTextTrim("seq"));
        namespace = toDecimal(element.getChildTextTrim("namespace"));
    }

    private static BigDecimal toDecimal(String text)
    {
        // For example "3" gives 3, while null or "" gives null, and toXML then passes null back
        // for that child.
        return text == null || text.isEmpty() ? null : new BigDecimal(text);
    }

    public void setName(String name)
    {
        this.name = name;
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

    public void setDescription(String description)
    {
        this.description = description;
    }

    public String getDescription()
    {
        return description;
    }

    /** The variable's place among the service's variables. */
    public void setSeq(BigDecimal seq)
    {
        this.seq = seq;
    }

    public BigDecimal getSeq()
    {
        return seq;
    }

    /** The namespace the variable is seen in by scripts (local: tw.local). */
    public void setNamespace(BigDecimal namespace)
    {
        this.namespace = namespace;
    }

    /** The variable as defined, with the values it was given. */
    Element toXML()
    {
        Element element = super.toXML();
        // Each pair names a child and the field's current value, with seq and namespace as their
        // text (a seq of 3 gives "3") or null when unset.
        for (String[] child : new String[][] { { "name", name }, { "classId", Reference.toExternalString(classId) },
                { "isArrayOf", Boolean.toString(isArrayOf) }, { "hasDefault", Boolean.toString(hasDefault) }, { "defaultValue", defaultValue },
                { "description", description }, { "seq", seq == null ? null : seq.toString() }, { "namespace", namespace == null ? null : namespace.toString() } })
        {
            // JDOM's removeChild drops the first stored child of that name, so the stored value
            // gives way to the field's value added next.
            element.removeChild(child[0]);
            TWProcess.addChild(element, child[0], child[1]);
        }
        return element;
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
