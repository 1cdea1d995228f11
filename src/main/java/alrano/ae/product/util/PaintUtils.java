package alrano.ae.product.util;

import org.eclipse.draw2d.FigureUtilities;
import org.eclipse.draw2d.Graphics;
import org.eclipse.draw2d.geometry.Dimension;
import org.eclipse.draw2d.geometry.Rectangle;

import alrano.ae.product.TWThemeResources;

/**
 * Painting shared by the designer's figures.
 */
public class PaintUtils {

    /** Paints the typed filter in a box at the top right of the area; nothing when it is empty. */
    public static void paintTypeahead(Rectangle area, Graphics graphics, String text) {
        if (text == null || text.length() == 0) {
            return;
        }
        TWThemeResources theme = TWThemeResources.getInstance();
        Dimension size = FigureUtilities.getTextExtents(text, TWThemeResources.defaultFont);
        Rectangle box = new Rectangle(area.right() - size.width - 14, area.y + 4, size.width + 10, size.height + 4);
        graphics.setBackgroundColor(theme.color(TWThemeResources.ThemeColor.PART_HIGHLIGHT_SELECTCOLOR));
        graphics.fillRectangle(box);
        graphics.setForegroundColor(theme.color(TWThemeResources.ThemeColor.PART_ALT_HEADERBORER));
        graphics.drawRectangle(box.getResized(-1, -1));
        graphics.setFont(TWThemeResources.defaultFont);
        graphics.setForegroundColor(theme.color(TWThemeResources.ThemeColor.PART_ALT_TEXTCOLOR));
        graphics.drawText(text, box.x + 5, box.y + 2);
    }
}
