package com.privivio.drag;

import android.view.View;

/**
 * Implemented by whatever a drag can begin from; allowDrag gates each request.
 */
public interface DragSource{
	
	/**
	 * 
	 * @param v the view that received an onDrop call
	 * @param success the DragItem was successfully moved to a new container
	 */
	void onDropCompleted(View v, boolean success);

	void setDragController(DragController dragController);
	/**
	 * 
	 * @return true if the DragSource should respond to a drag request
	 */
	boolean allowDrag();
}
