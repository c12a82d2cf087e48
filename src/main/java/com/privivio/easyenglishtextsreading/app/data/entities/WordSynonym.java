/*
 * Maps one row of the wordsynonyms table (five columns: id, word id, name, deleted marker and
 * timestamp) to an object and back. Each field has a bit in setFlags, which the setters, setValue
 * and fromCursor turn on and the reset methods turn off. The update map, the not-null insert map
 * and bindValues use those bits to pick which columns go to the database, while
 * getContentValuesInsert and equals ignore them. The static helpers build select text and column
 * lists in one fixed column order, and the nested factory creates instances and arrays and looks
 * up column indexes through an InsertHelper.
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
 * Entity for the wordsynonyms table; the string constants double as column names and as the keys
 * of the maps built below.
 */
public class WordSynonym extends BaseEntity<WordSynonym> implements IEntity, IEntityInternal {
    public static final String NAME = "WordSynonym";
    // One bit per field, marking which fields have been set
    private byte setFlags = 0;

    /**
     * Primary key, tracked by bit value 1 in setFlags; getPk and setPk read and write this same
     * field.
     */
    private long wordsynonymid;
    public static final String WORDSYNONYMID = "wordsynonymid";

    private long wordid;
    public static final String WORDID = "wordid";

    private String wordsynonymname;
    public static final String WORDSYNONYMNAME = "wordsynonymname";

    private boolean isdeleted;
    public static final String ISDELETED = "isdeleted";

    private long ts;
    public static final String TS = "ts";

    public WordSynonym() {
    }

    /**
     * Copies only the fields flagged as set in the source, so unset fields stay at their defaults
     * and unflagged here too; a null source gives an empty instance.
     */
    public WordSynonym(WordSynonym value){
        if (value != null) {
            if (value.isSetWordSynonymId()) setWordSynonymId(value.getWordSynonymId());
            if (value.isSetWordId()) setWordId(value.getWordId());
            if (value.isSetWordSynonymName()) setWordSynonymName(value.getWordSynonymName());
            if (value.isSetIsDeleted()) setIsDeleted(value.getIsDeleted());
            if (value.isSetTS()) setTS(value.getTS());
        }
    }

    public long getWordSynonymId() {
        return this.wordsynonymid;
    }

    public void setWordSynonymId(long wordsynonymid) {
        this.setFlags |= 1;
        this.wordsynonymid = wordsynonymid;
    }

    public boolean isSetWordSynonymId() {
        return (this.setFlags & 1) == 1;
    }

    public void resetWordSynonymId() {
        // Masking with 0xFE clears only bit 1; the stored id is kept, so the getter still returns
        // it, but getValue and the flag-driven maps now treat it as absent.
        this.setFlags &= 0xFE;
    }

    public long getWordId() {
        return this.wordid;
    }

    public void setWordId(long wordid) {
        this.setFlags |= 2;
        this.wordid = wordid;
    }

    public boolean isSetWordId() {
        return (this.setFlags & 2) == 2;
    }

    public void resetWordId() {
        this.setFlags &= 0xFD;
    }

    public String getWordSynonymName() {
        return this.wordsynonymname;
    }

    /**
     * A null name clears bit 4 instead of setting it, so a flagged name is never null.
     */
    public void setWordSynonymName(String wordsynonymname) {
        if (wordsynonymname == null) {
            this.wordsynonymname = null;
            this.setFlags &= 0xFB;
        } else {
            this.setFlags |= 4;
            this.wordsynonymname = wordsynonymname;
        }
    }

    public boolean isSetWordSynonymName() {
        return (this.setFlags & 4) == 4;
    }

    public void resetWordSynonymName() {
        this.setFlags &= 0xFB;
    }

    public boolean getIsDeleted() {
        return this.isdeleted;
    }

    public void setIsDeleted(boolean isdeleted) {
        this.setFlags |= 8;
        this.isdeleted = isdeleted;
    }

    public boolean isSetIsDeleted() {
        return (this.setFlags & 8) == 8;
    }

    public void resetIsDeleted() {
        this.setFlags &= 0xF7;
    }

    public long getTS() {
        return this.ts;
    }

    public void setTS(long ts) {
        this.setFlags |= 16;
        this.ts = ts;
    }

    public boolean isSetTS() {
        return (this.setFlags & 16) == 16;
    }

    public void resetTS() {
        this.setFlags &= 0xEF;
    }

