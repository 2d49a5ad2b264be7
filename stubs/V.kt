// Stand-in for InputContentInfoCompat from API 25: android.view.inputmethod.InputContentInfo.
package V

import android.content.ClipDescription
import android.net.Uri
import android.view.inputmethod.InputContentInfo

class f_2(contentUri: Uri, description: ClipDescription, linkUri: Uri?) {
    @JvmField
    val a = InputContentInfo(contentUri, description, linkUri)
}
