/*
 * Binds a message row. A click passes the message to the callback. The view model gets the message
 * and the base level. The avatar is loaded with Picasso into a square sized by the avatar
 * dimension, or reset to the default image when the message has no image URL.
 */
package com.milanor.launchpad.adapter;

import android.text.TextUtils;
import android.view.View;

import com.milanor.launchpad.R;
import com.milanor.launchpad.adapter.base.BaseViewHolder;
import com.milanor.launchpad.callback.OnMessageInteractionCallback;
import com.milanor.launchpad.databinding.MessageItemBinding;
import com.milanor.launchpad.model.classes.Message;
import com.milanor.launchpad.ui.binding.model.MessageViewModel;
import com.squareup.picasso.Picasso;

class MessageViewHolder extends BaseViewHolder<Message> {

    private MessageItemBinding binding;

    private MessageViewModel viewModel;

    private OnMessageInteractionCallback callback;

    private int baseLevel;

    /**
     * The baseLevel given here is only the start value; the adapter replaces it through
     * setBaseLevel before each bind.
     */
    MessageViewHolder(MessageItemBinding binding, MessageViewModel viewModel, OnMessageInteractionCallback callback, int baseLevel) {
        super(binding.getRoot());
        this.binding = binding;
        this.viewModel = viewModel;
        this.callback = callback;
        this.baseLevel = baseLevel;
    }

    void setBaseLevel(int baseLevel) {
        this.baseLevel = baseLevel;
    }

    @Override
    protected void bindData(final Message message) {
        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                callback.onMessageClicked(message);
            }
        });

        viewModel.setMessage(message);
        // baseLevel is the adapter's at this bind and is passed to the view model with each
        // message.
        viewModel.setBaseLevel(baseLevel);

        // TextUtils.isEmpty is true for both null and "", so either case takes the default-avatar
        // branch.
        if (!TextUtils.isEmpty(message.getUserImageUrl())) {
            // The dimension gives the square size, and centerCrop fills it without stretching; the
            // placeholder also covers the avatar of the row's previous message while loading.
            int size = itemView.getContext().getResources().getDimensionPixelSize(R.dimen.material_layout_avatar);
            Picasso.with(itemView.getContext())
                    .load(message.getUserImageUrl())
                    .resize(size, size)
                    .centerCrop()
                    .placeholder(R.drawable.default_avatar)
                    .into(binding.avatar);
        } else {
            // A load still pending for the row's previous message would set its avatar later.
            Picasso.with(itemView.getContext()).cancelRequest(binding.avatar);
            binding.avatar.setImageResource(R.drawable.default_avatar);
        }
    }
}
