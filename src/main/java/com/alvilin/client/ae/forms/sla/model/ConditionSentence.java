/*
 * Builds an editable sentence that shows one SLA condition inside the SLA editor: each row is a
 * padded label followed by a clickable phrase, and the phrase's hover offers options or editors
 * that write back to the condition. generateContent first resolves the metric's unit. It then
 * emits the scope, KPI and target rows, an optional time-range row, and finally either a
 * true/false choice or a relation plus a comparison section picked by the condition's target type.
 * Each inner class renders one phrase and supplies its hover, and their actions change the
 * condition through editor helpers or direct setters. The unit field is set at the start of
 * generateContent and read by the inner classes during that same pass.
 */
package com.alvilin.client.ae.forms.sla.model;

import com.gartaro.langutil.collections.CollectionsFactory;
import com.alvilin.client.ae.forms.sla.SLAEditor;
import com.alvilin.client.ae.library.globalactions.ActivityDescriptor;
import com.alvilin.client.ae.library.globalactions.ActivityViewerPopup;
import com.alvilin.client.ae.library.model.TWLibraryItem;
import com.alvilin.client.ae.library.model.AlraNoLibraryModel;
import com.alvilin.client.ae.library.model.qry.ILibraryFilter;
import com.alvilin.client.ae.library.model.qry.LibraryQuery;
import com.alvilin.client.ae.library.views.browser.popup.LibraryQueryPopup;
import com.alvilin.client.ae.resource.Messages;
import com.alvilin.client.ae.util.FontUtils;
import com.alvilin.client.ae.util.HoverShell;
import com.alvilin.client.ae.widgets.complex.sentence.CompoundContent;
import com.alvilin.client.ae.widgets.complex.sentence.ContentBuilder;
import com.alvilin.client.ae.widgets.complex.sentence.ContentPredicate;
import com.alvilin.client.ae.widgets.complex.sentence.ContentSource;
import com.alvilin.client.ae.widgets.complex.sentence.PredicateMatchContent;
import com.alvilin.client.ae.widgets.complex.sentence.SimpleListContent;
import com.alvilin.client.ae.widgets.complex.sentence.SimpleSentenceHover;
import com.alvilin.client.ae.widgets.complex.sentence.SimpleSentenceHover.CustomHover;
import com.alvilin.client.ae.widgets.complex.sentence.SimpleSentenceHover.HoverBuilder;
import com.alvilin.client.ae.widgets.complex.sentence.SimpleSentenceHover.HoverProvider;
import com.alvilin.client.ae.widgets.complex.sentence.TWModelObjectBoundContent;
import com.alvilin.client.ae.widgets.complex.sentence.TWModelObjectContentHelper;
import com.alvilin.client.ae.widgets.complex.sentence.TextContent;
import com.alvilin.client.ae.widgets.propertyeditors.bpd.DistributionTimeValueEditor;
import com.alvilin.client.ae.widgets.propertyeditors.common.SimpleBigDecimalPropertyEditor;
import com.alvilin.client.ae.widgets.propertyeditors.common.SimpleIntegerPropertyEditor;
import com.alvilin.client.delegate.common.TWTreeBPDElement;
import com.alvilin.client.delegate.common.TWTreeMetricElement;
import com.alvilin.client.persistence.SLA;
import com.alvilin.client.persistence.common.POType;
import com.alvilin.client.persistence.common.Reference;
import com.alvilin.client.persistence.common.TWModelObject;
import com.alvilin.client.persistence.common.versioning.VersioningContext;
import com.alvilin.data.metric.MetricItemTypeConfiguration;
import com.alvilin.data.sla.SLACondition;
import com.alvilin.data.sla.SLATargetReference;
import com.alvilin.utility.ThunderdomeMarker;

import java.math.BigDecimal;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.Viewer;
import org.eclipse.jface.viewers.ViewerFilter;
import org.eclipse.osgi.util.NLS;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.widgets.Shell;

import alrano.ae.product.TWThemeResources;

/**
 * Bound to a single SLACondition for its whole life; the row labels share one padded column width
 * computed once here.
 */
public class ConditionSentence extends TWModelObjectBoundContent {
	private SLAEditor editor;
	/**
	 * Item-type bit field copied from the SLA; switches compare it to 1, 2, 4 and 8 exactly, with
	 * any other value falling to the defaults.
	 */
	private int itemType;
	private SLACondition condition;
	/**
	 * Metric unit for the current generateContent pass; 2 and 8 select special rendering below,
	 * and 4 is used when no metric is found.
	 */
	private int unit;
	/**
	 * Pixel width of the widest row label in the default theme font; appendSpace pads every other
	 * label up to it.
	 */
	private int maxLabelWidth;

