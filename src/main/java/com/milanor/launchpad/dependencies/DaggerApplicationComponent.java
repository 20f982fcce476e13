/*
 * Implements the component by wiring each binding to a provider once, at construction, and then
 * handing every inject call to a members injector for that type. The bindings form a chain rooted
 * at the Context from ApplicationModule. Context feeds the database helper, which feeds the three
 * stores. The stores feed the user and apps managers, and these, with the request queue and
 * download manager, feed the login manager. Every binding provider is wrapped by DoubleCheck, so
 * each object is created on its first get and then shared by all injectors of this component.
 */
package com.milanor.launchpad.dependencies;

import android.content.Context;

import com.android.volley.RequestQueue;
import com.milanor.launchpad.LaunchpadApp;
import com.milanor.launchpad.LaunchpadApp_MembersInjector;
import com.milanor.launchpad.SplashActivity;
import com.milanor.launchpad.SplashActivity_MembersInjector;
import com.milanor.launchpad.activity.AvatarListActivity;
import com.milanor.launchpad.activity.AvatarListActivity_MembersInjector;
import com.milanor.launchpad.activity.base.BaseActivity;
import com.milanor.launchpad.activity.base.BaseActivity_MembersInjector;
import com.milanor.launchpad.activity.myapps.HistoryActivity;
import com.milanor.launchpad.activity.myapps.HistoryActivity_MembersInjector;
import com.milanor.launchpad.db.AppDb;
import com.milanor.launchpad.db.DbHelper;
import com.milanor.launchpad.db.HistoryDb;
import com.milanor.launchpad.db.UserDb;
import com.milanor.launchpad.model.UserManager;
import com.milanor.launchpad.model.apps.AppsManager;
import com.milanor.launchpad.ui.dialogs.LogoutDialog;
import com.milanor.launchpad.ui.dialogs.LogoutDialog_MembersInjector;
import com.milanor.launchpad.ui.dialogs.base.BaseDialogFragment;
import com.milanor.launchpad.ui.dialogs.base.BaseDialogFragment_MembersInjector;
import com.milanor.launchpad.ui.fragments.NavigationDrawerFragment;
import com.milanor.launchpad.ui.fragments.NavigationDrawerFragment_MembersInjector;
import com.milanor.launchpad.ui.fragments.application.BaseApplicationFragment;
import com.milanor.launchpad.ui.fragments.application.BaseApplicationFragment_MembersInjector;
import com.milanor.launchpad.ui.fragments.base.BaseFragment;
import com.milanor.launchpad.ui.fragments.base.BaseFragment_MembersInjector;
import com.milanor.launchpad.ui.fragments.classes.BaseMessagesFragment;
import com.milanor.launchpad.ui.fragments.classes.BaseMessagesFragment_MembersInjector;
import com.milanor.launchpad.ui.fragments.myapps.AppsFragment;
import com.milanor.launchpad.ui.fragments.myapps.AppsFragment_MembersInjector;
import com.milanor.launchpad.ui.fragments.myapps.FolderFragment;
import com.milanor.launchpad.ui.fragments.myapps.FolderFragment_MembersInjector;
import com.milanor.launchpad.ui.fragments.myapps.HistoryFragment;
import com.milanor.launchpad.ui.fragments.myapps.HistoryFragment_MembersInjector;
import com.milanor.launchpad.ui.fragments.myapps.MyAppsFragment;
import com.milanor.launchpad.ui.fragments.myapps.MyAppsFragment_MembersInjector;
import com.milanor.launchpad.utils.manager.DownloadManager;
import com.milanor.launchpad.utils.manager.LoginManager;

