// Stand-in for Glide's SimpleTarget: receives the decoded resource.
package com.bumptech.glide.request.target

import com.bumptech.glide.request.transition.Transition

abstract class SimpleTarget<R> {
    abstract fun onResourceReady(resource: R, transition: Transition<in R>?)
}
