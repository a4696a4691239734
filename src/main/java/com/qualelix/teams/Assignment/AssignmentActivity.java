/*
 * Shows one course assignment with its details, grading feedback and comment thread, and lets the
 * learner post or delete comments, pick and upload a file, or remove a submission. onCreate reads
 * a content id from the launching intent, and the local SQLite handler turns it into the instance
 * id that every server call sends as the module id. Each call builds a JSON of user, team and one
 * id, encrypts it into the query string and sends it through the shared Volley queue, except the
 * upload, which goes through an AsyncHttpClient multipart post. GetAssignmentData fills the views
 * and the comment list that the inner adapter renders, and posting or deleting a comment calls it
 * again to refresh. The expiry flag, picked path and file size set by the fetch and the picker
 * result decide what the upload and remove buttons do, and a successful upload or removal finishes
 * the activity.
 */
package com.qualelix.teams.Assignment;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.toolbox.JsonObjectRequest;
import com.loopj.android.http.AsyncHttpClient;
import com.loopj.android.http.JsonHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.lurningo.android.R;
import com.qualelix.teams.CustomUI.CustomTextView;
import com.qualelix.teams.DataBase.SQLiteHandler;
import com.qualelix.teams.Model.ASSIGNMENTCOMMENT;
import com.qualelix.teams.Quiz.Model.CourseContentDATA;
import com.qualelix.teams.Utilities.EncryptDecrypt;
import com.qualelix.teams.Utilities.PrefrenceServices;
import com.qualelix.teams.Utilities.Values;
import com.qualelix.teams.Utilities.VolleyHandler;

import cz.msebera.android.httpclient.Header;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.UnsupportedEncodingException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.security.spec.InvalidKeySpecException;
import java.security.spec.InvalidParameterSpecException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.Objects;

import javax.crypto.BadPaddingException;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Screen state lives in instance fields that the network callbacks write and the click listeners
 * read, so the order of fetch, pick and upload matters.
 */
