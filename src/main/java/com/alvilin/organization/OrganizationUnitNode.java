package com.alvilin.organization;

import com.alvilin.client.persistence.common.POType;
import com.alvilin.client.persistence.common.Reference;

/**
 * An organization unit of an org chart: the participant whose members make up the unit.
 */
public interface OrganizationUnitNode extends OrganizationChartNode
{
    Reference<POType.Participant> getOrganizationUnitRef();

    void setOrganizationUnitRef(Reference<POType.Participant> organizationUnitRef);
}
