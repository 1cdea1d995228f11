/*
 * Shows a popup for picking one user or one group: a title bar, a filter hint and a type-ahead
 * list filled from the server. Each filter change of at least two characters starts a
 * UsersAndGroupsJob that lists matching names. Only the job held in lastServerJob may replace the
 * list, so late answers to older filters are dropped. The same filter is also applied at once to
 * the items already shown, and the first visible item is kept selected. A click or Enter closes
 * the popup, and exactly one selected item is then returned as a StructuredSelection.
 */
package com.alvilin.client.ae.library.views.browser.popup;

import com.alvilin.client.ae.AEConstants;
import com.alvilin.client.ae.AEMessages;
import com.alvilin.client.ae.AEPlugin;
import com.alvilin.client.ae.I18nMessages;
import com.alvilin.client.ae.draw2d.figures.ToolbarFigure;
import com.alvilin.client.ae.draw2d.popup.ShellDragger;
import com.alvilin.client.ae.draw2d.popup.SimplePopup;
import com.alvilin.client.ae.draw2d.popup.TypeAheadChangeListener;
import com.alvilin.client.ae.draw2d.popup.TypeAheadControl;
import com.alvilin.client.ae.draw2d.treelist.ItemEventAdapter;
import com.alvilin.client.ae.draw2d.treelist.ItemFigure;
import com.alvilin.client.ae.resource.Messages;
import com.alvilin.client.ae.server.TWServerJob;
import com.alvilin.client.delegate.SecurityDelegateFactory;
import com.alvilin.client.persistence.UserGroup;
import com.alvilin.core.UserInfo;

import java.text.MessageFormat;
import java.util.List;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.jobs.ISchedulingRule;
import org.eclipse.draw2d.BorderLayout;
import org.eclipse.draw2d.ColorConstants;
import org.eclipse.draw2d.Figure;
import org.eclipse.draw2d.FigureCanvas;
import org.eclipse.draw2d.Label;
import org.eclipse.draw2d.MarginBorder;
import org.eclipse.draw2d.MouseEvent;
import org.eclipse.draw2d.geometry.Insets;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;

import alrano.ae.product.TWThemeResources;

public class ParticipantMembersPopup extends SimplePopup implements TypeAheadChangeListener {

	public static enum Type {
		User, Group
	}

	/**
	 * Filters shorter than this only narrow the items already listed; from two characters on, for
	 * example "ab", the server is asked again.
	 */
	private static final int TYPE_AHEAD_ACTIVATION_LENGTH = 2;
	/**
	 * Row height in pixels given to each list item built in doUpdateUI.
	 */
	private static final int HEIGHT = 22;

	protected Label filterHint;
	/**
	 * Chosen once in the constructor; it picks the title, the hint text, the job name and which
	 * server listing is called.
	 */
	private Type type;

	/**
	 * Set only in createContents, so onOpen and every handler below rely on that having run first.
	 */
	private TypeAheadControl tree;

	public ParticipantMembersPopup(Type type) {
		this.type = type;
	}

	/**
	 * The newest listing job: doUpdateUI compares against this field to decide whether its answer
	 * is still wanted, and typeAheadChanged tries to cancel it before starting another.
	 */
	protected UsersAndGroupsJob lastServerJob = null;

	/**
	 * The popup's server jobs run one after another: two listings at once would each make the
	 * server's record of a listed user it does not know yet, and the second one fails.
	 */
	private static final ISchedulingRule ONE_LISTING_AT_A_TIME = new ISchedulingRule() {
		public boolean contains(ISchedulingRule rule) {
			return rule == this;
		}

		public boolean isConflicting(ISchedulingRule rule) {
			return rule == this;
		}
	};

	/**
	 * Bundle that createHint reads the filter hint text from.
	 */
	private static final I18nMessages messages = I18nMessages.getI18nMessages("com.alvilin.client.ae.resource.OriginalMessages");

	@Override
	protected void onOpen() {
		super.onOpen();
		tree.enableTypeAhead();
	}

