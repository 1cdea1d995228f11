package com.alvilin.client.ae.widgets.complex.sentence;

import java.util.ArrayList;
import java.util.List;

/**
 * A list in a sentence: its elements, the intra-element content between two of them ("a, b"), and
 * before the last one the before-last content in its place ("a, b or c").
 */
public class SimpleListContent implements ContentSource
{
    private final List<ContentSource> elements = new ArrayList<ContentSource>();
    private ContentSource intraElementContent;
    private ContentSource beforeLastElementContent;

    public void add(ContentSource element)
    {
        elements.add(element);
    }

    public void setIntraElementContent(ContentSource intraElementContent)
    {
        this.intraElementContent = intraElementContent;
    }

    public void setBeforeLastElementContent(ContentSource beforeLastElementContent)
    {
        this.beforeLastElementContent = beforeLastElementContent;
    }

    public void generateContent(ContentBuilder builder)
    {
        for (int i = 0; i < elements.size(); i++)
        {
            if (i > 0)
            {
                ContentSource between = i == elements.size() - 1 && beforeLastElementContent != null ? beforeLastElementContent : intraElementContent;
                if (between != null)
                {
                    between.generateContent(builder);
                }
            }
            elements.get(i).generateContent(builder);
        }
    }
}
