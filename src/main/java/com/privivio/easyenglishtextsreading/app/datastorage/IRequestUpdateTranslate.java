package com.privivio.easyenglishtextsreading.app.datastorage;

import com.privivio.easyenglishtextsreading.app.data.entities.Word;

/**
 * Implemented by whatever performs a translation request for a single word.
 */
public interface IRequestUpdateTranslate {
	/**
	 * @param word
	 *            word to translate.
	 * @param languageCodeToTrans
	 *            language code
	 * @param webSiteSettingId
	 *            web site setting id
	 */
	public void requestTranslate(Word word, String languageCodeToTrans, long webSiteSettingId);
}
