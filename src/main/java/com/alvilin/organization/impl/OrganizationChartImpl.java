/*
 * In-memory org chart whose hierarchy lives in the nodes themselves: the chart keeps a flat list
 * of unit nodes, and both queries derive relations from each node's parent reference.
 */
package com.alvilin.organization.impl;

import com.gartaro.langutil.collections.CollectionsFactory;
import com.alvilin.organization.OrganizationChart;
import com.alvilin.organization.OrganizationChartNode;
import com.alvilin.organization.OrganizationPackage;
import com.alvilin.organization.OrganizationUnitNode;

import java.util.List;

import org.eclipse.emf.common.util.BasicEList;
import org.eclipse.emf.common.util.EList;
import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.impl.MinimalEObjectImpl;

public class OrganizationChartImpl extends MinimalEObjectImpl.Container implements OrganizationChart
{
    /**
     * Flat, ordered list; nesting exists only in each node's parent, not in the order of this
     * list.
     */
    private final EList<OrganizationUnitNode> nodes = new BasicEList<OrganizationUnitNode>();

    @Override
    protected EClass eStaticClass()
    {
        return OrganizationPackage.eINSTANCE.getOrganizationChart();
    }

    public EList<OrganizationUnitNode> getNodes()
    {
        return nodes;
    }

    /**
     * Returns a new list of zero or one element; node must be non-null, and it need not belong to
     * this chart.
     */
    public List<OrganizationChartNode> getParents(OrganizationChartNode node)
    {
        List<OrganizationChartNode> parents = CollectionsFactory.newArrayList();
        if (node.getParent() != null)
        {
            parents.add(node.getParent());
        }
        return parents;
    }

    /**
     * Scans every node in list order and keeps those whose parent is this very object; passing
     * null returns the top-level units, those with no parent.
     */
    public List<OrganizationUnitNode> getChildren(OrganizationChartNode node)
    {
        List<OrganizationUnitNode> children = CollectionsFactory.newArrayList();
        for (OrganizationUnitNode current : nodes)
        {
            if (current.getParent() == node)
            {
                children.add(current);
            }
        }
        return children;
    }
}
