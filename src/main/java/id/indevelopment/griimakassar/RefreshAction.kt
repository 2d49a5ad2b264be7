/*
 * Declares RefreshAction as an empty class whose only behavior comes from implementing a_2.
 */
package id.indevelopment.griimakassar

import n0.a_2

class RefreshAction : a_2
