/*
 * Stores each SLA version as one row with NAME, GUID, an IS_ENABLED flag and a DATA column that
 * holds the rest as XML. addColumnValues builds an sla element with one condition element per
 * condition, each with its target elements, plus a trigger element when there is a trigger.
 * readRow parses that document back into new conditions and into the trigger object the SLA
 * already holds. Attributes are written through MetricDAO.writeAttribute and read back with
 * MetricDAO.readDecimal or readInteger, so both sides must use the same attribute names. Any parse
 * failure surfaces as an AlraNoException.
 */
package com.alvilin.server.ejb.persistence.dao;

import com.alvilin.client.persistence.SLA;
import com.alvilin.client.persistence.common.ID;
import com.alvilin.client.persistence.common.POType;
import com.alvilin.client.persistence.common.Reference;
import com.alvilin.core.AlraNoException;
import com.alvilin.core.XMLUtilities;
import com.alvilin.data.sla.SLACondition;
import com.alvilin.data.sla.SLATargetReference;
import com.alvilin.data.sla.SLATrigger;

import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Types;
import java.util.Collections;
import java.util.List;

import org.jdom.Element;
import org.springframework.jdbc.core.simple.SimpleJdbcTemplate;

/**
 * The versions of the service level agreements (LSW_SLA). IS_ENABLED is 'T' or 'F'; DATA holds
 * the item types and the conditions: sla (itemTypes) with condition elements (metricRef, scope,
 * relation, targetType, threshold, value, percentage) and their target elements (itemType,
 * bpdRef, flowObjectId).
 */
public class SLADAO extends VersionedRootPODAO<POType.SLA, SLA>
{
    /**
     * Order must match the values added in addColumnValues.
     */
    private static final String[] COLUMNS = { "NAME", "GUID", "IS_ENABLED", "DATA" };

    public SLADAO()
    {
        super();
    }

    public SLADAO(SimpleJdbcTemplate jdbc)
    {
        super(jdbc);
    }

    @Override
    public POType.SLA getPOType()
    {
        return POType.SLA;
    }

    public String getPOName()
    {
        return "SLA";
    }

    @Override
    protected String getTableName()
    {
        return "LSW_SLA";
    }

    @Override
    protected String getIdColumnName()
    {
        return "SLA_ID";
    }

    @Override
    protected SLA createNewPOInstance()
    {
        return new SLA();
    }

