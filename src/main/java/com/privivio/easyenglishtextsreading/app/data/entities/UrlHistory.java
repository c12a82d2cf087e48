/*
 * Holds one row of the urlhistories table (id, URL value, title, search text, timestamp) and moves
 * it between Java objects, Android cursors and SQLite statements. A byte of flag bits records
 * which fields have been set: the typed setters, setValue and fromCursor turn bits on, and the
 * reset methods and null strings turn them off. The insert and update maps and the statement
 * binders read those bits to choose columns. By contrast, equals, hashCode and toString read the
 * raw fields. Column order is the same in COLUMNS, the select strings and every binding method,
 * and positional placeholders depend on that order.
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

/** urlhistories */
public class UrlHistory extends BaseEntity<UrlHistory> implements IEntity, IEntityInternal {

	/**
	 * Presence bits for the fields: bit 0 is the id, 1 the value, 2 the title, 3 the search text
	 * and 4 ts. Five bits fit in the byte, so adding a sixth field still fits, but the (byte)
	 * casts must stay in the clearing expressions.
	 */
	private byte isFlag0;

	private long urlhistoryid;
	public static final String URLHISTORYID = "urlhistoryid";

	private String urlhistoryvalue;
	public static final String URLHISTORYVALUE = "urlhistoryvalue";

	private String urlhistorytitle;
	public static final String URLHISTORYTITLE = "urlhistorytitle";

	private String urlhistoryforsearch;
	public static final String URLHISTORYFORSEARCH = "urlhistoryforsearch";

	private long ts;
	public static final String TS = "ts";

	public static final String DB_NAME = "urlhistories";

	public static String[] COLUMNS = new String[] { URLHISTORYID, URLHISTORYVALUE, URLHISTORYTITLE, URLHISTORYFORSEARCH, TS };

	public static final String PREFIX = "uh";
	public static final String PREFIX_DOT = PREFIX + ".";

	public UrlHistory() {
		isFlag0 = 0;

	}

	/**
	 * Copies only the fields flagged as set, so the copy has the same flags as the source. A null
	 * argument yields an object with every flag clear and default field values.
	 */
	public UrlHistory(UrlHistory value) {
		if(value == null) return;

		if(value.isSetUrlHistoryId()) this.setUrlHistoryId(value.getUrlHistoryId());
		if(value.isSetUrlHistoryValue()) this.setUrlHistoryValue(value.getUrlHistoryValue());
		if(value.isSetUrlHistoryTitle()) this.setUrlHistoryTitle(value.getUrlHistoryTitle());
		if(value.isSetUrlHistoryForSearch()) this.setUrlHistoryForSearch(value.getUrlHistoryForSearch());
		if(value.isSetTS()) this.setTS(value.getTS());
	}

	public long getUrlHistoryId() {
		return this.urlhistoryid;
	}

	/**
	 * Long fields have no null state, so setting one always turns its bit on, even for 0.
	 */
	public void setUrlHistoryId(long value) {
		isFlag0 |= (1 << 0);
		this.urlhistoryid = value;
	}

	public boolean isSetUrlHistoryId() {
		return (isFlag0 & (1 << 0)) == (1 << 0);
	}

	/**
	 * Clears only the bit. The stored value stays and is still seen by equals, hashCode, toString,
	 * getPk and the insert-all map.
	 */
	public void resetUrlHistoryId() {
		isFlag0 = (byte)(isFlag0 & ~(1 << 0));
	}

	public String getUrlHistoryValue() {
		return this.urlhistoryvalue;
	}

	/**
	 * For strings, null and "not set" are one state: passing null clears both the field and its
	 * bit. That is why isSetUrlHistoryValue implies a non-null value.
	 */
	public void setUrlHistoryValue(String value) {
		if(value == null)	{
			this.urlhistoryvalue = null;
			isFlag0 = (byte)(isFlag0 & ~(1 << 1));
			return;
		}
		isFlag0 |= (1 << 1);
		this.urlhistoryvalue = value;
	}

	public boolean isSetUrlHistoryValue() {
		return (isFlag0 & (1 << 1)) == (1 << 1);
	}

	public void resetUrlHistoryValue() {
		isFlag0 = (byte)(isFlag0 & ~(1 << 1));
	}

	public String getUrlHistoryTitle() {
		return this.urlhistorytitle;
	}

