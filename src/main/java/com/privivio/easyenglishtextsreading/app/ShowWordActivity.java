/*
 * Shows one dictionary word, loaded by the id from the launching intent, as tabbed pages: a main
 * page, related words, and synonym and antonym pages when those lists are not empty. onCreate
 * reads the word through WordFactory before building the pager, because getViewPagerHandler picks
 * its pages from the loaded wordContent. When the stored synonym status is not final, readWord
 * starts a download; downloadReceiver then parses the result on a background thread, writes the
 * antonym and synonym rows and both status columns in one transaction, and appends the new pages
 * on the UI thread. Tapping a synonym, antonym or related word goes through setRequest, which runs
 * a translator search and may open another instance of this screen.
 */
package com.privivio.easyenglishtextsreading.app;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.view.MenuItem;
import android.view.View;

import com.afollestad.materialdialogs.MaterialDialog;
import com.astuetz.PagerSlidingTabStrip;
import com.cylarex.materialdesignlibrary.activities.AActivity;
import com.cylarex.materialdesignlibrary.adapters.ViewPagerAdapter;
import com.cylarex.materialdesignlibrary.handlers.ActionBarDefaultHandler;
import com.cylarex.materialdesignlibrary.handlers.ActionBarHandler;
import com.cylarex.materialdesignlibrary.handlers.ViewPagerHandler;
import com.cylarex.materialdesignlibrary.interfaces.ViewPager;
import com.cylarex.materialdesignlibrary.models.ViewPagerItem;
import com.cylarex.materialdesignlibrary.views.Toolbar;
import com.privivio.easyenglishtextsreading.app.controllers.ProcessDataOperationRequest;
import com.privivio.easyenglishtextsreading.app.controllers.WordListRelativesAdapter;
import com.privivio.easyenglishtextsreading.app.controllers.WordListSynAntAdapter;
import com.privivio.easyenglishtextsreading.app.data.DataBase;
import com.privivio.easyenglishtextsreading.app.data.entities.RelativeWord;
import com.privivio.easyenglishtextsreading.app.data.entities.Word;
import com.privivio.easyenglishtextsreading.app.data.entities.WordAntonym;
import com.privivio.easyenglishtextsreading.app.data.entities.WordSynonym;
import com.privivio.easyenglishtextsreading.app.data.entities.WordType;
import com.privivio.easyenglishtextsreading.app.data.model.BaseEntity;
import com.privivio.easyenglishtextsreading.app.data.model.IEntity;
import com.privivio.easyenglishtextsreading.app.datastorage.IRequestUpdateTranslate;
import com.privivio.easyenglishtextsreading.app.datastorage.Letters;
import com.privivio.easyenglishtextsreading.app.datastorage.UniqueDataReferences;
import com.privivio.easyenglishtextsreading.app.datastorage.WordFactory;
import com.privivio.easyenglishtextsreading.app.fragments.MainFragmentStub;
import com.privivio.easyenglishtextsreading.app.fragments.WordFragmentUseContent;
import com.privivio.easyenglishtextsreading.app.fragments.WordSearchFragment;
import com.privivio.easyenglishtextsreading.app.models.IFavoriteUpdate;
import com.privivio.easyenglishtextsreading.app.models.IProcessWord;
import com.privivio.easyenglishtextsreading.app.models.IUpdateWordContent;
import com.privivio.easyenglishtextsreading.app.models.RequestSearch;
import com.privivio.easyenglishtextsreading.app.models.ResultSearch;
import com.privivio.easyenglishtextsreading.app.service.DownloadService;
import com.privivio.easyenglishtextsreading.app.service.Downloader;
import com.privivio.easyenglishtextsreading.app.utils.AdditionalRequest;
import com.privivio.easyenglishtextsreading.app.utils.Config;
import com.privivio.easyenglishtextsreading.app.utils.Constants;
import com.privivio.easyenglishtextsreading.app.utils.DateUtils;
import com.privivio.easyenglishtextsreading.app.views.ToolBarMain;
import com.privivio.translator.utils.base.BaseSynonym;
import com.privivio.translator.utils.base.BaseTranslator;
import com.privivio.translator.utils.itf.ISynonymValue;
import com.privivio.translator.utils.synonyms.SynonymNotFoundException;
import com.privivio.translator.utils.synonyms.SynonymsFactory;
import com.privivio.translator.utils.translators.TranslatorFactory;
import com.privivio.translator.utils.translators.TranslatorNotFoundException;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Set;

