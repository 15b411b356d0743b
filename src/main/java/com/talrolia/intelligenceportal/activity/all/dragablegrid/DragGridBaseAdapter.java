package com.talrolia.intelligenceportal.activity.all.dragablegrid;

/**
 * Adapter callbacks for moving an item between positions and hiding one.
 */
public interface DragGridBaseAdapter {
	/**reorder items*/
	public void reorderItems(int oldPosition,int newPosition);
	/**set the item be hiding*/
	public void setHideItem(int hidePosition);
}
