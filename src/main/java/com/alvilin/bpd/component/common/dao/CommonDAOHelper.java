/*
 * Loads the parameter mappings of one type for a parent and turns them into BPD activity parameter
 * mappings. It fetches them from the parameter-mapping DAO held in the registry, and reuses a
 * caller-supplied BPD mapping with the same parameter id or builds a new one. Each result then
 * gets its name, class id, array flag and input direction from the matching process parameter. A
 * mapping whose process parameter is missing is logged as an error and left out of the returned
 * list.
 */
package com.alvilin.bpd.component.common.dao;

import com.alvilin.bpd.component.flowcomponent.common.model.BPDActivityParameterMapping;
import com.alvilin.bpd.component.flowcomponent.common.model.BPDActivityParameterMappingImpl;
import com.alvilin.bpd.model.bpmn.BpmnException;
import com.alvilin.bpd.model.impl.BPDBeanPropertiesImpl;
import com.alvilin.bpd.model.impl.BPDBusinessProcessDiagramFactory;
import com.alvilin.client.persistence.ParameterMapping;
import com.alvilin.client.persistence.ParameterMappingParent;
import com.alvilin.client.persistence.TWProcessParameter;
import com.alvilin.core.Registry;
import com.alvilin.core.AlraNoException;
import com.alvilin.server.PsRegistryConstants;
import com.alvilin.server.core.Messages;
import com.alvilin.server.ejb.persistence.dao.ParameterMappingDAO;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.apache.log4j.Logger;

public class CommonDAOHelper
{
    private static final Logger log = Logger.getLogger(CommonDAOHelper.class);

    /**
     * The parent is passed to the DAO cast to ParameterMappingParent, so it must implement that
     * interface too. The returned list follows the DAO's order. Both maps are read-only lookups
     * keyed by parameter id, and newly built mappings are not added to the first map.
     */
    protected List processParameterMappings(BigDecimal parameterMappingType,
                                            BPDBeanPropertiesImpl parameterMappingParent,
                                            HashMap mappingsByProcessParameterId,
                                            HashMap processParametersByProcessParameterId)
            throws AlraNoException, BpmnException
    {
        if (log.isDebugEnabled())
        {
            log.debug("processParameterMappings(...)");
        }

        List processedBpdMappings = new ArrayList();

        List parameterMappings = ((ParameterMappingDAO) Registry.getInstance().getObject(PsRegistryConstants.DAO_PARAMETER_MAPPING)).getParameterMappings(parameterMappingType, (ParameterMappingParent) parameterMappingParent);
        for (int i = 0; i < parameterMappings.size(); i++)
        {
            ParameterMapping parameterMapping = ((ParameterMapping) parameterMappings.get(i));
            // The loaded record's local modification state is reset before it is bound to a BPD
            // mapping.
            parameterMapping.clearLocalModificationState();
            // The key is the loaded mapping's parameter id. If two loaded mappings share an id
            // that is present in the map, both bind the same object, the later binding wins, and
            // that object is added to the result twice.
            BPDActivityParameterMapping o = (BPDActivityParameterMapping) mappingsByProcessParameterId.get(parameterMapping.getParameterId());
            if (o != null)
            {
                if (log.isDebugEnabled())
                {
                    log.debug("processParameterMappings(...) found existing mapping for parameter mapping " + parameterMapping.getParameterMappingId());
                }

                ((BPDActivityParameterMappingImpl) o).setParameterMapping(parameterMapping);
            }
            else
            {
                if (log.isDebugEnabled())
                {
                    log.debug("processParameterMappings(...) creating new mapping for parameter mapping " + parameterMapping.getParameterMappingId());
                }

                // A fresh id from the diagram factory keeps each newly created mapping distinct
                // from the others.
                o = new BPDActivityParameterMappingImpl(BPDBusinessProcessDiagramFactory.getInstance().getNextId(),
                                                        parameterMappingParent,
                                                        parameterMapping);
            }


            TWProcessParameter processParameter = (TWProcessParameter) processParametersByProcessParameterId.get(((BPDActivityParameterMapping) o).getParameterId());
            if (processParameter != null)
            {
                ((BPDActivityParameterMappingImpl) o).setName(((TWProcessParameter) processParameter).getName());
                ((BPDActivityParameterMappingImpl) o).setClassId(((TWProcessParameter) processParameter).getClassId());
                ((BPDActivityParameterMappingImpl) o).setArray(((TWProcessParameter) processParameter).getIsArrayOf());
                ((BPDActivityParameterMappingImpl) o).setInput(((TWProcessParameter) processParameter).getParameterType().equals(TWProcessParameter.PARAMETER_TYPE_INPUT));

                processedBpdMappings.add(o);
            }
            else
            {
                // The mapping is dropped without an exception, so callers get a shorter list
                // rather than a failure.
                log.error(Messages.getMessage("com.alvilin.bpd.component.common.dao.no.process.parameter", new Object[]{((BPDActivityParameterMapping) o).getParameterId()}));
            }
        }
        return processedBpdMappings;
    }
}
