package com.alvilin.server.ejb.persistence.dao;

import com.alvilin.client.persistence.EnvironmentVariable;
import com.alvilin.client.persistence.EnvironmentVariableSet;
import com.alvilin.client.persistence.common.AbstractPO;
import com.alvilin.client.persistence.common.ID;
import com.alvilin.client.persistence.common.POType;
import com.alvilin.core.AlraNoException;
import com.alvilin.core.TWUUID;
import com.alvilin.server.ejb.persistence.dao.autogen.EnvironmentVariableSetDAOAutoGen;

import java.sql.Timestamp;
import java.util.Collection;
import java.util.List;
import java.util.Map;

/**
 * EnvironmentVariableSet Data Access Object
 */
public class EnvironmentVariableSetDAO extends EnvironmentVariableSetDAOAutoGen
{
    public EnvironmentVariableSetDAO()
    {
        super();
    }

    /** A new set and its new variables get their ids first, so that the variables are saved with it as their set. */
    @Override
    protected void saveInternal(ID<POType.User> userId, Timestamp saveTimestamp, Collection<EnvironmentVariableSet> pos, List<Map> results,
        Map<AbstractPO, ID> rootIds) throws AlraNoException
    {
        for (EnvironmentVariableSet po : pos)
        {
            if (po.getId() == null)
            {
                po.setId(TWUUID.newID(getPOType()));
            }
            for (EnvironmentVariable variable : po.getEnvironmentVariables())
            {
                variable.setParentId(po.getId());
                // the children are saved keyed by their ids: each new one needs its own, and stays
                // new (record state 1), as the versioned save skips an unchanged one with an id
                if (variable.getId() == null)
                {
                    variable.setId(TWUUID.newID(POType.EnvironmentVariable));
                    variable.setRecordState(1);
                }
            }
        }
        super.saveInternal(userId, saveTimestamp, pos, results, rootIds);
    }
}
