/*
 * Maps one row of the translatevalues table to a Java object with fifteen typed fields, and
 * converts it to and from SQLite. Two byte bitmasks record which fields have been assigned.
 * Setters and setValue turn a bit on; reset methods and null arguments turn it off. getValue, the
 * content-value builders and the bind methods read those bits to decide what to emit. Rows come in
 * through fromCursor, which fills only the columns the cursor actually holds, and go out through
 * the content-value maps or the two bind methods, whose column order follows COLUMNS. The static
 * query helpers build the same column list as plain or tv.-prefixed SQL text.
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
 * Row entity for translatevalues. The overridden hooks below implement the contracts of
 * BaseEntity, IEntity and IEntityInternal, and each hook addresses columns through the name
 * constants declared next.
 */
public class TranslateValue extends BaseEntity<TranslateValue> implements IEntity, IEntityInternal { 

	/**
	 * Table name used by getSelectQuery and returned by getTableName and getTableNameGlobal.
	 */
	public static final String DB_NAME = "translatevalues";
	public static final String PREFIX = "tv";
	/**
	 * Qualifier used by getSelectColumnsWithPrefix. A query that uses the prefixed column list
	 * must alias the table as tv, as in from translatevalues tv.
	 */
	public static final String PREFIX_DOT = "tv.";
	public static final String NAME = "TranslateValue";
	
	/**
	 * Column names. The same strings are the keys accepted by setValue and getValue and used in
	 * the content-value maps, so changing one changes the database column it addresses everywhere.
	 */
	public static final String TRANSLATEVALUEID = "translatevalueid";
	public static final String TRANSLATEWORDID = "translatewordid";
	public static final String TRANSLATELANGID = "translatelangid";
	public static final String TRANSLATEMAINTRAN = "translatemaintran";
	public static final String TRANSLATEVALUE = "translatevalue";
	public static final String TRANSLATELEVEL = "translatelevel";
	public static final String TRANSLATEADDINFO = "translateaddinfo";
	public static final String TRANSLATESHORTDESC = "translateshortdesc";
	public static final String TRANSLATEPARAPHRASE = "translateparaphrase";
	public static final String TRANSLATESENTENCE = "translatesentence";
	public static final String TRANSLATESENTENCECOUNT = "translatesentencecount";
	public static final String TRANSLATEALTINFO = "translatealtinfo";
	public static final String TRANSLATEWORDSYSTEMID = "translatewordsystemid";
	public static final String ISDELETED = "isdeleted";
	public static final String TS = "ts";
	
	/**
	 * Canonical column order. getSelectColumns, getSelectColumnsWithPrefix, bindValues,
	 * bindValuesSmart and getContentValuesInsert all walk the columns in this same order, so a
	 * statement prepared against this list binds its placeholders to the right columns. Adding a
	 * column means updating every one of those methods in step.
	 */
	public static String[] COLUMNS = new String[] { TRANSLATEVALUEID, TRANSLATEWORDID, TRANSLATELANGID, TRANSLATEMAINTRAN, TRANSLATEVALUE, TRANSLATELEVEL, TRANSLATEADDINFO, TRANSLATESHORTDESC, TRANSLATEPARAPHRASE, TRANSLATESENTENCE, TRANSLATESENTENCECOUNT, TRANSLATEALTINFO, TRANSLATEWORDSYSTEMID, ISDELETED, TS };
	
	/**
	 * Creates an empty entity. Both flag bytes start at zero, so no field counts as set, and the
	 * update and bind paths skip every column until a setter runs.
	 */
	public TranslateValue() {
	}
	
	/**
	 * Copies through the setters, and only fields the source marks as set. Unset fields keep Java
	 * defaults and stay unset, so the copy has the same flags as the source. A null source yields
	 * an empty entity. Strings are shared references, which is harmless since String is immutable.
	 */
	public TranslateValue(TranslateValue t) {
		if (t != null) {
			if (t.isSetTranslateValueId()) setTranslateValueId(t.getTranslateValueId());
			if (t.isSetTranslateWordId()) setTranslateWordId(t.getTranslateWordId());
			if (t.isSetTranslateLangId()) setTranslateLangId(t.getTranslateLangId());
			if (t.isSetTranslateMainTran()) setTranslateMainTran(t.getTranslateMainTran());
			if (t.isSetTranslateValue()) setTranslateValue(t.getTranslateValue());
			if (t.isSetTranslateLevel()) setTranslateLevel(t.getTranslateLevel());
			if (t.isSetTranslateAddInfo()) setTranslateAddInfo(t.getTranslateAddInfo());
			if (t.isSetTranslateShortDesc()) setTranslateShortDesc(t.getTranslateShortDesc());
			if (t.isSetTranslateParaphrase()) setTranslateParaphrase(t.getTranslateParaphrase());
			if (t.isSetTranslateSentence()) setTranslateSentence(t.getTranslateSentence());
			if (t.isSetTranslateSentenceCount()) setTranslateSentenceCount(t.getTranslateSentenceCount());
			if (t.isSetTranslateAltInfo()) setTranslateAltInfo(t.getTranslateAltInfo());
			if (t.isSetTranslateWordSystemId()) setTranslateWordSystemId(t.getTranslateWordSystemId());
			if (t.isSetIsDeleted()) setIsDeleted(t.getIsDeleted());
			if (t.isSetTS()) setTS(t.getTS());
		}
	}
	/**
	 * Presence bits for the first eight fields, one bit each, from 0x1 for translatevalueid up to
	 * 0x80 for translateshortdesc.
	 */
	private byte isFlag0 = 0;
	/**
	 * Presence bits for the remaining seven fields, from 0x1 for translateparaphrase up to 0x40
	 * for ts; bit 0x80 is not used.
	 */
	private byte isFlag1 = 0;

	private long translatevalueid;
	public long getTranslateValueId() {
		return this.translatevalueid;
	}
	public void setTranslateValueId(long v) {
		// OR-ing in the bit marks the field as set. The int result is narrowed back to byte, which
		// keeps the low eight bits, so the other flags survive.
		this.isFlag0 = (byte)(this.isFlag0 | 0x1);
		this.translatevalueid = v;
	}
	public boolean isSetTranslateValueId() {
		return ((this.isFlag0 & 0x1) == 0x1);
	}
	public void resetTranslateValueId() {
		// AND with the inverted mask clears only bit 0x1; for example, flags 0x03 become 0x02.
		// Only the flag is cleared: the stored number stays, and getTranslateValueId still returns
		// it. getValue, the content-value maps and the bind methods now treat the column as
		// absent.
		this.isFlag0 = (byte)(this.isFlag0 & 0xfffffffe);
	}
	
	private long translatewordid;
	public long getTranslateWordId() {
		return this.translatewordid;
	}
	public void setTranslateWordId(long v) {
		this.isFlag0 = (byte)(this.isFlag0 | 0x2);
		this.translatewordid = v;
	}
	public boolean isSetTranslateWordId() {
		return ((this.isFlag0 & 0x2) == 0x2);
	}
	public void resetTranslateWordId() {
		this.isFlag0 = (byte)(this.isFlag0 & 0xfffffffd);
	}
	
	private long translatelangid;
	public long getTranslateLangId() {
		return this.translatelangid;
	}
	public void setTranslateLangId(long v) {
		this.isFlag0 = (byte)(this.isFlag0 | 0x4);
		this.translatelangid = v;
	}
	public boolean isSetTranslateLangId() {
		return ((this.isFlag0 & 0x4) == 0x4);
	}
	public void resetTranslateLangId() {
		this.isFlag0 = (byte)(this.isFlag0 & 0xfffffffb);
	}

