/*
 * Shared base for NetCharts helpers: applies axis, label, title and color-table features to a
 * chart and turns the server-generated image's map elements into an HTML client-side image map.
 * Each element's item parameter is decoded into a series index and type, the subclass hooks supply
 * series name, label and value, and the ChartDef supplies any drilldown URL. Each element becomes
 * one AREA tag with coordinates, optional link and a tooltip.
 */
package com.alvilin.core.chart.netcharts;

import com.alvilin.client.LocaleUtils;
import com.alvilin.client.i18n.UIMessages;
import com.alvilin.core.StringUtilities;
import com.alvilin.core.chart.ChartAxisFeature;
import com.alvilin.core.chart.ChartColorTableFeature;
import com.alvilin.core.chart.ChartDataSerie;
import com.alvilin.core.chart.ChartDef;
import com.alvilin.core.chart.ChartLabelFeature;

import java.awt.geom.PathIterator;
import java.util.HashMap;
import java.util.Locale;
import java.util.Vector;

import netcharts.pro.common.NFAxisRange;
import netcharts.pro.common.NFGraph;
import netcharts.pro.common.NFLabel;
import netcharts.pro.common.NFTitle;
import netcharts.pro.common.NFVector;
import netcharts.pro.common.rectangular.NFAxis;
import netcharts.pro.common.rectangular.NFDataChart;
import netcharts.pro.util.NFServerGeneratedImage;

abstract class AbstractChartHelper implements NetchartChartHelperInterface
{
    @Override
    public abstract void refreshGraph(NFGraph g, ChartDataSerie labels, Vector series, HashMap features, boolean highlight);
    
    public void updateAxisFeature(NFDataChart g, ChartAxisFeature feature){
    	NFAxis axis = g.getLeftAxis();
    	if(axis != null){
    		//automatic axis: let the chart compute the scale
    		if(feature.getAxisType() == 1){
                axis.setScale(null);
            }
    		else{    			
	    		// Fixed scale from the feature's min, max and step. Equal bounds are widened:
	    		// min=max=5 gives max=5+5e-10, min=max=-5 gives max=-5+5e-10, and min=max=0 gives
	    		// max=1e-10, so max lies just above min.
	    		double maxValue = feature.getMaxValue(), minValue = feature.getMinValue();
	    		//Widen an empty range slightly so that min and max differ
	    		if(minValue == maxValue){
	    			if(maxValue != 0)
	    				maxValue = maxValue + Math.abs(maxValue)/1E10;	    				
	    			else
	    				maxValue = 1e-10;
	    		}
	            axis.setScale(new NFAxisRange(minValue, maxValue, feature.getStepValue()));
            }
            g.setLeftAxis(axis);        	
    	}
    }
    
    /**
     * Label and title updates change only the text, and only when the chart already has that axis
     * and label object; otherwise the feature is ignored.
     */
    public void updateLeftLabelFeature(NFDataChart g, ChartLabelFeature feature){
    	NFAxis axis = g.getLeftAxis();
    	if(axis != null){
    		NFLabel label = axis.getTitleLabel();
    		if(label != null){
                label.setText(feature.getText());
                axis.setTitleLabel(label);
                g.setLeftAxis(axis);
    		}
    	}
    }
    
    public void updateTitleFeature(NFGraph g, ChartLabelFeature feature){
    	NFTitle title = g.getHeader();
    	if(title != null){
        	title.setText(feature.getText());
        	g.setHeader(title);
    	}
    }
    
    public void updateBottomLabelFeature(NFDataChart g, ChartLabelFeature feature){
    	NFAxis axis = g.getBottomAxis();
    	if(axis != null){
    		NFLabel label = axis.getTitleLabel();    		
    		if(label != null){
                label.setText(feature.getText());
                axis.setTitleLabel(label);
                g.setBottomAxis(axis);
    		} 
    	}        
    }        
    
    public void updateColorTableFeature(NFGraph g, ChartColorTableFeature feature){
    	// The feature's colors are wrapped in a fresh NFVector that replaces the chart's whole
    	// color table.
    	NFVector colorTable = new NFVector(new Vector(feature.getColorTable()));
        g.setColorTable(colorTable);    	
    }

