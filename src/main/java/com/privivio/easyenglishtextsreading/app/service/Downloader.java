/*
 * Runs HTTP GET downloads one at a time on a background HandlerThread, saving each body either to
 * a file or as a string on the request. download creates a Request, refuses a URI that is already
 * pending, adds it to the queue and the map under the requests lock, calls onNewRequestLocked and
 * fires a change event. Each posted downloadTask takes one request, marks it Running, runs
 * processRequest, removes it from the map, calls onRequestFinishLocked and fires a final event.
 * The queue, the map and bgHandler are guarded by synchronizing on requests.
 */
package com.privivio.easyenglishtextsreading.app.service;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.SystemClock;

import com.privivio.easyenglishtextsreading.app.utils.GlobalUtils;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.Map;

import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;

import tiny.lib.log.L;
import tiny.lib.misc.utils.Events;

public class Downloader {
	
	public static final String EV_DOWNLOAD_STATE_CHANGED = "download.changed";
    /**
     * If true, then lots of debugging information will be logged.
     */
    private static boolean DEBUG = false;
	
	/**
	 * FIFO queue that downloadTask polls; requestsMap indexes the same requests by URI, and an
	 * entry stays there after polling until the download finishes, so a running URI still counts
	 * as pending.
	 */
	private final LinkedList<Request> requests = new LinkedList<Request>();
	private final Map<String, Request> requestsMap = new HashMap<String, Request>();
	
	/**
	 * Created in start and posted by stop; it captures the thread so that thread can still be quit
	 * after bgHandler is cleared.
	 */
	private Runnable quitTask;
	
	/**
	 * Null while no worker thread exists; start creates it and stop clears it.
	 */
	private Handler bgHandler;
	
	/**
	 * Listeners subscribe by the request's event code, which defaults to
	 * EV_DOWNLOAD_STATE_CHANGED. Each event carries a copy of the request as it is now.
	 */
	static void notifyRequestChanged(Request r) {
		// The clone is shallow, so it shares dst and tag with the live request but freezes state
		// and byte counts as they are at this moment.
		Events.fireEv(r.eventCode, r.clone());
	}
	
	/**
	 * Set by the code as follows: Queued in the constructor, Running before processing, Done on
	 * success or on an existing file without override, Failed for a non-file destination or an
	 * unexpected exception, and Error for an IOException, an HTTP status of 400 or higher, or a
	 * failed rename.
	 */
	public static enum DownloadState {
		Queued, 
		Running, 
		Failed,
		Done, 
		Error, 
		Aborted
	}
	
	/**
	 * Equality and hashCode use only uri, dst and tag, not state or progress, so a clone equals
	 * its original; uri must be non-null because both methods dereference it.
	 */
	public static class Request implements Cloneable {
        public enum Type {UNKNOWN, TEXT}

		private final String eventCode;
		private final String uri;
		private final File dst;
		public long bytesNow;
		
		private int startId;
		private String stringValue;

        /**
         * The append argument is stored as override: true deletes an existing destination file and
         * downloads again, false reports an existing file as Done without any network access. A
         * startId of -1 means none is set, and bytesTotal stays -1 until a response is read.
         */
        public Request(String eventCode, String uri, File dst, boolean append) {
			super();
			this.eventCode = eventCode != null ? eventCode : Downloader.EV_DOWNLOAD_STATE_CHANGED;
			this.override = append;
			this.uri = uri;
			this.dst = dst;
			this.state = DownloadState.Queued;
			this.startId = -1;
			this.bytesTotal = -1;
		}
		
		public Request(String uri, File dst, boolean appendMode) {
			this(EV_DOWNLOAD_STATE_CHANGED, uri, dst, appendMode);
		}
        private Object tag;

        public Object getTag() {
			return tag;
		}
		
		public void setTag(Object tag) {
			this.tag = tag;
		}
		
        public int getStartId() {
            return startId;
        }

        public boolean isOverride() {
            return override;
        }
		
		private final boolean override;
		
		public String getUri() {
			return uri;
		}
		
		public File getDst() {
			return dst;
		}
		
		private DownloadState state;
        private long bytesTotal;
		
		public DownloadState getState() {
			return state;
		}
		
		public void setState(DownloadState state) {
			this.state = state;
		}
		
		public long getBytesTotal() {
			return bytesTotal;
		}
		
		public void setBytesTotal(long bytesTotal) {
			this.bytesTotal = bytesTotal;
		}

		private boolean aborted;
		
		public void stop() {
		}
		
		public boolean isAborted() {
			return aborted;
		}

        /**
         * The copy loop checks this after each chunk and breaks, so the state keeps its last
         * value; a request aborted before the worker reaches it skips processing and stays Queued.
         */
        public void setAborted(boolean aborted) {
            this.aborted = aborted;
        }

