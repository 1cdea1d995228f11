/*
 * Checks that OrgChart.clonePO carries edits made to the parsed chart after reading. The chart is
 * read from XML, its one node is renamed, and a second node is made through OrganizationFactory
 * with a parent and a participant reference, then added to the node list. Every assertion reads
 * the copy's own OrganizationChart, so hierarchy queries must resolve against the copy's nodes.
 */
package com.alvilin.client.persistence;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import com.alvilin.client.persistence.common.POType;
import com.alvilin.client.persistence.common.Reference;
import com.alvilin.core.TWUUID;
import com.alvilin.organization.OrganizationChart;
import com.alvilin.organization.OrganizationFactory;
import com.alvilin.organization.OrganizationUnitNode;

import org.junit.Test;

/**
 * An org chart changed after it was read is carried whole by a copy (as a save to the server
 * makes one): names, who reports to whom, the units' participants.
 */
public class OrgChartTest
{
    @Test
    public void aChangedChartIsCarriedByItsCopy() throws Exception
    {
        OrgChart chart = new OrgChart();
        // The single node with id 0 is taken as the first entry of getNodes, which the next line
        // edits.
        chart.setChartData("<orgChart><node id=\"0\" name=\"Board\"/></orgChart>");
        OrganizationUnitNode board = chart.getOrganizationChart().getNodes().get(0);
        board.setName("Directors");
        OrganizationUnitNode sales = OrganizationFactory.getInstance().createOrganizationUnitNode();
        sales.setName("Sales");
        // setParent is the only link made, yet the copy is expected to report it both ways: as
        // Sales's parent and as Board's child.
        sales.setParent(board);
        sales.setOrganizationUnitRef(Reference.getLocalReference(TWUUID.newID(POType.Participant)));
        // Adding it to the node list is what puts Sales at index 1, where the assertions look.
        chart.getOrganizationChart().getNodes().add(sales);

        OrganizationChart copy = ((OrgChart) chart.clonePO()).getOrganizationChart();
        assertEquals("Directors", copy.getNodes().get(0).getName());
        // assertSame, not assertEquals: the parent must be the very node object at index 0 of the
        // copy's list.
        assertSame(copy.getNodes().get(0), copy.getParents(copy.getNodes().get(1)).get(0));
        assertEquals(copy.getNodes().get(1), copy.getChildren(copy.getNodes().get(0)).get(0));
        // Compared by equals, so an equal but distinct reference in the copy passes.
        assertEquals(sales.getOrganizationUnitRef(), copy.getNodes().get(1).getOrganizationUnitRef());
    }
}