import tiny.lib.log.L;
import tiny.lib.misc.ExFactory;
import tiny.lib.misc.utils.Events;

import uk.co.chrisjenx.calligraphy.CalligraphyContextWrapper;

public class ShowWordActivity extends AActivity implements ViewPager, IProcessWord, IFavoriteUpdate, IRequestUpdateTranslate {

	/**
	 * Prefix of the event name; onCreate appends the word id to it, so each screen only hears
	 * about its own word's download.
	 */
	public static final String DOWNLOAD_SYNONYMS = "download.synonyms";
	/**
	 * Synonym statuses that count as final: a word with one of them is never downloaded again by
	 * readWord.
	 */
	private static final Set<Long> word_type_available_synonyms_statuses = new HashSet<Long>();
	private ViewPagerAdapter mViewPagerAdapter;
	/**
	 * The pager that will host the section contents.
	 */
	protected android.support.v4.view.ViewPager mViewPager;
	/**
	 * The {@link PagerSlidingTabStrip} that shows the section tabs.
	 */
	protected PagerSlidingTabStrip mViewPagerTabs;
	private ShowWordActionBarDefaultHandler showWordActionBarHandler;
	private List<ViewPagerItem> mViewPagerItems;
	private ViewPagerHandler handlerPagerHandler;
	private android.support.v4.view.ViewPager.OnPageChangeListener mUserOnPageChangeListener;
	/**
	 * Handler built by the latest getViewPagerHandler call; secondPart and update read and extend
	 * its page list.
	 */
	private ViewPagerHandler viewPageHandler;
	private WordFactory.WordContent wordContent;
	/**
	 * Id of the shown word; stays 0 when neither the intent nor the saved state carries one, and
	 * readWord then loads nothing.
	 */
	private Long id = null;
	/**
	 * Decides which result code onBackPressed reports; see onBackPressed.
	 */
	private boolean isFromSearch;
	private BaseSynonym synonymProcessor;
	/**
	 * Stays null when no translator matches the configured code, and setRequest then does nothing.
	 */
	private BaseTranslator translator = null;
	/**
	 * Reloads the word when an event's first argument equals this screen's id. Any second argument
	 * switches update to refresh only the first page; with a single argument every page that
	 * accepts updates is refreshed.
	 */
	private final Events.Receiver updateReceiver = new Events.Receiver() {

		@Override
		public void onEvent(String name, Object... argv) {
			// The first argument is cast to Long, so a sender must pass the word id as a Long.
			if (argv.length > 0 && ((Long) argv[0]).equals(ShowWordActivity.this.id)) {
				ShowWordActivity.this.update(argv.length > 1);
			}
		}
	};
	/**
	 * Handles the end of a synonym download. The request tag carries the word id passed to
	 * DownloadService.download in readWord, and all database writes are keyed by that id rather
	 * than by this screen's id.
	 */
	private Events.Receiver downloadReceiver = new Events.Receiver() {

		@Override
		public void onEvent(String name, Object... argv) {
			Downloader.Request request = (Downloader.Request) argv[0];
			if (request != null) {
				if (request.getTag() != null && request.getTag() instanceof Long) {
					final Long wordId = (Long) request.getTag();

					// Parsing and database writes run in an AsyncTask so they stay off the UI
					// thread; any list change for the shown word is posted back to it.
					if (request.getState().equals(Downloader.DownloadState.Done)) {
						new AsyncTask<ProcessSynonyms, Void, Void>() {
							@Override
							protected Void doInBackground(ProcessSynonyms... processSynonyms) {
								ProcessSynonyms processSynonym = processSynonyms[0];

								WordType wt = UniqueDataReferences.getInstance(getApplicationContext()).getWordType(wordContent.getWord().getWordType());

								StringBuilder sbParams = new StringBuilder();
								String orderBy = null;


								sbParams.setLength(0);
								sbParams.append("wordid").append("=?");
								SQLiteDatabase db = DataBase.getInstance(getApplicationContext()).getReadableDatabase();
								// Only the two status columns are read, to learn whether the lists
								// for this word were already stored.
								Cursor cursorWord = db.query("words", new String[]{"wordantstatus", "wordsynstatus"}, sbParams.toString(), new String[]{String.valueOf(processSynonym.wordId)}, null, null, orderBy);
								if (cursorWord.moveToNext()) {
									Word w = Word.fromCursor(cursorWord);
									// A status other than STATUS_UNKNOWN or STATUS_ERROR means the
									// lists were already stored, for example the STATUS_DONE written
									// below on an earlier success. Parsing is skipped and only the
									// extra pages are added from the current wordContent.
									if (w.getWordSynStatus() != WordFactory.STATUS_UNKNOWN && w.getWordSynStatus() != WordFactory.STATUS_ERROR) {
										cursorWord.close();
										ExFactory.runOnUiThreadDelayed(new Runnable() {
											@Override
											public void run() {
												secondPart(true);
											}
										}, 1000L);
										return null;
									}
								}
								cursorWord.close();

								// The stored word type is mapped to the translator library's type
								// by its short code; if either lookup gives null, nothing is
								// parsed or saved and no pages are added.
								com.privivio.translator.utils.model.WordType wtc = null;

								if (wt != null) {
									wtc = com.privivio.translator.utils.model.WordType.getValue(wt.getWordTypeShortCode());
								}
								int isUpdateSecondPart = 0;
								if (wtc != null) {
									// Parses the downloaded text held in processSynonym.value into
									// antonym and synonym lists for the given type.
									ISynonymValue sv = synonymProcessor.getSynonym(String.valueOf(processSynonym.wordId), processSynonym.value, wtc, "", null);
									List<String> lstAntonyms = sv.getAntonyms();
									List<String> lstSynonyms = sv.getSynonyms();

									db = DataBase.getInstance(getApplicationContext()).getWritableDatabase();
									try {
										db.beginTransaction();

										// An empty or null list leaves the stored rows as they
										// are; a non-empty one replaces every row for this word,
										// since the delete runs first.
										if (lstAntonyms != null && lstAntonyms.size() > 0) {
											db.delete("wordantonyms", "wordid=?", new String[]{String.valueOf(processSynonym.wordId)});

											final List<WordAntonym> antonyms = new LinkedList<WordAntonym>();
											for (String s : lstAntonyms) {
												WordAntonym wa = new WordAntonym();
												antonyms.add(wa);
												wa.setWordId(processSynonym.wordId);
												wa.setWordAntonymName(s);
												wa.setIsDeleted(false);
												wa.setTS(DateUtils.GetUTCDateTimeAsDate().getTime());
												SQLiteStatement st = wa.createInsertStatement(db, false);
												st.executeInsert();
											}
											// The in-memory lists are only touched when the
											// download belongs to the word now shown, and the swap
											// runs on the UI thread where the adapters read them.
											if (processSynonym.wordId.equals(ShowWordActivity.this.id)) {
												ShowWordActivity.this.runOnUiThread(new Runnable() {
													@Override
													public void run() {
														wordContent.getAntonyms().clear();
														wordContent.getAntonyms().addAll(antonyms);
													}
												});
												isUpdateSecondPart |= 1;
											}
										}
										if (lstSynonyms != null && lstSynonyms.size() > 0) {
											db.delete("wordsynonyms", "wordid=?", new String[]{String.valueOf(processSynonym.wordId)});

											final List<WordSynonym> synonyms = new LinkedList<WordSynonym>();
											for (String s : lstSynonyms) {
												WordSynonym ws = new WordSynonym();
												synonyms.add(ws);
												ws.setWordId(processSynonym.wordId);
												ws.setWordSynonymName(s);
												ws.setIsDeleted(false);
												ws.setTS(DateUtils.GetUTCDateTimeAsDate().getTime());

												SQLiteStatement st = ws.createInsertStatement(db, false);
												st.executeInsert();
											}
											if (processSynonym.wordId.equals(ShowWordActivity.this.id)) {
												ShowWordActivity.this.runOnUiThread(new Runnable() {
													@Override
													public void run() {
														wordContent.getSynonyms().clear();
														wordContent.getSynonyms().addAll(synonyms);
													}
												});
												isUpdateSecondPart |= 1;
											}
										}

										// STATUS_DONE is written to both columns even when both lists
										// came back empty. Because STATUS_DONE is in
										// word_type_available_synonyms_statuses, readWord will not
										// download again for this word.
										Word w = new Word();
										w.setPk(processSynonym.wordId);
										w.setWordAntStatus(WordFactory.STATUS_DONE);
										w.setWordSynStatus(WordFactory.STATUS_DONE);
										SQLiteStatement st = w.createUpdateStatement(new String[]{"wordsynstatus", "wordantstatus"}, db, null);
										st.execute();
										if (processSynonym.wordId.equals(ShowWordActivity.this.id)) {
											wordContent.getWord().setWordSynStatus(WordFactory.STATUS_DONE);
											wordContent.getWord().setWordAntStatus(WordFactory.STATUS_DONE);
										}

										// Without this call endTransaction rolls back, so an
										// exception while inserting leaves the old rows and
										// statuses unchanged.
										db.setTransactionSuccessful();
									} finally {
										db.endTransaction();
									}


									// The one second delay lets the list swaps posted above run
									// before secondPart checks the list sizes to decide which
									// pages to add.
									ExFactory.runOnUiThreadDelayed(new Runnable() {
										@Override
										public void run() {
											secondPart(true);
										}
									}, 1000L);
								}
								return null;
							}
						}.execute(new ProcessSynonyms(request.getStringValue(), wordId));
					} else if (request.getState().equals(Downloader.DownloadState.Aborted)
							|| request.getState().equals(Downloader.DownloadState.Error)
							|| request.getState().equals(Downloader.DownloadState.Failed)) {
						// STATUS_ERROR is written on abort, error or failure. It is not in
						// word_type_available_synonyms_statuses, so the next readWord(true) starts
						// the download again.
						Word w = new Word();
						w.setPk(wordId);
						w.setWordAntStatus(WordFactory.STATUS_ERROR);
						w.setWordSynStatus(WordFactory.STATUS_ERROR);
						SQLiteStatement st = w.createUpdateStatement(new String[]{"wordsynstatus", "wordantstatus"}, DataBase.getInstance(getApplicationContext()).getWritableDatabase(), null);
						st.execute();
					}
				}
			}
		}

	};

