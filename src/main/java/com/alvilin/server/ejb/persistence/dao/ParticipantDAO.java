/*
 * Reads and writes participant rows for the versioned DAO base, packing the description, the
 * simulation group size and the standard members into one XML document in DATA. readRow and
 * addColumnValues mirror each other: a participant element with optional description and
 * simulationGroupSize attributes, and one member child for each standard member. After a save,
 * postSave reads the thread's versioning context. Only on the tip does it remove or update each
 * participant's tip group through the participant groups delegate.
 */
package com.alvilin.server.ejb.persistence.dao;

import com.alvilin.client.delegate.ParticipantGroupsDelegate;
import com.alvilin.client.delegate.ParticipantGroupsDelegateFactory;
import com.alvilin.client.persistence.Participant;
import com.alvilin.client.persistence.common.ID;
import com.alvilin.client.persistence.common.POType;
import com.alvilin.client.persistence.common.versioning.VersioningContext;
import com.alvilin.core.AlraNoException;
import com.alvilin.core.XMLUtilities;
import com.alvilin.server.ejb.persistence.versioning.VersionedAccess;

import java.math.BigDecimal;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Types;
import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import org.jdom.Element;
import org.springframework.jdbc.core.simple.SimpleJdbcTemplate;

/**
 * The versions of the participants (LSW_PARTICIPANT). DATA holds the description and the standard
 * members, a member element (its text an address) each. A participant saved or removed on a branch's tip has its
 * tip participant group kept with it (ParticipantGroups).
 */
public class ParticipantDAO extends VersionedRootPODAO<POType.Participant, Participant>
{
    /**
     * Kept in the order addColumnValues adds its values: name, definition type, then the XML
     * string.
     */
    private static final String[] COLUMNS = { "NAME", "DEFINITION_TYPE", "DATA" };

    public ParticipantDAO()
    {
        super();
    }

    public ParticipantDAO(SimpleJdbcTemplate jdbc)
    {
        super(jdbc);
    }

    @Override
    public POType.Participant getPOType()
    {
        return POType.Participant;
    }

    public String getPOName()
    {
        return "Participant";
    }

    @Override
    protected String getTableName()
    {
        return "LSW_PARTICIPANT";
    }

    @Override
    protected String getIdColumnName()
    {
        return "PARTICIPANT_ID";
    }

    @Override
    protected Participant createNewPOInstance()
    {
        return new Participant();
    }

    @Override
    protected void readRow(Participant po, ResultSet rs) throws SQLException, AlraNoException
    {
        po.setName(rs.getString("NAME"));
        // DEFINITION_TYPE is read as a decimal so that a null column stays null instead of turning
        // into zero. A value such as 3 becomes Integer 3, and intValue drops any fraction.
        BigDecimal definitionType = rs.getBigDecimal("DEFINITION_TYPE");
        po.setDefinitionType(definitionType == null ? null : Integer.valueOf(definitionType.intValue()));
        String data = rs.getString("DATA");
        // A null DATA leaves the description, the group size and the members as the new instance
        // has them.
        if (data == null)
        {
            return;
        }
        try
        {
            Element participant = XMLUtilities.stringToElement(data);
            po.setDescription(participant.getAttributeValue("description"));
            // The size is kept from the attribute's text, so "25" becomes BigDecimal 25. A missing
            // attribute gives null.
            String size = participant.getAttributeValue("simulationGroupSize");
            po.setSimulationGroupSize(size == null ? null : new BigDecimal(size));
            // Members are appended, in document order, to the list the instance already holds.
            for (Object member : participant.getChildren("member"))
            {
                po.getStandardMembers().add(((Element) member).getText());
            }
        }
        catch (Exception e)
        {
            // Malformed XML or a size that is not a number ends up here and is rethrown as
            // AlraNoException.
            throw AlraNoException.asAlraNoException(e);
        }
    }

    @Override
    protected void setStatementValue(PreparedStatement ps, Object value, String colName, int index) throws SQLException
    {
        ps.setNull(index, getColumnType(colName));
    }

    @Override
    protected int getColumnType(String colName)
    {
        // Only DEFINITION_TYPE is numeric; NAME and DATA are text.
        return "DEFINITION_TYPE".equals(colName) ? Types.NUMERIC : Types.VARCHAR;
    }

    @Override
    protected void addColumnNames(List<String> columnNames)
    {
        Collections.addAll(columnNames, COLUMNS);
    }

    @Override
    protected void addColumnValues(Participant po, List<Object> values)
    {
        values.add(po.getName());
        values.add(po.getDefinitionType());
        // A null description or size leaves out its attribute, so reading it back gives null
        // again. An empty member list writes a participant element with no children.
        Element participant = new Element("participant");
        if (po.getDescription() != null)
        {
            participant.setAttribute("description", po.getDescription());
        }
        if (po.getSimulationGroupSize() != null)
        {
            participant.setAttribute("simulationGroupSize", po.getSimulationGroupSize().toString());
        }
        for (String member : po.getStandardMembers())
        {
            participant.addContent(new Element("member").setText(member));
        }
        values.add(XMLUtilities.getXMLAsString(participant, false, false, true));
    }

    @Override
    public String getName(Participant po)
    {
        return po.getName();
    }

    public ID<POType.Participant> getIdByName(String name) throws AlraNoException
    {
        // Loads every participant and scans them in turn, so the cost grows with the table. The
        // first exact, case-sensitive match wins. A null name throws NullPointerException on the
        // first participant.
        for (Participant po : findAll())
        {
            if (name.equals(po.getName()))
            {
                return po.getId();
            }
        }
        return null;
    }

    @Override
    protected void postSave(ID<POType.User> userId, Collection<Participant> pos, List<Map> results) throws AlraNoException
    {
        VersioningContext context = VersionedAccess.get().getThreadVersioningContext();
        // Off the tip, the participant groups are left as they are.
        if (!context.isTip())
        {
            return;
        }
        // One delegate serves the whole batch.
        ParticipantGroupsDelegate participantGroups = ParticipantGroupsDelegateFactory.getInstance().newInstance();
        for (Participant po : pos)
        {
            // A record state of 2 has the participant's tip group removed by id. Any other state
            // has the group updated from the participant itself.
            if (po.getRecordState() == 2)
            {
                participantGroups.removeTipParticipantGroup(context, po.getId());
            }
            else
            {
                participantGroups.updateTipParticipantGroup(context, po);
            }
        }
    }
}
