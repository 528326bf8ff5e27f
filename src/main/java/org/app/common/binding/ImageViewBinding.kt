/*
 * Glide loads imageUrl into the ImageView, circle-cropped if circleCrop is true and center-cropped
 * otherwise; an absent circleCrop arrives as false.
 */
package org.app.common.binding

import android.widget.ImageView
import androidx.databinding.BindingAdapter
import com.bumptech.glide.Glide

@BindingAdapter(value = ["imageUrl", "circleCrop"], requireAll = false)
fun setImage(view: ImageView, url: String?, circleCrop: Boolean) {
    val request = Glide.with(view).load(url)
    if (circleCrop) {
        request.circleCrop().into(view)
    } else {
        request.centerCrop().into(view)
    }
}
