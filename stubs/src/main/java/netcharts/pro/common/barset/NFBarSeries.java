// Stand-in for the NetCharts charting library (not served by any registry): the bar series (NFBarSet) of a bar chart.
package netcharts.pro.common.barset;

import java.util.Vector;

public class NFBarSeries extends Vector<Object> {
    private static final long serialVersionUID = 1L;
}
