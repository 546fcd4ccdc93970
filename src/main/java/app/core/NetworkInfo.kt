package app.core

/** Cellular details and IP address read from the device's AT status text ("key: value" lines). */
data class NetworkInfo(
    @JvmField val operator: String?,
    @JvmField val networkType: String?,
    @JvmField val band: String?,
    @JvmField val rsrp: String?,
    @JvmField val rsrq: String?,
    @JvmField val sinr: String?,
    @JvmField val cellId: String?,
    @JvmField val ipAddress: String?
) {
    companion object {
        @JvmStatic
        fun parse(text: String?): NetworkInfo? {
            if (text.isNullOrBlank()) return null
            val values = HashMap<String, String>()
            for (line in text.lines()) {
                // Splits at the first colon, so "ip: fe80::1" keeps "fe80::1" as the value.
                val i = line.indexOf(':')
                // Keys are trimmed and lowercased, and values are trimmed. A repeated key keeps
                // its last value. Lines with no key before the colon are skipped.
                if (i > 0) values[line.substring(0, i).trim().lowercase()] = line.substring(i + 1).trim()
            }
            // Text with no key-value lines gives null rather than an all-null NetworkInfo.
            if (values.isEmpty()) return null
            return NetworkInfo(
                values["operator"], values["network_type"], values["band"], values["rsrp"],
                values["rsrq"], values["sinr"], values["cell_id"], values["ip"]
            )
        }
    }
}
