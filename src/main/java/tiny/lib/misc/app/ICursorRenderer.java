/*
 * Renderer that also builds its item objects from a cursor.
 */
package tiny.lib.misc.app;

import android.database.Cursor;

public interface ICursorRenderer<T> extends IRenderer<T> {
	public T objectFromCursor(Cursor c, int id);
}
