/*
 * Helpers for route paths and countdown text.
 */
package vpn.util

/** "path?a=1&b=2" → ("path", {a=1, b=2}). */
fun splitPathAndQueryParams(path: String): Pair<String, Map<String, String>> {
    val relativePath = path.substringBefore('?')
    val query = path.substringAfter('?', "")
    // Empty pieces are dropped, a key without '=' maps to "", and a repeated key keeps its last
    // value: "p?a=1&&b" gives {a=1, b=}.
    val params = query.split('&').filter { it.isNotEmpty() }.associate { it.substringBefore('=') to it.substringAfter('=', "") }
    return relativePath to params
}

/** Seconds as "mm:ss". */
fun formatTimeToMinutesSeconds(seconds: Number): String {
    // Negative input clamps to 0, and minutes have no cap: 3725 gives "62:05".
    val total = seconds.toLong().coerceAtLeast(0)
    return "%02d:%02d".format(total / 60, total % 60)
}
