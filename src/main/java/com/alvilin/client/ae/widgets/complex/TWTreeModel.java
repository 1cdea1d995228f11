package com.alvilin.client.ae.widgets.complex;

import org.eclipse.jface.viewers.IColorProvider;
import org.eclipse.jface.viewers.IFontProvider;
import org.eclipse.jface.viewers.ILabelProvider;
import org.eclipse.jface.viewers.ITreeContentProvider;

/**
 * The model of a TWTree: its nodes, and their labels, images, colors and fonts.
 */
public interface TWTreeModel extends ITreeContentProvider, ILabelProvider, IColorProvider, IFontProvider
{
}
