package app.core

import java.security.MessageDigest

/** Hashes the admin token; the hex SHA-256 is what the device requests carry. */
object RequestSigner {
    /**
     * The UTF-8 bytes are hashed, and each byte becomes two lowercase hex digits, giving 64
     * characters.
     */
    @JvmStatic
    fun sha256Hex(text: String): String =
        MessageDigest.getInstance("SHA-256").digest(text.toByteArray(Charsets.UTF_8))
            .joinToString("") { "%02x".format(it) }
}
