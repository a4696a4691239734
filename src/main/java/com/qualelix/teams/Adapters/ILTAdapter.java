/*
 * Shows one row per ILT item with its name, course, HTML-stripped details, remaining seats and a
 * reformatted start date. The row's attend label, booking status text and cancel button are
 * derived from string flags: HasRegistered, HasExpired ("1", "2" or "3"), SignUp, AllowToRegister
 * and AllowCancellation. Register and cancel taps first pass PermissionHandler's check for storage
 * and calendar permissions. sendRegistrationRequest then encrypts a JSON body into a hex query
 * parameter and sends a GET through the shared Volley queue. On success it updates the item's
 * registered flag and redraws the row, and after a registration it opens the calendar editor with
 * the session times.
 */
package com.qualelix.teams.Adapters;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.text.Html;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.toolbox.JsonObjectRequest;
import com.lurningo.android.R;
import com.qualelix.teams.CustomUI.CustomTextView;
import com.qualelix.teams.Model.ILT;
import com.qualelix.teams.Utilities.EncryptDecrypt;
import com.qualelix.teams.Utilities.Model;
import com.qualelix.teams.Utilities.PermissionHandler;
import com.qualelix.teams.Utilities.PrefrenceServices;
import com.qualelix.teams.Utilities.VolleyHandler;

import java.io.UnsupportedEncodingException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.security.spec.InvalidKeySpecException;
import java.security.spec.InvalidParameterSpecException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Objects;

import javax.crypto.BadPaddingException;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;

import org.json.JSONException;
import org.json.JSONObject;

public class ILTAdapter extends RecyclerView.Adapter<ILTAdapter.ILTHolder> {
    Context mContext;
    ArrayList<ILT> list;

    /**
     * These permissions are checked on every register or cancel tap, and the calendar ones cover
     * the event added after registering.
     */
    private static final String[] STORAGE_PERMISSION = new String[]{Manifest.permission
            .WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.READ_CALENDAR, Manifest.permission.WRITE_CALENDAR};
    /**
     * Request code handed to PermissionHandler with each permission check.
     */
    private static final int ILT_CODE = 1;

    private PermissionHandler permissionHandler;


    public ILTAdapter(Context mContext, ArrayList<ILT> list ) {
        this.mContext = mContext;
        this.list = list;
        permissionHandler = new PermissionHandler(mContext, mContext);

    }

    /**
     * Opens the calendar app's event editor with the session prefilled rather than writing the
     * event directly, so the user saves it there. Start and end are epoch milliseconds, the title
     * is "ILT-" plus the course name, and the session details go into the location field.
     */
    private static void addToCalendar(Context mContext, String courseName, long CalStartTime, long CalEndTime, String details) {
        Intent intent = new Intent(Intent.ACTION_EDIT);
        intent.setType("vnd.android.cursor.item/event");
        intent.putExtra("beginTime", CalStartTime);
        intent.putExtra("allDay", false);
        intent.putExtra("rrule", "FREQ=ONCE");
        intent.putExtra("startTime", CalStartTime);
        intent.putExtra("hasAlarm", 1);
        intent.putExtra("endTime", CalEndTime);
        intent.putExtra("eventLocation", details);
        intent.putExtra("title", "ILT-" + courseName);
        mContext.startActivity(intent);
    }


