/*
 * Shows one discussion thread with a reply composer and an attachment menu. onCreateView inflates
 * the layout through data binding, keeps the binding and gives it the inherited view model.
 * onViewCreated then uses that binding to attach the inherited adapter to the list and to hook the
 * send, file and video buttons to inherited handlers. The add button opens and closes the
 * attachment container, keeping its open state in the view's tag. The composer is shown only when
 * the root message grants reply permission, and the refresh item reloads the thread with progress
 * shown.
 */
package com.milanor.launchpad.ui.fragments.classes;

import android.databinding.DataBindingUtil;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;

import com.milanor.launchpad.R;
import com.milanor.launchpad.databinding.MessageBinding;
import com.milanor.launchpad.model.classes.ClassDetails;
import com.milanor.launchpad.model.classes.Message;

public class MessagesFragment extends BaseMessagesFragment {
	/**
	 * Set in onCreateView and read in onViewCreated, which the fragment lifecycle runs after
	 * inflation.
	 */
	private MessageBinding binding;

	/**
	 * Stores the class, its details and the chosen message under the same keys that
	 * DiscussionsFragment sets as extras for the messages activity.
	 */
	@NonNull
	public static MessagesFragment newInstance(@NonNull com.milanor.launchpad.model.classes.Class aClass,
	                                           @NonNull ClassDetails classDetails,
	                                           @NonNull Message message) {
		final Bundle args = new Bundle();
		args.putParcelable("class", aClass);
		args.putParcelable("class_details", classDetails);
		args.putParcelable("message", message);

		final MessagesFragment fragment = new MessagesFragment();
		fragment.setArguments(args);
		return fragment;
	}

	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
	                         @Nullable Bundle savedInstanceState) {
		binding = DataBindingUtil.inflate(inflater,
				R.layout.fragment_messages,
				container,
				false);
		binding.setViewModel(viewModel);
		return binding.getRoot();
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);

		binding.recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
		binding.recyclerView.addItemDecoration(new DividerItemDecoration(getContext(),
				DividerItemDecoration.VERTICAL));
		binding.recyclerView.setAdapter(adapter);

		binding.send.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				handleMessageSending();
			}
		});

		final View attachmentContainer = view.findViewById(R.id.attachment_container);
		// Both animations are loaded once per view and reused by every click on the add button.
		final Animation rotateForward = AnimationUtils.loadAnimation(getContext(),
				R.anim.rotate_forward);
		final Animation rotateBackward = AnimationUtils.loadAnimation(getContext(),
				R.anim.rotate_backward);

		binding.add.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// The button's tag records whether the attachment menu is open.
				final Object tag = view.getTag();
				// A button that has never been clicked has no tag and counts as closed, so the
				// first click shows the container with the forward rotation and the next click
				// hides it with the backward one.
				final boolean isMenuOpen = (tag != null) ? (boolean) tag : false;
				if (isMenuOpen) {
					attachmentContainer.setVisibility(View.GONE);
					view.startAnimation(rotateBackward);
					view.setTag(false);
				} else {
					attachmentContainer.setVisibility(View.VISIBLE);
					view.startAnimation(rotateForward);
					view.setTag(true);
				}
			}
		});

		binding.file.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				handleFileAttachment();
			}
		});

		binding.video.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				handleVideoAttachment();
			}
		});

		// With no root message, or a root message without reply permission, the whole message
		// container is hidden, so nothing can be sent from this screen.
		final boolean hasReplyPermission = (rootMessage != null)
				&& rootMessage.getPermissions().hasReplyPermission();
		binding.messageContainer.setVisibility(hasReplyPermission
				? View.VISIBLE
				: View.GONE);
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
				// Non-silent reload of the thread, so the progress indicator is shown.
				retrieveMessages(false);
				break;
		}

		return super.onOptionsItemSelected(item);
	}
}
