package com.privivio.translator.utils.utils;

public class LevenshteinUtils {

    /**
     * Returns the edit distance between the two strings, e.g. "kitten" and "sitting" give 3. Both
     * arguments must be non-null. Memory is two rows sized by str2.
     */
    public static int levenshteinDistance(String str1, String str2) {
        if (str1.equals(str2)) return 0;
        if (str1.length() == 0)
        {
            return str2.length();
        }
        if (str2.length() == 0)
        {
            return str1.length();
        }

        // create two work vectors of integer distances
        int[] prevRow = new int[str2.length() + 1];
        int[] currRow = new int[str2.length() + 1];

        // initialize prev vector with the distances from an empty prefix
        for (int i = 0; i < prevRow.length; ++i)
        {
            prevRow[i] = i;
        }

        // calculate cost according to Levenshtein formula
        for (int i = 0; i < str1.length(); ++i)
        {
            // Column 0 of row i+1 is the cost of deleting the first i+1 characters of str1.
            currRow[0] = i + 1;
            for (int j = 0; j < str2.length(); ++j)
            {
                final int match = (str1.charAt(i) == str2.charAt(j)) ? 0 : 1;
                currRow[j + 1] = Math.min(
                        currRow[j] + 1,							// insertion
                        Math.min(
                                prevRow[j + 1] + 1,				// deletion
                                prevRow[j] + match));			// match = 0, mismatch = 1
            }

            // reuse the current array for next iteration, but first copy it contents
            for (int j = 0; j < prevRow.length; ++j)
            {
                // Copying back lets the next row overwrite currRow while still reading this row's
                // values.
                prevRow[j] = currRow[j];
            }
        }

        // the last value of the cur vector is the distance
        return currRow[str2.length()];
    }
}