	private boolean translatemaintran;
	public boolean getTranslateMainTran() {
		return this.translatemaintran;
	}
	public void setTranslateMainTran(boolean v) {
		this.isFlag0 = (byte)(this.isFlag0 | 0x8);
		this.translatemaintran = v;
	}
	public boolean isSetTranslateMainTran() {
		return ((this.isFlag0 & 0x8) == 0x8);
	}
	public void resetTranslateMainTran() {
		this.isFlag0 = (byte)(this.isFlag0 & 0xfffffff7);
	}
	
	private String translatevalue;
	public String getTranslateValue() {
		return this.translatevalue;
	}
	/**
	 * Null is treated as unset: the field and its flag are cleared together. So for every String
	 * field a set flag implies a non-null value, and bindValuesSmart relies on this when it calls
	 * bindString without a null check.
	 */
	public void setTranslateValue(String v) {
		if (v == null) {
			this.translatevalue = null;
			this.isFlag0 = (byte)(this.isFlag0 & 0xffffffef);
		} else {
			this.isFlag0 = (byte)(this.isFlag0 | 0x10);
			this.translatevalue = v;
		}
	}
	public boolean isSetTranslateValue() {
		return ((this.isFlag0 & 0x10) == 0x10);
	}
	public void resetTranslateValue() {
		this.isFlag0 = (byte)(this.isFlag0 & 0xffffffef);
	}
	
	private String translatelevel;
	public String getTranslateLevel() {
		return this.translatelevel;
	}
	public void setTranslateLevel(String v) {
		if (v == null) {
			this.translatelevel = null;
			this.isFlag0 = (byte)(this.isFlag0 & 0xffffffdf);
		} else {
			this.isFlag0 = (byte)(this.isFlag0 | 0x20);
			this.translatelevel = v;
		}
	}
	public boolean isSetTranslateLevel() {
		return ((this.isFlag0 & 0x20) == 0x20);
	}
	public void resetTranslateLevel() {
		this.isFlag0 = (byte)(this.isFlag0 & 0xffffffdf);
	}
	
	private String translateaddinfo;
	public String getTranslateAddInfo() {
		return this.translateaddinfo;
	}
	public void setTranslateAddInfo(String v) {
		if (v == null) {
			this.translateaddinfo = null;
			this.isFlag0 = (byte)(this.isFlag0 & 0xffffffbf);
		} else {
			this.isFlag0 = (byte)(this.isFlag0 | 0x40);
			this.translateaddinfo = v;
		}
	}
	public boolean isSetTranslateAddInfo() {
		return ((this.isFlag0 & 0x40) == 0x40);
	}
	public void resetTranslateAddInfo() {
		this.isFlag0 = (byte)(this.isFlag0 & 0xffffffbf);
	}
	
	private String translateshortdesc;
	public String getTranslateShortDesc() {
		return this.translateshortdesc;
	}
	public void setTranslateShortDesc(String v) {
		if (v == null) {
			this.translateshortdesc = null;
			this.isFlag0 = (byte)(this.isFlag0 & 0xffffff7f);
		} else {
			// Bit 0x80 is the byte's sign bit, so setting it makes isFlag0 negative. On the read
			// side the byte is sign-extended: -128 becomes 0xffffff80, whose AND with 0x80 is
			// still 0x80. The test in isSetTranslateShortDesc therefore still works.
			this.isFlag0 = (byte)(this.isFlag0 | 0x80);
			this.translateshortdesc = v;
		}
	}
	public boolean isSetTranslateShortDesc() {
		return ((this.isFlag0 & 0x80) == 0x80);
	}
	public void resetTranslateShortDesc() {
		this.isFlag0 = (byte)(this.isFlag0 & 0xffffff7f);
	}
	
	private String translateparaphrase;
	public String getTranslateParaphrase() {
		return this.translateparaphrase;
	}
	public void setTranslateParaphrase(String v) {
		if (v == null) {
			this.translateparaphrase = null;
			// This and the following fields live in isFlag1, so their masks restart at 0x1.
			this.isFlag1 = (byte)(this.isFlag1 & 0xfffffffe);
		} else {
			this.isFlag1 = (byte)(this.isFlag1 | 0x1);
			this.translateparaphrase = v;
		}
	}
	public boolean isSetTranslateParaphrase() {
		return ((this.isFlag1 & 0x1) == 0x1);
	}
	public void resetTranslateParaphrase() {
		this.isFlag1 = (byte)(this.isFlag1 & 0xfffffffe);
	}
	
	private String translatesentence;
	public String getTranslateSentence() {
		return this.translatesentence;
	}
	public void setTranslateSentence(String v) {
		if (v == null) {
			this.translatesentence = null;
			this.isFlag1 = (byte)(this.isFlag1 & 0xfffffffd);
		} else {
			this.isFlag1 = (byte)(this.isFlag1 | 0x2);
			this.translatesentence = v;
		}
	}
	public boolean isSetTranslateSentence() {
		return ((this.isFlag1 & 0x2) == 0x2);
	}
	public void resetTranslateSentence() {
		this.isFlag1 = (byte)(this.isFlag1 & 0xfffffffd);
	}
	
	/**
	 * The only int column. It is bound with bindLong like the long columns, but setValue expects
	 * an Integer for it and getValue returns an Integer.
	 */
	private int translatesentencecount;
	public int getTranslateSentenceCount() {
		return this.translatesentencecount;
	}
	public void setTranslateSentenceCount(int v) {
		// Any int is accepted, including negatives; no range is checked.
		this.isFlag1 = (byte)(this.isFlag1 | 0x4);
		this.translatesentencecount = v;
	}
	public boolean isSetTranslateSentenceCount() {
		return ((this.isFlag1 & 0x4) == 0x4);
	}
	public void resetTranslateSentenceCount() {
		this.isFlag1 = (byte)(this.isFlag1 & 0xfffffffb);
	}
	
	private String translatealtinfo;
	public String getTranslateAltInfo() {
		return this.translatealtinfo;
	}
	public void setTranslateAltInfo(String v) {
		if (v == null) {
			this.translatealtinfo = null;
			this.isFlag1 = (byte)(this.isFlag1 & 0xfffffff7);
		} else {
			this.isFlag1 = (byte)(this.isFlag1 | 0x8);
			this.translatealtinfo = v;
		}
	}
	public boolean isSetTranslateAltInfo() {
		return ((this.isFlag1 & 0x8) == 0x8);
	}
	public void resetTranslateAltInfo() {
		this.isFlag1 = (byte)(this.isFlag1 & 0xfffffff7);
	}
	
	private long translatewordsystemid;
	public long getTranslateWordSystemId() {
		return this.translatewordsystemid;
	}
	public void setTranslateWordSystemId(long v) {
		this.isFlag1 = (byte)(this.isFlag1 | 0x10);
		this.translatewordsystemid = v;
	}
	public boolean isSetTranslateWordSystemId() {
		return ((this.isFlag1 & 0x10) == 0x10);
	}
	public void resetTranslateWordSystemId() {
		this.isFlag1 = (byte)(this.isFlag1 & 0xffffffef);
	}

	private boolean isdeleted;
	public boolean getIsDeleted() {
		return this.isdeleted;
	}
	/**
	 * Deletion is stored as a column value in the row; no method here filters on it.
	 */
	public void setIsDeleted(boolean v) {
		this.isFlag1 = (byte)(this.isFlag1 | 0x20);
		this.isdeleted = v;
	}
	public boolean isSetIsDeleted() {
		return ((this.isFlag1 & 0x20) == 0x20);
	}
	public void resetIsDeleted() {
		this.isFlag1 = (byte)(this.isFlag1 & 0xffffffdf);
	}


