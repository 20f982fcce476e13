/*
 * Shows one thread of a class discussion, the root message followed by its replies, and lets the
 * user reply, edit, delete, vote, approve and attach a file or a YouTube video. Network results
 * never change the screen directly: listeners post EventBus events, and the @Subscribe handlers
 * run on the main thread and update rootMessage, the argument bundle and the adapter. Edits and
 * deletes are also broadcast with this fragment as sender, so other registered instances patch
 * their own copy of the tree through the recursive add, update and remove helpers. The draft reply
 * lives in newMessage, which is shared with viewModel and saved across recreation. onCreate must
 * run first, because it reads the arguments, injects userManager and registers for events.
 */
package com.milanor.launchpad.ui.fragments.classes;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.util.Pair;
import android.view.View;
import android.webkit.URLUtil;

import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.milanor.launchpad.LaunchpadApp;
import com.milanor.launchpad.R;
import com.milanor.launchpad.activity.FileWebViewActivity;
import com.milanor.launchpad.activity.WebViewActivity;
import com.milanor.launchpad.activity.classes.PollActivity;
import com.milanor.launchpad.adapter.MessagesAdapter;
import com.milanor.launchpad.callback.OnMessageInteractionCallback;
import com.milanor.launchpad.http.CountingInputStream;
import com.milanor.launchpad.http.RequestListener;
import com.milanor.launchpad.http.parser.FileAttachmentParser;
import com.milanor.launchpad.http.parser.MessageSendParser;
import com.milanor.launchpad.http.parser.MessagesParser;
import com.milanor.launchpad.http.parser.VideoAttachmentParser;
import com.milanor.launchpad.http.request.ApiRequest;
import com.milanor.launchpad.http.upload.UploadRequest;
import com.milanor.launchpad.model.UserManager;
import com.milanor.launchpad.model.classes.ClassDetails;
import com.milanor.launchpad.model.classes.FileAttachment;
import com.milanor.launchpad.model.classes.Message;
import com.milanor.launchpad.model.classes.MessageSendResponse;
import com.milanor.launchpad.model.classes.MessagesResponse;
import com.milanor.launchpad.model.classes.Poll;
import com.milanor.launchpad.model.classes.VideoAttachment;
import com.milanor.launchpad.model.events.FileAttachedEvent;
import com.milanor.launchpad.model.events.MessageDeleteEvent;
import com.milanor.launchpad.model.events.MessageEditEvent;
import com.milanor.launchpad.model.events.MessageSendErrorEvent;
import com.milanor.launchpad.model.events.MessageSendEvent;
import com.milanor.launchpad.model.events.MessagesLoadErrorEvent;
import com.milanor.launchpad.model.events.MessagesLoadedEvent;
import com.milanor.launchpad.model.events.VideoAddErrorEvent;
import com.milanor.launchpad.model.events.VideoAddedEvent;
import com.milanor.launchpad.model.events.VideoAttachedEvent;
import com.milanor.launchpad.model.events.base.ErrorEvent;
import com.milanor.launchpad.ui.binding.model.MessageViewModel;
import com.milanor.launchpad.ui.dialogs.base.EditTextDialog;
import com.milanor.launchpad.ui.fragments.base.BaseFragment;
import com.milanor.launchpad.utils.FileUtils;
import com.milanor.launchpad.utils.business.MessageHelper;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.regex.Pattern;

