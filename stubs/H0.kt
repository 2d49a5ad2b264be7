// Stand-in for the driver's connection over an open helper's database.
package H0

class a_2(@JvmField val a: O0.a_2) : N0.a_2
