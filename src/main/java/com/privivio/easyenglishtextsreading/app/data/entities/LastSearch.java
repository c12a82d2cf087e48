/*
 * Holds one stored search record: an id, the search text, a success flag, a result code, a system
 * id string and a timestamp. Each field has a presence bit in the shared byte isFlag0, from bit 0
 * for the id to bit 5 for ts. Setters and setValue set those bits, and the reset methods clear
 * them. The bits decide which columns go into the update and not-null insert maps and which values
 * the two bind methods write. In contrast, equals, hashCode, toString and getContentValuesInsert
 * read the raw fields and ignore the bits. fromCursor rebuilds an instance from a query row, and
 * the static helpers name the table lastsearches and its ls alias.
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

@SuppressWarnings( "all" )
public class LastSearch extends BaseEntity<LastSearch> implements IEntity, IEntityInternal {

    public LastSearch( ) {
    }

    /**
     * Copies only the fields whose presence bit is set in value, going through the setters so the
     * same bits become set here. Unset fields keep their defaults with their bits clear, and a
     * null value gives an empty instance.
     */
    public LastSearch( LastSearch value ) {
        if ( value != null ) {
            if ( value.isSetLastSearchId() )
                setLastSearchId( value.getLastSearchId() );
            if ( value.isSetLastSearchText() )
                setLastSearchText( value.getLastSearchText() );
            if ( value.isSetLastSearchIsSuccess() )
                setLastSearchIsSuccess( value.getLastSearchIsSuccess() );
            if ( value.isSetLastSearchResultCode() )
                setLastSearchResultCode( value.getLastSearchResultCode() );
            if ( value.isSetLastSearchSystemId() )
                setLastSearchSystemId( value.getLastSearchSystemId() );
            if ( value.isSetTS() )
                setTS( value.getTS() );
        }
    }

    /**
     * Primary key of the row, returned by getPk and set by setPk; its presence bit is bit 0.
     */
    private long lastsearchid;

    public long getLastSearchId( ) {
        return lastsearchid;
    }

    public void setLastSearchId( long lastsearchid ) {

        isFlag0 |= (byte) ( 1 << 0 );
        this.lastsearchid = lastsearchid;
    }

    public boolean isSetLastSearchId() {
        return ( isFlag0 & ( 1 << 0 ) ) == ( 1 << 0 );
    }

    public void resetLastSearchId() {
        // Masking with 0xfe clears bit 0 only. The stored id stays, so the getter still returns it
        // while getValue reports null.
        isFlag0 &= (byte) 0xfe;
    }

    private String lastsearchtext;

    public String getLastSearchText( ) {
        return lastsearchtext;
    }

    /**
     * A null text is treated as unset: the bit is cleared, so the column is left out of the update
     * and not-null insert maps.
     */
    public void setLastSearchText( String lastsearchtext ) {
        if ( lastsearchtext == null ) {
            this.lastsearchtext = null;
            isFlag0 &= (byte) 0xfd;
        } else {

            isFlag0 |= (byte) ( 1 << 1 );
            this.lastsearchtext = lastsearchtext;
        }
    }

    public boolean isSetLastSearchText() {
        return ( isFlag0 & ( 1 << 1 ) ) == ( 1 << 1 );
    }

    public void resetLastSearchText() {
        isFlag0 &= (byte) 0xfd;
    }

    private boolean lastsearchissuccess;

    public boolean getLastSearchIsSuccess( ) {
        return lastsearchissuccess;
    }

    /**
     * Presence bit 2; a stored false still counts as set, which lets getValue tell false apart
     * from unset.
     */
    public void setLastSearchIsSuccess( boolean lastsearchissuccess ) {

        isFlag0 |= (byte) ( 1 << 2 );
        this.lastsearchissuccess = lastsearchissuccess;
    }

    public boolean isSetLastSearchIsSuccess() {
        return ( isFlag0 & ( 1 << 2 ) ) == ( 1 << 2 );
    }

    public void resetLastSearchIsSuccess() {
        isFlag0 &= (byte) 0xfb;
    }

    private long lastsearchresultcode;

    public long getLastSearchResultCode( ) {
        return lastsearchresultcode;
    }

    /**
     * Presence bit 3.
     */
    public void setLastSearchResultCode( long lastsearchresultcode ) {

        isFlag0 |= (byte) ( 1 << 3 );
        this.lastsearchresultcode = lastsearchresultcode;
    }

    public boolean isSetLastSearchResultCode() {
        return ( isFlag0 & ( 1 << 3 ) ) == ( 1 << 3 );
    }

    public void resetLastSearchResultCode() {
        isFlag0 &= (byte) 0xf7;
    }

    private String lastsearchsystemid;

    public String getLastSearchSystemId( ) {
        return lastsearchsystemid;
    }

    /**
     * Same null rule as the text setter, using presence bit 4.
     */
    public void setLastSearchSystemId( String lastsearchsystemid ) {
        if ( lastsearchsystemid == null ) {
            this.lastsearchsystemid = null;
            isFlag0 &= (byte) 0xef;
        } else {

            isFlag0 |= (byte) ( 1 << 4 );
            this.lastsearchsystemid = lastsearchsystemid;
        }
    }

    public boolean isSetLastSearchSystemId() {
        return ( isFlag0 & ( 1 << 4 ) ) == ( 1 << 4 );
    }

    public void resetLastSearchSystemId() {
        isFlag0 &= (byte) 0xef;
    }

    private long ts;

    public long getTS( ) {
        return ts;
    }

    /**
     * Presence bit 5; getTimestamp reads this field.
     */
    public void setTS( long ts ) {

        isFlag0 |= (byte) ( 1 << 5 );
        this.ts = ts;
    }

    public boolean isSetTS() {
        return ( isFlag0 & ( 1 << 5 ) ) == ( 1 << 5 );
    }

    public void resetTS() {
        isFlag0 &= (byte) 0xdf;
    }

    /**
     * Compares the raw values of all six fields and ignores presence bits. An instance whose id
     * was reset but still holds the old value therefore equals one where the id is set.
     */
    @Override
    public boolean equals( Object o ) {
        if ( !( o instanceof LastSearch ) )
            return false;
        LastSearch that = (LastSearch) o;

        return true
                && ( this.lastsearchid == that.lastsearchid )
                && ( this.lastsearchtext != null ? this.lastsearchtext.equals( that.lastsearchtext ) : that.lastsearchtext == null )
                && ( this.lastsearchissuccess == that.lastsearchissuccess )
                && ( this.lastsearchresultcode == that.lastsearchresultcode )
                && ( this.lastsearchsystemid != null ? this.lastsearchsystemid.equals( that.lastsearchsystemid ) : that.lastsearchsystemid == null )
                && ( this.ts == that.ts )
        ;
    }

    /**
     * Uses the same six fields as equals, so equal objects hash alike. The id is added to 23
     * without a multiply, and a null string skips its step instead of adding 0. With all fields
     * zero, false or null the trace is 23, then 23*23=529, 529*23=12167, 12167*23=279841.
     */
    @Override
    public int hashCode() {
        int res = 23;

        res = res + (int) ( lastsearchid ^ ( lastsearchid >>> 32 ) );
        if ( lastsearchtext != null )
            res = res * 23 + lastsearchtext.hashCode();
        res = res * 23 + ( lastsearchissuccess ? 1 : 0 );
        res = res * 23 + (int) ( lastsearchresultcode ^ ( lastsearchresultcode >>> 32 ) );
        if ( lastsearchsystemid != null )
            res = res * 23 + lastsearchsystemid.hashCode();
        res = res * 23 + (int) ( ts ^ ( ts >>> 32 ) );

        return res;
    }

    @Override
    public String toString() {
        // Prints all six raw values whatever the flags, with a null string shown as null. For
        // example: LastSearch{LastSearchId=0,LastSearchText=null,...,TS=0}.
        final StringBuffer result = new StringBuffer( "LastSearch{" );
        boolean isFirst = true;
//pk

        result.append( ( isFirst ? "" : "," ) + "LastSearchId=" ).append( lastsearchid );
        isFirst = false;
        result.append( ( isFirst ? "" : "," ) + "LastSearchText=" ).append( lastsearchtext );
        isFirst = false;
        result.append( ( isFirst ? "" : "," ) + "LastSearchIsSuccess=" ).append( lastsearchissuccess );
        isFirst = false;
        result.append( ( isFirst ? "" : "," ) + "LastSearchResultCode=" ).append( lastsearchresultcode );
        isFirst = false;
        result.append( ( isFirst ? "" : "," ) + "LastSearchSystemId=" ).append( lastsearchsystemid );
        isFirst = false;
        result.append( ( isFirst ? "" : "," ) + "TS=" ).append( ts );
        isFirst = false;

        result.append( "}" );
        return result.toString();
    }

    /**
     * Names are the lowercase column names, and value must be the exact boxed type (Long, String
     * or Boolean); any other type, such as an Integer, throws ClassCastException. A null value
     * clears the bit, but the primitive fields keep their old value. An unknown name is silently
     * ignored.
     */
    @Override
    public void setValue( String name, Object value ) {

        if ( name.equals( "lastsearchid" ) ) {
            if ( value != null ) {
                lastsearchid = (Long) value;
                isFlag0 |= 1 << 0;
            } else {
                isFlag0 &= 0xFE;
            }
            return;
        } else if ( name.equals( "lastsearchtext" ) ) {
            if ( value != null ) {
                lastsearchtext = (String) value;
                isFlag0 |= 1 << 1;
            } else {
                isFlag0 &= 0xFD;
                lastsearchtext = null;
            }
            return;
        } else if ( name.equals( "lastsearchissuccess" ) ) {
            if ( value != null ) {
                lastsearchissuccess = (Boolean) value;
                isFlag0 |= 1 << 2;
            } else {
                isFlag0 &= 0xFB;
            }
            return;
        } else if ( name.equals( "lastsearchresultcode" ) ) {
            if ( value != null ) {
                lastsearchresultcode = (Long) value;
                isFlag0 |= 1 << 3;
            } else {
                isFlag0 &= 0xF7;
            }
            return;
        } else if ( name.equals( "lastsearchsystemid" ) ) {
            if ( value != null ) {
                lastsearchsystemid = (String) value;
                isFlag0 |= 1 << 4;
            } else {
                isFlag0 &= 0xEF;
                lastsearchsystemid = null;
            }
            return;
        } else if ( name.equals( "ts" ) ) {
            if ( value != null ) {
                ts = (Long) value;
                isFlag0 |= 1 << 5;
            } else {
                isFlag0 &= 0xDF;
            }
            return;
        }
    }

    /**
     * Returns the boxed value only while its bit is set. It returns null for an unset field and
     * for an unknown name.
     */
    @Override
    public Object getValue( String name ) {

        if ( name.equals( "lastsearchid" ) ) {
            return ( isFlag0 & ( 1 << 0 ) ) == ( 1 << 0 ) ? lastsearchid : null;
        } else if ( name.equals( "lastsearchtext" ) ) {
            return ( isFlag0 & ( 1 << 1 ) ) == ( 1 << 1 ) ? lastsearchtext : null;
        } else if ( name.equals( "lastsearchissuccess" ) ) {
            return ( isFlag0 & ( 1 << 2 ) ) == ( 1 << 2 ) ? lastsearchissuccess : null;
        } else if ( name.equals( "lastsearchresultcode" ) ) {
            return ( isFlag0 & ( 1 << 3 ) ) == ( 1 << 3 ) ? lastsearchresultcode : null;
        } else if ( name.equals( "lastsearchsystemid" ) ) {
            return ( isFlag0 & ( 1 << 4 ) ) == ( 1 << 4 ) ? lastsearchsystemid : null;
        } else if ( name.equals( "ts" ) ) {
            return ( isFlag0 & ( 1 << 5 ) ) == ( 1 << 5 ) ? ts : null;
        }

        return null;

    }

    /**
     * Never includes lastsearchid, so an update built from this map cannot change the key. A
     * column is added only when updateColumns is null or names it, and its bit is set; an empty
     * set gives an empty map. The LinkedHashMap keeps COLUMNS order.
     */
    @Override
    public LinkedHashMap<String, Object> getContentValuesUpdate( Set<String> updateColumns ) {
        LinkedHashMap<String, Object> cv = new LinkedHashMap<String, Object>();

        if ( ( updateColumns == null || updateColumns.contains( "lastsearchtext" ) ) && ( ( isFlag0 & ( 1 << 1 ) ) == ( 1 << 1 ) ) ) {
            cv.put( "lastsearchtext", getLastSearchText() );
        }
        if ( ( updateColumns == null || updateColumns.contains( "lastsearchissuccess" ) ) && ( ( isFlag0 & ( 1 << 2 ) ) == ( 1 << 2 ) ) ) {
            cv.put( "lastsearchissuccess", getLastSearchIsSuccess() );
        }
        if ( ( updateColumns == null || updateColumns.contains( "lastsearchresultcode" ) ) && ( ( isFlag0 & ( 1 << 3 ) ) == ( 1 << 3 ) ) ) {
            cv.put( "lastsearchresultcode", getLastSearchResultCode() );
        }
        if ( ( updateColumns == null || updateColumns.contains( "lastsearchsystemid" ) ) && ( ( isFlag0 & ( 1 << 4 ) ) == ( 1 << 4 ) ) ) {
            cv.put( "lastsearchsystemid", getLastSearchSystemId() );
        }
        if ( ( updateColumns == null || updateColumns.contains( "ts" ) ) && ( ( isFlag0 & ( 1 << 5 ) ) == ( 1 << 5 ) ) ) {
            cv.put( "ts", getTS() );
        }

        return cv;
    }

    /**
     * Unlike the update map, this one includes the id when bit 0 is set. Unset columns are simply
     * absent rather than mapped to null.
     */
    @Override
    public LinkedHashMap<String, Object> getContentValuesInsertNotNulls() {
        LinkedHashMap<String, Object> cv = new LinkedHashMap<String, Object>();
        if ( ( isFlag0 & ( 1 << 0 ) ) == ( 1 << 0 ) ) {
            cv.put( "lastsearchid", getLastSearchId() );
        }
        if ( ( isFlag0 & ( 1 << 1 ) ) == ( 1 << 1 ) ) {
            cv.put( "lastsearchtext", getLastSearchText() );
        }
        if ( ( isFlag0 & ( 1 << 2 ) ) == ( 1 << 2 ) ) {
            cv.put( "lastsearchissuccess", getLastSearchIsSuccess() );
        }
        if ( ( isFlag0 & ( 1 << 3 ) ) == ( 1 << 3 ) ) {
            cv.put( "lastsearchresultcode", getLastSearchResultCode() );
        }
        if ( ( isFlag0 & ( 1 << 4 ) ) == ( 1 << 4 ) ) {
            cv.put( "lastsearchsystemid", getLastSearchSystemId() );
        }
        if ( ( isFlag0 & ( 1 << 5 ) ) == ( 1 << 5 ) ) {
            cv.put( "ts", getTS() );
        }
        return cv;
    }

    /**
     * Positions start at 1 and follow COLUMNS order. A skipped column moves every later value one
     * slot down, so the SQL must list exactly the columns chosen by the same updateColumns and
     * flags. Unlike the update map, the id is included here. With insertNulls, unset fields are
     * bound with their current values, and a null string is bound as SQL NULL.
     */
    @Override
    protected int bindValues( SQLiteStatement stm, Set<String> updateColumns, boolean insertNulls ) {
        // SQLite binding indices start at 1.
        int pos = 1;
        if ( ( updateColumns == null || updateColumns.contains( "lastsearchid" ) ) && ( insertNulls || ( isFlag0 & ( 1 << 0 ) ) == ( 1 << 0 ) ) ) {

            stm.bindLong( pos++, getLastSearchId() );

        }
        if ( ( updateColumns == null || updateColumns.contains( "lastsearchtext" ) ) && ( insertNulls || ( isFlag0 & ( 1 << 1 ) ) == ( 1 << 1 ) ) ) {

            if ( getLastSearchText() == null )
                stm.bindNull( pos++ );
            else
                stm.bindString( pos++, getLastSearchText() );

        }
        if ( ( updateColumns == null || updateColumns.contains( "lastsearchissuccess" ) ) && ( insertNulls || ( isFlag0 & ( 1 << 2 ) ) == ( 1 << 2 ) ) ) {

            // Booleans are stored as 1 or 0; fromCursor reads them back as true only when the
            // column equals 1.
            stm.bindLong( pos++, getLastSearchIsSuccess() ? 1 : 0 );

        }
        if ( ( updateColumns == null || updateColumns.contains( "lastsearchresultcode" ) ) && ( insertNulls || ( isFlag0 & ( 1 << 3 ) ) == ( 1 << 3 ) ) ) {

            stm.bindLong( pos++, getLastSearchResultCode() );

        }
        if ( ( updateColumns == null || updateColumns.contains( "lastsearchsystemid" ) ) && ( insertNulls || ( isFlag0 & ( 1 << 4 ) ) == ( 1 << 4 ) ) ) {

            if ( getLastSearchSystemId() == null )
                stm.bindNull( pos++ );
            else
                stm.bindString( pos++, getLastSearchSystemId() );

        }
        if ( ( updateColumns == null || updateColumns.contains( "ts" ) ) && ( insertNulls || ( isFlag0 & ( 1 << 5 ) ) == ( 1 << 5 ) ) ) {

            stm.bindLong( pos++, getTS() );

        }

        // Returns how many values were bound. For example, updateColumns {lastsearchtext, ts} with
        // both bits set and insertNulls false binds text at 1 and ts at 2, and returns 2.
        return pos - 1;
    }

    /**
     * Always binds all six positions 1 to 6 in COLUMNS order, writing NULL for each unset field.
     * The statement must therefore have exactly six placeholders in that order. The string bits
     * are only set alongside a non-null value by the setters and setValue, so bindString here gets
     * a non-null string.
     */
    @Override
    protected void bindValuesSmart( SQLiteStatement stm ) {
        int pos = 1;

        if ( ( isFlag0 & ( 1 << 0 ) ) == ( 1 << 0 ) ) {

            stm.bindLong( pos++, getLastSearchId() );

        } else {
            stm.bindNull( pos++ );
        }
        if ( ( isFlag0 & ( 1 << 1 ) ) == ( 1 << 1 ) ) {

            stm.bindString( pos++, getLastSearchText() );

        } else {
            stm.bindNull( pos++ );
        }
        if ( ( isFlag0 & ( 1 << 2 ) ) == ( 1 << 2 ) ) {

            stm.bindLong( pos++, getLastSearchIsSuccess() ? 1 : 0 );

        } else {
            stm.bindNull( pos++ );
        }
        if ( ( isFlag0 & ( 1 << 3 ) ) == ( 1 << 3 ) ) {

            stm.bindLong( pos++, getLastSearchResultCode() );

        } else {
            stm.bindNull( pos++ );
        }
        if ( ( isFlag0 & ( 1 << 4 ) ) == ( 1 << 4 ) ) {

            stm.bindString( pos++, getLastSearchSystemId() );

        } else {
            stm.bindNull( pos++ );
        }
        if ( ( isFlag0 & ( 1 << 5 ) ) == ( 1 << 5 ) ) {

            stm.bindLong( pos++, getTS() );

        } else {
            stm.bindNull( pos++ );
        }

    }

    /**
     * Puts all six columns whatever the flags. Unset primitives go in as 0 or false, and null
     * strings go in as null values.
     */
    @Override
    public LinkedHashMap<String, Object> getContentValuesInsert() {
        LinkedHashMap<String, Object> cv = new LinkedHashMap<String, Object>();

        cv.put( "lastsearchid", getLastSearchId() );
        cv.put( "lastsearchtext", getLastSearchText() );
        cv.put( "lastsearchissuccess", getLastSearchIsSuccess() );
        cv.put( "lastsearchresultcode", getLastSearchResultCode() );
        cv.put( "lastsearchsystemid", getLastSearchSystemId() );
        cv.put( "ts", getTS() );

        return cv;
    }

    //----------------------------------------------------------------------
    public static final String NAME = "LastSearch";
    /**
     * Order matches the bind positions in bindValues and bindValuesSmart and the order of the
     * select column lists.
     */
    public static String[] COLUMNS = new String[] { "lastsearchid", "lastsearchtext", "lastsearchissuccess", "lastsearchresultcode", "lastsearchsystemid", "ts" };
    /**
     * Presence bits: 0 id, 1 text, 2 success flag, 3 result code, 4 system id, 5 ts; bits 6 and 7
     * are unused.
     */
    private byte isFlag0 = 0;

    /**
     * Table alias used by getSelectColumnsWithPrefix, so a query using those columns must alias
     * lastsearches as ls.
     */
    public static final String PREFIX = "ls";
    public static final String PREFIX_DOT = "ls.";
    //----------------------------------------------------------------------

    public static final class LastSearchFactory implements IEntityFactory<LastSearch> {

        @Override
        public LastSearch createInstance( ) {
            return new LastSearch();
        }

        @Override
        public LastSearch[] createArray( int size ) {
            return new LastSearch[size];
        }

        /**
         * Maps each column name to the index InsertHelper reports for it, giving one entry per
         * column in COLUMNS.
         */
        @Override
        public HashMap<String, Integer> getColumnsMap( DatabaseUtils.InsertHelper ih ) {
            HashMap<String, Integer> r = new HashMap<String, Integer>();

            r.put( "lastsearchid", ih.getColumnIndex( "lastsearchid" ) );
            r.put( "lastsearchtext", ih.getColumnIndex( "lastsearchtext" ) );
            r.put( "lastsearchissuccess", ih.getColumnIndex( "lastsearchissuccess" ) );
            r.put( "lastsearchresultcode", ih.getColumnIndex( "lastsearchresultcode" ) );
            r.put( "lastsearchsystemid", ih.getColumnIndex( "lastsearchsystemid" ) );
            r.put( "ts", ih.getColumnIndex( "ts" ) );

            return r;
        }
    }

    public static final String DB_NAME = "lastsearches";
    public static final String LASTSEARCHID = "lastsearchid";
    public static final String LASTSEARCHTEXT = "lastsearchtext";
    public static final String LASTSEARCHISSUCCESS = "lastsearchissuccess";
    public static final String LASTSEARCHRESULTCODE = "lastsearchresultcode";
    public static final String LASTSEARCHSYSTEMID = "lastsearchsystemid";
    public static final String TS = "ts";
    /**
     * Produces "select lastsearchid, lastsearchtext, lastsearchissuccess, lastsearchresultcode,
     * lastsearchsystemid, ts from lastsearches".
     */
    public static String getSelectQuery() {
        return "select " + getSelectColumns() + " from " + DB_NAME;
    }

    /**
     * Produces "ls.lastsearchid, ls.lastsearchtext, ..., ls.ts", the form needed when a join gives
     * the table the ls alias.
     */
    public static String getSelectColumnsWithPrefix() {
        StringBuilder res = new StringBuilder();

        res.append(PREFIX_DOT).append("lastsearchid");
        res.append(", ");
        res.append(PREFIX_DOT).append("lastsearchtext");
        res.append(", ");
        res.append(PREFIX_DOT).append("lastsearchissuccess");
        res.append(", ");
        res.append(PREFIX_DOT).append("lastsearchresultcode");
        res.append(", ");
        res.append(PREFIX_DOT).append("lastsearchsystemid");
        res.append(", ");
        res.append(PREFIX_DOT).append("ts");

        return res.toString();
    }

    public static String getSelectColumns() {
        StringBuilder res = new StringBuilder();

        res.append("lastsearchid");
        res.append(", ");
        res.append("lastsearchtext");
        res.append(", ");
        res.append("lastsearchissuccess");
        res.append(", ");
        res.append("lastsearchresultcode");
        res.append(", ");
        res.append("lastsearchsystemid");
        res.append(", ");
        res.append("ts");

        return res.toString();
    }

    /**
     * Reads the cursor's current row, so the caller must have moved it onto a row first. A column
     * missing from the cursor (index -1) leaves that field unset, and a null string from getString
     * leaves its bit clear through the setter.
     */
    public static LastSearch fromCursor( Cursor cursor ) {
        LastSearch o = new LastSearch();

        int index;
        index = cursor.getColumnIndex( "lastsearchid" );
        if ( index >= 0 ) {
            o.setLastSearchId( cursor.getLong( index ) );
        }
        index = cursor.getColumnIndex( "lastsearchtext" );
        if ( index >= 0 ) {
            o.setLastSearchText( cursor.getString( index ) );
        }
        index = cursor.getColumnIndex( "lastsearchissuccess" );
        if ( index >= 0 ) {
            // Only exactly 1 maps to true, so a stored 2 would read as false.
            o.setLastSearchIsSuccess( cursor.getInt( index ) == 1 );
        }
        index = cursor.getColumnIndex( "lastsearchresultcode" );
        if ( index >= 0 ) {
            o.setLastSearchResultCode( cursor.getLong( index ) );
        }
        index = cursor.getColumnIndex( "lastsearchsystemid" );
        if ( index >= 0 ) {
            o.setLastSearchSystemId( cursor.getString( index ) );
        }
        index = cursor.getColumnIndex( "ts" );
        if ( index >= 0 ) {
            o.setTS( cursor.getLong( index ) );
        }
        return o;
    }

    /**
     * Returns the raw id even when bit 0 is clear.
     */
    @Override
    public long getPk() {
        return lastsearchid;
    }

    @Override
    public void setPk( long pk ) {
        this.lastsearchid = pk;
        isFlag0 |= 1 << 0;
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
        // The key column is lastsearchid, the same name used in COLUMNS and the content-value
        // maps.
        return LASTSEARCHID;
    }

    /**
     * Returns the raw ts value without checking bit 5, so an unset timestamp reads as 0 or its
     * last stored value.
     */
    @Override
    public long getTimestamp() {
        return ts;
    }

}
