/*
 * Shows a list that grows in batches as it is scrolled. The constructor fills a 200px-high inner
 * scroll panel with 20 numbered labels, adds a toggle button and two status labels, and registers
 * this object as that panel's scroll listener. onScroll works out how far down the inner panel is,
 * shows it as a percentage, and near the bottom appends 20 more rows, up to 100. The index field
 * is shared by both as the next row number.
 */
package com.alvilin.repository.client;

import com.google.gwt.user.client.ui.Button;
import com.google.gwt.user.client.ui.ClickListener;
import com.google.gwt.user.client.ui.HorizontalPanel;
import com.google.gwt.user.client.ui.Label;
import com.google.gwt.user.client.ui.ScrollListener;
import com.google.gwt.user.client.ui.ScrollPanel;
import com.google.gwt.user.client.ui.VerticalPanel;
import com.google.gwt.user.client.ui.Widget;

public class LazyLoadingScrollPanel extends ScrollPanel implements ScrollListener {

	public LazyLoadingScrollPanel() {
		HorizontalPanel hp = new HorizontalPanel();

		// vp, label and status are fields with initializers, which run before this constructor
		// body, so they already exist here.
		ScrollPanel sp = new ScrollPanel(vp);

		Button button = new Button(RepoUtils.getMessages().getString("clickMe"));
		button.addClickListener(new ClickListener() {
			public void onClick(Widget sender) {
				// The label starts as "0%", so the first click clears it and the second shows the
				// message; scrolling also overwrites it.
				if (label.getText().equals("")) {
					label.setText(RepoUtils.getMessages().getString("helloworld"));
				}
				else {
					label.setText("");
				}
			}
		});
		sp.setHeight("200px");
		sp.addScrollListener(this);

		hp.add(button);
		hp.add(label);
		hp.add(status);

		index=0;
		for(; index<20; index++ ) {
			vp.add(new Label(RepoUtils.getMessages().getString("numberX", new Object[]{Integer.valueOf(index)})));
		}

		status.setText(" - " + RepoUtils.getMessages().getString("displayedResults", new Object[]{Integer.valueOf(index)}));
		add(sp);

	}


	final Label label = new Label("0%");
	final Label status = new Label();

	final VerticalPanel vp = new VerticalPanel();

	int index = 0;


	public void onScroll(Widget widget, int scrollLeft, int scrollTop) {
		ScrollPanel sp = (ScrollPanel) widget;

		int maxScrollPosition = vp.getOffsetHeight() - sp.getOffsetHeight();
		// Example: vp 600px tall in a 200px panel gives a maximum of 400; a scroll position of 320
		// gives 80%, which loads a batch.
		int pct = 100 * sp.getScrollPosition() / maxScrollPosition;

		String text = pct + "%";
		// load the next batch of rows once scrolled near the bottom
		if (pct >= 80 && index < 100) {
			status.setText(" - " + RepoUtils.getMessages().getString("fetchResults"));

			// Batches are 20 rows; starting from 20, index goes 40, 60, 80, 100, and then the
			// index < 100 check stops further loading.
			int stopAt = index + 20;

			for(; index<stopAt; index++ ) {
				vp.add(new Label(RepoUtils.getMessages().getString("numberX",  new Object[]{Integer.valueOf(index)})));
			}
			status.setText(" - " + RepoUtils.getMessages().getString("displayedResults", new Object[]{Integer.valueOf(index)}));
		}
		label.setText(text);

	}

}
