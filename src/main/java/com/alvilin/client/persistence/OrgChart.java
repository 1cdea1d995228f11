/*
 * Holds an org chart in two forms: the stored XML string, and a transient OrganizationChart built
 * from it on first request. While the built chart exists it is the truth, and getChartData writes
 * it out as XML each time it is asked. setChartData drops the built chart so the next request
 * parses the new string. Serializing first copies the built chart into the string, since the built
 * chart itself is not written.
 */
package com.alvilin.client.persistence;

import com.alvilin.client.persistence.common.AbstractLibraryPO;
import com.alvilin.client.persistence.common.POType;
import com.alvilin.client.persistence.common.Reference;
import com.alvilin.client.persistence.common.mixin.NamedPO;
import com.alvilin.core.AlraNoException;
import com.alvilin.core.XMLUtilities;
import com.alvilin.organization.OrganizationChart;
import com.alvilin.organization.OrganizationChartNode;
import com.alvilin.organization.OrganizationFactory;
import com.alvilin.organization.OrganizationUnitNode;

import java.io.IOException;
import java.io.ObjectOutputStream;
import java.util.List;

import org.jdom.Element;
import org.jdom.JDOMException;
import org.jdom.output.XMLOutputter;

/**
 * An org chart (a library item): its organization units and who reports to whom. The chart is
 * stored as an orgChart element of node elements (id, name, the parent's id, the unit's
 * participant as an external reference).
 */
public class OrgChart extends AbstractLibraryPO<POType.OrgChart> implements NamedPO
{
    private static final long serialVersionUID = 1L;

    private String name;
    private String guid;
    private String chartData;
    /**
     * Null until getOrganizationChart builds it, and null again after setChartData; not
     * serialized.
     */
    private transient OrganizationChart organizationChart;

    @Override
    public POType.OrgChart getPOType()
    {
        return POType.OrgChart;
    }

    public String getName()
    {
        return name;
    }

    public void setName(String name)
    {
        this.name = name;
    }

    public String getDisplayName()
    {
        return name;
    }

    public void setDisplayName(String displayName)
    {
        setName(displayName);
    }

    public String getGuid()
    {
        return guid;
    }

    public void setGuid(String guid)
    {
        this.guid = guid;
    }

    /** The chart of the units, read from the stored chart when first asked for. */
    public OrganizationChart getOrganizationChart() throws AlraNoException
    {
        // Built once: later calls return the same object, so edits made to it show up in
        // getChartData.
        if (organizationChart == null)
        {
            organizationChart = OrganizationFactory.getInstance().createOrganizationChart();
            // With no stored data the chart starts empty.
            if (chartData != null)
            {
                List<?> elements;
                try
                {
                    elements = XMLUtilities.stringToElement(chartData).getChildren("node");
                }
                catch (JDOMException e)
                {
                    throw AlraNoException.asAlraNoException(e);
                }
                // The first pass makes one node per element, in element order, so node i matches
                // element i; parents are linked only after every node exists.
                for (Object element : elements)
                {
                    OrganizationUnitNode node = OrganizationFactory.getInstance().createOrganizationUnitNode();
                    node.setName(((Element) element).getAttributeValue("name"));
                    String ref = ((Element) element).getAttributeValue("organizationUnitRef");
                    node.setOrganizationUnitRef(ref == null ? null : Reference.<POType.Participant>fromExternalString(ref));
                    organizationChart.getNodes().add(node);
                }
                // The parent attribute is read as a position in the node list, not looked up by
                // id: parent="2" on the first element makes the third node its parent, even though
                // that element comes later. A value that is not a number throws
                // NumberFormatException.
                for (int i = 0; i < elements.size(); i++)
                {
                    String parent = ((Element) elements.get(i)).getAttributeValue("parent");
                    if (parent != null)
                    {
                        organizationChart.getNodes().get(i).setParent(organizationChart.getNodes().get(Integer.parseInt(parent)));
                    }
                }
            }
        }
        return organizationChart;
    }

    /** The chart as stored; a node's id is its place among the chart's nodes. */
    public String getChartData()
    {
        // Never built, or reset by setChartData: the stored string is returned as it is.
        if (organizationChart == null)
        {
            return chartData;
        }
        Element root = new Element("orgChart");
        List<OrganizationUnitNode> nodes = organizationChart.getNodes();
        for (int i = 0; i < nodes.size(); i++)
        {
            OrganizationUnitNode node = nodes.get(i);
            Element element = new Element("node");
            // Ids are positions; the third node is written with id "2".
            element.setAttribute("id", String.valueOf(i));
            if (node.getName() != null)
            {
                element.setAttribute("name", node.getName());
            }
            OrganizationChartNode parent = node.getParent();
            if (parent != null)
            {
                // The parent is written as its position, which is how getOrganizationChart reads
                // it back.
                element.setAttribute("parent", String.valueOf(nodes.indexOf(parent)));
            }
            if (node.getOrganizationUnitRef() != null)
            {
                element.setAttribute("organizationUnitRef", node.getOrganizationUnitRef().toString());
            }
            root.addContent(element);
        }
        return new XMLOutputter().outputString(root);
    }

    public void setChartData(String chartData)
    {
        this.chartData = chartData;
        // Drops the built chart so it cannot override the new data.
        organizationChart = null;
    }

    /** A copy (a clone, a call to the server) carries the chart as it stands. */
    private void writeObject(ObjectOutputStream out) throws IOException
    {
        // The built chart is transient, so its edits reach the copy only through chartData.
        chartData = getChartData();
        out.defaultWriteObject();
    }
}
