/*
 * Supplies lesson rows for a filterable list. Each new holder gets its own view model built from
 * the class details and bound to the inflated lesson layout, together with the shared lesson
 * callback. The holder later sets the lesson for each position on that view model.
 */
package com.milanor.launchpad.adapter;

import android.content.Context;
import android.databinding.DataBindingUtil;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import com.milanor.launchpad.R;
import com.milanor.launchpad.adapter.base.FilterableBaseAdapter;
import com.milanor.launchpad.callback.OnLessonInteractionCallback;
import com.milanor.launchpad.databinding.LessonItemBinding;
import com.milanor.launchpad.model.classes.ClassDetails;
import com.milanor.launchpad.model.classes.Lesson;
import com.milanor.launchpad.ui.binding.model.LessonViewModel;

public class LessonAdapter extends FilterableBaseAdapter<Lesson, LessonViewHolder> {

    private Context context;

    private ClassDetails classDetails;

    private OnLessonInteractionCallback callback;

    public LessonAdapter( Context context, ClassDetails classDetails, OnLessonInteractionCallback callback) {
        this.context = context;
        this.classDetails = classDetails;
        this.callback = callback;
    }

    @Override
    public LessonViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // One view model per holder keeps rows from sharing state. The model is reused with a new
        // lesson whenever the holder is recycled.
        LessonViewModel viewModel = new LessonViewModel(classDetails);
        LessonItemBinding binding = DataBindingUtil.inflate(LayoutInflater.from(context),
                R.layout.lesson_item, parent, false);
        binding.setViewModel(viewModel);
        // The view model is pushed into the views at once, so the row is complete before it is
        // first shown.
        binding.executePendingBindings();

        return new LessonViewHolder(binding, viewModel, callback);
    }
}
