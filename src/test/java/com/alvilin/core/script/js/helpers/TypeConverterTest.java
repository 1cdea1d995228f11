/*
 * Builds a script-side search by hand, converts it with TypeConverter.toInternalQuery and checks
 * the resulting Query's organization, columns, constraint and sort columns. It then reuses the
 * same search object to check that two invalid shapes raise AlraNoException.
 */
package com.alvilin.core.script.js.helpers;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import com.alvilin.core.AlraNoException;
import com.alvilin.core.script.js.TWOrganizeByTypesScriptable;
import com.alvilin.core.script.js.TWSearchColumnScriptable;
import com.alvilin.core.script.js.TWSearchConditionScriptable;
import com.alvilin.core.script.js.TWSearchOrderingScriptable;
import com.alvilin.core.script.js.TWSearchScriptable;
import com.alvilin.psapi.data.Query;

import java.util.Arrays;

import org.junit.Test;

/** A script's search as the search engine's query: organization, columns, conditions, sorts and what is refused. */
public class TypeConverterTest
{
    /**
     * Builds a column through its jsSet_ setters, with type and name passed as given.
     */
    private static TWSearchColumnScriptable column(String type, String name)
    {
        TWSearchColumnScriptable column = new TWSearchColumnScriptable();
        column.jsSet_type(type);
        column.jsSet_name(name);
        return column;
    }

    /**
     * Every ordering built here sorts on a Task column, and a null order is passed through as is.
     */
    private static TWSearchOrderingScriptable ordering(String name, String order)
    {
        TWSearchOrderingScriptable ordering = new TWSearchOrderingScriptable();
        ordering.jsSet_column(column("Task", name));
        ordering.jsSet_order(order);
        return ordering;
    }

    @Test
    public void aSearchBecomesAQueryAndBadOnesAreRefused() throws Exception
    {
        TWSearchScriptable search = new TWSearchScriptable();
        search.setOrganizeBy(TWOrganizeByTypesScriptable.Type.ProcessInstance);
        search.setColumns(Arrays.asList(column("Task", "taskSubject"), column("ProcessInstance", "instanceName")));
        TWSearchConditionScriptable condition = new TWSearchConditionScriptable();
        condition.jsSet_column(column("Task", "taskStatus"));
        condition.jsSet_operator("NotEquals");
        condition.jsSet_value("Closed");
        search.addCondition(condition);
        search.setOrderBy(Arrays.asList(ordering("taskDueDate", "Descending"), ordering("taskSubject", null)));

        Query query = TypeConverter.toInternalQuery(search);
        assertEquals(Query.ORGANIZATION_BY_INSTANCE, query.getOrganization());
        // The second column, typed ProcessInstance, comes out with "instance" as the first element
        // of its array.
        assertEquals("instance", query.getColumns().get(1)[0]);
        assertEquals("NotEquals", query.getConstraints().get(0).getOperator());
        // Descending adds " desc" to the column name, while the second ordering, whose order is
        // null, keeps the bare name.
        assertEquals("taskDueDate desc", query.getFirstSortColumn());
        assertEquals("taskSubject", query.getSecondSortColumn());

        // With three orderings the conversion must fail, whereas the two orderings above
        // converted.
        search.setOrderBy(Arrays.asList(ordering("taskId", null), ordering("taskId", null), ordering("taskId", null)));
        refused(search);
        // Orderings are emptied so that the one change left to refuse is the column: a Task name
        // given the ProcessInstance type.
        search.setOrderBy(Arrays.<TWSearchOrderingScriptable>asList());
        search.setColumns(Arrays.asList(column("ProcessInstance", "taskSubject")));
        refused(search);
    }

    /**
     * Passes only when toInternalQuery throws AlraNoException. A normal return reaches fail(), and
     * any other exception propagates out of the test.
     */
    private static void refused(TWSearchScriptable search)
    {
        try
        {
            TypeConverter.toInternalQuery(search);
            fail();
        }
        catch (AlraNoException expected)
        {
        }
    }
}