    @Override
    public boolean equals(Object o) {
        boolean result = false;
        if (o instanceof WordSynonym) {
            WordSynonym item = (WordSynonym) o;
            if (    this.wordsynonymid == item.wordsynonymid &&
                    this.wordid == item.wordid &&
                    (this.wordsynonymname != null ? this.wordsynonymname.equals(item.wordsynonymname) : item.wordsynonymname == null) &&
                    this.isdeleted == item.isdeleted &&
                    this.ts == item.ts )
                result = true;
        }
        return result;
    }

    @Override
    public int hashCode() {
        // Each long is folded by XOR of its high and low 32 bits; e.g. wordsynonymid 1 gives
        // (int)(1 ^ 0) = 1, so result becomes 23 * 1 + 1 = 24. A null name skips its step, which
        // agrees with equals treating two null names as equal.
        int result = 1;
        result = 23 * result + (int) (this.wordsynonymid ^ (this.wordsynonymid >>> 32));
        result = 23 * result + (int) (this.wordid ^ (this.wordid >>> 32));
        if (this.wordsynonymname != null) {
            result = 23 * result + this.wordsynonymname.hashCode();
        }
        result = 23 * result + (this.isdeleted ? 1 : 0);
        result = 23 * result + (int) (this.ts ^ (this.ts >>> 32));
        return result;
    }

    @Override
    public String toString(){
        StringBuffer result = new StringBuffer("WordSynonym{");
        result.append("WordSynonymId=").append(this.wordsynonymid).append(",");
        result.append("WordId=").append(this.wordid).append(",");
        result.append("WordSynonymName=").append(this.wordsynonymname).append(",");
        result.append("IsDeleted=").append(this.isdeleted).append(",");
        result.append("TS=").append(this.ts).append("}");
        return result.toString();
    }

    @Override
    public void setValue(String name, Object value) {
        // Expects boxed values of the exact type: a Long for the id, word id and timestamp, a
        // Boolean for isdeleted and a String for the name. An Integer for a long column throws
        // ClassCastException. Null clears the flag but leaves a primitive field's old value, and
        // an unknown name is ignored.
        if (name.equals(WORDSYNONYMID)) {
            if (value != null) {
                this.wordsynonymid = (Long) value;
                this.setFlags |= 1;
            } else {
                this.setFlags &= 0xFE;
            }
        } else if (name.equals(WORDID)) {
            if (value != null) {
                this.wordid = (Long) value;
                this.setFlags |= 2;
            } else {
                this.setFlags &= 0xFD;
            }
        } else if (name.equals(WORDSYNONYMNAME)) {
            if (value != null) {
                this.wordsynonymname = (String) value;
                this.setFlags |= 4;
            } else {
                this.setFlags &= 0xFB;
                this.wordsynonymname = null;
            }
        } else if (name.equals(ISDELETED)) {
            if (value != null) {
                this.isdeleted = (Boolean) value;
                this.setFlags |= 8;
            } else {
                this.setFlags &= 0xF7;
            }
        } else if (name.equals(TS)) {
            if (value != null) {
                this.ts = (Long) value;
                this.setFlags |= 16;
            } else {
                this.setFlags &= 0xEF;
            }
        }
    }

    @Override
    public Object getValue(String name) {
        // Returns null both for an unknown name and for a field whose bit is clear; primitives
        // come back boxed.
        Object result = null;
        if (name.equals(WORDSYNONYMID)) {
            if ((this.setFlags & 1) == 1) result = this.wordsynonymid;
        } else if (name.equals(WORDID)) {
            if ((this.setFlags & 2) == 2) result = this.wordid;
        } else if (name.equals(WORDSYNONYMNAME)) {
            if ((this.setFlags & 4) == 4) result = this.wordsynonymname;
        } else if (name.equals(ISDELETED)) {
            if ((this.setFlags & 8) == 8) result = this.isdeleted;
        } else if (name.equals(TS)) {
            if ((this.setFlags & 16) == 16) result = this.ts;
        }

        return result;
    }

