/*
 * Maps one row of the relativewordwords table to a Java object and back. Five column values live
 * in fields, and one byte of bit flags records which of them have been assigned, so a field left
 * at its Java default can be told apart from one set to zero or false. Setters, the copy
 * constructor, setValue and fromCursor raise a flag bit; the reset methods and setValue with null
 * clear it. The content-value builders and statement binders read those bits to choose which
 * columns to emit, always in the order of COLUMNS, so a statement handed to a binder must list its
 * parameters in that order. The nested factory creates instances and arrays and maps column names
 * to insert-helper indexes.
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
 * Table entity
*/
public class RelativeWordWord extends BaseEntity<RelativeWordWord> implements IEntity, IEntityInternal {
        
        /**
         * Column names as stored in the table; each string is also the key accepted by setValue
         * and getValue and used in the content-value maps.
         */
        public static final String RELATIVEWORDID = "relativewordid";
        public static final String WORDID = "wordid";
        public static final String DISTANCE = "distance";
        public static final String ISDELETED = "isdeleted";
        public static final String TS = "ts";

        /**
         * The table name used by getSelectQuery and getTableName; PREFIX is the alias that
         * getSelectColumnsWithPrefix puts before each column, giving for example "rww.wordid".
         */
        public static final String DB_NAME = "relativewordwords";
        public static final String NAME = "RelativeWordWord";
        public static final String PREFIX = "rww";
        public static final String PREFIX_DOT = PREFIX +".";

    /**
     * The order here is the order used by the binders, the content-value maps and both
     * select-column strings, so changing it in one place means changing it in all of them.
     */
    public static String [] COLUMNS = null;
    
    static {
        // id is not included
        COLUMNS = new String[] {

            RELATIVEWORDID,
            WORDID,
            DISTANCE,
            ISDELETED,
            TS
        };
    }

    /** flags of which fields are set */
    private byte isFlag0 = 0;
    /**
     * The flag byte starts at zero, so a new entity reports every field as unset; bits are 0x1
     * relativewordid, 0x2 wordid, 0x4 distance, 0x8 isdeleted and 0x10 ts.
     */
    public RelativeWordWord()
    {
        super();
    }
    /**
     * Copies only the fields flagged in that, so unset fields stay unset in the copy; a null
     * argument yields an entity with no field set.
     */
    public RelativeWordWord(RelativeWordWord that)
    {
        super();

        if (that != null)
        {
            if (that.isSetRelativeWordId())
                this.setRelativeWordId(that.getRelativeWordId());            
            if (that.isSetWordId())
                this.setWordId(that.getWordId());            
            if (that.isSetDistance())
                this.setDistance(that.getDistance());            
            if (that.isSetIsDeleted())
                this.setIsDeleted(that.getIsDeleted());            
            if (that.isSetTS())
                this.setTS(that.getTS());            
        }
    }
        
    private long relativewordid;    
    /**
    * Returns RelativeWordId value
    * @return RelativeWordId 
    */
    
    public long getRelativeWordId()
    {
        return this.relativewordid;
    }

    /**
    * Sets RelativeWordId value
    * @param RelativeWordId
    */
    public void setRelativeWordId(long relativewordid)
    {
        // Raising bit 0x1 is what makes this value appear in getValue, the content-value maps and
        // the binders.
        this.isFlag0 |= (byte)0x1;
        this.relativewordid=relativewordid;
    }

    /**
     * Checks if RelativeWordId isset
     * @return is value set
    */
    public boolean isSetRelativeWordId()
    {
	// Needed because getRelativeWordId returns 0 both for an unset field and for a stored 0.
	return (this.isFlag0 & (byte)0x1) == (byte)0x1;
    }

    /**
    * Reset RelativeWordId for free use
    */
    public void resetRelativeWordId()
    {
	// 0xFE has every bit but 0x1, so only this field's flag is cleared; the stored number stays in
	// the field and is still seen by the getter, equals, hashCode and toString.
	this.isFlag0 &= (byte)0xFE;
    }

    
    private long wordid;    
    /**
    * Returns WordId value
    * @return WordId 
    */
    
    public long getWordId()
    {
        return this.wordid;
    }

    /**
    * Sets WordId value
    * @param WordId
    */
    public void setWordId(long wordid)
    {
        this.isFlag0 |= (byte)0x2;
        this.wordid=wordid;
    }

    /**
     * Checks if WordId isset
     * @return is value set
    */
    public boolean isSetWordId()
    {
	return (this.isFlag0 & (byte)0x2) == (byte)0x2;
    }

