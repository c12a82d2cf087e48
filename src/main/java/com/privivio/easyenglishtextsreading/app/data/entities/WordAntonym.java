/*
 * Maps one row of the wordantonyms table to a Java object and back. Fields hold the five columns,
 * and a bitmask records which ones have been assigned, so writes can tell an unset column from one
 * set to 0, false or null. Setters, setValue and fromCursor turn bits on, while reset methods and
 * null values turn them off. The update, insert and bind methods read the bitmask to pick which
 * columns go to the database. The static query helpers and the nested factory give the base entity
 * class the table name, primary key, column list and new instances.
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

public class WordAntonym extends BaseEntity<WordAntonym> implements IEntity, IEntityInternal {
	/**
	 * Column names in the same order that getSelectColumns, bindValues and bindValuesSmart use.
	 */
	public static String[] COLUMNS = { "wordantonymid", "wordid", "wordantonymname", "isdeleted", "ts" };
	public static final String NAME = "WordAntonym";
	public static final String WORDANTONYMID = "wordantonymid";
	public static final String WORDID = "wordid";
	public static final String WORDANTONYMNAME = "wordantonymname";
	public static final String ISDELETED = "isdeleted";
	public static final String TS = "ts";
	public static final String DB_NAME = "wordantonyms";
	public static final String PREFIX = "wa";
	public static final String PREFIX_DOT = "wa.";

	/**
	 * One bit per column: 0x1 wordantonymid, 0x2 wordid, 0x4 wordantonymname, 0x8 isdeleted, 0x10
	 * ts. A clear bit means the column counts as unset even when its field still holds a value.
	 */
	private byte isFlag0 = 0;
	private long wordantonymid;
	private long wordid;
	private String wordantonymname;
	private boolean isdeleted;
	private long ts;

	public WordAntonym() {
	}

	/**
	 * Copies only the columns marked set in value, so the copy's bitmask matches the source; a
	 * null value gives an empty entity.
	 */
	public WordAntonym(WordAntonym value) {
		if (value != null) {
			if (value.isSetWordAntonymId()) {
				setWordAntonymId(value.getWordAntonymId());
			}
			if (value.isSetWordId()) {
				setWordId(value.getWordId());
			}
			if (value.isSetWordAntonymName()) {
				setWordAntonymName(value.getWordAntonymName());
			}
			if (value.isSetIsDeleted()) {
				setIsDeleted(value.getIsDeleted());
			}
			if (value.isSetTS()) {
				setTS(value.getTS());
			}
		}
	}

	public long getWordAntonymId() {
		return this.wordantonymid;
	}

	public void setWordAntonymId(long wordantonymid) {
		this.isFlag0 |= 0x1;
		this.wordantonymid = wordantonymid;
	}

	public boolean isSetWordAntonymId() {
		return (this.isFlag0 & 0x1) == 0x1;
	}

	public void resetWordAntonymId() {
		// Clears bit 0x1 only, for example 0x1F & 0xFE = 0x1E. The field keeps its old value,
		// which the getter, equals and getContentValuesInsert still see. The other reset methods
		// work the same way with their own masks.
		this.isFlag0 &= 0xfe;
	}

	public long getWordId() {
		return this.wordid;
	}

	public void setWordId(long wordid) {
		this.isFlag0 |= 0x2;
		this.wordid = wordid;
	}

	public boolean isSetWordId() {
		return (this.isFlag0 & 0x2) == 0x2;
	}

	public void resetWordId() {
		this.isFlag0 &= 0xfd;
	}

	public String getWordAntonymName() {
		return this.wordantonymname;
	}

	public void setWordAntonymName(String wordantonymname) {
		// A null name clears bit 0x4 instead of setting it, so a set bit always goes with a
		// non-null name; bindValuesSmart relies on this when it calls bindString.
		if (wordantonymname == null) {
			this.wordantonymname = null;
			this.isFlag0 &= 0xfb;
		} else {
			this.isFlag0 |= 0x4;
			this.wordantonymname = wordantonymname;
		}
	}

	public boolean isSetWordAntonymName() {
		return (this.isFlag0 & 0x4) == 0x4;
	}

	public void resetWordAntonymName() {
		this.isFlag0 &= 0xfb;
	}

	public boolean getIsDeleted() {
		return this.isdeleted;
	}

	public void setIsDeleted(boolean isdeleted) {
		this.isFlag0 |= 0x8;
		this.isdeleted = isdeleted;
	}

	public boolean isSetIsDeleted() {
		return (this.isFlag0 & 0x8) == 0x8;
	}

	public void resetIsDeleted() {
		this.isFlag0 &= 0xf7;
	}

	public long getTS() {
		return this.ts;
	}

	public void setTS(long ts) {
		this.isFlag0 |= 0x10;
		this.ts = ts;
	}

	public boolean isSetTS() {
		return (this.isFlag0 & 0x10) == 0x10;
	}

	public void resetTS() {
		this.isFlag0 &= 0xef;
	}

	@Override
	public boolean equals(Object o) {
		// Compares field values only, not the bitmask, so an unset column still counts with
		// whatever value its field holds.
		boolean result = false;
		if (o instanceof WordAntonym) {
			WordAntonym that = (WordAntonym) o;
			result = (this.wordantonymid == that.wordantonymid) && (this.wordid == that.wordid)
					&& (this.wordantonymname != null ? this.wordantonymname.equals(that.wordantonymname) : that.wordantonymname == null)
					&& (this.isdeleted == that.isdeleted) && (this.ts == that.ts);
		}
		return result;
	}

	@Override
	public int hashCode() {
		// Folds each long into an int by XORing its high and low halves, then chains the columns
		// with factor 23; a null name skips its step entirely.
		int hash = (int) (this.wordantonymid ^ (this.wordantonymid >>> 32)) + 23;
		hash = hash * 23 + (int) (this.wordid ^ (this.wordid >>> 32));
		if (this.wordantonymname != null) {
			hash = hash * 23 + this.wordantonymname.hashCode();
		}
		hash = hash * 23 + (this.isdeleted ? 1 : 0);
		hash = hash * 23 + (int) (this.ts ^ (this.ts >>> 32));
		return hash;
	}

	@Override
	public String toString() {
		StringBuffer result = new StringBuffer("WordAntonym{");
		result.append("WordAntonymId=");
		result.append(this.wordantonymid);
		result.append(",");
		result.append("WordId=");
		result.append(this.wordid);
		result.append(",");
		result.append("WordAntonymName=");
		result.append(this.wordantonymname);
		result.append(",");
		result.append("IsDeleted=");
		result.append(this.isdeleted);
		result.append(",");
		result.append("TS=");
		result.append(this.ts);
		result.append("}");
		return result.toString();
	}

	@Override
	public void setValue(String name, Object value) {
		// Unknown names are ignored. A null value clears the column's bit but leaves primitive
		// fields unchanged. A non-null value must already be the matching Long, String or Boolean,
		// because the casts throw ClassCastException for, say, an Integer.
		if (name.equals(WORDANTONYMID)) {
			if (value != null) {
				this.wordantonymid = (Long) value;
				this.isFlag0 |= 0x1;
			} else {
				this.isFlag0 &= 0xfe;
			}
		} else if (name.equals(WORDID)) {
			if (value != null) {
				this.wordid = (Long) value;
				this.isFlag0 |= 0x2;
			} else {
				this.isFlag0 &= 0xfd;
			}
		} else if (name.equals(WORDANTONYMNAME)) {
			if (value != null) {
				this.wordantonymname = (String) value;
				this.isFlag0 |= 0x4;
			} else {
				this.isFlag0 &= 0xfb;
				this.wordantonymname = null;
			}
		} else if (name.equals(ISDELETED)) {
			if (value != null) {
				this.isdeleted = (Boolean) value;
				this.isFlag0 |= 0x8;
			} else {
				this.isFlag0 &= 0xf7;
			}
		} else if (name.equals(TS)) {
			if (value != null) {
				this.ts = (Long) value;
				this.isFlag0 |= 0x10;
			} else {
				this.isFlag0 &= 0xef;
			}
		}
	}

	@Override
	public Object getValue(String name) {
		// Returns null both for an unset column and for an unknown name, so callers cannot tell
		// these apart.
		Object result = null;
		if (name.equals(WORDANTONYMID)) {
			if ((this.isFlag0 & 0x1) == 0x1) {
				result = this.wordantonymid;
			}
		} else if (name.equals(WORDID)) {
			if ((this.isFlag0 & 0x2) == 0x2) {
				result = this.wordid;
			}
		} else if (name.equals(WORDANTONYMNAME)) {
			if ((this.isFlag0 & 0x4) == 0x4) {
				result = this.wordantonymname;
			}
		} else if (name.equals(ISDELETED)) {
			if ((this.isFlag0 & 0x8) == 0x8) {
				result = Boolean.valueOf(this.isdeleted);
			}
		} else if (name.equals(TS)) {
			if ((this.isFlag0 & 0x10) == 0x10) {
				result = this.ts;
			}
		}
		return result;
	}

	@Override
	public LinkedHashMap<String, Object> getContentValuesUpdate(Set<String> columns) {
		LinkedHashMap<String, Object> cv = new LinkedHashMap<String, Object>();
		// The primary key wordantonymid is never included, so an update cannot change it. A null
		// columns set means every column, and a column is added only when its bit is set: columns
		// {ts} with ts set gives just {ts=...}.
		if ((columns == null || columns.contains(WORDID)) && (this.isFlag0 & 0x2) == 0x2) {
			cv.put(WORDID, getWordId());
		}
		if ((columns == null || columns.contains(WORDANTONYMNAME)) && (this.isFlag0 & 0x4) == 0x4) {
			cv.put(WORDANTONYMNAME, getWordAntonymName());
		}
		if ((columns == null || columns.contains(ISDELETED)) && (this.isFlag0 & 0x8) == 0x8) {
			cv.put(ISDELETED, getIsDeleted());
		}
		if ((columns == null || columns.contains(TS)) && (this.isFlag0 & 0x10) == 0x10) {
			cv.put(TS, getTS());
		}
		return cv;
	}

	@Override
	public LinkedHashMap<String, Object> getContentValuesInsertNotNulls() {
		LinkedHashMap<String, Object> cv = new LinkedHashMap<String, Object>();
		// Unlike the update map, this includes wordantonymid when set, so an insert can carry its
		// own key.
		if ((this.isFlag0 & 0x1) == 0x1) {
			cv.put(WORDANTONYMID, getWordAntonymId());
		}
		if ((this.isFlag0 & 0x2) == 0x2) {
			cv.put(WORDID, getWordId());
		}
		if ((this.isFlag0 & 0x4) == 0x4) {
			cv.put(WORDANTONYMNAME, getWordAntonymName());
		}
		if ((this.isFlag0 & 0x8) == 0x8) {
			cv.put(ISDELETED, getIsDeleted());
		}
		if ((this.isFlag0 & 0x10) == 0x10) {
			cv.put(TS, getTS());
		}
		return cv;
	}

	@Override
	protected int bindValues(SQLiteStatement statement, Set<String> columns, boolean insertNulls) {
		// Placeholders are 1-based and filled in the fixed column order, so the statement must
		// list its columns in that same order. With insertNulls, every selected column is bound,
		// unset ones with their field's current value; without it, unset columns are skipped.
		// Returns the count bound: columns {wordid, ts} with both set binds wordid at 1 and ts at
		// 2, and returns 2.
		int index = 1;
		if (((columns == null) || columns.contains(WORDANTONYMID)) && (insertNulls || (this.isFlag0 & 0x1) == 0x1)) {
			statement.bindLong(index++, this.getWordAntonymId());
		}
		if (((columns == null) || columns.contains(WORDID)) && (insertNulls || (this.isFlag0 & 0x2) == 0x2)) {
			statement.bindLong(index++, this.getWordId());
		}
		if (((columns == null) || columns.contains(WORDANTONYMNAME)) && (insertNulls || (this.isFlag0 & 0x4) == 0x4)) {
			// Reachable with a null name when insertNulls forces an unset name to be bound.
			if (this.getWordAntonymName() == null) {
				statement.bindNull(index++);
			} else {
				statement.bindString(index++, this.getWordAntonymName());
			}
		}
		if (((columns == null) || columns.contains(ISDELETED)) && (insertNulls || (this.isFlag0 & 0x8) == 0x8)) {
			statement.bindLong(index++, this.getIsDeleted() ? 1 : 0);
		}
		if (((columns == null) || columns.contains(TS)) && (insertNulls || (this.isFlag0 & 0x10) == 0x10)) {
			statement.bindLong(index++, this.getTS());
		}
		return index - 1;
	}

	@Override
	protected void bindValuesSmart(SQLiteStatement statement) {
		// Always binds exactly five positions in column order, writing SQL NULL for each unset
		// column; for example, only wordid set gives NULL, wordid, NULL, NULL, NULL.
		int index = 1;
		if ((this.isFlag0 & 0x1) == 0x1) {
			statement.bindLong(index++, this.getWordAntonymId());
		} else {
			statement.bindNull(index++);
		}
		if ((this.isFlag0 & 0x2) == 0x2) {
			statement.bindLong(index++, this.getWordId());
		} else {
			statement.bindNull(index++);
		}
		if ((this.isFlag0 & 0x4) == 0x4) {
			statement.bindString(index++, this.getWordAntonymName());
		} else {
			statement.bindNull(index++);
		}
		if ((this.isFlag0 & 0x8) == 0x8) {
			statement.bindLong(index++, this.getIsDeleted() ? 1 : 0);
		} else {
			statement.bindNull(index++);
		}
		if ((this.isFlag0 & 0x10) == 0x10) {
			statement.bindLong(index++, this.getTS());
		} else {
			statement.bindNull(index++);
		}
	}

	@Override
	public LinkedHashMap<String, Object> getContentValuesInsert() {
		// Puts all five columns regardless of the bitmask, so unset ones carry the defaults 0,
		// false or null.
		LinkedHashMap<String, Object> cv = new LinkedHashMap<String, Object>();
		cv.put(WORDANTONYMID, getWordAntonymId());
		cv.put(WORDID, getWordId());
		cv.put(WORDANTONYMNAME, getWordAntonymName());
		cv.put(ISDELETED, getIsDeleted());
		cv.put(TS, getTS());
		return cv;
	}

	public static String getSelectQuery() {
		return "select " + getSelectColumns() + " from " + DB_NAME;
	}

	/**
	 * Qualifies every column with the wa alias, for queries that join this table under that alias.
	 */
	public static String getSelectColumnsWithPrefix() {
		StringBuilder res = new StringBuilder();
		res.append(PREFIX_DOT).append(WORDANTONYMID).append(", ");
		res.append(PREFIX_DOT).append(WORDID).append(", ");
		res.append(PREFIX_DOT).append(WORDANTONYMNAME).append(", ");
		res.append(PREFIX_DOT).append(ISDELETED).append(", ");
		res.append(PREFIX_DOT).append(TS);
		return res.toString();
	}

	public static String getSelectColumns() {
		StringBuilder res = new StringBuilder();
		res.append(WORDANTONYMID).append(", ");
		res.append(WORDID).append(", ");
		res.append(WORDANTONYMNAME).append(", ");
		res.append(ISDELETED).append(", ");
		res.append(TS);
		return res.toString();
	}

	public static WordAntonym fromCursor(Cursor cursor) {
		WordAntonym entity = new WordAntonym();
		int i = 0;
		// A column missing from the cursor gives index -1 and is left unset. The cursor must
		// already be positioned on a row.
		if ((i = cursor.getColumnIndex(WORDANTONYMID)) >= 0) {
			entity.setWordAntonymId(cursor.getLong(i));
		}
		if ((i = cursor.getColumnIndex(WORDID)) >= 0) {
			entity.setWordId(cursor.getLong(i));
		}
		if ((i = cursor.getColumnIndex(WORDANTONYMNAME)) >= 0) {
			entity.setWordAntonymName(cursor.getString(i));
		}
		if ((i = cursor.getColumnIndex(ISDELETED)) >= 0) {
			// Only a stored 1 reads as true; 0 or any other integer reads as false.
			entity.setIsDeleted(cursor.getInt(i) == 1);
		}
		if ((i = cursor.getColumnIndex(TS)) >= 0) {
			entity.setTS(cursor.getLong(i));
		}
		return entity;
	}

	@Override
	public long getPk() {
		return this.wordantonymid;
	}

	@Override
	public void setPk(long value) {
		// Uses the same field and bit as setWordAntonymId, so the base class's key and this column
		// are one value.
		this.wordantonymid = value;
		this.isFlag0 |= 0x1;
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
		return WORDANTONYMID;
	}

	@Override
	public long getTimestamp() {
		// The ts column doubles as the timestamp the base class reads.
		return this.ts;
	}

	/**
	 * Lets generic code create instances and arrays of this type and look up InsertHelper column
	 * indices without naming the class.
	 */
	public static final class WordAntonymFactory implements IEntityFactory<WordAntonym> {
		@Override
		public WordAntonym createInstance() {
			return new WordAntonym();
		}

		@Override
		public WordAntonym[] createArray(int total) {
			return new WordAntonym[total];
		}

		@Override
		public HashMap<String, Integer> getColumnsMap(DatabaseUtils.InsertHelper ih) {
			// Asks the helper for each column's index by name and keys the result by column name.
			HashMap<String, Integer> map = new HashMap<String, Integer>();
			map.put(WORDANTONYMID, ih.getColumnIndex(WORDANTONYMID));
			map.put(WORDID, ih.getColumnIndex(WORDID));
			map.put(WORDANTONYMNAME, ih.getColumnIndex(WORDANTONYMNAME));
			map.put(ISDELETED, ih.getColumnIndex(ISDELETED));
			map.put(TS, ih.getColumnIndex(TS));
			return map;
		}
	}
}
