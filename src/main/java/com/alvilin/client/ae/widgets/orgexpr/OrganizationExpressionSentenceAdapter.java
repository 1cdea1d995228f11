/*
 * Renders an organization expression as an editable sentence: a lead-in text, an all/any selector,
 * one fragment per rule built by OrganizationExpressionRuleAdapter, and a hover whose commands add
 * new rules. The constructor hooks refreshPropertyListener onto every existing rule and
 * structureListener onto the expression, so any rule edit, addition or removal ends in
 * editor.refresh, which regenerates the whole sentence. Model changes made from the sentence go
 * through the helper as HelperCommand objects that carry their own undo. dispose should be called
 * when the editor is done, so that the rules and the expression stop refreshing it.
 */
package com.alvilin.client.ae.widgets.orgexpr;

import com.alvilin.client.ae.resource.Messages;
import com.alvilin.client.ae.widgets.complex.sentence.ContentBuilder;
import com.alvilin.client.ae.widgets.complex.sentence.ContentPredicate;
import com.alvilin.client.ae.widgets.complex.sentence.ContentSource;
import com.alvilin.client.ae.widgets.complex.sentence.SimpleSentenceHover;
import com.alvilin.client.ae.widgets.complex.sentence.TWModelObjectBoundContent;
import com.alvilin.client.ae.widgets.propertyeditors.common.SentenceEditor;
import com.alvilin.client.persistence.OrganizationExpression;
import com.alvilin.client.persistence.OrganizationExpressionCustomRule;
import com.alvilin.client.persistence.OrganizationExpressionParticipantRule;
import com.alvilin.client.persistence.OrganizationExpressionRule;
import com.alvilin.client.persistence.OrganizationExpressionUserAttributeRule;
import com.alvilin.client.persistence.common.TWModelObjectStructureChangeEvent;
import com.alvilin.client.persistence.common.TWModelObjectStructureChangeListener;

import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;
import java.util.Iterator;

import org.eclipse.osgi.util.NLS;

/**
 * Maintains the knowledge of the sentence that exists within the predicate
 * tree.  Extends the TWModelObjectBoundContent to provide benefits of bound
 * content support.
 * 
 */
public class OrganizationExpressionSentenceAdapter extends TWModelObjectBoundContent {

  /**
   * Root expression shown by the sentence; when null, no listeners are attached and
   * generateContent emits nothing.
   */
  private OrganizationExpression organizationExpression;
  private final OrganizationExpressionEditor editor;
  private OrganizationExpressionHelper helper;
  /**
   * False until setTaskRoutingOptionsEnabled is called; it is read each time the new-rule hover is
   * built, so a change shows up the next time that hover is populated.
   */
  private boolean taskRoutingOptionsEnabled;

  /**
   * Shared by every rule of the expression, so one instance can be attached and detached per rule;
   * any property change rebuilds the full sentence rather than patching a part of it.
   */
  final PropertyChangeListener refreshPropertyListener = new PropertyChangeListener() {
    public void propertyChange(PropertyChangeEvent evt) {
      /**
       * Whenever any property changes, the entire sentence needs to be
       * regenerated, which needs to be invoked from the editor so that it can
       * fetch any of its needed resources.
       */
      editor.refresh();
    }
  };

  /**
   * Keeps the per-rule property listener in step with the rule set: a newly added rule gets it and
   * a removed rule loses it, before the sentence is rebuilt.
   */
  private TWModelObjectStructureChangeListener structureListener = new TWModelObjectStructureChangeListener() {
    public void objectAdded(TWModelObjectStructureChangeEvent evt) {
      /**
       * Rebuild the sentence when the rules change in order to provide the
       * appropriate drop down boxes whenever its needed, add the new property
       * change listener to the newly added subchild
       */
      evt.getModelObject().addPropertyChangeListener(refreshPropertyListener);
      // The model can still fire after the editor's control is disposed; in that case the listener
      // is attached but the refresh is skipped.
      if (!editor.getControl().isDisposed())
        editor.refresh();
    }

    public void objectRemoved(TWModelObjectStructureChangeEvent evt) {
      // Detaching here stops a rule that is no longer in the expression from triggering refreshes
      // of this editor.
      evt.getModelObject().removePropertyChangeListener(refreshPropertyListener);
      if (!editor.getControl().isDisposed())
        editor.refresh();
    }
  };

