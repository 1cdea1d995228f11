/*
 * Stores each version of a metric in LSW_METRIC as NAME, GUID and an XML document in DATA.
 * addColumnValues writes a metric root with the time basis, unit and roll-up, plus one itemType
 * element per item-type configuration. readRow parses that document back. writeSettings and
 * readSettings convert a SingleMetricSettings to and from a settings element. writeAttribute and
 * readDecimal handle the optional attributes, so a null value is left out when written and comes
 * back null when read.
 */
package com.alvilin.server.ejb.persistence.dao;

import com.alvilin.client.persistence.Metric;
import com.alvilin.client.persistence.common.ID;
import com.alvilin.client.persistence.common.POType;
import com.alvilin.client.persistence.common.Reference;
import com.alvilin.core.AlraNoException;
import com.alvilin.core.XMLUtilities;
import com.alvilin.data.metric.MetricAssignment;
import com.alvilin.data.metric.MetricItemTypeConfiguration;
import com.alvilin.data.metric.MinExpMaxThreshold;
import com.alvilin.data.metric.SingleMetricSettings;

import java.math.BigDecimal;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Types;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import org.jdom.Element;
import org.springframework.jdbc.core.simple.SimpleJdbcTemplate;

/**
 * The versions of the metrics (LSW_METRIC). DATA holds the time basis, the roll-up and the
 * configuration of each item type: metric (timeBasis, rollupMetricRef, rollupMultiplier) with
 * itemType elements (type, validAssignmentTypes) and their default settings (a settings element).
 */
public class MetricDAO extends VersionedRootPODAO<POType.Metric, Metric>
{
    /**
     * The column order matches the values added in addColumnValues.
     */
    private static final String[] COLUMNS = { "NAME", "GUID", "DATA" };

    public MetricDAO()
    {
        super();
    }

    public MetricDAO(SimpleJdbcTemplate jdbc)
    {
        super(jdbc);
    }

    @Override
    public POType.Metric getPOType()
    {
        return POType.Metric;
    }

    public String getPOName()
    {
        return "Metric";
    }

    @Override
    protected String getTableName()
    {
        return "LSW_METRIC";
    }

    @Override
    protected String getIdColumnName()
    {
        return "METRIC_ID";
    }

    @Override
    protected Metric createNewPOInstance()
    {
        return new Metric();
    }

