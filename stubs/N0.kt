// Stand-ins for the SQLite driver: a_2 a connection, b the driver that opens one by file name.
package N0

interface a_2

interface b {
    fun e(fileName: String): a_2
}
