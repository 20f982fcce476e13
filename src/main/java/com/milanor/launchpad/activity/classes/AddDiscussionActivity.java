/*
 * Hosts a fragment that composes a new class discussion and posts it. The activity only passes its
 * extras to AddDiscussionFragment, which builds on the draft and attachment handling of
 * BaseMessagesFragment. Its menu adds files, videos or a poll, and sends the text. A poll is
 * entered in PollDialogFragment, which calls createPoll on its target fragment. The poll request
 * and the send request each go through a static listener that posts a result or error event on the
 * default EventBus, and the fragment's subscribers then attach the poll or finish the activity
 * with RESULT_OK.
 */
package com.milanor.launchpad.activity.classes;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;

import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.milanor.launchpad.R;
import com.milanor.launchpad.activity.base.BaseActivity;
import com.milanor.launchpad.adapter.PollEditAdapter;
import com.milanor.launchpad.databinding.DiscussionBinding;
import com.milanor.launchpad.http.RequestListener;
import com.milanor.launchpad.http.parser.MessageSendParser;
import com.milanor.launchpad.http.parser.PollCreateResponseParser;
import com.milanor.launchpad.http.request.ApiRequest;
import com.milanor.launchpad.model.classes.MessageSendResponse;
import com.milanor.launchpad.model.classes.PollCreateResponse;
import com.milanor.launchpad.model.classes.PollOption;
import com.milanor.launchpad.model.events.MessageDeleteEvent;
import com.milanor.launchpad.model.events.MessageEditEvent;
import com.milanor.launchpad.model.events.MessageSendErrorEvent;
import com.milanor.launchpad.model.events.MessageSendEvent;
import com.milanor.launchpad.model.events.MessagesLoadedEvent;
import com.milanor.launchpad.model.events.PollCreateErrorEvent;
import com.milanor.launchpad.ui.fragments.classes.BaseMessagesFragment;
import com.milanor.launchpad.utils.business.MessageHelper;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONArray;

/**
 * Starts a new discussion in the class of the "class" extra ("class_details" too): a text with an
 * optional file, video and poll. Finishes with RESULT_OK once the discussion is posted.
 */