	static {
		word_type_available_synonyms_statuses.add(WordFactory.STATUS_DONE);
		word_type_available_synonyms_statuses.add(WordFactory.STATUS_NO_EXISTS);
	}


	@Override
	public void done() {
		isFromSearch = true;
	}

	@Override
	public void requestTranslate(Word forSearch, String offerId, long wordTypeId) {
		AdditionalRequest.getInstance(this).requestTranslate(this, forSearch, offerId, wordTypeId, null);
	}

	@Override
	protected void attachBaseContext(Context newBase) {
		// Wraps the base context with Calligraphy so its font settings apply to this activity's
		// views.
		super.attachBaseContext(CalligraphyContextWrapper.wrap(newBase));
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// The library base class takes the layout id here, so the view ids used below come from
		// activity_showword.
		super.onCreate(savedInstanceState, R.layout.activity_showword);

		try {
			translator = TranslatorFactory.getTranslator(UniqueDataReferences.getTranslatorCode());
		} catch (TranslatorNotFoundException e) {
			L.e("TranslatorNotFoundException", e);
		}

		// Intent values come first; a saved state then overrides them after rotation or process
		// restore.
		id = getIntent().getLongExtra("wordid", 0L);
		isFromSearch = getIntent().getBooleanExtra("wordfromsearch", false);
		int reqCode = getIntent().getIntExtra("requestCode", 0);

		if (savedInstanceState != null) {
			id = savedInstanceState.getLong("wordid", 0L);
			isFromSearch = savedInstanceState.getBoolean("wordfromsearch", isFromSearch);
		}

		// A positive request code wins over both: REQUEST_SEARCH_WORD gives true, any other
		// positive code gives false, and 0 keeps the earlier value.
		if (reqCode > 0) {
			isFromSearch = reqCode == Constants.REQUEST_SEARCH_WORD ? true : false;
		}

		try {
			synonymProcessor = SynonymsFactory.getSynonym(Constants.SYNONYMS_CODE);
		} catch (SynonymNotFoundException e) {
			L.e("Synonym factory not found: " + synonymProcessor, e);
		}

		Events.register(updateReceiver, true, "UPDATE_LANGUAGE_PARAMS");
		Events.register(updateReceiver, true, "UPDATE_LISTENING_PARAMS_DONE");
		// The event name includes the id read above, so this registration must come after id is
		// final for this instance.
		Events.register(downloadReceiver, true, DOWNLOAD_SYNONYMS + id);

		// Must run before getViewPagerHandler, which chooses pages from wordContent; passing true
		// also starts a synonym download when the stored status is not final.
		readWord(true);

		// Counts a view only on first creation, not when the activity is rebuilt from saved state.
		if (savedInstanceState == null) {
			// Count this view of the word.
			WordFactory.getInstance(getApplicationContext())
					.incrementView(wordContent);
		}

		// getViewPagerHandler builds a fresh handler and its pages from the word just read.
		handlerPagerHandler = getViewPagerHandler();

		if (handlerPagerHandler != null && handlerPagerHandler.getViewPagerItems() != null) {
			mViewPagerItems = handlerPagerHandler.getViewPagerItems();
		}

		// Set up the ViewPager with the sections adapter.
		mViewPager = (android.support.v4.view.ViewPager) findViewById(R.id.viewpager);
		mViewPagerAdapter = new ViewPagerAdapter(getSupportFragmentManager(), mViewPagerItems);
		mViewPager.setAdapter(mViewPagerAdapter);

		int defaultViewPagerPageSelectedPosition = defaultViewPagerPageSelectedPosition();
		// A position outside the page list is ignored rather than passed to setCurrentItem.
		if (defaultViewPagerPageSelectedPosition >= 0 && defaultViewPagerPageSelectedPosition < mViewPagerItems.size()) {
			selectPage(defaultViewPagerPageSelectedPosition);
		}

		mViewPagerTabs = (PagerSlidingTabStrip) findViewById(R.id.tabs);
		// Tabs are bound only when there is at least one page.
		if (!mViewPagerItems.isEmpty()) {
			showTabs(mViewPager);
		}

		// Runs last because it colors the toolbar and tab strip, which must already exist.
		processWord();
	}

