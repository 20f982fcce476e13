/*
 * Shows a class's discussions in a list and keeps that list in step with the server and with
 * changes made on other screens. A GET of the class's comments goes to a listener inherited from
 * the base class. The loaded event then either replaces the whole list or, for one thread,
 * replaces that thread's replies in the kept list and refreshes the adapter. Adding a discussion
 * happens in another activity, and its OK result triggers a silent reload. Edits and deletes
 * arrive as events and are applied to the kept list before the adapter is refreshed.
 */
package com.milanor.launchpad.ui.fragments.classes;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.design.widget.FloatingActionButton;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import com.android.volley.Request;
import com.milanor.launchpad.R;
import com.milanor.launchpad.activity.classes.AddDiscussionActivity;
import com.milanor.launchpad.activity.classes.MessagesActivity;
import com.milanor.launchpad.http.parser.MessagesParser;
import com.milanor.launchpad.http.request.ApiRequest;
import com.milanor.launchpad.model.classes.ClassDetails;
import com.milanor.launchpad.model.classes.Message;
import com.milanor.launchpad.model.events.MessageDeleteEvent;
import com.milanor.launchpad.model.events.MessageEditEvent;
import com.milanor.launchpad.model.events.MessageSendEvent;
import com.milanor.launchpad.model.events.MessagesLoadedEvent;

import java.util.List;
import java.util.Locale;

public class DiscussionsFragment extends BaseMessagesFragment {
	/**
	 * Thread id given to the loaded listener to mark a fetch of the whole discussion list rather
	 * than one thread's replies; the loaded-event handler tests it to choose between replacing the
	 * list and updating a single thread.
	 */
	private static final long THREAD_ID_NA = -1L;
	/**
	 * Request code for the add-discussion activity; onActivityResult reloads only when this code
	 * comes back with RESULT_OK.
	 */
	private static final int REQUEST_CODE_ADD_DISCUSSION = 19;

	/**
	 * Top-level discussions from the last full load, and null until the first one arrives; thread
	 * loads, sends, edits and deletes are applied to this list before the adapter is refreshed.
	 */
	private List<Message> messages;

	/**
	 * Stores the class and its details under the same keys that this fragment later uses as extras
	 * for the add and messages activities.
	 */
	@NonNull
	public static DiscussionsFragment newInstance(@NonNull com.milanor.launchpad.model.classes.Class aClass,
	                                              @NonNull ClassDetails classDetails) {
		final Bundle args = new Bundle();
		args.putParcelable("class", aClass);
		args.putParcelable("class_details", classDetails);

		final DiscussionsFragment fragment = new DiscussionsFragment();
		fragment.setArguments(args);
		return fragment;
	}

