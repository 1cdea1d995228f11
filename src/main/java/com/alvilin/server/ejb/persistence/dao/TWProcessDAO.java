/*
 * Maps service versions to LSW_PROCESS rows, with most fields in plain columns and the whole
 * process stored as XML from TWProcess.toXML in DATA. readRow first rebuilds the parameters and
 * the rest of the object from that XML and then sets the plain columns, so column values win over
 * overlapping fields in the XML. addColumnValues writes the columns in the order of COLUMNS, and
 * getIdByName scans all rows.
 */
package com.alvilin.server.ejb.persistence.dao;

import com.alvilin.client.persistence.TWProcess;
import com.alvilin.client.persistence.TWProcessParameter;
import com.alvilin.client.persistence.common.ID;
import com.alvilin.client.persistence.common.POType;
import com.alvilin.client.persistence.common.Reference;
import com.alvilin.core.AlraNoException;
import com.alvilin.core.XMLUtilities;
import com.alvilin.expimp.ExportImportUtil;

import java.math.BigDecimal;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Types;
import java.util.Collections;
import java.util.List;

import org.jdom.Element;
import org.springframework.jdbc.core.simple.SimpleJdbcTemplate;

/**
 * The versions of the services (LSW_PROCESS): their name, description, GUID, process type,
 * exposed type, participant and stored XML, and in DATA their parameters, steps and diagram parts
 * as the service's process element (TWProcess.toXML).
 */
public class TWProcessDAO extends VersionedRootPODAO<POType.TWProcess, TWProcess>
{
    /**
     * Order must match the values in addColumnValues; only EXPOSED_TYPE is bound as DECIMAL.
     */
    private static final String[] COLUMNS = { "NAME", "DESCRIPTION", "GUID", "PROCESS_TYPE", "EXPOSED_TYPE", "PARTICIPANT_REF",
        "XML_DATA", "DATA" };

    public TWProcessDAO()
    {
        super();
    }

    public TWProcessDAO(SimpleJdbcTemplate jdbc)
    {
        super(jdbc);
    }

    @Override
    public POType.TWProcess getPOType()
    {
        return POType.TWProcess;
    }

    public String getPOName()
    {
        return "TWProcess";
    }

    @Override
    protected String getTableName()
    {
        return "LSW_PROCESS";
    }

    @Override
    protected String getIdColumnName()
    {
        return "PROCESS_ID";
    }

    @Override
    protected TWProcess createNewPOInstance()
    {
        return new TWProcess();
    }

    @Override
    protected void readRow(TWProcess po, ResultSet rs) throws SQLException, AlraNoException
    {
        String data = rs.getString("DATA");
        if (data != null)
        {
            try
            {
                Element element = XMLUtilities.stringToElement(data);
                // Each processParameter element becomes a new parameter on the object; after the
                // overlay, its id is set from the element's processParameterId attribute through
                // ExportImportUtil.
                for (Object o : element.getChildren("processParameter"))
                {
                    Element parameter = (Element) o;
                    TWProcessParameter current = po.addProcessParameter();
                    current.overlay(parameter, null);
                    current.setId(ExportImportUtil.getID(POType.ProcessParameter, parameter, "processParameterId"));
                }
                // The process element is overlaid after its parameters are added, and the record
                // state is set to 0 after both overlays.
                po.overlay(element, null);
                po.setRecordState(0);
            }
            catch (Exception e)
            {
                throw AlraNoException.asAlraNoException(e);
            }
        }
        // These columns are set after the XML overlay, so they replace whatever the overlay gave
        // the same fields.
        po.setName(rs.getString("NAME"));
        po.setDescription(rs.getString("DESCRIPTION"));
        po.setGuid(rs.getString("GUID"));
        po.setProcessType(rs.getString("PROCESS_TYPE"));
        BigDecimal exposedType = rs.getBigDecimal("EXPOSED_TYPE");
        // A NULL EXPOSED_TYPE stays null; otherwise the decimal is cut to an int by intValue, so 2
        // gives 2.
        po.setExposedType(exposedType == null ? null : Integer.valueOf(exposedType.intValue()));
        // The stored external string is parsed back into a reference and cast to a participant
        // reference.
        po.setParticipantRef(POType.Participant.cast(Reference.fromExternalString(rs.getString("PARTICIPANT_REF"))));
        po.setXmlData(rs.getString("XML_DATA"));
    }

    @Override
    protected void setStatementValue(PreparedStatement ps, Object value, String colName, int index) throws SQLException
    {
        ps.setNull(index, getColumnType(colName));
    }

    @Override
    protected int getColumnType(String colName)
    {
        return "EXPOSED_TYPE".equals(colName) ? Types.DECIMAL : Types.VARCHAR;
    }

    @Override
    protected void addColumnNames(List<String> columnNames)
    {
        Collections.addAll(columnNames, COLUMNS);
    }

    @Override
    protected void addColumnValues(TWProcess po, List<Object> values) throws AlraNoException
    {
        values.add(po.getName());
        values.add(po.getDescription());
        values.add(po.getGuid());
        values.add(po.getProcessType());
        // Written back as a BigDecimal, the same numeric form readRow reads.
        values.add(po.getExposedType() == null ? null : new BigDecimal(po.getExposedType().intValue()));
        values.add(Reference.toExternalString(po.getParticipantRef()));
        values.add(po.getXmlData());
        try
        {
            // The element from toXML goes into DATA, the counterpart of readRow's parse; any
            // failure is rethrown as AlraNoException.
            values.add(XMLUtilities.getXMLAsString(po.toXML(), false, false, true));
        }
        catch (Exception e)
        {
            throw AlraNoException.asAlraNoException(e);
        }
    }

    @Override
    public String getName(TWProcess po)
    {
        return po.getName();
    }

    public ID<POType.TWProcess> getIdByName(String name) throws AlraNoException
    {
        // Loads every row through findAll, parsing each DATA document, and returns the first exact
        // name match, or null when none; a null name throws NullPointerException.
        for (TWProcess po : findAll())
        {
            if (name.equals(po.getName()))
            {
                return po.getId();
            }
        }
        return null;
    }
}
