package com.alvilin.client.ae.library.model;

import com.alvilin.client.ae.AEConstants;
import com.alvilin.client.ae.AEPlugin;
import com.alvilin.client.ae.server.RepositoryServerNode;
import com.alvilin.client.delegate.common.TWTreeElement;
import com.alvilin.client.persistence.common.DependencyPath;
import com.alvilin.client.persistence.common.ID;
import com.alvilin.client.persistence.common.POType;
import com.alvilin.client.persistence.common.Reference;
import com.alvilin.client.persistence.common.versioning.VersioningContext;
import com.alvilin.server.ejb.security.TWPermission;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.swt.graphics.Image;
import org.eclipse.ui.IActionFilter;
import org.eclipse.ui.model.IWorkbenchAdapter;

/**
 * One library item as the designer's library shows it: the server's tree element, the reference
 * to it from the library's root context (empty path for an item of the process app itself, a
 * path through toolkit dependencies otherwise), and the user's permissions on it. In the library
 * tree an item is a leaf under its server node.
 */
public class TWLibraryItem<T extends POType> implements IWorkbenchAdapter, IActionFilter
{
    /** The plug-in's icons of the library types that have one. */
    private static final Map<POType, String> TYPE_IMAGES = new HashMap<POType, String>();
    static
    {
        TYPE_IMAGES.put(POType.BPD, AEConstants.IMAGE_BPD_16x16);
        TYPE_IMAGES.put(POType.Participant, AEConstants.IMAGE_ROLE_16x16);
        TYPE_IMAGES.put(POType.TrackingGroup, AEConstants.IMAGE_BPD_TOOLS_TRACKING_GROUP_16x16);
        TYPE_IMAGES.put(POType.TimingInterval, AEConstants.IMAGE_BPD_TOOLS_TIMING_INTERVAL_16x16);
        TYPE_IMAGES.put(POType.Metric, AEConstants.IMAGE_METRIC_16x16);
    }

    private final TWTreeElement<T> element;
    private final Reference<T> referenceFromRoot;
    private final Set<TWPermission> permissions;
    private boolean favorite;
    private boolean ghost;

    public TWLibraryItem(TWTreeElement<T> element, Reference<T> referenceFromRoot, Set<TWPermission> permissions)
    {
        this.element = element;
        this.referenceFromRoot = referenceFromRoot;
        this.permissions = permissions == null ? Collections.<TWPermission>emptySet() : permissions;
    }

    /** An item under the library's server node, at the path from the root. */
    public TWLibraryItem(RepositoryServerNode serverNode, TWTreeElement<T> element, DependencyPath path,
        Set<TWPermission> permissions)
    {
        this(element, new Reference<T>(path, element.getId()), permissions);
    }

    public TWTreeElement<T> getElement()
    {
        return element;
    }

    /** The node the library actions hand to the server. */
    public TWTreeElement<T> getTreeElement()
    {
        return element;
    }

    public ID<T> getId()
    {
        return element.getId();
    }

    public T getType()
    {
        return element.getElementType();
    }

    public String getName()
    {
        return element.getName();
    }

    /** The item's name; an unnamed item (the process app's settings, its variables) shows its type's name. */
    public String getDisplayName()
    {
        return element.getName() != null ? element.getName() : getTypeString();
    }

    public String getDescription()
    {
        return element.getDescription();
    }

    /** The name of the item's type, as the library groups items. */
    public String getTypeString()
    {
        return getType().getName();
    }

    /** The context the item was read from. */
    public VersioningContext getVersioningContext()
    {
        return element.getVersioningContext();
    }

    public Reference<T> getReferenceFromRoot()
    {
        return referenceFromRoot;
    }

    public Set<TWPermission> getPermissions()
    {
        return permissions;
    }

    /** The user may change the item: it is the library's own and the user holds WRITE on it. */
    public boolean isWritable()
    {
        return referenceFromRoot.getDependencyPath().length() == 0 && permissions.contains(TWPermission.WRITE);
    }

    /** The item is gone from the library since it was read (deleted or reverted away on the server). */
    public boolean isGhost()
    {
        return ghost;
    }

    public void setGhost(boolean ghost)
    {
        this.ghost = ghost;
    }

    public List<String> getTags()
    {
        return element.getTags();
    }

    public boolean hasTag(String tag)
    {
        return element.hasTag(tag);
    }

    public void addTag(String tag)
    {
        element.addTag(tag);
    }

    public void removeTag(String tag)
    {
        element.removeTag(tag);
    }

    public boolean isFavorite()
    {
        return favorite;
    }

    public void setFavorite(boolean favorite)
    {
        this.favorite = favorite;
    }

    /** The icon of the item's type; null for a type the plug-in has none for. */
    public Image getTypeImage()
    {
        String path = TYPE_IMAGES.get(getType());
        return path == null ? null : AEPlugin.getAEPlugin().getImage(path);
    }

    public Object[] getChildren(Object element)
    {
        return new Object[0];
    }

    public ImageDescriptor getImageDescriptor(Object element)
    {
        return null;
    }

    public String getLabel(Object element)
    {
        return getDisplayName();
    }

    /** The server node the library shows the item under. */
    public Object getParent(Object element)
    {
        return AlraNoLibraryModel.getRepositoryServerNode();
    }

    /**
     * The plug-in's decorators test "readOnly" (the user may not change the item) and "tracked"
     * (a tracking definition: a tracking group or timing interval, which the performance server
     * tracks).
     */
    public boolean testAttribute(Object target, String name, String value)
    {
        if (name.equals("tracked"))
        {
            return Boolean.toString(getType().equals(POType.TrackingGroup) || getType().equals(POType.TimingInterval)).equals(value);
        }
        return name.equals("readOnly") && Boolean.toString(!isWritable()).equals(value);
    }

    public boolean equals(Object obj)
    {
        return obj instanceof TWLibraryItem && ((TWLibraryItem) obj).getId().equals(getId())
            && ((TWLibraryItem) obj).getReferenceFromRoot().getDependencyPath().equals(referenceFromRoot.getDependencyPath());
    }

    public int hashCode()
    {
        return getId().hashCode();
    }

    public String toString()
    {
        return getTypeString() + " " + getName();
    }
}