public class AddDiscussionActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fragment_host);
        setTitle(getString(R.string.new_discussion));

        // Skipped on recreation, where the fragment manager restores the fragment together with
        // its arguments.
        if (savedInstanceState == null) {
            // The extras become the fragment's arguments under the same keys.
            Fragment fragment = new AddDiscussionFragment();
            fragment.setArguments(getIntent().getExtras());
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.container, fragment)
                    .commit();
        }
    }

    /**
     * The draft is the new message of BaseMessagesFragment, which also attaches files and videos.
     * There is no thread here, so the thread handling of the base class is switched off.
     */
    public static class AddDiscussionFragment extends BaseMessagesFragment {

        /**
         * Bound to the shared viewModel in onCreateView; its editor view is used to flag an empty
         * text and to hide the keyboard.
         */
        private DiscussionBinding binding;

        @Nullable
        @Override
        public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
            binding = DataBindingUtil.inflate(inflater, R.layout.fragment_add_discussion, container, false);
            binding.setViewModel(viewModel);
            return binding.getRoot();
        }

        @Override
        public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
            super.onCreateOptionsMenu(menu, inflater);
            inflater.inflate(R.menu.menu_add_discussion, menu);
        }

        @Override
        public boolean onOptionsItemSelected(MenuItem item) {
            // Each handled item returns true; any other id is left to the base class.
            switch (item.getItemId()) {
                case R.id.attach_file_menu:
                    handleFileAttachment();
                    return true;
                case R.id.attach_video_menu:
                    handleVideoAttachment();
                    return true;
                case R.id.add_poll_menu:
                    PollDialogFragment pollDialog = new PollDialogFragment();
                    // The target is how the dialog finds this fragment again; PollDialogFragment
                    // casts it to AddDiscussionFragment, so it must be set before show.
                    pollDialog.setTargetFragment(this, 0);
                    pollDialog.show(getFragmentManager(), null);
                    return true;
                case R.id.done_menu:
                    // isEmpty covers a null comment before trim is called; a text of only spaces,
                    // such as "   ", trims to empty and is refused too.
                    if (TextUtils.isEmpty(newMessage.getComment()) || newMessage.getComment().trim().isEmpty()) {
                        binding.editor.setError(getString(R.string.field_mandatory));
                    } else {
                        dismissKeyboardFor(binding.editor);
                        sendDiscussion();
                    }
                    return true;
            }
            return super.onOptionsItemSelected(item);
        }

        @Override
        protected void populateMessages() {
        }

        @Override
        protected void retrieveMessages(boolean silent) {
        }

        @Override
        public void onEvent(MessagesLoadedEvent event) {
        }

        @Override
        public void onEvent(MessageDeleteEvent event) {
        }

        @Override
        public void onEvent(MessageEditEvent event) {
        }

        /**
         * Ends the screen on a successful send without reading the response; the result carries no
         * data.
         */
        @Override
        public void onEvent(MessageSendEvent event) {
            dismissProgress();
            finishWithResult(Activity.RESULT_OK, null);
        }

        /**
         * Delivered on the main thread because it changes the draft and the view model. If the
         * response or its poll is null, the progress closes and nothing is attached, with no error
         * shown.
         */
        @Subscribe(threadMode = ThreadMode.MAIN)
        public void onEvent(PollCreatedEvent event) {
            dismissProgress();
            if (event.response != null && event.response.getPoll() != null) {
                newMessage.setPoll(event.response.getPoll());
                viewModel.setPoll(event.response.getPoll());
            }
        }

        /**
         * A failed poll request goes to the base error handling and leaves the draft as it was.
         */
        @Subscribe(threadMode = ThreadMode.MAIN)
        public void onEvent(PollCreateErrorEvent event) {
            dismissProgress();
            handleError(event.getError());
        }

        /**
         * Creates the poll on the server; it is attached to the draft once created.
         */
        void createPoll(String question, List<String> options, boolean multipleAnswers, boolean showResults) {
            // Shown here and closed by whichever poll event arrives.
            showProgress();
            // Locale.ENGLISH keeps the id in ASCII digits whatever the device locale, so a class
            // id of 42 gives .../classes/42/poll. The flags go as 1 or 0, and the options go as a
            // JSON array in the order given.
            getRequestQueue().add(new ApiRequest<>(Request.Method.POST,
                    String.format(Locale.ENGLISH, "https://nodeapi.service.example/classes/%d/poll", aClass.getId()),
                    new PollCreateListener(), new PollCreateResponseParser())
                    .withJsonParam("question", question)
                    .withJsonParam("options", new JSONArray(options))
                    .withJsonParam("allow_multiple_answer", multipleAnswers ? 1 : 0)
                    .withJsonParam("show_poll_total_after_answer", showResults ? 1 : 0)
                    .withAuth());
        }

        /**
         * A new discussion is a comment without a parent, at the top level.
         */
        private void sendDiscussion() {
            showProgress();
            // Uses the same id formatting as createPoll; the reply comes back as MessageSendEvent
            // or MessageSendErrorEvent through DiscussionSendListener.
            getRequestQueue().add(new ApiRequest<>(Request.Method.POST,
                    String.format(Locale.ENGLISH, "https://api.app.example/classes/%d/comments", aClass.getId()),
                    new DiscussionSendListener(), new MessageSendParser())
                    .withParam("level", 0)
                    .withParams(MessageHelper.serializeMessage(newMessage))
                    .withAuth());
        }
    }

    /**
     * Asks for a poll's question and options and hands them to the AddDiscussionFragment that is
     * its target.
     */
    public static class PollDialogFragment extends DialogFragment {

        @NonNull
        @Override
        public Dialog onCreateDialog(Bundle savedInstanceState) {
            // Inflated with no parent because AlertDialog attaches it through setView.
            View view = getActivity().getLayoutInflater().inflate(R.layout.dialog_poll, null);
            final EditText question = (EditText) view.findViewById(R.id.question);
            final CheckBox multipleAnswers = (CheckBox) view.findViewById(R.id.multiple_answers);
            final CheckBox showResults = (CheckBox) view.findViewById(R.id.show_results);

            final PollEditAdapter adapter = new PollEditAdapter(getContext());
            // Starts with two empty rows, the least a poll needs to pass the check below.
            List<PollOption> options = new ArrayList<>();
            options.add(new PollOption());
            options.add(new PollOption());
            adapter.setItems(options);
            RecyclerView recyclerView = (RecyclerView) view.findViewById(R.id.recycler_view);
            recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
            recyclerView.setAdapter(adapter);
            view.findViewById(R.id.add_option).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Inserting at getItemCount appends: with the two starting rows, the new one
                    // goes to position 2.
                    adapter.addItem(new PollOption(), adapter.getItemCount());
                }
            });

            final AlertDialog dialog = new AlertDialog.Builder(getContext())
                    .setTitle(R.string.add_poll)
                    .setView(view)
                    .setPositiveButton(R.string.add_poll, null)
                    .setNegativeButton(android.R.string.cancel, null)
                    .create();
            // Set once shown, so an incomplete poll keeps the dialog open.
            dialog.setOnShowListener(new DialogInterface.OnShowListener() {
                @Override
                public void onShow(DialogInterface dialogInterface) {
                    // getButton is called in onShow because the dialog's buttons exist only once
                    // it is shown.
                    dialog.getButton(AlertDialog.BUTTON_POSITIVE).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            List<String> texts = new ArrayList<>();
                            // Empty rows are dropped and the kept text is not trimmed, so the poll
                            // gets only the filled options in list order; rows "Pizza", "" and
                            // "Soup" give two.
                            for (int i = 0; i < adapter.getItemCount(); i++) {
                                String option = adapter.getItem(i).getOption();
                                if (!TextUtils.isEmpty(option)) {
                                    texts.add(option);
                                }
                            }
                            // The question is checked first, and both errors appear on the
                            // question field; with only one filled option the dialog stays open
                            // with poll_options_required.
                            if (TextUtils.isEmpty(question.getText().toString().trim())) {
                                question.setError(getString(R.string.field_mandatory));
                            } else if (texts.size() < 2) {
                                question.setError(getString(R.string.poll_options_required));
                            } else {
                                ((AddDiscussionFragment) getTargetFragment()).createPoll(
                                        question.getText().toString().trim(), texts,
                                        multipleAnswers.isChecked(), showResults.isChecked());
                                // Closed only after createPoll is called; the fragment handles the
                                // request's progress and result.
                                dismiss();
                            }
                        }
                    });
                }
            });
            return dialog;
        }
    }

    /**
     * Posted when a poll has been created.
     */
    static final class PollCreatedEvent {
        /**
         * Read by the fragment's subscriber; it may be null, and that subscriber then attaches
         * nothing.
         */
        private PollCreateResponse response;

        PollCreatedEvent(PollCreateResponse response) {
            this.response = response;
        }
    }

    /**
     * Static, so a pending request holds no reference to a fragment; the result goes to whichever
     * subscriber is registered on the default bus when it arrives.
     */
    private static final class PollCreateListener implements RequestListener<PollCreateResponse> {

        @Override
        public void onResponse(PollCreateResponse response) {
            EventBus.getDefault().post(new PollCreatedEvent(response));
        }

        @Override
        public void onErrorResponse(VolleyError error) {
            EventBus.getDefault().post(new PollCreateErrorEvent(error));
        }
    }

    /**
     * Reports success as MessageSendEvent, which the fragment's override turns into RESULT_OK, and
     * failure as MessageSendErrorEvent.
     */
    private static final class DiscussionSendListener implements RequestListener<MessageSendResponse> {

        @Override
        public void onResponse(MessageSendResponse response) {
            EventBus.getDefault().post(new MessageSendEvent(response));
        }

        @Override
        public void onErrorResponse(VolleyError error) {
            EventBus.getDefault().post(new MessageSendErrorEvent(error));
        }
    }
}
