package com.vellabex.app.ui.screens

/** UI model for a contact row. */
data class ContactUi(
  val name: String,
  val detail: String,
  val status: FileStatus,
)
