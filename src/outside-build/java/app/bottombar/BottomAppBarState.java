/*
 * Extends ShapeState with FAB translation offsets and four corner radii, public floats that start
 * at 0; the protected constructor passes 0 to ShapeState.
 */
package app.bottombar;

import shape.ShapeState;

public class BottomAppBarState extends ShapeState implements Cloneable {
    public float fabTranslationX;
    public float fabTranslationY;
    public float topLeftRadius;
    public float topRightRadius;
    public float bottomLeftRadius;
    public float bottomRightRadius;

    protected BottomAppBarState() {
        super(0);
    }
}
