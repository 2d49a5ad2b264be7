// Stand-ins for stream reading: k_2 the reader interface, h_2 a reader decoding the stream with the
// charset.
package g4

import java.io.InputStream
import java.io.InputStreamReader
import java.nio.charset.Charset

interface k_2 {
    fun O(buffer: CharArray, offset: Int, count: Int): Int
}

class h_2(stream: InputStream, charset: Charset) : InputStreamReader(stream, charset) {
    fun a(buffer: CharArray, offset: Int, count: Int) = read(buffer, offset, count)
}
