package com.alvilin.client.ae.widgets.complex.sentence;

import java.util.ArrayList;
import java.util.List;
import org.eclipse.swt.widgets.Composite;

/**
 * Collects a sentence as its parts make it: plain text and active objects (a hover of choices
 * behind a piece of text). The host is the control that shows the sentence; contentRefreshed asks
 * it to make the sentence again.
 */
public class ContentBuilder
{
    private final Composite host;
    private final Runnable refresher;
    private final StringBuilder text = new StringBuilder();
    private final List<int[]> ranges = new ArrayList<int[]>();
    private final List<SimpleSentenceHover> objects = new ArrayList<SimpleSentenceHover>();

    public ContentBuilder(Composite host, Runnable refresher)
    {
        this.host = host;
        this.refresher = refresher;
    }

    public void text(String text)
    {
        this.text.append(text);
    }

    /** An active object: its text is shown, and a click on it shows its hover. */
    public void object(SimpleSentenceHover object)
    {
        String shown = object.getText() == null ? "" : object.getText();
        ranges.add(new int[] { text.length(), shown.length() });
        objects.add(object);
        text.append(shown);
    }

    public Composite getHost()
    {
        return host;
    }

    /** The model changed: the host makes the sentence again. */
    public void contentRefreshed()
    {
        refresher.run();
    }

    public String getText()
    {
        return text.toString();
    }

    /** The start and length of each object's text, in the order of getObjects. */
    public List<int[]> getRanges()
    {
        return ranges;
    }

    public List<SimpleSentenceHover> getObjects()
    {
        return objects;
    }

    /** The object whose text holds the offset; null at plain text. */
    public SimpleSentenceHover getObjectAt(int offset)
    {
        for (int i = 0; i < ranges.size(); i++)
        {
            int[] range = ranges.get(i);
            if (offset >= range[0] && offset < range[0] + range[1])
            {
                return objects.get(i);
            }
        }
        return null;
    }
}
