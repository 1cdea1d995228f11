/*
 * Drives the SLA editor end to end as a user would, against a started test server. A new user's
 * process app gets a metric and an SLA with one blank condition, both saved at the branch tip, and
 * the editor is opened on that SLA. The helpers walk the widgets: sentences collects the sentence
 * StyledTexts in order, click raises a mouse-up on a word to open its hover, choose selects a
 * button in the visible hover, and pick fills in the library picker once it appears. After the
 * save, the SLA is read back by id and the editor is reopened to check the sentences again.
 */
package com.alvilin.client.ae.forms;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import com.alvilin.client.ae.AEPlugin;
import com.alvilin.client.ae.forms.sla.SLAEditor;
import com.alvilin.client.ae.forms.sla.SLALoadHandler;
import com.alvilin.client.ae.library.model.AlraNoLibraryModel;
import com.alvilin.client.ae.resource.Messages;
import com.alvilin.client.ae.util.HoverShell;
import com.alvilin.client.persistence.Metric;
import com.alvilin.client.persistence.MetricFactory;
import com.alvilin.client.persistence.SLA;
import com.alvilin.client.persistence.SLAFactory;
import com.alvilin.client.persistence.common.ID;
import com.alvilin.client.persistence.common.POType;
import com.alvilin.client.persistence.common.Reference;
import com.alvilin.client.persistence.common.versioning.VersioningContext;
import com.alvilin.data.metric.MetricItemTypeConfiguration;
import com.alvilin.data.sla.SLACondition;
import com.alvilin.data.sla.SLATrigger;
import com.alvilin.expimp.TestPackages;
import com.alvilin.server.launcher.ServerLauncher;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.StyledText;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;
import org.eclipse.swt.widgets.Tree;
import org.junit.Assume;
import org.junit.Test;

/**
 * The SLA editor under a display (Xvfb), opened in a plain shell on an SLA of a new process app:
 * a condition (its metric picked in the library popup, relation and threshold) and the trigger
 * are changed through the hovers of their sentences, saved, and read back from the server.
 */
