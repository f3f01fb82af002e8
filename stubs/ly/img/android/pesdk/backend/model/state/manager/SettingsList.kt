// Stand-in for the editor SDK's settings list, which can't be had here: one instance of each
// model, created on first use, and one asset config.
package ly.img.android.pesdk.backend.model.state.manager

import ly.img.android.pesdk.backend.model.config.AssetConfig

class SettingsList {
    private val models = HashMap<Class<*>, Any>()
    private val assetConfig = AssetConfig()

    // Callers write both `config` and `getConfig()`; the JVM name keeps the two apart.
    val config: AssetConfig
        @JvmName("config") get() = assetConfig

    fun getConfig(): AssetConfig = assetConfig

    @Synchronized
    fun <T : Any> getSettingsModel(type: Class<T>): T =
        type.cast(models.getOrPut(type) { type.getDeclaredConstructor().newInstance() })

    inline fun <reified T : Any> getSettingsModel(): T = getSettingsModel(T::class.java)
}
