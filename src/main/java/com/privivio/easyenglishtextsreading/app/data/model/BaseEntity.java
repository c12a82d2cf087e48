/*
 * Builds and binds SQLite statements for insert, update, insert-if-absent and delete on the row an
 * entity maps to. Subclasses supply the table and key names, ordered column-to-value maps and
 * bindValues. The base class writes SQL text from those maps and compiles it with
 * SQLiteDatabase.compileStatement. It then binds any where-clause value at the position right
 * after the last value that bindValues bound. For that to work, bindValues must bind in the same
 * column order as the map the SQL was built from. The insert and update builders return null when
 * the map gives no columns.
 */
package com.privivio.easyenglishtextsreading.app.data.model;

import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;

import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;

import org.jetbrains.annotations.Nullable;

public abstract class BaseEntity<T extends IEntity> {
	/**
	 * getInsertStatement returns this when the map is empty, and callers test length() > 0 to
	 * detect that case.
	 */
	public static final String EMPTY_STR = "";

	public abstract LinkedHashMap<String, Object> getContentValuesInsert();

	public abstract LinkedHashMap<String, Object> getContentValuesUpdate(Set<String> setFields);

	public abstract LinkedHashMap<String, Object> getContentValuesInsertNotNulls();

	/** bind values in SQLiteStatement for insert / update */
	protected abstract int bindValues(SQLiteStatement statement, Set<String> setFields, boolean bindAll);

	protected abstract void bindValuesSmart(SQLiteStatement statement);

	/**
	 * Passes a null field set, so bindAll alone decides which values are bound.
	 */
	protected int bindValues(SQLiteStatement statement, boolean bindAll) {
		return bindValues(statement, null, bindAll);
	}

	public abstract long getPk();

	public abstract void setPk(long value);

	public abstract Object getValue(String field);

	public abstract String getPkName();

	public abstract String getTableName();

	public abstract long getTimestamp();

	/**
	 * Create SQLiteStatement for insert statement.
	 * 
	 * @param bindAllFlag
	 *            if true statement bind all values(includes null) otherwise set not nulls values only.
	 */
	@SuppressWarnings({"unchecked"})
	public SQLiteStatement createInsertStatement(SQLiteDatabase db, boolean bindAllFlag) {
		SQLiteStatement st = null;
		// The flag picks the map: all columns including nulls, or only non-null ones; bindValues
		// below must follow the same choice. Example: with a=5 and b=null and the flag false, the
		// SQL is INSERT INTO t(a) with one placeholder.
		String sql = getInsertStatement(bindAllFlag ? getContentValuesInsert() : getContentValuesInsertNotNulls());
		// An empty map gives empty SQL, so nothing is compiled or bound and null is returned.
		if (sql.length() > 0) {
			st = getSqLiteStatement(db, sql);
			bindValues(st, bindAllFlag);
		}
		return st;
	}

	/**
	 * Create SQLiteStatement for update statement.
	 * 
	 * @param setFields
	 *            array columns which must set in statement.
	 * 
	 * @param whereClauseField
	 *            when field used as filter. In case value is present in pk field, use null
	 */
	@SuppressWarnings({"unchecked"})
	public SQLiteStatement createUpdateStatement(final String[] setFields, SQLiteDatabase db, String whereClauseField) {
		// The LinkedHashSet keeps the caller's column order and drops repeats, so {"a","b","a"}
		// becomes a, b.
		final Set<String> fields = new LinkedHashSet<>(Arrays.asList(setFields));
		SQLiteStatement st;
		String sql = getUpdateStatement(fields, whereClauseField);
		st = getSqLiteStatement(db, sql);

		if (st != null) {
			// Only the requested fields are bound; a count of 0 means nothing to set, and the
			// statement is dropped so null is returned.
			int i = bindValues(st, fields, false);
			if (i == 0) {
				st = null;
			} else {
				// The key placeholder follows the set columns, so with two bound columns the key
				// goes to index 3; a custom where field's value is cast to Long, so it must hold a
				// Long.
				if (whereClauseField == null)
					st.bindLong(i + 1, getPk());
				else
					st.bindLong(i + 1, (Long) getValue(whereClauseField));
			}
		}

		return st;
	}

