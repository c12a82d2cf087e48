/*
 * Shows one word's content in an alert dialog, using the word id passed in the fragment arguments
 * under "wordid". onCreateDialog loads the content from WordFactory, counts a view and binds the
 * content to a one-column RecyclerView through WordListAdapter. When no content is found, it shows
 * an empty layout with only a close button. A receiver registered for two event names reloads the
 * content through update() when an event's first data item equals the shown word id. The dialog
 * passes itself to getWordContent as the IRequestUpdateTranslate callback, and its
 * requestTranslate hands the work to AdditionalRequest.
 */
package com.privivio.easyenglishtextsreading.app.dialogs;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.View;

import com.privivio.easyenglishtextsreading.app.ActivityUtils;
import com.privivio.easyenglishtextsreading.app.R;
import com.privivio.easyenglishtextsreading.app.controllers.WordListAdapter;
import com.privivio.easyenglishtextsreading.app.data.entities.Word;
import com.privivio.easyenglishtextsreading.app.datastorage.IRequestUpdateTranslate;
import com.privivio.easyenglishtextsreading.app.datastorage.WordFactory;
import com.privivio.easyenglishtextsreading.app.utils.AdditionalRequest;

import tiny.lib.misc.ExFactory;
import tiny.lib.misc.utils.Events;

public class WordDialog extends DialogFragment implements IRequestUpdateTranslate
{
    private WordFactory.WordContent wordContent;
    private Word word;
    private Long wordId;

    private WordListAdapter adapter;
    private RecyclerView mList;

    /**
     * Reacts only to events whose first data item equals the id of the shown word; events that
     * carry no data are ignored.
     */
    private final Events.Receiver updateReceiver = new Events.Receiver()
    {
        @Override
        public void onEvent(final String eventName, final Object... data)
        {
            if (data.length > 0 && ((Long) data[0]).equals(wordId))
            {
                update();
            }
        }
    };

    /**
     * Reloads content for the current word and redraws the list. It does nothing until
     * onCreateDialog has set both the id and the adapter, so the empty layout, which never creates
     * an adapter, is never refreshed. A null result leaves the previous content and word in place.
     */
    private void update()
    {
        if (wordId != null && adapter != null)
        {
            wordContent = WordFactory.getInstance(getContext()).getWordContent(wordId, this);
            if (wordContent == null)
            {
                return;
            }
            word = wordContent.getWord();

            adapter.setWordContent(wordContent);
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState)
    {
        // Registration happens before the content is loaded, so events can arrive while the dialog
        // is still being built; the adapter check in update() covers that window.
        Events.register(this.updateReceiver, true, "UPDATE_LANGUAGE_PARAMS");
        Events.register(this.updateReceiver, true, "UPDATE_LISTENING_PARAMS_DONE");

        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());

        View rootView;

        Bundle args = getArguments();
        // Cleared first so that the empty layout is chosen below when no arguments were supplied.
        word = null;
        if (args != null)
        {
            wordId = args.getLong("wordid");
            if (wordId != null)
            {
                wordContent = WordFactory.getInstance(getContext()).getWordContent(wordId, this);
                word = wordContent.getWord();
            }
        }

        if (wordContent == null || word == null)
        {
            builder.setTitle("");
            rootView = getActivity().getLayoutInflater().inflate(R.layout.word_empty, null);

            builder.setNegativeButton(R.string.close, new DialogInterface.OnClickListener()
            {
                public void onClick(DialogInterface dialog, int whichButton)
                {
                    getDialog().dismiss();
                }
            });

        } else
        {
            // The view counter is raised only when content was found, once per call to
            // onCreateDialog.
            WordFactory.getInstance(getContext()).incrementView(wordContent);

            rootView = getActivity().getLayoutInflater().inflate(R.layout.fragment_word_main_list, null);
            // This must run before the adapter is attached, because it is what assigns mList.
            rootView = configureDialogView(rootView);

            adapter = new WordListAdapter(getActivity(), getActivity().getApplicationContext(), wordContent);
            mList.setAdapter(adapter);

            builder.setTitle("");

            builder.setPositiveButton(R.string.close, new DialogInterface.OnClickListener()
            {
                public void onClick(DialogInterface dialog, int whichButton)
                {
                    getDialog().dismiss();
                }
            });


            // The negative button closes this dialog before opening the full word screen with
            // request code 0.
            builder.setNegativeButton(R.string.show_main_info, new DialogInterface.OnClickListener()
            {
                public void onClick(DialogInterface dialog, int whichButton)
                {
                    getDialog().dismiss();
                    ActivityUtils.startWordActivityForResult(getActivity(), word.getWordId(), 0);
                }
            });
        }

        builder.setView(rootView);
        final AlertDialog dialog = builder.create();
        // Button colors are set in the show listener because AlertDialog buttons do not exist
        // until the dialog is shown.
        dialog.setOnShowListener(new DialogInterface.OnShowListener()
        {
            @Override
            public void onShow(DialogInterface dialogInterface)
            {
                dialog.getButton(AlertDialog.BUTTON_NEGATIVE).setTextColor(ExFactory.getResources().getColor(R.color.main_orange_pressed));
                dialog.getButton(AlertDialog.BUTTON_POSITIVE).setTextColor(ExFactory.getResources().getColor(R.color.main_orange_pressed));
            }
        });

        return dialog;
    }

    /**
     * Finds the list in the inflated layout, stores it in mList, gives it one vertical column and
     * returns the same view it was given.
     */
    private View configureDialogView(View rootView)
    {
        mList = (RecyclerView) rootView.findViewById(R.id.list);

        mList.setHasFixedSize(true);
        final StaggeredGridLayoutManager mStaggeredLayoutManager = new StaggeredGridLayoutManager(1, StaggeredGridLayoutManager.VERTICAL);
        mList.setLayoutManager(mStaggeredLayoutManager);

        return rootView;
    }

    /**
     * Implements the callback handed to getWordContent and forwards the word, target and language
     * id to AdditionalRequest with the hosting activity.
     */
    @Override
    public void requestTranslate(Word word, String to, long languageId)
    {
        AdditionalRequest.getInstance(getActivity()).requestTranslate(getActivity(), word, to, languageId, null);
    }
}
