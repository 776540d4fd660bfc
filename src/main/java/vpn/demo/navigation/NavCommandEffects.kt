/*
 * Turns navigation commands read from a navigator's command flow into NavHostController calls.
 * Each feature gets a factory that returns a suspend block, and the screen composables launch it.
 * Feature commands are matched first, and the rest fall through to carryOutSharedCommand or
 * KeyPair.handleCommand. The demo, key-rebind and main effects then compare-and-set the
 * navigator's flow back to NavCommand.Idle, so a restarted effect does not repeat the command. The
 * onboarding and profile effects do no reset themselves.
 */
package vpn.demo.navigation

import androidx.compose.runtime.State
import androidx.navigation.NavHostController
import kotlinx.coroutines.CoroutineScope
import online.calsarex.client.android.keyrebind.navigation.RebindNavCommand
import online.calsarex.client.android.main.navigation.MainNavCommand
import online.calsarex.client.android.onboarding.navigation.OnboardingNavCommand
import online.calsarex.client.android.onboarding.navigation.OnboardingSecondDestination
import online.calsarex.client.android.navigation.KeyRebindGraph
import online.calsarex.client.android.navigation.LoginGraph
import online.calsarex.client.android.navigation.MainGraph
import online.calsarex.client.android.navigation.NavCommand
import online.calsarex.client.android.navigation.NavControllerJob
import online.calsarex.client.android.navigation.NavigateBack
import online.calsarex.client.android.navigation.clearBackStack
import online.calsarex.client.android.navigation.navigateToFaq
import online.calsarex.client.android.navigation.navigateToSupport
import online.calsarex.client.android.navigation.navigateToUpdateScreen
import online.calsarex.client.android.navigation.openTgBotDialog
import online.calsarex.client.android.navigation.openTgChannelDialog
import org.amnezia.awg.crypto.KeyPair
import vpn.base.navigation.VpnnNavigator

/** Carries out a command every feature graph shares; false when [command] is none of them. */
fun carryOutSharedCommand(controller: NavHostController, command: NavCommand): Boolean {
    when (command) {
        // The popBackStack result is dropped, so Back yields true even when nothing could be
        // popped.
        NavCommand.Back -> controller.popBackStack()
        NavCommand.KeyRebind -> controller.navigate(KeyRebindGraph, clearBackStack(controller))
        NavCommand.NavigateToSupportFaqScreen -> navigateToFaq(controller)
        NavCommand.NavigateToSupportWarningDialog -> navigateToSupport(controller)
        is NavCommand.AppUpdate -> navigateToUpdateScreen(controller, command.updateLink)
        is NavCommand.OpenTgChannel -> openTgChannelDialog(controller, command.channel)
        is NavCommand.OpenTgBot -> openTgBotDialog(controller, command.bot, command.payload)
        else -> return false
    }
    // Every listed case reaches this, so true means the command was recognised, not that
    // navigation worked.
    return true
}

/** The demo graph's commands: the shared ones, then the app-wide navigator is reset. */
class DemoNavigationCommandHandler(private val controller: NavHostController, private val navigator: VpnnNavigator) {
    fun handle(command: NavCommand) {
        // The Boolean is ignored. An unrecognised command is skipped, yet the flow is still reset
        // below.
        carryOutSharedCommand(controller, command)
        // Resets only if the flow still holds this command, so a newer command emitted meanwhile
        // is not overwritten by Idle.
        navigator.navCommandFlow.compareAndSet(command, NavCommand.Idle)
    }
}

/**
 * state.value is read when the block runs, not when it is built, so the block handles the command
 * current at launch.
 */
fun demoNavigationEffect(handler: DemoNavigationCommandHandler, state: State<NavCommand>): suspend CoroutineScope.() -> Unit = {
    handler.handle(state.value)
}

/** Key rebind: to main or to login with a fresh back stack, else the shared commands; then reset. */
fun keyRebindNavigationEffect(job: NavControllerJob, navCommand: NavCommand?): suspend CoroutineScope.() -> Unit = {
    val command = navCommand ?: NavCommand.Idle
    when (command) {
        // A null command becomes Idle, which neither this when nor carryOutSharedCommand matches,
        // so only the reset runs.
        RebindNavCommand.NavToMain -> job.controller.navigate(MainGraph, clearBackStack(job.controller))
        RebindNavCommand.NavigateToLogin -> job.controller.navigate(LoginGraph, clearBackStack(job.controller))
        else -> carryOutSharedCommand(job.controller, command)
    }
    job.navigator.navCommandFlow.compareAndSet(command, NavCommand.Idle)
}

/** Main: opens the destination a main command names, else the shared commands; then reset. */
fun mainNavigationEffect(job: NavControllerJob, state: State<NavCommand>): suspend CoroutineScope.() -> Unit = {
    val command = state.value
    if (command is MainNavCommand.NavigateTo) {
        // NavigateBack is a marker: NavigateTo(NavigateBack) pops, exactly as NavCommand.Back
        // does, instead of navigating.
        if (command.destination == NavigateBack) job.controller.popBackStack() else job.controller.navigate(command.destination)
    } else {
        // Idle and other unmatched commands make carryOutSharedCommand return false, which is
        // ignored here.
        carryOutSharedCommand(job.controller, command)
    }
    job.navigator.navCommandFlow.compareAndSet(command, NavCommand.Idle)
}

/** Onboarding: leaves to main or login with a fresh back stack, or turns to its second page. */
fun onboardingNavigationEffect(pair: KeyPair, state: State<NavCommand>): suspend CoroutineScope.() -> Unit = {
    val controller = pair.privateKey as NavHostController
    when (val command = state.value) {
        // The controller is the pair's privateKey. Main and login clear the back stack, while the
        // second page is pushed on top.
        OnboardingNavCommand.NavToMain -> controller.navigate(MainGraph, clearBackStack(controller))
        OnboardingNavCommand.NavToLogin -> controller.navigate(LoginGraph, clearBackStack(controller))
        OnboardingNavCommand.NavToSecondPage -> controller.navigate(OnboardingSecondDestination)
        else -> pair.handleCommand(command)
    }
}

/** Profile: the login-flow and shared commands KeyPair.handleCommand carries out. */
fun profileNavigationEffect(pair: KeyPair, state: State<NavCommand>): suspend CoroutineScope.() -> Unit = {
    pair.handleCommand(state.value)
}
