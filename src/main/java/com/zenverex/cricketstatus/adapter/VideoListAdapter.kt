/*
 * Adapts a list of video entries into RecyclerView rows in which every fifth row, apart from row
 * 0, is an empty placeholder that bindItem fills with a Facebook native ad. The other rows show an
 * entry's name and Glide thumbnail. The init block expands the input list once into items, and the
 * click listener, bindItem and getItemCount all work on that expanded list. Tapping a video row
 * records its row position in AppConfig.videoCount and opens NotificationDetailActivity with the
 * entry's fields, leaving the current screen open.
 */
package com.zenverex.cricketstatus.adapter

import android.content.Context
import android.content.Intent
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import com.zenverex.cricketstatus.R
import com.zenverex.cricketstatus.activity.NotificationDetailActivity
import com.zenverex.cricketstatus.utilsfile.AppConfig
import com.bumptech.glide.Glide
import com.facebook.ads.Ad
import com.facebook.ads.AdChoicesView
import com.facebook.ads.AdError
import com.facebook.ads.AdIconView
import com.facebook.ads.MediaView
import com.facebook.ads.NativeAd
import com.facebook.ads.NativeAdListener

class VideoListAdapter(ctx: Context, vData: ArrayList<HashMap<String, String>>) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {

    private val adInterval = 5
    private val context: Context
    /**
     * Holds vData only long enough for init to read it, then holds the expanded list with
     * placeholders; vData itself is not modified.
     */
    private var items = ArrayList<HashMap<String, String>>()
    private val itemCount: Int

    init {
        context = ctx
        items = vData

        // Every adInterval-th position (except the first) holds an empty placeholder for a native ad
        val vCount = (items.size - 1) / (adInterval - 1)
        itemCount = items.size + vCount

        val newItems = ArrayList<HashMap<String, String>>()
        // vPos advances only on video positions, so it ends exactly at the input size and each
        // entry is copied into newItems once, in order.
        var vPos = 0
        for (i in 0 until itemCount) {
            if (i % adInterval == 0 && i != 0) {
                newItems.add(HashMap())
            } else {
                newItems.add(items.get(vPos))
                vPos++
            }
        }
        items = newItems
    }

    /**
     * One holder carries both the video views and the ad views from row_latest, and bindItem
     * decides which half is visible.
     */
    inner class VideoViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val titleView: TextView
        val imageView: ImageView
        val dataLayout: RelativeLayout

        //Ad View
        val adLayout: LinearLayout
        val adIconView: AdIconView
        val adTitleView: TextView
        val adBodyView: TextView
        val ctaButton: Button
        val sponsoredLabel: TextView
        val adChoicesContainer: LinearLayout
        val mediaView: MediaView

