package com.alvilin.gwtcommon.client;

import com.alvilin.gwtcommon.client.i18n.Messages;
import com.google.gwt.core.client.GWT;
import com.google.gwt.i18n.client.DateTimeFormat;
import com.google.gwt.user.client.DOM;
import com.google.gwt.user.client.Element;
import com.google.gwt.user.client.Window;
import com.google.gwt.user.client.ui.TreeImages;
import com.google.gwt.user.client.ui.UIObject;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Helpers of all the consoles: the common messages and images, ids for automated tests, dates
 * and times, help pages, positions of widgets and small list helpers.
 */
public class CommonUtils
{
    public static final String AUTOMATION_ID_ATTRIBUTE = "automationId";

    public static final CommonImages COMMON_IMAGES = (CommonImages) GWT.create(CommonImages.class);

    public static final TreeImages COMMON_TREE_IMAGES = (TreeImages) GWT.create(TreeImages.class);

    /** Values of a widget's CSS position. */
    public enum StylePosition
    {
        Absolute, Relative, Static, Fixed
    }

    private static Messages commonMessages = null;

    public static Messages getCommonMessages()
    {
        if (commonMessages == null)
            commonMessages = new Messages("wle_gwt_i18n_CommonMessages", "wle_gwt_i18n_CommonMessages_default");
        return commonMessages;
    }

    /** Marks the widget with an id that automated tests find it by. */
    public static void addAutomationId(UIObject object, String id)
    {
        addAutomationId(object.getElement(), id);
    }

    public static void addAutomationId(Element element, String id)
    {
        DOM.setElementAttribute(element, AUTOMATION_ID_ATTRIBUTE, id);
    }

    public static String formatDate(long date)
    {
        return DateTimeFormat.getMediumDateFormat().format(new Date(date));
    }

    /** The time of day, on the 24-hour clock when armyTime. */
    public static String formatTime(long time, boolean armyTime)
    {
        return DateTimeFormat.getFormat(armyTime ? "HH:mm" : "h:mm a").format(new Date(time));
    }

    public static void displayHelpURL(String url)
    {
        Window.open(url, getCommonMessages().getString("externalWindowTitle"), "");
    }

    /** Opens the help page through the designer that hosts the page. */
    public native static boolean displayHelpURLNative(String url)
    /*-{
        return $wnd.Designer.openAndDisplayHelpURL(url);
    }-*/;

    public native static boolean isInternetExplorer7()
    /*-{
        return $wnd.navigator.userAgent.indexOf("MSIE 7") >= 0;
    }-*/;

    /** Whether the text can name a JavaScript variable. */
    public static boolean isJSIdentifier(String text)
    {
        return text != null && text.matches("[A-Za-z_$][A-Za-z0-9_$]*");
    }

    public static void setTop(UIObject object, int top)
    {
        DOM.setStyleAttribute(object.getElement(), "top", top + "px");
    }

    public static void setPosition(UIObject object, StylePosition position)
    {
        DOM.setStyleAttribute(object.getElement(), "position", position.name().toLowerCase());
    }

    public static <T> List<T> singletonList(T item)
    {
        List<T> list = new ArrayList<T>();
        list.add(item);
        return list;
    }

    /** A copy of the elements from index from up to to, both kept within the list. */
    public static <T> List<T> subList(List<T> list, int from, int to)
    {
        List<T> result = new ArrayList<T>();
        for (int i = Math.max(0, from); i < Math.min(to, list.size()); i++)
            result.add(list.get(i));
        return result;
    }
}
