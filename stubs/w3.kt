// Stand-ins for types: x_2 a type, v0() its constructor, whose b() is its class (or null) and d()
// its supertypes.
package w3

class x_2(private val constructor: TypeConstructor) {
    fun v0() = constructor
}

class TypeConstructor(private val classifier: D2.e?, private val supertypes: List<x_2>) {
    fun b() = classifier

    fun d() = supertypes
}
