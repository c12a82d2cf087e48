/*
 * Holds one row of the wordlistenings table as a mutable object, with a presence bit per column
 * kept in two flag bytes. Setters and setValue turn a column's bit on, reset methods turn it off,
 * and string setters given null clear both value and bit. getValue, getContentValuesUpdate,
 * getContentValuesInsertNotNulls, bindValues and bindValuesSmart read those bits to choose what to
 * emit, while getContentValuesInsert, equals, hashCode and toString use the raw fields. fromCursor
 * builds an instance from a query row, and the select helpers list columns in the same order the
 * bind methods number their parameters. The nested factory creates instances and arrays and maps
 * column names to InsertHelper indexes.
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

public class WordListening extends BaseEntity<WordListening> implements IEntity,
		IEntityInternal {

	/**
	 * Table alias that getSelectColumnsWithPrefix puts before every column, so a query using that
	 * text must name this table "wl".
	 */
	public static final String PREFIX = "wl";
	public static final String PREFIX_DOT = PREFIX + ".";

	public static final String NAME = "WordListening";
	public static final String DB_NAME = "wordlistenings";

	public static final String WORDLISTENINGID = "wordlisteningid";
	public static final String WORDID = "wordid";
	public static final String WORDLISTENINGPATH = "wordlisteningpath";
	public static final String WORDLISTENINGURL = "wordlisteningurl";
	public static final String WORDLISTENINGDESC = "wordlisteningdesc";
	public static final String WORDSYSTEMCODE = "wordsystemcode";
	public static final String WORDSYSTEMID = "wordsystemid";
	public static final String ISDELETED = "isdeleted";
	public static final String TS = "ts";
	/**
	 * Same column order as getSelectColumns, fromCursor and the positional binding in bindValues
	 * and bindValuesSmart.
	 */
	public static String[] COLUMNS = { WORDLISTENINGID, WORDID, WORDLISTENINGPATH,
			WORDLISTENINGURL, WORDLISTENINGDESC, WORDSYSTEMCODE, WORDSYSTEMID,
			ISDELETED, TS, };

	private long wordlisteningid;
	private long wordid;
	private String wordlisteningpath;
	private String wordlisteningurl;
	private String wordlisteningdesc;
	private String wordsystemcode;
	private long wordsystemid;
	private boolean isdeleted;
	private long ts;
	/**
	 * Presence bits for the first eight columns: 1 id, 2 wordid, 4 path, 8 url, 16 desc, 32 system
	 * code, 64 system id, 128 isdeleted; all clear on a new instance.
	 */
	private byte isFlag0 = 0;

	/**
	 * Only bit 1 is used here, for ts, because isFlag0 has no free bits left.
	 */
	private byte isFlag1 = 0;

	public WordListening() {
	}

	/**
	 * Copies only the fields whose bit is set in the source, so unset fields keep their defaults
	 * and stay unset here too; a null source gives an empty entity.
	 */
	public WordListening(WordListening other) {
		if (other != null) {
			if (other.isSetWordListeningId()) {
				setWordListeningId(other.getWordListeningId());
			}
			if (other.isSetWordId()) {
				setWordId(other.getWordId());
			}
			if (other.isSetWordListeningPath()) {
				setWordListeningPath(other.getWordListeningPath());
			}
			if (other.isSetWordListeningUrl()) {
				setWordListeningUrl(other.getWordListeningUrl());
			}
			if (other.isSetWordListeningDesc()) {
				setWordListeningDesc(other.getWordListeningDesc());
			}
			if (other.isSetWordSystemCode()) {
				setWordSystemCode(other.getWordSystemCode());
			}
			if (other.isSetWordSystemId()) {
				setWordSystemId(other.getWordSystemId());
			}
			if (other.isSetIsDeleted()) {
				setIsDeleted(other.getIsDeleted());
			}
			if (other.isSetTS()) {
				setTS(other.getTS());
			}
		}
	}

	public long getWordListeningId() {
		return wordlisteningid;
	}

	/**
	 * Every long or boolean setter marks its bit even for 0 or false, which is how a stored zero
	 * is told apart from a column never assigned.
	 */
	public void setWordListeningId(long wordlisteningid) {
		this.isFlag0 |= (byte) 1;
		this.wordlisteningid = wordlisteningid;
	}

	public boolean isSetWordListeningId() {
		return (this.isFlag0 & 1) == 1;
	}

	/**
	 * Clears only the bit; the old value stays in the field and still shows up in the getter,
	 * equals, hashCode, toString and getContentValuesInsert. 254 keeps every bit except 1.
	 */
	public void resetWordListeningId() {
		this.isFlag0 &= 254;
	}

	public long getWordId() {
		return wordid;
	}

	public void setWordId(long wordid) {
		this.isFlag0 |= (byte) 2;
		this.wordid = wordid;
	}

	public boolean isSetWordId() {
		return (this.isFlag0 & 2) == 2;
	}

	public void resetWordId() {
		this.isFlag0 &= 253;
	}

	public String getWordListeningPath() {
		return wordlisteningpath;
	}

	/**
	 * A null argument clears both field and bit, so for this column a set bit implies a non-null
	 * string.
	 */
	public void setWordListeningPath(String wordlisteningpath) {
		if (wordlisteningpath == null) {
			this.wordlisteningpath = null;
			this.isFlag0 &= 251;
			return;
		}
		this.isFlag0 |= (byte) 4;
		this.wordlisteningpath = wordlisteningpath;
	}

	public boolean isSetWordListeningPath() {
		return (this.isFlag0 & 4) == 4;
	}

	/**
	 * Unlike the null path of the setter, this keeps the old string in the field while marking it
	 * unset.
	 */
	public void resetWordListeningPath() {
		this.isFlag0 &= 251;
	}

	public String getWordListeningUrl() {
		return wordlisteningurl;
	}

	/**
	 * Same null handling as the path setter, using bit 8 and mask 247.
	 */
	public void setWordListeningUrl(String wordlisteningurl) {
		if (wordlisteningurl == null) {
			this.wordlisteningurl  = null;
			this.isFlag0 &= 247;
			return;
		}
		this.isFlag0 |= (byte) 8;
		this.wordlisteningurl = wordlisteningurl;
	}

	public boolean isSetWordListeningUrl() {
		return (this.isFlag0 & 8) == 8;
	}

	public void resetWordListeningUrl() {
		this.isFlag0 &= 247;
	}

	public String getWordListeningDesc() {
		return wordlisteningdesc;
	}

	/**
	 * Bit 16; mask 239 clears only that bit.
	 */
	public void setWordListeningDesc(String wordlisteningdesc) {
		if (wordlisteningdesc == null) {
			this.wordlisteningdesc = null;
			this.isFlag0 &= 239;
			return;
		}
		this.isFlag0 |= (byte) 16;
		this.wordlisteningdesc = wordlisteningdesc;
	}

	public boolean isSetWordListeningDesc() {
		return (this.isFlag0 & 16) == 16;
	}

	public void resetWordListeningDesc() {
		this.isFlag0 &= 239;
	}

	public String getWordSystemCode() {
		return wordsystemcode;
	}

	/**
	 * Bit 32; mask 223 clears only that bit.
	 */
	public void setWordSystemCode(String wordsystemcode) {
		if (wordsystemcode == null) {
			this.wordsystemcode = null;
			this.isFlag0 &= 223;
			return;
		}
		this.isFlag0 |= (byte) 32;
		this.wordsystemcode = wordsystemcode;
	}

	public boolean isSetWordSystemCode() {
		return (this.isFlag0 & 32) == 32;
	}

	public void resetWordSystemCode() {
		this.isFlag0 &= 223;
	}

	public long getWordSystemId() {
		return wordsystemid;
	}

	/**
	 * Bit 64; mask 191 clears only that bit.
	 */
	public void setWordSystemId(long wordsystemid) {
		this.isFlag0 |= (byte) 64;
		this.wordsystemid = wordsystemid;
	}

	public boolean isSetWordSystemId() {
		return (this.isFlag0 & 64) == 64;
	}

	public void resetWordSystemId() {
		this.isFlag0 &= 191;
	}

	public boolean getIsDeleted() {
		return isdeleted;
	}

	public void setIsDeleted(boolean isdeleted) {
		// Bit 128 is the sign bit of the byte, so once set isFlag0 is negative.
		this.isFlag0 |= (byte) 128;
		this.isdeleted = isdeleted;
	}

	public boolean isSetIsDeleted() {
		// Works despite the sign: a flag byte of -128 widens to the int 0xFFFFFF80, and ANDing
		// with 128 gives 128.
		return (this.isFlag0 & 128) == 128;
	}

	public void resetIsDeleted() {
		this.isFlag0 &= 127;
	}

	public long getTS() {
		return ts;
	}

	/**
	 * The timestamp lives in isFlag1 because all eight bits of isFlag0 are taken.
	 */
	public void setTS(long ts) {
		this.isFlag1 |= (byte) 1;
		this.ts = ts;
	}

	public boolean isSetTS() {
		return (this.isFlag1 & 1) == 1;
	}

	/**
	 * 254 clears only bit 1 of isFlag1; the stored timestamp is kept.
	 */
	public void resetTS() {
		this.isFlag1 &= 254;
	}

	/**
	 * Compares raw fields only, ignoring presence bits, so an unset id of 0 equals a set id of 0,
	 * and a reset field still counts with its old value. Null strings match only null.
	 */
	@Override
	public boolean equals(Object other) {
		if (!(other instanceof WordListening)) {
			return false;
		}
		WordListening that = (WordListening) other;

		if (this.wordlisteningid != that.wordlisteningid) {
			return false;
		}

		if (this.wordid != that.wordid) {
			return false;
		}

		if (this.wordlisteningpath != null
				? !this.wordlisteningpath.equals(that.wordlisteningpath)
				: that.wordlisteningpath != null) {
			return false;
		}

		if (this.wordlisteningurl != null
				? !this.wordlisteningurl.equals(that.wordlisteningurl)
				: that.wordlisteningurl != null) {
			return false;
		}

		if (this.wordlisteningdesc != null
				? !this.wordlisteningdesc.equals(that.wordlisteningdesc)
				: that.wordlisteningdesc != null) {
			return false;
		}

		if (this.wordsystemcode != null
				? !this.wordsystemcode.equals(that.wordsystemcode)
				: that.wordsystemcode != null) {
			return false;
		}

		if (this.wordsystemid != that.wordsystemid) {
			return false;
		}

		if (this.isdeleted != that.isdeleted) {
			return false;
		}

		if (this.ts != that.ts) {
			return false;
		}

		return true;
	}

	/**
	 * Folds each field with multiplier 23 starting from 23, skipping null strings; equal objects
	 * under equals get equal hashes because both read the same raw fields. Example: id 1 gives 23
	 * + 1 = 24, then wordid 2 gives 24 * 23 + 2 = 554.
	 */
	@Override
	public int hashCode() {
		int hash = 23
				+ ((Long) this.wordlisteningid).hashCode();
		hash = hash * 23
				+ ((Long) this.wordid).hashCode();
		if (this.wordlisteningpath != null) {
			hash = hash
					* 23
					+ this.wordlisteningpath.hashCode();
		}
		if (this.wordlisteningurl != null) {
			hash = hash
					* 23
					+ this.wordlisteningurl.hashCode();
		}
		if (this.wordlisteningdesc != null) {
			hash = hash
					* 23
					+ this.wordlisteningdesc.hashCode();
		}
		if (this.wordsystemcode != null) {
			hash = hash
					* 23
					+ this.wordsystemcode.hashCode();
		}
		hash = hash * 23
				+ ((Long) this.wordsystemid).hashCode();
		hash = hash * 23 + ((this.isdeleted) ? 1 : 0);
		hash = hash * 23 + ((Long) this.ts).hashCode();
		return hash;
	}

	/**
	 * Prints raw field values whether set or not; null strings appear as the text "null".
	 */
	@Override
	public String toString() {
		StringBuffer result = new StringBuffer("WordListening" + "{");
		result.append("WordListeningId=");
		result.append(this.wordlisteningid);
		result.append(",");
		result.append("WordId=");
		result.append(this.wordid);
		result.append(",");
		result.append("WordListeningPath=");
		result.append(this.wordlisteningpath);
		result.append(",");
		result.append("WordListeningUrl=");
		result.append(this.wordlisteningurl);
		result.append(",");
		result.append("WordListeningDesc=");
		result.append(this.wordlisteningdesc);
		result.append(",");
		result.append("WordSystemCode=");
		result.append(this.wordsystemcode);
		result.append(",");
		result.append("WordSystemId=");
		result.append(this.wordsystemid);
		result.append(",");
		result.append("IsDeleted=");
		result.append(this.isdeleted);
		result.append(",");
		result.append("TS=");
		result.append(this.ts);
		result.append("}");
		return result.toString();
	}

	/**
	 * Field names must be the column constants; values must be Long for the four long columns,
	 * Boolean for isdeleted and String otherwise, or the cast throws ClassCastException. Unknown
	 * names are ignored.
	 */
	@Override
	public void setValue(String field, Object value) {
		if (field.equals(WORDLISTENINGID)) {
			if (value != null) {
				this.wordlisteningid = ((Long) value);
				this.isFlag0 |= (byte) 1;
			} else {
				// For long and boolean columns a null value only clears the bit, leaving the old
				// number in the field.
				this.isFlag0 &= 254;
			}
		} else if (field.equals(WORDID)) {
			if (value != null) {
				this.wordid = ((Long) value);
				this.isFlag0 |= (byte) 2;
			} else {
				this.isFlag0 &= 253;
			}
		} else if (field.equals(WORDLISTENINGPATH)) {
			if (value != null) {
				this.wordlisteningpath = ((String) value);
				this.isFlag0 |= (byte) 4;
			} else {
				this.isFlag0 &= 251;
				this.wordlisteningpath = null;
			}
		} else if (field.equals(WORDLISTENINGURL)) {
			if (value != null) {
				this.wordlisteningurl = ((String) value);
				this.isFlag0 |= (byte) 8;
			} else {
				this.isFlag0 &= 247;
				this.wordlisteningurl = null;
			}
		} else if (field.equals(WORDLISTENINGDESC)) {
			if (value != null) {
				this.wordlisteningdesc = ((String) value);
				this.isFlag0 |= (byte) 16;
			} else {
				this.isFlag0 &= 239;
				this.wordlisteningdesc = null;
			}
		} else if (field.equals(WORDSYSTEMCODE)) {
			if (value != null) {
				this.wordsystemcode = ((String) value);
				this.isFlag0 |= (byte) 32;
			} else {
				this.isFlag0 &= 223;
				this.wordsystemcode = null;
			}
		} else if (field.equals(WORDSYSTEMID)) {
			if (value != null) {
				this.wordsystemid = ((Long) value);
				this.isFlag0 |= (byte) 64;
			} else {
				this.isFlag0 &= 191;
			}
		} else if (field.equals(ISDELETED)) {
			if (value != null) {
				this.isdeleted = ((Boolean) value);
				this.isFlag0 |= (byte) 128;
			} else {
				this.isFlag0 &= 127;
			}
		} else if (field.equals(TS)) {
			if (value != null) {
				this.ts = ((Long) value);
				this.isFlag1 |= (byte) 1;
			} else {
				this.isFlag1 &= 254;
			}
		}
	}

	/**
	 * Returns the value boxed, or null when the column is unset or the name is unknown, so a
	 * caller cannot tell those two cases apart.
	 */
	@Override
	public Object getValue(String field) {
		Object result = null;
		if (field.equals(WORDLISTENINGID)) {
			if ((this.isFlag0 & 1) == 1) {
				return this.wordlisteningid;
			}
		} else if (field.equals(WORDID)) {
			if ((this.isFlag0 & 2) == 2) {
				return this.wordid;
			}
		} else if (field.equals(WORDLISTENINGPATH)) {
			if ((this.isFlag0 & 4) == 4) {
				return this.wordlisteningpath;
			}
		} else if (field.equals(WORDLISTENINGURL)) {
			if ((this.isFlag0 & 8) == 8) {
				return this.wordlisteningurl;
			}
		} else if (field.equals(WORDLISTENINGDESC)) {
			if ((this.isFlag0 & 16) == 16) {
				return this.wordlisteningdesc;
			}
		} else if (field.equals(WORDSYSTEMCODE)) {
			if ((this.isFlag0 & 32) == 32) {
				return this.wordsystemcode;
			}
		} else if (field.equals(WORDSYSTEMID)) {
			if ((this.isFlag0 & 64) == 64) {
				return this.wordsystemid;
			}
		} else if (field.equals(ISDELETED)) {
			if ((this.isFlag0 & 128) == 128) {
				return this.isdeleted;
			}
		} else if (field.equals(TS)) {
			if ((this.isFlag1 & 1) == 1) {
				return this.ts;
			}
		}
		return result;
	}

	/**
	 * Builds the column map for an UPDATE: a null set means every column, otherwise only named
	 * ones, and only columns whose bit is set are included. The primary key is never added, so the
	 * caller must put it in the WHERE clause. Insertion order follows COLUMNS.
	 */
	@Override
	public LinkedHashMap<String, Object> getContentValuesUpdate(
			Set<String> fields) {
		LinkedHashMap<String, Object> values = new LinkedHashMap<String, Object>();
		if ((fields == null || fields.contains(WORDID))
				&& (this.isFlag0 & 2) == 2) {
			values.put("wordid", getWordId());
		}
		if ((fields == null || fields.contains(WORDLISTENINGPATH))
				&& (this.isFlag0 & 4) == 4) {
			values.put("wordlisteningpath", getWordListeningPath());
		}
		if ((fields == null || fields.contains(WORDLISTENINGURL))
				&& (this.isFlag0 & 8) == 8) {
			values.put("wordlisteningurl", getWordListeningUrl());
		}
		if ((fields == null || fields.contains(WORDLISTENINGDESC))
				&& (this.isFlag0 & 16) == 16) {
			values.put("wordlisteningdesc", getWordListeningDesc());
		}
		if ((fields == null || fields.contains(WORDSYSTEMCODE))
				&& (this.isFlag0 & 32) == 32) {
			values.put("wordsystemcode", getWordSystemCode());
		}
		if ((fields == null || fields.contains(WORDSYSTEMID))
				&& (this.isFlag0 & 64) == 64) {
			values.put("wordsystemid", getWordSystemId());
		}
		if ((fields == null || fields.contains(ISDELETED))
				&& (this.isFlag0 & 128) == 128) {
			values.put("isdeleted", getIsDeleted());
		}
		if ((fields == null || fields.contains(TS))
				&& (this.isFlag1 & 1) == 1) {
			values.put("ts", getTS());
		}
		return values;
	}

	/**
	 * Like the update map but with the primary key included when set and no field filter, so unset
	 * columns are left out of the INSERT and get whatever the table supplies.
	 */
	@Override
	public LinkedHashMap<String, Object> getContentValuesInsertNotNulls() {
		LinkedHashMap<String, Object> values = new LinkedHashMap<String, Object>();
		if ((this.isFlag0 & 1) == 1) {
			values.put("wordlisteningid", getWordListeningId());
		}
		if ((this.isFlag0 & 2) == 2) {
			values.put("wordid", getWordId());
		}
		if ((this.isFlag0 & 4) == 4) {
			values.put("wordlisteningpath", getWordListeningPath());
		}
		if ((this.isFlag0 & 8) == 8) {
			values.put("wordlisteningurl", getWordListeningUrl());
		}
		if ((this.isFlag0 & 16) == 16) {
			values.put("wordlisteningdesc", getWordListeningDesc());
		}
		if ((this.isFlag0 & 32) == 32) {
			values.put("wordsystemcode", getWordSystemCode());
		}
		if ((this.isFlag0 & 64) == 64) {
			values.put("wordsystemid", getWordSystemId());
		}
		if ((this.isFlag0 & 128) == 128) {
			values.put("isdeleted", getIsDeleted());
		}
		if ((this.isFlag1 & 1) == 1) {
			values.put("ts", getTS());
		}
		return values;
	}

	/**
	 * Binds parameters from index 1 in COLUMNS order, skipping columns not in fields; with
	 * notNulls true every selected column is bound whether set or not, and otherwise only set
	 * ones. Returns how many were bound. Example: fields {wordid, ts}, notNulls false, only ts set
	 * binds ts at 1 and returns 1. The statement's placeholders must match this order and count.
	 */
	@Override
	protected int bindValues(
			SQLiteStatement statement, Set<String> fields,
			boolean notNulls) {
		int j = 1;
		if ((fields == null || fields.contains(WORDLISTENINGID))
				&& (notNulls || (this.isFlag0 & 1) == 1)) {
			statement.bindLong(j, getWordListeningId());
			j++;
		}
		if ((fields == null || fields.contains(WORDID))
				&& (notNulls || (this.isFlag0 & 2) == 2)) {
			statement.bindLong(j, getWordId());
			j++;
		}
		if ((fields == null || fields.contains(WORDLISTENINGPATH))
				&& (notNulls || (this.isFlag0 & 4) == 4)) {
			// Null strings are bound as SQL NULL because SQLiteStatement.bindString rejects null;
			// this can happen when notNulls forces an unset column in.
			if (getWordListeningPath() == null) statement.bindNull(j); else statement.bindString(j, getWordListeningPath());
			j++;
		}
		if ((fields == null || fields.contains(WORDLISTENINGURL))
				&& (notNulls || (this.isFlag0 & 8) == 8)) {
			if (getWordListeningUrl() == null) statement.bindNull(j); else statement.bindString(j, getWordListeningUrl());
			j++;
		}
		if ((fields == null || fields.contains(WORDLISTENINGDESC))
				&& (notNulls || (this.isFlag0 & 16) == 16)) {
			if (getWordListeningDesc() == null) statement.bindNull(j); else statement.bindString(j, getWordListeningDesc());
			j++;
		}
		if ((fields == null || fields.contains(WORDSYSTEMCODE))
				&& (notNulls || (this.isFlag0 & 32) == 32)) {
			if (getWordSystemCode() == null) statement.bindNull(j); else statement.bindString(j, getWordSystemCode());
			j++;
		}
		if ((fields == null || fields.contains(WORDSYSTEMID))
				&& (notNulls || (this.isFlag0 & 64) == 64)) {
			statement.bindLong(j, getWordSystemId());
			j++;
		}
		if ((fields == null || fields.contains(ISDELETED))
				&& (notNulls || (this.isFlag0 & 128) == 128)) {
			// The boolean is stored as integer 1 or 0, matching fromCursor, which reads it back as
			// getInt == 1.
			statement.bindLong(j, getIsDeleted() ? 1 : 0);
			j++;
		}
		if ((fields == null || fields.contains(TS))
				&& (notNulls || (this.isFlag1 & 1) == 1)) {
			statement.bindLong(j, getTS());
			j++;
		}
		return j - 1;
	}

	/**
	 * Always binds exactly nine parameters, positions 1 to 9 in COLUMNS order, with SQL NULL for
	 * every unset column, so the statement must list all nine columns in that order.
	 */
	@Override
	protected void bindValuesSmart(SQLiteStatement statement) {
		int j = 1;
		if ((this.isFlag0 & 1) == 1) {
			statement.bindLong(j, getWordListeningId());
			j++;
		} else {
			statement.bindNull(j);
			j++;
		}
		if ((this.isFlag0 & 2) == 2) {
			statement.bindLong(j, getWordId());
			j++;
		} else {
			statement.bindNull(j);
			j++;
		}
		if ((this.isFlag0 & 4) == 4) {
			// The bit can only be set together with a non-null string, since the setter and
			// setValue clear it on null, so bindString here never receives null.
			statement.bindString(j, getWordListeningPath());
			j++;
		} else {
			statement.bindNull(j);
			j++;
		}
		if ((this.isFlag0 & 8) == 8) {
			statement.bindString(j, getWordListeningUrl());
			j++;
		} else {
			statement.bindNull(j);
			j++;
		}
		if ((this.isFlag0 & 16) == 16) {
			statement.bindString(j, getWordListeningDesc());
			j++;
		} else {
			statement.bindNull(j);
			j++;
		}
		if ((this.isFlag0 & 32) == 32) {
			statement.bindString(j, getWordSystemCode());
			j++;
		} else {
			statement.bindNull(j);
			j++;
		}
		if ((this.isFlag0 & 64) == 64) {
			statement.bindLong(j, getWordSystemId());
			j++;
		} else {
			statement.bindNull(j);
			j++;
		}
		if ((this.isFlag0 & 128) == 128) {
			statement.bindLong(j, getIsDeleted() ? 1 : 0);
			j++;
		} else {
			statement.bindNull(j);
			j++;
		}
		if ((this.isFlag1 & 1) == 1) {
			statement.bindLong(j, getTS());
			j++;
		} else {
			statement.bindNull(j);
			j++;
		}

	}

	/**
	 * Puts all nine columns whatever the bits say: unset longs appear as 0, unset isdeleted as
	 * false and unset strings as null.
	 */
	@Override
	public LinkedHashMap<String, Object> getContentValuesInsert() {
		LinkedHashMap<String, Object> values = new LinkedHashMap<String, Object>();
		values.put("wordlisteningid", getWordListeningId());
		values.put("wordid", getWordId());
		values.put("wordlisteningpath", getWordListeningPath());
		values.put("wordlisteningurl", getWordListeningUrl());
		values.put("wordlisteningdesc", getWordListeningDesc());
		values.put("wordsystemcode", getWordSystemCode());
		values.put("wordsystemid", getWordSystemId());
		values.put("isdeleted", getIsDeleted());
		values.put("ts", getTS());
		return values;
	}

	/**
	 * Selects every column unprefixed from the whole table; callers append any WHERE clause.
	 */
	public static String getSelectQuery() {
		return "select " + getSelectColumns() + " from " + DB_NAME;
	}

	/**
	 * Same nine columns as getSelectColumns, each qualified with the "wl" alias for joins.
	 */
	public static String getSelectColumnsWithPrefix() {
		StringBuilder result = new StringBuilder();
		result.append(PREFIX_DOT + WORDLISTENINGID + ", ");
		result.append(PREFIX_DOT + WORDID + ", ");
		result.append(PREFIX_DOT + WORDLISTENINGPATH + ", ");
		result.append(PREFIX_DOT + WORDLISTENINGURL + ", ");
		result.append(PREFIX_DOT + WORDLISTENINGDESC + ", ");
		result.append(PREFIX_DOT + WORDSYSTEMCODE + ", ");
		result.append(PREFIX_DOT + WORDSYSTEMID + ", ");
		result.append(PREFIX_DOT + ISDELETED + ", ");
		result.append(PREFIX_DOT + TS);
		return result.toString();
	}

	public static String getSelectColumns() {
		StringBuilder result = new StringBuilder();
		result.append(WORDLISTENINGID + ", ");
		result.append(WORDID + ", ");
		result.append(WORDLISTENINGPATH + ", ");
		result.append(WORDLISTENINGURL + ", ");
		result.append(WORDLISTENINGDESC + ", ");
		result.append(WORDSYSTEMCODE + ", ");
		result.append(WORDSYSTEMID + ", ");
		result.append(ISDELETED + ", ");
		result.append(TS);
		return result.toString();
	}

	/**
	 * getColumnIndex returns -1 for a column the cursor lacks, so only columns present in the
	 * query are set and the rest stay unset. A SQL NULL string reaches the setter as null and
	 * leaves its bit clear. Any stored isdeleted value other than 1 becomes false.
	 */
	public static WordListening fromCursor(Cursor cursor) {
		WordListening entity = new WordListening();
		int j;
		j = cursor.getColumnIndex(WORDLISTENINGID);
		if (j >= 0) {
			entity.setWordListeningId(cursor.getLong(j));
		}
		j = cursor.getColumnIndex(WORDID);
		if (j >= 0) {
			entity.setWordId(cursor.getLong(j));
		}
		j = cursor.getColumnIndex(WORDLISTENINGPATH);
		if (j >= 0) {
			entity.setWordListeningPath(cursor.getString(j));
		}
		j = cursor.getColumnIndex(WORDLISTENINGURL);
		if (j >= 0) {
			entity.setWordListeningUrl(cursor.getString(j));
		}
		j = cursor.getColumnIndex(WORDLISTENINGDESC);
		if (j >= 0) {
			entity.setWordListeningDesc(cursor.getString(j));
		}
		j = cursor.getColumnIndex(WORDSYSTEMCODE);
		if (j >= 0) {
			entity.setWordSystemCode(cursor.getString(j));
		}
		j = cursor.getColumnIndex(WORDSYSTEMID);
		if (j >= 0) {
			entity.setWordSystemId(cursor.getLong(j));
		}
		j = cursor.getColumnIndex(ISDELETED);
		if (j >= 0) {
			entity.setIsDeleted(cursor.getInt(j) == 1);
		}
		j = cursor.getColumnIndex(TS);
		if (j >= 0) {
			entity.setTS(cursor.getLong(j));
		}
		return entity;
	}

	/**
	 * Returns the raw id even when its bit is clear, so an unsaved entity reports 0.
	 */
	@Override
	public long getPk() {
		return this.wordlisteningid;
	}

	@Override
	public void setPk(long newId) {
		this.wordlisteningid = newId;
		this.isFlag0 |= (byte) 1;
	}

	@Override
	public String getTableName() {
		return DB_NAME;
	}

	public static String getTableNameGlobal() {
		return DB_NAME;
	}

	@Override
	public String getPkName() {
		return getPkNameGlobal();
	}

	public static String getPkNameGlobal() {
		return WORDLISTENINGID;
	}

	/**
	 * Returns the raw ts field, 0 when the timestamp was never set.
	 */
	@Override
	public long getTimestamp() {
		return this.ts;
	}

	/**
	 * Stateless factory handed to generic code that needs new instances or typed arrays of this
	 * entity without reflection.
	 */
	public static final class WordListeningFactory
			implements IEntityFactory<WordListening> {
		@Override
		public WordListening createInstance() {
			return new WordListening();
		}

		@Override
		public WordListening[] createArray(int count) {
			return new WordListening[count];
		}

		/**
		 * Looks up each column's index through the given InsertHelper, keyed by the column
		 * constant, so callers can bind by name.
		 */
		@Override
		public HashMap<String, Integer> getColumnsMap(
				DatabaseUtils.InsertHelper ih) {
			HashMap<String, Integer> result = new HashMap<String, Integer>();
			result.put(WORDLISTENINGID, ih.getColumnIndex(WORDLISTENINGID));
			result.put(WORDID, ih.getColumnIndex(WORDID));
			result.put(WORDLISTENINGPATH, ih.getColumnIndex(WORDLISTENINGPATH));
			result.put(WORDLISTENINGURL, ih.getColumnIndex(WORDLISTENINGURL));
			result.put(WORDLISTENINGDESC, ih.getColumnIndex(WORDLISTENINGDESC));
			result.put(WORDSYSTEMCODE, ih.getColumnIndex(WORDSYSTEMCODE));

			result.put(WORDSYSTEMID, ih.getColumnIndex(WORDSYSTEMID));
			result.put(ISDELETED, ih.getColumnIndex(ISDELETED));
			result.put(TS, ih.getColumnIndex(TS));
			return result;
		}
	}
}
