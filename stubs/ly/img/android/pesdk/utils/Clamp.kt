// Stand-in for the editor SDK's clamp helper, which can't be had here. NaN stays NaN.
package ly.img.android.pesdk.utils

fun Float.clamp(min: Float, max: Float): Float = if (this < min) min else if (this > max) max else this