	/**
	 * Row timestamp, also returned by getTimestamp.
	 */
	private long ts;
	public long getTS() {
		return this.ts;
	}
	public void setTS(long v) {
		this.isFlag1 = (byte)(this.isFlag1 | 0x40);
		this.ts = v;
	}
	public boolean isSetTS() {
		return ((this.isFlag1 & 0x40) == 0x40);
	}
	public void resetTS() {
		this.isFlag1 = (byte)(this.isFlag1 & 0xffffffbf);
	}
 

	/**
	 * Compares field by field and ignores the presence flags. An unset field is compared by
	 * whatever value it holds, so a fresh entity equals one given setTranslateWordId(0). String
	 * fields match when both are null or both are equal strings.
	 */
	@Override
	public boolean equals(Object o) {
		// instanceof also rejects null, so equals(null) returns false before any field is read.
		if (!(o instanceof TranslateValue)) return false;
		TranslateValue that = (TranslateValue)o;
		if (this == that) return true;

		boolean this_present_translatevalueid = true;
		boolean that_present_translatevalueid = true;
		// For primitive fields both present locals are constant true. This block therefore reduces
		// to the value comparison on the next lines.
		if (this_present_translatevalueid || that_present_translatevalueid) {
			if (!(this_present_translatevalueid && that_present_translatevalueid)) return false;
			if (this.translatevalueid != that.translatevalueid) return false;
		}

		boolean this_present_translatewordid = true;
		boolean that_present_translatewordid = true;
		if (this_present_translatewordid || that_present_translatewordid) {
			if (!(this_present_translatewordid && that_present_translatewordid)) return false;
			if (this.translatewordid != that.translatewordid) return false;
		}

		boolean this_present_translatelangid = true;
		boolean that_present_translatelangid = true;
		if (this_present_translatelangid || that_present_translatelangid) {
			if (!(this_present_translatelangid && that_present_translatelangid)) return false;
			if (this.translatelangid != that.translatelangid) return false;
		}

		boolean this_present_translatemaintran = true;
		boolean that_present_translatemaintran = true;
		if (this_present_translatemaintran || that_present_translatemaintran) {
			if (!(this_present_translatemaintran && that_present_translatemaintran)) return false;
			if (this.translatemaintran != that.translatemaintran) return false;
		}

		// A null on exactly one side returns false. The equals call below runs only when both
		// sides are non-null, so it cannot throw.
		boolean this_present_translatevalue = this.translatevalue != null;
		boolean that_present_translatevalue = that.translatevalue != null;
		if (this_present_translatevalue || that_present_translatevalue) {
			if (!(this_present_translatevalue && that_present_translatevalue)) return false;
			if (!this.translatevalue.equals(that.translatevalue)) return false;
		}

		boolean this_present_translatelevel = this.translatelevel != null;
		boolean that_present_translatelevel = that.translatelevel != null;
		if (this_present_translatelevel || that_present_translatelevel) {
			if (!(this_present_translatelevel && that_present_translatelevel)) return false;
			if (!this.translatelevel.equals(that.translatelevel)) return false;
		}

		boolean this_present_translateaddinfo = this.translateaddinfo != null;
		boolean that_present_translateaddinfo = that.translateaddinfo != null;
		if (this_present_translateaddinfo || that_present_translateaddinfo) {
			if (!(this_present_translateaddinfo && that_present_translateaddinfo)) return false;
			if (!this.translateaddinfo.equals(that.translateaddinfo)) return false;
		}

		boolean this_present_translateshortdesc = this.translateshortdesc != null;
		boolean that_present_translateshortdesc = that.translateshortdesc != null;
		if (this_present_translateshortdesc || that_present_translateshortdesc) {
			if (!(this_present_translateshortdesc && that_present_translateshortdesc)) return false;
			if (!this.translateshortdesc.equals(that.translateshortdesc)) return false;
		}

		boolean this_present_translateparaphrase = this.translateparaphrase != null;
		boolean that_present_translateparaphrase = that.translateparaphrase != null;
		if (this_present_translateparaphrase || that_present_translateparaphrase) {
			if (!(this_present_translateparaphrase && that_present_translateparaphrase)) return false;
			if (!this.translateparaphrase.equals(that.translateparaphrase)) return false;
		}

		boolean this_present_translatesentence = this.translatesentence != null;
		boolean that_present_translatesentence = that.translatesentence != null;
		if (this_present_translatesentence || that_present_translatesentence) {
			if (!(this_present_translatesentence && that_present_translatesentence)) return false;
			if (!this.translatesentence.equals(that.translatesentence)) return false;
		}

		boolean this_present_translatesentencecount = true;
		boolean that_present_translatesentencecount = true;
		if (this_present_translatesentencecount || that_present_translatesentencecount) {
			if (!(this_present_translatesentencecount && that_present_translatesentencecount)) return false;
			if (this.translatesentencecount != that.translatesentencecount) return false;
		}

		boolean this_present_translatealtinfo = this.translatealtinfo != null;
		boolean that_present_translatealtinfo = that.translatealtinfo != null;
		if (this_present_translatealtinfo || that_present_translatealtinfo) {
			if (!(this_present_translatealtinfo && that_present_translatealtinfo)) return false;
			if (!this.translatealtinfo.equals(that.translatealtinfo)) return false;
		}

		boolean this_present_translatewordsystemid = true;
		boolean that_present_translatewordsystemid = true;
		if (this_present_translatewordsystemid || that_present_translatewordsystemid) {
			if (!(this_present_translatewordsystemid && that_present_translatewordsystemid)) return false;
			if (this.translatewordsystemid != that.translatewordsystemid) return false;
		}

		boolean this_present_isdeleted = true;
		boolean that_present_isdeleted = true;
		if (this_present_isdeleted || that_present_isdeleted) {
			if (!(this_present_isdeleted && that_present_isdeleted)) return false;
			if (this.isdeleted != that.isdeleted) return false;
		}

		boolean this_present_ts = true;
		boolean that_present_ts = true;
		if (this_present_ts || that_present_ts) {
			if (!(this_present_ts && that_present_ts)) return false;
			if (this.ts != that.ts) return false;
		}
		return true;
	}
	
	/**
	 * Combines the same fields equals compares, so equal entities get equal hashes. Each long is
	 * folded to int as x ^ (x >>> 32), booleans count as 1 or 0, and null strings are skipped
	 * rather than adding a term.
	 */
	@Override
	public int hashCode() {
		// The seed is the id fold plus 23: id 5 gives 5 + 23 = 28. With word id 2, the next step
		// gives 28 * 23 + 2 = 646. Overflow simply wraps around.
		int hash = (int)(this.translatevalueid ^ (this.translatevalueid >>> 32)) + 23;
		hash = hash * 23 + (int)(this.translatewordid ^ (this.translatewordid >>> 32));
		hash = hash * 23 + (int)(this.translatelangid ^ (this.translatelangid >>> 32));
		hash = hash * 23 + ((this.translatemaintran) ? 1 : 0);
		if (this.translatevalue != null) hash = hash * 23 + this.translatevalue.hashCode();
		if (this.translatelevel != null) hash = hash * 23 + this.translatelevel.hashCode();
		if (this.translateaddinfo != null) hash = hash * 23 + this.translateaddinfo.hashCode();
		if (this.translateshortdesc != null) hash = hash * 23 + this.translateshortdesc.hashCode();
		if (this.translateparaphrase != null) hash = hash * 23 + this.translateparaphrase.hashCode();
		if (this.translatesentence != null) hash = hash * 23 + this.translatesentence.hashCode();
		// The int count is added directly, with no folding step.
		hash = hash * 23 + this.translatesentencecount;
		if (this.translatealtinfo != null) hash = hash * 23 + this.translatealtinfo.hashCode();
		hash = hash * 23 + (int)(this.translatewordsystemid ^ (this.translatewordsystemid >>> 32));
		hash = hash * 23 + ((this.isdeleted) ? 1 : 0);
		hash = hash * 23 + (int)(this.ts ^ (this.ts >>> 32));
		return hash;
	}
	