	public ConditionSentence(SLAEditor editor, SLACondition condition, SLA sla) {
		super();
		this.editor = editor;
		this.condition = condition;
		// Read once, so a later change to the SLA's item types is not seen by this instance.
		this.itemType = sla.getItemTypesBitField();
		// Calls the superclass directly because this class's own setModelObject override discards
		// every call.
		super.setModelObject(condition);

		// These eight are exactly the labels passed to appendSpace, so a new row label must be
		// added here too or the column will not fit it.
		String[] labels = new String[] { Messages.ConditionSentence_label_scope,
				Messages.ConditionSentence_label_KPI,
				Messages.ConditionSentence_label_activities,
				Messages.ConditionSentence_label_startTime,
				Messages.ConditionSentence_label_condition,
				Messages.ConditionSentence_label_comparedWith,
				Messages.ConditionSentence_label_kindOfThreshold,
				Messages.ConditionSentence_label_trueFalse };
		this.maxLabelWidth = 0;

		for (String s : labels) {
			// Measured with the same font appendSpace uses, so the widths are comparable.
			int w = FontUtils.calculateStringWidth(s, TWThemeResources.defaultFont);
			if (w > this.maxLabelWidth)
				this.maxLabelWidth = w;
		}
	}

	@Override
	public void setModelObject(TWModelObject object) {
		// Ignored; the condition is bound once in the constructor
	}

	/**
	 * Pads a label with spaces so the phrase after it starts near the same x position. Example:
	 * maxLabelWidth 100, label width 70, space width 4 gives k = 30 / 4 = 7, so 8 spaces are
	 * added. The widest label always gets one space, and integer division leaves up to one space
	 * width of misalignment.
	 */
	private String appendSpace(String label) {
		int w = FontUtils.calculateStringWidth(label, TWThemeResources.defaultFont);
		int ws = FontUtils.calculateStringWidth(" ", TWThemeResources.defaultFont);
		int k = (this.maxLabelWidth - w) / ws;
		for (int i = 0; i < k + 1; i++)
			label = label + " ";
		return label;
	}

	@Override
	public void generateContent(ContentBuilder builder) {
		// Base content is emitted before any condition rows.
		super.generateContent(builder);

		// With no condition, only the base content is shown.
		if (condition == null)
			return;

		// default unit until the metric is resolved
		unit = 4;
		// Looks up the metric in the repository under the edited item's versioning context; a
		// missing reference or item leaves unit at 4.
		TWLibraryItem<POType.Metric> metricItem =
			AlraNoLibraryModel.getRepositoryServerNode().findLibraryItem(editor.getEditorLibraryItem().getVersioningContext(), condition.getMetricRef());
		if (metricItem != null) {
			// The cast goes through Object so it compiles whatever getElement is declared to
			// return; a non-metric element would throw ClassCastException here.
			unit = ((TWTreeMetricElement) (Object) metricItem.getElement()).getUnit();
		}

		// The scope row writes its own label and is emitted as empty text when unit is 8.
		new ScopeSelector().generateContent(builder);

		builder.text(appendSpace(Messages.ConditionSentence_label_KPI));
		new MetricSelector().generateContent(builder);

		// nadded counts only targets whose name resolved; unresolved targets stay in the condition
		// but are not displayed.
		int nadded = 0;
		SimpleListContent list = new SimpleListContent();
		// Separators between list entries, with the localized "or" message placed before the last
		// one.
		list.setIntraElementContent(new TextContent(", ")); //$NON-NLS-1$
		list.setBeforeLastElementContent(new TextContent(Messages.ConditionSentence_or + " ")); //$NON-NLS-1$
		builder.text(appendSpace(Messages.ConditionSentence_label_activities));
		for (Iterator iter = condition.getTargets().iterator(); iter.hasNext();) {
			SLATargetReference target = (SLATargetReference) iter.next();
			ItemContent i = new ItemContent(target);
			if (i.getName() == null)
				continue;
			list.add(i);
			++nadded;
		}
		// When no target resolved, including when the condition has targets but none of them
		// resolved, a placeholder ItemContent prompts the user to pick one.
		if (nadded == 0) {
			new ItemContent(null).generateContent(builder);
		} else
			list.generateContent(builder);
		builder.text("\n"); // $NON-NLS-1$

		// The time-range row only exists for average and sum scopes; a single scope has no period.
		if (SLACondition.SCOPE_AVERAGE.equals(condition.getScope()) ||
				SLACondition.SCOPE_SUM.equals(condition.getScope())) {
			builder.text(appendSpace(Messages.ConditionSentence_label_startTime));
			new TimeRange().generateContent(builder);
		}

		// unit 8 is shown as a true/false choice
		if (unit == 8) {
			builder.text(appendSpace(Messages.ConditionSentence_label_trueFalse));
			new BooleanSelector().generateContent(builder);
		} else {
			// Any unit other than 8 gets a relation and a comparison section.
			builder.text(appendSpace(Messages.ConditionSentence_label_condition));
			new RelationSelector().generateContent(builder);
			builder.text(appendSpace(Messages.ConditionSentence_label_comparedWith));

			// One source per target type; each predicate reads the condition when it is evaluated,
			// so changing targetType through a hover switches the branch on the next render.
			PredicateMatchContent postRelation = new PredicateMatchContent();
			// The threshold target type shows only a target-type phrase followed by the
			// threshold-kind row, with no value editor.
			postRelation.addContentSource(new ContentPredicate() {
				public boolean evaluate() {
					return SLACondition.TARGETTYPE_EQUALSTHRESHOLD.equals(condition.getTargetType());
				}
			}, new CompoundContent(new TargetTypeSelector(Messages.ConditionSentence_threshold), new TextContent("\n"), //$NON-NLS-1$
					new ThresholdSelector()));
			// Percentages use the three-argument ValueEditor, which defaults to unit 4, so they
			// are never formatted as durations.
			postRelation.addContentSource(new ContentPredicate() {
				public boolean evaluate() {
					return SLACondition.TARGETTYPE_PERCENTABOVETHRESHOLD.equals(condition.getTargetType());
				}
			}, new CompoundContent(new ContentSource[] {
					new ValueEditor("percentage", Messages.ConditionSentence_pAbove,
							Messages.ConditionSentence_percentage),
					new TextContent("\n"), new ThresholdSelector() })); //$NON-NLS-1$
			postRelation.addContentSource(new ContentPredicate() {
				public boolean evaluate() {
					return SLACondition.TARGETTYPE_PERCENTBELOWTHRESHOLD.equals(condition.getTargetType());
				}
			}, new CompoundContent(new ContentSource[] {
					new ValueEditor("percentage", Messages.ConditionSentence_pBelow,
					Messages.ConditionSentence_percentage),
					new TextContent("\n"), new ThresholdSelector() })); //$NON-NLS-1$
			// A plain value has an empty suffix and no threshold row, and it keeps the metric's
			// unit so durations are formatted.
			postRelation.addContentSource(new ContentPredicate() {
				public boolean evaluate() {
					return SLACondition.TARGETTYPE_VALUE.equals(condition.getTargetType());
				}
			}, new ValueEditor("value", "", Messages.ConditionSentence_value, unit)); //$NON-NLS-1$
			// For unit 2 no leading space is added, because formatValue already ends duration text
			// with a space; other units get " " before the word.
			postRelation.addContentSource(new ContentPredicate() {
				public boolean evaluate() {
					return SLACondition.TARGETTYPE_VALUEABOVETHRESHOLD.equals(condition.getTargetType());
				}
			}, new CompoundContent(new ContentSource[] {
					new ValueEditor("value",
							(unit == 2) ? Messages.ConditionSentence_moreThan : " " + Messages.ConditionSentence_above, Messages.ConditionSentence_value, unit), new TextContent("\n"), new ThresholdSelector() })); //$NON-NLS-1$ //$NON-NLS-2$
			postRelation.addContentSource(new ContentPredicate() {
				public boolean evaluate() {
					return SLACondition.TARGETTYPE_VALUEBELOWTHRESHOLD.equals(condition.getTargetType());
				}
			}, new CompoundContent(new ContentSource[] {
					new ValueEditor("value",
							(unit == 2) ? Messages.ConditionSentence_lessThan : " " + Messages.ConditionSentence_below, Messages.ConditionSentence_value, unit), new TextContent("\n"), //$NON-NLS-1$ //$NON-NLS-2$
					new ThresholdSelector() }));
			// Emits whichever source's predicate matches the current target type.
			postRelation.generateContent(builder);
		}

	}