	public void setUrlHistoryTitle(String value) {
		if(value == null)	{
			this.urlhistorytitle = null;
			isFlag0 = (byte)(isFlag0 & ~(1 << 2));
			return;
		}
		isFlag0 |= (1 << 2);
		this.urlhistorytitle = value;
	}

	public boolean isSetUrlHistoryTitle() {
		return (isFlag0 & (1 << 2)) == (1 << 2);
	}

	public void resetUrlHistoryTitle() {
		isFlag0 = (byte)(isFlag0 & ~(1 << 2));
	}

	public String getUrlHistoryForSearch() {
		return this.urlhistoryforsearch;
	}

	public void setUrlHistoryForSearch(String value) {
		if(value == null)	{
			this.urlhistoryforsearch = null;
			isFlag0 = (byte)(isFlag0 & ~(1 << 3));
			return;
		}
		isFlag0 |= (1 << 3);
		this.urlhistoryforsearch = value;
	}

	public boolean isSetUrlHistoryForSearch() {
		return (isFlag0 & (1 << 3)) == (1 << 3);
	}

	public void resetUrlHistoryForSearch() {
		isFlag0 = (byte)(isFlag0 & ~(1 << 3));
	}

	public long getTS() {
		return this.ts;
	}

	public void setTS(long value) {
		isFlag0 |= (1 << 4);
		this.ts = value;
	}

	public boolean isSetTS() {
		return (isFlag0 & (1 << 4)) == (1 << 4);
	}

	public void resetTS() {
		isFlag0 = (byte)(isFlag0 & ~(1 << 4));
	}

	/**
	 * Compares raw field values and ignores the flag bits. Two objects with different set/reset
	 * states but the same stored values are therefore equal.
	 */
	@Override
	public boolean equals(Object obj) {
		if(obj instanceof UrlHistory == false)
			return false;

		UrlHistory o = (UrlHistory)obj;
		return this.urlhistoryid == o.urlhistoryid &&
			(this.urlhistoryvalue != null ? this.urlhistoryvalue.equals(o.urlhistoryvalue) : o.urlhistoryvalue == null) &&
			(this.urlhistorytitle != null ? this.urlhistorytitle.equals(o.urlhistorytitle) : o.urlhistorytitle == null) &&
			(this.urlhistoryforsearch != null ? this.urlhistoryforsearch.equals(o.urlhistoryforsearch) : o.urlhistoryforsearch == null) &&
			this.ts == o.ts;
	}

	/**
	 * Skips null strings rather than mixing in a constant. For example, id 1, all strings null and
	 * ts 0 gives (1 + 23) = 24, then 24*23 + 0 = 552.
	 */
	@Override
	public int hashCode() {
		int result = (int)(this.urlhistoryid ^ (this.urlhistoryid >>> 32)) + 23;
		if(this.urlhistoryvalue != null) result = result*23 + this.urlhistoryvalue.hashCode();
		if(this.urlhistorytitle != null) result = result*23 + this.urlhistorytitle.hashCode();
		if(this.urlhistoryforsearch != null) result = result*23 + this.urlhistoryforsearch.hashCode();
		result = result*23 + (int)(this.ts ^ (this.ts >>> 32));
		return result;
	}

	@Override
	public String toString() {
		final StringBuffer result = new StringBuffer("UrlHistory");
		result.append("{");
		result.append("UrlHistoryId=");
		result.append(this.urlhistoryid);
		result.append(",");
		result.append("UrlHistoryValue=");
		result.append(this.urlhistoryvalue);
		result.append(",");
		result.append("UrlHistoryTitle=");
		result.append(this.urlhistorytitle);
		result.append(",");
		result.append("UrlHistoryForSearch=");
		result.append(this.urlhistoryforsearch);
		result.append(",");
		result.append("TS=");
		result.append(this.ts);
		result.append("}");
		return result.toString();
	}

