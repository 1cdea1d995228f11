/*
 * Renders one organization-expression rule as an editable sentence of text and clickable
 * fragments. The constructor registers four content groups, each paired with a predicate on the
 * rule's runtime type or lane flag: participant outside a lane, lane participant, user attribute,
 * and custom rule. All inner classes share the rule and adapter fields, so their casts depend on
 * being placed only in the group whose predicate checked that subtype. Each fragment's hover lists
 * options, an editor or a command, and choosing one writes the rule through the adapter's helper.
 * The library selectors replace the hover with a library query popup and store the reference that
 * is picked.
 */
package com.alvilin.client.ae.widgets.orgexpr;

import com.alvilin.client.ae.AEConstants;
import com.alvilin.client.ae.AEPlugin;
import com.alvilin.client.ae.library.model.TWLibraryItem;
import com.alvilin.client.ae.library.model.AlraNoLibraryModel;
import com.alvilin.client.ae.library.model.qry.LibraryQuery;
import com.alvilin.client.ae.library.views.browser.popup.LibraryQueryPopup;
import com.alvilin.client.ae.resource.Messages;
import com.alvilin.client.ae.util.HoverShell;
import com.alvilin.client.ae.widgets.OperationContext;
import com.alvilin.client.ae.widgets.complex.sentence.ActiveTextControl;
import com.alvilin.client.ae.widgets.complex.sentence.CompoundContent;
import com.alvilin.client.ae.widgets.complex.sentence.ContentBuilder;
import com.alvilin.client.ae.widgets.complex.sentence.ContentPredicate;
import com.alvilin.client.ae.widgets.complex.sentence.ContentSource;
import com.alvilin.client.ae.widgets.complex.sentence.EmbeddedActiveText;
import com.alvilin.client.ae.widgets.complex.sentence.PredicateMatchContent;
import com.alvilin.client.ae.widgets.complex.sentence.SimpleSentenceHover;
import com.alvilin.client.ae.widgets.complex.sentence.TextContent;
import com.alvilin.client.ae.widgets.propertyeditors.TWPropertyEditor;
import com.alvilin.client.ae.widgets.propertyeditors.common.FreeTextPropertyEditor;
import com.alvilin.client.persistence.OrganizationExpression;
import com.alvilin.client.persistence.OrganizationExpressionCustomRule;
import com.alvilin.client.persistence.OrganizationExpressionManagerOfRule;
import com.alvilin.client.persistence.OrganizationExpressionParticipantRule;
import com.alvilin.client.persistence.OrganizationExpressionRule;
import com.alvilin.client.persistence.OrganizationExpressionUserAttributeRule;
import com.alvilin.client.persistence.common.POType;
import com.alvilin.client.persistence.common.Reference;
import com.alvilin.client.persistence.common.TWModelObject;
import com.alvilin.client.persistence.common.versioning.VersioningContext;

import java.beans.PropertyChangeEvent;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.viewers.ViewerFilter;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.graphics.Point;

public class OrganizationExpressionRuleAdapter extends PredicateMatchContent
{
  /**
   * Model object that every fragment reads when drawing and writes when an option is chosen.
   */
  private final OrganizationExpressionRule rule;
  /**
   * Supplies the helper through which property changes and undoable commands are applied.
   */
  private final OrganizationExpressionSentenceAdapter adapter;

  /**
   * The predicate reads matchType each time it is evaluated, so a hover option shows as selected
   * from the rule's current value.
   */
  final ContentPredicate REQUIRE_RULE_OPERATOR = new ContentPredicate()
  {
    @Override
    public boolean evaluate()
    {
      return 0 == rule.getMatchType();
    }
  };
  final ContentPredicate EXCLUDE_RULE_OPERATOR = new ContentPredicate()
  {
    @Override
    public boolean evaluate()
    {
      return 1 == rule.getMatchType();
    }
  };

  /**
   * Rules of any other type answer false here instead of failing the cast below.
   */
  final ContentPredicate PARENT_RULE_OPERATOR = new ContentPredicate()
  {
    @Override
    public boolean evaluate()
    {
      if (!((Object) rule instanceof OrganizationExpressionManagerOfRule)){
        return false;
      }
      return 0 == ((OrganizationExpressionManagerOfRule) (Object) rule).getRelationshipKind();
    }
  };
  final ContentPredicate CHILDREN_RULE_OPERATOR = new ContentPredicate()
  {
    @Override
    public boolean evaluate()
    {
      if (!((Object) rule instanceof OrganizationExpressionManagerOfRule)){
        return false;
      }
      return 1 == ((OrganizationExpressionManagerOfRule) (Object) rule).getRelationshipKind();
    }
  };

