/*
 * Turns an SQL script stored as a raw resource into a list of separate statements for the schema
 * helper. Comment lines and blank lines are dropped, and the remaining lines are joined. The
 * joined text is then cut at an end marker, so a single statement may span several lines.
 */
package com.privivio.easyenglishtextsreading.app.data;

import android.content.Context;

import com.privivio.translator.utils.utils.StringUtils;

import java.io.IOException;
import java.io.InputStream;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

import org.apache.commons.io.IOUtils;

public class DataBaseUtilsHolder {
    public static final String START_SQL = "--";
    public static final String SEPARATOR_ENDL = "\n";
    public static final String SEPARATOR_SQL = "/\\*END\\*/";

    public static List<String> getQueryListFromAsset(Context context, int resourceId) {
        List<String> res = new LinkedList<String>();
        InputStream is = context.getResources().openRawResource(resourceId);
        try {
            String text = IOUtils.toString(is);
            String[] sqls = text.split(SEPARATOR_ENDL);
            StringBuilder valueTmp = new StringBuilder();
            for (String sql : sqls) {
                // Trimming first means a comment indented with spaces is still recognised by its
                // leading "--".
                sql = sql.trim();
                if (sql.length() > 0 && sql.indexOf(START_SQL) != 0) {
                    // Lines are appended with no separator, so "create table t(" followed by "id
                    // integer)" becomes "create table t(id integer)".
                    valueTmp.append(StringUtils.strip(sql, ";"));
                }
            }
            // If the text has no end marker, the whole script becomes one statement.
            Collections.addAll(res, valueTmp.toString().split(SEPARATOR_SQL));
        } catch (IOException e) {
            // unreadable resource: return what has been collected so far
        } finally {
            // The stream is closed on both the normal path and the failure path.
            IOUtils.closeQuietly(is);
        }
        return res;
    }
}
