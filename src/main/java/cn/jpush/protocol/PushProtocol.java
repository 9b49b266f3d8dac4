/*
 * Declares an empty final class with no fields or methods of its own.
 */
package cn.jpush.protocol;

public final class PushProtocol {
}
