/*
 * Shows one environment variable as a name label and an editable value box inside a decorated
 * panel. Each change event on the box sends the new value to the service, for the parent's current
 * snapshot. A dirty flag is set on key presses and cleared on a successful save. It stops
 * displayObject from overwriting text the user has typed but not yet saved when fresh data
 * arrives.
 */
package com.alvilin.processadmin.client.snapshotConfig;

import com.google.gwt.user.client.Window;
import com.google.gwt.user.client.rpc.AsyncCallback;
import com.google.gwt.user.client.ui.ChangeListener;
import com.google.gwt.user.client.ui.DecoratorPanel;
import com.google.gwt.user.client.ui.FlowPanel;
import com.google.gwt.user.client.ui.KeyboardListener;
import com.google.gwt.user.client.ui.TextBox;
import com.google.gwt.user.client.ui.Widget;
import com.alvilin.gwtcommon.client.Span;
import com.alvilin.processadmin.client.AdminConsoleUtils;
import com.alvilin.processadmin.client.SnapshotConfigPanel;
import com.alvilin.processadmin.client.api.ProcessAdminServiceAsync;
import com.alvilin.processadmin.client.clientObjects.ClientEnvironmentVariable;

public class EnvironmentVariableObjectPanel extends DecoratorPanel {

    private SnapshotConfigPanel parent = null;
    private ClientEnvironmentVariable environmentVariableEntry = null;
    private final TextBox valueText = new TextBox();
    /**
     * Stays true from any key press until a save succeeds; a failed save leaves it true.
     */
    private boolean valueTextDirty = false;
    private Span envVarName;
    protected ProcessAdminServiceAsync adminService = null;

    public EnvironmentVariableObjectPanel(ClientEnvironmentVariable environmentVariableEntry, SnapshotConfigPanel parent) {
        this.adminService = AdminConsoleUtils.getProcessAdminService();
        this.environmentVariableEntry = environmentVariableEntry;
        this.parent = parent;
        addStyleName("environmentVariable");
        rebuildPanel();
    }

    /**
     * Each call adds another body to the panel and more listeners to the shared valueText, so it
     * runs only from the constructor.
     */
    private void rebuildPanel() {

        rebuildEnvironmentVariableEntry();
    }

    private void rebuildEnvironmentVariableEntry() {

        FlowPanel environmentVariableBody = new FlowPanel();
        environmentVariableBody.setStyleName("environmentBody");

        StringBuilder buffer = new StringBuilder();
        // In this first build the name is followed by a space. displayObject later sets the bare
        // name.
        buffer.append(environmentVariableEntry.getName());
        buffer.append(" ");
        valueText.setText(environmentVariableEntry.getValue());
        valueText.setVisibleLength(40);
        valueText.setWidth("100%");
        valueText.addChangeListener(new ChangeListener() {

            public void onChange(Widget sender) {
                String value = valueText.getText();
                // The entry is read from the field when the event fires, so after displayObject
                // the newest envVarRef is used. The snapshot ID is taken from the parent at that
                // moment too.
                adminService.setEnvironmentVariableValue(parent.getSnapshot().getId(), environmentVariableEntry.getEnvVarRef(), value, new AsyncCallback<Void>() {

                    public void onFailure(Throwable caught) {
                        // The flag is not cleared here, so incoming refreshes keep leaving the
                        // user's text in place.
                        Window.alert(AdminConsoleUtils.getMessages().getString("windowAlertEnvVariable") + " \n" + caught);
                    }
                    public void onSuccess(Void result) {
                        valueTextDirty = false;
                    }
                });
            }
        });
        valueText.addKeyboardListener(new KeyboardListener() {

            public void onKeyDown(Widget sender, char keyCode, int modifiers) {
            }
            
            public void onKeyPress(Widget sender, char keyCode, int modifiers) {
                // Only key presses mark the value dirty; key down and key up do nothing.
                valueTextDirty = true;
            }
            
            public void onKeyUp(Widget sender, char keyCode, int modifiers) {
            }
        });

        envVarName = new Span(buffer.toString());
        envVarName.addStyleName("inline");

        FlowPanel environmentVariableName = new FlowPanel();
        environmentVariableName.add(envVarName);
        environmentVariableName.setStyleName("name");

        FlowPanel environmentVariableValue = new FlowPanel();
        environmentVariableValue.add(valueText);
        environmentVariableValue.setStyleName("textBox");

        environmentVariableBody.add(environmentVariableName);
        environmentVariableBody.add(environmentVariableValue);

        add(environmentVariableBody);
    }

    /**
     * Swaps in the new entry and updates the name label only if the name changed. The value is
     * refreshed only when there are no unsaved edits. For example, if the user typed "abc" and a
     * refresh brings "xyz", the box keeps "abc" until a save succeeds.
     */
    public void displayObject(ClientEnvironmentVariable envVariable) {

        ClientEnvironmentVariable oldValue = environmentVariableEntry;
        this.environmentVariableEntry = envVariable;
        if (!oldValue.getName().equals(environmentVariableEntry.getName())) {
            envVarName.setText(environmentVariableEntry.getName());
        }
        if (!valueTextDirty) {
            valueText.setText(environmentVariableEntry.getValue());
        }
    }
}
