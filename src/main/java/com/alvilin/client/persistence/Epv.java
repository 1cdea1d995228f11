package com.alvilin.client.persistence;

import com.gartaro.langutil.collections.CollectionsFactory;
import com.alvilin.client.persistence.common.AbstractLibraryPO;
import com.alvilin.client.persistence.common.POType;
import com.alvilin.client.persistence.common.mixin.NamedPO;
import com.alvilin.core.TWUUID;
import com.alvilin.core.UniqueNameContext;

import java.util.List;

/**
 * An exposed process value (a library item): named variables whose values are set for a branch tip
 * or snapshot over time (EpvVarValue), read by processes and reports as tw.epv.<name>.<variable>.
 */
public class Epv extends AbstractLibraryPO<POType.Epv> implements NamedPO, UniqueNameContext
{
    private static final long serialVersionUID = 1L;

    private String name;
    private String guid;
    private final List<EpvVar> epvVars = CollectionsFactory.newArrayList();

    @Override
    public POType.Epv getPOType()
    {
        return POType.Epv;
    }

    public String getName()
    {
        return name;
    }

    public void setName(String name)
    {
        this.name = name;
    }

    /** Its own GUID, given when it is created, which tells apart values of one name. */
    public String getGuid()
    {
        return guid;
    }

    public void setGuid(String guid)
    {
        this.guid = guid;
    }

    public String getDisplayName()
    {
        return name;
    }

    public List<EpvVar> getEpvVars()
    {
        return epvVars;
    }

    /** Adds a new variable, with its own id, to this value. */
    public EpvVar addEpvVar()
    {
        EpvVar epvVar = new EpvVar();
        epvVar.setId(TWUUID.newID(POType.EpvVar));
        epvVars.add(epvVar);
        return epvVar;
    }

    /** Adds the variable (again), as the editor's redo does. */
    public void addEpvVar(EpvVar epvVar)
    {
        epvVars.add(epvVar);
    }

    public void removeEpvVar(EpvVar epvVar)
    {
        epvVars.remove(epvVar);
    }

    /** A variable's name (or variable name) is unique when no other variable of this value has it. */
    public boolean isUnique(String name, Object source, String propertyName)
    {
        for (EpvVar epvVar : epvVars)
        {
            if (epvVar != source && name.equals(epvVar.getPropertyValue(propertyName)))
            {
                return false;
            }
        }
        return true;
    }
}
