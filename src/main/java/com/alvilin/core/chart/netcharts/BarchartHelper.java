/*
 * Refreshes an NFBarchart from chart features and data series, and answers the image-map lookups
 * from its current bar sets and labels. refreshGraph adopts the graph it is given, applies
 * features by key, then rebuilds the bar series, reusing existing bar sets that match by legend
 * name or position. usedSets records sets claimed during one rebuild so no set serves two series.
 */
package com.alvilin.core.chart.netcharts;

import com.alvilin.client.LocaleUtils;
import com.alvilin.client.i18n.UIMessages;
import com.alvilin.core.chart.ChartAxisFeature;
import com.alvilin.core.chart.ChartColorTableFeature;
import com.alvilin.core.chart.ChartDataSerie;
import com.alvilin.core.chart.ChartLabelFeature;

import java.util.HashMap;
import java.util.IdentityHashMap;
import java.util.Iterator;
import java.util.Locale;
import java.util.Vector;

import netcharts.pro.charts.bar.NFBarchart;
import netcharts.pro.common.NFGraph;
import netcharts.pro.common.NFVector;
import netcharts.pro.common.barset.NFBarSeries;
import netcharts.pro.common.barset.NFBarSet;

import org.apache.log4j.Category;
import org.apache.log4j.Logger;

class BarchartHelper extends AbstractChartHelper
{
    private static final Category log = Logger.getLogger(BarchartHelper.class
            .getName());

    /**
     * Replaced by each refreshGraph call, so later lookups read the graph most recently refreshed.
     */
    NFBarchart chart;

    /**
     * Compared by identity, so distinct sets that are equal by value are tracked separately;
     * cleared at the start of each rebuild.
     */
    private final IdentityHashMap usedSets = new IdentityHashMap();

    public BarchartHelper(NFBarchart chart)
    {
        this.chart = chart;
    }

    /**
     * Finds and returns an existing NFBarSet serie that matches the name
     * speficied (if any). Otherwise, returns a new instance of a BarSet with
     * the corresponding name.
     * 
     * @param name
     * @return
     */
    private NFBarSet findPresetSeries(int idx, String name)
    {
        // Example: presets Sales and Cost, incoming series cost and Profit. Series 0 takes Cost by
        // case-insensitive name and renames it cost; series 1 finds no name match and index 1 is
        // already claimed, so it gets a new set; Sales is dropped from the rebuilt series.
        NFBarSeries bs = chart.getBarSeries();
        // Pass 1
        for (int i = 0; i < bs.size(); i++)
        {
            NFBarSet s = (NFBarSet) bs.elementAt(i);
            if (s != null && !usedSets.containsKey(s) && s.getLegendName() != null
                    && s.getLegendName().equalsIgnoreCase(name))
            {
                if (log.isDebugEnabled())
                    log.debug("Found preset serie. Returning it");
                s.setLegendName(name);
                return s;
            }
        }
        // Pass 2: fall back to the unused serie at the same index
        if (idx < bs.size() && bs.elementAt(idx) != null && !usedSets.containsKey(bs.elementAt(idx)))
        {
            NFBarSet s = (NFBarSet) bs.elementAt(idx);
            s.setLegendName(name);
            return s;
        }
        // Default behavior: a new bar set
        if (log.isDebugEnabled())
            log.debug("Returning a new barset");
        NFBarSet set = new NFBarSet();
        set.setLegendName(name);
        return set;
    }

    private void updateSeries(Vector series)
    {

        // With no series the chart's current bar series is kept unchanged.
        if (series.size() == 0)
        {
            log.info("BarchartHelper.refreshGraph().updateSeries() -- series.size() == 0");
            return;
        }

        NFBarSet bset = null;
        NFBarSeries newBS = new NFBarSeries();
        usedSets.clear();
        for (int i = 0; i < series.size(); i++)
        {
            ChartDataSerie chartDataSerie = (ChartDataSerie) series.elementAt(i);
            bset = findPresetSeries(i, chartDataSerie.getSerieName());
            usedSets.put(bset, bset);

            log.info("Adding new serie '" + bset + "' -- " + chartDataSerie.getSerieData());

            // Resetting serie size to zero
            // To avoid adding 0 valued data slots at the end of the finded series
            bset.setSize(0);

            // The old values were cleared above, so the set holds exactly this series' values in
            // order.
            for (int j = 0; j < chartDataSerie.getSerieData().size(); j++)
                bset.addElement(chartDataSerie.getSerieData().get(j));
            newBS.addElement(bset);
        }

        // The whole series is replaced: preset sets not claimed in this pass are no longer shown.
        chart.setBarSeries(newBS);
    }