import dagger.MembersInjector;
import dagger.internal.DoubleCheck;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class DaggerApplicationComponent implements ApplicationComponent {
  /**
   * Binding providers: each holds one DoubleCheck wrapper, so the first get builds the object and
   * every later get, from any thread, returns that same instance.
   */
  private Provider<Context> provideContextProvider;
  private Provider<DbHelper> provideDbHelperProvider;
  private Provider<UserDb> provideUserDbProvider;
  private Provider<UserManager> provideUserManagerProvider;
  private Provider<RequestQueue> provideRequestQueueProvider;
  private Provider<DownloadManager> provideDownloadFileManagerProvider;
  /**
   * Members injectors: each receives the binding providers its type needs and calls get on them
   * when injectMembers runs, not when the injector is created.
   */
  private MembersInjector<LaunchpadApp> launchpadAppMembersInjector;
  private Provider<AppDb> provideAppDbProvider;
  private Provider<AppsManager> provideAppManagerProvider;
  private Provider<HistoryDb> provideHistoryDbProvider;
  private Provider<LoginManager> providesLoginManagerProvider;
  private MembersInjector<SplashActivity> splashActivityMembersInjector;
  private MembersInjector<AvatarListActivity> avatarListActivityMembersInjector;
  private MembersInjector<HistoryActivity> historyActivityMembersInjector;
  private MembersInjector<NavigationDrawerFragment> navigationDrawerFragmentMembersInjector;
  private MembersInjector<MyAppsFragment> myAppsFragmentMembersInjector;
  private MembersInjector<HistoryFragment> historyFragmentMembersInjector;
  private MembersInjector<FolderFragment> folderFragmentMembersInjector;
  private MembersInjector<AppsFragment> appsFragmentMembersInjector;
  private MembersInjector<BaseMessagesFragment> baseMessagesFragmentMembersInjector;
  private MembersInjector<LogoutDialog> logoutDialogMembersInjector;
  private MembersInjector<BaseFragment> baseFragmentMembersInjector;
  private MembersInjector<BaseDialogFragment> baseDialogFragmentMembersInjector;
  private MembersInjector<BaseApplicationFragment> baseApplicationFragmentMembersInjector;
  private MembersInjector<BaseActivity> baseActivityMembersInjector;

  /**
   * Reached only through Builder.build, which has already checked the ApplicationModule; the
   * assert itself runs only when assertions are enabled.
   */
  private DaggerApplicationComponent(Builder builder) {  
    assert builder != null;
    initialize(builder);
  }

  /**
   * The only way to obtain this component: call applicationModule on the returned builder, then
   * build.
   */
  public static Builder builder() {  
    return new Builder();
  }

  
  /**
   * Order matters here: each create call captures the current value of the provider fields it is
   * given. A binding must therefore be assigned before any binding or injector that uses it.
   * Moving the request queue above the user manager, for example, would hand its factory a null
   * provider. No object is built in this method; construction waits until the first get.
   */
  @SuppressWarnings("unchecked")
  private void initialize(final Builder builder) {  
  
    // Root of the graph and the only binding that needs the module instance, which is why build
    // refuses to run without it.
    this.provideContextProvider = DoubleCheck.provider(ApplicationModule_ProvideContextFactory.create(builder.applicationModule));
      
    this.provideDbHelperProvider = DoubleCheck.provider(DbModule_ProvideDbHelperFactory.create(provideContextProvider));
      
    this.provideUserDbProvider = DoubleCheck.provider(DbModule_ProvideUserDbFactory.create(provideDbHelperProvider));
      
    this.provideUserManagerProvider = DoubleCheck.provider(ManagersModule_ProvideUserManagerFactory.create(provideUserDbProvider));
      
    // Comes after the user manager chain because the queue needs the user manager; the wrapper
    // keeps one queue, started once, for the whole component.
    this.provideRequestQueueProvider = DoubleCheck.provider(HttpModule_ProvideRequestQueueFactory.create(provideContextProvider, provideUserManagerProvider));
      
    // Has no inputs, so its position only has to precede the injectors and the login manager that
    // use it.
    this.provideDownloadFileManagerProvider = DoubleCheck.provider(ManagersModule_ProvideDownloadFileManagerFactory.create());
      
    // The application object's injector needs only the queue, the download manager and the user
    // manager, all assigned above.
    this.launchpadAppMembersInjector = LaunchpadApp_MembersInjector.create(provideRequestQueueProvider, provideDownloadFileManagerProvider, provideUserManagerProvider);
      
    this.provideAppDbProvider = DoubleCheck.provider(DbModule_ProvideAppDbFactory.create(provideDbHelperProvider));
      
    this.provideAppManagerProvider = DoubleCheck.provider(ManagersModule_ProvideAppManagerFactory.create(provideAppDbProvider));
      
    this.provideHistoryDbProvider = DoubleCheck.provider(DbModule_ProvideHistoryDbFactory.create(provideDbHelperProvider));
      
    // Depends on six bindings, so it is assigned after all of them; thirteen of the fifteen
    // injectors below receive it.
    this.providesLoginManagerProvider = DoubleCheck.provider(ManagersModule_ProvidesLoginManagerFactory.create(provideContextProvider, provideRequestQueueProvider, provideDownloadFileManagerProvider, provideUserManagerProvider, provideAppManagerProvider, provideHistoryDbProvider));
      
    this.splashActivityMembersInjector = SplashActivity_MembersInjector.create(providesLoginManagerProvider, provideUserManagerProvider);
      
    this.avatarListActivityMembersInjector = AvatarListActivity_MembersInjector.create(providesLoginManagerProvider, provideRequestQueueProvider);
      
    // HistoryActivity receives the AppDb store itself rather than the apps manager built on it.
    this.historyActivityMembersInjector = HistoryActivity_MembersInjector.create(providesLoginManagerProvider, provideHistoryDbProvider, provideAppDbProvider);
      
    this.navigationDrawerFragmentMembersInjector = NavigationDrawerFragment_MembersInjector.create(provideRequestQueueProvider, providesLoginManagerProvider, provideUserManagerProvider);
      
    this.myAppsFragmentMembersInjector = MyAppsFragment_MembersInjector.create(provideRequestQueueProvider, providesLoginManagerProvider, provideHistoryDbProvider, provideAppManagerProvider);
      
    this.historyFragmentMembersInjector = HistoryFragment_MembersInjector.create(provideRequestQueueProvider, providesLoginManagerProvider, provideHistoryDbProvider);
      
    this.folderFragmentMembersInjector = FolderFragment_MembersInjector.create(provideRequestQueueProvider, providesLoginManagerProvider, provideHistoryDbProvider, provideAppManagerProvider);
      
    this.appsFragmentMembersInjector = AppsFragment_MembersInjector.create(provideRequestQueueProvider, providesLoginManagerProvider, provideHistoryDbProvider);
      
    this.baseMessagesFragmentMembersInjector = BaseMessagesFragment_MembersInjector.create(provideRequestQueueProvider, providesLoginManagerProvider, provideUserManagerProvider);
      
    this.logoutDialogMembersInjector = LogoutDialog_MembersInjector.create(providesLoginManagerProvider);
      
    this.baseFragmentMembersInjector = BaseFragment_MembersInjector.create(provideRequestQueueProvider, providesLoginManagerProvider);
      
    this.baseDialogFragmentMembersInjector = BaseDialogFragment_MembersInjector.create(provideRequestQueueProvider);
      
    // The only injector handed the UserDb store directly, alongside the history store.
    this.baseApplicationFragmentMembersInjector = BaseApplicationFragment_MembersInjector.create(provideRequestQueueProvider, providesLoginManagerProvider, provideHistoryDbProvider, provideUserDbProvider);
      
    this.baseActivityMembersInjector = BaseActivity_MembersInjector.create(providesLoginManagerProvider);
  }

  @Override
  public void inject(LaunchpadApp launchpadApp) {
    // Values are pulled from the providers at call time, so the first injection of any type may be
    // what actually builds the shared objects. Injecting the same object again assigns the same
    // singletons.
    launchpadAppMembersInjector.injectMembers(launchpadApp);
  }

  @Override
  public void inject(SplashActivity splashActivity) {
    splashActivityMembersInjector.injectMembers(splashActivity);
  }

  @Override
  public void inject(AvatarListActivity avatarListActivity) {
    avatarListActivityMembersInjector.injectMembers(avatarListActivity);
  }

  @Override
  public void inject(HistoryActivity historyActivity) {
    historyActivityMembersInjector.injectMembers(historyActivity);
  }

  @Override
  public void inject(NavigationDrawerFragment navigationDrawerFragment) {
    navigationDrawerFragmentMembersInjector.injectMembers(navigationDrawerFragment);
  }

  @Override
  public void inject(MyAppsFragment myAppsFragment) {
    myAppsFragmentMembersInjector.injectMembers(myAppsFragment);
  }

  @Override
  public void inject(HistoryFragment historyFragment) {
    historyFragmentMembersInjector.injectMembers(historyFragment);
  }

  @Override
  public void inject(FolderFragment folderFragment) {
    folderFragmentMembersInjector.injectMembers(folderFragment);
  }

  @Override
  public void inject(AppsFragment appsFragment) {
    appsFragmentMembersInjector.injectMembers(appsFragment);
  }

  @Override
  public void inject(BaseMessagesFragment messagesFragment) {
    baseMessagesFragmentMembersInjector.injectMembers(messagesFragment);
  }

  @Override
  public void inject(LogoutDialog logoutDialog) {
    logoutDialogMembersInjector.injectMembers(logoutDialog);
  }

  @Override
  public void inject(BaseFragment baseFragment) {
    baseFragmentMembersInjector.injectMembers(baseFragment);
  }

  @Override
  public void inject(BaseDialogFragment baseDialogFragment) {
    baseDialogFragmentMembersInjector.injectMembers(baseDialogFragment);
  }

  @Override
  public void inject(BaseApplicationFragment baseApplicationFragment) {
    baseApplicationFragmentMembersInjector.injectMembers(baseApplicationFragment);
  }

  @Override
  public void inject(BaseActivity baseActivity) {
    baseActivityMembersInjector.injectMembers(baseActivity);
  }

  /**
   * Collects module instances. Only the ApplicationModule is stored, because the other modules
   * expose static provider methods the component calls without an instance.
   */
  public static final class Builder {
    private ApplicationModule applicationModule;
  
    private Builder() {
    }
    
    public ApplicationComponent build() {
      // Fails fast with IllegalStateException naming the module, instead of failing later when the
      // Context is first requested.
      if (applicationModule == null) {
        throw new IllegalStateException(ApplicationModule.class.getCanonicalName() + " must be set");
      }
      return new DaggerApplicationComponent(this);
    }
  
    public Builder applicationModule(ApplicationModule applicationModule) {
      // Rejects null at once with NullPointerException; a second call replaces the module stored
      // by the first.
      this.applicationModule = Preconditions.checkNotNull(applicationModule);
      return this;
    }
  
    /**
     * @deprecated This module is declared, but an instance is not used in the component. This method is a no-op.
     */
    @Deprecated
    public Builder dbModule(DbModule dbModule) {
      // Still throws on null, even though the argument is then discarded.
      Preconditions.checkNotNull(dbModule);
      return this;
    }
  
    /**
     * @deprecated This module is declared, but an instance is not used in the component. This method is a no-op.
     */
    @Deprecated
    public Builder httpModule(HttpModule httpModule) {
      Preconditions.checkNotNull(httpModule);
      return this;
    }
  
    /**
     * @deprecated This module is declared, but an instance is not used in the component. This method is a no-op.
     */
    @Deprecated
    public Builder managersModule(ManagersModule managersModule) {
      Preconditions.checkNotNull(managersModule);
      return this;
    }
  }
}
