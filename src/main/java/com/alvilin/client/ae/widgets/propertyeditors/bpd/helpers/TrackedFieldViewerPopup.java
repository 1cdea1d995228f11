/*
 * Shows a popup tree for picking one tracked field of a business process diagram and blocks the
 * caller until a choice is made or the popup goes away. The constructor sorts the given
 * DisplayableTrackedFieldData values into four lists by their type code, groups the manually
 * tracked variables by group name, and sorts each list. It then fixes the root and auto-tracked
 * arrays before building the controls. The content provider maps the shared Node instances and
 * group-name strings to those lists, and getElementParent walks the same structure back up. The
 * label provider names each kind of element, and gotoSelectedElement accepts only field data as a
 * result.
 */
package com.alvilin.client.ae.widgets.propertyeditors.bpd.helpers;

import com.alvilin.bpd.model.impl.BPDBusinessProcessDiagramImpl;
import com.alvilin.client.ae.AEConstants;
import com.alvilin.client.ae.AEPlugin;
import com.alvilin.client.ae.forms.ViewerPopup;
import com.alvilin.client.ae.forms.bpd.model.DisplayableTrackedFieldData;
import com.alvilin.client.ae.model.TWWorkbenchContentProvider;
import com.alvilin.client.ae.model.TWWorkbenchLabelProvider;
import com.alvilin.client.ae.resource.Messages;
import com.alvilin.utility.collections.CollectionBuilder;
import com.alvilin.utility.functions.UnaryFunction;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeSet;

import org.eclipse.jface.viewers.DecoratingLabelProvider;
import org.eclipse.jface.viewers.IContentProvider;
import org.eclipse.jface.viewers.ILabelProvider;
import org.eclipse.jface.viewers.StructuredViewer;
import org.eclipse.jface.viewers.TreeViewer;
import org.eclipse.jface.viewers.Viewer;
import org.eclipse.jface.viewers.ViewerFilter;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.internal.misc.StringMatcher;

public class TrackedFieldViewerPopup extends ViewerPopup
{
	/**
	 * Name of the folder for 'auto-tracked' fields
	 */
	public static final String AUTO_TRACKED_GROUP_NAME = Messages.TrackedFieldViewerPopup_groupName; 

	/**
	 * Images are fetched once when the class loads and are shared by every popup.
	 */
	static final Image VARIABLE_IMAGE = AEPlugin.getAEPlugin().getImage(
		AEConstants.IMAGE_BPD_OUTLINE_PRIVATE_VARIABLE_16x16);
	static final Image BPD_IMAGE = AEPlugin.getAEPlugin().getImage(
		AEConstants.IMAGE_BPD_16x16);
	static final Image TG_IMAGE = AEPlugin.getAEPlugin().getImage(
		AEConstants.IMAGE_BPD_TOOLS_TRACKING_GROUP_16x16);
	static final Image TI_IMAGE = AEPlugin.getAEPlugin().getImage(
		AEConstants.IMAGE_BPD_TOOLS_TIMING_INTERVAL_16x16);
	/**
	 * These Node instances are compared with == in getChildren and getElementParent, so each must
	 * stay a single shared instance.
	 */
	private static final Node STEP_DURATION_NODE = new Node( 
		Messages.TrackedFieldViewerPopup_nodeLabel_1, TI_IMAGE );
	private static final Node AUTO_TRACKED_NODE = new Node( 
		Messages.TrackedFieldViewerPopup_nodeLabel_2, BPD_IMAGE );
	private static final Node TIMING_INTERVALS_NODE = new Node( 
		Messages.TrackedFieldViewerPopup_nodeLabel_3, TI_IMAGE );

	private static class Node
	{
		private String label;
		private Image image;

		public Node( String label, Image image )
		{
			this.label = label;
			this.image = image;
		}

		public String getLabel()
		{
			return label;
		}

		public Image getImage()
		{
			return image;
		}
	};

