package com.alvilin.client.ae.widgets;

import com.alvilin.client.ae.library.model.TWLibraryItem;
import com.alvilin.client.ae.resource.Messages;
import com.alvilin.client.ae.util.LibraryItemUtils;

/**
 * Provide an API to get the correct part name and tool tip for an editor.
 * 
 */
public class TWEditorUtils {
	/**
	 * Return the name to use for the partName attribute of the editor.
	 * 
	 * @return the part name
	 */
	public static String getPartName (TWLibraryItem item, boolean forceReadOnly) {
		// The forceReadOnly flag adds the read-only suffix even when the item itself is writable.
		return constructResultStr (item.getName (), item.isGhost (), item.isWritable (), forceReadOnly);
	}
	
	/**
	 * Get the part tool tip updated with names from the editor.
	 * 
	 * @return the tool tip
	 */
	public static String getPartToolTip (TWLibraryItem item) {
		// The NLS name is preferred; the item name is the fallback when there is none.
		String name = LibraryItemUtils.getNLSNameOrNull (item);
		if (name == null) {
			name = item.getName ();
		}
		// The tooltip never forces read-only, so it shows the suffix only when the item itself is
		// not writable.
		return constructResultStr (name, item.isGhost (), item.isWritable (), false);
	}
	
	/**
	 * Construct a part name or tool tip string from the pieces available. 
	 */
	protected static String constructResultStr (String itemName, boolean isGhost, boolean isWritable, boolean forceReadOnly) {
		// Only one suffix is ever added: "Order" as a ghost gets only the missing marker, even if
		// it is also read-only.
		StringBuffer buf = new StringBuffer (itemName);
		if (isGhost) {
			buf.append (" ").append (Messages.TWEditor_Partname_Missing); //$NON-NLS-1$
		}
		else if (!isWritable || forceReadOnly) {
		    buf.append (" ").append (Messages.TWEditor_Partname_Read_Only); //$NON-NLS-1$
		}
		return buf.toString ();
	}
}
