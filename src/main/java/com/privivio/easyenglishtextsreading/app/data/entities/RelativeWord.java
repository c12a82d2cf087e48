/*
 * Holds one row of the relativewords table as eleven typed fields, with one "set" bit per field
 * kept in two flag bytes, and moves that row to and from SQLite. Rows come in through fromCursor,
 * which matches columns by name and marks only the columns it finds. They go out through ordered
 * maps for insert and update, or as positional bindings on an SQLiteStatement. The set bits decide
 * which columns a partial update, a sparse insert or a selective bind carries. COLUMNS,
 * getSelectColumns, getSelectColumnsWithPrefix and bindValuesSmart all use one column order, so a
 * statement built from one lines up with bindings from another.
 */
package com.privivio.easyenglishtextsreading.app.data.entities;

import android.database.Cursor;
import android.database.DatabaseUtils;

import com.privivio.easyenglishtextsreading.app.data.model.BaseEntity;
import com.privivio.easyenglishtextsreading.app.data.model.IEntity;
import com.privivio.easyenglishtextsreading.app.data.model.IEntityFactory;
import com.privivio.easyenglishtextsreading.app.data.model.IEntityInternal;

import java.util.Set;

public class RelativeWord extends BaseEntity<RelativeWord> implements IEntity, IEntityInternal {
	/**
	 * Primary key column: getPkNameGlobal names it, and getPk and setPk read and write this field.
	 */
	private long relativewordid;
	private String relativewordsearch;
	private long languageid;
	private long systemid;
	private long relativewordinitid;
	private String relativewordtype;
	private String relativewordurl;
	private String relativewordspecificurl;
	private long relativewordtypeid;
	/**
	 * Kept as a Java boolean, but written to SQLite as 1 or 0 and read back as true only when the
	 * stored integer equals 1.
	 */
	private boolean isdeleted;
	/**
	 * getTimestamp returns this value directly, whether or not its set bit is on.
	 */
	private long ts;

	// Bit masks recording which fields have been set
	private byte isFlag0 = 0;
	/**
	 * Layout: isFlag0 bits 0x01 through 0x80 belong to the first eight fields in declaration
	 * order, from relativewordid to relativewordspecificurl. isFlag1 bits 0x01, 0x02 and 0x04
	 * belong to relativewordtypeid, isdeleted and ts. A new object has every bit clear.
	 */
	private byte isFlag1 = 0;

	public RelativeWord() {
	}

	/**
	 * Copies only the fields whose bit is set on the source, through the setters, so the copy
	 * carries the same set bits. Unset fields keep Java defaults (0, null, false) here, even if
	 * the source still holds an older value in them. A null source gives an empty entity.
	 */
	public RelativeWord(RelativeWord value) {
		if (value == null) {
			return;
		}

		if (value.isSetRelativeWordId()) {
			this.setRelativeWordId(value.getRelativeWordId());
		}
		if (value.isSetRelativeWordSearch()) {
			this.setRelativeWordSearch(value.getRelativeWordSearch());
		}
		if (value.isSetLanguageId()) {
			this.setLanguageId(value.getLanguageId());
		}
		if (value.isSetSystemId()) {
			this.setSystemId(value.getSystemId());
		}
		if (value.isSetRelativeWordInitId()) {
			this.setRelativeWordInitId(value.getRelativeWordInitId());
		}
		if (value.isSetRelativeWordType()) {
			this.setRelativeWordType(value.getRelativeWordType());
		}
		if (value.isSetRelativeWordUrl()) {
			this.setRelativeWordUrl(value.getRelativeWordUrl());
		}
		if (value.isSetRelativeWordSpecificUrl()) {
			this.setRelativeWordSpecificUrl(value.getRelativeWordSpecificUrl());
		}
		if (value.isSetRelativeWordTypeId()) {
			this.setRelativeWordTypeId(value.getRelativeWordTypeId());
		}
		if (value.isSetIsDeleted()) {
			this.setIsDeleted(value.getIsDeleted());
		}
		if (value.isSetTS()) {
			this.setTS(value.getTS());
		}
	}

	public long getRelativeWordId() {
		return relativewordid;
	}

	/**
	 * Setters for primitive fields always mark the field as set, including for a value of 0, so a
	 * set 0 differs from an unset field in every flag-driven method.
	 */
	public void setRelativeWordId(long value) {
		this.isFlag0 |= ((byte) 0x1);
		this.relativewordid = value;
	}

	public boolean isSetRelativeWordId() {
		// Each test masks one bit and compares it with that bit's own value, so 1 here, 2 for the
		// next field, and so on.
		return (this.isFlag0 & ((byte) 0x1)) == 1;
	}

	public void resetRelativeWordId() {
		// Clears only the set bit. The stored value stays, and equals, hashCode, toString and
		// getContentValuesInsert, which ignore the bits, still see it.
		this.isFlag0 &= ((byte) 0xfe);
	}
	public String getRelativeWordSearch() {
		return this.relativewordsearch;
	}

