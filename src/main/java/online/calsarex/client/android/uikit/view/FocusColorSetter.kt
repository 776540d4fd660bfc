/*
 * A focus callback that writes the given color into a shared state while focused, and
 * Color.Transparent otherwise; every classId value behaves the same way.
 */
package online.calsarex.client.android.uikit.view

import androidx.compose.runtime.MutableState
import androidx.compose.ui.focus.FocusState
import androidx.compose.ui.graphics.Color

class FocusColorSetter(private val color: Color, private val state: MutableState<Color>, private val classId: Int) : (FocusState) -> Unit {
    override fun invoke(focusState: FocusState) {
        when(classId) {
            0 -> state.value = if (focusState.isFocused) color else Color.Transparent
            else -> state.value = if (focusState.isFocused) color else Color.Transparent
        }
    }
}
