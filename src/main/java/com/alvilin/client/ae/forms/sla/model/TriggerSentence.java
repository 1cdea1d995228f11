/*
 * Builds an editable, sentence-style description of an SLA trigger and picks its wording from the
 * trigger's occurrence type and time settings. generateContent registers one compound sentence per
 * occurrence type with a PredicateMatchContent, and each sentence is guarded by predicates that
 * read the trigger at the moment they are evaluated. The inner classes render the clickable parts
 * of those sentences. Their hovers offer occurrence-type options, numeric property editors and
 * time-range options, and every change goes through the editor. Left-hand labels are padded with
 * spaces to the width of the widest label so the fields after them line up.
 */
package com.alvilin.client.ae.forms.sla.model;

import com.alvilin.client.ae.AEPlugin;
import com.alvilin.client.ae.core.operations.TWEditorOperation;
import com.alvilin.client.ae.resource.Messages;
import com.alvilin.client.ae.util.FontUtils;
import com.alvilin.client.ae.widgets.TWAbstractEditor;
import com.alvilin.client.ae.widgets.complex.sentence.CompoundAndPredicate;
import com.alvilin.client.ae.widgets.complex.sentence.CompoundContent;
import com.alvilin.client.ae.widgets.complex.sentence.ContentBuilder;
import com.alvilin.client.ae.widgets.complex.sentence.ContentPredicate;
import com.alvilin.client.ae.widgets.complex.sentence.ContentSource;
import com.alvilin.client.ae.widgets.complex.sentence.NotPredicate;
import com.alvilin.client.ae.widgets.complex.sentence.PredicateMatchContent;
import com.alvilin.client.ae.widgets.complex.sentence.SimpleSentenceHover;
import com.alvilin.client.ae.widgets.complex.sentence.SimpleSentenceHover.HoverBuilder;
import com.alvilin.client.ae.widgets.complex.sentence.SimpleSentenceHover.HoverProvider;
import com.alvilin.client.ae.widgets.complex.sentence.TWModelObjectBoundContent;
import com.alvilin.client.ae.widgets.complex.sentence.TWModelObjectContentHelper;
import com.alvilin.client.ae.widgets.complex.sentence.TextContent;
import com.alvilin.client.ae.widgets.propertyeditors.common.SimpleBigDecimalPropertyEditor;
import com.alvilin.client.ae.widgets.propertyeditors.common.SimpleIntegerPropertyEditor;
import com.alvilin.client.persistence.common.TWModelObject;
import com.alvilin.data.sla.SLATrigger;

import java.math.BigDecimal;
import java.util.HashMap;
import java.util.Map;

import org.eclipse.core.commands.ExecutionException;
import org.eclipse.core.runtime.IAdaptable;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.osgi.util.NLS;

import alrano.ae.product.TWThemeResources;

/**
 * The bound model object stays fixed to the trigger given to the constructor. Every inner class
 * reads and writes that same trigger and sends its edits through the same editor.
 */
public class TriggerSentence extends TWModelObjectBoundContent {

    /**
     * Receives every change. Edits reach it either directly as an operation or through the
     * property-editor and runnable helpers.
     */
    private TWAbstractEditor editor;
    /**
     * The trigger being shown and edited. Predicates and inner classes read it when they render or
     * when an option is clicked; they never keep copies of its values.
     */
    private SLATrigger trigger;
    /**
     * Pixel width of the widest left-hand label in the theme's default font. It is computed once
     * in the constructor, and appendSpace pads up to it.
     */
    private int maxLabelWidth;

    /**
     * BigDecimal.equals compares scale as well as value, so only a count equal to 1 with scale 0
     * matches. A null count does not match.
     */
    final ContentPredicate VALUE_OF_ONE = new ContentPredicate() {
        public boolean evaluate() {
            return BigDecimal.valueOf(1).equals(trigger.getOccurrenceACount());
        }
    };

