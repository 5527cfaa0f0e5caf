/*
 * Builds an avatar by giving the engine's content resolver and the uri to Photos.avatar.
 */
package com.vellabex.app.data

import android.net.Uri

fun avatarFromUri(engine: ChatEngine, uri: Uri) = Photos.avatar(engine.resolver, uri)
