/*
 * A no-op view holder: binding any position and clicking the item both do nothing.
 */
package com.privivio.easyenglishtextsreading.app.views;

import android.view.View;

public class PartUnknownBaseHolder extends PartViewBaseHolder{
    public PartUnknownBaseHolder(View itemView) {
        super(itemView);
    }

    @Override
    public void onClick(View v) {

    }

    @Override
    public void bind(int i) {

    }
}
