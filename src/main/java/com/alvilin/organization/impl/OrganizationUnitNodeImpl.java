/*
 * Plain in-memory unit node: name, parent and participant reference are held in fields and
 * returned as set, with its EMF class taken from OrganizationPackage.
 */
package com.alvilin.organization.impl;

import com.alvilin.client.persistence.common.POType;
import com.alvilin.client.persistence.common.Reference;
import com.alvilin.organization.OrganizationChartNode;
import com.alvilin.organization.OrganizationPackage;
import com.alvilin.organization.OrganizationUnitNode;

import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.impl.MinimalEObjectImpl;

public class OrganizationUnitNodeImpl extends MinimalEObjectImpl.Container implements OrganizationUnitNode
{
    private String name;
    /**
     * Stored as given, with no check on chart membership; OrganizationChartImpl.getChildren
     * compares against it by identity, and null marks a top-level unit.
     */
    private OrganizationChartNode parent;
    /**
     * Starts null; the setter keeps the very reference it is given.
     */
    private Reference<POType.Participant> organizationUnitRef;

    @Override
    protected EClass eStaticClass()
    {
        return OrganizationPackage.eINSTANCE.getOrganizationUnitNode();
    }

    public String getName()
    {
        return name;
    }

    public void setName(String name)
    {
        this.name = name;
    }

    public OrganizationChartNode getParent()
    {
        return parent;
    }

    public void setParent(OrganizationChartNode parent)
    {
        this.parent = parent;
    }

    public Reference<POType.Participant> getOrganizationUnitRef()
    {
        return organizationUnitRef;
    }

    public void setOrganizationUnitRef(Reference<POType.Participant> organizationUnitRef)
    {
        this.organizationUnitRef = organizationUnitRef;
    }
}
