package com.alvilin.core.chart;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.util.Arrays;

import javax.imageio.ImageIO;

import org.junit.Test;

/**
 * A chart of a chart definition is drawn as a PNG of its size, a bar a value, with an image map
 * area a bar.
 */
public class ChartObjectTest
{
    @Test
    public void aBarChartIsDrawnWithItsImageMap() throws Exception
    {
        ChartObject chart = ChartFactory.getInstance().getChartObject(new ChartDef("Orders", null, "Bar"));
        chart.setLabelSerie(new ChartDataSerie("bottom labels", 99, Arrays.<Object>asList("Mon", "Tue")));
        chart.setFeature("title", new ChartLabelFeature("Orders a day"));
        chart.addSerie(0, new ChartDataSerie("Orders", 2, Arrays.<Object>asList(Integer.valueOf(2), Integer.valueOf(8))));
        ChartDisplayData drawn = chart.displayImage(new Dimension(300, 200), 7, true);

        BufferedImage image = ImageIO.read(new ByteArrayInputStream(drawn.getImageData()));
        assertEquals(300, image.getWidth());
        assertEquals(200, image.getHeight());
        // the taller bar (Tue) reaches higher than the shorter one (Mon), whose column stays white there
        int row = 160 - (int) ((160 - 35) * 0.5);
        assertNotEquals(Color.WHITE.getRGB(), image.getRGB(50 + 125 + 40, row));
        assertEquals(Color.WHITE.getRGB(), image.getRGB(50 + 12 + 40, row));
        assertTrue(drawn.getHtmlData(), drawn.getHtmlData().contains("Tue"));
    }
}
