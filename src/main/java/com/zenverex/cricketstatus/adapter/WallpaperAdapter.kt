/*
 * Shows wallpaper thumbnails in a RecyclerView, with an ad row at every fifth position after the
 * first, padded the same way as LatestAdapter. The padded list is not kept in the adapter but
 * written to AppConfig.reportedVideos, shared state that bindItem reads by adapter position. A tap
 * hands off only that position to WallpaperDetailActivity. The row count is fixed in the
 * constructor. Each holder carries a Facebook native ad layout, filled on every bind of an ad row,
 * and an AdMob AdView set up once when the holder is created.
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
import com.zenverex.cricketstatus.activity.WallpaperDetailActivity
import com.zenverex.cricketstatus.utilsfile.AppConfig
import com.bumptech.glide.Glide
import com.facebook.ads.Ad
import com.facebook.ads.AdChoicesView
import com.facebook.ads.AdError
import com.facebook.ads.AdIconView
import com.facebook.ads.MediaView
import com.facebook.ads.NativeAd
import com.facebook.ads.NativeAdListener
import com.google.android.gms.ads.AdSize
import com.google.android.gms.ads.AdView
import java.util.ArrayList
import java.util.HashMap

class WallpaperAdapter(private val context: Context, vData: ArrayList<HashMap<String, String>>) :
    RecyclerView.Adapter<WallpaperAdapter.WallpaperViewHolder>() {
    private val adInterval = 5
    /**
     * Fixed at construction. getItemCount returns this value rather than the size of
     * AppConfig.reportedVideos, so replacing that shared list later does not change the row count.
     */
    private val itemCount: Int

    init {
        AppConfig.reportedVideos = ArrayList()
        AppConfig.reportedVideos = vData

        // Every adInterval-th position (except the first) gets an empty entry that holds an ad
        val dataCount = AppConfig.reportedVideos.size
        // 6 entries give (6 - 1) / 4 = 1 placeholder and 7 rows: entries at 0 to 4, the ad at 5,
        // and the sixth entry at 6. An empty list gives 0 rows, since -1 / 4 truncates to 0.
        val numberOfAdv = (dataCount - 1) / (adInterval - 1)
        this.itemCount = dataCount + numberOfAdv
        val paddedItems = ArrayList<HashMap<String, String>>()
        var k = 0
        for (i in 0 until this.itemCount) {
            if (i % adInterval == 0 && i != 0) {
                paddedItems.add(HashMap())
            } else {
                // The shared field still holds vData here; k moves only on data rows, so it
                // indexes the source list while i indexes rows.
                paddedItems.add(AppConfig.reportedVideos[k])
                k++
            }
        }
        // From here on every index into AppConfig.reportedVideos is an adapter position,
        // placeholders included, which is the index the "pos" extra carries on a tap.
        AppConfig.reportedVideos = paddedItems
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): WallpaperViewHolder {
        return inflateHolder(parent, viewType)
    }

    override fun getItemCount(): Int {
        return this.itemCount
    }

    override fun onBindViewHolder(holder: WallpaperViewHolder, position: Int) {
        bindItem(holder, position)
    }

    private fun bindItem(holder: WallpaperViewHolder, position: Int) {
        if (position % adInterval == 0 && position != 0) {
            holder.adLayout.visibility = View.VISIBLE
            holder.dataLayout.visibility = View.GONE
            // A new NativeAd is created and loaded on every bind of an ad row, so an ad row that
            // scrolls back into view requests another ad.
            val nativeAd = NativeAd(
                context,
                AppConfig.fbAdPlacementSearch
            )
            nativeAd.setAdListener(object : NativeAdListener {
                override fun onAdLoaded(ad: Ad) {
                    val nativeAd = ad as NativeAd
                    holder.adTitleView.text = nativeAd.getAdvertiserName()
                    holder.adBodyView.text = nativeAd.getAdBodyText()
                    holder.ctaButton.text = nativeAd.getAdCallToAction()
                    holder.sponsoredLabel.text = nativeAd.getSponsoredTranslation()

                    // A recycled holder may still hold the AdChoicesView from an earlier ad, so it
                    // is removed before the new one is added; otherwise they would pile up.
                    holder.adChoicesContainer.removeAllViews()
                    val adChoicesView = AdChoicesView(context, nativeAd, true)
                    holder.adChoicesContainer.addView(adChoicesView)

                    val clickableViews = ArrayList<View>()
                    // Only the call-to-action button and the media view are registered as
                    // clickable for the native ad.
                    clickableViews.add(holder.ctaButton)
                    clickableViews.add(holder.mediaView)

                    nativeAd.registerViewForInteraction(
                        holder.rootView,
                        holder.mediaView,
                        holder.adIconView,
                        clickableViews
                    )
                }

                override fun onError(ad: Ad, adError: AdError) {
                }

                override fun onAdClicked(ad: Ad) {
                }

                override fun onLoggingImpression(ad: Ad) {
                }

                override fun onMediaDownloaded(ad: Ad) {
                }

            })
            // Called after the listener is attached, so that onAdLoaded is reached on success.
            nativeAd.loadAd()

        } else {
            holder.adLayout.visibility = View.GONE
            holder.dataLayout.visibility = View.VISIBLE
            // The "image" value goes to Glide unchanged, unlike the file-prefixed path in
            // LatestAdapter.
            Glide.with(context).load(AppConfig.reportedVideos[position]["image"])
                .into(holder.imageView)
        }
    }

    /**
     * Ad and data rows share row_wallpaper and viewType is unused; bindItem picks the visible part
     * per position.
     */
    private fun inflateHolder(parent: ViewGroup, viewType: Int): WallpaperViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        return WallpaperViewHolder(inflater.inflate(R.layout.row_wallpaper, parent, false))
    }

    inner class WallpaperViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val imageView: ImageView
        val dataLayout: RelativeLayout
        val adLayout: LinearLayout
        val adIconView: AdIconView
        val adTitleView: TextView
        val adBodyView: TextView
        val rootView: View
        val ctaButton: Button
        val sponsoredLabel: TextView
        val adChoicesContainer: LinearLayout
        val mediaView: MediaView
        private val adView: AdView

        init {
            imageView = itemView.findViewById(R.id.image)
            dataLayout = itemView.findViewById(R.id.layoutData)
            adLayout = itemView.findViewById(R.id.layoutAdv)
            // Every holder gets its own AdView instance, added to adLayout once here rather than on
            // each bind.
            adView = AdView(context)
            adIconView = itemView.findViewById(R.id.adIconView) as AdIconView
            adTitleView = itemView.findViewById(R.id.tvAdTitle) as TextView
            adBodyView = itemView.findViewById(R.id.tvAdBody) as TextView
            rootView = itemView
            ctaButton = itemView.findViewById(R.id.btnCTA) as Button
            sponsoredLabel = itemView.findViewById(R.id.sponsored_label) as TextView
            adChoicesContainer = itemView.findViewById(R.id.adChoicesContainer) as LinearLayout
            mediaView = itemView.findViewById(R.id.mediaView) as MediaView

            // An AdView accepts its size and unit id only once, so both are set here when the
            // holder is built, before it is added to adLayout.
            adView.adSize = AdSize.MEDIUM_RECTANGLE
            adView.adUnitId = AppConfig.admobBannerId
            adLayout.addView(adView)

            itemView.setOnClickListener {
                // Ad rows ignore taps. Data rows pass only adapterPosition, so the entry is
                // identified by its index in the padded AppConfig.reportedVideos.
                if (!(adapterPosition % adInterval == 0 && adapterPosition != 0)) {
                    context.startActivity(
                        Intent(context, WallpaperDetailActivity::class.java).putExtra(
                            "pos",
                            adapterPosition
                        )
                    )
                }
            }
        }
    }
}