	/**
	 * Only field data rows in a TreeViewer are matched against the filter text; Node headers and
	 * group-name strings always pass. With a matcher set, a row whose field name is null is
	 * hidden.
	 */
	protected class TrackedFieldFilter extends ViewerFilter
	{
		public boolean select( Viewer viewer, Object parentElement, Object element )
		{
			StringMatcher matcher = getMatcher();
			if ( matcher == null )
				return true;
			if ( viewer instanceof TreeViewer && element instanceof DisplayableTrackedFieldData )
			{
				DisplayableTrackedFieldData fieldData = (DisplayableTrackedFieldData)element;
				return fieldData.getFieldName() != null
						&& matcher.match( fieldData.getFieldName() );
			}
			return true;
		}
	};

	/**
	 * Stays null until gotoSelectedElement accepts a field data element, and that is what
	 * openAndReturn gives back.
	 */
	private Object selected = null;
	/**
	 * Order: the auto-tracked node, then the timing-intervals node only when manually tracked
	 * intervals exist, then the group names in case-insensitive order.
	 */
	private Object[] rootElements;
	private Object[] autoTrackedElements;
	/**
	 * Maps each group name to its sorted list of manually tracked variables; group-name strings in
	 * the tree are looked up here.
	 */
	private Map trackedVarsByGroupName;
	private List autoTrackedVars;
	private List autoTrackedTIs = new ArrayList();
	private List manuallyTrackedTIs = new ArrayList();

	/**
	 * The input is a throwaway Object because getElements ignores it and always returns
	 * rootElements. Expanding three levels reaches the deepest path, from the auto-tracked node
	 * through the step-duration node to its intervals.
	 */
	public StructuredViewer createViewer( Composite parent, int style )
	{
		TreeViewer variableViewer = new TreeViewer( parent, style );

		variableViewer.setContentProvider( getContentProvider() );
		variableViewer.setLabelProvider( getLabelProvider() );
		variableViewer.addFilter( new TrackedFieldFilter() );
		variableViewer.setInput( new Object() );

		variableViewer.setAutoExpandLevel( 3 );
		variableViewer.expandToLevel( 3 );

		return variableViewer;
	}

	/**
	 * Opens the popup and blocks until it has been closed
	 * 
	 * @param startFrom
	 * @return variable data for selected variable, or null if nothing was selected
	 */
	public Object openAndReturn( Control startFrom )
	{
		// Opens at the control's top-left corner in screen coordinates, using the control's size.
		super.open( startFrom.toDisplay( new Point( 0, 0 ) ), startFrom.getSize() );
		// A nested event loop keeps dispatching UI events until the shell is disposed, either by
		// dispose in gotoSelectedElement or by the popup closing some other way.
		while ( fShell != null && !fShell.isDisposed() )
		{
			if ( !fShell.getDisplay().readAndDispatch() )
			{
				fShell.getDisplay().sleep();
			}
		}
		// Null unless gotoSelectedElement saw field data; otherwise that field data.
		return selected;
	}