    /**
     * Decodes an item parameter into a one-based series number: 'LineSet3' gives 3, 'DataSet2'
     * gives 2, slice and hand elements always give 1, sectors give the item index passed in, null
     * or unknown strings give -1. A non-numeric suffix after LineSet or DataSet throws
     * NumberFormatException.
     */
    private int getSeriesIndex(String param, int index)
    {
        if (param == null)
            return -1;
        if (param.startsWith("LineSet"))
        {
            return Integer.parseInt(param.substring("LineSet".length()));
        }
        else if (param.startsWith("DataSet"))
        {
            return Integer.parseInt(param.substring("DataSet".length()));
        }
        else if (param.startsWith("SliceData"))//slice
        {
            return 1;
        }
        else if (param.startsWith("Hands"))//Hands
            return 1;
        else if (param.startsWith("Sectors")) // sectors
            return index; 
        return -1;
    }

    /**
     * Get the data serie type, according to the serie descriptor string
     */
    protected int getSeriesType(String param)
    {
        // Codes: LineSet 4, DataSet 2, SliceData 3, Hands 5; null and anything else, sectors
        // included, give -1, which makes generateAreaMap skip the element.
        if (param == null)
            return -1;
        if (param.startsWith("LineSet"))
            return 4;
        else if (param.startsWith("DataSet"))
            return 2;
        else if (param.startsWith("SliceData"))
            return 3;
        else if (param.startsWith("Hands"))
            return 5;
        return -1;
    }
    
    /**
     * Hooks answered from the subclass's chart data; they get the zero-based series index, the
     * type code and the item index, and their results fill tooltips and drilldown placeholders.
     */
    public abstract String getSeriesName(int seriesIndex, int seriesType);
    
    public abstract String getIndexName(int index);
    
    public abstract String getValue(int seriesIndex, int seriesType, int index);

    @Override
    public String generateAreaMap(NFServerGeneratedImage.MapElement[] elements, long key, NFGraph g, ChartDef def)
    {
        // The map is named after the key; a null element array yields an empty map.
        StringBuffer str = new StringBuffer("<MAP NAME='" + key + "'>\n");
        if (elements != null)
        {
            for (int i = 0; i < elements.length; i++)
            {
                // The one-based number from getSeriesIndex is reduced by one for the hooks, so
                // 'DataSet1' maps to series 0.
                NFServerGeneratedImage.MapElement ce = elements[i];

                // The serie name is taken as the serie index
                int seriesIndex = getSeriesIndex(ce.getSelectedItemParam(), ce.getSelectedItemIndex()) - 1;
                int seriesType  = getSeriesType(ce.getSelectedItemParam());
                
                int index = ce.getSelectedItemIndex();
                if (seriesType != -1)
                    generateMouseOver(str, ce, seriesIndex, seriesType, index, def);
            }
        }
        str.append("</MAP>\n");
        return str.toString();
    }
    
