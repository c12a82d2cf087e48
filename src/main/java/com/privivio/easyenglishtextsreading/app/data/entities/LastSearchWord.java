/*
 * Maps one row of the lastsearchwords table, four long columns keyed by lastsearchwordid, to an
 * object and back. A bit mask in isFlag0 records which fields currently hold a value. Setters,
 * setPk and setValue raise a bit; the reset methods and null values passed to setValue clear it.
 * The insert, update and binding helpers read those bits to decide which columns to emit. Rows
 * come in through fromCursor and go out either as column-name maps or as positional bindings on a
 * SQLiteStatement, both in the same column order as COLUMNS, and the nested factory builds
 * instances, arrays and InsertHelper column indices.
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

public class LastSearchWord extends BaseEntity<LastSearchWord>  implements IEntity, IEntityInternal {
  // entity info global
		public static final String NAME = "LastSearchWord";
		public static final String DB_NAME = "lastsearchwords";
		public static final String PREFIX = "ls";
		public static final String PREFIX_DOT = "ls.";
		/**
		 * The order here, id, search id, save-word id, ts, is the same order in which the select,
		 * insert and binding helpers below emit columns.
		 */
		public static String[] COLUMNS = new String[]{"lastsearchwordid","lastsearchid","lastsearchsavewordid","ts"};
		public static final String LASTSEARCHWORDID = "lastsearchwordid";
		public static final String LASTSEARCHID = "lastsearchid";
		public static final String LASTSEARCHSAVEWORDID = "lastsearchsavewordid";
		public static final String TS = "ts";
		/**
		 * Bit 1 marks lastsearchwordid, 2 marks lastsearchid, 4 marks lastsearchsavewordid and 8
		 * marks ts; a clear bit means the field counts as unset even though its long still holds a
		 * value.
		 */
		private byte isFlag0 = 0;
	
		private long lastsearchwordid;
		private long lastsearchid;
		private long lastsearchsavewordid;
		private long ts;
	
		public LastSearchWord() {
		}
		/**
		 * Only fields set on the source are copied, so the new object's flag bits match the
		 * source's; a null source yields an object with every bit clear.
		 */
		public LastSearchWord(LastSearchWord value) {
		if (value != null) {
		 if (value.isSetLastSearchWordId()) {setLastSearchWordId(value.getLastSearchWordId());}
		 if (value.isSetLastSearchId()) {setLastSearchId(value.getLastSearchId());}
		 if (value.isSetLastSearchSaveWordId()) {setLastSearchSaveWordId(value.getLastSearchSaveWordId());}
		 if (value.isSetTS()) {setTS(value.getTS());}
		}
	}
	public long getLastSearchWordId() {
		return lastsearchwordid;
	}
	public void setLastSearchWordId(long value) {
		this.isFlag0 |= 1;
		lastsearchwordid = value;
	}
	public boolean isSetLastSearchWordId() {
		return (this.isFlag0 & (1)) == (1);
	}
	public void resetLastSearchWordId() {
		// Clears only bit 1 and leaves the stored value in place; with flags 0x0b a reset gives
		// 0x0a, so inserts and bindings that check flags then skip this column.
		this.isFlag0 &= 0xfe;
	}
	public long getLastSearchId() {
		return lastsearchid;
	}
	public void setLastSearchId(long value) {
		this.isFlag0 |= 2;
		lastsearchid = value;
	}
	public boolean isSetLastSearchId() {
		return (this.isFlag0 & (2)) == (2);
	}
	public void resetLastSearchId() {
		this.isFlag0 &= 0xfd;
	}
	public long getLastSearchSaveWordId() {
		return lastsearchsavewordid;
	}
	public void setLastSearchSaveWordId(long value) {
		this.isFlag0 |= 4;
		lastsearchsavewordid = value;
	}
	public boolean isSetLastSearchSaveWordId() {
		return (this.isFlag0 & (4)) == (4);
	}
	public void resetLastSearchSaveWordId() {
		this.isFlag0 &= 0xfb;
	}
	public long getTS() {
		return ts;
	}
	public void setTS(long value) {
		this.isFlag0 |= 8;
		ts = value;
	}
	public boolean isSetTS() {
		return (this.isFlag0 & (8)) == (8);
	}
	public void resetTS() {
		this.isFlag0 &= 0xf7;
	}
	/**
	 * Compares the four stored longs only, not the flag bits, so an unset field compares by
	 * whatever value it still holds.
	 */
	public boolean equals(Object value) {
		if (!(value instanceof LastSearchWord)) {return false;}
		LastSearchWord other = (LastSearchWord) value;
		return ((lastsearchwordid == other.lastsearchwordid) &&
 (lastsearchid == other.lastsearchid) &&
 (lastsearchsavewordid == other.lastsearchsavewordid) &&
 (ts == other.ts))
;
	}
	@Override
	public int hashCode() {
		// Folds each long into an int by xoring its high and low halves, then combines with factor
		// 23; with id 1 and the rest 0 this gives 24, 552, 12696 and finally 292008.
		int result = (int)(lastsearchwordid ^ (lastsearchwordid >>> 32)) + 23;
		result = 23 * result + (int)(lastsearchid ^ (lastsearchid >>> 32));
		result = 23 * result + (int)(lastsearchsavewordid ^ (lastsearchsavewordid >>> 32));
		result = 23 * result + (int)(ts ^ (ts >>> 32));
		return result;
	}

		  @Override
  public String toString() {
    StringBuffer result = new StringBuffer("LastSearchWord");
    result.append("{");
      result.append("LastSearchWordId=");
      result.append(lastsearchwordid);
      result.append(",");
      result.append("LastSearchId=");
      result.append(lastsearchid);
      result.append(",");
      result.append("LastSearchSaveWordId=");
      result.append(lastsearchsavewordid);
      result.append(",");
      result.append("TS=");
      result.append(ts);
      result.append("}");
      return result.toString();
    }	  

	
	  /**
	   * Generic setter keyed by column name; a non-null value must be a Long or the cast throws, a
	   * null clears the flag but keeps the old number, and an unknown name changes nothing.
	   */
	  public void setValue(String fieldName, Object value) {
	if (fieldName.equals("lastsearchwordid")) {
		if (value != null) {
			this.lastsearchwordid = (Long) value;
			this.isFlag0 |= 1;
		}else {
			this.isFlag0 &= 0xfe;
		}		
	}	else
	if (fieldName.equals("lastsearchid")) {
		if (value != null) {
			this.lastsearchid = (Long) value;
			this.isFlag0 |= 2;
		}else {
			this.isFlag0 &= 0xfd;
		}		
	}	else
	if (fieldName.equals("lastsearchsavewordid")) {
		if (value != null) {
			this.lastsearchsavewordid = (Long) value;
			this.isFlag0 |= 4;
		}else {
			this.isFlag0 &= 0xfb;
		}		
	}	else
	if (fieldName.equals("ts")) {
		if (value != null) {
			this.ts = (Long) value;
			this.isFlag0 |= 8;
		}else {
			this.isFlag0 &= 0xf7;
		}		
	}	
	  }
	
	  /**
	   * Returns the boxed Long for a set field, and null both for an unset field and for a name
	   * that matches no column.
	   */
	  public Object getValue(String fieldName) {
		Object result = null;
		if (fieldName.equals("lastsearchwordid")) {
			if ((this.isFlag0 & 1) == (1)) {
			result = this.lastsearchwordid;
		}
	} else
	if (fieldName.equals("lastsearchid")) {
			if ((this.isFlag0 & 2) == (2)) {
			result = this.lastsearchid;
		}
	} else
	if (fieldName.equals("lastsearchsavewordid")) {
			if ((this.isFlag0 & 4) == (4)) {
			result = this.lastsearchsavewordid;
		}
	} else
	if (fieldName.equals("ts")) {
			if ((this.isFlag0 & 8) == (8)) {
			result = this.ts;
		}
	}
	return result;
	}
	
	   /**
	    * The key column is never included, so an update cannot change lastsearchwordid; a null
	    * setFields means every set field, otherwise only names present in both setFields and the
	    * flags are emitted.
	    */
	   public LinkedHashMap<String, Object> getContentValuesUpdate(Set<String> setFields) {
		    LinkedHashMap<String, Object> cv = new LinkedHashMap<String, Object>();
		    if ((setFields == null || setFields.contains("lastsearchid")) && (this.isFlag0 & (2)) == (2)) {
		      cv.put("lastsearchid", getLastSearchId());
		    }
	    if ((setFields == null || setFields.contains("lastsearchsavewordid")) && (this.isFlag0 & (4)) == (4)) {
		      cv.put("lastsearchsavewordid", getLastSearchSaveWordId());
		    }
	    if ((setFields == null || setFields.contains("ts")) && (this.isFlag0 & (8)) == (8)) {
		      cv.put("ts", getTS());
		    }
	    return cv;
	  }

	   /**
	    * Emits only flagged columns, in column order, so an object with no bits set yields an
	    * empty map.
	    */
	   public LinkedHashMap<String, Object> getContentValuesInsertNotNulls() {
		  LinkedHashMap<String, Object> cv = new LinkedHashMap<String, Object>();

	      if ((this.isFlag0 & 1) == (1)) {
		      cv.put("lastsearchwordid", getLastSearchWordId());
		    }
	    if ((this.isFlag0 & 2) == (2)) {
		      cv.put("lastsearchid", getLastSearchId());
		    }
	    if ((this.isFlag0 & 4) == (4)) {
		      cv.put("lastsearchsavewordid", getLastSearchSaveWordId());
		    }
	    if ((this.isFlag0 & 8) == (8)) {
		      cv.put("ts", getTS());
		    }
	    return cv;
		  }		  

	   /**
	    * Binds positions from 1 in column order and returns how many were bound; with setFields
	    * null, includeNulls false and only bits 2 and 8 set, it binds lastsearchid at 1 and ts at
	    * 2 and returns 2. The statement's placeholders must follow the same order.
	    */
	   protected int bindValues(SQLiteStatement statement, Set<String> setFields, boolean includeNulls) {
		  int n = 1;
		  if ((setFields == null || setFields.contains("lastsearchwordid")) && (includeNulls || (this.isFlag0 & (1)) == (1))) {
		        statement.bindLong(n++, getLastSearchWordId());
		      }
	 if ((setFields == null || setFields.contains("lastsearchid")) && (includeNulls || (this.isFlag0 & (2)) == (2))) {
		        statement.bindLong(n++, getLastSearchId());
		      }
	 if ((setFields == null || setFields.contains("lastsearchsavewordid")) && (includeNulls || (this.isFlag0 & (4)) == (4))) {
		        statement.bindLong(n++, getLastSearchSaveWordId());
		      }
	 if ((setFields == null || setFields.contains("ts")) && (includeNulls || (this.isFlag0 & (8)) == (8))) {
		        statement.bindLong(n++, getTS());
		      }
	    return n-1;
	  }

	   /**
	    * Always binds all four positions, writing SQL NULL for an unset field, so the statement
	    * needs exactly four placeholders in column order.
	    */
	   protected void bindValuesSmart(SQLiteStatement statement) {
		  int n = 1;
		  if ((this.isFlag0 & 1) == (1)) {
		        statement.bindLong(n++, getLastSearchWordId());
		      }else {
		    	  statement.bindNull(n++);  
		      }
	 if ((this.isFlag0 & 2) == (2)) {
		        statement.bindLong(n++, getLastSearchId());
		      }else {
		    	  statement.bindNull(n++);  
		      }
	 if ((this.isFlag0 & 4) == (4)) {
		        statement.bindLong(n++, getLastSearchSaveWordId());
		      }else {
		    	  statement.bindNull(n++);  
		      }
	 if ((this.isFlag0 & 8) == (8)) {
		        statement.bindLong(n++, getTS());
		      }else {
		    	  statement.bindNull(n++);  
		      }
	  }
	
	 /**
	  * Puts every column whatever the flags, so a field never set goes in as 0.
	  */
	 public LinkedHashMap<String, Object> getContentValuesInsert() {
		    LinkedHashMap<String, Object> cv = new LinkedHashMap<String, Object>();
		
		    cv.put("lastsearchwordid", getLastSearchWordId());
		    cv.put("lastsearchid", getLastSearchId());
		    cv.put("lastsearchsavewordid", getLastSearchSaveWordId());
		    cv.put("ts", getTS());
		    return cv;
		  }
	 /**
	  * Yields "select lastsearchwordid, lastsearchid, lastsearchsavewordid, ts from
	  * lastsearchwords".
	  */
	 public static String getSelectQuery() {
		    return "select "+getSelectColumns()+" from "+DB_NAME;
		  }
	
	 /**
	  * Qualifies each column with the "ls." alias for joins, for example "ls.lastsearchwordid,
	  * ls.lastsearchid, ...".
	  */
	 public static String getSelectColumnsWithPrefix() {
		    StringBuilder res = new StringBuilder();
		    res.append(PREFIX_DOT).append(LASTSEARCHWORDID).append(", ");
		res.append(PREFIX_DOT).append(LASTSEARCHID).append(", ");
		res.append(PREFIX_DOT).append(LASTSEARCHSAVEWORDID).append(", ");
		res.append(PREFIX_DOT).append(TS);

		    return res.toString();
		  }
	
	 public static String getSelectColumns() {
		    StringBuilder res = new StringBuilder();
		  res.append(LASTSEARCHWORDID).append(", ");
		res.append(LASTSEARCHID).append(", ");
		res.append(LASTSEARCHSAVEWORDID).append(", ");
		res.append(TS);

		    return res.toString();
		  }
	/**
	 * getColumnIndex returns -1 for a column the query did not select, so only the columns present
	 * are read and flagged; a partial projection leaves the others unset.
	 */
	public static LastSearchWord fromCursor(Cursor cursor) {
		    LastSearchWord o = new LastSearchWord();

		    int n = cursor.getColumnIndex(LASTSEARCHWORDID);
	    if (n >= 0) {
	      o.setLastSearchWordId(cursor.getLong(n));      
	    }
	n = cursor.getColumnIndex(LASTSEARCHID);
	    if (n >= 0) {
	      o.setLastSearchId(cursor.getLong(n));      
	    }
	n = cursor.getColumnIndex(LASTSEARCHSAVEWORDID);
	    if (n >= 0) {
	      o.setLastSearchSaveWordId(cursor.getLong(n));      
	    }
	n = cursor.getColumnIndex(TS);
	    if (n >= 0) {
	      o.setTS(cursor.getLong(n));      
	    }

		    return o;
		  }


		  
		@Override
		public long getPk() {		
			return lastsearchwordid;
		}
		/**
		 * Raising bit 1 here makes later flag-based inserts and bindings include the key.
		 */
		@Override
		public void setPk(long value) {
			this.lastsearchwordid = value;
			this.isFlag0 |= 1;
		}

		@Override
		public String getTableName() {
			return DB_NAME;
		}
		public static String getTableNameGlobal() {
			return DB_NAME;
		}
		
		public static String getPkNameGlobal() {
			return LASTSEARCHWORDID;
		}
		@Override
		public String getPkName() {
			return LASTSEARCHWORDID;
		}
	
	/**
	 * Lets generic data code create LastSearchWord objects and arrays without knowing the concrete
	 * type.
	 */
	public static final class LastSearchWordFactory implements IEntityFactory<LastSearchWord> {
		    public LastSearchWord createInstance() {
		      return new LastSearchWord();
		    }
		
		    public LastSearchWord[] createArray(int count) {
		      return new LastSearchWord[count];
		    }
		
		/**
		 * Resolves each column name to the InsertHelper's index once, so callers can bind by
		 * cached index rather than looking names up per row.
		 */
		public HashMap<String, Integer> getColumnsMap(DatabaseUtils.InsertHelper insertHelper) {
			HashMap<String, Integer> r = new HashMap<String, Integer>();
			r.put("lastsearchwordid", insertHelper.getColumnIndex("lastsearchwordid"));
		r.put("lastsearchid", insertHelper.getColumnIndex("lastsearchid"));
		r.put("lastsearchsavewordid", insertHelper.getColumnIndex("lastsearchsavewordid"));
		r.put("ts", insertHelper.getColumnIndex("ts"));
			return r;
		}}
	/**
	 * Exposes the ts column as the entity timestamp, returning the stored value even when its flag
	 * is clear.
	 */
	@Override
		public long getTimestamp() {
			return ts;
		}
}
