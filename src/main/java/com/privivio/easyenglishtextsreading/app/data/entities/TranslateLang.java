/*
 * Maps one row of the translatelangs table to a Java object holding six column values, with a byte
 * bitmask recording which of them have been assigned. Setters, setValue and fromCursor turn bits
 * on; reset methods, null strings and null values turn them off. The bits then decide which
 * columns go into the content-value maps and which positions get bound on a prepared
 * SQLiteStatement. The overridden bind and map methods are driven by BaseEntity, and the
 * statements they fill must list columns in COLUMNS order. A nested factory and static helpers
 * supply new instances, arrays, column-index maps and select SQL.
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

public class TranslateLang extends BaseEntity<TranslateLang> implements IEntity, IEntityInternal {
    /**
     * Table name returned by getTableName and getTableNameGlobal and placed after "from" in
     * getSelectQuery.
     */
    public static final String DB_NAME = "translatelangs";
    public static final String ISDELETED = "isdeleted";
    public static final String TRANSLATELANGCODE = "translatelangcode";
    public static final String TRANSLATELANGCODELONG = "translatelangcodelong";
    public static final String TRANSLATELANGDESC = "translatelangdesc";
    public static final String TRANSLATELANGID = "translatelangid";
    public static final String TRANSLATELANGTAG = "translatelangtag";
    public static final String NAME = "TranslateLang";
    /**
     * PREFIX_DOT is what getSelectColumnsWithPrefix puts before every column, so a query using
     * that column list must alias the table as tl.
     */
    public static final String PREFIX = "tl";
    public static final String PREFIX_DOT = "tl.";
    /**
     * This order matches the order used by getSelectColumns and by bindValuesSmart, which binds
     * these columns to positions 1 through 6.
     */
    public static String[] COLUMNS = { TRANSLATELANGID, TRANSLATELANGCODE, TRANSLATELANGCODELONG, TRANSLATELANGTAG, TRANSLATELANGDESC, ISDELETED };

    private long translatelangid;
    private String translatelangcode;
    private String translatelangcodelong;
    private String translatelangtag;
    private String translatelangdesc;
    private boolean isdeleted;

    /**
     * Bit 0x1 marks the id, 0x2 the code, 0x4 the long code, 0x8 the tag, 0x10 the description and
     * 0x20 the deleted flag; a set bit means the field was assigned and should be written out.
     */
    private byte fieldFlags = 0;

    public TranslateLang() {
        super();
    }

    /**
     * Copies only the fields whose bits are set on the source, so unset fields keep their defaults
     * and stay unset in the copy; a null source yields an empty object with no bits set.
     */
    public TranslateLang(TranslateLang source) {
        if (source != null) {
            if (source.isSetTranslateLangId()) {
                setTranslateLangId(source.getTranslateLangId());
            }
            if (source.isSetTranslateLangCode()) {
                setTranslateLangCode(source.getTranslateLangCode());
            }
            if (source.isSetTranslateLangCodeLong()) {
                setTranslateLangCodeLong(source.getTranslateLangCodeLong());
            }
            if (source.isSetTranslateLangTag()) {
                setTranslateLangTag(source.getTranslateLangTag());
            }
            if (source.isSetTranslateLangDesc()) {
                setTranslateLangDesc(source.getTranslateLangDesc());
            }
            if (source.isSetIsDeleted()) {
                setIsDeleted(source.getIsDeleted());
            }
        }
    }

    /**
     * TranslateLangId
     */
    public long getTranslateLangId() {
        return translatelangid;
    }

    /**
     * TranslateLangId
     */
    public void setTranslateLangId(long translatelangid) {
        // A primitive cannot be null, so every call marks the id as assigned, including a call
        // with 0.
        this.fieldFlags |= 0x1;
        this.translatelangid = translatelangid;
    }

    /**
     * TranslateLangId
     */
    public boolean isSetTranslateLangId() {
        return (fieldFlags & 0x1) == 0x1;
    }

    /**
     * TranslateLangId
     */
    public void resetTranslateLangId() {
        // The int mask is narrowed back to a byte by the compound assignment, so only bit 0x1 is
        // cleared. The stored value is left in place: the getter, equals, hashCode and toString
        // still see it.
        fieldFlags &= 0xfffffffe;
    }

    /**
     * TranslateLangCode
     */
    public String getTranslateLangCode() {
        return translatelangcode;
    }

    /**
     * TranslateLangCode
     */
    public void setTranslateLangCode(String translatelangcode) {
        // A null string clears the bit as well as the value, so a set string bit always comes with
        // a non-null value; bindValuesSmart relies on this.
        if (translatelangcode == null) {
            this.translatelangcode = null;
            fieldFlags &= 0xfffffffd;
        } else {
            this.fieldFlags |= 0x2;
            this.translatelangcode = translatelangcode;
        }
    }

    /**
     * TranslateLangCode
     */
    public boolean isSetTranslateLangCode() {
        return (fieldFlags & 0x2) == 0x2;
    }

    /**
     * TranslateLangCode
     */
    public void resetTranslateLangCode() {
        fieldFlags &= 0xfffffffd;
    }

    /**
     * TranslateLangCodeLong
     */
    public String getTranslateLangCodeLong() {
        return translatelangcodelong;
    }

    /**
     * TranslateLangCodeLong
     */
    public void setTranslateLangCodeLong(String translatelangcodelong) {
        if (translatelangcodelong == null) {
            this.translatelangcodelong = null;
            fieldFlags &= 0xfffffffb;
        } else {
            this.fieldFlags |= 0x4;
            this.translatelangcodelong = translatelangcodelong;
        }
    }

    /**
     * TranslateLangCodeLong
     */
    public boolean isSetTranslateLangCodeLong() {
        return (fieldFlags & 0x4) == 0x4;
    }

    /**
     * TranslateLangCodeLong
     */
    public void resetTranslateLangCodeLong() {
        fieldFlags &= 0xfffffffb;
    }

    /**
     * TranslateLangTag
     */
    public String getTranslateLangTag() {
        return translatelangtag;
    }

    /**
     * TranslateLangTag
     */
    public void setTranslateLangTag(String translatelangtag) {
        if (translatelangtag == null) {
            this.translatelangtag = null;
            fieldFlags &= 0xfffffff7;
        } else {
            this.fieldFlags |= 0x8;
            this.translatelangtag = translatelangtag;
        }
    }

    /**
     * TranslateLangTag
     */
    public boolean isSetTranslateLangTag() {
        return (fieldFlags & 0x8) == 0x8;
    }

    /**
     * TranslateLangTag
     */
    public void resetTranslateLangTag() {
        fieldFlags &= 0xfffffff7;
    }

    /**
     * TranslateLangDesc
     */
    public String getTranslateLangDesc() {
        return translatelangdesc;
    }

    /**
     * TranslateLangDesc
     */
    public void setTranslateLangDesc(String translatelangdesc) {
        if (translatelangdesc == null) {
            this.translatelangdesc = null;
            fieldFlags &= 0xffffffef;
        } else {
            this.fieldFlags |= 0x10;
            this.translatelangdesc = translatelangdesc;
        }
    }

    /**
     * TranslateLangDesc
     */
    public boolean isSetTranslateLangDesc() {
        return (fieldFlags & 0x10) == 0x10;
    }

    /**
     * TranslateLangDesc
     */
    public void resetTranslateLangDesc() {
        fieldFlags &= 0xffffffef;
    }

    /**
     * IsDeleted
     */
    public boolean getIsDeleted() {
        return isdeleted;
    }

    /**
     * IsDeleted
     */
    public void setIsDeleted(boolean isdeleted) {
        // As with the id, this always sets the bit, so false counts as an assigned value and is
        // written out.
        this.fieldFlags |= 0x20;
        this.isdeleted = isdeleted;
    }

    /**
     * IsDeleted
     */
    public boolean isSetIsDeleted() {
        return (fieldFlags & 0x20) == 0x20;
    }

    /**
     * IsDeleted
     */
    public void resetIsDeleted() {
        fieldFlags &= 0xffffffdf;
    }

    /**
     * Compares the six stored values only and ignores fieldFlags, so an object whose fields were
     * reset can still equal one that never set them if the leftover values match.
     */
    public boolean equals(Object other) {
        if (other instanceof TranslateLang) {
            TranslateLang that = (TranslateLang) other;
            return (this.translatelangid == that.translatelangid)
                    && (this.translatelangcode != null ? this.translatelangcode
                    .equals(that.translatelangcode) : that.translatelangcode == null)
                    && (this.translatelangcodelong != null ? this.translatelangcodelong
                    .equals(that.translatelangcodelong) : that.translatelangcodelong == null)
                    && (this.translatelangtag != null ? this.translatelangtag
                    .equals(that.translatelangtag) : that.translatelangtag == null)
                    && (this.translatelangdesc != null ? this.translatelangdesc
                    .equals(that.translatelangdesc) : that.translatelangdesc == null)
                    && (this.isdeleted == that.isdeleted);
        }
        return false;
    }

    public int hashCode() {
        // Folds the 64-bit id into an int and adds 23, then multiplies by 23 and adds each
        // non-null string's hash and 1 or 0 for the deleted flag. For id 5 with null strings and
        // false: 5 + 23 = 28, then 28 * 23 + 0 = 644.
        int hashcode = (int) (translatelangid ^ (translatelangid >>> 32)) + 23;

        if (translatelangcode != null) {
            hashcode = hashcode * 23 + translatelangcode.hashCode();
        }
        if (translatelangcodelong != null) {
            hashcode = hashcode * 23 + translatelangcodelong.hashCode();
        }
        if (translatelangtag != null) {
            hashcode = hashcode * 23 + translatelangtag.hashCode();
        }
        if (translatelangdesc != null) {
            hashcode = hashcode * 23 + translatelangdesc.hashCode();
        }
        hashcode = hashcode * 23 + (isdeleted ? 1 : 0);

        return hashcode;
    }

    /**
     * Prints the raw field values whether or not their bits are set, so reset fields still show
     * their old contents.
     */
    public String toString() {
        StringBuffer sb = new StringBuffer("TranslateLang{");

        sb.append("TranslateLangId=");
        sb.append(translatelangid);
        sb.append(",");
        sb.append("TranslateLangCode=");
        sb.append(translatelangcode);
        sb.append(",");
        sb.append("TranslateLangCodeLong=");
        sb.append(translatelangcodelong);
        sb.append(",");
        sb.append("TranslateLangTag=");
        sb.append(translatelangtag);
        sb.append(",");
        sb.append("TranslateLangDesc=");
        sb.append(translatelangdesc);
        sb.append(",");
        sb.append("IsDeleted=");
        sb.append(isdeleted);

        sb.append("}");
        return sb.toString();
    }

    /**
     * Generic setter keyed by column name. A name matching no column is silently ignored; a null
     * fieldName throws NullPointerException from equals.
     */
    public void setValue(String fieldName, Object value) {
        if (fieldName.equals(TRANSLATELANGID)) {
            if (value != null) {
                // The cast throws ClassCastException unless value is a Long. For the id and the
                // deleted flag a null value only clears the bit, leaving the previous value
                // stored.
                this.translatelangid = ((Long) value).longValue();
                this.fieldFlags |= 0x1;
            } else {
                this.fieldFlags &= 0xfffffffe;
            }
        } else if (fieldName.equals(TRANSLATELANGCODE)) {
            if (value != null) {
                this.translatelangcode = ((String) value);
                this.fieldFlags |= 0x2;
            } else {
                this.fieldFlags &= 0xfffffffd;
                this.translatelangcode = null;
            }
        } else if (fieldName.equals(TRANSLATELANGCODELONG)) {
            if (value != null) {
                this.translatelangcodelong = ((String) value);
                this.fieldFlags |= 0x4;
            } else {
                this.fieldFlags &= 0xfffffffb;
                this.translatelangcodelong = null;
            }
        } else if (fieldName.equals(TRANSLATELANGTAG)) {
            if (value != null) {
                this.translatelangtag = ((String) value);
                this.fieldFlags |= 0x8;
            } else {
                this.fieldFlags &= 0xfffffff7;
                this.translatelangtag = null;
            }
        } else if (fieldName.equals(TRANSLATELANGDESC)) {
            if (value != null) {
                this.translatelangdesc = ((String) value);
                this.fieldFlags |= 0x10;
            } else {
                this.fieldFlags &= 0xffffffef;
                this.translatelangdesc = null;
            }
        } else if (fieldName.equals(ISDELETED)) {
            if (value != null) {
                this.isdeleted = ((Boolean) value).booleanValue();
                this.fieldFlags |= 0x20;
            } else {
                this.fieldFlags &= 0xffffffdf;
            }
        }
    }

    /**
     * Returns the boxed value only when its bit is set, so null means either unassigned or an
     * unknown column name, and callers cannot tell these apart.
     */
    public Object getValue(String fieldName) {
        Object res = null;
        if (fieldName.equals(TRANSLATELANGID)) {
            if ((fieldFlags & 0x1) == 0x1) {
                res = translatelangid;
            }
        } else if (fieldName.equals(TRANSLATELANGCODE)) {
            if ((fieldFlags & 0x2) == 0x2) {
                res = translatelangcode;
            }
        } else if (fieldName.equals(TRANSLATELANGCODELONG)) {
            if ((fieldFlags & 0x4) == 0x4) {
                res = translatelangcodelong;
            }
        } else if (fieldName.equals(TRANSLATELANGTAG)) {
            if ((fieldFlags & 0x8) == 0x8) {
                res = translatelangtag;
            }
        } else if (fieldName.equals(TRANSLATELANGDESC)) {
            if ((fieldFlags & 0x10) == 0x10) {
                res = translatelangdesc;
            }
        } else if (fieldName.equals(ISDELETED)) {
            if ((fieldFlags & 0x20) == 0x20) {
                res = isdeleted;
            }
        }
        return res;
    }

    @Override
    public LinkedHashMap<String, Object> getContentValuesUpdate(Set<String> listColumns) {
        LinkedHashMap<String, Object> cv = new LinkedHashMap<String, Object>();

        if ((listColumns == null || listColumns.contains(TRANSLATELANGCODE)) && (fieldFlags & 0x2) == 0x2) {
            cv.put(TRANSLATELANGCODE, getTranslateLangCode());
        }
        if ((listColumns == null || listColumns.contains(TRANSLATELANGCODELONG)) && (fieldFlags & 0x4) == 0x4) {
            cv.put(TRANSLATELANGCODELONG, getTranslateLangCodeLong());
        }
        if ((listColumns == null || listColumns.contains(TRANSLATELANGTAG)) && (fieldFlags & 0x8) == 0x8) {
            cv.put(TRANSLATELANGTAG, getTranslateLangTag());
        }
        if ((listColumns == null || listColumns.contains(TRANSLATELANGDESC)) && (fieldFlags & 0x10) == 0x10) {
            cv.put(TRANSLATELANGDESC, getTranslateLangDesc());
        }
        if ((listColumns == null || listColumns.contains(ISDELETED)) && (fieldFlags & 0x20) == 0x20) {
            cv.put(ISDELETED, getIsDeleted());
        }
        return cv;
    }

    @Override
    public LinkedHashMap<String, Object> getContentValuesInsertNotNulls() {
        LinkedHashMap<String, Object> cv = new LinkedHashMap<String, Object>();

        if ((fieldFlags & 0x1) == 0x1) {
            cv.put(TRANSLATELANGID, getTranslateLangId());
        }
        if ((fieldFlags & 0x2) == 0x2) {
            cv.put(TRANSLATELANGCODE, getTranslateLangCode());
        }
        if ((fieldFlags & 0x4) == 0x4) {
            cv.put(TRANSLATELANGCODELONG, getTranslateLangCodeLong());
        }
        if ((fieldFlags & 0x8) == 0x8) {
            cv.put(TRANSLATELANGTAG, getTranslateLangTag());
        }
        if ((fieldFlags & 0x10) == 0x10) {
            cv.put(TRANSLATELANGDESC, getTranslateLangDesc());
        }
        if ((fieldFlags & 0x20) == 0x20) {
            cv.put(ISDELETED, getIsDeleted());
        }
        return cv;
    }

    @Override
    protected int bindValues(SQLiteStatement statement, Set<String> listColumns, boolean insert) {
        int col_pos = 1;

        if (listColumns == null || listColumns.contains(TRANSLATELANGID)) {
            // On insert every listed column is bound even when unset, giving its current value or
            // NULL; on update only assigned columns take a position. With insert false, a null
            // set, and only code and description set, code gets position 1 and description
            // position 2.
            if (insert || (fieldFlags & 0x1) == 0x1) {
                statement.bindLong(col_pos, getTranslateLangId());
                ++col_pos;
            }
        }
        if (listColumns == null || listColumns.contains(TRANSLATELANGCODE)) {
            if (insert || (fieldFlags & 0x2) == 0x2) {
                bindStringOrNull(statement, col_pos, getTranslateLangCode());
                ++col_pos;
            }
        }
        if (listColumns == null || listColumns.contains(TRANSLATELANGCODELONG)) {
            if (insert || (fieldFlags & 0x4) == 0x4) {
                bindStringOrNull(statement, col_pos, getTranslateLangCodeLong());
                ++col_pos;
            }
        }
        if (listColumns == null || listColumns.contains(TRANSLATELANGTAG)) {
            if (insert || (fieldFlags & 0x8) == 0x8) {
                bindStringOrNull(statement, col_pos, getTranslateLangTag());
                ++col_pos;
            }
        }
        if (listColumns == null || listColumns.contains(TRANSLATELANGDESC)) {
            if (insert || (fieldFlags & 0x10) == 0x10) {
                bindStringOrNull(statement, col_pos, getTranslateLangDesc());
                ++col_pos;
            }
        }
        if (listColumns == null || listColumns.contains(ISDELETED)) {
            if (insert || (fieldFlags & 0x20) == 0x20) {
                statement.bindLong(col_pos, (getIsDeleted() ? 1 : 0));
                ++col_pos;
            }
        }
        // col_pos starts at 1 and moves past each bound value, so this is the number of positions
        // filled; 2 in the example above.
        return (col_pos - 1);
    }

    /**
     * Needed because insert mode binds unset strings, which may be null.
     */
    private static void bindStringOrNull(SQLiteStatement statement, int pos, String value) {
        if (value == null) {
            statement.bindNull(pos);
        } else {
            statement.bindString(pos, value);
        }
    }

    @Override
    protected void bindValuesSmart(SQLiteStatement statement) {
        int col_pos = 1;

        if ((fieldFlags & 0x1) == 0x1) {
            statement.bindLong(col_pos, getTranslateLangId());
            ++col_pos;
        } else {
            statement.bindNull(col_pos);
            ++col_pos;
        }
        if ((fieldFlags & 0x2) == 0x2) {
            // No null check is needed here: the setters and setValue set a string bit only
            // together with a non-null value.
            statement.bindString(col_pos, getTranslateLangCode());
            ++col_pos;
        } else {
            statement.bindNull(col_pos);
            ++col_pos;
        }
        if ((fieldFlags & 0x4) == 0x4) {
            statement.bindString(col_pos, getTranslateLangCodeLong());
            ++col_pos;
        } else {
            statement.bindNull(col_pos);
            ++col_pos;
        }
        if ((fieldFlags & 0x8) == 0x8) {
            statement.bindString(col_pos, getTranslateLangTag());
            ++col_pos;
        } else {
            statement.bindNull(col_pos);
            ++col_pos;
        }
        if ((fieldFlags & 0x10) == 0x10) {
            statement.bindString(col_pos, getTranslateLangDesc());
            ++col_pos;
        } else {
            statement.bindNull(col_pos);
            ++col_pos;
        }
        if ((fieldFlags & 0x20) == 0x20) {
            statement.bindLong(col_pos, (getIsDeleted() ? 1 : 0));
            ++col_pos;
        } else {
            statement.bindNull(col_pos);
            ++col_pos;
        }

    }

    /**
     * Puts all six columns regardless of bits, so unset strings appear as null and an unset id as
     * whatever the field holds, 0 on a new object.
     */
    public LinkedHashMap<String, Object> getContentValuesInsert() {
        LinkedHashMap<String, Object> cv = new LinkedHashMap<String, Object>();

        cv.put(TRANSLATELANGID, getTranslateLangId());
        cv.put(TRANSLATELANGCODE, getTranslateLangCode());
        cv.put(TRANSLATELANGCODELONG, getTranslateLangCodeLong());
        cv.put(TRANSLATELANGTAG, getTranslateLangTag());
        cv.put(TRANSLATELANGDESC, getTranslateLangDesc());
        cv.put(ISDELETED, getIsDeleted());
        return cv;
    }

    /**
     * Lets generic data code create instances and arrays of this type and look up column positions
     * without naming the class directly.
     */
    public static final class TranslateLangFactory implements IEntityFactory<TranslateLang> {

        public TranslateLang createInstance() {
            return new TranslateLang();
        }

        @Override
        public TranslateLang[] createArray(int size) {
            return new TranslateLang[size];
        }

        @Override
        public HashMap<String, Integer> getColumnsMap(DatabaseUtils.InsertHelper ih) {
            HashMap<String, Integer> values = new HashMap<String, Integer>();
            values.put(TRANSLATELANGID, ih.getColumnIndex(TRANSLATELANGID));
            values.put(TRANSLATELANGCODE, ih.getColumnIndex(TRANSLATELANGCODE));
            values.put(TRANSLATELANGCODELONG, ih.getColumnIndex(TRANSLATELANGCODELONG));
            values.put(TRANSLATELANGTAG, ih.getColumnIndex(TRANSLATELANGTAG));
            values.put(TRANSLATELANGDESC, ih.getColumnIndex(TRANSLATELANGDESC));
            values.put(ISDELETED, ih.getColumnIndex(ISDELETED));
            return values;
        }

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
        return TRANSLATELANGID;
    }

    /**
     * The primary key is the id field, so getPk and getTranslateLangId return the same value.
     */
    public long getPk() {
        return translatelangid;
    }

    /**
     * Same effect as setTranslateLangId: stores the key and marks bit 0x1.
     */
    public void setPk(long pk) {
        this.translatelangid = pk;
        this.fieldFlags |= 0x1;
    }

    @Override
    public long getTimestamp() {
        // Always 0; this entity keeps no timestamp column.
        return 0;
    }

    /**
     * Reads the current cursor row. Columns absent from the cursor are skipped because
     * getColumnIndex returns -1 for them, so their bits stay clear and a partial projection yields
     * a partially set object.
     */
    public static TranslateLang fromCursor(Cursor c) {
        TranslateLang res = new TranslateLang();
        int index = c.getColumnIndex(TRANSLATELANGID);
        if (index >= 0) {
            res.setTranslateLangId(c.getLong(index));
        }
        index = c.getColumnIndex(TRANSLATELANGCODE);
        if (index >= 0) {
            // A SQL NULL read as a null string goes through the setter, which leaves the bit clear
            // rather than marking the column assigned.
            res.setTranslateLangCode(c.getString(index));
        }
        index = c.getColumnIndex(TRANSLATELANGCODELONG);
        if (index >= 0) {
            res.setTranslateLangCodeLong(c.getString(index));
        }
        index = c.getColumnIndex(TRANSLATELANGTAG);
        if (index >= 0) {
            res.setTranslateLangTag(c.getString(index));
        }
        index = c.getColumnIndex(TRANSLATELANGDESC);
        if (index >= 0) {
            res.setTranslateLangDesc(c.getString(index));
        }
        index = c.getColumnIndex(ISDELETED);
        if (index >= 0) {
            // Only a stored 1 counts as deleted; 0, 2 or any other integer gives false, and the
            // bit is set in every case.
            res.setIsDeleted((c.getInt(index) == 1));
        }
        return res;
    }

    /**
     * Produces "select translatelangid, translatelangcode, translatelangcodelong,
     * translatelangtag, translatelangdesc, isdeleted from translatelangs", with no where clause.
     */
    public static String getSelectQuery() {
        StringBuilder stringBuilder = new StringBuilder("select ").append(getSelectColumns()).append(" from ")
                .append(DB_NAME);
        return stringBuilder.toString();
    }

    /**
     * Same list as getSelectColumns with tl. before each name, for joins where other tables share
     * column names; the list has no trailing comma.
     */
    public static String getSelectColumnsWithPrefix() {
        StringBuilder res = new StringBuilder();
        res.append(PREFIX_DOT).append(TRANSLATELANGID).append(", ");
        res.append(PREFIX_DOT).append(TRANSLATELANGCODE).append(", ");
        res.append(PREFIX_DOT).append(TRANSLATELANGCODELONG).append(", ");
        res.append(PREFIX_DOT).append(TRANSLATELANGTAG).append(", ");
        res.append(PREFIX_DOT).append(TRANSLATELANGDESC).append(", ");
        res.append(PREFIX_DOT).append(ISDELETED);
        return res.toString();
    }

    public static String getSelectColumns() {
        StringBuilder res = new StringBuilder();
        res.append(TRANSLATELANGID).append(", ");
        res.append(TRANSLATELANGCODE).append(", ");
        res.append(TRANSLATELANGCODELONG).append(", ");
        res.append(TRANSLATELANGTAG).append(", ");
        res.append(TRANSLATELANGDESC).append(", ");
        res.append(ISDELETED);
        return res.toString();
    }

}
