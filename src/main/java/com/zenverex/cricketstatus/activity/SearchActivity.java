/*
 * Searches videos by text and lists the results, with a banner ad. onCreate binds the views,
 * prepares a non-cancellable progress dialog and the list layout, expands the SearchView and sends
 * submits and longer text changes to performSearch. performSearch hides the result panels, checks
 * the network, and posts the category, query and token through the app's request queue. The
 * response callback rebuilds videoList from the "data" array and then either sets a new
 * VideoListAdapter or shows the no-record panel. The getters and setVideoList let the anonymous
 * callbacks reach the activity's state, and startSearch is a static way into the same private
 * method.
 */
package com.zenverex.cricketstatus.activity;

import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.SearchView;
import android.widget.TextView;

import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.zenverex.cricketstatus.R;
import com.zenverex.cricketstatus.adapter.VideoListAdapter;
import com.zenverex.cricketstatus.utilsfile.AppConfig;
import com.zenverex.cricketstatus.utilsfile.JsonPostRequest;
import com.zenverex.cricketstatus.utilsfile.MyApplication;
import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdListener;
import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;
import com.google.android.gms.ads.AdRequest;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public final class SearchActivity extends AppCompatActivity {
    private RecyclerView recyclerView;
    /**
     * Replaced with a new list on each successful response. Each map uses the keys videoId,
     * VideoName, VideoImage, VideoLink, view and download, which the adapter receives.
     */
    private ArrayList<HashMap<String, String>> videoList;
    /**
     * Created once in onCreate. It is shown at the start of each online search and dismissed by
     * the response and error callbacks.
     */
    private ProgressDialog progressDialog;
    /**
     * Hidden at the start of each search; shown when a response has no items or its JSON cannot be
     * parsed.
     */
    private RelativeLayout noRecordLayout;
    /**
     * Shown only when a search is attempted while offline.
     */
    private RelativeLayout connectionLayout;
    private RelativeLayout adContainer;
    /**
     * Hidden when a search starts; nothing in this class makes it visible again.
     */
    private RelativeLayout searchVideoLayout;
    private TextView retryText;
    private SearchView searchView;

    /**
     * Must run after onCreate, because it relies on the views and dialog created there. The query
     * is sent unchanged as search_name.
     */
    private final void performSearch(final String str) {
        RelativeLayout layout = this.noRecordLayout;
        // Passed to setShouldCache, so Volley never answers a search from its cache and each query
        // reaches the server.
        boolean shouldCache = false;
        if (layout != null) {
            layout.setVisibility(View.GONE);
        }

        layout = this.searchVideoLayout;
        if (layout != null) {
            layout.setVisibility(View.GONE);
        }

        if (AppConfig.instance.isNetworkAvailable((Context)this)) {
            layout = this.connectionLayout;
            if (layout != null) {
                layout.setVisibility(View.GONE);
            }

            ProgressDialog dialog = this.progressDialog;
            if (dialog != null) {
                // Because the dialog is non-cancellable, the user waits until a callback dismisses
                // it.
                dialog.show();
            }

            // The URL is built from two config values, with the server URL as the prefix
            // and the endpoint appended.
            String url = AppConfig.instance.getServerUrl() + AppConfig.instance.getSearchEndpoint();
            HashMap params = new HashMap();
            params.put("category_name", AppConfig.instance.getCategory());
            params.put("search_name", str);
            // The server expects the config's secure token under this key.
            params.put("secure_token_key", AppConfig.instance.getSecureToken());
            // The empty braces at the end make an anonymous subclass that overrides nothing.
            JsonPostRequest jsonPostRequest = new JsonPostRequest(Request.Method.POST, url, params, new Response.Listener<JSONObject>() {
                @Override
                public final void onResponse(JSONObject jsonObject) {
                    try {
                        // Throws JSONException when "data" is missing or is not an array, which
                        // leads to the catch block below.
                        JSONArray jsonArray = jsonObject.getJSONArray("data");
                        // The fresh list is set before parsing. If an item fails partway,
                        // videoList keeps only the items parsed so far, and the adapter is not
                        // updated.
                        SearchActivity.this.setVideoList(new ArrayList<HashMap<String, String>>());
                        int count = jsonArray.length();

                        for(int i = 0; i < count; ++i) {
                            JSONObject videoObject = jsonArray.getJSONObject(i);
                            HashMap<String, String> video = new HashMap<String, String>();
                            // getString throws when any key is missing from an item, so one bad
                            // item sends the whole response to the catch block.
                            String value = videoObject.getString("video_id");
                            video.put("videoId", value);
                            value = videoObject.getString("video_disp_name");
                            video.put("VideoName", value);
                            value = videoObject.getString("video_thumbnail");
                            video.put("VideoImage", value);
                            value = videoObject.getString("video_name");
                            video.put("VideoLink", value);
                            value = videoObject.getString("user_view");
                            video.put("view", value);
                            value = videoObject.getString("user_download");
                            video.put("download", value);
                            ArrayList<HashMap<String, String>> list = SearchActivity.this.getVideoList();
                            if (list != null) {
                                list.add(video);
                            }
                        }

                        ArrayList<HashMap<String, String>> videos = SearchActivity.this.getVideoList();
                        Integer size;
                        if (videos != null) {
                            size = videos.size();
                        } else {
                            size = null;
                        }

                        // For example, 3 items set a new adapter on that list, while 0 items show
                        // the no-record panel; in that case the recycler keeps whatever adapter it
                        // had before.
                        if (size > 0) {
                            RecyclerView recycler = SearchActivity.this.getRecyclerView();
                            if (recycler != null) {
                                SearchActivity activity = SearchActivity.this;
                                ArrayList<HashMap<String, String>> adapterList = SearchActivity.this.getVideoList();
                                // A new adapter is built for every response instead of updating an
                                // existing one.
                                recycler.setAdapter(new VideoListAdapter((Context)activity, adapterList));
                            }
                        } else {
                            RelativeLayout noRecord = SearchActivity.this.getNoRecordLayout();
                            if (noRecord != null) {
                                noRecord.setVisibility(View.VISIBLE);
                            }
                        }

                        ProgressDialog dialog = SearchActivity.this.getProgressDialog();
                        if (dialog != null) {
                            dialog.dismiss();
                        }
                    } catch (JSONException exception) {
                        // On malformed JSON the dialog is closed and the no-record panel is shown.
                        RelativeLayout noRecord = SearchActivity.this.getNoRecordLayout();
                        if (noRecord != null) {
                            noRecord.setVisibility(View.VISIBLE);
                        }
                        ProgressDialog dialog = SearchActivity.this.getProgressDialog();
                        if (dialog != null) {
                            dialog.dismiss();
                        }
                    }

                }
            }, new Response.ErrorListener() {
                @Override
                public final void onErrorResponse(VolleyError error) {
                    // On a network or server error only the dialog is dismissed; no panel is
                    // shown, so the screen keeps its previous state.
                    ProgressDialog dialog = SearchActivity.this.getProgressDialog();
                    if (dialog != null) {
                        dialog.dismiss();
                    }

                }
            }) {};
            jsonPostRequest.setShouldCache(shouldCache);
            // Every search goes through the app's one request queue.
            MyApplication.instance().getRequestQueue().add(jsonPostRequest);
        } else {
            // Offline, only this panel is shown, and earlier results stay in the list.
            RelativeLayout connection = this.connectionLayout;
            if (connection != null) {
                connection.setVisibility(View.VISIBLE);
            }
        }

    }

    public final void setVideoList(ArrayList<HashMap<String, String>> videoList) {
        this.videoList = videoList;
    }

    public final void backClick(View v) {
        this.finish();
    }

    public final RelativeLayout getAdContainer() {
        return this.adContainer;
    }

    public final RecyclerView getRecyclerView() {
        return this.recyclerView;
    }

    public final RelativeLayout getNoRecordLayout() {
        return this.noRecordLayout;
    }

    public final ProgressDialog getProgressDialog() {
        return this.progressDialog;
    }

    public final ArrayList<HashMap<String, String>> getVideoList() {
        return this.videoList;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.activity_search);
        // The casts assume these ids have these widget types in the layout.
        this.connectionLayout = (RelativeLayout)this.findViewById(R.id.layoutConnection);
        this.adContainer = (RelativeLayout)this.findViewById(R.id.layoutAdv);
        this.noRecordLayout = (RelativeLayout)this.findViewById(R.id.layoutNorecord);
        this.searchVideoLayout = (RelativeLayout)this.findViewById(R.id.searchVideo);
        this.recyclerView = (RecyclerView)this.findViewById(R.id.listLatest);
        this.retryText = (TextView)this.findViewById(R.id.txtRetry);
        this.progressDialog = new ProgressDialog((Context)this);
        ProgressDialog dialog = this.progressDialog;
        if (dialog != null) {
            dialog.setMessage((CharSequence)this.getResources().getString(R.string.loading_data));
        }

        dialog = this.progressDialog;
        if (dialog != null) {
            // The back key cannot dismiss the dialog while a search is loading.
            dialog.setCancelable(false);
        }

        final LinearLayoutManager layoutManager = new LinearLayoutManager((Context)this);
        RecyclerView recycler = this.recyclerView;
        if (recycler != null) {
            recycler.setLayoutManager(layoutManager);
        }

        recycler = this.recyclerView;
        if (recycler != null) {
            recycler.setItemAnimator(new DefaultItemAnimator());
        }

        this.searchView = (SearchView)this.findViewById(R.id.searchView);
        SearchView search = this.searchView;
        if (search != null) {
            // Opens the search field already expanded, without a tap.
            search.onActionViewExpanded();
        }

        search = this.searchView;
        if (search != null) {
            search.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
                @Override
                public boolean onQueryTextSubmit(String query) {
                    // Returning false lets SearchView also run its own default submit handling.
                    SearchActivity.this.performSearch(query);
                    return false;
                }

                @Override
                public boolean onQueryTextChange(String newText) {
                    // A search fires only from the fourth character on: "abc" does nothing, while
                    // "abcd" fires one request and each further character fires another.
                    if (newText.length() > 3) {
                        SearchActivity.this.performSearch(newText);
                    }

                    return false;
                }
            });
        }

        // The banner setup matches the other screens, except that it uses the player placement id.
        if (AppConfig.instance.isNetworkAvailable((Context)this)) {
            RelativeLayout container = this.adContainer;
            if (container != null) {
                container.removeAllViews();
            }

            AdView fbAdView = new AdView(this, AppConfig.instance.getFbAdPlacementPlayer(), AdSize.BANNER_HEIGHT_50);
            container = this.adContainer;
            if (container != null) {
                container.addView((View)fbAdView);
            }

            fbAdView.setAdListener(new AdListener() {
                @Override
                public void onAdLoaded(Ad ad) {
                }

                // Falls back to an AdMob banner when the Facebook banner fails.
                @Override
                public void onError(Ad ad, AdError adError) {
                    RelativeLayout container = SearchActivity.this.getAdContainer();
                    if (container != null) {
                        container.removeAllViews();
                    }

                    com.google.android.gms.ads.AdView adMobView = new com.google.android.gms.ads.AdView((Context)SearchActivity.this);
                    adMobView.setAdSize(com.google.android.gms.ads.AdSize.BANNER);
                    adMobView.setAdUnitId(AppConfig.instance.getAdmobBannerId());
                    RelativeLayout layout = SearchActivity.this.getAdContainer();
                    if (layout != null) {
                        layout.addView((View)adMobView);
                    }

                    adMobView.loadAd((new AdRequest.Builder()).build());
                }

                @Override
                public void onAdClicked(Ad ad) {
                }

                @Override
                public void onLoggingImpression(Ad ad) {
                }
            });
            // Loading is asynchronous; a failure triggers the AdMob fallback in onError.
            fbAdView.loadAd();
        }

    }

    /**
     * Static wrapper that runs the private search on the given instance; activity must not be
     * null.
     */
    public static final void startSearch(SearchActivity activity, String str) {
        activity.performSearch(str);
    }
}
