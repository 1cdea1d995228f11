// Stand-in for the NetCharts charting library (not served by any registry): a chart with a left (value) and a bottom
// (label) axis.
package netcharts.pro.common.rectangular;

import netcharts.pro.common.NFGraph;

public abstract class NFDataChart extends NFGraph {
    private NFAxis leftAxis = new NFAxis();
    private NFAxis bottomAxis = new NFAxis();

    public NFAxis getLeftAxis() {
        return leftAxis;
    }

    public void setLeftAxis(NFAxis leftAxis) {
        this.leftAxis = leftAxis;
    }

    public NFAxis getBottomAxis() {
        return bottomAxis;
    }

    public void setBottomAxis(NFAxis bottomAxis) {
        this.bottomAxis = bottomAxis;
    }
}
