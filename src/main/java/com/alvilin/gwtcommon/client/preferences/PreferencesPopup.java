/*
 * Shows a modal, auto-hiding popup where the user picks a display locale and saves it through a
 * UserPreferences instance. Each show first asks prefs to load data asynchronously; the callback
 * hands the data to prefs and fills the drop-down, selecting the stored locale. Picking an entry
 * writes it into prefs and enables Save only while prefs reports changes. Save starts an
 * asynchronous store that hides the popup on success, and every hide clears the drop-down and
 * disables Save.
 */
package com.alvilin.gwtcommon.client.preferences;

import com.google.gwt.core.client.GWT;
import com.google.gwt.user.client.DOM;
import com.google.gwt.user.client.Event;
import com.google.gwt.user.client.Window;
import com.google.gwt.user.client.rpc.AsyncCallback;
import com.google.gwt.user.client.ui.Button;
import com.google.gwt.user.client.ui.ChangeListener;
import com.google.gwt.user.client.ui.ClickListener;
import com.google.gwt.user.client.ui.FlowPanel;
import com.google.gwt.user.client.ui.Grid;
import com.google.gwt.user.client.ui.Label;
import com.google.gwt.user.client.ui.ListBox;
import com.google.gwt.user.client.ui.PopupPanel;
import com.google.gwt.user.client.ui.Widget;
import com.alvilin.gwtcommon.client.CommonUtils;
import com.alvilin.gwtcommon.client.preferences.UserPreferences.PropertyName;

import java.util.ListIterator;

public class PreferencesPopup extends PopupPanel {
    /**
     * These labels are resolved once, when the class is initialized, not on each show.
     */
    private static final String USER_PREFERENCES = CommonUtils.getCommonMessages().getString("userPref");
    private static final String LOCALE_PREFERENCES = CommonUtils.getCommonMessages().getString("localPref");
    private static final String SAVE_BUTTON_LABEL = CommonUtils.getCommonMessages().getString("saveChanges");
    private static final String CLOSE_PREFERENCES_POP_UP = CommonUtils.getCommonMessages().getString("closePopup");
    private static final String YOU_NEED_TO_RELOGIN = "* " + CommonUtils.getCommonMessages().getString("reloginOrder");


    /**
     * One grid row holds the locale label in column 0 and the drop-down in column 1.
     */
    private static final int PROPERTY_ROW_NUMBER = 1;

    private Button saveButton;
    private UserPreferences prefs;
    private ListBox localeDropDown;

    public PreferencesPopup(UserPreferences prefs) {
        // Auto-hide and modal: a click outside closes the popup, and that close also goes through
        // the hide(boolean) override.
        super(true, true);
        this.prefs = prefs;
        setStyleName("prefsPopup");

        FlowPanel mainPanel = new FlowPanel();

        // The close control is a plain panel; the instance initializer sinks click events so
        // onBrowserEvent receives them.
        FlowPanel close = new FlowPanel() {
            {
                sinkEvents(Event.ONCLICK);
            }

            @Override
            public void onBrowserEvent(Event event) {
                super.onBrowserEvent(event);
                int type = DOM.eventGetType(event);
                switch (type) {
                    case Event.ONCLICK:
                        // hide() delegates to hide(boolean), so the reset in the override runs
                        // here too.
                        PreferencesPopup.this.hide();
                        break;
                }
            }
        };
        close.setTitle(CLOSE_PREFERENCES_POP_UP);
        mainPanel.add(close);
        close.addStyleName("closeButton");

        Label prefsTitleLabel = new Label(USER_PREFERENCES);
        prefsTitleLabel.setStyleName("prefsTitle");
        mainPanel.add(prefsTitleLabel);

        Grid prefsGrid = new Grid(PROPERTY_ROW_NUMBER, 2);
        prefsGrid.setStyleName("prefsGrid");

        Label localePrefLabel = new Label(LOCALE_PREFERENCES);
        prefsGrid.setWidget(0, 0, localePrefLabel);

        // Single-selection list, so getSelectedIndex in onLocaleChanged names exactly one entry.
        localeDropDown = new ListBox(false);
        localeDropDown.addChangeListener(new ChangeListener() {
            public void onChange(Widget sender) {
                onLocaleChanged();
            }
        });
        prefsGrid.setWidget(0, 1, localeDropDown);
        mainPanel.add(prefsGrid);

        Label hint = new Label(YOU_NEED_TO_RELOGIN);
        hint.setStyleName("localePrefHint");
        mainPanel.add(hint);

        FlowPanel buttonWrapper = new FlowPanel();
        buttonWrapper.setStyleName("buttonWrapper");
        mainPanel.add(buttonWrapper);

        saveButton = new Button(SAVE_BUTTON_LABEL);
        saveButton.setStyleName("savePrefsButton");
        // Starts disabled; only a locale change that prefs reports as a change enables it.
        saveButton.setEnabled(false);
        buttonWrapper.add(saveButton);
        saveButton.addClickListener(new ClickListener() {
            public void onClick(Widget sender) {
                onSaveClick();
            }
        });

        add(mainPanel);
    }

