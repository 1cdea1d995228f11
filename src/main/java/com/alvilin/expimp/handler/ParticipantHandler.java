/*
 * Round-trips a participant group's standard members as standardMember elements, one text each, in
 * list order.
 */
package com.alvilin.expimp.handler;

import com.alvilin.client.persistence.Participant;
import com.alvilin.client.persistence.ParticipantFactory;
import com.alvilin.client.persistence.common.POType;

import org.jdom.Element;

/**
 * Exports and imports participant groups: each standard member is a standardMember element.
 */
public class ParticipantHandler extends SimpleExportHandler<POType.Participant, Participant>
{
    public ParticipantHandler()
    {
        super(ParticipantFactory.getInstance().getAdapter(), POType.Participant);
    }

    @Override
    protected void exportParts(Participant po, Element element)
    {
        for (String member : po.getStandardMembers())
        {
            element.addContent(new Element("standardMember").setText(member));
        }
    }

    @Override
    protected void readParts(Participant po, Element element)
    {
        // Cleared first, so an overlay leaves exactly the element's members in the element's
        // order; an element with no standardMember children empties the list.
        po.getStandardMembers().clear();
        for (Object o : element.getChildren("standardMember"))
        {
            po.getStandardMembers().add(((Element) o).getText());
        }
    }
}