  /**
   * Shows one of two texts according to matchType, and its hover offers both texts, writing 0 for
   * the first and 1 for the second.
   */
  private class RequireExcludeOptionList implements ContentSource, SimpleSentenceHover.HoverProvider
  {
    private final String requireText;
    private final String excludeText;

    public RequireExcludeOptionList(String requireText, String excludeText)
    {
      this.requireText = requireText;
      this.excludeText = excludeText;
    }

    public void generateContent(ContentBuilder builder)
    {
      // Any match type other than 0 shows the second text, while EXCLUDE_RULE_OPERATOR matches
      // only 1. A match type of 2, for example, shows the second text with neither hover option
      // marked.
      if (0 == rule.getMatchType()){
        builder.object(new SimpleSentenceHover(builder, requireText, this));
      }
      else{
        builder.object(new SimpleSentenceHover(builder, excludeText, this));
      }
    }

    public void addToHover(SimpleSentenceHover.HoverBuilder builder)
    {
      addOption(builder, requireText, REQUIRE_RULE_OPERATOR, 0);
      addOption(builder, excludeText, EXCLUDE_RULE_OPERATOR, 1);
    }

    private void addOption(SimpleSentenceHover.HoverBuilder builder, String text, final ContentPredicate selected, final Integer value)
    {
      builder.addOption(text, selected, new Runnable()
      {
        public void run()
        {
          // The property is set by name, so "matchType" must equal the rule's property name for
          // the helper to find it.
          adapter.getHelper().setTWModelObjectProperty(rule, "matchType", value);
        }
      });
    }
  }

  /**
   * Same pattern for relationshipKind; generateContent casts without checking, so this source may
   * only sit in content shown for an OrganizationExpressionManagerOfRule.
   */
  private class ParentOrChildrenOptionList implements ContentSource, SimpleSentenceHover.HoverProvider
  {
    /**
     * The trailing space keeps the chosen text apart from the fragment that follows it.
     */
    private final String PARENT_TEXT = Messages.OrganizationExpressionRuleAdapter_text_1 + " ";
    private final String CHILDREN_TEXT = Messages.OrganizationExpressionRuleAdapter_text_2 + " ";

    public ParentOrChildrenOptionList()
    { }

    public void generateContent(ContentBuilder builder)
    {
      final OrganizationExpressionManagerOfRule managerOfRule = (OrganizationExpressionManagerOfRule) (Object) rule;
      // Any kind other than 0 shows the second text, but CHILDREN_RULE_OPERATOR marks only kind 1
      // as selected.
      if (0 == managerOfRule.getRelationshipKind()){
        builder.object(new SimpleSentenceHover(builder, PARENT_TEXT, this));
      }
      else {
        builder.object(new SimpleSentenceHover(builder, CHILDREN_TEXT, this));
      }
    }

    public void addToHover(SimpleSentenceHover.HoverBuilder builder)
    {
      addOption(builder, PARENT_TEXT, PARENT_RULE_OPERATOR, 0);
      addOption(builder, CHILDREN_TEXT, CHILDREN_RULE_OPERATOR, 1);
    }

    private void addOption(SimpleSentenceHover.HoverBuilder builder, String text, final ContentPredicate selected, final Integer value)
    {
      builder.addOption(text, selected, new Runnable()
      {
        public void run()
        {
          adapter.getHelper().setTWModelObjectProperty(rule, "relationshipKind", value);
        }
      });
    }
  }