    /**
    * Reset WordId for free use
    */
    public void resetWordId()
    {
	// 0xFD is every bit but 0x2, clearing the wordid flag alone while the old value stays in the
	// field.
	this.isFlag0 &= (byte)0xFD;
    }

    
    private int distance;    
    /**
    * Returns Distance value
    * @return Distance 
    */
    
    public int getDistance()
    {
        return this.distance;
    }

    /**
    * Sets Distance value
    * @param Distance
    */
    public void setDistance(int distance)
    {
        this.isFlag0 |= (byte)0x4;
        this.distance=distance;
    }

    /**
     * Checks if Distance isset
     * @return is value set
    */
    public boolean isSetDistance()
    {
	return (this.isFlag0 & (byte)0x4) == (byte)0x4;
    }

    /**
    * Reset Distance for free use
    */
    public void resetDistance()
    {
	// 0xFB keeps every bit but 0x4; the distance value itself is left in place.
	this.isFlag0 &= (byte)0xFB;
    }

    
    private boolean isdeleted;    
    /**
    * Returns IsDeleted value
    * @return IsDeleted 
    */
    
    public boolean getIsDeleted()
    {
        return this.isdeleted;
    }

    /**
    * Sets IsDeleted value
    * @param IsDeleted
    */
    public void setIsDeleted(boolean isdeleted)
    {
        this.isFlag0 |= (byte)0x8;
        this.isdeleted=isdeleted;
    }

    /**
     * Checks if IsDeleted isset
     * @return is value set
    */
    public boolean isSetIsDeleted()
    {
	return (this.isFlag0 & (byte)0x8) == (byte)0x8;
    }

    /**
    * Reset IsDeleted for free use
    */
    public void resetIsDeleted()
    {
	// 0xF7 keeps every bit but 0x8; the isdeleted value itself is left in place.
	this.isFlag0 &= (byte)0xF7;
    }

    
    private long ts;    
    /**
    * Returns TS value
    * @return TS 
    */
    
    public long getTS()
    {
        return this.ts;
    }

    /**
    * Sets TS value
    * @param TS
    */
    public void setTS(long ts)
    {
        this.isFlag0 |= (byte)0x10;
        this.ts=ts;
    }

    /**
     * Checks if TS isset
     * @return is value set
    */
    public boolean isSetTS()
    {
	return (this.isFlag0 & (byte)0x10) == (byte)0x10;
    }

    /**
    * Reset TS for free use
    */
    public void resetTS()
    {
	// 0xEF keeps every bit but 0x10; the ts value stays in place, and getTimestamp still returns
	// it.
	this.isFlag0 &= (byte)0xEF;
    }

    

    /**
     * Compares stored values only and ignores the flag byte, so an unset field holding 0 equals a
     * field explicitly set to 0.
     */
    public boolean equals(Object o)
    {
        if (!(o instanceof RelativeWordWord)) return false;

        RelativeWordWord that =(RelativeWordWord) o;

        if (this.relativewordid != that.relativewordid)
            return false;

        if (this.wordid != that.wordid)
            return false;

        if (this.distance != that.distance)
            return false;

        if (this.isdeleted != that.isdeleted)
            return false;

        if (this.ts != that.ts)
            return false;

        return true;
    }

    @Override
    public int hashCode()
    {
        // Adds each field then multiplies by 23, over the same five fields equals compares; a long
        // is folded by XOR of its high and low halves, e.g. 0x100000002 becomes 0x100000003 and
        // the int cast keeps 3.
        int code = 23;
        code += (int)(relativewordid ^ (relativewordid >>> 32));
        code *= 23;

        code += (int)(wordid ^ (wordid >>> 32));
        code *= 23;

        code += distance;
        code *= 23;

        code += (isdeleted?1:0);
        code *= 23;

        code += (int)(ts ^ (ts >>> 32));

        return code;
    }
    
    /**
     * To string
     * @return
     */
    @Override
    public String toString()
    {
        // Prints the stored values whether or not their flags are set, so an unset field shows as
        // 0 or false.
        StringBuffer result = new StringBuffer("RelativeWordWord{");

        
        result.append("RelativeWordId").append("=").append(this.relativewordid).append(",");        
        result.append("WordId").append("=").append(this.wordid).append(",");        
        result.append("Distance").append("=").append(this.distance).append(",");        
        result.append("IsDeleted").append("=").append(this.isdeleted).append(",");        
        result.append("TS").append("=").append(this.ts);
        
        result.append("}");

        return result.toString();
    }

