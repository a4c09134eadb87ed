package app.lifecycle

/**
 * 占位符
 *
 */
internal class Placeholder