  public OrganizationExpressionRuleAdapter(OrganizationExpressionRule rule,
      OrganizationExpressionSentenceAdapter adapter)
  {
    this.rule = rule;
    this.adapter = adapter;
    // Participant outside a lane: dot, text, require/exclude choice, more text, then a picker for
    // the participant reference.
    addContentSource(
        new ContentPredicate(){
          public boolean evaluate()
          {
            // This uses the constructor parameter rule, which is the same object just stored in
            // the field.
            if (!(rule instanceof OrganizationExpressionParticipantRule)){
              return false;
            }
            final OrganizationExpressionParticipantRule participantRule = (OrganizationExpressionParticipantRule) rule;
            return !participantRule.isLaneParticipant();
          }
        },
        new CompoundContent(
            new ContentSource[] { new SeparatorImageContentSource(),
                                  new TextContent(Messages.OrganizationExpressionRuleAdapter_text_5 + " "),
                                  new RequireExcludeOptionList(Messages.OrganizationExpressionRuleAdapter_text_3,
                                                               Messages.OrganizationExpressionRuleAdapter_text_4),
                                  new TextContent(Messages.OrganizationExpressionRuleAdapter_text_6),
                                  new ParticipantLibraryItemSelector() }));


    // Lane participant: the same opening, but it ends in fixed text and has no participant picker.
    addContentSource(
        new ContentPredicate(){
          public boolean evaluate()
          {
            if (!(rule instanceof OrganizationExpressionParticipantRule)){
              return false;
            }
            final OrganizationExpressionParticipantRule participantRule = (OrganizationExpressionParticipantRule) rule;
            return participantRule.isLaneParticipant();
          }
        },
        new CompoundContent(
            new ContentSource[]{
                new SeparatorImageContentSource(),
                new TextContent(Messages.OrganizationExpressionRuleAdapter_text_5),
                new RequireExcludeOptionList(Messages.OrganizationExpressionRuleAdapter_text_3, Messages.OrganizationExpressionRuleAdapter_text_4),
                new TextContent(Messages.OrganizationExpressionRuleAdapter_text_16)
            }));


    // User attribute rule: picker for the attribute definition, comparator choice, then a
    // free-text value.
    addContentSource(
        new ContentPredicate(){
          public boolean evaluate()
          {
            return rule instanceof OrganizationExpressionUserAttributeRule;
          }
        },
        new CompoundContent(
            new ContentSource[] { new SeparatorImageContentSource(),
                                  new TextContent(Messages.OrganizationExpressionRuleAdapter_text_7 + " "),
                                  new UserAttributeDefLibraryItemSelector(),
                                  new UserAttrComparatorContentSource(),
                                  new StringValueEditor("value", "value")
                                }));

    // Custom rule: its own pair of require/exclude texts, then a free-text value.
    addContentSource(
                new ContentPredicate(){
                  public boolean evaluate()
                  {
                    return rule instanceof OrganizationExpressionCustomRule;
                  }
                },
                new CompoundContent(
                    new ContentSource[]{
                        new SeparatorImageContentSource(),
                        new TextContent(Messages.OrganizationExpressionRuleAdapter_text_5),
                        new RequireExcludeOptionList(Messages.OrganizationExpressionRuleAdapter_text_8,
                                                     Messages.OrganizationExpressionRuleAdapter_text_9),
                        new TextContent(Messages.OrganizationExpressionRuleAdapter_text_10 + " "),
                        new StringValueEditor("value", "value")
                    }));
  }

  /**
   * Shows the named string property and hosts a free-text editor in its hover; subclasses change
   * how the value is read and written.
   */
  private class StringValueEditor implements ContentSource, SimpleSentenceHover.HoverProvider
  {
    protected String propertyName;
    protected String label;

    public StringValueEditor(String propertyName, String label)
    {
      this.propertyName = propertyName;
      this.label = label;
    }

    public void generateContent(final ContentBuilder builder)
    {
      String value = getValueString();
      // A null, empty or whitespace-only value such as "  " shows the placeholder message, so the
      // fragment still has visible text.
      if (value == null || value.trim().length() == 0){
        value = Messages.OrganizationExpressionRuleAdapter_text_17;
      }
      // Editor changes are routed through updateValue, which subclasses override, and then
      // contentRefreshed redraws the sentence with the new value.
      builder.object(new SimpleSentenceHover(builder, value, this){
        @Override
        protected void updateObjectProperty(OperationContext context, PropertyChangeEvent evt,
                                            TWPropertyEditor editor, TWModelObject object)
        {
          updateValue(propertyName, evt.getNewValue());
          builder.contentRefreshed();
        }
      });
    }

    protected void updateValue(String propertyName, Object newValue)
    {
      adapter.getHelper().setTWModelObjectProperty(rule, propertyName, newValue);
    }

    protected String getValueString()
    {
      // The cast assumes the property holds a String; any other type would throw
      // ClassCastException here.
      return (String) rule.getPropertyValue(propertyName);
    }

    public void addToHover(SimpleSentenceHover.HoverBuilder builder)
    {
      Map settings = createEditSettings();
      builder.addTWPropertyEditor(rule, propertyName, FreeTextPropertyEditor.class, settings );
    }

