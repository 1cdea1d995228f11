/*
 * EMF factory for the org chart model: create(EClass) dispatches to the typed creators, and
 * getInstance returns the factory the package registered for itself.
 */
package com.alvilin.organization;

import com.alvilin.organization.impl.OrganizationChartImpl;
import com.alvilin.organization.impl.OrganizationUnitNodeImpl;

import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.EObject;
import org.eclipse.emf.ecore.impl.EFactoryImpl;

/**
 * Makes the org chart's objects, by their EMF class or by name.
 */
public class OrganizationFactory extends EFactoryImpl
{
    /**
     * The cast holds because OrganizationPackage's constructor installs a new OrganizationFactory
     * as its factory instance.
     */
    public static OrganizationFactory getInstance()
    {
        return (OrganizationFactory) OrganizationPackage.eINSTANCE.getEFactoryInstance();
    }

    /**
     * Matches the class by identity with the package's own EClasses, so an equal-named EClass from
     * elsewhere, or the abstract chart node class, falls through to the exception.
     */
    @Override
    public EObject create(EClass eClass)
    {
        if (eClass == OrganizationPackage.eINSTANCE.getOrganizationChart())
        {
            return createOrganizationChart();
        }
        if (eClass == OrganizationPackage.eINSTANCE.getOrganizationUnitNode())
        {
            return createOrganizationUnitNode();
        }
        throw new IllegalArgumentException("The class '" + eClass.getName() + "' is not a valid classifier");
    }

    public OrganizationChart createOrganizationChart()
    {
        return new OrganizationChartImpl();
    }

    public OrganizationUnitNode createOrganizationUnitNode()
    {
        return new OrganizationUnitNodeImpl();
    }
}
