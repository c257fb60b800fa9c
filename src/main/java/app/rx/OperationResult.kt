package app.rx

/**
 * The result of an operation that a stream falls back to when the operation fails.
 */
open class OperationResult
