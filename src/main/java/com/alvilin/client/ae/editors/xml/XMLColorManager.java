package com.alvilin.client.ae.editors.xml;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.RGB;
import org.eclipse.swt.widgets.Display;

public class XMLColorManager {

    public static final String TAG = "tag";
    public static final String COMMENT = "comment";
    public static final String PROCESSING_INSTRUCTION = "processing-instruction";
    public static final String STRING = "string";
    public static final String CONTENT = "content";

    public static final RGB DEFAULT_COLOR_TAG = new RGB(0, 0, 128);
    public static final RGB DEFAULT_COLOR_COMMENT = new RGB(192, 192, 192);
    public static final RGB DEFAULT_COLOR_PROCESSING_INSTRUCTION = new RGB(128, 128, 128);
    public static final RGB DEFAULT_COLOR_STRING = new RGB(0, 128, 0);
    public static final RGB DEFAULT_COLOR_CONTENT = new RGB(0, 0, 0);

    private Map<String, RGB> colorMap; // Map of our color keys to the RGB value of the color

    private Map<RGB, Color> rgbToColorTable; // Holds the actual colors that get used

    public XMLColorManager() {
        colorMap = new HashMap<String, RGB>();
        rgbToColorTable = new HashMap<RGB, Color>();
        setDefaults();
    }

    public void setDefaults() {
        set(TAG, DEFAULT_COLOR_TAG);
        set(COMMENT, DEFAULT_COLOR_COMMENT);
        set(PROCESSING_INSTRUCTION, DEFAULT_COLOR_PROCESSING_INSTRUCTION);
        set(STRING, DEFAULT_COLOR_STRING);
        set(CONTENT, DEFAULT_COLOR_CONTENT);
    }

    /**
     * Sets the color value for the provided id.
     * @param key
     * @param rgb -- the rgb value of the color
     */
    public void set(String key, RGB rgb) {
        // Does not affect Colors already handed out. The old Color stays cached until dispose.
        colorMap.put(key, rgb);
    }

    /**
     * Returns the rgb value for the given key
     * @param key
     * @return RGB
     */
    public RGB get(String key) {
        return colorMap.get(key);
    }

    /**
     * Returns the color for the given key
     * @param key
     * @return The created color
     */
    public Color getColor(String key) {
        RGB rgb = get(key);
        if (rgb != null) {
            return getColor(rgb);
        }
        // Returns null for a key that was never set.
        return null;
    }

    /**
     * creates and returns a Color for the given rgb value and keeps track of the color in the rgbToColorTable map
     * (so the color can be disposed later)
     * @param rgb
     * @return
     */
    private Color getColor(RGB rgb) {
        // Colors are cached by RGB value, so keys sharing an RGB share one Color instance.
        Color color = rgbToColorTable.get(rgb);
        if (color == null) {
            // Display.getCurrent only returns a display on the UI thread, so this must be called
            // there.
            color = new Color(Display.getCurrent(), rgb);

            rgbToColorTable.put(rgb, color);
        }
        return color;
    }

    /** Disposes all of the colors in the rgbToColorTable */
    public void dispose() {
        // The table is not cleared, so colors obtained afterwards would already be disposed. The
        // manager is meant to be disposed last.
        Iterator<Color> e = rgbToColorTable.values().iterator();
        while (e.hasNext()) {
            e.next().dispose();
        }
    }
}
