// Stand-in for the dispatcher type.
package S3

typealias e = kotlinx.coroutines.CoroutineDispatcher