	private VersioningContext getVersioningContext() {
		return (VersioningContext)editor.getAdapter(VersioningContext.class);
	}

	/**
	 * Shows the metric's display name, or a prompt when none is set or found; its hover opens a
	 * metric chooser instead of listing options.
	 */
	private class MetricSelector implements ContentSource, CustomHover {
		private ContentBuilder builder;

		public MetricSelector() {
		}

		public void generateContent(ContentBuilder builder) {
			this.builder = builder;
			String measureName = null;
			// A null metricRef or an unresolved item both fall through to the prompt text.
			if (condition.getMetricRef() != null) {
				VersioningContext vcontext = editor.getEditorLibraryItem().getVersioningContext();
				TWLibraryItem<POType.Metric> item = AlraNoLibraryModel.getRepositoryServerNode().findLibraryItem(vcontext, condition.getMetricRef());
				if (item != null) {
					measureName = item.getDisplayName();
				}
			}
			if (measureName != null) {
				builder.object(new SimpleSentenceHover(builder, measureName, this));
			} else {
				builder.object(new SimpleSentenceHover(builder, Messages.ConditionSentence_selectKPI, this));
			}
			builder.text("\n"); // $NON-NLS-1$
		}

		/**
		 * The chooser lists metrics, offers a single filter, and replaces metricRef when the user
		 * makes a selection.
		 */
		public void showHover(HoverShell container, boolean focus) {
			ILibraryFilter filter = new ILibraryFilter() {

				public boolean match(TWLibraryItem item) {
					TWTreeMetricElement metricElement = (TWTreeMetricElement)item.getElement();
					// A metric is offered only if it has a configuration for the SLA's item-type
					// bit field.
					MetricItemTypeConfiguration itemTypeConfig = metricElement.getItemTypeConfiguration( itemType );
					if( itemTypeConfig == null )
						return false;
					return true;
				}

				public void setArgument(String argument) {}
			};

			LibraryQueryPopup popup = new LibraryQueryPopup(new LibraryQuery((POType)POType.Metric,
					Collections.singletonList(filter), null), true, true, true);
			IStructuredSelection sel = popup.open(true, true);
			// A cancelled popup or an empty selection leaves the condition unchanged.
			if (sel != null && sel.getFirstElement() != null) {
				TWLibraryItem metricItem = (TWLibraryItem) sel.getFirstElement();
				// The helper writes through the editor; the new metric's unit is picked up on the
				// next generateContent.
				TWModelObjectContentHelper.setTWModelObjectProperty(editor,
						condition, "metricRef", metricItem.getReferenceFromRoot());
			}
		}
	}