    /**
     * Value types must match exactly: Long for the ids and ts, Integer for distance, Boolean for
     * isdeleted, otherwise the cast throws ClassCastException. A null value clears the flag
     * without touching the stored value, an unknown name is ignored, and a null name throws
     * NullPointerException.
     */
    @Override
    public void setValue(String name, Object value)
    {
    
        if (name.equals(RELATIVEWORDID))
        {
            if (value != null)
            {
                this.relativewordid = (Long)value;
                // The compound assignment narrows the int result back to byte, so the plain int
                // literal works on the flag byte.
                this.isFlag0 |= 0x1;
            }
            else
            {
                this.isFlag0 &= 0xFE;
            }
        }
        else if (name.equals(WORDID))
        {
            if (value != null)
            {
                this.wordid = (Long)value;
                this.isFlag0 |= 0x2;
            }
            else
            {
                this.isFlag0 &= 0xFD;
            }
        }
        else if (name.equals(DISTANCE))
        {
            if (value != null)
            {
                this.distance = (Integer)value;
                this.isFlag0 |= 0x4;
            }
            else
            {
                this.isFlag0 &= 0xFB;
            }
        }
        else if (name.equals(ISDELETED))
        {
            if (value != null)
            {
                this.isdeleted = (Boolean)value;
                this.isFlag0 |= 0x8;
            }
            else
            {
                this.isFlag0 &= 0xF7;
            }
        }
        else if (name.equals(TS))
        {
            if (value != null)
            {
                this.ts = (Long)value;
                this.isFlag0 |= 0x10;
            }
            else
            {
                this.isFlag0 &= 0xEF;
            }
        }
    }

    /**
     * Returns the boxed value only when its flag is set; an unset field or an unknown column name
     * both give null.
     */
    @Override
    public Object getValue(String name)
    {
        Object value = null;
    
        if (name.equals(RELATIVEWORDID))
        {
            if ((this.isFlag0 & 0x1) == 0x1)
            {
                value = this.relativewordid;
            }
        }
        else if (name.equals(WORDID))
        {
            if ((this.isFlag0 & 0x2) == 0x2)
            {
                value = this.wordid;
            }
        }
        else if (name.equals(DISTANCE))
        {
            if ((this.isFlag0 & 0x4) == 0x4)
            {
                value = this.distance;
            }
        }
        else if (name.equals(ISDELETED))
        {
            if ((this.isFlag0 & 0x8) == 0x8)
            {
                value = this.isdeleted;
            }
        }
        else if (name.equals(TS))
        {
            if ((this.isFlag0 & 0x10) == 0x10)
            {
                value = this.ts;
            }
        }

        return value;
    }

    /**
     * Get updated columns
     * columns - mandatory columns
     * @return
     */
    public LinkedHashMap<String, Object> getContentValuesUpdate(Set<String> columns)
    {
        // A column is included only when the filter allows it (a null set allows all) and its flag
        // is set; e.g. columns {wordid, ts} with only ts set yields just ts. Insertion order
        // follows COLUMNS.
        LinkedHashMap<String, Object> cv = new LinkedHashMap<>();

        if ((columns == null || columns.contains(RELATIVEWORDID)) && ((this.isFlag0 & (byte)0x1) == (byte)0x1))
        {
            cv.put(RELATIVEWORDID, this.getRelativeWordId());
        }
        if ((columns == null || columns.contains(WORDID)) && ((this.isFlag0 & (byte)0x2) == (byte)0x2))
        {
            cv.put(WORDID, this.getWordId());
        }
        if ((columns == null || columns.contains(DISTANCE)) && ((this.isFlag0 & (byte)0x4) == (byte)0x4))
        {
            cv.put(DISTANCE, this.getDistance());
        }
        if ((columns == null || columns.contains(ISDELETED)) && ((this.isFlag0 & (byte)0x8) == (byte)0x8))
        {
            cv.put(ISDELETED, this.getIsDeleted());
        }
        if ((columns == null || columns.contains(TS)) && ((this.isFlag0 & (byte)0x10) == (byte)0x10))
        {
            cv.put(TS, this.getTS());
        }

        return cv;
    }
    