  /**
   * Constructor which takes in a root expression, a helper object to make
   * updates to the model and the editor presenting the sentence.
   * 
   * @param helper Helper utility to make modifications to the model.
   * @param model Root expression to present within the sentence.
   * @param editor Editor to which this sentence belongs.
   */
  public OrganizationExpressionSentenceAdapter(OrganizationExpressionHelper helper, OrganizationExpression model, OrganizationExpressionEditor editor) {
    this.helper = helper;
    this.organizationExpression = model;
    this.editor = editor;

    // Hands the model to the bound-content base class before listeners are attached, so it is set
    // even when model is null.
    super.setModelObject(model);

    if (model != null) {
      //Add a listener to listen for sentence characteristic changes
      if (model.getRules() != null) {
        // Only rules present now are hooked here; rules added later are hooked by
        // structureListener.objectAdded.
        for (Iterator iterator = model.getRules().iterator();iterator.hasNext();) {
          OrganizationExpressionRule current = (OrganizationExpressionRule)iterator.next();
          current.addPropertyChangeListener(refreshPropertyListener);
        }
      }

      //Add a listener to listen for sentence structure changes
      model.addStructureChangeListener(structureListener);
    }

  }

  /**
   * Maps to the Editor to which we belong.
   * @return SentenceEditor
   */
  SentenceEditor getEditor() {
    return editor;
  }

  /**
   * Reads the operator each time it is evaluated, so the hover marks whichever option matches the
   * current model; 1 means any.
   */
  final ContentPredicate OCCURRENCE_ANY = new ContentPredicate() {
    public boolean evaluate() {
      return (1 == organizationExpression.getRulesSetOperator());
    }
  };

  /**
   * Same live check as OCCURRENCE_ANY, with 0 meaning all.
   */
  final ContentPredicate OCCURRENCE_ALL = new ContentPredicate() {
    public boolean evaluate() {
      return (0 == organizationExpression.getRulesSetOperator());
    }
  };

  private class AllOrAnyOptionList implements SimpleSentenceHover.HoverProvider {
    public void addToHover(SimpleSentenceHover.HoverBuilder builder) {
      // The values 0 and 1 written here match the predicates above, so after choosing "all" the
      // operator becomes 0 and OCCURRENCE_ALL evaluates true.
      addOption(builder, Messages.OrganizationExpressionSentenceAdapter_optionText_1, OCCURRENCE_ALL, 0);
      addOption(builder, Messages.OrganizationExpressionSentenceAdapter_optionText_2, OCCURRENCE_ANY, 1);
    }

    /**
     * Setting the property through the helper by the name rulesSetOperator, not by a direct setter
     * call, lets the helper apply the change; the resulting property event then refreshes the
     * sentence.
     */
    private void addOption(SimpleSentenceHover.HoverBuilder builder, String text, ContentPredicate selected, final Integer occurrenceType) {
      builder.addOption(text, selected, new Runnable() 
          {
            public void run() {
              helper.setTWModelObjectProperty(organizationExpression, "rulesSetOperator", occurrenceType); //$NON-NLS-1$
            }
          });
    }
  }

  private class NewRuleList implements SimpleSentenceHover.HoverProvider {
    public void addToHover(SimpleSentenceHover.HoverBuilder builder) {
    	// The lane-participant command appears only when task routing options are enabled; the
    	// other three commands are always offered.
    	if(taskRoutingOptionsEnabled){	
    		builder.addCommand(Messages.OrganizationExpressionSentenceAdapter_command_1, new Runnable() {
    			public void run() {
    				HelperCommand command = new HelperCommand() {
    					private OrganizationExpressionParticipantRule rule;

    					@Override
    					public void execute() {
    						// The rule is created inside execute and kept in a field so that undo
    						// removes the same instance that was added.
    						rule = new OrganizationExpressionParticipantRule();

    						rule.setMatchType(0);
    						rule.setLaneParticipant(true);
    						// addRule wraps the insertion in a second HelperCommand, so this
    						// command executes a nested one through the helper.
    						addRule( rule );
    					}

    					@Override
    					public void undo() {
    						rule.remove();
    					}
    				};
    				helper.execute(command);
    			}
    		});
    	}

      builder.addCommand(Messages.OrganizationExpressionSentenceAdapter_command_2, new Runnable() {
        public void run() {
          HelperCommand command = new HelperCommand() {
            OrganizationExpressionParticipantRule rule;

            public void execute() {
              rule = new OrganizationExpressionParticipantRule();

              rule.setMatchType(0);
              // Unlike the lane-participant command, this rule starts with no participant
              // reference and laneParticipant false.
              rule.setParticipantRef(null);
              rule.setLaneParticipant(false);
              addRule( rule );
            }

            public void undo() {
              rule.remove();
            }
          };
          helper.execute(command);
        }
      });
      builder.addCommand(Messages.OrganizationExpressionSentenceAdapter_command_3, new Runnable() {
        public void run() {
          HelperCommand command = new HelperCommand() {
            OrganizationExpressionUserAttributeRule rule;

            public void execute() {
              rule = new OrganizationExpressionUserAttributeRule();

              rule.setMatchType(0);
              // New user-attribute rules start with comparator 0 and match type 0, like every rule
              // created here.
              rule.setUserAttributeComparator(0);
              addRule( rule );
            }

            public void undo() {
              rule.remove();
            }
          };
          helper.execute(command);
        }
      });
      builder.addCommand(Messages.OrganizationExpressionSentenceAdapter_command_4, new Runnable() {
        public void run() {
          HelperCommand command = new HelperCommand() {
            OrganizationExpressionCustomRule rule;

            public void execute() {
              rule = new OrganizationExpressionCustomRule();
              rule.setMatchType(0);
              addRule( rule );
            }

            public void undo() {
              rule.remove();
            }
          };
          helper.execute(command);
        }
      });
    }
  }

