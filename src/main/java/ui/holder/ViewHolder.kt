/*
 * Wraps one inflated view and caches its child views by id, so repeated setters do not call
 * findViewById again. Every setter fetches its child through findView and returns this, which
 * allows chained calls. The view type is taken from the declared local variable through an
 * unchecked cast. An id that points at a view of another class therefore fails with
 * ClassCastException inside the setter.
 */
package ui.holder

import android.graphics.Bitmap
import android.graphics.Paint
import android.graphics.Typeface
import android.graphics.drawable.Drawable
import android.os.Build
import android.text.util.Linkify
import android.util.SparseArray
import android.view.View
import android.view.animation.AlphaAnimation
import android.widget.CheckedTextView
import android.widget.CompoundButton
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.RatingBar
import android.widget.TextView
import androidx.annotation.DrawableRes
import androidx.annotation.StringRes

class ViewHolder constructor(private val convertView: View) {

    private val views: SparseArray<View> = SparseArray()

    fun setText(viewId: Int, text: CharSequence?): ViewHolder {
        val view: TextView = findView(viewId)
        view.text = text
        return this
    }

    fun getView(viewId: Int): View = findView(viewId)

    fun setBackgroundResource(viewId: Int, @DrawableRes resId: Int): ViewHolder {
        val view: View = findView(viewId)
        view.setBackgroundResource(resId)
        return this
    }

    fun setImageResource(viewId: Int, @DrawableRes resId: Int): ViewHolder {
        val view: ImageView = findView(viewId)
        view.setImageResource(resId)
        return this
    }

    fun setMax(viewId: Int, max: Int): ViewHolder {
        val view: ProgressBar = findView(viewId)
        view.max = max
        return this
    }

    fun setProgress(viewId: Int, progress: Int): ViewHolder {
        val view: ProgressBar = findView(viewId)
        view.progress = progress
        return this
    }

    fun setTextRes(viewId: Int, @StringRes resId: Int): ViewHolder {
        val view: TextView = findView(viewId)
        view.setText(resId)
        return this
    }

    fun setTextColor(viewId: Int, color: Int): ViewHolder {
        val view: TextView = findView(viewId)
        view.setTextColor(color)
        return this
    }

    fun setBackgroundColor(viewId: Int, color: Int): ViewHolder {
        val view: View = findView(viewId)
        view.setBackgroundColor(color)
        return this
    }

    fun setVisible(viewId: Int, visible: Boolean): ViewHolder {
        val view: View = findView(viewId)
        // False uses GONE rather than INVISIBLE, so the hidden view takes no layout space.
        view.visibility = if (visible) View.VISIBLE else View.GONE
        return this
    }

    fun setImageDrawable(viewId: Int, drawable: Drawable): ViewHolder {
        val view: ImageView = findView(viewId)
        view.setImageDrawable(drawable)
        return this
    }

    fun linkify(viewId: Int): ViewHolder {
        val view: TextView = findView(viewId)

        view.apply {
            // Only the text present at this moment gets link spans, so call this after setText.
            Linkify.addLinks(this, Linkify.ALL)
        }

        return this
    }

    fun setImageBitmap(viewId: Int, bitmap: Bitmap): ViewHolder {
        val view: ImageView = findView(viewId)
        view.setImageBitmap(bitmap)
        return this
    }

    fun setRating(viewId: Int, rating: Float): ViewHolder {
        val view: RatingBar = findView(viewId)
        view.setRating(rating)
        return this
    }

    fun setAlpha(viewId: Int, alpha: Float): ViewHolder {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
            val view: View = findView(viewId)
            view.alpha = alpha
        } else {
            // On older platforms a zero-length AlphaAnimation with fillAfter keeps the view drawn
            // at the given alpha. The view's own alpha property is not changed.
            val mAlphaAnimation =
                AlphaAnimation(alpha, alpha)
            mAlphaAnimation.duration = 0
            mAlphaAnimation.fillAfter = true
            val view: View = findView(viewId)
            view.startAnimation(mAlphaAnimation)
        }
        return this
    }

    fun setTypeface(viewId: Int, typeface: Typeface): ViewHolder {
        val view: TextView = findView(viewId)
        view.typeface = (typeface)
        // OR-ing in the subpixel flag keeps every paint flag that was already set.
        view.paintFlags = (view.paintFlags or Paint.SUBPIXEL_TEXT_FLAG)
        return this
    }

    fun setTypefaceForAll(typeface: Typeface, vararg viewIds: Int): ViewHolder {
        for (viewId in viewIds) {
            val view: TextView = findView(viewId)
            view.typeface = typeface
            view.paintFlags = view.paintFlags or Paint.SUBPIXEL_TEXT_FLAG
        }
        return this
    }

    fun setProgressWithMax(viewId: Int, progress: Int, max: Int): ViewHolder {
        val view: ProgressBar = findView(viewId)
        // Max is set before progress so the new value is not clamped to the old range. With an old
        // max of 100, progress 150 and max 200 ends at 150; in the reverse order it would be
        // clamped to 100 first.
        view.max = max
        view.progress = progress
        return this
    }

    fun setRatingWithMax(viewId: Int, rating: Float, max: Int): ViewHolder {
        val view: RatingBar = findView(viewId)
        // Max is set first here too, so the rating is applied against the new range.
        view.max = max
        view.rating = rating
        return this
    }

    @Deprecated("")
    fun setOnClickListener(viewId: Int, listener: View.OnClickListener): ViewHolder {
        val view: View = findView(viewId)
        view.setOnClickListener(listener)
        return this
    }

    fun setOnCheckedChangeListener(viewId: Int, listener: CompoundButton.OnCheckedChangeListener): ViewHolder {
        val view: CompoundButton = findView(viewId)
        view.setOnCheckedChangeListener(listener)
        return this
    }

    fun setTag(viewId: Int, tag: Any): ViewHolder {
        val view: View = findView(viewId)
        view.tag = tag
        return this
    }

    fun setTagWithKey(viewId: Int, key: Int, tag: Any): ViewHolder {
        val view: View = findView(viewId)
        // View.setTag with a key requires the key to be a resource id; other keys throw
        // IllegalArgumentException.
        view.setTag(key, tag)
        return this
    }

    fun setChecked(viewId: Int, checked: Boolean): ViewHolder {
        val view: View = findView(viewId)
        // Views that are neither a CompoundButton nor a CheckedTextView are left unchanged, with
        // no error.
        if (view is CompoundButton) {
            view.isChecked = checked
        } else if (view is CheckedTextView) {
            view.isChecked = checked
        }
        return this
    }

    /**
     * Looks the child view up once and caches it; fails if no view has this id.
     */
    fun <T : View> findView(viewId: Int): T {
        // A lookup that finds nothing stores null, which reads back as null, so the search runs
        // again on the next call.
        var view: View? = views[viewId]
        if (null == view) {
            view = convertView.findViewById(viewId)
            views.put(viewId, view)
        }
        return view as T
    }

}
