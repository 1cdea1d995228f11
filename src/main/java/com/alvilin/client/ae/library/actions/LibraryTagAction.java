/*
 * Offers the selected library items a drop-down menu of tags to add or remove. On each selection
 * change, selectionChanged installs a new IMenuCreator, whose getMenu(Menu) rebuilds the menu
 * every time it opens. The menu holds check items for tags that some selected item has, a cascade
 * listing all tags plus an entry that opens a new-tag dialog, and the recently used tags that some
 * selected item lacks. Clicking a tag item adds or removes that tag on every selected item and
 * saves through the repository server node. setActivePart records the part whose shell parents the
 * new-tag dialog.
 */
package com.alvilin.client.ae.library.actions;

import com.gartaro.langutil.collections.CollectionsFactory;
import com.gartaro.langutil.templates.UnaryPredicate;
import com.alvilin.client.ae.AEPlugin;
import com.alvilin.client.ae.I18nMessages;
import com.alvilin.client.ae.library.model.TWLibraryItem;
import com.alvilin.client.ae.library.model.AlraNoLibraryModel;
import com.alvilin.client.ae.preferences.RecentTagsRegistry;

import java.util.Collection;

import org.eclipse.jface.action.Action;
import org.eclipse.jface.action.IAction;
import org.eclipse.jface.action.IMenuCreator;
import org.eclipse.jface.dialogs.IInputValidator;
import org.eclipse.jface.dialogs.InputDialog;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Menu;
import org.eclipse.swt.widgets.MenuItem;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.IWorkbenchPart;

/**
 * Tagging action for selected library tree item(s)
 */
public class LibraryTagAction extends AbstractLibraryActionDelegate {
	/**
	 * Part that action is attached to when using popup menu pattern provided by
	 * platform
	 */
	private IWorkbenchPart part;

	/**
	 * Messages to I18nalize the tag strings
	 */
	private static final I18nMessages messages = I18nMessages.getI18nMessages("com.alvilin.client.ae.resource.OriginalMessages");

	public LibraryTagAction() {
	}

	@Override
	public void selectionChanged(IAction action, ISelection selection) {
		super.selectionChanged(action, selection);

		/*
		 * Drop-down menu built dynamically each time it is shown.
		 */
		action.setMenuCreator(new IMenuCreator() {
			// m is the menu built last and addTagAllMenu is its cascade; dispose releases both.
			private Menu m;
			private Menu addTagAllMenu;

			public void dispose() {
				if (m != null) {
					m.dispose();
				}
				if (addTagAllMenu != null) {
					addTagAllMenu.dispose();
				}
			}

			// Only the submenu form is supported; asked for a menu on a control, the creator
			// returns none.
			public Menu getMenu(Control parent) {
				return null;
			}

			// Each call disposes the previous menu and builds a fresh one, so the check states
			// match the selection and tags at the moment the menu opens.
			public Menu getMenu(Menu parent) {
				if (m != null) {
					m.dispose();
				}
				m = new Menu(parent);

				// Tags currently applied to at least one selected item.
				Collection<String> allTags = AlraNoLibraryModel.getRepositoryServerNode().getAllTags();
				// With no selected items the predicate rejects every tag, so only the disabled
				// placeholder item appears in this section.
				Collection<String> selectedTags = CollectionsFactory.filterCollection(allTags, new UnaryPredicate<String>() {
					public boolean execute(String tag) {
						for (TWLibraryItem item : getSelectedItems()) {
							if (item.hasTag(tag)) {
								return true;
							}
						}
						return false;
					}
				});

				if (selectedTags == null || selectedTags.size() <= 0) {
					MenuItem mi = new MenuItem(m, SWT.NONE);
					mi.setText(messages.getString("FilterShell.newtag.noTags"));
					mi.setEnabled(false);
				} else {
					addTagMenuItemsToMenu(selectedTags, m);
				}

				/*
				 * More menu options
				 */
				new MenuItem(m, SWT.SEPARATOR);
				MenuItem mi = new MenuItem(m, SWT.CASCADE);
				mi.setText(messages.getString("FilterShell.newtag.addTag"));
				// The cascade lists every known tag. A tag held by some but not all selected items
				// appears here unchecked, and clicking it adds it to all of them.
				addTagAllMenu = new Menu(m);
				mi.setMenu(addTagAllMenu);
				addTagMenuItemsToMenu(allTags, addTagAllMenu);

				new MenuItem(addTagAllMenu, SWT.SEPARATOR);

				mi = new MenuItem(addTagAllMenu, SWT.NONE);
				mi.setText(messages.getString("FilterShell.newtag.addTagOther"));
				mi.addSelectionListener(new SelectionAdapter() {
					public void widgetSelected(SelectionEvent event) {
						getNewTagAction().run();
					}
				});

				// Recently used tags that are missing from at least one
				// selected item, after a separator
				Collection<String> recentTags = CollectionsFactory.filterCollection(RecentTagsRegistry.getInstance().getSortedTagList(), new UnaryPredicate<String>() {
					public boolean execute(String tag) {
						for (TWLibraryItem item : getSelectedItems()) {
							if (!item.hasTag(tag)) {
								return true;
							}
						}
						return false;
					}
				});
				if (recentTags != null && recentTags.size() > 0) {
					new MenuItem(m, SWT.SEPARATOR);
					addTagMenuItemsToMenu(recentTags, m);
				}

				return m;
			}

		});

		// The action is enabled only when every selected item has full access and is a root item.
		action.setEnabled(areAllSelectedFullAccess(getSelectedItems()) && areAllSelectedRootItems(getSelectedItems()));
	}