	/**
	 * Reloads the word without starting a download, then pushes the new content to fragments that
	 * accept updates: every page when false, only the first page when true.
	 */
	private void update(boolean isUpdateSecondPart) {
		readWord(false);
		if (!isUpdateSecondPart) {
			for (ViewPagerItem item : viewPageHandler.getViewPagerItems()) {
				if (item.getFragment() instanceof IUpdateWordContent) {
					((IUpdateWordContent) item.getFragment()).update(wordContent);
				}
			}
		} else {
			if (viewPageHandler.getViewPagerItems().size() > 0) {
				Fragment fragment = viewPageHandler.getViewPagerItems().get(0).getFragment();
				if (fragment instanceof IUpdateWordContent) {
					((IUpdateWordContent) fragment).update(wordContent);
				}
			}
		}
	}

	/**
	 * Loads wordContent for the current id. With isSynonyms true and a synonym status outside the
	 * final set, it starts a download whose first argument is built like the event name registered
	 * in onCreate and whose tag is the word's primary key, read back in downloadReceiver.
	 */
	private void readWord(boolean isSynonyms) {
		if (id != null && id > 0) {
			wordContent = WordFactory.getInstance(getApplicationContext()).getWordContent(id, this);
			Word word = wordContent.getWord();

			if (wordContent != null) {
				if (word != null && isSynonyms) {
					if (!word_type_available_synonyms_statuses.contains(word.getWordSynStatus())) {
						if (synonymProcessor != null) {
							// download synonyms list
							String url = synonymProcessor.getUrl(word.getWordName());
							DownloadService.download(DOWNLOAD_SYNONYMS + word.getPk(), url, null, true, word.getPk());
						}
					}
				}
			}
		}
	}

