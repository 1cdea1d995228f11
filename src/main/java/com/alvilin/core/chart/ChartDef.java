package com.alvilin.core.chart;

import java.util.HashMap;
import java.util.Map;

import org.apache.log4j.Logger;

/**
 * Chart user interface definition for a specific data set
 */
public class ChartDef
{
    private static final Logger log = Logger.getLogger(ChartDef.class);

    private String data;
    private String graphData;
    private String name;
    /**
     * Drilldown urls keyed by series name and by label name. A new entry for the same name
     * replaces the previous one.
     */
    private Map<String,String> labelDrilldowns = new HashMap<String,String>();
    private Map<String,String> seriesDrilldowns = new HashMap<String,String>();
    private String labelDrilldown = null;
    private String serieDrilldown = null;
    /**
     * Used when neither the series nor the label has its own drilldown.
     */
    private String anyDrilldown = null;

    /**
     * Flag the specifies if the chart is embeded in the screen or is a FullScreen chart.
     */
    private boolean isEmbeded = true;

    /**
     * For Drilldown: Specifies a serie drilldown
     */
    public final static int SERIE_DRILLDOWN = 1;
    /**
     * For Drilldown: Specifies a label drilldown (used for Pie charts too)
     */
    public final static int LABEL_DRILLDOWN = 2;
    /**
     * For Drilldown: Specifies a drilldown for all areas
     */
    public final static int ANY_DRILLDOWN = 3;

    private boolean bannedReport;

    /**
     * Constructor to chart ui definition
     * @param name
     * @param data
     * @param graphDataName
     */
    public ChartDef(String name, String data, String graphDataName)
    {
        this.data = data;
        this.name = name;
        this.graphData = graphDataName;
        this.bannedReport = false;
    }

    public String getChartName()
    {
        return name;
    }
    public String getGraphData()
    {
        return graphData;
    }
    public String getData()
    {
        return data;
    }
    public void setData(String data)
    {
        this.data = data;
    }
    /**
     * Adds a drill down action to an specific data label/slice/serie, or to the whole chart.
     * @param type Type of the drilldown. Values: <code>SERIE_DRILLDOWN, LABEL_DRILLDOWN, ANY_DRILLDOWN</code>
     * @param detail Serie or label name. Pass null in this argument if you want to draildown the whole chart.
     * @param url Action associated with the drilldown
     */
    public void addDrilldown(int type, String detail, String url)
    {
    	// A null detail sets the whole-chart drilldown whatever the type. With a detail, any type
    	// other than SERIE_DRILLDOWN, including ANY_DRILLDOWN, is stored as a label drilldown.
    	if (detail == null)
    		anyDrilldown = url;
    	else
    		if (type == SERIE_DRILLDOWN)
    			seriesDrilldowns.put(detail, url);
    		else
    			labelDrilldowns.put(detail, url);
    }

    public String getDrillDown(String serie, String label)
    {
    	String ret = r_getDrillDown(serie, label);
        if (log.isDebugEnabled())
    		log.debug("getDrillDown ["+serie+","+label+"] == "+ret+" ("+seriesDrilldowns+" | "+labelDrilldowns+")");
    	return ret;
    }
    
    /**
     * Precedence is series, then label, then whole chart; returns null when none applies. Null
     * names never match, since addDrilldown stores no null key.
     */
    public String r_getDrillDown(String serie, String label)
    {
        String url = null;

    	if ((url = seriesDrilldowns.get(serie)) != null)
    		return url;
    	if ((url = labelDrilldowns.get(label)) != null)
    		return url;
    	return anyDrilldown;
    }

	/**
	 * @return Returns whether the chart is embeded.
	 */
	public boolean isEmbeded()
	{
		return isEmbeded;
	}

	/**
	 * @param useBasedImpl Whether the chart is embeded.
	 */
	public void setEmbeded(boolean useBasedImpl)
	{
		this.isEmbeded = useBasedImpl;
	}

	public boolean isBannedReport()
	{
		return bannedReport;
	}

	public void setBannedReport(boolean banned)
	{
		this.bannedReport = banned;
	}
}
