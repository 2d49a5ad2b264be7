// Stand-in for a flow collector.
package E0

typealias W_2 = kotlinx.coroutines.flow.FlowCollector<Any?>
