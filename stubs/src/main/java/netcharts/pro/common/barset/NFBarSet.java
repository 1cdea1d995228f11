// Stand-in for the NetCharts charting library (not served by any registry): one bar series: its legend name and its
// values (numbers), one a label.
package netcharts.pro.common.barset;

import java.util.Vector;

public class NFBarSet extends Vector<Object> {
    private static final long serialVersionUID = 1L;

    private String legendName;

    public String getLegendName() {
        return legendName;
    }

    public void setLegendName(String legendName) {
        this.legendName = legendName;
    }
}
