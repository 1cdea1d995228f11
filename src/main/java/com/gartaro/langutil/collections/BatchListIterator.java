package com.gartaro.langutil.collections;

import java.util.Iterator;
import java.util.List;
import java.util.NoSuchElementException;

/**
 * Walks an iterator in batches: each next() takes up to batchSize further elements, in order, as
 * one list. The last batch holds what is left; an empty source gives no batch.
 */
public class BatchListIterator<T> implements Iterator<List<T>>
{
    private final Iterator<T> source;
    private final int batchSize;

    public BatchListIterator(Iterator<T> source, int batchSize)
    {
        this.source = source;
        this.batchSize = batchSize;
    }

    public static <T> Iterator<List<T>> wrapIterator(Iterator<T> source, int batchSize)
    {
        return new BatchListIterator<T>(source, batchSize);
    }

    public boolean hasNext()
    {
        return source.hasNext();
    }

    public List<T> next()
    {
        if (!source.hasNext())
        {
            throw new NoSuchElementException();
        }
        List<T> batch = CollectionsFactory.newArrayList(batchSize);
        while (batch.size() < batchSize && source.hasNext())
        {
            batch.add(source.next());
        }
        return batch;
    }

    public void remove()
    {
        throw new UnsupportedOperationException();
    }
}
