/*
 * Binds one lesson row. The row is clickable only when the lesson is visible. The overflow button
 * opens a lesson menu when the callback enables menus, and the chosen item goes to the callback
 * with the lesson. The icon asks the callback to change the lesson's visibility. The lesson is
 * finally set on the holder's view model.
 */
package com.milanor.launchpad.adapter;

import android.support.v7.widget.PopupMenu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;

import com.milanor.launchpad.R;
import com.milanor.launchpad.adapter.base.BaseViewHolder;
import com.milanor.launchpad.callback.OnLessonInteractionCallback;
import com.milanor.launchpad.databinding.LessonItemBinding;
import com.milanor.launchpad.model.classes.Lesson;
import com.milanor.launchpad.ui.binding.model.LessonViewModel;

class LessonViewHolder extends BaseViewHolder<Lesson> {

    private LessonItemBinding binding;

    private LessonViewModel viewModel;

    private OnLessonInteractionCallback callback;

    LessonViewHolder(LessonItemBinding binding, LessonViewModel viewModel, OnLessonInteractionCallback callback) {
        super(binding.getRoot());
        this.binding = binding;
        this.viewModel = viewModel;
        this.callback = callback;
    }

    @Override
    protected void bindData(final Lesson lesson) {
        // A hidden lesson gets a null listener, so a recycled row does not keep the click of a
        // visible lesson it showed before.
        if (lesson.isVisible()) {
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    callback.onLessonClicked(lesson);
                }
            });
        } else {
            itemView.setOnClickListener(null);
        }

        // Only the button's listener is set or cleared here; its visibility is left as it is, so
        // with menus off the button stays but does nothing.
        if (callback.isLessonMenusEnabled()) {
            binding.more.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(final View view) {
                    PopupMenu popup = new PopupMenu(view.getContext(), view);
                    MenuInflater inflater = popup.getMenuInflater();
                    inflater.inflate(R.menu.menu_lesson, popup.getMenu());

                    popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                        @Override
                        public boolean onMenuItemClick(MenuItem item) {
                            // The callback's boolean is returned as the popup's handled result.
                            return callback.onLessonMenuItemClick(lesson, item);
                        }
                    });

                    popup.show();
                }
            });
        } else {
            binding.more.setOnClickListener(null);
        }

        // The icon works whether or not the lesson is visible, so a hidden lesson can be made
        // visible again.
        binding.icon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                callback.onChangeVisibility(lesson);
            }
        });

        viewModel.setLesson(lesson);
    }
}
