package com.alvilin.client.persistence;

import com.alvilin.client.persistence.common.AbstractUnversionedPOFactory;
import com.alvilin.client.persistence.common.DependencyPath;
import com.alvilin.client.persistence.common.POType;
import com.alvilin.client.persistence.common.Reference;
import com.alvilin.client.persistence.common.versioning.VersioningContext;
import com.alvilin.core.AlraNoException;
import com.alvilin.core.AlraNoRuntimeException;
import com.alvilin.core.UtilityAllCore;
import com.alvilin.server.core.PKGeneratorSingleton;
import com.alvilin.server.ejb.persistence.FindEpvVarValueFilter;

import java.util.Date;
import java.util.List;

/**
 * Finds and saves the values of exposed process value variables (LSW_EPV_VAR_VALUE): a value holds
 * from its effective date on, for one branch tip or one snapshot.
 */
public class EpvVarValueFactory extends AbstractUnversionedPOFactory<POType.EpvVarValue, EpvVarValue>
{
    private static final EpvVarValueFactory instance = new EpvVarValueFactory();

    public static EpvVarValueFactory getInstance()
    {
        return instance;
    }

    @Override
    protected POType.EpvVarValue getPOType()
    {
        return POType.EpvVarValue;
    }

    @Override
    public EpvVarValue create()
    {
        return new EpvVarValue();
    }

    /** Adds the value, with a new id, when it has none, else updates it. */
    @Override
    public void save(EpvVarValue value) throws AlraNoException
    {
        if (value.getId() == null)
        {
            value.setId(PKGeneratorSingleton.getInstance().getNewId(POType.EpvVarValue));
            value.setRecordState(1);
        }
        else if (value.getRecordState() == 0)
        {
            value.setRecordState(3);
        }
        super.save(value);
    }

    /** The values of the variable set for the branch tip or snapshot of context. */
    public List<EpvVarValue> findByEpvVar(VersioningContext context, EpvVar epvVar) throws AlraNoException
    {
        boolean tip = context.isTip();
        FindEpvVarValueFilter filter = new FindEpvVarValueFilter(tip, tip ? context.getBranchId() : null,
            tip ? null : context.getSnapshotId(), new Reference<POType.EpvVar>(DependencyPath.EMPTY_PATH, epvVar.getId()), null);
        return psDelegate.findByFilter(VersioningContext.none(), getPOType(), filter);
    }

    /** The value of the variable in effect now for context, or null when none is. */
    public EpvVarValue getCurrentValue(VersioningContext context, EpvVar epvVar)
    {
        try
        {
            return findValueAt(context, epvVar, UtilityAllCore.getCurrentDate());
        }
        catch (AlraNoException e)
        {
            throw AlraNoRuntimeException.asAlraNoRuntimeException(e);
        }
    }

    /** The value of the variable in effect at date for context; throws when none is. */
    public EpvVarValue getCurrentValue(VersioningContext context, EpvVar epvVar, Date date) throws AlraNoException
    {
        EpvVarValue value = findValueAt(context, epvVar, date);
        if (value == null)
            throw new AlraNoException("EPV variable " + epvVar.getVarName() + " has no value at " + date);
        return value;
    }

    /** Of the values effective at or before date, the latest. */
    private EpvVarValue findValueAt(VersioningContext context, EpvVar epvVar, Date date) throws AlraNoException
    {
        EpvVarValue result = null;
        for (EpvVarValue value : findByEpvVar(context, epvVar))
        {
            if (!value.getEffectiveOn().after(date) && (result == null || value.getEffectiveOn().after(result.getEffectiveOn())))
                result = value;
        }
        return result;
    }
}
