package com.alvilin.expimp;

import java.io.Serializable;
import java.util.List;

/**
 * The outcome of a legacy import: the warnings of its upgrade steps and the objects they left for
 * the caller to commit (null: none).
 */
public class ImportResult implements Serializable
{
    private static final long serialVersionUID = 1L;

    private final List<String> warnings;
    private final List uncommittedPOList;

    public ImportResult(List<String> warnings, List uncommittedPOList)
    {
        this.warnings = warnings;
        this.uncommittedPOList = uncommittedPOList;
    }

    public List<String> getWarnings()
    {
        return warnings;
    }

    public List getUncommittedPOList()
    {
        return uncommittedPOList;
    }
}