	/**
	 * Colors the toolbar, tab strip and divider from the color entry for the word's letter id, and
	 * shows the word name as the toolbar title.
	 */
	private void processWord() {
		if (wordContent != null && wordContent.getWord() != null) {
			Word word = wordContent.getWord();
			Letters.ColorItem ci = Letters.getInstance(this).getColor(word.getWordLetterId());
			showWordActionBarHandler.toolbar.setText(word.getWordName());
			mViewPagerTabs.setBackgroundColor(ci.getValue());
			if (showWordActionBarHandler != null) {
				showWordActionBarHandler.setColors(ci.getValue(), ci.getValueAlternate());
			}

			ActivityUtils.prepare(this, ci.getValueAlternate());
		}
	}

	/**
	 * Applies text color, expand mode and the stored page change listener before binding the strip
	 * to the pager.
	 */
	private void showTabs(android.support.v4.view.ViewPager pager) {
		mViewPagerTabs.setTextColor(getTextColor());
		mViewPagerTabs.setShouldExpand(expandTabs());
		mViewPagerTabs.setOnPageChangeListener(mUserOnPageChangeListener);
		mViewPagerTabs.setViewPager(pager);
	}

	@Override
	protected boolean enableActionBarShadow() {
		return false;
	}

	@Override
	protected ActionBarHandler getActionBarHandler() {
		showWordActionBarHandler = new ShowWordActionBarDefaultHandler(this);
		return showWordActionBarHandler;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean handled = true;
		switch (item.getItemId()) {
			case android.R.id.home:
				onBackPressed();
				break;
			default:
				handled = super.onOptionsItemSelected(item);
		}
		return handled;
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (requestCode == Constants.REQUEST_SHOW_WORD || requestCode == Constants.REQUEST_SEARCH_WORD) {
			if (resultCode == RESULT_CANCELED) {
				isFromSearch = true;
			}
		}

		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void onBackPressed() {
		Intent intent = getIntent();
		if (isFromSearch) {
			if (wordContent != null && wordContent.getWord() != null) {
				setResult(RESULT_CANCELED, intent);
			} else {
				setResult(RESULT_OK, intent);
			}
		} else {
			setResult(RESULT_OK, intent);
		}

		super.onBackPressed();
	}

	public boolean expandTabs() {
		return false;
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);

		outState.putLong("wordid", id);
		outState.putBoolean("wordfromsearch", isFromSearch);
	}

