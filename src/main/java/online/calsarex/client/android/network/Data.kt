package online.calsarex.client.android.network

import kotlinx.serialization.Serializable
import kotlinx.serialization.json.JsonObject

/** Request envelope {"request": value}; also the shape of an account inside a response's data. */
@Serializable(with = DataSerializer::class)
data class Data<T>(val value: T)

/** The data of an APP_UPDATE_REQUIRED error: {"app_update_link": …}. */
@Serializable(with = DataUpdateSerializer::class)
data class DataUpdate(val updateLink: String)

/** A response's error: {"code": …, "localized_message": …}. */
@Serializable(with = ErrorSectionSerializer::class)
data class ErrorSection(val reason: String, val localizedMessage: String)

/** Response envelope {"data": object|null, "error": ErrorSection|null}. */
@Serializable(with = ResponseBodySerializer::class)
data class ResponseBody(val data: JsonObject?, val error: ErrorSection?)