	/**
	 * Prints every field whether set or not, so an unset primitive shows 0 or false and an unset
	 * String shows null. The output has the shape
	 * TranslateValue{TranslateValueId=5,TranslateWordId=2,...,TS=0}, and the presence flags are
	 * not shown.
	 */
	@Override
	public String toString() {
		StringBuffer result = new StringBuffer("TranslateValue");
		result.append("{");
		result.append("TranslateValueId=");
		result.append(this.translatevalueid);
		result.append(",");
		result.append("TranslateWordId=");
		result.append(this.translatewordid);
		result.append(",");
		result.append("TranslateLangId=");
		result.append(this.translatelangid);
		result.append(",");
		result.append("TranslateMainTran=");
		result.append(this.translatemaintran);
		result.append(",");
			result.append("TranslateValue=");
			result.append(this.translatevalue);
			result.append(",");
			result.append("TranslateLevel=");
			result.append(this.translatelevel);
			result.append(",");
			result.append("TranslateAddInfo=");
			result.append(this.translateaddinfo);
			result.append(",");
			result.append("TranslateShortDesc=");
			result.append(this.translateshortdesc);
			result.append(",");
			result.append("TranslateParaphrase=");
			result.append(this.translateparaphrase);
			result.append(",");
			result.append("TranslateSentence=");
			result.append(this.translatesentence);
			result.append(",");
		result.append("TranslateSentenceCount=");
		result.append(this.translatesentencecount);
		result.append(",");
			result.append("TranslateAltInfo=");
			result.append(this.translatealtinfo);
			result.append(",");
		result.append("TranslateWordSystemId=");
		result.append(this.translatewordsystemid);
		result.append(",");
		result.append("IsDeleted=");
		result.append(this.isdeleted);
		result.append(",");
		result.append("TS=");
		result.append(this.ts);
		result.append("}");
		return result.toString();
	}
	
	/**
	 * Generic setter keyed by column name. A non-null val must be the exact boxed type of the
	 * field (Long, Boolean, String or Integer); a mismatch, such as an Integer for a long column,
	 * throws ClassCastException. A null val clears the flag, and an unknown column name is
	 * silently ignored. column must not be null, since equals is called on it.
	 */
	@Override
	public void setValue(String column, Object val) {
		if (column.equals(TranslateValue.TRANSLATEVALUEID)) {
			if (val != null) {
				// The cast and unboxing happen before the flag is set. If the cast fails, the
				// field and its flag stay as they were.
				this.translatevalueid = (Long)val;
				this.isFlag0 = (byte)(this.isFlag0 | 0x1);
			} else {
				// For primitive columns a null clears only the flag and leaves the previous number
				// in the field, just as the reset methods do.
				this.isFlag0 = (byte)(this.isFlag0 & 0xfffffffe);
			}
		} else if (column.equals(TranslateValue.TRANSLATEWORDID)) {
			if (val != null) {
				this.translatewordid = (Long)val;
				this.isFlag0 = (byte)(this.isFlag0 | 0x2);
			} else {
				this.isFlag0 = (byte)(this.isFlag0 & 0xfffffffd);
			}
		} else if (column.equals(TranslateValue.TRANSLATELANGID)) {
			if (val != null) {
				this.translatelangid = (Long)val;
				this.isFlag0 = (byte)(this.isFlag0 | 0x4);
			} else {
				this.isFlag0 = (byte)(this.isFlag0 & 0xfffffffb);
			}
		} else if (column.equals(TranslateValue.TRANSLATEMAINTRAN)) {
			if (val != null) {
				this.translatemaintran = (Boolean)val;
				this.isFlag0 = (byte)(this.isFlag0 | 0x8);
			} else {
				this.isFlag0 = (byte)(this.isFlag0 & 0xfffffff7);
			}
		} else if (column.equals(TranslateValue.TRANSLATEVALUE)) {
			if (val != null) {
				this.translatevalue = (String)val;
				this.isFlag0 = (byte)(this.isFlag0 | 0x10);
			} else {
				// String columns also drop the reference, which keeps the rule that a set flag
				// means a non-null value.
				this.isFlag0 = (byte)(this.isFlag0 & 0xffffffef);
				this.translatevalue = null;
			}
		} else if (column.equals(TranslateValue.TRANSLATELEVEL)) {
			if (val != null) {
				this.translatelevel = (String)val;
				this.isFlag0 = (byte)(this.isFlag0 | 0x20);
			} else {
				this.isFlag0 = (byte)(this.isFlag0 & 0xffffffdf);
				this.translatelevel = null;
			}
		} else if (column.equals(TranslateValue.TRANSLATEADDINFO)) {
			if (val != null) {
				this.translateaddinfo = (String)val;
				this.isFlag0 = (byte)(this.isFlag0 | 0x40);
			} else {
				this.isFlag0 = (byte)(this.isFlag0 & 0xffffffbf);
				this.translateaddinfo = null;
			}
		} else if (column.equals(TranslateValue.TRANSLATESHORTDESC)) {
			if (val != null) {
				this.translateshortdesc = (String)val;
				this.isFlag0 = (byte)(this.isFlag0 | 0x80);
			} else {
				this.isFlag0 = (byte)(this.isFlag0 & 0xffffff7f);
				this.translateshortdesc = null;
			}
		} else if (column.equals(TranslateValue.TRANSLATEPARAPHRASE)) {
			if (val != null) {
				this.translateparaphrase = (String)val;
				this.isFlag1 = (byte)(this.isFlag1 | 0x1);
			} else {
				this.isFlag1 = (byte)(this.isFlag1 & 0xfffffffe);
				this.translateparaphrase = null;
			}
		} else if (column.equals(TranslateValue.TRANSLATESENTENCE)) {
			if (val != null) {
				this.translatesentence = (String)val;
				this.isFlag1 = (byte)(this.isFlag1 | 0x2);
			} else {
				this.isFlag1 = (byte)(this.isFlag1 & 0xfffffffd);
				this.translatesentence = null;
			}
		} else if (column.equals(TranslateValue.TRANSLATESENTENCECOUNT)) {
			if (val != null) {
				// Integer cast: a Long passed for this column throws ClassCastException, unlike
				// the id columns, which expect Long.
				this.translatesentencecount = (Integer)val;
				this.isFlag1 = (byte)(this.isFlag1 | 0x4);
			} else {
				this.isFlag1 = (byte)(this.isFlag1 & 0xfffffffb);
			}
		} else if (column.equals(TranslateValue.TRANSLATEALTINFO)) {
			if (val != null) {
				this.translatealtinfo = (String)val;
				this.isFlag1 = (byte)(this.isFlag1 | 0x8);
			} else {
				this.isFlag1 = (byte)(this.isFlag1 & 0xfffffff7);
				this.translatealtinfo = null;
			}
		} else if (column.equals(TranslateValue.TRANSLATEWORDSYSTEMID)) {
			if (val != null) {
				this.translatewordsystemid = (Long)val;
				this.isFlag1 = (byte)(this.isFlag1 | 0x10);
			} else {
				this.isFlag1 = (byte)(this.isFlag1 & 0xffffffef);
			}
		} else if (column.equals(TranslateValue.ISDELETED)) {
			if (val != null) {
				this.isdeleted = (Boolean)val;
				this.isFlag1 = (byte)(this.isFlag1 | 0x20);
			} else {
				this.isFlag1 = (byte)(this.isFlag1 & 0xffffffdf);
			}
		} else if (column.equals(TranslateValue.TS)) {
			if (val != null) {
				this.ts = (Long)val;
				this.isFlag1 = (byte)(this.isFlag1 | 0x40);
			} else {
				this.isFlag1 = (byte)(this.isFlag1 & 0xffffffbf);
			}
		}
	}


