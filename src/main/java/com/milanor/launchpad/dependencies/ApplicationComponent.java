/*
 * Declares the application-wide injection graph. The four listed modules supply the objects, and
 * @Singleton lets their scoped bindings live once per component instance. Each inject overload
 * fills the injected members of one activity, fragment, dialog or the application object. Callers
 * build the component once and pass their own instance to the matching overload.
 */
package com.milanor.launchpad.dependencies;

import com.milanor.launchpad.LaunchpadApp;
import com.milanor.launchpad.SplashActivity;
import com.milanor.launchpad.activity.AvatarListActivity;
import com.milanor.launchpad.activity.base.BaseActivity;
import com.milanor.launchpad.activity.myapps.HistoryActivity;
import com.milanor.launchpad.ui.dialogs.LogoutDialog;
import com.milanor.launchpad.ui.dialogs.base.BaseDialogFragment;
import com.milanor.launchpad.ui.fragments.NavigationDrawerFragment;
import com.milanor.launchpad.ui.fragments.application.BaseApplicationFragment;
import com.milanor.launchpad.ui.fragments.base.BaseFragment;
import com.milanor.launchpad.ui.fragments.classes.BaseMessagesFragment;
import com.milanor.launchpad.ui.fragments.myapps.AppsFragment;
import com.milanor.launchpad.ui.fragments.myapps.FolderFragment;
import com.milanor.launchpad.ui.fragments.myapps.HistoryFragment;
import com.milanor.launchpad.ui.fragments.myapps.MyAppsFragment;

import dagger.Component;

import javax.inject.Singleton;

@Singleton
@Component(modules = { ApplicationModule.class, DbModule.class, HttpModule.class, ManagersModule.class })
public interface ApplicationComponent {

    // Java picks the overload by the argument's declared type, so an object passed through a
    // BaseActivity reference gets only the members this overload's injector knows. A subclass with
    // its own overload must be passed under its own type to get its extra members.
    public void inject(BaseActivity baseActivity);             // 基础Activity
    public void inject(BaseApplicationFragment applicationFragment);

    public void inject(AvatarListActivity avatarListActivity);
    public void inject(LaunchpadApp launchpadApp);
    public void inject(SplashActivity splashActivity);         // 启动页面(com.milanor.launchpad)
    public void inject(NavigationDrawerFragment navigationDrawerFragment);
    public void inject(MyAppsFragment myAppsFragment);
    public void inject(BaseMessagesFragment baseMessagesFragment);
    public void inject(HistoryFragment historyFragment);
    public void inject(FolderFragment folderFragment);
    public void inject(AppsFragment appsFragment);
    public void inject(BaseFragment baseFragment);
    public void inject(BaseDialogFragment baseDialogFragment);
    public void inject(LogoutDialog logoutDialog);
    public void inject(HistoryActivity historyActivity);

}
