/*
 * Removes the named keys, or only their texts for one locale, and records enough to put them back.
 * Three parallel lists hold, for each key found, the key object, its position before removal and
 * the removed text, so entry i in each list belongs together. Undo walks the lists backwards, and
 * redo re-runs execute from cleared records.
 */
package com.alvilin.client.ae.forms.rbg.operations;

import com.alvilin.client.ae.core.operations.TWEditorOperation;
import com.alvilin.client.persistence.TWResourceBundleGroup;
import com.alvilin.client.persistence.TWResourceBundleKey;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.core.runtime.IAdaptable;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;

/**
 * Removes keys from the bundle of the key context (a locale) of a resource bundle group: from the
 * default bundle a key goes with all its texts, from another bundle only that bundle's text goes.
 * Undo puts back what was removed.
 */
public class RemoveKeysOperation extends TWEditorOperation
{
    private final TWResourceBundleGroup group;
    private final String keyContext;
    private final List<String> keys;
    private final List<TWResourceBundleKey> removedKeys = new ArrayList<TWResourceBundleKey>();
    private final List<Integer> removedIndexes = new ArrayList<Integer>();
    private final List<String> removedTexts = new ArrayList<String>();

    public RemoveKeysOperation(TWResourceBundleGroup group, String keyContext, List<String> keys)
    {
        super("Remove keys");
        this.group = group;
        this.keyContext = keyContext;
        this.keys = keys;
    }

    public IStatus execute(IProgressMonitor monitor, IAdaptable info)
    {
        // Cleared so that a redo records afresh instead of appending to the previous run.
        removedKeys.clear();
        removedIndexes.clear();
        removedTexts.clear();
        for (String key : keys)
        {
            TWResourceBundleKey found = group.getKey(key);
            if (found == null)
            {
                // Unknown keys are skipped and leave no record, so undo does not touch them.
                continue;
            }
            removedKeys.add(found);
            // The position is taken before this key's removal, but after earlier removals in the
            // same run.
            removedIndexes.add(group.getKeys().indexOf(found));
            if (TWResourceBundleGroup.DEFAULT_LOCALE.equals(keyContext))
            {
                group.removeKey(key);
                // A null placeholder keeps the three lists aligned.
                removedTexts.add(null);
            }
            else
            {
                // Keeps what removeValue returns; a null here is not written back on undo.
                removedTexts.add(found.removeValue(keyContext));
            }
        }
        return Status.OK_STATUS;
    }

    public IStatus redo(IProgressMonitor monitor, IAdaptable info)
    {
        return execute(monitor, info);
    }

    public IStatus undo(IProgressMonitor monitor, IAdaptable info)
    {
        // Reverse order restores the positions. Example: from keys a, b, c, removing a and c
        // records indexes 0 and 1, because c sits at 1 once a is gone. Undo inserts c at 1, giving
        // b, c, then a at 0, giving a, b, c.
        for (int i = removedKeys.size() - 1; i >= 0; i--)
        {
            TWResourceBundleKey key = removedKeys.get(i);
            if (TWResourceBundleGroup.DEFAULT_LOCALE.equals(keyContext))
            {
                group.addKey(removedIndexes.get(i), key);
            }
            else if (removedTexts.get(i) != null)
            {
                key.setValue(keyContext, removedTexts.get(i));
            }
        }
        return Status.OK_STATUS;
    }
}