	public void setRelativeWordSearch(String value) {
		// Null clears both the field and its bit. So for every string field a set bit always means
		// a non-null value, and bindValuesSmart depends on that when it calls bindString.
		if (value == null) {
			this.relativewordsearch = null;
			this.isFlag0 &= ((byte) 0xfd);
			return;
		}
		this.isFlag0 |= ((byte) 0x2);
		this.relativewordsearch = value;
	}

	public boolean isSetRelativeWordSearch() {
		return (this.isFlag0 & ((byte) 0x2)) == 2;
	}

	public void resetRelativeWordSearch() {
		this.isFlag0 &= ((byte) 0xfd);
	}
	public long getLanguageId() {
		return languageid;
	}

	public void setLanguageId(long value) {
		this.isFlag0 |= ((byte) 0x4);
		this.languageid = value;
	}

	public boolean isSetLanguageId() {
		return (this.isFlag0 & ((byte) 0x4)) == 4;
	}

	public void resetLanguageId() {
		this.isFlag0 &= ((byte) 0xfb);
	}
	public long getSystemId() {
		return systemid;
	}

	public void setSystemId(long value) {
		this.isFlag0 |= ((byte) 0x8);
		this.systemid = value;
	}

	public boolean isSetSystemId() {
		return (this.isFlag0 & ((byte) 0x8)) == 8;
	}

	public void resetSystemId() {
		this.isFlag0 &= ((byte) 0xf7);
	}
	public long getRelativeWordInitId() {
		return relativewordinitid;
	}

	public void setRelativeWordInitId(long value) {
		this.isFlag0 |= ((byte) 0x10);
		this.relativewordinitid = value;
	}

	public boolean isSetRelativeWordInitId() {
		return (this.isFlag0 & ((byte) 0x10)) == 16;
	}

	public void resetRelativeWordInitId() {
		this.isFlag0 &= ((byte) 0xef);
	}
	public String getRelativeWordType() {
		return this.relativewordtype;
	}

	public void setRelativeWordType(String value) {
		if (value == null) {
			this.relativewordtype = null;
			this.isFlag0 &= ((byte) 0xdf);
			return;
		}
		this.isFlag0 |= ((byte) 0x20);
		this.relativewordtype = value;
	}

	public boolean isSetRelativeWordType() {
		return (this.isFlag0 & ((byte) 0x20)) == 32;
	}

	public void resetRelativeWordType() {
		this.isFlag0 &= ((byte) 0xdf);
	}
	public String getRelativeWordUrl() {
		return this.relativewordurl;
	}

	public void setRelativeWordUrl(String value) {
		if (value == null) {
			this.relativewordurl = null;
			this.isFlag0 &= ((byte) 0xbf);
			return;
		}
		this.isFlag0 |= ((byte) 0x40);
		this.relativewordurl = value;
	}

	public boolean isSetRelativeWordUrl() {
		return (this.isFlag0 & ((byte) 0x40)) == 64;
	}

	public void resetRelativeWordUrl() {
		this.isFlag0 &= ((byte) 0xbf);
	}
	public String getRelativeWordSpecificUrl() {
		return this.relativewordspecificurl;
	}

	public void setRelativeWordSpecificUrl(String value) {
		if (value == null) {
			this.relativewordspecificurl = null;
			// 0x7f keeps bits 0..6 and clears bit 7, the top bit of the byte.
			this.isFlag0 &= ((byte) 0x7f);
			return;
		}
		this.isFlag0 |= ((byte) 0x80);
		this.relativewordspecificurl = value;
	}

	public boolean isSetRelativeWordSpecificUrl() {
		// With bit 7 set the byte is negative (-128), and promotion to int sign-extends it to
		// 0xFFFFFF80. Masking with the int literal 0x80 keeps just 128, so the comparison works. A
		// mask of (byte) 0x80 would be -128 and would never compare equal to 128.
		return (this.isFlag0 & 0x80) == 128;
	}

	public void resetRelativeWordSpecificUrl() {
		this.isFlag0 &= ((byte) 0x7f);
	}
	public long getRelativeWordTypeId() {
		return relativewordtypeid;
	}

	public void setRelativeWordTypeId(long value) {
		// From here on the fields use the second flag byte, because the first one's eight bits are
		// all taken.
		this.isFlag1 |= ((byte) 0x1);
		this.relativewordtypeid = value;
	}

	public boolean isSetRelativeWordTypeId() {
		return (this.isFlag1 & ((byte) 0x1)) == 1;
	}

	public void resetRelativeWordTypeId() {
		this.isFlag1 &= ((byte) 0xfe);
	}
	public boolean getIsDeleted() {
		return isdeleted;
	}

	public void setIsDeleted(boolean value) {
		this.isFlag1 |= ((byte) 0x2);
		this.isdeleted = value;
	}

	public boolean isSetIsDeleted() {
		return (this.isFlag1 & ((byte) 0x2)) == 2;
	}

	public void resetIsDeleted() {
		this.isFlag1 &= ((byte) 0xfd);
	}
	public long getTS() {
		return ts;
	}

