package awg.share.data_store.models

/** The tunnel's own address and the server endpoint of the last AWG config used. */
data class PeerAddress(val address: String?, val endpoint: String?)
