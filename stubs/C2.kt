// Stand-in for a class mapping: f answers the class that a class maps to, or null.
package C2

class r_2(private val mapping: Map<D2.e, D2.e>) {
    fun f(descriptor: D2.e): D2.e? = mapping[descriptor]
}
