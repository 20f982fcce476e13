package com.milanor.launchpad.activity.base;

import android.os.Bundle;
import android.support.annotation.LayoutRes;
import android.support.annotation.NonNull;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.ViewGroup;

import com.milanor.launchpad.BR;
import com.milanor.launchpad.LaunchpadApp;
import com.milanor.launchpad.callback.ToolbarDelegate;
import com.milanor.launchpad.databinding.RootBinding;
import com.milanor.launchpad.ui.binding.model.RootViewModel;
import com.milanor.launchpad.utils.manager.LoginManager;

import javax.inject.Inject;

/**
 * Injects itself and wraps a layout set by id in the root layout, whose toolbar shows the title
 * (editable once enableTitleChange is called) and an indeterminate progress bar. A view passed to
 * setContentView(View) is used as it is.
 */
public class BaseActivity extends AppCompatActivity implements ToolbarDelegate {

    @Inject
    protected LoginManager loginManager;

    private RootBinding rootBinding;

    private RootViewModel rootViewModel;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ((LaunchpadApp) getApplication()).getInjector().inject(this);
    }

    /**
     * Adds the layout below the toolbar of the root layout.
     */
    @Override
    public void setContentView(@LayoutRes int layoutResID) {
        rootBinding = RootBinding.inflate(getLayoutInflater());
        rootViewModel = new RootViewModel(String.valueOf(getTitle()), null);
        rootBinding.setViewModel(rootViewModel);
        getLayoutInflater().inflate(layoutResID, (ViewGroup) rootBinding.getRoot(), true);
        super.setContentView(rootBinding.getRoot());
        setSupportActionBar(rootBinding.toolbar);
        // the title views of the root layout show the title
        getSupportActionBar().setDisplayShowTitleEnabled(false);
    }

    @Override
    protected void onTitleChanged(CharSequence title, int color) {
        super.onTitleChanged(title, color);
        if (rootViewModel != null) {
            rootViewModel.title = String.valueOf(title);
            rootViewModel.notifyPropertyChanged(BR.title);
        }
    }

    @Override
    public void enableTitleChange() {
        if (rootViewModel != null) {
            rootViewModel.setTitleChangeEnabled(true);
        }
    }

    /**
     * A title set by a screen also ends the editing of the title.
     */
    @Override
    public void setTitle(@NonNull String title) {
        super.setTitle(title);
        if (rootViewModel != null) {
            rootViewModel.setTitleChangeEnabled(false);
        }
    }

    /**
     * The title as edited in the toolbar, or the current title when the layout has no root.
     */
    @Override
    public String getChangedTitle() {
        return rootViewModel != null ? rootViewModel.title : String.valueOf(getTitle());
    }

    @Override
    public void showIndeterminateLoading(boolean show) {
        if (rootBinding != null) {
            rootBinding.indeterminateProgressBar.setVisibility(show ? View.VISIBLE : View.GONE);
        }
    }
}
