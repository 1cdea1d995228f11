/*
 * Loads priority records through the persistence services delegate, using query text taken from
 * the portal configuration when the class loads. It offers one lookup by ID and one listing of all
 * priorities, and the listing is returned sorted by ranking.
 */
package com.alvilin.server.psapi.dao;

import com.alvilin.client.delegate.PersistenceServicesDelegate;
import com.alvilin.client.delegate.PersistenceServicesDelegateFactory;
import com.alvilin.client.persistence.common.ID;
import com.alvilin.client.persistence.common.POType;
import com.alvilin.core.AlraNoException;
import com.alvilin.core.config.TWConfiguration;
import com.alvilin.core.config.server.PortalConfig;
import com.alvilin.psapi.data.Priority;

import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.apache.log4j.Logger;

public class PriorityDAOImpl implements PriorityDAO
{
    private static final Logger log = Logger.getLogger(PriorityDAOImpl.class);
    /**
     * A single delegate, created at class initialization, is shared by every instance of this DAO.
     */
    private static PersistenceServicesDelegate psDelegate = PersistenceServicesDelegateFactory.getInstance().newInstance();
    private static final PortalConfig portalConfig = TWConfiguration.getInstance().getServer().getPortal();
    private static final String findPriorityByIdQuery = portalConfig
        .getFindPriorityByIdQuery();

    private static final String findPrioritiesQuery = portalConfig.getFindPrioritiesQuery();

    /* (non-Javadoc)
     * @see com.alvilin.server.psapi.dao.PriorityDAO#findPriorityById(com.alvilin.client.persistence.common.ID)
     */
    @Override
    public Priority findPriorityById(ID<POType.Priority> priorityId) throws DAOException, AlraNoException
    {
        if (log.isDebugEnabled())
            log.debug("findPriorityById: Using query:" + findPriorityByIdQuery);

        Object[] parameters = new Object[1];
        // The priority ID is passed in its BigDecimal form as the query's only parameter.
        parameters[0] = ID.getBigDecimal(priorityId);
        return psDelegate.findObject(Priority.class, findPriorityByIdQuery, parameters);
    }

    /* (non-Javadoc)
     * @see com.alvilin.server.psapi.dao.PriorityDAO#findPriorities()
     */
    @Override
    public Collection<Priority> findPriorities() throws DAOException, AlraNoException
    {
        if (log.isDebugEnabled())
            log.debug("findPriorities: Using query:" + findPrioritiesQuery);

        final List<Priority> priorities = psDelegate.findListOfObjects(Priority.class, findPrioritiesQuery, new Object[0]);
        // Sorts the returned list in place, ascending by ranking, so rankings 3, 1, 2 come back as
        // 1, 2, 3. Collections.sort is stable, so priorities with equal ranking keep the order the
        // query gave them.
        Collections.sort(priorities, new Comparator<Priority>()
        {
            @Override
            public int compare(Priority o1, Priority o2)
            {
                // Rankings are compared directly rather than by subtraction, returning 1, 0 or -1
                // for greater, equal or smaller.
                if (o1.getRanking() > o2.getRanking())
                    return 1;
                if (o1.getRanking() == o2.getRanking())
                    return 0;
                else
                    return -1;
            }
        });

        return priorities;
    }
}
