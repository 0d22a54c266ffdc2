/*
 * Shows local entries, each a map with "name" and "url" keys, in a RecyclerView, with a Facebook
 * native ad row at every fifth position after the first. The constructor builds a padded copy of
 * the input with empty maps at the ad positions. The item count, binding and clicks all index that
 * padded list by adapter position. Binding and the click listener apply the same position test, so
 * ad rows show the ad layout and ignore taps, while data rows open VideoViewActivity.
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
import com.zenverex.cricketstatus.activity.VideoViewActivity
import com.zenverex.cricketstatus.utilsfile.AppConfig
import com.bumptech.glide.Glide
import com.facebook.ads.Ad
import com.facebook.ads.AdChoicesView
import com.facebook.ads.AdError
import com.facebook.ads.AdIconView
import com.facebook.ads.MediaView
import com.facebook.ads.NativeAd
import com.facebook.ads.NativeAdListener
import java.util.ArrayList
import java.util.HashMap

class LatestAdapter(
    private val context: Context,
    vData: ArrayList<HashMap<String, String>>
) : RecyclerView.Adapter<LatestAdapter.LatestViewHolder>() {
    /**
     * Rows at nonzero multiples of this value are ad rows. The init block, bindItem and the click
     * listener all test against it, so changing it changes all three together.
     */
    private val adInterval = 5
    /**
     * Holds the caller's list only until init ends. From then on it is the padded list, so its
     * indices are adapter positions, not positions in vData.
     */
    private var items: ArrayList<HashMap<String, String>>? = null

    init {
        items = vData

        // Every adInterval-th position (except the first) gets an empty entry that holds an ad
        val dataCount = items!!.size
        // Placeholders sit between runs of adInterval - 1 entries after the first adInterval, so
        // 12 entries give (12 - 1) / 4 = 2 placeholders (14 rows, at positions 5 and 10) and 14
        // entries give 3 (17 rows). Fewer than 5 entries give none, and an empty list 0 rows.
        val numberOfAdv = (dataCount - 1) / (adInterval - 1)
        // With 9 entries, (9 - 1) / 4 = 2 placeholders give 11 rows. The last row, position 10, is
        // then a placeholder, as happens whenever dataCount - 1 is a positive multiple of 4.
        val total = dataCount + numberOfAdv
        val paddedItems = ArrayList<HashMap<String, String>>()
        // Next unread index in the source list; it advances only on data rows, so entries keep
        // their order around the placeholders.
        var k = 0
        for (i in 0 until total) {
            if (i % adInterval == 0 && i != 0) {
                paddedItems.add(HashMap())
            } else {
                paddedItems.add(items!![k])
                k++
            }
        }
        items = paddedItems
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): LatestViewHolder {
        return inflateHolder(parent, viewType)
    }

    /**
     * Ad and data rows share one layout and viewType is unused; bindItem switches between
     * layoutAdv and layoutData by visibility instead.
     */
    private fun inflateHolder(parent: ViewGroup, viewType: Int): LatestViewHolder {
        val inflater = LayoutInflater.from(parent.context)
        return LatestViewHolder(inflater.inflate(R.layout.row_latest, parent, false))
    }

    override fun getItemCount(): Int {
        return items!!.size
    }

    override fun onBindViewHolder(holder: LatestViewHolder, position: Int) {
        bindItem(holder, position)
    }

    private fun bindItem(holder: LatestViewHolder, position: Int) {
        if (position % adInterval == 0 && position != 0) {
            holder.adLayout.visibility = View.VISIBLE
            holder.dataLayout.visibility = View.GONE
            // A new NativeAd is created and loaded on every bind of an ad row, so scrolling an ad
            // row back into view requests another ad.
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

                    // The holder may be recycled from an earlier ad row, so the old AdChoicesView
                    // is removed first; otherwise each load would add one more.
                    holder.adChoicesContainer.removeAllViews()
                    val adChoicesView = AdChoicesView(context, nativeAd, true)
                    holder.adChoicesContainer.addView(adChoicesView)

                    val clickableViews = ArrayList<View>()
                    // Only the call-to-action button and the media view are registered as
                    // clickable for the ad.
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
            // Runs after the listener is set, so that onAdLoaded receives the result.
            nativeAd.loadAd()

        } else {
            holder.adLayout.visibility = View.GONE
            holder.dataLayout.visibility = View.VISIBLE
            holder.titleView.text = items!![position]["name"]
            // The stored url is a local path, so it gets the file scheme for Glide; the raw value
            // is what a tap passes to VideoViewActivity.
            Glide.with(context).load("file://" + items!![position]["url"]).into(holder.imageView)
        }
    }

    inner class LatestViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        val titleView: TextView = itemView.findViewById(R.id.lblTitle)
        val imageView: ImageView = itemView.findViewById(R.id.image)
        val dataLayout: RelativeLayout = itemView.findViewById(R.id.layoutData)
        val adLayout: LinearLayout = itemView.findViewById(R.id.layoutAdv)
        val adIconView: AdIconView = itemView.findViewById(R.id.adIconView) as AdIconView
        val adTitleView: TextView = itemView.findViewById(R.id.tvAdTitle) as TextView
        val adBodyView: TextView = itemView.findViewById(R.id.tvAdBody) as TextView
        val rootView: View = itemView
        val ctaButton: Button = itemView.findViewById(R.id.btnCTA) as Button
        val sponsoredLabel: TextView = itemView.findViewById(R.id.sponsored_label) as TextView
        val adChoicesContainer: LinearLayout =
            itemView.findViewById(R.id.adChoicesContainer) as LinearLayout
        val mediaView: MediaView = itemView.findViewById(R.id.mediaView) as MediaView

        init {
            itemView.setOnClickListener {
                // Reads the holder's current adapterPosition, so the entry opened is the one at
                // that padded index when the tap happens.
                if (!(adapterPosition % adInterval == 0 && adapterPosition != 0)) {
                    context.startActivity(
                        Intent(context, VideoViewActivity::class.java)
                            .putExtra("url", items!![adapterPosition]["url"])
                            .putExtra("name", items!![adapterPosition]["name"])
                    )
                }
            }
        }
    }
}
