// Stand-in for the NetCharts charting library (not served by any registry): a text label of a chart.
package netcharts.pro.common;

public class NFLabel {
    private String text;

    public NFLabel() {
    }

    public NFLabel(String text) {
        this.text = text;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }
}