	/**
	 * This statement insert the record if it's not exists only.
	 */
	@SuppressWarnings({"unchecked"})
	public SQLiteStatement createInsertNotExistsStatement(SQLiteDatabase db, String whereClauseField) {
		SQLiteStatement st = null;
		// Only non-null columns take part in this insert.
		LinkedHashMap<String, Object> cv = getContentValuesInsertNotNulls();
		Object whereValue;
		// With classic false the text ends in "select ?,..." rather than a values list, so the
		// not-exists filter can be appended to it.
		String sql = getInsertStatement(cv, false);
		if (sql.length() > 0) {
			StringBuilder sb = new StringBuilder(sql);
			sb.append(" from DUAL where not exists (select 1 from ").append(getTableName()).append(" where ");

			if (whereClauseField != null) {
				sb.append(whereClauseField);
				whereValue = getValue(whereClauseField);

			} else {
				sb.append(getPkName());
				whereValue = getPk();
			}
			sb.append("=?)");

			st = getSqLiteStatement(db, sb.toString());

			int i = bindValues(st, false);
			// The where value is bound as text through toString, so a key of 7 is bound as "7"; a
			// null value binds SQL NULL.
			if (whereValue != null)
				st.bindString(i + 1, whereValue.toString());
			else
				st.bindNull(i + 1);
		}

		return st;
	}

	public SQLiteStatement createDeleteStatement(SQLiteDatabase db) {
		return createDeleteStatement(db, null);
	}

	/**
	 * Create statement for delete entity.
	 * 
	 * @param whereField
	 *            filter by field otherwise this entity pk field.
	 */
	public SQLiteStatement createDeleteStatement(SQLiteDatabase db, String whereField) {
		SQLiteStatement st = null;
		Object whereValue;

		// This builder always holds "delete from" and the table name, so the where clause is
		// always appended.
		StringBuilder sb = getDeleteStatement();
		if (sb.length() > 0) {
			sb.append(" where ");
			if (whereField != null) {
				sb.append(whereField);
				whereValue = getValue(whereField);
			} else {
				sb.append(getPkName());
				whereValue = getPk();
			}
			sb.append("=?");
			st = getSqLiteStatement(db, sb.toString());
			// The delete has a single placeholder, so the where value always goes to index 1.
			if (whereValue != null)
				st.bindString(1, whereValue.toString());
			else
				st.bindNull(1);
		}

		return st;
	}

	private String getInsertStatement(LinkedHashMap<String, Object> cv) {
		return getInsertStatement(cv, true);
	}

	/**
	 * One pass over the map writes each column name and a matching "?", with commas after the
	 * first entry. Example: for {a, b}, classic gives "INSERT INTO t(a,b)   values (?,?) ".
	 */
	private String getInsertStatement(LinkedHashMap<String, Object> cv, boolean classic) {
		String sql = EMPTY_STR;
		StringBuilder sb = new StringBuilder();
		StringBuilder sbparams = new StringBuilder();
		if (cv.size() > 0) {
			sb.append("INSERT INTO ").append(getTableName()).append("(");
			int i = 0;
			for (Map.Entry<String, Object> entry : cv.entrySet()) {
				if (i != 0) {
					sb.append(",");
					sbparams.append(",");
				}
				sb.append(entry.getKey());
				sbparams.append("?");
				i++;
			}
			sb.append(") ");

			if (classic)
				sb.append("  values (").append(sbparams.toString()).append(") ");
			else
				sb.append(" select ").append(sbparams.toString()).append(" ");

			sql = sb.toString();
		}

		return sql;
	}

	private String getUpdateStatement(Set<String> fields, String whereClauseField) {
		StringBuilder sb = new StringBuilder();

		// Columns come from the subclass map for the requested fields, so a requested name absent
		// from that map is left out of the SQL.
		LinkedHashMap<String, Object> cv = getContentValuesUpdate(fields);
		if (cv.size() > 0) {
			sb.append("update ").append(getTableName()).append(" set ");

			for (Map.Entry<String, Object> entry : cv.entrySet()) {
				sb.append(entry.getKey());
				sb.append("=?, ");
			}
			// Each column was written as "col=?, ", and cutting two characters removes the final
			// comma and space, so "a=?, b=?, " becomes "a=?, b=?"; an empty map skips this block
			// and returns "".
			sb.setLength(sb.length() - 2);
			sb.append(" where ").append((whereClauseField == null) ? getPkName() : whereClauseField).append("=?");
		}

		return sb.toString();
	}

	private StringBuilder getDeleteStatement() {
		StringBuilder sb = new StringBuilder();
		sb.append("delete from ").append(getTableName()).append(" ");
		return sb;
	}

	/**
	 * @return null if sql is empty
	 */
	@Nullable
	private SQLiteStatement getSqLiteStatement(SQLiteDatabase db, String sql) {
		// Empty SQL yields null instead of a compiled statement.
		return (sql.length() > 0) ? db.compileStatement(sql) : null;
	}
}
