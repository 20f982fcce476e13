/*
 * Lists messages indented against the lowest level seen. setItems lowers baseLevel to the smallest
 * message level. Each bind copies that value into the holder, which passes it to its view model.
 * New holders get a view model built from the context and class details, with the callback set.
 */
package com.milanor.launchpad.adapter;

import android.content.Context;
import android.databinding.DataBindingUtil;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.milanor.launchpad.R;
import com.milanor.launchpad.adapter.base.BaseAdapter;
import com.milanor.launchpad.callback.OnMessageInteractionCallback;
import com.milanor.launchpad.databinding.MessageItemBinding;
import com.milanor.launchpad.model.classes.ClassDetails;
import com.milanor.launchpad.model.classes.Message;
import com.milanor.launchpad.ui.binding.model.MessageViewModel;

import java.util.List;

public class MessagesAdapter extends BaseAdapter<Message, MessageViewHolder> {
    private Context context;

    private ClassDetails classDetails;

    private OnMessageInteractionCallback callback;

    /**
     * Starting at MAX_VALUE lets the first min take the first message's level. The value is a
     * running minimum across every setItems call, so it never rises. For example, levels 3, 2, 4
     * give 2, and an empty list leaves it unchanged.
     */
    private int baseLevel = Integer.MAX_VALUE;

    public MessagesAdapter(Context context, ClassDetails classDetails, OnMessageInteractionCallback callback) {
        this.context = context;
        this.classDetails = classDetails;
        this.callback = callback;
    }

    @Override
    public MessageViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        MessageViewModel viewModel = new MessageViewModel(context, classDetails);
        viewModel.setCallback(callback);
        MessageItemBinding binding = DataBindingUtil.inflate(LayoutInflater.from(context),
                R.layout.message_item, parent, false);
        binding.setViewModel(viewModel);
        binding.executePendingBindings();

        return new MessageViewHolder(binding, viewModel, callback, baseLevel);
    }

    @Override
    public void onBindViewHolder(MessageViewHolder holder, int position) {
        // A recycled holder takes the current baseLevel, so every row indents from the same level.
        holder.setBaseLevel(baseLevel);
        // The base level is set before the base adapter binds, so bindData already sees the
        // current value.
        super.onBindViewHolder(holder, position);
    }

    @Override
    public void setItems(List<Message> items) {
        // The minimum is found before super.setItems, so it is ready when the base adapter's rows
        // bind.
        for(Message message : items) {
            baseLevel = Math.min(baseLevel, message.getLevel());
        }
        super.setItems(items);
    }
}
