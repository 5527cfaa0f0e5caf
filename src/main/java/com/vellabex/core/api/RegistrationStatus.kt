package com.vellabex.core.api

/** The account's registration status as the server reports it: "active" or "pending". */
typealias RegistrationStatus = String
