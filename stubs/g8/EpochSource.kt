// Stand-in for the renamed time source (g8.EpochSource) that the connection-token manager is
// given: it reports the current time since the epoch.
package g8

fun interface EpochSource<T> {
    fun now(): T
}