    protected Map createEditSettings()
    {
      // Both settings go to FreeTextPropertyEditor as strings, and the width hint is "200".
      Map settings = new HashMap();
      settings.put("display", Messages.OrganizationExpressionRuleAdapter_text_11);
      settings.put("widthHint", "200");
      return settings;
    }
  }

  /**
   * For manager-of rules, valueType 1 is a mode where a fixed message is shown and the value
   * cleared; typing a non-blank value returns to valueType 0.
   */
  private class UserStringValueEditor extends StringValueEditor
  {
    public UserStringValueEditor(String propertyName, String label)
    {
      super(propertyName, label);
    }

    public String getValueString(){
      final OrganizationExpressionManagerOfRule managerOfRule = (OrganizationExpressionManagerOfRule) (Object) rule;
      // With valueType 1 the fixed message is shown whatever value is stored.
      if (managerOfRule.getValueType() == 1){
        return Messages.OrganizationExpressionRuleAdapter_text_12;
      }
      return super.getValueString();
    }

    @Override
    protected void updateValue(String propertyName, Object newValue)
    {
      // Null or blank input is dropped, so neither valueType nor value changes.
      if (newValue != null && ((String)newValue).trim().length() > 0){
        OrganizationExpressionManagerOfRule managerOfRule = (OrganizationExpressionManagerOfRule) (Object) rule;
        // valueType is set directly on the rule, outside the helper, before the helper writes the
        // value.
        managerOfRule.setValueType(0);
        super.updateValue(propertyName, newValue);
      }
    }

    public void addToHover(SimpleSentenceHover.HoverBuilder builder)
    {
      // The command sets valueType 1 and clears the value inside a HelperCommand, so undo can
      // restore both earlier values together.
      builder.addCommand(Messages.OrganizationExpressionRuleAdapter_command_1, new Runnable(){
        public void run()
        {
          HelperCommand command = new HelperCommand()
          {
            private int oldValueType;
            private String oldValue;

            public void execute()
            {
              OrganizationExpressionManagerOfRule managerOfRule = (OrganizationExpressionManagerOfRule) (Object) rule;
              // Old values are captured when the command runs, not when the hover is built.
              oldValueType = managerOfRule.getValueType();
              oldValue = managerOfRule.getValue();
              managerOfRule.setValueType(1);
              managerOfRule.setValue(null);
            }

            public void undo()
            {
              OrganizationExpressionManagerOfRule managerOfRule = (OrganizationExpressionManagerOfRule) (Object) rule;
              managerOfRule.setValueType(oldValueType);
              managerOfRule.setValue(oldValue);
            }
          };
          adapter.getHelper().execute(command);
        }
      });
      // The separator puts the inherited free-text editor below the command.
      builder.addSeparator();
      super.addToHover(builder);
    }
  }

  /**
   * Starts each rule on a new line with a dot image; the image's hover offers a command that
   * removes the rule.
   */
  private class SeparatorImageContentSource implements ContentSource, SimpleSentenceHover.HoverProvider
  {
    public void generateContent(ContentBuilder builder)
    {
      builder.text("\n");
      Image image = AEPlugin.getAEPlugin().getImage(AEConstants.IMAGE_DOT_16x16);
      // The embedded active text is the host control that carries the dot image.
      EmbeddedActiveText activeText = new EmbeddedActiveText(builder.getHost(), "   ");
      ((ActiveTextControl) activeText.getControl()).setImage(image);
      builder.object(new SimpleSentenceHover(builder, activeText, this));
    }

