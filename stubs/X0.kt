// Stand-in for the emoji loading task: loads the default emoji config through androidx.emoji2,
// reports to the callback, then shuts the executor down.
package X0

import android.content.Context
import androidx.emoji2.text.DefaultEmojiCompatConfig
import androidx.emoji2.text.EmojiCompat
import androidx.emoji2.text.MetadataRepo
import app.compat.TypedHolder
import java.util.concurrent.ThreadPoolExecutor

class d_2(
    private val holder: TypedHolder,
    private val callback: EmojiCompat.MetadataRepoLoaderCallback,
    private val executor: ThreadPoolExecutor,
    kind: Int,
) : Runnable {
    override fun run() {
        try {
            val config = DefaultEmojiCompatConfig.create(holder.value as Context)
                ?: throw RuntimeException("EmojiCompat font provider not available on this device.")
            config.setLoadingExecutor(executor)
            // The config keeps its loader protected.
            val loader = EmojiCompat.Config::class.java.getDeclaredMethod("getMetadataRepoLoader")
                .apply { isAccessible = true }.invoke(config) as EmojiCompat.MetadataRepoLoader
            loader.load(object : EmojiCompat.MetadataRepoLoaderCallback() {
                override fun onLoaded(metadataRepo: MetadataRepo) =
                    try { callback.onLoaded(metadataRepo) } finally { executor.shutdown() }

                override fun onFailed(throwable: Throwable?) =
                    try { callback.onFailed(throwable) } finally { executor.shutdown() }
            })
        } catch (throwable: Throwable) {
            callback.onFailed(throwable)
            executor.shutdown()
        }
    }
}
