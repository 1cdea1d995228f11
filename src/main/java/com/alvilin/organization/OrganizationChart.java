package com.alvilin.organization;

import java.util.List;

import org.eclipse.emf.common.util.EList;
import org.eclipse.emf.ecore.EObject;

/**
 * An org chart: its organization units, each reporting to the node above it.
 */
public interface OrganizationChart extends EObject
{
    EList<OrganizationUnitNode> getNodes();

    /** The node the given node reports to, as a list (empty at the top). */
    List<OrganizationChartNode> getParents(OrganizationChartNode node);

    /** The units that report to the given node. */
    List<OrganizationUnitNode> getChildren(OrganizationChartNode node);
}
