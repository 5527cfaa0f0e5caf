/*
 * Serializable wrapper carrying the member list under one members field.
 */
package com.vellabex.core.api

import kotlinx.serialization.Serializable

@Serializable
data class MembersResponse(val members: List<MemberDto>)
