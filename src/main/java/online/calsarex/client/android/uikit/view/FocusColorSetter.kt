/*
 * A focus callback that writes the given color into a shared state while focused, and
 * Color.Transparent otherwise; every classId value behaves the same way.
 */
package online.calsarex.client.android.uikit.view

import androidx.compose.runtime.MutableState
import androidx.compose.ui.focus.FocusStateImpl
import androidx.compose.ui.graphics.Color

class FocusColorSetter(private val color: Color, private val state: MutableState<Color>, private val classId: Int) : (FocusStateImpl) -> Unit {
    override fun invoke(impl: FocusStateImpl) {
        when(classId) {
            0 -> state.value = if (impl.isFocused) color else Color.Transparent
            else -> state.value = if (impl.isFocused) color else Color.Transparent
        }
    }
}
