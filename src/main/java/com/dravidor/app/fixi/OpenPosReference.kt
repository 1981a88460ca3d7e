/*
 * A zero-argument function object bound to one FixiViewModel that calls that model's openPos when
 * invoked.
 */
package com.dravidor.app.fixi

import kotlin.jvm.internal.FunctionReferenceImpl

internal class OpenPosReference(model: FixiViewModel) :
    FunctionReferenceImpl(
        0,
        model,
        FixiViewModel::class.java,
        "openPos",
        "openPos()V",
        0
    ),
    kotlin.jvm.functions.Function0<Any?> {
    override fun invoke() {
        (receiver as FixiViewModel).openPos()
    }
}
