/*
 * Network helpers: a connectivity check, URI extension parsing, and an HTTP GET that returns the
 * body as text and can report the final URL after redirects. The redirect report reads the private
 * set inside the client's RedirectLocations by reflection, prepared once in the static
 * initializer. downloadStringByUrl supplies its own HttpContext, so the redirect locations and the
 * final request can still be read after execute returns.
 */
package com.privivio.easyenglishtextsreading.app.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.net.URI;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

import org.apache.http.HttpHost;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.client.RedirectLocations;
import org.apache.http.protocol.ExecutionContext;
import org.apache.http.protocol.HttpContext;
import org.jetbrains.annotations.Nullable;

import tiny.lib.inet.io.IOReader;

public class GlobalUtils {
    public static final int DEFAULT_SIZE = 1024;

    /**
     * Reflective handle to the private uris set of RedirectLocations. It is null if that field
     * does not exist, and then redirect reporting is skipped.
     */
    private static final Field field;

    static {
        Field localField = null;
        try {
            localField = RedirectLocations.class.getDeclaredField("uris");
            localField.setAccessible(true);
        } catch (NoSuchFieldException e) {
            localField = null;
        }
        field = localField;
    }

    public static String convertInputStreamToString(InputStream inputStream) throws IOException {
        IOReader bufferedReader = new IOReader(inputStream, DEFAULT_SIZE);
        String result;
        try {
            result = bufferedReader.readString();
        } finally {
            // Closed in finally so the stream is released even when reading throws.
            bufferedReader.close(true);
        }
        return result;
    }

    public static String getExtension(final String uri) {
        return getExtension(uri, true);
    }

    public static String getExtension(final String uri, final boolean isDot) {
        String extension = null;
        // The last dot anywhere in the string is used, so a dot in a directory or host counts when
        // the file name has none, and a string with no dot gives null. Example: "a/b.mp3" gives
        // ".mp3" with isDot true and "mp3" with isDot false.
        int i = uri.lastIndexOf(".");
        if (i >= 0) {
            extension = uri.substring(i + (isDot ? 0 : 1));
        }
        return extension;
    }

    /**
     * This method is design to check if the device is connected to network or not.
     *
     * @param mContext - Context - mContext of the screen.
     * @return Boolean - true if Internet connected else false.
     */
    public static boolean isNetworkConnected(Context mContext) {
        ConnectivityManager cm = (ConnectivityManager) mContext.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null NetworkInfo means there is no active network.
        NetworkInfo ni = cm.getActiveNetworkInfo();
        if (ni != null && ni.isConnected()) {
            return true;
        }
        return false;
    }

    @Nullable
    public static String downloadStringByUrl(final String url, final IDownloadingCallback callback) throws IOException {
        String result = null;
        HttpClient httpclient = new DefaultHttpClient();
        try {
            final Map<String, Object> qm = new HashMap<String, Object>();
            // A map-backed context keeps the attributes the client stores during execute readable
            // afterwards through qm.
            HttpContext context = new HttpContext() {
                @Override
                public Object getAttribute(String name) {
                    return qm.get(name);
                }

                @Override
                public void setAttribute(String name, Object value) {
                    qm.put(name, value);
                }

                @Override
                public Object removeAttribute(String name) {
                    return qm.remove(name);
                }
            };

            HttpResponse httpResponse = httpclient.execute(new HttpGet(url), context);

            if (callback != null) {
                // This is the attribute name under which the client records redirect history.
                Object redirects = qm.get("http.protocol.redirect-locations");
                if (redirects != null && redirects instanceof RedirectLocations) {
                    RedirectLocations locations = (RedirectLocations) redirects;
                    if (field != null) {
                        try {
                            // Any failure while reading the field is swallowed, so a reflection
                            // problem never stops the download.
                            Object res = field.get(locations);
                            if (res != null && res instanceof Set) {
                                // The URL of the last executed request is reported as the final URL;
                                // with no recorded redirects the callback is never called.
                                if (!((Set<?>) res).isEmpty()) {
                                    HttpUriRequest finalRequest = (HttpUriRequest) context.getAttribute(ExecutionContext.HTTP_REQUEST);
                                    HttpHost finalHost = (HttpHost) context.getAttribute(ExecutionContext.HTTP_TARGET_HOST);
                                    // A relative request URI is resolved against the target host's
                                    // URI, so the callback receives an absolute address.
                                    final URI urlRedirect = finalRequest.getURI().isAbsolute() ? finalRequest.getURI()
                                            : URI.create(finalHost.toURI()).resolve(finalRequest.getURI());
                                    callback.setResultUrl(urlRedirect.toString());
                                }
                            }
                        } catch (Exception e) {
                        }
                    }
                }
            }

            InputStream inputStream = httpResponse.getEntity().getContent();
            if (inputStream != null) {
                result = convertInputStreamToString(inputStream);
            }
        } catch (IOException e) {
        } finally {
            // A new client is created per call, and shutting down its connection manager here
            // releases connections whether or not the request succeeded.
            httpclient.getConnectionManager().shutdown();
        }
        // Null when the entity stream was null or an IOException was caught during the request or
        // read.
        return result;
    }

    public interface IDownloadingCallback {
        void setResultUrl(final String resultUrl);
    }
}