	public void setTS(long value) {
		this.isFlag1 |= ((byte) 0x4);
		this.ts = value;
	}

	public boolean isSetTS() {
		return (this.isFlag1 & ((byte) 0x4)) == 4;
	}

	public void resetTS() {
		this.isFlag1 &= ((byte) 0xfb);
	}

	@Override
	public boolean equals(Object o) {
		// instanceof is false for null, so equals(null) returns false without a separate check.
		if (!(o instanceof RelativeWord)) {
			return false;
		}
		RelativeWord that = (RelativeWord) o;

		// Compares stored values only and not set bits. An unset field holding 0 equals a set
		// field holding 0, and a reset field's stale value still counts.
		return this.relativewordid == that.relativewordid
				&& (this.relativewordsearch != null
						? this.relativewordsearch.equals(that.relativewordsearch)
						: that.relativewordsearch == null)
				&& this.languageid == that.languageid
				&& this.systemid == that.systemid
				&& this.relativewordinitid == that.relativewordinitid
				&& (this.relativewordtype != null
						? this.relativewordtype.equals(that.relativewordtype)
						: that.relativewordtype == null)
				&& (this.relativewordurl != null
						? this.relativewordurl.equals(that.relativewordurl)
						: that.relativewordurl == null)
				&& (this.relativewordspecificurl != null
						? this.relativewordspecificurl.equals(that.relativewordspecificurl)
						: that.relativewordspecificurl == null)
				&& this.relativewordtypeid == that.relativewordtypeid
				&& this.isdeleted == that.isdeleted
				&& this.ts == that.ts;
	}

	@Override
	public int hashCode() {
		int hashCode = 1;

		// Folds a long into an int by XOR of its high and low 32 bits. For example 0x100000002
		// gives 1 ^ 2 = 3. Each step multiplies the running value by 23, and int overflow simply
		// wraps.
		hashCode = hashCode * 23 + (int) (this.relativewordid ^ (this.relativewordid >>> 32));

		// A null string skips its step entirely (no multiply by 23). This stays consistent with
		// equals, which treats two nulls as equal.
		if (this.relativewordsearch != null) {
			hashCode = hashCode * 23 + this.relativewordsearch.hashCode();
		}

		hashCode = hashCode * 23 + (int) (this.languageid ^ (this.languageid >>> 32));

		hashCode = hashCode * 23 + (int) (this.systemid ^ (this.systemid >>> 32));

		hashCode = hashCode * 23 + (int) (this.relativewordinitid ^ (this.relativewordinitid >>> 32));

		if (this.relativewordtype != null) {
			hashCode = hashCode * 23 + this.relativewordtype.hashCode();
		}

		if (this.relativewordurl != null) {
			hashCode = hashCode * 23 + this.relativewordurl.hashCode();
		}

		if (this.relativewordspecificurl != null) {
			hashCode = hashCode * 23 + this.relativewordspecificurl.hashCode();
		}

		hashCode = hashCode * 23 + (int) (this.relativewordtypeid ^ (this.relativewordtypeid >>> 32));

		hashCode = hashCode * 23 + (this.isdeleted ? 1 : 0);

		hashCode = hashCode * 23 + (int) (this.ts ^ (this.ts >>> 32));

		return hashCode;
	}

	/**
	 * Prints raw field values in column order, whether or not they are set, with "null" for null
	 * strings.
	 */
	public String toString() {
		StringBuffer result = new StringBuffer("RelativeWord{");

		result.append("RelativeWordId=");
		result.append(this.relativewordid);
		result.append(",");

		result.append("RelativeWordSearch=");
		result.append(this.relativewordsearch);
		result.append(",");

		result.append("LanguageId=");
		result.append(this.languageid);
		result.append(",");

		result.append("SystemId=");
		result.append(this.systemid);
		result.append(",");

		result.append("RelativeWordInitId=");
		result.append(this.relativewordinitid);
		result.append(",");

		result.append("RelativeWordType=");
		result.append(this.relativewordtype);
		result.append(",");

		result.append("RelativeWordUrl=");
		result.append(this.relativewordurl);
		result.append(",");

		result.append("RelativeWordSpecificUrl=");
		result.append(this.relativewordspecificurl);
		result.append(",");

		result.append("RelativeWordTypeId=");
		result.append(this.relativewordtypeid);
		result.append(",");

		result.append("IsDeleted=");
		result.append(this.isdeleted);
		result.append(",");

		result.append("TS=");
		result.append(this.ts);
		result.append("}");

		return result.toString();
	}

