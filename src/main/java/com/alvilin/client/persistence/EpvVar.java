package com.alvilin.client.persistence;

import com.alvilin.client.persistence.common.AbstractPO;
import com.alvilin.client.persistence.common.POType;
import com.alvilin.client.persistence.common.versioning.VersioningContext;
import com.alvilin.core.AlraNoException;

import java.util.List;

/**
 * A variable of an exposed process value, kept with its Epv. Scripts name it by varName. When it
 * changes active processes (isChgActiveProc), a running process reads its latest value, otherwise
 * the value as of the time the process took its values.
 */
public class EpvVar extends AbstractPO<POType.EpvVar>
{
    private static final long serialVersionUID = 1L;

    private String name;
    private String varName;
    private boolean isChgActiveProc;
    private com.alvilin.client.persistence.common.Reference<POType.TWClass> variableTypeRef;

    @Override
    public POType.EpvVar getPOType()
    {
        return POType.EpvVar;
    }

    public String getName()
    {
        return name;
    }

    public void setName(String name)
    {
        this.name = name;
    }

    public String getVarName()
    {
        return varName;
    }

    public void setVarName(String varName)
    {
        this.varName = varName;
    }

    public boolean getIsChgActiveProc()
    {
        return isChgActiveProc;
    }

    public void setIsChgActiveProc(boolean isChgActiveProc)
    {
        this.isChgActiveProc = isChgActiveProc;
    }

    /** The values of this variable set for the branch tip or snapshot of context. */
    public List<EpvVarValue> getEpvVarValues(VersioningContext context) throws AlraNoException
    {
        return EpvVarValueFactory.getInstance().findByEpvVar(context, this);
    }

    public com.alvilin.client.persistence.common.ID<POType.EpvVar> getEpvVarId()
    {
        return getId();
    }

    /** The type of the variable (a TWClass), as the editor shows and sets it. */
    public com.alvilin.client.persistence.common.Reference<POType.TWClass> getVariableTypeRef()
    {
        return variableTypeRef;
    }

    public void setVariableTypeRef(com.alvilin.client.persistence.common.Reference<POType.TWClass> variableTypeRef)
    {
        this.variableTypeRef = variableTypeRef;
    }
}
