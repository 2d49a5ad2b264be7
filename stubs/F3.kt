// Stand-in for an interface that TypedHolder implements; nothing calls it.
package F3

interface a_2
