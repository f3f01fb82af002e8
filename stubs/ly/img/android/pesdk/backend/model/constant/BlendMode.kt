// Stand-in for the editor SDK's blend modes, which can't be had here.
package ly.img.android.pesdk.backend.model.constant

enum class BlendMode { COLOR_BURN, DARKEN, HARD_LIGHT, LIGHTEN, MULTIPLY, NORMAL, OVERLAY, SCREEN, SOFT_LIGHT }