	@Override
	public ViewPagerHandler getViewPagerHandler() {
		viewPageHandler = new ViewPagerHandler(this);
		if (wordContent != null && wordContent.getWord() != null) {
			WordSearchFragment ws = new WordSearchFragment();
			viewPageHandler.addPage(getResources().getString(R.string.word_info_main), ws);

			RelativeFragment fr = new RelativeFragment();
			Bundle args = new Bundle();
			args.putInt("RESOURCE_ID", R.layout.fragment_word_main_list);
			fr.setArguments(args);
			viewPageHandler.addPage(getResources().getString(R.string.word_info_similar), fr);

			// false here because the pager adapter is built from this handler's pages afterwards,
			// so there is nothing to notify yet.
			secondPart(false);
		} else {
			viewPageHandler.addPage(getResources().getString(R.string.word_info_main), MainFragmentStub.newInstance(getResources().getString(R.string.word_info_not_found)));
		}

		return viewPageHandler;
	}

	/**
	 * Appends a synonym page and an antonym page to the current handler when each list has
	 * entries. With isNeedUpdate true, the adapter and tab strip are told to redraw, which is
	 * needed when pages are added after the pager was set up.
	 */
	private void secondPart(boolean isNeedUpdate) {
		if (wordContent.getSynonyms().size() > 0) {
			SynFragment fr = new SynFragment();
			Bundle args = new Bundle();
			args.putInt("RESOURCE_ID", R.layout.fragment_word_main_list);
			fr.setArguments(args);
			viewPageHandler.addPage(getResources().getString(R.string.word_info_synonyms), fr);
		}
		if (wordContent.getAntonyms().size() > 0) {
			AntFragment fr = new AntFragment();
			Bundle args = new Bundle();
			args.putInt("RESOURCE_ID", R.layout.fragment_word_main_list);
			fr.setArguments(args);
			viewPageHandler.addPage(getResources().getString(R.string.word_info_antonyms), fr);
		}
		if (isNeedUpdate && mViewPager != null && mViewPagerAdapter != null) {
			mViewPagerAdapter.notifyDataSetChanged();

			if (mViewPagerTabs != null) {
				mViewPagerTabs.notifyDataSetChanged();
			}
		}
	}

