package online.calsarex.client.android.support.navigation

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import androidx.navigation.toRoute
import online.calsarex.client.android.support.presentation.web.ChatwootScreen
import online.calsarex.client.android.support.presentation.web.CommonFaqWebScreen

/** Content of the FAQ web page destination. */
val supportWebDestinationContent: @Composable AnimatedContentScope.(NavBackStackEntry) -> Unit = { entry ->
    CommonFaqWebScreen(entry.toRoute<SupportWebDestination>().url)
}

/** Content of the Chatwoot destination. */
val chatwootDestinationContent: @Composable AnimatedContentScope.(NavBackStackEntry) -> Unit = { entry ->
    ChatwootScreen(entry.toRoute<ChatwootDestination>().url)
}
