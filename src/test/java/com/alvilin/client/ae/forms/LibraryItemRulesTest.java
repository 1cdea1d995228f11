package com.alvilin.client.ae.forms;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import com.alvilin.client.ae.forms.resource.operations.LayoutAddParameterOperation;
import com.alvilin.client.ae.forms.resource.operations.LayoutRemoveParameterOperation;
import com.alvilin.client.ae.forms.trackinggroup.operations.TrackingGroupAddTrackedFieldOperation;
import com.alvilin.client.ae.util.ValidatorUtils;
import com.alvilin.client.persistence.EpvVar;
import com.alvilin.client.persistence.Layout;
import com.alvilin.client.persistence.LayoutParam;
import com.alvilin.client.persistence.TWProcess;
import com.alvilin.client.persistence.TWProcessFactory;
import com.alvilin.client.persistence.TrackingGroup;
import com.alvilin.client.persistence.common.ValidationError;

import org.junit.Test;

/**
 * The rules the library-item editors rest on: the validation level an item's icon shows, the
 * names and type of new tracked fields, which layouts are charts, a coach layout's parameters.
 */
public class LibraryItemRulesTest
{
    /** A decision without its default link is an error for the icons; an object the designer does not validate has level 0. */
    @Test
    public void errorLevelIsTheHighestSeverityTheObjectsValidationFinds() throws Exception
    {
        TWProcess service = TWProcessFactory.getInstance().createProcess(true);
        Object decision = service.createProcessItemForTWComponent("Switch", "Decision").getTWComponentPO();
        assertEquals(ValidationError.ERROR, ValidatorUtils.getErrorLevel(decision));
        assertEquals(0, ValidatorUtils.getErrorLevel(new EpvVar()));
    }

    /** Each new tracked field gets the first free name and starts as a string; undo takes only that field away. */
    @Test
    public void newTrackedFieldsAreNamedApartAndUndone() throws Exception
    {
        TrackingGroup group = new TrackingGroup();
        new TrackingGroupAddTrackedFieldOperation(group).execute(null, null);
        TrackingGroupAddTrackedFieldOperation second = new TrackingGroupAddTrackedFieldOperation(group);
        second.execute(null, null);
        assertEquals("trackedVariable1", group.getTrackedVariables().get(0).getName());
        assertEquals("trackedVariable2", group.getTrackedVariables().get(1).getName());
        assertEquals("string  ", group.getTrackedVariables().get(1).getType());
        second.undo(null, null);
        assertEquals(1, group.getTrackedVariables().size());
    }

    /** A layout whose data is a chart type is a chart layout (the chart display editor draws only those); another is HTML. */
    @Test
    public void chartLayoutsAreTheOnesOfAChartType()
    {
        Layout layout = new Layout();
        layout.setLayoutData("SimplePie");
        assertEquals("chart", layout.getDocumentType());
        layout.setLayoutData("<html><%= tw.local.total %></html>");
        assertEquals("html", layout.getDocumentType());
    }

    /** A coach layout's new parameters get the first free name and type String; removed and undone, one comes back at its place. */
    @Test
    public void layoutParametersAreNamedApartAndPutBackAtTheirPlace() throws Exception
    {
        Layout layout = new Layout();
        new LayoutAddParameterOperation(layout).execute(null, null);
        new LayoutAddParameterOperation(layout).execute(null, null);
        new LayoutAddParameterOperation(layout).execute(null, null);
        assertEquals("parameter2", layout.getProperties().get(1).getName());
        assertEquals("String", layout.getProperties().get(1).getType());
        LayoutParam second = layout.getProperties().get(1);
        LayoutRemoveParameterOperation remove = new LayoutRemoveParameterOperation(layout, second);
        remove.execute(null, null);
        new LayoutAddParameterOperation(layout).execute(null, null);
        assertEquals("parameter2", layout.getProperties().get(2).getName());
        layout.getProperties().remove(2);
        remove.undo(null, null);
        assertSame(second, layout.getProperties().get(1));
    }

    /** A layout's parameters as stored come back in their order with their names and types; none are stored as nothing. */
    @Test
    public void layoutParametersStoredComeBackInOrder() throws Exception
    {
        Layout layout = new Layout();
        assertNull(layout.getPropertiesXML());
        new LayoutAddParameterOperation(layout).execute(null, null);
        new LayoutAddParameterOperation(layout).execute(null, null);
        layout.getProperties().get(0).setType("Date");
        Layout read = new Layout();
        read.setPropertiesXML(layout.getPropertiesXML());
        assertEquals("parameter1", read.getProperties().get(0).getName());
        assertEquals("Date", read.getProperties().get(0).getType());
        assertEquals("parameter2", read.getProperties().get(1).getName());
    }
}
