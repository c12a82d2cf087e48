package com.privivio.easyenglishtextsreading.app.data.model;

import android.database.DatabaseUtils;

import java.util.HashMap;

/**
 * Interface used for create persistent entity class.
 */
public interface IEntityFactory<T extends BaseEntity> {

	/**
	 * Used for get entity properties for bind values.
	 */
	@Deprecated
	public HashMap<String, Integer> getColumnsMap(DatabaseUtils.InsertHelper ih);

	/**
	 * Create simple instance object via new keyword.
	 */
	public T createInstance();

	/**
	 * Create array of entities.
	 */
	public T[] createArray(int length);
}