    /**
     * Get set columns
     * @return
     */
    public LinkedHashMap<String, Object> getContentValuesInsertNotNulls()
    {
        // Includes every flagged column with no filter, so an entity with no field set gives an
        // empty map.
        LinkedHashMap<String, Object> cv = new LinkedHashMap<>();

        if (((this.isFlag0 & (byte)0x1) == (byte)0x1))
        {
            cv.put(RELATIVEWORDID, this.getRelativeWordId());
        }
        if (((this.isFlag0 & (byte)0x2) == (byte)0x2))
        {
            cv.put(WORDID, this.getWordId());
        }
        if (((this.isFlag0 & (byte)0x4) == (byte)0x4))
        {
            cv.put(DISTANCE, this.getDistance());
        }
        if (((this.isFlag0 & (byte)0x8) == (byte)0x8))
        {
            cv.put(ISDELETED, this.getIsDeleted());
        }
        if (((this.isFlag0 & (byte)0x10) == (byte)0x10))
        {
            cv.put(TS, this.getTS());
        }

        return cv;
    }

    /**
     * SQLite parameters are numbered from 1. With full true every column passing the filter is
     * bound, using stored values even when unset (0 or false); with full false only flagged ones
     * are. The return value is how many were bound, e.g. filter {wordid, ts} with only ts set and
     * full false binds ts at 1 and returns 1.
     */
    @Override
    protected int bindValues(SQLiteStatement statement, Set<String> columns, boolean full)
    {
        int count = 1;

        if ((columns == null || columns.contains(RELATIVEWORDID)) && (full || ((this.isFlag0 & (byte)0x1) == (byte)0x1)))
        {
            statement.bindLong(count, this.getRelativeWordId());
            count++;
        }
        if ((columns == null || columns.contains(WORDID)) && (full || ((this.isFlag0 & (byte)0x2) == (byte)0x2)))
        {
            statement.bindLong(count, this.getWordId());
            count++;
        }
        if ((columns == null || columns.contains(DISTANCE)) && (full || ((this.isFlag0 & (byte)0x4) == (byte)0x4)))
        {
            statement.bindLong(count, (long)this.getDistance());
            count++;
        }
        if ((columns == null || columns.contains(ISDELETED)) && (full || ((this.isFlag0 & (byte)0x8) == (byte)0x8)))
        {
            // The boolean is written as 1 or 0, which fromCursor reads back by comparing with 1.
            statement.bindLong(count, this.getIsDeleted()?1:0);
            count++;
        }
        if ((columns == null || columns.contains(TS)) && (full || ((this.isFlag0 & (byte)0x10) == (byte)0x10)))
        {
            statement.bindLong(count, this.getTS());
            count++;
        }

        return count-1;
    }

    /**
     * Always binds positions 1 to 5 in COLUMNS order, writing SQL NULL for each unset field, so
     * the statement must accept exactly this layout.
     */
    @Override
    protected void bindValuesSmart(SQLiteStatement statement)
    {
        int count = 1;

        if (((this.isFlag0 & (byte)0x1) == (byte)0x1))
        {
            statement.bindLong(count, this.getRelativeWordId());
            count++;
        }
        else
        {
            statement.bindNull(count);
            count++;
        }
        if (((this.isFlag0 & (byte)0x2) == (byte)0x2))
        {
            statement.bindLong(count, this.getWordId());
            count++;
        }
        else
        {
            statement.bindNull(count);
            count++;
        }
        if (((this.isFlag0 & (byte)0x4) == (byte)0x4))
        {
            statement.bindLong(count, (long)this.getDistance());
            count++;
        }
        else
        {
            statement.bindNull(count);
            count++;
        }
        if (((this.isFlag0 & (byte)0x8) == (byte)0x8))
        {
            statement.bindLong(count, this.getIsDeleted()?1:0);
            count++;
        }
        else
        {
            statement.bindNull(count);
            count++;
        }
        if (((this.isFlag0 & (byte)0x10) == (byte)0x10))
        {
            statement.bindLong(count, this.getTS());
            count++;
        }
        else
        {
            statement.bindNull(count);
            count++;
        }

    }

    

    /**
     * Get all table columns for insert operation
     * @return values
     */
    public LinkedHashMap<String, Object> getContentValuesInsert()
    {
        // Puts all five fields regardless of flags, so unset fields go out as 0 or false rather
        // than being skipped.
        LinkedHashMap<String, Object> cv = new LinkedHashMap<>();
            cv.put(RELATIVEWORDID, this.getRelativeWordId());
            cv.put(WORDID, this.getWordId());
            cv.put(DISTANCE, this.getDistance());
            cv.put(ISDELETED, this.getIsDeleted());
            cv.put(TS, this.getTS());
        return cv;
    }

        
    /**
     * Lets generic data code build RelativeWordWord objects and arrays without knowing the
     * concrete type.
     */
    public static final class RelativeWordWordFactory implements IEntityFactory<RelativeWordWord>
    {