    /**
     * Appends one AREA tag; every text lands inside a double-quoted attribute, so it is
     * HTML-escaped last, after JavaScript escaping where it sits in a string literal.
     */
    private void generateMouseOver(StringBuffer str, NFServerGeneratedImage.MapElement ce, int seriesIndex, int seriesType, int index, ChartDef def)
    {        
        str.append("<AREA SHAPE=POLY COORDS=\"");
        //Generate path coordinates
        PathIterator pathiterator = ce.getElement().getPathIterator(null);
        double[] seg = new double[6];
        int x = 0;
        // Each path segment contributes its first coordinate pair truncated toward zero, e.g.
        // 10,20,50,20,50,60; x only suppresses the comma before the first pair.
        while (!pathiterator.isDone())
        {
            pathiterator.currentSegment(seg);
            str.append((x>0?",":""));
            str.append(Double.valueOf(seg[0]).intValue());
            str.append(",");
            str.append(Double.valueOf(seg[1]).intValue());
            pathiterator.next();
            x++;
        }
        //Done with coordinates
        str.append("\" ");
        
        //Here we will generate the methods and stuff
        String serie = getSeriesName(seriesIndex, seriesType);
        String label = getIndexName(index);
        String escapedLabel = escapeJs(label);
        String value = getValue(seriesIndex, seriesType, index);
        
        // ChartDef tries the series, then the label, then the chart-wide drilldown; null means the
        // area gets no link.
        String url = def.getDrillDown(serie, label);
                            
        //Generate the links
        if (url != null && !def.isBannedReport()) {
            if (def.isEmbeded())
                str.append("target=\"_new\" ");
            
            str.append("href=\"");
            url = StringUtilities.replaceString(url, "@SERIES@", serie, false);
            url = StringUtilities.replaceString(url, "@LABEL@", label, false);
            url = StringUtilities.replaceString(url, "@VALUE@", value, false);
            str.append(escapeHtml(url));
            str.append("\" ");
            str.append("onClick=\"return drilldownClick('").append(escapeHtml(escapedLabel)).
                append("','").append(escapeHtml(escapeJs(serie))).append("'," +
                        		escapeHtml(jsValue(value))+",'"+
                        		escapeHtml(escapeJs(def.getChartName()))+"', this)\" ");
        } else if ( url != null && def.isBannedReport() ){
            str.append("href=\"");
            str.append(escapeHtml(url));
            str.append("\"");
        }
        // Each tooltip value is HTML-escaped for the popup markup, JavaScript-escaped for the
        // single-quoted tooltip_showIt argument, then HTML-escaped again for the attribute.
        Locale locale = LocaleUtils.getCurrentUserLocale();
        //Generate the tooltip
        str.append("onMouseOver=\"tooltip_showIt('<table border=0 ><tr><td class=inpopup><b>"+UIMessages.getMessage("chart.Mouseover.series", locale, new Object[0])+"</b></td><td class=inpopup>");
        str.append(escapeHtml(escapeJs(escapeHtml(serie))));
        str.append("</td></tr>");
        str.append("<tr><td class=inpopup><b>"+UIMessages.getMessage("chart.Mouseover.index", locale, new Object[0])+"</b></td><td class=inpopup>");
        str.append(escapeHtml(escapeJs(escapeHtml(label))));
        str.append("</td></tr><tr><td class=inpopup><b>"+UIMessages.getMessage("chart.Mouseover.value", locale, new Object[0])+"</b></td><td class=inpopup>");
        str.append(escapeHtml(escapeJs(escapeHtml(value))));
        str.append("</td></tr></table>');\" onMouseOut=\"tooltip_hide();\"");

        //Close the area tag
        str.append(" />\n");
    }

    /**
     * Escapes the five characters that matter in HTML text and quoted attributes; null becomes an
     * empty string.
     */
    private static String escapeHtml(String s)
    {
        if (s == null)
            return "";
        StringBuilder sb = new StringBuilder(s.length());
        for (int i = 0; i < s.length(); i++)
        {
            char c = s.charAt(i);
            switch (c)
            {
                case '&': sb.append("&amp;"); break;
                case '<': sb.append("&lt;"); break;
                case '>': sb.append("&gt;"); break;
                case '"': sb.append("&quot;"); break;
                case '\'': sb.append("&#39;"); break;
                default: sb.append(c);
            }
        }
        return sb.toString();
    }

    /**
     * Escapes text for a quoted JavaScript literal; angle brackets become \x3c and \x3e so no
     * literal tag can appear. Null becomes an empty string.
     */
    private static String escapeJs(String s)
    {
        if (s == null)
            return "";
        StringBuilder sb = new StringBuilder(s.length());
        for (int i = 0; i < s.length(); i++)
        {
            char c = s.charAt(i);
            switch (c)
            {
                case '\\': sb.append("\\\\"); break;
                case '\'': sb.append("\\'"); break;
                case '"': sb.append("\\\""); break;
                case '\n': sb.append("\\n"); break;
                case '\r': sb.append("\\r"); break;
                case '<': sb.append("\\x3c"); break;
                case '>': sb.append("\\x3e"); break;
                default: sb.append(c);
            }
        }
        return sb.toString();
    }

    /**
     * Text that Double.parseDouble accepts, such as 12.5, is emitted bare; anything else, such as
     * n/a, becomes the quoted literal 'n/a', and null becomes ''.
     */
    private static String jsValue(String value)
    {
        if (value != null)
        {
            try
            {
                Double.parseDouble(value);
                return value;
            }
            catch (NumberFormatException e)
            {
                // not a number: passed as a string literal below
            }
        }
        return "'" + escapeJs(value) + "'";
    }
}