    /**
     * Each occurrence-type predicate compares the trigger's current type constant using equals, so
     * a null type matches none of them. Each predicate serves two roles: a matcher guard in
     * generateContent and the "selected" test for its option in OccurrenceTypeOptionList.
     */
    final ContentPredicate OCCURRENCE_ANY = new ContentPredicate() {
        public boolean evaluate() {
            return SLATrigger.OCCURRENCE_ANY.equals(trigger.getOccurrenceType());
        }
    };

    final ContentPredicate OCCURRENCE_A_OF_B = new ContentPredicate() {
        public boolean evaluate() {
            return SLATrigger.OCCURRENCE_A_OF_B.equals(trigger.getOccurrenceType());
        }
    };
    
    final ContentPredicate OCCURRENCE_A_OVER_TIME = new ContentPredicate() {
        public boolean evaluate() {
            return SLATrigger.OCCURRENCE_A_OVER_TIME.equals(trigger.getOccurrenceType());
        }
    };

    final ContentPredicate OCCURRENCE_PERCENT_LESS_OVER_TIME = new ContentPredicate() {
        public boolean evaluate() {
            return SLATrigger.OCCURRENCE_PERCENT_LESS_OVER_TIME.equals(trigger.getOccurrenceType());
        }
    };

    final ContentPredicate OCCURRENCE_PERCENT_MORE_OVER_TIME = new ContentPredicate() {
        public boolean evaluate() {
            return SLATrigger.OCCURRENCE_PERCENT_MORE_OVER_TIME.equals(trigger.getOccurrenceType());
        }
    };

    final ContentPredicate OCCURRENCE_PERCENT_OVER_TIME = new ContentPredicate() {
        public boolean evaluate() {
            return SLATrigger.OCCURRENCE_PERCENT_OVER_TIME.equals(trigger.getOccurrenceType());
        }
    };

    /**
     * Calls super.setModelObject directly because the override below ignores every call. This
     * constructor is therefore the only place the bound object is set.
     */
    public TriggerSentence(TWAbstractEditor editor, SLATrigger trigger) {
        this.editor = editor;
        this.trigger = trigger;
        super.setModelObject(trigger);
        
        //calculate the maximum width of the labels for alignment
        String[] labels = {
        		Messages.TriggerSentence_text_1,
        		Messages.TriggerSentence_text_6,
        		Messages.TriggerSentence_text_7,
        		Messages.TriggerSentence_text_2,
        		Messages.TriggerSentence_text_3,
        		Messages.TriggerSentence_text_4
        };
        // Every label later passed to appendSpace is in this array, so the width difference
        // computed there is never negative.
        maxLabelWidth = 0;
        for (String label : labels) {
	        int labelWidth = FontUtils.calculateStringWidth(label, TWThemeResources.defaultFont);
	        if (labelWidth > maxLabelWidth) {
	        	maxLabelWidth = labelWidth;
	        }
        }
    }

    /**
     * Pads a label so the content after it starts at the same horizontal position on every line.
     * Widths are measured in the theme's default font, not counted in characters.
     */
    private String appendSpace(String label) {
    	int labelWidth = FontUtils.calculateStringWidth(label, TWThemeResources.defaultFont);
    	int spaceWidth = FontUtils.calculateStringWidth(" ", TWThemeResources.defaultFont);
    	// Integer division rounds down. For example, with maxLabelWidth 60, a label width 38 and a
    	// space width 4, (60 - 38) / 4 gives 5.
    	int spaceCount = (maxLabelWidth - labelWidth)/spaceWidth;
    	// The loop runs spaceCount + 1 times, so even the widest label gets one separating space.
    	// In the example above, 6 spaces are appended.
    	for (int i = 0; i < spaceCount + 1; i++) {
    		label += ' ';
    	}
    	return label;
    }
    
    /**
     * Ignoring later calls keeps the bound model object and the trigger field pointing at the same
     * object for the life of this sentence.
     */
    @Override
    public void setModelObject(TWModelObject object) {
        //don't allow the model object to be changed after initialisation
    }

