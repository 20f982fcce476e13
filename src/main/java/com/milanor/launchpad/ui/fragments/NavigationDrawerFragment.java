/*
 * Fills the navigation drawer: the section list is built from NavigationType in enum order, a tap
 * reports the matching constant to the host through NavigationDrawerCallback, the avatar opens
 * AvatarListActivity and the logout row shows LogoutDialog. A chosen avatar URL is stored through
 * UserManager in onActivityResult, and onResume reads the user back into the name and avatar
 * views. callback is held only between onAttach and onDetach.
 */
package com.milanor.launchpad.ui.fragments;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.annotation.StringRes;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.milanor.launchpad.LaunchpadApp;
import com.milanor.launchpad.R;
import com.milanor.launchpad.activity.AvatarListActivity;
import com.milanor.launchpad.callback.NavigationDrawerCallback;
import com.milanor.launchpad.model.UserManager;
import com.milanor.launchpad.model.domain.User;
import com.milanor.launchpad.ui.dialogs.LogoutDialog;
import com.milanor.launchpad.ui.fragments.base.BaseFragment;
import com.squareup.picasso.Picasso;

import javax.inject.Inject;

/**
 * Drawer content: the signed-in user (a tap on the avatar changes it), the sections of the app and
 * logout. The host activity implements NavigationDrawerCallback and shows the selected section.
 */
public class NavigationDrawerFragment extends BaseFragment {

    /**
     * The sections in the order the drawer lists them.
     */
    public enum NavigationType {
        /**
         * Declaration order is the drawer order, and each constant's ordinal is its list position.
         */
        MY_APPS(R.string.my_apps),
        MY_CLASSES(R.string.my_classes),
        MY_FILES(R.string.my_files),
        MANAGE_SERVICES(R.string.manage_services_title);

        private int titleResId;

        NavigationType(@StringRes int titleResId) {
            this.titleResId = titleResId;
        }

        public int getTitleResId() {
            return titleResId;
        }
    }

    /**
     * Only results carrying this code are treated as an avatar choice in onActivityResult.
     */
    private static final int REQUEST_CODE_AVATAR = 31;

    @Inject
    UserManager userManager;

    private NavigationDrawerCallback callback;

    private ImageView avatar;

    private TextView name;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Throws ClassCastException when the host does not implement NavigationDrawerCallback.
        callback = (NavigationDrawerCallback) context;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Cleared so taps arriving after detach are dropped by the null check in the click
        // listener.
        callback = null;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Injection runs after super.onCreate, so userManager is set before onViewCreated,
        // onActivityResult or onResume use it.
        super.onCreate(savedInstanceState);
        ((LaunchpadApp) getContext().getApplicationContext()).getInjector().inject(this);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_navigation_drawer, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        avatar = (ImageView) view.findViewById(R.id.avatar);
        name = (TextView) view.findViewById(R.id.name);

        // Titles are built by ordinal: with the enum as declared, position 2 is MY_FILES, and
        // onItemClick maps position 2 back through values()[2].
        NavigationType[] sections = NavigationType.values();
        String[] titles = new String[sections.length];
        for (int i = 0; i < sections.length; i++) {
            titles[i] = getString(sections[i].getTitleResId());
        }
        final ListView list = (ListView) view.findViewById(R.id.list);
        list.setAdapter(new ArrayAdapter<>(getContext(), android.R.layout.simple_list_item_activated_1, titles));
        // Checks My apps only on a fresh start; after recreation the list keeps the check state it
        // restores itself.
        if (savedInstanceState == null) {
            list.setItemChecked(NavigationType.MY_APPS.ordinal(), true);
        }
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (callback != null) {
                    callback.onNavigationItemSelected(NavigationType.values()[position]);
                }
            }
        });

        avatar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The fragment's own startActivityForResult routes the result back to
                // onActivityResult here with REQUEST_CODE_AVATAR.
                startActivityForResult(new Intent(getContext(), AvatarListActivity.class), REQUEST_CODE_AVATAR);
            }
        });
        view.findViewById(R.id.logout).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new LogoutDialog().show(getFragmentManager(), null);
            }
        });
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled pick or another request code leaves the stored picture unchanged; data is
        // read only on RESULT_OK.
        if (requestCode == REQUEST_CODE_AVATAR && resultCode == Activity.RESULT_OK) {
            userManager.setUserProfilePic(data.getStringExtra(AvatarListActivity.KEY_AVATAR_URL));
        }
    }

    /**
     * The user is shown again on every resume, so a new avatar appears after returning from the
     * avatar list.
     */
    @Override
    public void onResume() {
        super.onResume();
        User user = userManager.getUser();
        // With no signed-in user the views keep whatever the layout or an earlier resume put
        // there.
        if (user == null) {
            return;
        }
        name.setText(user.getUserDisplayName());
        // A non-empty URL loads through Picasso with the default avatar shown while loading and on
        // failure; an empty or null URL shows it directly.
        if (!TextUtils.isEmpty(user.getProfilePicUrl())) {
            Picasso.with(getContext())
                    .load(user.getProfilePicUrl())
                    .placeholder(R.drawable.default_avatar)
                    .error(R.drawable.default_avatar)
                    .into(avatar);
        } else {
            avatar.setImageResource(R.drawable.default_avatar);
        }
    }
}
