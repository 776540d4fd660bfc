/*
 * Presents an onboarding flow as a horizontal pager of illustrated pages, with a next button and
 * page dots beneath it. VPNekoOnboardingScreen creates a focus requester, asks for focus once, and
 * passes it to VPNekoOnboardingScreenContent, which attaches it to the next button. The content
 * reads its pages from state.screens and draws each one with PageContent. The pager state drives
 * both the button's page step and the dots. Leaving the flow, by back on the first page or next on
 * the last, is reported through onAction as a FirstAction.
 */
package online.calsarex.client.android.onboarding.vpneko

import android.content.res.Configuration
import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import androidx.compose.foundation.Image
import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.widthIn
import androidx.compose.foundation.pager.HorizontalPager
import androidx.compose.foundation.pager.rememberPagerState
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.clipToBounds
import androidx.compose.ui.focus.FocusRequester
import androidx.compose.ui.focus.focusRequester
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.platform.LocalConfiguration
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.dp
import com.vpneko.client.android.R
import kotlinx.coroutines.launch
import online.calsarex.client.android.onboarding.FirstAction
import online.calsarex.client.android.uikit.view.PageDotsIndicator
import online.calsarex.client.android.uikit.view.VPNekoThirdButton

/**
 * Draws one page from resource ids. In landscape it shows only the centered title and message,
 * while in portrait it adds the illustration and the back button above left-aligned text.
 */
@Composable
fun PageContent(
    onBack: () -> Unit,
    @DrawableRes imageRes: Int,
    @StringRes titleRes: Int,
    @StringRes messageRes: Int,
) {
    val orientation = LocalConfiguration.current.orientation
    // Orientation is read from the current configuration, so rotating the device recomposes the
    // page into the other layout.
    if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
        Column(
            Modifier
                .padding(horizontal = 16.dp)
                .fillMaxSize(),
            verticalArrangement = Arrangement.Center,
            horizontalAlignment = Alignment.CenterHorizontally,
        ) {
            Text(
                text = stringResource(titleRes),
                modifier = Modifier.align(Alignment.CenterHorizontally),
                textAlign = TextAlign.Center,
                style = MaterialTheme.typography.headlineLarge,
            )
            Text(
                text = stringResource(messageRes),
                modifier = Modifier.align(Alignment.CenterHorizontally),
                textAlign = TextAlign.Center,
                style = MaterialTheme.typography.labelMedium,
            )
        }
    } else {
        Column(
            Modifier.fillMaxSize(),
            verticalArrangement = Arrangement.Top,
            horizontalAlignment = Alignment.Start,
        ) {
            // The weight gives this box all the height the two texts leave free, and clipToBounds
            // cuts off the image where it is taller than that space.
            Box(
                modifier = Modifier
                    .weight(1f)
                    .fillMaxWidth()
                    .clipToBounds(),
                contentAlignment = Alignment.TopStart
            ) {
                // Filled to width and aligned to the bottom, the image keeps its lower part in
                // view when the box is short.
                Image(
                    painter = painterResource(imageRes),
                    contentDescription = null,
                    modifier = Modifier.fillMaxWidth(),
                    alignment = Alignment.BottomCenter,
                    contentScale = ContentScale.FillWidth,
                )
                // Declared after the image in the same Box, so the button is drawn on top of it in
                // the top end corner.
                IconButton(
                    onClick = onBack,
                    modifier = Modifier
                        .padding(horizontal = 16.dp, vertical = 22.dp)
                        .align(Alignment.TopEnd),
                ) {
                    Icon(
                        painter = painterResource(R.drawable.ic_back),
                        contentDescription = "back"
                    )
                }
            }

            Text(
                text = stringResource(titleRes),
                modifier = Modifier
                    .padding(horizontal = 16.dp)
                    .padding(top = 26.dp),
                style = MaterialTheme.typography.headlineLarge,
            )
            Text(
                text = stringResource(messageRes),
                modifier = Modifier.padding(top = 16.dp, start = 16.dp, end = 16.dp, bottom = 24.dp),
                style = MaterialTheme.typography.labelMedium,
            )
        }
    }
}

@Composable
fun VPNekoOnboardingScreen(
    state: VPNekoOnboardingScreenState,
    onAction: (FirstAction) -> Unit
) {
    // Remembered so that the same requester is kept across recompositions. The effect keyed on
    // Unit runs once, when the screen enters composition.
    val focusRequester = remember { FocusRequester() }
    LaunchedEffect(Unit) { focusRequester.requestFocus() }
    VPNekoOnboardingScreenContent(state, focusRequester, onAction)

}
/**
 * Lays out the pager above the next button and the dots. The caller supplies the focus requester.
 */
@Composable
fun VPNekoOnboardingScreenContent(
    state: VPNekoOnboardingScreenState,
    requester: FocusRequester,
    onAction: (FirstAction) -> Unit,
    modifier: Modifier = Modifier
) {

    // The count follows state.screens, so the pager and the dots get the real pages once they load.
    val pageCount = state.screens.size
    val pagerState = rememberPagerState(
        pageCount = { pageCount },
    )
    // Scope for the page requests made from click handlers, which run outside composition.
    val coroutinesScope = rememberCoroutineScope()
    // The pager's weight gives it all the height left after the button and dots, which stay at the
    // bottom.
    Column(
        modifier = Modifier
            .fillMaxSize()
            .background(Brush.verticalGradient(listOf(Color(0xFFEDC3AE), Color(0xFFFED7FF)))),
        verticalArrangement = Arrangement.SpaceBetween,
        horizontalAlignment = Alignment.CenterHorizontally
    ) {
        HorizontalPager(
            state = pagerState,
            modifier = Modifier.weight(1f)
        ) { page ->
            val item = state.screens[page]
            PageContent(
                // Back turns the page back; on the first page it goes to the view model.
                onBack = {
                    if (page > 0) coroutinesScope.launch { pagerState.requestScrollToPage(page - 1) }
                    else onAction(FirstAction.Back)
                },
                imageRes = item.imageRes,
                messageRes = item.messageRes,
                titleRes = item.titleRes,
            )
        }

        // The 800 dp width cap keeps the button from stretching across wide screens. The requester
        // attached here is the one that gets focus on entry.
        VPNekoThirdButton(
            modifier = Modifier
                .widthIn(max = 800.dp)
                .fillMaxWidth()
                .padding(start = 16.dp, end = 16.dp, bottom = 16.dp)
                .focusRequester(requester),
            text = stringResource(R.string.onboarding_button_next_label),
            onClick = {
                val page = pagerState.currentPage + 1
                // Last page reached: leave onboarding
                if (pageCount == page) {
                    // For example, with three pages and currentPage 2, page becomes 3, which
                    // equals pageCount, so onboarding ends. From page 0, page becomes 1 and the
                    // pager moves there.
                    onAction(FirstAction.FinishOnboarding)
                } else {
                    // requestScrollToPage jumps straight to the page without animation.
                    coroutinesScope.launch { pagerState.requestScrollToPage(page) }
                }
            },
            enabled = true
        )

        // currentPage comes from the pager state, so swiping moves the highlighted dot just as the
        // button does.
        PageDotsIndicator(
            modifier = Modifier
                .align(Alignment.CenterHorizontally)
                .padding(bottom = 30.dp),
            pageCount = pageCount,
            currentPage = pagerState.currentPage
        )
    }
}