	/**
	 * Renders one target of the condition, or with a null target a placeholder that opens the
	 * chooser; its hover adds or removes targets.
	 */
	private class ItemContent implements ContentSource, HoverProvider {
		private SLATargetReference target;

		private ContentBuilder builder;

		private String name;

		public ItemContent(SLATargetReference target) {
			this.target = target;
		}

		/**
		 * Lazily resolves and caches the display name. A null result is not cached, so an
		 * unresolved target is looked up again on each call. For item type 4 the name is the
		 * activity plus its BPD, for example "Review (Claims)".
		 */
		public String getName() {
			if (name == null) {
				TWLibraryItem item = AlraNoLibraryModel.getRepositoryServerNode().findLibraryItem(editor.getEditorLibraryItem().getVersioningContext(), target.getLibraryRef());
				if (item != null) {
					TWLibraryItem tw = item;
					// Exact comparison with 4, not a bit test, so a bit field that combines 4 with
					// other bits takes the plain-name path.
					if (4 != itemType) {
							name = tw.getName();
					} else {
						ThunderdomeMarker.todo("THU-2347");
						// The whole activity map is rebuilt on each lookup by scanning every BPD;
						// only an activity whose BPMN id equals the target id supplies a name.
						List<ActivityDescriptor> descriptors = getBPDActivitiesMap().get(tw.getReferenceFromRoot());
						if (descriptors != null)
							for (ActivityDescriptor descriptor : descriptors) {
								if (descriptor.getBpmnId().equals(target.getId())) {
									name = descriptor.getActivityName() + " (" + tw.getName() + ")";
									break;
								}
							}
					}
				}
			}
			return name;
		}

		public void generateContent(ContentBuilder builder) {
			this.builder = builder;
			// A real target shows its resolved name; the placeholder shows "select" text built
			// from a plural noun chosen by itemType.
			if (target != null) {
				builder.object(new SimpleSentenceHover(builder, getName(), this));
			} else {
				String itemTypeString = Messages.ConditionSentence_activities;
				// Values other than 1, 2 and 8, including 4, keep the activities wording.
				switch (itemType) {
				case 1:
					itemTypeString = Messages.ConditionSentence_timingIntervals;
					break;
				case 2:
					itemTypeString = Messages.ConditionSentence_processes;
					break;
				case 8:
					itemTypeString = Messages.ConditionSentence_participantGroups;
					break;
				default:
					break;
				}
				builder
						.object(new SimpleSentenceHover(builder, NLS.bind(Messages.ConditionSentence_selectItemType, itemTypeString), new CustomHover() {
							public void showHover(HoverShell container, boolean focus) {
								ThunderdomeMarker.todo("THU-3859");
								showPopup(container, focus);
							}
						}));
			}
		}

		/**
		 * Offers add and remove commands worded with the singular noun for the item type; add
		 * inserts the new target after this one.
		 */
		public void addToHover(HoverBuilder builder) {
			String itemTypeString = Messages.ConditionSentence_activity;
			switch (itemType) {
			case 1:
				itemTypeString = Messages.ConditionSentence_timingInterval;
				break;
			case 2:
				itemTypeString = Messages.ConditionSentence_process;
				break;
			case 8:
				itemTypeString = Messages.ConditionSentence_participantGroup;
				break;
			default:
				break;
			}
			builder.addCommand(NLS.bind(Messages.ConditionSentence_addTypeString, itemTypeString), new Runnable() {
				public void run() {
					// Uses the builder stored by generateContent, so generateContent must have run
					// before this command fires.
					showPopup(ItemContent.this.builder.getHost().getShell(), true);
				}
			});
			builder.addCommand(NLS.bind(Messages.ConditionSentence_removeTypeString, itemTypeString), new Runnable() {
				public void run() {
					// The editor is marked dirty, then this target is removed from the condition.
					editor.setDirty(true);
					condition.removeTarget(target);
				}
			});
		}

