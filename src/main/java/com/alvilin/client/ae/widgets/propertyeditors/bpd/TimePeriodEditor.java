/*
 * Edits a duration stored as whole seconds using three integer fields for days, hours and minutes,
 * each followed by a unit label. `setValue` splits the seconds into the three fields, and
 * `updateValue` adds the fields back into seconds. Losing focus on any field calls `updateValue`
 * through a shared listener. The hour and minute fields also carry overflow into the larger units,
 * which changes the layout but not the total.
 */
package com.alvilin.client.ae.widgets.propertyeditors.bpd;

import com.alvilin.client.ae.resource.Messages;
import com.alvilin.client.ae.widgets.propertyeditors.LabelPropertyEditor;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.Map;

import org.eclipse.swt.SWT;
import org.eclipse.swt.events.FocusAdapter;
import org.eclipse.swt.events.FocusEvent;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Text;

public class TimePeriodEditor extends LabelPropertyEditor {

	Composite widget;
	Label dayLabel, hourLabel, minuteLabel;
	Text dayText, hourText, minuteText;

	/**
	 * A single listener instance is shared by every text field, so leaving any field commits the
	 * whole duration.
	 */
	TimePeriodFocusListener timePeriodFocusListener = new TimePeriodFocusListener();

	/**
	 * Collects every text and label made by the helper methods, so `updateControls` can walk them
	 * all.
	 */
	ArrayList allControls = new ArrayList();

	private Text createTextWidget(Composite parent) {

		Text ret = toolkit.createText(parent, "", SWT.RIGHT|SWT.BORDER); //$NON-NLS-1$
		// A fixed 25-pixel width hint keeps the number fields narrow. They still stretch, because
		// horizontal grab is on.
		ret.setSize(25, ret.getSize().y);
		GridData gd = new GridData(GridData.FILL, GridData.CENTER, true, false, 1, 1);
		gd.widthHint = 25;
		ret.setLayoutData(gd);
		ret.addFocusListener(timePeriodFocusListener);
		allControls.add(ret);
		return ret;

	}

	private Label createLabelWidget(Composite parent, String text) {

		Label ret = toolkit.createLabel(widget, text);
		ret.setLayoutData(new GridData(GridData.BEGINNING, GridData.CENTER, false, false, 1,
				1));
		allControls.add(ret);
		return ret;

	}

	@Override
	protected void createEditorWidget(Composite parent, Map settings) {
		widget = toolkit.createComposite(parent);
		widget.setLayoutData(createEditorWidgetGridData(widget, parent,
				settings));
		// Six columns hold three pairs of number field and unit label on one row.
		GridLayout layout = new GridLayout(6, false);
		layout.marginHeight = 0;
		layout.marginWidth = 0;
		widget.setLayout(layout);

		dayText = createTextWidget(widget);
		initVerificationForTextField(dayText);
		dayLabel = createLabelWidget(widget, Messages.DateEditor_label_days);

		hourText = createTextWidget(widget);
		initVerificationForTextField(hourText);
		hourText.addFocusListener(new FocusAdapter() {

			public void focusLost(FocusEvent arg0) {
				String text = hourText.getText();
				if (text == null || text.equals("")) return; //$NON-NLS-1$
				int i = Integer.parseInt(text);

				// Only values above 24 are carried into days, so exactly 24 hours stays as it is.
				// For example, 50 hours becomes 2 hours, with 2 days added to the current day
				// count.
				if (i > 24) { // roll up into days

					int deltaHr = i;
					int days = deltaHr / 24;
					deltaHr = deltaHr % 24;
					hourText.setText("" + deltaHr); //$NON-NLS-1$

					String dys = dayText.getText();
					if (dys != null && !dys.equals("")) days += Integer.parseInt(dys); //$NON-NLS-1$
					dayText.setText("" + days); //$NON-NLS-1$

				}

			}

		});
		hourLabel = createLabelWidget(widget, Messages.DateEditor_label_hours);

		minuteText = createTextWidget(widget);
		initVerificationForTextField(minuteText);
		minuteText.addFocusListener(new FocusAdapter() {

			public void focusLost(FocusEvent arg0) {
				String text = minuteText.getText();
				if (text == null || text.equals("")) return; //$NON-NLS-1$
				int i = Integer.parseInt(text);

				// Minutes above 60 are carried into hours, and the result is carried into days
				// when it exceeds 24. For example, 150 minutes with 23 hours already entered gives
				// 30 minutes, 2 + 23 = 25 hours, then 1 hour and 1 more day.
				if (i > 60) { // roll up into hours

					int deltaHr = i / 60;
					int minutes = i % 60;
					int days = 0;

					minuteText.setText("" + minutes); //$NON-NLS-1$

					// tally to current hour count
					String hours = hourText.getText();
					if (hours != null && !hours.equals("")) deltaHr += Integer.parseInt(hours); //$NON-NLS-1$

					if (deltaHr > 24) { // roll into days

						days = deltaHr / 24;
						deltaHr = deltaHr % 24;

					}

					hourText.setText("" + deltaHr); //$NON-NLS-1$

					// tally to current day count
					String dys = dayText.getText();
					if (dys != null && !dys.equals("")) days += Integer.parseInt(dys); //$NON-NLS-1$
					dayText.setText("" + days); //$NON-NLS-1$

				}

			}

		});
		minuteLabel = createLabelWidget(widget, Messages.DateEditor_label_minutes);

		editorWidget = widget;
	}

	@Override
	protected void updateControls(boolean enabled, boolean readOnly) {

		super.updateControls(enabled, readOnly);
		Iterator iter = allControls.iterator();
		while (iter.hasNext()) {

			Control ctrl = (Control) iter.next();
			// Disposed controls are skipped. Read-only keeps text fields enabled but not editable.
			if (!ctrl.isDisposed()) {

				ctrl.setEnabled(enabled);
				if (ctrl instanceof Text) ((Text) ctrl).setEditable(!readOnly);

			}

		}

	}

	@Override
	public void setValue(Object value) {
		super.setValue(value);
		// Null is shown as a zero duration.
		if(value==null)value=0;
		int val = ((Integer) value).intValue();

		// convert to mins
		val /= 60;
		if (!dayText.isDisposed()) dayText.setText("" + val / 1440); //$NON-NLS-1$
		val = val % 1440;
		if (!hourText.isDisposed()) hourText.setText("" + val / 60); //$NON-NLS-1$
		val = val % 60;
		if (!minuteText.isDisposed()) minuteText.setText("" + val); //$NON-NLS-1$
	}

	@Override
	public void updateValue() {

		// Takes the parts as they stand, so un-normalized fields still add up correctly. For
		// example, 1 day, 2 hours and 3 minutes give 1563 minutes, which is 93780 seconds.
		int mins = parseField(dayText) * 24 * 60 + parseField(hourText) * 60 + parseField(minuteText);
		valueChanged(Integer.valueOf(mins * 60));
	}

	private int parseField(Text text) {
		String s = text.getText();
		// An empty field counts as zero.
		return (s == null || s.equals("")) ? 0 : Integer.parseInt(s); //$NON-NLS-1$
	}

	private class TimePeriodFocusListener extends FocusAdapter {

		public void focusLost(FocusEvent e) {
			updateValue();
		}
	}
}
