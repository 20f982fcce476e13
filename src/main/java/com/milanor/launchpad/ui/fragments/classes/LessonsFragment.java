/*
 * Lists the lessons of one folder in a class, lets the class owner add, delete, show or hide them,
 * and opens a lesson's page content in a web view. Every network result travels through EventBus:
 * static listener classes post events, and this fragment's subscriber methods, registered only
 * between onStart and onStop, update the adapter or open the content. List loads are posted
 * sticky, so a result that lands while the fragment is stopped is still shown when it returns.
 * Each sticky handler removes its event once it has consumed it. The class, its details and the
 * folder come from the fragment arguments and feed the request URLs.
 */
package com.milanor.launchpad.ui.fragments.classes;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.FloatingActionButton;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SearchView;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;

import com.android.volley.Request;
import com.android.volley.VolleyError;
import com.milanor.launchpad.R;
import com.milanor.launchpad.activity.ContentWebViewActivity;
import com.milanor.launchpad.activity.classes.AddLessonsActivity;
import com.milanor.launchpad.adapter.LessonAdapter;
import com.milanor.launchpad.callback.OnLessonInteractionCallback;
import com.milanor.launchpad.http.RequestListener;
import com.milanor.launchpad.http.parser.LessonDetailsParser;
import com.milanor.launchpad.http.parser.LessonsParser;
import com.milanor.launchpad.http.request.ApiRequest;
import com.milanor.launchpad.model.classes.ClassDetails;
import com.milanor.launchpad.model.classes.Folder;
import com.milanor.launchpad.model.classes.Lesson;
import com.milanor.launchpad.model.classes.LessonDetails;
import com.milanor.launchpad.model.classes.LessonDetailsResponse;
import com.milanor.launchpad.model.classes.LessonsResponse;
import com.milanor.launchpad.model.events.LessonDetailsLoadErrorEvent;
import com.milanor.launchpad.model.events.LessonDetailsLoadedEvent;
import com.milanor.launchpad.model.events.LessonsLoadErrorEvent;
import com.milanor.launchpad.model.events.LessonsLoadedEvent;
import com.milanor.launchpad.model.events.RenameEvent;
import com.milanor.launchpad.ui.fragments.base.BaseFragment;

