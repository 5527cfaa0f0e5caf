package com.vellabex.app.ui.screens

import android.content.Context
import androidx.compose.ui.text.AnnotatedString
import com.vellabex.core.protocol.MessageLink

// Values captured together for a message link: the text builder, the context and the link.
class `ThreadKt$$ExternalSyntheticLambda187`(
    builder: AnnotatedString.Builder?,
    context: Context?,
    link: MessageLink?
) {
    /**
     * This class only holds the three values, and any of them may be null. It defines no invoke.
     */
    @JvmField
    val `f$0`: AnnotatedString.Builder? = builder

    @JvmField
    val `f$1`: Context? = context

    @JvmField
    val `f$2`: MessageLink? = link
}
