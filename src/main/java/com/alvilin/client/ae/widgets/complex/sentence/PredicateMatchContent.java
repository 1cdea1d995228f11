package com.alvilin.client.ae.widgets.complex.sentence;

import java.util.ArrayList;
import java.util.List;

/**
 * Of the parts added, the first whose predicate holds when the sentence is made; none when no
 * predicate holds.
 */
public class PredicateMatchContent implements ContentSource
{
    private final List<ContentPredicate> predicates = new ArrayList<ContentPredicate>();
    private final List<ContentSource> sources = new ArrayList<ContentSource>();

    public void addContentSource(ContentPredicate predicate, ContentSource source)
    {
        predicates.add(predicate);
        sources.add(source);
    }

    public void generateContent(ContentBuilder builder)
    {
        for (int i = 0; i < predicates.size(); i++)
        {
            if (predicates.get(i).evaluate())
            {
                sources.get(i).generateContent(builder);
                return;
            }
        }
    }
}
