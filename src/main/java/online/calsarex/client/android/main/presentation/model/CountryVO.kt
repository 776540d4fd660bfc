package online.calsarex.client.android.main.presentation.model

/** A country the tunnel can connect through; [code] is its ISO code. */
data class CountryVO(val code: String, val name: String = code) {
    companion object {
        /** No country chosen: the server picks one. */
        val DEFAULT = CountryVO(code = "")
    }
}
