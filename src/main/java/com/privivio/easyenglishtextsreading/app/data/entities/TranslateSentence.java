/*
 * Maps one row of the translatesentences table to a Java object and back, tracking which of its
 * six columns have been assigned through a bit field so that partial rows can be written. Values
 * come in through the typed setters, setValue or fromCursor, and each of these sets or clears the
 * column's bit. The bind and content-values methods then read those bits to decide which columns
 * go into a statement or map. The nested factory lets generic code create instances and arrays and
 * resolve InsertHelper column indices without naming this class. The bit order 0x1 to 0x20 follows
 * the COLUMNS order, and the bind methods emit parameters in that same order.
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
 * Each column's bit in isFlag0 is set by its setter and cleared by its reset method. The primitive
 * fields keep their last value after a reset, so the bit, not the field, says whether a column
 * counts as assigned.
 */
public class TranslateSentence extends BaseEntity<TranslateSentence> implements IEntity, IEntityInternal {

    public static final String NAME = "TranslateSentence";

    /**
     * Alias used to qualify column names in joined queries; PREFIX_DOT is this value followed by a
     * dot.
     */
    public static final String PREFIX = "ts";
    public static final String DB_NAME = "translatesentences";

    /**
     * The column name is the same string as PREFIX, but the two constants serve different roles:
     * one is a column name, the other a table alias.
     */
    public static final String TS = "ts";
    public static final String TRANSLATESENTENCEID = "translatesentenceid";
    public static final String TRANSLATESENTENCEVALUEID = "translatesentencevalueid";
    public static final String TRANSLATESENTENCEWORDID = "translatesentencewordid";
    public static final String TRANSLATESENTENCEVALUE = "translatesentencevalue";
    public static final String ISDELETED = "isdeleted";

    public static final String PREFIX_DOT = "ts.";

    /**
     * Column order here matches the bit order 0x1..0x20 and the order in which bindValues and
     * bindValuesSmart bind parameters, so a statement built from this array lines up with those
     * binders.
     */
    public static String[] COLUMNS = new String[] {
        TRANSLATESENTENCEID, 
        TRANSLATESENTENCEVALUEID, 
        TRANSLATESENTENCEWORDID, 
        TRANSLATESENTENCEVALUE, 
        ISDELETED, 
        TS
    };


    public TranslateSentence() {
    }


    /**
     * Used by generic data-layer code to build instances and typed arrays of this entity without
     * reflection.
     */
    public static final class TranslateSentenceFactory implements IEntityFactory<TranslateSentence> {

        @Override
        public TranslateSentence createInstance() {
            return new TranslateSentence();
        }

        @Override
        public TranslateSentence[] createArray(int total) {
            return new TranslateSentence[total];
        }

        /**
         * Resolves each column name to its index in the InsertHelper's target table, keyed by the
         * same constants the entity uses elsewhere.
         */
        @Override
        public HashMap<String, Integer> getColumnsMap(DatabaseUtils.InsertHelper ih) {
            HashMap<String, Integer> r = new HashMap<String, Integer>();
        
            r.put(TRANSLATESENTENCEID, ih.getColumnIndex(TRANSLATESENTENCEID));
            r.put(TRANSLATESENTENCEVALUEID, ih.getColumnIndex(TRANSLATESENTENCEVALUEID));
            r.put(TRANSLATESENTENCEWORDID, ih.getColumnIndex(TRANSLATESENTENCEWORDID));
            r.put(TRANSLATESENTENCEVALUE, ih.getColumnIndex(TRANSLATESENTENCEVALUE));
            r.put(ISDELETED, ih.getColumnIndex(ISDELETED));
            r.put(TS, ih.getColumnIndex(TS));
        
            return r;
        }
    }



    /**
     * Copy constructor that transfers only the fields whose bit is set in the source. Unset fields
     * keep Java defaults with their bits clear, so the copy reports the same set of assigned
     * columns. A null argument yields an empty entity.
     */
    public TranslateSentence(TranslateSentence value) {
        if (value != null) {
            if (value.isSetTranslateSentenceId())
                setTranslateSentenceId(value.getTranslateSentenceId());
            if (value.isSetTranslateSentenceValueId())
                setTranslateSentenceValueId(value.getTranslateSentenceValueId());
            if (value.isSetTranslateSentenceWordId())
                setTranslateSentenceWordId(value.getTranslateSentenceWordId());
            if (value.isSetTranslateSentenceValue())
                setTranslateSentenceValue(value.getTranslateSentenceValue());
            if (value.isSetIsDeleted())
                setIsDeleted(value.getIsDeleted());
            if (value.isSetTS())
                setTS(value.getTS());
        }
    }
    
