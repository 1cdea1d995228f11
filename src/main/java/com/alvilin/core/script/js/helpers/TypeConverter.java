package com.alvilin.core.script.js.helpers;

import com.alvilin.client.delegate.SearchAPIFacadeDelegateFactory;
import com.alvilin.core.AlraNoException;
import com.alvilin.core.script.js.TWSearchColumnMetaDataScriptable;
import com.alvilin.core.script.js.TWSearchColumnMetaDataScriptable.ValueTypesScriptable;
import com.alvilin.core.script.js.TWSearchColumnScriptable;
import com.alvilin.psapi.data.BusinessDataAlias;
import com.alvilin.psapi.data.BusinessDataType;
import com.alvilin.psapi.data.Query;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Converts between the script API's search objects and the search engine's (psapi) data: the
 * task and instance columns a search knows, the business data aliases and their value types.
 */
public final class TypeConverter
{
    /** The task and instance columns (Query's), each usable in a search condition. */
    public static final List<TWSearchColumnMetaDataScriptable> ALL_COLUMNS_LIST;
    static
    {
        List<TWSearchColumnMetaDataScriptable> columns = new ArrayList<TWSearchColumnMetaDataScriptable>();
        for (String column : Query.TASK_COLUMNS)
            columns.add(new TWSearchColumnMetaDataScriptable(TWSearchColumnScriptable.Types.Type.Task, column, valueTypeOf(column), true));
        for (String column : Query.INSTANCE_COLUMNS)
            columns.add(new TWSearchColumnMetaDataScriptable(TWSearchColumnScriptable.Types.Type.ProcessInstance, column, valueTypeOf(column), true));
        ALL_COLUMNS_LIST = Collections.unmodifiableList(columns);
    }

    private TypeConverter()
    {
    }

    private static ValueTypesScriptable.Type valueTypeOf(String column)
    {
        if (column.endsWith("Id"))
            return ValueTypesScriptable.Type.Integer;
        return column.endsWith("Date") ? ValueTypesScriptable.Type.DateTime : ValueTypesScriptable.Type.String;
    }

    /** The searchable business data aliases of every process. */
    public static List<BusinessDataAlias> getBusinessDataAliases() throws AlraNoException
    {
        return SearchAPIFacadeDelegateFactory.getInstance().newInstance().findSearchableBusinessDataAliases("%", 1073741823);
    }

    public static ValueTypesScriptable.Type businessDataTypeToValueType(BusinessDataType type)
    {
        if (BusinessDataType.BOOLEAN.equals(type))
            return ValueTypesScriptable.Type.Boolean;
        if (BusinessDataType.INTEGER.equals(type))
            return ValueTypesScriptable.Type.Integer;
        if (BusinessDataType.DECIMAL.equals(type))
            return ValueTypesScriptable.Type.Decimal;
        if (BusinessDataType.DATE.equals(type) || BusinessDataType.TIME.equals(type))
            return ValueTypesScriptable.Type.DateTime;
        return ValueTypesScriptable.Type.String;
    }
}
