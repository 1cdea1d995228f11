// Stand-in for the NetCharts charting library (not served by any registry): its vector of chart values,
// a plain Vector here.
package netcharts.pro.common;

import java.util.Vector;

public class NFVector extends Vector<Object> {
    private static final long serialVersionUID = 1L;

    public NFVector() {
    }

    public NFVector(Vector<?> values) {
        super(values);
    }
}
