/*
 * The constructor reads the columns, icons, widths and cell editors from the model once, so the
 * column set is fixed for the table's life. Rows come from model.getTableItems through an
 * ArrayContentProvider each time update runs, and text and images are asked of the model for each
 * cell. An edit passes through the cell modifier, which maps the column name to its index and the
 * row object to its position before calling model.setValue, then refreshes that row. Buttons are
 * only created and enabled here; no actions are attached to them.
 */
package com.alvilin.client.ae.widgets.complex;

import com.alvilin.client.ae.TWToolkit;
import com.alvilin.client.ae.resource.Messages;

import java.util.LinkedHashMap;
import java.util.Map;

import org.eclipse.jface.viewers.ArrayContentProvider;
import org.eclipse.jface.viewers.CellEditor;
import org.eclipse.jface.viewers.ColumnLayoutData;
import org.eclipse.jface.viewers.ICellModifier;
import org.eclipse.jface.viewers.ITableLabelProvider;
import org.eclipse.jface.viewers.LabelProvider;
import org.eclipse.jface.viewers.TableLayout;
import org.eclipse.jface.viewers.TableViewer;
import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Item;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.TableColumn;

/**
 * A table of the designer's forms over a TWTableModel, with its standard buttons at the side
 * (ADD, REMOVE, UP, DOWN: the bits 2, 8, 16, 32) and named custom buttons. Its cells are edited
 * through the model's cell editors; the model sets the value.
 */
public class TWTable extends Composite
{
    /**
     * Each constant is tested with & against standardButtonBits: ADD | UP, which is 18, creates
     * only the add and up buttons.
     */
    public static final int ADD = 2;
    public static final int REMOVE = 8;
    public static final int UP = 16;
    public static final int DOWN = 32;

    private final TWTableModel model;
    private final TableViewer viewer;
    private final Composite buttons;
    private final TWToolkit toolkit;
    /**
     * LinkedHashMap keeps creation order, which is ADD, REMOVE, UP, DOWN, and updateButtons walks
     * the buttons in that order.
     */
    private final Map<Integer, Button> standardButtons = new LinkedHashMap<Integer, Button>();
    /**
     * Keyed by the label, which is also the button's text, so a name asked for twice gives the
     * same button.
     */
    private final Map<String, Button> customButtons = new LinkedHashMap<String, Button>();

    public TWTable(Composite parent, TWToolkit toolkit, TWTableModel model, int standardButtonBits, boolean linesVisible)
    {
        super(parent, SWT.NONE);
        this.model = model;
        this.toolkit = toolkit;
        toolkit.adapt(this);
        // In the two columns, the table on the left grabs all spare space and the button column on
        // the right keeps its own width.
        GridLayout layout = new GridLayout(2, false);
        layout.marginWidth = 0;
        layout.marginHeight = 0;
        setLayout(layout);

        Table table = toolkit.createTable(this, SWT.FULL_SELECTION | SWT.SINGLE | SWT.BORDER);
        table.setHeaderVisible(true);
        table.setLinesVisible(linesVisible);
        table.setLayoutData(new GridData(SWT.FILL, SWT.FILL, true, true));
        viewer = new TableViewer(table);
        String[] columns = model.getColumns();
        TableLayout tableLayout = new TableLayout();
        CellEditor[] editors = new CellEditor[columns.length];
        for (int i = 0; i < columns.length; i++)
        {
            TableColumn column = new TableColumn(table, SWT.LEFT);
            column.setText(columns[i]);
            column.setImage(model.getColumnIcon(i));
            // The cast requires getColumnWidth to return a ColumnLayoutData; any other object
            // throws ClassCastException here.
            tableLayout.addColumnData((ColumnLayoutData) model.getColumnWidth(i));
            editors[i] = model.getColumnEditor(i);
            if (editors[i] != null)
            {
                // Each editor is created on the table before the viewer receives the array; a null
                // entry leaves that column read-only.
                editors[i].create(table);
            }
        }
        table.setLayout(tableLayout);
        // The column names double as the viewer's column properties, which is how columnOf turns a
        // property back into an index.
        viewer.setColumnProperties(columns);
        viewer.setCellEditors(editors);
        viewer.setContentProvider(new ArrayContentProvider());
        viewer.setLabelProvider(new TableLabelProvider());
        viewer.setCellModifier(new ICellModifier()
        {
            public boolean canModify(Object element, String property)
            {
                // A cell is editable exactly where the model gave its column an editor.
                return viewer.getCellEditors()[columnOf(property)] != null;
            }

            public Object getValue(Object element, String property)
            {
                return TWTable.this.model.getValue(element, columnOf(property));
            }

            public void modify(Object element, String property, Object value)
            {
                // JFace may pass an Item instead of the row object; the row is the item's data.
                Object row = element instanceof Item ? ((Item) element).getData() : element;
                // indexOf compares by identity, so the row must be the same object getTableItems
                // returned; otherwise the model gets -1.
                TWTable.this.model.setValue(indexOf(row), columnOf(property), value);
                // Only this row is refreshed, redrawing its text and images from the model's new
                // value.
                viewer.refresh(row);
            }
        });

        buttons = toolkit.createComposite(this);
        // Aligning to the top keeps the buttons at the head of the table instead of centred beside
        // a tall one.
        buttons.setLayoutData(new GridData(SWT.FILL, SWT.BEGINNING, false, false));
        GridLayout buttonLayout = new GridLayout(1, true);
        buttonLayout.marginWidth = 0;
        buttonLayout.marginHeight = 0;
        buttons.setLayout(buttonLayout);
        addStandardButton(standardButtonBits, ADD, Messages.TWTable_Button_Add);
        addStandardButton(standardButtonBits, REMOVE, Messages.TWTable_Button_Remove);
        addStandardButton(standardButtonBits, UP, Messages.TWTable_Button_Up);
        addStandardButton(standardButtonBits, DOWN, Messages.TWTable_Button_Down);
        // This first update loads the rows while nothing is selected yet, so only ADD starts
        // enabled, and only when the composite is enabled.
        update();
    }

