package org.eclipse.gmf.runtime.emf.core.resources;

import org.eclipse.emf.ecore.EClass;
import org.eclipse.emf.ecore.EObject;

/**
 * Stand-in for the diagram runtime's resource helper (not served by any registry): an adapter on an
 * EMF resource that makes the objects created in that resource. The org chart editor asks its
 * resource's helper for each new node.
 */
public interface IResourceHelper
{
    EObject create(EClass eClass);
}