import javax.inject.Inject;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public abstract class BaseMessagesFragment extends BaseFragment implements OnMessageInteractionCallback {

    /**
     * Request codes that route the results of the file picker, the storage permission prompt and
     * the poll screen back to the matching branch.
     */
    private static final int REQUEST_CODE_SELECT_FILE = 7;
    private static final int REQUEST_CODE_STORAGE = 13;
    private static final int REQUEST_CODE_POLL = 11;

    /**
     * Argument keys. The KEY_MESSAGE entry is rewritten after every local change, so a recreated
     * fragment starts from the latest tree and not from the one it was opened with.
     */
    public static final String KEY_CLASS = "class";
    public static final String KEY_CLASS_DETAILS = "class_details";
    public static final String KEY_MESSAGE = "message";

    public static final String KEY_NEW_MESSAGE = "new_message";

    @Inject
    UserManager userManager;

    /**
     * Fully qualified because a plain Class would resolve to java.lang.Class.
     */
    protected com.milanor.launchpad.model.classes.Class aClass;
    protected ClassDetails classDetails;
    /**
     * Root of the shown thread. Its replies list is the tree that the recursive helpers walk. It
     * is used without null checks, so the KEY_MESSAGE argument must be present.
     */
    protected Message rootMessage;
    /**
     * Draft reply. Attachment events fill it, and handleMessageSending clears it once the send
     * request is queued.
     */
    protected Message newMessage;

    protected MessageViewModel viewModel;

    protected MessagesAdapter adapter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ((LaunchpadApp) getContext().getApplicationContext()).getInjector().inject(this);
        setHasOptionsMenu(true);

        aClass = getArguments().getParcelable(KEY_CLASS);
        classDetails = getArguments().getParcelable(KEY_CLASS_DETAILS);
        rootMessage = getArguments().getParcelable(KEY_MESSAGE);

        // Restores the draft so typed text and attachments survive recreation. A first creation
        // starts with an empty Message.
        newMessage = savedInstanceState != null ? savedInstanceState.<Message>getParcelable(KEY_NEW_MESSAGE) : new Message();

        // The view model gets the same draft object, and its callbacks come back to this
        // fragment's interaction methods.
        viewModel = new MessageViewModel(getContext(), classDetails, newMessage, true);
        viewModel.setCallback(this);

        // Registering here and unregistering in onDestroy keeps the fragment subscribed while its
        // view is gone or it sits behind another screen. That is why the attachment handlers check
        // isAdded.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // The adapter is rebuilt with each new view and filled at once from the current
        // rootMessage, which may already hold a refreshed tree.
        adapter = new MessagesAdapter(getContext(), classDetails, this);

        populateMessages();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);

        outState.putParcelable(KEY_NEW_MESSAGE, newMessage);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // The chosen content Uri is uploaded off the main thread by FileAttachTask. The progress
        // shown here is dismissed by the FileAttachedEvent handler.
        if (requestCode == REQUEST_CODE_SELECT_FILE && resultCode == Activity.RESULT_OK) {
            showProgress();
            new FileAttachTask(getContext(), userManager, data.getData()).execute();
        } else if (requestCode == REQUEST_CODE_POLL && resultCode == Activity.RESULT_OK) {
            // A poll answered in PollActivity changes the thread, so it is reloaded with a visible
            // progress indicator.
            retrieveMessages(false);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        // An empty result means the permission request was cancelled
        if (requestCode == REQUEST_CODE_STORAGE && grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            startFilePicker();
        } else {
            showToastMessage(R.string.storage_permission_denied);
        }
    }

    @Override
    public void onMessageClicked(Message message) {
        // Opens a deeper thread screen for a reply, but not for the root itself and not for a
        // message flagged as last level.
        if (rootMessage.getId() != message.getId() && !message.isLastLevel()) {
            addFragment(MessagesFragment.newInstance(aClass, classDetails, message));
        }
    }

    @Override
    public void onEditMessage(Message editedMessage) {
        // The request has no listener, so the screen does not wait for the server.
        // handleMessageChange then stores the tree and tells other instances about the edit.
        getRequestQueue().add(new ApiRequest<>(Request.Method.PUT, String.format(Locale.ENGLISH, "https://api.app.example/classes/%d/comments/%d", aClass.getId(), editedMessage.getId()))
                .withParam("Id", editedMessage.getId())
                .withParams(MessageHelper.serializeMessage(editedMessage))
                .withAuth());

        handleMessageChange(editedMessage);
    }

    @Override
    public void onDeleteMessage(Message deletedMessage) {
        getRequestQueue().add(new ApiRequest<>(Request.Method.DELETE, String.format(Locale.ENGLISH, "https://api.app.example/classes/%d/comments/%d", aClass.getId(), deletedMessage.getId()))
                .withAuth());

        // The event carries this fragment as sender, so this fragment's own delete handler ignores
        // it. The local removal is done below.
        EventBus.getDefault().post(new MessageDeleteEvent(deletedMessage, this));

        // Deleting the root empties the list and closes the activity. Otherwise the reply is
        // dropped from the direct replies and the adapter, and row 0, the root, is refreshed.
        if (rootMessage.equals(deletedMessage)) {
            adapter.clearItems();
            getActivity().finish();
        } else {
            rootMessage.getReplies().remove(deletedMessage);
            getArguments().putParcelable(KEY_MESSAGE, rootMessage);
            adapter.removeItem(deletedMessage);
            adapter.notifyItemChanged(0);
        }
    }

    @Override
    public void onEnableVote(Message message) {
        // Vote enabling is a POST with IsPollEnabled sent as the string "1". The actual votes
        // below are PUTs to the same URL.
        getRequestQueue().add(new ApiRequest<>(Request.Method.POST, String.format(Locale.ENGLISH, "https://api.app.example/classes/%d/comments/%d/vote", aClass.getId(), message.getId()))
                .withParam("Id", message.getId())
                .withParam("IsPollEnabled", "1")
                .withAuth());

        handleMessageChange(message);
    }

    @Override
    public void onUpVote(Message message) {
        // VoteStatus 1 records an up vote. onDownVote sends 0 to the same endpoint.
        getRequestQueue().add(new ApiRequest<>(Request.Method.PUT, String.format(Locale.ENGLISH, "https://api.app.example/classes/%d/comments/%d/vote", aClass.getId(), message.getId()))
                .withParam("VoteStatus", 1)
                .withAuth());

        handleMessageChange(message);
    }

    @Override
    public void onDownVote(Message message) {
        getRequestQueue().add(new ApiRequest<>(Request.Method.PUT, String.format(Locale.ENGLISH, "https://api.app.example/classes/%d/comments/%d/vote", aClass.getId(), message.getId()))
                .withParam("VoteStatus", 0)
                .withAuth());

        handleMessageChange(message);
    }

    @Override
    public void onApproval(Message message) {
        // AutoApprove takes the message's current approval value. An approved message is kept and
        // broadcast as an edit. An unapproved one goes through onDeleteMessage, which queues a
        // DELETE after this POST and removes it locally.
        getRequestQueue().add(new ApiRequest<>(Request.Method.POST, String.format(Locale.ENGLISH, "https://api.app.example/classes/%d/comments/%d/approval", aClass.getId(), message.getId()))
                .withParam("Id", message.getId())
                .withParam("AutoApprove", message.getApproved())
                .withAuth());

        if (message.isApproved()) {
            handleMessageChange(message);
        } else {
            onDeleteMessage(message);
        }
    }

    @Override
    public void onFileAttachmentClicked(FileAttachment fileAttachment) {
        // The file opens in FileWebViewActivity, with the file name as title and the attachment
        // URL to load.
        Intent intent = new Intent(getContext(), FileWebViewActivity.class);
        intent.putExtra("title", fileAttachment.getName());
        intent.putExtra("url", fileAttachment.getUrl());

        startActivity(intent);
    }

    @Override
    public void onVideoAttachmentClicked(VideoAttachment videoAttachment) {
        // The video URL opens in the generic web view, titled with the watch-video string.
        Intent intent = new Intent(getContext(), WebViewActivity.class);
        intent.putExtra("title", getString(R.string.watch_video));
        intent.putExtra("url", videoAttachment.getUrl());

        startActivity(intent);
    }

    @Override
    public void onPollClicked(Poll poll) {
        Intent intent = new Intent(getContext(), PollActivity.class);
        intent.putExtra("class", aClass);
        intent.putExtra("poll", poll);

        // Started for a result, so a successful return reloads the thread in onActivityResult.
        startActivityForResult(intent, REQUEST_CODE_POLL);
    }

    @Override
    public void onPollResultsClicked(Poll poll) {
        Intent intent = new Intent(getContext(), PollActivity.class);
        intent.putExtra("class", aClass);
        intent.putExtra("poll", poll);
        // Results only, started without a result, so returning from here triggers no reload.
        intent.putExtra("show_results", true);

        startActivity(intent);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(MessagesLoadedEvent event) {
        // Progress is dismissed first, because the same handler serves both silent and visible
        // reloads.
        dismissProgress();

        List<Message> items = event.getResponse().getMessages();

        // The listener carries the thread id that was requested. If it equals this root's id, the
        // loaded list is this root's replies. Otherwise this root sits deeper in the loaded tree
        // and is found again by id. findCurrentMessage returns null if the id is absent: the root
        // was deleted meanwhile, so the activity is closed as when this user deletes the root.
        if (rootMessage.getId() == event.getThreadId()) {
            rootMessage.setReplies(items);
        } else {
            Message currentMessage = findCurrentMessage(items, rootMessage.getId());
            if (currentMessage == null) {
                getActivity().finish();
                return;
            }
            rootMessage = currentMessage;
        }

        // Storing the refreshed root in the arguments lets a recreated fragment show it without
        // fetching again.
        getArguments().putParcelable(KEY_MESSAGE, rootMessage);
        populateMessages();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(MessagesLoadErrorEvent event) {
        dismissProgress();
        handleError(event.getError());
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(MessageSendEvent event) {
        // The server's saved reply decides where it goes. Its parent id is compared with this
        // root's id.
        Message message = event.getResponse().getMessage();

        // A direct reply is added to the replies list only once, then inserted at adapter position
        // 1, right under the root row, and row 0 is refreshed. A deeper reply is placed under its
        // parent in the tree, and the row whose id equals its thread id is refreshed.
        if (rootMessage.getId() == message.getParentId()) {
            dismissProgress();
            List<Message> replies = rootMessage.getReplies();
            if (!replies.contains(message)) {
                replies.add(event.getResponse().getMessage());
                getArguments().putParcelable(KEY_MESSAGE, rootMessage);
            }
            adapter.addItem(message, 1);
            adapter.notifyItemChanged(0);
        } else {
            addMessage(rootMessage.getReplies(), message);
            updateAdapter(rootMessage.getReplies(), message.getThreadId());
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(MessageSendErrorEvent event) {
        dismissProgress();
        handleError(event.getError());
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(MessageDeleteEvent event) {
        // Changes made by this fragment are already applied locally. Only events from other
        // senders are replayed onto this tree.
        if (event.getSender() != this) {
            Message message = event.getMessage();
            removeMessage(rootMessage.getReplies(), message);
            updateAdapter(rootMessage.getReplies(), message.getThreadId());
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(MessageEditEvent event) {
        if (event.getSender() != this) {
            Message message = event.getMessage();
            // The edit is copied field by field onto the matching message anywhere in the tree,
            // then the row of its thread is refreshed.
            updateMessage(rootMessage.getReplies(), message);
            updateAdapter(rootMessage.getReplies(), message.getThreadId());
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(VideoAddedEvent event) {
        // Only the screen shown looks the video up: a screen kept in the back stack is not added.
        if (isAdded()) {
            // This progress is dismissed by the VideoAttachedEvent or VideoAddErrorEvent handler,
            // whichever the request listener posts.
            showProgress();

            // The oEmbed response is parsed into a VideoAttachment for the URL the user entered.
            getRequestQueue().add(new ApiRequest<>(Request.Method.GET, String.format(Locale.ENGLISH, "http://www.youtube.com/oembed?url=%s&format=json", event.getUrl()), new VideoAttachListener(), new VideoAttachmentParser(event.getUrl())));
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(VideoAddErrorEvent event) {
        // Any failure of the oEmbed lookup is reported to the user as an invalid YouTube URL.
        dismissProgress();
        showToastMessage(R.string.invalid_youtube_url);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(FileAttachedEvent event) {
        dismissProgress();

        // Only one attachment of each kind is kept. A new file replaces any file attached earlier.
        // Only the screen shown takes it: a screen kept in the back stack is not added.
        if (isAdded()) {
            newMessage.setFileAttachments(Collections.singletonList(event.getFileAttachment()));
            viewModel.setFileAttachment(event.getFileAttachment());
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(VideoAttachedEvent event) {
        dismissProgress();

        if (isAdded()) {
            // As with files, the single-element list replaces any video attached earlier to the
            // draft.
            newMessage.setVideoAttachments(Collections.singletonList(event.getVideoAttachment()));
            viewModel.setVideoAttachment(event.getVideoAttachment());
        }
    }

    protected void populateMessages() {
        // Row 0 is always the root and rows 1 and later are its direct replies. Other code relies
        // on this when it refreshes position 0 or inserts at position 1.
        List<Message> items = new ArrayList<>();
        items.add(rootMessage);
        items.addAll(rootMessage.getReplies());

        adapter.setItems(items);
    }

    /**
     * With silent true the request runs without a progress indicator. The listener records the
     * requested thread id so the loaded handler can tell a reload of this thread from one of a
     * parent thread.
     */
    protected void retrieveMessages(boolean silent) {
        if (!silent) {
            showProgress();
        }

        getRequestQueue().add(new ApiRequest<>(Request.Method.GET, String.format(Locale.ENGLISH, "https://nodeapi.app.example/classes/%d/comments/%d/threads", aClass.getId(), rootMessage.getThreadId()), new MessagesListener(rootMessage.getThreadId()), new MessagesParser()).withAuth());
    }

    /**
     * Searches only the given list, not nested replies. It refreshes the row of the first message
     * with the given id. If no direct reply has that id, nothing is refreshed.
     */
    protected void updateAdapter(List<Message> messages, long id) {
        for (Message message : messages) {
            if (message.getId() == id) {
                adapter.notifyItemChanged(adapter.getItemPosition(message));
                break;
            }
        }
    }

    /**
     * Depth-first search for the parent of messageToAdd. It returns true once the parent is found,
     * even if the reply was already there and nothing was added. For example, a reply with parent
     * id 9 under a direct reply 5, whose reply 9 is at depth two, is appended to 9's replies.
     */
    protected boolean addMessage(List<Message> messages, Message messageToAdd) {
        for (Message message : messages) {
            if (message.getId() == messageToAdd.getParentId()) {
                List<Message> replies = message.getReplies();
                if (!replies.contains(messageToAdd)) {
                    message.getReplies().add(messageToAdd);
                }
                return true;
            }

            if (addMessage(message.getReplies(), messageToAdd)) {
                return true;
            }
        }

        return false;
    }

    /**
     * Copies the editable fields onto the existing object instead of swapping it, so the tree and
     * the adapter keep the same instances. Id, replies and parent stay unchanged. It returns true
     * at the first id match, depth first.
     */
    protected boolean updateMessage(List<Message> messages, Message messageToUpdate) {
        for (Message message : messages) {
            if (message.getId() == messageToUpdate.getId()) {
                message.setComment(messageToUpdate.getComment());
                message.setVoteEnabled(messageToUpdate.isVoteEnabled());
                message.setVoteStatus(messageToUpdate.getVoteStatus());
                message.setUpVote(messageToUpdate.getUpVote());
                message.setDownVote(messageToUpdate.getDownVote());
                message.setPoll(messageToUpdate.getPoll());
                message.setVideoAttachments(messageToUpdate.getVideoAttachments());
                message.setFileAttachments(messageToUpdate.getFileAttachments());

                return true;
            }

            if (updateMessage(message.getReplies(), messageToUpdate)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Tries the current list first, using equals, then each message's replies in order. It stops
     * after the first removal and returns false if no list held the message.
     */
    protected boolean removeMessage(List<Message> messages, Message messageToRemove) {
        if (!messages.remove(messageToRemove)) {
            for (Message message : messages) {
                if (removeMessage(message.getReplies(), messageToRemove)) {
                    return true;
                }
            }
            return false;
        }
        return true;
    }

    /**
     * Pre-order search that returns the first message whose id equals the given value, at any
     * depth, or null if none has it.
     */
    protected Message findCurrentMessage(List<Message> messageList, long parentId) {
        for (Message message : messageList) {
            if (message.getId() == parentId) {
                return message;
            } else {
                Message foundMessage = findCurrentMessage(message.getReplies(), parentId);
                if (foundMessage != null) {
                    return foundMessage;
                }
            }
        }

        return null;
    }

    protected void handleMessageSending() {
        showProgress();

        // The parameters are built before the draft is cleared below, so the request carries the
        // typed text and attachments. The reply goes under the root one level deeper: a root at
        // level 2 produces a reply at level 3.
        getRequestQueue().add(new ApiRequest<>(Request.Method.POST, String.format(Locale.ENGLISH, "https://api.app.example/classes/%d/comments", aClass.getId()), new MessageSendListener(), new MessageSendParser())
                .withParam("ParentId", rootMessage.getId())
                .withParam("ReplyTo", rootMessage.getId())
                .withParam("level", rootMessage.getLevel() + 1)
                .withParams(MessageHelper.serializeMessage(newMessage))
                .withAuth());

        // The draft is emptied right after queueing, without waiting for the send result, and the
        // view model is re-bound to show the empty input.
        newMessage.setComment("");
        newMessage.setFileAttachments(null);
        newMessage.setVideoAttachments(null);
        viewModel.setMessage(newMessage);
    }

    protected void handleFileAttachment() {
        String permission;

        // READ_EXTERNAL_STORAGE exists from API 16. On API 15 and lower, WRITE_EXTERNAL_STORAGE is
        // checked instead.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.ICE_CREAM_SANDWICH_MR1) {
            permission = Manifest.permission.READ_EXTERNAL_STORAGE;
        } else {
            permission = Manifest.permission.WRITE_EXTERNAL_STORAGE;
        }

        if (ContextCompat.checkSelfPermission(getContext(), permission) == PackageManager.PERMISSION_GRANTED) {
            startFilePicker();
        } else {
            // The fragment's own requestPermissions is used so the answer arrives in this
            // fragment's onRequestPermissionsResult.
            requestPermissions(new String[]{permission}, REQUEST_CODE_STORAGE);
        }
    }

    protected void handleVideoAttachment() {
        // The dialog posts a VideoAddedEvent with the entered URL, and the subscribed fragment
        // then looks it up.
        new VideoDialogFragment().show(getFragmentManager(), null);
    }

    private void handleMessageChange(Message message) {
        // The root is stored again because the changed message is part of its tree. The edit is
        // broadcast with this fragment as sender so only other instances replay it.
        getArguments().putParcelable(KEY_MESSAGE, rootMessage);

        EventBus.getDefault().post(new MessageEditEvent(message, this));
    }

    private void startFilePicker() {
        // Accepts any MIME type, limited to openable content so the chosen Uri can be read as a
        // stream for upload.
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        intent.setType("*/*");

        startActivityForResult(Intent.createChooser(intent, getString(R.string.select_file_upload)), REQUEST_CODE_SELECT_FILE);

    }

    /**
     * A static nested listener holds no reference to the fragment. It only turns the response into
     * an event that the subscribed fragments handle.
     */
    static final class MessagesListener implements RequestListener<MessagesResponse> {

        /**
         * Thread id the request was made for, passed on in the loaded event.
         */
        private long threadId;

        MessagesListener(long threadId) {
            this.threadId = threadId;
        }

        @Override
        public void onErrorResponse(VolleyError error) {
            EventBus.getDefault().post(new MessagesLoadErrorEvent(error));
        }

        @Override
        public void onResponse(MessagesResponse response) {
            EventBus.getDefault().post(new MessagesLoadedEvent(response, threadId));
        }
    }

    /**
     * Success and failure of a reply send become events, handled by the MessageSendEvent and
     * MessageSendErrorEvent subscribers.
     */
    static final class MessageSendListener implements RequestListener<MessageSendResponse> {

        @Override
        public void onErrorResponse(VolleyError error) {
            EventBus.getDefault().post(new MessageSendErrorEvent(error));
        }

        @Override
        public void onResponse(MessageSendResponse response) {
            EventBus.getDefault().post(new MessageSendEvent(response));
        }
    }

    private static final class VideoAttachListener implements RequestListener<VideoAttachment> {

        @Override
        public void onErrorResponse(VolleyError error) {
            // The error event leads to the invalid-URL toast in the VideoAddErrorEvent handler.
            EventBus.getDefault().post(new VideoAddErrorEvent(error));
        }

        @Override
        public void onResponse(VideoAttachment response) {
            EventBus.getDefault().post(new VideoAttachedEvent(response));
        }
    }

    /**
     * OkHttp callback for the file upload. Its methods run off the main thread, and the events
     * they post reach the main-thread subscribers.
     */
    private static final class FileAttachListener implements Callback {

        private String name;
        /**
         * Wraps the uploaded stream. After the upload its count gives the number of bytes sent,
         * which becomes the attachment size.
         */
        private CountingInputStream data;

        private FileAttachListener(String name, CountingInputStream data) {
            this.name = name;
            this.data = data;
        }

        @Override
        public void onFailure(Call call, IOException e) {
            EventBus.getDefault().post(new ErrorEvent(new VolleyError(e)));
        }

        @Override
        public void onResponse(Call call, Response response) throws IOException {
            if (response.isSuccessful() && response.body() != null) {
                // The body is parsed into an attachment. Name and size are then filled from the
                // local file name and the counted bytes.
                FileAttachment fileAttachment = new FileAttachmentParser().parse(response.body().string());
                fileAttachment.setName(name);
                fileAttachment.setSize(data.getCount());

                EventBus.getDefault().post(new FileAttachedEvent(fileAttachment));
            } else {
                EventBus.getDefault().post(new ErrorEvent(new VolleyError()));
            }
        }
    }

    /**
     * Prepares the picked Uri and starts the upload in doInBackground, so reading the content
     * provider stays off the main thread.
     */
    private static final class FileAttachTask extends AsyncTask<Void, Void, Void> {

        private Context context;
        private UserManager userManager;
        private Uri uri;

        private FileAttachTask(Context context, UserManager userManager, Uri uri) {
            this.context = context;
            this.userManager = userManager;
            this.uri = uri;
        }

        @Override
        protected Void doInBackground(Void... params) {
            // Yields the file name and an open stream, or null when the Uri cannot be prepared. In
            // that case an ErrorEvent is posted instead.
            Pair<String, InputStream> pair = FileUtils.prepareForUpload(context, uri);

            if (pair != null) {
                Map<String, String> headers = new HashMap<>();
                // The upload is authorised by a token header taken from the user manager. The file
                // name travels as a header as well.
                headers.put("token", userManager.getAuthToken());
                headers.put("filename", pair.first);

                CountingInputStream data = new CountingInputStream(pair.second);

                new UploadRequest().withUrl("https://apinet.app.example/clouddrive/publicfile")
                        .withHeaders(headers)
                        .withName(pair.first)
                        .withInputStream(data)
                        .withListener(new FileAttachListener(pair.first, data))
                        .startUpload();
            } else {
                EventBus.getDefault().post(new ErrorEvent(new VolleyError()));
            }

            return null;
        }
    }

    /**
     * Public and static so the framework can recreate the dialog without an outer fragment
     * instance.
     */
    public static class VideoDialogFragment extends EditTextDialog {

        /**
         * Accepts an optional http or https scheme, an optional www or m subdomain, a youtube.com
         * or youtu.be host, an optional path prefix, and then an id made of word characters and
         * dashes.
         */
        private static final Pattern YOUTUBE_URL_PATTERN = Pattern.compile("^((?:https?:)?\\/\\/)?((?:www|m)\\.)?((?:youtube\\.com|youtu.be))(\\/(?:[\\w\\-]+\\?v=|embed\\/|v\\/)?)([\\w\\-]+)(\\S+)?$");

        @Override
        protected void handleText(String text) {
            // The dialog closes and the URL is broadcast. Only added fragments act on it.
            dismiss();
            EventBus.getDefault().post(new VideoAddedEvent(text));
        }

        @Override
        protected boolean isInputValid() {
            // Checks run in order: the base input check, then general URL syntax, then the YouTube
            // pattern. The first failing check sets its error on the editor and the method returns
            // false.
            if (super.isInputValid()) {
                if (!URLUtil.isValidUrl(editor.getText().toString())) {
                    editor.setError(getString(R.string.invalid_url));
                } else if (!YOUTUBE_URL_PATTERN.matcher(editor.getText()).matches()) {
                    editor.setError(getString(R.string.invalid_youtube_url));
                } else {
                    return true;
                }
            }

            return false;
        }

        @Override
        protected String getPositiveButtonText() {
            return getString(R.string.attach_opt);
        }

        @Override
        protected String getHintText() {
            return getString(R.string.youtube_url);
        }
    }
}
