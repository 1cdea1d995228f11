// Stand-in for the NetCharts charting library (not served by any registry): draws the chart it is
// given as a PNG with java.awt (a bar chart: a group of bars a label, a bar a series, the value
// axis from 0 or the axis's range to its top, the title above and the axis titles beside) and
// gives the image map's areas, a bar each ("DataSet<n>", n the series from 1, and the label index).
package netcharts.pro.util;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.Shape;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

import javax.imageio.ImageIO;

import netcharts.pro.charts.bar.NFBarchart;
import netcharts.pro.common.NFAxisRange;
import netcharts.pro.common.NFGraph;
import netcharts.pro.common.barset.NFBarSet;

public class NFServerGeneratedImage {

    private static final Color[] DEFAULT_COLORS = { new Color(0x33, 0x66, 0xcc), new Color(0xdc, 0x39, 0x12),
        new Color(0xff, 0x99, 0x00), new Color(0x10, 0x96, 0x18), new Color(0x99, 0x00, 0x99) };

    /** An area of the image map: the shape of one drawn item and which item it is. */
    public static class MapElement {
        private final Shape element;
        private final String selectedItemParam;
        private final int selectedItemIndex;

        public MapElement(Shape element, String selectedItemParam, int selectedItemIndex) {
            this.element = element;
            this.selectedItemParam = selectedItemParam;
            this.selectedItemIndex = selectedItemIndex;
        }

        public Shape getElement() {
            return element;
        }

        public String getSelectedItemParam() {
            return selectedItemParam;
        }

        public int getSelectedItemIndex() {
            return selectedItemIndex;
        }
    }

    private final byte[] image;
    private final MapElement[] mapElements;

    public NFServerGeneratedImage(NFGraph graph, int width, int height) throws IOException {
        BufferedImage canvas = new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = canvas.createGraphics();
        List<MapElement> areas = new ArrayList<MapElement>();
        try {
            g.setRenderingHint(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
            g.setColor(Color.WHITE);
            g.fillRect(0, 0, width, height);
            g.setColor(Color.BLACK);
            g.setFont(new Font(Font.SANS_SERIF, Font.BOLD, 14));
            if (graph.getHeader() != null && graph.getHeader().getText() != null) {
                g.drawString(graph.getHeader().getText(), 10, 20);
            }
            // Only a bar chart gets bars and map areas; any other chart comes out as its title on
            // white with no areas, where the library also draws its other chart kinds.
            if (graph instanceof NFBarchart) {
                drawBars((NFBarchart) graph, g, width, height, areas);
            }
        } finally {
            g.dispose();
        }
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        ImageIO.write(canvas, "png", png);
        image = png.toByteArray();
        mapElements = areas.toArray(new MapElement[areas.size()]);
    }

    public byte[] getImage() {
        return image;
    }

    public MapElement[] getMapElements() {
        return mapElements;
    }

    private static void drawBars(NFBarchart chart, Graphics2D g, int width, int height, List<MapElement> areas) {
        int left = 50, top = 35, right = width - 10, bottom = height - 40;
        int labels = chart.getDataLabels().size();
        int series = chart.getBarSeries().size();
        for (int s = 0; s < series; s++) {
            labels = Math.max(labels, ((NFBarSet) chart.getBarSeries().elementAt(s)).size());
        }
        NFAxisRange range = chart.getLeftAxis() == null ? null : chart.getLeftAxis().getScale();
        double min = range == null ? 0 : range.getMin();
        double max = range == null ? 0 : range.getMax();
        for (int s = 0; range == null && s < series; s++) {
            for (Object value : (NFBarSet) chart.getBarSeries().elementAt(s)) {
                max = Math.max(max, toDouble(value));
            }
        }
        if (max <= min) {
            max = min + 1;
        }
        g.setStroke(new BasicStroke(1));
        g.setColor(Color.BLACK);
        g.drawLine(left, top, left, bottom);
        g.drawLine(left, bottom, right, bottom);
        g.setFont(new Font(Font.SANS_SERIF, Font.PLAIN, 10));
        g.drawString(format(max), 2, top + 4);
        g.drawString(format(min), 2, bottom);
        if (chart.getLeftAxis() != null && chart.getLeftAxis().getTitleLabel().getText() != null) {
            g.drawString(chart.getLeftAxis().getTitleLabel().getText(), 2, top - 5);
        }
        if (chart.getBottomAxis() != null && chart.getBottomAxis().getTitleLabel().getText() != null) {
            g.drawString(chart.getBottomAxis().getTitleLabel().getText(), left, height - 5);
        }
        if (labels == 0 || series == 0) {
            return;
        }
        double groupWidth = (right - left) / (double) labels;
        double barWidth = groupWidth * 0.8 / series;
        for (int i = 0; i < labels; i++) {
            int groupLeft = (int) (left + i * groupWidth + groupWidth * 0.1);
            if (i < chart.getDataLabels().size() && chart.getDataLabels().elementAt(i) != null) {
                g.setColor(Color.BLACK);
                g.drawString(String.valueOf(chart.getDataLabels().elementAt(i)), groupLeft, bottom + 14);
            }
            for (int s = 0; s < series; s++) {
                NFBarSet set = (NFBarSet) chart.getBarSeries().elementAt(s);
                if (i >= set.size()) {
                    continue;
                }
                double value = Math.min(Math.max(toDouble(set.elementAt(i)), min), max);
                int barHeight = (int) Math.round((value - min) / (max - min) * (bottom - top));
                java.awt.Rectangle bar = new java.awt.Rectangle((int) (groupLeft + s * barWidth), bottom - barHeight,
                    Math.max(1, (int) barWidth - 1), barHeight);
                g.setColor(color(chart, s));
                g.fill(bar);
                areas.add(new MapElement(bar, "DataSet" + (s + 1), i));
            }
        }
    }

    private static Color color(NFGraph graph, int series) {
        Object color = series < graph.getColorTable().size() ? graph.getColorTable().elementAt(series) : null;
        if (color instanceof Color) {
            return (Color) color;
        }
        if (color instanceof String) {
            return Color.decode((String) color);
        }
        return DEFAULT_COLORS[series % DEFAULT_COLORS.length];
    }

    private static double toDouble(Object value) {
        if (value instanceof Number) {
            return ((Number) value).doubleValue();
        }
        try {
            return value == null ? 0 : Double.parseDouble(value.toString());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    private static String format(double value) {
        return value == Math.rint(value) ? String.valueOf((long) value) : String.valueOf(value);
    }
}