        public void setStartId(int startId) {
			this.startId = startId;
		}

        public void setBytesNow(long bytesNow) {
            this.bytesNow = bytesNow;
        }

        @Override
        public boolean equals(Object o) {
        	if (this == o) return true;
        	if (o == null || getClass() != o.getClass()) return false;
        	
        	Request request = (Request) o;
        	
        	if (!uri.equals(request.uri)) return false;
        	if (dst != null ? !dst.equals(request.dst) : request.dst != null) return false;
        	if (tag != null ? !tag.equals(request.tag) : request.tag != null) return false;
        	
        	return true;
        }
        
        @Override
        public int hashCode() {
        	int result = uri.hashCode();
        	result = 31 * result + (dst != null ? dst.hashCode() : 0);
        	result = 31 * result + (tag != null ? tag.hashCode() : 0);
        	return result;
        }


        public void setStringValue(String stringValue) {
            this.stringValue = stringValue;
        }

        public String getStringValue() {
            return stringValue;
        }

        @Override
        protected Request clone() {
            try {
                return (Request) super.clone();
            } catch (CloneNotSupportedException e) {
                throw new AssertionError(e);
            }
        }
    }
	
	/**
	 * Downloads r.uri synchronously on the calling thread and stores the outcome in r.state; with
	 * a null dst the body is kept as a string instead of a file.
	 */
	static void processRequest(Request r) throws Exception {
        if (r.dst != null) {
			if (r.dst.exists()) {
				if (!r.override) {
					// Example: an existing 2048-byte file without override gives bytesNow and
					// bytesTotal of 2048 and state Done, while a directory at that path gives
					// Failed.
					r.state = r.dst.isFile() ? DownloadState.Done : DownloadState.Failed;
					r.bytesNow = r.bytesTotal = r.dst.length();
					return;
				}
				try {
					// Only a regular file is deleted; any other existing path is left in place and
					// the download still runs.
					if (r.dst.isFile()) {
						boolean b = r.dst.delete();
						if (DEBUG) {
							if (b) {
								L.d("file deleted successfully %s", r.dst);
							} else {
								if (DEBUG) {
                                    L.d("cannot delete file %s", r.dst);
                                }
							}
						}
					}
				} catch (Exception e) {
					if (DEBUG) {
                        L.d("cannot delete file %s", r.dst);
                    }
					// Rethrown so that downloadTask marks the request Failed.
					throw e;
				}
			}
		}

        try {
            HttpClient httpclient = new DefaultHttpClient();
            HttpGet method = new HttpGet(r.getUri());
            HttpResponse httpResponse = httpclient.execute(method);
            InputStream inputStream = httpResponse.getEntity().getContent();
            if(inputStream != null) {
                if(r.dst != null) {
                    // The status check applies only to file downloads; in string mode an error
                    // body is kept as the value.
                    if (httpResponse.getStatusLine().getStatusCode() >= 400) {
                        inputStream.close();
                        r.state = DownloadState.Error;
                        return;
                    }
                    // The body is written to a sibling file with a ".dw" suffix so that dst
                    // appears only once complete; the old temporary file is deleted first because
                    // the stream below opens in append mode.
                    File tmp = new File(r.dst.getAbsolutePath() + ".dw");
                    tmp.getParentFile().mkdirs();
                    tmp.delete();
                    r.setBytesNow(0L);
                    if (DEBUG) {
                        L.d("downloading task %s: %s-", r.dst, r.bytesNow);
                    }
                    r.setBytesNow(0L);
                    // The entity reports a negative length when the server gives none, so
                    // bytesTotal can stay negative during the copy.
                    r.setBytesTotal(httpResponse.getEntity().getContentLength());
                    InputStream is = new BufferedInputStream(inputStream);
                    OutputStream os = new BufferedOutputStream(new FileOutputStream(tmp, true));
                    try {
                    // First progress event, with bytesNow at 0 and bytesTotal set.
                    notifyRequestChanged(r);
                    long lastNotifyTime = SystemClock.uptimeMillis();
                    byte[] buf = new byte[4096];
                    int read;
                    while ((read = is.read(buf)) >= 0) {
                        os.write(buf, 0, read);
                        r.bytesNow += read;
                        // Progress events are throttled to at most one per second; for example,
                        // with chunks every 300 ms the next event fires at about 1200 ms.
                        if (SystemClock.uptimeMillis() - lastNotifyTime > 1000L) {
                            lastNotifyTime = SystemClock.uptimeMillis();
                            notifyRequestChanged(r);
                        }
                        // Checked after the chunk is written, so an abort takes effect within one
                        // 4096-byte read.
                        if (r.isAborted()) {
                            break;
                        }
                    }
                    if (!r.isAborted()) {
                        // Streams are closed before renaming so that all buffered bytes reach the
                        // temporary file.
                        is.close();
                        os.close();
                        // On a failed rename the state becomes Error and the ".dw" file is left
                        // behind.
                        if (!tmp.renameTo(r.dst)) {
                            r.state = DownloadState.Error;
                            return;
                        }
                        r.state = DownloadState.Done;
                    }
                    } finally {
                        if (r.isAborted()) {
                            // Stops the HTTP request when the copy ended through an abort.
                            method.abort();
                        }
                        // The nested finally still closes the output stream if closing the input
                        // throws.
                        try {
                            is.close();
                        } finally {
                            os.close();
                        }
                    }
                } else {
                    r.setStringValue(GlobalUtils.convertInputStreamToString(inputStream));
                    r.state = DownloadState.Done;
                }
            }
        } catch (IOException e) {
            r.state = DownloadState.Error;
        }
    }
	
