package alrano.ae.product.util;

import org.eclipse.draw2d.ChangeListener;

/**
 * A multi-page editor whose editor actions depend on its current page: an action contributed with
 * an active page shows only while that page is current. The editor tells its listeners when its
 * page changes.
 */
public interface MultiActionSetEditor {

    /** The name of the current page. */
    String getCurrentPage();

    void addPageChangeListener(ChangeListener listener);

    void removePageChangeListener(ChangeListener listener);
}