	/**
	 * Returns the field boxed as Long, Boolean, String or Integer, but only when its flag is set.
	 * An unset field and an unknown column name both yield null, so callers cannot tell them
	 * apart.
	 */
	@Override
	public Object getValue(String column) {
		Object res = null;
		if (column.equals(TranslateValue.TRANSLATEVALUEID)) {
			if ((this.isFlag0 & 0x1) == 0x1) res = this.translatevalueid;
		} else if (column.equals(TranslateValue.TRANSLATEWORDID)) {
			if ((this.isFlag0 & 0x2) == 0x2) res = this.translatewordid;
		} else if (column.equals(TranslateValue.TRANSLATELANGID)) {
			if ((this.isFlag0 & 0x4) == 0x4) res = this.translatelangid;
		} else if (column.equals(TranslateValue.TRANSLATEMAINTRAN)) {
			if ((this.isFlag0 & 0x8) == 0x8) res = this.translatemaintran;
		} else if (column.equals(TranslateValue.TRANSLATEVALUE)) {
			if ((this.isFlag0 & 0x10) == 0x10) res = this.translatevalue;
		} else if (column.equals(TranslateValue.TRANSLATELEVEL)) {
			if ((this.isFlag0 & 0x20) == 0x20) res = this.translatelevel;
		} else if (column.equals(TranslateValue.TRANSLATEADDINFO)) {
			if ((this.isFlag0 & 0x40) == 0x40) res = this.translateaddinfo;
		} else if (column.equals(TranslateValue.TRANSLATESHORTDESC)) {
			if ((this.isFlag0 & 0x80) == 0x80) res = this.translateshortdesc;
		} else if (column.equals(TranslateValue.TRANSLATEPARAPHRASE)) {
			if ((this.isFlag1 & 0x1) == 0x1) res = this.translateparaphrase;
		} else if (column.equals(TranslateValue.TRANSLATESENTENCE)) {
			if ((this.isFlag1 & 0x2) == 0x2) res = this.translatesentence;
		} else if (column.equals(TranslateValue.TRANSLATESENTENCECOUNT)) {
			if ((this.isFlag1 & 0x4) == 0x4) res = this.translatesentencecount;
		} else if (column.equals(TranslateValue.TRANSLATEALTINFO)) {
			if ((this.isFlag1 & 0x8) == 0x8) res = this.translatealtinfo;
		} else if (column.equals(TranslateValue.TRANSLATEWORDSYSTEMID)) {
			if ((this.isFlag1 & 0x10) == 0x10) res = this.translatewordsystemid;
		} else if (column.equals(TranslateValue.ISDELETED)) {
			if ((this.isFlag1 & 0x20) == 0x20) res = this.isdeleted;
		} else if (column.equals(TranslateValue.TS)) {
			if ((this.isFlag1 & 0x40) == 0x40) res = this.ts;
		}
		return res;
	}

	/**
	 * Builds the column-to-value map for an update. A column is included when keys is null or
	 * contains it and its flag is set. translatevalueid is never included, so the key is absent
	 * from the map. For example, keys {ts, translatelevel} with only ts set gives {ts=value}, and
	 * an empty keys set gives an empty map.
	 */
	@Override
	public LinkedHashMap<String, Object> getContentValuesUpdate(Set<String> keys) {
		// LinkedHashMap keeps insertion order, so the entries follow the COLUMNS order.
		LinkedHashMap<String, Object> cv = new LinkedHashMap<String, Object>();
		if (((keys == null) || keys.contains(TranslateValue.TRANSLATEWORDID)) && ((this.isFlag0 & 0x2) == 0x2)) cv.put(TranslateValue.TRANSLATEWORDID, this.getTranslateWordId());
		if (((keys == null) || keys.contains(TranslateValue.TRANSLATELANGID)) && ((this.isFlag0 & 0x4) == 0x4)) cv.put(TranslateValue.TRANSLATELANGID, this.getTranslateLangId());
		if (((keys == null) || keys.contains(TranslateValue.TRANSLATEMAINTRAN)) && ((this.isFlag0 & 0x8) == 0x8)) cv.put(TranslateValue.TRANSLATEMAINTRAN, this.getTranslateMainTran());
		if (((keys == null) || keys.contains(TranslateValue.TRANSLATEVALUE)) && ((this.isFlag0 & 0x10) == 0x10)) cv.put(TranslateValue.TRANSLATEVALUE, this.getTranslateValue());
		if (((keys == null) || keys.contains(TranslateValue.TRANSLATELEVEL)) && ((this.isFlag0 & 0x20) == 0x20)) cv.put(TranslateValue.TRANSLATELEVEL, this.getTranslateLevel());
		if (((keys == null) || keys.contains(TranslateValue.TRANSLATEADDINFO)) && ((this.isFlag0 & 0x40) == 0x40)) cv.put(TranslateValue.TRANSLATEADDINFO, this.getTranslateAddInfo());
		if (((keys == null) || keys.contains(TranslateValue.TRANSLATESHORTDESC)) && ((this.isFlag0 & 0x80) == 0x80)) cv.put(TranslateValue.TRANSLATESHORTDESC, this.getTranslateShortDesc());
		if (((keys == null) || keys.contains(TranslateValue.TRANSLATEPARAPHRASE)) && ((this.isFlag1 & 0x1) == 0x1)) cv.put(TranslateValue.TRANSLATEPARAPHRASE, this.getTranslateParaphrase());
		if (((keys == null) || keys.contains(TranslateValue.TRANSLATESENTENCE)) && ((this.isFlag1 & 0x2) == 0x2)) cv.put(TranslateValue.TRANSLATESENTENCE, this.getTranslateSentence());
		if (((keys == null) || keys.contains(TranslateValue.TRANSLATESENTENCECOUNT)) && ((this.isFlag1 & 0x4) == 0x4)) cv.put(TranslateValue.TRANSLATESENTENCECOUNT, this.getTranslateSentenceCount());
		if (((keys == null) || keys.contains(TranslateValue.TRANSLATEALTINFO)) && ((this.isFlag1 & 0x8) == 0x8)) cv.put(TranslateValue.TRANSLATEALTINFO, this.getTranslateAltInfo());
		if (((keys == null) || keys.contains(TranslateValue.TRANSLATEWORDSYSTEMID)) && ((this.isFlag1 & 0x10) == 0x10)) cv.put(TranslateValue.TRANSLATEWORDSYSTEMID, this.getTranslateWordSystemId());
		if (((keys == null) || keys.contains(TranslateValue.ISDELETED)) && ((this.isFlag1 & 0x20) == 0x20)) cv.put(TranslateValue.ISDELETED, this.getIsDeleted());
		if (((keys == null) || keys.contains(TranslateValue.TS)) && ((this.isFlag1 & 0x40) == 0x40)) cv.put(TranslateValue.TS, this.getTS());
		return cv;
	}
	
