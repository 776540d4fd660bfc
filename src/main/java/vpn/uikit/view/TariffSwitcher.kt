/*
 * Compose layouts for the FAQ screen and the payment screen's tariff tabs. The FAQ screen draws
 * one state as three CommonFaqScreenParts: index 0 as the body, and 1 and 2 stacked in the bottom
 * bar. FaqList and FaqItem draw the list rows, and TariffSwitcher draws equal-width tabs. None of
 * them holds state; user input leaves only through the callbacks they receive.
 */
package vpn.uikit.view

import androidx.compose.foundation.background
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxHeight
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.ui.Alignment
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Scaffold
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import com.vpneko.client.android.R
import online.calsarex.client.android.support.SupportAction
import online.calsarex.client.android.support.presentation.faq.CommonFaqScreenParts
import online.calsarex.client.android.support.presentation.faq.CommonFaqScreenState

/** The FAQ screen: the list in the body, the change-server / support buttons at the bottom. */
@Composable
fun CommonFaqScreen(state: CommonFaqScreenState, onAction: (SupportAction) -> Unit) {
    // The Scaffold's padding goes to part 0, which keeps the body clear of the bottom bar.
    Scaffold(
        containerColor = MaterialTheme.colorScheme.background,
        bottomBar = {
            Column(Modifier.fillMaxWidth().padding(16.dp)) {
                // Parts 1 and 2 stack with 8 dp between them, inside the bar's 16 dp padding.
                CommonFaqScreenParts(state, onAction, 1).Content(Modifier.fillMaxWidth())
                CommonFaqScreenParts(state, onAction, 2).Content(Modifier.fillMaxWidth().padding(top = 8.dp))
            }
        },
    ) { padding ->
        CommonFaqScreenParts(state, onAction, 0).Content(padding)
    }
}

/** The tunnel lines, then the way to the FAQ web page when there is one. */
@Composable
fun FaqList(state: CommonFaqScreenState, onAction: (SupportAction) -> Unit, modifier: Modifier = Modifier) {
    LazyColumn(modifier) {
        // Rows are keyed by id, so they keep their identity when the list reorders; duplicate ids
        // make LazyColumn throw.
        items(state.tunnelState, key = { it.id }) { info ->
            Text(info.text, style = MaterialTheme.typography.bodyMedium, modifier = Modifier.padding(vertical = 4.dp))
        }
        // The web link row appears only when supportUrl is non-empty; tapping it sends OpenFaqPage
        // for the caller to handle.
        if (state.supportUrl.isNotEmpty()) {
            item {
                TextButton(onClick = { onAction(SupportAction.OpenFaqPage) }) {
                    Text(stringResource(R.string.support_faq_open_web_label))
                }
            }
        }
    }
}

/** One FAQ entry: its title, and its text while expanded. */
@Composable
fun FaqItem(item: CommonFaqScreenState.FaqItem, isExpanded: Boolean, onItemClick: () -> Unit) {
    // The whole row, padding included, is clickable; the caller decides expansion through
    // isExpanded.
    Column(Modifier.fillMaxWidth().clickable(onClick = onItemClick).padding(vertical = 8.dp)) {
        Text(item.title, style = MaterialTheme.typography.bodyMedium.copy(fontWeight = FontWeight.Bold))
        if (isExpanded) {
            Text(item.text, style = MaterialTheme.typography.bodyMedium, modifier = Modifier.padding(top = 4.dp))
        }
    }
}

/** The payment screen's tariff groups side by side; the selected one is filled. */
@Composable
fun TariffSwitcher(
    titles: List<String>,
    selected: Int,
    modifier: Modifier = Modifier,
    onSelect: (Int) -> Unit,
) {
    // Each tab has weight 1f, so the titles share the width left after the 8 dp gaps: three tabs
    // in a 320 dp row get (320 − 16) / 3 ≈ 101 dp each.
    Row(modifier = modifier, horizontalArrangement = Arrangement.spacedBy(8.dp)) {
        // A selected index outside the titles' range highlights no tab.
        titles.forEachIndexed { index, title ->
            val isSelected = index == selected
            Box(
                modifier = Modifier
                    .weight(1f)
                    .fillMaxHeight()
                    .background(
                        if (isSelected) MaterialTheme.colorScheme.primary else MaterialTheme.colorScheme.tertiaryContainer,
                        RoundedCornerShape(20.dp),
                    )
                    .clickable { onSelect(index) },
                contentAlignment = Alignment.Center,
            ) {
                // The text colour pairs with the fill: onPrimary on the selected tab,
                // onTertiaryContainer on the rest.
                Text(
                    title,
                    color = if (isSelected) MaterialTheme.colorScheme.onPrimary else MaterialTheme.colorScheme.onTertiaryContainer,
                )
            }
        }
    }
}