    @Override
    public void generateContent(ContentBuilder builder) {
        // Superclass content comes first and the trigger sentence follows. With a null trigger,
        // only the superclass content is produced.
        super.generateContent(builder);

        if (trigger != null) {
            // All content sources are rebuilt on every call, so the label padding is recomputed
            // each time the sentence is regenerated.
            PredicateMatchContent matcher = new PredicateMatchContent();

            // Any occurrence is a single line: the padded first label followed by the type
            // selector. It has no values to edit.
            matcher.addContentSource(
                OCCURRENCE_ANY,
                new CompoundContent(new ContentSource[] {
                    new TextContent(appendSpace(Messages.TriggerSentence_text_1)),
                    new OccurrenceTypeSelector(Messages.TriggerSentence_text_5)
                })
            );

            // A of B has a type line and then one line each for the A and B counts. Both counts
            // use the same suffix, and each hover editor uses its own line label as the display
            // text.
            matcher.addContentSource(
                OCCURRENCE_A_OF_B,
                new CompoundContent(new ContentSource[] {
                    new TextContent(appendSpace(Messages.TriggerSentence_text_1)),
                    new OccurrenceTypeSelector(Messages.TriggerSentence_text_14),
                    new TextContent("\n"), //$NON-NLS-1$
                    new TextContent(appendSpace(Messages.TriggerSentence_text_6)),
                    new ValueEditor("occurrenceACount", Messages.TriggerSentence_text_8, Messages.TriggerSentence_text_6), //$NON-NLS-1$
                    new TextContent("\n"), //$NON-NLS-1$
                    new TextContent(appendSpace(Messages.TriggerSentence_text_7)),
                    new ValueEditor("occurrenceBCount", Messages.TriggerSentence_text_8, Messages.TriggerSentence_text_7) //$NON-NLS-1$
                })
            );

            // A over time has a type line, a count line, and a time-range line. FirstTimeRange
            // builds the time-range text from the trigger's unit, rolling flag and time count.
            matcher.addContentSource(
                new CompoundAndPredicate(OCCURRENCE_A_OVER_TIME, VALUE_OF_ONE),
                new CompoundContent(new ContentSource[] {
                        new TextContent(appendSpace(Messages.TriggerSentence_text_1)),
                        new OccurrenceTypeSelector(Messages.TriggerSentence_text_15),
                        new TextContent("\n"), //$NON-NLS-1$
                        new TextContent(appendSpace(Messages.TriggerSentence_text_2)),
                        new ValueEditor("occurrenceACount", Messages.TriggerSentence_text_9, Messages.ConditionSentence_time_countN), //$NON-NLS-1$
                        new TextContent("\n"), //$NON-NLS-1$
                        new TextContent(appendSpace(Messages.TriggerSentence_text_4)),
                        new FirstTimeRange()
                })
            );
            // This entry and the previous one differ in VALUE_OF_ONE versus its negation and in the count suffix.
            // Together they cover every A-over-time trigger, so exactly one of them applies.
            matcher.addContentSource(
                new CompoundAndPredicate(OCCURRENCE_A_OVER_TIME, new NotPredicate(VALUE_OF_ONE)),
                new CompoundContent(new ContentSource[] {
                        new TextContent(appendSpace(Messages.TriggerSentence_text_1)),
                        new OccurrenceTypeSelector(Messages.TriggerSentence_text_15),
                        new TextContent("\n"), //$NON-NLS-1$
                        new TextContent(appendSpace(Messages.TriggerSentence_text_2)),
                        new ValueEditor("occurrenceACount", Messages.TriggerSentence_text_8, Messages.ConditionSentence_time_countN), //$NON-NLS-1$
                        new TextContent("\n"), //$NON-NLS-1$
                        new TextContent(appendSpace(Messages.TriggerSentence_text_4)),
                        new FirstTimeRange()
                })
            );

            // Percent over time has the same three-line shape, but its middle line edits the
            // percentage property instead of a count. It shows only the first time range.
            matcher.addContentSource(
                OCCURRENCE_PERCENT_OVER_TIME,
                new CompoundContent(new ContentSource[] {
                    new TextContent(appendSpace(Messages.TriggerSentence_text_1)),
                    new OccurrenceTypeSelector(Messages.TriggerSentence_text_16),
                    new TextContent("\n"), //$NON-NLS-1$
                    new TextContent(appendSpace(Messages.TriggerSentence_text_3)),
                    new ValueEditor("percentage", Messages.TriggerSentence_text_10, Messages.ConditionSentence_percentage), //$NON-NLS-1$
                    new TextContent("\n"), //$NON-NLS-1$
                    new TextContent(appendSpace(Messages.TriggerSentence_text_4)),
                    new FirstTimeRange()
                })
            );

            // The more and less variants add SecondTimeRange directly after the first range, with
            // no line break between them. The two variants differ only in the type text and the
            // percentage suffix.
            matcher.addContentSource(
                    OCCURRENCE_PERCENT_MORE_OVER_TIME,
                    new CompoundContent(new ContentSource[] {
                        new TextContent(appendSpace(Messages.TriggerSentence_text_1)),
                        new OccurrenceTypeSelector(Messages.TriggerSentence_text_17),
                        new TextContent("\n"), //$NON-NLS-1$
                        new TextContent(appendSpace(Messages.TriggerSentence_text_3)),
                        new ValueEditor("percentage", Messages.TriggerSentence_text_11, Messages.ConditionSentence_percentage), //$NON-NLS-1$
                        new TextContent("\n"), //$NON-NLS-1$
                        new TextContent(appendSpace(Messages.TriggerSentence_text_4)),
                        new FirstTimeRange(),
                        new SecondTimeRange()
                    })
                );

            matcher.addContentSource(
            		OCCURRENCE_PERCENT_LESS_OVER_TIME,
                    new CompoundContent(new ContentSource[] {
                        new TextContent(appendSpace(Messages.TriggerSentence_text_1)),
                        new OccurrenceTypeSelector(Messages.TriggerSentence_text_18),
                        new TextContent("\n"), //$NON-NLS-1$
                        new TextContent(appendSpace(Messages.TriggerSentence_text_3)),
                        new ValueEditor("percentage", Messages.TriggerSentence_text_12, Messages.ConditionSentence_percentage), //$NON-NLS-1$
                        new TextContent("\n"), //$NON-NLS-1$
                        new TextContent(appendSpace(Messages.TriggerSentence_text_4)),
                        new FirstTimeRange(),
                        new SecondTimeRange()
                    })
                );

            // Hands generation to the matcher, which holds every pair registered above. The
            // predicates are evaluated against the trigger's state at that moment, not the state
            // when the pairs were added.
            matcher.generateContent(builder);
        }
    }

