package com.alvilin.organization;

import org.eclipse.emf.ecore.EObject;

/**
 * A box of an org chart: its name and the node it reports to (null at the top).
 */
public interface OrganizationChartNode extends EObject
{
    String getName();

    void setName(String name);

    OrganizationChartNode getParent();

    void setParent(OrganizationChartNode parent);
}
