/*
 * Runs one static Downloader inside an Android service, so queued downloads start the service and
 * each one stops its own service start when it finishes. download queues a request. The
 * MyDownloader hook then sends an ACTION_CHECK_QUEUE intent carrying the URI, and handleCommand
 * looks that request up, records the startId on it and posts the worker. When the request
 * finishes, stopSelf is called with that startId. onDestroy stops the downloader and clears the
 * static instance.
 */
package com.privivio.easyenglishtextsreading.app.service;

import android.content.Intent;

import java.io.File;

import tiny.lib.misc.ExFactory;
import tiny.lib.misc.app.ExService;
import tiny.lib.misc.utils.IntentUtils;

public class DownloadService extends ExService {
	
	private static final String ACTION_CHECK_QUEUE = "begin";
	public static final String PK = "pk";
	public static final String TEXT = "text";
	public static final String BINARY = "binary";
	
	private static DownloadService self;
	
	private static final MyDownloader downloader = new MyDownloader();
	private static final String EXTRA_URL = "extraKey";
	
	@Override
	public int handleCommand(Intent intent, int flags, int startId) {
		// A null intent, which a restarted sticky service can receive, gives a null action and
		// falls through without work.
		final String action = intent == null ? null : intent.getAction();
		if (ACTION_CHECK_QUEUE.equals(action)) {
			String url = intent.getStringExtra(EXTRA_URL);
			// Null when the request has already finished and left the map; no startId is recorded
			// then, but the worker is still posted.
			Downloader.Request r = downloader.getInfo(url);
			if (r != null) {
				r.setStartId(startId);
			}
			
			// Work starts here rather than in onNewRequestLocked, because the override below only
			// sends an intent.
			downloader.runQueueWorker();
		}
		return START_STICKY_COMPATIBILITY;
	}

    @Override
	public void onCreate() {
		super.onCreate();
		// The static instance lets the worker thread reach the service in onRequestFinishLocked;
		// it is null before onCreate and after onDestroy.
		self = this;
	}
	
	@Override
	public void onDestroy() {
		downloader.stop();
		self = null;
		super.onDestroy();
	}
	
	public static void download(String eventCode, String uri, File dst, boolean override, Object tag) {
		downloader.download(eventCode, uri, dst, override, tag);
	}

    private static class MyDownloader extends Downloader {
		@Override
		protected void onNewRequestLocked(Request r) {
			// Called with the requests lock held, so it only sends an intent and does not touch
			// the queue.
			Intent intent = IntentUtils.getIntent(DownloadService.class);
			intent.setAction(DownloadService.ACTION_CHECK_QUEUE);
			intent.putExtra(EXTRA_URL, r.getUri());
			ExFactory.startService(intent);
		}
		
		@Override
		protected void onRequestFinishLocked(Request r) {
			DownloadService svc = self;
			// A startId of -1, the constructor default, means handleCommand never recorded one, so
			// nothing is stopped; this override also replaces the base behaviour of stopping the
			// thread when the queue empties.
			if (r.getStartId() >= 0 && svc != null) {
				svc.stopSelf(r.getStartId());
			}
		}
		
		@Override
		public void runQueueWorker() {
			super.runQueueWorker();
		}
	}
}
