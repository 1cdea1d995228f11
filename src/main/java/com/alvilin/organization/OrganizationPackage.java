/*
 * Builds the org chart's Ecore metadata into the eINSTANCE singleton when the class loads: three
 * classes, the unit node as a subtype of the abstract chart node, and OrganizationFactory as the
 * factory that instantiates them.
 */
package com.alvilin.organization;

import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.EcoreFactory;
import org.eclipse.emf.ecore.impl.EPackageImpl;

/**
 * The org chart's EMF package: the classes of the chart and its nodes, made by OrganizationFactory.
 */
public class OrganizationPackage extends EPackageImpl
{
    /**
     * Created eagerly, so the classes and the factory exist before anything asks
     * OrganizationFactory.getInstance for them.
     */
    public static final OrganizationPackage eINSTANCE = new OrganizationPackage();

    private final EClass organizationChart;
    private final EClass organizationChartNode;
    private final EClass organizationUnitNode;

    private OrganizationPackage()
    {
        setName("organization");
        setNsPrefix("organization");
        setNsURI("http://www.alvilin.com/organization");
        organizationChart = eClass("OrganizationChart");
        organizationChartNode = eClass("OrganizationChartNode");
        organizationUnitNode = eClass("OrganizationUnitNode");
        // Marked abstract because only charts and unit nodes are instantiated;
        // OrganizationFactory.create rejects this class.
        organizationChartNode.setAbstract(true);
        organizationUnitNode.getESuperTypes().add(organizationChartNode);
        setEFactoryInstance(new OrganizationFactory());
    }

    /**
     * Creates a bare EClass and adds it to the package's classifiers, in call order.
     */
    private EClass eClass(String name)
    {
        EClass eClass = EcoreFactory.eINSTANCE.createEClass();
        eClass.setName(name);
        getEClassifiers().add(eClass);
        return eClass;
    }

    public EClass getOrganizationChart()
    {
        return organizationChart;
    }

    public EClass getOrganizationChartNode()
    {
        return organizationChartNode;
    }

    public EClass getOrganizationUnitNode()
    {
        return organizationUnitNode;
    }
}
