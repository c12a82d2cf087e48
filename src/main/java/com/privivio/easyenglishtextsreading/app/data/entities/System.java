/*
 * Represents one row of the "systems" table as an object that records, in one bit per column of a
 * single byte, whether each of its four columns has been given a value. Setters, setValue and
 * fromCursor set those bits, while reset methods and null strings clear them. Most of the write
 * helpers (update maps, the not-null insert map and both bind methods) read the bits to leave out
 * an unset column or bind it as SQL NULL. Static helpers build column lists and a select query
 * from the same column names, and the nested factory lets generic data code create instances and
 * arrays and look up insert column indexes.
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

public class System extends BaseEntity<System> implements IEntity, IEntityInternal {

	@Override
	public String getTableName() {
		return System.getTableNameGlobal();
	}

	public static String getTableNameGlobal() {
		return System.DB_NAME;
	}

	public static final String NAME = "System";
	public static final String PREFIX = "s";
	public static final String PREFIX_DOT = PREFIX + ".";

	// Bits of isFlag0 marking which fields have been set
	private static final byte ISFLAG_SYSTEMID = (byte) (1 << 0);
	private static final byte ISFLAG_SYSTEMCODE = (byte) (1 << 1);
	private static final byte ISFLAG_SYSTEMDESC = (byte) (1 << 2);
	private static final byte ISFLAG_ISDELETED = (byte) (1 << 3);

	/**
	 * Starts at zero, so a new object has no column marked as set. Only the low four bits are
	 * used, one per column.
	 */
	private byte isFlag0 = 0;
	
	public static final String SYSTEMID = "systemid";
	private long systemid;
	public long getSystemId() {
		return systemid;
	}
	public void setSystemId(long value) {
		isFlag0 |= ISFLAG_SYSTEMID;
		systemid = value;
	}
	public boolean isSetSystemId() {
		return (isFlag0 & ISFLAG_SYSTEMID) == ISFLAG_SYSTEMID;
	}
	public void resetSystemId() {
		// Only the flag is cleared and the old value stays in the field, so getSystemId still
		// returns it. getValue, the content-value maps and the bind methods treat it as absent.
		// For example, flags 0b0011 become 0b0010, leaving the other bits as they were.
		isFlag0 &= (byte)~ISFLAG_SYSTEMID;
	}

	public static final String SYSTEMCODE = "systemcode";
	private String systemcode;
	public String getSystemCode() {
		return systemcode;
	}
	/**
	 * Passing null clears the flag, so a set flag always means a non-null string. bindValuesSmart
	 * relies on this when it calls bindString without a null check.
	 */
	public void setSystemCode(String value) {
		if (value == null) {
			systemcode = null;
			isFlag0 &= (byte)~ISFLAG_SYSTEMCODE;
		} else {
			isFlag0 |= ISFLAG_SYSTEMCODE;
			systemcode = value;
		}
	}
	public boolean isSetSystemCode() {
		return (isFlag0 & ISFLAG_SYSTEMCODE) == ISFLAG_SYSTEMCODE;
	}
	public void resetSystemCode() {
		isFlag0 &= (byte)~ISFLAG_SYSTEMCODE;
	}

	public static final String SYSTEMDESC = "systemdesc";
	private String systemdesc;
	public String getSystemDesc() {
		return systemdesc;
	}
	public void setSystemDesc(String value) {
		if (value == null) {
			systemdesc = null;
			isFlag0 &= (byte)~ISFLAG_SYSTEMDESC;
		} else {
			isFlag0 |= ISFLAG_SYSTEMDESC;
			systemdesc = value;
		}
	}
	public boolean isSetSystemDesc() {
		return (isFlag0 & ISFLAG_SYSTEMDESC) == ISFLAG_SYSTEMDESC;
	}
	public void resetSystemDesc() {
		isFlag0 &= (byte)~ISFLAG_SYSTEMDESC;
	}

	public static final String ISDELETED = "isdeleted";
	private boolean isdeleted;
	public boolean getIsDeleted() {
		return isdeleted;
	}
	public void setIsDeleted(boolean value) {
		isFlag0 |= ISFLAG_ISDELETED;
		isdeleted = value;
	}
	public boolean isSetIsDeleted() {
		return (isFlag0 & ISFLAG_ISDELETED) == ISFLAG_ISDELETED;
	}
	public void resetIsDeleted() {
		isFlag0 &= (byte)~ISFLAG_ISDELETED;
	}

	public System() {
		super();
	}

	/**
	 * Copies only the fields flagged as set, so the copy has the same flags as the source. A null
	 * source gives an empty object with every flag cleared.
	 */
	public System(System source) {
		super();
		if (source != null) {
			if (source.isSetSystemId())
				setSystemId(source.getSystemId());
			if (source.isSetSystemCode())
				setSystemCode(source.getSystemCode());
			if (source.isSetSystemDesc())
				setSystemDesc(source.getSystemDesc());
			if (source.isSetIsDeleted())
				setIsDeleted(source.getIsDeleted());
		}
	}

	@Override
	public boolean equals(Object other) {
		boolean res = false;
		if (other instanceof System) {
			System other_ = ((System)other);
			res = (systemid == other_.systemid);
			res = res && (systemcode == null ? other_.systemcode == null : systemcode.equals(other_.systemcode));
			res = res && (systemdesc == null ? other_.systemdesc == null : systemdesc.equals(other_.systemdesc));
			res = res && (isdeleted == other_.isdeleted);
		}
		return res;
	}

	@Override
    public int hashCode() {
		// Uses the same fields as equals, so equal objects hash alike. For example, id 5, both
		// strings null and isdeleted true give (5 ^ 0) + 23 = 28, then 28 * 23 + 1 = 645.
		int res = (int)(systemid ^ (systemid >>> 32)) + 23;
		if (systemcode != null) {
			res = res * 23 + systemcode.hashCode();
		}
		if (systemdesc != null) {
			res = res * 23 + systemdesc.hashCode();
		}
		res = res * 23 + (isdeleted ? 1 : 0);
        return res;
    }
	
	@Override
    public String toString() {
		// Prints raw field values whatever the flags say, so an unset id shows as its current
		// number.
		StringBuffer sb = new StringBuffer(NAME);
		sb.append("{");
		sb.append("SystemId");
		sb.append("=");
		sb.append(systemid);
		sb.append(",");
		sb.append("SystemCode");
		sb.append("=");
		sb.append((systemcode != null ? systemcode : "null"));
		sb.append(",");
		sb.append("SystemDesc");
		sb.append("=");
		sb.append((systemdesc != null ? systemdesc : "null"));
		sb.append(",");
		sb.append("IsDeleted");
		sb.append("=");
		sb.append(isdeleted);
		sb.append("}");
		return sb.toString();
	}

	@Override
    public long getTimestamp() {
    	return 0;
    }

	@Override
	public long getPk() {
		// The primary key is systemid, and setPk goes through setSystemId, so it also marks the id
		// as set.
		return getSystemId();
	}

	@Override
	public void setPk(long value) {
		setSystemId(value);
	}

	@Override
	public String getPkName() {
		return getPkNameGlobal();
	}

	public static String getPkNameGlobal() {
		return SYSTEMID;
	}

	@Override
	public void setValue(String col, Object value) {
		if (col.equals(SYSTEMID)) {
			if (value != null) {
				systemid = (Long)value;
				isFlag0 |= ISFLAG_SYSTEMID;
			} else {
				isFlag0 &= (byte)~ISFLAG_SYSTEMID;
			}
		} else if (col.equals(SYSTEMCODE)) {
			if (value != null) {
				systemcode = (String)value;
				isFlag0 |= ISFLAG_SYSTEMCODE;
			} else {
				isFlag0 &= (byte)~ISFLAG_SYSTEMCODE;
				systemcode = null;
			}
		} else if (col.equals(SYSTEMDESC)) {
			if (value != null) {
				systemdesc = (String)value;
				isFlag0 |= ISFLAG_SYSTEMDESC;
			} else {
				isFlag0 &= (byte)~ISFLAG_SYSTEMDESC;
				systemdesc = null;
			}
		} else if (col.equals(ISDELETED)) {
			if (value != null) {
				isdeleted = (Boolean)value;
				isFlag0 |= ISFLAG_ISDELETED;
			} else {
				isFlag0 &= (byte)~ISFLAG_ISDELETED;
			}
		}
	}

	@Override
	public Object getValue(String col) {
		// Returns null both for an unset column and for an unknown name. Set primitives come back
		// boxed as Long or Boolean.
		Object result = null;
		if (col.equals(SYSTEMID)) {
			if ((isFlag0 & ISFLAG_SYSTEMID) == ISFLAG_SYSTEMID) {
				result = systemid;
			}
		} else if (col.equals(SYSTEMCODE)) {
			if ((isFlag0 & ISFLAG_SYSTEMCODE) == ISFLAG_SYSTEMCODE) {
				result = systemcode;
			}
		} else if (col.equals(SYSTEMDESC)) {
			if ((isFlag0 & ISFLAG_SYSTEMDESC) == ISFLAG_SYSTEMDESC) {
				result = systemdesc;
			}
		} else if (col.equals(ISDELETED)) {
			if ((isFlag0 & ISFLAG_ISDELETED) == ISFLAG_ISDELETED) {
				result = isdeleted;
			}
		}
		return result;
	}

	@Override
	public LinkedHashMap<String, Object> getContentValuesUpdate(Set<String> names) {
		LinkedHashMap<String, Object> cv = new LinkedHashMap<String, Object>();
		if ((names == null || names.contains(SYSTEMCODE)) && ((isFlag0 & ISFLAG_SYSTEMCODE) == ISFLAG_SYSTEMCODE)) {
			cv.put(SYSTEMCODE, getSystemCode());
		}
		if ((names == null || names.contains(SYSTEMDESC)) && ((isFlag0 & ISFLAG_SYSTEMDESC) == ISFLAG_SYSTEMDESC)) {
			cv.put(SYSTEMDESC, getSystemDesc());
		}
		if ((names == null || names.contains(ISDELETED)) && ((isFlag0 & ISFLAG_ISDELETED) == ISFLAG_ISDELETED)) {
			cv.put(ISDELETED, getIsDeleted());
		}
		return cv;
	}

	@Override
	public LinkedHashMap<String, Object> getContentValuesInsertNotNulls() {
		LinkedHashMap<String, Object> cv = new LinkedHashMap<String, Object>();
		if ((isFlag0 & ISFLAG_SYSTEMID) == ISFLAG_SYSTEMID) {
			cv.put(SYSTEMID, getSystemId());
		}
		if ((isFlag0 & ISFLAG_SYSTEMCODE) == ISFLAG_SYSTEMCODE) {
			cv.put(SYSTEMCODE, getSystemCode());
		}
		if ((isFlag0 & ISFLAG_SYSTEMDESC) == ISFLAG_SYSTEMDESC) {
			cv.put(SYSTEMDESC, getSystemDesc());
		}
		if ((isFlag0 & ISFLAG_ISDELETED) == ISFLAG_ISDELETED) {
			cv.put(ISDELETED, getIsDeleted());
		}
		return cv;
	}

	@Override
	protected int bindValues(SQLiteStatement statement, Set<String> names, boolean nullsFlag) {
		int i = 1;
		if ((names == null || names.contains(SYSTEMID)) && (nullsFlag || ((isFlag0 & ISFLAG_SYSTEMID) == ISFLAG_SYSTEMID))) {
			statement.bindLong(i++, getSystemId());
		}
		if ((names == null || names.contains(SYSTEMCODE)) && (nullsFlag || ((isFlag0 & ISFLAG_SYSTEMCODE) == ISFLAG_SYSTEMCODE))) {
			if (getSystemCode() == null) {
				statement.bindNull(i++);
			} else {
				statement.bindString(i++, getSystemCode());
			}
		}
		if ((names == null || names.contains(SYSTEMDESC)) && (nullsFlag || ((isFlag0 & ISFLAG_SYSTEMDESC) == ISFLAG_SYSTEMDESC))) {
			if (getSystemDesc() == null) {
				statement.bindNull(i++);
			} else {
				statement.bindString(i++, getSystemDesc());
			}
		}
		if ((names == null || names.contains(ISDELETED)) && (nullsFlag || ((isFlag0 & ISFLAG_ISDELETED) == ISFLAG_ISDELETED))) {
			// Booleans are stored as integer 1 or 0, and fromCursor reads them back by comparing
			// with 1.
			statement.bindLong(i++, getIsDeleted() ? 1 : 0);
		}
		return i - 1;
	}

	@Override
	protected void bindValuesSmart(SQLiteStatement statement) {
		int i = 1;
		if ((isFlag0 & ISFLAG_SYSTEMID) == ISFLAG_SYSTEMID) {
			statement.bindLong(i++, getSystemId());
		} else {
			statement.bindNull(i++);
		}
		if ((isFlag0 & ISFLAG_SYSTEMCODE) == ISFLAG_SYSTEMCODE) {
			statement.bindString(i++, getSystemCode());
		} else {
			statement.bindNull(i++);
		}
		if ((isFlag0 & ISFLAG_SYSTEMDESC) == ISFLAG_SYSTEMDESC) {
			statement.bindString(i++, getSystemDesc());
		} else {
			statement.bindNull(i++);
		}
		if ((isFlag0 & ISFLAG_ISDELETED) == ISFLAG_ISDELETED) {
			statement.bindLong(i++, getIsDeleted() ? 1 : 0);
		} else {
			statement.bindNull(i++);
		}
	}

	@Override
	public LinkedHashMap<String, Object> getContentValuesInsert() {
		LinkedHashMap<String, Object> cv = new LinkedHashMap<String, Object>();
		cv.put(SYSTEMID, getSystemId());
		cv.put(SYSTEMCODE, getSystemCode());
		cv.put(SYSTEMDESC, getSystemDesc());
		cv.put(ISDELETED, getIsDeleted());
		return cv;
	}

	/**
	 * A column missing from the cursor (index -1) stays unset. A SQL NULL string passes null to
	 * the setter and so also stays unset. For isdeleted, any stored value other than 1 reads as
	 * false.
	 */
	public static System fromCursor(Cursor c) {
		System result = new System();
		int idx;
		idx = c.getColumnIndex(SYSTEMID);
		if (idx >= 0)
			result.setSystemId(c.getLong(idx));
		idx = c.getColumnIndex(SYSTEMCODE);
		if (idx >= 0)
			result.setSystemCode(c.getString(idx));
		idx = c.getColumnIndex(SYSTEMDESC);
		if (idx >= 0)
			result.setSystemDesc(c.getString(idx));
		idx = c.getColumnIndex(ISDELETED);
		if (idx >= 0)
			result.setIsDeleted(c.getInt(idx) == 1 ? true : false);
		return result;
	}

	public static String getSelectColumns() {
		StringBuilder sb = new StringBuilder();
		sb.append(SYSTEMID);
		sb.append(", ");
		sb.append(SYSTEMCODE);
		sb.append(", ");
		sb.append(SYSTEMDESC);
		sb.append(", ");
		sb.append(ISDELETED);
		return sb.toString();
	}
	
	/**
	 * Gives "s.systemid, s.systemcode, s.systemdesc, s.isdeleted", for queries that alias the
	 * table as s.
	 */
	public static String getSelectColumnsWithPrefix() {
		StringBuilder sb = new StringBuilder();
		sb.append(PREFIX_DOT);
		sb.append(SYSTEMID);
		sb.append(", ");
		sb.append(PREFIX_DOT);
		sb.append(SYSTEMCODE);
		sb.append(", ");
		sb.append(PREFIX_DOT);
		sb.append(SYSTEMDESC);
		sb.append(", ");
		sb.append(PREFIX_DOT);
		sb.append(ISDELETED);
		return sb.toString();
	}
	
	public static final String DB_NAME = "systems";
	
	/**
	 * Produces "select systemid, systemcode, systemdesc, isdeleted from systems".
	 */
	public static String getSelectQuery() {
		StringBuilder sb = new StringBuilder();
		sb.append("select ");
		sb.append(getSelectColumns());
		sb.append(" from ");
		sb.append(System.getTableNameGlobal());
		return sb.toString();
	}
	
	/**
	 * Lists the columns in the same order used by the select helpers and the bind methods.
	 */
	public static String[] COLUMNS = { SYSTEMID, SYSTEMCODE, SYSTEMDESC, ISDELETED };

	public static final class SystemFactory implements IEntityFactory<System> {

		@Override
		public System createInstance() {
			return new System();
		}
	
		@Override
		public System[] createArray(int size) {
			return new System[size];
		}

		@Override
		public HashMap<String, Integer> getColumnsMap(DatabaseUtils.InsertHelper ih) {
			HashMap<String, Integer> result = new HashMap<String, Integer>();
			result.put(SYSTEMID, ih.getColumnIndex(SYSTEMID));
			result.put(SYSTEMCODE, ih.getColumnIndex(SYSTEMCODE));
			result.put(SYSTEMDESC, ih.getColumnIndex(SYSTEMDESC));
			result.put(ISDELETED, ih.getColumnIndex(ISDELETED));
			return result;
		}
		
	}

}
