/*
 * Static string helpers: null-tolerant checks and comparisons, a letter-only fuzzy similarity
 * score from 0 to 100, placeholder filling for text with pro and lite blocks, case-insensitive
 * match highlighting, joining and splitting, and hex or raw message digests. The fuzzy score
 * passes each string through cleanNonLetters, makeNGramms and distNGramms in that order.
 * formatRawString pulls the app label and version from RuntimeUtils and named strings from
 * ResourceUtils, so it needs ExFactory's context. The digest wrappers log failures through L and
 * return an empty string or null.
 */
package tiny.lib.misc.utils;

import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.style.BackgroundColorSpan;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.regex.Pattern;

import tiny.lib.log.L;
import tiny.lib.misc.ExFactory;

/**
 * Set of utils for strings, CharSequences and their buffered/builded counterparts
 * 
 */
public final class StrUtils {
	public static final String EMPTY_STR = "";
	public static final CharSequence EMPTY_CHR = EMPTY_STR;
	
	public static boolean isNullOrEmpty(CharSequence str) {
		return (str == null) || (str.length() == 0);
	}
	
	public static boolean isNotNullOrEmpty(CharSequence str) {
		return (str != null) && (str.length() > 0);
	}

	public static boolean isNullOrWhitespace(CharSequence str) {
		// Whitespace is judged by String.trim, so only characters up to the space code count as
		// blank.
		return (str == null) || (str.toString().trim().length() == 0);
	}
	
	public static boolean isNotNullOrWhitespace(CharSequence str) {
		return (str != null) && (str.toString().trim().length() > 0);
	}
	
	/** just a shortcuts for previous ones */
	public static boolean isEmpty(CharSequence str) {
		return isNullOrEmpty(str);
	}
	public static boolean isNotEmpty(CharSequence str) {
		return isNotNullOrEmpty(str);
	}
	
	public static String valueOf(String str, String val) {
		return str != null ? str : val;
	}
	
	public static int toInt(String str, int val) {
		try {
			// Any parse failure, including a null string, keeps the given fallback.
			val = Integer.parseInt(str);
		} catch (Exception ignored) {
		}
		return val;
	}
	
	public static int compare(String str1, String str2) {
		if (str1 == str2)
			return 0;
		// Null sorts before every non-null string; two nulls are already equal by the identity
		// check above.
		if (str1 == null)
			return -1;
		if (str2 == null)
			return 1;
		return str1.compareTo(str2);
	}
	
	public static boolean equals(String str1, String str2) {
		if (str1 == str2) 
			return true;
		if ((str1 == null) || (str2 == null)) 
			return false;
		return str1.equals(str2);
	}
	
	public static boolean equalsIgnoreCase(String str1, String str2) {
		if (str1 == str2)
			return true;
		if ((str1 == null) || (str2 == null))
			return false;
		return str1.equalsIgnoreCase(str2);
	}

	
	public static final int EQUALS_NONE = 0;
	public static final int EQUALS_FULL = 100;

	private static String cleanNonLetters(String str) {
		if (str == null)
			return null;
		int length = str.length();
		StringBuilder sb = new StringBuilder(length);
		for (int i = 0; i < length; i++) {
			char c = str.charAt(i);
			// Only characters accepted by Character.isLetter are kept, so digits, spaces and
			// punctuation never affect the score.
			if (Character.isLetter(c))
				sb.append(c);
		}
		return sb.toString();
	}

	private static int[] makeNGramms(String str) {
		if (str == null)
			return new int[0];
		
		final int BITS_SHIFT = 16;
		int m = 0;
		int length = str.length();
		int[] ret = new int[length];
		for (int i = 0; i < length; i++) {
			// A char has 16 bits and an int 32, so after the shift each entry holds only the
			// previous and the current character: for "ab", ret[0] is 'a' and ret[1] is ('a' <<
			// 16) | 'b'.
			m = (m << BITS_SHIFT) | str.charAt(i);
			ret[i] = m;
		}
		return ret;
	}
	