		/**
		 * Picks a new target and inserts it. Non-4 item types use a library query popup and type 4
		 * uses an activity viewer; in both, candidates already in the condition are filtered out
		 * by SLATargetReference equality.
		 */
		private void showPopup(Shell shell, boolean focus) {
			if (4 != itemType) {
				ILibraryFilter filter = new ILibraryFilter() {

					public boolean match(TWLibraryItem item) {
						SLATargetReference ref = new SLATargetReference(itemType, item.getReferenceFromRoot());
						return !condition.getTargets().contains(ref);
					}

					public void setArgument(String argument) {}
				};

				LibraryQueryPopup popup = new LibraryQueryPopup(new LibraryQuery(
						SLATargetReference.getTreeElementType(itemType), Collections.singletonList(filter), null), true,
						true, true);
				IStructuredSelection sel = popup.open(true, true);
				if (sel != null && sel.getFirstElement() != null) {
					TWLibraryItem item = (TWLibraryItem) sel.getFirstElement();
					editor.setDirty(true);
					SLATargetReference ref = new SLATargetReference(itemType, item.getReferenceFromRoot());
					// The placeholder appends; otherwise the new target goes right after this one.
					// Example: targets [A, B] with the popup opened from A give index 0 + 1 = 1,
					// so the result is [A, new, B].
					if (target == null) {
						condition.addTarget(ref);
					} else {
						condition.addTarget(ref, condition.getTargets().indexOf(target) + 1);
					}
				}
			} else {
				// Activities are offered from the same map getName uses, keyed by BPD reference.
				Map<Reference<POType.BPD>, List<ActivityDescriptor>> bpdActivityMap = getBPDActivitiesMap();

				ActivityViewerPopup popup = new ActivityViewerPopup(shell, new ViewerFilter() {
					@Override
					public boolean select(Viewer viewer, Object parentElement, Object item) {
						// Only descriptors are filtered; every other element in the viewer is
						// kept.
						if (item instanceof ActivityDescriptor) {
							ActivityDescriptor o = (ActivityDescriptor) item;
							SLATargetReference ref = new SLATargetReference(itemType, o.getBpdRef(), o.getBpmnId());
							return !condition.getTargets().contains(ref);
						}
						return true;
					}

				}, bpdActivityMap);
				// The popup is opened without activating it.
				popup.setActivateOnOpen(false);
				ActivityDescriptor o;
				// From a hover, the popup receives the hover's location and an offset of the
				// hover's width; otherwise it opens with its defaults.
				if (shell instanceof HoverShell) {
					o = popup.openAndReturn(shell.getLocation(), new Point(shell.getSize().x, 0));
				} else {
					o = popup.openAndReturn();
				}
				// A null result means nothing was chosen and the condition stays unchanged.
				if (o != null) {
					editor.setDirty(true);
					SLATargetReference ref = new SLATargetReference(itemType, o.getBpdRef(), o.getBpmnId());
					if (target == null) {
						condition.addTarget(ref);
					} else {
						condition.addTarget(ref, condition.getTargets().indexOf(target) + 1);
					}
				}
			}
		}
	}

	/**
	 * Maps each BPD to the activities it lists as "Activity" dependency locations, in the form
	 * bpmnId/name.
	 */
	private Map<Reference<POType.BPD>, List<ActivityDescriptor>> getBPDActivitiesMap() {
		Map<Reference<POType.BPD>, List<ActivityDescriptor>> rc = CollectionsFactory.newHashMap();

		Collection<TWLibraryItem<POType.BPD>> bpdItems = AlraNoLibraryModel.getRepositoryServerNode()
				.getLibraryItemsByType((POType) POType.BPD);

		for (TWLibraryItem<POType.BPD> bpdItem : bpdItems) {
			List<String> activityLocations = ((TWTreeBPDElement) (Object) bpdItem.getTreeElement()).getDependencyLocations("Activity");
			if (activityLocations != null) {
				List<ActivityDescriptor> activityDescriptors = CollectionsFactory.newArrayList(activityLocations.size());
				for (String location : activityLocations) {
					// The split is at the first slash, so names may contain slashes:
					// "abc/Review/Final" gives id "abc" and name "Review/Final". Locations without
					// a slash are skipped.
					final int slash = location.indexOf('/');
					if (slash != -1) {
						String bpmnId = location.substring(0, slash);
						String activityName = location.substring(slash + 1);
						activityDescriptors.add(new ActivityDescriptor(bpdItem.getReferenceFromRoot(), activityName,
								bpmnId));
					}
				}
				// BPDs with no parsed activities are left out of the map entirely.
				if (!activityDescriptors.isEmpty()) {
					rc.put(bpdItem.getReferenceFromRoot(), activityDescriptors);
				}
			}
		}
		return rc;
	}

	/**
	 * Row for the aggregation scope; single is the fallback label for any scope other than sum or
	 * average.
	 */
	private class ScopeSelector implements ContentSource, HoverProvider {
		public void generateContent(ContentBuilder builder) {
			// Unit 8 metrics have no scope row, only an empty text element.
			if (unit == 8) {
				builder.text(""); // $NON-NLS-1$
				return;
			}

			builder.text(appendSpace(Messages.ConditionSentence_label_scope));
			String text;
			if (SLACondition.SCOPE_AVERAGE.equals(condition.getScope()))
				text = Messages.ConditionSentence_option_3;
			else if (SLACondition.SCOPE_SUM.equals(condition.getScope()))
				text = Messages.ConditionSentence_option_2;
			else
				text = Messages.ConditionSentence_option_1;
			builder.object(new SimpleSentenceHover(builder, text, this));
			builder.text("\n"); // $NON-NLS-1$
		}