import java.util.Locale;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class LessonsFragment extends BaseFragment implements OnLessonInteractionCallback {
	/**
	 * Argument keys read in onCreate; the class and folder keys also name the extras handed to the
	 * add-lessons activity.
	 */
	public static final String KEY_CLASS = "class";
	public static final String KEY_CLASS_DETAILS = "class_details";
	public static final String KEY_FOLDER = "folder";

	/**
	 * Request code for the add-lessons activity; only this code with RESULT_OK triggers a reload.
	 */
	private static final int REQUEST_CODE_ADD_LESSON = 15;

	/**
	 * Set from the arguments in onCreate; the class id and the folder id are built into the
	 * request URLs.
	 */
	private com.milanor.launchpad.model.classes.Class aClass;
	private ClassDetails classDetails;
	private Folder folder;

	private LessonAdapter adapter;

	@Override
	public void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setHasOptionsMenu(true);

		// The arguments must carry all three values, because the folder is dereferenced in
		// onActivityCreated and in each folder URL.
		aClass = getArguments().getParcelable(KEY_CLASS);
		classDetails = getArguments().getParcelable(KEY_CLASS_DETAILS);
		folder = getArguments().getParcelable(KEY_FOLDER);

		// The load starts before any view exists. Results come back only through EventBus as sticky
		// events, whose handlers run while this fragment is registered between onStart and onStop:
		// a result that arrives while it is stopped is delivered when it starts again. One left by
		// an earlier lessons screen is dropped first. The adapter lives as long as the fragment, so
		// a view recreated from the back stack shows the lessons.
		adapter = new LessonAdapter(getContext(), classDetails, this);
		EventBus.getDefault().removeStickyEvent(LessonsLoadedEvent.class);
		EventBus.getDefault().removeStickyEvent(LessonsLoadErrorEvent.class);
		retrieveLessons();
	}

	@Override
	public void onActivityCreated(@Nullable Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		// Runs after onCreate has read the folder from the arguments, so the title is the folder's
		// name.
		setTitle(folder.getName());
	}

	@Nullable
	@Override
	public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
	                         @Nullable Bundle savedInstanceState) {
		return inflater.inflate(R.layout.fragment_lessons, container, false);
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);

		final RecyclerView recyclerView = (RecyclerView) view.findViewById(R.id.recycler_view);
		recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
		recyclerView.addItemDecoration(new DividerItemDecoration(getContext(),
				DividerItemDecoration.VERTICAL));
		recyclerView.setAdapter(adapter);

		final FloatingActionButton addButton
				= (FloatingActionButton) view.findViewById(R.id.add);
		// Only the class owner sees the add button, the same test that isLessonMenusEnabled
		// applies to the lesson menus.
		addButton.setVisibility(classDetails.isClassOwner() ? View.VISIBLE : View.GONE);
		addButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				final Intent intent = new Intent(getActivity(), AddLessonsActivity.class);
				intent.putExtra(KEY_CLASS, aClass);
				intent.putExtra(KEY_FOLDER, folder);
				startActivityForResult(intent, REQUEST_CODE_ADD_LESSON);
			}
		});
	}

	@Override
	public void onStart() {
		super.onStart();
		// Registering here also delivers any sticky list result left while the fragment was
		// stopped; the detail events are not sticky, so one posted while the fragment is stopped
		// never reaches it.
		EventBus.getDefault().register(this);
	}

	@Override
	public void onStop() {
		super.onStop();
		EventBus.getDefault().unregister(this);
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		if (requestCode == REQUEST_CODE_ADD_LESSON && resultCode == Activity.RESULT_OK) {
			// A lesson was added, so the folder is fetched again, with progress shown.
			retrieveLessons();
		}
	}

	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		super.onCreateOptionsMenu(menu, inflater);

		inflater.inflate(R.menu.menu_lessons, menu);
	}

	@Override
	public void onPrepareOptionsMenu(Menu menu) {
		super.onPrepareOptionsMenu(menu);

		final SearchView searchView = (SearchView) menu.findItem(R.id.search_menu).getActionView();
		// Lets the search field stretch across the whole toolbar instead of stopping at its
		// default maximum width.
		searchView.setMaxWidth(Integer.MAX_VALUE);
		// The adapter filters on every text change as well as on submit, so the list narrows while
		// typing; returning true marks each event as handled.
		searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
			@Override
			public boolean onQueryTextSubmit(String query) {
				adapter.filter(query);
				return true;
			}

			@Override
			public boolean onQueryTextChange(String newText) {
				adapter.filter(newText);
				return true;
			}
		});
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
			case R.id.refresh_menu:
				retrieveLessons();
				break;
		}

		return super.onOptionsItemSelected(item);
	}

	@Override
	public void onLessonClicked(Lesson lesson) {
		// Progress stays up until the detail-loaded or detail-error handler dismisses it.
		showProgress();

		getRequestQueue().add(new ApiRequest<>(Request.Method.GET,
				String.format(Locale.ENGLISH, "https://nodeapi.launchpad.example/classes/%d/lessons/%d",
						aClass.getId(), lesson.getId()), new LessonDetailsListener(),
				new LessonDetailsParser())
				.withAuth());
	}

	@Override
	public boolean isLessonMenusEnabled() {
		// Lesson menus, like the add button, are offered only to the class owner.
		return classDetails.isClassOwner();
	}

	@Override
	public boolean onLessonMenuItemClick(Lesson lesson, MenuItem item) {
		switch (item.getItemId()) {
			case R.id.delete_menu:
				// The DELETE carries no listener, and the lesson leaves the adapter at once
				// without waiting for the server.
				getRequestQueue().add(new ApiRequest<String>(Request.Method.DELETE,
						String.format(Locale.ENGLISH, "https://nodeapi.launchpad.example/classes/%d/lessons/%d",
								aClass.getId(), lesson.getId()))
						.withAuth());

				adapter.removeItem(lesson);
				break;
		}

		// Returns false whichever item was chosen.
		return false;
	}

	@Override
	public void onChangeVisibility(Lesson lesson) {
		// IsVisible carries the state being switched to: a visible lesson sends 0 and a hidden one
		// sends 1. The local flag is flipped after the request is queued, and then the lesson's
		// row is redrawn at its adapter position.
		getRequestQueue().add(new ApiRequest<String>(Request.Method.PUT,
				String.format(Locale.ENGLISH,
						"https://nodeapi.launchpad.example/classes/%d/folder/%d/lesson/%d/changeVisibility",
						aClass.getId(), folder.getId(), lesson.getId()))
				.withJsonParam("IsVisible", lesson.isVisible() ? 0 : 1)
				.withAuth());

		lesson.setVisible(!lesson.isVisible());
		adapter.notifyItemChanged(adapter.getItemPosition(lesson));
	}

	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onEvent(final LessonDetailsLoadedEvent event) {
		// The loaded page content and title become extras for the web view activity.
		dismissProgress();

		final LessonDetails lessonDetails
				= event.getResponse().getLessonDetails();
		final Intent intent = new Intent(getActivity(), ContentWebViewActivity.class);
		intent.putExtra("content", lessonDetails.getPageContent());
		intent.putExtra("title", lessonDetails.getTitle());
		startActivity(intent);
	}

	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onEvent(LessonDetailsLoadErrorEvent event) {
		dismissProgress();

		handleError(event.getError());
	}

	@Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
	public void onEvent(final LessonsLoadedEvent event) {
		// Removing the sticky event stops it from being delivered again at the next onStart, which
		// would reset the adapter to this older result.
		EventBus.getDefault().removeStickyEvent(event);
		dismissProgress();

		adapter.setItems(event.getResponse().getFolders());
	}

	@Subscribe(threadMode = ThreadMode.MAIN, sticky = true)
	public void onEvent(LessonsLoadErrorEvent event) {
		// Removed for the same reason as the loaded event, so the same error is not handled again
		// on every restart.
		EventBus.getDefault().removeStickyEvent(event);
		dismissProgress();

		handleError(event.getError());
	}

	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onEvent(RenameEvent event) {
		// A rename triggers the same folder lessons GET as retrieveLessons, with progress shown.
		showProgress();

		getRequestQueue().add(new ApiRequest<>(Request.Method.GET,
				String.format(Locale.ENGLISH,
						"https://nodeapi.launchpad.example/classes/%d/folder/%d/lessons?srch_txt=",
						aClass.getId(), folder.getId()),
				new LessonsListener(), new LessonsParser())
				.withAuth());
	}

	/**
	 * Called from onCreate, after an add result, and from the refresh item; it always shows
	 * progress, which the sticky loaded or error handler dismisses.
	 */
	private void retrieveLessons() {
		showProgress();

		getRequestQueue().add(new ApiRequest<>(Request.Method.GET,
				String.format(Locale.ENGLISH,
						"https://nodeapi.launchpad.example/classes/%d/folder/%d/lessons?srch_txt=",
						aClass.getId(), folder.getId()),
				new LessonsListener(), new LessonsParser())
				.withAuth());
	}

	/**
	 * Static, so it holds no reference to the fragment; its plain events reach the fragment only
	 * if it is registered when they are posted.
	 */
	private static final class LessonDetailsListener
			implements RequestListener<LessonDetailsResponse> {
		@Override
		public void onResponse(LessonDetailsResponse response) {
			EventBus.getDefault().post(new LessonDetailsLoadedEvent(response));
		}

		@Override
		public void onErrorResponse(VolleyError error) {
			EventBus.getDefault().post(new LessonDetailsLoadErrorEvent(error));
		}
	}

	/**
	 * Unlike the detail listener, it posts sticky events, so a list result is kept until a
	 * registered fragment consumes and removes it.
	 */
	private static final class LessonsListener implements RequestListener<LessonsResponse> {
		@Override
		public void onResponse(LessonsResponse response) {
			EventBus.getDefault().postSticky(new LessonsLoadedEvent(response));
		}

		@Override
		public void onErrorResponse(VolleyError error) {
			EventBus.getDefault().postSticky(new LessonsLoadErrorEvent(error));
		}
	}
}