	private static float distNGramms(int[] s1, int[] s2) {
		final int distDelta = 6;
		
		int delta = s1.length - s2.length;
		// The shorter array becomes src and is slid along the longer dst at every offset from 0 to
		// the length difference, keeping the lowest normalised distance.
		int[] src = delta > 0 ? s2 : s1;
		int[] dst = delta > 0 ? s1 : s2;
		delta = Math.abs(delta);
		
		int srcLength = src.length;
		int dstLength = dst.length;
		float ret = (float) 1.0;
		for (int off = 0; off <= delta; off++) {
			int dist = 0;
			for (int i = 0; i < srcLength; i++) {
				boolean coincided = false;
				// Each src entry costs the smallest d below 6 at which it equals dst ahead of it
				// at off + i + d or behind it at i - d, or 6 when neither matches.
				for (int d = 0; d < distDelta; d++) {
					int pos = off + i + d;
					coincided = pos < dstLength ? dst[pos] == src[i] : false;
					pos = i - d;
					coincided = coincided || ((pos >= 0) && (dst[pos] == src[i]));
					if (coincided) {
						dist = dist + d;
						break;
					}
				}
				if (!coincided) 
					dist = dist + distDelta;
			}
			// f runs from 0 for a full match to 1 when nothing matches; an empty src gives 0/0,
			// which is NaN, passes neither test below, and leaves ret at 1.0.
			float f = (float) dist / (srcLength * distDelta);
			// A distance near zero cannot be improved, so the scan stops early.
			if (Math.abs(f) < 0.00001)
				return f;
			if (f < ret)
				ret = f;
		}
		return ret;
	}
	
	/** 
	 * checks inexact equals between strings 
	 * @param str1 first string
	 * @param str2 second string
	 * @return value from EQUALS_NONE to EQUALS_FULL
	 */
	public static int equalsNonStrict(String str1, String str2) {
		/** inexact equality corresponds to % of equality */
		if (str1 == str2)
			return EQUALS_FULL;
		if ((str1 == null) || (str2 == null))
			return EQUALS_NONE;
		
		/** remove non letters */
		String s1 = cleanNonLetters(str1.toLowerCase());
		String s2 = cleanNonLetters(str2.toLowerCase());

		/** create n-gramms */
		int[] s1n = makeNGramms(s1);
		int[] s2n = makeNGramms(s2);

		/** find closest match */
		float d = distNGramms(s1n, s2n);
		
		// Example: "abc" and "abd" give entries a, ab, bc against a, ab, bd; bc finds no match and
		// costs 6, so d is 6/18, about 0.33, and the score rounds to 67. If either side has no
		// letters, the score is EQUALS_NONE.
		return Math.round(EQUALS_NONE + (float) (1.0 - d) * (EQUALS_FULL - EQUALS_NONE));
	}

	/** format raw string */
	private static final Pattern proBlockPattern = Pattern.compile("<pro>(.*?)</pro>", 34);
	private static final Pattern liteBlockPattern = Pattern.compile("<lite>(.*?)</lite>", 34);
	
	public static String formatRawString(String str, boolean stripProBlock, boolean stripLiteBlock) {
		String appName = RuntimeUtils.getApplicationLabel();
		String appVer = RuntimeUtils.getApplicationVersion(null);
		String companyName = ResourceUtils.getNamedResourceString(ExFactory.getContext(), "license_company_name", "COMPANY");
		String privacyUrl = ResourceUtils.getNamedResourceString(ExFactory.getContext(), "license_privacy_url", "http://privacy");
		String fullAppName = appName + " " + appVer;
		// %app_name% cannot match inside %app_name_full%, where an underscore follows the name, so
		// replacing it first leaves the full-name token intact.
		str = str.replace("%app_name%", appName)
				.replace("%app_name_full%", fullAppName)
				.replace("%app_version%", appVer)
				.replace("%company_name%", companyName)
				.replace("%privacy_url%", privacyUrl);
		
		/* do one from tokens must be removed */
		if (stripProBlock) {
			// Whole pro or lite blocks, content included, are removed here; the bare tags of any
			// block that was kept are stripped afterwards, so its content stays.
			str = StrUtils.proBlockPattern.matcher(str).replaceAll("");
		}
		if (stripLiteBlock) {
			str = StrUtils.liteBlockPattern.matcher(str).replaceAll("");
		}
		/* strip tokens */
		str = str.replace("<pro>", "")
				.replace("</pro>", "")
				.replace("<lite>", "")
				.replace("</lite>", "");
	    
		return str;
	}
	