    @Override
    public LinkedHashMap<String, Object> getContentValuesUpdate(Set<String> associationSet) {
        // Never includes the id column. A null associationSet means all columns; otherwise a
        // column needs to be in the set and flagged. The LinkedHashMap keeps the order wordid,
        // name, isdeleted, ts.
        LinkedHashMap<String, Object> cv = new LinkedHashMap<>();
        if ((associationSet == null || associationSet.contains(WORDID)) && (this.setFlags & 2) == 2)
            cv.put(WORDID, this.getWordId());

        if ((associationSet == null || associationSet.contains(WORDSYNONYMNAME)) && (this.setFlags & 4) == 4)
            cv.put(WORDSYNONYMNAME, this.getWordSynonymName());

        if ((associationSet == null || associationSet.contains(ISDELETED)) && (this.setFlags & 8) == 8)
            cv.put(ISDELETED, this.getIsDeleted());

        if ((associationSet == null || associationSet.contains(TS)) && (this.setFlags & 16) == 16)
            cv.put(TS, this.getTS());

        return cv;
    }

    @Override
    public LinkedHashMap<String, Object> getContentValuesInsertNotNulls() {
        // Unlike the update map, this one includes the id when its bit is set.
        LinkedHashMap<String, Object> cv = new LinkedHashMap<>();
        if ((this.setFlags & 1) == 1) cv.put(WORDSYNONYMID, this.getWordSynonymId());
        if ((this.setFlags & 2) == 2) cv.put(WORDID, this.getWordId());
        if ((this.setFlags & 4) == 4) cv.put(WORDSYNONYMNAME, this.getWordSynonymName());
        if ((this.setFlags & 8) == 8) cv.put(ISDELETED, this.getIsDeleted());
        if ((this.setFlags & 16) == 16) cv.put(TS, this.getTS());
        return cv;
    }

    @Override
    protected int bindValues(SQLiteStatement stmt, Set<String> associationSet, boolean isInsert) {
        int index = 1;
        int paramsCount = 0;
        if ((associationSet == null || associationSet.contains(WORDSYNONYMID)) && (isInsert || (this.setFlags & 1) == 1)) {
            stmt.bindLong(index, this.getWordSynonymId());
            index++; paramsCount++;
        }
        if ((associationSet == null || associationSet.contains(WORDID)) && (isInsert || (this.setFlags & 2) == 2)) {
            stmt.bindLong(index, this.getWordId());
            index++; paramsCount++;
        }
        if ((associationSet == null || associationSet.contains(WORDSYNONYMNAME)) && (isInsert || (this.setFlags & 4) == 4)) {
            // bindString does not accept null, so a null name is bound as SQL NULL.
            if (this.getWordSynonymName() != null) stmt.bindString(index, this.getWordSynonymName()); else stmt.bindNull(index);
            index++; paramsCount++;
        }
        if ((associationSet == null || associationSet.contains(ISDELETED)) && (isInsert || (this.setFlags & 8) == 8)) {
            // The boolean is stored as integer 1 or 0, which fromCursor reads back by comparing
            // with 1.
            stmt.bindLong(index, (this.getIsDeleted() ? 1 : 0));
            index++; paramsCount++;
        }
        if ((associationSet == null || associationSet.contains(TS)) && (isInsert || (this.setFlags & 16) == 16)) {
            stmt.bindLong(index, this.getTS());
            index++; paramsCount++;
        }
        return paramsCount;
    }

    @Override
    protected void bindValuesSmart(SQLiteStatement stmt) {
        // Binds all five columns at positions 1 to 5 in COLUMNS order, with NULL for each unset
        // field, so the statement needs exactly five parameters in that order.
        int index = 1;
        if ((this.setFlags & 1) == 1) stmt.bindLong(index++, this.getWordSynonymId()); else stmt.bindNull(index++);
        if ((this.setFlags & 2) == 2) stmt.bindLong(index++, this.getWordId()); else stmt.bindNull(index++);
        // Bit 4 is only set alongside a non-null name, so bindString does not get null here.
        if ((this.setFlags & 4) == 4) stmt.bindString(index++, this.getWordSynonymName()); else stmt.bindNull(index++);
        if ((this.setFlags & 8) == 8) stmt.bindLong(index++, (this.getIsDeleted() ? 1 : 0)); else stmt.bindNull(index++);
        if ((this.setFlags & 16) == 16) stmt.bindLong(index++, this.getTS()); else stmt.bindNull(index++);
    }