	@Override
	public void setValue(String field, Object value) {
		// Dispatches on the lowercase column name. A null field name throws NullPointerException,
		// and a name that matches none of these branches is ignored. Long fields need a Long and
		// isdeleted needs a Boolean: any other boxed type, such as Integer, throws
		// ClassCastException on the cast.
		if (field.equals("relativewordid")) {
			if (value != null) {
				this.relativewordid = (Long)value;
				this.isFlag0 |= ((byte) 0x1);
			} else {
				// For primitive fields a null value clears only the bit and leaves the old number
				// in place. String fields below also null the value itself.
				this.isFlag0 &= ((byte) 0xfe);
			}
			return;
		}

		if (field.equals("relativewordsearch")) {
			if (value != null) {
				this.relativewordsearch = (String)value;
				this.isFlag0 |= ((byte) 0x2);
			} else {
				this.isFlag0 &= ((byte) 0xfd);
				this.relativewordsearch = null;
			}
			return;
		}

		if (field.equals("languageid")) {
			if (value != null) {
				this.languageid = (Long)value;
				this.isFlag0 |= ((byte) 0x4);
			} else {
				this.isFlag0 &= ((byte) 0xfb);
			}
			return;
		}

		if (field.equals("systemid")) {
			if (value != null) {
				this.systemid = (Long)value;
				this.isFlag0 |= ((byte) 0x8);
			} else {
				this.isFlag0 &= ((byte) 0xf7);
			}
			return;
		}

		if (field.equals("relativewordinitid")) {
			if (value != null) {
				this.relativewordinitid = (Long)value;
				this.isFlag0 |= ((byte) 0x10);
			} else {
				this.isFlag0 &= ((byte) 0xef);
			}
			return;
		}

		if (field.equals("relativewordtype")) {
			if (value != null) {
				this.relativewordtype = (String)value;
				this.isFlag0 |= ((byte) 0x20);
			} else {
				this.isFlag0 &= ((byte) 0xdf);
				this.relativewordtype = null;
			}
			return;
		}

		if (field.equals("relativewordurl")) {
			if (value != null) {
				this.relativewordurl = (String)value;
				this.isFlag0 |= ((byte) 0x40);
			} else {
				this.isFlag0 &= ((byte) 0xbf);
				this.relativewordurl = null;
			}
			return;
		}

		if (field.equals("relativewordspecificurl")) {
			if (value != null) {
				this.relativewordspecificurl = (String)value;
				this.isFlag0 |= ((byte) 0x80);
			} else {
				this.isFlag0 &= ((byte) 0x7f);
				this.relativewordspecificurl = null;
			}
			return;
		}

		if (field.equals("relativewordtypeid")) {
			if (value != null) {
				this.relativewordtypeid = (Long)value;
				this.isFlag1 |= ((byte) 0x1);
			} else {
				this.isFlag1 &= ((byte) 0xfe);
			}
			return;
		}

		if (field.equals("isdeleted")) {
			if (value != null) {
				this.isdeleted = (Boolean)value;
				this.isFlag1 |= ((byte) 0x2);
			} else {
				this.isFlag1 &= ((byte) 0xfd);
			}
			return;
		}

		if (field.equals("ts")) {
			if (value != null) {
				this.ts = (Long)value;
				this.isFlag1 |= ((byte) 0x4);
			} else {
				this.isFlag1 &= ((byte) 0xfb);
			}
			return;
		}

	}

	@Override
	public Object getValue(String fieldName) {
		// Mirror of setValue. It returns the boxed value only when its bit is set, and null both
		// for an unset field and for an unknown name, so callers cannot tell those two cases
		// apart.
		Object result = null;

		if (fieldName.equals("relativewordid")) {
			if ((this.isFlag0 & ((byte) 0x1)) == 1) {
				result = (Long)this.relativewordid;
			}
			return result;
		}

		if (fieldName.equals("relativewordsearch")) {
			if ((this.isFlag0 & ((byte) 0x2)) == 2) {
				result = this.relativewordsearch;
			}
			return result;
		}

		if (fieldName.equals("languageid")) {
			if ((this.isFlag0 & ((byte) 0x4)) == 4) {
				result = (Long)this.languageid;
			}
			return result;
		}

		if (fieldName.equals("systemid")) {
			if ((this.isFlag0 & ((byte) 0x8)) == 8) {
				result = (Long)this.systemid;
			}
			return result;
		}

		if (fieldName.equals("relativewordinitid")) {
			if ((this.isFlag0 & ((byte) 0x10)) == 16) {
				result = (Long)this.relativewordinitid;
			}
			return result;
		}

		if (fieldName.equals("relativewordtype")) {
			if ((this.isFlag0 & ((byte) 0x20)) == 32) {
				result = this.relativewordtype;
			}
			return result;
		}

		if (fieldName.equals("relativewordurl")) {
			if ((this.isFlag0 & ((byte) 0x40)) == 64) {
				result = this.relativewordurl;
			}
			return result;
		}

		if (fieldName.equals("relativewordspecificurl")) {
			if ((this.isFlag0 & 0x80) == 128) {
				result = this.relativewordspecificurl;
			}
			return result;
		}

		if (fieldName.equals("relativewordtypeid")) {
			if ((this.isFlag1 & ((byte) 0x1)) == 1) {
				result = (Long)this.relativewordtypeid;
			}
			return result;
		}

		if (fieldName.equals("isdeleted")) {
			if ((this.isFlag1 & ((byte) 0x2)) == 2) {
				result = (Boolean)this.isdeleted;
			}
			return result;
		}

		if (fieldName.equals("ts")) {
			if ((this.isFlag1 & ((byte) 0x4)) == 4) {
				result = (Long)this.ts;
			}
			return result;
		}

		return result;
	}