	@Override
	public void selectPage(int position) {
		mViewPager.setCurrentItem(position);
	}

	@Override
	public void setOnPageChangeListener(android.support.v4.view.ViewPager.OnPageChangeListener onPageChangeListener) {
		mUserOnPageChangeListener = onPageChangeListener;
	}

	@Override
	public void updateNavigationDrawerTopHandler(ViewPagerHandler viewPagerHandler, int defaultViewPagerPageSelectedPosition) {
		ViewPagerHandler handler = viewPagerHandler == null ? new ViewPagerHandler(this) : viewPagerHandler;
		mViewPagerItems.clear();
		mViewPagerItems.addAll(handler.getViewPagerItems());
		mViewPagerAdapter.notifyDataSetChanged();
		selectPage(defaultViewPagerPageSelectedPosition);
		// Tabs are rebound only when the new list is not empty.
		if (!mViewPagerItems.isEmpty()) {
			showTabs(mViewPager);
		}
	}

	@Override
	public int defaultViewPagerPageSelectedPosition() {
		return 0;
	}

	public int getTextColor() {
		return getResources().getColor(R.color.white);
	}

	/**
	 * @param request RelativeWord or Synonyms, Antonym.
	 */
	@Override
	public void setRequest(BaseEntity<? extends IEntity> request) {
		// Without a translator no search is started, so taps on list items do nothing.
		if (translator != null) {
			String to = Config.get().getString(R.string.cfg_search_translate_to, R.string.def_search_translate_to);
			if (request != null) {
				RequestSearch rs = null;

				// A related word with a specific URL tail gets a full URL built from the offer URL
				// for its search text and its word type id; without a tail only the search text is
				// sent.
				if (request instanceof RelativeWord) {
					RelativeWord rw = (RelativeWord) request;
					String tail = rw.getRelativeWordSpecificUrl();
					if (tail != null) {
						String url = translator.getSpecificUrl(to, translator.getOfferByTextUrl(rw.getRelativeWordSearch(), to), tail);
						rs = new RequestSearch(rw.getRelativeWordSearch());
						rs.setType(UniqueDataReferences.getInstance(getApplicationContext()).getWordTypeId(rw.getRelativeWordType()));
						rs.setUrl(url);
					} else {
						rs = new RequestSearch(rw.getRelativeWordSearch());
					}
				} else if (request instanceof WordAntonym) {
					WordAntonym a = (WordAntonym) request;
					rs = new RequestSearch(a.getWordAntonymName());
				} else if (request instanceof WordSynonym) {
					WordSynonym s = (WordSynonym) request;
					rs = new RequestSearch(s.getWordSynonymName());
				}

				if (rs != null) {
					// The progress dialog is shown before the search and closed by every callback
					// path through close.
					final MaterialDialog md = ActivityUtils.showProgress(ShowWordActivity.this);
					ProcessDataOperationRequest.IProcessDataOperationRequestCallback cb = new ProcessDataOperationRequest.IProcessDataOperationRequestCallback() {

						@Override
						public void processResult(ResultSearch result) {
							close(result);
							ActivityUtils.addRequest(result, translator, ShowWordActivity.this, this);
						}

						@Override
						public void processWords(ResultSearch result, ArrayList<Word> wordsFounded) {
							close(result);
							ActivityUtils.showWords(result, translator, ShowWordActivity.this, this);
						}

						@Override
						public void processSingleWord(ResultSearch result, Word word) {
							close(result);
							// Opens another word screen only for a stored word, primary key above
							// 0; its result comes back through onActivityResult with
							// REQUEST_SEARCH_WORD.
							if (word.getPk() > 0) {
								ActivityUtils.startWordActivityForResult(ShowWordActivity.this, word.getPk(), Constants.REQUEST_SEARCH_WORD);
							}
						}

						@Override
						public void processFinal(ResultSearch result) {
							close(result);
						}

						// Closes this screen's progress dialog and also any dialog the result
						// carries in its tag.
						private void close(ResultSearch result) {
							ActivityUtils.closeMaterialDialog(md);
							if (result != null && result.getTag() != null && result.getTag() instanceof MaterialDialog) {
								MaterialDialog md = (MaterialDialog) result.getTag();
								ActivityUtils.closeMaterialDialog(md);
							}
						}
					};

					ProcessDataOperationRequest task = new ProcessDataOperationRequest(translator, false, cb);
					task.execute(rs);
				}
			}
		}
	}

