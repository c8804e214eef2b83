/*
 * Abstract base adding no members of its own to AbstractComponent.
 */
package app.shared;

import base.AbstractComponent;

public abstract class BaseComponent extends AbstractComponent {
}