    @Override
    public LinkedHashMap<String, Object> getContentValuesInsert() {
        // Ignores setFlags and writes all five columns, so unset fields go in as 0, null or false.
        LinkedHashMap<String, Object> cv = new LinkedHashMap<>();
        cv.put(WORDSYNONYMID, this.getWordSynonymId());
        cv.put(WORDID, this.getWordId());
        cv.put(WORDSYNONYMNAME, this.getWordSynonymName());
        cv.put(ISDELETED, this.getIsDeleted());
        cv.put(TS, this.getTS());
        return cv;
    }

    /**
     * Alias used by getSelectColumnsWithPrefix, so a query using those columns needs the table
     * aliased as wa.
     */
    public static final String PREFIX = "wa";
    public static final String PREFIX_DOT = "wa.";
    public static final String DB_NAME = "wordsynonyms";
    /**
     * Same column order as the select helpers and bindValuesSmart.
     */
    public static String[] COLUMNS = new String[] {WORDSYNONYMID, WORDID, WORDSYNONYMNAME, ISDELETED, TS};

    public static String getSelectQuery() {
        // Yields "select wordsynonymid, wordid, wordsynonymname, isdeleted, ts from wordsynonyms".
        return "select " + getSelectColumns() + " from " + DB_NAME;
    }

    public static String getSelectColumnsWithPrefix(){
        StringBuilder res = new StringBuilder();
        res.append(PREFIX_DOT).append(WORDSYNONYMID).append(", ");
        res.append(PREFIX_DOT).append(WORDID).append(", ");
        res.append(PREFIX_DOT).append(WORDSYNONYMNAME).append(", ");
        res.append(PREFIX_DOT).append(ISDELETED).append(", ");
        res.append(PREFIX_DOT).append(TS);
        return res.toString();
    }

    public static String getSelectColumns(){
        StringBuilder res = new StringBuilder();
        res.append(WORDSYNONYMID).append(", ");
        res.append(WORDID).append(", ");
        res.append(WORDSYNONYMNAME).append(", ");
        res.append(ISDELETED).append(", ");
        res.append(TS);
        return res.toString();
    }

    public static WordSynonym fromCursor(Cursor cursor){
        // Reads the cursor's current row, so the caller positions it first. A column missing from
        // the result (index -1) leaves its field unset, which lets partial selects work.
        WordSynonym o = new WordSynonym();
        int colIndex;
        colIndex = cursor.getColumnIndex(WORDSYNONYMID);
        if (colIndex >= 0) o.setWordSynonymId(cursor.getLong(colIndex));
        colIndex = cursor.getColumnIndex(WORDID);
        if (colIndex >= 0) o.setWordId(cursor.getLong(colIndex));
        colIndex = cursor.getColumnIndex(WORDSYNONYMNAME);
        // A NULL name goes through the setter, which keeps bit 4 clear.
        if (colIndex >= 0) o.setWordSynonymName(cursor.getString(colIndex));
        colIndex = cursor.getColumnIndex(ISDELETED);
        // Any stored value other than 1, including 0, reads as false.
        if (colIndex >= 0) o.setIsDeleted((cursor.getInt(colIndex) == 1));
        colIndex = cursor.getColumnIndex(TS);
        if (colIndex >= 0) o.setTS(cursor.getLong(colIndex));
        return o;
    }

    @Override
    public long getPk() {
        return wordsynonymid;
    }

    @Override
    public void setPk(long id) {
        // Sets bit 1 as well, so the new id takes part in the flag-driven maps and bindings.
        wordsynonymid = id;
        setFlags |= 1;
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
        return WORDSYNONYMID;
    }

    @Override
    public long getTimestamp() {
        return ts;
    }

    /**
     * Creates empty entities and typed arrays through the generic IEntityFactory interface.
     */
    public static final class WordSynonymFactory implements IEntityFactory<WordSynonym> {

        public WordSynonym createInstance() {
            return new WordSynonym();
        }

        public WordSynonym[] createArray(int size) {
            return new WordSynonym[size];
        }

        @Override
        public HashMap<String, Integer> getColumnsMap(DatabaseUtils.InsertHelper ih) {
            HashMap<String, Integer> r = new  HashMap<>();
            r.put(WORDSYNONYMID, ih.getColumnIndex(WORDSYNONYMID));
            r.put(WORDID, ih.getColumnIndex(WORDID));
            r.put(WORDSYNONYMNAME, ih.getColumnIndex(WORDSYNONYMNAME));
            r.put(ISDELETED, ih.getColumnIndex(ISDELETED));
            r.put(TS, ih.getColumnIndex(TS));
            return r;
        }

    }
}