    /**
     * Primary key value, returned by getPk and getTranslateSentenceId.
     */
    private long translatesentenceid;
    
    private long translatesentencevalueid;
    
    private long translatesentencewordid;
    
    private String translatesentencevalue;
    
    /**
     * Stored in the database as 1 or 0 by the bind methods and read back as true only when the
     * stored integer is exactly 1.
     */
    private boolean isdeleted;
    
    /**
     * Also returned by getTimestamp.
     */
    private long ts;



    @Override
    public long getTimestamp() {
        return ts;
    }

    /**
     * Binds parameters starting at 1 and returns how many were bound. A column is included when it
     * is in toUpdateCols (or toUpdateCols is null) and either insertNulls is true or its bit is
     * set. Example: toUpdateCols {translatesentencevalue, ts}, insertNulls false, isFlag0 0x28
     * binds the value at 1 and ts at 2, then returns 2. The caller's SQL must list the same
     * columns in this order.
     */
    @Override
    protected int bindValues(SQLiteStatement s, Set<String> toUpdateCols, boolean insertNulls) {
        int index = 1;
    
        /** TRANSLATESENTENCEID */    
        if ((toUpdateCols == null || toUpdateCols.contains(TRANSLATESENTENCEID)) && (insertNulls || ((isFlag0 & 0x1) == 0x1))) { 
            s.bindLong(index++, this.getTranslateSentenceId());
        }
                
        /** TRANSLATESENTENCEVALUEID */    
        if ((toUpdateCols == null || toUpdateCols.contains(TRANSLATESENTENCEVALUEID)) && (insertNulls || ((isFlag0 & 0x2) == 0x2))) { 
            s.bindLong(index++, this.getTranslateSentenceValueId());
        }
                
        /** TRANSLATESENTENCEWORDID */    
        if ((toUpdateCols == null || toUpdateCols.contains(TRANSLATESENTENCEWORDID)) && (insertNulls || ((isFlag0 & 0x4) == 0x4))) { 
            s.bindLong(index++, this.getTranslateSentenceWordId());
        }
                
        /** TRANSLATESENTENCEVALUE */    
        if ((toUpdateCols == null || toUpdateCols.contains(TRANSLATESENTENCEVALUE)) && (insertNulls || ((isFlag0 & 0x8) == 0x8))) { 
            // With insertNulls true an unset string can be null here, so it is bound as SQL NULL
            // rather than passed to bindString.
            if (this.getTranslateSentenceValue() != null) s.bindString(index++, this.getTranslateSentenceValue());
            else s.bindNull(index++);
        }
                
        /** ISDELETED */    
        if ((toUpdateCols == null || toUpdateCols.contains(ISDELETED)) && (insertNulls || ((isFlag0 & 0x10) == 0x10))) { 
            s.bindLong(index++, this.getIsDeleted() ? 1 : 0);
        }
                
        /** TS */    
        if ((toUpdateCols == null || toUpdateCols.contains(TS)) && (insertNulls || ((isFlag0 & 0x20) == 0x20))) { 
            s.bindLong(index++, this.getTS());
        }
                
        // index was incremented after every bind, so index minus 1 is the parameter count.
        return index - 1;
    }

    /**
     * Always binds all six positions, 1 to 6 in COLUMNS order, writing SQL NULL for any column
     * whose bit is clear. The statement must therefore have exactly six parameters.
     */
    @Override
    protected void bindValuesSmart(SQLiteStatement s) {
        int index = 1;
    
        /** TRANSLATESENTENCEID */    
        if ((isFlag0 & 0x1) == 0x1) { 
            s.bindLong(index++, this.getTranslateSentenceId());
        } else s.bindNull(index++);
                
        /** TRANSLATESENTENCEVALUEID */    
        if ((isFlag0 & 0x2) == 0x2) { 
            s.bindLong(index++, this.getTranslateSentenceValueId());
        } else s.bindNull(index++);
                
        /** TRANSLATESENTENCEWORDID */    
        if ((isFlag0 & 0x4) == 0x4) { 
            s.bindLong(index++, this.getTranslateSentenceWordId());
        } else s.bindNull(index++);
                
        /** TRANSLATESENTENCEVALUE */    
        if ((isFlag0 & 0x8) == 0x8) { 
            // bindString needs a non-null value. Both the setter and setValue clear bit 0x8 when
            // given null, so a set bit here implies a non-null string.
            s.bindString(index++, this.getTranslateSentenceValue());
        } else s.bindNull(index++);
                
        /** ISDELETED */    
        if ((isFlag0 & 0x10) == 0x10) { 
            s.bindLong(index++, this.getIsDeleted() ? 1 : 0);
        } else s.bindNull(index++);
                
        /** TS */    
        if ((isFlag0 & 0x20) == 0x20) { 
            s.bindLong(index++, this.getTS());
        } else s.bindNull(index++);
        
    }

