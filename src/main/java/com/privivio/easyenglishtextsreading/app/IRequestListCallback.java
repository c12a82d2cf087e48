/*
 * Callback that receives a new search request to process.
 */
package com.privivio.easyenglishtextsreading.app;

import com.privivio.easyenglishtextsreading.app.models.RequestSearch;

public interface IRequestListCallback {
    void processNewRequest(RequestSearch mRequestSearch);
}
