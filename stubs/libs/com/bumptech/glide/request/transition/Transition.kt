// Stand-in for Glide's Transition: the stand-in never animates, so it hands none.
package com.bumptech.glide.request.transition

interface Transition<R>
