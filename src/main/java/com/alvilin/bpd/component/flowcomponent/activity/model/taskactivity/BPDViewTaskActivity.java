package com.alvilin.bpd.component.flowcomponent.activity.model.taskactivity;

/**
 * A task activity's implementation as the diagram shows it; the service it runs opens on a double click.
 */
public interface BPDViewTaskActivity extends BPDTaskActivity {
}
