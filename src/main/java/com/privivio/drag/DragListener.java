package com.privivio.drag;

/**
 * Observer of the drag lifecycle; one start is paired with one end.
 */
public interface DragListener{
	
	/*
	 * A drag has begun
	 */
	void onDragStart(DragSource source, Object info, DragController.DragBehavior dragAction);
	
	/*
	 * The drag has ended, regardless of success or failure
	 */
	void onDragEnd();
	
}
