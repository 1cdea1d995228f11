package org.eclipse.ui;

import org.eclipse.core.resources.IStorage;
import org.eclipse.core.runtime.CoreException;

/**
 * Stand-in for the 3.3 platform's editor input over a storage (its bundle is not on Maven Central):
 * an editor input whose contents a storage gives.
 */
public interface IStorageEditorInput extends IEditorInput {
  IStorage getStorage() throws CoreException;
}