	/**
	 * Generic setter keyed by column name. Long columns need a boxed Long, and any other type such
	 * as Integer fails the cast with ClassCastException. A null for a long column only clears the
	 * bit and keeps the old number, while a null string also nulls the field. Unknown names are
	 * ignored silently.
	 */
	public void setValue(String name, Object value) {
		if(name.equals(URLHISTORYID)) {
			if(value != null) {
				urlhistoryid = (Long)value;
				isFlag0 |= (1 << 0);
				return;
			}

			isFlag0 = (byte)(isFlag0 & ~(1 << 0));
			return;
		}
		if(name.equals(URLHISTORYVALUE)) {
			if(value != null) {
				urlhistoryvalue = (String)value;
				isFlag0 |= (1 << 1);
				return;
			}

			isFlag0 = (byte)(isFlag0 & ~(1 << 1));
			urlhistoryvalue = null;
			return;
		}
		if(name.equals(URLHISTORYTITLE)) {
			if(value != null) {
				urlhistorytitle = (String)value;
				isFlag0 |= (1 << 2);
				return;
			}

			isFlag0 = (byte)(isFlag0 & ~(1 << 2));
			urlhistorytitle = null;
			return;
		}
		if(name.equals(URLHISTORYFORSEARCH)) {
			if(value != null) {
				urlhistoryforsearch = (String)value;
				isFlag0 |= (1 << 3);
				return;
			}

			isFlag0 = (byte)(isFlag0 & ~(1 << 3));
			urlhistoryforsearch = null;
			return;
		}
		if(name.equals(TS)) {
			if(value != null) {
				ts = (Long)value;
				isFlag0 |= (1 << 4);
				return;
			}

			isFlag0 = (byte)(isFlag0 & ~(1 << 4));
			return;
		}
	}

	/**
	 * Returns the boxed value only when its bit is set, otherwise null. An unknown column name
	 * also returns null, so callers cannot tell it apart from an unset field.
	 */
	public Object getValue(String name) {
		Object res = null;

		if(name.equals(URLHISTORYID)) {
			if((isFlag0 & (1 << 0)) == (1 << 0)) res = urlhistoryid;
			return res;
		}
		if(name.equals(URLHISTORYVALUE)) {
			if((isFlag0 & (1 << 1)) == (1 << 1)) res = urlhistoryvalue;
			return res;
		}
		if(name.equals(URLHISTORYTITLE)) {
			if((isFlag0 & (1 << 2)) == (1 << 2)) res = urlhistorytitle;
			return res;
		}
		if(name.equals(URLHISTORYFORSEARCH)) {
			if((isFlag0 & (1 << 3)) == (1 << 3)) res = urlhistoryforsearch;
			return res;
		}
		if(name.equals(TS)) {
			if((isFlag0 & (1 << 4)) == (1 << 4)) res = ts;
			return res;
		}

		return res;
	}

	/**
	 * Builds the SET map for an update. The id column is never included, so the primary key cannot
	 * be changed here. A null column set means "all columns", and only flagged fields are added,
	 * in COLUMNS order.
	 */
	public LinkedHashMap<String, Object> getContentValuesUpdate(Set<String> columns) {
		final LinkedHashMap<String, Object> cv = new LinkedHashMap<String, Object>();

		if((columns == null || columns.contains(URLHISTORYVALUE)) && (isFlag0 & (1 << 1)) == (1 << 1)) {
			cv.put(URLHISTORYVALUE, getUrlHistoryValue());
		}

		if((columns == null || columns.contains(URLHISTORYTITLE)) && (isFlag0 & (1 << 2)) == (1 << 2)) {
			cv.put(URLHISTORYTITLE, getUrlHistoryTitle());
		}

		if((columns == null || columns.contains(URLHISTORYFORSEARCH)) && (isFlag0 & (1 << 3)) == (1 << 3)) {
			cv.put(URLHISTORYFORSEARCH, getUrlHistoryForSearch());
		}

		if((columns == null || columns.contains(TS)) && (isFlag0 & (1 << 4)) == (1 << 4)) {
			cv.put(TS, getTS());
		}


		return cv;
	}

	/**
	 * Unlike the update map, this one includes the id when it is flagged, so a caller can insert
	 * with an explicit key or leave it out.
	 */
	public LinkedHashMap<String, Object> getContentValuesInsertNotNulls()
	{
		final LinkedHashMap<String, Object> cv = new LinkedHashMap<String, Object>();

		if((isFlag0 & (1 << 0)) == (1 << 0)) cv.put(URLHISTORYID, getUrlHistoryId());

		if((isFlag0 & (1 << 1)) == (1 << 1)) cv.put(URLHISTORYVALUE, getUrlHistoryValue());

		if((isFlag0 & (1 << 2)) == (1 << 2)) cv.put(URLHISTORYTITLE, getUrlHistoryTitle());

		if((isFlag0 & (1 << 3)) == (1 << 3)) cv.put(URLHISTORYFORSEARCH, getUrlHistoryForSearch());

		if((isFlag0 & (1 << 4)) == (1 << 4)) cv.put(TS, getTS());


		return cv;
	}