    /**
     * Clearing the list means a reopened popup stays empty until the next load callback refills
     * it.
     */
    private void reset() {
        saveButton.setEnabled(false);
        localeDropDown.clear();
    }

    private void init() {
        // The load is asynchronous, so the drop-down stays empty until onSuccess; on failure it is
        // only logged and the list stays empty.
        prefs.loadPreferences(new AsyncCallback<PreferencesDataObject>() {

            public void onFailure(Throwable caught) {
                GWT.log("Can't load list of server supported locales", caught);
            }

            public void onSuccess(PreferencesDataObject result) {
                // Must run before any setPreference or hasChanges call, since UserPreferences
                // reads this data object.
                prefs.setData(result);
                localeDropDown.clear();
                ListIterator<DisplayLocale> localeIter = result.getSupportedLocales().listIterator();
                while (localeIter.hasNext()) {
                    // nextIndex before next gives the position the item takes in the drop-down,
                    // since it was emptied above.
                    int localeIndex = localeIter.nextIndex() ;
                    DisplayLocale locale = localeIter.next();
                    localeDropDown.addItem(locale.getDisplayName(), locale.getLocale());
                    // Only the entry whose locale code equals the stored LOCALE value is selected;
                    // with no match no selection is set here.
                    if (locale.getLocale().equals(result.getPreferenceValue(PropertyName.LOCALE))) {
                        localeDropDown.setSelectedIndex(localeIndex);
                    }
                }
            }
        });

    }

    /**
     * Selecting the originally stored locale again makes hasChanges false, so allowSave disables
     * Save once more.
     */
    private void onLocaleChanged() {
        int selectedIndex = localeDropDown.getSelectedIndex();
        prefs.setPreference(PropertyName.LOCALE, localeDropDown.getValue(selectedIndex));
        allowSave();
    }

    private void onSaveClick() {
        // The button is disabled right after the request starts so it can't be clicked again
        // meanwhile; failure re-enables it through allowSave, and success hides the popup, whose
        // reset keeps it disabled.
        prefs.storePreferences(new AsyncCallback<Void>() {
            public void onFailure(Throwable caught) {
                GWT.log("Could not save user preferences", caught);
                allowSave();
            }

            public void onSuccess(Void result) {
                hide();
            }
        });
        saveButton.setEnabled(false);
    }

    private void allowSave() {
        saveButton.setEnabled(prefs.hasChanges());
    }

    /**
     * Loading starts before positioning, so the popup appears at once and its list fills in when
     * the data arrives.
     */
    public void show() {
        init();
        // Place the popup near the top right of the visible window area
        int left  = Window.getClientWidth() - (getOffsetWidth() + 300);
        int top = 30;
        setPopupPosition(Math.max(Window.getScrollLeft() + left, 0), Math.max(Window.getScrollTop() + top, 0));
        super.show();
    }

    /**
     * Every hide, whether by the close control, a successful save or an outside click, clears the
     * form.
     */
    public void hide(boolean autoClosed) {
        reset();
        super.hide(autoClosed);
    }
}