	/**
	 * Map for an insert that carries only set fields, translatevalueid included when set. Unset
	 * columns are left out rather than written as 0, false or null.
	 */
	@Override
	public LinkedHashMap<String, Object> getContentValuesInsertNotNulls() {
		LinkedHashMap<String, Object> cv = new LinkedHashMap<String, Object>();
		if ((this.isFlag0 & 0x1) == 0x1) cv.put(TranslateValue.TRANSLATEVALUEID, this.getTranslateValueId());
		if ((this.isFlag0 & 0x2) == 0x2) cv.put(TranslateValue.TRANSLATEWORDID, this.getTranslateWordId());
		if ((this.isFlag0 & 0x4) == 0x4) cv.put(TranslateValue.TRANSLATELANGID, this.getTranslateLangId());
		if ((this.isFlag0 & 0x8) == 0x8) cv.put(TranslateValue.TRANSLATEMAINTRAN, this.getTranslateMainTran());
		if ((this.isFlag0 & 0x10) == 0x10) cv.put(TranslateValue.TRANSLATEVALUE, this.getTranslateValue());
		if ((this.isFlag0 & 0x20) == 0x20) cv.put(TranslateValue.TRANSLATELEVEL, this.getTranslateLevel());
		if ((this.isFlag0 & 0x40) == 0x40) cv.put(TranslateValue.TRANSLATEADDINFO, this.getTranslateAddInfo());
		if ((this.isFlag0 & 0x80) == 0x80) cv.put(TranslateValue.TRANSLATESHORTDESC, this.getTranslateShortDesc());
		if ((this.isFlag1 & 0x1) == 0x1) cv.put(TranslateValue.TRANSLATEPARAPHRASE, this.getTranslateParaphrase());
		if ((this.isFlag1 & 0x2) == 0x2) cv.put(TranslateValue.TRANSLATESENTENCE, this.getTranslateSentence());
		if ((this.isFlag1 & 0x4) == 0x4) cv.put(TranslateValue.TRANSLATESENTENCECOUNT, this.getTranslateSentenceCount());
		if ((this.isFlag1 & 0x8) == 0x8) cv.put(TranslateValue.TRANSLATEALTINFO, this.getTranslateAltInfo());
		if ((this.isFlag1 & 0x10) == 0x10) cv.put(TranslateValue.TRANSLATEWORDSYSTEMID, this.getTranslateWordSystemId());
		if ((this.isFlag1 & 0x20) == 0x20) cv.put(TranslateValue.ISDELETED, this.getIsDeleted());
		if ((this.isFlag1 & 0x40) == 0x40) cv.put(TranslateValue.TS, this.getTS());
		return cv;
	}
	
	/**
	 * Binds values to a prepared statement's 1-based parameters in COLUMNS order and returns how
	 * many were bound. keys filters the columns, and null means all of them. With forInsert, every
	 * selected column is bound whether set or not; otherwise only set columns are bound. The
	 * statement's placeholders must follow the same filtered order. For example, keys
	 * {translatewordid, ts} with forInsert false and only ts set binds ts to parameter 1 and
	 * returns 1.
	 */
	@Override
	protected int bindValues(SQLiteStatement st, Set<String> keys, boolean forInsert) {
		int k = 1;
		// Unlike getContentValuesUpdate, the key column is bound here whenever keys selects it or
		// keys is null.
		if (((keys == null) || keys.contains(TranslateValue.TRANSLATEVALUEID)) && (forInsert || ((this.isFlag0 & 0x1) == 0x1))) { st.bindLong(k++, this.getTranslateValueId()); };
		if (((keys == null) || keys.contains(TranslateValue.TRANSLATEWORDID)) && (forInsert || ((this.isFlag0 & 0x2) == 0x2))) { st.bindLong(k++, this.getTranslateWordId()); };
		if (((keys == null) || keys.contains(TranslateValue.TRANSLATELANGID)) && (forInsert || ((this.isFlag0 & 0x4) == 0x4))) { st.bindLong(k++, this.getTranslateLangId()); };
		// Booleans are stored as the integers 1 and 0; fromCursor reads back only 1 as true.
		if (((keys == null) || keys.contains(TranslateValue.TRANSLATEMAINTRAN)) && (forInsert || ((this.isFlag0 & 0x8) == 0x8))) { st.bindLong(k++, this.getTranslateMainTran() ? 1 : 0); };
		// With forInsert an unset String is null, so it reaches the statement as bindNull rather
		// than being skipped.
		if (((keys == null) || keys.contains(TranslateValue.TRANSLATEVALUE)) && (forInsert || ((this.isFlag0 & 0x10) == 0x10))) { if (this.getTranslateValue() != null) st.bindString(k++, this.getTranslateValue()); else st.bindNull(k++); };
		if (((keys == null) || keys.contains(TranslateValue.TRANSLATELEVEL)) && (forInsert || ((this.isFlag0 & 0x20) == 0x20))) { if (this.getTranslateLevel() != null) st.bindString(k++, this.getTranslateLevel()); else st.bindNull(k++); };
		if (((keys == null) || keys.contains(TranslateValue.TRANSLATEADDINFO)) && (forInsert || ((this.isFlag0 & 0x40) == 0x40))) { if (this.getTranslateAddInfo() != null) st.bindString(k++, this.getTranslateAddInfo()); else st.bindNull(k++); };
		if (((keys == null) || keys.contains(TranslateValue.TRANSLATESHORTDESC)) && (forInsert || ((this.isFlag0 & 0x80) == 0x80))) { if (this.getTranslateShortDesc() != null) st.bindString(k++, this.getTranslateShortDesc()); else st.bindNull(k++); };
		if (((keys == null) || keys.contains(TranslateValue.TRANSLATEPARAPHRASE)) && (forInsert || ((this.isFlag1 & 0x1) == 0x1))) { if (this.getTranslateParaphrase() != null) st.bindString(k++, this.getTranslateParaphrase()); else st.bindNull(k++); };
		if (((keys == null) || keys.contains(TranslateValue.TRANSLATESENTENCE)) && (forInsert || ((this.isFlag1 & 0x2) == 0x2))) { if (this.getTranslateSentence() != null) st.bindString(k++, this.getTranslateSentence()); else st.bindNull(k++); };
		// On an insert an unset count is bound as its default 0, not as NULL.
		if (((keys == null) || keys.contains(TranslateValue.TRANSLATESENTENCECOUNT)) && (forInsert || ((this.isFlag1 & 0x4) == 0x4))) { st.bindLong(k++, this.getTranslateSentenceCount()); };
		if (((keys == null) || keys.contains(TranslateValue.TRANSLATEALTINFO)) && (forInsert || ((this.isFlag1 & 0x8) == 0x8))) { if (this.getTranslateAltInfo() != null) st.bindString(k++, this.getTranslateAltInfo()); else st.bindNull(k++); };
		if (((keys == null) || keys.contains(TranslateValue.TRANSLATEWORDSYSTEMID)) && (forInsert || ((this.isFlag1 & 0x10) == 0x10))) { st.bindLong(k++, this.getTranslateWordSystemId()); };
		if (((keys == null) || keys.contains(TranslateValue.ISDELETED)) && (forInsert || ((this.isFlag1 & 0x20) == 0x20))) { st.bindLong(k++, this.getIsDeleted() ? 1 : 0); };
		if (((keys == null) || keys.contains(TranslateValue.TS)) && (forInsert || ((this.isFlag1 & 0x40) == 0x40))) { st.bindLong(k++, this.getTS()); };		
		// k starts at 1 and grows by one per bound parameter, so k - 1 is the count. If nothing is
		// bound, k stays 1 and the method returns 0.
		return k - 1;
	} 
	
