package com.privivio.easyenglishtextsreading.app;

import com.privivio.easyenglishtextsreading.app.utils.AdditionalRequest;
import com.privivio.easyenglishtextsreading.app.utils.JSONUtils;
import com.privivio.translator.utils.base.JSONParserHolder;

import tiny.lib.misc.ExApplication;

/**
 * The app's Application: ExApplication sets up ExFactory, then onInit hands the translator code
 * its JSON parser and starts AdditionalRequest, whose receiver must listen before the first
 * lookup fires UPDATE_LISTENING_PARAMS.
 */
public class EetrApplication extends ExApplication {

    @Override
    protected void onInit() {
        super.onInit();
        JSONParserHolder.setParser(JSONUtils.parser);
        AdditionalRequest.getInstance(this).stub();
    }
}
