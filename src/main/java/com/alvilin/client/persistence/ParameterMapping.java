package com.alvilin.client.persistence;

import com.alvilin.client.persistence.common.ID;
import com.alvilin.client.persistence.common.POType;
import com.alvilin.expimp.ExportImportUtil;

import java.io.Serializable;

import org.jdom.Element;

/**
 * How a parameter of a called service gets its value, or where its value goes: for an input, a
 * JavaScript expression of the caller (or the parameter's default); for an output, the caller's
 * variable ("tw.local.x") that takes it. In a service's XML it is a parameterMapping element
 * (parameterId, value, useDefault).
 */
public class ParameterMapping implements Serializable
{
    private static final long serialVersionUID = 1L;

    private ID<POType.ProcessParameter> parameterId;
    private String value;
    private boolean useDefault;

    public ID<POType.ProcessParameter> getParameterId()
    {
        return parameterId;
    }

    public String getValue()
    {
        return value;
    }

    public boolean getUseDefault()
    {
        return useDefault;
    }

    public void overlay(Element element)
    {
        parameterId = ExportImportUtil.getID(POType.ProcessParameter, element, "parameterId");
        value = element.getChildText("value");
        useDefault = Boolean.parseBoolean(element.getChildTextTrim("useDefault"));
    }
}
