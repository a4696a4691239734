/*
 * Lists the modules of one course or subject. The ids come from the launching intent and the
 * cached modules from the local SQLite database. It then fetches the course's module list from the
 * server with an encrypted Volley GET. ModuleLoaderAsync parses the reply off the main thread and
 * stores each module. Its onPostExecute reloads moduleList from the database. moduleList is shared
 * with the adapter and is only cleared and refilled, never replaced.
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
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.toolbox.JsonArrayRequest;
import com.lurningo.android.R;
import com.qualelix.teams.Adapters.CourseSectionAdapter;
import com.qualelix.teams.CustomUI.CustomTextView;
import com.qualelix.teams.DataBase.SQLiteHandler;
import com.qualelix.teams.Model.CourseModule;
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

public class CourseSectionActivity extends AppCompatActivity {

	ProgressBar loader;
	CustomTextView tv_no_data;

	RecyclerView recyclerView;
	CourseSectionAdapter adapter;

	SQLiteHandler dbHandler;

	int universityId = 0;
	int courseId = 0, subjectId = 0;
	int lms_course_id;
	private String courseName = "";
	/**
	 * Set in onCreate from subjectId; the true default is overwritten before any use.
	 */
	private boolean isCourse = true;

	ArrayList<CourseModule> moduleList;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		PrefrenceServices.init(this);

		Thread.setDefaultUncaughtExceptionHandler(new ExceptionHandler(this));

		setContentView(R.layout.activity_course_section);
		courseId = getIntent().getIntExtra("CourseId", 0);
		subjectId = getIntent().getIntExtra("SubjectId", 0);
		lms_course_id = getIntent().getIntExtra("LMSCourseId", 0);
		// Null when the CourseName extra is absent; it is used as the toolbar title unchanged.
		courseName = getIntent().getStringExtra("CourseName");
		// True only for a positive SubjectId extra; for example, SubjectId 0 or a missing extra
		// gives false.
		isCourse = subjectId > 0;

		initialize();
	}

	private void initialize() {
		Toolbar toolbar = findViewById(R.id.course_section_toolbar);
		setSupportActionBar(toolbar);
		Objects.requireNonNull(getSupportActionBar()).setDisplayHomeAsUpEnabled(true);
		getSupportActionBar().setDisplayShowHomeEnabled(true);
		// The handler is created here, so every database use must come after initialize().
		dbHandler = new SQLiteHandler(this);
		dbHandler.getCourseNameFromCourseId(courseId);

		getSupportActionBar().setTitle(courseName);

		universityId = dbHandler.getUniversityIdByCourseId(courseId);

		loader = findViewById(R.id.section_loader);
		recyclerView = findViewById(R.id.module_recycleview);
		tv_no_data = findViewById(R.id.tv_section_no_data);

		//. Initialize module list..
		moduleList = dbHandler.getCourseModules(courseId, subjectId);

		//. Set up RecyclerView..
		LinearLayoutManager layoutManager = new LinearLayoutManager(this);
		recyclerView.setLayoutManager(layoutManager);

		// Add Divider Decoration
		DividerItemDecoration itemDecorator = new DividerItemDecoration(this, DividerItemDecoration.VERTICAL);
		itemDecorator.setDrawable(Objects.requireNonNull(ContextCompat.getDrawable(this, R.drawable.news_divider)));
		recyclerView.addItemDecoration(itemDecorator);

		// The adapter holds moduleList itself, so later refills show without a new adapter.
		adapter = new CourseSectionAdapter(this, moduleList);
		recyclerView.setAdapter(adapter);

		// Runs last because it reads moduleList and the intent ids set above.
		getCourseModule();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Only redraws the current rows; unlike a reload, it does not query the database again.
		if (adapter != null)
			adapter.notifyDataSetChanged();
	}

	@Override
	public boolean onSupportNavigateUp() {
		onBackPressed();
		return true;
	}

	private void showLoader(boolean flag) {
		if (flag)
			loader.setVisibility(View.VISIBLE);
		else
			loader.setVisibility(View.GONE);
	}

	//region Volley
	private void getCourseModule() {
		JSONObject requestObject = new JSONObject();
		try {
			// Only the LMS course id from the LMSCourseId extra identifies the course here;
			// courseId and subjectId are attached to each row later, when it is stored.
			requestObject.put("userId", Values.getUserId(this));
			requestObject.put("teamId", PrefrenceServices.getInstance().getTeamId());
			requestObject.put("lmsCourseId", lms_course_id);
		} catch (JSONException e) {
			e.printStackTrace();
		}
		String request = requestObject.toString();

		String encryptData;
		try {
			// The JSON is encrypted and hex-encoded for the query string; if any listed exception
			// occurs, the data parameter is sent empty.
			encryptData = EncryptDecrypt.toHex(EncryptDecrypt.encryptMsg(request, EncryptDecrypt.generateKey("YOUR_ENCRYPTION_KEY")));
		} catch (NoSuchAlgorithmException | InvalidKeySpecException | InvalidKeyException | NoSuchPaddingException | BadPaddingException | UnsupportedEncodingException | InvalidParameterSpecException | IllegalBlockSizeException e) {
			e.printStackTrace();
			encryptData = "";
		}
		String finalUrl = "https://api1.teams-platform.example/api/teams/getCourseSection?data=" + encryptData;

		// The spinner shows only when no modules are cached.
		showLoader(moduleList.isEmpty());

		// On error, cached modules stay visible and the empty label appears only when the list is
		// empty.
		JsonArrayRequest arrayRequest = new JsonArrayRequest(Request.Method.GET, finalUrl, response -> new ModuleLoaderAsync(response).execute(), error -> {
			Toast.makeText(CourseSectionActivity.this, "Unable to load course modules list", Toast.LENGTH_SHORT).show();
			if (moduleList.isEmpty())
				tv_no_data.setVisibility(View.VISIBLE);
			else
				tv_no_data.setVisibility(View.GONE);
			showLoader(false);
		});
		// 120000 ms timeout with 0 retries: a single attempt allowed up to two minutes.
		arrayRequest.setRetryPolicy(new DefaultRetryPolicy(120000, 0, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
		VolleyHandler.getInstance(this).addToRequestQueue(arrayRequest);
	}

	private class ModuleLoaderAsync extends AsyncTask<Void, Void, Void> {

		JSONArray response;
		/**
		 * The task's own handler, built on the main thread in the constructor and used for both
		 * the background writes and the reload.
		 */
		SQLiteHandler dbHandler;

		ModuleLoaderAsync(JSONArray response) {
			this.response = response;
			dbHandler = new SQLiteHandler(CourseSectionActivity.this);
		}

		@Override
		protected Void doInBackground(Void... voids) {
			// A JSONException on one element skips only that module; the others are still stored.
			for (int i = 0; i < response.length(); i++) {
				try {
					JSONObject responseObject = response.getJSONObject(i);
					CourseModule module = new CourseModule();
					module.setModuleId(responseObject.getInt("Id"));
					module.setName(responseObject.getString("Name"));
					module.setSummary(responseObject.getString("Summary"));
					module.setVisible(responseObject.getInt("Visible"));
					// The activity's courseId and subjectId are stamped on each row so that
					// getCourseModules(courseId, subjectId) finds them on reload.
					module.setCourseId(courseId);
					module.setSubjectId(subjectId);
					module.setLmsCourseId(lms_course_id);
					dbHandler.addCourseModule(module);

				} catch (JSONException e) {
					e.printStackTrace();
				}

			}
			return null;
		}

		@Override
		protected void onPostExecute(Void unused) {
			super.onPostExecute(unused);

			// The list is updated even while the activity is paused, so it is current on return.
			if (!isDestroyed()) {
				// Rebuilt from the database rather than from the parsed items, so cached and newly
				// stored modules come from one query.
				moduleList.clear();
				moduleList.addAll(dbHandler.getCourseModules(courseId, subjectId));
				adapter.notifyDataSetChanged();

				if (moduleList.isEmpty())
					tv_no_data.setVisibility(View.VISIBLE);
				else
					tv_no_data.setVisibility(View.GONE);

				// Hidden here in both outcomes, so the spinner never stays up after a finished
				// fetch while the activity exists.
				showLoader(false);
			}
		}
	}
	//endregion
}