    /**
     * Renders one trigger property as its value followed by a suffix. Its hover lets the user
     * change the occurrence type or edit that value.
     */
    private class ValueEditor implements ContentSource, HoverProvider {
        private String valueSuffix;
        private String propertyName;
        private String label;

        public ValueEditor(String propertyName, String valueSuffix, String label) {
            this.propertyName = propertyName;
            this.valueSuffix = valueSuffix;
            this.label = label;
        }

        public void generateContent(ContentBuilder builder) {
            // Reads the value by name through getPropertyValue, so propertyName must name a
            // trigger property. For example, a percentage of 25 with suffix S is shown as "25 S".
            builder.object(new SimpleSentenceHover(builder, trigger.getPropertyValue(propertyName) + " " + valueSuffix, this)); //$NON-NLS-1$
        }

        public void addToHover(HoverBuilder builder) {
            // The occurrence-type options come first, so the type can be changed from any value
            // hover, not only from the type text.
            new OccurrenceTypeOptionList().addToHover(builder);
            builder.addSeparator();

            // The "display" setting gives the property editor its label, which is the label the
            // sentence passed in. For example, the B count uses text_7.
            Map settings = new HashMap();
            settings.put("display", label); //$NON-NLS-1$
            // All three properties edited here (occurrenceACount, occurrenceBCount and percentage)
            // use the BigDecimal property editor. The change is applied through the editor.
            builder.addTWPropertyEditor(
                editor,
                trigger,
                propertyName,
                SimpleBigDecimalPropertyEditor.class,
                settings);
        }
    }

