/*
 * The registry is created on the default display by the first getInstance call, and every
 * ThemeColor's RGB is put into it under the constant's name. color() then looks a constant up by
 * that same name. The three fonts are static fields built when the class initializes, from JFace's
 * default font and font registry, apart from the instance.
 */
package alrano.ae.product;

import org.eclipse.jface.resource.ColorRegistry;
import org.eclipse.jface.resource.JFaceResources;
import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.Font;
import org.eclipse.swt.graphics.FontData;
import org.eclipse.swt.graphics.RGB;
import org.eclipse.swt.widgets.Display;

/**
 * The colors and fonts of the designer's theme: the parts' backgrounds, headers and selections,
 * held in a JFace color registry under the names of ThemeColor, and the default fonts.
 */
public class TWThemeResources
{
    public enum ThemeColor
    {
        PART_BACKGROUND(new RGB(255, 255, 255)),
        PART_ALT_BACKGROUND(new RGB(242, 245, 250)),
        PART_ALT_HEADER(new RGB(221, 228, 238)),
        PART_ALT_HEADERBORER(new RGB(160, 175, 195)),
        PART_ALT_HEADERTEXT(new RGB(30, 50, 80)),
        PART_ALT_TEXTCOLOR(new RGB(40, 40, 40)),
        PART_SELECTCOLOR(new RGB(200, 215, 240)),
        PART_HIGHLIGHT_SELECTCOLOR(new RGB(255, 240, 170)),
        PART_MARK_COLOR(new RGB(220, 80, 40)),
        EDITOR_TOOLBAR_C2(new RGB(230, 234, 240));

        /**
         * Only the constructor reads this, to register it; callers get the Color through color().
         */
        private final RGB rgb;

        private ThemeColor(RGB rgb)
        {
            this.rgb = rgb;
        }
    }

    public static final Font defaultFont = JFaceResources.getDefaultFont();
    public static final Font defaultFontBold = JFaceResources.getFontRegistry().getBold(JFaceResources.DEFAULT_FONT);
    /**
     * Built at class initialization, like the two fonts above it.
     */
    public static final Font smallFontItalics = smallItalic();

    private static TWThemeResources instance;

    private final ColorRegistry colors = new ColorRegistry(Display.getDefault());

    private TWThemeResources()
    {
        for (ThemeColor color : ThemeColor.values())
        {
            colors.put(color.name(), color.rgb);
        }
    }

    /**
     * Synchronized so two threads cannot each create an instance with its own registry.
     */
    public static synchronized TWThemeResources getInstance()
    {
        if (instance == null)
        {
            instance = new TWThemeResources();
        }
        return instance;
    }

    public Color color(ThemeColor color)
    {
        // The registry makes the Color from the registered RGB on first lookup and keeps ownership
        // of it.
        return colors.get(color.name());
    }

    private static Font smallItalic()
    {
        FontData[] data = JFaceResources.getDefaultFont().getFontData();
        for (FontData each : data)
        {
            // One point smaller but never below 6: a height of 9 becomes 8, and 6 stays 6.
            each.setHeight(Math.max(each.getHeight() - 1, 6));
            each.setStyle(SWT.ITALIC);
        }
        // Stored under a fixed key in the shared font registry, which owns the font; get answers
        // the registered font.
        JFaceResources.getFontRegistry().put("alrano.smallItalic", data);
        return JFaceResources.getFontRegistry().get("alrano.smallItalic");
    }
}