	/**
	 * Binds to 1-based positional parameters in COLUMNS order, packing them with no gaps. The
	 * statement's placeholders must list the same columns in the same order. Returns how many were
	 * bound. Example: columns {urlhistoryvalue, ts}, insertNulls false, only the value set: the
	 * value binds at 1 and the result is 1. With insertNulls true, unset long fields bind their
	 * stored number (0 if never assigned), not SQL NULL.
	 */
	protected int bindValues(SQLiteStatement statement, Set<String> columns, boolean insertNulls) {
		int pos = 1;

		if((columns == null || columns.contains(URLHISTORYID)) && (insertNulls || (isFlag0 & (1 << 0)) == (1 << 0))) {
			statement.bindLong(pos, getUrlHistoryId());
			pos++;
		}

		if((columns == null || columns.contains(URLHISTORYVALUE)) && (insertNulls || (isFlag0 & (1 << 1)) == (1 << 1))) {
			// A set string is never null, so this null branch is only reached through insertNulls
			// for an unset field.
			if(getUrlHistoryValue() == null) statement.bindNull(pos); else statement.bindString(pos, getUrlHistoryValue());
			pos++;
		}

		if((columns == null || columns.contains(URLHISTORYTITLE)) && (insertNulls || (isFlag0 & (1 << 2)) == (1 << 2))) {
			if(getUrlHistoryTitle() == null) statement.bindNull(pos); else statement.bindString(pos, getUrlHistoryTitle());
			pos++;
		}

		if((columns == null || columns.contains(URLHISTORYFORSEARCH)) && (insertNulls || (isFlag0 & (1 << 3)) == (1 << 3))) {
			if(getUrlHistoryForSearch() == null) statement.bindNull(pos); else statement.bindString(pos, getUrlHistoryForSearch());
			pos++;
		}

		if((columns == null || columns.contains(TS)) && (insertNulls || (isFlag0 & (1 << 4)) == (1 << 4))) {
			statement.bindLong(pos, getTS());
			pos++;
		}


		return pos - 1;
	}

	/**
	 * Always binds exactly five parameters, positions 1 to 5, in COLUMNS order, using SQL NULL for
	 * every unset field. The statement therefore needs all five placeholders. An unset id binding
	 * NULL leaves the key to SQLite if the column is an integer primary key.
	 */
	protected void bindValuesSmart(SQLiteStatement statement) {
		int pos = 1;


		if((isFlag0 & (1 << 0)) == (1 << 0)) {
			statement.bindLong(pos, getUrlHistoryId());
			pos++;
		}
		else {
			statement.bindNull(pos);
			pos++;
		}

		if((isFlag0 & (1 << 1)) == (1 << 1)) {
			statement.bindString(pos, getUrlHistoryValue());
			pos++;
		}
		else {
			statement.bindNull(pos);
			pos++;
		}

		if((isFlag0 & (1 << 2)) == (1 << 2)) {
			statement.bindString(pos, getUrlHistoryTitle());
			pos++;
		}
		else {
			statement.bindNull(pos);
			pos++;
		}

		if((isFlag0 & (1 << 3)) == (1 << 3)) {
			statement.bindString(pos, getUrlHistoryForSearch());
			pos++;
		}
		else {
			statement.bindNull(pos);
			pos++;
		}

		if((isFlag0 & (1 << 4)) == (1 << 4)) {
			statement.bindLong(pos, getTS());
			pos++;
		}
		else {
			statement.bindNull(pos);
			pos++;
		}

	}

	/**
	 * Puts all five columns regardless of flags. Unset strings appear as null and unset longs as
	 * their stored number, which is 0 on a fresh object.
	 */
	public LinkedHashMap<String, Object> getContentValuesInsert()
	{
		final LinkedHashMap<String, Object> cv = new LinkedHashMap<String, Object>();

		cv.put(URLHISTORYID, getUrlHistoryId());

		cv.put(URLHISTORYVALUE, getUrlHistoryValue());

		cv.put(URLHISTORYTITLE, getUrlHistoryTitle());

		cv.put(URLHISTORYFORSEARCH, getUrlHistoryForSearch());

		cv.put(TS, getTS());


		return cv;
	}

