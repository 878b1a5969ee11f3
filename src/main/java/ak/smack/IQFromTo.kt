package ak.smack

/**
 * The sender and recipient addresses an IQ is built with.
 */
class IQFromTo(val from: String, val to: String)
