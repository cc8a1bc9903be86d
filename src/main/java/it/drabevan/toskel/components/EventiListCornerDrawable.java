/*
 * A triangle corner drawable fixed to the bottom-right corner and drawn in the given color.
 */
package it.drabevan.toskel.components;

public class EventiListCornerDrawable extends TriangleCornerDrawable {

	public EventiListCornerDrawable(int color) { super(CornerPosition.BOTTOM_RIGHT, color); }
}
