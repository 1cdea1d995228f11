/*
 * Maps report data sources onto LSW_REPORT_DATASOURCE through the report part base, storing the
 * filters and the service links as one XML document in DATA. getData writes a datasource element
 * with the filter children first, then service children whose text is a process reference in
 * external form. readData parses that string and rebuilds both lists by adding to the lists the
 * instance already holds.
 */
package com.alvilin.server.ejb.persistence.dao;

import com.alvilin.client.persistence.ReportDatasource;
import com.alvilin.client.persistence.ReportDatasourceLayoutLink;
import com.alvilin.client.persistence.common.POType;
import com.alvilin.core.AlraNoException;
import com.alvilin.core.XMLUtilities;

import org.jdom.Element;
import org.springframework.jdbc.core.simple.SimpleJdbcTemplate;

/**
 * The data sources of the reports (LSW_REPORT_DATASOURCE). DATA holds the source's filters, a
 * filter element each (attributes name, defaultValue; its text the conversion script).
 */
public class ReportDatasourceDAO extends ReportPartDAO<POType.ReportDatasource, ReportDatasource>
{
    public ReportDatasourceDAO(SimpleJdbcTemplate jdbc)
    {
        super(jdbc);
    }

    public POType.ReportDatasource getPOType()
    {
        return POType.ReportDatasource;
    }

    @Override
    protected String getTableName()
    {
        return "LSW_REPORT_DATASOURCE";
    }

    @Override
    protected String getIdColumnName()
    {
        return "REPORT_DATASOURCE_ID";
    }

    @Override
    protected ReportDatasource createNewPOInstance()
    {
        return new ReportDatasource();
    }

    @Override
    protected void readData(ReportDatasource po, String name, String data) throws AlraNoException
    {
        po.setName(name);
        try
        {
            // The string is parsed once for the filters and again for the services. Any parse or
            // conversion error is rethrown as AlraNoException.
            for (Object child : XMLUtilities.stringToElement(data).getChildren("filter"))
            {
                Element element = (Element) child;
                ReportDatasourceLayoutLink filter = new ReportDatasourceLayoutLink();
                filter.setName(element.getAttributeValue("name"));
                filter.setDefaultValue(element.getAttributeValue("defaultValue"));
                // The element's text is the conversion script, so a filter element with no text
                // reads back as an empty script, not null.
                filter.setConvertionScript(element.getText());
                po.getReportDatasourceLayoutLinks().add(filter);
            }
            for (Object child : XMLUtilities.stringToElement(data).getChildren("service"))
            {
                com.alvilin.client.persistence.ReportDatasourceServiceLink link = new com.alvilin.client.persistence.ReportDatasourceServiceLink();
                // Each service's text is parsed back into a reference and cast to a process
                // reference through POType.TWProcess.
                link.setServiceRef(com.alvilin.client.persistence.common.POType.TWProcess.cast(
                    com.alvilin.client.persistence.common.Reference.fromExternalString(((Element) child).getText())));
                po.getReportDatasourceServiceLinks().add(link);
            }
        }
        catch (Exception e)
        {
            throw AlraNoException.asAlraNoException(e);
        }
    }

    @Override
    protected String getData(ReportDatasource po)
    {
        Element datasource = new Element("datasource");
        for (ReportDatasourceLayoutLink filter : po.getReportDatasourceLayoutLinks())
        {
            Element element = new Element("filter");
            // The name is always written. A null default value leaves out its attribute, which
            // reads back as null.
            element.setAttribute("name", filter.getName());
            if (filter.getDefaultValue() != null)
            {
                element.setAttribute("defaultValue", filter.getDefaultValue());
            }
            element.setText(filter.getConvertionScript());
            datasource.addContent(element);
        }
        // Services come after all the filters. readData finds each kind by its element name, so
        // the order between the two kinds does not matter when reading.
        for (com.alvilin.client.persistence.ReportDatasourceServiceLink link : po.getReportDatasourceServiceLinks())
        {
            datasource.addContent(new Element("service").setText(com.alvilin.client.persistence.common.Reference.toExternalString(link.getServiceRef())));
        }
        return XMLUtilities.getXMLAsString(datasource, false, false, true);
    }

    public String getName(ReportDatasource po)
    {
        return po.getName();
    }
}
