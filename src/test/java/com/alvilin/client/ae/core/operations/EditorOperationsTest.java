/*
 * Four tests work on plain objects and need no server: a property change with its undo, removal of
 * resource bundle keys with its undo, message lookup by locale, and the report model together with
 * CSV export. Each test builds its own objects, runs the operation with null monitor and info
 * arguments, and checks the resulting state directly.
 */
package com.alvilin.client.ae.core.operations;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.alvilin.client.ae.analyzer.analysis.util.AnalysisReportModel;
import com.alvilin.client.ae.analyzer.analysis.util.TableAnalysisReport;
import com.alvilin.client.ae.forms.rbg.operations.RemoveKeysOperation;
import com.alvilin.client.persistence.ManagedAsset;
import com.alvilin.client.persistence.TWResourceBundleGroup;

import java.io.StringWriter;
import java.util.Arrays;
import java.util.Locale;

import org.eclipse.core.runtime.Status;
import org.junit.Test;

/**
 * The rules the designer's editors rest on: a property change finds its setter (a wrapper value
 * sets a primitive property) and undoes to the old value; removing resource bundle keys from the
 * default bundle or from one locale's bundle, and undoing it; the lookup of a message through the
 * locale, its language and the default; the analysis report list and the CSV export.
 */
public class EditorOperationsTest
{
    @Test
    public void changePropertyFindsThePrimitiveSetterAndUndoes() throws Exception
    {
        ManagedAsset asset = new ManagedAsset();
        asset.setLength(5);
        // The old and new values are Long wrappers while length is a primitive property; execute
        // sets 6 and undo puts back the old value, 5.
        ChangePropertyOperation change = new ChangePropertyOperation(asset, "length", Long.valueOf(5), Long.valueOf(6));
        assertEquals(Status.OK_STATUS, change.execute(null, null));
        assertEquals(6, asset.getLength());
        change.undo(null, null);
        assertEquals(5, asset.getLength());

        asset.setMimeType("text/css");
        // A null new value clears mimeType; a change from null to null still returns OK.
        assertEquals(Status.OK_STATUS, new ChangePropertyOperation(asset, "mimeType", "text/css", null).execute(null, null));
        assertNull(asset.getMimeType());
        assertEquals(Status.OK_STATUS, new ChangePropertyOperation(asset, "mimeType", null, null).execute(null, null));
    }

    @Test
    public void changeWithoutValuesOrWithoutObjectIsIgnoredAndUndone() throws Exception
    {
        // With both values null, execute, undo and redo all return OK.
        ChangePropertyOperation nothing = new ChangePropertyOperation(new ManagedAsset(), "mimeType", null, null);
        assertEquals(Status.OK_STATUS, nothing.execute(null, null));
        assertEquals(Status.OK_STATUS, nothing.undo(null, null));
        assertEquals(Status.OK_STATUS, nothing.redo(null, null));
        // A null target object is also accepted with OK.
        assertEquals(Status.OK_STATUS, new ChangePropertyOperation(null, "mimeType", null, "text/css").execute(null, null));
    }

    @Test
    public void removingKeysFromTheDefaultOrALocaleBundleIsUndone() throws Exception
    {
        TWResourceBundleGroup group = new TWResourceBundleGroup();
        // Each key gets a default value under "" and a German value under "de". The later "[a, b,
        // c]" check shows that the second addKey for a key adds no new key.
        for (String key : new String[] { "a", "b", "c" })
        {
            group.addKey(key).setValue("", key);
            group.addKey(key).setValue("de", key + "-de");
        }
        // Removes German values only; "missing" is not a key and is passed over.
        RemoveKeysOperation fromGerman = new RemoveKeysOperation(group, "de", Arrays.asList("b", "missing"));
        fromGerman.execute(null, null);
        // The keys stay, and the German lookup of b now falls back to the default value "b".
        assertEquals("[a, b, c]", group.getKeys().toString());
        assertEquals("b", group.getMessage(Locale.GERMANY, "b"));
        fromGerman.undo(null, null);
        assertEquals("b-de", group.getMessage(Locale.GERMANY, "b"));

        // Removing from the default bundle ("") removes the keys themselves, and undo brings all
        // of them back.
        RemoveKeysOperation fromAll = new RemoveKeysOperation(group, "", Arrays.asList("a", "b"));
        fromAll.execute(null, null);
        assertEquals("[c]", group.getKeys().toString());
        fromAll.undo(null, null);
        assertEquals("[a, b, c]", group.getKeys().toString());

        // The lookup tries the full locale first (de_CH gives c-ch), then its language (de_AT
        // gives c-de), then the default (French gives c). A key that does not exist gives null.
        group.getKey("c").setValue("de_CH", "c-ch");
        assertEquals("c-ch", group.getMessage(new Locale("de", "CH"), "c"));
        assertEquals("c-de", group.getMessage(new Locale("de", "AT"), "c"));
        assertEquals("c", group.getMessage(Locale.FRENCH, "c"));
        assertNull(group.getMessage(Locale.FRENCH, "missing"));
    }

    @Test
    public void removedReportIsNoLongerSelectedAndCsvFieldsAreQuoted() throws Exception
    {
        AnalysisReportModel model = new AnalysisReportModel();
        TableAnalysisReport first = new TableAnalysisReport("first", "", "Step", "Note");
        TableAnalysisReport second = new TableAnalysisReport("second", "", "Step", "Note");
        model.addReport(first);
        model.addReport(second);
        // Removing a report that is not selected keeps the selection; removing the selected report
        // clears it.
        model.setSelectedReport(first);
        model.removeReport(second);
        assertTrue(model.getSelectedReport() == first);
        model.removeReport(first);
        assertNull(model.getSelectedReport());

        // In the CSV output the header comes first and lines end with CRLF. A field that has a
        // comma is put in quotes, and a quote inside a field is doubled, so say "done" becomes
        // "say ""done""".
        first.addRow("Pay, then close", "say \"done\"");
        StringWriter csv = new StringWriter();
        first.exportToExcel(csv);
        assertEquals("Step,Note\r\n\"Pay, then close\",\"say \"\"done\"\"\"\r\n", csv.toString());
    }
}
