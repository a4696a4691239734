/*
 * Shows the content items of one course module. It first shows the rows already stored in the
 * local SQLite database, then asks the server for the module's current content list through an
 * encrypted Volley GET. The JSON array that comes back is handed to ContentLoaderAsync, which
 * parses each item off the main thread and writes it to the database. onPostExecute then reloads
 * the list from the database, so the adapter only ever shows what the database returns.
 * contentList is shared with the adapter and is always refilled in place.
 */
package com.qualelix.teams.Activities;

import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.LinearSmoothScroller;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.toolbox.JsonArrayRequest;
import com.lurningo.android.R;
import com.qualelix.teams.Adapters.CourseContentAdapter;
import com.qualelix.teams.CustomUI.CustomTextView;
import com.qualelix.teams.DataBase.SQLiteHandler;
import com.qualelix.teams.Model.CourseModule;
import com.qualelix.teams.Redesign.CourseContent;
import com.qualelix.teams.Services.ExceptionHandler;
import com.qualelix.teams.Utilities.EncryptDecrypt;
import com.qualelix.teams.Utilities.PrefrenceServices;
import com.qualelix.teams.Utilities.Values;
import com.qualelix.teams.Utilities.VolleyHandler;

import java.io.UnsupportedEncodingException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.security.spec.InvalidKeySpecException;
import java.security.spec.InvalidParameterSpecException;
import java.util.ArrayList;
import java.util.Objects;