		public void addToHover(HoverBuilder builder) {
			addOption(builder, Messages.ConditionSentence_option_1, SLACondition.SCOPE_SINGLE);
			addOption(builder, Messages.ConditionSentence_option_2, SLACondition.SCOPE_SUM);
			addOption(builder, Messages.ConditionSentence_option_3, SLACondition.SCOPE_AVERAGE);
		}

		/**
		 * Marks the option matching the current scope and sets scope through the editor helper
		 * when chosen.
		 */
		private void addOption(HoverBuilder builder, String text, Integer scope) {
			boolean selected = scope.equals(condition
					.getScope());
			builder.addOption(text, selected, TWModelObjectContentHelper.setTWModelObjectPropertyRunnable(editor,
					condition, "scope", scope));
		}
	}

	/**
	 * Renders the comparison relation; equal-to is the fallback for any relation other than
	 * greater-than or less-than, including null.
	 */
	private class RelationSelector implements ContentSource, HoverProvider {
		public void generateContent(ContentBuilder builder) {
			String text;
			if (SLACondition.RELATION_GREATERTHAN.equals(condition.getRelation()))
				text = Messages.ConditionSentence_greaterThan;
			else if (SLACondition.RELATION_LESSTHAN.equals(condition.getRelation()))
				text = Messages.ConditionSentence_lessThan;
			else
				text = Messages.ConditionSentence_equalTo;
			builder.object(new SimpleSentenceHover(builder, text, this));
			builder.text("\n"); // $NON-NLS-1$
		}

		public void addToHover(HoverBuilder builder) {
			addOption(builder, Messages.ConditionSentence_lessThan, SLACondition.RELATION_LESSTHAN);
			addOption(builder, Messages.ConditionSentence_equalTo, SLACondition.RELATION_EQUALS);
			addOption(builder, Messages.ConditionSentence_greaterThan, SLACondition.RELATION_GREATERTHAN);
		}

		private void addOption(HoverBuilder builder, String text, Integer relation) {
			boolean selected = relation.equals(condition
					.getRelation());
			builder.addOption(text, selected, TWModelObjectContentHelper.setTWModelObjectPropertyRunnable(editor,
					condition, "relation", relation));
		}
	}

	/**
	 * Yes/no choice stored in the numeric value property as TRUE or FALSE.
	 */
	private class BooleanSelector implements ContentSource, HoverProvider {

		public void generateContent(ContentBuilder builder) {
			// Any value other than exactly FALSE, including null, reads as true.
			String text = !FALSE.equals(condition.getValue()) ? Messages.CommonLabel_true : Messages.CommonLabel_false;
			builder.object(new SimpleSentenceHover(builder, text, this));
			builder.text("\n"); // $NON-NLS-1$
		}

		public void addToHover(HoverBuilder builder) {
			// The two selected flags are complementary, so exactly one option is marked.
			addOption(builder, Messages.CommonLabel_true, TRUE, !FALSE.equals(condition.getValue()));
			addOption(builder, Messages.CommonLabel_false, FALSE, FALSE.equals(condition.getValue()));
		}

		private void addOption(HoverBuilder builder, String text, BigDecimal value, boolean selected) {
			builder.addOption(text, selected, TWModelObjectContentHelper.setTWModelObjectPropertyRunnable(editor,
					condition, "value", value));
		}

	}

	/**
	 * Stored values for the boolean choice: 1 for true and 0 for false.
	 */
	private static BigDecimal TRUE = BigDecimal.valueOf(1);

	private static BigDecimal FALSE = BigDecimal.valueOf(0);

	/**
	 * Lists all six target types; choosing one sets targetType, which decides the comparison
	 * branch in generateContent on the next render.
	 */
	private class TargetTypeHoverProdiver implements HoverProvider {
		protected void addToHover(HoverBuilder builder, String text, final Integer targetType) {
			boolean selected = targetType.equals(condition
					.getTargetType());
			builder.addOption(text, selected, new Runnable() {
				public void run() {
					TWModelObjectContentHelper.setTWModelObjectProperty(editor,
							condition, "targetType", targetType);
				}
			});
		}

		public void addToHover(HoverBuilder builder) {
			addToHover(builder, Messages.ConditionSentence_threshold, SLACondition.TARGETTYPE_EQUALSTHRESHOLD);
			addToHover(builder, Messages.ConditionSentence_pAboveThreshold, SLACondition.TARGETTYPE_PERCENTABOVETHRESHOLD);
			addToHover(builder, Messages.ConditionSentence_pBelowThreshold, SLACondition.TARGETTYPE_PERCENTBELOWTHRESHOLD);
			addToHover(builder, Messages.ConditionSentence_valueAboveThreshold, SLACondition.TARGETTYPE_VALUEABOVETHRESHOLD);
			addToHover(builder, Messages.ConditionSentence_valueBelowThreshold, SLACondition.TARGETTYPE_VALUEBELOWTHRESHOLD);
			addToHover(builder, Messages.ConditionSentence_value, SLACondition.TARGETTYPE_VALUE);
		}

	}

