package online.calsarex.client.android.login

import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.vpneko.client.android.R
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch
import online.calsarex.client.android.core.Event
import online.calsarex.client.android.core.MagicConfigParseError
import online.calsarex.client.android.core.MagicConfigParseResult
import online.calsarex.client.android.core.VpnConfig
import online.calsarex.client.android.navigation.NavCommand
import online.calsarex.client.android.network.NetworkResult
import online.calsarex.client.android.tunnel.ConfigMapper
import online.calsarex.client.android.util.ContextUtils
import vpn.util.decode

class MagicViewModel(
    val routeNavigator: LoginNavigator,
    private val useCase: MagicUseCase,
    private val ctxUtils: ContextUtils,
) : ViewModel() {
    /**
     * Starts with an empty code, not loading and no error; every change goes through update, so
     * writes from the IO coroutine and from the main thread replace the state atomically.
     */
    private val _uiState = MutableStateFlow(MagicCodeState("", false, null))
    val uiState: StateFlow<MagicCodeState> = _uiState.asStateFlow()

    /**
     * Held in a StateFlow, so emitting a value equal to the current one has no effect; that is why
     * the open-link branches emit Event.None afterwards, which lets the same event fire again.
     */
    private val _events = MutableStateFlow<Event>(Event.None)
    val events: StateFlow<Event> = _events.asStateFlow()

    /**
     * Runs on Dispatchers.IO when launched from onAction. The success, ordinal 0 and ordinal 7
     * branches clear loading, and the remaining errors and failures go through toError.
     */
    private suspend fun fetchAccountAndNavigate(key: String) {
        when (val result = useCase.getAccountData(key)) {
            is NetworkResult.Success -> {
                val account = useCase.authAccountMapper.mapToAccount(result.data)
                // The account is saved before NavToMain is sent, so it is already stored when the
                // navigation command goes out.
                useCase.authFacade.saveAccount(account)
                routeNavigator.sendNavigationCommand(LoginNavCommand.NavToMain)
                _uiState.update { it.copy(loading = false, error = null) }
            }

            // Error reasons are matched by their position in the reason enum
            is NetworkResult.Error -> when (result.reason.ordinal) {
                // result.message is asserted non-null here and passed on to the update screen.
                0 -> {
                    routeNavigator.sendNavigationCommand(NavCommand.AppUpdate(result.message!!))
                    _uiState.update { it.copy(loading = false) }
                }

                7 -> {
                    routeNavigator.sendNavigationCommand(NavCommand.KeyRebind)
                    _uiState.update { it.copy(loading = false, error = null) }
                }

                else -> _uiState.update {
                    it.toError(R.string.error_invalid_credentials)
                }
            }

            is NetworkResult.Failure -> _uiState.update {
                it.toError(R.string.error_server)
            }
        }
    }

    fun onAction(action: MagicCodeAction) {
        when (action) {
            is MagicCodeAction.EditCode -> _uiState.update {
                // Trimming on every edit keeps leading and trailing blanks out of the stored code,
                // and any new input clears the previous error.
                it.copy(code = action.code.trim(), error = null)
            }

            is MagicCodeAction.NavToMain -> {
                // The key comes from the action rather than from uiState, which is why it is
                // trimmed again below.
                val key = action.code
                _uiState.update {
                    it.copy(loading = true, error = null)
                }

                val decoder = useCase.decoder
                val input = key.trim()
                val parsed: MagicConfigParseResult = if (input.isEmpty()) {
                    MagicConfigParseResult.InvalidConfig(MagicConfigParseError.EMPTY_INPUT)
                } else if (input.startsWith("vpn://")) {
                    val decoded = runCatching { decode(input.removePrefix("vpn://")) }
                    // A decode exception becomes DECODE_FAILED, while a decoded payload that
                    // neither JSON nor ConfigMapper accepts becomes UNSUPPORTED_FORMAT.
                    if (decoded.exceptionOrNull() == null) {
                        val payload = decoded.getOrThrow()
                        runCatching { decoder.json.decodeFromString(VpnConfig.serializer(), payload) }
                            .getOrNull()
                            ?.let { MagicConfigParseResult.EncodedRequestConfig(it) }
                            ?: runCatching { ConfigMapper.parseConfig(payload) }
                                .getOrNull()
                                ?.let { MagicConfigParseResult.RawAwgConfig(payload) }
                            ?: MagicConfigParseResult.InvalidConfig(MagicConfigParseError.UNSUPPORTED_FORMAT)
                    } else {
                        MagicConfigParseResult.InvalidConfig(MagicConfigParseError.DECODE_FAILED)
                    }
                } else {
                    // Parser exceptions are swallowed and only success counts; RawAwgConfig
                    // carries the trimmed input itself, not the parsed result.
                    runCatching { ConfigMapper.parseConfig(input) }
                        .getOrNull()
                        ?.let { MagicConfigParseResult.RawAwgConfig(input) }
                        ?: MagicConfigParseResult.InvalidConfig(MagicConfigParseError.UNSUPPORTED_FORMAT)
                }

                // Parsing runs on the calling thread; only the key request and the account fetch
                // move to IO, so an invalid key is reported immediately.
                when (parsed) {
                    is MagicConfigParseResult.EncodedRequestConfig -> {
                        val vpnConfig = parsed.config
                        viewModelScope.launch(Dispatchers.IO) {
                            // requestKey receives both the decoded config and the parse result,
                            // and the key it returns feeds the account lookup.
                            fetchAccountAndNavigate(useCase.requestKey(vpnConfig, parsed))
                        }
                    }

                    is MagicConfigParseResult.RawAwgConfig -> {
                        viewModelScope.launch(Dispatchers.IO) {
                            fetchAccountAndNavigate(useCase.requestKey(parsed))
                        }
                    }

                    is MagicConfigParseResult.InvalidConfig -> _uiState.update {
                        it.toError(R.string.error_invalid_key)
                    }

                }

            }

            is MagicCodeAction.RestartFailed -> {
                // Clears loading and error, then shows a generic error toast through events.
                _uiState.update { it.copy(loading = false, error = null) }
                viewModelScope.launch {
                    _events.emit(Event.Toast(R.string.error_occurred))
                }
            }

            is MagicCodeAction.OpenKeyBot -> {
                // On TV, navigation goes straight to the bot from remote config with an empty
                // second argument. Elsewhere an OpenKeyBot event is emitted and replaced by
                // Event.None one second later, so a repeated tap emits again.
                if (ctxUtils.isTv()) {
                    routeNavigator.sendNavigationCommand(
                        NavCommand.OpenTgBot(
                            useCase.remoteConfig.tgBot,
                            ""
                        )
                    )
                } else {
                    viewModelScope.launch {
                        _events.emit(Event.OpenKeyBot)
                        delay(1000)
                        _events.emit(Event.None)
                    }
                }
            }

            is MagicCodeAction.OpenSupportFeature -> {
                routeNavigator.sendNavigationCommand(NavCommand.NavigateToSupportFaqScreen)
            }

            is MagicCodeAction.OpenTgChannel -> {
                // Same split as for the key bot: TV navigates using the remote-config channel, and
                // other devices get a short-lived OpenTgChannel event.
                if (ctxUtils.isTv()) {
                    routeNavigator.sendNavigationCommand(
                        NavCommand.OpenTgChannel(
                            useCase.remoteConfig.tgChannel,
                        )
                    )
                } else {
                    viewModelScope.launch {
                        _events.emit(Event.OpenTgChannel)
                        delay(1000)
                        _events.emit(Event.None)
                    }
                }
            }
        }
    }
}