        public RelativeWordWord createInstance()
        {
            return new RelativeWordWord();
        }

        public RelativeWordWord[] createArray(int count)
        {
            return new RelativeWordWord[count];
        }
        
        /**
         * Each column name maps to the index the insert helper reports for it in this table.
         */
        public HashMap<String, Integer> getColumnsMap(DatabaseUtils.InsertHelper ih)
        {
            HashMap<String, Integer> colsMap = new HashMap<>();

            colsMap.put(RELATIVEWORDID, ih.getColumnIndex(RELATIVEWORDID));
            colsMap.put(WORDID, ih.getColumnIndex(WORDID));
            colsMap.put(DISTANCE, ih.getColumnIndex(DISTANCE));
            colsMap.put(ISDELETED, ih.getColumnIndex(ISDELETED));
            colsMap.put(TS, ih.getColumnIndex(TS));
            
            return colsMap;
        }
    }
        
    /**
     * Prepare and return select query
     * @return
     */
    public static String getSelectQuery()
    {
        // Produces "select relativewordid, wordid, distance, isdeleted, ts from
        // relativewordwords".
        return "select " + getSelectColumns() + " from " + getTableNameGlobal();
    }

     /**
     * Get all table columns as single line with prefix
     * @return columns
     */
    public static String getSelectColumnsWithPrefix()
    {
        // Produces "rww.relativewordid, rww.wordid, rww.distance, rww.isdeleted, rww.ts", which
        // only works in a query that aliases the table as rww.
        StringBuilder res = new StringBuilder();
        res.append(PREFIX_DOT).append(RELATIVEWORDID).append(", ");
        res.append(PREFIX_DOT).append(WORDID).append(", ");
        res.append(PREFIX_DOT).append(DISTANCE).append(", ");
        res.append(PREFIX_DOT).append(ISDELETED).append(", ");
        res.append(PREFIX_DOT).append(TS);
        return res.toString();
    }

    /**
     * Get all table columns as single line
     * @return columns
     */
    public static String getSelectColumns()
    {
        StringBuilder res = new StringBuilder();
        res.append(RELATIVEWORDID).append(", ");
        res.append(WORDID).append(", ");
        res.append(DISTANCE).append(", ");
        res.append(ISDELETED).append(", ");
        res.append(TS);
        return res.toString();
    }

    /**
     * Create object from cursor
     * @param source
     * @return
     */
    public static RelativeWordWord fromCursor(Cursor source)
    {
        // Reads the cursor's current row without moving it; a column missing from the cursor gets
        // index -1 and its field stays unset, so a partial projection gives a partially set
        // entity.
        RelativeWordWord o = new RelativeWordWord();
        int idx = 0;

                idx = source.getColumnIndex(RELATIVEWORDID);
                if (idx >= 0)
                {
                    o.setRelativeWordId(source.getLong(idx));
                }
                idx = source.getColumnIndex(WORDID);
                if (idx >= 0)
                {
                    o.setWordId(source.getLong(idx));
                }
                idx = source.getColumnIndex(DISTANCE);
                if (idx >= 0)
                {
                    o.setDistance(source.getInt(idx));
                }
                idx = source.getColumnIndex(ISDELETED);
                if (idx >= 0)
                {
                    // Only a stored 1 becomes true; 0 or any other number, such as 2, gives false.
                    o.setIsDeleted(source.getInt(idx)==1);
                }
                idx = source.getColumnIndex(TS);
                if (idx >= 0)
                {
                    o.setTS(source.getLong(idx));
                }
         
        return o;
    }

    //Primary key  
    public long getPk()
    {
        // The table has no single key column here, so the key always reads as 0.
        return 0;
    }

    
    /**
     * Discards the argument, so a key assigned after an insert is not kept.
     */
    public void setPk(long value)
    {
    }

public String getTableName()
    { 
        // Delegates to the static form so instance and static callers both get DB_NAME.
        return getTableNameGlobal();
    }

    public static String getTableNameGlobal()
    { 
        return DB_NAME;
    }

    public String getPkName() 
    {
        return getPkNameGlobal();
    }


    
    public static String getPkNameGlobal() 
    {
        // Null signals that there is no key column name for this table.
        return null;
    }

    public long getTimestamp()
    {
            // Returns the stored ts whether or not its flag is set, so an entity never given a
            // timestamp reports 0.
            return ts;
    }

}
