package vpn.base.navigation

import kotlinx.coroutines.flow.MutableStateFlow
import online.calsarex.client.android.navigation.NavCommand

/** The app-wide navigator: commands any feature may publish for the root graph. */
class VpnnNavigator {
    val navCommandFlow = MutableStateFlow<NavCommand>(NavCommand.Idle)
}
