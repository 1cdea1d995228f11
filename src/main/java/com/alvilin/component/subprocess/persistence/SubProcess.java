package com.alvilin.component.subprocess.persistence;

import com.alvilin.client.delegate.common.TWTreeProcessElement;
import com.alvilin.client.persistence.ParameterMapping;
import com.alvilin.client.persistence.TWProcessFactory;
import com.alvilin.client.persistence.TWProcessItem;
import com.alvilin.client.persistence.common.POType;
import com.alvilin.client.persistence.common.Reference;
import com.alvilin.client.persistence.common.versioning.VersioningContext;
import com.alvilin.component.common.EndState;
import com.alvilin.component.common.persistence.TWComponentPO;
import com.alvilin.core.AlraNoException;
import com.alvilin.core.TWUUID;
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
    private transient TWUUID versionSummaryId;
    private transient List<EndState> endStates;

    public Reference<POType.TWProcess> getAttachedProcessRef()
    {
        return attachedProcessRef;
    }

    /** The context of the service the step belongs to. */
    public VersioningContext getVersioningContext()
    {
        return getParent().getParent().getVersioningContext();
    }

    /** The version of the called service the end states were read from; null before they were. */
    public TWUUID getVersionSummaryId()
    {
        return versionSummaryId;
    }

    /** The called service changed (the library element of its new version): its end states are read again. */
    public void loadEndStatesFromProcess(TWTreeProcessElement element)
    {
        versionSummaryId = element.getVersionSummaryId();
        endStates = null;
    }

    /** The called service's ends: an end state for each of its exit points, by its name. */
    public List<EndState> getEndStates() throws AlraNoException
    {
        if (endStates == null)
        {
            List<EndState> states = new ArrayList<EndState>();
            if (attachedProcessRef != null)
            {
                for (TWProcessItem exit : TWProcessFactory.getInstance().findByPrimaryKey(getVersioningContext(), attachedProcessRef).getProcessItems("ExitPoint"))
                {
                    states.add(new EndState(exit.getName()));
                }
            }
            endStates = states;
        }
        return endStates;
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
