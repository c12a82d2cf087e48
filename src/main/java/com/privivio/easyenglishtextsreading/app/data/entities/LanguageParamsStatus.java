/*
 * Row entity for the languageparamsstatuses table, holding six columns and a bit mask that records
 * which fields have been assigned. Typed setters and setValue set a field's bit, while the reset
 * methods and setValue with null clear it. getValue, the content-value builders and both bind
 * methods read those bits to leave out unset columns or write them as SQL NULL. fromCursor builds
 * an instance from a query row. The static select helpers list the columns in the same order the
 * bind methods use. The nested factory creates instances, arrays and column index maps for generic
 * data-access code.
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

@SuppressWarnings("serial")
public class LanguageParamsStatus extends BaseEntity<LanguageParamsStatus> implements IEntity, IEntityInternal
{
	public static final String NAME = "LanguageParamsStatus";
	public static final String DB_NAME = "languageparamsstatuses";
	public static final String PREFIX = "lps";
	public static final String PREFIX_DOT = "lps.";
	public static final String LANGUAGEPARAMSSTATUSID = "languageparamsstatusid";
	public static final String WORDID = "wordid";
	public static final String LANGUAGEID = "languageid";
	public static final String STATUS = "status";
	public static final String ISDELETED = "isdeleted";
	public static final String TS = "ts";
	
	/**
	 * This order (id, wordid, languageid, status, isdeleted, ts) matches the select helpers and
	 * the bind order used for statement parameters.
	 */
	public static String[] COLUMNS = new String[]{LANGUAGEPARAMSSTATUSID, WORDID, LANGUAGEID, STATUS, ISDELETED, TS};	
    private long languageparamsstatusid;
	
	private long wordid;
	
	private long languageid;
	
	private int status;
	
	private boolean isdeleted;
	
	private long ts;

    /**
     * Bits: 0x1 id, 0x2 wordid, 0x4 languageid, 0x8 status, 0x10 isdeleted, 0x20 ts. A field whose
     * bit is clear counts as unset, even though it still holds a Java value.
     */
    private byte  isFlag0 = 0;
    
    public LanguageParamsStatus()
	{
	    
	}
    
    /**
     * Only fields set in the source are copied, so the copy has the same set/unset pattern. A null
     * source gives an empty instance with every bit clear.
     */
    public LanguageParamsStatus(LanguageParamsStatus value)
	{
    	if (value == null) return;
    	    	
    	if (value.isSetLanguageParamsStatusId())
		{
    		this.setLanguageParamsStatusId(value.getLanguageParamsStatusId());
		}
    	
    	if (value.isSetWordId())
		{
    		this.setWordId(value.getWordId());
		}
    	
    	if (value.isSetLanguageId())
		{
    		this.setLanguageId(value.getLanguageId());
		}
    	
    	if (value.isSetStatus())
		{
    		this.setStatus(value.getStatus());
		}
    	
    	if (value.isSetIsDeleted())
		{
    		this.setIsDeleted(value.getIsDeleted());
		}
    	if (value.isSetTS())
		{
    		this.setTS(value.getTS());
		}
	}
	
	public long getLanguageParamsStatusId()
	{
		return this.languageparamsstatusid;
	}
	
	public void setLanguageParamsStatusId(long value)
	{
		// Each setter ORs in its own bit. For example, setting wordid and then status leaves the
		// mask at 0x2 | 0x8 = 0x0A.
		this.isFlag0 |= 0x1;
		this.languageparamsstatusid = value;
	}
	
	public boolean isSetLanguageParamsStatusId()
	{
		return ( (this.isFlag0 & 0x1) == 0x1 );
	}
	public void resetLanguageParamsStatusId()
	{
		// Clearing the bit leaves the stored value in place: the getter still returns it, but
		// getValue and the not-null builders treat the field as unset.
		this.isFlag0 &= ~0x1;
	}
	public long getWordId()
	{
		return this.wordid;
	}
	
	public void setWordId(long value)
	{
		this.isFlag0 |= 0x2;
		this.wordid = value;
	}
	
	public boolean isSetWordId()
	{
		return ( (this.isFlag0 & 0x2) == 0x2 );
	}
	public void resetWordId()
	{
		this.isFlag0 &= ~0x2;
	}
	public long getLanguageId()
	{
		return this.languageid;
	}
	
	public void setLanguageId(long value)
	{
		this.isFlag0 |= 0x4;
		this.languageid = value;
	}
	
	public boolean isSetLanguageId()
	{
		return ( (this.isFlag0 & 0x4) == 0x4 );
	}
	public void resetLanguageId()
	{
		this.isFlag0 &= ~0x4;
	}
	public int getStatus()
	{
		return this.status;
	}
	
	public void setStatus(int value)
	{
		this.isFlag0 |= 0x8;
		this.status = value;
	}
	
	public boolean isSetStatus()
	{
		return ( (this.isFlag0 & 0x8) == 0x8 );
	}
	public void resetStatus()
	{
		this.isFlag0 &= ~0x8;
	}
	public boolean getIsDeleted()
	{
		return this.isdeleted;
	}
	
	public void setIsDeleted(boolean value)
	{
		this.isFlag0 |= 0x10;
		this.isdeleted = value;
	}
	
	public boolean isSetIsDeleted()
	{
		return ( (this.isFlag0 & 0x10) == 0x10 );
	}
	public void resetIsDeleted()
	{
		this.isFlag0 &= ~0x10;
	}
	public long getTS()
	{
		return this.ts;
	}
	
	public void setTS(long value)
	{
		this.isFlag0 |= 0x20;
		this.ts = value;
	}
	
	public boolean isSetTS()
	{
		return ( (this.isFlag0 & 0x20) == 0x20 );
	}
	public void resetTS()
	{
		this.isFlag0 &= ~0x20;
	}
	
    /**
     * Returns the boxed field value, or null when the field is unset or the name matches no
     * column. The name must not be null, since equals is called on it.
     */
    public Object getValue(String name)
	{
    	Object value = null;
    	if (name.equals(LANGUAGEPARAMSSTATUSID)) 
		{
			if (((isFlag0 & 0x1) == 0x1))
			{
				value = languageparamsstatusid; 
			}
		} 
		else if (name.equals(WORDID)) 
		{
			if (((isFlag0 & 0x2) == 0x2))
			{
				value = wordid;
			}
		} 
		else if (name.equals(LANGUAGEID)) 
		{
			if (((isFlag0 & 0x4) == 0x4))
			{
				value = languageid;
			}
		} 
		else if (name.equals(STATUS)) 
		{
			if (((isFlag0 & 0x8) == 0x8))
			{
				value = status;
			}
		} 
		else if (name.equals(ISDELETED)) 
		{
			if (((isFlag0 & 0x10) == 0x10))
			{
				value = isdeleted;
			}
		} 
		else if (name.equals(TS)) 
		{
			if (((isFlag0 & 0x20) == 0x20))
			{
				value = ts;
			}
		} 
		
		return value;
	}

	/**
	 * The primary key is never put into update values. A null column set means every other column
	 * is a candidate, and only fields whose bit is set are included. For example, columns {status,
	 * ts} with only status set give {status=...}.
	 */
	@Override
	public LinkedHashMap<String, Object> getContentValuesUpdate(Set<String> columns) 
	{
		LinkedHashMap<String, Object> cv = new LinkedHashMap<String, Object>();
			  	
	  	
	  	if ((columns == null || columns.contains(WORDID)) && ((isFlag0 & 0x2) == 0x2))
		{
	  		cv.put(WORDID, this.getWordId() );
		}
	  	
	  	if ((columns == null || columns.contains(LANGUAGEID)) && ((isFlag0 & 0x4) == 0x4))
		{
	  		cv.put(LANGUAGEID, this.getLanguageId() );
		}
	  	
	  	if ((columns == null || columns.contains(STATUS)) && ((isFlag0 & 0x8) == 0x8))
		{
	  		cv.put(STATUS, this.getStatus() );
		}
	  	
	  	if ((columns == null || columns.contains(ISDELETED)) && ((isFlag0 & 0x10) == 0x10))
		{
	  		cv.put(ISDELETED, this.getIsDeleted() );
		}
	  	
	  	if ((columns == null || columns.contains(TS)) && ((isFlag0 & 0x20) == 0x20))
		{
	  		cv.put(TS, this.getTS() );
		}
	  	
	  	
		return cv;
	}
	
	/**
	 * Includes the primary key when it is set, unlike the update builder. Entries keep column
	 * order because the map is a LinkedHashMap.
	 */
	@Override
	public LinkedHashMap<String, Object> getContentValuesInsertNotNulls() 
	{
		LinkedHashMap<String, Object> cv = new LinkedHashMap<String, Object>();
			  	
	  	
	  	if ((isFlag0 & 0x1) == 0x1)
		{
	  		cv.put(LANGUAGEPARAMSSTATUSID, this.getLanguageParamsStatusId() );
		}
	  	
	  	if ((isFlag0 & 0x2) == 0x2)
		{
	  		cv.put(WORDID, this.getWordId() );
		}
	  	
	  	if ((isFlag0 & 0x4) == 0x4)
		{
	  		cv.put(LANGUAGEID, this.getLanguageId() );
		}
	  	
	  	if ((isFlag0 & 0x8) == 0x8)
		{
	  		cv.put(STATUS, this.getStatus() );
		}
	  	
	  	if ((isFlag0 & 0x10) == 0x10)
		{
	  		cv.put(ISDELETED, this.getIsDeleted() );
		}
	  	
	  	if ((isFlag0 & 0x20) == 0x20)
		{
	  		cv.put(TS, this.getTS() );
		}
	  	
	  	
		return cv;
	}
	
	@Override
	protected int bindValues(SQLiteStatement stmt, Set<String> columns, boolean includeNulls) {
		// Parameters are bound at consecutive 1-based positions in column order, skipping excluded
		// columns. With columns null, includeNulls false and only wordid and ts set, wordid goes
		// to position 1 and ts to 2, and the method returns 2.
		int index = 1;
		
		// When includeNulls is true, every selected column is bound from its field whether its bit
		// is set or not.
		if ((columns == null || columns.contains(LANGUAGEPARAMSSTATUSID)) && (includeNulls || ((isFlag0 & 0x1) == 0x1)))
		{
			stmt.bindLong(index++, this.getLanguageParamsStatusId());
		}
		
		if ((columns == null || columns.contains(WORDID)) && (includeNulls || ((isFlag0 & 0x2) == 0x2)))
		{
			stmt.bindLong(index++, this.getWordId());
		}
		
		if ((columns == null || columns.contains(LANGUAGEID)) && (includeNulls || ((isFlag0 & 0x4) == 0x4)))
		{
			stmt.bindLong(index++, this.getLanguageId());
		}
		
		if ((columns == null || columns.contains(STATUS)) && (includeNulls || ((isFlag0 & 0x8) == 0x8)))
		{
			stmt.bindLong(index++, this.getStatus());
		}
		
		if ((columns == null || columns.contains(ISDELETED)) && (includeNulls || ((isFlag0 & 0x10) == 0x10)))
		{
			// The boolean is stored as the integer 1 or 0; fromCursor maps 1 back to true and any
			// other value to false.
			stmt.bindLong(index++, this.getIsDeleted() == true? (long)1: 0L);
		}
		
		if ((columns == null || columns.contains(TS)) && (includeNulls || ((isFlag0 & 0x20) == 0x20)))
		{
			stmt.bindLong(index++, this.getTS());
		}
		
		
		return index-1;
	}
	@Override
	protected void bindValuesSmart(SQLiteStatement stmt) {
		int index = 1;
		
		if ((isFlag0 & 0x1) == 0x1)
		{
			stmt.bindLong(index++, this.getLanguageParamsStatusId());
		}
		else
		{
			stmt.bindNull(index++);
		}
		
		if ((isFlag0 & 0x2) == 0x2)
		{
			stmt.bindLong(index++, this.getWordId());
		}
		else
		{
			stmt.bindNull(index++);
		}
		
		if ((isFlag0 & 0x4) == 0x4)
		{
			stmt.bindLong(index++, this.getLanguageId());
		}
		else
		{
			stmt.bindNull(index++);
		}
		
		if ((isFlag0 & 0x8) == 0x8)
		{
			stmt.bindLong(index++, this.getStatus());
		}
		else
		{
			stmt.bindNull(index++);
		}
		
		if ((isFlag0 & 0x10) == 0x10)
		{
			stmt.bindLong(index++, this.getIsDeleted() == true ? 1L : 0L);
		}
		else
		{
			stmt.bindNull(index++);
		}
		
		if ((isFlag0 & 0x20) == 0x20)
		{
			stmt.bindLong(index++, this.getTS());
		}
		else
		{
			stmt.bindNull(index++);
		}
		
		
	}

	
	
	/**
	 * Puts every column, including the key, regardless of the bits, so unset fields contribute
	 * their current Java values.
	 */
	public LinkedHashMap<String, Object> getContentValuesInsert() 
	{
		LinkedHashMap<String, Object> cv = new LinkedHashMap<String, Object>();
		
		cv.put(LANGUAGEPARAMSSTATUSID, getLanguageParamsStatusId());
		cv.put(WORDID, getWordId());
		cv.put(LANGUAGEID, getLanguageId());
		cv.put(STATUS, getStatus());
		cv.put(ISDELETED, getIsDeleted());
		cv.put(TS, getTS());
		

		return cv;
	}
	

	
	
    public static String getSelectQuery()
	{
		// Uses no table alias. Queries that alias the table as lps should use
		// getSelectColumnsWithPrefix instead.
		return "select " + getSelectColumns() + " from " + DB_NAME;
	}
	
	public static String getSelectColumnsWithPrefix()
	{
		StringBuilder res = new StringBuilder();
		res.append(PREFIX_DOT).append(LANGUAGEPARAMSSTATUSID).append(", ");
		
		res.append(PREFIX_DOT).append(WORDID).append(", ");
		
		res.append(PREFIX_DOT).append(LANGUAGEID).append(", ");
		
		res.append(PREFIX_DOT).append(STATUS).append(", ");
		
		res.append(PREFIX_DOT).append(ISDELETED).append(", ");
		
		res.append(PREFIX_DOT).append(TS);
		
		return res.toString();
	}

	public static String getSelectColumns()
	{
		StringBuilder res = new StringBuilder();
		res.append(LANGUAGEPARAMSSTATUSID).append(", ");
		
		res.append(WORDID).append(", ");
		
		res.append(LANGUAGEID).append(", ");
		
		res.append(STATUS).append(", ");
		
		res.append(ISDELETED).append(", ");
		
		res.append(TS);
		
		return res.toString();
	}
	
	/**
	 * A column missing from the cursor gives index -1 and leaves that field unset. A query
	 * selecting only some columns therefore yields a partially set entity.
	 */
	public static LanguageParamsStatus fromCursor(Cursor cursor)
	{
		LanguageParamsStatus o = new LanguageParamsStatus();
		
		int i = cursor.getColumnIndex(LANGUAGEPARAMSSTATUSID);
        if (i >= 0)
        {
            o.setLanguageParamsStatusId(cursor.getLong(i));
        }
        
        i = cursor.getColumnIndex(WORDID);
        if (i >= 0)
        {
            o.setWordId(cursor.getLong(i));
        }
        
        i = cursor.getColumnIndex(LANGUAGEID);
        if (i >= 0)
        {
            o.setLanguageId(cursor.getLong(i));
        }
        
        i = cursor.getColumnIndex(STATUS);
        if (i >= 0)
        {
            o.setStatus(cursor.getInt(i));
        }
        
        i = cursor.getColumnIndex(ISDELETED);
        if (i >= 0)
        {
            o.setIsDeleted(cursor.getInt(i)==1? true:false);
        }
        
        i = cursor.getColumnIndex(TS);
        if (i >= 0)
        {
            o.setTS(cursor.getLong(i));
        }
        

		return o;
	}
	
	
	public static final class LanguageParamsStatusFactory implements IEntityFactory<LanguageParamsStatus>
	{
		@Override
		public LanguageParamsStatus createInstance()
		{
			return new LanguageParamsStatus();
		}
		
		@Override
		public LanguageParamsStatus[] createArray(int size)
		{
			return new LanguageParamsStatus[size];
		}
		
		/**
		 * Maps each column name to the position the InsertHelper reports for it, for binding by
		 * index during bulk inserts.
		 */
		@Override
		public HashMap<String, Integer> getColumnsMap(DatabaseUtils.InsertHelper ih)
		{
			HashMap<String, Integer> r = new HashMap<String, Integer>();
			r.put(LANGUAGEPARAMSSTATUSID, ih.getColumnIndex(LANGUAGEPARAMSSTATUSID));
			r.put(WORDID, ih.getColumnIndex(WORDID));
			r.put(LANGUAGEID, ih.getColumnIndex(LANGUAGEID));
			r.put(STATUS, ih.getColumnIndex(STATUS));
			r.put(ISDELETED, ih.getColumnIndex(ISDELETED));
			r.put(TS, ih.getColumnIndex(TS));
			
			return r;
		}
 	}
	
	
	@Override
	public boolean equals(Object value)
	{
		if(value instanceof LanguageParamsStatus)
		{
			LanguageParamsStatus item = (LanguageParamsStatus)value;
			
			
			// Compares all six field values but not the bit mask. Two instances with the same
			// values but different set fields are therefore equal, consistent with hashCode, which
			// uses the same fields.
			return languageparamsstatusid == item.languageparamsstatusid
					&& wordid == item.wordid
					&& languageid == item.languageid
					&& status == item.status
					&& isdeleted == item.isdeleted
					&& ts == item.ts;
		}
		else
		{
			return false;
		}
	}
	
	@Override
	public int hashCode()
	{
		int hash = 1;
		
		
		// Each long is folded into an int by XOR-ing its high and low halves, the same scheme
		// Long.hashCode uses. Each step multiplies the running hash by 23 before adding.
		hash = hash * 23 + ((int) (languageparamsstatusid ^ (languageparamsstatusid >>> 32)));
		
		hash = hash * 23 + ((int) (wordid ^ (wordid >>> 32)));
		
		hash = hash * 23 + ((int) (languageid ^ (languageid >>> 32)));
		
		hash = hash * 23 + status;
		
		hash = hash * 23 + (isdeleted? 1: 0);
		
		hash = hash * 23 + ((int) (ts ^ (ts >>> 32)));
		
		
		
		return hash;
	}
	
	public String toString()
	{
		// Prints every field value whether set or not, so an unset field appears with its current
		// Java value.
		StringBuffer result = new StringBuffer();
		
		result.append("LanguageParamsStatus").append("{");
		
		
		result.append("LanguageParamsStatusId").append("=").append(languageparamsstatusid).append(",");
		
		result.append("WordId").append("=").append(wordid).append(",");
		
		result.append("LanguageId").append("=").append(languageid).append(",");
		
		result.append("Status").append("=").append(status).append(",");
		
		result.append("IsDeleted").append("=").append(isdeleted).append(",");
		
		result.append("TS").append("=").append(ts);
		
		
		result.append("}");
		
		return result.toString();
	}

	/**
	 * Expects Long for the id columns and ts, Integer for status and Boolean for isdeleted; any
	 * other type throws ClassCastException. A null value clears the bit without touching the
	 * field, and an unknown name is ignored.
	 */
	public void setValue(String name, Object value)
	{
		if (name.equals(LANGUAGEPARAMSSTATUSID)) 
		{
			if (value != null)
			{
				this.languageparamsstatusid = (Long) value;
				this.isFlag0 |= 0x1;
			}
			else
			{
				isFlag0 &= ~0x1;
			}
		} 
		else if (name.equals(WORDID)) 
		{
			if (value != null)
			{
				this.wordid = (Long) value;
				this.isFlag0 |= 0x2;
			}
			else
			{
				isFlag0 &= ~0x2;
			}
		} 
		else if (name.equals(LANGUAGEID)) 
		{
			if (value != null)
			{
				this.languageid = (Long) value;
				this.isFlag0 |= 0x4;
			}
			else
			{
				isFlag0 &= ~0x4;
			}
		} 
		else if (name.equals(STATUS)) 
		{
			if (value != null)
			{
				this.status = (Integer) value;
				this.isFlag0 |= 0x8;
			}
			else
			{
				isFlag0 &= ~0x8;
			}
		} 
		else if (name.equals(ISDELETED)) 
		{
			if (value != null)
			{
				this.isdeleted = (Boolean) value;
				this.isFlag0 |= 0x10;
			}
			else
			{
				isFlag0 &= ~0x10;
			}
		} 
		else if (name.equals(TS)) 
		{
			if (value != null)
			{
				this.ts = (Long) value;
				this.isFlag0 |= 0x20;
			}
			else
			{
				isFlag0 &= ~0x20;
			}
		} 
		
	}



	@Override
	public long getPk()
	{
		return languageparamsstatusid;
	}

	@Override
	public void setPk(long value)
	{
		// Also sets bit 0x1, so the key is included in later not-null inserts and bind calls.
		languageparamsstatusid = value;
		this.isFlag0 |= 0x1;
	}
	
	@Override
	public String getTableName()
	{
		return DB_NAME;
	}
	
	public static String getTableNameGlobal()
	{
		return DB_NAME;
	}
	
	@Override
	public String getPkName()
	{
		return getPkNameGlobal();
	}

	public static String getPkNameGlobal()
	{
		return LANGUAGEPARAMSSTATUSID;
	}


	
	@Override
	public long getTimestamp()
	{
		// Returns ts even when its bit is clear.
		return this.ts;
	}

	
}
