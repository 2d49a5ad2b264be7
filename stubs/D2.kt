// Stand-ins for class descriptors: P_2 maps a class to its supertypes, e a class descriptor
// (A() its type constructor, a() the descriptor itself).
package D2

import w3.TypeConstructor
import w3.x_2

interface P_2 {
    fun i(descriptor: Any?): Iterable<*>
}

class e(private val name: String, supertypes: List<x_2> = emptyList()) {
    private val constructor = TypeConstructor(this, supertypes)

    fun A() = constructor

    fun a() = this

    override fun toString() = name
}
