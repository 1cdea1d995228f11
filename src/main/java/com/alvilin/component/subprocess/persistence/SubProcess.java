package com.alvilin.component.subprocess.persistence;

import com.alvilin.client.persistence.ParameterMapping;
import com.alvilin.client.persistence.common.POType;
import com.alvilin.client.persistence.common.Reference;
import com.alvilin.component.common.persistence.TWComponentPO;
import com.alvilin.expimp.ExportImportUtil;

import java.util.ArrayList;
import java.util.List;

import org.jdom.Element;

/**
 * A nested service step: the service it calls (attachedProcessRef) and the mappings of that
 * service's parameters (parameterMapping children).
 */
public class SubProcess extends TWComponentPO
{
    private static final long serialVersionUID = 1L;

    private Reference<POType.TWProcess> attachedProcessRef;
    private final List<ParameterMapping> parameterMappings = new ArrayList<ParameterMapping>();

    public Reference<POType.TWProcess> getAttachedProcessRef()
    {
        return attachedProcessRef;
    }

    public List<ParameterMapping> getParameterMappings()
    {
        return parameterMappings;
    }

    public void overlay(Element element)
    {
        attachedProcessRef = ExportImportUtil.getReference(POType.TWProcess, element, "attachedProcessRef");
        parameterMappings.clear();
        for (Object o : element.getChildren("parameterMapping"))
        {
            ParameterMapping mapping = new ParameterMapping();
            mapping.overlay((Element) o);
            parameterMappings.add(mapping);
        }
    }
}
