/*
 * Exercises two helpers of the coach designer's property tabs on XMLBeans objects built in memory.
 * EventComboContentProvider and EventUtils decide which events a control's handlers may take.
 * ManualKeyValueDataModel edits a single select's static options as table cells. The second test
 * records property change events to show which part of the XML each column writes and that each
 * edit is reported in call order.
 */
package com.alvilin.client.ae.forms.coachDesigner.propsheets;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.alvilin.client.ae.forms.coachDesigner.propsheets.util.EventComboContentProvider;
import com.alvilin.client.ae.forms.coachDesigner.propsheets.util.EventUtils;
import com.alvilin.client.ae.forms.coachDesigner.propsheets.util.ManualKeyValueDataModel;
import com.alvilin.schema.coachdesigner.ControlDocument;
import com.alvilin.schema.coachdesigner.EventHandlerDocument;
import com.alvilin.schema.coachdesigner.SingleSelectDocument;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

/**
 * The rules the coach designer's tabs rest on: a control's events and a select's option table.
 */
public class CoachDesignerTabRulesTest {

  @Test
  public void aHandlerIsOfferedOnlyTheEventsNoOtherHandlerOfItsControlTakes() {
    ControlDocument.Control control = ControlDocument.Control.Factory.newInstance();
    EventHandlerDocument.EventHandler click = control.addNewEventHandler();
    click.setEvent("onClick");
    EventHandlerDocument.EventHandler change = control.addNewEventHandler();
    change.setEvent("onChange");

    EventComboContentProvider provider = new EventComboContentProvider();
    // The provider gets the control and the handler being edited. Events held by the other
    // handlers drop out, while the edited handler keeps its own.
    provider.setControlAndEvent(control, change);
    assertFalse(provider.getComboKeys().contains("onClick"));
    assertTrue(provider.getComboKeys().contains("onChange"));
    // Two handlers with one excluded: onClick goes, onChange stays, so the list is one shorter
    // than EVENTS.
    assertEquals(EventUtils.EVENTS.size() - 1, provider.getComboKeys().size());
    // a new handler takes the first event no handler takes yet
    assertEquals("onDblClick", EventUtils.getDefaultEvent(control));
  }

  @Test
  public void anOptionEditedInTheTableChangesTheSelectsXmlAndIsReported() {
    SingleSelectDocument.SingleSelect select = SingleSelectDocument.SingleSelect.Factory.newInstance();
    select.addNewStaticOption().setValue("S");
    select.addNewStaticOption().setValue("L");
    ManualKeyValueDataModel model = new ManualKeyValueDataModel();
    // The model is bound to the select object itself, so a cell edit writes straight into its XML,
    // as the asserts on select below show.
    model.setModelData(select);
    final List<String> changes = new ArrayList<String>();
    // Each event is recorded as "propertyName=newValue", so the list shows both which property
    // changed and its order.
    model.addPropertyChangeListener(evt -> changes.add(evt.getPropertyName() + "=" + evt.getNewValue()));

    // Column 1 writes the option's text content and column 0 its value attribute. The cells are
    // edited in reverse row order to show each edit lands on its own row.
    model.setValue(1, 1, "Large");
    model.setValue(0, 0, "Small");

    assertEquals("Large", select.getStaticOptionArray(1).getStringValue());
    assertEquals("Small", select.getStaticOptionArray(0).getValue());
    assertEquals("Large", model.getText(model.getTableItems()[1], 1));
    // One event per setValue, in call order; the property names stringValue and value show what
    // each column maps to.
    assertEquals("[stringValue=Large, value=Small]", changes.toString());
  }
}
