/*
 * Lets a caller set an entity column's value by column name.
 */
package com.privivio.easyenglishtextsreading.app.data.model;

public interface IEntityInternal {
	public void setValue(String column, Object value);
}
