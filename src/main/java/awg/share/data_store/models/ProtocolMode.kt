package awg.share.data_store.models

/** The tunnel protocol the user picked; AUTO leaves the choice to the remote config. */
enum class ProtocolMode {
    AUTO,
    AWG,
    VLESS,
}