    /**
     * Lists the six occurrence types as hover options. Both the type selector and every value
     * editor use this list.
     */
    private class OccurrenceTypeOptionList implements HoverProvider {

        public void addToHover(HoverBuilder builder) {
            addOption(builder, Messages.TriggerSentence_text_13, OCCURRENCE_ANY, SLATrigger.OCCURRENCE_ANY);
            addOption(builder, Messages.TriggerSentence_text_14, OCCURRENCE_A_OF_B, SLATrigger.OCCURRENCE_A_OF_B);
            addOption(builder, Messages.TriggerSentence_text_15, OCCURRENCE_A_OVER_TIME, SLATrigger.OCCURRENCE_A_OVER_TIME);
            addOption(builder, Messages.TriggerSentence_text_16, OCCURRENCE_PERCENT_OVER_TIME, SLATrigger.OCCURRENCE_PERCENT_OVER_TIME);
            addOption(builder, Messages.TriggerSentence_text_17, OCCURRENCE_PERCENT_MORE_OVER_TIME, SLATrigger.OCCURRENCE_PERCENT_MORE_OVER_TIME);
            addOption(builder, Messages.TriggerSentence_text_18, OCCURRENCE_PERCENT_LESS_OVER_TIME, SLATrigger.OCCURRENCE_PERCENT_LESS_OVER_TIME);
        }

        /**
         * The predicate marks the option matching the trigger's current type. When the option is
         * chosen, the helper-built runnable sets occurrenceType through the editor.
         */
        private void addOption(HoverBuilder builder, String text, ContentPredicate selected, Integer occurrenceType) {
            builder.addOption(text, selected, TWModelObjectContentHelper.setTWModelObjectPropertyRunnable(
                editor,
                trigger,
                "occurrenceType", //$NON-NLS-1$
                occurrenceType)
            );
        }
    }

    /**
     * Shows fixed text for the current occurrence type. Clicking it opens the hover with the type
     * options.
     */
    private class OccurrenceTypeSelector implements ContentSource {
        private String text;

        public OccurrenceTypeSelector(String text) {
            this.text = text;
        }

        public void generateContent(ContentBuilder builder) {
            // A new option list is created on each render. The list holds no state and reads the
            // trigger only when its hover is built.
            builder.object(new SimpleSentenceHover(builder, text, new OccurrenceTypeOptionList()));
        }
    }

    /**
     * Renders the time window and offers both current-period and rolling choices in its hover. The
     * hover also edits the rolling count.
     */
    private class FirstTimeRange implements ContentSource, HoverProvider {

        public void generateContent(ContentBuilder builder) {
            // Each unit supplies its own this-period, singular and plural texts. A null or
            // unrecognised unit matches no branch, and nothing is added to the sentence.
            if (SLATrigger.UNIT_HOURS.equals(trigger.getTimeUnit())) {
                generateContent(builder,
                    Messages.ConditionSentence_time_thisHour,
                    Messages.ConditionSentence_time_hour,
                    Messages.TriggerSentence_text_19
                );
            } else if (SLATrigger.UNIT_DAYS.equals(trigger.getTimeUnit())) {
                generateContent(builder,
                        Messages.ConditionSentence_time_today,
                        Messages.ConditionSentence_time_day,
                        Messages.TriggerSentence_text_20
                    );
            } else if (SLATrigger.UNIT_WEEKS.equals(trigger.getTimeUnit())) {
                generateContent(builder,
                        Messages.ConditionSentence_time_thisWeek,
                        Messages.ConditionSentence_time_week,
                        Messages.ConditionSentence_time_weeks
                    );
            } else if (SLATrigger.UNIT_MONTHS.equals(trigger.getTimeUnit())) {
                generateContent(builder,
                        Messages.ConditionSentence_time_thisMonth,
                        Messages.ConditionSentence_time_month,
                        Messages.ConditionSentence_time_months
                    );
            }
        }