	@Override
	public java.util.LinkedHashMap<String, Object> getContentValuesUpdate(Set<String> properties) {
		java.util.LinkedHashMap<String, Object> cv = new java.util.LinkedHashMap<String, Object>();

		// A null properties set means every column. The primary key is never included, so an
		// update cannot change it.
		if (properties == null || properties.contains("relativewordsearch")) {
			if ((this.isFlag0 & ((byte) 0x2)) == 2) {
				cv.put("relativewordsearch", this.getRelativeWordSearch());
			}
		}

		if (properties == null || properties.contains("languageid")) {
			if ((this.isFlag0 & ((byte) 0x4)) == 4) {
				cv.put("languageid", this.getLanguageId());
			}
		}

		if (properties == null || properties.contains("systemid")) {
			if ((this.isFlag0 & ((byte) 0x8)) == 8) {
				cv.put("systemid", this.getSystemId());
			}
		}

		if (properties == null || properties.contains("relativewordinitid")) {
			if ((this.isFlag0 & ((byte) 0x10)) == 16) {
				cv.put("relativewordinitid", this.getRelativeWordInitId());
			}
		}

		if (properties == null || properties.contains("relativewordtype")) {
			if ((this.isFlag0 & ((byte) 0x20)) == 32) {
				cv.put("relativewordtype", this.getRelativeWordType());
			}
		}

		if (properties == null || properties.contains("relativewordurl")) {
			if ((this.isFlag0 & ((byte) 0x40)) == 64) {
				cv.put("relativewordurl", this.getRelativeWordUrl());
			}
		}

		if (properties == null || properties.contains("relativewordspecificurl")) {
			if ((this.isFlag0 & 0x80) == 128) {
				cv.put("relativewordspecificurl", this.getRelativeWordSpecificUrl());
			}
		}

		if (properties == null || properties.contains("relativewordtypeid")) {
			if ((this.isFlag1 & ((byte) 0x1)) == 1) {
				cv.put("relativewordtypeid", this.getRelativeWordTypeId());
			}
		}

		if (properties == null || properties.contains("isdeleted")) {
			if ((this.isFlag1 & ((byte) 0x2)) == 2) {
				cv.put("isdeleted", this.getIsDeleted());
			}
		}

		if (properties == null || properties.contains("ts")) {
			if ((this.isFlag1 & ((byte) 0x4)) == 4) {
				cv.put("ts", this.getTS());
			}
		}

		return cv;
	}

	/**
	 * Sparse insert map: every set field, including the primary key, and nothing that is unset.
	 * With all bits clear the map is empty.
	 */
	public java.util.LinkedHashMap<String, Object> getContentValuesInsertNotNulls() {
		java.util.LinkedHashMap<String, Object> cv = new java.util.LinkedHashMap<String, Object>();

		if ((this.isFlag0 & ((byte) 0x1)) == 1) {
			cv.put("relativewordid", getRelativeWordId());
		}

		if ((this.isFlag0 & ((byte) 0x2)) == 2) {
			cv.put("relativewordsearch", getRelativeWordSearch());
		}

		if ((this.isFlag0 & ((byte) 0x4)) == 4) {
			cv.put("languageid", getLanguageId());
		}

		if ((this.isFlag0 & ((byte) 0x8)) == 8) {
			cv.put("systemid", getSystemId());
		}

		if ((this.isFlag0 & ((byte) 0x10)) == 16) {
			cv.put("relativewordinitid", getRelativeWordInitId());
		}

		if ((this.isFlag0 & ((byte) 0x20)) == 32) {
			cv.put("relativewordtype", getRelativeWordType());
		}

		if ((this.isFlag0 & ((byte) 0x40)) == 64) {
			cv.put("relativewordurl", getRelativeWordUrl());
		}

		if ((this.isFlag0 & 0x80) == 128) {
			cv.put("relativewordspecificurl", getRelativeWordSpecificUrl());
		}

		if ((this.isFlag1 & ((byte) 0x1)) == 1) {
			cv.put("relativewordtypeid", getRelativeWordTypeId());
		}

		if ((this.isFlag1 & ((byte) 0x2)) == 2) {
			cv.put("isdeleted", getIsDeleted());
		}

		if ((this.isFlag1 & ((byte) 0x4)) == 4) {
			cv.put("ts", getTS());
		}

		return cv;
	}