    /**
     * Puts every column regardless of its bit, so unset long columns go in as 0, the flag as false
     * and an unset string as null. Use getContentValuesInsertNotNulls to leave unassigned columns
     * out.
     */
    @Override
    public LinkedHashMap<String, Object> getContentValuesInsert() {        
        LinkedHashMap<String, Object> cv = new LinkedHashMap<String, Object>();
            
            /** TranslateSentenceId */
            cv.put(TRANSLATESENTENCEID, this.getTranslateSentenceId());
            
            /** TranslateSentenceValueId */
            cv.put(TRANSLATESENTENCEVALUEID, this.getTranslateSentenceValueId());
            
            /** TranslateSentenceWordId */
            cv.put(TRANSLATESENTENCEWORDID, this.getTranslateSentenceWordId());
            
            /** TranslateSentenceValue */
            cv.put(TRANSLATESENTENCEVALUE, this.getTranslateSentenceValue());
            
            /** IsDeleted */
            cv.put(ISDELETED, this.getIsDeleted());
            
            /** TS */
            cv.put(TS, this.getTS());
                
        return cv;
    }
    
    /**
     * Unlike the insert variants, the primary key column is never included, so an update built
     * from this map cannot change the row's id. The remaining columns need both their bit set and
     * membership in toUpdateCols; a null set means all of them.
     */
    @Override
    public LinkedHashMap<String, Object> getContentValuesUpdate(Set<String> toUpdateCols) {
        LinkedHashMap<String, Object> cv = new LinkedHashMap<String, Object>();
    
        /** TranslateSentenceValueId */
        if ((toUpdateCols == null || toUpdateCols.contains(TRANSLATESENTENCEVALUEID)) && (isFlag0 & 0x2) == 0x2) { 
            cv.put(TRANSLATESENTENCEVALUEID, this.getTranslateSentenceValueId());
        }
        
        /** TranslateSentenceWordId */
        if ((toUpdateCols == null || toUpdateCols.contains(TRANSLATESENTENCEWORDID)) && (isFlag0 & 0x4) == 0x4) { 
            cv.put(TRANSLATESENTENCEWORDID, this.getTranslateSentenceWordId());
        }
        
        /** TranslateSentenceValue */
        if ((toUpdateCols == null || toUpdateCols.contains(TRANSLATESENTENCEVALUE)) && (isFlag0 & 0x8) == 0x8) { 
            cv.put(TRANSLATESENTENCEVALUE, this.getTranslateSentenceValue());
        }
        
        /** IsDeleted */
        if ((toUpdateCols == null || toUpdateCols.contains(ISDELETED)) && (isFlag0 & 0x10) == 0x10) { 
            cv.put(ISDELETED, this.getIsDeleted());
        }
        
        /** TS */
        if ((toUpdateCols == null || toUpdateCols.contains(TS)) && (isFlag0 & 0x20) == 0x20) { 
            cv.put(TS, this.getTS());
        }
                
        // An empty map is returned when no eligible column is both assigned and requested.
        return cv;
    }
    
    /**
     * Includes only columns whose bit is set, so the database can apply its own defaults to the
     * rest.
     */
    @Override
    public LinkedHashMap<String, Object> getContentValuesInsertNotNulls() {
        LinkedHashMap<String, Object> cv = new LinkedHashMap<String, Object>();
    
        /** TranslateSentenceId */
        if ((isFlag0 & 0x1) == 0x1) { 
            cv.put(TRANSLATESENTENCEID, this.getTranslateSentenceId());
        }
        
        /** TranslateSentenceValueId */
        if ((isFlag0 & 0x2) == 0x2) { 
            cv.put(TRANSLATESENTENCEVALUEID, this.getTranslateSentenceValueId());
        }
        
        /** TranslateSentenceWordId */
        if ((isFlag0 & 0x4) == 0x4) { 
            cv.put(TRANSLATESENTENCEWORDID, this.getTranslateSentenceWordId());
        }
        
        /** TranslateSentenceValue */
        if ((isFlag0 & 0x8) == 0x8) { 
            cv.put(TRANSLATESENTENCEVALUE, this.getTranslateSentenceValue());
        }
        
        /** IsDeleted */
        if ((isFlag0 & 0x10) == 0x10) { 
            cv.put(ISDELETED, this.getIsDeleted());
        }
        
        /** TS */
        if ((isFlag0 & 0x20) == 0x20) { 
            cv.put(TS, this.getTS());
        }
                
        return cv;
    }


