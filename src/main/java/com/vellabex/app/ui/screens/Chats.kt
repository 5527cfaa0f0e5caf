package com.vellabex.app.ui.screens

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.size
import androidx.compose.foundation.layout.statusBarsPadding
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Icon
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp
import com.vellabex.app.data.EngineState
import com.vellabex.app.ui.TruchiIcons
import com.vellabex.app.ui.theme.Truchi
import com.vellabex.core.i18n.L

/**
 * The Chats tab. Until the chats are in, a pending notice shows (loading, or offline when the
 * server can't be reached); with no chats it shows the waiting notice while an invitation of ours
 * is open, else the empty notice.
 */
@Composable
fun ChatsScreen(state: EngineState) {
    Column(Modifier.fillMaxSize().background(Truchi.colors.groupedBackground)) {
        Box(Modifier.fillMaxWidth().background(Truchi.colors.bar).statusBarsPadding().height(56.dp)) {
            Text(L("home.chats"), modifier = Modifier.align(Alignment.Center),
                color = Truchi.colors.label, fontSize = 20.sp, fontWeight = FontWeight.Bold)
        }
        HorizontalDivider(color = Truchi.colors.separator)
        if (state.conversations.isEmpty()) when {
            !state.chatsSynced -> ChatsPending(!state.chatsUnreachable)
            state.invite != null -> ChatsNotice(ChatsEmpty.INSTANCE.getWAITING_TITLE(), ChatsEmpty.INSTANCE.getWAITING_DETAIL())
            else -> ChatsNotice(ChatsEmpty.INSTANCE.getTITLE(), ChatsEmpty.INSTANCE.getDETAIL())
        }
    }
}

/** The notice while the chats are not in yet: loading with a spinner, or offline. */
@Composable
fun ChatsPending(loading: Boolean) {
    Column(Modifier.fillMaxWidth().padding(24.dp), horizontalAlignment = Alignment.CenterHorizontally,
        verticalArrangement = Arrangement.spacedBy(12.dp)) {
        if (loading) CircularProgressIndicator(Modifier.size(24.dp), color = Truchi.colors.accent, strokeWidth = 2.dp)
        Text(if (loading) ChatsEmpty.INSTANCE.getLOADING() else ChatsEmpty.INSTANCE.getOFFLINE(),
            color = Truchi.colors.secondaryLabel, fontSize = 15.sp, textAlign = TextAlign.Center)
    }
}

@Composable
private fun ChatsNotice(title: String, detail: String) {
    Column(Modifier.fillMaxSize().padding(horizontal = 32.dp), verticalArrangement = Arrangement.Center,
        horizontalAlignment = Alignment.CenterHorizontally) {
        Icon(TruchiIcons.forum, null, tint = Truchi.colors.secondaryLabel, modifier = Modifier.size(40.dp))
        Text(title, color = Truchi.colors.label, fontSize = 17.sp, fontWeight = FontWeight.SemiBold,
            textAlign = TextAlign.Center, modifier = Modifier.padding(top = 12.dp))
        Text(detail, color = Truchi.colors.secondaryLabel, fontSize = 15.sp,
            textAlign = TextAlign.Center, modifier = Modifier.padding(top = 8.dp))
    }
}