	@Override
	protected int bindValues(android.database.sqlite.SQLiteStatement statement, java.util.Set<String> properties, boolean bindNulls) {
		int bindCount = 0;
		if (properties == null || properties.contains("relativewordid")) {
			// bindNulls binds a selected column even when unset. An unset string is bound as SQL
			// NULL, but an unset long or boolean is bound with whatever value the field holds,
			// such as 0.
			if (bindNulls || (this.isFlag0 & ((byte) 0x1)) == 1) {
				// The pre-increment moves the index only when a column is actually bound, so
				// skipped columns leave no gap in the positions.
				statement.bindLong(++bindCount, getRelativeWordId());
			}
		}

		if (properties == null || properties.contains("relativewordsearch")) {
			if (bindNulls || (this.isFlag0 & ((byte) 0x2)) == 2) {
				bindStringOrNull(statement, ++bindCount, getRelativeWordSearch());
			}
		}

		if (properties == null || properties.contains("languageid")) {
			if (bindNulls || (this.isFlag0 & ((byte) 0x4)) == 4) {
				statement.bindLong(++bindCount, getLanguageId());
			}
		}

		if (properties == null || properties.contains("systemid")) {
			if (bindNulls || (this.isFlag0 & ((byte) 0x8)) == 8) {
				statement.bindLong(++bindCount, getSystemId());
			}
		}

		if (properties == null || properties.contains("relativewordinitid")) {
			if (bindNulls || (this.isFlag0 & ((byte) 0x10)) == 16) {
				statement.bindLong(++bindCount, getRelativeWordInitId());
			}
		}

		if (properties == null || properties.contains("relativewordtype")) {
			if (bindNulls || (this.isFlag0 & ((byte) 0x20)) == 32) {
				bindStringOrNull(statement, ++bindCount, getRelativeWordType());
			}
		}

		if (properties == null || properties.contains("relativewordurl")) {
			if (bindNulls || (this.isFlag0 & ((byte) 0x40)) == 64) {
				bindStringOrNull(statement, ++bindCount, getRelativeWordUrl());
			}
		}

		if (properties == null || properties.contains("relativewordspecificurl")) {
			if (bindNulls || (this.isFlag0 & 0x80) == 128) {
				bindStringOrNull(statement, ++bindCount, getRelativeWordSpecificUrl());
			}
		}

		if (properties == null || properties.contains("relativewordtypeid")) {
			if (bindNulls || (this.isFlag1 & ((byte) 0x1)) == 1) {
				statement.bindLong(++bindCount, getRelativeWordTypeId());
			}
		}

		if (properties == null || properties.contains("isdeleted")) {
			if (bindNulls || (this.isFlag1 & ((byte) 0x2)) == 2) {
				// SQLite has no boolean type, so true is stored as 1 and false as 0. fromCursor
				// reverses this by comparing with 1.
				statement.bindLong(++bindCount, getIsDeleted() ? 1 : 0);
			}
		}

		if (properties == null || properties.contains("ts")) {
			if (bindNulls || (this.isFlag1 & ((byte) 0x4)) == 4) {
				statement.bindLong(++bindCount, getTS());
			}
		}
		return bindCount;
	}

	/**
	 * SQLiteStatement.bindString rejects a null value with IllegalArgumentException, so null
	 * strings are sent through bindNull instead.
	 */
	private static void bindStringOrNull(android.database.sqlite.SQLiteStatement statement, int index, String value) {
		if (value != null) {
			statement.bindString(index, value);
		} else {
			statement.bindNull(index);
		}
	}

	@Override
	protected void bindValuesSmart(android.database.sqlite.SQLiteStatement statement) {
		int bindCount = 0;
		if ((this.isFlag0 & ((byte) 0x1)) == 1) {
			statement.bindLong(++bindCount, getRelativeWordId());
		} else {
			statement.bindNull(++bindCount);
		}

		if ((this.isFlag0 & ((byte) 0x2)) == 2) {
			// bindString is called directly because a set bit on a string field guarantees a
			// non-null value (see the string setters and setValue).
			statement.bindString(++bindCount, getRelativeWordSearch());
		} else {
			statement.bindNull(++bindCount);
		}

		if ((this.isFlag0 & ((byte) 0x4)) == 4) {
			statement.bindLong(++bindCount, getLanguageId());
		} else {
			statement.bindNull(++bindCount);
		}

		if ((this.isFlag0 & ((byte) 0x8)) == 8) {
			statement.bindLong(++bindCount, getSystemId());
		} else {
			statement.bindNull(++bindCount);
		}

		if ((this.isFlag0 & ((byte) 0x10)) == 16) {
			statement.bindLong(++bindCount, getRelativeWordInitId());
		} else {
			statement.bindNull(++bindCount);
		}

		if ((this.isFlag0 & ((byte) 0x20)) == 32) {
			statement.bindString(++bindCount, getRelativeWordType());
		} else {
			statement.bindNull(++bindCount);
		}

		if ((this.isFlag0 & ((byte) 0x40)) == 64) {
			statement.bindString(++bindCount, getRelativeWordUrl());
		} else {
			statement.bindNull(++bindCount);
		}

		if ((this.isFlag0 & 0x80) == 128) {
			statement.bindString(++bindCount, getRelativeWordSpecificUrl());
		} else {
			statement.bindNull(++bindCount);
		}

		if ((this.isFlag1 & ((byte) 0x1)) == 1) {
			statement.bindLong(++bindCount, getRelativeWordTypeId());
		} else {
			statement.bindNull(++bindCount);
		}

		if ((this.isFlag1 & ((byte) 0x2)) == 2) {
			statement.bindLong(++bindCount, getIsDeleted() ? 1 : 0);
		} else {
			statement.bindNull(++bindCount);
		}

		if ((this.isFlag1 & ((byte) 0x4)) == 4) {
			statement.bindLong(++bindCount, getTS());
		} else {
			statement.bindNull(++bindCount);
		}

	}