    @Override
    protected void readRow(Metric po, ResultSet rs) throws SQLException, AlraNoException
    {
        po.setName(rs.getString("NAME"));
        po.setGuid(rs.getString("GUID"));
        String data = rs.getString("DATA");
        if (data == null)
        {
            // A row without DATA keeps every XML-held field as a new Metric holds it.
            return;
        }
        try
        {
            Element metric = XMLUtilities.stringToElement(data);
            // Missing attributes fall back to defaults: 0 for timeBasis and 4 for unit.
            po.setTimeBasis(Integer.parseInt(metric.getAttributeValue("timeBasis", "0")));
            po.setUnit(Integer.parseInt(metric.getAttributeValue("unit", "4")));
            po.setRollupMetricRef(Reference.<POType.Metric>fromExternalString(metric.getAttributeValue("rollupMetricRef")));
            // rollupMultiplier is null when the attribute is absent.
            po.setRollupMultiplier(readDecimal(metric, "rollupMultiplier"));
            for (Object o : metric.getChildren("itemType"))
            {
                Element element = (Element) o;
                MetricItemTypeConfiguration configuration = new MetricItemTypeConfiguration();
                // validAssignmentTypes defaults to 0 when absent, and
                // parametricAssignmentDescription then stays null.
                configuration.setValidAssignmentTypesBitField(Integer.parseInt(element.getAttributeValue("validAssignmentTypes", "0")));
                configuration.setParametricAssignmentDescription(element.getAttributeValue("parametricAssignmentDescription"));
                Element defaults = element.getChild("settings");
                if (defaults != null)
                {
                    // Default settings are set only when a settings child exists.
                    configuration.setDefaultSettings(readSettings(defaults));
                }
                // The type attribute is required: without it Integer.parseInt throws, and the
                // whole row fails as an AlraNoException.
                po.setItemTypeConfiguration(Integer.parseInt(element.getAttributeValue("type")), configuration);
            }
        }
        catch (Exception e)
        {
            // Any parse or number failure in the document is rethrown as AlraNoException.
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
        // All three columns bind as VARCHAR, the XML in DATA included.
        return Types.VARCHAR;
    }

    @Override
    protected void addColumnNames(List<String> columnNames)
    {
        Collections.addAll(columnNames, COLUMNS);
    }

    @Override
    protected void addColumnValues(Metric po, List<Object> values)
    {
        values.add(po.getName());
        values.add(po.getGuid());
        Element metric = new Element("metric");
        // timeBasis and unit are always written, so the read defaults apply only to documents that
        // lack them.
        metric.setAttribute("timeBasis", String.valueOf(po.getTimeBasis()));
        metric.setAttribute("unit", String.valueOf(po.getUnit()));
        // Optional values go through writeAttribute, which leaves out nulls so that readRow reads
        // them back as null.
        writeAttribute(metric, "rollupMetricRef", Reference.toExternalString(po.getRollupMetricRef()));
        writeAttribute(metric, "rollupMultiplier", po.getRollupMultiplier());
        // Writes one itemType element per map entry, in the map's iteration order; readRow keys
        // each one back by its type attribute.
        for (Map.Entry<Integer, MetricItemTypeConfiguration> entry : po.getItemTypeConfigurations().entrySet())
        {
            Element element = new Element("itemType");
            element.setAttribute("type", entry.getKey().toString());
            element.setAttribute("validAssignmentTypes", String.valueOf(entry.getValue().getValidAssignmentTypesBitField()));
            writeAttribute(element, "parametricAssignmentDescription", entry.getValue().getParametricAssignmentDescription());
            if (entry.getValue().getDefaultSettings() != null)
            {
                // The defaults are nested as a settings child, the element readRow looks for with
                // getChild.
                element.addContent(writeSettings(entry.getValue().getDefaultSettings()));
            }
            metric.addContent(element);
        }
        values.add(XMLUtilities.getXMLAsString(metric, false, false, true));
    }

    @Override
    public String getName(Metric po)
    {
        return po.getName();
    }

    /**
     * Returns the id of the first entry from findAll whose name equals the given name, or null;
     * name must not be null.
     */
    public ID<POType.Metric> getIdByName(String name) throws AlraNoException
    {
        for (Metric po : findAll())
        {
            if (name.equals(po.getName()))
            {
                return po.getId();
            }
        }
        return null;
    }

    /** A metric's settings as one element: the assignment, with its value and script, and the thresholds. */
    static Element writeSettings(SingleMetricSettings settings)
    {
        Element element = new Element("settings");
        writeAttribute(element, "metricRef", Reference.toExternalString(settings.getMetricRef()));
        // The two flags and the assignment type are always written; readSettings defaults them to
        // true, true and 0 when they are absent.
        element.setAttribute("useDefaultAssignments", String.valueOf(settings.getUseDefaultAssignments()));
        element.setAttribute("assignmentType", String.valueOf(settings.getAssignmentType()));
        // value and script are written only when an assignment exists, and each only when
        // non-null. An assignment with both null leaves no attribute, so readSettings gives back
        // no assignment at all.
        if (settings.getAssignment() != null)
        {
            writeAttribute(element, "value", settings.getAssignment().getValue());
            writeAttribute(element, "script", settings.getAssignment().getScript());
        }
        element.setAttribute("useDefaultThresholds", String.valueOf(settings.getUseDefaultThresholds()));
        // The same rule holds for the threshold: if minimum, expected and maximum are all null, it
        // reads back as no threshold.
        if (settings.getThreshold() != null)
        {
            writeAttribute(element, "minimum", settings.getThreshold().getMinimum());
            writeAttribute(element, "expected", settings.getThreshold().getExpected());
            writeAttribute(element, "maximum", settings.getThreshold().getMaximum());
        }
        return element;
    }

    /**
     * Reverses writeSettings. An assignment or threshold is created only when at least one of its
     * attributes is present, and absent attributes come back as null or their default.
     */
    static SingleMetricSettings readSettings(Element element)
    {
        SingleMetricSettings settings = new SingleMetricSettings();
        settings.setMetricRef(Reference.<POType.Metric>fromExternalString(element.getAttributeValue("metricRef")));
        settings.setUseDefaultAssignments(Boolean.parseBoolean(element.getAttributeValue("useDefaultAssignments", "true")));
        settings.setAssignmentType(Integer.parseInt(element.getAttributeValue("assignmentType", "0")));
        if (element.getAttribute("value") != null || element.getAttribute("script") != null)
        {
            MetricAssignment assignment = new MetricAssignment();
            assignment.setValue(readDecimal(element, "value"));
            assignment.setScript(element.getAttributeValue("script"));
            settings.setAssignment(assignment);
        }
        settings.setUseDefaultThresholds(Boolean.parseBoolean(element.getAttributeValue("useDefaultThresholds", "true")));
        if (element.getAttribute("minimum") != null || element.getAttribute("expected") != null
            || element.getAttribute("maximum") != null)
        {
            MinExpMaxThreshold threshold = new MinExpMaxThreshold();
            threshold.setMinimum(readDecimal(element, "minimum"));
            threshold.setExpected(readDecimal(element, "expected"));
            threshold.setMaximum(readDecimal(element, "maximum"));
            settings.setThreshold(threshold);
        }
        return settings;
    }

    /**
     * Sets the attribute to value.toString() only when the value is non-null, so a null value
     * leaves no attribute.
     */
    static void writeAttribute(Element element, String name, Object value)
    {
        if (value != null)
        {
            element.setAttribute(name, value.toString());
        }
    }

    /**
     * Parses with new BigDecimal(String), which reads back what BigDecimal.toString wrote, scale
     * and exponent included: 1.50 returns as 1.50 and 1E+3 as 1E+3. An absent attribute gives
     * null, and text that is not a number throws NumberFormatException.
     */
    static BigDecimal readDecimal(Element element, String name)
    {
        String value = element.getAttributeValue(name);
        return value == null ? null : new BigDecimal(value);
    }
}
