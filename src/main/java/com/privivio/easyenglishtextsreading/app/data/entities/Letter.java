/*
 * Maps one row of the letters table, an id, a name and a count, to an object and back. A bit mask
 * in isFlag0 records which fields hold a value. Setters raise their bit, and setLetterName or
 * setValue with null clears the name bit and the name itself. The insert, update and binding
 * helpers read the bits to choose columns, always in the id, name, count order of COLUMNS, and
 * fromCursor reads rows back. The nested factory builds instances, arrays and InsertHelper column
 * indices.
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

public class Letter extends BaseEntity<Letter>  implements IEntity, IEntityInternal {
  // entity info global
		public static final String NAME = "Letter";
		public static final String DB_NAME = "letters";
		public static final String PREFIX = "l";
		public static final String PREFIX_DOT = "l.";
		public static String[] COLUMNS = new String[]{"letterid","lettername","lettercount"};
		public static final String LETTERID = "letterid";
		public static final String LETTERNAME = "lettername";
		public static final String LETTERCOUNT = "lettercount";
		/**
		 * Bit 1 marks letterid, 2 marks lettername and 4 marks lettercount; a clear bit means
		 * unset even if the field still holds a value.
		 */
		private byte isFlag0 = 0;
	
		private long letterid;
		private String lettername;
		private long lettercount;
	
		public Letter() {
		}
		/**
		 * Copies only the source's set fields, so flags carry over; a null source gives an empty
		 * object.
		 */
		public Letter(Letter value) {
		if (value != null) {
		 if (value.isSetLetterId()) {setLetterId(value.getLetterId());}
		 if (value.isSetLetterName()) {setLetterName(value.getLetterName());}
		 if (value.isSetLetterCount()) {setLetterCount(value.getLetterCount());}
		}
	}
	public long getLetterId() {
		return letterid;
	}
	public void setLetterId(long value) {
		this.isFlag0 |= 1;
		letterid = value;
	}
	public boolean isSetLetterId() {
		return (this.isFlag0 & (1)) == (1);
	}
	public void resetLetterId() {
		this.isFlag0 &= 0xfe;
	}
	public String getLetterName() {
		return lettername;
	}
	/**
	 * A null name both clears the field and clears bit 2, so while the name bit is set through
	 * this setter the name is non-null.
	 */
	public void setLetterName(String value) {
		if (value == null) {
			lettername = null;
			this.isFlag0 &= 0xfd;
		}else {
			this.isFlag0 |= 2;
			lettername = value;
		}		
	}
	public boolean isSetLetterName() {
		return (this.isFlag0 & (2)) == (2);
	}
	public void resetLetterName() {
		this.isFlag0 &= 0xfd;
	}
	public long getLetterCount() {
		return lettercount;
	}
	public void setLetterCount(long value) {
		this.isFlag0 |= 4;
		lettercount = value;
	}
	public boolean isSetLetterCount() {
		return (this.isFlag0 & (4)) == (4);
	}
	public void resetLetterCount() {
		this.isFlag0 &= 0xfb;
	}
	/**
	 * Compares the names null-safely, treating two null names as equal, and ignores the flag bits.
	 */
	public boolean equals(Object value) {
		if (!(value instanceof Letter)) {return false;}
		Letter other = (Letter) value;
		return ((letterid == other.letterid) &&
 ((lettername != null) ? lettername.equals(other.lettername) : other.lettername == null) &&
 (lettercount == other.lettercount))
;
	}
	@Override
	public int hashCode() {
		// A null name is skipped rather than hashed; with id 2, a null name and count 5 the result
		// is 2+23=25, then 25*23+5=580.
		int result = (int)(letterid ^ (letterid >>> 32)) + 23;
		if (lettername != null)
		{result = 23 * result + lettername.hashCode();}
		result = 23 * result + (int)(lettercount ^ (lettercount >>> 32));
		return result;
	}

		  @Override
  public String toString() {
    StringBuffer result = new StringBuffer("Letter");
    result.append("{");
      result.append("LetterId=");
      result.append(letterid);
      result.append(",");
      result.append("LetterName=");
      result.append(lettername);
      result.append(",");
      result.append("LetterCount=");
      result.append(lettercount);
      result.append("}");
      return result.toString();
    }	  

	
	  /**
	   * A non-null value for an id or count must be a Long and for the name a String, or the cast
	   * throws; null clears the flag, and for the name also nulls the field, while an unknown name
	   * changes nothing.
	   */
	  public void setValue(String fieldName, Object value) {
	if (fieldName.equals("letterid")) {
		if (value != null) {
			this.letterid = (Long) value;
			this.isFlag0 |= 1;
		}else {
			this.isFlag0 &= 0xfe;
		}		
	}	else
	if (fieldName.equals("lettername")) {
		if (value != null) {
			this.lettername = (String) value;
			this.isFlag0 |= 2;
		}else {
			this.isFlag0 &= 0xfd;
			lettername = null;
		}		
	}	else
	if (fieldName.equals("lettercount")) {
		if (value != null) {
			this.lettercount = (Long) value;
			this.isFlag0 |= 4;
		}else {
			this.isFlag0 &= 0xfb;
		}		
	}	
	  }
	
	  /**
	   * Returns null for an unset field and for any name that matches no column.
	   */
	  public Object getValue(String fieldName) {
		Object result = null;
		if (fieldName.equals("letterid")) {
			if ((this.isFlag0 & 1) == (1)) {
			result = this.letterid;
		}
	} else
	if (fieldName.equals("lettername")) {
			if ((this.isFlag0 & 2) == (2)) {
			result = this.lettername;
		}
	} else
	if (fieldName.equals("lettercount")) {
			if ((this.isFlag0 & 4) == (4)) {
			result = this.lettercount;
		}
	}
	return result;
	}
	
	   /**
	    * Leaves out letterid so an update never rewrites the key; a null setFields selects every
	    * flagged field.
	    */
	   public LinkedHashMap<String, Object> getContentValuesUpdate(Set<String> setFields) {
		    LinkedHashMap<String, Object> cv = new LinkedHashMap<String, Object>();
		    if ((setFields == null || setFields.contains("lettername")) && (this.isFlag0 & (2)) == (2)) {
		      cv.put("lettername", getLetterName());
		    }
	    if ((setFields == null || setFields.contains("lettercount")) && (this.isFlag0 & (4)) == (4)) {
		      cv.put("lettercount", getLetterCount());
		    }
	    return cv;
	  }

	   public LinkedHashMap<String, Object> getContentValuesInsertNotNulls() {
		  LinkedHashMap<String, Object> cv = new LinkedHashMap<String, Object>();

	      if ((this.isFlag0 & 1) == (1)) {
		      cv.put("letterid", getLetterId());
		    }
	    if ((this.isFlag0 & 2) == (2)) {
		      cv.put("lettername", getLetterName());
		    }
	    if ((this.isFlag0 & 4) == (4)) {
		      cv.put("lettercount", getLetterCount());
		    }
	    return cv;
		  }		  

	   /**
	    * Numbers positions from 1 in column order and returns the count bound; with includeNulls
	    * true a null name binds SQL NULL instead of calling bindString, so id 3, null name and
	    * count 7 bind 3, NULL, 7 and return 3.
	    */
	   protected int bindValues(SQLiteStatement statement, Set<String> setFields, boolean includeNulls) {
		  int n = 1;
		  if ((setFields == null || setFields.contains("letterid")) && (includeNulls || (this.isFlag0 & (1)) == (1))) {
		        statement.bindLong(n++, getLetterId());
		      }
	 if ((setFields == null || setFields.contains("lettername")) && (includeNulls || (this.isFlag0 & (2)) == (2))) {
		        if (getLetterName() == null) {
		          statement.bindNull(n++);
		        } else {
		          statement.bindString(n++, getLetterName());
		        }
		      }
	 if ((setFields == null || setFields.contains("lettercount")) && (includeNulls || (this.isFlag0 & (4)) == (4))) {
		        statement.bindLong(n++, getLetterCount());
		      }
	    return n-1;
	  }

	   /**
	    * Binds all three positions, NULL for unset fields; a set name bit implies a non-null name
	    * when it was set through setLetterName, setValue or fromCursor.
	    */
	   protected void bindValuesSmart(SQLiteStatement statement) {
		  int n = 1;
		  if ((this.isFlag0 & 1) == (1)) {
		        statement.bindLong(n++, getLetterId());
		      }else {
		    	  statement.bindNull(n++);  
		      }
	 if ((this.isFlag0 & 2) == (2)) {
		        statement.bindString(n++, getLetterName());
		      }else {
		    	  statement.bindNull(n++);  
		      }
	 if ((this.isFlag0 & 4) == (4)) {
		        statement.bindLong(n++, getLetterCount());
		      }else {
		    	  statement.bindNull(n++);  
		      }
	  }
	
	 /**
	  * Includes every column regardless of flags, so an unset name goes in as null and an unset
	  * long as its stored value.
	  */
	 public LinkedHashMap<String, Object> getContentValuesInsert() {
		    LinkedHashMap<String, Object> cv = new LinkedHashMap<String, Object>();
		
		    cv.put("letterid", getLetterId());
		    cv.put("lettername", getLetterName());
		    cv.put("lettercount", getLetterCount());
		    return cv;
		  }
	 public static String getSelectQuery() {
		    return "select "+getSelectColumns()+" from "+DB_NAME;
		  }
	
	 /**
	  * Yields "l.letterid, l.lettername, l.lettercount" for use with the l alias.
	  */
	 public static String getSelectColumnsWithPrefix() {
		    StringBuilder res = new StringBuilder();
		    res.append(PREFIX_DOT).append(LETTERID).append(", ");
		res.append(PREFIX_DOT).append(LETTERNAME).append(", ");
		res.append(PREFIX_DOT).append(LETTERCOUNT);

		    return res.toString();
		  }
	
	 public static String getSelectColumns() {
		    StringBuilder res = new StringBuilder();
		  res.append(LETTERID).append(", ");
		res.append(LETTERNAME).append(", ");
		res.append(LETTERCOUNT);

		    return res.toString();
		  }
	/**
	 * Columns missing from the cursor are skipped; if the name read is null, setLetterName leaves
	 * its bit clear.
	 */
	public static Letter fromCursor(Cursor cursor) {
		    Letter o = new Letter();

		    int n = cursor.getColumnIndex(LETTERID);
	    if (n >= 0) {
	      o.setLetterId(cursor.getLong(n));      
	    }
	n = cursor.getColumnIndex(LETTERNAME);
	    if (n >= 0) {
	      o.setLetterName(cursor.getString(n));      
	    }
	n = cursor.getColumnIndex(LETTERCOUNT);
	    if (n >= 0) {
	      o.setLetterCount(cursor.getLong(n));      
	    }

		    return o;
		  }


		  
		@Override
		public long getPk() {		
			return letterid;
		}
		@Override
		public void setPk(long value) {
			// Setting bit 1 makes flag-based inserts include the key.
			this.letterid = value;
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
			return LETTERID;
		}
		@Override
		public String getPkName() {
			return LETTERID;
		}
	
	public static final class LetterFactory implements IEntityFactory<Letter> {
		    public Letter createInstance() {
		      return new Letter();
		    }
		
		    public Letter[] createArray(int count) {
		      return new Letter[count];
		    }
		
		/**
		 * Caches the InsertHelper index of each of the three columns by name.
		 */
		public HashMap<String, Integer> getColumnsMap(DatabaseUtils.InsertHelper insertHelper) {
			HashMap<String, Integer> r = new HashMap<String, Integer>();
			r.put("letterid", insertHelper.getColumnIndex("letterid"));
		r.put("lettername", insertHelper.getColumnIndex("lettername"));
		r.put("lettercount", insertHelper.getColumnIndex("lettercount"));
			return r;
		}}
		/**
		 * The letters table has no timestamp column, so this returns a constant 0.
		 */
		@Override
		 public long getTimestamp() {
			    return 0;
			  }
}
