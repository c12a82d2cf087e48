/*
 * Loads reference lookups once and serves them from memory as a lazily created singleton: system
 * codes, word types and translation languages, each mapped to its key, plus the count of
 * non-deleted words. Before it finishes, the constructor inserts each language listed in the app's
 * preference arrays that the table lacks. It then reloads the language map so the new keys are
 * present. Lookups fall back to defaults for unknown codes. Only the word counter changes after
 * construction, and it does so under a read/write lock.
 */
package com.privivio.easyenglishtextsreading.app.datastorage;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.privivio.easyenglishtextsreading.app.R;
import com.privivio.easyenglishtextsreading.app.data.DataBase;
import com.privivio.easyenglishtextsreading.app.data.entities.TranslateLang;
import com.privivio.easyenglishtextsreading.app.data.entities.WordType;
import com.privivio.easyenglishtextsreading.app.utils.Constants;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantReadWriteLock;

import tiny.lib.misc.ExFactory;

public class UniqueDataReferences {
	public static final String UNKNOWN_TYPE = "unknown"; //$NON-NLS-1$
	private static volatile UniqueDataReferences instance;
	/**
	 * Fallback key returned by getLanguageId for codes it does not know.
	 */
	private static final Long ENGLISH_ID = 1L;
	private final Context context;
	private final Map<String, Long> systemIds = new HashMap<>();
	private final Map<String, Long> wordTypeIds = new HashMap<>();
	private final Map<String, WordType> wordTypeCodes = new HashMap<>();
	private final Map<String, Long> translateLangIds = new HashMap<>();
	private final ReentrantReadWriteLock rwLock = new ReentrantReadWriteLock();
	private final Lock readLock = rwLock.readLock();
	private final Lock writeLock = rwLock.writeLock();
	/**
	 * Stays 0 if the count query returns no row.
	 */
	private Long wordCount = 0L;

	private UniqueDataReferences(Context c) {
		this.context = c;

		Cursor cur;
		SQLiteDatabase db = DataBase.getInstance(context).getWritableDatabase();
		cur = db.rawQuery(com.privivio.easyenglishtextsreading.app.data.entities.System.getSelectQuery(), null);
		while (cur.moveToNext()) {
			com.privivio.easyenglishtextsreading.app.data.entities.System system = com.privivio.easyenglishtextsreading.app.data.entities.System.fromCursor(cur);
			systemIds.put(system.getSystemCode(), system.getPk());
		}
		cur.close();

		cur = db.rawQuery(com.privivio.easyenglishtextsreading.app.data.entities.WordType.getSelectQuery(), null);
		while (cur.moveToNext()) {
			WordType wt = WordType.fromCursor(cur);
			wordTypeIds.put(wt.getWordTypeCode(), wt.getPk());
			wordTypeCodes.put(wt.getWordTypeCode(), wt);
		}
		cur.close();

		cur = db.rawQuery(com.privivio.easyenglishtextsreading.app.data.entities.TranslateLang.getSelectQuery(), null);
		while (cur.moveToNext()) {
			TranslateLang lang = TranslateLang.fromCursor(cur);
			translateLangIds.put(lang.getTranslateLangCode(), lang.getPk());
		}
		cur.close();

		// The two arrays are paired by index, entry i being the label for value i, so the values
		// array needs at least as many items as entries.
		String[] entries = ExFactory.getResources().getStringArray(R.array.preference_language_entries);
		String[] entriesValues = ExFactory.getResources().getStringArray(R.array.preference_language_values);
		List<String[]> missing = new ArrayList<>();
		int i = 0;
		for (String entry : entries) {
			String value = entriesValues[i];
			// Codes already in the table are skipped; each missing one is kept as a value and
			// label pair.
			if (!translateLangIds.containsKey(value))
				missing.add(new String[] { value, entry });
			i++;
		}

		if (missing.size() > 0) {
			try {
				// All inserts share one transaction; if any throws, endTransaction runs without
				// setTransactionSuccessful and every insert is rolled back.
				db.beginTransaction();
				for (String[] values : missing) {
					TranslateLang l = new TranslateLang();
					l.setIsDeleted(false);
					l.setTranslateLangCode(values[0]);
					// The same code fills both the short and the long code fields.
					l.setTranslateLangCodeLong(values[0]);
					l.setTranslateLangDesc(values[1]);
					// false binds only non-null columns in the insert.
					l.createInsertStatement(db, false).executeInsert();
				}
				db.setTransactionSuccessful();
			} finally {
				db.endTransaction();
			}
			//reload
			cur = db.rawQuery(com.privivio.easyenglishtextsreading.app.data.entities.TranslateLang.getSelectQuery(), null);
			while (cur.moveToNext()) {
				TranslateLang lang = TranslateLang.fromCursor(cur);
				translateLangIds.put(lang.getTranslateLangCode(), lang.getPk());
			}
			cur.close();
		}
		cur = db.rawQuery("select count(1) from words where isdeleted=0", null); //$NON-NLS-1$
		if (cur.moveToNext()) {
			this.wordCount = cur.getLong(0);
		}
		cur.close();

	}

	public static String getTranslatorCode() {
		return Constants.TRANSLATOR_CODE;
	}

	public Long incrementWordCount() {
		writeLock.lock();
		try {
			// The count changes in memory only; the new value is returned.
			wordCount++;
			return wordCount;
		} finally {
			writeLock.unlock();
		}
	}

	public Long getWordCount() {
		readLock.lock();
		try {
			return wordCount;
		} finally {
			readLock.unlock();
		}
	}

	public Long getSystemId(String code) {
		return systemIds.get(code);
	}

	public Long getWordTypeId(String code) {
		Long id = wordTypeIds.get(code);
		if (id == null) {
			// An unknown code falls back to the "unknown" type's key, and to 0 if that type was
			// not loaded either.
			id = wordTypeIds.get(UNKNOWN_TYPE);
			if (id == null)
				id = 0L;
		}
		return id;
	}

	public WordType getWordType(String code) {
		return wordTypeCodes.get(code);
	}

	public Long getLanguageId(String code) {
		Long id = translateLangIds.get(code);
		if (id == null)
			id = ENGLISH_ID;
		return id;
	}

	public static UniqueDataReferences getInstance(Context c) {
		UniqueDataReferences localInstance = instance;
		if (localInstance == null) {
			synchronized (UniqueDataReferences.class) {
				localInstance = instance;
				if (localInstance == null) {
					// The constructor runs at most once, on the first calling thread, and does
					// database reads and possibly inserts there.
					instance = localInstance = new UniqueDataReferences(c);
				}
			}
		}
		return localInstance;
	}
}
