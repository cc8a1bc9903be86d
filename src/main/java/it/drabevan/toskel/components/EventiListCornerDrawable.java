package it.drabevan.toskel.components;

/**
 * The corner of an event row.
 */
public class EventiListCornerDrawable extends TriangleCornerDrawable {

	public EventiListCornerDrawable(int color) { super(CornerPosition.BOTTOM_RIGHT, color); }
}