	@Override
	public WordFactory.WordContent getWordContent() {
		return wordContent;
	}

	/**
	 * Lists the word's antonyms; the last argument names the column the adapter shows.
	 */
	public static class AntFragment extends WordFragmentUseContent<WordListSynAntAdapter> {
		@Override
		public WordListSynAntAdapter createInstance(FragmentActivity activity, WordFactory.WordContent wordContent) {
			return new WordListSynAntAdapter(activity, wordContent, wordContent.getAntonyms(), "wordantonymname");
		}
	}

	/**
	 * Lists the word's synonyms, shown from the synonym name column.
	 */
	public static class SynFragment extends WordFragmentUseContent<WordListSynAntAdapter> {
		@Override
		public WordListSynAntAdapter createInstance(FragmentActivity activity, WordFactory.WordContent wordContent) {
			return new WordListSynAntAdapter(activity, wordContent, wordContent.getSynonyms(), "wordsynonymname");
		}

	}

	/**
	 * Keeps its adapter so update can push reloaded content; before createInstance runs, update
	 * does nothing.
	 */
	public static class RelativeFragment extends WordFragmentUseContent<WordListRelativesAdapter> implements IUpdateWordContent {
		private WordListRelativesAdapter adapter;

		@Override
		public WordListRelativesAdapter createInstance(FragmentActivity activity, WordFactory.WordContent wordContent) {
			adapter = new WordListRelativesAdapter(activity, wordContent);
			return adapter;
		}

		@Override
		public void update(WordFactory.WordContent wordContent) {
			if (adapter != null) {
				adapter.update(wordContent);
			}
		}
	}

	/**
	 * Used by setColors to tint the tab strip divider with the alternate letter color.
	 */
	public void setDividerColor(int color) {
		mViewPagerTabs.setDividerColor(color);
	}

	/**
	 * Builds the custom toolbar and recolors it per word; the toolbar and its inner view are kept
	 * in fields for later use by processWord and setColors.
	 */
	class ShowWordActionBarDefaultHandler extends ActionBarDefaultHandler {

		private ToolBarMain toolbar;
		private View view;

		public ShowWordActionBarDefaultHandler(Context context) {
			super(context);
		}

		@Override
		public Toolbar build() {
			toolbar = new ToolBarMain(mContext);

			view = toolbar.findViewById(R.id.toolbar);
			if (view != null) {
				// -1 means no background override, so the toolbar keeps its layout color.
				if (getToolbarViewBackGround() != -1) {
					view.setBackgroundColor(getToolbarViewBackGround());
				}
			}

			return toolbar;
		}

		/**
		 * value tints the toolbar view, valueAlternate the tab divider; the toolbar part is
		 * skipped if the view was not found in build.
		 */
		public void setColors(int value, int valueAlternate) {
			if (view != null) {
				view.setBackgroundColor(value);
			}

			ShowWordActivity.this.setDividerColor(valueAlternate);
		}
	}

	/**
	 * Carries the downloaded text and the word id it belongs to from downloadReceiver into the
	 * AsyncTask.
	 */
	class ProcessSynonyms {
		private final String value;
		private final Long wordId;

		public ProcessSynonyms(String value, Long wordId) {
			this.value = value;
			this.wordId = wordId;
		}
	}
}
