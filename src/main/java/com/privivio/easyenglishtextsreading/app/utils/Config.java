/*
 * Preference-backed settings singleton stored under CFG_NAME, whose isLicensed always returns
 * true.
 */
package com.privivio.easyenglishtextsreading.app.utils;

import android.content.Context;

import tiny.lib.misc.ExFactory;
import tiny.lib.misc.utils.AbstractConfig;

public class Config extends AbstractConfig {

    public static final String CFG_NAME = "privivio.eetr";

    /**
     * Built eagerly when the class loads, so ExFactory must already have a context by then.
     */
    private static final Config inst = new Config(ExFactory.getContext());

	public static Config get() {
		return inst;
	}

	protected Config(Context context) {
		super(context);
	}

	@Override
	public String getPrefName() {
		return CFG_NAME;
	}

	public boolean isLicensed() {
        return true;
	}
}
