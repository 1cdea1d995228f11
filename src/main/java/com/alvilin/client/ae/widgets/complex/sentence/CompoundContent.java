/*
 * Puts each source into the same builder in the order given, so their text and active objects
 * follow one another.
 */
package com.alvilin.client.ae.widgets.complex.sentence;

/**
 * Its parts, one after the other.
 */
public class CompoundContent implements ContentSource
{
    private final ContentSource[] sources;

    public CompoundContent(ContentSource... sources)
    {
        this.sources = sources;
    }

    public void generateContent(ContentBuilder builder)
    {
        for (ContentSource source : sources)
        {
            source.generateContent(builder);
        }
    }
}
