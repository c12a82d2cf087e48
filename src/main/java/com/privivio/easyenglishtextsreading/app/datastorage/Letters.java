/*
 * Keeps in-memory data for the letters 'A' to 'Z': each letter's database key and word count, a
 * list of its up to 5 newest words, and a fixed palette of 32 colors that letters map onto. One
 * instance is created lazily. Its constructor reads the letter table and then, letter by letter,
 * the words table. Afterwards incrementCount changes a count in memory and in the database under a
 * shared write lock. addLastWord and getList share each letter's recent-words list under a
 * per-letter read/write lock picked from the letter's key.
 */
package com.privivio.easyenglishtextsreading.app.datastorage;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;
import android.graphics.Color;

import com.privivio.easyenglishtextsreading.app.data.DataBase;
import com.privivio.easyenglishtextsreading.app.data.entities.Word;
import com.privivio.translator.utils.utils.StringUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantReadWriteLock;

/**
 * Letters - This is singleton. Class allow receive / set lists of words by letter. This is thread-safe.<br>
 * Letter - letter.
 * 
 */
public class Letters {
	/**
	 * Class for cache words information for one letter. The cache holds up to 5 elements per letter.
	 */
	public static class WordSimple {
		/**
		 * A small copy of a word's name, type and id kept in the recent-words lists; name and id
		 * can be changed later, type cannot.
		 */
		String name;
		private final String type;
		long id;

		public WordSimple(String name, String type, long id) {
			this.name = name;
			this.type = type;
			this.id = id;
		}

		public String getType() {
			return type;
		}

		public String getName() {
			return name;
		}

		public void setName(String name) {
			this.name = name;
		}

		public long getId() {
			return id;
		}

		public void setId(long id) {
			this.id = id;
		}
	}

	public static class ColorItem {

		private final String colorstr;
		private final String alternateColor;
		private final String description;
		private final int value;
		private final int valueAlternate;

		/**
		 * Both strings are parsed once here, so the getters return ready color ints; a string
		 * Color.parseColor rejects throws IllegalArgumentException at construction.
		 */
		public ColorItem(String color, String alternateColor, String description) {
			colorstr = color;
			this.alternateColor = alternateColor;
			this.description = description;
			value = Color.parseColor(colorstr);
			valueAlternate = Color.parseColor(this.alternateColor);
		}

		public String getColorStr() {
			return colorstr;
		}

		public String getDescription() {
			return description;
		}

		public int getValue() {
			return value;
		}

		public int getValueAlternate() {
			return valueAlternate;
		}

	}

	public static class Letter {

		private final char letter;
		private final String letterstr;

		public Letter(char letter) {
			this.letter = letter;
			// The one-character string is cached because the maps below are keyed by letter
			// strings.
			letterstr = String.valueOf(letter);
		}

		public String getLetterStr() {
			return this.letterstr;
		}

		public char getLetter() {
			return this.letter;
		}
	}

	private static volatile Letters instance;

	public static Letters getInstance(Context context) {
		// The volatile field is read once into a local, and the class lock is taken and the field
		// rechecked only when it is null, so at most one instance is built.
		Letters localInstance = instance;
		if (localInstance == null) {
			synchronized (Letters.class) {
				localInstance = instance;
				if (localInstance == null) {
					// The context from the first caller is kept; contexts passed by later callers
					// are ignored.
					instance = localInstance = new Letters(context);
				}
			}
		}
		return localInstance;
	}

	private final Context context;
	private final LinkedList<Letter> letters = new LinkedList<>();
	private final ArrayList<ColorItem> colors = new ArrayList<>();
	/**
	 * Keyed by uppercase letter string; guarded by the shared read/write lock.
	 */
	private final Map<String, Long> lettersCount = new HashMap<>();
	private final Map<String, Long> lettersIds = new HashMap<>();
	private final Map<Long, String> lettersIdRevers = new HashMap<>();
	/**
	 * Maps a letter's key to its newest-first list of recent words, each list guarded by its own
	 * entry in rwLockWords.
	 */
	private final Map<Long, LinkedList<WordSimple>> lettersIdWords = new HashMap<>();
	private final ReentrantReadWriteLock rwLock = new ReentrantReadWriteLock();
	private final Lock readLock = rwLock.readLock();
	private final Lock writeLock = rwLock.writeLock();
	private final ReentrantReadWriteLock[] rwLockWords = new ReentrantReadWriteLock[27];