	/**
	 * Each post handles at most one request, which is why runQueueWorker is called once per queued
	 * request; polling holds the lock but the download does not, so download can queue more
	 * meanwhile.
	 */
	private Runnable downloadTask = new Runnable() {
		@Override
		public void run() {
			Request r;
			synchronized (requests) {
				r = requests.poll();
			}
			if (r != null) {
				try {
                    if (DEBUG) {
                        L.d("processing download task %s", r.uri);
                    }
                    if (!r.isAborted()) {
						if (DEBUG) {
                            L.d("Downloader.processRequest(r) %s", r.uri);
                        }
                        r.state = DownloadState.Running;
						notifyRequestChanged(r);
						processRequest(r);
					}
				} catch (Exception e) {
					L.e("error downloading %s", e, r.uri);
					r.state = DownloadState.Failed;
				}
				// Removing the URI here is what lets the same URI be queued again; the finish hook
				// runs under the same lock as the removal.
				synchronized (requests) {
					requestsMap.remove(r.getUri());
					onRequestFinishLocked(r);
				}
				// The final event is fired outside the lock and carries the end state.
				notifyRequestChanged(r);
			}
		}
	};
	
	/**
	 * Returns the live request, not a copy, or null when the URI is neither queued nor running.
	 */
	public Request getInfo(String url) {
		synchronized (requests) {
			return requestsMap.get(url);
		}
	}
	
	/**
	 * Returns null when the URI is already pending, whatever its dst or tag; for example, two
	 * calls with the same URI and different files queue only the first.
	 */
	public Request download(String eventCode, String uri, File dst, boolean append, Object tag) {
		final Request r = new Request(eventCode, uri, dst, append);
		r.setTag(tag);
        Request already;
		synchronized (requests) {
			already = requestsMap.get(r.getUri());
			if (already != null) {
                return null;
            }
			requests.add(r);
			requestsMap.put(r.getUri(), r);
			if (DEBUG) {
                L.d("add download task %s", dst);
            }
			// Called with the lock held; the base version posts the worker at once.
			onNewRequestLocked(r);
		}
		// Fired outside the lock, with the state still Queued.
		notifyRequestChanged(r);
		return r;
	}
	
	/**
	 * Creating the thread only when bgHandler is null makes repeat calls do nothing until stop
	 * clears the handler.
	 */
	public void start() {
		synchronized (requests) {
			if (bgHandler == null) {
				final HandlerThread th = new HandlerThread("downloader-" + hashCode(), 1);
				th.start();
				
				quitTask = new Runnable() {
					@Override
					public void run() {
						th.quit();
					}
				};
				
				bgHandler = new Handler(th.getLooper());
			}
		}
	}
	
	protected void onNewRequestLocked(Request r) {
		runQueueWorker();
	}
	
	/**
	 * The base version stops the thread once no queued requests remain; it runs with the lock
	 * held.
	 */
	protected void onRequestFinishLocked(Request r) {
		if (requests.isEmpty()) {
			stop();
		}
	}
	
	/**
	 * Starts the thread lazily, then posts one downloadTask run.
	 */
	protected void runQueueWorker() {
		if (bgHandler == null) {
			start();
		}
		bgHandler.post(downloadTask);
	}
	
	public void stop() {
		synchronized (requests) {
			if (bgHandler != null) {
				// Posted at the front so the quit runs before any downloadTask posts still
				// waiting; clearing bgHandler makes the next runQueueWorker start a new thread.
				bgHandler.postAtFrontOfQueue(quitTask);
				bgHandler = null;
				
				// Queued requests are dropped without a final change event; a request already
				// polled by the worker is not in this list.
				for (Request request : requests) {
					request.stop();
				}
				
				requests.clear();
				requestsMap.clear();
			}
		}
	}
}
