package online.calsarex.client.android.main.presentation.base

import online.calsarex.client.android.SingleActivity

/** What the main screens ask their view model to do. */
abstract class MainAction {
    data class OnStart(val activity: SingleActivity) : MainAction()

    data object NavigateToPayment : MainAction()

    data object NavigateToProfile : MainAction()

    data object NavigateToSupport : MainAction()

    data object OnConnectButtonClick : MainAction()

    data object OpenKeyBot : MainAction()

    /** The guest watched the rewarded ad. */
    data object Reward : MainAction()

    data object AcceptPolicies : MainAction()
}
