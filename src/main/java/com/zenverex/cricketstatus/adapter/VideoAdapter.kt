/*
 * Turns a list of video entries into RecyclerView rows and inserts a Facebook native ad slot at
 * every fifth position. The init block builds the combined items list once. Every row uses the
 * same row_latest layout, and bindItem switches between its video section and its ad section based
 * on position, using the same test as the click listener. Video rows show the name and a
 * Glide-loaded thumbnail, while ad rows start a native ad load whose callback fills in the ad
 * views. Tapping a video row opens NotificationDetailActivity with that entry's fields and closes
 * the current activity.
 */
package com.zenverex.cricketstatus.adapter

import android.app.Activity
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

/**
 * Each map in videoData is read by key: VideoName and VideoImage for display, and VideoLink,
 * VideoName, view, download and videoId to pass on click. The context must be an Activity, because
 * the click listener casts it in order to finish the screen.
 */
class VideoAdapter(private val context: Context, private val videoData: ArrayList<HashMap<String, String>>) : RecyclerView.Adapter<RecyclerView.ViewHolder>() {
    private var items: ArrayList<HashMap<String, String>>
    /**
     * Fixed at construction, so adding or removing entries in videoData afterwards changes neither
     * this count nor items.
     */
    private val itemCount: Int
    /**
     * Spacing of ad slots, read by the placement loop in init, the AdCount formula (as adInterval
     * - 1), the click listener and bindItem, so changing it moves all of them together.
     */
    private val adInterval = 5

    /**
     * Each position divisible by adInterval (other than 0) holds an empty map as a slot for an ad
     * row, and the real entries fill the other positions in order. For example, 12 videos give
     * AdCount (12 - 1) / 4 = 2 and itemCount 14, with empty slots at 5 and 10, and 14 videos give
     * AdCount 3 and itemCount 17. An empty list gives 0 rows.
     */
    init {
        // Every adInterval-th position (except the first) holds an empty placeholder for a native ad
        val AdCount = (videoData.size - 1) / (adInterval - 1)
        itemCount = videoData.size + AdCount
        items = java.util.ArrayList()
        // vPos advances only on video positions, so it ends exactly at videoData.size and each
        // entry is used once, in order.
        var vPos = 0
        for (i in 0 until itemCount) {
            if (i % adInterval == 0 && i != 0) {
                items.add(HashMap())
            } else {
                items.add(videoData.get(vPos))
                vPos++
            }
        }

    }

    /**
     * Holds the views for both halves of row_latest, so one holder type serves video rows and ad
     * rows; viewType is never used to tell them apart.
     */
    inner class AdViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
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

            // The listener reads layoutPosition when the click happens, so it always follows the
            // row's current position rather than the position at inflation. Taps on ad slot rows,
            // which hold empty maps, are ignored.
            itemView.setOnClickListener(View.OnClickListener {
                if (layoutPosition % adInterval == 0 && layoutPosition != 0) return@OnClickListener
                val intent = Intent(context, NotificationDetailActivity::class.java)
                // Each extra is read from the map at the tapped position, and a key missing from
                // that map puts a null extra.
                intent.putExtra("VideoLink", items.get(layoutPosition).get("VideoLink"))
                intent.putExtra("VideoName", items.get(layoutPosition).get("VideoName"))
                intent.putExtra("view", items.get(layoutPosition).get("view"))
                intent.putExtra("download", items.get(layoutPosition).get("download"))
                intent.putExtra("videoId", items.get(layoutPosition).get("videoId"))
                context.startActivity(intent)
                (context as Activity).finish()
            })

        }
    }

    override fun getItemCount(): Int {
        return itemCount
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        return createHolder(parent, viewType)
    }

    override fun onBindViewHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // The cast holds because createHolder only ever returns AdViewHolder.
        bindItem(holder as AdViewHolder, position)
    }

    fun bindItem(holder: AdViewHolder, position: Int) {
        // Ad-slot test, for example position 10 shows an ad and position 11 shows the entry stored
        // at items[11].
        if (position % adInterval == 0 && position != 0) {
            holder.adLayout.setVisibility(View.VISIBLE)
            holder.dataLayout.setVisibility(View.GONE)
            val nativeAd: NativeAd
            // A new NativeAd and listener are created every time an ad slot is bound, including
            // when a recycled holder is bound again while scrolling.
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

            // Loading is asynchronous, so onAdLoaded fills the holder later and the row first
            // appears with the ad section shown before its data arrives.
            nativeAd.loadAd()

        } else {
            // Video rows hide the ad section explicitly, because the holder may last have been
            // bound as an ad slot.
            holder.adLayout.setVisibility(View.GONE)
            holder.dataLayout.setVisibility(View.VISIBLE)
            holder.titleView.setText(items.get(position).get("VideoName"))
            // Glide loads the VideoImage value into the thumbnail, and a missing key passes null
            // to load.
            Glide.with(context).load(items.get(position).get("VideoImage")).into(holder.imageView)
        }
    }


    fun createHolder(parent: ViewGroup, viewType: Int): AdViewHolder {
        // Inflated with attachToRoot false so that the RecyclerView adds the view itself.
        val rootView = LayoutInflater.from(parent.context).inflate(R.layout.row_latest, parent, false)
        return AdViewHolder(rootView)
    }
}
