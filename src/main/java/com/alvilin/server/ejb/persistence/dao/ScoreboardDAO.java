/*
 * Stores each scoreboard version as a NAME column and a DATA column that holds an XML scoreboard
 * element. addColumnValues builds that element from the scoreboard's fields and its report links,
 * and readRow parses it back into the same fields. References are written with
 * Reference.toExternalString and read with fromExternalString, so the attribute names on both
 * sides must stay the same. Both columns are bound as VARCHAR.
 */
package com.alvilin.server.ejb.persistence.dao;

import com.alvilin.client.persistence.Scoreboard;
import com.alvilin.client.persistence.ScoreboardReportLink;
import com.alvilin.client.persistence.common.ID;
import com.alvilin.client.persistence.common.POType;
import com.alvilin.client.persistence.common.Reference;
import com.alvilin.core.AlraNoException;
import com.alvilin.core.XMLUtilities;

import java.math.BigDecimal;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Types;
import java.util.Collections;
import java.util.List;

import org.jdom.Element;

/**
 * The versions of the scoreboards (LSW_SCOREBOARD). DATA holds the rest of a scoreboard: a
 * scoreboard element (attributes description, enabled, title, reportTitle, alertTitle, layoutRef,
 * participantRef) with a reportLink element (seq, reportRef) for each report it shows.
 */
public class ScoreboardDAO extends VersionedRootPODAO<POType.Scoreboard, Scoreboard>
{
    @Override
    public POType.Scoreboard getPOType()
    {
        return POType.Scoreboard;
    }

    public String getPOName()
    {
        return "Scoreboard";
    }

    @Override
    protected String getTableName()
    {
        return "LSW_SCOREBOARD";
    }

    @Override
    protected String getIdColumnName()
    {
        return "SCOREBOARD_ID";
    }

    @Override
    protected Scoreboard createNewPOInstance()
    {
        return new Scoreboard();
    }

    @Override
    protected void readRow(Scoreboard po, ResultSet rs) throws SQLException, AlraNoException
    {
        po.setName(rs.getString("NAME"));
        try
        {
            // Any failure in parsing or conversion, such as a bad seq, is wrapped as an
            // AlraNoException by the catch below.
            Element scoreboard = XMLUtilities.stringToElement(rs.getString("DATA"));
            po.setDescription(scoreboard.getAttributeValue("description"));
            // parseBoolean treats only "true", in any case, as true; a missing attribute gives
            // false.
            po.setEnabled(Boolean.parseBoolean(scoreboard.getAttributeValue("enabled")));
            po.setTitle(scoreboard.getAttributeValue("title"));
            po.setReportTitle(scoreboard.getAttributeValue("reportTitle"));
            po.setAlertTitle(scoreboard.getAttributeValue("alertTitle"));
            po.setLayoutRef(Reference.<POType.Layout>fromExternalString(scoreboard.getAttributeValue("layoutRef")));
            po.setParticipantRef(Reference.<POType.Participant>fromExternalString(scoreboard.getAttributeValue("participantRef")));
            // Links are appended in document order, which is the order in which addColumnValues
            // wrote them.
            for (Object child : scoreboard.getChildren("reportLink"))
            {
                Element element = (Element) child;
                ScoreboardReportLink link = new ScoreboardReportLink();
                // seq is required: a missing or non-numeric value fails the whole read.
                link.setSeq(new BigDecimal(element.getAttributeValue("seq")));
                link.setReportRef(Reference.<POType.Report>fromExternalString(element.getAttributeValue("reportRef")));
                po.getScoreboardReportLinks().add(link);
            }
        }
        catch (Exception e)
        {
            throw AlraNoException.asAlraNoException(e);
        }
    }

    @Override
    protected void setStatementValue(PreparedStatement ps, Object value, String colName, int index) throws SQLException
    {
        ps.setNull(index, Types.VARCHAR);
    }

    @Override
    protected int getColumnType(String colName)
    {
        // Both columns, NAME and DATA, are text.
        return Types.VARCHAR;
    }

    @Override
    protected void addColumnNames(List<String> columnNames)
    {
        // Order must match addColumnValues: the name first, then the XML.
        Collections.addAll(columnNames, "NAME", "DATA");
    }

    @Override
    protected void addColumnValues(Scoreboard po, List<Object> values)
    {
        values.add(po.getName());
        Element scoreboard = new Element("scoreboard");
        MetricDAO.writeAttribute(scoreboard, "description", po.getDescription());
        // enabled is set directly rather than through writeAttribute, so it is always present when
        // readRow parses it.
        scoreboard.setAttribute("enabled", String.valueOf(po.getEnabled()));
        MetricDAO.writeAttribute(scoreboard, "title", po.getTitle());
        MetricDAO.writeAttribute(scoreboard, "reportTitle", po.getReportTitle());
        MetricDAO.writeAttribute(scoreboard, "alertTitle", po.getAlertTitle());
        MetricDAO.writeAttribute(scoreboard, "layoutRef", Reference.toExternalString(po.getLayoutRef()));
        MetricDAO.writeAttribute(scoreboard, "participantRef", Reference.toExternalString(po.getParticipantRef()));
        for (ScoreboardReportLink link : po.getScoreboardReportLinks())
        {
            Element element = new Element("reportLink");
            // seq is written with BigDecimal.toString, which new BigDecimal in readRow reads back
            // as the same value.
            element.setAttribute("seq", link.getSeq().toString());
            element.setAttribute("reportRef", Reference.toExternalString(link.getReportRef()));
            scoreboard.addContent(element);
        }
        values.add(XMLUtilities.getXMLAsString(scoreboard, false, false, true));
    }

    @Override
    public String getName(Scoreboard po)
    {
        return po.getName();
    }

    public ID<POType.Scoreboard> getIdByName(String name)
    {
        return null;
    }
}