	private Letters(Context context) {
		this.context = context;

		int i;
		char firstLetter = 'A';
		// All 26 letters start with count 0, so letters with no table row still report 0.
		for (i = 0; i < 26; i++) {
			Letter l = new Letter((char) (firstLetter + i));
			letters.add(l);
			lettersCount.put(l.getLetterStr(), 0L);
		}

		SQLiteDatabase db = DataBase.getInstance(context).getReadableDatabase();
		Cursor cur = db.rawQuery(com.privivio.easyenglishtextsreading.app.data.entities.Letter.getSelectQuery(), null);
		// Rows from the letter table overwrite the seeded counts and fill both directions of the
		// key maps.
		while (cur.moveToNext()) {
			com.privivio.easyenglishtextsreading.app.data.entities.Letter l = com.privivio.easyenglishtextsreading.app.data.entities.Letter.fromCursor(cur);
			lettersCount.put(l.getLetterName(), l.getLetterCount());
			lettersIds.put(l.getLetterName(), l.getPk());
			lettersIdRevers.put(l.getPk(), l.getLetterName());
		}
		cur.close();

		StringBuilder sb = new StringBuilder();
		sb.append("wordletterid").append("=?");
		for (i = 0; i < 26; i++) {
			Letter l = new Letter((char) (firstLetter + i));
			// The Long from lettersIds is unboxed here, so every letter A to Z needs a row in the
			// letter table.
			long lId = lettersIds.get(l.getLetterStr());
			rwLockWords[i] = new ReentrantReadWriteLock();
			// Loads up to 5 words of this letter, newest ts first, matching the 5-word limit kept
			// by addLastWord.
			cur = db.query("words", new String[] { "wordid", "wordname", "wordtype" }, sb.toString(),
					new String[] { String.valueOf(lId) }, null, null, "ts desc", String.valueOf(5));
			LinkedList<WordSimple> words = new LinkedList<>();
			// The list is stored even when empty, so later lookups by this key always find one.
			lettersIdWords.put(lId, words);
			while (cur.moveToNext()) {
				com.privivio.easyenglishtextsreading.app.data.entities.Word w = com.privivio.easyenglishtextsreading.app.data.entities.Word
						.fromCursor(cur);
				words.add(new WordSimple(w.getWordName(), w.getWordType(), w.getWordId()));
			}
			cur.close();
		}

		// Two groups of 16 entries, 32 in all; getColor(char) indexes into this list.
		colors.add(new ColorItem("#C62828", "#b71c1c", "red darken-4"));
		colors.add(new ColorItem("#AD1457", "#880e4f", "pink darken-4"));
		colors.add(new ColorItem("#6A1B9A", "#4a148c", "purple darken-4"));
		colors.add(new ColorItem("#4527A0", "#311b92", "deep-purple darken-4"));
		colors.add(new ColorItem("#283593", "#1a237e", "indigo darken-4"));
		colors.add(new ColorItem("#1565C0", "#0d47a1", "blue darken-4"));
		colors.add(new ColorItem("#0277BD", "#01579b", "light-blue darken-4"));
		colors.add(new ColorItem("#00838F", "#006064", "cyan darken-4"));
		colors.add(new ColorItem("#00695C", "#004d40", "teal darken-4"));
		colors.add(new ColorItem("#2E7D32", "#1b5e20", "green darken-4"));
		colors.add(new ColorItem("#558B2F", "#33691e", "light-green darken-4"));
		colors.add(new ColorItem("#9E9D24", "#827717", "lime darken-4"));
		colors.add(new ColorItem("#F9A825", "#f57f17", "yellow darken-4"));
		colors.add(new ColorItem("#FF8F00", "#ff6f00", "amber darken-4"));
		colors.add(new ColorItem("#EF6C00", "#e65100", "orange darken-4"));
		colors.add(new ColorItem("#D84315", "#bf360c", "deep-orange darken-4"));

		colors.add(new ColorItem("#c62828", "#B71C1C", "red darken-3"));
		colors.add(new ColorItem("#ad1457", "#880E4F", "pink darken-3"));
		colors.add(new ColorItem("#6a1b9a", "#4A148C", "purple darken-3"));
		colors.add(new ColorItem("#4527a0", "#311B92", "deep-purple darken-3"));
		colors.add(new ColorItem("#283593", "#1A237E", "indigo darken-3"));
		colors.add(new ColorItem("#1565c0", "#0D47A1", "blue darken-3"));
		colors.add(new ColorItem("#0277bd", "#01579B", "light-blue darken-3"));
		colors.add(new ColorItem("#00838f", "#006064", "cyan darken-3"));
		colors.add(new ColorItem("#00695c", "#004D40", "teal darken-3"));
		colors.add(new ColorItem("#2e7d32", "#1B5E20", "green darken-3"));
		colors.add(new ColorItem("#558b2f", "#33691E", "light-green darken-3"));
		colors.add(new ColorItem("#9e9d24", "#827717", "lime darken-3"));
		colors.add(new ColorItem("#f9a825", "#F57F17", "yellow darken-3"));
		colors.add(new ColorItem("#ff8f00", "#FF6F00", "amber darken-3"));
		colors.add(new ColorItem("#ef6c00", "#E65100", "orange darken-3"));
		colors.add(new ColorItem("#d84315", "#BF360C", "deep-orange darken-3"));

	}

