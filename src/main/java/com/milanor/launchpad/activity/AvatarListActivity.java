/*
 * Shows the avatars in a grid, saves the tapped one on the server, then hands its URL back.
 * onCreate injects the request queue, registers on the default EventBus and requests the list. The
 * static UserIconsListener turns the reply into UserIconsLoadedEvent or UserIconsLoadErrorEvent,
 * and the onEvent methods receive these on the main thread to fill the adapter or show a toast. A
 * tap goes through chooseAvatar, whose own listener sets the result and finishes once the POST
 * succeeds. The loading bar shows while each request runs and hides on its reply, except after a
 * successful save, where the screen closes instead.
 */
package com.milanor.launchpad.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.Toast;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.VolleyError;
import com.milanor.launchpad.LaunchpadApp;
import com.milanor.launchpad.R;
import com.milanor.launchpad.activity.base.BaseActivity;
import com.milanor.launchpad.http.RequestListener;
import com.milanor.launchpad.http.parser.BaseResponseParser;
import com.milanor.launchpad.http.parser.UserIconsParser;
import com.milanor.launchpad.http.request.ApiRequest;
import com.milanor.launchpad.model.apps.UserIconModel;
import com.milanor.launchpad.model.base.BaseResponse;
import com.milanor.launchpad.model.apps.UserIconsResponse;
import com.milanor.launchpad.model.events.UserIconsLoadErrorEvent;
import com.squareup.picasso.Picasso;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import javax.inject.Inject;

/**
 * Lists the avatars a user can choose and saves the choice on the server. The chosen one's URL is
 * then returned under KEY_AVATAR_URL with RESULT_OK; the caller stores it as the user's profile
 * picture.
 */
public class AvatarListActivity extends BaseActivity {

    public static final String KEY_AVATAR_URL = "avatar_url";

    @Inject
    RequestQueue requestQueue;

    /**
     * Filled only by the loaded event; the grid and the click handler both read items from it by
     * position.
     */
    private ArrayAdapter<UserIconModel> adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ((LaunchpadApp) getApplication()).getInjector().inject(this);
        setContentView(R.layout.activity_avatar_list);
        setTitle(getString(R.string.choose_avatar));

        adapter = new AvatarAdapter();
        GridView grid = (GridView) findViewById(R.id.grid);
        grid.setAdapter(adapter);
        grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                chooseAvatar(adapter.getItem(position).getUrl());
            }
        });

        // Registered before the request is queued, so the subscriber is in place when the listener
        // posts the reply; onDestroy unregisters.
        EventBus.getDefault().register(this);
        showIndeterminateLoading(true);
        requestQueue.add(new ApiRequest<>(Request.Method.GET, "https://api.launchpad.example/user/icons",
                new UserIconsListener(), new UserIconsParser())
                .withAuth());
    }

    /**
     * Sends the choice to the server; once it is saved there, the URL goes back to the caller.
     */
    private void chooseAvatar(final String url) {
        showIndeterminateLoading(true);
        requestQueue.add(new ApiRequest<>(Request.Method.POST, "https://api.launchpad.example/user/icon",
                new RequestListener<BaseResponse>() {
                    @Override
                    public void onResponse(BaseResponse response) {
                        // The caller gets the URL only after the server accepts it; the loading
                        // bar stays on because the screen finishes.
                        Intent result = new Intent();
                        result.putExtra(KEY_AVATAR_URL, url);
                        setResult(Activity.RESULT_OK, result);
                        finish();
                    }

                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // On failure no result is set and the grid stays usable, so another avatar
                        // can be tapped.
                        showIndeterminateLoading(false);
                        Toast.makeText(AvatarListActivity.this, R.string.general_network_error, Toast.LENGTH_LONG).show();
                    }
                }, new BaseResponseParser())
                .withParam("url", url)
                .withAuth());
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(UserIconsLoadedEvent event) {
        showIndeterminateLoading(false);
        adapter.clear();
        if (event.response != null) {
            adapter.addAll(event.response.getIcons());
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(UserIconsLoadErrorEvent event) {
        showIndeterminateLoading(false);
        Toast.makeText(this, R.string.general_network_error, Toast.LENGTH_LONG).show();
    }

    /**
     * Posted when the avatar list has loaded.
     */
    static final class UserIconsLoadedEvent {
        private UserIconsResponse response;

        UserIconsLoadedEvent(UserIconsResponse response) {
            this.response = response;
        }
    }

    /**
     * Static, so a pending request keeps no reference to the activity; the default bus hands the
     * result to whatever subscriber is registered when it arrives.
     */
    private static final class UserIconsListener implements RequestListener<UserIconsResponse> {

        @Override
        public void onResponse(UserIconsResponse response) {
            EventBus.getDefault().post(new UserIconsLoadedEvent(response));
        }

        @Override
        public void onErrorResponse(VolleyError error) {
            EventBus.getDefault().post(new UserIconsLoadErrorEvent(error));
        }
    }

    private class AvatarAdapter extends ArrayAdapter<UserIconModel> {

        AvatarAdapter() {
            super(AvatarListActivity.this, R.layout.avatar_item);
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // A recycled view is reused as it is; the cast needs the root of avatar_item to be an
            // ImageView.
            ImageView icon = (ImageView) (convertView != null ? convertView
                    : LayoutInflater.from(getContext()).inflate(R.layout.avatar_item, parent, false));
            // The default avatar shows while the image loads and stays in place if loading fails.
            Picasso.with(getContext())
                    .load(getItem(position).getUrl())
                    .placeholder(R.drawable.default_avatar)
                    .error(R.drawable.default_avatar)
                    .into(icon);
            return icon;
        }
    }
}
