/*
 * Maps one row of the words table to a Java object and back. Each of the thirteen column values
 * sits in its own field, and two flag bytes record which fields have been set, so callers can tell
 * an explicit value from a Java default. Setters, setValue, the copy constructor and fromCursor
 * set or clear those bits; the content-value builders, bindValues, bindValuesSmart and getValue
 * read them to decide which columns to emit or bind. Every column list follows the order of
 * COLUMNS, and SQL placeholders bound here must follow that same order. WordFactory lets generic
 * code create instances and arrays and map column indexes for bulk inserts.
 */
package com.privivio.easyenglishtextsreading.app.data.entities;

import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteStatement;

import com.privivio.easyenglishtextsreading.app.data.model.BaseEntity;
import com.privivio.easyenglishtextsreading.app.data.model.IEntity;
import com.privivio.easyenglishtextsreading.app.data.model.IEntityFactory;
import com.privivio.easyenglishtextsreading.app.data.model.IEntityInternal;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Set;

/**
 * Pairs field storage with per-field set-tracking; equality and hashing use only the stored
 * values, never the flag bits.
 */
public class Word extends BaseEntity<Word> implements
		IEntity, IEntityInternal {
	/**
	 * Column names of the words table; each string is used both as a map key and inside generated
	 * SQL text.
	 */
	public final static String WORDID = "wordid";
	public final static String WORDNAMESEARCH = "wordnamesearch";
	public final static String WORDNAME = "wordname";
	public final static String WORDTYPE = "wordtype";
	public final static String WORDLETTERID = "wordletterid";
	public final static String WORDTYPEID = "wordtypeid";
	public final static String WORDCOUNTVIEW = "wordcountview";
	public final static String WORDSYNSTATUS = "wordsynstatus";
	public final static String WORDANTSTATUS = "wordantstatus";
	public final static String WORDWRITEPRON = "wordwritepron";
	public final static String WORDSYSTEMID = "wordsystemid";
	public final static String ISDELETED = "isdeleted";
	public final static String TS = "ts";

	/**
	 * Table name returned by getTableName and getTableNameGlobal and used by getSelectQuery.
	 */
	public final static String DB_NAME = "words";
	public final static String NAME = "Word";
	/**
	 * Table alias; PREFIX_DOT is the alias plus the dot, used to qualify column names in queries
	 * that give the words table this alias.
	 */
	public final static String PREFIX = "w";
	public final static String PREFIX_DOT = "w.";

	/**
	 * Canonical column order; bindValues, bindValuesSmart, the content-value maps, both
	 * select-column builders and getColumnsMap all emit columns in this order, so reordering here
	 * means reordering each of them.
	 */
	public static String[] COLUMNS = new String[] { WORDID, WORDNAMESEARCH,
			WORDNAME, WORDTYPE, WORDLETTERID, WORDTYPEID, WORDCOUNTVIEW,
			WORDSYNSTATUS, WORDANTSTATUS, WORDWRITEPRON, WORDSYSTEMID,
			ISDELETED, TS };

	/**
	 * Stored values; the persistence methods treat a value as present only while its bit in
	 * isFlag0 or isFlag1 is set.
	 */
	private long wordid;
	private String wordnamesearch;
	private String wordname;
	private String wordtype;
	private long wordletterid;
	private long wordtypeid;
	private int wordcountview;
	private long wordsynstatus;
	private long wordantstatus;
	private String wordwritepron;
	private long wordsystemid;
	private boolean isdeleted;
	private long ts;

	/**
	 * Set bits for the first eight fields: 0x1 wordid, 0x2 wordnamesearch, 0x4 wordname, 0x8
	 * wordtype, 0x10 wordletterid, 0x20 wordtypeid, 0x40 wordcountview, 0x80 wordsynstatus.
	 * Setting 0x80 makes the byte negative, but the masked tests still work because sign extension
	 * keeps bit 7 set when the byte widens to int.
	 */
	private byte isFlag0 = 0;
	/**
	 * Set bits for the other five fields: 0x1 wordantstatus, 0x2 wordwritepron, 0x4 wordsystemid,
	 * 0x8 isdeleted, 0x10 ts; bits 0x20 to 0x80 are not used.
	 */
	private byte isFlag1 = 0;

	/**
	 * Starts with every field at its Java default and no flag bit set.
	 */
	public Word() {
	}

	/**
	 * Copies only the fields whose flag is set in value, so the copy carries the same set bits; a
	 * field that value has reset stays at its default here even though value still holds the old
	 * number or string. A null argument yields an empty Word.
	 */
	@SuppressWarnings("deprecation")
	public Word(Word value) {
		if (value != null) {

			if (value.isSetWordId()) this.setWordId(value.getWordId());
			if (value.isSetWordNameSearch()) this.setWordNameSearch(value.getWordNameSearch());
			if (value.isSetWordName()) this.setWordName(value.getWordName());
			if (value.isSetWordType()) this.setWordType(value.getWordType());
			if (value.isSetWordLetterId()) this.setWordLetterId(value.getWordLetterId());
			if (value.isSetWordTypeId()) this.setWordTypeId(value.getWordTypeId());
			if (value.isSetWordCountView()) this.setWordCountView(value.getWordCountView());
			if (value.isSetWordSynStatus()) this.setWordSynStatus(value.getWordSynStatus());
			if (value.isSetWordAntStatus()) this.setWordAntStatus(value.getWordAntStatus());
			if (value.isSetWordWritePron()) this.setWordWritePron(value.getWordWritePron());
			if (value.isSetWordSystemId()) this.setWordSystemId(value.getWordSystemId());
			if (value.isSetIsDeleted()) this.setIsDeleted(value.getIsDeleted());
			if (value.isSetTS()) this.setTS(value.getTS());
		}
	}

	public long getWordId() {
		return wordid;
	}

	/**
	 * Primitive setters always mark the field as set; there is no null to clear them, so clearing
	 * needs the matching reset method.
	 */
	public void setWordId(long value) {
		isFlag0 |= 0x1;
		wordid = value;
	}

	public boolean isSetWordId() {
		return (isFlag0 & 0x1) == 0x1;
	}

	/**
	 * Clears only the flag; the stored value remains and is still returned by the getter, compared
	 * by equals and hashed by hashCode.
	 */
	public void resetWordId() {
		isFlag0 &= ~0x1;
	}

	public String getWordNameSearch() {
		return wordnamesearch;
	}

	/**
	 * A null argument stores null and clears the flag, so for every string field a set flag
	 * implies a non-null value; bindValuesSmart relies on this when it calls bindString.
	 */
	public void setWordNameSearch(String value) {
		if (value == null){
			wordnamesearch = null;
			isFlag0 &= ~0x2;
		} else {
			isFlag0 |= 0x2;
			wordnamesearch = value;
		}
	}

	public boolean isSetWordNameSearch() {
		return (isFlag0 & 0x2) == 0x2;
	}

	public void resetWordNameSearch() {
		isFlag0 &= ~0x2;
	}

	public String getWordName() {
		return wordname;
	}

	public void setWordName(String value) {
		if (value == null){
			wordname = null;
			isFlag0 &= ~0x4;
		} else {
			isFlag0 |= 0x4;
			wordname = value;
		}
	}

	public boolean isSetWordName() {
		return (isFlag0 & 0x4) == 0x4;
	}

	public void resetWordName() {
		isFlag0 &= ~0x4;
	}

	public String getWordType() {
		return wordtype;
	}

	public void setWordType(String value) {
		if (value == null){
			wordtype = null;
			isFlag0 &= ~0x8;
		} else {
			isFlag0 |= 0x8;
			wordtype = value;
		}
	}

	public boolean isSetWordType() {
		return (isFlag0 & 0x8) == 0x8;
	}

	public void resetWordType() {
		isFlag0 &= ~0x8;
	}

	public long getWordLetterId() {
		return wordletterid;
	}

	public void setWordLetterId(long value) {
		isFlag0 |= 0x10;
		wordletterid = value;
	}

	public boolean isSetWordLetterId() {
		return (isFlag0 & 0x10) == 0x10;
	}

	public void resetWordLetterId() {
		isFlag0 &= ~0x10;
	}

	public long getWordTypeId() {
		return wordtypeid;
	}

	public void setWordTypeId(long value) {
		isFlag0 |= 0x20;
		wordtypeid = value;
	}

	public boolean isSetWordTypeId() {
		return (isFlag0 & 0x20) == 0x20;
	}

	public void resetWordTypeId() {
		isFlag0 &= ~0x20;
	}

	public int getWordCountView() {
		return wordcountview;
	}

	public void setWordCountView(int value) {
		isFlag0 |= 0x40;
		wordcountview = value;
	}

	public boolean isSetWordCountView() {
		return (isFlag0 & 0x40) == 0x40;
	}

	public void resetWordCountView() {
		isFlag0 &= ~0x40;
	}

	public long getWordSynStatus() {
		return wordsynstatus;
	}

	public void setWordSynStatus(long value) {
		isFlag0 |= 0x80;
		wordsynstatus = value;
	}

	public boolean isSetWordSynStatus() {
		return (isFlag0 & 0x80) == 0x80;
	}

	public void resetWordSynStatus() {
		isFlag0 &= ~0x80;
	}

	public long getWordAntStatus() {
		return wordantstatus;
	}

	/**
	 * The ninth field, so its bit moves to isFlag1, bit 0x1.
	 */
	public void setWordAntStatus(long value) {
		isFlag1 |= 0x1;
		wordantstatus = value;
	}

	public boolean isSetWordAntStatus() {
		return (isFlag1 & 0x1) == 0x1;
	}

	public void resetWordAntStatus() {
		isFlag1 &= ~0x1;
	}

	public String getWordWritePron() {
		return wordwritepron;
	}

	public void setWordWritePron(String value) {
		if (value == null){
			wordwritepron = null;
			isFlag1 &= ~0x2;
		} else {
			isFlag1 |= 0x2;
			wordwritepron = value;
		}
	}

	public boolean isSetWordWritePron() {
		return (isFlag1 & 0x2) == 0x2;
	}

	public void resetWordWritePron() {
		isFlag1 &= ~0x2;
	}

	public long getWordSystemId() {
		return wordsystemid;
	}

	public void setWordSystemId(long value) {
		isFlag1 |= 0x4;
		wordsystemid = value;
	}

	public boolean isSetWordSystemId() {
		return (isFlag1 & 0x4) == 0x4;
	}

	public void resetWordSystemId() {
		isFlag1 &= ~0x4;
	}

	/**
	 * Held as a Java boolean, but bound to SQL as 1 or 0 and read back as true only for 1.
	 */
	public boolean getIsDeleted() {
		return isdeleted;
	}

	public void setIsDeleted(boolean value) {
		isFlag1 |= 0x8;
		isdeleted = value;
	}

	public boolean isSetIsDeleted() {
		return (isFlag1 & 0x8) == 0x8;
	}

	public void resetIsDeleted() {
		isFlag1 &= ~0x8;
	}

	public long getTS() {
		return ts;
	}

	public void setTS(long value) {
		isFlag1 |= 0x10;
		ts = value;
	}

	public boolean isSetTS() {
		return (isFlag1 & 0x10) == 0x10;
	}

	public void resetTS() {
		isFlag1 &= ~0x10;
	}

	/**
	 * Compares all thirteen values one after another, starting with wordid and stopping at the
	 * first difference, with two null strings counting as equal. Flags take no part, so two Words
	 * with equal values but different set bits are equal. Any non-Word argument, including null,
	 * gives false.
	 */
	@Override
	public boolean equals(Object other) {
		boolean res = false;

		if (other instanceof Word) {
			Word value = (Word) other;
			if (this.wordid == value.wordid) {

				if (((this.wordnamesearch != null) && this.wordnamesearch
						.equals(value.wordnamesearch))
						|| ((this.wordnamesearch == null) && (value.wordnamesearch == null))) {
					if (((this.wordname != null) && this.wordname
							.equals(value.wordname))
							|| ((this.wordname == null) && (value.wordname == null))) {
						if (((this.wordtype != null) && this.wordtype
								.equals(value.wordtype))
								|| ((this.wordtype == null) && (value.wordtype == null))) {
							if (this.wordletterid == value.wordletterid) {
								if (this.wordtypeid == value.wordtypeid) {
									if (this.wordcountview == value.wordcountview) {
										if (this.wordsynstatus == value.wordsynstatus) {
											if (this.wordantstatus == value.wordantstatus) {
												if (((this.wordwritepron != null) && this.wordwritepron
														.equals(value.wordwritepron))
														|| ((this.wordwritepron == null) && (value.wordwritepron == null))) {
													if (this.wordsystemid == value.wordsystemid) {
														if (this.isdeleted == value.isdeleted) {
															if (this.ts == value.ts) {
																res = true;
															}
														}
													}
												}
											}
										}
									}
								}
							}
						}
					}
				}
			}
		}

		return res;
	}

	/**
	 * Starts at 23 and multiplies by 23 before adding each value, folding each long to an int by
	 * XOR of its high and low halves; for example, wordid 5 gives 23 + 5 = 28 before the next
	 * step. A null string skips its multiply step. Equal Words have the same nulls, so they still
	 * hash alike.
	 */
	@Override
	public int hashCode() {
		int res = 23;
		res = res + (int) (this.wordid ^ (this.wordid >>> 32));
		if (wordnamesearch != null)
			res = res * 23 + this.wordnamesearch.hashCode();
		if (wordname != null)
			res = res * 23 + this.wordname.hashCode();
		if (wordtype != null)
			res = res * 23 + this.wordtype.hashCode();
		res = res * 23 + (int) (this.wordletterid ^ (this.wordletterid >>> 32));
		res = res * 23 + (int) (this.wordtypeid ^ (this.wordtypeid >>> 32));
		res = res * 23 + this.wordcountview;
		res = res * 23 + (int) (this.wordsynstatus ^ (this.wordsynstatus >>> 32));
		res = res * 23 + (int) (this.wordantstatus ^ (this.wordantstatus >>> 32));
		if (wordwritepron != null)
			res = res * 23 + this.wordwritepron.hashCode();
		res = res * 23 + (int) (this.wordsystemid ^ (this.wordsystemid >>> 32));
		res = res * 23 + (isdeleted? 1 : 0);
		res = res * 23 + (int) (this.ts ^ (this.ts >>> 32));
		return res;
	}

	/**
	 * Prints every field in column order regardless of flags; a null string appears as the text
	 * null.
	 */
	public String toString() {
		StringBuffer res = new StringBuffer(NAME + "{");

		res.append("WordId=");
		res.append(wordid);

		res.append(",");

		res.append("WordNameSearch=");
		res.append(wordnamesearch);

		res.append(",");

		res.append("WordName=");
		res.append(wordname);

		res.append(",");

		res.append("WordType=");
		res.append(wordtype);

		res.append(",");

		res.append("WordLetterId=");
		res.append(wordletterid);

		res.append(",");

		res.append("WordTypeId=");
		res.append(wordtypeid);

		res.append(",");

		res.append("WordCountView=");
		res.append(wordcountview);

		res.append(",");

		res.append("WordSynStatus=");
		res.append(wordsynstatus);

		res.append(",");

		res.append("WordAntStatus=");
		res.append(wordantstatus);

		res.append(",");

		res.append("WordWritePron=");
		res.append(wordwritepron);

		res.append(",");

		res.append("WordSystemId=");
		res.append(wordsystemid);

		res.append(",");

		res.append("IsDeleted=");
		res.append(isdeleted);

		res.append(",");

		res.append("TS=");
		res.append(ts);

		res.append("}");

		return res.toString();
	}

	/**
	 * Sets a field by column name. A non-null value must be the exact boxed type of the field
	 * (Long, Integer, String or Boolean), or the cast throws ClassCastException. Null clears the
	 * flag; primitive fields keep their old value, while string fields are also set to null. A
	 * name matching no column is ignored, and a null name throws NullPointerException from equals.
	 */
	public void setValue(String name, Object value) {
		if (name.equals(WORDID)) {
			if (value != null) {
				wordid = (Long) value;
				isFlag0 |= 0x1;
			} else {
				isFlag0 &= ~0x1;
			}
		} else if (name.equals(WORDNAMESEARCH)) {
			if (value != null) {
				wordnamesearch = (String) value;
				isFlag0 |= 0x2;
			} else {
				isFlag0 &= ~0x2;
				wordnamesearch = null;
			}
		} else if (name.equals(WORDNAME)) {
			if (value != null) {
				wordname = (String) value;
				isFlag0 |= 0x4;
			} else {
				isFlag0 &= ~0x4;
				wordname = null;
			}
		} else if (name.equals(WORDTYPE)) {
			if (value != null) {
				wordtype = (String) value;
				isFlag0 |= 0x8;
			} else {
				isFlag0 &= ~0x8;
				wordtype = null;
			}
		} else if (name.equals(WORDLETTERID)) {
			if (value != null) {
				wordletterid = (Long) value;
				isFlag0 |= 0x10;
			} else {
				isFlag0 &= ~0x10;
			}
		} else if (name.equals(WORDTYPEID)) {
			if (value != null) {
				wordtypeid = (Long) value;
				isFlag0 |= 0x20;
			} else {
				isFlag0 &= ~0x20;
			}
		} else if (name.equals(WORDCOUNTVIEW)) {
			if (value != null) {
				wordcountview = (Integer) value;
				isFlag0 |= 0x40;
			} else {
				isFlag0 &= ~0x40;
			}
		} else if (name.equals(WORDSYNSTATUS)) {
			if (value != null) {
				wordsynstatus = (Long) value;
				isFlag0 |= 0x80;
			} else {
				isFlag0 &= ~0x80;
			}
		} else if (name.equals(WORDANTSTATUS)) {
			if (value != null) {
				wordantstatus = (Long) value;
				isFlag1 |= 0x1;
			} else {
				isFlag1 &= ~0x1;
			}
		} else if (name.equals(WORDWRITEPRON)) {
			if (value != null) {
				wordwritepron = (String) value;
				isFlag1 |= 0x2;
			} else {
				isFlag1 &= ~0x2;
				wordwritepron = null;
			}
		} else if (name.equals(WORDSYSTEMID)) {
			if (value != null) {
				wordsystemid = (Long) value;
				isFlag1 |= 0x4;
			} else {
				isFlag1 &= ~0x4;
			}
		} else if (name.equals(ISDELETED)) {
			if (value != null) {
				isdeleted = (Boolean) value;
				isFlag1 |= 0x8;
			} else {
				isFlag1 &= ~0x8;
			}
		} else if (name.equals(TS)) {
			if (value != null) {
				ts = (Long) value;
				isFlag1 |= 0x10;
			} else {
				isFlag1 &= ~0x10;
			}
		}
	}

	/**
	 * Returns the boxed value, or null both when the field is unset and when the name matches no
	 * column, so the result alone cannot tell these cases apart.
	 */
	public Object getValue(String name) {
		Object res = null;

		if (name.equals(WORDID)) {
			if ((isFlag0 & 0x1) == 0x1)
				res = wordid;
		} else if (name.equals(WORDNAMESEARCH)) {
			if ((isFlag0 & 0x2) == 0x2)
				res = wordnamesearch;
		} else if (name.equals(WORDNAME)) {
			if ((isFlag0 & 0x4) == 0x4)
				res = wordname;
		} else if (name.equals(WORDTYPE)) {
			if ((isFlag0 & 0x8) == 0x8)
				res = wordtype;
		} else if (name.equals(WORDLETTERID)) {
			if ((isFlag0 & 0x10) == 0x10)
				res = wordletterid;
		} else if (name.equals(WORDTYPEID)) {
			if ((isFlag0 & 0x20) == 0x20)
				res = wordtypeid;
		} else if (name.equals(WORDCOUNTVIEW)) {
			if ((isFlag0 & 0x40) == 0x40)
				res = wordcountview;
		} else if (name.equals(WORDSYNSTATUS)) {
			if ((isFlag0 & 0x80) == 0x80)
				res = wordsynstatus;
		} else if (name.equals(WORDANTSTATUS)) {
			if ((isFlag1 & 0x1) == 0x1)
				res = wordantstatus;
		} else if (name.equals(WORDWRITEPRON)) {
			if ((isFlag1 & 0x2) == 0x2)
				res = wordwritepron;
		} else if (name.equals(WORDSYSTEMID)) {
			if ((isFlag1 & 0x4) == 0x4)
				res = wordsystemid;
		} else if (name.equals(ISDELETED)) {
			if ((isFlag1 & 0x8) == 0x8)
				res = isdeleted;
		} else if (name.equals(TS)) {
			if ((isFlag1 & 0x10) == 0x10)
				res = ts;
		}

		return res;
	}

	/**
	 * Builds the columns for an update: a field is included only if it is set and, when names is
	 * non-null, listed in names. wordid is never added. Example: names {wordname, ts} with only
	 * wordname set yields the single entry wordname. Insertion order follows COLUMNS.
	 */
	public LinkedHashMap<String, Object> getContentValuesUpdate(Set<String> names) {
		LinkedHashMap<String, Object> cv = new LinkedHashMap<String, Object>();

		if (((names == null) || names.contains(WORDNAMESEARCH)) && ((isFlag0 & 0x2) == 0x2))
			cv.put(WORDNAMESEARCH, getWordNameSearch());
		if (((names == null) || names.contains(WORDNAME)) && ((isFlag0 & 0x4) == 0x4))
			cv.put(WORDNAME, getWordName());
		if (((names == null) || names.contains(WORDTYPE)) && ((isFlag0 & 0x8) == 0x8))
			cv.put(WORDTYPE, getWordType());
		if (((names == null) || names.contains(WORDLETTERID)) && ((isFlag0 & 0x10) == 0x10))
			cv.put(WORDLETTERID, getWordLetterId());
		if (((names == null) || names.contains(WORDTYPEID)) && ((isFlag0 & 0x20) == 0x20))
			cv.put(WORDTYPEID, getWordTypeId());
		if (((names == null) || names.contains(WORDCOUNTVIEW)) && ((isFlag0 & 0x40) == 0x40))
			cv.put(WORDCOUNTVIEW, getWordCountView());
		if (((names == null) || names.contains(WORDSYNSTATUS)) && ((isFlag0 & 0x80) == 0x80))
			cv.put(WORDSYNSTATUS, getWordSynStatus());
		if (((names == null) || names.contains(WORDANTSTATUS)) && ((isFlag1 & 0x1) == 0x1))
			cv.put(WORDANTSTATUS, getWordAntStatus());
		if (((names == null) || names.contains(WORDWRITEPRON)) && ((isFlag1 & 0x2) == 0x2))
			cv.put(WORDWRITEPRON, getWordWritePron());
		if (((names == null) || names.contains(WORDSYSTEMID)) && ((isFlag1 & 0x4) == 0x4))
			cv.put(WORDSYSTEMID, getWordSystemId());
		if (((names == null) || names.contains(ISDELETED)) && ((isFlag1 & 0x8) == 0x8))
			cv.put(ISDELETED, getIsDeleted());
		if (((names == null) || names.contains(TS)) && ((isFlag1 & 0x10) == 0x10))
			cv.put(TS, getTS());

		return cv;
	}

	/**
	 * Same shape as getContentValuesInsert but includes only set fields, wordid among them; unset
	 * columns are absent from the map rather than present with a default.
	 */
	public LinkedHashMap<String, Object> getContentValuesInsertNotNulls() {
		LinkedHashMap<String, Object> res = new LinkedHashMap<String, Object>();

		if ((isFlag0 & 0x1) == 0x1)
			res.put(WORDID, getWordId());
		if ((isFlag0 & 0x2) == 0x2)
			res.put(WORDNAMESEARCH, getWordNameSearch());
		if ((isFlag0 & 0x4) == 0x4)
			res.put(WORDNAME, getWordName());
		if ((isFlag0 & 0x8) == 0x8)
			res.put(WORDTYPE, getWordType());
		if ((isFlag0 & 0x10) == 0x10)
			res.put(WORDLETTERID, getWordLetterId());
		if ((isFlag0 & 0x20) == 0x20)
			res.put(WORDTYPEID, getWordTypeId());
		if ((isFlag0 & 0x40) == 0x40)
			res.put(WORDCOUNTVIEW, getWordCountView());
		if ((isFlag0 & 0x80) == 0x80)
			res.put(WORDSYNSTATUS, getWordSynStatus());
		if ((isFlag1 & 0x1) == 0x1)
			res.put(WORDANTSTATUS, getWordAntStatus());
		if ((isFlag1 & 0x2) == 0x2)
			res.put(WORDWRITEPRON, getWordWritePron());
		if ((isFlag1 & 0x4) == 0x4)
			res.put(WORDSYSTEMID, getWordSystemId());
		if ((isFlag1 & 0x8) == 0x8)
			res.put(ISDELETED, getIsDeleted());
		if ((isFlag1 & 0x10) == 0x10)
			res.put(TS, getTS());

		return res;
	}

	/**
	 * Binds values to placeholders numbered from 1 in column order. A column is skipped when names
	 * is non-null and lacks it, and also, unless forInsert is true, when its flag is clear; with
	 * forInsert, chosen columns are bound even if unset, using whatever value is stored. Returns
	 * how many placeholders were bound. Example: names null, forInsert false, only wordname and ts
	 * set: wordname goes to 1, ts to 2, result 2.
	 */
	protected int bindValues(SQLiteStatement statement, Set<String> names,
			boolean forInsert) {
		// Advances only after a column is bound, so positions stay contiguous with no gaps for
		// skipped columns.
		int pos = 1;

		if (((names == null) || names.contains(WORDID))
				&& (forInsert || ((isFlag0 & 0x1) == 0x1))) {
			statement.bindLong(pos, getWordId());
			++pos;
		}
		if (((names == null) || names.contains(WORDNAMESEARCH))
				&& (forInsert || ((isFlag0 & 0x2) == 0x2))) {
			// With forInsert an unset string field may hold null, so null is sent through
			// bindNull.
			if (getWordNameSearch() == null) statement.bindNull(pos); else statement.bindString(pos, getWordNameSearch());
			++pos;
		}
		if (((names == null) || names.contains(WORDNAME))
				&& (forInsert || ((isFlag0 & 0x4) == 0x4))) {
			if (getWordName() == null) statement.bindNull(pos); else statement.bindString(pos, getWordName());
			++pos;
		}
		if (((names == null) || names.contains(WORDTYPE))
				&& (forInsert || ((isFlag0 & 0x8) == 0x8))) {
			if (getWordType() == null) statement.bindNull(pos); else statement.bindString(pos, getWordType());
			++pos;
		}
		if (((names == null) || names.contains(WORDLETTERID))
				&& (forInsert || ((isFlag0 & 0x10) == 0x10))) {
			statement.bindLong(pos, getWordLetterId());
			++pos;
		}
		if (((names == null) || names.contains(WORDTYPEID))
				&& (forInsert || ((isFlag0 & 0x20) == 0x20))) {
			statement.bindLong(pos, getWordTypeId());
			++pos;
		}
		if (((names == null) || names.contains(WORDCOUNTVIEW))
				&& (forInsert || ((isFlag0 & 0x40) == 0x40))) {
			statement.bindLong(pos, getWordCountView());
			++pos;
		}
		if (((names == null) || names.contains(WORDSYNSTATUS))
				&& (forInsert || ((isFlag0 & 0x80) == 0x80))) {
			statement.bindLong(pos, getWordSynStatus());
			++pos;
		}
		if (((names == null) || names.contains(WORDANTSTATUS))
				&& (forInsert || ((isFlag1 & 0x1) == 0x1))) {
			statement.bindLong(pos, getWordAntStatus());
			++pos;
		}
		if (((names == null) || names.contains(WORDWRITEPRON))
				&& (forInsert || ((isFlag1 & 0x2) == 0x2))) {
			if (getWordWritePron() == null) statement.bindNull(pos); else statement.bindString(pos, getWordWritePron());
			++pos;
		}
		if (((names == null) || names.contains(WORDSYSTEMID))
				&& (forInsert || ((isFlag1 & 0x4) == 0x4))) {
			statement.bindLong(pos, getWordSystemId());
			++pos;
		}
		if (((names == null) || names.contains(ISDELETED))
				&& (forInsert || ((isFlag1 & 0x8) == 0x8))) {
			// SQLite has no boolean column type; true binds as 1 and false as 0.
			statement.bindLong(pos, getIsDeleted() ? 1 : 0);
			++pos;
		}
		if (((names == null) || names.contains(TS))
				&& (forInsert || ((isFlag1 & 0x10) == 0x10))) {
			statement.bindLong(pos, getTS());
			++pos;
		}

		// pos ends one past the last position used, so this is the count of bound values.
		return pos - 1;
	}

	/**
	 * Binds all thirteen columns at positions 1 to 13 in column order, with NULL for each unset
	 * field, so the statement needs exactly thirteen placeholders. bindString is reached only when
	 * the flag is set, which for string fields means a non-null value.
	 */
	protected void bindValuesSmart(SQLiteStatement statement) {
		int pos = 1;

		if ((isFlag0 & 0x1) == 0x1) {
			statement.bindLong(pos, getWordId());
			++pos;
		} else {
			statement.bindNull(pos);
			++pos;
		}
		if ((isFlag0 & 0x2) == 0x2) {
			statement.bindString(pos, getWordNameSearch());
			++pos;
		} else {
			statement.bindNull(pos);
			++pos;
		}
		if ((isFlag0 & 0x4) == 0x4) {
			statement.bindString(pos, getWordName());
			++pos;
		} else {
			statement.bindNull(pos);
			++pos;
		}
		if ((isFlag0 & 0x8) == 0x8) {
			statement.bindString(pos, getWordType());
			++pos;
		} else {
			statement.bindNull(pos);
			++pos;
		}
		if ((isFlag0 & 0x10) == 0x10) {
			statement.bindLong(pos, getWordLetterId());
			++pos;
		} else {
			statement.bindNull(pos);
			++pos;
		}
		if ((isFlag0 & 0x20) == 0x20) {
			statement.bindLong(pos, getWordTypeId());
			++pos;
		} else {
			statement.bindNull(pos);
			++pos;
		}
		if ((isFlag0 & 0x40) == 0x40) {
			statement.bindLong(pos, getWordCountView());
			++pos;
		} else {
			statement.bindNull(pos);
			++pos;
		}
		if ((isFlag0 & 0x80) == 0x80) {
			statement.bindLong(pos, getWordSynStatus());
			++pos;
		} else {
			statement.bindNull(pos);
			++pos;
		}
		if ((isFlag1 & 0x1) == 0x1) {
			statement.bindLong(pos, getWordAntStatus());
			++pos;
		} else {
			statement.bindNull(pos);
			++pos;
		}
		if ((isFlag1 & 0x2) == 0x2) {
			statement.bindString(pos, getWordWritePron());
			++pos;
		} else {
			statement.bindNull(pos);
			++pos;
		}
		if ((isFlag1 & 0x4) == 0x4) {
			statement.bindLong(pos, getWordSystemId());
			++pos;
		} else {
			statement.bindNull(pos);
			++pos;
		}
		if ((isFlag1 & 0x8) == 0x8) {
			statement.bindLong(pos, getIsDeleted() ? 1 : 0);
			++pos;
		} else {
			statement.bindNull(pos);
			++pos;
		}
		if ((isFlag1 & 0x10) == 0x10) {
			statement.bindLong(pos, getTS());
			++pos;
		} else {
			statement.bindNull(pos);
			++pos;
		}
	}
	/**
	 * Puts all thirteen columns regardless of flags: an unset primitive goes in as its stored
	 * value (0 or false on a fresh Word) and an unset string as whatever it holds, possibly null.
	 */
	public LinkedHashMap<String, Object> getContentValuesInsert() {
		LinkedHashMap<String, Object> cv = new LinkedHashMap<String, Object>();

		cv.put(WORDID, getWordId());
		cv.put(WORDNAMESEARCH, getWordNameSearch());
		cv.put(WORDNAME, getWordName());
		cv.put(WORDTYPE, getWordType());
		cv.put(WORDLETTERID, getWordLetterId());
		cv.put(WORDTYPEID, getWordTypeId());
		cv.put(WORDCOUNTVIEW, getWordCountView());
		cv.put(WORDSYNSTATUS, getWordSynStatus());
		cv.put(WORDANTSTATUS, getWordAntStatus());
		cv.put(WORDWRITEPRON, getWordWritePron());
		cv.put(WORDSYSTEMID, getWordSystemId());
		cv.put(ISDELETED, getIsDeleted());
		cv.put(TS, getTS());

		return cv;
	}
	/**
	 * Yields the plain query selecting all thirteen columns from words, with no filter or
	 * ordering.
	 */
	public static String getSelectQuery() {
		return "select " + getSelectColumns() + " from " + DB_NAME;
	}
	/**
	 * Same column list with each name qualified by the w alias, for queries that alias the words
	 * table as w; no trailing separator follows the last column.
	 */
	public static String getSelectColumnsWithPrefix() {
		StringBuilder res = new StringBuilder();

		res.append(PREFIX_DOT).append(WORDID).append(", ");
		res.append(PREFIX_DOT).append(WORDNAMESEARCH).append(", ");
		res.append(PREFIX_DOT).append(WORDNAME).append(", ");
		res.append(PREFIX_DOT).append(WORDTYPE).append(", ");
		res.append(PREFIX_DOT).append(WORDLETTERID).append(", ");
		res.append(PREFIX_DOT).append(WORDTYPEID).append(", ");
		res.append(PREFIX_DOT).append(WORDCOUNTVIEW).append(", ");
		res.append(PREFIX_DOT).append(WORDSYNSTATUS).append(", ");
		res.append(PREFIX_DOT).append(WORDANTSTATUS).append(", ");
		res.append(PREFIX_DOT).append(WORDWRITEPRON).append(", ");
		res.append(PREFIX_DOT).append(WORDSYSTEMID).append(", ");
		res.append(PREFIX_DOT).append(ISDELETED).append(", ");
		res.append(PREFIX_DOT).append(TS);

		return res.toString();
	}
	/**
	 * Joins the column names with a comma and space, without a trailing separator.
	 */
	public static String getSelectColumns() {
		StringBuilder res = new StringBuilder();

		res.append(WORDID).append(", ");
		res.append(WORDNAMESEARCH).append(", ");
		res.append(WORDNAME).append(", ");
		res.append(WORDTYPE).append(", ");
		res.append(WORDLETTERID).append(", ");
		res.append(WORDTYPEID).append(", ");
		res.append(WORDCOUNTVIEW).append(", ");
		res.append(WORDSYNSTATUS).append(", ");
		res.append(WORDANTSTATUS).append(", ");
		res.append(WORDWRITEPRON).append(", ");
		res.append(WORDSYSTEMID).append(", ");
		res.append(ISDELETED).append(", ");
		res.append(TS);

		return res.toString();
	}
	/**
	 * Reads the cursor's current row, so the cursor must already be positioned on a row.
	 * getColumnIndex returns -1 for a column missing from the projection, and that field is left
	 * unset instead of failing. A SQL NULL string arrives as null and leaves its flag clear, and
	 * isdeleted becomes true only when the stored integer is exactly 1.
	 */
	public static Word fromCursor(Cursor cursor) {
		Word res = new Word();
		int idx;
		
		idx = cursor.getColumnIndex(WORDID);
		if (idx >=0) res.setWordId(cursor.getLong(idx));
		idx = cursor.getColumnIndex(WORDNAMESEARCH);
		if (idx >=0) res.setWordNameSearch(cursor.getString(idx));
		idx = cursor.getColumnIndex(WORDNAME);
		if (idx >=0) res.setWordName(cursor.getString(idx));
		idx = cursor.getColumnIndex(WORDTYPE);
		if (idx >=0) res.setWordType(cursor.getString(idx));
		idx = cursor.getColumnIndex(WORDLETTERID);
		if (idx >=0) res.setWordLetterId(cursor.getLong(idx));
		idx = cursor.getColumnIndex(WORDTYPEID);
		if (idx >=0) res.setWordTypeId(cursor.getLong(idx));
		idx = cursor.getColumnIndex(WORDCOUNTVIEW);
		if (idx >=0) res.setWordCountView(cursor.getInt(idx));
		idx = cursor.getColumnIndex(WORDSYNSTATUS);
		if (idx >=0) res.setWordSynStatus(cursor.getLong(idx));
		idx = cursor.getColumnIndex(WORDANTSTATUS);
		if (idx >=0) res.setWordAntStatus(cursor.getLong(idx));
		idx = cursor.getColumnIndex(WORDWRITEPRON);
		if (idx >=0) res.setWordWritePron(cursor.getString(idx));
		idx = cursor.getColumnIndex(WORDSYSTEMID);
		if (idx >=0) res.setWordSystemId(cursor.getLong(idx));
		idx = cursor.getColumnIndex(ISDELETED);
		if (idx >=0) res.setIsDeleted(cursor.getInt(idx)==1);
		idx = cursor.getColumnIndex(TS);
		if (idx >=0) res.setTS(cursor.getLong(idx));
		return res;
	}
	/**
	 * Primary-key accessors alias wordid; setPk sets the same flag bit that setWordId sets.
	 */
	public long getPk() {
		return wordid;
	}
	public void setPk(long value) {
		wordid = value;
		isFlag0|=0x1;
	}
	public String getTableName() {
		return DB_NAME;
	}
	public static String getTableNameGlobal() {
		return DB_NAME;
	}
	public String getPkName() {
		return getPkNameGlobal();
	}
	public static String getPkNameGlobal() {
		return WORDID;
	}
	/**
	 * Returns ts even when its flag is clear.
	 */
	public long getTimestamp() {
		return this.ts;
	}
	/**
	 * Factory that lets generic code create Words and Word arrays and look up column indexes
	 * without knowing this type.
	 */
	public static final class WordFactory implements IEntityFactory<Word> {

		public Word createInstance() {
			return new Word();
		}

		public Word[] createArray(int size) {
			return new Word[size];
		}

		/**
		 * Maps each column name to the index the InsertHelper reports for it; the HashMap keeps no
		 * order, so callers look indexes up by name.
		 */
		public HashMap<String, Integer> getColumnsMap(DatabaseUtils.InsertHelper ih) {
			HashMap<String, Integer> r = new HashMap<String, Integer>();
			r.put(WORDID, ih.getColumnIndex(WORDID));
			r.put(WORDNAMESEARCH, ih.getColumnIndex(WORDNAMESEARCH));
			r.put(WORDNAME, ih.getColumnIndex(WORDNAME));
			r.put(WORDTYPE, ih.getColumnIndex(WORDTYPE));
			r.put(WORDLETTERID, ih.getColumnIndex(WORDLETTERID));
			r.put(WORDTYPEID, ih.getColumnIndex(WORDTYPEID));
			r.put(WORDCOUNTVIEW, ih.getColumnIndex(WORDCOUNTVIEW));
			r.put(WORDSYNSTATUS, ih.getColumnIndex(WORDSYNSTATUS));
			r.put(WORDANTSTATUS, ih.getColumnIndex(WORDANTSTATUS));
			r.put(WORDWRITEPRON, ih.getColumnIndex(WORDWRITEPRON));
			r.put(WORDSYSTEMID, ih.getColumnIndex(WORDSYSTEMID));
			r.put(ISDELETED, ih.getColumnIndex(ISDELETED));
			r.put(TS, ih.getColumnIndex(TS));
			return r;
		}
	}

}