    /**
     * Produces an unqualified select of all six columns over the whole table, with no where
     * clause.
     */
    public static String getSelectQuery() {
        return "select " + getSelectColumns() + " from " + DB_NAME;
    }

    /**
     * Same column list as getSelectColumns but qualified with the table alias, for use in joins
     * where column names could clash.
     */
    public static String getSelectColumnsWithPrefix() {
        StringBuilder res = new StringBuilder();
        
        res.append(PREFIX_DOT).append(TRANSLATESENTENCEID).append(", ");
        res.append(PREFIX_DOT).append(TRANSLATESENTENCEVALUEID).append(", ");
        res.append(PREFIX_DOT).append(TRANSLATESENTENCEWORDID).append(", ");
        res.append(PREFIX_DOT).append(TRANSLATESENTENCEVALUE).append(", ");
        res.append(PREFIX_DOT).append(ISDELETED).append(", ");
        res.append(PREFIX_DOT).append(TS);
        
        return res.toString();
    }

    public static String getSelectColumns() {
        StringBuilder res = new StringBuilder();
        
        res.append(TRANSLATESENTENCEID).append(", ");
        res.append(TRANSLATESENTENCEVALUEID).append(", ");
        res.append(TRANSLATESENTENCEWORDID).append(", ");
        res.append(TRANSLATESENTENCEVALUE).append(", ");
        res.append(ISDELETED).append(", ");
        res.append(TS);
        
        return res.toString();
    }

    /**
     * Columns missing from the cursor are skipped, since getColumnIndex returns -1 for them, and
     * their bits stay clear. Each long column found is stored through its setter, which sets its
     * bit whatever the stored value. For the string column, a null read clears the bit instead.
     */
    public static TranslateSentence fromCursor(Cursor cursor) {
        TranslateSentence o = new TranslateSentence();
        int index;
    
        /** TRANSLATESENTENCEID */
        index = cursor.getColumnIndex(TRANSLATESENTENCEID);
        if (index >= 0) o.setTranslateSentenceId(cursor.getLong(index));
        /** TRANSLATESENTENCEVALUEID */
        index = cursor.getColumnIndex(TRANSLATESENTENCEVALUEID);
        if (index >= 0) o.setTranslateSentenceValueId(cursor.getLong(index));
        /** TRANSLATESENTENCEWORDID */
        index = cursor.getColumnIndex(TRANSLATESENTENCEWORDID);
        if (index >= 0) o.setTranslateSentenceWordId(cursor.getLong(index));
        /** TRANSLATESENTENCEVALUE */
        index = cursor.getColumnIndex(TRANSLATESENTENCEVALUE);
        if (index >= 0) o.setTranslateSentenceValue(cursor.getString(index));
        /** ISDELETED */
        index = cursor.getColumnIndex(ISDELETED);
        // Only an integer of exactly 1 maps to true; 0 or any other value reads as false.
        if (index >= 0) o.setIsDeleted(cursor.getInt(index) == 1);
        /** TS */
        index = cursor.getColumnIndex(TS);
        if (index >= 0) o.setTS(cursor.getLong(index));
        
        return o;
    }

    public static String getTableNameGlobal() {
        return DB_NAME;
    }

    public static String getPkNameGlobal() {
        return TRANSLATESENTENCEID;
    }



    public long getTranslateSentenceId() {
        return this.translatesentenceid;
    }

    public void setTranslateSentenceId(long value) {
        // Setting the bit before the value is harmless here because nothing reads between the two
        // statements.
        isFlag0 |= 0x1;
        this.translatesentenceid = value;        
    }

    public boolean isSetTranslateSentenceId() {
        return (isFlag0 & 0x1) == 0x1;
    }

    public void resetTranslateSentenceId() {
        // Clears only bit 0x1; the stored id is kept, and getTranslateSentenceId still returns it.
        isFlag0 &= 0xfffffffe;
    }
    
    public long getTranslateSentenceValueId() {
        return this.translatesentencevalueid;
    }