	/**
	 * Binds all fifteen parameters, one per column in COLUMNS order, and writes NULL for each
	 * unset field instead of a default. Unset primitives therefore reach the database as NULL
	 * rather than 0 or false. The statement must have exactly these fifteen placeholders in this
	 * order.
	 */
	@Override
	protected void bindValuesSmart(SQLiteStatement st) {
		int k = 1;
		if ((this.isFlag0 & 0x1) == 0x1) { st.bindLong(k++, this.getTranslateValueId()); } else { st.bindNull(k++); };
		if ((this.isFlag0 & 0x2) == 0x2) { st.bindLong(k++, this.getTranslateWordId()); } else { st.bindNull(k++); };
		if ((this.isFlag0 & 0x4) == 0x4) { st.bindLong(k++, this.getTranslateLangId()); } else { st.bindNull(k++); };
		if ((this.isFlag0 & 0x8) == 0x8) { st.bindLong(k++, this.getTranslateMainTran() ? 1 : 0); } else { st.bindNull(k++); };
		// bindString needs no null check here, because a set String flag always goes with a
		// non-null value.
		if ((this.isFlag0 & 0x10) == 0x10) { st.bindString(k++, this.getTranslateValue()); } else { st.bindNull(k++); };
		if ((this.isFlag0 & 0x20) == 0x20) { st.bindString(k++, this.getTranslateLevel()); } else { st.bindNull(k++); };
		if ((this.isFlag0 & 0x40) == 0x40) { st.bindString(k++, this.getTranslateAddInfo()); } else { st.bindNull(k++); };
		if ((this.isFlag0 & 0x80) == 0x80) { st.bindString(k++, this.getTranslateShortDesc()); } else { st.bindNull(k++); };
		if ((this.isFlag1 & 0x1) == 0x1) { st.bindString(k++, this.getTranslateParaphrase()); } else { st.bindNull(k++); };
		if ((this.isFlag1 & 0x2) == 0x2) { st.bindString(k++, this.getTranslateSentence()); } else { st.bindNull(k++); };
		if ((this.isFlag1 & 0x4) == 0x4) { st.bindLong(k++, this.getTranslateSentenceCount()); } else { st.bindNull(k++); };
		if ((this.isFlag1 & 0x8) == 0x8) { st.bindString(k++, this.getTranslateAltInfo()); } else { st.bindNull(k++); };
		if ((this.isFlag1 & 0x10) == 0x10) { st.bindLong(k++, this.getTranslateWordSystemId()); } else { st.bindNull(k++); };
		if ((this.isFlag1 & 0x20) == 0x20) { st.bindLong(k++, this.getIsDeleted() ? 1 : 0); } else { st.bindNull(k++); };
		if ((this.isFlag1 & 0x40) == 0x40) { st.bindLong(k++, this.getTS()); } else { st.bindNull(k++); };
	} 
	
	/**
	 * Map of all fifteen columns regardless of flags. Unset primitives appear with their Java
	 * defaults, 0 or false, and unset strings appear as null, whereas
	 * getContentValuesInsertNotNulls leaves them out.
	 */
	@Override
	public LinkedHashMap<String, Object> getContentValuesInsert() {
		LinkedHashMap<String, Object> cv = new LinkedHashMap<String, Object>();
		cv.put(TranslateValue.TRANSLATEVALUEID, this.getTranslateValueId());
		cv.put(TranslateValue.TRANSLATEWORDID, this.getTranslateWordId());
		cv.put(TranslateValue.TRANSLATELANGID, this.getTranslateLangId());
		cv.put(TranslateValue.TRANSLATEMAINTRAN, this.getTranslateMainTran());
		cv.put(TranslateValue.TRANSLATEVALUE, this.getTranslateValue());
		cv.put(TranslateValue.TRANSLATELEVEL, this.getTranslateLevel());
		cv.put(TranslateValue.TRANSLATEADDINFO, this.getTranslateAddInfo());
		cv.put(TranslateValue.TRANSLATESHORTDESC, this.getTranslateShortDesc());
		cv.put(TranslateValue.TRANSLATEPARAPHRASE, this.getTranslateParaphrase());
		cv.put(TranslateValue.TRANSLATESENTENCE, this.getTranslateSentence());
		cv.put(TranslateValue.TRANSLATESENTENCECOUNT, this.getTranslateSentenceCount());
		cv.put(TranslateValue.TRANSLATEALTINFO, this.getTranslateAltInfo());
		cv.put(TranslateValue.TRANSLATEWORDSYSTEMID, this.getTranslateWordSystemId());
		cv.put(TranslateValue.ISDELETED, this.getIsDeleted());
		cv.put(TranslateValue.TS, this.getTS());
		return cv;
	}
	
	
	/**
	 * Creates instances and arrays of this entity, and maps its column names to InsertHelper
	 * column indexes.
	 */
	public static final class TranslateValueFactory implements IEntityFactory<TranslateValue> {
		@Override
		public TranslateValue createInstance() {
			return new TranslateValue();
		}
		
		@Override
		public TranslateValue[] createArray(int size) {
			// The returned array has size slots, all null.
			return new TranslateValue[size];
		}
		
		/**
		 * Asks the given InsertHelper for the index of each of the fifteen columns and returns a
		 * map keyed by column name.
		 */
		@Override
		public HashMap<String, Integer> getColumnsMap(DatabaseUtils.InsertHelper ih) {
			HashMap<String, Integer> r = new HashMap<String, Integer>();
			r.put(TranslateValue.TRANSLATEVALUEID, ih.getColumnIndex(TranslateValue.TRANSLATEVALUEID));
			r.put(TranslateValue.TRANSLATEWORDID, ih.getColumnIndex(TranslateValue.TRANSLATEWORDID));
			r.put(TranslateValue.TRANSLATELANGID, ih.getColumnIndex(TranslateValue.TRANSLATELANGID));
			r.put(TranslateValue.TRANSLATEMAINTRAN, ih.getColumnIndex(TranslateValue.TRANSLATEMAINTRAN));
			r.put(TranslateValue.TRANSLATEVALUE, ih.getColumnIndex(TranslateValue.TRANSLATEVALUE));
			r.put(TranslateValue.TRANSLATELEVEL, ih.getColumnIndex(TranslateValue.TRANSLATELEVEL));
			r.put(TranslateValue.TRANSLATEADDINFO, ih.getColumnIndex(TranslateValue.TRANSLATEADDINFO));
			r.put(TranslateValue.TRANSLATESHORTDESC, ih.getColumnIndex(TranslateValue.TRANSLATESHORTDESC));
			r.put(TranslateValue.TRANSLATEPARAPHRASE, ih.getColumnIndex(TranslateValue.TRANSLATEPARAPHRASE));
			r.put(TranslateValue.TRANSLATESENTENCE, ih.getColumnIndex(TranslateValue.TRANSLATESENTENCE));
			r.put(TranslateValue.TRANSLATESENTENCECOUNT, ih.getColumnIndex(TranslateValue.TRANSLATESENTENCECOUNT));
			r.put(TranslateValue.TRANSLATEALTINFO, ih.getColumnIndex(TranslateValue.TRANSLATEALTINFO));
			r.put(TranslateValue.TRANSLATEWORDSYSTEMID, ih.getColumnIndex(TranslateValue.TRANSLATEWORDSYSTEMID));
			r.put(TranslateValue.ISDELETED, ih.getColumnIndex(TranslateValue.ISDELETED));
			r.put(TranslateValue.TS, ih.getColumnIndex(TranslateValue.TS));
			return r;
		}
	}
	
	/**
	 * Produces select followed by all column names and from translatevalues. There is no WHERE
	 * clause, so the query returns every row, including rows whose isdeleted is set.
	 */
	public static String getSelectQuery() {
		return "select " + TranslateValue.getSelectColumns() + " from " + TranslateValue.DB_NAME;
	}
	
