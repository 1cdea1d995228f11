/*
 * Builds a scrolled page holding one titled section, whose client is a three-column grid with four
 * property editors. The file editor is bound to "newAssetPath", and three label editors are bound
 * to "lastModified", "length" and "mimeType". Each editor is kept by name, forwards its changes
 * and events through redispatcher, and reports resizes to resizeListener. set_managedAsset moves
 * this view's property-change listening to the new asset and gives every editor the asset as data.
 * Disposing the root control runs cleanup, which unhooks the editors and the asset.
 */
package com.alvilin.client.ae.forms.managedasset.autogen;

import com.alvilin.client.ae.TWToolkit;
import com.alvilin.client.ae.forms.managedasset.ManagedAssetFileEditor;
import com.alvilin.client.ae.resource.Messages;
import com.alvilin.client.ae.widgets.TWAbstractEditorView;
import com.alvilin.client.ae.widgets.TWViewUtils;
import com.alvilin.client.ae.widgets.complex.TWSection;
import com.alvilin.client.ae.widgets.propertyeditors.PropertyEditorEvent;
import com.alvilin.client.ae.widgets.propertyeditors.PropertyEditorEventAdapter;
import com.alvilin.client.ae.widgets.propertyeditors.TWPropertyEditor;
import com.alvilin.client.ae.widgets.propertyeditors.common.SimpleLabelPropertyEditor;
import com.alvilin.client.persistence.ManagedAsset;
import com.gartaro.langutil.collections.CollectionsFactory;

import java.util.HashMap;
import java.util.Map;

import org.eclipse.core.runtime.IAdaptable;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.ScrolledComposite;
import org.eclipse.swt.events.DisposeEvent;
import org.eclipse.swt.events.DisposeListener;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.ui.forms.widgets.Section;

/**
 * The view of the managed-asset editor (on the pattern of the generated editor views): one
 * section with the asset's file, its last change, its size and its MIME type, all bound to the
 * asset.
 */
public abstract class ManagedAssetEditorViewAG extends TWAbstractEditorView
{
    protected static final String EDITOR_FILE = "file";
    protected static final String EDITOR_FILEMODIFIED = "fileModified";
    protected static final String EDITOR_FILESIZE = "filesize";
    protected static final String EDITOR_MIMETYPE = "mIMEType";

    private final TWToolkit twtoolkit;
    private IAdaptable adapter;
    private Control rootControl;
    private boolean readOnly;
    /**
     * Keyed by the EDITOR_* names. setReadOnly, updateAll_managedAsset, set_managedAsset and
     * cleanup act on every entry.
     */
    private final Map<String, TWPropertyEditor> propertyEditors = CollectionsFactory.newHashMap();
    private ScrolledComposite _Page;
    private Composite _PageContent;
    private TWSection _FileSection;

    protected ManagedAsset managedAsset;
    /**
     * Kept so that an editor created after updateAll_managedAsset starts with the same enabled
     * state (see initEditor).
     */
    protected boolean _managedAssetEnabled = true;

    public PropertyEditorEventAdapter resizeListener = new PropertyEditorEventAdapter()
    {
        @Override
        public void propertyEditorResized(PropertyEditorEvent event)
        {
            // rootControl is null during createControl and after cleanup, and resizes in those
            // phases are ignored.
            if (rootControl != null)
            {
                // Lays out only the resized editor's control within the root's parent, so a
                // growing editor gets room.
                rootControl.getParent().layout(new Control[] { event.getEditor().getControl() });
            }
        }
    };

    public ManagedAssetEditorViewAG(TWToolkit twtoolkit)
    {
        this.twtoolkit = twtoolkit;
    }

    public void setAdapter(IAdaptable adapter)
    {
        this.adapter = adapter;
    }

    public Control getControl()
    {
        return rootControl;
    }

    public void dispose()
    {
        if (rootControl != null)
        {
            // Disposing the root also fires the dispose listener added in createControl, which
            // runs cleanup.
            rootControl.dispose();
        }
    }

    public void updateUI()
    {
        // Needs createControl to have run first. The minimum size is the content's preferred size,
        // so the scrolled page shows scroll bars once it is smaller than that.
        _Page.setMinSize(_PageContent.computeSize(SWT.DEFAULT, SWT.DEFAULT));
        _PageContent.layout();
    }

    public void setReadOnly(boolean readOnly)
    {
        this.readOnly = readOnly;
        // The flag is stored as well, so an editor made later in initEditor starts in the same
        // mode.
        for (TWPropertyEditor e : propertyEditors.values())
        {
            e.setReadOnly(readOnly);
        }
    }

    public TWPropertyEditor getPropertyEditor(String name)
    {
        TWPropertyEditor editor = propertyEditors.get(name);
        // Names not held in the map fall back to the lookup in TWViewUtils.
        return editor != null ? editor : TWViewUtils.getPropertyEditor(this, name);
    }