    @NonNull
    @Override
    public ILTHolder onCreateViewHolder(@NonNull ViewGroup viewGroup, int i) {
        LayoutInflater layoutInflater = (LayoutInflater) mContext.getSystemService
                (Context.LAYOUT_INFLATER_SERVICE);

        // Throws right away if the context returns no layout inflater service.
        View view = Objects.requireNonNull(layoutInflater).inflate(R.layout.inflate_ilt, viewGroup, false
        );
        return new ILTHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ILTHolder iltHolder, int position) {
        final ILT ilt = list.get(position);


        iltHolder.tv_module_name.setText(ilt.getName());
        iltHolder.txt_course_Name.setText(ilt.getCourseName());
        // Details such as "<b>Room 4</b>" are shown as "Room 4" after stripHtml.
        iltHolder.txt_venue.setText(mContext.getString(R.string.details) + " " + stripHtml(ilt.getDetails()));
        iltHolder.tv_available.setText(mContext.getString(R.string.seat_avail) + " " + ilt.getRemaining());

        String date = ilt.getDate();

        // Session dates must be 12-hour time with an English AM/PM marker, whatever the device
        // language. On a parse failure date_val stays null and requireNonNull below throws.
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("dd-MM-yyyy hh:mm:ss a", Locale.ENGLISH);
        Date date_val = null;
        try {
            date_val = simpleDateFormat.parse(date);

        } catch (ParseException e) {
            e.printStackTrace();
        }

        // "05-03-2021 02:30:00 PM" is displayed as "05 Mar 2021 , 02:30 PM". This output format
        // uses the device's default locale, unlike the parser.
        SimpleDateFormat newFormat = new SimpleDateFormat("dd MMM yyyy , hh:mm a");
        String  displayDate = newFormat.format(Objects.requireNonNull(date_val));
        System.out.println(displayDate);

        iltHolder.tv_StartDate.setText(mContext.getString(R.string.date) + " " + displayDate);

        // The label is made visible first because a recycled holder may still have it hidden from
        // an earlier row.
        iltHolder.tv_attend.setVisibility(View.VISIBLE);
        // "true" shows Registered. Any other value, whether "false" or something else, shows
        // Register only when the session is not at HasExpired "3" and both SignUp and
        // AllowToRegister are "true". Otherwise the label is hidden.
        if (ilt.getHasRegistered().equalsIgnoreCase("true")) {
            iltHolder.tv_attend.setText(mContext.getString(R.string.registered));
            iltHolder.tv_attend.setTextColor(mContext.getResources().getColor(R.color.green));
        }

       else if (ilt.getHasRegistered().equalsIgnoreCase("false")) {
            if (!(ilt.getHasExpired().equalsIgnoreCase("3"))) {
                if ((ilt.getSignUp()).equalsIgnoreCase("true") && ilt.getAllowToRegister().equalsIgnoreCase("true")) {
                    iltHolder.tv_attend.setText(mContext.getString(R.string.register));
                    iltHolder.tv_attend.setTextColor(mContext.getResources().getColor(R.color.green));

                } else {
                    iltHolder.tv_attend.setVisibility(View.GONE);
                }
            } else {
                iltHolder.tv_attend.setVisibility(View.GONE);
            }

        }

        else {

            if (!(ilt.getHasExpired().equalsIgnoreCase("3"))) {
                if (ilt.getSignUp().equalsIgnoreCase("true") && ilt.getAllowToRegister().equalsIgnoreCase("true")) {
                    iltHolder.tv_attend.setText(mContext.getString(R.string.register));
                    iltHolder.tv_attend.setTextColor(mContext.getResources().getColor(R.color.green));

                } else {
                    iltHolder.tv_attend.setVisibility(View.GONE);
                }
            } else {
                iltHolder.tv_attend.setVisibility(View.GONE);
            }

        }


        // The non-short-circuit & evaluates both checks, and both must hold. Otherwise the cancel
        // button and its divider are hidden. The HasExpired "3" branch below hides them again even
        // for a registered row.
        if (ilt.getAllowCancellation().equalsIgnoreCase("True") & ilt.getHasRegistered().equalsIgnoreCase("true")) {
            iltHolder.tv_Cancel.setVisibility(View.VISIBLE);
            iltHolder.view_cancel.setVisibility(View.VISIBLE);

        } else {
            iltHolder.tv_Cancel.setVisibility(View.GONE);
            iltHolder.view_cancel.setVisibility(View.GONE);
        }

        // The listener is attached on every bind to capture this row's item and position. It only
        // fires while the button is visible.
        iltHolder.tv_Cancel.setOnClickListener(view -> {

            if (permissionHandler.checkPermissions(ILT_CODE, STORAGE_PERMISSION)) {
                AlertDialog.Builder alertDialog = new AlertDialog.Builder(mContext);
                alertDialog.setTitle(R.string.ilt_booking_title);
                alertDialog.setMessage(R.string.ilt_cancel_booking_msg);
                alertDialog.setCancelable(true);
                alertDialog.setPositiveButton(R.string.yes, (dialogInterface, i) -> {
                    dialogInterface.dismiss();

                    String productId = ilt.getProductId() ;
                    String sessionId = ilt.getSessionId();


                    // "C" asks the server to cancel. The calendar times passed here are used only
                    // for type "R", so they have no effect on a cancel.
                    sendRegistrationRequest(position, "C", sessionId,
                            productId , ilt.getUnivId(), ilt.getUnivUserId(), ilt.getCourseName(),
                            1583996153, 1583996453, ilt.getDetails());


                });


                alertDialog.setNegativeButton(R.string.no, (dialogInterface, i) -> {
                    dialogInterface.dismiss();
                });
                AlertDialog dialog = alertDialog.create();
                dialog.show();

            }

        });

        // For finished sessions (HasExpired "3") this overrides the label set above: unregistered
        // rows show "Not Attended" in red, and registered rows show "Attended" with both texts in
        // green.
        if (ilt.getHasRegistered().equalsIgnoreCase("false") & ilt.getHasExpired().equalsIgnoreCase("3")) {
            iltHolder.tv_attend.setText("Not Attended");
            iltHolder.tv_attend.setTextColor(Color.RED);
            iltHolder.tv_attend.setVisibility(View.VISIBLE);
        } else if (ilt.getHasRegistered().equalsIgnoreCase("true") & ilt.getHasExpired().equalsIgnoreCase("3")) {

            iltHolder.tv_attend.setText("Attended");
            iltHolder.tv_attend.setTextColor(mContext.getResources().getColor(R.color.green));
            iltHolder.tv_BookingStatus.setTextColor(mContext.getResources().getColor(R.color.green));
            iltHolder.tv_attend.setVisibility(View.VISIBLE);
        }


        // HasExpired "1" picks Booking Open, Booked or Booking Not Open in that priority order. If
        // none of the three applies, the text is left as it was. "2" shows In progress, "3" shows
        // Session over with the cancel controls hidden, and any other value clears the text.
        if (ilt.getHasExpired().equalsIgnoreCase("1")) {
            if ((ilt.getSignUp()).equalsIgnoreCase("true") && (ilt.getAllowToRegister()).equalsIgnoreCase("true")) {
                iltHolder.tv_BookingStatus.setText("Booking Open");
            } else if (ilt.getHasRegistered().equalsIgnoreCase("true")) {
                iltHolder.tv_BookingStatus.setText("Booked");
            } else if (ilt.getHasRegistered().equalsIgnoreCase("false")) {
                iltHolder.tv_BookingStatus.setText("Booking Not Open");
            }
        } else if (ilt.getHasExpired().equalsIgnoreCase("2")) {
            iltHolder.tv_BookingStatus.setText("In progress");
            iltHolder.tv_BookingStatus.setTextColor(mContext.getResources().getColor(R.color.green));
        } else if (ilt.getHasExpired().equalsIgnoreCase("3")) {
            iltHolder.tv_BookingStatus.setText("Session over");
            iltHolder.tv_Cancel.setVisibility(View.GONE);
            iltHolder.view_cancel.setVisibility(View.GONE);

            if (ilt.getHasRegistered().equalsIgnoreCase("false")) {
                iltHolder.tv_BookingStatus.setTextColor(Color.RED);
            } else if (ilt.getHasRegistered().equalsIgnoreCase("true")) {
                iltHolder.tv_BookingStatus.setTextColor(mContext.getResources().getColor(R.color.green));
            }

        } else {
            iltHolder.tv_BookingStatus.setText("");
        }


        // The register click is attached only if the same conditions that show the register label
        // hold and the session is not booked yet; permissions are checked at tap time.
        iltHolder.tv_attend.setOnClickListener(null);
        if (!(ilt.getHasExpired().equalsIgnoreCase("3")) && (ilt.getSignUp()).equalsIgnoreCase("true") && ilt.getAllowToRegister().equalsIgnoreCase("true") && !ilt.getHasRegistered().equalsIgnoreCase("true")) {
                iltHolder.tv_attend.setOnClickListener(v -> {
                  if (permissionHandler.checkPermissions(ILT_CODE, STORAGE_PERMISSION)) {

                    String date1 = ilt.getDate();
                    String dateend = ilt.getDateend();
                    // Parses the same pattern as the display date, with start and end parsed from
                    // separate fields. A parse failure only prints the stack trace and no request
                    // is sent.
                    SimpleDateFormat dateFormat = new SimpleDateFormat("dd-MM-yyyy hh:mm:ss aaa", Locale.ENGLISH);
                    try {
                        Date startDate = dateFormat.parse(date1);
                        Date endDate = dateFormat.parse(dateend);
                        // The millisecond times travel through the request callback to
                        // addToCalendar, which uses them only after a successful registration.
                        long startMillis = Objects.requireNonNull(startDate).getTime();
                        long endMillis = Objects.requireNonNull(endDate).getTime();
                        String productId = ilt.getProductId();

                        String sessionId = ilt.getSessionId();
                        sendRegistrationRequest(position, "R", sessionId,
                                productId, ilt.getUnivId(), ilt.getUnivUserId(), ilt.getCourseName(),
                                startMillis, endMillis, ilt.getDetails());

                    } catch (ParseException e) {
                        e.printStackTrace();
                    }
                  }
                });
        }

    }

