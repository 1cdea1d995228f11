package com.alvilin.client.persistence;

import com.alvilin.client.persistence.common.AbstractPO;
import com.alvilin.client.persistence.common.ID;
import com.alvilin.client.persistence.common.POType;
import com.alvilin.client.persistence.common.Reference;
import com.alvilin.client.persistence.common.versioning.VersioningContext;
import com.alvilin.core.AlraNoException;
import com.alvilin.server.ejb.persistence.FindEnvironmentVariableValueFilter;

import java.math.BigDecimal;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * An environment variable of a process app or toolkit: a child of its EnvironmentVariableSet
 * (LSW_ENV_VAR), with a default value and a default for each environment type. Its value in a
 * branch tip or snapshot is an EnvironmentVariableValue. Names are dotted ("a.b.c"); the
 * environment services make an intermediate variable for each prefix ("a", "a.b"), which has no
 * stored row.
 */
public class EnvironmentVariable extends AbstractPO<POType.EnvironmentVariable>
{
    private static final long serialVersionUID = 1L;

    private ID<POType.EnvironmentVariableSet> parentId;
    private String name;
    private String description;
    private String defaultValue;
    /** Default values by environment type id. */
    private Map<BigDecimal, String> environmentDefaults = new HashMap<BigDecimal, String>();
    private boolean intermediate;
    /** The variable's type (LSW_ENV_VAR_TYPE); null: none. */
    private ID<POType.EnvironmentVariableType> envVarTypeId;
    private VersioningContext rootVersioningContext;

    @Override
    public POType.EnvironmentVariable getPOType()
    {
        return POType.EnvironmentVariable;
    }

    public void setEnvVarId(ID<POType.EnvironmentVariable> id)
    {
        setId(id);
    }

    /** The set this variable belongs to. */
    public ID<POType.EnvironmentVariableSet> getParentId()
    {
        return parentId;
    }

    public void setParentId(ID<POType.EnvironmentVariableSet> parentId)
    {
        this.parentId = parentId;
    }

    public String getName()
    {
        return name;
    }

    public void setName(String name)
    {
        this.name = name;
    }

    public String getDescription()
    {
        return description;
    }

    public void setDescription(String description)
    {
        this.description = description;
    }

    public String getDefaultValue()
    {
        return defaultValue;
    }

    public void setDefaultValue(String defaultValue)
    {
        this.defaultValue = defaultValue;
    }

    /** The default for the given environment type, or null if it has none. */
    public String getDefaultForEnvironment(EnvironmentType envType)
    {
        return envType == null ? null : environmentDefaults.get(ID.getBigDecimal(envType.getId()));
    }

    public String getDefaultForEnvironment(EnvironmentType.Type type)
    {
        return environmentDefaults.get(type.asBigDecimal());
    }

    public void setDefaultForEnvironment(EnvironmentType.Type type, String value)
    {
        environmentDefaults.put(type.asBigDecimal(), value);
    }

    /** The default for the environment type the designer's set editor shows in a column. */
    public void setDefaultForEnvironment(String value, EnvironmentType envType)
    {
        environmentDefaults.put(ID.getBigDecimal(envType.getId()), value);
    }

    public ID<POType.EnvironmentVariableType> getEnvVarTypeId()
    {
        return envVarTypeId;
    }

    public void setEnvVarTypeId(ID<POType.EnvironmentVariableType> envVarTypeId)
    {
        this.envVarTypeId = envVarTypeId;
    }

    /** True when the next save of its set must write it: it is new or changed. */
    public boolean isLocallyModified()
    {
        return getId() == null || getRecordState() != 0;
    }

    public void setRecordStateRecursively(int recordState)
    {
        setRecordState(recordState);
    }

    public boolean isIntermediate()
    {
        return intermediate;
    }

    public void setIntermediate(boolean intermediate)
    {
        this.intermediate = intermediate;
    }

    /** The context (process app or toolkit branch tip or snapshot) the variable was read in. */
    public VersioningContext getContext()
    {
        return rootVersioningContext;
    }

    public void setRootVersioningContext(VersioningContext rootVersioningContext)
    {
        this.rootVersioningContext = rootVersioningContext;
    }

    /**
     * The values of this variable set on the given context: on its branch tip when the context is
     * a tip, else on its snapshot.
     */
    public List<EnvironmentVariableValue> getEnvVarValues(VersioningContext context) throws AlraNoException
    {
        boolean tip = context.isTip();
        FindEnvironmentVariableValueFilter filter = new FindEnvironmentVariableValueFilter(tip, tip ? context.getBranchId() : null,
            tip ? null : context.getSnapshotId(), Reference.getLocalReference(getId()));
        return EnvironmentVariableValueFactory.getInstance().findByFilter(filter);
    }
}