        /**
         * A rolling window binds its length into text_21; a non-rolling window shows the
         * this-period text unchanged. For example, with rolling time and a count of 1 in hours,
         * the bound value is the singular hour text.
         */
        protected void generateContent(ContentBuilder builder, String thisUnit, String singleUnit, String multipleUnits) {

            String text;
            if (trigger.getRollingTime()) {
                if (Integer.valueOf(1).equals(trigger.getTimeCount())) {
                    text = NLS.bind(Messages.TriggerSentence_text_21, singleUnit);
                } else {
                    // A count other than 1 is bound as number, space, plural unit. For example, a
                    // count of 3 in weeks binds "3 " followed by the plural weeks text.
                    text = NLS.bind(Messages.TriggerSentence_text_21, (trigger.getTimeCount() + " ") + multipleUnits); //$NON-NLS-1$
                }
            } else {
                text = thisUnit;
            }
            builder.object(new SimpleSentenceHover(builder, text, this));
        }

        /**
         * Adds one time option. Choosing it sets both the unit and the rolling flag in a single
         * undoable operation.
         */
        protected void addToHover(HoverBuilder builder, String text, final Integer unitType, final boolean rollingTime) {
            // An option is selected only when both the unit and the rolling flag match. For
            // example, "today" and "last N days" share UNIT_DAYS but differ in the flag.
            boolean selected = unitType.equals(trigger.getTimeUnit()) && rollingTime == trigger.getRollingTime().booleanValue();
            builder.addOption(text, selected,
                new Runnable() {
                    public void run() {
                        try {
                            // Wrapping the change in an operation lets the editor undo and redo it
                            // as one step.
                            editor.performOperation(new TWEditorOperation("Set Time") { //$NON-NLS-1$
                                private int oldUnitType;
                                private boolean oldRollingTime;
                                public IStatus execute(IProgressMonitor monitor, IAdaptable uiInfo) throws ExecutionException {
                                    // The old values are captured in execute, before the setters
                                    // run, so undo restores what the trigger held just before this
                                    // option was chosen.
                                    oldUnitType = trigger.getTimeUnit();
                                    oldRollingTime = trigger.getRollingTime();
                                    trigger.setTimeUnit(unitType);
                                    trigger.setRollingTime(rollingTime);
                                    return Status.OK_STATUS;
                                }
                                // Redo reapplies the chosen values without recapturing. The old
                                // values from the first execute stay valid for the next undo.
                                public IStatus redo(IProgressMonitor monitor,
                                        IAdaptable uiInfo) throws ExecutionException {
                                    trigger.setTimeUnit(unitType);
                                    trigger.setRollingTime(rollingTime);
                                    return Status.OK_STATUS;
                                }
                                public IStatus undo(IProgressMonitor monitor,
                                        IAdaptable uiInfo) throws ExecutionException {
                                    trigger.setTimeUnit(oldUnitType);
                                    trigger.setRollingTime(oldRollingTime);
                                    return Status.OK_STATUS;
                                }
                            });
                        } catch (ExecutionException exp) {
                            // A failed operation is passed to the plugin's exception handler
                            // instead of being thrown out of the click handler.
                            AEPlugin.getAEPlugin().handleException(exp);
                        }
                    }
                }
           );
        }

