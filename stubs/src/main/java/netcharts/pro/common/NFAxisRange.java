// Stand-in for the NetCharts charting library (not served by any registry): the value range and step of an axis.
package netcharts.pro.common;

public class NFAxisRange {
    private final double min;
    private final double max;
    private final double step;

    public NFAxisRange(double min, double max, double step) {
        this.min = min;
        this.max = max;
        this.step = step;
    }

    public double getMin() {
        return min;
    }

    public double getMax() {
        return max;
    }

    public double getStep() {
        return step;
    }
}
