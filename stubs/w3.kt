// Stand-ins for types: x_2 a type, whose v0() is its constructor; a constructor's b() is its class
// (null for a type that is no class) and d() its supertypes.
package w3

class x_2(private val constructor: TypeConstructor) {
    fun v0() = constructor
}

class TypeConstructor(private val classifier: D2.e?, private val supertypes: List<x_2>) {
    fun b() = classifier

    fun d() = supertypes
}