    public void addToHover(SimpleSentenceHover.HoverBuilder builder)
    {
      builder.addCommand(Messages.OrganizationExpressionRuleAdapter_command_2, new Runnable(){
        public void run()
        {
          HelperCommand command = new HelperCommand(){
            OrganizationExpressionRule removedRule;
            OrganizationExpression expression;
            int index;

            public void execute()
            {
              // The owning expression and the rule's position are recorded before removal so undo
              // can reinsert it. A rule at index 2 of 4 returns to index 2.
              expression = rule.getDefinition();
              index = expression.getRules().indexOf(rule);
              removedRule = rule;
              removedRule.remove();
            }

            public void undo()
            {
              // Reinserts the field rule, which is the same object recorded as removedRule.
              expression.addRule(index, rule);
            }
          };
          adapter.getHelper().execute(command);
        }
      });
    }

  }
  /**
   * Maps comparator codes 0 to 5 to messages. A code outside that range adds no object, so the
   * sentence has no comparator fragment.
   */
  private class UserAttrComparatorContentSource implements ContentSource, SimpleSentenceHover.HoverProvider
  {
    public void generateContent(ContentBuilder builder)
    {
      OrganizationExpressionUserAttributeRule userRule = (OrganizationExpressionUserAttributeRule) rule;
      // The codes do not map to messages in numeric order; for example, code 2 shows expression_4
      // and code 5 shows expression_3.
      switch (userRule.getUserAttributeComparator()){
      case 0:
        builder.object(new SimpleSentenceHover(builder, Messages.OrganizationExpressionRuleAdapter_expression_1, this));
        break;
      case 1:
        builder.object(new SimpleSentenceHover(builder, Messages.OrganizationExpressionRuleAdapter_expression_2, this));
        break;
      case 2:
        builder.object(new SimpleSentenceHover(builder, Messages.OrganizationExpressionRuleAdapter_expression_4, this));
        break;
      case 3:
        builder.object(new SimpleSentenceHover(builder, Messages.OrganizationExpressionRuleAdapter_expression_6, this));
        break;
      case 4:
        builder.object(new SimpleSentenceHover(builder, Messages.OrganizationExpressionRuleAdapter_expression_5, this));
      break;
      case 5:
        builder.object(new SimpleSentenceHover(builder, Messages.OrganizationExpressionRuleAdapter_expression_3, this));
      break;
      }
    }

    public void addToHover(SimpleSentenceHover.HoverBuilder builder)
    {
      // Unlike the predicate-based options, the selected flags below come from this single read
      // made when the hover is built.
      final int comparator =  ((OrganizationExpressionUserAttributeRule) rule).getUserAttributeComparator();

      // Options are listed in code order 0, 3, 1, 5, 2, 4, and each writes its own code to
      // userAttributeComparator.
      builder.addOption(Messages.OrganizationExpressionRuleAdapter_expression_1,
                        comparator == 0,
                        new Runnable(){
                          public void run()
                          {
                            adapter.getHelper().setTWModelObjectProperty(rule, "userAttributeComparator", 0);
                          }
                        });

      builder.addOption(Messages.OrganizationExpressionRuleAdapter_expression_6,
                        comparator == 3,
                        new Runnable(){
        public void run()
        {
          adapter.getHelper().setTWModelObjectProperty(rule, "userAttributeComparator", 3);
        }
      });

      builder.addOption(Messages.OrganizationExpressionRuleAdapter_expression_2,
                        comparator == 1,
                        new Runnable(){
        public void run()
        {
          adapter.getHelper().setTWModelObjectProperty(rule, "userAttributeComparator", 1);
        }
      });

      builder.addOption(Messages.OrganizationExpressionRuleAdapter_expression_3,
                        comparator == 5,
                        new Runnable(){
        public void run()
        {
          adapter.getHelper().setTWModelObjectProperty(rule, "userAttributeComparator", 5);
        }
      });

      builder.addOption(Messages.OrganizationExpressionRuleAdapter_expression_4,
          comparator == 2,
          new Runnable(){
        public void run()
        {
          adapter.getHelper().setTWModelObjectProperty(rule, "userAttributeComparator", 2);
        }
      });
      builder.addOption(Messages.OrganizationExpressionRuleAdapter_expression_5,
          comparator == 4,
          new Runnable(){
        public void run()
        {
          adapter.getHelper().setTWModelObjectProperty(rule, "userAttributeComparator", 4);
        }
      });
    }

  }
  /**
   * Shows the name of the referenced library item, or a prompt when there is no reference. As a
   * custom hover it opens a library query popup instead of a normal hover.
   */
  private abstract class LibraryItemSelector<T extends POType.WithUUID<T>> implements ContentSource, SimpleSentenceHover.CustomHover
  {
    protected abstract Reference<T> getElementRef();
    protected abstract POType<T> getPOType();
    protected abstract void libraryItemSelected(TWLibraryItem<T> item);
    protected abstract String getSelectValueString();

    public void generateContent(ContentBuilder builder)
    {
      if (getElementRef() != null){
        // The name is looked up in the library versioning context, and "?" is shown when no item
        // is found for the reference.
        VersioningContext baseVC = AlraNoLibraryModel.getRepositoryServerNode().getLibraryVersioningContext();
        TWLibraryItem<T> item = AlraNoLibraryModel.getRepositoryServerNode().findLibraryItem(baseVC, getElementRef());
        builder.object(new SimpleSentenceHover(builder, item == null ? "?" : item.getName(), this)); //$NON-NLS-1$
      }
      else{
        builder.object(new SimpleSentenceHover(builder, getSelectValueString(), this));
      }
    }