import javax.crypto.BadPaddingException;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CourseContentActivity extends AppCompatActivity {

	ProgressBar loader;
	CustomTextView tv_no_data;

	RecyclerView recyclerView;
	RecyclerView.SmoothScroller smoothScroller;
	CourseContentAdapter adapter;

	SQLiteHandler dbHandler;
	/**
	 * Stays 0 when the ModuleId extra is missing; every later database query and the request's
	 * sectionId use this value.
	 */
	int moduleId = 0;
	CourseModule module;

	/**
	 * This same list instance is given to the adapter, so it is only ever cleared and refilled;
	 * assigning a new list would leave the adapter drawing the old one.
	 */
	ArrayList<CourseContent> contentList;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		PrefrenceServices.init(this);
		Thread.setDefaultUncaughtExceptionHandler(new ExceptionHandler(this));
		setContentView(R.layout.activity_course_content);

		moduleId = getIntent().getIntExtra("ModuleId", 0);
		dbHandler = new SQLiteHandler(this);
		// When the module is not found, initialize() is skipped and the views, adapter and list
		// stay null; onResume relies on the adapter null check for this case.
		module = dbHandler.getModuleDetailsByModuleId(moduleId);
		if (module != null) {
			initialize();

			// Only a positive ContentId opens an item straight away. The default of -1 means
			// "none", so the second read with default 0 is only reached when the extra exists.
			// This must run after initialize() because the adapter is created there.
			if (getIntent().getIntExtra("ContentId", -1) > 0) {
				CourseContent content = dbHandler.getContentByContentId(getIntent().getIntExtra("ContentId", 0));
				adapter.onContentClicked(content);
			}
		} else
			Toast.makeText(this, "Something went wrong. Please try again.", Toast.LENGTH_SHORT).show();
	}

	private void initialize() {
		Toolbar toolbar = findViewById(R.id.course_content_toolbar);
		setSupportActionBar(toolbar);
		Objects.requireNonNull(getSupportActionBar()).setDisplayHomeAsUpEnabled(true);
		getSupportActionBar().setDisplayShowHomeEnabled(true);
		String moduleName = dbHandler.getModuleNameByModuleId(moduleId);
		// A name stored as the literal text "null" is shown as "Read"; a real Java null from the
		// handler throws here instead.
		if (Objects.requireNonNull(moduleName).equalsIgnoreCase("null"))
			moduleName = "Read";
		getSupportActionBar().setTitle(moduleName);

		loader = findViewById(R.id.content_loader);
		recyclerView = findViewById(R.id.content_recycleview);
		tv_no_data = findViewById(R.id.tv_content_no_data);

		//. Initialize content list..
		contentList = dbHandler.getModuleContents(moduleId);

		//. Set up RecyclerView..
		LinearLayoutManager layoutManager = new LinearLayoutManager(this);
		recyclerView.setLayoutManager(layoutManager);

		// Add Divider Decoration
		DividerItemDecoration itemDecorator = new DividerItemDecoration(this, DividerItemDecoration.VERTICAL);
		itemDecorator.setDrawable(Objects.requireNonNull(ContextCompat.getDrawable(this, R.drawable.news_divider)));
		recyclerView.addItemDecoration(itemDecorator);

		adapter = new CourseContentAdapter(this, contentList, layoutManager);
		recyclerView.setAdapter(adapter);

		// Called last because it reads module, moduleId and contentList, which must already be
		// set.
		getModuleContents();
	}

	/**
	 * SNAP_TO_START aligns the target item with the top edge of the list when the scroll ends.
	 */
	private void defineSmoothScroller() {
		smoothScroller = new LinearSmoothScroller(recyclerView.getContext()) {
			@Override
			protected int getVerticalSnapPreference() {
				return LinearSmoothScroller.SNAP_TO_START;
			}
		};
	}

	private void showLoader(boolean flag) {
		if (flag)
			loader.setVisibility(View.VISIBLE);
		else
			loader.setVisibility(View.GONE);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Each return to the foreground re-reads the module's contents from the database, so rows
		// written while the activity was hidden are shown.
		if (adapter != null)
			refreshAdapter();

	}

	private void refreshAdapter() {
		try {

			// Refilled in place so the adapter keeps the same list object.
			contentList.clear();
			contentList.addAll(dbHandler.getModuleContents(module.getModuleId()));
			adapter.notifyDataSetChanged();

		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public boolean onSupportNavigateUp() {
		onBackPressed();
		return true;
	}

	//region Volley

	private void getModuleContents() {
		// sectionId carries the module id; lmsCourseId comes from the module row read in onCreate.
		JSONObject requestObject = new JSONObject();
		try {
			requestObject.put("userId", Values.getUserId(this));
			requestObject.put("teamId", PrefrenceServices.getInstance().getTeamId());
			requestObject.put("lmsCourseId", module.getLmsCourseId());
			requestObject.put("sectionId", moduleId);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		String request = requestObject.toString();

		String encryptData;
		try {
			// The request JSON is encrypted with a key from generateKey, then hex-encoded so it
			// can travel in the query string. If any of the listed exceptions occurs, the data
			// parameter is sent empty.
			encryptData = EncryptDecrypt.toHex(EncryptDecrypt.encryptMsg(request, EncryptDecrypt.generateKey("YOUR_ENCRYPTION_KEY")));
		} catch (NoSuchAlgorithmException | InvalidKeySpecException | InvalidKeyException | NoSuchPaddingException | BadPaddingException | UnsupportedEncodingException | InvalidParameterSpecException | IllegalBlockSizeException e) {
			e.printStackTrace();
			encryptData = "";
		}
		String finalUrl = "https://api1.teams-platform.example/api/teams/getModuleDetails?data=" + encryptData;

		// The spinner appears only when nothing is cached; with cached rows the refresh happens
		// behind the visible list.
		showLoader(contentList.isEmpty());

		// On success, parsing and database writes go to a background task. On error, the cached
		// list stays and the empty label shows only if there is nothing to show.
		JsonArrayRequest arrayRequest = new JsonArrayRequest(Request.Method.GET, finalUrl, response -> new ContentLoaderAsync(response).execute(), error -> {
			Toast.makeText(CourseContentActivity.this, "Unable to load content list", Toast.LENGTH_SHORT).show();
			if (contentList.isEmpty())
				tv_no_data.setVisibility(View.VISIBLE);
			else
				tv_no_data.setVisibility(View.GONE);
			showLoader(false);
		});
		// 20000 ms timeout with 0 retries: one attempt that fails after 20 seconds.
		arrayRequest.setRetryPolicy(new DefaultRetryPolicy(20000, 0, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
		VolleyHandler.getInstance(this).addToRequestQueue(arrayRequest);
	}


	public class ContentLoaderAsync extends AsyncTask<Void, Void, Void> {

		JSONArray response;

		ContentLoaderAsync(JSONArray response) {
			this.response = response;
		}

		@Override
		protected Void doInBackground(Void... voids) {
			// Each element is parsed on its own. A JSONException (a missing key or a wrong type)
			// skips only that element, and the rest are still stored.
			for (int i = 0; i < response.length(); i++) {
				try {
					JSONObject responseObject = response.getJSONObject(i);
					CourseContent content = new CourseContent();
					content.setFileId(responseObject.getInt("Id"));
					// The module id comes from the activity, not from the response, so the stored
					// rows match the getModuleContents(moduleId) query.
					content.setModuleId(moduleId);
					content.setName(responseObject.getString("Name"));
					content.setDescription(responseObject.getString("Description"));
					content.setFileType(responseObject.getString("Modname"));
					content.setUrl(responseObject.getString("Url"));
					// "scorm" in any letter case takes customScormAutoLoginUrl; every other
					// Modname takes AutoLoginLmsUrl.
					if (responseObject.getString("Modname").equalsIgnoreCase("scorm"))
						content.setAutoLoginURL(responseObject.getString("customScormAutoLoginUrl"));
					else
						content.setAutoLoginURL(responseObject.getString("AutoLoginLmsUrl"));
					// Booleans are stored as ints, for example hasRead true gives 1 and false
					// gives 0; the same applies to isRestricted and HasRestrictedCompleted.
					content.setRead(responseObject.getBoolean("hasRead") ? 1 : 0);
					content.setVisible(responseObject.getInt("Visible"));
					content.setInstance(responseObject.getInt("Instance"));
					content.setIsRestricted(responseObject.getBoolean("isRestricted") ? 1 : 0);
					content.setRestrictedModuleName(responseObject.getString("RestrictedModuleName"));
					content.setRestrictedModuleId(responseObject.getInt("RestrictedModuleId"));
					content.setHasRestrictedCompleted(responseObject.getBoolean("HasRestrictedCompleted") ? 1 : 0);
					dbHandler.addModuleContent(content);
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
			return null;
		}

		@Override
		protected void onPostExecute(Void unused) {
			super.onPostExecute(unused);
			// The list, the empty label and the spinner are updated even while the activity is
			// paused, so they are current on return.
			if (!isDestroyed()) {
				// The list is rebuilt from the database rather than from the parsed items, so it
				// shows exactly what getModuleContents returns for this module after the writes.
				contentList.clear();
				contentList.addAll(dbHandler.getModuleContents(moduleId));
				adapter.notifyDataSetChanged();

				if (contentList.isEmpty())
					tv_no_data.setVisibility(View.VISIBLE);
				else
					tv_no_data.setVisibility(View.GONE);
				showLoader(false);
			}
		}
	}
	//endregion

}
