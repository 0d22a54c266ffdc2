/*
 * Shows server-provided wallpapers as a two-column image grid. onCreate binds the views, prepares
 * a non-cancelable progress dialog and a retry label, then calls loadWallpapers. That method shows
 * a connection panel when offline, or otherwise posts the configured category and token to the
 * wallpaper endpoint. The response handler rebuilds AppConfig's shared search-results list from
 * the "data" array, one map per entry holding its "image" value, and hands that list to a
 * WallpaperAdapter. Each handled outcome (success, empty array, parse failure or network error)
 * dismisses the progress dialog.
 */
package com.zenverex.cricketstatus.activity;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.zenverex.cricketstatus.R;
import com.zenverex.cricketstatus.adapter.WallpaperAdapter;
import com.zenverex.cricketstatus.utilsfile.AppConfig;
import com.zenverex.cricketstatus.utilsfile.JsonPostRequest;
import com.zenverex.cricketstatus.utilsfile.MyApplication;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class WallpaperActivity extends AppCompatActivity
{
    private ProgressDialog progressDialog;
    private RelativeLayout connectionLayout;
    private TextView retryText;
    private Context context;
    private RecyclerView recyclerView;

    /**
     * Static entry point used by the retry label's click listener to rerun the load.
     */
    public static final void retryLoad(WallpaperActivity wallpaperactivity)
    {
        wallpaperactivity.loadWallpapers();
    }

    /**
     * Needs the context, views and dialog set up in onCreate. It is called from onCreate and again
     * on each retry tap.
     */
    private final void loadWallpapers()
    {
        // When offline, the connection panel is shown and no request is made; its retry label
        // calls back here.
        if(!AppConfig.instance.isNetworkAvailable(context))
        {
            if(connectionLayout != null)
                connectionLayout.setVisibility(View.VISIBLE);
            return;
        } else
        {
            if(connectionLayout != null)
                connectionLayout.setVisibility(View.GONE);
            if(progressDialog != null)
                progressDialog.show();
            // The url is the server URL followed by the wallpaper endpoint. For
            // example, "base/" plus "list.php" gives "base/list.php".
            String url = AppConfig.instance.getServerUrl() + AppConfig.instance.getWallpaperEndpoint();
            // The POST parameters are the category from AppConfig and the secure token.
            HashMap hashmap = new HashMap();
            hashmap.put("category_name", AppConfig.instance.getCategory());
            hashmap.put("secure_token_key", AppConfig.instance.getSecureToken());
            JsonPostRequest jsonpostrequest = new JsonPostRequest(Request.Method.POST, url, hashmap, new Response.Listener<JSONObject>() {
                @Override
                public final void onResponse(JSONObject jsonobject)
                {
                    try
                    {
                        // A missing "data" array throws before the shared list is replaced.
                        // Results from an earlier load survive, and only the dialog is dismissed.
                        JSONArray jsonarray = jsonobject.getJSONArray("data");
                        // A fresh empty list replaces the shared one, so entries from an earlier
                        // load are not mixed in.
                        AppConfig.instance.setSearchResults(new ArrayList());
                        int count = jsonarray.length();
                        for(int index = 0; index < count; index++)
                        {
                            JSONObject jsonobject1 = jsonarray.getJSONObject(index);
                            HashMap hashmap1 = new HashMap();
                            hashmap1.put("image", jsonobject1.getString("image"));
                            AppConfig.instance.getSearchResults().add(hashmap1);
                            // The adapter is installed only after the last entry is added: for
                            // three entries it is set at index 2, holding all three. An entry
                            // without "image" throws before that point, so no new adapter is set,
                            // although the list keeps the entries read so far.
                            if(index == jsonarray.length() - 1)
                            {
                                if(getRecyclerView() != null)
                                {
                                    Context context1 = getActivityContext();
                                    getRecyclerView().setAdapter(new WallpaperAdapter(context1, AppConfig.instance.getSearchResults()));
                                }
                                if(getProgressDialog() != null)
                                    getProgressDialog().dismiss();
                            }
                        }
                        // For an empty array the loop never runs, so the dialog is closed here and
                        // the grid keeps whatever adapter it had.
                        if(count == 0 && getProgressDialog() != null)
                            getProgressDialog().dismiss();

                    }
                    catch(JSONException jsonexception)
                    {
                        if(getProgressDialog() != null)
                            getProgressDialog().dismiss();
                    }
                }

            }, new Response.ErrorListener() {

                @Override
                public final void onErrorResponse(VolleyError volleyerror)
                {
                    if(getProgressDialog() != null)
                        getProgressDialog().dismiss();
                }

            }) {
            };
            // Caching is off, so each load, including retries, goes to the server.
            jsonpostrequest.setShouldCache(false);
            // Every load goes through the app's one request queue.
            MyApplication.instance().getRequestQueue().add(jsonpostrequest);
            return;
        }
    }


    public final RecyclerView getRecyclerView()
    {
        return recyclerView;
    }

    public final Context getActivityContext()
    {
        return context;
    }

    public final ProgressDialog getProgressDialog()
    {
        return progressDialog;
    }

    @Override
    protected final void onCreate(Bundle bundle)
    {
        super.onCreate(bundle);
        setContentView(R.layout.activity_wallpaper);
        context = this;
        AppConfig.instance.rotateInterstitialAd();
        connectionLayout = (RelativeLayout)findViewById(R.id.layoutConnection);
        recyclerView = (RecyclerView)findViewById(R.id.listLatest);
        retryText = (TextView)findViewById(R.id.txtRetry);
        // Two columns per row.
        GridLayoutManager gridlayoutmanager = new GridLayoutManager(context, 2);
        if(recyclerView != null)
            recyclerView.setLayoutManager(gridlayoutmanager);
        if(recyclerView != null)
            recyclerView.setItemAnimator(new DefaultItemAnimator());
        progressDialog = new ProgressDialog(context);
        if(progressDialog != null)
            progressDialog.setMessage(getString(R.string.loading_data));
        // The dialog cannot be cancelled, so only the response and error handlers close it.
        if(progressDialog != null)
            progressDialog.setCancelable(false);
        if(retryText != null)
            retryText.setOnClickListener(new android.view.View.OnClickListener() {

                @Override
                public final void onClick(View view)
                {
                    retryLoad(WallpaperActivity.this);
                }

            });
        // Runs last, after the dialog and views it uses are set up.
        loadWallpapers();
    }

    /**
     * Ignores the view and simply goes back to the previous screen.
     */
    public final void openSearch(View v)
    {
        onBackPressed();
    }

}