    private void updateLabels(ChartDataSerie labels)
    {

        chart.setDataLabels(new NFVector(new Vector(labels.getSerieData())));
    }

    @Override
    @SuppressWarnings("unchecked")
    public void refreshGraph(NFGraph g, ChartDataSerie labels, Vector series, HashMap features, boolean highlightZeroSeries)
    {
        log.info("refreshGraph()");
        chart = (NFBarchart) g;

        // Recognised keys are axis, leftLabel, bottomLabel, title and colorTable; others are
        // ignored. Each value must be of the matching feature class or the cast fails, and
        // features must be non-null.
        Iterator keys = features.keySet().iterator();
        while (keys.hasNext())
        {
            String feature = (String) keys.next();
            if (feature.equals("axis"))
                updateAxisFeature(chart, ((ChartAxisFeature) features.get(feature)));
            if (feature.equals("leftLabel"))
                updateLeftLabelFeature(chart, ((ChartLabelFeature) features.get(feature)));
            if (feature.equals("bottomLabel"))
                updateBottomLabelFeature(chart, ((ChartLabelFeature) features.get(feature)));
            if (feature.equals("title"))
                updateTitleFeature(chart, ((ChartLabelFeature) features.get(feature)));
            if (feature.equals("colorTable"))
                updateColorTableFeature(chart, ((ChartColorTableFeature) features.get(feature)));
        }

        // With null series, highlightZeroSeries decides: false shows a single no-data bar of value
        // 0, true leaves the current bar series untouched. Labels are applied only together with
        // series.
        if (series != null)
        {
            updateSeries(series);
            if (labels != null)
                updateLabels(labels);
        }
        else if (!highlightZeroSeries)
        {
            // Show a single empty serie labelled as having no data
            Locale locale = LocaleUtils.getCurrentUserLocale();
            NFBarSet set = new NFBarSet();
            set.setLegendName(UIMessages.getMessage("chart.legendLabel.noDataAvailable", locale, new Object[0]));
            set.setSize(0);
            set.addElement(0);
            NFBarSeries nseries = new NFBarSeries();
            nseries.addElement(set);
            chart.setBarSeries(nseries);
        }
    }

    /**
     * Returns the NFBarSet serie at the given index, or null if there is none.
     * 
     * @param idx
     * @return
     */
    @SuppressWarnings("unchecked")
    private NFBarSet findSeriesByIndex(int idx)
    {
        NFBarSet ret = null;
        NFBarSeries bs = chart.getBarSeries();
        // Only the upper bound is checked, so callers must pass a non-negative index; past the end
        // gives null.
        if (idx < bs.size() && bs.elementAt(idx) != null)
            ret = (NFBarSet) bs.elementAt(idx);
        return ret;
    }

    /**
     * Gets the data serie name based on its index
     * 
     * @param seriesIndex
     * @return
     */
    @Override
    public String getSeriesName(int seriesIndex, int seriesType)
    {
        // The series type is not used for bar charts; a missing set yields an empty name.
        NFBarSet set = findSeriesByIndex(seriesIndex);
        if (set == null)
            return "";
        return set.getLegendName();
    }

    @Override
    public String getIndexName(int index)
    {
        Object value = null;
        // An index past the end of the labels, or a null label, yields an empty string.
        if (chart.getDataLabels().size() > index)
            value = chart.getDataLabels().elementAt(index);
        if (value != null)
            return value.toString();
        else
            return "";
    }

    /**
     * Gets The data point value for a specific series and index
     * 
     * @param seriesIndex
     * @param index
     * @return
     */
    @Override
    public String getValue(int seriesIndex, int seriesType, int index)
    {
        NFBarSet set = findSeriesByIndex(seriesIndex);
        if (set == null)
            return "";
        Object value = null;
        // The value is the element's toString; a missing set, an index past the end or a null
        // element all give an empty string.
        if (set.size() > index)
            value = set.elementAt(index);
        if (value != null)
            return value.toString();
        else
            return "";
    }

}