    public void cleanup()
    {
        // Cleared first, so any resize event during teardown no longer lays out the disposed
        // control.
        rootControl = null;
        for (TWPropertyEditor e : propertyEditors.values())
        {
            e.removePropertyEditorEventListener(resizeListener);
            e.clearData();
        }
        if (managedAsset != null)
        {
            // Undoes the listener that set_managedAsset added to the asset.
            managedAsset.removePropertyChangeListener(this);
        }
        managedAsset = null;
    }

    public void createControl(Composite parent)
    {
        // The page is built inside the composite that the superclass's createControlBody returns.
        parent = createControlBody(parent, twtoolkit);
        _Page = twtoolkit.createScrolledComposite(parent);
        _PageContent = twtoolkit.createComposite(_Page);
        GridLayout gridLayout = new GridLayout(1, true);
        gridLayout.marginHeight = 5;
        gridLayout.marginWidth = 5;
        _PageContent.setLayout(gridLayout);
        _Page.setContent(_PageContent);

        // The section starts expanded and fills the page both ways.
        _FileSection = twtoolkit.createTWSection(_PageContent, Section.TITLE_BAR | Section.EXPANDED);
        _FileSection.setText(Messages.ManagedAssetEditor_file);
        _FileSection.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true));
        Composite client = twtoolkit.createComposite(_FileSection);
        _FileSection.setClient(client);
        GridLayout gl = new GridLayout(3, false);
        gl.marginHeight = 0;
        gl.marginWidth = 0;
        gl.horizontalSpacing = 3;
        gl.verticalSpacing = 3;
        client.setLayout(gl);
        // "newAssetPath" is the property the controller's operation sets when a file is picked;
        // the three editors below only show the asset's values.
        initEditor(client, new ManagedAssetFileEditor(), EDITOR_FILE, "newAssetPath", Messages.ManagedAssetEditor_file);
        initEditor(client, new SimpleLabelPropertyEditor(), EDITOR_FILEMODIFIED, "lastModified", Messages.ManagedAssetEditor_fileModified);
        initEditor(client, new SimpleLabelPropertyEditor(), EDITOR_FILESIZE, "length", Messages.ManagedAssetEditor_filesize);
        initEditor(client, new SimpleLabelPropertyEditor(), EDITOR_MIMETYPE, "mimeType", Messages.ManagedAssetEditor_mIMEType);

        // rootControl is set only once all editors exist, so resize events fired while they are
        // created do nothing.
        rootControl = _Page;
        updateUI();
        rootControl.addDisposeListener(new DisposeListener()
        {
            public void widgetDisposed(DisposeEvent e)
            {
                cleanup();
            }
        });
    }

    private void initEditor(Composite parent, TWPropertyEditor editor, String name, String propertyName, String display)
    {
        HashMap settings = new HashMap();
        settings.put("name", name);
        settings.put("propertyName", propertyName);
        settings.put("display", display);
        // The adapter must be set before createControl, because each editor receives it only here
        // at creation.
        editor.setAdapter(adapter);
        editor.createControl(parent, twtoolkit, settings);
        editor.setName(name);
        editor.setPropertyName(propertyName);
        propertyEditors.put(name, editor);
        // Routing through redispatcher lets the view's own listeners, such as the controller, hear
        // every editor's changes and events.
        editor.addPropertyChangeListener(redispatcher);
        editor.addPropertyEditorEventListener(redispatcher);
        editor.addPropertyEditorEventListener(resizeListener);
        editor.propertyEditorInitialized();
        editor.setReadOnly(readOnly);
        // If the asset is already set, a newly made editor gets it and the enabled flag at once;
        // otherwise set_managedAsset gives it the asset later.
        if (managedAsset != null)
        {
            editor.setEnabled(_managedAssetEnabled);
            editor.setData(managedAsset);
        }
    }

    protected void set_managedAsset(ManagedAsset managedAsset)
    {
        if (this.managedAsset != null)
        {
            // Unhooks from the old asset first, so this view stops hearing the changes of an asset
            // it no longer shows.
            this.managedAsset.removePropertyChangeListener(this);
        }
        this.managedAsset = managedAsset;
        if (managedAsset != null)
        {
            managedAsset.addPropertyChangeListener(this);
        }
        // A null asset is passed to every editor as well.
        for (TWPropertyEditor editor : propertyEditors.values())
        {
            editor.setData(managedAsset);
        }
    }

    public void updateAll_managedAsset(boolean enabled)
    {
        _managedAssetEnabled = enabled;
        for (TWPropertyEditor editor : propertyEditors.values())
        {
            editor.setEnabled(enabled);
        }
    }

    public TWPropertyEditor getFile()
    {
        // Null before createControl has made the editors.
        return propertyEditors.get(EDITOR_FILE);
    }
}
