// Stand-in for the NetCharts charting library (not served by any registry): the base of a chart: its title and the
// colors of its series (java.awt.Color values or "#rrggbb" texts).
package netcharts.pro.common;

public abstract class NFGraph {
    private NFTitle header = new NFTitle();
    private NFVector colorTable = new NFVector();

    public NFTitle getHeader() {
        return header;
    }

    public void setHeader(NFTitle header) {
        this.header = header;
    }

    public NFVector getColorTable() {
        return colorTable;
    }

    public void setColorTable(NFVector colorTable) {
        this.colorTable = colorTable;
    }
}