public class AssignmentActivity extends AppCompatActivity {
    TextView assignmentName, description, submissionStatus, gradingStatus,
            dueDate, timeRemaining, lastModified, gradedOn, gradedBy, submittedOn, fileSubmittedName,
            grade, feedbackComment, sendComment, select_file_btn, select_file_remove, previousComment;
    EditText edt_enter_comment;
    RecyclerView recyclerView;
    LinearLayout ll_main, LLFileSubmittedName, LL_SubmittedOn, LL_feedback;
    /**
     * The same list instance is handed to the adapter, so clearing and refilling it in
     * GetAssignmentData is what the RecyclerView shows after a notify call.
     */
    ArrayList<ASSIGNMENTCOMMENT> list;
    CourseContentDATA course;
    /**
     * InstanceId is sent as courseModuleId on every request; it is filled once in initialize from
     * the local course record.
     */
    String InstanceId = "", assignmentId = "";
    SQLiteHandler dbHandler;
    private ProgressDialog dialog;
    private ProgressBar loader;
    AssignmentCommentAdapter adapter;
    /**
     * Starts true so that the upload and remove buttons refuse until a fetch reports otherwise; if
     * the fetch fails, or throws before the isExpired key is read, it stays true.
     */
    boolean isExpired = true;
    /**
     * An empty path means nothing has been picked yet: the first tap on the file button opens the
     * picker, a later tap uploads.
     */
    String filePath = "";
    private int contentId = 0;
    View ViewName, viewOn;
    /**
     * Whole megabytes, truncated, set by onActivityResult and checked again when the upload button
     * is tapped; being static, it keeps its value across instances of the activity.
     */
    public static int fileSizeMb;
    /**
     * Request code that onActivityResult matches to recognise the picker's answer.
     */
    private static final int REQUEST_SELECT_FILE = 1;
    private File selectedFile;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_chapter_assignment);
        // Falls back to 0 when the launching intent carries no contentId extra.
        contentId = getIntent().getIntExtra("contentId", 0);
        Log.e("contentId", "  \n" + contentId);
        initialize();
    }

    private void initialize() {
        dbHandler = new SQLiteHandler(this);
        // The local course record found for contentId supplies the instance id; the concatenation
        // turns its value into the string the requests send.
        course = dbHandler.getDataForQuiz(contentId);
        InstanceId = "" + course.getInstanceId();

        Toolbar toolbar = findViewById(R.id.assign_overview_toolbar);
        assignmentName = findViewById(R.id.assingmentName);
        description = findViewById(R.id.description);
        submissionStatus = findViewById(R.id.submissionStatus);
        gradingStatus = findViewById(R.id.gradinngStatus);
        dueDate = findViewById(R.id.dueDate);
        timeRemaining = findViewById(R.id.timeRemaining);
        lastModified = findViewById(R.id.lastModified);
        submittedOn = findViewById(R.id.submittedOn);
        fileSubmittedName = findViewById(R.id.fileSubmittedName);
        grade = findViewById(R.id.grade);
        gradedOn = findViewById(R.id.gradedOn);
        gradedBy = findViewById(R.id.gradedBy);
        feedbackComment = findViewById(R.id.feedbackComment);
        edt_enter_comment = findViewById(R.id.edt_enter_comment);
        sendComment = findViewById(R.id.sendComment);
        recyclerView = findViewById(R.id.recyclerView);
        ll_main = findViewById(R.id.ll_main);
        previousComment = findViewById(R.id.previousComment);
        LLFileSubmittedName = findViewById(R.id.LLFileSubmittedName);
        LL_SubmittedOn = findViewById(R.id.LL_SubmittedOn);
        ViewName = findViewById(R.id.ViewName);
        viewOn = findViewById(R.id.viewOn);
        LL_feedback = findViewById(R.id.LL_feedback);
        select_file_btn = findViewById(R.id.select_file_btn);
        select_file_remove = findViewById(R.id.select_file_remove);

        setSupportActionBar(toolbar);
        // setSupportActionBar just above installs the toolbar, so the action bar should exist
        // here; requireNonNull throws at once if it does not.
        Objects.requireNonNull(getSupportActionBar()).setTitle("Assignment");
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);
        list = new ArrayList<>();
        // A single non-cancelable dialog is shared by the fetch, comment, remove and upload calls;
        // each shows it and its response or error callback dismisses it.
        dialog = new ProgressDialog(this);
        dialog.setMessage("Please Wait...");
        dialog.setCancelable(false);
        loader = findViewById(R.id.assign_overview_loader);
        // The fetch is started before the adapter is assigned; Volley delivers its response later
        // on the main thread, after initialize has returned, so the callback's notify call finds
        // the adapter in place.
        GetAssignmentData();
        adapter = new AssignmentCommentAdapter(this, list);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        recyclerView.setAdapter(adapter);
        sendComment.setOnClickListener(v -> {

            // Needs at least three characters, whitespace included: "ok" is rejected with a toast,
            // "yes" is sent.
            if (edt_enter_comment.length() > 2) {
                SendComment();
            } else
                Toast.makeText(this, "Enter The Valid Comment.", Toast.LENGTH_SHORT).show();
        });
        // Three cases: expired refuses; no path yet opens the picker; a picked file is checked
        // against the 5 MB limit and uploaded only if it passes. A 7 MB file gives 7 and is
        // refused, while a 5.9 MB file truncates to 5 and is uploaded.
        select_file_btn.setOnClickListener(view -> {
            if (!isExpired) {
                if (filePath.equalsIgnoreCase(""))
                    selectFile();
                else {
                    if (fileSizeMb > 5) {
                        select_file_btn.setText("select another File");
                        Toast.makeText(this, "please select the another file current file size is " + fileSizeMb, Toast.LENGTH_SHORT).show();
                    } else {
                        // selectedFile was set in onActivityResult when the path was picked, so
                        // its name can be shown here.
                        select_file_btn.setText("Upload File(" + selectedFile.getName() + ")");
                        SendAssignmentData();
                    }
                }

            } else {
                select_file_btn.setText("Assignment Expired!! ");
                Toast.makeText(this, "Sorry you can't Upload...Assignment Expired ", Toast.LENGTH_SHORT).show();
            }

        });
        // Removal asks for confirmation first, and only the Yes button calls RemoveAssignment; an
        // expired assignment gets a toast and no dialog.
        select_file_remove.setOnClickListener(view -> {
            if (!isExpired) {

                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                builder.setTitle(R.string.delete);
                builder.setMessage(R.string.remove_assign_msg);
                builder.setCancelable(true);
                builder.setPositiveButton(R.string.yes, (di, which) -> {
                    di.dismiss();
                    RemoveAssignment();
                });
                builder.setNegativeButton(R.string.no, (di, which) -> {
                    di.dismiss();
                });
                builder.create().show();
            } else {
                Toast.makeText(this, "Sorry you can't Remove...Assignment Expired ", Toast.LENGTH_SHORT).show();
            }

        });


    }

    /**
     * Opens a chooser for any file type and reports the result under REQUEST_SELECT_FILE.
     */
    private void selectFile() {
        Intent videoIntent  = new Intent(Intent.ACTION_PICK, MediaStore.Video.Media.EXTERNAL_CONTENT_URI);
        videoIntent.setType("*/*");
        // Samsung file manager picker, offered first when it is installed
        Intent intent = new Intent("com.sec.android.app.myfiles.PICK_DATA");
        intent.addCategory(Intent.CATEGORY_DEFAULT);
        intent.setType("*/*");
        Intent chooserIntent;

        // resolveActivity tells whether any installed app handles the custom pick action; if one
        // does, the chooser leads with it and offers the media pick as an extra choice, otherwise
        // the chooser holds only the media pick.
        if (getPackageManager().resolveActivity(intent, 0) != null) {
            chooserIntent = Intent.createChooser(intent, "Select file");
            chooserIntent.putExtra(Intent.EXTRA_INITIAL_INTENTS, new Intent[] { videoIntent });
        } else {
            chooserIntent = Intent.createChooser(videoIntent, "Select file");
        }

        // When no activity can answer the chooser, the exception is turned into a toast instead of
        // a crash.
        try {
            startActivityForResult(chooserIntent, REQUEST_SELECT_FILE);
        } catch (ActivityNotFoundException ex) {
            Toast.makeText(getApplicationContext(), "No suitable File Manager was found.", Toast.LENGTH_SHORT).show();
        }

    }

    /**
     * Loads the assignment, feedback and comments and fills the screen; it is called on start and
     * again after each comment post or delete.
     */
    private void GetAssignmentData() {
        dialog.show();
        JSONObject postParams = new JSONObject();
        try {
            // These three keys form the payload that gets encrypted into the data query parameter.
            postParams.put("userId", Values.getUserId(this));
            postParams.put("teamId", PrefrenceServices.getInstance().getTeamId());
            postParams.put("courseModuleId", InstanceId);

        } catch (JSONException e) {
            e.printStackTrace();
        }
        String paramsJson = postParams.toString();
        String encryptedData = "";
        // Parameters travel encrypted and hex-encoded in the query string
        try {
            encryptedData = EncryptDecrypt.toHex(EncryptDecrypt.encryptMsg(paramsJson, EncryptDecrypt.generateKey("SECRET_KEY_PLACEHOLDER")));
        } catch (NoSuchAlgorithmException | InvalidKeySpecException | InvalidKeyException | NoSuchPaddingException | BadPaddingException | UnsupportedEncodingException | InvalidParameterSpecException | IllegalBlockSizeException e) {
            e.printStackTrace();
        }
        // If encryption threw above, encryptedData is still empty and the request goes out with an
        // empty data value.
        String url = "https://api1.teams-platform.example/api/teams/getAssignment?data=" + encryptedData;
        // The cast to JSONObject picks the constructor that takes a request body; null means the
        // GET sends no body.
        JsonObjectRequest jsonObjReq = new JsonObjectRequest(Request.Method.GET, url, (JSONObject) null, (response) -> {

            try {
                // assignmentId and isExpired are read first, so a response missing later keys
                // still updates the expiry flag the buttons rely on.
                assignmentId = response.getString("assignmentId");
                isExpired = response.getBoolean("isExpired");
                assignmentName.setText(response.getString("assingmentName"));
                description.setText(response.getString("description"));
                submissionStatus.setText(response.getString("submissionStatus"));
                gradingStatus.setText(response.getString("gradinngStatus"));
                dueDate.setText(response.getString("dueDate"));
                timeRemaining.setText(response.getString("timeRemaining"));
                // org.json's getString returns the text "null" for a JSON null, so comparing with
                // "null" catches a null value from the server and shows a dash instead.
                if (!response.getString("lastModified").equalsIgnoreCase("null")) {
                    lastModified.setText(response.getString("lastModified"));
                } else {
                    lastModified.setText("-");
                }
                // The local variable shadows the field of the same name, which is why the field is
                // reached through this.
                String submittedOn = response.getString("submittedOn");
                if (!submittedOn.equalsIgnoreCase("null")) {
                    this.submittedOn.setText(submittedOn);
                } else {
                    // A missing submission date hides both the row and its divider view.
                    LL_SubmittedOn.setVisibility(View.GONE);
                    viewOn.setVisibility(View.GONE);
                }
                String fileSubmittedName = response.getString("fileSubmittedName");
                // A submitted file name both shows the file row and makes the remove button
                // visible; without one, remove is hidden along with the row and divider.
                if (!fileSubmittedName.equalsIgnoreCase("null")) {
                    this.fileSubmittedName.setText(fileSubmittedName);
                    select_file_remove.setVisibility(View.VISIBLE);
                } else {
                    select_file_remove.setVisibility(View.GONE);
                    LLFileSubmittedName.setVisibility(View.GONE);
                    ViewName.setVisibility(View.GONE);
                }
                // getJSONObject throws when feedBackObj is missing or not an object; the catch
                // below then skips the feedback and comment updates.
                JSONObject feedBackObj = response.getJSONObject("feedBackObj");
                // An ungraded assignment, one whose gradedOn is null, hides the whole feedback
                // block rather than showing empty fields.
                if (!feedBackObj.getString("gradedOn").equalsIgnoreCase("null")) {
                    grade.setText(feedBackObj.getString("grade"));
                    gradedOn.setText(feedBackObj.getString("gradedOn"));
                    gradedBy.setText(feedBackObj.getString("gradedBy"));
                    feedbackComment.setText(feedBackObj.getString("feedbackComment"));
                } else {
                    LL_feedback.setVisibility(View.GONE);
                }

                // Clearing first keeps repeated refreshes from piling duplicate comments into the
                // list.
                list.clear();
                // commentsList is read as a string and parsed again, so this works whether the
                // server sends a JSON array or a string holding array text.
                JSONArray comments = new JSONArray(response.getString("commentsList"));
                for (int i = 0; i < comments.length(); i++) {
                    JSONObject jsonObject = comments.getJSONObject(i);
                    ASSIGNMENTCOMMENT assignmentcomment = new ASSIGNMENTCOMMENT();
                    assignmentcomment.setCommentId(jsonObject.getInt("commentId"));
                    assignmentcomment.setCommentedBy(jsonObject.getString("commentedBy"));
                    assignmentcomment.setComment(jsonObject.getString("comment"));
                    assignmentcomment.setCanDelete(jsonObject.getBoolean("canDelete"));
                    assignmentcomment.setCommentedOn(jsonObject.getString("commentedOn"));
                    list.add(assignmentcomment);
                }
                // One full refresh after rebuilding the list; the header for earlier comments is
                // shown only when at least one exists.
                adapter.notifyDataSetChanged();
                if (comments.length() > 0) {
                    previousComment.setVisibility(View.VISIBLE);
                } else {
                    previousComment.setVisibility(View.GONE);
                }

            } catch (Exception e) {
                e.printStackTrace();
            }
            // Dismissing after the catch closes the dialog even when a missing key aborted the
            // parsing.
            dialog.dismiss();
        }, error -> {
            dialog.dismiss();
        });
        // Timeout of 20000 ms with 0 retries, so each fetch is a single attempt.
        jsonObjReq.setRetryPolicy(new DefaultRetryPolicy(20000, 0, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        VolleyHandler.getInstance(this).addToRequestQueue(jsonObjReq);
    }

    @Override
    public boolean onSupportNavigateUp() {
        onBackPressed();
        return true;
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * Non-static inner class, so its delete callback can call the activity's GetAssignmentData
     * directly.
     */
    public class AssignmentCommentAdapter extends RecyclerView.Adapter<AssignmentCommentAdapter.CommentHolder> {

        Context mContext;
        ArrayList<ASSIGNMENTCOMMENT> list;

        AssignmentCommentAdapter(Context mContext, ArrayList<ASSIGNMENTCOMMENT> list) {
            this.mContext = mContext;
            this.list = list;
        }

        @NonNull
        @Override
        public CommentHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            View v = inflater.inflate(R.layout.inflate_assignment_comment, parent, false);
            return new CommentHolder(v);
        }

        @Override
        public void onBindViewHolder(@NonNull CommentHolder holder, int position) {
            ASSIGNMENTCOMMENT assignmentcomment = list.get(position);
            holder.txt_Name.setText(assignmentcomment.getCommentedBy());
            holder.date.setText(assignmentcomment.getCommentedOn());
            holder.comment.setText(assignmentcomment.getComment());
            // The holder keeps the comment id as a string alongside the views it shows.
            holder.commentId = String.valueOf(assignmentcomment.getCommentId());

            // The explicit GONE in the else branch matters because a recycled holder may still
            // show the delete icon from an earlier row.
            if (assignmentcomment.isCanDelete()) {
                holder.delete.setVisibility(View.VISIBLE);
                holder.delete.setOnClickListener(view -> {

                    AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
                    builder.setTitle(R.string.delete);
                    builder.setMessage(R.string.comment_assign_msg);
                    builder.setCancelable(true);
                    builder.setPositiveButton(R.string.yes, (di, which) -> {
                        di.dismiss();
                        // The position captured at bind time is passed on to the delete call.
                        SendDeleteCommentData(position, assignmentcomment.getCommentId());
                    });
                    builder.setNegativeButton(R.string.no, (di, which) -> {
                        di.dismiss();
                    });
                    builder.create().show();

                });
            } else {
                holder.delete.setVisibility(View.GONE);
            }

        }

        @Override
        public int getItemCount() {
            return list.size();
        }

        /**
         * Holds the three text views and the delete icon of one comment row.
         */
        class CommentHolder extends RecyclerView.ViewHolder {
            CustomTextView txt_Name, date, comment;
            String commentId = "";
            ImageView delete;

            CommentHolder(@NonNull View itemView) {
                super(itemView);
                txt_Name = itemView.findViewById(R.id.txt_Name);
                date = itemView.findViewById(R.id.date);
                comment = itemView.findViewById(R.id.comment);
                delete = itemView.findViewById(R.id.delete);

            }
        }

        /**
         * Deletes one comment; unlike the activity's calls it shows no progress dialog and its
         * error callback does nothing.
         */
        private void SendDeleteCommentData(int position, int commentId) {
            JSONObject postParams = new JSONObject();
            try {
                postParams.put("userId", Values.getUserId(mContext));
                postParams.put("teamId", PrefrenceServices.getInstance().getTeamId());
                postParams.put("commentId", commentId);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            String paramsJson = postParams.toString();
            String encryptedData = "";
            try {
                encryptedData = EncryptDecrypt.toHex(EncryptDecrypt.encryptMsg(paramsJson, EncryptDecrypt.generateKey("SECRET_KEY_PLACEHOLDER")));
            } catch (NoSuchAlgorithmException | InvalidKeySpecException | InvalidKeyException | NoSuchPaddingException | BadPaddingException | UnsupportedEncodingException | InvalidParameterSpecException | IllegalBlockSizeException e) {
                e.printStackTrace();
            }
            String url = "https://api1.teams-platform.example/api/teams/deleteComment?data=" + encryptedData;
            JsonObjectRequest jsonObjReq = new JsonObjectRequest(Request.Method.GET, url, (JSONObject) null, (response) -> {

                try {
                    Log.e("response", String.valueOf(response));
                    // Both branches call GetAssignmentData, which rebuilds the list when its own
                    // response arrives; the item notifications here run at once, before that
                    // refresh answers.
                    if (response.getBoolean("IsSuccess")) {
                        GetAssignmentData();
                        notifyItemRemoved(position);
                        notifyItemChanged(position);
                        Toast.makeText(mContext, response.getString("Message"), Toast.LENGTH_SHORT).show();
                    } else {
                        GetAssignmentData();
                        Toast.makeText(mContext, response.getString("Message"), Toast.LENGTH_SHORT).show();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }


            }, error -> {

            });
            jsonObjReq.setRetryPolicy(new DefaultRetryPolicy(20000, 0, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
            VolleyHandler.getInstance(mContext).addToRequestQueue(jsonObjReq);
        }

    }


    /**
     * Posts a new comment: user, team and module travel encrypted in the query string, while the
     * comment text goes as a JSON body of the form {"comment": text}.
     */
    private void SendComment() {
        dialog.show();
        JSONObject postParams = new JSONObject();
        try {
            postParams.put("userId", Values.getUserId(this));
            postParams.put("teamId", PrefrenceServices.getInstance().getTeamId());
            postParams.put("courseModuleId", InstanceId);

        } catch (JSONException e) {
            e.printStackTrace();
        }
        String paramsJson = postParams.toString();
        String encryptedData = "";
        try {
            encryptedData = EncryptDecrypt.toHex(EncryptDecrypt.encryptMsg(paramsJson, EncryptDecrypt.generateKey("SECRET_KEY_PLACEHOLDER")));
        } catch (NoSuchAlgorithmException | InvalidKeySpecException | InvalidKeyException | NoSuchPaddingException | BadPaddingException | UnsupportedEncodingException | InvalidParameterSpecException | IllegalBlockSizeException e) {
            e.printStackTrace();
        }
        String url = "https://api1.teams-platform.example/api/teams/postComment?data=" + encryptedData;
        Map<String, String> params = new HashMap<>();
        params.put("comment", edt_enter_comment.getText().toString());
        JSONObject jsonObject = new JSONObject(params);
        JsonObjectRequest jsonObjReq = new JsonObjectRequest(Request.Method.POST, url, jsonObject, response -> {

            try {
                if (response.getBoolean("IsSuccess")) {
                    // The input is cleared only on success, so a rejected comment stays in the box
                    // to be sent again.
                    edt_enter_comment.setText("");
                    GetAssignmentData();
                    Toast.makeText(this, response.getString("Message"), Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(this, response.getString("Message"), Toast.LENGTH_SHORT).show();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            dialog.dismiss();
        }, error -> {
            dialog.dismiss();
        });
        jsonObjReq.setRetryPolicy(new DefaultRetryPolicy(20000, 0, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        VolleyHandler.getInstance(this).addToRequestQueue(jsonObjReq);
    }

    /**
     * Removes the submitted file for this module; on success the activity finishes, so the caller
     * sees the change on its return.
     */
    private void RemoveAssignment() {
        dialog.show();
        JSONObject postParams = new JSONObject();
        try {
            postParams.put("userId", Values.getUserId(this));
            postParams.put("teamId", PrefrenceServices.getInstance().getTeamId());
            postParams.put("courseModuleId", InstanceId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String paramsJson = postParams.toString();
        String encryptedData = "";
        try {
            encryptedData = EncryptDecrypt.toHex(EncryptDecrypt.encryptMsg(paramsJson, EncryptDecrypt.generateKey("SECRET_KEY_PLACEHOLDER")));
        } catch (NoSuchAlgorithmException | InvalidKeySpecException | InvalidKeyException | NoSuchPaddingException | BadPaddingException | UnsupportedEncodingException | InvalidParameterSpecException | IllegalBlockSizeException e) {
            e.printStackTrace();
        }
        String url = "https://api1.teams-platform.example/api/teams/removeAssignment?data=" + encryptedData;
        // The message toast is shown in both branches, and the dialog is dismissed after the catch
        // so it closes even if parsing failed.
        JsonObjectRequest jsonObjReq = new JsonObjectRequest(Request.Method.GET, url, (JSONObject) null, response -> {

            try {
                if (response.getBoolean("IsSuccess")) {
                    finish();
                    Toast.makeText(this, response.getString("Message"), Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(this, response.getString("Message"), Toast.LENGTH_SHORT).show();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            dialog.dismiss();
        }, error -> {
            dialog.dismiss();
        });
        jsonObjReq.setRetryPolicy(new DefaultRetryPolicy(20000, 0, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        VolleyHandler.getInstance(this).addToRequestQueue(jsonObjReq);
    }

    /**
     * Uploads selectedFile as a multipart POST under the key photo_url, with the encrypted user,
     * team and module in the query string.
     */
    private void SendAssignmentData() {
        JSONObject postParams = new JSONObject();
        try {
            postParams.put("userId", Values.getUserId(this));
            postParams.put("teamId", PrefrenceServices.getInstance().getTeamId());
            postParams.put("courseModuleId", InstanceId);

        } catch (JSONException e) {
            e.printStackTrace();
        }
        String paramsJson = postParams.toString();
        String encryptedData = "";
        try {
            encryptedData = EncryptDecrypt.toHex(EncryptDecrypt.encryptMsg(paramsJson, EncryptDecrypt.generateKey("SECRET_KEY_PLACEHOLDER")));
        } catch (NoSuchAlgorithmException | InvalidKeySpecException | InvalidKeyException | NoSuchPaddingException | BadPaddingException | UnsupportedEncodingException | InvalidParameterSpecException | IllegalBlockSizeException e) {
            e.printStackTrace();
        }
        String url = "https://api1.teams-platform.example/api/teams/uploadAssignment?data=" + encryptedData;
        // The dialog is shown only after the URL is built and before the upload starts; each of
        // the three callbacks below dismisses it.
        dialog.show();
        AsyncHttpClient client = new AsyncHttpClient();
        RequestParams params = new RequestParams();
        try {
            // RequestParams throws FileNotFoundException when the file is missing; the catch only
            // logs, and the post below still runs.
            params.put("photo_url", selectedFile);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        }
        client.post(this, url, params, new JsonHttpResponseHandler() {
            @Override
            public void onSuccess(int statusCode, Header[] headers, JSONObject response) {
                super.onSuccess(statusCode, headers, response);

                try {
                    // The response is read back through its string form; an IsSuccess of false
                    // leaves the screen open with no toast, and the dialog is still dismissed.
                    JSONObject jsonObject = new JSONObject(String.valueOf(response));

                    if (jsonObject.getBoolean("IsSuccess")) {
                        // Resetting the path returns the file button to picker mode before the
                        // activity finishes.
                        filePath = "";
                        Toast.makeText(AssignmentActivity.this, jsonObject.getString("Message"), Toast.LENGTH_SHORT).show();
                        finish();
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                    Toast.makeText(AssignmentActivity.this, "Unable to update.Please try again.", Toast.LENGTH_SHORT).show();
                }
                dialog.dismiss();
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, String response, Throwable throwable) {
                dialog.dismiss();
                Toast.makeText(getApplicationContext(), response, Toast.LENGTH_SHORT).show();
                Log.e("'response'", response);
            }

            @Override
            public void onFailure(int statusCode, Header[] headers, Throwable throwable, JSONObject errorResponse) {
                dialog.dismiss();
                Toast.makeText(getApplicationContext(), "Unable to update.Please try again.", Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Turns the picker's answer into filePath, selectedFile and fileSizeMb, and labels the file
     * button to match; a cancelled pick changes nothing.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        if (requestCode == REQUEST_SELECT_FILE) {
            if (resultCode == Activity.RESULT_OK && data != null) {
                try {
                    // The URI's own path is the fallback used when the content resolver gives no
                    // DATA column.
                    filePath = Objects.requireNonNull(data.getData().getPath());
                    Uri selectedUri = data.getData();
                    // Asking the resolver for the DATA column gives a filesystem path for media
                    // URIs; when that column exists and has a first row, it replaces the fallback
                    // path.
                    String[] filePathColumn = {MediaStore.Images.Media.DATA};

                    Cursor cursor = getContentResolver().query(selectedUri, filePathColumn, null, null, null);
                    if (cursor != null) {
                        int columnIndex = cursor.getColumnIndex(MediaStore.Images.Media.DATA);
                        if (columnIndex >= 0 && cursor.moveToFirst())
                            filePath = cursor.getString(columnIndex);
                        // The cursor is closed as soon as the single value is read.
                        cursor.close();
                    }
                    try {
                        selectedFile = new File(filePath);
                    } catch (NullPointerException e) {
                        e.printStackTrace();
                    }
                    try {
                        // Size in whole megabytes
                        fileSizeMb = (int) ((selectedFile.length() / 1024.0) / 1024.0);
                        // Only the label changes here; the real refusal happens in the button
                        // handler. For example, 5,500,000 bytes give 5.245 MB, truncated to 5 and
                        // allowed, while 6,291,456 bytes give 6 and ask for another file.
                        if (fileSizeMb > 5) {
                            select_file_btn.setText("select another File");
                            Toast.makeText(this, "please select the another file current file size is " + fileSizeMb, Toast.LENGTH_SHORT).show();
                        } else {
                            select_file_btn.setText("Upload File(" + selectedFile.getName() + ")");
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } catch (OutOfMemoryError error) {
                    error.printStackTrace();
                }
            }
        }
    }
}
