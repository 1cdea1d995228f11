package org.eclipse.ui.texteditor;

import org.eclipse.ui.actions.ActionFactory;

/**
 * Stand-in for the text editor bundle's action ids (org.eclipse.ui.workbench.texteditor 3.3, which
 * Maven Central does not serve): the ids the designer's XML source page uses.
 */
public interface ITextEditorActionConstants {
  String CUT = ActionFactory.CUT.getId();
  String COPY = ActionFactory.COPY.getId();
  String PASTE = ActionFactory.PASTE.getId();
  String DELETE = ActionFactory.DELETE.getId();
  String SELECT_ALL = ActionFactory.SELECT_ALL.getId();
  String FIND = ActionFactory.FIND.getId();
}
