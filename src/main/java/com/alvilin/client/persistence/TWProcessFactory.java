package com.alvilin.client.persistence;

import com.gartaro.langutil.collections.CollectionsFactory;
import com.alvilin.client.persistence.common.POType;
import com.alvilin.client.persistence.common.versioning.VersioningContext;
import com.alvilin.core.AlraNoException;
import com.alvilin.core.GUID;

import java.util.List;

/**
 * Creates services, and finds and saves them through the persistence services.
 */
public class TWProcessFactory extends AbstractLibraryPOFactory<POType.TWProcess, TWProcess>
{
    private static final TWProcessFactory instance = new TWProcessFactory();

    private TWProcessFactory()
    {
        super(POType.TWProcess);
    }

    public static TWProcessFactory getInstance()
    {
        return instance;
    }

    @Override
    public TWProcess create()
    {
        return createProcess();
    }

    /** A new service (record state 1: added) with a new GUID, not yet saved. */
    public TWProcess createProcess()
    {
        return createProcess(true);
    }

    /**
     * A new service (record state 1: added), not yet saved: with a new GUID and an empty
     * description, or, for one to be imported, neither.
     */
    public TWProcess createProcess(boolean generateGuid)
    {
        TWProcess process = new TWProcess();
        process.setRecordState(1);
        if (generateGuid)
        {
            process.setGuid(GUID.generateGUID());
            process.setDescription("");
        }
        return process;
    }

    /** The services of that kind in the context. */
    public List<TWProcess> findAllByType(VersioningContext context, TWProcess.ServiceType type) throws AlraNoException
    {
        List<TWProcess> result = CollectionsFactory.newArrayList();
        for (Object process : psDelegate.findAll(context, POType.TWProcess))
        {
            if (type.getType().equals(((TWProcess) process).getProcessType()))
            {
                result.add((TWProcess) process);
            }
        }
        return result;
    }

    /** The service the reference leads to from the context; throws when there is none. */
    public TWProcess findByPrimaryKey(VersioningContext context, com.alvilin.client.persistence.common.Reference<POType.TWProcess> reference) throws AlraNoException
    {
        com.alvilin.client.persistence.common.ResolvedID<POType.TWProcess> resolved = com.alvilin.client.persistence.common.Reference.resolve(context, reference);
        return findByPrimaryKey(resolved.getVersioningContext(), resolved.getId());
    }

    /** The service of that name in the context; null when there is none. */
    public TWProcess findByName(VersioningContext context, String name) throws AlraNoException
    {
        for (Object process : psDelegate.findAll(context, POType.TWProcess))
        {
            if (name.equals(((TWProcess) process).getName()))
            {
                return (TWProcess) process;
            }
        }
        return null;
    }
}