public class SLAEditorTest
{
    /**
     * Each hover choice is followed by ItemEditorsTest.waitFor on the sentence text, so no step
     * assumes the sentence changes at once. The checks after the save run against the SLA the
     * server returns, not against the editor's model.
     */
    @Test
    public void conditionAndTriggerSentencesAreChangedSavedAndReadBack() throws Exception
    {
        // Without an X display SWT cannot open shells, so the test is skipped rather than failed.
        Assume.assumeTrue("no display", System.getenv("DISPLAY") != null);
        ServerLauncher.startForTests();
        // A suffix below 100000, taken from the clock, keeps the user, app, metric and SLA names
        // of one run apart from those of earlier runs on the same server.
        final String n = Long.toString(System.nanoTime() % 100000);
        final String user = "sla" + n;
        TestPackages.allowToCreateProcessApps(user);
        // Editor code reaches the plugin through AEPlugin.getAEPlugin(), so one instance is made
        // when none exists yet.
        if (AEPlugin.getAEPlugin() == null)
        {
            new AEPlugin();
        }
        TestPackages.asUser(user, () -> {
            ID<POType.Branch> app = TestPackages.newProject("SLA App " + n, "SLA" + n, false);
            VersioningContext tip = VersioningContext.forTipOfBranch(app);
            Metric metric = MetricFactory.getInstance().create();
            metric.setName("Cycle time " + n);
            metric.setItemTypeConfiguration(2, new MetricItemTypeConfiguration());
            MetricFactory.getInstance().save(tip, metric);
            SLA sla = SLAFactory.getInstance().create();
            sla.setName("Late orders " + n);
            sla.setItemTypesBitField(2);
            // One blank condition makes the editor show a condition sentence, which becomes the
            // first StyledText the test fills in.
            sla.getConditions().add(new SLACondition());
            SLAFactory.getInstance().save(tip, sla);
            // Points the library model at the new branch tip, so that opening the editor and the
            // library picker both read this app's items.
            AlraNoLibraryModel.getRepositoryServerNode().setLibraryVersioningContext(tip);

            SLAEditor editor = (SLAEditor) ItemEditorsTest.open(new SLAEditor(), new SLALoadHandler(), POType.SLA, "Late orders " + n);
            List<StyledText> sentences = sentences(editor.getSite().getShell(), new ArrayList<StyledText>());
            StyledText condition = sentences.get(0);
            // The library picker opens only when the select-KPI word is clicked. The timer is
            // scheduled before the click so that pick runs on the UI thread while that popup is
            // up. Pick then retries every 200 ms until a picker shows.
            Display.getDefault().timerExec(500, () -> pick("Cycle time " + n));
            click(condition, Messages.ConditionSentence_selectKPI);
            ItemEditorsTest.waitFor(() -> condition.getText().contains("Cycle time " + n));
            // The relation starts as greater-than, as the click's assertion requires. Its hover
            // offers less-than, which is chosen next.
            click(condition, Messages.ConditionSentence_greaterThan);
            choose(Messages.ConditionSentence_lessThan);
            ItemEditorsTest.waitFor(() -> condition.getText().contains(Messages.ConditionSentence_lessThan));
            click(condition, Messages.ConditionSentence_maximumThresholdValue);
            choose(Messages.ConditionSentence_expectedThresholdValue);
            ItemEditorsTest.waitFor(() -> condition.getText().contains(Messages.ConditionSentence_expectedThresholdValue));

            // The trigger sentence comes second in the widget order collected by sentences.
            StyledText sentence = sentences.get(1);
            click(sentence, Messages.TriggerSentence_text_5);
            choose(Messages.TriggerSentence_text_15);
            // The chosen trigger option makes the sentence show a this-hour time span, which the
            // next clicks change.
            ItemEditorsTest.waitFor(() -> sentence.getText().contains(Messages.ConditionSentence_time_thisHour));
            // The editor is dirty from these changes before anything is saved.
            assertTrue(editor.isDirty());
            click(sentence, Messages.ConditionSentence_time_thisHour);
            choose(Messages.ConditionSentence_time_lastNDays);
            ItemEditorsTest.waitFor(() -> !sentence.getText().contains(Messages.ConditionSentence_time_thisHour));
            // Once the span is last N days, no count is set yet and the sentence reads null before
            // the days word. Clicking there opens a hover with a text field for the count.
            click(sentence, "null " + Messages.TriggerSentence_text_8);
            Text count = ItemEditorsTest.find(hover(), Text.class, null);
            count.setText("3");
            // DefaultSelection stands for Enter in the field and hands the typed count on to the
            // sentence.
            count.notifyListeners(SWT.DefaultSelection, null);
            ItemEditorsTest.waitFor(() -> sentence.getText().contains("3 " + Messages.TriggerSentence_text_8));
            assertTrue(sentence.getText(), sentence.getText().contains("3 " + Messages.TriggerSentence_text_8));
            // The count hover is closed so no hover shell is left over the editor when it saves.
            hover().close();
            @SuppressWarnings("unchecked")
            ID<POType.SLA> id = (ID<POType.SLA>) editor.getEditorLibraryItem().getId();
            ItemEditorsTest.save(editor, "target/sla-editor.png");

            // Reading at the same tip shows what the server stored; the id was taken from the
            // editor's library item before the save.
            SLA read = SLAFactory.getInstance().findByPrimaryKey(tip, id);
            SLACondition readCondition = read.getConditions().get(0);
            assertEquals(metric.getId(), Reference.getTargetId(readCondition.getMetricRef()));
            assertEquals(SLACondition.RELATION_LESSTHAN, readCondition.getRelation());
            assertEquals(SLACondition.THRESHOLD_EXPECTED, readCondition.getThreshold());
            SLATrigger trigger = read.getTrigger();
            // The chosen trigger option is stored as occurrence type A over time. The last-N-days
            // span is stored as a day unit with rolling time, and the typed 3 as a BigDecimal
            // count.
            assertEquals(SLATrigger.OCCURRENCE_A_OVER_TIME, trigger.getOccurrenceType());
            assertEquals(new BigDecimal("3"), trigger.getOccurrenceACount());
            assertEquals(SLATrigger.UNIT_DAYS, trigger.getTimeUnit());
            assertEquals(Boolean.TRUE, trigger.getRollingTime());
            // Reopening the editor builds its sentences from the stored SLA, so the metric name,
            // the trigger option and the count must show again.
            editor = (SLAEditor) ItemEditorsTest.open(new SLAEditor(), new SLALoadHandler(), POType.SLA, "Late orders " + n);
            List<StyledText> shown = sentences(editor.getSite().getShell(), new ArrayList<StyledText>());
            assertTrue(shown.get(0).getText(), shown.get(0).getText().contains("Cycle time " + n));
            assertTrue(shown.get(1).getText(), shown.get(1).getText().contains(Messages.TriggerSentence_text_15)
                && shown.get(1).getText().contains("3 " + Messages.TriggerSentence_text_8));
            // Disposing the editor's shell closes the second editor opened by this test.
            editor.getSite().getShell().dispose();
        });
    }

