package cn.beldarix.auctionsystem.utils

/**
 * The three signing fields every signed request sends: token, timestamp and sign = MD5(token + timestamp).
 */
data class SignBean(val token: String, val timestamp: String, val sign: String)