	/**
	 * Shows fixed text whose hover is the target-type list; used for the threshold branch, where
	 * no ValueEditor hover is available.
	 */
	private class TargetTypeSelector implements ContentSource {
		private String text;

		public TargetTypeSelector(String text) {
			this.text = text;
		}

		public void generateContent(ContentBuilder builder) {
			builder.object(new SimpleSentenceHover(builder, text, new TargetTypeHoverProdiver()));
		}
	}

	/**
	 * Row for the kind of threshold, with its own padded label; minimum is the fallback for any
	 * other value. Unlike the other rows, it emits no trailing newline.
	 */
	private class ThresholdSelector implements ContentSource, HoverProvider {
		public void generateContent(ContentBuilder builder) {
			builder.text(appendSpace(Messages.ConditionSentence_label_kindOfThreshold));
			String text;
			if (SLACondition.THRESHOLD_EXPECTED.equals(condition.getThreshold()))
				text = Messages.ConditionSentence_expectedThresholdValue;
			else if (SLACondition.THRESHOLD_MAXIMUM.equals(condition.getThreshold()))
				text = Messages.ConditionSentence_maximumThresholdValue;
			else
				text = Messages.ConditionSentence_minimumThresholdValue;
			builder.object(new SimpleSentenceHover(builder, text, this));
		}

		public void addToHover(HoverBuilder builder) {
			addOption(builder, Messages.ConditionSentence_minimumThresholdValue, SLACondition.THRESHOLD_MINIMUM);
			addOption(builder, Messages.ConditionSentence_expectedThresholdValue, SLACondition.THRESHOLD_EXPECTED);
			addOption(builder, Messages.ConditionSentence_maximumThresholdValue, SLACondition.THRESHOLD_MAXIMUM);
		}

		private void addOption(HoverBuilder builder, String text, Integer threshold) {
			boolean selected = threshold.equals(condition
					.getThreshold());
			builder.addOption(text, selected, TWModelObjectContentHelper.setTWModelObjectPropertyRunnable(editor,
					condition, "threshold", threshold));
		}
	}

	/**
	 * Shows a numeric property of the condition, read by name, followed by a suffix. Its hover
	 * combines the target-type options with an editor for that property.
	 */
	private class ValueEditor implements ContentSource, HoverProvider {
		private String propertyName;

		private String suffix;

		private String label;

		private int unit;

		/**
		 * Defaults to unit 4, so values are shown with BigDecimal.toString.
		 */
		public ValueEditor(String propertyName, String suffix, String label) {
			this(propertyName, suffix, label, 4);
		}

		public ValueEditor(String propertyName, String suffix, String label, int unit) {
			this.propertyName = propertyName;
			this.suffix = suffix;
			this.label = label;
			this.unit = unit;
		}

		public void generateContent(ContentBuilder builder) {
			// The named property must hold a BigDecimal for this cast to succeed.
			String value = formatValue((BigDecimal) condition.getPropertyValue(propertyName));
			builder.object(new SimpleSentenceHover(builder, value + suffix, this));
		}

		private String formatValue(BigDecimal value) {
			// unit 2 values are durations, shown as days, hours and minutes
			if (unit != 2)
				return value.toString();

			StringBuffer rc = new StringBuffer();

			// Seconds under a full minute are dropped. Example: 90061 seconds gives 1501 minutes,
			// which is 1 day and 61 minutes left, then 1 hour and 1 minute, rendered with the
			// one-day, one-hour and one-minute messages.
			long val = value.longValue() / 60; // seconds to minutes
			long days = val / (60 * 24); // divide minutes by minutes in a day -- 60 * 24
			val = val % (60 * 24);
			long hours = val / 60; // divide minutes by minutes in an hour -- 60
			val = val % 60;
			long minutes = val;

			if (days != 0) {
				if (days == 1)
					rc.append(Messages.ConditionSentence_time_1day);
				else
					rc.append(days + " " + Messages.ConditionSentence_time_days);
			}

			if (hours != 0) {
				if (days != 0)
					rc.append(" ");
				if (hours == 1)
					rc.append(Messages.ConditionSentence_time_1hour);
				else
					rc.append(hours + " " + Messages.ConditionSentence_time_hours);
			}

			// Minutes are also printed when days and hours are both zero, so a value of 0 still
			// produces "0" plus the minutes message rather than empty text.
			if (minutes != 0 || (days == 0 && hours == 0)) {
				if (days != 0 || hours != 0)
					rc.append(" ");
				if (minutes == 1)
					rc.append(Messages.ConditionSentence_time_1minute);
				else
					rc.append(minutes + " " + Messages.ConditionSentence_time_minutes);
			}

			// The trailing space is why the unit-2 suffixes chosen in generateContent have no
			// leading space.
			rc.append(" ");
			return rc.toString();
		}