	public TrackedFieldViewerPopup( Shell parent, BPDBusinessProcessDiagramImpl bpd, Map trackedFieldsByEuid )
	{
		autoTrackedVars = new ArrayList();

		List manuallyTrackedVars = new ArrayList();

		for ( Iterator it = trackedFieldsByEuid.values().iterator(); it.hasNext(); )
		{
			DisplayableTrackedFieldData tfd = (DisplayableTrackedFieldData)it.next();

			// Codes 1 and 2 are manual and automatic variables, codes 3 and 4 manual and automatic
			// timing intervals; field data with any other code is left out of the tree.
			switch ( tfd.getType() )
			{
				case 1:
					manuallyTrackedVars.add( tfd );
					break;

				case 2:
					autoTrackedVars.add( tfd );
					break;

				case 3:
					manuallyTrackedTIs.add( tfd );
					break;

				case 4:
					autoTrackedTIs.add( tfd );
					break;
			}
		}

		// organize the variables according to group
		trackedVarsByGroupName = CollectionBuilder.buildMapOfLists( manuallyTrackedVars,
			new UnaryFunction()
			{
				// The group name is the map key, and getElementParent returns the same string for
				// a manually tracked variable.
				public Object execute( Object o )
				{
					String groupName = ((DisplayableTrackedFieldData)o).getGroupName();
					return groupName;
				}
			} );

		// sort all the pieces into the model
		Comparator fieldNameComparator = new Comparator()
		{
			public int compare( Object o1, Object o2 )
			{
				DisplayableTrackedFieldData f1 = (DisplayableTrackedFieldData)o1;
				DisplayableTrackedFieldData f2 = (DisplayableTrackedFieldData)o2;
				// Case-insensitive name order; String.CASE_INSENSITIVE_ORDER needs both field
				// names to be non-null.
				return String.CASE_INSENSITIVE_ORDER.compare( f1.getFieldName(), f2.getFieldName() );
			}
		};
		Comparator groupNameComparator = new Comparator()
		{
			public int compare( Object o1, Object o2 )
			{
				DisplayableTrackedFieldData f1 = (DisplayableTrackedFieldData)o1;
				DisplayableTrackedFieldData f2 = (DisplayableTrackedFieldData)o2;
				return String.CASE_INSENSITIVE_ORDER.compare( f1.getGroupName(), f2.getGroupName() );
			}
		};
		// The lists are sorted in place inside the map, so getChildren later returns them already
		// in name order.
		for ( Iterator it = trackedVarsByGroupName.values().iterator(); it.hasNext(); )
		{
			List fields = (List)it.next();
			Collections.sort( fields, fieldNameComparator );
		}
		// Timing intervals are sorted by group name because getText shows that name as their
		// label.
		Collections.sort( autoTrackedTIs, groupNameComparator );
		Collections.sort( manuallyTrackedTIs, groupNameComparator );
        Collections.sort( autoTrackedVars, fieldNameComparator );

		// Group names are ordered case-insensitively, so "b" and "A" appear as "A", "b".
		Set groupNames = new TreeSet( String.CASE_INSENSITIVE_ORDER );
		groupNames.addAll( trackedVarsByGroupName.keySet() );

		// set up the root elements
		List rootList = new ArrayList( groupNames.size() + ( manuallyTrackedTIs.size() > 0 ? 2 : 1 ) );
		// Example: groups "b" and "A" plus one manually tracked interval give roots [auto-tracked,
		// timing intervals, "A", "b"].
		rootList.add( AUTO_TRACKED_NODE );
		if ( manuallyTrackedTIs.size() > 0 )
		{
			rootList.add( TIMING_INTERVALS_NODE );
		}
		rootList.addAll( groupNames );
		rootElements = rootList.toArray( new Object[rootList.size()] );

		// set up the 'auto-tracked' sub-elements
		List autoTrackedList = new ArrayList( autoTrackedVars.size() + ( autoTrackedTIs.size() > 0 ? 1 : 0 ) );
		// Auto-tracked variables come first; the step-duration node is added after them only when
		// automatically tracked intervals exist.
		autoTrackedList.addAll( autoTrackedVars );
		if ( autoTrackedTIs.size() > 0 )
		{
			autoTrackedList.add( STEP_DURATION_NODE );
		}
		autoTrackedElements = autoTrackedList.toArray( new Object[autoTrackedList.size()] );

		// All arrays and lists read by the content and label providers are filled before the
		// controls are created.
		createControls( parent, 0, 0 );

		// The popup is 330 wide and 400 high, within a 330 by 420 size constraint, and appears at
		// the mouse cursor.
		setSizeConstraints( 330, 420 );
		setSize( 330, 400 );
		setLocation( fShell.getDisplay().getCursorLocation() );
	}

	/**
	 * Group and Node rows return false and leave the popup open; only a field data row is stored
	 * and closes it.
	 */
	protected boolean gotoSelectedElement()
	{
		Object element = getSelectedElement();

		if ( element instanceof DisplayableTrackedFieldData )
		{
			selected = element;
			// close the popup
			dispose();

			return true;
		}
		return false;
	}