	public static final String NAME = "UrlHistory";

	/**
	 * Yields "select urlhistoryid, urlhistoryvalue, urlhistorytitle, urlhistoryforsearch, ts from
	 * urlhistories".
	 */
	public static String getSelectQuery() {
		return "select " + getSelectColumns() + " from " + getTableNameGlobal();
	}

	/**
	 * Qualifies each column with the "uh." alias, for queries that name this table "uh" in a join.
	 */
	public static String getSelectColumnsWithPrefix() {
		final StringBuilder res = new StringBuilder();

		res.append(UrlHistory.PREFIX_DOT).append(UrlHistory.URLHISTORYID).append(", ");

		res.append(UrlHistory.PREFIX_DOT).append(UrlHistory.URLHISTORYVALUE).append(", ");

		res.append(UrlHistory.PREFIX_DOT).append(UrlHistory.URLHISTORYTITLE).append(", ");

		res.append(UrlHistory.PREFIX_DOT).append(UrlHistory.URLHISTORYFORSEARCH).append(", ");

		res.append(UrlHistory.PREFIX_DOT).append(UrlHistory.TS);

		return res.toString();
	}

	public static String getSelectColumns() {
	final StringBuilder res = new StringBuilder();

		res.append(URLHISTORYID).append(", ");

		res.append(URLHISTORYVALUE).append(", ");

		res.append(URLHISTORYTITLE).append(", ");

		res.append(URLHISTORYFORSEARCH).append(", ");

		res.append(TS);


		return res.toString();
	}

	public static final class UrlHistoryFactory implements IEntityFactory<UrlHistory> {
		public UrlHistory createInstance() {
			return new UrlHistory();
		}

		public UrlHistory[] createArray(int size) {
			return new UrlHistory[size];
		}

		/**
		 * Maps each column name to the index that the InsertHelper reports for it, so rows can be
		 * bound by index instead of by name.
		 */
		public HashMap<String, Integer> getColumnsMap(final DatabaseUtils.InsertHelper ih) {
			final HashMap<String, Integer> r = new HashMap<String, Integer>();
			r.put(URLHISTORYID, ih.getColumnIndex(URLHISTORYID));
			r.put(URLHISTORYVALUE, ih.getColumnIndex(URLHISTORYVALUE));
			r.put(URLHISTORYTITLE, ih.getColumnIndex(URLHISTORYTITLE));
			r.put(URLHISTORYFORSEARCH, ih.getColumnIndex(URLHISTORYFORSEARCH));
			r.put(TS, ih.getColumnIndex(TS));

			return r;
		}
	}

	/**
	 * Sets only the columns the cursor actually contains, since getColumnIndex returns -1 for
	 * absent ones. A projection with just id and title leaves the other three flags clear. A SQL
	 * NULL string comes back from getString as null, and the setter then leaves its flag clear
	 * too.
	 */
	public static UrlHistory fromCursor(Cursor c) {
		final UrlHistory o = new UrlHistory();

			int index;
			index = c.getColumnIndex(URLHISTORYID);
			if(index >= 0) o.setUrlHistoryId(c.getLong(index));

			index = c.getColumnIndex(URLHISTORYVALUE);
			if(index >= 0) o.setUrlHistoryValue(c.getString(index));

			index = c.getColumnIndex(URLHISTORYTITLE);
			if(index >= 0) o.setUrlHistoryTitle(c.getString(index));

			index = c.getColumnIndex(URLHISTORYFORSEARCH);
			if(index >= 0) o.setUrlHistoryForSearch(c.getString(index));

			index = c.getColumnIndex(TS);
			if(index >= 0) o.setTS(c.getLong(index));


		return o;
	}

	/**
	 * Primary-key accessors alias the id field. setPk marks it set, just as setUrlHistoryId does.
	 */
	public long getPk() {
		return urlhistoryid;
	}

	public void setPk(long value) {
		urlhistoryid = value;
		isFlag0 |= (1 << 0);
	}

	public String getTableName() {
		return getTableNameGlobal();
	}

	public static String getTableNameGlobal() {
		return DB_NAME;
	}

	public String getPkName() {
		return getPkNameGlobal();
	}

	public static String getPkNameGlobal() {
		return URLHISTORYID;
	}

	/**
	 * Returns the raw ts value whether or not its flag is set.
	 */
	public long getTimestamp() {
		return ts;
	}
}