        /**
         * Offers eight options in total: the four current-period units first, then the four
         * rolling units.
         */
        public void addToHover(HoverBuilder builder) {

            addToHover(builder, Messages.ConditionSentence_time_thisHour, SLATrigger.UNIT_HOURS, false);
            addToHover(builder, Messages.ConditionSentence_time_today, SLATrigger.UNIT_DAYS, false);
            addToHover(builder, Messages.ConditionSentence_time_thisWeek, SLATrigger.UNIT_WEEKS, false);
            addToHover(builder, Messages.ConditionSentence_time_thisMonth, SLATrigger.UNIT_MONTHS, false);

            //Last N hours...
            addToHover(builder, Messages.ConditionSentence_time_lastNHours, SLATrigger.UNIT_HOURS, true);
            addToHover(builder, Messages.ConditionSentence_time_lastNDays, SLATrigger.UNIT_DAYS, true);
            addToHover(builder, Messages.ConditionSentence_time_lastNWeeks, SLATrigger.UNIT_WEEKS, true);
            addToHover(builder, Messages.ConditionSentence_time_lastNMonths, SLATrigger.UNIT_MONTHS, true);

            // The time count editor appears only for rolling windows, because only the rolling
            // text uses timeCount.
            if (trigger.getRollingTime()) {
                builder.addSeparator();
                Map settings = new HashMap();
                settings.put("display", Messages.ConditionSentence_time_countN); //$NON-NLS-1$
                builder.addTWPropertyEditor(
                        editor,
                        trigger,
                        "timeCount", //$NON-NLS-1$
                        SimpleIntegerPropertyEditor.class,
                        settings);
            }
        }
    }

    /**
     * Renders a second time-window phrase as plain text, with no hover, so it cannot be clicked.
     * It uses the same unit branches as FirstTimeRange but different this-period and count
     * messages.
     */
    private class SecondTimeRange implements ContentSource {

        public void generateContent(ContentBuilder builder) {
            if (SLATrigger.UNIT_HOURS.equals(trigger.getTimeUnit())) {
                generateContent(builder,
                    Messages.TriggerSentence_text_22,
                    Messages.ConditionSentence_time_hour,
                    Messages.TriggerSentence_text_19
                );
            } else if (SLATrigger.UNIT_DAYS.equals(trigger.getTimeUnit())) {
                generateContent(builder,
                    Messages.TriggerSentence_text_23,
                    Messages.ConditionSentence_time_day,
                    Messages.TriggerSentence_text_20
                );
            } else if (SLATrigger.UNIT_WEEKS.equals(trigger.getTimeUnit())) {
                generateContent(builder,
                        Messages.TriggerSentence_text_24,
                        Messages.ConditionSentence_time_week,
                        Messages.ConditionSentence_time_weeks
                    );
            } else if (SLATrigger.UNIT_MONTHS.equals(trigger.getTimeUnit())) {
                generateContent(builder,
                        Messages.TriggerSentence_text_25,
                        Messages.ConditionSentence_time_month,
                        Messages.ConditionSentence_time_months
                    );
            }
        }

        /**
         * Unlike FirstTimeRange, this binds only the count into text_26 and then appends a space
         * and the unit text outside the message.
         */
        protected void generateContent(ContentBuilder builder, String thisUnit, String singleUnit, String multipleUnits) {
            String text;
            if (trigger.getRollingTime()) {
                if (Integer.valueOf(1).equals(trigger.getTimeCount())) {
                    // A count of 1 binds an empty string, so only the singular unit follows the
                    // bound message.
                    text = NLS.bind(Messages.TriggerSentence_text_26, "") + " " + singleUnit; //$NON-NLS-1$ //$NON-NLS-2$
                } else {
                    // For example, a count of 4 in days binds 4 into text_26 and then appends a
                    // space and the plural days text.
                    text = NLS.bind(Messages.TriggerSentence_text_26, trigger.getTimeCount()) + " " + multipleUnits; //$NON-NLS-1$
                }
            } else {
                text = thisUnit;
            }
            // Added as plain text; changing the window is done through FirstTimeRange's hover.
            builder.text(text);
        }
    }
}
