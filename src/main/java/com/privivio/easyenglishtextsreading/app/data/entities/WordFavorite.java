/*
 * Maps one row of the wordfavorites table, a word id and a timestamp, to a Java object and back. A
 * two-bit mask tracks which columns have been assigned. Setters, setValue and fromCursor set bits,
 * while resets and null values clear them. The update, insert and bind methods use the bits to
 * choose which columns to write. Because wordid is the primary key, the update map can carry only
 * ts. The nested factory and static helpers supply the base entity class with instances, the table
 * name, the key name and the column list.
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

public class WordFavorite extends BaseEntity<WordFavorite> implements IEntity, IEntityInternal {
	public static String[] COLUMNS = { "wordid", "ts" };
	public static final String NAME = "WordFavorite";
	public static final String WORDID = "wordid";
	public static final String TS = "ts";
	public static final String DB_NAME = "wordfavorites";
	public static final String PREFIX = "wf";
	public static final String PREFIX_DOT = "wf.";

	/**
	 * Bit 0x1 marks wordid as set and 0x2 marks ts. Clearing a bit leaves the field value in
	 * place, and equals, hashCode and getContentValuesInsert still use it.
	 */
	private byte isFlag0 = 0;
	private long wordid;
	private long ts;

	public WordFavorite() {
	}

	/**
	 * Copies only the set columns, so the flags carry over; a null source gives an empty entity.
	 */
	public WordFavorite(WordFavorite value) {
		if (value != null) {
			if (value.isSetWordId()) {
				setWordId(value.getWordId());
			}
			if (value.isSetTS()) {
				setTS(value.getTS());
			}
		}
	}

	public long getWordId() {
		return this.wordid;
	}

	public void setWordId(long wordid) {
		this.isFlag0 |= 0x1;
		this.wordid = wordid;
	}

	public boolean isSetWordId() {
		return (this.isFlag0 & 0x1) == 0x1;
	}

	public void resetWordId() {
		this.isFlag0 &= 0xfe;
	}

	public long getTS() {
		return this.ts;
	}

	public void setTS(long ts) {
		this.isFlag0 |= 0x2;
		this.ts = ts;
	}

	public boolean isSetTS() {
		return (this.isFlag0 & 0x2) == 0x2;
	}

	public void resetTS() {
		this.isFlag0 &= 0xfd;
	}

	@Override
	public boolean equals(Object o) {
		boolean result = false;
		if (o instanceof WordFavorite) {
			WordFavorite that = (WordFavorite) o;
			result = (this.wordid == that.wordid) && (this.ts == that.ts);
		}
		return result;
	}

	@Override
	public int hashCode() {
		// Folds each long to an int by XORing its halves. For example, wordid 5 and ts 0 give (5 +
		// 23) * 23 + 0 = 644.
		int hash = (int) (this.wordid ^ (this.wordid >>> 32)) + 23;
		hash = hash * 23 + (int) (this.ts ^ (this.ts >>> 32));
		return hash;
	}

	@Override
	public String toString() {
		StringBuffer result = new StringBuffer("WordFavorite{");
		result.append("WordId=");
		result.append(this.wordid);
		result.append(",");
		result.append("TS=");
		result.append(this.ts);
		result.append("}");
		return result.toString();
	}

	@Override
	public void setValue(String name, Object value) {
		// Unknown names are ignored. A null value clears the bit without touching the field, and
		// non-null values must be Long or the cast throws.
		if (name.equals(WORDID)) {
			if (value != null) {
				this.wordid = (Long) value;
				this.isFlag0 |= 0x1;
			} else {
				this.isFlag0 &= 0xfe;
			}
		} else if (name.equals(TS)) {
			if (value != null) {
				this.ts = (Long) value;
				this.isFlag0 |= 0x2;
			} else {
				this.isFlag0 &= 0xfd;
			}
		}
	}

	@Override
	public Object getValue(String name) {
		// Returns null for an unset column and for an unknown name alike.
		Object result = null;
		if (name.equals(WORDID)) {
			if ((this.isFlag0 & 0x1) == 0x1) {
				result = this.wordid;
			}
		} else if (name.equals(TS)) {
			if ((this.isFlag0 & 0x2) == 0x2) {
				result = this.ts;
			}
		}
		return result;
	}

	@Override
	public LinkedHashMap<String, Object> getContentValuesUpdate(Set<String> columns) {
		LinkedHashMap<String, Object> cv = new LinkedHashMap<String, Object>();
		// wordid is the key and is never put in the update map, so if ts is unset or excluded by
		// columns, the map comes back empty.
		if ((columns == null || columns.contains(TS)) && (this.isFlag0 & 0x2) == 0x2) {
			cv.put(TS, getTS());
		}
		return cv;
	}

	@Override
	public LinkedHashMap<String, Object> getContentValuesInsertNotNulls() {
		LinkedHashMap<String, Object> cv = new LinkedHashMap<String, Object>();
		if ((this.isFlag0 & 0x1) == 0x1) {
			cv.put(WORDID, getWordId());
		}
		if ((this.isFlag0 & 0x2) == 0x2) {
			cv.put(TS, getTS());
		}
		return cv;
	}

	@Override
	protected int bindValues(SQLiteStatement statement, Set<String> columns, boolean insertNulls) {
		// Binds from placeholder 1 in the order wordid, ts and returns how many it bound; columns
		// {ts} with ts set binds ts at 1 and returns 1. With insertNulls, unset columns are still
		// bound with their current field values.
		int index = 1;
		if (((columns == null) || columns.contains(WORDID)) && (insertNulls || (this.isFlag0 & 0x1) == 0x1)) {
			statement.bindLong(index++, this.getWordId());
		}
		if (((columns == null) || columns.contains(TS)) && (insertNulls || (this.isFlag0 & 0x2) == 0x2)) {
			statement.bindLong(index++, this.getTS());
		}
		return index - 1;
	}

	@Override
	protected void bindValuesSmart(SQLiteStatement statement) {
		// Always fills placeholders 1 and 2, writing NULL for any unset column.
		int index = 1;
		if ((this.isFlag0 & 0x1) == 0x1) {
			statement.bindLong(index++, this.getWordId());
		} else {
			statement.bindNull(index++);
		}
		if ((this.isFlag0 & 0x2) == 0x2) {
			statement.bindLong(index++, this.getTS());
		} else {
			statement.bindNull(index++);
		}
	}

	@Override
	public LinkedHashMap<String, Object> getContentValuesInsert() {
		// Writes both columns whatever the bitmask says, so an unset one goes in as 0.
		LinkedHashMap<String, Object> cv = new LinkedHashMap<String, Object>();
		cv.put(WORDID, getWordId());
		cv.put(TS, getTS());
		return cv;
	}

	public static String getSelectQuery() {
		return "select " + getSelectColumns() + " from " + DB_NAME;
	}

	public static String getSelectColumnsWithPrefix() {
		StringBuilder res = new StringBuilder();
		res.append(PREFIX_DOT).append(WORDID).append(", ");
		res.append(PREFIX_DOT).append(TS);
		return res.toString();
	}

	public static String getSelectColumns() {
		StringBuilder res = new StringBuilder();
		res.append(WORDID).append(", ");
		res.append(TS);
		return res.toString();
	}

	public static WordFavorite fromCursor(Cursor cursor) {
		WordFavorite entity = new WordFavorite();
		int i = 0;
		// A column absent from the cursor gives index -1 and stays unset; the cursor must be on a
		// row.
		if ((i = cursor.getColumnIndex(WORDID)) >= 0) {
			entity.setWordId(cursor.getLong(i));
		}
		if ((i = cursor.getColumnIndex(TS)) >= 0) {
			entity.setTS(cursor.getLong(i));
		}
		return entity;
	}

	@Override
	public long getPk() {
		return this.wordid;
	}

	@Override
	public void setPk(long value) {
		// The key is wordid itself, so this sets the same field and bit as setWordId.
		this.wordid = value;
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
		return WORDID;
	}

	@Override
	public long getTimestamp() {
		// ts doubles as the timestamp the base class reads.
		return this.ts;
	}

	public static final class WordFavoriteFactory implements IEntityFactory<WordFavorite> {
		@Override
		public WordFavorite createInstance() {
			return new WordFavorite();
		}

		@Override
		public WordFavorite[] createArray(int total) {
			return new WordFavorite[total];
		}

		@Override
		public HashMap<String, Integer> getColumnsMap(DatabaseUtils.InsertHelper ih) {
			// Column indices come from the helper by name and are keyed by column name.
			HashMap<String, Integer> map = new HashMap<String, Integer>();
			map.put(WORDID, ih.getColumnIndex(WORDID));
			map.put(TS, ih.getColumnIndex(TS));
			return map;
		}
	}
}
