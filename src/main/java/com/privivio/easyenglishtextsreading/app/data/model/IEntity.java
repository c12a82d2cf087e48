/*
 * Declares four shared byte constants with the values 0, 1, 2 and 4.
 */
package com.privivio.easyenglishtextsreading.app.data.model;

public interface IEntity {

	public byte NOTSET = 0;

	public byte SET = 1;

	public byte SETSTRINGEMPTY = 2;

	public byte SETSTRINGNOTEMPTY = 4;
}
