// Stand-in for the NetCharts charting library (not served by any registry): a bar chart: its series and the labels
// of its bottom axis.
package netcharts.pro.charts.bar;

import netcharts.pro.common.NFVector;
import netcharts.pro.common.barset.NFBarSeries;
import netcharts.pro.common.rectangular.NFDataChart;

public class NFBarchart extends NFDataChart {
    private NFBarSeries barSeries = new NFBarSeries();
    private NFVector dataLabels = new NFVector();

    public NFBarSeries getBarSeries() {
        return barSeries;
    }

    public void setBarSeries(NFBarSeries barSeries) {
        this.barSeries = barSeries;
    }

    public NFVector getDataLabels() {
        return dataLabels;
    }

    public void setDataLabels(NFVector dataLabels) {
        this.dataLabels = dataLabels;
    }
}
