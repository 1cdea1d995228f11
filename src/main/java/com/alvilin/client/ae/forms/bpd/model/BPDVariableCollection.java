package com.alvilin.client.ae.forms.bpd.model;

import org.eclipse.core.runtime.IAdaptable;
import org.eclipse.ui.model.IWorkbenchAdapter;

/**
 * A node of a pool's variables tree that lists one kind of its variables (input, output, private).
 */
public interface BPDVariableCollection extends IWorkbenchAdapter, IAdaptable
{
}