	@Override
	public void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Without this the refresh item inflated in onCreateOptionsMenu would not be added for
		// this fragment.
		setHasOptionsMenu(true);
	}

	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
	                         @Nullable Bundle savedInstanceState) {
		return inflater.inflate(R.layout.fragment_discussions, container, false);
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);

		final RecyclerView recyclerView = (RecyclerView) view.findViewById(R.id.recycler_view);
		recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
		recyclerView.addItemDecoration(new DividerItemDecoration(getContext(),
				DividerItemDecoration.VERTICAL));
		recyclerView.setAdapter(adapter);

		final FloatingActionButton addButton
				= (FloatingActionButton) view.findViewById(R.id.add);
		addButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				final Intent intent = new Intent(getContext(),
						AddDiscussionActivity.class);
				intent.putExtra("class", aClass);
				intent.putExtra("class_details", classDetails);
				// Started for a result so that onActivityResult can reload the list once a
				// discussion has been added.
				startActivityForResult(intent, REQUEST_CODE_ADD_DISCUSSION);
			}
		});

		// Each time the view is created a visible load starts, including when the view is rebuilt.
		retrieveMessages(false);
	}

	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		super.onCreateOptionsMenu(menu, inflater);

		inflater.inflate(R.menu.menu_refresh, menu);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
			case R.id.refresh_menu:
				retrieveMessages(false);
				break;
		}

		return super.onOptionsItemSelected(item);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent intent) {
		super.onActivityResult(requestCode, resultCode, intent);

		if (requestCode == REQUEST_CODE_ADD_DISCUSSION && resultCode == Activity.RESULT_OK) {
			// Silent reload: the new discussion appears without the progress indicator being
			// shown.
			retrieveMessages(true);
		}
	}

	@Override
	public void onMessageClicked(Message message) {
		final Intent intent = new Intent(getContext(), MessagesActivity.class);
		intent.putExtra("class", aClass);
		intent.putExtra("class_details", classDetails);
		intent.putExtra("message", message);
		startActivity(intent);
	}

	@Override
	public void onDeleteMessage(Message deletedMessage) {
		// The DELETE, built from the class id and the message id, carries no listener, and the
		// item leaves the adapter at once rather than after the server answers.
		getRequestQueue().add(new ApiRequest<String>(Request.Method.DELETE,
				String.format(Locale.ENGLISH,
						"https://api.launchpad.example/classes/%d/comments/%d",
						aClass.getId(), deletedMessage.getId()))
				.withAuth());

		adapter.removeItem(deletedMessage);
	}

	@Override
	protected void populateMessages() {}

	@Override
	protected void retrieveMessages(boolean silently) {
		// Only a visible load shows progress; the loaded-event handler calls dismissProgress in
		// both cases.
		if (!silently) {
			showProgress();
		}

		getRequestQueue().add(new ApiRequest<>(Request.Method.GET,
				String.format(Locale.ENGLISH,
						"https://api.launchpad.example/classes/%d/comments",
						aClass.getId()),
				new MessagesListener(THREAD_ID_NA),
				new MessagesParser())
				.withAuth());
	}

	@Override
	public void onEvent(final MessagesLoadedEvent event) {
		dismissProgress();

		final List<Message> modifiedMessages
				= event.getResponse().getMessages();
		// Example: a full load tagged -1 replaces the kept list and hands it to the adapter; a
		// load tagged 42 finds the discussion for thread 42 in the kept list, sets its replies to
		// the returned messages, then refreshes the adapter for thread 42.
		if (event.getThreadId() == THREAD_ID_NA) {
			messages = modifiedMessages;
			adapter.setItems(messages);
		} else {
			final Message message = findCurrentMessage(messages, event.getThreadId());
			message.setReplies(modifiedMessages);

			updateAdapter(messages, event.getThreadId());
		}
	}

	@Override
	public void onEvent(MessageSendEvent event) {
		final Message addedMessage = event.getResponse().getMessage();
		// The sent message is added to the kept list, and the adapter is refreshed for that
		// message's thread id.
		addMessage(messages, addedMessage);

		updateAdapter(messages, addedMessage.getThreadId());
	}

	@Override
	public void onEvent(MessageDeleteEvent event) {
		// Events whose sender is this fragment are ignored, so only changes made elsewhere are
		// applied here.
		if (event.getSender() != this) {
			final Message deletedMessage = event.getMessage();
			// A message whose id equals its thread id is a discussion itself (id 42, thread 42)
			// and leaves the adapter directly; a reply (id 57, thread 42) is removed from the kept
			// list and thread 42 is refreshed.
			if (deletedMessage.getId() == deletedMessage.getThreadId()) {
				adapter.removeItem(deletedMessage);
			} else {
				removeMessage(messages, deletedMessage);

				updateAdapter(messages, deletedMessage.getThreadId());
			}
		}
	}

	@Override
	public void onEvent(MessageEditEvent event) {
		if (event.getSender() != this) {
			final Message modifiedMessage = event.getMessage();
			// The edited message is written into the kept list, then the adapter is refreshed for
			// its thread.
			updateMessage(messages, modifiedMessage);

			updateAdapter(messages, modifiedMessage.getThreadId());
		}
	}
}
