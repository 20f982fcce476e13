/*
 * Shows a form that posts a new lesson to the server and closes the screen when the save succeeds.
 * onCreate adds AddLessonFragment only on a fresh start, handing it the intent extras as
 * arguments. Tapping done with a non-blank title makes saveLesson show progress and queue an
 * authenticated POST. SaveLessonListener turns the reply into a LessonSavedEvent on the default
 * EventBus, which the fragment receives on the main thread. The fragment is registered on the bus
 * only between its onCreate and onDestroy, so an event posted outside that span is not delivered
 * to it.
 */
package com.milanor.launchpad.activity.classes;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.MenuItem;

import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.milanor.launchpad.R;
import com.milanor.launchpad.activity.base.BaseActivity;
import com.milanor.launchpad.http.RequestListener;
import com.milanor.launchpad.http.parser.BaseResponseParser;
import com.milanor.launchpad.http.request.ApiRequest;
import com.milanor.launchpad.model.base.BaseResponse;
import com.milanor.launchpad.model.classes.Class;
import com.milanor.launchpad.model.classes.Folder;
import com.milanor.launchpad.ui.fragments.base.CreateFileFragment;

import java.util.Locale;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Adds a lesson, a title and its page content, to the folder in the "folder" extra of the class in
 * the "class" extra. Finishes with RESULT_OK once the server has stored it.
 */
public class AddLessonsActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fragment_host);
        setTitle(getString(R.string.add_lesson));

        // On recreation the fragment manager restores the earlier fragment, so adding another here
        // would stack a second form in the container.
        if (savedInstanceState == null) {
            // The extras become the fragment's arguments under the same keys.
            Fragment fragment = new AddLessonFragment();
            fragment.setArguments(getIntent().getExtras());
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.container, fragment)
                    .commit();
        }
    }

    public static class AddLessonFragment extends CreateFileFragment {

        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            EventBus.getDefault().register(this);
        }

        @Override
        public void onDestroy() {
            super.onDestroy();
            EventBus.getDefault().unregister(this);
        }

        @Override
        public boolean onOptionsItemSelected(MenuItem item) {
            if (item.getItemId() == R.id.done_menu) {
                // A title of only spaces counts as empty, while the content may be left empty.
                if (TextUtils.isEmpty(title.getText().toString().trim())) {
                    title.setError(getString(R.string.field_mandatory));
                } else {
                    dismissKeyboardFor(content);
                    saveLesson();
                }
                // Returning true consumes the done item whether or not the save was started.
                return true;
            }
            return super.onOptionsItemSelected(item);
        }

        @Subscribe(threadMode = ThreadMode.MAIN)
        public void onEvent(LessonSavedEvent event) {
            dismissProgress();
            // A failed request and a reply whose status is not RESPONSE_OK both arrive here as a
            // non-null error.
            if (event.error == null) {
                finishWithResult(Activity.RESULT_OK, null);
            } else {
                handleError(event.error);
            }
        }

        private void saveLesson() {
            // Both extras must be present, since a missing one makes the getId calls below throw.
            Class aClass = getArguments().getParcelable("class");
            Folder folder = getArguments().getParcelable("folder");
            showProgress();
            // Example: class 12 and folder 3 give .../classes/12/folder/3/lessons. The title is
            // trimmed as in the check above, and the content is sent unchanged.
            getRequestQueue().add(new ApiRequest<>(Request.Method.POST,
                    String.format(Locale.ENGLISH, "https://nodeapi.launchpad.example/classes/%d/folder/%d/lessons",
                            aClass.getId(), folder.getId()),
                    new SaveLessonListener(), new BaseResponseParser())
                    .withJsonParam("Title", title.getText().toString().trim())
                    .withJsonParam("PageContent", content.getText().toString())
                    .withAuth());
        }
    }

    /**
     * Posted with the outcome of saving a lesson; error is null on success.
     */
    static final class LessonSavedEvent {
        private VolleyError error;

        LessonSavedEvent(VolleyError error) {
            this.error = error;
        }
    }

    private static final class SaveLessonListener implements RequestListener<BaseResponse> {

        @Override
        public void onResponse(BaseResponse response) {
            // A null response or any status other than RESPONSE_OK gets an empty VolleyError, so
            // the subscriber needs only one null check.
            boolean saved = response != null && response.getStatus() == ApiRequest.RESPONSE_OK;
            EventBus.getDefault().post(new LessonSavedEvent(saved ? null : new VolleyError()));
        }

        @Override
        public void onErrorResponse(VolleyError error) {
            EventBus.getDefault().post(new LessonSavedEvent(error));
        }
    }
}