    @Override
    protected void readRow(SLA po, ResultSet rs) throws SQLException, AlraNoException
    {
        po.setName(rs.getString("NAME"));
        po.setGuid(rs.getString("GUID"));
        // Only 'T' reads as enabled; 'F', null or any other value reads as disabled.
        po.setIsEnabled(Boolean.valueOf("T".equals(rs.getString("IS_ENABLED"))));
        String data = rs.getString("DATA");
        if (data == null)
        {
            // Without DATA only the name, guid and enabled flag are set, and the SLA keeps its own
            // item types, conditions and trigger.
            return;
        }
        try
        {
            Element sla = XMLUtilities.stringToElement(data);
            // A missing itemTypes attribute reads as bit field 0. A value that is not a number
            // fails the parse and is wrapped by the catch below.
            po.setItemTypesBitField(Integer.parseInt(sla.getAttributeValue("itemTypes", "0")));
            for (Object o : sla.getChildren("condition"))
            {
                Element element = (Element) o;
                SLACondition condition = new SLACondition();
                condition.setMetricRef(Reference.<POType.Metric>fromExternalString(element.getAttributeValue("metricRef")));
                // readInteger returns null for a missing attribute, so unset fields stay null
                // rather than becoming 0.
                condition.setScope(readInteger(element, "scope"));
                condition.setRelation(readInteger(element, "relation"));
                condition.setTargetType(readInteger(element, "targetType"));
                condition.setThreshold(readInteger(element, "threshold"));
                condition.setValue(MetricDAO.readDecimal(element, "value"));
                condition.setPercentage(MetricDAO.readDecimal(element, "percentage"));
                // The three time fields are read only when timeUnit is present. Otherwise they
                // keep the condition's defaults, even if rollingTime or timeCount are in the
                // document.
                if (element.getAttributeValue("timeUnit") != null)
                {
                    condition.setTimeUnit(readInteger(element, "timeUnit"));
                    condition.setRollingTime(Boolean.valueOf(element.getAttributeValue("rollingTime")));
                    condition.setTimeCount(readInteger(element, "timeCount"));
                }
                for (Object t : element.getChildren("target"))
                {
                    Element target = (Element) t;
                    // itemType is required here: a missing or non-numeric value throws and fails
                    // the whole read.
                    condition.getTargets().add(new SLATargetReference(Integer.parseInt(target.getAttributeValue("itemType")),
                        Reference.<POType.BPD>fromExternalString(target.getAttributeValue("bpdRef")),
                        target.getAttributeValue("flowObjectId")));
                }
                // Conditions are appended to the SLA's list in document order.
                po.getConditions().add(condition);
            }
            Element trigger = sla.getChild("trigger");
            // The trigger's fields are copied into the object that getTrigger returns; no new
            // trigger is made.
            if (trigger != null)
            {
                SLATrigger read = po.getTrigger();
                read.setOccurrenceType(readInteger(trigger, "occurrenceType"));
                read.setOccurrenceACount(MetricDAO.readDecimal(trigger, "occurrenceACount"));
                read.setOccurrenceBCount(MetricDAO.readDecimal(trigger, "occurrenceBCount"));
                read.setPercentage(MetricDAO.readDecimal(trigger, "percentage"));
                read.setTimeUnit(readInteger(trigger, "timeUnit"));
                read.setRollingTime(Boolean.valueOf(trigger.getAttributeValue("rollingTime")));
                read.setTimeCount(readInteger(trigger, "timeCount"));
            }
        }
        catch (Exception e)
        {
            // Every failure, whether from the XML or from number parsing, becomes an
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
        // IS_ENABLED is the one CHAR column; all the others, DATA included, are VARCHAR.
        return "IS_ENABLED".equals(colName) ? Types.CHAR : Types.VARCHAR;
    }

    @Override
    protected void addColumnNames(List<String> columnNames)
    {
        Collections.addAll(columnNames, COLUMNS);
    }

    @Override
    protected void addColumnValues(SLA po, List<Object> values)
    {
        values.add(po.getName());
        values.add(po.getGuid());
        // Only an explicit FALSE is written as 'F'. Null is stored as 'T' and so reads back as
        // enabled.
        values.add(Boolean.FALSE.equals(po.getIsEnabled()) ? "F" : "T");
        Element sla = new Element("sla");
        // itemTypes is always written, as the decimal string of the bit field, which readRow
        // parses back.
        sla.setAttribute("itemTypes", String.valueOf(po.getItemTypesBitField()));
        for (SLACondition condition : po.getConditions())
        {
            Element element = new Element("condition");
            MetricDAO.writeAttribute(element, "metricRef", Reference.toExternalString(condition.getMetricRef()));
            MetricDAO.writeAttribute(element, "scope", condition.getScope());
            MetricDAO.writeAttribute(element, "relation", condition.getRelation());
            MetricDAO.writeAttribute(element, "targetType", condition.getTargetType());
            MetricDAO.writeAttribute(element, "threshold", condition.getThreshold());
            MetricDAO.writeAttribute(element, "value", condition.getValue());
            MetricDAO.writeAttribute(element, "percentage", condition.getPercentage());
            // The time fields are handed to writeAttribute for every condition, but readRow reads
            // them back only if a timeUnit attribute appears in the document.
            MetricDAO.writeAttribute(element, "timeUnit", condition.getTimeUnit());
            MetricDAO.writeAttribute(element, "rollingTime", condition.getRollingTime());
            MetricDAO.writeAttribute(element, "timeCount", condition.getTimeCount());
            for (SLATargetReference target : condition.getTargets())
            {
                Element targetElement = new Element("target");
                // itemType is set directly rather than through writeAttribute, so it is always
                // present for readRow, which requires it.
                targetElement.setAttribute("itemType", String.valueOf(target.getItemType()));
                MetricDAO.writeAttribute(targetElement, "bpdRef", Reference.toExternalString(target.getBpdRef()));
                MetricDAO.writeAttribute(targetElement, "flowObjectId", target.getFlowObjectId());
                element.addContent(targetElement);
            }
            sla.addContent(element);
        }
        SLATrigger trigger = po.getTrigger();
        // A null trigger writes no trigger element, and readRow then leaves the SLA's trigger
        // unchanged.
        if (trigger != null)
        {
            Element element = new Element("trigger");
            MetricDAO.writeAttribute(element, "occurrenceType", trigger.getOccurrenceType());
            MetricDAO.writeAttribute(element, "occurrenceACount", trigger.getOccurrenceACount());
            MetricDAO.writeAttribute(element, "occurrenceBCount", trigger.getOccurrenceBCount());
            MetricDAO.writeAttribute(element, "percentage", trigger.getPercentage());
            MetricDAO.writeAttribute(element, "timeUnit", trigger.getTimeUnit());
            MetricDAO.writeAttribute(element, "rollingTime", trigger.getRollingTime());
            MetricDAO.writeAttribute(element, "timeCount", trigger.getTimeCount());
            sla.addContent(element);
        }
        values.add(XMLUtilities.getXMLAsString(sla, false, false, true));
    }

    @Override
    public String getName(SLA po)
    {
        return po.getName();
    }

    public ID<POType.SLA> getIdByName(String name) throws AlraNoException
    {
        for (SLA po : findAll())
        {
            if (name.equals(po.getName()))
            {
                return po.getId();
            }
        }
        return null;
    }

    /**
     * A missing attribute gives null. A non-numeric value throws NumberFormatException, which the
     * catch in readRow wraps.
     */
    private static Integer readInteger(Element element, String name)
    {
        String value = element.getAttributeValue(name);
        return value == null ? null : Integer.valueOf(value);
    }
}
