/*
 * Shows one poll for a class, either as options to vote on or as results, depending on the
 * show_results argument. onCreate reads the class, the poll and that flag. onViewCreated sorts the
 * options by order and attaches the matching adapter. In voting mode the Done item posts the
 * checked option ids and closes the activity with RESULT_OK.
 */
package com.milanor.launchpad.ui.fragments.classes;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.InjectView;

import com.android.volley.Request;
import com.milanor.launchpad.R;
import com.milanor.launchpad.adapter.PollOptionsAdapter;
import com.milanor.launchpad.adapter.PollResultsAdapter;
import com.milanor.launchpad.http.request.ApiRequest;
import com.milanor.launchpad.model.classes.Class;
import com.milanor.launchpad.model.classes.Poll;
import com.milanor.launchpad.model.classes.PollOption;
import com.milanor.launchpad.ui.fragments.base.BaseFragment;

import java.util.Collections;
import java.util.Comparator;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PollFragment extends BaseFragment {
    /**
     * Argument keys read in onCreate. Callers must supply class and poll; if show_results is
     * absent, the fragment opens in voting mode.
     */
    public static final String KEY_CLASS = "class";
    public static final String KEY_POLL = "poll";
    public static final String KEY_SHOW_RESULTS = "show_results";

    @InjectView(R.id.question) TextView question;
    @InjectView(R.id.recycler_view) RecyclerView recyclerView;

    /**
     * Fixed for the fragment's life; it decides the title, whether there is a menu and which
     * adapter is used.
     */
    private boolean showResults;
    /**
     * Made only in voting mode and otherwise null; only the Done handler reads it.
     */
    private PollOptionsAdapter pollOptionsAdapter;
    private Class aClass;
    private Poll poll;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        aClass = getArguments().getParcelable(KEY_CLASS);
        poll = getArguments().getParcelable(KEY_POLL);
        showResults = getArguments().getBoolean(KEY_SHOW_RESULTS, false);
        // Results mode gets no menu, so done_menu cannot be chosen while pollOptionsAdapter is
        // null.
        setHasOptionsMenu(!showResults);
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        setTitle(showResults ? getString(R.string.results) : getString(R.string.take_poll));
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_poll, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // Relies on the injected view fields being bound before this point.
        question.setText(poll.getQuestion());

        // sort poll options
        Collections.sort(poll.getOptions(), new PollOptionsComparator());

        // The sort above reorders the poll's own option list, so both adapters show options by
        // ascending order; orders 3, 1, 2 display as 1, 2, 3.
        if (!showResults) {
            pollOptionsAdapter = new PollOptionsAdapter(getContext(), poll);
        }

        recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerView.setAdapter(showResults ? new PollResultsAdapter(getContext(), poll) :
                pollOptionsAdapter);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        if (!showResults) {
            inflater.inflate(R.menu.menu_done, menu);
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        switch (item.getItemId()) {

            case R.id.done_menu:

                // build json object
                JSONObject jsonObject = new JSONObject();
                try {
                    // If any put throws, the stack trace is printed and the request is still sent
                    // with whatever fields were added.
                    jsonObject.put("class_id", aClass.getId());
                    jsonObject.put("poll_id", poll.getId());
                    JSONArray jsonArray = new JSONArray(pollOptionsAdapter.getCheckedOptionIds());
                    jsonObject.put("Options", jsonArray);
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                ApiRequest request = new ApiRequest<>(Request.Method.POST,
                        String.format(Locale.ENGLISH, "https://nodeapi.service.example/classes/poll/vote/%d", poll.getId()))
                        .withJson(jsonObject.toString())
                        .withAuth();
                // The activity finishes with RESULT_OK straight after queueing, without waiting
                // for the server's reply.
                getRequestQueue().add(request);

                // submit result
                getActivity().setResult(Activity.RESULT_OK);
                getActivity().finish();
                break;
        }

        // Every item, done_menu included, returns the superclass's result.
        return super.onOptionsItemSelected(item);
    }

    /**
     * Ascending by order; 2 sorts before 5. Equal orders compare as 0, and since Collections.sort
     * is stable they keep their previous relative order.
     */
    private static final class PollOptionsComparator implements Comparator<PollOption> {
        @Override
        public int compare(PollOption pollOption1, PollOption pollOption2) {
            return Integer.valueOf(pollOption1.getOrder()).compareTo(pollOption2.getOrder());
        }
    }
}