    public void setTranslateSentenceValueId(long value) {
        isFlag0 |= 0x2;
        this.translatesentencevalueid = value;        
    }

    public boolean isSetTranslateSentenceValueId() {
        return (isFlag0 & 0x2) == 0x2;
    }

    public void resetTranslateSentenceValueId() {
        isFlag0 &= 0xfffffffd;
    }
    
    public long getTranslateSentenceWordId() {
        return this.translatesentencewordid;
    }

    public void setTranslateSentenceWordId(long value) {
        isFlag0 |= 0x4;
        this.translatesentencewordid = value;        
    }

    public boolean isSetTranslateSentenceWordId() {
        return (isFlag0 & 0x4) == 0x4;
    }

    public void resetTranslateSentenceWordId() {
        isFlag0 &= 0xfffffffb;
    }
    
    public String getTranslateSentenceValue() {
        return this.translatesentencevalue;
    }

    /**
     * Null is treated as unassigned, so the bit is cleared rather than set. This keeps bit 0x8
     * meaning a non-null value, which bindValuesSmart relies on.
     */
    public void setTranslateSentenceValue(String value) {
        if(value == null) {
            isFlag0 &= 0xfffffff7;
            this.translatesentencevalue = null;
        } else {
            isFlag0 |= 0x8;
            this.translatesentencevalue = value;        
        }
    }

    public boolean isSetTranslateSentenceValue() {
        return (isFlag0 & 0x8) == 0x8;
    }

    /**
     * Clears the bit but keeps the string, so getTranslateSentenceValue can still return a value
     * that binders and getValue now ignore.
     */
    public void resetTranslateSentenceValue() {
        isFlag0 &= 0xfffffff7;
    }
    
    public boolean getIsDeleted() {
        return this.isdeleted;
    }

    public void setIsDeleted(boolean value) {
        isFlag0 |= 0x10;
        this.isdeleted = value;        
    }

    public boolean isSetIsDeleted() {
        return (isFlag0 & 0x10) == 0x10;
    }

    public void resetIsDeleted() {
        isFlag0 &= 0xffffffef;
    }
    
    public long getTS() {
        return this.ts;
    }

    public void setTS(long value) {
        isFlag0 |= 0x20;
        this.ts = value;        
    }

    public boolean isSetTS() {
        return (isFlag0 & 0x20) == 0x20;
    }

    public void resetTS() {
        isFlag0 &= 0xffffffdf;
    }
    


    // One bit per column, set when that column's value has been assigned
    private byte isFlag0 = 0;



    /**
     * Compares field values only and ignores isFlag0, so an entity with a reset column still
     * equals one whose column holds the same leftover value.
     */
    @Override
	public boolean equals(Object value) {
	    if (!(value instanceof TranslateSentence))
            return false;
	
        TranslateSentence that = (TranslateSentence)value;
        
        return     
                this.translatesentenceid == that.translatesentenceid
            &&  this.translatesentencevalueid == that.translatesentencevalueid
            &&  this.translatesentencewordid == that.translatesentencewordid
            &&  (this.translatesentencevalue == null ? that.translatesentencevalue == null : this.translatesentencevalue.equals(that.translatesentencevalue))
            &&  this.isdeleted == that.isdeleted
            &&  this.ts == that.ts
        ;
	}

	/**
	 * Combines the same fields as equals, folding each long into an int by xor of its high and low
	 * halves. For an id of 4294967297 (bits 1 and 32 set) the fold gives 1 ^ 1 = 0. A null string
	 * adds nothing instead of multiplying by 23, which still keeps hashCode consistent with
	 * equals.
	 */
	@Override
	public int hashCode() {
	    int hash = 0;
	
        hash = 23 + (int) (this.translatesentenceid ^ (this.translatesentenceid >>> 32));
        hash = hash * 23 + (int) (this.translatesentencevalueid ^ (this.translatesentencevalueid >>> 32));
        hash = hash * 23 + (int) (this.translatesentencewordid ^ (this.translatesentencewordid >>> 32));
        if(this.translatesentencevalue != null)
            hash = hash * 23 + this.translatesentencevalue.hashCode();
        hash = hash * 23 + (this.isdeleted ? 1 : 0);
        hash = hash * 23 + (int) (this.ts ^ (this.ts >>> 32));
	
	    return hash;
	}

