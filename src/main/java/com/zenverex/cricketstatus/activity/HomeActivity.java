/*
 * Fetches the configured category's videos from the server and lists them, with header actions for
 * search, the privacy page and saved downloads. loadVideos checks the network, then posts the
 * category and token as a form through JsonPostRequest on the app-wide Volley queue. On a reply it
 * rebuilds AppConfig's shared video list and hands it to a new VideoAdapter. onCreate wires the
 * list, dialog and retry text, then calls loadVideos once; the retry text calls it again, and
 * openDownloads swaps the same RecyclerView over to a LatestAdapter of saved files.
 */
package com.zenverex.cricketstatus.activity;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Environment;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.zenverex.cricketstatus.R;
import com.zenverex.cricketstatus.adapter.LatestAdapter;
import com.zenverex.cricketstatus.adapter.VideoAdapter;
import com.zenverex.cricketstatus.utilsfile.AppConfig;
import com.zenverex.cricketstatus.utilsfile.JsonPostRequest;
import com.zenverex.cricketstatus.utilsfile.MyApplication;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * List of the category's videos, fetched with a POST request, with the way to search, the privacy
 * page and the downloaded videos.
 */
public final class HomeActivity extends AppCompatActivity
{
    /**
     * Created in onCreate before the first load, shown as each request starts and dismissed by
     * both the success and the error listener.
     */
    private ProgressDialog progressDialog;
    private RelativeLayout connectionLayout;
    private TextView retryText;
    private Context context;
    private RecyclerView recyclerView;

    /**
     * Each call sends a new uncached request and, on success, replaces the whole shared list, so
     * pressing retry several times doesn't double the rows.
     */
    private final void loadVideos()
    {
        // When offline, shows the connection layout and sends no request; retry runs this again.
        if(!AppConfig.instance.isNetworkAvailable(context))
        {
            if(connectionLayout != null)
                connectionLayout.setVisibility(View.VISIBLE);
            return;
        }
        if(connectionLayout != null)
            connectionLayout.setVisibility(View.GONE);
        if(progressDialog != null)
            progressDialog.show();
        // The two parts are joined as they are, with no slash added between them; the base is the
        // server URL that AppHelper.initialize sets from resources.
        String url = AppConfig.instance.getServerUrl() + AppConfig.instance.getVideoEndpoint();
        HashMap<String, String> params = new HashMap<String, String>();
        params.put("category_name", AppConfig.instance.getCategory());
        params.put("secure_token_key", AppConfig.instance.getSecureToken());
        JsonPostRequest jsonPostRequest = new JsonPostRequest(Request.Method.POST, url, params, new Response.Listener<JSONObject>() {
            @Override
            public final void onResponse(JSONObject jsonObject)
            {
                try
                {
                    // A reply without a data array throws here, which skips both the list rebuild
                    // and the new adapter.
                    JSONArray jsonArray = jsonObject.getJSONArray("data");
                    // Starts a new list for this reply, so nothing from an earlier load stays and
                    // rows follow the reply's order.
                    AppConfig.instance.setVideos(new ArrayList<HashMap<String, String>>());
                    for(int i = 0; i < jsonArray.length(); i++)
                    {
                        JSONObject videoObject = jsonArray.getJSONObject(i);
                        HashMap<String, String> video = new HashMap<String, String>();
                        // Renames the server fields to the keys the adapters read;
                        // video_disp_name, for example, becomes VideoName, which reaches the
                        // detail screen as its VideoName extra. A missing field throws and stops
                        // the loop partway.
                        video.put("videoId", videoObject.getString("video_id"));
                        video.put("VideoName", videoObject.getString("video_disp_name"));
                        video.put("VideoImage", videoObject.getString("video_thumbnail"));
                        video.put("VideoLink", videoObject.getString("video_name"));
                        video.put("view", videoObject.getString("user_view"));
                        video.put("download", videoObject.getString("user_download"));
                        AppConfig.instance.getVideos().add(video);
                    }
                    if(recyclerView != null)
                        recyclerView.setAdapter(new VideoAdapter(context, AppConfig.instance.getVideos()));
                }
                catch(JSONException jsonexception) { }
                // Outside the try, so the dialog closes whether or not the reply parsed.
                if(progressDialog != null)
                    progressDialog.dismiss();
            }
        }, new Response.ErrorListener() {
            @Override
            public final void onErrorResponse(VolleyError volleyerror)
            {
                // Network failures and the ParseError that JsonPostRequest raises for a non-JSON
                // body both end here, leaving the shown list as it was.
                if(progressDialog != null)
                    progressDialog.dismiss();
            }
        }) {
        };
        // Each load goes to the server instead of being answered from Volley's cache.
        jsonPostRequest.setShouldCache(false);
        MyApplication.instance().getRequestQueue().add(jsonPostRequest);
    }

    @Override
    protected final void onCreate(Bundle bundle)
    {
        super.onCreate(bundle);
        setContentView(R.layout.activity_home);
        context = this;
        connectionLayout = findViewById(R.id.layoutConnection);
        recyclerView = findViewById(R.id.listLatest);
        retryText = findViewById(R.id.txtRetry);
        if(recyclerView != null)
        {
            recyclerView.setLayoutManager(new LinearLayoutManager(context));
            recyclerView.setItemAnimator(new DefaultItemAnimator());
        }
        progressDialog = new ProgressDialog(context);
        progressDialog.setMessage(getString(R.string.loading_data));
        progressDialog.setCancelable(false);
        if(retryText != null)
            retryText.setOnClickListener(new View.OnClickListener() {
                @Override
                public final void onClick(View view)
                {
                    loadVideos();
                }
            });
        loadVideos();
    }

    public final void openSearch(View v)
    {
        startActivity(new Intent(context, SearchActivity.class));
    }

    public final void openPrivacy(View v)
    {
        startActivity(new Intent(context, PrivacyPolicyActivity.class));
    }

    /**
     * Lists the videos saved in the folder that the video detail downloads to.
     */
    public final void openDownloads(View v)
    {
        ArrayList<HashMap<String, String>> files = new ArrayList<HashMap<String, String>>();
        // listFiles gives null when the folder doesn't exist yet, as before any download; the
        // check below turns that into an empty list.
        File[] saved = new File(Environment.getExternalStorageDirectory(), AppConfig.instance.getAppName()).listFiles();
        if(saved != null)
            for(File file : saved)
            {
                HashMap<String, String> entry = new HashMap<String, String>();
                // LatestAdapter shows name as the title, and a tap hands url, the absolute path,
                // to VideoViewActivity as its url extra.
                entry.put("name", file.getName());
                entry.put("url", file.getAbsolutePath());
                files.add(entry);
            }
        if(recyclerView != null)
            recyclerView.setAdapter(new LatestAdapter(context, files));
    }
}
