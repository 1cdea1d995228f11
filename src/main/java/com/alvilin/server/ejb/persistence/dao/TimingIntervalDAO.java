/*
 * Maps timing interval versions to LSW_TIMING_INTERVAL rows for the versioned root base class.
 * Five columns hold plain strings, and the bounds travel through DATA as XML. addColumnValues
 * builds a timingInterval element with one child per bound and serializes it. readRow parses that
 * string and appends one TimingIntervalBound per child. getIdByName scans every interval from
 * findAll for a matching name.
 */
package com.alvilin.server.ejb.persistence.dao;

import com.alvilin.client.persistence.TimingInterval;
import com.alvilin.client.persistence.TimingIntervalBound;
import com.alvilin.client.persistence.common.ID;
import com.alvilin.client.persistence.common.POType;
import com.alvilin.client.persistence.common.Reference;
import com.alvilin.core.AlraNoException;
import com.alvilin.core.XMLUtilities;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Types;
import java.util.Collections;
import java.util.List;

import org.jdom.Element;
import org.springframework.jdbc.core.simple.SimpleJdbcTemplate;

/**
 * The versions of the timing intervals (LSW_TIMING_INTERVAL). DATA holds the interval's bounds as
 * timingIntervalBound elements (bound, trackingPointEuid, bpdRef or processRef in external form).
 */
public class TimingIntervalDAO extends VersionedRootPODAO<POType.TimingInterval, TimingInterval>
{
    private static final String[] COLUMNS = { "NAME", "DESCRIPTION", "EXTERNAL_UNIQUE_ID", "INTERVAL_START", "INTERVAL_END", "DATA" };

    public TimingIntervalDAO()
    {
        super();
    }

    public TimingIntervalDAO(SimpleJdbcTemplate jdbc)
    {
        super(jdbc);
    }

    @Override
    public POType.TimingInterval getPOType()
    {
        return POType.TimingInterval;
    }

    public String getPOName()
    {
        return "TimingInterval";
    }

    @Override
    protected String getTableName()
    {
        return "LSW_TIMING_INTERVAL";
    }

    @Override
    protected String getIdColumnName()
    {
        return "TIMING_INTERVAL_ID";
    }

    @Override
    protected TimingInterval createNewPOInstance()
    {
        return new TimingInterval();
    }

    @Override
    protected void readRow(TimingInterval po, ResultSet rs) throws SQLException, AlraNoException
    {
        po.setName(rs.getString("NAME"));
        po.setDescription(rs.getString("DESCRIPTION"));
        po.setExternalUniqueId(rs.getString("EXTERNAL_UNIQUE_ID"));
        po.setIntervalStart(rs.getString("INTERVAL_START"));
        po.setIntervalEnd(rs.getString("INTERVAL_END"));
        String data = rs.getString("DATA");
        // A NULL DATA leaves the bound list of the new instance as it was created and skips the
        // XML parse.
        if (data == null)
        {
            return;
        }
        try
        {
            // Only timingIntervalBound children of the root are read; the root's own name and any
            // other elements are ignored.
            for (Object o : XMLUtilities.stringToElement(data).getChildren("timingIntervalBound"))
            {
                Element element = (Element) o;
                TimingIntervalBound bound = new TimingIntervalBound();
                bound.setBound(element.getAttributeValue("bound"));
                bound.setTrackingPointEuid(element.getAttributeValue("trackingPointEuid"));
                // References are parsed from their external form and cast to the BPD and process
                // types; a bound written without bpdRef or processRef has no such attribute, so
                // getAttributeValue yields null here.
                bound.setBpdRef(POType.BPD.cast(Reference.fromExternalString(element.getAttributeValue("bpdRef"))));
                bound.setProcessRef(POType.TWProcess.cast(Reference.fromExternalString(element.getAttributeValue("processRef"))));
                po.getTimingIntervalBounds().add(bound);
            }
        }
        catch (Exception e)
        {
            // Parse, cast and conversion failures all surface as the AlraNoException that readRow
            // declares.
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
        // INTERVAL_START and INTERVAL_END are CHAR; NAME, DESCRIPTION, EXTERNAL_UNIQUE_ID and DATA
        // are VARCHAR.
        return colName.startsWith("INTERVAL_") ? Types.CHAR : Types.VARCHAR;
    }

    @Override
    protected void addColumnNames(List<String> columnNames)
    {
        Collections.addAll(columnNames, COLUMNS);
    }

    @Override
    protected void addColumnValues(TimingInterval po, List<Object> values)
    {
        values.add(po.getName());
        values.add(po.getDescription());
        values.add(po.getExternalUniqueId());
        values.add(po.getIntervalStart());
        values.add(po.getIntervalEnd());
        Element data = new Element("timingInterval");
        for (TimingIntervalBound bound : po.getTimingIntervalBounds())
        {
            Element element = new Element("timingIntervalBound");
            element.setAttribute("bound", bound.getBound());
            element.setAttribute("trackingPointEuid", bound.getTrackingPointEuid());
            // Optional references are written only when set; that absence is what readRow later
            // reads as null.
            if (bound.getBpdRef() != null)
            {
                element.setAttribute("bpdRef", Reference.toExternalString(bound.getBpdRef()));
            }
            if (bound.getProcessRef() != null)
            {
                element.setAttribute("processRef", Reference.toExternalString(bound.getProcessRef()));
            }
            data.addContent(element);
        }
        values.add(XMLUtilities.getXMLAsString(data, false, false, true));
    }

    @Override
    public String getName(TimingInterval po)
    {
        return po.getName();
    }

    public ID<POType.TimingInterval> getIdByName(String name) throws AlraNoException
    {
        // Linear scan of findAll that returns the first interval whose name equals the argument,
        // or null if none does; a null name throws NullPointerException at the first interval.
        for (TimingInterval po : findAll())
        {
            if (name.equals(po.getName()))
            {
                return po.getId();
            }
        }
        return null;
    }
}
