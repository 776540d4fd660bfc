package online.calsarex.client.android.support.domain

/** A support receipt: the code support asks for, or the debug data when there is none. */
data class Receipt(val value: String) {
    fun formatted(): String = value
}