		/**
		 * The value editor is omitted for the threshold target type; unit 2 gets a duration editor
		 * with a width hint, and other units get a decimal editor.
		 */
		public void addToHover(HoverBuilder builder) {
			new TargetTypeHoverProdiver().addToHover(builder);
			if (!SLACondition.TARGETTYPE_EQUALSTHRESHOLD.equals(condition.getTargetType())) {
				builder.addSeparator();
				Map settings = new HashMap();
				settings.put("display", label); //$NON-NLS-1$
				if (unit != 2)
					builder.addTWPropertyEditor(editor, condition, propertyName,
							SimpleBigDecimalPropertyEditor.class, settings);
				else {
					settings.put("widthHint", "250");
					builder.addTWPropertyEditor(editor, condition, propertyName,
							DistributionTimeValueEditor.class, settings);
				}
			}
		}

	}

	/**
	 * Row for the measurement period: either the current unit, such as this week, or a rolling
	 * count of units.
	 */
	private class TimeRange implements ContentSource, HoverProvider {

		public void generateContent(ContentBuilder builder) {
			// An unrecognised time unit emits only the newline, leaving the row with a label and
			// no clickable phrase.
			if (SLACondition.UNIT_HOURS.equals(condition.getTimeUnit())) {
				generateContent(builder, Messages.ConditionSentence_time_thisHour, Messages.ConditionSentence_time_hour,
						Messages.ConditionSentence_time_hours);
			} else if (SLACondition.UNIT_DAYS.equals(condition.getTimeUnit())) {
				generateContent(builder, Messages.ConditionSentence_time_today, Messages.ConditionSentence_time_day,
						Messages.ConditionSentence_time_days);
			} else if (SLACondition.UNIT_WEEKS.equals(condition.getTimeUnit())) {
				generateContent(builder, Messages.ConditionSentence_time_thisWeek, Messages.ConditionSentence_time_week,
						Messages.ConditionSentence_time_weeks);
			} else if (SLACondition.UNIT_MONTHS.equals(condition.getTimeUnit())) {
				generateContent(builder, Messages.ConditionSentence_time_thisMonth,
						Messages.ConditionSentence_time_month, Messages.ConditionSentence_time_months);
			}
			builder.text("\n"); // $NON-NLS-1$
		}

		protected void generateContent(ContentBuilder builder, String thisUnit, String singleUnit, String multipleUnits) {
			String text;
			// A count of exactly 1 uses the singular unit; otherwise the count and plural are
			// bound into the "last" message. Example: 3 with days gives "3" followed by the days
			// message.
			if (condition.getRollingTime()) {
				if (Integer.valueOf(1).equals(condition.getTimeCount()))
					text = NLS.bind(Messages.ConditionSentence_time_last, singleUnit);
				else
					text = NLS.bind(Messages.ConditionSentence_time_last, condition.getTimeCount() + " "
							+ multipleUnits);
			} else {
				text = thisUnit;
			}
			builder.object(new SimpleSentenceHover(builder, text, this));
		}

		protected void addToHover(HoverBuilder builder, String text, final Integer unitType,
				final boolean rollingTime) {
			// An option is selected only when both the unit and the rolling flag match the
			// condition.
			boolean selected = unitType.equals(condition.getTimeUnit())
					&& rollingTime == condition.getRollingTime().booleanValue();
			builder.addOption(text, selected, new Runnable() {
				public void run() {
					// Sets the condition directly rather than through the property helper, so the
					// editor is marked dirty by hand first.
					editor.setDirty(true);
					condition.setTimeUnit(unitType);
					condition.setRollingTime(rollingTime);
				}
			});
		}

		public void addToHover(HoverBuilder builder) {
			addToHover(builder, Messages.ConditionSentence_time_thisHour, SLACondition.UNIT_HOURS, false);
			addToHover(builder, Messages.ConditionSentence_time_today, SLACondition.UNIT_DAYS, false);
			addToHover(builder, Messages.ConditionSentence_time_thisWeek, SLACondition.UNIT_WEEKS, false);
			addToHover(builder, Messages.ConditionSentence_time_thisMonth, SLACondition.UNIT_MONTHS, false);
			addToHover(builder, Messages.ConditionSentence_time_lastNHours, SLACondition.UNIT_HOURS, true);
			addToHover(builder, Messages.ConditionSentence_time_lastNDays, SLACondition.UNIT_DAYS, true);
			addToHover(builder, Messages.ConditionSentence_time_lastNWeeks, SLACondition.UNIT_WEEKS, true);
			addToHover(builder, Messages.ConditionSentence_time_lastNMonths, SLACondition.UNIT_MONTHS, true);

			// The count editor appears only for rolling periods, since the current-unit options
			// ignore timeCount.
			if (condition.getRollingTime()) {
				builder.addSeparator();
				Map settings = new HashMap();
				settings.put("display", Messages.ConditionSentence_time_countN); //$NON-NLS-1$
				builder.addTWPropertyEditor(editor, condition, "timeCount",
						SimpleIntegerPropertyEditor.class, settings);
			}
		}
	}
}
