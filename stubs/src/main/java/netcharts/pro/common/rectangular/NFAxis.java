// Stand-in for the NetCharts charting library (not served by any registry): an axis of a rectangular chart: its
// title and its range (none: from the data).
package netcharts.pro.common.rectangular;

import netcharts.pro.common.NFAxisRange;
import netcharts.pro.common.NFLabel;

public class NFAxis {
    private NFLabel titleLabel = new NFLabel();
    private NFAxisRange scale;

    public NFLabel getTitleLabel() {
        return titleLabel;
    }

    public void setTitleLabel(NFLabel titleLabel) {
        this.titleLabel = titleLabel;
    }

    public NFAxisRange getScale() {
        return scale;
    }

    public void setScale(NFAxisRange scale) {
        this.scale = scale;
    }
}
