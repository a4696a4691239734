/*
 * Fetches a leaderboard for the current user, team and course and shows it in a grid. onCreate
 * wires the back and help buttons and calls getLeaders. getLeaders puts the three ids in a JSON
 * object, encrypts and hex-encodes it into a query parameter, and sends a Volley GET request. The
 * response handler turns each entry of "ladderData" into a map of rank, name, XP and level strings
 * and hands the list to DashboardAdapter. The adapter fills one row per map and picks a star
 * drawable from the level.
 */
package com.qualelix.teams.Gamification;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.toolbox.StringRequest;
import com.lurningo.android.R;
import com.qualelix.teams.Activities.XPInfoActivity;
import com.qualelix.teams.DashBoard.Fragment_Learning_DashBoard;
import com.qualelix.teams.Utilities.EncryptDecrypt;
import com.qualelix.teams.Utilities.PrefrenceServices;
import com.qualelix.teams.Utilities.Values;
import com.qualelix.teams.Utilities.VolleyHandler;

import de.hdodenhof.circleimageview.CircleImageView;

import java.io.UnsupportedEncodingException;
import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.security.spec.InvalidKeySpecException;
import java.security.spec.InvalidParameterSpecException;
import java.util.ArrayList;
import java.util.HashMap;

import javax.crypto.BadPaddingException;
import javax.crypto.IllegalBlockSizeException;
import javax.crypto.NoSuchPaddingException;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class GamificationScoreBoardActivity extends AppCompatActivity implements View.OnClickListener {

    private GridView gridView;
    TextView txtUserName,help;
    /**
     * Rebuilt on each getLeaders call; the adapter shown in the grid is given this same list.
     */
    private ArrayList<HashMap<String, String>> arrayLeaders;

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_leader_board);

        ImageView backButton = findViewById(R.id.back);
        gridView = findViewById(R.id.listView);
        txtUserName = findViewById(R.id.txtUserName);
        help = findViewById(R.id.help);


        backButton.setOnClickListener(this);
        help.setOnClickListener(this);



        getLeaders();
    }



    public void getLeaders()
    {
        // Each call starts a fresh list, so entries from an earlier load are not carried over.
        arrayLeaders = new ArrayList<>();

        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("userId", Values.getUserId(this));
            jsonObject.put("teamId", PrefrenceServices.getInstance().getTeamId());
            // Read from a static field of the dashboard fragment, so it carries whatever course
            // was set there before this screen opened.
            jsonObject.put("lmsCourseId", Fragment_Learning_DashBoard.LMSID);
        } catch (JSONException e) {
            e.printStackTrace();
        }

        String input = jsonObject.toString();
        String encrypted = "";
        // The JSON is encrypted and then hex-encoded so it can go in a query string. If encryption
        // fails, encrypted keeps its initial value and the request still goes out.
        try {
            encrypted = EncryptDecrypt.toHex(EncryptDecrypt.encryptMsg(input, EncryptDecrypt.generateKey("YOUR_ENCRYPTION_KEY")));
        } catch (NoSuchAlgorithmException | InvalidKeySpecException | InvalidKeyException | NoSuchPaddingException | BadPaddingException | UnsupportedEncodingException | InvalidParameterSpecException | IllegalBlockSizeException e) {
            e.printStackTrace();
        }

        String url = "https://api.acme.example/api/teams/getLeaderBoard?data="+encrypted;

        // A StringRequest built from only a URL and listeners issues a GET. Volley runs both
        // listeners on the main thread, so they can update views directly.
        StringRequest request = new StringRequest(url,
                response -> {
                    try {

                        JSONObject responseJson = new JSONObject(response);

                        // getString also returns a JSON boolean true as the text "true", so either
                        // form of the flag passes. A missing key throws and is caught below,
                        // leaving the grid unchanged.
                        String isSuccess=responseJson.getString("IsSuccess");

                        if(isSuccess.equals("true"))
                        {
                            JSONArray jsonArray = responseJson.getJSONArray("ladderData");

                            for (int i = 0; i<jsonArray.length(); i++) {


                                JSONObject leader = jsonArray.getJSONObject(i);

                                HashMap<String, String> hashMap = new HashMap<>();
                                // Every field is read with getString, so a missing key in any
                                // entry throws and ends the loop. The grid then gets no new
                                // adapter, even though earlier entries were already added to
                                // arrayLeaders.
                                hashMap.put("rank", leader.getString("rank"));
                                hashMap.put("learnerName", leader.getString("learnerName"));
                                hashMap.put("xp", leader.getString("xp"));
                                hashMap.put("level", leader.getString("level"));

                                arrayLeaders.add(hashMap);
                            }

                            // Inside the lambda, this still refers to the activity, which serves
                            // as the adapter's context.
                            DashboardAdapter adapter = new DashboardAdapter(this, arrayLeaders);
                            gridView.setAdapter(adapter);
                        }
                        else
                        {
                            // A null adapter empties the grid when the server reports failure.
                            gridView.setAdapter(null);
                        }
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                },
                error -> Toast.makeText(getApplicationContext(), R.string.unable_to_connect, Toast.LENGTH_SHORT).show());
        // The timeout is 20000 ms with zero retries, so only one attempt is made and the backoff
        // multiplier has no effect.
        request.setRetryPolicy(new DefaultRetryPolicy(20000, 0, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        VolleyHandler.getInstance(this).addToRequestQueue(request);
    }

    /**
     * As an inner class, the adapter holds a reference to the activity as well as the context
     * passed in.
     */
    public class DashboardAdapter extends BaseAdapter {
        private Context context;
        private ArrayList<HashMap<String, String>> arrayList;

        DashboardAdapter(Context context, ArrayList<HashMap<String, String>> arrayList) {
            this.context = context;
            this.arrayList = arrayList;
        }

        @Override
        public int getCount() {
            return arrayList.size();
        }

        @Override
        public HashMap<String, String> getItem(int position) {
            return arrayList.get(position);
        }

        @Override
        public long getItemId(int position) {
            // Positions serve as ids, so an id is not tied to a leader across reloads.
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            ViewHolder holder = null;
            // Views are inflated and looked up only for a new row; a recycled convertView brings
            // its ViewHolder in its tag.
            if (convertView == null) {
                convertView = LayoutInflater.from(context).inflate(R.layout.row_scoreboard_dashboard, parent, false);
                holder = new ViewHolder();
                holder.txtSr =  convertView.findViewById(R.id.txtSr);
                holder.txtUserName =  convertView.findViewById(R.id.txtUserName);
                holder.txtTotalPoints =  convertView.findViewById(R.id.txtTotalPoints);
                holder.imgUser = convertView.findViewById(R.id.imgUser);
                holder.ll_main = convertView.findViewById(R.id.ll_main);
                holder.txtStar = convertView.findViewById(R.id.txtStar);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            holder.txtSr.setText(arrayList.get(position).get("rank"));
            // For example, an "xp" value of "250" shows as "250 XP".
            holder.txtTotalPoints.setText(arrayList.get(position).get("xp")+" XP");
            holder.txtUserName.setText(arrayList.get(position).get("learnerName"));
            holder.txtStar.setText(arrayList.get(position).get("level"));
            // Levels "1" to "10" each pick a star drawable. Any other level has no background.
            if(arrayList.get(position).get("level").equalsIgnoreCase("1"))
            {
                holder.txtStar.setBackgroundResource(R.drawable.ic_star_level_one);
            }
            else if(arrayList.get(position).get("level").equalsIgnoreCase("2"))
            {
                holder.txtStar.setBackgroundResource(R.drawable.ic_star_level_two);
            }
            else if(arrayList.get(position).get("level").equalsIgnoreCase("3"))
            {
                holder.txtStar.setBackgroundResource(R.drawable.ic_star_level_three);
            }
            else if(arrayList.get(position).get("level").equalsIgnoreCase("4"))
            {
                holder.txtStar.setBackgroundResource(R.drawable.ic_star_level_four);
            }
            else if(arrayList.get(position).get("level").equalsIgnoreCase("5"))
            {
                holder.txtStar.setBackgroundResource(R.drawable.ic_star_level_five);
            }
            else if(arrayList.get(position).get("level").equalsIgnoreCase("6"))
            {
                holder.txtStar.setBackgroundResource(R.drawable.ic_star_level_six);
            }
            else if(arrayList.get(position).get("level").equalsIgnoreCase("7"))
            {
                holder.txtStar.setBackgroundResource(R.drawable.ic_star_level_seven);
            }
            else if(arrayList.get(position).get("level").equalsIgnoreCase("8"))
            {
                holder.txtStar.setBackgroundResource(R.drawable.ic_star_level_eight);
            }
            else if(arrayList.get(position).get("level").equalsIgnoreCase("9"))
            {
                holder.txtStar.setBackgroundResource(R.drawable.ic_star_level_nine);
            }
            else if(arrayList.get(position).get("level").equalsIgnoreCase("10"))
            {
                holder.txtStar.setBackgroundResource(R.drawable.ic_star_level_ten);
            }
            else
            {
                // Clearing the background matters for recycled rows, which could otherwise keep an
                // earlier row's star.
                holder.txtStar.setBackground(null);
            }

            return convertView;
        }


        /**
         * Stored on each row view with setTag, so getView reuses the lookups instead of repeating
         * findViewById.
         */
        private class ViewHolder {
            TextView txtSr, txtUserName, txtTotalPoints,txtStar;
            CircleImageView imgUser;
            LinearLayout ll_main;
        }
    }

    @Override
    public void onClick(View v) {
        // Back closes this screen, and help opens XPInfoActivity on top of it.
        switch (v.getId()) {

            case R.id.back:
                finish();
                break;
               case R.id.help:
                Intent intent=new Intent(this, XPInfoActivity.class);
                startActivity(intent);
                break;
        }
    }
}
