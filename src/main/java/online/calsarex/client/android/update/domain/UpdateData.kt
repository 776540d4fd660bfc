package online.calsarex.client.android.update.domain

/** What the remote update config asks of this app version. */
sealed interface UpdateData {
    data object None : UpdateData

    data class Available(val message: String, val link: String) : UpdateData

    data class Required(val message: String, val link: String) : UpdateData
}
