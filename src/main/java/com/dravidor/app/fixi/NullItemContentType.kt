/*
 * Content-type function that returns null for every item, whatever it gets.
 */
package com.dravidor.app.fixi

private object NullItemContentType : Function1<Any?, Any?> {
    override fun invoke(value: Any?): Any? {
        return null
    }
}