    protected ViewerFilter getViewerFilter() { return null; }
    /**
     * The shell's location is read before the shell is closed and disposed, so the popup opens
     * where the hover was.
     */
    public void showHover(HoverShell container, boolean focus)
    {
      Point location = container.getLocation();
      container.close();
      container.dispose();
      LibraryQuery query = new LibraryQuery( getPOType(), Collections.EMPTY_LIST, null);
      LibraryQueryPopup popup = new LibraryQueryPopup(query, true, true, true);

      // This lookup passes a null versioning context, unlike the one in generateContent.
      if (getElementRef() != null){
        popup.setInitialSelection(AlraNoLibraryModel.getRepositoryServerNode().findLibraryItem(null, getElementRef()));
      }

      IStructuredSelection selection = popup.open(location, location, true, true);
      // A cancelled popup or an empty selection leaves the current reference unchanged.
      if (selection != null && selection.getFirstElement() != null){
        TWLibraryItem selected = (TWLibraryItem) selection.getFirstElement();
        libraryItemSelected(selected);
      }
    }
  }

  /**
   * Picks the participant that a participant rule refers to.
   */
  private class ParticipantLibraryItemSelector extends LibraryItemSelector<POType.Participant>
  {
    protected Reference<POType.Participant> getElementRef()
    {
      return getRule().getParticipantRef();
    }

    private OrganizationExpressionParticipantRule getRule()
    {
      return (OrganizationExpressionParticipantRule) rule;
    }

    protected POType<POType.Participant> getPOType()
    {
      return POType.Participant;
    }

    protected void libraryItemSelected(TWLibraryItem<POType.Participant> item)
    {
      // A null item clears the reference; otherwise the item's reference from root is stored.
      // showHover itself only passes a non-null item.
      if (item == null){
        adapter.getHelper().setTWModelObjectProperty(rule, "participantRef", null);
      }
      else {
        adapter.getHelper().setTWModelObjectProperty(rule, "participantRef", item.getReferenceFromRoot());
      }
    }

    protected String getSelectValueString() { return Messages.OrganizationExpressionRuleAdapter_text_13; }
  }

  /**
   * Picks the user attribute definition for a user attribute rule, in the same way.
   */
  private class UserAttributeDefLibraryItemSelector extends LibraryItemSelector<POType.UserAttributeDefinition>
  {
    protected Reference<POType.UserAttributeDefinition> getElementRef()
    {
      return getRule().getUserAttributeDefinitionRef();
    }

    private OrganizationExpressionUserAttributeRule getRule()
    {
      return (OrganizationExpressionUserAttributeRule) rule;
    }

    protected POType<POType.UserAttributeDefinition> getPOType()
    {
      return POType.UserAttributeDefinition;
    }

    protected void libraryItemSelected(TWLibraryItem<POType.UserAttributeDefinition> item)
    {
      if (item == null){
        adapter.getHelper().setTWModelObjectProperty(rule, "userAttributeDefinitionRef", null);
      }
      else {
        adapter.getHelper().setTWModelObjectProperty(rule, "userAttributeDefinitionRef", item.getReferenceFromRoot());
      }
    }

    protected String getSelectValueString() { return Messages.OrganizationExpressionRuleAdapter_text_14; }
  }

  /**
   * Picks the org chart of a manager-of rule, in the same way; its cast needs the rule to be an
   * OrganizationExpressionManagerOfRule.
   */
  private class OrgChartLibraryItemSelector extends LibraryItemSelector<POType.OrgChart>
  {
    protected Reference<POType.OrgChart> getElementRef()
    {
      return getRule().getOrgChartRef();
    }

    private OrganizationExpressionManagerOfRule getRule()
    {
      return (OrganizationExpressionManagerOfRule) (Object) rule;
    }

    protected POType<POType.OrgChart> getPOType()
    {
      return POType.OrgChart;
    }

    protected void libraryItemSelected(TWLibraryItem<POType.OrgChart> item)
    {
      if (item == null){
        adapter.getHelper().setTWModelObjectProperty(rule, "orgChartRef", null);
      }
      else {
        adapter.getHelper().setTWModelObjectProperty(rule, "orgChartRef", item.getReferenceFromRoot());
      }
    }

    protected String getSelectValueString() { return Messages.OrganizationExpressionRuleAdapter_text_15; }
  }
}
