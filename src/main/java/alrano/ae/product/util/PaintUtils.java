package alrano.ae.product.util;

import com.gartaro.langutil.collections.CollectionsFactory;
import com.gartaro.langutil.collections.Pair;

import java.util.Map;

import org.eclipse.draw2d.FigureUtilities;
import org.eclipse.draw2d.Graphics;
import org.eclipse.draw2d.geometry.Dimension;
import org.eclipse.draw2d.geometry.Rectangle;

import alrano.ae.product.TWThemeResources;

/**
 * Painting shared by the designer's figures.
 */
public class PaintUtils {

    /** The tabs a header paints: their count, names, the selected one and which can be closed. */
    public interface ITabProvider {
        String getName(int pos);

        boolean isSelected(int pos);

        int size();

        boolean isCloseable(int pos);
    }

    /**
     * Paints the header band over the area and a tab for each part from its left edge, the selected
     * one in the part's background and bold; a closeable tab has a cross from 18 to 8 pixels left of
     * its right edge. Answers each tab's bounds with its position and whether it is selected.
     */
    public static Map<Rectangle, Pair<Integer, Boolean>> drawPartTabs(Graphics gc, Rectangle area, ITabProvider tabs) {
        TWThemeResources theme = TWThemeResources.getInstance();
        Map<Rectangle, Pair<Integer, Boolean>> bounds = CollectionsFactory.newHashMap();
        gc.setBackgroundColor(theme.color(TWThemeResources.ThemeColor.PART_ALT_HEADER));
        gc.fillRectangle(area);
        gc.setForegroundColor(theme.color(TWThemeResources.ThemeColor.PART_ALT_HEADERBORER));
        gc.drawLine(area.x, area.bottom() - 1, area.right(), area.bottom() - 1);
        int x = area.x + 2;
        for (int pos = 0; pos < tabs.size(); pos++) {
            boolean selected = tabs.isSelected(pos);
            String name = tabs.getName(pos);
            Dimension text = FigureUtilities.getTextExtents(name, selected ? TWThemeResources.defaultFontBold : TWThemeResources.defaultFont);
            Rectangle tab = new Rectangle(x, area.y + 3, text.width + (tabs.isCloseable(pos) ? 34 : 20), area.height - 3);
            if (selected) {
                gc.setBackgroundColor(theme.color(TWThemeResources.ThemeColor.PART_BACKGROUND));
                gc.fillRoundRectangle(tab.getResized(0, 6), 7, 7);
                gc.drawRoundRectangle(tab.getResized(-1, 6), 7, 7);
            }
            gc.setFont(selected ? TWThemeResources.defaultFontBold : TWThemeResources.defaultFont);
            gc.setForegroundColor(theme.color(TWThemeResources.ThemeColor.PART_ALT_HEADERTEXT));
            gc.drawText(name, tab.x + 10, tab.y + (tab.height - text.height) / 2);
            if (tabs.isCloseable(pos)) {
                int cy = tab.y + tab.height / 2;
                gc.drawLine(tab.right() - 16, cy - 3, tab.right() - 10, cy + 3);
                gc.drawLine(tab.right() - 16, cy + 3, tab.right() - 10, cy - 3);
            }
            gc.setForegroundColor(theme.color(TWThemeResources.ThemeColor.PART_ALT_HEADERBORER));
            bounds.put(tab, Pair.create(pos, selected));
            x = tab.right() + 2;
        }
        return bounds;
    }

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
