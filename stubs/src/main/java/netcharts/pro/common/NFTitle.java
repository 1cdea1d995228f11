// Stand-in for the NetCharts charting library (not served by any registry): the title (header) of a chart.
package netcharts.pro.common;

public class NFTitle extends NFLabel {
}