	@Override
	protected void createContents(Composite root, boolean up) {
		Composite toolbar = createTitlebar(root);
		toolbar.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, false));

		Composite hint = createHint(root);
		hint.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, false));

		tree = new TypeAheadControl(root);
		tree.addTypeAheadChangeListener(this);
		tree.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true));
		
		// Resize whole Shell window
		getShell().layout();
		
		// The width grows to the preferred width but never below 320 pixels, while the height
		// stays as it was; a preferred width of 250 thus gives 320.
		Point shellSize = getShell().getSize();
		Point prefSize = getShell().computeSize(SWT.DEFAULT, SWT.DEFAULT, true);
		prefSize.x = Math.max(prefSize.x, 320); // force min width
		prefSize.y = shellSize.y; // keep height
		getShell().setSize(prefSize);
		
		// Now adjust the shell height to fit the tree
		shellSize = getShell().getSize();
		Point treeSize = tree.getSize();
		int requiredTreeHeight = 132; 
		// The shell grows or shrinks by whatever the tree lacks or exceeds against 132 pixels: a
		// 400-high shell with a 100-high tree becomes 400 + 132 - 100 = 432.
		int shellHeight = shellSize.y + requiredTreeHeight - treeSize.y;
		shellHeight = Math.min(shellHeight, Display.getCurrent().getBounds().height - 20); // Keep it on screen
		getShell().setSize(shellSize.x, shellHeight);
		// When up is set, the shell is moved down by 500 minus its new height; a 432-high shell
		// moves 68 pixels down.
		if (up) {
			int heightDiff = 500 - shellHeight;
			getShell().setLocation(getShell().getLocation().x, getShell().getLocation().y + heightDiff);
		}
		
		// Typing '%' clears the filter and lists all users or groups
		Display.getCurrent().addFilter(SWT.KeyDown, new Listener() {
			public void handleEvent(Event e) {
				// the popup is gone: its filter goes with it
				if (ParticipantMembersPopup.this.tree.isDisposed()) {
					Display.getCurrent().removeFilter(SWT.KeyDown, this);
					return;
				}
				// Unlike typeAheadChanged, this starts a job without the two-character minimum and
				// without cancelling the previous job; it still replaces lastServerJob, so an
				// older job's answer is then dropped.
				if (e.character == '%') {
					ParticipantMembersPopup.this.tree.setFilterString("");
					lastServerJob = new UsersAndGroupsJob("%");
					lastServerJob.schedule();
				}
			}
		});
	}

	protected Composite createTitlebar(Composite root)
	{
		FigureCanvas canvas = new FigureCanvas(root);
		ShellDragger.forNonMouseEventFigures(canvas, getShell()).activate();

		Figure toolbar = new ToolbarFigure();
		toolbar.setFont(TWThemeResources.defaultFont);
		toolbar.setLayoutManager(new BorderLayout());
		canvas.setContents(toolbar);
		toolbar.setBorder(new MarginBorder(new Insets(4)));

		Label label = new Label(type == Type.User ? AEMessages.getString("addUser.title", null) : AEMessages.getString("addGroup.title", null), null);
		label.setForegroundColor(ColorConstants.white);
		label.setFont(TWThemeResources.defaultFontBold);
		toolbar.add(label, BorderLayout.CENTER);
		return canvas;
	}

	protected Composite createHint(Composite root) {
		FigureCanvas canvas = new FigureCanvas(root);
		ShellDragger.forNonMouseEventFigures(canvas, getShell()).activate();
		Figure toolbar = new Figure();
		toolbar.setFont(TWThemeResources.defaultFont);
		toolbar.setLayoutManager(new BorderLayout());
		canvas.setContents(toolbar);
		toolbar.setBorder(new MarginBorder(new Insets(4)));

		filterHint = new Label(messages.getString(MessageFormat.format("RolesViewerPopup.tooltip.{0}Filter", type.name().toLowerCase())));
		filterHint.setFont(TWThemeResources.smallFontItalics);

		filterHint.setForegroundColor(getShell().getDisplay().getSystemColor(SWT.COLOR_DARK_GRAY));
		toolbar.add(filterHint, BorderLayout.CENTER);
		return canvas;
	}

	@Override
	public void typeAheadChanged(String filter) {
		// A null or one-character filter starts no job; the local filtering below still runs.
		if (filter != null && filter.length() >= TYPE_AHEAD_ACTIVATION_LENGTH) {
			long startDelay = 0;
			if (lastServerJob != null) {
				// Try to cancel the last job; cancel only works if it is not running yet
				if (!lastServerJob.cancel()) {
					startDelay = 250; // give UI thread a little bit time to redraw before the new job starts
				}
			}
			// The delay is 0 when no job existed or the old one was cancelled before it started,
			// and 250 ms when it could not be cancelled.
			lastServerJob = new UsersAndGroupsJob(filter);
			lastServerJob.schedule(startDelay);
		}

		ItemFigure firstVisibleItem = null;
		// The cast relies on doUpdateUI adding only NameFilteredFigure items; items are filtered
		// in place, not removed.
		for (final ItemFigure item : tree.getItemChildren(tree.getRootItem())) {
			((NameFilteredFigure) item).setNameFilter(filter);
			if (!item.isHidden() && item.isVisible() && firstVisibleItem == null) {
				firstVisibleItem = item;
			}

			// A selected item that the filter just hid is deselected, so Enter cannot return an
			// item that is no longer shown.
			if (!item.isVisible() && tree.isSelected(item.getIdentifier())) {
				tree.select(item.getIdentifier(), false);
			}
		}
		// If nothing stays selected, the first item that is neither hidden nor invisible takes the
		// selection, so Enter still picks something after each keystroke.
		if (tree.getSelection().isEmpty() && firstVisibleItem != null) {
			tree.select(firstVisibleItem.getIdentifier(), true);
		}
		if (tree.getSelection().size() == 1) {
			final Object selection = tree.getSelection().iterator().next();
			// XXX: Ugly hack to ensure new selected element is visible
			Display.getDefault().asyncExec(new Runnable() {
				@Override
				public void run() {
					// The popup may have been closed before this runs, so the tree is checked
					// first.
					if (!tree.isDisposed()) {
						ItemFigure figure = tree.findNextFigure(null, true, null, selection, true);
						if (figure != null) {
							tree.ensureItemVisible(figure);
						}
					}
				}
			});
		}
	}

	/**
	 * Shared by every item figure: a left click replaces the selection with that one item and
	 * closes the popup at once.
	 */
	private ItemEventAdapter itemEventAdapter = new ItemEventAdapter() {
		@Override
		public void mousePressed(ItemFigure itemFigure, MouseEvent event) {
			if (event.button == 1) {
				tree.clearSelection();
				tree.select(itemFigure.getIdentifier(), true);
				closeWithSelection();
			}
		}
	};

	/**
	 * Acts only with none or one item selected. The current figure is looked up from the selected
	 * identifier, or from null when nothing is selected. The next figure in the chosen direction
	 * then becomes the sole selection and is scrolled into view; when findNextFigure gives null,
	 * nothing changes.
	 */
	protected void handleArrowKeySelection(boolean down) {
		if (tree.getSelection().size() < 2) {
			Object currentIdentifier = tree.getSelection().isEmpty() ? null : tree.getSelection().iterator().next();
			ItemFigure currentSelection = tree.findNextFigure(null, down, null, currentIdentifier, true);
			ItemFigure newSelection = tree.findNextFigure(currentSelection, down, null, null, true);
			if (newSelection != null) {
				tree.clearSelection();
				tree.select(newSelection.getIdentifier(), true);
				tree.ensureItemVisible(newSelection);
			}
		}
	}

	@Override
	protected void handleUpKey(int stateMask) {
		handleArrowKeySelection(false);
	}

	@Override
	protected void handleDownKey(int stateMask) {
		handleArrowKeySelection(true);
	}

	@Override
	protected void handleEnterKey() {
		// Enter with nothing selected keeps the popup open.
		if (!tree.getSelection().isEmpty()) {
			closeWithSelection();
		}
	}

	/**
	 * The returned selection is set only when exactly one item is selected; otherwise none is set
	 * here.
	 */
	protected void closeWithSelection() {
		dispose();
		if (tree.getSelection().size() == 1) {
			setReturnedSelection(new StructuredSelection(tree.getSelection().toArray()));
		}
	}

	/**
	 * One listing request for a filter pattern; the pattern goes to the server as given, '%'
	 * included.
	 */
	class UsersAndGroupsJob extends TWServerJob<List<?>> {

		private String pattern;

		public UsersAndGroupsJob(String pattern) {
			super(type == Type.User ? Messages.ParticipantMembersPopup_jobName_1 : Messages.ParticipantMembersPopup_jobName_2);
			this.pattern = pattern;
			// The rule is static, so every listing job of every popup shares it and no two of them
			// run at the same time.
			setRule(ONE_LISTING_AT_A_TIME);
		}

		@Override
		protected List<?> doServerOperation(IProgressMonitor monitor) throws Exception {
			// Calls the user or the group listing by type, getting a new delegate for each call.
			if (type == Type.User) {
				return SecurityDelegateFactory.getInstance().newInstance().listUsersWithFilter(pattern);
			} else if (type == Type.Group) {
				return SecurityDelegateFactory.getInstance().newInstance().listGroupsWithFilter(pattern);
			}
			return null;
		}

		@Override
		protected void doUpdateUI(List<?> serverOperationObject) {
			// the answer to an earlier filter, which came after a newer one's, is not shown
			if (this != lastServerJob) {
				return;
			}
			boolean first = true;

			// The old list is cleared in full before the new answer is added, so items from
			// different filters never mix.
			tree.clearChildItems(tree.getRootItem());

			for (Object userOrGroup : serverOperationObject) {
				Image icon = AEPlugin.getAEPlugin().getImage(AEConstants.IMAGE_ROLE_16x16);
				if (type == Type.User) {
					// Entries are cast by type, so a user job must return UserInfo objects and a
					// group job UserGroup objects; the entity itself becomes the item identifier
					// that a selection returns.
					UserInfo user = (UserInfo) userOrGroup;
					NameFilteredFigure<UserInfo> figure = new NameFilteredFigure<UserInfo>(user.getUsername(), icon, HEIGHT);
					figure.setIdentifier(user);
					figure.getLabel().setIconTextGap(8);
					figure.setEventAdapter(itemEventAdapter);
					tree.addChildItem(tree.getRootItem(), figure);
				} else {
					UserGroup group = (UserGroup) userOrGroup;
					NameFilteredFigure<UserGroup> figure = new NameFilteredFigure<UserGroup>(group.getGroupName(), icon, HEIGHT);
					figure.setIdentifier(group);
					figure.getLabel().setIconTextGap(8);
					figure.setEventAdapter(itemEventAdapter);
					tree.addChildItem(tree.getRootItem(), figure);
				}
				// The first returned entry is selected, so Enter right after a listing picks the
				// top match.
				if (first) {
					tree.select(userOrGroup, true);
					first = false;
				}
			}
		}
	}
}
