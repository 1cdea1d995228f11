package com.alvilin.client.ae.forms.inspector;

import org.eclipse.ui.part.IPageBookViewPage;

/**
 * A page of the inspector's execution state: what an instance list gives, as the adapter of this
 * type, to show the state of the instance selected.
 */
public interface IExecutionStatePage extends IPageBookViewPage
{
}
