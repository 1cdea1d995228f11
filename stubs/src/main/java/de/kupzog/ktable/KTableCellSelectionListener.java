// Stand-in for the KTable grid widget's selection listener (de.kupzog.ktable, not served by any
// registry).
package de.kupzog.ktable;

public interface KTableCellSelectionListener
{
    /** A cell of the table's body was selected by a click or the keyboard. */
    void cellSelected(int col, int row, int statemask);

    /** A header cell was clicked. */
    void fixedCellSelected(int col, int row, int statemask);
}