	/**
	 * Helper method for adding the individual tags to the menu
	 */
	private void addTagMenuItemsToMenu(Collection<String> tags, Menu menu) {
		// A tag's item is checked only when every selected item has the tag. For example, two
		// selected items with only one tagged "x" give an unchecked "x"; an empty selection leaves
		// the item checked.
		for (final String tag : tags) {
			MenuItem mi = new MenuItem(menu, SWT.CHECK);
			mi.setText(tag);
			boolean selected = true;
			for (TWLibraryItem item : getSelectedItems()) {
				if (!item.hasTag(tag)) {
					selected = false;
					break;
				}
			}
			mi.setSelection(selected);

			// The state is captured when the menu is built. Clicking a checked tag removes it from
			// all selected items, clicking an unchecked one adds it to all, and nothing is saved
			// when the selection is empty.
			final boolean tagged = selected;
			mi.addSelectionListener(new SelectionAdapter() {
				public void widgetSelected(SelectionEvent e) {
					for (TWLibraryItem item : getSelectedItems()) {
						if (tagged) {
							item.removeTag(tag);
						} else {
							item.addTag(tag);
						}
					}
					if (!getSelectedItems().isEmpty()) {
						AlraNoLibraryModel.getRepositoryServerNode().saveTags(getSelectedItems());
					}
				}
			});
		}
	}

	/**
	 * Action to add a tag that is not currently in the workspace
	 */
	private IAction getNewTagAction() {
		return new Action() {
			@Override
			public String getText() {
				return messages.getString("FilterShell.newtag.tags");
			}

			@Override
			public void run() {
				Shell shell;

				// The dialog is parented on the part's shell when setActivePart supplied a part,
				// and on the active workbench window's shell otherwise.
				if (part != null) {
					shell = part.getSite().getShell();
				} else {
					shell = AEPlugin.getAEPlugin().getWorkbench().getActiveWorkbenchWindow().getShell();
				}

				InputDialog inputDialog = new InputDialog(shell, messages.getString("FilterShell.newtag.title"), messages.getString("FilterShell.newtag.dialog"), messages
						.getString("FilterShell.newtag.default"), new IInputValidator() {
					// Accepts names of 1 to 32 characters; InputDialog shows a non-null result as
					// an error and disables OK while it is present.
					public String isValid(String string) {
						if (string.length() > 32) {
							return messages.getString("FilterShell.newtag.longNameError");
						}

						if (string.length() < 1) {
							return messages.getString("FilterShell.newtag.noNameError");
						}

						return null;
					}
				}) {
					// Replaces the default OK handling: the tag is recorded, applied and saved
					// here, and then the dialog is closed.
					@Override
					public void okPressed() {
						String newTag = getText().getText();

						// Remember the tag as recently used.
						RecentTagsRegistry.getInstance().addTagToRecentList(newTag);

						// Is tag already in the workspace (case insensitive)
						for (String oldTag : AlraNoLibraryModel.getRepositoryServerNode().getAllTags()) {
							// A case-insensitive match reuses the existing spelling; typing
							// "draft" when "Draft" exists applies "Draft", while the recent list
							// above keeps the typed form.
							if (oldTag.equalsIgnoreCase(newTag)) {
								newTag = oldTag;
								break;
							}
						}

						for (TWLibraryItem item : getSelectedItems()) {
							// The tag is added on each item's element, and all selected items are
							// then saved in one call.
							item.getElement().addTag(newTag);
						}
						AlraNoLibraryModel.getRepositoryServerNode().saveTags(getSelectedItems());

						close();
					}
				};

				inputDialog.open();
			}
		};
	}

	/**
	 * Stored for getNewTagAction, which takes the dialog's shell from this part.
	 */
	public void setActivePart(IAction action, IWorkbenchPart targetPart) {
		part = targetPart;
	}

}
