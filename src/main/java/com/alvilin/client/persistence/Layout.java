package com.alvilin.client.persistence;

import com.gartaro.langutil.collections.CollectionsFactory;
import com.alvilin.client.persistence.common.AbstractLibraryPO;
import com.alvilin.client.persistence.common.POType;
import com.alvilin.client.persistence.common.mixin.NamedPO;

import com.alvilin.core.XMLUtilities;
import com.alvilin.portal.report.ViewAdHocReportWizardConstants;

import org.jdom.Element;
import org.jdom.JDOMException;
import org.jdom.output.XMLOutputter;

import java.util.Arrays;
import java.util.List;
import java.util.Map;

/**
 * A layout (a library item) that shows a report filter or a scoreboard; its compiled scripts are
 * cached with it.
 */
public class Layout extends AbstractLibraryPO<POType.Layout> implements NamedPO
{
    private static final long serialVersionUID = 1L;

    private String name;
    private String layoutData;
    private Integer reportCount;
    private String imageUrl;
    private String url;
    private List<LayoutParam> properties = CollectionsFactory.newArrayList();
    private transient Map<String, Object> layoutScripts;

    @Override
    public POType.Layout getPOType()
    {
        return POType.Layout;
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

    /** The layout's script (HTML with embedded expressions) that renders a scoreboard or a filter. */
    public String getLayoutData()
    {
        return layoutData;
    }

    public void setLayoutData(String layoutData)
    {
        this.layoutData = layoutData;
    }

    /** How many reports a scoreboard shown in this layout holds; null when not told. */
    public Integer getReportCount()
    {
        return reportCount;
    }

    public void setReportCount(Integer reportCount)
    {
        this.reportCount = reportCount;
    }

    /** The address of the image the layout shows, as the server serves it. */
    public String getImageUrl()
    {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl)
    {
        this.imageUrl = imageUrl;
    }

    /** The address of the page a coach layout renders its coaches with. */
    public String getUrl()
    {
        return url;
    }

    public void setUrl(String url)
    {
        this.url = url;
    }

    /** A coach layout's parameters, in their order. */
    public List<LayoutParam> getProperties()
    {
        return properties;
    }

    /** The parameter of the name; null when the layout has none. */
    public LayoutParam getParameter(String name)
    {
        for (LayoutParam param : properties)
        {
            if (name.equals(param.getName()))
            {
                return param;
            }
        }
        return null;
    }

    /** The parameters as stored: a layout element of layoutParam elements; null when there are none. */
    public String getPropertiesXML()
    {
        if (properties.isEmpty())
        {
            return null;
        }
        Element element = new Element("layout");
        for (LayoutParam param : properties)
        {
            element.addContent(param.toXML());
        }
        return new XMLOutputter().outputString(element);
    }

    public void setPropertiesXML(String xml) throws JDOMException
    {
        properties = CollectionsFactory.newArrayList();
        if (xml != null)
        {
            for (Object child : XMLUtilities.stringToElement(xml).getChildren("layoutParam"))
            {
                properties.add(LayoutParam.fromXML((Element) child));
            }
        }
    }

    /** The kind of document the layout is: "chart" for a chart layout (its data a chart type of the ad hoc reports), else "html". */
    public String getDocumentType()
    {
        return Arrays.asList(ViewAdHocReportWizardConstants.CHART_TYPES).contains(layoutData) ? "chart" : "html";
    }

    public synchronized Object getLayoutScript(String key)
    {
        return layoutScripts == null ? null : layoutScripts.get(key);
    }

    public synchronized void setLayoutScript(String key, Object script)
    {
        if (layoutScripts == null)
            layoutScripts = CollectionsFactory.newHashMap();
        layoutScripts.put(key, script);
    }
}