    private void addStandardButton(int bits, int bit, String label)
    {
        if ((bits & bit) != 0)
        {
            standardButtons.put(bit, createButton(label));
        }
    }

    private Button createButton(String label)
    {
        Button button = toolkit.createButton(buttons, label, SWT.PUSH);
        button.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false));
        return button;
    }

    private int columnOf(String property)
    {
        String[] columns = model.getColumns();
        for (int i = 0; i < columns.length; i++)
        {
            if (columns[i].equals(property))
            {
                return i;
            }
        }
        // The result is -1 when the property is no column name.
        return -1;
    }

    private int indexOf(Object row)
    {
        Object[] items = model.getTableItems();
        for (int i = 0; i < items.length; i++)
        {
            if (items[i] == row)
            {
                return i;
            }
        }
        return -1;
    }

    public TableViewer getTableViewer()
    {
        return viewer;
    }

    public TWTableModel getModel()
    {
        return model;
    }

    /** The standard button of the bit; null when the table has none. */
    public Button getStandardButton(int bit)
    {
        return standardButtons.get(bit);
    }

    /** The named custom button, made at the end of the button column when first asked for. */
    public Button getCustomButton(String name)
    {
        Button button = customButtons.get(name);
        if (button == null)
        {
            // Custom buttons are made lazily, so they go below the standard ones in the order
            // first asked for; updateButtons never touches them.
            button = createButton(name);
            customButtons.put(name, button);
        }
        return button;
    }

    /** Shows the model's rows again. */
    public void update()
    {
        // A fresh array from the model becomes the input, so added, removed and reordered rows all
        // show.
        viewer.setInput(model.getTableItems());
        updateButtons();
    }

    /** Remove, up and down need a selected row. */
    public void updateButtons()
    {
        // This class adds no selection listener of its own, so after a selection or enabled change
        // the owner must call this method.
        boolean selected = !viewer.getSelection().isEmpty();
        for (Map.Entry<Integer, Button> entry : standardButtons.entrySet())
        {
            // For example, an enabled table with no selection turns ADD on and REMOVE, UP and DOWN
            // off, while a disabled table turns every standard button off.
            entry.getValue().setEnabled(isEnabled() && (entry.getKey() == ADD || selected));
        }
    }

    /**
     * Hands each cell to the model by column index, so the model decides both its text and its
     * image.
     */
    private class TableLabelProvider extends LabelProvider implements ITableLabelProvider
    {
        public Image getColumnImage(Object element, int columnIndex)
        {
            return model.getImage(element, columnIndex);
        }

        public String getColumnText(Object element, int columnIndex)
        {
            return model.getText(element, columnIndex);
        }
    }
}