        init {
            titleView = itemView.findViewById<TextView>(R.id.lblTitle)
            imageView = itemView.findViewById<ImageView>(R.id.image)
            dataLayout = itemView.findViewById<RelativeLayout>(R.id.layoutData)
            adLayout = itemView.findViewById<LinearLayout>(R.id.layoutAdv)
            adTitleView = itemView.findViewById<TextView>(R.id.tvAdTitle)
            adBodyView = itemView.findViewById<TextView>(R.id.tvAdBody)
            adIconView = itemView.findViewById<AdIconView>(R.id.adIconView)
            sponsoredLabel = itemView.findViewById<TextView>(R.id.sponsored_label)
            ctaButton = itemView.findViewById<Button>(R.id.btnCTA)
            mediaView = itemView.findViewById<com.facebook.ads.MediaView>(R.id.mediaView)
            adChoicesContainer = itemView.findViewById<LinearLayout>(R.id.adChoicesContainer)
            itemView.setOnClickListener {
                // This condition is the negation of the ad-slot test, so taps on placeholder rows
                // do nothing.
                if (layoutPosition % adInterval != 0 || layoutPosition == 0) {
                    //Click on Video here
                    val videoCount = layoutPosition
                    AppConfig.videoCount = videoCount
                    val intent = Intent(context, NotificationDetailActivity::class.java)
                    intent.putExtra("VideoLink", items.get(layoutPosition).get("VideoLink"))
                    intent.putExtra("VideoName", items.get(layoutPosition).get("VideoName"))
                    intent.putExtra("view", items.get(layoutPosition).get("view"))
                    intent.putExtra("download", items.get(layoutPosition).get("download"))
                    intent.putExtra("videoId", items.get(layoutPosition).get("videoId"))
                    // The current screen stays open after the detail activity starts.
                    context.startActivity(intent)
                }
            }
        }
    }

    override fun getItemCount(): Int {
        return itemCount
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return createHolder(parent, viewType)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // The cast holds because createHolder only ever returns VideoViewHolder.
        bindItem(holder as VideoViewHolder, position)
    }

    fun bindItem(holder: VideoViewHolder, position: Int) {
        // Ad-slot test, for example position 15 shows an ad and position 16 shows the entry stored
        // at items[16].
        if (position % adInterval == 0 && position != 0) {
            holder.adLayout.setVisibility(View.VISIBLE)
            holder.dataLayout.setVisibility(View.GONE)
            val nativeAd: NativeAd
            // A new NativeAd and listener are created on every bind of an ad slot, including
            // rebinding a recycled holder.
            nativeAd = NativeAd(context, AppConfig.fbAdPlacementSearch)
            nativeAd.setAdListener(object : NativeAdListener {

                override fun onAdLoaded(ad: Ad) {

                    val loadedAd: NativeAd = ad as NativeAd

                    // Create native UI using the ad metadata.
                    holder.adTitleView.setText(loadedAd.getAdvertiserName())
                    holder.adBodyView.setText(loadedAd.getAdBodyText())
                    holder.ctaButton.setText(loadedAd.getAdCallToAction())

                    holder.sponsoredLabel.setText(loadedAd.getSponsoredTranslation())

                    // Clearing first keeps a reused holder from stacking a second AdChoicesView
                    // next to one added by an earlier load.
                    holder.adChoicesContainer.removeAllViews()

                    val adChoicesView = AdChoicesView(context, loadedAd, true)
                    holder.adChoicesContainer.addView(adChoicesView)

                    // Create a list of clickable views
                    val clickableViews = java.util.ArrayList<View>()
                    clickableViews.add(holder.ctaButton)
                    clickableViews.add(holder.mediaView)

                    // Register the CTA button and media view to listen for clicks.
                    loadedAd.registerViewForInteraction(holder.itemView, holder.mediaView, holder.adIconView, clickableViews)

                }

                // Failures are ignored, and the ad section stays visible with whatever its views
                // held before.
                override fun onError(ad: Ad, adError: AdError) {
                    // Ad error callback

                }

                override fun onAdClicked(ad: Ad) {
                }

                override fun onLoggingImpression(ad: Ad) {
                }

                override fun onMediaDownloaded(ad: Ad) {
                }

            })

            // Loading is asynchronous, so the ad views are filled only when onAdLoaded fires,
            // after this bind has returned.
            nativeAd.loadAd()

        } else {
            // Video rows hide the ad section explicitly, because the holder may last have been
            // bound as an ad slot.
            holder.adLayout.setVisibility(View.GONE)
            holder.dataLayout.setVisibility(View.VISIBLE)
            holder.titleView.setText(items.get(position).get("VideoName"))
            Glide.with(context).load(items.get(position).get("VideoImage")).into(holder.imageView)
        }
    }


    fun createHolder(parent: ViewGroup, viewType: Int): VideoViewHolder {
        // Inflated with attachToRoot false so that the RecyclerView adds the view itself.
        val rootView = LayoutInflater.from(parent.context).inflate(R.layout.row_latest, parent, false)
        return VideoViewHolder(rootView)
    }
}