	/** String utils */
	public static SpannableString highlightMatches(String src, String search, int color) {
		SpannableString ret = null;
		// A null src returns null; a null search, or one longer than src, returns an unhighlighted
		// copy.
		if (src == null) {
		} else if ((search != null) && (src.length() >= search.length())) {
			SpannableStringBuilder sp = new SpannableStringBuilder(src);
			BackgroundColorSpan bg = null;
			int pos = 0;
			// An empty search adds no spans; otherwise matching ignores case and resumes after
			// each hit, so spans never overlap: "aa" in "aaaa" marks positions 0 and 2.
			if (! StrUtils.isNullOrEmpty(search))
				while ((pos = src.toLowerCase().indexOf(search.toLowerCase(), pos)) >= 0) {
					bg = new BackgroundColorSpan(color);
					sp.setSpan(bg, pos, pos + search.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
			        pos += search.length(); 
				}
			ret = new SpannableString(sp);
		} else {
			ret = new SpannableString(src);
		}
		
		return ret;
	}
	
	public static String upCaseFirstLetter(String src) {
		String ret = src; 
		if (!StrUtils.isNullOrEmpty(src)) {
			assert src != null;
			StringBuilder sb = new StringBuilder(src.length());
			sb.append(src.substring(0, 1).toUpperCase());
			sb.append(src.substring(1));
			ret = sb.toString();
		}
		return ret;
	}

	public static String join(String delimeter, String[] items) { 
		if ((items == null) || (items.length == 0)) 
			return StrUtils.EMPTY_STR;
		
		int delimeterLen = delimeter.length();
		int tlen = 0;
		for (String s : items) 
			tlen += s.length() + delimeterLen;
		// This holds for a single empty item, or for only empty items with an empty delimiter, and
		// both join to the empty string.
		if (tlen == delimeterLen)
			return StrUtils.EMPTY_STR;
		
		StringBuilder sb = new StringBuilder(tlen - delimeterLen);
		boolean f = true;
		for (String s : items) { 
			if (! f) 
				sb.append(delimeter);
			f = false;
			sb.append(s); 
		} 
		return sb.toString(); 
	}
	
	public static String[] explode(String delimeter, String src) {
		if (delimeter != null) {
			// Only these exact one-character delimiters are escaped; any other delimiter is
			// compiled as a regular expression as given, and Pattern.split drops trailing empty
			// strings.
			if (delimeter.equals(".")) delimeter = "\\.";
	        if (delimeter.equals("-")) delimeter = "\\-";
	        if (delimeter.equals("+")) delimeter = "\\+";
	        if (delimeter.equals("[")) delimeter = "\\[";
	        if (delimeter.equals("]")) delimeter = "\\]";
	        if (delimeter.equals("(")) delimeter = "\\(";
	        if (delimeter.equals(")")) delimeter = "\\)";
	        if (delimeter.equals("|")) delimeter = "\\|";
	        if (delimeter.equals("?")) delimeter = "\\?";
	        if (delimeter.equals("*")) delimeter = "\\*";
	        if (delimeter.equals("^")) delimeter = "\\^";
	        if (delimeter.equals("$")) delimeter = "\\$";
		}
		
		return Pattern.compile(delimeter).split(src);
	}

	/** Object's utils */
	public static String avoidNulls(String str) {
		return str != null ? str : StrUtils.EMPTY_STR; 
	}
	
	public static CharSequence avoidNulls(CharSequence str) {
		return str != null ? str : StrUtils.EMPTY_CHR; 
	}
	
	public static String toString(Object obj) {
		return obj != null ? obj.toString() : null;
	}
	
	public static String[] fromValues(Object... values) {
		String[] ret = null;
		if (values != null) {
			ret = new String[values.length];
			for (int i = 0; i < values.length; i++)
				ret[i] = String.valueOf(values[i]);
		}
		
		return ret; 
	}
	
	/** String sum utils */
	public static String SHA256Sum(String input) {
		String ret = StrUtils.EMPTY_STR;
		try {
			ret = StrUtils.hashString("SHA-256", input);
		} catch (Exception e) {
			L.e("StrUtils", "SHA256Sum", e);
		}
		return ret;
	}
	
	public static String SHA512Sum(String input) {
		String ret = StrUtils.EMPTY_STR;
		try {
			ret = StrUtils.hashString("SHA-512", input);
		} catch (Exception e) {
			L.e("StrUtils", "SHA512Sum", e);
		}
		return ret;
	}
	
	public static String MD5Sum(String input) {
		String ret = StrUtils.EMPTY_STR;
		try {
			ret = StrUtils.hashString("MD5", input);
		} catch (Exception e) {
			L.e("StrUtils", "MD5Sum", e);
		}
		return ret;
	}
	
	public static byte[] SHA256SumBytes(String input) {
		byte[] ret = null;
		try {
			ret = StrUtils.hashStringToBytes("SHA-256", input);
		} catch (Exception e) {
			L.e("StrUtils", "SHA256Sum", e);
		}
		return ret;
	}
	
	public static byte[] SHA512SumBytes(String input) {
		byte[] ret = null;
		try {
			ret = StrUtils.hashStringToBytes("SHA-512", input);
		} catch (Exception e) {
			L.e("StrUtils", "SHA512Sum", e);
		}
		return ret;
	}
	
	public static byte[] MD5SumBytes(String input) {
		byte[] ret = null;
		try {
			ret = StrUtils.hashStringToBytes("MD5", input);
		} catch (Exception e) {
			L.e("StrUtils", "MD5Sum", e);
		}
		return ret;
	}
	
	public static byte[] hashStringToBytes(String algo, String input) throws NoSuchAlgorithmException, UnsupportedEncodingException { 
	    MessageDigest md = MessageDigest.getInstance(algo);
	    md.reset();
	    // The text is encoded as UTF-8 before digesting, so the hash does not depend on the
	    // platform's default charset.
	    return md.digest(input.getBytes("UTF-8"));
	} 
	
	public static String hashString(String algo, String input) throws NoSuchAlgorithmException, UnsupportedEncodingException { 
		byte[] byteData = hashStringToBytes(algo, input);

		StringBuffer sb = new StringBuffer();
		for (int i = 0; i < byteData.length; i++) {
			// Adding 0x100 forces three hex digits and substring(1) drops the leading 1, so each
			// byte becomes two zero-padded digits: 0x0a gives "10a", then "0a".
			sb.append(Integer.toString((byteData[i] & 0xff) + 0x100, 16).substring(1));
		}
		return sb.toString();
	}
	
	/** string comparators */
	public static boolean equalsIgnoreCaseAndSomeChars(String first, String second, String... bodyCleaners) {
		// Nulls count as empty strings, so null and "" compare equal; each cleaner is removed as a
		// literal substring from both sides before the case-insensitive comparison.
		String nf = avoidNulls(first), ns = avoidNulls(second);
		if (bodyCleaners != null)
			for (String cleaner : bodyCleaners) {
				nf = nf.replace(cleaner, StrUtils.EMPTY_STR); 
				ns = ns.replace(cleaner, StrUtils.EMPTY_STR);
			}
		return equalsIgnoreCase(nf, ns);
	}

	public static boolean equalsIgnoreCaseAndWhitespaces(String first, String second) {
		return equalsIgnoreCaseAndSomeChars(first, second, " ");
	}

}
