/*
 * Builds the choices of a combo from the library items of one type in a process app. read rebuilds
 * three parallel lists, a key list of local references, a name list and a map from key to tree
 * element, through a lookup in the registry. The keys and names always start with an empty choice.
 * Listeners are told after each read, so read must run before the lists are of use.
 */
package com.alvilin.client.ae.sm.forms.service.propertysheet.common;

import com.alvilin.client.PsRegistryConstants;
import com.alvilin.client.ae.widgets.propertyeditors.common.ComboEditorDynamicContentProvider;
import com.alvilin.client.ae.widgets.propertyeditors.common.ContentChangeListener;
import com.alvilin.client.delegate.common.TWTreeElement;
import com.alvilin.client.persistence.ContextAndTypeTreeElementsLookup;
import com.alvilin.client.persistence.common.POType;
import com.alvilin.client.persistence.common.Reference;
import com.alvilin.client.persistence.common.versioning.VersioningContext;
import com.alvilin.core.Registry;
import com.gartaro.langutil.collections.Pair;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** The library items of one type in a step's process app, by their local references, with their names (a step tab's combo). */
public class LibraryItemChoices<E extends TWTreeElement> implements ComboEditorDynamicContentProvider
{
    /**
     * The type of library item listed.
     */
    private final POType<?> type;
    /**
     * Kept in step with names: the element at each index of keys is named by the element at the
     * same index of names.
     */
    private final List<Object> keys = new ArrayList<Object>();
    private final List<String> names = new ArrayList<String>();
    /**
     * Maps each key except the leading null to its tree element.
     */
    private final Map<Object, E> elements = new HashMap<Object, E>();
    private final List<ContentChangeListener> listeners = new ArrayList<ContentChangeListener>();

    public LibraryItemChoices(POType<?> type)
    {
        this.type = type;
    }

    @SuppressWarnings("unchecked")
    public void read(VersioningContext context)
    {
        keys.clear();
        names.clear();
        elements.clear();
        // The first choice has a null key and an empty name; getDefaultValue's index 0 points at
        // it, so the default is no item.
        keys.add(null);
        names.add("");
        // With a null context the choices hold only that empty entry.
        if (context != null)
        {
            ContextAndTypeTreeElementsLookup lookup = (ContextAndTypeTreeElementsLookup) Registry.getInstance()
                .getObject(PsRegistryConstants.CONTEXT_AND_TYPE_TREE_ELEMENTS_LOOKUP);
            for (TWTreeElement element : lookup.lookup(new Pair<VersioningContext, POType<?>>(context, type)).values())
            {
                // Each key is a local reference made from the element's id, so getElement needs a
                // reference of the same form.
                Reference ref = Reference.getLocalReference(element.getId());
                keys.add(ref);
                names.add(element.getName());
                // The cast to E is unchecked; it holds only while the lookup returns elements of
                // the type this object was built for.
                elements.put(ref, (E) element);
            }
        }
        // Listeners are called over a copy, so a listener can add or remove listeners while being
        // told.
        for (ContentChangeListener listener : new ArrayList<ContentChangeListener>(listeners))
        {
            listener.contentChanged();
        }
    }

    /** The item's tree element, by its local reference. */
    public E getElement(Object ref)
    {
        // Null for the empty choice or for a key not read.
        return elements.get(ref);
    }

    public List getComboKeys()
    {
        return keys;
    }

    public List getComboValues()
    {
        return names;
    }

    public int getDefaultValue()
    {
        return 0;
    }

    public void addContentChangeListener(ContentChangeListener listener)
    {
        listeners.add(listener);
    }

    public void removeContentChangeListener(ContentChangeListener listener)
    {
        listeners.remove(listener);
    }
}