    /**
     * API 24 and above need the flags overload of Html.fromHtml, and older versions use the
     * single-argument form.
     */
    private String stripHtml(String html) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            return Html.fromHtml(html, Html.FROM_HTML_MODE_LEGACY).toString();
        }

        return Html.fromHtml(html).toString();
    }


    @Override
    public int getItemCount() {
        return list.size();
    }

    /**
     * Looks up every view of an ILT row once per holder. view_cancel is toggled together with the
     * cancel button.
     */
    static class ILTHolder extends RecyclerView.ViewHolder {

        CustomTextView tv_module_name, txt_course_Name, tv_attend, tv_StartDate, tv_Cancel, tv_BookingStatus, txt_venue, tv_available;
        View view_cancel;

        ILTHolder(@NonNull View itemView) {
            super(itemView);

            tv_module_name = itemView.findViewById(R.id.tv_module_name);
            txt_course_Name = itemView.findViewById(R.id.txt_course_Name);
            tv_attend = itemView.findViewById(R.id.tv_attend);
            tv_StartDate = itemView.findViewById(R.id.tv_StartDate);
            tv_Cancel = itemView.findViewById(R.id.tv_Cancel);
            tv_BookingStatus = itemView.findViewById(R.id.tv_BookingStatus);
            txt_venue = itemView.findViewById(R.id.txt_venue);
            tv_available = itemView.findViewById(R.id.tv_available);
            view_cancel = itemView.findViewById(R.id.view_cancel);
        }
    }

    private void sendRegistrationRequest(final int position, final String type, String sessionId, final String productId, final String UnivId, String UnivUserId, final String coursename, final long calStartTime, final long calEndTime, final String details) {
        String encryptedData = "";
        HashMap<String, String> params = new HashMap<>();
        params.put("UserId", Model.USER_ID + "");
        params.put("UnivId", UnivId);
        params.put("UnivUserId", UnivUserId);
        params.put("ProductId", productId);
        params.put("Type", type);
        params.put("Note", "Register API");
        params.put("SessionId", sessionId);

        Log.e("Params", params + "");

        // The request carries this JSON body: user id, team id from PrefrenceServices, session id,
        // type "R" or "C", and a fixed note.
        JSONObject jsonObject = new JSONObject();

        try {
            jsonObject.put("userId", Model.USER_ID + "");
            jsonObject.put("teamId", PrefrenceServices.getInstance().getTeamId());
            jsonObject.put("sessionId", sessionId);
            jsonObject.put("type", type);
            jsonObject.put("note", "Register API");


        } catch (JSONException e) {
            e.printStackTrace();
        }

        String data = jsonObject.toString();
        try {
            // The JSON is encrypted and then hex-encoded, so the ciphertext only contains
            // characters that can go directly into the query string.
            encryptedData = EncryptDecrypt.toHex(EncryptDecrypt.encryptMsg(data, EncryptDecrypt.generateKey("ENCRYPTION_KEY_PLACEHOLDER")));
        } catch (NoSuchAlgorithmException | InvalidKeySpecException | InvalidKeyException | NoSuchPaddingException | BadPaddingException | UnsupportedEncodingException | InvalidParameterSpecException | IllegalBlockSizeException e) {
            e.printStackTrace();
        }

        String url = "https://api1.teams-app.example/api/teams/registerOrCancelIlt?data=" + encryptedData;
        // The response must contain IsSuccess and Message. A missing key throws JSONException,
        // which the catch below swallows, so no toast appears.
        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.GET, url, response -> {
            try {
                boolean success = response.getBoolean("IsSuccess");
                if (success) {
                    Toast.makeText(mContext, response.getString("Message"), Toast.LENGTH_SHORT).show();
                    // Success first marks the item registered and redraws it. A registration then
                    // opens the calendar editor, and a cancel flips the flag back to "false" and
                    // redraws again. The position was captured at bind time, so it refers to the
                    // index the row had then.
                    ILT ilt = list.get(position);
                    ilt.setHasRegistered("true");
                    notifyItemChanged(position);
                    if (type.equalsIgnoreCase("R")) {
                        addToCalendar(mContext, coursename, calStartTime, calEndTime, details);
                    }
                    if(type.equalsIgnoreCase("C")){
                        ilt.setHasRegistered("false");
                        notifyItemChanged(position);
                    }


                } else {
                    // A rejected cancel leaves the row marked registered, as the booking still stands.
                    if (type.equalsIgnoreCase("C")){
                        ILT ilt = list.get(position);
                        ilt.setHasRegistered("true");
                        notifyItemChanged(position);
                    }
                    Toast.makeText(mContext, response.getString("Message"), Toast.LENGTH_SHORT).show();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }, volleyError -> {
            // Network errors and timeouts only show a toast and leave the item unchanged.
            Toast.makeText(mContext, R.string.unable_to_contact_to_server_please_try_again, Toast.LENGTH_SHORT).show();
        });

        // A 20-second timeout with zero retries means Volley sends each register or cancel request
        // only once.
        jsonObjectRequest.setRetryPolicy(new DefaultRetryPolicy(20000, 0, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        // The request goes on the app-wide queue from VolleyHandler, and the callbacks run on the
        // main thread.
        VolleyHandler.getInstance(mContext).addToRequestQueue(jsonObjectRequest);
    }

}
