package vpn.feature.demo.data

import awg.network.Endpoint
import io.ktor.client.HttpClient

/** The demo feature's backend access: the endpoint URLs and the shared client. */
class Api(val endpoint: Endpoint, val client: HttpClient)
