package config

/**
 * PUBLIC_KEY is a compile-time constant, so its value is inlined wherever it is used.
 */
object BillingConfig {
    /** Play Console licence key (base64 RSA), a placeholder. */
    const val PUBLIC_KEY = "PLACEHOLDER_BASE64_PUBLIC_KEY"
}