  /**
   * @param rule
   */
  private void addRule(OrganizationExpressionRule rule) {
    // Inner command that performs the actual insertion into the expression; execute calls the base
    // class first and undo removes the rule before calling the base class, mirroring that order.
    HelperCommand command = new HelperCommand() {
      private OrganizationExpressionRule oldRule = rule;

      @Override
      public void execute() {
          super.execute();
          organizationExpression.addRule( rule );
      }

      @Override
      public void undo() {
        // Removing the rule fires a structure event, so structureListener detaches the property
        // listener and refreshes the editor.
        oldRule.remove();
        super.undo();
      }
    };
    helper.execute(command);
  }

  /**
   * Abstracts some of the details related to building the Occurrence type
   * sentence function portion.
   */
  private class OccurrenceTypeSelector implements ContentSource {

    private String text;

    public OccurrenceTypeSelector(String text) {
      this.text = text;
    }

    public void generateContent(ContentBuilder builder) {
      builder.object(new SimpleSentenceHover(builder, text, new AllOrAnyOptionList()));
    }

  }

  /**
   * @see com.alvilin.client.ae.widgets.complex.sentence.ContentSource#generateContent(com.alvilin.client.ae.widgets.complex.sentence.ContentBuilder)
   */
  public void generateContent(ContentBuilder builder) {
    // Returns before the base class content when there is no expression; after this guard the next
    // null check always passes.
    if (organizationExpression == null)
      return;

    super.generateContent(builder);

    if (organizationExpression != null) {
      // With no editor description a fixed lead-in is used; otherwise the description is bound
      // into the message with NLS.bind.
      if (editor.getDescription() == null)
        builder.text(Messages.OrganizationExpressionSentenceAdapter_text_1 + " "); //$NON-NLS-1$
      else
        builder.text(NLS.bind(Messages.OrganizationExpressionSentenceAdapter_text_2,editor.getDescription()) + " "); //$NON-NLS-1$

        String s;
      // Operator 0 picks the "all" label and every other value picks the second label; for
      // example, 1 shows the "any" text in the selector.
      if (organizationExpression.getRulesSetOperator() == 0)
        s = Messages.OrganizationExpressionSentenceAdapter_optionText_1;
      else
        s = Messages.OrganizationExpressionSentenceAdapter_optionText_2;

      OccurrenceTypeSelector selector = new OccurrenceTypeSelector(s);
      selector.generateContent(builder);

      builder.text(Messages.OrganizationExpressionSentenceAdapter_text_4);

      if (organizationExpression.getRules() != null) {
        for (Iterator iterator = organizationExpression.getRules().iterator();iterator.hasNext();) {
            OrganizationExpressionRule current = (OrganizationExpressionRule)iterator.next();
            // A new rule adapter is built for each rule on every generation; passing this lets it
            // reach the editor and helper of this sentence.
            OrganizationExpressionRuleAdapter rulePredicate = new OrganizationExpressionRuleAdapter(current, this);
            rulePredicate.generateContent(builder);
        }
      }

      // Puts the new-rule hover after a line break, following the last rule.
      builder.text("\n"); //$NON-NLS-1$
      builder.object(new SimpleSentenceHover(builder, Messages.OrganizationExpressionSentenceAdapter_text_3, new NewRuleList()));
    }
  }

  /**
   * @return Returns the helper.
   */
  public OrganizationExpressionHelper getHelper() {
    return helper;
  }

public boolean isTaskRoutingOptionsEnabled() {
	return taskRoutingOptionsEnabled;
}

public void setTaskRoutingOptionsEnabled(boolean taskRoutingOptionsEnabled) {
	this.taskRoutingOptionsEnabled = taskRoutingOptionsEnabled;
}

/**
 * Detaches from the expression and from each of its current rules.
 */
public void dispose() {
  if (organizationExpression != null) {
    organizationExpression.removePropertyChangeListener(refreshPropertyListener);
    if (organizationExpression.getRules() != null) {
      for (Iterator iterator = organizationExpression.getRules().iterator();iterator.hasNext();) {
          OrganizationExpressionRule current = (OrganizationExpressionRule)iterator.next();
          current.removePropertyChangeListener(refreshPropertyListener);
      }
    }
    // Removing the structure listener last means later rule additions or removals no longer hook
    // the property listener or refresh this editor.
    organizationExpression.removeStructureChangeListener(structureListener);
  }
}
}