	@Override
	public java.util.LinkedHashMap<String, Object> getContentValuesInsert() {
		java.util.LinkedHashMap<String, Object> cv = new java.util.LinkedHashMap<String, Object>();

		cv.put("relativewordid", getRelativeWordId());

		cv.put("relativewordsearch", getRelativeWordSearch());

		cv.put("languageid", getLanguageId());

		cv.put("systemid", getSystemId());

		cv.put("relativewordinitid", getRelativeWordInitId());

		cv.put("relativewordtype", getRelativeWordType());

		cv.put("relativewordurl", getRelativeWordUrl());

		cv.put("relativewordspecificurl", getRelativeWordSpecificUrl());

		cv.put("relativewordtypeid", getRelativeWordTypeId());

		cv.put("isdeleted", getIsDeleted());

		cv.put("ts", getTS());

		return cv;
	}

	/**
	 * Lets shared code create RelativeWord instances and arrays without reflection, through the
	 * IEntityFactory interface.
	 */
	public static final class RelativeWordFactory implements IEntityFactory<RelativeWord> {
		@Override
		public RelativeWord createInstance() {
			return new RelativeWord();
		}

		@Override
		public RelativeWord[] createArray(int count) {
			return new RelativeWord[count];
		}

		@Override
		public java.util.HashMap<String, Integer> getColumnsMap(DatabaseUtils.InsertHelper cursor) {
			java.util.HashMap<String, Integer> map = new java.util.HashMap<String, Integer>();
			map.put("relativewordid", cursor.getColumnIndex("relativewordid"));
			map.put("relativewordsearch", cursor.getColumnIndex("relativewordsearch"));
			map.put("languageid", cursor.getColumnIndex("languageid"));
			map.put("systemid", cursor.getColumnIndex("systemid"));
			map.put("relativewordinitid", cursor.getColumnIndex("relativewordinitid"));
			map.put("relativewordtype", cursor.getColumnIndex("relativewordtype"));
			map.put("relativewordurl", cursor.getColumnIndex("relativewordurl"));
			map.put("relativewordspecificurl", cursor.getColumnIndex("relativewordspecificurl"));
			map.put("relativewordtypeid", cursor.getColumnIndex("relativewordtypeid"));
			map.put("isdeleted", cursor.getColumnIndex("isdeleted"));
			map.put("ts", cursor.getColumnIndex("ts"));

			return map;
		}
	}

	/**
	 * Gives "select relativewordid, ..., ts from relativewords" with columns in COLUMNS order.
	 */
	public static String getSelectQuery() {
		return "select " + getSelectColumns() + " from " + RelativeWord.DB_NAME;
	}

	/**
	 * Gives "rw.relativewordid, rw.relativewordsearch, ..." for joins. The query must alias the
	 * table as rw (PREFIX) for these names to resolve.
	 */
	public static String getSelectColumnsWithPrefix() {
		StringBuilder res = new StringBuilder();
		res.append(PREFIX_DOT).append(RelativeWord.RELATIVEWORDID).append(", ");
		res.append(PREFIX_DOT).append(RelativeWord.RELATIVEWORDSEARCH).append(", ");
		res.append(PREFIX_DOT).append(RelativeWord.LANGUAGEID).append(", ");
		res.append(PREFIX_DOT).append(RelativeWord.SYSTEMID).append(", ");
		res.append(PREFIX_DOT).append(RelativeWord.RELATIVEWORDINITID).append(", ");
		res.append(PREFIX_DOT).append(RelativeWord.RELATIVEWORDTYPE).append(", ");
		res.append(PREFIX_DOT).append(RelativeWord.RELATIVEWORDURL).append(", ");
		res.append(PREFIX_DOT).append(RelativeWord.RELATIVEWORDSPECIFICURL).append(", ");
		res.append(PREFIX_DOT).append(RelativeWord.RELATIVEWORDTYPEID).append(", ");
		res.append(PREFIX_DOT).append(RelativeWord.ISDELETED).append(", ");
		res.append(PREFIX_DOT).append(RelativeWord.TS);
		return res.toString();
	}