	public LinkedList<Letter> getLetters() {
		return letters;
	}

	public List<ColorItem> getColors() {
		return colors;

	}

	public ColorItem getColor(char letter) {
		// The offset from 'A' is wrapped by the list size: 'A' gives 0, 'Z' gives 25, and
		// lowercase 'a' gives 32 % 32 = 0, the same entry as 'A'.
		int num = letter - 'A';

		return colors.get(num % colors.size());
	}

	private ColorItem getColor(String letter) {
		return getColor(letter.charAt(0));
	}

	/**
	 * IMPORTANT - If letter is not the word-character then returns null.
	 */
	public Long getPk(char letter) {
		return getPk(String.valueOf(letter));
	}

	/**
	 * @param letter
	 *            case ignoring (toUpperCase will be apply)
	 * @return Returns null or Long (pk).
	 */
	public Long getPk(String letter) {
		// Any string other than a loaded letter, such as "ab" or "1", gives null.
		return lettersIds.get(letter.toUpperCase());
	}

	public long getCount(String letter) {
		readLock.lock();
		try {
			Long count = lettersCount.get(letter.toUpperCase());
			// A letter that is not in the map reports 0.
			return (count == null) ? 0 : count.longValue();
		} finally {
			readLock.unlock();
		}
	}

	public void incrementCount(String letter) {
		writeLock.lock();
		try {
			Long count = lettersCount.get(letter.toUpperCase());
			// A missing count starts at 1; otherwise it is raised by one, so a count of 4 becomes
			// 5 in memory and in the row.
			count = (count == null) ? 1 : ++count;
			lettersCount.put(letter.toUpperCase(), count);

			Long id = getPk(letter);

			if (id != null) {
				// Only lettercount is set, on the row with this key, and this happens inside the
				// write lock so concurrent increments are written in order.
				com.privivio.easyenglishtextsreading.app.data.entities.Letter l = new com.privivio.easyenglishtextsreading.app.data.entities.Letter();
				l.setPk(id);
				l.setLetterCount(count);
				SQLiteStatement st = l.createUpdateStatement(new String[] { "lettercount" },
						DataBase.getInstance(context).getWritableDatabase(), null);
				if (st != null) {
					try {
						// The statement is closed even if execute throws; the in-memory count has
						// already changed by then.
						st.execute();
					} finally {
						st.close();
					}
				}
			}
		} finally {
			writeLock.unlock();
		}
	}

	public ColorItem getColor(long id) {
		// Goes from key to letter string, then uses that string's first character to pick the
		// color.
		return getColor(lettersIdRevers.get(id));
	}

	public String getLetterValue(long id) {
		return lettersIdRevers.get(id);
	}

	/**
	 * Returns the last modified words by letter. To add a word use addLastWord(Word) method.
	 */
	public List<WordSimple> getList(String letter) {
		Long id = getPk(letter);
		if (id != null) {
			// The lock index is the key minus 1, so only keys 1 to 26 are served and any other key
			// gives an empty list.
			int i = (int) (id - 1);
			if (i >= 0 && i < 26) {
				ReentrantReadWriteLock rw = rwLockWords[i];
				LinkedList<WordSimple> list = lettersIdWords.get(id);
				try {
					rw.readLock().lock();
					// A copy is returned, so the caller can iterate it while addLastWord changes
					// the cached list.
					return new ArrayList<>(list);
				} finally {
					rw.readLock().unlock();
				}
			}
		}
		return Collections.emptyList();
	}

	/**
	 * Add word to first place. The cache by letters holds only 5 words, the oldest one is removed.
	 */
	public void addLastWord(Word w) {
		if (!StringUtils.isEmpty(w.getWordName())) {
			// The word is filed under its first character, which getPk uppercases.
			Long id = getPk(w.getWordName().charAt(0));
			if (id != null) {
				int i = (int) (id - 1);
				if (i >= 0 && i < 26) {
					ReentrantReadWriteLock rw = rwLockWords[i];
					LinkedList<WordSimple> list = lettersIdWords.get(id);
					try {
						rw.writeLock().lock();
						// The new word goes to the front; a sixth entry drops the oldest from the
						// end, keeping 5.
						list.addFirst(new WordSimple(w.getWordName(), w.getWordType(), w.getWordId()));
						if (list.size() > 5)
							list.removeLast();
					} finally {
						rw.writeLock().unlock();
					}
				}
			}

		}
	}
}