	/**
	 * Prints raw field values even for unset columns, so an unassigned id shows as 0 rather than
	 * being omitted.
	 */
	@Override
	public String toString() {
	    StringBuffer result = new StringBuffer();
	
	    result.append(NAME).append("{");
	    result.append("TranslateSentenceId=").append(this.translatesentenceid).append(",");
	    result.append("TranslateSentenceValueId=").append(this.translatesentencevalueid).append(",");
	    result.append("TranslateSentenceWordId=").append(this.translatesentencewordid).append(",");
	    result.append("TranslateSentenceValue=").append(this.translatesentencevalue).append(",");
	    result.append("IsDeleted=").append(this.isdeleted).append(",");
	    result.append("TS=").append(this.ts);
	    result.append("}");
	
	    return result.toString();
	}

	/**
	 * Generic setter keyed by column name, mirroring the typed setters. A null value clears the
	 * column's bit and leaves the primitive field unchanged, except for the string, which is also
	 * nulled. A non-null value must be the matching boxed type (Long, String or Boolean) or the
	 * cast throws ClassCastException. An unknown column name is ignored.
	 */
	@Override
	public void setValue(String column, Object value) {
	
        if (column.equals(TRANSLATESENTENCEID)) {
            if (value != null) {
                this.translatesentenceid = (Long) value;
                isFlag0 |= 0x1;
            } else {
                isFlag0 &= 0xfffffffe;
            }
            return;
        }
        if (column.equals(TRANSLATESENTENCEVALUEID)) {
            if (value != null) {
                this.translatesentencevalueid = (Long) value;
                isFlag0 |= 0x2;
            } else {
                isFlag0 &= 0xfffffffd;
            }
            return;
        }
        if (column.equals(TRANSLATESENTENCEWORDID)) {
            if (value != null) {
                this.translatesentencewordid = (Long) value;
                isFlag0 |= 0x4;
            } else {
                isFlag0 &= 0xfffffffb;
            }
            return;
        }
        if (column.equals(TRANSLATESENTENCEVALUE)) {
            if (value != null) {
                this.translatesentencevalue = (String) value;
                isFlag0 |= 0x8;
            } else {
                isFlag0 &= 0xfffffff7;
                this.translatesentencevalue = null;
            }
            return;
        }
        if (column.equals(ISDELETED)) {
            if (value != null) {
                this.isdeleted = (Boolean) value;
                isFlag0 |= 0x10;
            } else {
                isFlag0 &= 0xffffffef;
            }
            return;
        }
        if (column.equals(TS)) {
            if (value != null) {
                this.ts = (Long) value;
                isFlag0 |= 0x20;
            } else {
                isFlag0 &= 0xffffffdf;
            }
            return;
        }
	}

	/**
	 * Returns the boxed field value only when its bit is set, so null means either unassigned or
	 * an unknown column name. Callers cannot tell these two cases apart.
	 */
	@Override
	public Object getValue(String column) {
	    Object value = null;
	
	    if (column.equals(TRANSLATESENTENCEID)) {
	        if ((isFlag0 & 0x1) == 0x1) {
	            value = this.translatesentenceid;
	        }
	        return value;
	    }
	    if (column.equals(TRANSLATESENTENCEVALUEID)) {
	        if ((isFlag0 & 0x2) == 0x2) {
	            value = this.translatesentencevalueid;
	        }
	        return value;
	    }
	    if (column.equals(TRANSLATESENTENCEWORDID)) {
	        if ((isFlag0 & 0x4) == 0x4) {
	            value = this.translatesentencewordid;
	        }
	        return value;
	    }
	    if (column.equals(TRANSLATESENTENCEVALUE)) {
	        if ((isFlag0 & 0x8) == 0x8) {
	            value = this.translatesentencevalue;
	        }
	        return value;
	    }
	    if (column.equals(ISDELETED)) {
	        if ((isFlag0 & 0x10) == 0x10) {
	            value = this.isdeleted;
	        }
	        return value;
	    }
	    if (column.equals(TS)) {
	        if ((isFlag0 & 0x20) == 0x20) {
	            value = this.ts;
	        }
	        return value;
	    }
	    return value;
	}

    /**
     * The primary key is the translatesentenceid column; setPk marks it assigned exactly as
     * setTranslateSentenceId does.
     */
    @Override
    public long getPk() {
        return translatesentenceid;
    }

    @Override
    public void setPk(long value) {
        isFlag0 |= 0x1; this.translatesentenceid = value;
    }

    @Override
    public String getTableName() {
        return DB_NAME;
    }

    /**
     * Delegates to the static form so instance and static callers share one key column name.
     */
    @Override
    public String getPkName() {
        return getPkNameGlobal();
    }
}