	/**
	 * Mirrors getChildren in reverse. Automatic intervals are checked first so they resolve to the
	 * step-duration node, which itself resolves to the auto-tracked node. A manual variable yields
	 * its group-name string, and roots yield null.
	 */
	protected Object getElementParent( Object element )
	{
		if ( element instanceof DisplayableTrackedFieldData )
		{
			if ( autoTrackedTIs.contains( element ) )
			{
				return STEP_DURATION_NODE;
			}
			else if ( autoTrackedVars.contains( element ) )
			{
				return AUTO_TRACKED_NODE;
			}
			else if ( manuallyTrackedTIs.contains( element ) )
			{
				return TIMING_INTERVALS_NODE;
			}
			else
			{
				return ( (DisplayableTrackedFieldData)element ).getGroupName();
			}
		}
		else if ( element == STEP_DURATION_NODE )
		{
			return AUTO_TRACKED_NODE;
		}
		else
		{
			return null;
		}
	}

	/**
	 * One shared empty result for leaves and for unknown group names.
	 */
	private static final Object[] EMPTY_OBJECT_ARRAY = new Object[0];

	private IContentProvider getContentProvider()
	{
		return new TWWorkbenchContentProvider()
		{
			// Every call returns the same root array, whatever input the viewer holds.
			public Object[] getElements( Object element )
			{
				return rootElements;
			}

			// Nothing to do, because the model is fixed once the constructor has run.
			public void inputChanged( Viewer viewer, Object oldInput, Object newInput )
			{
			}

			public Object[] getChildren( Object element )
			{
				if ( element == TIMING_INTERVALS_NODE )
				{
					return manuallyTrackedTIs.toArray();
				}
				else if ( element == STEP_DURATION_NODE )
				{
					return autoTrackedTIs.toArray();
				}
				else if ( element == AUTO_TRACKED_NODE )
				{
					return autoTrackedElements;
				}
				else if ( element instanceof String )
				{
					// A group-name string is looked up in the map; an unknown name gives no
					// children.
					List fields = (List)trackedVarsByGroupName.get( element );
					return fields == null ? EMPTY_OBJECT_ARRAY : fields.toArray();
				}
				return EMPTY_OBJECT_ARRAY;
			}

		};

	}

	protected ILabelProvider getLabelProvider()
	{
		return new DecoratingLabelProvider( new TWWorkbenchLabelProvider(), PlatformUI.getWorkbench()
				.getDecoratorManager().getLabelDecorator() )
		{
			public String getText( Object o )
			{
				// Variables are shown as name plus trimmed type, e.g. "amount" with type "Integer
				// " becomes "amount (Integer)", so getFieldType must be non-null for them. Timing
				// intervals show their group name instead.
				if ( o instanceof Node )
				{
					return ( (Node)o ).getLabel();
				}
				if ( o instanceof DisplayableTrackedFieldData )
				{
					if ( !autoTrackedTIs.contains( o ) && !manuallyTrackedTIs.contains( o ) )
					{
						return ( (DisplayableTrackedFieldData)o ).getFieldName() + " (" + //$NON-NLS-1$
							( (DisplayableTrackedFieldData)o ).getFieldType().trim()  + ")"; //$NON-NLS-1$
					}
					else
					{
						return ( (DisplayableTrackedFieldData)o ).getGroupName();
					}
				}
				else if ( o instanceof String )
				{
					return (String)o;
				}
				return super.getText( o );
			}

			public Image getImage( Object o )
			{
				// Every field data row gets the variable image, timing intervals included; Nodes
				// use their own image and group-name strings the tracking-group image.
				if ( o instanceof DisplayableTrackedFieldData )
				{
					return VARIABLE_IMAGE;
				}
				else if ( o instanceof Node )
				{
					return ( (Node)o ).getImage();
				}
				else if ( o instanceof String )
				{
					return TG_IMAGE;
				}
				return super.getImage( o );
			}
		};
	}
}
