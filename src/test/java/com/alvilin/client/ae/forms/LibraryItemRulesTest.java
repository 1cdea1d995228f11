package com.alvilin.client.ae.forms;

import static org.junit.Assert.assertEquals;

import com.alvilin.client.ae.forms.trackinggroup.operations.TrackingGroupAddTrackedFieldOperation;
import com.alvilin.client.ae.util.ValidatorUtils;
import com.alvilin.client.persistence.EpvVar;
import com.alvilin.client.persistence.Layout;
import com.alvilin.client.persistence.TWProcess;
import com.alvilin.client.persistence.TWProcessFactory;
import com.alvilin.client.persistence.TrackingGroup;
import com.alvilin.client.persistence.common.ValidationError;

import org.junit.Test;

/**
 * The rules the library-item editors rest on: the validation level an item's icon shows, the
 * names and type of new tracked fields, which layouts are charts.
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
}
