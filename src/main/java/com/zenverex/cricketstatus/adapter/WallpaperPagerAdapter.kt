/*
 * Supplies pages for a ViewPager from a list of maps, and each page shows the image URL stored
 * under the "image" key, loaded with Glide. Every fifth position after the first shows a Facebook
 * native ad instead. instantiateItem inflates a fresh row layout for each page, switches between
 * its data and ad sections, adds the row to the pager and returns the view itself as the page key.
 * isViewFromObject compares against that key by identity, and destroyItem removes it.
 */
package com.zenverex.cricketstatus.adapter

import android.content.Context
import android.support.v4.view.PagerAdapter
import android.support.v4.view.ViewPager
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import com.zenverex.cricketstatus.R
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
 * icon holds one map per page, and its size is the page count, including the positions taken over
 * by ads.
 */
class WallpaperPagerAdapter(private val context: Context, private val icon: ArrayList<HashMap<String, String>>) : PagerAdapter() {

    /**
     * Ad positions are the nonzero multiples of this value, e.g. 5, 10 and 15; the images at those
     * indices in icon are not displayed.
     */
    private val AD_INTERVAL = 5

    override fun getCount(): Int {
        return icon.size
    }

    override fun isViewFromObject(view: View, `object`: Any): Boolean {
        return view === `object`
    }

    override fun instantiateItem(container: View, position: Int): Any {

        val inflater = context.getSystemService(Context.LAYOUT_INFLATER_SERVICE) as LayoutInflater
        val itemView = inflater.inflate(R.layout.row_pager, container as ViewGroup, false)
        val imgViewIcon: ImageView = itemView.findViewById(R.id.imgviewphotos)
        val nativeAdIcon = itemView.findViewById(R.id.adIconView) as AdIconView
        val nativeAdTitle = itemView.findViewById(R.id.tvAdTitle) as TextView
        val nativeAdBody = itemView.findViewById(R.id.tvAdBody) as TextView
        val nativeAdCallToAction = itemView.findViewById(R.id.btnCTA) as Button
        val adChoicesContainer = itemView.findViewById(R.id.adChoicesContainer) as LinearLayout
        val nativeAdMedia = itemView.findViewById(R.id.mediaView) as MediaView
        val sponsoredLabel = itemView.findViewById(R.id.sponsored_label) as TextView
        val layoutAdv: RelativeLayout = itemView.findViewById(R.id.layoutAdv)
        val layoutData: RelativeLayout = itemView.findViewById(R.id.layoutData)

        if (position % AD_INTERVAL == 0 && position != 0) {
            //native adv
            layoutAdv.visibility = View.VISIBLE
            layoutData.visibility = View.GONE

            // A new NativeAd is created and loaded each time such a page is instantiated; if
            // loading fails its views stay empty, because onError does nothing.
            val nativeAd = NativeAd(context, AppConfig.fbAdPlacementSearch)
            nativeAd.setAdListener(object : NativeAdListener {
                override fun onLoggingImpression(ad: Ad) {

                }

                override fun onMediaDownloaded(ad: Ad) {
                }

                override fun onError(ad: Ad, adError: AdError) {
                }

                // The listener captures this page's views, so the loaded ad fills in only the page
                // that requested it.
                override fun onAdLoaded(ad: Ad) {
                    val nativeAd = ad as NativeAd
                    nativeAdTitle.text = nativeAd.getAdvertiserName()
                    nativeAdBody.text = nativeAd.getAdBodyText()
                    nativeAdCallToAction.text = nativeAd.getAdCallToAction()
                    sponsoredLabel.text = nativeAd.getSponsoredTranslation()

                    adChoicesContainer.removeAllViews()
                    //ad choice
                    val adChoicesView = AdChoicesView(context, nativeAd, true)
                    adChoicesContainer.addView(adChoicesView)

                    //clickable views
                    val clickableViews = ArrayList<View>()
                    clickableViews.add(nativeAdCallToAction)
                    clickableViews.add(nativeAdMedia)
                    // The whole row is registered for impressions, while only the call-to-action
                    // button and the media view accept clicks.
                    nativeAd.registerViewForInteraction(itemView, nativeAdMedia, nativeAdIcon, clickableViews)
                }

                override fun onAdClicked(ad: Ad) {

                }
            })
            nativeAd.loadAd()

        } else {
            layoutAdv.visibility = View.GONE
            layoutData.visibility = View.VISIBLE
            //data
            Glide.with(context).load(icon[position]["image"]).into(imgViewIcon)
        }

        (container as ViewPager).addView(itemView)
        return itemView
    }

    /**
     * The cast requires the root view of row_pager to be a RelativeLayout, which is the view that
     * instantiateItem returned.
     */
    override fun destroyItem(container: ViewGroup, position: Int, `object`: Any) {

        (container as ViewPager).removeView(`object` as RelativeLayout)
    }
}
