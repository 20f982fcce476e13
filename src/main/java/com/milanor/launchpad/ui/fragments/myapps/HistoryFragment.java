/*
 * Shows one saved History. newInstance puts it in the arguments, onCreate reads it back, and
 * onViewCreated shows its app name and hands it, with the injected HistoryDb, to a
 * HistoryCustomWebView that wraps the layout's WebView. The close button sets closed and tells the
 * hosting activity, which must implement HistoryCallback or the cast throws.
 */
package com.milanor.launchpad.ui.fragments.myapps;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.TextView;

import com.milanor.launchpad.LaunchpadApp;
import com.milanor.launchpad.R;
import com.milanor.launchpad.callback.HistoryCallback;
import com.milanor.launchpad.db.HistoryDb;
import com.milanor.launchpad.model.apps.History;
import com.milanor.launchpad.ui.fragments.base.BaseFragment;
import com.milanor.launchpad.ui.view.webview.HistoryCustomWebView;

import javax.inject.Inject;

/**
 * One saved app page, restored in a WebView, with a button that closes it. The page is saved
 * again when the view goes away, unless it was closed.
 */
public class HistoryFragment extends BaseFragment {

    private static final String KEY_HISTORY = "history";

    @Inject
    HistoryDb historyDb;

    private History history;

    private HistoryCustomWebView customWebView;

    private boolean closed;

    public static HistoryFragment newInstance(History history) {
        Bundle args = new Bundle();
        args.putParcelable(KEY_HISTORY, history);

        HistoryFragment fragment = new HistoryFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ((LaunchpadApp) getActivity().getApplication()).getInjector().inject(this);

        history = getArguments().getParcelable(KEY_HISTORY);
    }

    public History getHistory() {
        // Reads the arguments rather than the field, so it works as soon as newInstance returns,
        // before onCreate has run.
        return getArguments().getParcelable(KEY_HISTORY);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_history, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        ((TextView) view.findViewById(R.id.name)).setText(history.getAppName());
        view.findViewById(R.id.close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Set before the callback, so the flag is already true if the activity removes
                // this fragment during the call.
                closed = true;
                ((HistoryCallback) getActivity()).onCloseHistoryClicked(history);
            }
        });

        customWebView = new HistoryCustomWebView(getContext(), (WebView) view.findViewById(R.id.web_view));
        customWebView.setHistoryDb(historyDb);
        customWebView.setHistory(history);
    }

    @Override
    public void onDestroyView() {
        // closed is never cleared, so once the page is closed, every later view of this instance
        // also skips onDestroy.
        if (!closed) {
            customWebView.onDestroy();
        }
        // The web view wrapper is handled before the fragment's own view teardown runs.
        super.onDestroyView();
    }
}
