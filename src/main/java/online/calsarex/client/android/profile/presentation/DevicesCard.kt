package online.calsarex.client.android.profile.presentation

import androidx.compose.foundation.layout.Column
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import online.calsarex.client.android.profile.domain.ProfileText

/** Devices in use and data usage of the subscription; a line is left out when its value is unknown. */
@Composable
fun DevicesCard(
    devicesCount: Int?,
    devicesLimit: Int?,
    usage: ProfileText?,
    dataLimitLabel: ProfileText?,
    dataResetLabel: ProfileText?,
) {
    Column {
        if (devicesCount != null && devicesLimit != null) {
            Text(text = "$devicesCount / $devicesLimit", style = MaterialTheme.typography.bodyMedium)
        }
        listOfNotNull(usage, dataLimitLabel, dataResetLabel).forEach {
            Text(text = it.asString(), style = MaterialTheme.typography.bodySmall)
        }
    }
}
