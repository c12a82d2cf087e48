/*
 * WordType holds one row of the wordtypes table and records, in a one-byte mask, which of its six
 * columns have been assigned. Typed setters, setValue, setPk and fromCursor set the bits. The
 * reset methods and null string assignments clear them. The persistence helpers read the mask to
 * decide which columns to emit, or to bind as NULL, so a partly filled instance can drive an
 * insert or an update. Static helpers build column lists and a select query in the same column
 * order the binding methods use, and WordTypeFactory creates instances and arrays and maps column
 * names for an insert helper.
 */
package com.privivio.easyenglishtextsreading.app.data.entities;

public class WordType extends com.privivio.easyenglishtextsreading.app.data.model.BaseEntity<WordType>
        implements com.privivio.easyenglishtextsreading.app.data.model.IEntity, com.privivio.easyenglishtextsreading.app.data.model.IEntityInternal {
    public static final String DB_NAME = "wordtypes";
    public static final String NAME = "WordType";
    public static final String PREFIX = "wt";
    public static final String PREFIX_DOT = PREFIX + '.';
    public static final String WORDTYPEID = "wordtypeid";
    public static final String WORDTYPEDESC = "wordtypedesc";
    public static final String WORDTYPECODE = "wordtypecode";
    public static final String WORDTYPESHORTCODE = "wordtypeshortcode";
    public static final String WORDTYPECOUNT = "wordtypecount";
    public static final String ISDELETED = "isdeleted";
    /**
     * The order here matches getSelectColumns, getContentValuesInsert and the parameter order of
     * bindValuesSmart, so reordering one of them shifts every later bound parameter onto the wrong
     * column.
     */
    public static String[] COLUMNS = new String[]{WORDTYPEID, WORDTYPEDESC, WORDTYPECODE,
            WORDTYPESHORTCODE, WORDTYPECOUNT, ISDELETED};

    private long wordtypeid;
    private String wordtypedesc;
    private String wordtypecode;
    private String wordtypeshortcode;
    private int wordtypecount;
    private boolean isdeleted;

    // Bit mask of the fields that have been set, one bit per column in COLUMNS order
    private byte fieldSet = 0;

    public WordType() {
    }

    /**
     * Copies only the fields whose bit is set in the source, so the copy ends up with the same
     * mask. A field that was reset in the source keeps its default here (0, null or false) rather
     * than the source's stale value. A null source yields an empty instance.
     */
    public WordType(WordType other) {
        if (other != null) {
            if (other.isSetWordTypeId()) {
                setWordTypeId(other.getWordTypeId());
            }
            if (other.isSetWordTypeDesc()) {
                setWordTypeDesc(other.getWordTypeDesc());
            }
            if (other.isSetWordTypeCode()) {
                setWordTypeCode(other.getWordTypeCode());
            }
            if (other.isSetWordTypeShortCode()) {
                setWordTypeShortCode(other.getWordTypeShortCode());
            }
            if (other.isSetWordTypeCount()) {
                setWordTypeCount(other.getWordTypeCount());
            }
            if (other.isSetIsDeleted()) {
                setIsDeleted(other.getIsDeleted());
            }
        }
    }

    public long getWordTypeId() {
        return wordtypeid;
    }

    /**
     * Primitive setters always mark the column as set, so assigning 0 is recorded as a value and
     * not treated as absent.
     */
    public void setWordTypeId(long value) {
        this.fieldSet |= 1;
        this.wordtypeid = value;
    }

    public boolean isSetWordTypeId() {
        return (this.fieldSet & 1) == 1;
    }

    /**
     * Clears bit 0 only (254 keeps every other bit), and the stored id is left as it was.
     * getWordTypeId still returns the old number while getValue returns null and the insert and
     * update helpers skip the column.
     */
    public void resetWordTypeId() {
        this.fieldSet &= 254;
    }

    public String getWordTypeDesc() {
        return this.wordtypedesc;
    }

    public void setWordTypeDesc(String value) {
        // A null string is treated as unset: the bit and the value are both cleared, so the column
        // is skipped by getContentValuesUpdate and becomes NULL in bindValuesSmart.
        if (value == null) {
            this.fieldSet &= 253;
            this.wordtypedesc = null;
        } else {
            fieldSet |= 2;
            this.wordtypedesc = value;
        }
    }

    public boolean isSetWordTypeDesc() {
        return (this.fieldSet & 2) == 2;
    }

    public void resetWordTypeDesc() {
        this.fieldSet &= 253;
    }

    public String getWordTypeCode() {
        return this.wordtypecode;
    }

    /**
     * Same rule as the description, using bit 4; 251 clears just that bit.
     */
    public void setWordTypeCode(String value) {
        if (value == null) {
            this.fieldSet &= 251;
            this.wordtypecode = null;
        } else {
            fieldSet |= 4;
            this.wordtypecode = value;
        }
    }

    public boolean isSetWordTypeCode() {
        return (this.fieldSet & 4) == 4;
    }

    public void resetWordTypeCode() {
        this.fieldSet &= 251;
    }

    public String getWordTypeShortCode() {
        return this.wordtypeshortcode;
    }

    /**
     * Same rule as the description, using bit 8; 247 clears just that bit.
     */
    public void setWordTypeShortCode(String value) {
        if (value == null) {
            this.fieldSet &= 247;
            this.wordtypeshortcode = null;
        } else {
            fieldSet |= 8;
            this.wordtypeshortcode = value;
        }
    }

    public boolean isSetWordTypeShortCode() {
        return (this.fieldSet & 8) == 8;
    }

    public void resetWordTypeShortCode() {
        this.fieldSet &= 247;
    }

    public int getWordTypeCount() {
        return wordtypecount;
    }

    /**
     * Bit 16 marks the count as set; 239 in resetWordTypeCount clears only that bit.
     */
    public void setWordTypeCount(int value) {
        this.fieldSet |= 16;
        this.wordtypecount = value;
    }

    public boolean isSetWordTypeCount() {
        return (this.fieldSet & 16) == 16;
    }

    public void resetWordTypeCount() {
        this.fieldSet &= 239;
    }

    public boolean getIsDeleted() {
        return isdeleted;
    }

    /**
     * Bit 32 marks the flag as set; 223 in resetIsDeleted clears only that bit.
     */
    public void setIsDeleted(boolean value) {
        this.fieldSet |= 32;
        this.isdeleted = value;
    }

    public boolean isSetIsDeleted() {
        return (this.fieldSet & 32) == 32;
    }

    public void resetIsDeleted() {
        this.fieldSet &= 223;
    }

    @Override
    public boolean equals(Object that) {
        // Compares the six stored values only and ignores the mask. Two instances with equal
        // values are equal even if one has a column reset, which is consistent with hashCode also
        // ignoring the mask.
        if (that instanceof WordType) {
            WordType tObj = (WordType) that;
            return (this.wordtypeid == tObj.wordtypeid)
                    && ((this.wordtypedesc == null) ? (tObj.wordtypedesc == null) : this.wordtypedesc.equals(tObj.wordtypedesc))
                    && ((this.wordtypecode == null) ? (tObj.wordtypecode == null) : this.wordtypecode.equals(tObj.wordtypecode))
                    && ((this.wordtypeshortcode == null) ? (tObj.wordtypeshortcode == null) : this.wordtypeshortcode.equals(tObj.wordtypeshortcode))
                    && (this.wordtypecount == tObj.wordtypecount)
                    && (this.isdeleted == tObj.isdeleted);
        } else {
            return false;
        }
    }

    @Override
    public int hashCode() {
        int i = 1;
        // The long id is folded to an int by xoring its high and low halves. Null strings skip
        // their step instead of adding 0. With id 5, all strings null, count 0 and not deleted:
        // 1*23+5=28, 28*23+0=644, 644*23+0=14812.
        i = i * 23 + (int) (wordtypeid ^ (wordtypeid >>> 32));
        if (this.wordtypedesc != null) {
            i = i * 23 + this.wordtypedesc.hashCode();
        }
        if (this.wordtypecode != null) {
            i = i * 23 + this.wordtypecode.hashCode();
        }
        if (this.wordtypeshortcode != null) {
            i = i * 23 + this.wordtypeshortcode.hashCode();
        }
        i = i * 23 + wordtypecount;
        i = i * 23 + ((isdeleted) ? 1 : 0);
        return i;
    }

    /**
     * Prints the raw field values whatever the mask says, so a reset column still shows its old
     * value and null strings print as null.
     */
    public String toString() {
        StringBuffer str = new StringBuffer(NAME + "{");

        str.append("WordTypeId=");
        str.append(this.wordtypeid);
        str.append(',');
        str.append("WordTypeDesc=");
        str.append(this.wordtypedesc);
        str.append(',');
        str.append("WordTypeCode=");
        str.append(this.wordtypecode);
        str.append(',');
        str.append("WordTypeShortCode=");
        str.append(this.wordtypeshortcode);
        str.append(',');
        str.append("WordTypeCount=");
        str.append(this.wordtypecount);
        str.append(',');
        str.append("IsDeleted=");
        str.append(this.isdeleted);
        str.append('}');
        return str.toString();
    }

    /**
     * Matches the column name with equals, so a null name throws NullPointerException and an
     * unknown name is ignored. Values must already be boxed as the exact type cast below: an
     * Integer passed for wordtypeid throws ClassCastException. Null clears the bit; for the
     * primitive columns the previous value stays in the field.
     */
    @Override
    public void setValue(String field, Object value) {
        if (field.equals(WORDTYPEID)) {
            if (value != null) {
                this.wordtypeid = (Long) value;
                this.fieldSet |= 1;
            } else {
                this.fieldSet &= 254;
            }
        } else if (field.equals(WORDTYPEDESC)) {
            if (value != null) {
                this.wordtypedesc = (String) value;
                this.fieldSet |= 2;
            } else {
                this.fieldSet &= 253;
                this.wordtypedesc = null;
            }
        } else if (field.equals(WORDTYPECODE)) {
            if (value != null) {
                this.wordtypecode = (String) value;
                this.fieldSet |= 4;
            } else {
                this.fieldSet &= 251;
                this.wordtypecode = null;
            }
        } else if (field.equals(WORDTYPESHORTCODE)) {
            if (value != null) {
                this.wordtypeshortcode = (String) value;
                this.fieldSet |= 8;
            } else {
                this.fieldSet &= 247;
                this.wordtypeshortcode = null;
            }
        } else if (field.equals(WORDTYPECOUNT)) {
            if (value != null) {
                this.wordtypecount = (Integer) value;
                this.fieldSet |= 16;
            } else {
                this.fieldSet &= 239;
            }
        } else if (field.equals(ISDELETED)) {
            if (value != null) {
                this.isdeleted = (Boolean) value;
                this.fieldSet |= 32;
            } else {
                this.fieldSet &= 223;
            }
        }
    }

    @Override
    public Object getValue(String field) {
        Object value = null;

        if (field.equals(WORDTYPEID)) {
            if ((this.fieldSet & 1) == 1) {
                value = this.wordtypeid;
            }
        } else if (field.equals(WORDTYPEDESC)) {
            if ((this.fieldSet & 2) == 2) {
                value = this.wordtypedesc;
            }
        } else if (field.equals(WORDTYPECODE)) {
            if ((this.fieldSet & 4) == 4) {
                value = this.wordtypecode;
            }
        } else if (field.equals(WORDTYPESHORTCODE)) {
            if ((this.fieldSet & 8) == 8) {
                value = this.wordtypeshortcode;
            }
        } else if (field.equals(WORDTYPECOUNT)) {
            if ((this.fieldSet & 16) == 16) {
                value = this.wordtypecount;
            }
        } else if (field.equals(ISDELETED)) {
            if ((this.fieldSet & 32) == 32) {
                value = this.isdeleted;
            }
        }
        return value;
    }

    @Override
    public java.util.LinkedHashMap<String, Object> getContentValuesUpdate(java.util.Set<String> fields) {
        java.util.LinkedHashMap<String, Object> values = new java.util.LinkedHashMap<String, Object>();
        if (((fields == null) || fields.contains(WORDTYPEDESC)) && ((this.fieldSet & 2) == 2)) {
            values.put(WORDTYPEDESC, getWordTypeDesc());
        }
        if (((fields == null) || fields.contains(WORDTYPECODE)) && ((this.fieldSet & 4) == 4)) {
            values.put(WORDTYPECODE, getWordTypeCode());
        }
        if (((fields == null) || fields.contains(WORDTYPESHORTCODE)) && ((this.fieldSet & 8) == 8)) {
            values.put(WORDTYPESHORTCODE, getWordTypeShortCode());
        }
        if (((fields == null) || fields.contains(WORDTYPECOUNT)) && ((this.fieldSet & 16) == 16)) {
            values.put(WORDTYPECOUNT, getWordTypeCount());
        }
        if (((fields == null) || fields.contains(ISDELETED)) && ((this.fieldSet & 32) == 32)) {
            values.put(ISDELETED, getIsDeleted());
        }

        return values;
    }

    @Override
    public java.util.LinkedHashMap<String, Object> getContentValuesInsertNotNulls() {
        java.util.LinkedHashMap<String, Object> values = new java.util.LinkedHashMap<String, Object>();
        if ((this.fieldSet & 1) == 1) {
            values.put(WORDTYPEID, getWordTypeId());
        }
        if ((this.fieldSet & 2) == 2) {
            values.put(WORDTYPEDESC, getWordTypeDesc());
        }
        if ((this.fieldSet & 4) == 4) {
            values.put(WORDTYPECODE, getWordTypeCode());
        }
        if ((this.fieldSet & 8) == 8) {
            values.put(WORDTYPESHORTCODE, getWordTypeShortCode());
        }
        if ((this.fieldSet & 16) == 16) {
            values.put(WORDTYPECOUNT, getWordTypeCount());
        }
        if ((this.fieldSet & 32) == 32) {
            values.put(ISDELETED, getIsDeleted());
        }


        return values;
    }

    @Override
    protected int bindValues(android.database.sqlite.SQLiteStatement statement, java.util.Set<String> fields, boolean insertNulls) {
        byte index = 1;
        if (((fields == null) || fields.contains(WORDTYPEID)) && (insertNulls || ((this.fieldSet & 1) == 1))) {
            statement.bindLong(index++, getWordTypeId());
        }
        if (((fields == null) || fields.contains(WORDTYPEDESC)) && (insertNulls || ((this.fieldSet & 2) == 2))) {
            if ((this.fieldSet & 2) == 2) {
                statement.bindString(index++, getWordTypeDesc());
            } else {
                statement.bindNull(index++);
            }
        }
        if (((fields == null) || fields.contains(WORDTYPECODE)) && (insertNulls || ((this.fieldSet & 4) == 4))) {
            if ((this.fieldSet & 4) == 4) {
                statement.bindString(index++, getWordTypeCode());
            } else {
                statement.bindNull(index++);
            }
        }
        if (((fields == null) || fields.contains(WORDTYPESHORTCODE)) && (insertNulls || ((this.fieldSet & 8) == 8))) {
            if ((this.fieldSet & 8) == 8) {
                statement.bindString(index++, getWordTypeShortCode());
            } else {
                statement.bindNull(index++);
            }
        }
        if (((fields == null) || fields.contains(WORDTYPECOUNT)) && (insertNulls || ((this.fieldSet & 16) == 16))) {
            statement.bindLong(index++, getWordTypeCount());
        }
        if (((fields == null) || fields.contains(ISDELETED)) && (insertNulls || ((this.fieldSet & 32) == 32))) {
            // SQLite has no boolean type, so the flag is stored as integer 1 or 0; fromCursor
            // reads it back by comparing with 1.
            statement.bindLong(index++, (getIsDeleted()) ? 1 : 0);
        }
        return --index;
    }

    @Override
    protected void bindValuesSmart(android.database.sqlite.SQLiteStatement statement) {
        byte index = 1;
        if ((this.fieldSet & 1) == 1) {
            statement.bindLong(index++, getWordTypeId());
        } else {
            statement.bindNull(index++);
        }
        if ((this.fieldSet & 2) == 2) {
            statement.bindString(index++, getWordTypeDesc());
        } else {
            statement.bindNull(index++);
        }
        if ((this.fieldSet & 4) == 4) {
            statement.bindString(index++, getWordTypeCode());
        } else {
            statement.bindNull(index++);
        }
        if ((this.fieldSet & 8) == 8) {
            statement.bindString(index++, getWordTypeShortCode());
        } else {
            statement.bindNull(index++);
        }
        if ((this.fieldSet & 16) == 16) {
            statement.bindLong(index++, getWordTypeCount());
        } else {
            statement.bindNull(index++);
        }
        if ((this.fieldSet & 32) == 32) {
            statement.bindLong(index++, (getIsDeleted()) ? 1 : 0);
        } else {
            statement.bindNull(index++);
        }
    }

    @Override
    public java.util.LinkedHashMap<String, Object> getContentValuesInsert() {
        java.util.LinkedHashMap<String, Object> values = new java.util.LinkedHashMap<String, Object>();
        values.put(WORDTYPEID, getWordTypeId());
        values.put(WORDTYPEDESC, getWordTypeDesc());
        values.put(WORDTYPECODE, getWordTypeCode());
        values.put(WORDTYPESHORTCODE, getWordTypeShortCode());
        values.put(WORDTYPECOUNT, getWordTypeCount());
        values.put(ISDELETED, getIsDeleted());


        return values;
    }

    public static String getSelectQuery() {
        // Produces "select wordtypeid, wordtypedesc, wordtypecode, wordtypeshortcode,
        // wordtypecount, isdeleted from wordtypes".
        return "select " + getSelectColumns() + " from " + DB_NAME;
    }

    /**
     * Qualifies every column with the alias, giving "wt.wordtypeid, wt.wordtypedesc, …", for
     * queries that alias the table as wt.
     */
    public static String getSelectColumnsWithPrefix() {
        StringBuilder res = new StringBuilder();

        res.append(PREFIX_DOT).append(WORDTYPEID).append(", ");
        res.append(PREFIX_DOT).append(WORDTYPEDESC).append(", ");
        res.append(PREFIX_DOT).append(WORDTYPECODE).append(", ");
        res.append(PREFIX_DOT).append(WORDTYPESHORTCODE).append(", ");
        res.append(PREFIX_DOT).append(WORDTYPECOUNT).append(", ");
        res.append(PREFIX_DOT).append(ISDELETED);
        return res.toString();
    }

    public static String getSelectColumns() {
        StringBuilder res = new StringBuilder();

        res.append(WORDTYPEID).append(", ");
        res.append(WORDTYPEDESC).append(", ");
        res.append(WORDTYPECODE).append(", ");
        res.append(WORDTYPESHORTCODE).append(", ");
        res.append(WORDTYPECOUNT).append(", ");
        res.append(ISDELETED);
        return res.toString();
    }

    /**
     * Reads the row the cursor is currently positioned on. getColumnIndex returns -1 for a column
     * missing from the projection, so such columns stay unset rather than defaulting. A NULL
     * string column goes through the setter and also stays unset. isdeleted becomes true only when
     * the stored integer is exactly 1.
     */
    public static WordType fromCursor(android.database.Cursor cursor) {
        WordType entity = new WordType();
        int idx;
        idx = cursor.getColumnIndex(WORDTYPEID);
        if (idx >= 0) entity.setWordTypeId(cursor.getLong(idx));
        idx = cursor.getColumnIndex(WORDTYPEDESC);
        if (idx >= 0) entity.setWordTypeDesc(cursor.getString(idx));
        idx = cursor.getColumnIndex(WORDTYPECODE);
        if (idx >= 0) entity.setWordTypeCode(cursor.getString(idx));
        idx = cursor.getColumnIndex(WORDTYPESHORTCODE);
        if (idx >= 0) entity.setWordTypeShortCode(cursor.getString(idx));
        idx = cursor.getColumnIndex(WORDTYPECOUNT);
        if (idx >= 0) entity.setWordTypeCount(cursor.getInt(idx));
        idx = cursor.getColumnIndex(ISDELETED);
        if (idx >= 0) entity.setIsDeleted(cursor.getInt(idx) == 1);
        return entity;
    }

    @Override
    public long getPk() {
        return wordtypeid;
    }

    @Override
    public void setPk(long pk) {
        this.wordtypeid = pk;
        this.fieldSet |= 1;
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
        return WORDTYPEID;
    }

    @Override
    public long getTimestamp() {
        return 0;
    }

    /**
     * Lets generic data code create WordType objects and arrays without knowing the concrete type,
     * and resolve column positions for an insert helper.
     */
    public static final class WordTypeFactory implements com.privivio.easyenglishtextsreading.app.data.model.IEntityFactory<WordType> {
        @Override
        public WordType createInstance() {
            return new WordType();
        }

        @Override
        public WordType[] createArray(int size) {
            return new WordType[size];
        }

        @Override
        public java.util.HashMap<String, Integer> getColumnsMap(android.database.DatabaseUtils.InsertHelper inserter) {
            java.util.HashMap<String, Integer> map = new java.util.HashMap<String, Integer>();
            map.put(WordType.WORDTYPEID, inserter.getColumnIndex(WordType.WORDTYPEID));
            map.put(WordType.WORDTYPEDESC, inserter.getColumnIndex(WordType.WORDTYPEDESC));
            map.put(WordType.WORDTYPECODE, inserter.getColumnIndex(WordType.WORDTYPECODE));
            map.put(WordType.WORDTYPESHORTCODE, inserter.getColumnIndex(WordType.WORDTYPESHORTCODE));
            map.put(WordType.WORDTYPECOUNT, inserter.getColumnIndex(WordType.WORDTYPECOUNT));
            map.put(WordType.ISDELETED, inserter.getColumnIndex(WordType.ISDELETED));
            return map;
        }
    }

}