	public static String getSelectColumns() {
		StringBuilder res = new StringBuilder();
		res.append(RelativeWord.RELATIVEWORDID).append(", ");
		res.append(RelativeWord.RELATIVEWORDSEARCH).append(", ");
		res.append(RelativeWord.LANGUAGEID).append(", ");
		res.append(RelativeWord.SYSTEMID).append(", ");
		res.append(RelativeWord.RELATIVEWORDINITID).append(", ");
		res.append(RelativeWord.RELATIVEWORDTYPE).append(", ");
		res.append(RelativeWord.RELATIVEWORDURL).append(", ");
		res.append(RelativeWord.RELATIVEWORDSPECIFICURL).append(", ");
		res.append(RelativeWord.RELATIVEWORDTYPEID).append(", ");
		res.append(RelativeWord.ISDELETED).append(", ");
		res.append(RelativeWord.TS);
		return res.toString();
	}

	/**
	 * Same column order as getSelectColumns and bindValuesSmart. Code that pairs them relies on
	 * this.
	 */
	public static String[] COLUMNS = { RelativeWord.RELATIVEWORDID, RelativeWord.RELATIVEWORDSEARCH, RelativeWord.LANGUAGEID, RelativeWord.SYSTEMID, RelativeWord.RELATIVEWORDINITID, RelativeWord.RELATIVEWORDTYPE, RelativeWord.RELATIVEWORDURL, RelativeWord.RELATIVEWORDSPECIFICURL, RelativeWord.RELATIVEWORDTYPEID, RelativeWord.ISDELETED, RelativeWord.TS };

	/**
	 * Looks each column up by name, so it works on any projection. A column absent from the cursor
	 * has index -1 and stays unset.
	 */
	public static RelativeWord fromCursor(Cursor cursor) {
		RelativeWord obj = new RelativeWord();
		int idx = cursor.getColumnIndex("relativewordid");
		if (idx >= 0) {
			obj.setRelativeWordId(cursor.getLong(idx));
		}
		idx = cursor.getColumnIndex("relativewordsearch");
		if (idx >= 0) {
			// Through the setter, a null string read from the cursor leaves the field unset rather
			// than set to null.
			obj.setRelativeWordSearch(cursor.getString(idx));
		}
		idx = cursor.getColumnIndex("languageid");
		if (idx >= 0) {
			obj.setLanguageId(cursor.getLong(idx));
		}
		idx = cursor.getColumnIndex("systemid");
		if (idx >= 0) {
			obj.setSystemId(cursor.getLong(idx));
		}
		idx = cursor.getColumnIndex("relativewordinitid");
		if (idx >= 0) {
			obj.setRelativeWordInitId(cursor.getLong(idx));
		}
		idx = cursor.getColumnIndex("relativewordtype");
		if (idx >= 0) {
			obj.setRelativeWordType(cursor.getString(idx));
		}
		idx = cursor.getColumnIndex("relativewordurl");
		if (idx >= 0) {
			obj.setRelativeWordUrl(cursor.getString(idx));
		}
		idx = cursor.getColumnIndex("relativewordspecificurl");
		if (idx >= 0) {
			obj.setRelativeWordSpecificUrl(cursor.getString(idx));
		}
		idx = cursor.getColumnIndex("relativewordtypeid");
		if (idx >= 0) {
			obj.setRelativeWordTypeId(cursor.getLong(idx));
		}
		idx = cursor.getColumnIndex("isdeleted");
		if (idx >= 0) {
			// Only a stored 1 becomes true; 0 or any other integer becomes false.
			obj.setIsDeleted(cursor.getInt(idx) == 1);
		}
		idx = cursor.getColumnIndex("ts");
		if (idx >= 0) {
			obj.setTS(cursor.getLong(idx));
		}
		return obj;
	}

	public static final String NAME = "RelativeWord";
	public static final String DB_NAME = "relativewords";
	/**
	 * Table alias used by getSelectColumnsWithPrefix through PREFIX_DOT ("rw.").
	 */
	public static final String PREFIX = "rw";
	public static final String PREFIX_DOT = PREFIX + ".";

	public static final String RELATIVEWORDID = "relativewordid";
	public static final String RELATIVEWORDSEARCH = "relativewordsearch";
	public static final String LANGUAGEID = "languageid";
	public static final String SYSTEMID = "systemid";
	public static final String RELATIVEWORDINITID = "relativewordinitid";
	public static final String RELATIVEWORDTYPE = "relativewordtype";
	public static final String RELATIVEWORDURL = "relativewordurl";
	public static final String RELATIVEWORDSPECIFICURL = "relativewordspecificurl";
	public static final String RELATIVEWORDTYPEID = "relativewordtypeid";
	public static final String ISDELETED = "isdeleted";
	public static final String TS = "ts";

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
		return RELATIVEWORDID;
	}

	@Override
	public long getPk() {
		// Returns the stored key even when its bit is clear, which is 0 on a new object.
		return relativewordid;
	}

	@Override
	public void setPk(long value) {
		// Same effect as setRelativeWordId: it sets bit 0x1 so the key counts as set for inserts
		// and binds.
		this.isFlag0 |= ((byte) 0x1);
		this.relativewordid = value;
	}

	public long getTimestamp() {
		return this.ts;
	}

}
