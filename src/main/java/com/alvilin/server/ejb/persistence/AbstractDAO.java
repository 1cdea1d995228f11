package com.alvilin.server.ejb.persistence;

import com.gartaro.langutil.collections.CollectionsFactory;
import com.alvilin.client.persistence.common.AbstractPO;
import com.alvilin.client.persistence.common.ID;
import com.alvilin.client.persistence.common.POType;
import com.alvilin.core.AlraNoException;
import com.alvilin.utility.db.QueryUtil;

import java.math.BigDecimal;
import java.sql.Timestamp;
import java.util.Collection;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

/**
 * Base of the DAOs the persistence services hand their calls to: a save gives each object a map
 * of results and passes them, with one timestamp for the whole save, to saveInternal.
 */
public abstract class AbstractDAO<T extends POType<T>, P extends AbstractPO<T>> extends CommonDAO<T>
    implements PersistenceServicesDAO<T, P>
{
    public List<Map> save(ID<POType.User> userId, List<P> pos, Map<AbstractPO, ID> rootIds) throws AlraNoException
    {
        return save(userId, new Timestamp(System.currentTimeMillis()), pos, rootIds);
    }

    /**
     * Saves the objects as children of a save already under way, at its timestamp.
     *
     * @return one mutable result map for each object, in the order of pos
     */
    public List<Map> save(ID<POType.User> userId, Timestamp saveTimestamp, List<P> pos, Map<AbstractPO, ID> rootIds) throws AlraNoException
    {
        List<Map> results = CollectionsFactory.newArrayList(pos.size());
        for (int i = 0; i < pos.size(); i++)
        {
            results.add(CollectionsFactory.newHashMap());
        }
        saveInternal(userId, saveTimestamp, pos, results, rootIds);
        return results;
    }

    protected abstract void saveInternal(ID<POType.User> userId, Timestamp saveTimestamp, Collection<P> persistentObjects, List<Map> results, Map<AbstractPO, ID> rootIds) throws AlraNoException;

    public Map<String, ID<T>> getIdsByName(List<String> names) throws AlraNoException
    {
        Map<String, ID<T>> ids = CollectionsFactory.newHashMapToFit(names.size());
        for (String name : names)
        {
            ID<T> id = getIdByName(name);
            if (id != null)
            {
                ids.put(name, id);
            }
        }
        return ids;
    }

    public BigDecimal getVersionNumber(ID<T> id) throws AlraNoException
    {
        return getVersionNumbers(Collections.singleton(id)).get(id);
    }

    /**
     * A where term matching the column against the given strings as literals, in groups of at most
     * maxInClauseLength, e.g. (NAME in ('a','b') or NAME in ('c')).
     */
    protected String constructInClause(String columnName, List<String> values, int maxInClauseLength)
    {
        StringBuilder clause = new StringBuilder("(");
        Iterator<String> it = values.iterator();
        while (it.hasNext())
        {
            clause.append(columnName).append(" in (");
            for (int i = 0; i < maxInClauseLength && it.hasNext(); i++)
            {
                if (i > 0)
                {
                    clause.append(',');
                }
                clause.append(QueryUtil.literal(it.next()));
            }
            clause.append(')');
            if (it.hasNext())
            {
                clause.append(" or ");
            }
        }
        return clause.append(')').toString();
    }
}
