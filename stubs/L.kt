// Stand-in for ContentInfoCompat's builder calls on android.view.ContentInfo.Builder.
package L

import android.content.ClipData
import android.net.Uri
import android.os.Bundle
import android.view.ContentInfo

object f_2 {
    @JvmStatic
    fun i(clip: ClipData, source: Int) = ContentInfo.Builder(clip, source)

    @JvmStatic
    fun n(builder: ContentInfo.Builder, flags: Int) {
        builder.setFlags(flags)
    }

    @JvmStatic
    fun o(builder: ContentInfo.Builder, linkUri: Uri?) {
        builder.setLinkUri(linkUri)
    }

    @JvmStatic
    fun p(builder: ContentInfo.Builder, extras: Bundle?) {
        builder.setExtras(extras)
    }
}