    /** The sentences of the editor, in order. */
    private static List<StyledText> sentences(Composite composite, List<StyledText> found)
    {
        // A depth-first walk, so sentences come in the order their controls appear in the widget
        // tree. A StyledText is collected and not searched further; other composites are descended
        // into.
        for (Control child : composite.getChildren())
        {
            if (child instanceof StyledText)
            {
                found.add((StyledText) child);
            }
            else if (child instanceof Composite)
            {
                sentences((Composite) child, found);
            }
        }
        // The same list is filled and returned at each level, so the caller gets every sentence in
        // one list.
        return found;
    }

    /** In the open library picker: types the name, then Enter takes the item it selects. */
    private static void pick(String name)
    {
        for (Shell shell : Display.getDefault().getShells())
        {
            // Hover shells also hold text fields, so they are skipped, as are disposed and hidden
            // shells. A visible shell holding both a text field and a tree is taken as the picker.
            Text filter = shell.isDisposed() || !shell.isVisible() || shell instanceof HoverShell ? null : ItemEditorsTest.find(shell, Text.class, null);
            if (filter != null && ItemEditorsTest.find(shell, Tree.class, null) != null)
            {
                filter.setText(name);
                Event enter = new Event();
                enter.character = SWT.CR;
                // A KeyDown carrying a carriage return in the filter field accepts the item the
                // filter selected, as Enter would.
                filter.notifyListeners(SWT.KeyDown, enter);
                return;
            }
        }
        // When no picker is showing yet, pick tries again 200 ms later, with no limit on the
        // number of tries.
        Display.getDefault().timerExec(200, () -> pick(name));
    }

    /** Clicks the first character of the word in the sentence, as the user does. */
    private static void click(StyledText sentence, String word)
    {
        // The first occurrence of the word is used, so a word that appears twice in the sentence
        // is clicked at its first place.
        int offset = sentence.getText().indexOf(word);
        assertTrue(word + " in " + sentence.getText(), offset >= 0);
        Point at = sentence.getLocationAtOffset(offset);
        Event event = new Event();
        // One pixel right of and below the character's top-left corner, so the point falls inside
        // the character rather than on its edge.
        event.x = at.x + 1;
        event.y = at.y + 1;
        event.button = 1;
        // Only a MouseUp with button 1 is sent, and that is the event this test relies on to open
        // the word's hover.
        sentence.notifyListeners(SWT.MouseUp, event);
    }

    /**
     * Returns the first visible, undisposed hover shell. It throws an AssertionError when none is
     * open, so callers must let the hover open first.
     */
    private static HoverShell hover()
    {
        for (Shell shell : Display.getDefault().getShells())
        {
            if (shell instanceof HoverShell && !shell.isDisposed() && shell.isVisible())
            {
                return (HoverShell) shell;
            }
        }
        throw new AssertionError("no hover shown");
    }

    /** Chooses the option of the open hover. */
    private static void choose(String option)
    {
        Button button = ItemEditorsTest.find(hover(), Button.class, option);
        assertTrue(option, button != null);
        // A programmatic setSelection fires no event in SWT, so the Selection listeners are
        // notified by hand.
        button.setSelection(true);
        button.notifyListeners(SWT.Selection, new Event());
    }
}