	/**
	 * Same column list as getSelectColumns, but each name is qualified with tv. for queries that
	 * refer to this table by that alias. Every column except the last is followed by a comma
	 * separator.
	 */
	public static String getSelectColumnsWithPrefix() {
		StringBuilder res = new StringBuilder();
		res.append(TranslateValue.PREFIX_DOT).append(TranslateValue.TRANSLATEVALUEID).append(", ");
		res.append(TranslateValue.PREFIX_DOT).append(TranslateValue.TRANSLATEWORDID).append(", ");
		res.append(TranslateValue.PREFIX_DOT).append(TranslateValue.TRANSLATELANGID).append(", ");
		res.append(TranslateValue.PREFIX_DOT).append(TranslateValue.TRANSLATEMAINTRAN).append(", ");
		res.append(TranslateValue.PREFIX_DOT).append(TranslateValue.TRANSLATEVALUE).append(", ");
		res.append(TranslateValue.PREFIX_DOT).append(TranslateValue.TRANSLATELEVEL).append(", ");
		res.append(TranslateValue.PREFIX_DOT).append(TranslateValue.TRANSLATEADDINFO).append(", ");
		res.append(TranslateValue.PREFIX_DOT).append(TranslateValue.TRANSLATESHORTDESC).append(", ");
		res.append(TranslateValue.PREFIX_DOT).append(TranslateValue.TRANSLATEPARAPHRASE).append(", ");
		res.append(TranslateValue.PREFIX_DOT).append(TranslateValue.TRANSLATESENTENCE).append(", ");
		res.append(TranslateValue.PREFIX_DOT).append(TranslateValue.TRANSLATESENTENCECOUNT).append(", ");
		res.append(TranslateValue.PREFIX_DOT).append(TranslateValue.TRANSLATEALTINFO).append(", ");
		res.append(TranslateValue.PREFIX_DOT).append(TranslateValue.TRANSLATEWORDSYSTEMID).append(", ");
		res.append(TranslateValue.PREFIX_DOT).append(TranslateValue.ISDELETED).append(", ");
		res.append(TranslateValue.PREFIX_DOT).append(TranslateValue.TS);
		return res.toString();
	}
	
	public static String getSelectColumns() {
		StringBuilder res = new StringBuilder();
		// Unqualified names, comma-separated in COLUMNS order: translatevalueid, translatewordid,
		// and so on through ts.
		res.append(TranslateValue.TRANSLATEVALUEID).append(", ");
		res.append(TranslateValue.TRANSLATEWORDID).append(", ");
		res.append(TranslateValue.TRANSLATELANGID).append(", ");
		res.append(TranslateValue.TRANSLATEMAINTRAN).append(", ");
		res.append(TranslateValue.TRANSLATEVALUE).append(", ");
		res.append(TranslateValue.TRANSLATELEVEL).append(", ");
		res.append(TranslateValue.TRANSLATEADDINFO).append(", ");
		res.append(TranslateValue.TRANSLATESHORTDESC).append(", ");
		res.append(TranslateValue.TRANSLATEPARAPHRASE).append(", ");
		res.append(TranslateValue.TRANSLATESENTENCE).append(", ");
		res.append(TranslateValue.TRANSLATESENTENCECOUNT).append(", ");
		res.append(TranslateValue.TRANSLATEALTINFO).append(", ");
		res.append(TranslateValue.TRANSLATEWORDSYSTEMID).append(", ");
		res.append(TranslateValue.ISDELETED).append(", ");
		res.append(TranslateValue.TS);
		return res.toString();
	}
	
	/**
	 * Builds an entity from the cursor's current row; the cursor must already be on a row, and it
	 * is not moved. Each column is found by name, and a column missing from the cursor (index -1)
	 * is skipped and stays unset, so a partial projection gives a partly filled entity.
	 */
	public static TranslateValue fromCursor(Cursor c) {
		TranslateValue res = new TranslateValue();
		// k is reused for each lookup; -1 from getColumnIndex means the column is not in the
		// result set.
		int k = -1;
			k = c.getColumnIndex(TranslateValue.TRANSLATEVALUEID);
			if (k >= 0) res.setTranslateValueId(c.getLong(k));
			k = c.getColumnIndex(TranslateValue.TRANSLATEWORDID);
			if (k >= 0) res.setTranslateWordId(c.getLong(k));
			k = c.getColumnIndex(TranslateValue.TRANSLATELANGID);
			if (k >= 0) res.setTranslateLangId(c.getLong(k));
			k = c.getColumnIndex(TranslateValue.TRANSLATEMAINTRAN);
			// Only the integer 1 reads as true; any other value, such as 2, gives false.
			if (k >= 0) res.setTranslateMainTran(c.getInt(k) == 1);
			k = c.getColumnIndex(TranslateValue.TRANSLATEVALUE);
			// If getString returns null for this column, the setter clears the field and its flag,
			// so a null text value ends up unset rather than set to null.
			if (k >= 0) res.setTranslateValue(c.getString(k));
			k = c.getColumnIndex(TranslateValue.TRANSLATELEVEL);
			if (k >= 0) res.setTranslateLevel(c.getString(k));
			k = c.getColumnIndex(TranslateValue.TRANSLATEADDINFO);
			if (k >= 0) res.setTranslateAddInfo(c.getString(k));
			k = c.getColumnIndex(TranslateValue.TRANSLATESHORTDESC);
			if (k >= 0) res.setTranslateShortDesc(c.getString(k));
			k = c.getColumnIndex(TranslateValue.TRANSLATEPARAPHRASE);
			if (k >= 0) res.setTranslateParaphrase(c.getString(k));
			k = c.getColumnIndex(TranslateValue.TRANSLATESENTENCE);
			if (k >= 0) res.setTranslateSentence(c.getString(k));
			k = c.getColumnIndex(TranslateValue.TRANSLATESENTENCECOUNT);
			if (k >= 0) res.setTranslateSentenceCount(c.getInt(k));
			k = c.getColumnIndex(TranslateValue.TRANSLATEALTINFO);
			if (k >= 0) res.setTranslateAltInfo(c.getString(k));
			k = c.getColumnIndex(TranslateValue.TRANSLATEWORDSYSTEMID);
			if (k >= 0) res.setTranslateWordSystemId(c.getLong(k));
			k = c.getColumnIndex(TranslateValue.ISDELETED);
			// Same rule as translatemaintran: only the stored value 1 counts as deleted.
			if (k >= 0) res.setIsDeleted(c.getInt(k) == 1);
			k = c.getColumnIndex(TranslateValue.TS);
			if (k >= 0) res.setTS(c.getLong(k));
		return res;
	}
	
	/**
	 * The primary key is translatevalueid; this returns 0 if it was never set.
	 */
	@Override
	public long getPk() {
		return this.getTranslateValueId();
	}
	
	/**
	 * Goes through the setter so the key's flag is set, which makes getContentValuesInsertNotNulls
	 * and the bind methods include it.
	 */
	@Override
	public void setPk(long value) {
		this.setTranslateValueId(value);
	}

	@Override
	public String getTableName() {
		// Returns the same name as the static getTableNameGlobal, which needs no instance.
		return TranslateValue.DB_NAME;
	}
	
	public static String getTableNameGlobal() {
		return TranslateValue.DB_NAME;
	}
	
	@Override
	public String getPkName() {
		// The instance and static forms both resolve to the translatevalueid column.
		return TranslateValue.getPkNameGlobal();
	}
	
	public static String getPkNameGlobal() {
		return TranslateValue.TRANSLATEVALUEID;
	}

	/**
	 * Exposes the ts column as the entity's timestamp; it returns 0 if ts was never set.
	 */
	@Override
	public long getTimestamp() {
		return this.getTS();
	}
 }
